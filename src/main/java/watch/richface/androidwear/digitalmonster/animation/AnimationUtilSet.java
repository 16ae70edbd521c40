/*
 * Static helpers that put the given ObjectAnimators into a new AnimatorSet and start it, either
 * all at once or one after another. A factory also builds a target-less animator running 0 to 1
 * over 400 ms.
 */
package watch.richface.androidwear.digitalmonster.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;

public class AnimationUtilSet {

    public static void playTogether(ObjectAnimator... objectAnimators) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimators);
        animatorSet.start();
    }

    public static void playSequently(ObjectAnimator... objectAnimators) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(objectAnimators);
        animatorSet.start();
    }

    /**
     * Built through RichObjectAnimator with no target and no listener, so it only produces values
     * from 0 to 1 over 400 ms, accelerating.
     */
    public static ObjectAnimator dummyAnimmator() {
        RichObjectAnimator richObjectAnimator =
                new RichObjectAnimator(AnimationType.SLIDE_HORIZONTAL, null, null);
        richObjectAnimator.getObjectAnimator().setDuration(400);
        richObjectAnimator.getObjectAnimator().setFloatValues(0f, 1f);
        richObjectAnimator.getObjectAnimator().setInterpolator(new AccelerateInterpolator());
        return richObjectAnimator.getObjectAnimator();
    }
}
