/*
 * Builds a 100-wide square around (x, y), then scales every edge by radMultiplier. For example,
 * (200, 150, 2) gives left 300, top 200, right 500, bottom 400.
 */
package watch.richface.androidwear.digitalmonster.util;

import android.graphics.RectF;

public class RectBuilder {

    private static final float RADIUS = 50;
    public static RectF createRect(int x, int y, float radMultiplier) {
        return new RectF(
                (x - RADIUS) * radMultiplier,
                (y - RADIUS) * radMultiplier,
                (x + RADIUS) * radMultiplier,
                (y + RADIUS) * radMultiplier
        );
    }
}
