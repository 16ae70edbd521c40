/*
 * An empty class with no fields or methods; instances carry only their type.
 */
package watch.richface.shared.event;

public class OnWeatherChangeEvent {
}
