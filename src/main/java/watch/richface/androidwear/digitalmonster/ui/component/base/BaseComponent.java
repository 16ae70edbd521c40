/*
 * Abstract base for watch-face components. It stores the Context and an optional complication
 * position, gives empty defaults for the Component callbacks and animation hooks, and routes draw
 * to the interactive or ambient method that each subclass must write. Subclasses must also supply
 * initComponent. Most helpers translate the canvas, draw relative to the WatchModel centre and
 * restore the canvas, so no transform leaks to the next component. Others scale design units,
 * measure and fit text, size complication rects, pick one of ten progress images and look up the
 * preset colour from ConfigData.
 */
package watch.richface.androidwear.digitalmonster.ui.component.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.wearable.complications.ComplicationData;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import watch.richface.androidwear.digitalmonster.animation.RichObjectAnimator;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;

/**
 * Class used as a basic component.
 * Provides not small number of useful methods to use
 *
 */
public abstract class BaseComponent implements Component {
    private static final String TAG = "BaseComponent";

    /**
     * This is the floor at which fitTextSize stops shrinking.
     */
    private static final float MIN_TEXT_SIZE = 18f;
    protected Context context;
    /**
     * Only the two-argument constructor sets this; otherwise it stays null.
     */
    protected ComplicationPosition complicationPosition;
    /**
     * This stays true until the first call to draw clears it.
     */
    protected boolean isFirstDraw = true;

    public BaseComponent(Context context) {
        this.context = context;
    }

    public BaseComponent(Context context, ComplicationPosition complicationPosition) {
        this(context);
        this.complicationPosition = complicationPosition;
    }

