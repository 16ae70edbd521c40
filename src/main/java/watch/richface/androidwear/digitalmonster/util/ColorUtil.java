/*
 * Builds ColorFilters for images in two ways. One paints a flat colour through SRC_IN. The other
 * builds a single ColorMatrix from clamped brightness, saturation and hue steps, which adjustColor
 * chains by post-concatenation.
 */
package watch.richface.androidwear.digitalmonster.util;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Colour filters for tinting the face's images.
 */
public class ColorUtil {

    /**
     * Paints every visible pixel in the one colour, keeping its alpha.
     */
    public static ColorFilter getSimpleColorFilter(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Shifts hue (degrees, -180..180), saturation and brightness (-100..100); 0, 0, 0 leaves the
     * colours as they are.
     */
    public static ColorFilter adjustColor(int hue, int saturation, int brightness) {
        // Starts as the identity matrix, which is why 0, 0, 0 changes nothing.
        ColorMatrix colorMatrix = new ColorMatrix();
        // postConcat applies each new matrix after the ones already held, so pixels are
        // brightened, then saturated, then hue-rotated. Swapping the order changes the result.
        adjustBrightness(colorMatrix, brightness);
        adjustSaturation(colorMatrix, saturation);
        adjustHue(colorMatrix, hue);
        return new ColorMatrixColorFilter(colorMatrix);
    }

    private static void adjustBrightness(ColorMatrix colorMatrix, int brightness) {
        // An offset is added to R, G and B alike, for example brightness 50 adds 127.5, and -100
        // adds -255, which turns every channel black.
        float offset = clamp(brightness, 100) * 255f / 100f;
        colorMatrix.postConcat(new ColorMatrix(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0}));
    }

    private static void adjustSaturation(ColorMatrix colorMatrix, int saturation) {
        ColorMatrix saturationMatrix = new ColorMatrix();
        // -100 gives a factor of 0 (grey), 0 gives 1 (unchanged) and 100 gives 2 (doubled
        // saturation).
        saturationMatrix.setSaturation(1f + clamp(saturation, 100) / 100f);
        colorMatrix.postConcat(saturationMatrix);
    }

    /**
     * Rotation of the colours about the grey axis, with the luminance weights of Rec. 601.
     */
    private static void adjustHue(ColorMatrix colorMatrix, int hue) {
        // For example, hue 90 gives cos 0 and sin 1, so only the sin terms remain. Values beyond
        // ±180 are clamped first.
        float angle = (float) Math.toRadians(clamp(hue, 180));
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // The three weights sum to 1.0, so a grey pixel keeps its value under any rotation.
        float lumR = 0.213f;
        float lumG = 0.715f;
        float lumB = 0.072f;
        // The alpha row is left as identity, and there are no offsets, so transparency is kept.
        colorMatrix.postConcat(new ColorMatrix(new float[]{
                lumR + cos * (1 - lumR) + sin * (-lumR), lumG + cos * (-lumG) + sin * (-lumG), lumB + cos * (-lumB) + sin * (1 - lumB), 0, 0,
                lumR + cos * (-lumR) + sin * (0.143f), lumG + cos * (1 - lumG) + sin * (0.140f), lumB + cos * (-lumB) + sin * (-0.283f), 0, 0,
                lumR + cos * (-lumR) + sin * (-(1 - lumR)), lumG + cos * (-lumG) + sin * (lumG), lumB + cos * (1 - lumB) + sin * (lumB), 0, 0,
                0, 0, 0, 1, 0}));
    }

    private static float clamp(int value, int limit) {
        // Limits the value to -limit..limit, for example 250 with limit 180 gives 180, and -300
        // gives -180.
        return Math.max(-limit, Math.min(limit, value));
    }
}
