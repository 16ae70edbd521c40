/*
 * Draws a water complication: a localized water label, followed by ConfigData's currentWater count
 * read on every frame. Both texts are built in one reused StringBuilder, which is cleared before
 * each part. The label uses the preset's main text color and the count its second text color. Both
 * use the 35-size primary typeface, on the same baseline 5 units below y.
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
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;

public class WaterCounterComponent extends BaseComponent {

    private Paint textPaint,titlePaint;
    private Position waterPosition;
    private Bitmap complicationBackground;
    private Paint complicationBgPaint;

    public WaterCounterComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
    }

    @Override
    public void initComponent(Position waterPosition) {

        Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();

        this.waterPosition = waterPosition;

        textPaint = new Paint();
        textPaint.setTypeface(primaryTypeface);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getScaledSize(35.0f));
        textPaint.setAntiAlias(true);

        // Copies the 35-size setup, so the label and the count share a size and differ only in
        // color.
        this.titlePaint = new Paint(textPaint);

        // Sets both colors from the interactive preset once both paints exist.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... data) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, data);
        } else {
            drawWaterData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... data) {
        drawWaterData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbientMode) {
        super.onAmbientModeChange(isAmbientMode);
        // Only the count's paint has its antialiasing switched; the label's paint keeps its
        // setting.
        switchAntialias(isAmbientMode, textPaint);
        onColorChange(isAmbientMode);
    }

    @Override
    public void onColorChange(boolean changeToAmbientColor) {
        super.onColorChange(changeToAmbientColor);
        final PresetColor presetColor = getPresetColor(changeToAmbientColor);

        textPaint.setColor(presetColor.getTextColor2());
        titlePaint.setColor(presetColor.getTextColor());
    }

    /**
     * Reused for both texts in every frame, so no builder is created per draw.
     */
    private StringBuilder sbValue = new StringBuilder();

    private void drawWaterData(Canvas canvas) {

        sbValue.setLength(0);
        sbValue.append(context.getString(R.string.water));

        // The label starts 70 units left of x, before scaling.
        drawText(canvas,titlePaint, sbValue.toString(), getScaledSize(waterPosition.getX()-70), getScaledSize(waterPosition.getY() + 5));

        sbValue.setLength(0);
        // A leading space is added before the count, which then starts 50 units right of x.
        sbValue.append(" ").append(ConfigData.get().currentWater);

        drawText(canvas,textPaint, sbValue.toString(), getScaledSize(waterPosition.getX()+50), getScaledSize(waterPosition.getY() + 5));

    }
}
