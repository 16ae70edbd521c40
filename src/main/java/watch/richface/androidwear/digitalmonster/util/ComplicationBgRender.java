/*
 * Holds one shared set of complication background bitmaps, loaded once from the
 * "complication_images" set, and draws them centred on a scaled position. Callers reach it through
 * get(), which builds a new instance after onDestroy has recycled the bitmaps and cleared the old
 * one. The ambient flag picks between the normal and ambient variants, and the size getters report
 * the normal pill and circle bitmaps.
 */
package watch.richface.androidwear.digitalmonster.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.shared.bitmap.BitmapUtil;
import watch.richface.shared.settings.enums.ComplicationPosition;

/**
 * Utility class for preparing complication
 * backgrounds and applying colors
 */

public class ComplicationBgRender {

    /**
     * Created when the class loads; get() only builds another one after onDestroy sets this to
     * null.
     */
    private static ComplicationBgRender instance = new ComplicationBgRender();

    private Bitmap circleBackground;
    private Bitmap circleAmbientBackground;
    private Bitmap pillBackground;
    private Bitmap pillAmbientBackground;

    private Bitmap bottomCircleBackground;
    private Bitmap bottomCircleBackgroundAmbient;

    private Paint bgdPaint;

    private ComplicationBgRender() {
        // Every background, normal and ambient, is loaded from index 0 of the same image set.
        circleBackground = ImageUtil.get().getBitmap("complication_images", 0);
        circleAmbientBackground = ImageUtil.get().getBitmap("complication_images", 0);
        pillBackground = ImageUtil.get().getBitmap("complication_images", 0);
        pillAmbientBackground = ImageUtil.get().getBitmap("complication_images", 0);
        bottomCircleBackground = ImageUtil.get().getBitmap("complication_images", 0);
        bottomCircleBackgroundAmbient = ImageUtil.get().getBitmap("complication_images", 0);
        bgdPaint = new Paint();

        bgdPaint.setAntiAlias(true);
        onColorChange(false);

    }

    /**
     * Returns the current instance, or creates a new one, loading every bitmap again, if onDestroy
     * cleared it.
     */
    public static ComplicationBgRender get() {
        if (instance == null) {
            instance = new ComplicationBgRender();
        }

        return instance;
    }


    public void onColorChange(boolean useAmbientColor) {

    }

    public void drawCirclePillBackground(Canvas canvas, Position position, boolean ambientModeOff, ComplicationPosition complicationPosition) {

    }

    public void drawPillBackground(Canvas canvas, Position position, boolean ambientModeOff, ComplicationPosition complicationPosition) {

    }

    /**
     * ambientModeOff true selects the normal bitmaps and false selects the ambient ones; isPill
     * chooses a pill over a circle.
     */
    private void drawComplicationBackground(Canvas canvas, Position position, boolean isPill, boolean ambientModeOff, ComplicationPosition complicationPosition) {
        Bitmap drawable;
        if (ambientModeOff) {
            if (isPill) {
                drawable = pillBackground;
            } else {
                drawable = circleBackground;
            }
        } else {
            if (isPill) {
                drawable = pillAmbientBackground;
            } else {
                drawable = circleAmbientBackground;
            }
        }

        float widthCenter = drawable.getWidth() * 0.50f;
        float heightCenter = drawable.getHeight() * 0.50f;
        // Offsets by half the bitmap size so that its centre lands on the scaled position: x 100,
        // scale 2 and width 40 give 180.
        float xCenter = getScaledSize(position.getX()) - widthCenter;
        float yCenter = getScaledSize(position.getY()) - heightCenter;

        drawBitmap(canvas, drawable, xCenter, yCenter, bgdPaint);
    }


    /**
     * Returns without drawing for a null bitmap. The canvas is translated by (tX, tY) and the
     * bitmap is drawn at the watch centre, so it lands at the sum of the two; save and restore
     * keep the translation from affecting later drawing.
     */
    private void drawBitmap(Canvas canvas, Bitmap source, float tX, float tY, Paint bitmapPaint) {
        if (source == null) {
            return;
        }

        canvas.save();
        canvas.translate(tX, tY);
        canvas.drawBitmap(source, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), bitmapPaint);
        canvas.restore();
    }

    /**
     * Multiplies a layout value by the WatchModel scale factor.
     */
    private float getScaledSize(float size) {
        return size * WatchModel.get().getScale();
    }

    /**
     * The four size getters read the normal, non-ambient bitmaps.
     */
    public float getPillBgWidth() {
        return pillBackground.getWidth();
    }

    public float getPillBgHeight() {
        return pillBackground.getHeight();
    }

    public float getCircleBgHeight() {
        return circleBackground.getHeight();
    }

    public float getCircleBgWidth() {
        return circleBackground.getWidth();
    }

    public Bitmap getCircleComplicationImage(boolean ambientModeOff) {
        return ambientModeOff ? circleBackground : circleAmbientBackground;
    }

    public Bitmap getPillComplicationImage(boolean ambientModeOff) {
        return ambientModeOff ? pillBackground : pillAmbientBackground;
    }

    /**
     * Recycles the normal and ambient pill and circle bitmaps, then clears the instance so that
     * later calls to get() load new bitmaps instead of returning recycled ones.
     */
    public void onDestroy() {
        BitmapUtil.recycleBitmaps(pillBackground, pillAmbientBackground, circleBackground, circleAmbientBackground);
        instance = null;
    }


}
