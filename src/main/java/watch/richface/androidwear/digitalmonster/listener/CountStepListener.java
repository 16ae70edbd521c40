/*
 * Receives each raw step counter reading from StepCounterManager.
 */
package watch.richface.androidwear.digitalmonster.listener;

public interface CountStepListener {
    void setStepsValue(float value);
}
