/*
 * Shows step progress: the step count from ConfigData.currentSteps, its percentage of goalSteps,
 * two title labels, and a centred icon, laid out around the position given to initComponent.
 * initComponent creates textPaint and derives the value and title paints from it, then calls
 * onColorChange to colour the count and the percentage. Ambient and interactive frames both end in
 * drawStepsData, so they draw the same content.
 */
package watch.richface.androidwear.digitalmonster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;

/**
 * Steps complication
 */
public class StepsComponent extends BaseComponent {

    private Paint textPaint;
    private Paint complicationBgPaint;
    private Paint iconPaint;
    private Paint textValuePaint;
    private Paint textTitlePaint;
    private Bitmap componentIcon;
    private Position stepsPosition;

    private StringBuilder sbValue = new StringBuilder();

    public StepsComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);

    }

    @Override
    public void initComponent(Position position) {
        Typeface typeface = WatchModel.get().getPrimaryTypeface();

        // Stored without a check; every draw offsets from it, so a non-null position is required.
        stepsPosition = position;


        textPaint = new Paint();
        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getScaledSize(50f));
        textPaint.setAntiAlias(true);


        // The copy shares typeface, size 50 and antialiasing with textPaint, and gets its own
        // colour in onColorChange.
        textValuePaint = new Paint(textPaint);


        // Copied while textPaint is still white, so the titles keep white, because onColorChange
        // never recolours this paint.
        textTitlePaint = new Paint(textPaint);
        textTitlePaint.setTypeface(typeface);
        textTitlePaint.setTextSize(getScaledSize(22f));

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setDither(true);
        complicationBgPaint.setFilterBitmap(true);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setDither(true);
        iconPaint.setFilterBitmap(true);

        componentIcon = ImageUtil.get().getBitmap("placeholder_small_images", 18);

        // Runs after the paints exist, so the value and percentage paints get their preset colours
        // before the first draw.
        onColorChange(false);

    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        // Both branches reach drawStepsData, so fullAmbient does not change the output here.
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        } else {
            drawStepsData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawStepsData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        // Antialiasing is switched for the percentage paint and the background paint; the value
        // and title paints keep theirs.
        switchAntialias(inAmbientMode, textPaint, complicationBgPaint);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode) {
        super.onColorChange(ambientMode);

        PresetColor presetColor = getPresetColor(ambientMode);

        // The percentage uses the preset's second text colour and the step count uses its main
        // text colour.
        textPaint.setColor(presetColor.getTextColor2());
        textValuePaint.setColor(presetColor.getTextColor());
    }


    private void drawStepsData(Canvas canvas) {
        // The icon is drawn first, unscaled, centred horizontally on the scaled x with its top at
        // the scaled y.
        drawBitmapNoScale(canvas, componentIcon, getScaledSize(stepsPosition.getX()) - componentIcon.getWidth() * 0.5f, getScaledSize(stepsPosition.getY()), iconPaint);
        sbValue.setLength(0);

        sbValue.append(ConfigData.get().currentSteps);
        // Percent equals steps divided by goal times 100 in float math, with no decimals: 4500
        // steps of 10000 gives "45%". A zero goal divides by zero in float, giving Infinity or NaN
        // text rather than an exception.
        String text = String.format("%.0f", (float) ConfigData.get().currentSteps / ConfigData.get().goalSteps * 100f).concat("%");
        // The width lets the percentage end at x + 110.
        float textWidth = getTextLength(textPaint, text);

        // Offsets are added before scaling: the count starts at x − 110 and the percentage ends at
        // x + 110 on the y + 10 baseline.
        drawText(canvas, textValuePaint, sbValue.toString(), getScaledSize(stepsPosition.getX() - 110f), getScaledSize(stepsPosition.getY() + 10));
        drawText(canvas, textPaint, text, getScaledSize(stepsPosition.getX() + 110f) - textWidth, getScaledSize(stepsPosition.getY() + 10));

        // The titles sit on the lower y + 42 line, the steps label under the count and the goal
        // label starting at x + 50.
        drawText(canvas, textTitlePaint, context.getString(R.string.title_steps).toUpperCase(), getScaledSize(stepsPosition.getX() - 110f), getScaledSize(stepsPosition.getY() + 42));
        drawText(canvas, textTitlePaint, context.getString(R.string.goal), getScaledSize(stepsPosition.getX() + 50f), getScaledSize(stepsPosition.getY() + 42));
    }
}
