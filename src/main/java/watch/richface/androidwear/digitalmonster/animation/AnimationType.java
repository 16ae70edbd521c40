/*
 * Kinds of animation; RichObjectAnimator passes its kind to each update listener.
 */
package watch.richface.androidwear.digitalmonster.animation;

public enum AnimationType {
    RESIZE,
    FADE,
    SLIDE_VERTICAL,
    SLIDE_HORIZONTAL,
    SLIDE_BOTH_VERTICAL_AND_HORIZONTAL,
    ROTATION
}