    /**
     * posX and posY are design units multiplied by the scale. The bitmap's top-left lands at the
     * centre plus that offset, and a null bitmap draws nothing.
     */
    protected void drawBitmap(Canvas canvas, Bitmap bitMap, float posX, float posY, Paint paint) {
        if (bitMap == null) {
            return;
        }
        canvas.save();
        canvas.translate(getScaledSize(posX), getScaledSize(posY));
        canvas.drawBitmap(bitMap, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), paint);
        canvas.restore();
    }

    /**
     * Same as drawBitmap, but the offsets are already pixels and are not scaled.
     */
    protected void drawBitmapNoScale(Canvas canvas, Bitmap bitMap, float posX, float posY, Paint paint) {
        if (bitMap == null) {
            return;
        }
        canvas.save();
        canvas.translate(posX, posY);
        canvas.drawBitmap(bitMap, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), paint);
        canvas.restore();
    }

    /**
     * Unlike the other helpers, this draws at the drawable's bounds shifted by posX and posY, not
     * relative to the watch centre. The bounds are reset on every call.
     */
    protected void drawImage(Canvas canvas, float posX, float posY, Drawable drawable, Rect bounds) {
        drawable.setBounds(bounds);
        canvas.save();
        // Translate the canvas, and draw the complication's current visual representation.
        canvas.translate(posX, posY);
        drawable.draw(canvas);
        canvas.restore();
    }

    // draw text
    protected void drawText(Canvas canvas, Paint paint, String text, float posX, float posY) {
        canvas.save();
        canvas.translate(posX, posY);
        canvas.drawText(text, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), paint);
        canvas.restore();
    }

    /**
     * The offsets are scaled, then x moves left by half the measured width. For a left-aligned
     * paint, 100 px of text with no x offset spans from centre - 50 to centre + 50.
     */
    protected void drawTextInCenterHorizontal(Canvas canvas, Paint paint, String text, float posX, float posY) {
        canvas.save();
        canvas.translate(getScaledSize(posX), getScaledSize(posY));
        canvas.drawText(text, WatchModel.get().getCenterX() - getHalfTextLength(paint, text), WatchModel.get().getCenterY(), paint);
        canvas.restore();
    }

    /**
     * This returns only the descent below the baseline, not the full line height.
     */
    protected float getFontHeght(Paint paint) {
        return paint.getFontMetrics().descent;
    }

    /**
     * Returns a copy of the given Paint whose text size is reduced until the
     * text fits the given width, but not below a minimum size.
     *
     * @param paint         the Paint to copy
     * @param desiredWidth  the desired width
     * @param text          the text that should fit that width
     */
    protected TextPaint fitTextSize(TextPaint paint, int desiredWidth, CharSequence text) {
        // The caller's paint is copied and left unchanged. The size drops by 1 while the measured
        // width exceeds desiredWidth, and stops once the text fits or the size reaches 18 or less.
        // For example, 24 shrinks to 21 if the text fits at 21. Empty or null text returns the
        // copy at its original size.
        TextPaint toReturnPaint = new TextPaint(paint);
        if (!TextUtils.isEmpty(text)) {
            float textSize = toReturnPaint.getTextSize();

            Log.d(TAG, "fitTextSize: current text size:" + textSize);
            while (toReturnPaint.measureText(text, 0, text.length()) > desiredWidth) {
                textSize -= 1;
                toReturnPaint.setTextSize(textSize);

                if (textSize <= MIN_TEXT_SIZE) {
                    Log.d(TAG, "fitTextSize: " + textSize + " based on " + desiredWidth + " and text:" + text);
                    break;
                }
            }
        }
        return toReturnPaint;
    }

    /**
     * This is true only for TYPE_LARGE_IMAGE; complicationData must not be null.
     */
    protected boolean isLargeText(ComplicationData complicationData) {
        return ComplicationData.TYPE_LARGE_IMAGE == complicationData.getType();
    }

    /**
     * The result is square because the background's height is used for both right and bottom, and
     * the padding is cut to an int. Height 100 with padding 10.7 gives (10, 10, 90, 90).
     */
    protected void setPaddingAndSquaredDimension(Rect complicationDrawableDimensionsRect, Bitmap complicationBackground, float complicationPadding) {
        complicationDrawableDimensionsRect.set((int) complicationPadding, (int) complicationPadding,
                complicationBackground.getHeight() - (int) complicationPadding,
                complicationBackground.getHeight() - (int) complicationPadding);
    }

    /**
     * Width and height are used as given, but the top is raised by 3 and the bottom by 5 scaled
     * units. For example, 120x100 with padding 10 at scale 1 gives (10, 7, 110, 85).
     */
    protected void setPaddingAndDimensionF(RectF complicationDrawableDimensionsRect, Bitmap complicationBackground, float complicationPadding) {
        complicationDrawableDimensionsRect.set(complicationPadding, complicationPadding - getScaledSize(3f),
                complicationBackground.getWidth() - complicationPadding,
                complicationBackground.getHeight() - complicationPadding - getScaledSize(5f));
    }

    /**
     * percent is multiplied directly, so a fraction is expected: 0.1 of height 100 gives 10.
     */
    protected float getPaddingFromBitmap(Bitmap complicationBackground, float percent) {
        return complicationBackground.getHeight() * percent;
    }

    /**
     * Draw complication images
     *
     * @param canvas           canvas
     * @param complicationPaint paint
     * @param posX the location of the complication in x dimension
     * @param posY the location of the complication in y dimension
     * @param weightPercentage the percentage, affects the image which is drawn
     */
    protected void drawProgressImages(Canvas canvas, Paint complicationPaint, float posX, float posY, float weightPercentage) {
        // Zero or negative values draw nothing. Each later range covers ten points, ending at its
        // upper bound.
        if (weightPercentage <= 0) {
            return;
        }

        Bitmap bitmap = null;

        // For example, 35 falls in (30, 40] and picks index 3, and exactly 10 picks index 0. Any
        // value above 90, including those over 100, picks index 9.
        if (weightPercentage > 0F && weightPercentage <= 10F) {
            bitmap = ImageUtil.get().getBitmap("progress_images", 0);
        }

        if (weightPercentage > 10F && weightPercentage <= 20F) {
            bitmap = ImageUtil.get().getBitmap("progress_images", 1);
        }

        if (weightPercentage > 20F && weightPercentage <= 30F) {
            bitmap = ImageUtil.get().getBitmap("progress_images", 2);
        }

        if (weightPercentage > 30F && weightPercentage <= 40F) {
            bitmap = ImageUtil.get().getBitmap("progress_images", 3);
        }

        if (weightPercentage > 40F && weightPercentage <= 50F) {
            bitmap = ImageUtil.get().getBitmap("progress_images", 4);
        }

        if (weightPercentage > 50F && weightPercentage <= 60F) {
            bitmap = ImageUtil.get().getBitmap("progress_images", 5);
        }

        if (weightPercentage > 60F && weightPercentage <= 70F) {
            bitmap = ImageUtil.get().getBitmap("progress_images", 6);
        }

        if (weightPercentage > 70F && weightPercentage <= 80F) {
            bitmap = ImageUtil.get().getBitmap("progress_images", 7);
        }

        if (weightPercentage > 80F && weightPercentage <= 90F) {
            bitmap = ImageUtil.get().getBitmap("progress_images", 8);
        }

        if (weightPercentage > 90F) {
            bitmap = ImageUtil.get().getBitmap("progress_images", 9);
        }

        if (bitmap != null) {
            canvas.save();
            // The bitmap is centred on posX and posY, using integer halves of its size, and raised
            // by 4 scaled units. These are absolute canvas coordinates, not centre-relative.
            canvas.drawBitmap(bitmap, (posX - bitmap.getWidth() / 2), (posY - bitmap.getHeight() / 2) - getScaledSize(4), complicationPaint);
            canvas.restore();
        }
    }

    /**
     * isFirstDraw is cleared before delegating, so subclasses already see false during the first
     * frame's drawing.
     */
    @Override
    public void draw(Canvas canvas, boolean isInAmbient, Object... objects) {
        isFirstDraw = false;
        if (!isInAmbient) {
            drawInteractiveMode(canvas, objects);
        } else {
            drawAmbientMode(canvas, objects);
        }
    }

    protected abstract void drawInteractiveMode(Canvas canvas, Object... objects);

    protected abstract void drawAmbientMode(Canvas canvas, Object... objects);

    protected float getHalfTextLength(final Paint paint, final String string) {
        return getTextLength(paint, string) / 2f;
    }

    protected float getTextLength(final Paint paint, final String string) {
        return paint.measureText(string);
    }

    /**
     * This keeps at most the first numberLetters characters: "Monday" with 3 gives "Mon", and
     * shorter strings come back whole.
     */
    protected String getMaxText(String value, int numberLetters) {
        int length = value.length();
        if (length > numberLetters) {
            // return first n letters
            length = numberLetters;
        }
        return value.substring(0, length);
    }

    /**
     * Ascent is negative, so this gives half the glyph height around the baseline. Ascent -30 and
     * descent 8 give 11, which added to a centre y centres the text vertically.
     */
    public float getTextHalfHeight(final Paint paint) {
        final Paint.FontMetrics fm = paint.getFontMetrics();
        return -(fm.descent + fm.ascent) / 2f;
    }

    /**
     * Design units are multiplied by WatchModel's scale, which all the scaled helpers use.
     */
    public float getScaledSize(float size) {
        return size * WatchModel.get().getScale();
    }

    /**
     * The ambient or normal background colour id in ConfigData is mapped to a PresetColor.
     */
    protected PresetColor getPresetColor(boolean ambient) {
        return PresetColor.getPresetColorById(ambient ? ConfigData.get().backgroundAmbientColor : ConfigData.get().backgroundColor);
    }

    /**
     * The animation hooks below do nothing here; components override the ones they use.
     */
    public void initAnimations() {
    }

    public void endAnimation() {
    }

    public void fadeOut() {

    }

    public void fadeIn() {

    }

    public void rotation() {

    }

    public void slideUp() {

    }

    public void slideDown() {

    }

    public void slideToRight(boolean startNow) {

    }

    public void slideToLeft(boolean startNow) {

    }

    public void reverse(boolean startNow) {

    }

    public void setColor(Integer... colors) {
    }

    @Override
    public void onComplicationUpdate(int complicationDataPosition, ComplicationData complicationData) {
    }

    @Override
    public void onColorChange(boolean ambient) {
    }

    @Override
    public void onAmbientModeChange(boolean ambient) { /** Do nothing */ }

    @Override
    public void onUpdate() { /**Do nothing **/ }

    /**
     * The context reference is dropped, so any later draw that reads context would fail.
     */
    @Override
    public void onDestroy() {
        context = null;
    }

    //on animation start
    public void onStartAnimation() {

    }

    //on animation stop
    public void onStopAnimation() {

    }

    //getter for animations
    public RichObjectAnimator[] getAnimator() {
        // Null means the component has no animators; callers must allow for it.
        return null;
    }

    protected void switchAntialias(boolean ambient, Paint... paints) {
    }

    /**
     * This returns one more zero than the value's digit count: 0–9 gives "00", and 1234 gives
     * "00000", up to 999999 with seven zeros. Negative values, values of 1,000,000 or more, and
     * fractions between ranges such as 9.5 give "".
     */
    protected String getZeros(float steps) {
        String zeroString = "";
        if (steps >= 0 && steps <= 9) {
            zeroString = "00";
        }
        if (steps >= 10 && steps <= 99) {
            zeroString = "000";
        }
        if (steps >= 100 && steps <= 999) {
            zeroString = "0000";
        }
        if (steps >= 1000 && steps <= 9999) {
            zeroString = "00000";
        }
        if (steps >= 10000 && steps <= 99999) {
            zeroString = "000000";
        }
        if (steps >= 100000 && steps <= 999999) {
            zeroString = "0000000";
        }
        return zeroString;
    }
}
