/*
 * Draws one watch face complication slot, picked by complicationPosition, in both ambient and
 * interactive modes. When provider data arrives, onComplicationUpdate checks that the id matches
 * this slot. It then sizes the background rectangle and loads, bounds and sometimes rounds the
 * icon or image into componentImage. On each frame, drawExternalData reads the slot's current data
 * from ConfigData, draws the background and hands off by data type to the short text, long text,
 * ranged value, icon or small image painter. initComponent creates the paints and background
 * bitmaps, so it must run before any update or draw; the image, rectangles, sbValue and cached
 * long-text layout are mutable fields shared by the update and draw paths.
 */
package watch.richface.androidwear.digitalmonster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.VectorDrawable;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationText;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.util.ColorUtil;
import watch.richface.androidwear.digitalmonster.util.ComplicationBgRender;
import watch.richface.androidwear.digitalmonster.util.CustomDynamicLayout;
import watch.richface.shared.bitmap.BitmapUtil;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;

public class ExternalComponent extends BaseComponent {
    private static final String TAG = "ExternalComponent";

    /**
     * Fixed at construction; its ordinal is the id used both to fetch data from ConfigData and to
     * ignore onComplicationUpdate calls meant for other slots.
     */
    private final ComplicationPosition complicationPosition;

    private Paint circlePaint = new Paint();
    private TextPaint textPaint = new TextPaint();
    /**
     * Copy of textPaint made in initComponent and coloured with the preset's second text colour;
     * it draws the percentage in ranged values.
     */
    private Paint textPaintGoal;
    /**
     * Tinted with the preset text colour in onColorChange and switched with the other paints on
     * ambient changes.
     */
    private Paint complicationBgPaint;
    /**
     * Drawable for the current data, replaced or set to null in onComplicationUpdate; the draw
     * paths that use it directly check it for null first.
     */
    private Drawable componentImage;

    /**
     * Background rectangle sized from the pill or circle bitmap when the data type changes; its
     * centre is subtracted when images are placed.
     */
    private RectF complicationBgDimension = new RectF();
    /**
     * Square bounds for componentImage, rewritten by every update that loads an image; the small
     * image and long text branches also use its centre and width for layout.
     */
    private Rect complicationImageDimension = new Rect();
    /**
     * Scratch rectangle reused by getTextHeight so measuring text does not allocate on each frame.
     */
    private Rect longTextHeightDimension = new Rect();

    /**
     * Fetched once in initComponent; the pill width sets the horizontal extent of long text and
     * range rows, and the bitmap sizes feed the image padding.
     */
    private Bitmap circleComplicationBackground;
    private Bitmap pillComplicationBackground;

    /**
     * Written both by drawExternalData on every frame and by onComplicationUpdate, so the
     * background is resized in an update only when the type differs from the last one drawn or
     * received.
     */
    private int complicationTypeId;

    /**
     * Zero-saturation colour matrix filter that makes small images grey in ambient mode.
     */
    private ColorMatrixColorFilter filter;
    /**
     * Cached multi-line layout for long text in top and bottom slots, rebuilt by setTextOnLayout
     * only when the text changes.
     */
    private DynamicLayout dynamicLayoutLongText;
    private Position componentPosition;

    /**
     * Fractions passed to getPaddingFromBitmap: the small value for icons that share the slot with
     * text, PADDING_ICON for standalone icons, plain small images and top/bottom long-text icons,
     * PADDING_IMAGE for the background and photo images.
     */
    private static final float PADDING_ICON_SMALL = 0.32f;
    private static final float PADDING_ICON = 0.25f;
    private static final float PADDING_IMAGE = 0.15f;
    //TEXT
    private static final int SHOW_TEXT = 0;
    /**
     * getTextType returns one of the text modes and getRangeType one of the range modes; each set
     * is only compared within its own switch.
     */
    private static final int SHOW_TEXT_TITLE = 1;
    private static final int SHOW_TEXT_ICON = 2;
    //RANGE
    private static final int SHOW_RANGE_VALUE = 3;
    private static final int SHOW_RANGE_TITLE_VALUE = 4;
    private static final int SHOW_RANGE_VALUE_ICON = 5;

    /**
     * Unscaled size set on textPaint for short text, icon names and range rows, and put back to
     * the earlier size after drawing.
     */
    private final static float LARGE_TEXT_SIZE = 35f;
    /**
     * True once dynamicLayoutLongText matches oldValue; hasTextSizeCalculated is cleared on each
     * long-text update so the line count is checked once per update.
     */
    private boolean hasRecalculated;
    private boolean hasTextSizeCalculated;
    private String oldValue;
    private boolean photoImageStyle;
    /**
     * Reused buffer for the string being drawn; setTextOnLayout reads it directly, so it must hold
     * the final text before that call.
     */
    private StringBuilder sbValue = new StringBuilder();

