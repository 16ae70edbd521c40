/*
 * Wraps one ObjectAnimator, registering itself as its update listener and forwarding each frame,
 * tagged with the AnimationType given at construction, to every listener added. The movement
 * methods load either plain start and end floats or named property holders into that same animator
 * and start it when asked, so each call replaces the values set before.
 */
package watch.richface.androidwear.digitalmonster.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class RichObjectAnimator implements ValueAnimator.AnimatorUpdateListener {

    private static final String TAG = RichObjectAnimator.class.getSimpleName();

    /**
     * Property names handed to PropertyValuesHolder; ObjectAnimator resolves each against the
     * target's setters.
     */
    public static String ALPHA = "alpha";
    public static String TRANSLATION_Y = "translateY";
    public static String TRANSLATION_X = "translateX";
    public static String ORIGIN_X = "originX";

    private ObjectAnimator objectAnimator;
    private AnimationType animationType = AnimationType.ROTATION;

    private List<AnimatorUpdateListener> listeners = new ArrayList<>();

    public RichObjectAnimator(AnimationType animationType, Object target, RichObjectAnimator.AnimatorUpdateListener listener) {
        this.animationType = animationType;
        this.objectAnimator = new ObjectAnimator();
        // Registered once here, so every frame of every later set of values reaches
        // onAnimationUpdate, which fans out to the listeners.
        this.objectAnimator.addUpdateListener(this);
        if (target != null) {
            objectAnimator.setTarget(target);
        }

        if (listener != null) {
            addListener(listener);
        }
    }

    public void addListener(AnimatorUpdateListener listener) {
        this.listeners.add(listener);
    }

    /**
     * fade, slideValueX and rotate behave the same way: each sets plain start and end floats on
     * the shared animator, which listeners can read on every frame.
     */
    public void fade(float startValue, float endValue, boolean startAnimation) {
        this.objectAnimator.setFloatValues(startValue, endValue);
        if (startAnimation) objectAnimator.start();
    }

    /**
     * Setting holders replaces earlier values; with one value each, both properties animate from
     * the target's current values to x and y together.
     */
    public void slideObjectXY(float x, float y, boolean startAnimation) {
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat(ORIGIN_X, x);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat(TRANSLATION_Y, y);
        objectAnimator.setValues(p1, p2);
        if (startAnimation) objectAnimator.start();
    }

    public void slideObjectX(float x, boolean startAnimation) {
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat(TRANSLATION_X, x);
        objectAnimator.setValues(p1);
        if (startAnimation) objectAnimator.start();
    }

    public void slideValueX(float startValue, float endValue, boolean startAnimation) {
        objectAnimator.setFloatValues(startValue, endValue);
        if (startAnimation) objectAnimator.start();
    }

    public void slideY(float y, boolean startAnimation) {
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat(TRANSLATION_Y, y);
        objectAnimator.setValues(p2);
        if (startAnimation) objectAnimator.start();
    }

    public void rotate(float r1, float r2, boolean startAnimation) {
        objectAnimator.setFloatValues(r1, r2);
        if (startAnimation) objectAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        for (AnimatorUpdateListener listener : listeners) {
            listener.onAnimationUpdate(animationType, animation);
        }
    }

    public Object getAnimatedValue() {
        return objectAnimator.getAnimatedValue();
    }

    public ObjectAnimator getObjectAnimator() {
        return objectAnimator;
    }

    public boolean isRunning() {
        return objectAnimator != null && objectAnimator.isRunning();
    }

    /**
     * Runs the animator backwards from its current position; with start false nothing happens.
     */
    public void reverse(boolean start) {
        if (start) {
            this.objectAnimator.reverse();
        }
    }

    public interface AnimatorUpdateListener {
        void onAnimationUpdate(AnimationType animationType, ValueAnimator animator);
    }
}
