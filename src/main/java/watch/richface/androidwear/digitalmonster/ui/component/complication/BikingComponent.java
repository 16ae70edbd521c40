/*
 * Renders the biking time and the progress toward the biking goal inside a complication slot. The
 * formatted duration sits on the left and the goal percentage is right-aligned, with two small
 * captions below and an icon centred between them. Values are read from ConfigData on every frame,
 * so each draw reflects whatever the settings hold at that moment. initComponent must run before
 * the first draw: it derives the other text paints from textPaint, loads the icon and applies
 * interactive colors. After that, onAmbientModeChange and onColorChange only adjust the existing
 * paints.
 */
package watch.richface.androidwear.digitalmonster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.concurrent.TimeUnit;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.time.TimeUtil;

public class BikingComponent extends BaseComponent {
    private Paint textPaint;
    private Paint textValuePaint;
    private Paint complicationBgPaint;
    private Paint iconPaint;
    private Paint textTitlePaint;

    private Bitmap componentIcon;

    private Position bikingPosition;

    /**
     * Reused every frame and cleared before use, so no text carries over from the previous draw.
     */
    private StringBuilder sbValue;

    public BikingComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
        textPaint = new Paint();
        sbValue = new StringBuilder();
    }

    @Override
    public void initComponent(Position complicationPosition) {
        Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();

        bikingPosition = complicationPosition;

        textPaint.setTypeface(primaryTypeface);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getScaledSize(50f));
        textPaint.setAntiAlias(true);

        // Copied while textPaint is still white at size 50, so the value text shares its font and
        // size; onColorChange later gives it its own preset color.
        textValuePaint = new Paint(textPaint);

        // The caption paint is never recolored in onColorChange, so it keeps the white copied
        // here.
        textTitlePaint = new Paint(textPaint);
        textTitlePaint.setTypeface(primaryTypeface);
        textTitlePaint.setTextSize(getScaledSize(22f));

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setDither(true);
        complicationBgPaint.setFilterBitmap(true);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setDither(true);
        iconPaint.setFilterBitmap(true);

        componentIcon = ImageUtil.get().getBitmap("placeholder_small_images", 21);

        // Runs last because onColorChange writes to textValuePaint, which is only created earlier
        // in this method.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        // Both branches end in drawBikingData, so the data is drawn in ambient mode whether or not
        // full ambient is on.
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        } else {
            drawBikingData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawBikingData(canvas);
    }

    private void drawBikingData(Canvas canvas) {
        sbValue.setLength(0);
        sbValue.append(TimeUtil.formatTimeUnit(ConfigData.get().currentBikingDuration));

        // The duration, treated as milliseconds, is divided by the goal converted from minutes to
        // milliseconds and shown as a whole-number percentage. For example, 45 minutes (2,700,000
        // ms) against a 60 minute goal (3,600,000 ms) gives 0.75 × 100 = "75%".
        String bikingGoal = String.format("%.0f", (float) ConfigData.get().currentBikingDuration / TimeUnit.MINUTES.toMillis(ConfigData.get().goalBiking) * 100) + "%";

        float bikingGoalTextLength = getTextLength(textPaint, bikingGoal);

        drawText(canvas, textValuePaint, sbValue.toString(), getScaledSize(bikingPosition.getX() - 110), getScaledSize(bikingPosition.getY() + 10));
        // Subtracting the measured width right-aligns the percentage so it ends at x + 110 in
        // design units, however many digits it has.
        drawText(canvas, textPaint, bikingGoal, (getScaledSize(bikingPosition.getX() + 110)) - bikingGoalTextLength, getScaledSize(bikingPosition.getY() + 10));

        drawText(canvas, textTitlePaint, context.getString(R.string.title_biking).toUpperCase(), getScaledSize(bikingPosition.getX() - 120), getScaledSize(bikingPosition.getY() + 42));
        drawText(canvas, textTitlePaint, context.getString(R.string.goal), getScaledSize(bikingPosition.getX() + 50), getScaledSize(bikingPosition.getY() + 42));

        drawBitmapNoScale(canvas, componentIcon,
                getScaledSize(bikingPosition.getX()) - (componentIcon.getWidth() * 0.5f),
                getScaledSize(bikingPosition.getY()),
                iconPaint);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);

        // Only textPaint and the background paint have antialias switched with the mode; the other
        // paints keep theirs.
        switchAntialias(inAmbientMode, textPaint, complicationBgPaint);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode) {
        super.onColorChange(ambientMode);

        PresetColor presetColor = getPresetColor(ambientMode);

        textPaint.setColor(presetColor.getTextColor2());
        textValuePaint.setColor(presetColor.getTextColor());
    }
}
