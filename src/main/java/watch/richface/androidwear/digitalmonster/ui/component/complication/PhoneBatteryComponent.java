/*
 * Shows the phone battery level read from ConfigData.phoneBatteryLevel as an icon picked by level
 * range, plus a percentage string rotated 90 degrees at a fixed scaled point. initComponent builds
 * the paints and loads the lowest-level icon. drawBatteryAnalog picks the icon again on every
 * frame, so a level change shows on the next draw. In ambient mode nothing is drawn unless
 * fullAmbient is set.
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

/**
 * Phone battery component
 */
public class PhoneBatteryComponent extends BaseComponent {

    /**
     * Replaced on every draw by the bitmap for the current level range; initComponent starts it at
     * index 0.
     */
    private Bitmap batteryIndicator;
    private Paint batteryPaint;
    private Paint colorPaint;
    private Position phoneBatteryPosition;
    private StringBuilder batteryValue = new StringBuilder();
    private Rect rect = new Rect();
    private Paint colorIconPaint;
    private Paint colorIconPaintOpacity;

    public PhoneBatteryComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    public void initComponent(Position position) {
        Typeface typeface = WatchModel.get().getPrimaryTypeface();

        colorPaint = new Paint();
        colorPaint.setTypeface(typeface);
        colorPaint.setAntiAlias(true);
        colorPaint.setColor(Color.WHITE);

        colorIconPaint = new Paint();
        colorIconPaint.setAntiAlias(true);

        colorIconPaintOpacity = new Paint();
        colorIconPaintOpacity.setAntiAlias(true);

        // The named position is loaded only when no position is passed in; a non-null argument is
        // not stored in the field.
        if (position == null) {
            phoneBatteryPosition = PositionUtil.getInstance().getPosition("phoneBattery");
        }


        batteryIndicator = ImageUtil.get().getBitmap("phone_battery_images", 0);

        batteryPaint = new Paint();
        batteryPaint.setTypeface(typeface);
        batteryPaint.setColor(Color.WHITE);
        batteryPaint.setAntiAlias(true);
        batteryPaint.setTextSize(getScaledSize(22f));

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        // Without fullAmbient the ambient frame leaves this component out entirely.
        if (ConfigData.get().fullAmbient) {
            drawBatteryAnalog(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawBatteryAnalog(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        // colorPaint is the paint used for the battery bitmap, so this changes how smoothly the
        // icon is drawn.
        switchAntialias(inAmbientMode, colorPaint);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode) {
        // Nothing is added to the base behaviour, so the text and icon paints keep the white set
        // in initComponent.
        super.onColorChange(ambientMode);


    }

    private void drawBatteryAnalog(Canvas canvas) {
        int batteryLevel = ConfigData.get().phoneBatteryLevel;
        batteryValue.setLength(0);
        batteryValue.append(batteryLevel).append("%");


        // Levels map to image indices as: below 1 gives 0, 1–20 gives 1, 21–40 gives 2, 41–60
        // gives 3, 61–80 gives 4 and 81–100 gives 5; a level of 35 gives index 2. Above 100 no
        // range matches and the previous bitmap stays.
        if (batteryLevel < 1) {
            batteryIndicator = ImageUtil.get().getBitmap("phone_battery_images", 0);
        }

        if (batteryLevel >= 1 && batteryLevel <= 20) {
            batteryIndicator = ImageUtil.get().getBitmap("phone_battery_images", 1);
        }

        if (batteryLevel > 20 && batteryLevel <= 40) {
            batteryIndicator = ImageUtil.get().getBitmap("phone_battery_images", 2);
        }

        if (batteryLevel > 40 && batteryLevel <= 60) {
            batteryIndicator = ImageUtil.get().getBitmap("phone_battery_images", 3);
        }

        if (batteryLevel > 60 && batteryLevel <= 80) {
            batteryIndicator = ImageUtil.get().getBitmap("phone_battery_images", 4);
        }

        if (batteryLevel > 80 && batteryLevel <= 100) {
            batteryIndicator = ImageUtil.get().getBitmap("phone_battery_images", 5);
        }


        // The icon is drawn at the canvas origin with no scaling or offset, so its image has to
        // carry its own placement.
        canvas.drawBitmap(batteryIndicator, 0, 0, colorPaint);

        // The text anchor is a fixed design point of (460, 200) scaled to the screen, not a value
        // from the position table.
        float startX = getScaledSize(460f);
        float startY = getScaledSize(200f);
        batteryPaint.getTextBounds(batteryValue.toString(), 0, batteryValue.toString().length(), rect);
        // Saving and restoring limits the 90-degree turn around the anchor to this text; without
        // restore, later drawing on the canvas would also be rotated.
        canvas.save();
        canvas.rotate(90, startX, startY);
        canvas.drawText(batteryValue.toString(), startX, startY, batteryPaint);
        canvas.restore();


    }
}
