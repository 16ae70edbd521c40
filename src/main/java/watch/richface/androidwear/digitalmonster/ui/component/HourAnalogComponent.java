/*
 * Draws analog hands by rotating the canvas about the watch centre and painting hand bitmaps
 * centred on it. Interactive frames draw the hour and minute hands and a seconds hand made of two
 * stacked bitmaps, which can sweep smoothly. Ambient frames draw only the hour and minute hands
 * plus a centre dot. Both modes skip all drawing when showHands is off. initComponent must run
 * first to load the bitmaps and paints; onAmbientModeChange then swaps the hour and minute bitmaps
 * between variants 0 and 1.
 */
package watch.richface.androidwear.digitalmonster.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.shared.date.DateUtil;
import watch.richface.shared.settings.ConfigData;

public class HourAnalogComponent extends BaseComponent {

    /**
     * Each bitmap is drawn with its middle on the watch centre, so its rotation pivots there.
     */
    private Bitmap secondsBitmap, hourBitmap, minuteBitmap, secondsBitmapOver, dot;
    private Paint hourPaint, basePaint, secPaint;

    public HourAnalogComponent(Context context) {
        super(context);

    }

    @Override
    public void initComponent(Position position) {
        this.hourBitmap = ImageUtil.get().getBitmap("hour_images", 0);
        this.minuteBitmap = ImageUtil.get().getBitmap("minutes_images", 0);
        this.secondsBitmap = ImageUtil.get().getBitmap("seconds_images", 0);
        this.secondsBitmapOver = ImageUtil.get().getBitmap("seconds_images", 1);
        this.dot = ImageUtil.get().getBitmap("additional_images", 6);

        hourPaint = new Paint();
        hourPaint.setAntiAlias(true);
        hourPaint.setDither(true);
        hourPaint.setFilterBitmap(true);

        secPaint = new Paint();
        secPaint.setAntiAlias(true);
        secPaint.setDither(true);
        secPaint.setFilterBitmap(true);

        basePaint = new Paint();
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setFilterBitmap(true);

    }

    @Override
    public void drawAmbientMode(Canvas canvas, Object... params) {
        if (!ConfigData.get().showHands) {
            /* No attempt to redraw hands will happen. */
            return;
        }

        // Ambient frames read the calendar as it stands; only the interactive path calls setNow
        // first.
        int hours = DateUtil.getHours(WatchModel.get().getCalendar());
        int minutes = DateUtil.getMinutes(WatchModel.get().getCalendar());

        drawHourAndMinutes(canvas, hours, minutes);
        drawBitmap(canvas, dot, -6, -6, basePaint);
    }


    @Override
    public void drawInteractiveMode(Canvas canvas, Object... params) {

        if (!ConfigData.get().showHands) {
            return;
        }

        // Refreshes the shared calendar so the hour, minute and second read below belong to this
        // frame.
        WatchModel.get().setNow(System.currentTimeMillis());

        float seconds;
        int hours = DateUtil.getHours(WatchModel.get().getCalendar());
        int minutes = DateUtil.getMinutes(WatchModel.get().getCalendar());

        if (ConfigData.get().smoothSeconds) {
            // Smooth mode adds the fraction of the current second: at 12 s and 250 ms, seconds is
            // 12.25, which gives 73.5 degrees instead of a jump once per second.
            int mSec = (int) (System.currentTimeMillis() % 1000);
            float mSecToSeconds = mSec / 1000f;
            seconds = DateUtil.getSeconds(WatchModel.get().getCalendar()) + mSecToSeconds;
        } else {
            seconds = DateUtil.getSeconds(WatchModel.get().getCalendar());
        }


        drawHourAndMinutes(canvas, hours, minutes);

        /* Seconds */
        canvas.save();

        // One full turn every 60 seconds, so 15 s gives 90 degrees clockwise.
        float secondsRotation = seconds / 60.0f * 360.0f;
        canvas.rotate(secondsRotation, WatchModel.get().getCenterX(), WatchModel.get().getCenterY());
        canvas.drawBitmap(secondsBitmap,
                WatchModel.get().getCenterX() - secondsBitmap.getWidth() / 2,
                WatchModel.get().getCenterY() - secondsBitmap.getHeight() / 2,
                secPaint);
        // The overlay bitmap gets the same rotation and is drawn on top of the first with
        // basePaint.
        canvas.drawBitmap(secondsBitmapOver,
                WatchModel.get().getCenterX() - secondsBitmapOver.getWidth() / 2,
                WatchModel.get().getCenterY() - secondsBitmapOver.getHeight() / 2,
                basePaint);

        // Restoring undoes the rotation so that drawing after this method is not affected.
        canvas.restore();
    }

    private void drawHourAndMinutes(Canvas canvas, int hours, int minutes) {

        /* Hours */
        canvas.save();

        // Rotations are fractions of a turn, and the hour hand also moves by a twelfth of the
        // minute fraction: at 3:30 it is 0.25 + 0.5/12 = 0.2917 of a turn, or 105 degrees. An hour
        // count of 12 or more just turns past a full circle.
        final float minuteRotation = (minutes / 60f);
        final float hourRotation = ((hours / 12f) + (minuteRotation / 12f));

        canvas.rotate(hourRotation * 360, WatchModel.get().getCenterX(), WatchModel.get().getCenterY());
        canvas.drawBitmap(hourBitmap,
                WatchModel.get().getCenterX() - hourBitmap.getWidth() / 2,
                WatchModel.get().getCenterY() - hourBitmap.getHeight() / 2,
                hourPaint);

        // Each hand gets its own save and restore, so the minute rotation starts from the
        // unrotated canvas.
        canvas.restore();


        /* Minutes */
        canvas.save();
        canvas.rotate(minuteRotation * 360, WatchModel.get().getCenterX(), WatchModel.get().getCenterY());
        canvas.drawBitmap(minuteBitmap,
                WatchModel.get().getCenterX() - minuteBitmap.getWidth() / 2,
                WatchModel.get().getCenterY() - minuteBitmap.getHeight() / 2,
                hourPaint);

        canvas.restore();
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);

        // Anti-aliasing for both the hour and minute hands, which share this paint, is on only in
        // ambient mode when full ambient is off.
        hourPaint.setAntiAlias(!ConfigData.get().fullAmbient && inAmbientMode);

        // Variant 1 of each hand is used in that same case, ambient without full ambient, and
        // variant 0 otherwise; the two conditions are written differently but give the same
        // result.
        this.hourBitmap = ImageUtil.get().getBitmap("hour_images",
                (!ConfigData.get().fullAmbient && inAmbientMode) ? 1 : 0);
        this.minuteBitmap = ImageUtil.get().getBitmap("minutes_images",
                (ConfigData.get().fullAmbient || !inAmbientMode) ? 0 : 1);

        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean inAmbientMode) {
        super.onColorChange(inAmbientMode);
    }
}
