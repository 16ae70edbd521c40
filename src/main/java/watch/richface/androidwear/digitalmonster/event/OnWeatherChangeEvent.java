/*
 * An empty event object whose type alone is the signal, since it holds no data.
 */
package watch.richface.androidwear.digitalmonster.event;

public class OnWeatherChangeEvent {

    public OnWeatherChangeEvent() {
    }
}
