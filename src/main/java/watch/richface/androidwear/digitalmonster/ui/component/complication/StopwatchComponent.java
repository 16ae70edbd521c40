/*
 * Draws a stopwatch complication: a bitmap, two title labels and the elapsed time as MM:SS:hh. The
 * elapsed time is recomputed on each draw while ConfigData's shared isStopWatchRunning flag is
 * set. It is the banked timeSwap plus the current run, measured from startTime. stopOrPlay, stop,
 * play, pause and resetStopWatch change these fields and the flag, so the shown value advances
 * only when a frame is drawn. initComponent must run before any draw, because it stores the
 * position and creates the paints and bitmap. While the flag is clear, the last computed minutes,
 * seconds and hundredths are drawn again unchanged.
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

public class StopwatchComponent extends BaseComponent {

    private Paint stopwatchPaint,stopwatchPaintTitle,stopwatchPaintLayer;
    private Position stopwatchPosition;
    private Bitmap resetBitmap;

    /**
     * Start of the current run in epoch milliseconds; play sets it again before the running flag
     * is set.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Length of the current run. Only drawStopwatchData updates it, so it reflects the last frame
     * drawn while running.
     */
    private long timeInMills = 0L;
    /**
     * Time banked from earlier runs by stop; pause and resetStopWatch clear it.
     */
    private long timeSwap = 0L;
    private long finalTime = 0L;

    /**
     * Display fields kept between frames, so a stopped watch keeps showing its last value.
     */
    private int seconds = 0;
    private int minutes = 0;
    private int hundredths = 0;

    public StopwatchComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
    }

    @Override
    public void initComponent(Position stopwatchPosition) {

        Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();

        this.stopwatchPosition = stopwatchPosition;

        resetBitmap = ImageUtil.get().getBitmap("stopwatch_images",0);

        stopwatchPaint = new Paint();
        stopwatchPaint.setTypeface(primaryTypeface);
        stopwatchPaint.setColor(Color.WHITE);
        stopwatchPaint.setAntiAlias(true);
        stopwatchPaint.setTextSize(getScaledSize(20f));

        // The title paint copies the 20-size white setup. onColorChange recolors only
        // stopwatchPaint, so the titles stay white.
        stopwatchPaintTitle = new Paint(stopwatchPaint );

        stopwatchPaintLayer = new Paint(stopwatchPaint );
        stopwatchPaintLayer.setTextSize(getScaledSize(50f));
        stopwatchPaintLayer.setAlpha(80);

        // Applies the interactive preset color now that stopwatchPaint exists.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... data) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, data);
        } else {
            drawStopwatchData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... data) {
        drawStopwatchData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbientMode) {
        super.onAmbientModeChange(isAmbientMode);
        // Only stopwatchPaint is passed to switchAntialias; the title paint is left as it is.
        switchAntialias(isAmbientMode, stopwatchPaint);
        onColorChange(isAmbientMode);
    }

    @Override
    public void onColorChange(boolean changeToAmbientColor) {
        super.onColorChange(changeToAmbientColor);
        final PresetColor presetColor = getPresetColor(changeToAmbientColor);
        stopwatchPaint.setColor(presetColor.getTextColor());
    }

    /**
     * Reused for every frame and cleared before each value is built.
     */
    StringBuilder sbValue = new StringBuilder();

    private void drawStopwatchData(Canvas canvas) {

        // stopwatchPaint is shared by the bitmap and the time text, so its size is set back to 20
        // here and to 50 before the time. The bitmap is centered horizontally on the scaled x and
        // placed 18 units below y.
        stopwatchPaint.setTextSize(getScaledSize(20f));
        drawBitmapNoScale(canvas, resetBitmap,
                getScaledSize(stopwatchPosition.getX()) - (resetBitmap.getWidth() * 0.5f),
                getScaledSize(stopwatchPosition.getY()+18), stopwatchPaint);

        // The play label sits 120 units left of x and the stop label 60 units right of it, both 40
        // below y, before scaling.
        drawText(canvas,stopwatchPaintTitle,context.getString(R.string.play),getScaledSize(stopwatchPosition.getX()-120), getScaledSize(stopwatchPosition.getY()+40));
        drawText(canvas,stopwatchPaintTitle,context.getString(R.string.stop),getScaledSize(stopwatchPosition.getX()+60), getScaledSize(stopwatchPosition.getY()+40));
        stopwatchPaint.setTextSize(getScaledSize(50f));

        sbValue.setLength(0);

        if (ConfigData.get().isStopWatchRunning) {
            // Example: timeSwap 65000 and a run of 3450 ms give finalTime 68450, so seconds
            // becomes 68, minutes 1 and seconds 8. Hundredths are 6845 % 100 = 45, shown as
            // "01:08:45". Minutes are not capped, so 100 or more shows three digits.
            timeInMills = System.currentTimeMillis() - startTime;
            finalTime = timeSwap + timeInMills;

            seconds = (int) (finalTime / 1000);
            minutes = seconds / 60;
            seconds = seconds % 60;
            hundredths = (int) (finalTime / 10) % 100;
        }

        // Each part is zero-padded to two digits.
        if (minutes < 10) {
            sbValue.append("0").append(minutes);
        } else {
            sbValue.append(minutes);
        }

        if (seconds < 10) {
            sbValue.append(":").append("0").append(seconds);
        } else {
            sbValue.append(":").append(seconds);
        }

        if (hundredths < 10) {
            sbValue.append(":").append("0").append(hundredths);
        } else {
            sbValue.append(":").append(hundredths);
        }


        // The time is centered horizontally, 10 units below the stored y.
        drawTextInCenterHorizontal(canvas, stopwatchPaint, sbValue.toString(),-getScaledSize(0), stopwatchPosition.getY()+10);

    }

    /**
     * Chooses stop or play from the shared flag, so the same call toggles the state.
     */
    public void stopOrPlay() {
        if( ConfigData.get().isStopWatchRunning ) {
            stop();
        } else {
            play();
        }
    }

    /**
     * Banks the current run into timeSwap. It relies on timeInMills having been updated by a draw
     * while running, so time after the last frame is not counted. The banked run is cleared, so a
     * second stop adds nothing.
     */
    public void stop() {
        // Clearing the flag first stops later draws from advancing timeInMills.
        ConfigData.get().isStopWatchRunning = false;
        timeSwap+=timeInMills;
        timeInMills = 0L;
    }
    public void pause() {
        // Drops the banked time but leaves the display fields, so the last value stays on screen.
        // A later play counts from zero, because it also clears the current run.
        ConfigData.get().isStopWatchRunning = false;
        timeSwap = 0;
    }

    /**
     * Only the start point moves and the current run starts at zero. The banked timeSwap is kept,
     * so play after stop resumes the count.
     */
    public void play() {
        startTime = System.currentTimeMillis();
        timeInMills = 0L;
        ConfigData.get().isStopWatchRunning = true;
    }

    /**
     * Clears every time and display field and the flag, so the next draw shows 00:00:00. play sets
     * startTime again before the count resumes.
     */
    public void resetStopWatch() {
        timeInMills = 0L;
        timeSwap = 0L;
        finalTime = 0L;
        startTime = 0L;
        seconds = 0;
        minutes  = 0;
        hundredths  = 0;
        ConfigData.get().isStopWatchRunning = false;
    }
}
