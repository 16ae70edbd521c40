/*
 * Empty event posted on EventBus after a city row is tapped.
 */
package watch.richface.androidwear.digitalmonster.adapter;

public class OnLocationSelected {
    public OnLocationSelected() {
    }
}
