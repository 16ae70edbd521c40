/*
 * Renders the calories burned and the percentage of the calorie goal inside a complication slot.
 * The value sits on the left and the percentage is right-aligned, with captions below and an icon
 * centred between them. Figures are read from ConfigData on every draw. initComponent must run
 * before drawing, because it builds all the paints, loads the icon and applies interactive colors.
 * onAmbientModeChange later reapplies colors for the new mode, and in ambient mode the component
 * draws only when full ambient is enabled.
 */
package watch.richface.androidwear.digitalmonster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Locale;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;

public class CaloriesComponent extends BaseComponent {
    private Paint textPaint;
    private Paint textValuePaint;
    private Paint iconPaint;
    private Paint textTitlePaint;

    private Bitmap componentIcon;

    private Position caloriesPosition;

    /**
     * Reused and cleared every frame so the value text does not pile up across draws.
     */
    private StringBuilder sbValue;

    public CaloriesComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
        sbValue = new StringBuilder();
    }

    @Override
    public void initComponent(Position complicationPosition) {
        Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();

        caloriesPosition = complicationPosition;

        textPaint = new Paint();
        textPaint.setTypeface(primaryTypeface);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getScaledSize(50f));
        textPaint.setAntiAlias(true);

        // Copied while textPaint is white at size 50; onColorChange then gives the value its own
        // preset color.
        textValuePaint = new Paint(textPaint);

        // Caption paint at size 22; onColorChange never recolors it, so it stays white.
        textTitlePaint = new Paint(textPaint);
        textTitlePaint.setTypeface(primaryTypeface);
        textTitlePaint.setTextSize(getScaledSize(22f));

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setDither(true);
        iconPaint.setFilterBitmap(true);

        componentIcon = ImageUtil.get().getBitmap("placeholder_small_images", 22);

        // Called last because it sets colors on textPaint and textValuePaint, both of which are
        // created above.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawCaloriesData(canvas);
    }

    private void drawCaloriesData(Canvas canvas) {
        sbValue.setLength(0);
        // Rounded to a whole number with US formatting, so 412.6 calories prints "413".
        sbValue.append(String.format(Locale.US, "%.0f", ConfigData.get().currentCalories));

        // Current calories over the goal, shown as a rounded percentage: 450 against a 600 goal
        // gives 0.75 × 100 = "75%".
        String caloriesGoal = String.format("%.0f", ((ConfigData.get().currentCalories / ConfigData.get().goalCalories) * 100)) + "%";

        float caloriesGoalLength = getTextLength(textPaint, caloriesGoal);

        drawText(canvas, textValuePaint, sbValue.toString(), getScaledSize(caloriesPosition.getX() - 110), getScaledSize(caloriesPosition.getY() + 10));
        // The measured width makes the percentage end at x + 110, mirroring the value that starts
        // at x - 110.
        drawText(canvas, textPaint, caloriesGoal, getScaledSize(caloriesPosition.getX() + 110) - caloriesGoalLength, getScaledSize(caloriesPosition.getY() + 10));

        drawText(canvas, textTitlePaint, context.getString(R.string.title_calories).toUpperCase(), getScaledSize(caloriesPosition.getX() - 110), getScaledSize(caloriesPosition.getY() + 42));
        drawText(canvas, textTitlePaint, context.getString(R.string.goal), getScaledSize(caloriesPosition.getX() + 50), getScaledSize(caloriesPosition.getY() + 42));

        drawBitmapNoScale(canvas, componentIcon,
                getScaledSize(caloriesPosition.getX()) - (componentIcon.getWidth() * 0.5f),
                getScaledSize(caloriesPosition.getY()),
                iconPaint);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);

        // Only colors change with the mode here; no paint has its antialias switched.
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