    public ExternalComponent(Context context, ComplicationPosition complicationPosition) {
        super(context);
        this.complicationPosition = complicationPosition;
    }

    /**
     * Must run before any draw or update: textPaintGoal and complicationBgPaint start null and are
     * created here, and the background bitmaps it loads are needed by onComplicationUpdate.
     */
    @Override
    public void initComponent(Position position) {
        Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();
        componentPosition = position;
        textPaint.setTypeface(primaryTypeface);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getScaledSize(WatchModel.get().getPrimaryTextSize()));
        textPaint.setAntiAlias(true);
        // The copy is taken after typeface, size and antialias are set, so textPaintGoal starts
        // with them; later size changes to textPaint are not mirrored, which is why
        // drawRangeComplication sizes both.
        textPaintGoal = new Paint(textPaint);

        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStrokeWidth(getScaledSize(5));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setAntiAlias(true);

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setDither(true);
        complicationBgPaint.setFilterBitmap(true);

        circleComplicationBackground = ComplicationBgRender.get().getCircleComplicationImage(true);
        pillComplicationBackground = ComplicationBgRender.get().getPillComplicationImage(true);

        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 gives a matrix that maps every colour to its grey level.
        cm.setSaturation(0);

        filter = new ColorMatrixColorFilter(cm);
        // Applies the interactive palette at once; it has to come after the paints above exist
        // because onColorChange writes to all of them.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        drawExternalData(canvas, false);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawExternalData(canvas, true);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        // Antialiasing is switched for the given mode before the palette for that mode is loaded.
        switchAntialias(inAmbientMode, textPaint, complicationBgPaint, circlePaint);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean inAmbientMode) {
        super.onColorChange(inAmbientMode);
        // The preset's main text colour goes to textPaint, the circle stroke and the background
        // tint; its second text colour goes to textPaintGoal.
        PresetColor presetColor = getPresetColor(inAmbientMode);
        textPaint.setColor(presetColor.getTextColor());
        textPaintGoal.setColor(presetColor.getTextColor2());
        complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(presetColor.getTextColor()));
        circlePaint.setColor(presetColor.getTextColor());
    }

    private void drawExternalData(Canvas canvas, boolean isInteractive) {

        // Data is read fresh from ConfigData on each frame; missing or inactive data draws nothing
        // at all, not even the background.
        ComplicationData complicationData = ConfigData.get().getComplicationData(complicationPosition.ordinal());
        long currentTime = System.currentTimeMillis();

        if (complicationData == null || !complicationData.isActive(currentTime)) {
            return;
        }

        // Stored before drawing because drawBackground picks the pill or circle shape from this
        // value.
        complicationTypeId = complicationData.getType();

        // Types not listed here draw nothing; only the small image case skips drawBackground.
        switch (complicationData.getType()) {
            case ComplicationData.TYPE_EMPTY:
            // Empty and no-data slots still get a background, with a dash placeholder centred in
            // it.
            case ComplicationData.TYPE_NO_DATA: {
                drawBackground(canvas, isInteractive);
                showCenteredText(canvas, "- -", componentPosition, textPaint);
                break;
            }
            case ComplicationData.TYPE_SHORT_TEXT:
            // No-permission data shares the short text path, which handles its short text being
            // null.
            case ComplicationData.TYPE_NO_PERMISSION: {
                drawBackground(canvas, isInteractive);
                drawShortTextComplication(canvas, complicationData, isInteractive);
                break;
            }
            case ComplicationData.TYPE_LONG_TEXT: {
                drawBackground(canvas, isInteractive);
                drawLongTextComplication(canvas, complicationData, isInteractive);
                break;
            }

            case ComplicationData.TYPE_RANGED_VALUE: {
                drawBackground(canvas, isInteractive);
                drawRangeComplication(canvas, complicationData, isInteractive);
                break;
            }
            case ComplicationData.TYPE_ICON: {
                // Enlarged only for this case and restored before the break, so the size does not
                // carry into the next frame or other cases.
                float originalTextSize = textPaint.getTextSize();
                textPaint.setTextSize(getScaledSize(LARGE_TEXT_SIZE));
                drawBackground(canvas, isInteractive);

                setColorOnDrawable(isInteractive);
                drawImageToCenter(canvas, componentPosition, complicationBgDimension);
                // Provider name stored in preferences under a key ending in the slot ordinal, with
                // an empty default; getMaxText caps it at 10 characters before it is drawn 7 units
                // below the slot centre.
                String complicationName = PreferencesUtil.getPrefs(context,
                        "EXTRA_COMPLICATION_PROVIDER_NAME_" + complicationPosition.ordinal(), "");

                complicationName = getMaxText(complicationName, 10);
                drawTextInCenterHorizontal(canvas, textPaint, complicationName, componentPosition.getX(), componentPosition.getY() + 7);
                textPaint.setTextSize(originalTextSize);
                break;
            }
            case ComplicationData.TYPE_SMALL_IMAGE:
                if (componentImage != null) {
                    // x starts half a pill width left of the watch centre, putting the image at
                    // the pill's left edge; y lines up the image centre with the slot y raised by
                    // 4 units.
                    float mxCenter = WatchModel.get().getCenterX() - pillComplicationBackground.getWidth() / 2;
                    // Ambient mode greys the image; interactive mode clears any filter, including
                    // a tint left by setColorOnDrawable.
                    makeImageBlackOrWhiteOrReset(isInteractive);
                    canvas.save();
                    canvas.translate(mxCenter, getScaledSize(componentPosition.getY() - 4) + (WatchModel.get().getCenterY() - complicationImageDimension.centerY()));
                    componentImage.draw(canvas);
                    canvas.restore();
                    String complicationName = PreferencesUtil.getPrefs(context,
                            "EXTRA_COMPLICATION_PROVIDER_NAME_" + complicationPosition.ordinal(), "");
                    // Capped at 14 characters and drawn 60 units left of the slot x, to the right
                    // of the image.
                    complicationName = getMaxText(complicationName, 14);

                    showText(canvas, complicationName, componentPosition.getX() - 60, componentPosition.getY() + 5f, textPaint);
                }
                break;
        }
    }

    private void setColorOnDrawable(boolean isInteractive) {
        // getPresetColor takes an ambient flag, hence the negation; presets at ordinals 8 and 9
        // tint the whole drawable with the background colour, all others with the second text
        // colour, and a null image is left alone.
        PresetColor presetColor = getPresetColor(!isInteractive);
        if (componentImage != null) {
            if (presetColor.ordinal() == 8 || presetColor.ordinal() == 9) {
                componentImage.setColorFilter(ColorUtil.getSimpleColorFilter(presetColor.getBgColor()));
            } else {
                componentImage.setColorFilter(ColorUtil.getSimpleColorFilter(presetColor.getTextColor2()));
            }
        }
    }

    /**
     * Needs componentImage to be non-null; the small image branch checks this before calling.
     */
    private void makeImageBlackOrWhiteOrReset(boolean isInteractive) {
        if (!isInteractive) {
            componentImage.setColorFilter(filter);
        } else {
            componentImage.clearColorFilter();
        }
    }

    /**
     * Both paints are raised to the large size for the row and, at the end, both are set back to
     * textPaint's earlier size.
     */
    private void drawRangeComplication(Canvas canvas,
                                       ComplicationData complicationData,
                                       boolean isInteractive) {
        long currentTime = System.currentTimeMillis();
        ComplicationText shortText = complicationData.getShortText();
        ComplicationText shortTitle = complicationData.getShortTitle();
        float value = complicationData.getValue();
        float minValue = complicationData.getMinValue();
        float maxValue = complicationData.getMaxValue();

        float originalTextSize = textPaint.getTextSize();
        textPaint.setTextSize(getScaledSize(LARGE_TEXT_SIZE));
        textPaintGoal.setTextSize(getScaledSize(LARGE_TEXT_SIZE));
        sbValue.setLength(0);
        sbValue.append(value);

        // With no short text an empty string is used, so without an icon only the value is shown.
        String shortTextStr = shortText != null ? shortText.getText(context, currentTime).toString() : "";
        String shortTitleStr = shortTitle != null ? shortTitle.getText(context, currentTime).toString() : null;
        // An icon wins over text: with an icon the mode is value with icon; otherwise non-empty
        // short text gives label with value; otherwise only the value is shown.
        int showRange = getRangeType(complicationData, shortTextStr);

        // For value 30, min 0 and max 120 this gives (30 - 0) / 120 * 100 = 25, shown as "25%".
        String rangeWithPercentage = getRangeWithPercentage(value, minValue, maxValue);

        // The label starts spaceWidth left of x = 0 and the percentage is placed so it ends
        // rangeLength to the right; for a pill 200 wide both are 86, so a percentage 40 wide
        // starts at 46 and ends at 86.
        float spaceWidth = 0.43f * pillComplicationBackground.getWidth();
        float rangeLength = 0.43f * pillComplicationBackground.getWidth();
        switch (showRange) {
            case SHOW_RANGE_TITLE_VALUE: {
                drawText(canvas, textPaint, shortTextStr, -spaceWidth, getScaledSize(componentPosition.getY() + 5));
                drawText(canvas, textPaintGoal, rangeWithPercentage, (rangeLength - getTextLength(textPaintGoal, rangeWithPercentage)), getScaledSize(componentPosition.getY() + 5));

                break;
            }
            case SHOW_RANGE_VALUE: {
                drawTextInCenterHorizontal(canvas, textPaint, rangeWithPercentage, componentPosition.getX(), componentPosition.getY() + 5);
                break;
            }
            case SHOW_RANGE_VALUE_ICON: {
                setColorOnDrawable(isInteractive);
                drawImageToLeft(canvas, componentPosition, complicationBgDimension, complicationImageDimension);

                // With an icon drawn on the left, the label is moved 20 scaled units to the right
                // to clear it.
                drawText(canvas, textPaint, shortTextStr, -spaceWidth + getScaledSize(20), getScaledSize(componentPosition.getY() + 5));
                drawText(canvas, textPaintGoal, rangeWithPercentage, (rangeLength - getTextLength(textPaintGoal, rangeWithPercentage)), getScaledSize(componentPosition.getY() + 5));
                break;
            }
        }
        textPaint.setTextSize(originalTextSize);
        textPaintGoal.setTextSize(originalTextSize);
    }

    private void drawLongTextComplication(Canvas canvas, ComplicationData complicationData,
                                          boolean isInteractive) {
        long currentTime = System.currentTimeMillis();
        ComplicationText longText = complicationData.getLongText();
        ComplicationText longTitle = complicationData.getLongTitle();

        // The long text is read without a null check, so long text data must carry it.
        CharSequence complicationMessage = longText.getText(context, currentTime);
        int showText = getTextType(complicationMessage, complicationData, longTitle);
        // Side slots draw single lines centred on the slot; top and bottom slots wrap the text
        // into dynamicLayoutLongText across the pill width.
        boolean isTopOrBottom = isTopOrBottomPosition();
        sbValue.setLength(0);
        sbValue.append(complicationMessage.toString());
        switch (showText) {
            case SHOW_TEXT: {
                if (!isTopOrBottom) {
                    showCenteredText(canvas, sbValue.toString(), componentPosition, textPaint);
                } else {
                    // The layout must be built first because setTextSizeBasedOnWidth reads its
                    // line count.
                    setTextOnLayout(pillComplicationBackground.getWidth(), Layout.Alignment.ALIGN_CENTER);
                    setTextSizeBasedOnWidth(pillComplicationBackground.getWidth());
                    canvas.save();
                    float textHeight = dynamicLayoutLongText.getHeight();
                    // Left edge goes to the pill's left edge; the layout top is placed 0.6 of its
                    // height above the slot line, so a layout 40 high spans 24 above to 16 below.
                    canvas.translate(WatchModel.get().getCenterX() + getScaledSize(componentPosition.getX()) - pillComplicationBackground.getWidth() / 2, (float) (getScaledSize(componentPosition.getY()) + WatchModel.get().getCenterY() - textHeight + textHeight * 0.4));
                    dynamicLayoutLongText.draw(canvas);
                    canvas.restore();

                }
                break;
            }
            case SHOW_TEXT_TITLE: {
                if (!isTopOrBottom) {
                    // Side slots put the message above the slot centre and the title below it,
                    // reusing sbValue for the title.
                    showCenteredTextOnTop(canvas, sbValue.toString(), componentPosition, textPaint);
                    sbValue.setLength(0);
                    sbValue.append(longTitle.getText(context, currentTime).toString());
                    showCenteredTextOnBottom(canvas, sbValue.toString(), componentPosition, textPaint);
                } else {

                    // In top and bottom slots only the title is laid out; it replaces the message
                    // in sbValue before setTextOnLayout reads it.
                    sbValue.setLength(0);
                    sbValue.append(longTitle.getText(context, currentTime));
                    setTextOnLayout(pillComplicationBackground.getWidth(), Layout.Alignment.ALIGN_CENTER);
                    setTextSizeBasedOnWidth(pillComplicationBackground.getWidth());
                    canvas.save();
                    float textHeight = dynamicLayoutLongText.getHeight();
                    canvas.translate(WatchModel.get().getCenterX() + getScaledSize(componentPosition.getX()) - pillComplicationBackground.getWidth() / 2, (float) (getScaledSize(componentPosition.getY()) + WatchModel.get().getCenterY() - textHeight + textHeight * 0.4));
                    dynamicLayoutLongText.draw(canvas);
                    canvas.restore();
                }
                break;
            }
            case SHOW_TEXT_ICON: {
                // Nothing is drawn in this mode when no image was loaded.
                if (componentImage != null) {
                    if (isTopOrBottomPosition()) {
                        // The image sits at the pill's left edge and the text starts 17 scaled
                        // units past the image, in a layout narrowed by the image width plus 10; a
                        // pill 300 wide with a 60 wide image and a scaled 10 leaves 230.
                        float mxCenter = WatchModel.get().getCenterX() - pillComplicationBackground.getWidth() / 2;
                        canvas.save();
                        canvas.translate(mxCenter, getScaledSize(componentPosition.getY()) + WatchModel.get().getCenterY() - complicationImageDimension.centerY());
                        componentImage.draw(canvas);
                        canvas.restore();
                        setTextOnLayout((int) (pillComplicationBackground.getWidth() - (complicationImageDimension.width() + getScaledSize(10))), Layout.Alignment.ALIGN_NORMAL);
                        setTextSizeBasedOnWidth(dynamicLayoutLongText.getWidth());
                        float textHeight = dynamicLayoutLongText.getHeight();
                        canvas.save();
                        canvas.translate(mxCenter + complicationImageDimension.width() + getScaledSize(17), (float) (getScaledSize(componentPosition.getY()) + WatchModel.get().getCenterY() - textHeight + textHeight * 0.4));
                        dynamicLayoutLongText.draw(canvas);
                        canvas.restore();

                    } else {
                        setColorOnDrawable(isInteractive);
                        // Side slots put the tinted image above the slot centre and the message
                        // below it.
                        drawImageToTop(canvas, componentPosition, complicationBgDimension, complicationImageDimension);
                        showCenteredTextOnBottom(canvas, sbValue.toString(), componentPosition, textPaint);
                    }
                }
                break;
            }
        }
    }

    private void drawShortTextComplication(Canvas canvas, ComplicationData complicationData,
                                           boolean isInteractive) {
        long currentTime = System.currentTimeMillis();
        ComplicationText shortText = complicationData.getShortText();
        ComplicationText shortTitle = complicationData.getShortTitle();

        // No permission data may come without short text; then the message is empty.
        CharSequence complicationMessage = shortText != null ? shortText.getText(context, currentTime) : "";
        int showText = getTextType(complicationMessage, complicationData, shortTitle);
        sbValue.setLength(0);
        sbValue.append(complicationMessage.toString());
        switch (showText) {
            case SHOW_TEXT: {
                float originalTextSize = textPaint.getTextSize();
                textPaint.setTextSize(getScaledSize(LARGE_TEXT_SIZE));
                // Capped at 14 characters and drawn at the large size.
                showCenteredText(canvas, getMaxText(sbValue.toString(), 14), componentPosition, textPaint);
                textPaint.setTextSize(originalTextSize);
                break;
            }
            case SHOW_TEXT_TITLE: {
                float originalTextSize = textPaint.getTextSize();
                textPaint.setTextSize(getScaledSize(LARGE_TEXT_SIZE));
                sbValue.setLength(0);
                // Title, a space, then the message: title "Max" with text "21°" gives "Max 21°".
                sbValue.append(shortTitle.getText(context, currentTime).toString())
                        .append(" ")
                        .append(complicationMessage.toString());
                showCenteredText(canvas, sbValue.toString(), componentPosition, textPaint);
                textPaint.setTextSize(originalTextSize);
                break;
            }
            case SHOW_TEXT_ICON: {
                if (componentImage != null) {
                    setColorOnDrawable(isInteractive);
                    drawImageToLeft(canvas, componentPosition, complicationBgDimension, complicationImageDimension);
                    // Text at normal size, starting 80 units left of the slot x and 5 below it,
                    // beside the icon on the left.
                    showText(canvas, sbValue.toString(), componentPosition.getX() - 80, componentPosition.getY() + 5f, textPaint);
                }

                break;
            }
        }
    }

    /**
     * An empty message always gives plain text mode; otherwise an icon or small image gives icon
     * mode ahead of a non-empty title, which gives title mode.
     */
    private int getTextType(CharSequence complicationMessage, ComplicationData complicationData, ComplicationText shortTitle) {
        int showText = SHOW_TEXT;
        if (!TextUtils.isEmpty(complicationMessage)) {
            if (complicationData.getIcon() != null || complicationData.getSmallImage() != null) {
                showText = SHOW_TEXT_ICON;
            } else if (shortTitle != null && !TextUtils.isEmpty(shortTitle.toString())) {
                showText = SHOW_TEXT_TITLE;
            }
        }
        return showText;
    }

    /**
     * Only the icon is checked here; a small image on ranged data does not change the mode.
     */
    private int getRangeType(ComplicationData complicationData, String shortTextStr) {
        int showRange = SHOW_RANGE_VALUE;
        Icon icon = complicationData.getIcon();
        if (icon != null) {
            showRange = SHOW_RANGE_VALUE_ICON;
        } else if (!TextUtils.isEmpty(shortTextStr)) {
            showRange = SHOW_RANGE_TITLE_VALUE;
        }
        return showRange;
    }

    /**
     * Only long text in a top or bottom slot gets the wide pill; every other type and slot gets
     * the circle pill, drawn at full strength when interactive or when fullAmbient is set.
     */
    private void drawBackground(Canvas canvas, boolean isInteractive) {
        boolean isTopOrBottom = isTopOrBottomPosition();
        if (isTopOrBottom) {
            if (complicationTypeId != ComplicationData.TYPE_LONG_TEXT) {
                ComplicationBgRender.get().drawCirclePillBackground(canvas, componentPosition, ConfigData.get().fullAmbient || isInteractive, complicationPosition);
            } else {
                ComplicationBgRender.get().drawPillBackground(canvas, componentPosition, ConfigData.get().fullAmbient || isInteractive, complicationPosition);
            }
        } else {
            ComplicationBgRender.get().drawCirclePillBackground(canvas, componentPosition, ConfigData.get().fullAmbient || isInteractive, complicationPosition);
        }

    }

    private boolean isTopOrBottomPosition() {
        return ComplicationPosition.BOTTOM.equals(complicationPosition) || ComplicationPosition.TOP.equals(complicationPosition);
    }

    @Override
    public void onComplicationUpdate(int id, ComplicationData complicationData) {
        // The base class is called for every id; this component then ignores ids for other slots.
        super.onComplicationUpdate(id, complicationData);

        if (id != complicationPosition.ordinal()) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Inactive or missing data returns early, so the previous image and rectangles stay in
        // place.
        if (complicationData == null || !complicationData.isActive(currentTime)) {
            return;
        }

        //bg
        boolean isTopOrBottomLongText = false;
        // The background rectangle is resized only on a type change; the padding always comes from
        // the circle bitmap, even when the pill bitmap gives the size.
        if (complicationTypeId != complicationData.getType()) {
            isTopOrBottomLongText = isTopOrBottomPosition() && isLargeText(complicationData);
            if (isTopOrBottomLongText) {
                setPaddingAndDimensionF(complicationBgDimension, pillComplicationBackground, getPaddingFromBitmap(circleComplicationBackground, PADDING_IMAGE));
            } else {
                setPaddingAndDimensionF(complicationBgDimension, circleComplicationBackground, getPaddingFromBitmap(circleComplicationBackground, PADDING_IMAGE));
            }
            // Recording the type here means repeated updates of the same type skip the resize.
            complicationTypeId = complicationData.getType();
        }

        //image details
        photoImageStyle = false;
        switch (complicationData.getType()) {
            case ComplicationData.TYPE_SHORT_TEXT: {
                // A new icon replaces the image; clearImageDrawable sets it to null when there is
                // no icon, so an image from earlier data is not drawn.
                Icon icon = complicationData.getIcon();
                if (icon != null) {
                    componentImage = icon.loadDrawable(context);
                    updateComponentImageBounds(componentImage, complicationImageDimension, circleComplicationBackground, PADDING_ICON_SMALL);
                }
                clearImageDrawable(icon);
                break;
            }
            case ComplicationData.TYPE_LONG_TEXT: {
                // Cleared so the next top/bottom draw checks the new layout's line count again.
                hasTextSizeCalculated = false;
                boolean isTopOrBottom = isTopOrBottomPosition();
                Bitmap imageBg = isTopOrBottom ? pillComplicationBackground : circleComplicationBackground;
                Icon icon = complicationData.getIcon();
                Icon smallImage = complicationData.getSmallImage();
                if (icon != null) {
                    componentImage = icon.loadDrawable(context);
                    updateComponentImageBounds(componentImage, complicationImageDimension, imageBg, isTopOrBottom ? PADDING_ICON : PADDING_ICON_SMALL);
                }
                if (smallImage != null) {
                    componentImage = smallImage.loadDrawable(context);
                    // Loaded after the icon, so when both are present the small image wins; it is
                    // then made round.
                    updateComponentImageBounds(componentImage, complicationImageDimension, imageBg, isTopOrBottom ? 0.15f : PADDING_ICON_SMALL);
                    componentImage = createRoundImage(complicationImageDimension);
                }
                // With neither icon nor small image the old drawable is dropped.
                if (smallImage == null && icon == null) {
                    componentImage = null;
                }
                break;
            }
            case ComplicationData.TYPE_RANGED_VALUE: {
                Icon icon = complicationData.getIcon();
                if (icon != null) {
                    componentImage = icon.loadDrawable(context);
                    updateComponentImageBounds(componentImage, complicationImageDimension, circleComplicationBackground, PADDING_ICON_SMALL);
                }
                clearImageDrawable(icon);
                break;
            }
            case ComplicationData.TYPE_SMALL_IMAGE: {
                Icon smallImage = complicationData.getSmallImage();

                // Photo-style images get square bounds from the circle background and are made
                // round; other small images use icon bounds with PADDING_ICON.
                photoImageStyle = complicationData.getImageStyle() == ComplicationData.IMAGE_STYLE_PHOTO;
                if (photoImageStyle) {
                    // The small image is used without a null check, so small image data must carry
                    // one.
                    componentImage = smallImage.loadDrawable(context);
                    setPaddingAndSquaredDimension(complicationImageDimension, circleComplicationBackground, getPaddingFromBitmap(circleComplicationBackground, PADDING_IMAGE));
                    componentImage = createRoundImage(complicationImageDimension);
                } else {
                    componentImage = smallImage.loadDrawable(context);
                    updateComponentImageBounds(componentImage, complicationImageDimension, circleComplicationBackground, PADDING_ICON);
                }
                break;
            }
            case ComplicationData.TYPE_ICON: {
                // Icon data must carry an icon, which is used without a null check.
                componentImage = complicationData.getIcon().loadDrawable(context);
                updateComponentImageBounds(componentImage, complicationImageDimension, circleComplicationBackground, PADDING_ICON);
                break;
            }
            default: {
                // Other types drop any image from earlier data.
                clearImageDrawable(null);
                break;
            }
        }
    }

    /**
     * Clears the image only when the icon is null; otherwise the drawable the caller just loaded
     * is kept.
     */
    private void clearImageDrawable(Icon icon) {
        if (icon == null) {
            componentImage = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Bitmap drawables are replaced by a circular drawable sized to dimension; vector drawables
     * only get new bounds with PADDING_IMAGE against the circle background; other drawable types
     * are returned unchanged. The field is updated too, so callers assigning the result get the
     * same object.
     */
    private Drawable createRoundImage(Rect dimension) {
        if (componentImage instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) componentImage).getBitmap();
            componentImage = BitmapUtil.getCircleBitmapDrawable(context.getResources(), bitmap, dimension.width(), dimension.height());
            componentImage.setBounds(dimension);
        } else if (componentImage instanceof VectorDrawable) {
            updateComponentImageBounds(componentImage, dimension, circleComplicationBackground, PADDING_IMAGE);
        }
        return componentImage;
    }

    /**
     * Uses the tight bounds of the actual glyphs, so the height depends on the characters: "ace"
     * measures shorter than "Ag" at the same size.
     */
    private float getTextHeight(Paint complicationTextPaint, String text) {
        complicationTextPaint.getTextBounds(text, 0, text.length(), longTextHeightDimension);
        return longTextHeightDimension.height();
    }

    /**
     * The cache is keyed by text alone; a call with a new width or alignment but the same text
     * reuses the old layout.
     */
    private void setTextOnLayout(int width, Layout.Alignment alignment) {
        if (!sbValue.toString().equals(oldValue)) {
            oldValue = sbValue.toString();
            hasRecalculated = false;
        }
        if (!hasRecalculated) {
            Log.d(TAG, "setTextOnLayout: " + width+" alignment: "+alignment.toString());
            dynamicLayoutLongText = new CustomDynamicLayout(sbValue.toString(), textPaint,
                    width, alignment, 0.7f, 1, true);
            hasRecalculated = true;
        }
    }

    /**
     * Runs once per long-text update and only ever shrinks: a two-line layout sets textPaint to 18
     * scaled, and that size applies to later drawing with textPaint that does not set its own
     * size.
     */
    public void setTextSizeBasedOnWidth(int textViewWidth) {
        if (!hasTextSizeCalculated) {
            Log.d(TAG, "setTextSizeBasedOnWidth() called with: maxTextSizeWidth = [" + textViewWidth + "]");
            if (dynamicLayoutLongText.getLineCount() == 2) {
                textPaint.setTextSize(getScaledSize(18));
            }
            hasTextSizeCalculated = true;
        }

    }

    private void showCenteredTextOnBottom(Canvas canvas, String shortTextStr, Position componentPosition, TextPaint textPaint) {
        float textHeight = getTextHeight(textPaint, shortTextStr);
        // x centres the text on the slot x; the baseline goes one text height plus 1 scaled unit
        // below the slot y.
        float textX = getScaledSize(componentPosition.getX()) - getHalfTextLength(textPaint, shortTextStr);
        float textY = getScaledSize(componentPosition.getY()) + textHeight + getScaledSize(1);
        drawText(canvas, textPaint, shortTextStr, textX, textY);
    }

    private void showCenteredText(Canvas canvas, String shortTextStr, Position componentPosition, TextPaint textPaint) {
        float textHeight = getTextHeight(textPaint, shortTextStr);
        float textX = getScaledSize(componentPosition.getX()) - getHalfTextLength(textPaint, shortTextStr);
        // Baseline 0.35 of the glyph height below the slot y, so text 20 high has its baseline 7
        // below and sits roughly centred on the line.
        float textY = getScaledSize(componentPosition.getY()) + textHeight * 0.35f;
        drawText(canvas, textPaint, shortTextStr, textX, textY);
    }

    /**
     * Both coordinates are only scaled; the caller supplies the left edge and baseline.
     */
    private void showText(Canvas canvas, String shortTextStr, float x, float y, TextPaint textPaint) {
        float textX = getScaledSize(x);
        float textY = getScaledSize(y);
        drawText(canvas, textPaint, shortTextStr, textX, textY);
    }

    private void showCenteredTextOnTop(Canvas canvas, String shortTextStr, Position componentPosition, TextPaint textPaint) {
        float textHeight = getTextHeight(textPaint, shortTextStr);
        float textX = getScaledSize(componentPosition.getX()) - getHalfTextLength(textPaint, shortTextStr);
        // Baseline one text height plus 2 scaled units above the slot y, mirroring
        // showCenteredTextOnBottom.
        float textY = getScaledSize(componentPosition.getY()) - textHeight - getScaledSize(2);
        drawText(canvas, textPaint, shortTextStr, textX, textY);
    }

    private void drawImageToTop(Canvas canvas, Position componentPosition, RectF complicationBgDimension, Rect complicationImageDimension) {
        try {
            // Offsets by the background centre so the image centre lands on the slot, then lifts
            // it by 10 and another 20 scaled units to leave room for text below; a
            // NullPointerException while placing or drawing is logged and the image skipped.
            float x = getScaledSize(componentPosition.getX()) + WatchModel.get().getCenterX() - complicationBgDimension.centerX();
            float y = getScaledSize(componentPosition.getY() - 10) + WatchModel.get().getCenterY() - complicationBgDimension.centerY() - getScaledSize(20);
            drawImage(canvas, x, y, componentImage, complicationImageDimension);
        } catch (NullPointerException e) {
            Log.e(TAG, "drawImageToCenter: ", e);
        }
    }

    private void drawImageToLeft(Canvas canvas, Position componentPosition, RectF complicationBgDimension, Rect complicationImageDimension) {
        try {
            // x is fixed 100 units left of the watch centre regardless of the slot x; y follows
            // the slot and is raised by 6 unscaled pixels.
            float x = getScaledSize(WatchModel.get().getCenterX() - 100);
            float y = getScaledSize(componentPosition.getY()) + WatchModel.get().getCenterY() - complicationBgDimension.centerY() - 6;
            drawImage(canvas, x, y, componentImage, complicationImageDimension);

        } catch (NullPointerException e) {
            Log.e(TAG, "drawImageToCenter: ", e);
        }
    }

    private void drawImageToCenter(Canvas canvas, Position componentPosition, RectF complicationBgDimension) {
        try {
            float x = getScaledSize(componentPosition.getX()) + WatchModel.get().getCenterX() - complicationBgDimension.centerX();
            // Raised by 8 scaled units to leave room for the provider name drawn below.
            float y = getScaledSize(componentPosition.getY()) + WatchModel.get().getCenterY() - complicationBgDimension.centerY() - getScaledSize(8);
            drawImage(canvas, x, y, componentImage, complicationImageDimension);

        } catch (NullPointerException e) {
            Log.e(TAG, "drawImageToCenter: ", e);
        }
    }

    /**
     * Rewrites the shared rectangle with a square padded inside imageBg and gives the drawable
     * those bounds, so the drawable must be non-null.
     */
    protected void updateComponentImageBounds(Drawable componentImage, Rect complicationImageDimension, Bitmap imageBg, float padding) {
        setPaddingAndSquaredDimension(complicationImageDimension, imageBg, getPaddingFromBitmap(imageBg, padding));
        componentImage.setBounds(complicationImageDimension);
    }


    private void drawArc(Canvas canvas, float value, float minValue, float maxValue) {
        String rangeWithPercentage = getRangeWithPercentage(value, minValue, maxValue);
        // The percentage text starts half its own width to the right of the slot x.
        drawText(canvas, textPaint, rangeWithPercentage, getScaledSize(componentPosition.getX()) + getHalfTextLength(textPaint, rangeWithPercentage), getScaledSize(componentPosition.getY()));
    }

    private String getRangeWithPercentage(float value, float minValue, float maxValue) {
        // A zero or negative range gives 0% and avoids dividing by zero; values outside the range
        // are not clamped, and "%.0f" rounds to a whole number.
        float percentage = ((maxValue - minValue) > 0) ? ((((value - minValue) / (maxValue - minValue))) * 100) : 0;
        return String.format("%.0f", percentage) + "%";
    }
}
