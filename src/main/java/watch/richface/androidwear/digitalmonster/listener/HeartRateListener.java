/*
 * Receives each accepted positive heart rate reading from HeartRateManager.
 */
package watch.richface.androidwear.digitalmonster.listener;

public interface HeartRateListener {
    void setHearRateValue(float value);
}
