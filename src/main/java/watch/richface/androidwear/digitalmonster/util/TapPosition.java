/*
 * Ties a touch rectangle on the watch face to a position id, so a tap at (x, y) can be matched
 * against each registered area and its id read.
 */
package watch.richface.androidwear.digitalmonster.util;

import android.graphics.RectF;

public class TapPosition {

    public RectF tapRect;
    public int positionId;

    /**
     * Side ids 1 to 4; corner ids reuse them as offsets from START_INDEX.
     */
    public final static int TOP = 1;
    public final static int RIGHT = 2;
    public final static int BOTTOM = 3;
    public final static int LEFT = 4;

    private final static int START_INDEX = 2000;
    /**
     * Resulting values: CENTER 2000, TOP_RIGHT 2001, TOP_LEFT 2002, BOTTOM_RIGHT 2003, BOTTOM_LEFT
     * 2004, then VOLUME_DOWN 2005 up to ALARM 2012, all distinct and clear of the side ids.
     */
    public static final int CENTER = START_INDEX;
    public static final int TOP_RIGHT = START_INDEX + TOP;
    public static final int BOTTOM_RIGHT = START_INDEX + BOTTOM;
    public static final int BOTTOM_LEFT = START_INDEX + LEFT;
    public static final int TOP_LEFT = START_INDEX + RIGHT;
    public static final int VOLUME_DOWN = BOTTOM_LEFT + 1;
    public static final int VOLUME_UP = BOTTOM_LEFT + 2;
    public static final int LOCKER = BOTTOM_LEFT + 3;
    public static final int PLAYER_PREV = BOTTOM_LEFT + 4;
    public static final int PLAYER_FF = BOTTOM_LEFT + 5;
    public static final int BACK = BOTTOM_LEFT + 6;
    public static final int WEATHER = BOTTOM_LEFT + 7;
    public static final int ALARM = BOTTOM_LEFT + 8;

    public TapPosition(RectF rect, int position) {
        this.tapRect = rect;
        this.positionId = position;
    }

    /**
     * RectF.contains counts the left and top edges as inside but the right and bottom edges as
     * outside, and an empty rectangle never matches.
     */
    public boolean isTouched(float x, float y) {
        return tapRect.contains(x, y);
    }
}
