/*
 * Four slide directions, each named by its start and end side.
 */
package watch.richface.androidwear.digitalmonster.animation;

public enum AnimationPrevType {
    FROM_RIGHT_TO_LEFT,
    FROM_LEFT_TO_RIGHT,
    FROM_TOP_TO_BOTTOM,
    FROM_BOTTOM_TO_TOP
}
