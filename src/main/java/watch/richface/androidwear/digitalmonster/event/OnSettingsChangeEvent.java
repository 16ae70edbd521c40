/*
 * Event that logs and then carries the list of changed setting keys.
 */
package watch.richface.androidwear.digitalmonster.event;

import android.util.Log;

import java.util.List;

public class OnSettingsChangeEvent {

    private List<String> keys;

    public OnSettingsChangeEvent(List<String> keys) {
        Log.d("OnSettingsChangeEvent", "OnSettingsChangeEvent() called with: keys = [" + keys + "]");

        // The caller's list is stored as given, not copied, so getKeys returns that same
        // reference.
        this.keys = keys;
    }

    public List<String> getKeys() {
        return keys;
    }
}
