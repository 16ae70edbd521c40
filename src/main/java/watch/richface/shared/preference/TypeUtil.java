/*
 * Copies one preference value into a Wearable DataMap under the same key, picking the put method
 * by the value's runtime type; Sender.sendData calls it with the key and value it has just stored
 * through PreferencesUtil.savePrefs.
 */
package watch.richface.shared.preference;

import android.util.Log;

import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;
import java.util.Set;

/**
 * Puts a SharedPreferences value into a DataMap by its runtime type.
 */
public class TypeUtil {
    private static final String TAG = "TypeUtil";

    /**
     * A null value (a removed preference) leaves the key out of the map.
     */
    @SuppressWarnings("unchecked")
    public static void saveObject(DataMap dataMap, String key, Object value) {
        if (value == null) {
            dataMap.remove(key);
        } else if (value instanceof Boolean) {
            dataMap.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            dataMap.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            dataMap.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            dataMap.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            // A Double stays a double here, while savePrefs narrows it to a float, so the sent and
            // the locally stored types differ for such a key.
            dataMap.putDouble(key, (Double) value);
        } else if (value instanceof String) {
            dataMap.putString(key, (String) value);
        } else if (value instanceof Set) {
            // DataMap has no string-set put, so the set goes out as a string list in the set's
            // iteration order.
            dataMap.putStringArrayList(key, new ArrayList<>((Set<String>) value));
        } else {
            // Any other type is only logged, so the key is left out of the map rather than the
            // call failing.
            Log.w(TAG, "saveObject: unsupported type " + value.getClass() + " for key " + key);
        }
    }
}
