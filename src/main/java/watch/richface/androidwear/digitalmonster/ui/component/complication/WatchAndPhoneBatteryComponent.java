/*
 * Draws a two-hand gauge for phone and watch battery levels. An overlay bitmap and a hand bitmap
 * are centered at the watch center, offset by the scaled position, over a circle pill background
 * from ComplicationBgRender. The paints and rect are created in the constructor and set up in
 * initComponent. The preset color becomes a color filter on textPaint. textPaint is also the paint
 * for all three bitmaps, so the filter tints the overlay and both hands. Each hand is drawn inside
 * its own save and restore, so one hand's rotation never carries over to the other hand or the
 * next frame.
 */
package watch.richface.androidwear.digitalmonster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.util.ColorUtil;
import watch.richface.androidwear.digitalmonster.util.ComplicationBgRender;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;

public class WatchAndPhoneBatteryComponent extends BaseComponent {

    private Paint mComplicationBgPaint;
    private Paint textPaint,circlePaint;
    private Bitmap componentHand,componentOverlay;

    private RectF mRectPosition;
    private Position batteryPosition;

    /**
     * Allocated here, so initComponent only configures objects that already exist.
     */
    public WatchAndPhoneBatteryComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
        this.circlePaint = new Paint();
        this.textPaint = new Paint();
        this.mRectPosition = new RectF();
    }

    @Override
    public void initComponent(Position batteryPosition) {

        Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();

        this.batteryPosition = batteryPosition;

        textPaint.setTypeface(primaryTypeface);

        textPaint.setColor(Color.WHITE);

        textPaint.setTextSize(getScaledSize(22f));
        textPaint.setAntiAlias(true);

        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);

        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(Color.WHITE);

        circlePaint.setStrokeWidth(getScaledSize(5));

        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setAntiAlias(true);

        this.mComplicationBgPaint = new Paint();
        mComplicationBgPaint.setAntiAlias(true);
        mComplicationBgPaint.setDither(true);
        mComplicationBgPaint.setFilterBitmap(true);

        componentHand = ImageUtil.get().getBitmap("additional_images", 3);
        componentOverlay = ImageUtil.get().getBitmap("watch_battery_images", 4);

        // Inset by 6 scaled units on every side from the circle background's width and height.
        final float widthBgBorder = getScaledSize(6.0f);
        mRectPosition.set(widthBgBorder, widthBgBorder,
                (ComplicationBgRender.get().getCircleBgWidth() - widthBgBorder),
                (ComplicationBgRender.get().getCircleBgHeight() - widthBgBorder));

        // Applies the interactive color filter once textPaint is configured.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... data) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, data);
        } else {
            // The ambient path passes false and the interactive path passes true to the same
            // background call; then the same gauge is drawn.
            ComplicationBgRender.get().drawCirclePillBackground(canvas, batteryPosition, false, complicationPosition);
            drawWatchAndPhoneBatteryData(canvas);
        }

    }


    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... data) {
        ComplicationBgRender.get().drawCirclePillBackground(canvas, batteryPosition, true, complicationPosition);
        drawWatchAndPhoneBatteryData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbientMode) {
        super.onAmbientModeChange(isAmbientMode);
        // Both textPaint, which draws the gauge bitmaps, and the background paint have their
        // antialiasing switched.
        switchAntialias(isAmbientMode, textPaint, mComplicationBgPaint);
        onColorChange(isAmbientMode);
    }

    @Override
    public void onColorChange(boolean changeToAmbientColor) {
        super.onColorChange(changeToAmbientColor);
        final PresetColor presetColor = getPresetColor(changeToAmbientColor);
        // The preset's hue, saturation and brightness are turned into a color filter, not a plain
        // color, so it applies to bitmaps drawn with textPaint.
        textPaint.setColorFilter(ColorUtil.adjustColor(presetColor.getHueValue(), presetColor.getSatValue(), presetColor.getBrightnessValue()));
    }

    private void drawWatchAndPhoneBatteryData(Canvas canvas) {

        // The center is the watch center plus the scaled offset, so the position is relative to
        // the middle of the face.
        float x = WatchModel.get().getCenterX() + (getScaledSize(batteryPosition.getX()));
        float y = WatchModel.get().getCenterY() + (getScaledSize(batteryPosition.getY()));

        canvas.save();
        // Half sizes use integer division, so a bitmap with an odd width or height is offset by
        // half a pixel.
        canvas.drawBitmap(componentOverlay, x - (componentOverlay.getWidth() / 2), y - (componentOverlay.getHeight() / 2), textPaint);
        canvas.restore();

        // phone battery hand: sweeps 120 degrees clockwise from 210
        canvas.save();
        canvas.rotate(210, x, y);
        // Both rotations pivot on the same point and add together. Example: phone level 50 gives
        // 60 degrees, so the hand ends at 270; level 0 leaves it at 210.
        canvas.rotate(((ConfigData.get().phoneBatteryLevel / 100.0f) * 120), x, y);
        canvas.drawBitmap(componentHand, x - (componentHand.getWidth() / 2), y - (componentHand.getHeight() / 2), textPaint);
        canvas.restore();

        // watch battery hand: sweeps 120 degrees counter-clockwise from 150
        canvas.save();
        canvas.rotate(150, x, y);
        // Example: watch level 25 gives -30 degrees, so the hand ends at 120; level 100 gives 30.
        canvas.rotate(-((ConfigData.get().watchBatteryLevel / 100.0f) * 120), x, y);
        canvas.drawBitmap(componentHand, x - (componentHand.getWidth() / 2), y - (componentHand.getHeight() / 2), textPaint);
        canvas.restore();

    }

}
