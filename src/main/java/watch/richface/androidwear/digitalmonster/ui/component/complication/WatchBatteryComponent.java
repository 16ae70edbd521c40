/*
 * Draws the watch battery level read from ConfigData on each frame. One bitmap is chosen by the
 * level's band, and the level is written as a percentage tilted by 20 degrees. In ambient mode it
 * draws only when fullAmbient is set; otherwise nothing is drawn. onColorChange adds nothing to
 * the base behavior, so the text stays white. The bitmap, text builder and bounds rect are reused
 * between frames.
 */
package watch.richface.androidwear.digitalmonster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.androidwear.digitalmonster.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class WatchBatteryComponent extends BaseComponent {

    private Paint colorPaint, colorIconPaint, colorIconPaintOpacity, batteryPaint;
    private Position watchBatteryPosition;
    private Bitmap batteryIndicator;
    private Rect rect;
    private StringBuilder batteryValue;

    public WatchBatteryComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
        // Created in the constructor and cleared on each draw, so no new objects are made per
        // frame.
        this.batteryValue = new StringBuilder();
        this.rect = new Rect();
    }

    @Override
    public void initComponent(Position watchBatteryPosition) {

        Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();

        this.colorPaint = new Paint();
        colorPaint.setTypeface(primaryTypeface);
        colorPaint.setAntiAlias(true);
        colorPaint.setColor(Color.WHITE);


        this.colorIconPaint = new Paint();
        this.colorIconPaint.setAntiAlias(true);

        this.colorIconPaintOpacity = new Paint();
        this.colorIconPaintOpacity.setAntiAlias(true);

        this.watchBatteryPosition = PositionUtil.getInstance().getPosition("battery");

        // Starting bitmap; each draw with a level of 100 or less replaces it with the one for the
        // current band.
        batteryIndicator = ImageUtil.get().getBitmap("watch_battery_images", 0);

        batteryPaint = new Paint();
        batteryPaint.setTypeface(primaryTypeface);
        batteryPaint.setColor(Color.WHITE);
        batteryPaint.setAntiAlias(true);
        batteryPaint.setTextSize(getScaledSize(22.0f));

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... data) {
        if (ConfigData.get().fullAmbient) {
            drawBatteryAnalog(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... data) {
        drawBatteryAnalog(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbientMode) {
        super.onAmbientModeChange(isAmbientMode);
        // Only colorPaint, which draws the indicator bitmap, has its antialiasing switched;
        // batteryPaint keeps its setting.
        switchAntialias(isAmbientMode, colorPaint);
        onColorChange(isAmbientMode);
    }

    @Override
    public void onColorChange(boolean changeToAmbientColor) {
        super.onColorChange(changeToAmbientColor);
    }

    private void drawBatteryAnalog(Canvas canvas) {

        final int battery = ConfigData.get().watchBatteryLevel;

        // Cleared so each frame's text holds only the current level.
        batteryValue.setLength(0);

        // The bands are 0, 1–20, 21–40, 41–60, 61–80 and 81–100. A level above 100 matches no
        // band, so the previously chosen bitmap is kept.
        if (battery < 1)
            batteryIndicator = ImageUtil.get().getBitmap("watch_battery_images", 0);

        if (battery >= 1 && battery <= 20)
            batteryIndicator = ImageUtil.get().getBitmap("watch_battery_images", 1);

        if (battery > 20 && battery <= 40)
            batteryIndicator = ImageUtil.get().getBitmap("watch_battery_images", 2);

        if (battery > 40 && battery <= 60)
            batteryIndicator = ImageUtil.get().getBitmap("watch_battery_images", 3);

        if (battery > 60 && battery <= 80)
            batteryIndicator = ImageUtil.get().getBitmap("watch_battery_images", 4);

        if (battery > 80 && battery <= 100)
            batteryIndicator = ImageUtil.get().getBitmap("watch_battery_images", 5);

        // The bitmap is drawn at the canvas origin only when the level is above zero. At 0 only
        // the "0%" text appears.
        if (battery > 0) {
            canvas.drawBitmap(batteryIndicator, 0, 0, colorPaint);
        }
        // Example: level 45 falls in the 41 to 60 band, picks bitmap index 3 and writes "45%".
        batteryValue.append(battery).append("%");

        final float posX = getScaledSize(140f);
        final float posY = getScaledSize(40f);

        batteryPaint.getTextBounds(batteryValue.toString(), 0, batteryValue.toString().length(), rect);

        canvas.save();
        // The canvas is rotated by -20 degrees around the text's starting point, so the text tilts
        // counter-clockwise. restore undoes the rotation before other drawing.
        canvas.rotate(-20, posX, posY);
        canvas.drawText(batteryValue.toString(), posX, posY, batteryPaint);
        canvas.restore();

    }


}
