package watch.richface.shared.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.CommonConstants;

/**
 * Reads and writes the settings in the default SharedPreferences, the file that
 * BaseSettingsWearableActivity listens to, so every change made here is forwarded.
 */
public class PreferencesUtil {
    private static final String TAG = "PreferencesUtil";

    public static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Each getter must match the type the key was stored with. SharedPreferences throws
     * ClassCastException otherwise, as when an int key is read as long.
     */
    public static String getPrefs(Context context, String key, String defaultValue) {
        return getSharedPreferences(context).getString(key, defaultValue);
    }

    public static boolean getPrefs(Context context, String key, boolean defaultValue) {
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static int getPrefs(Context context, String key, int defaultValue) {
        return getSharedPreferences(context).getInt(key, defaultValue);
    }

    public static float getPrefs(Context context, String key, float defaultValue) {
        return getSharedPreferences(context).getFloat(key, defaultValue);
    }

    public static long getPrefs(Context context, String key, long defaultValue) {
        return getSharedPreferences(context).getLong(key, defaultValue);
    }

    /**
     * Stores the value by its runtime type. There is deliberately no String overload: values
     * taken from a DataMap are generic and would bind to it whatever their real type is.
     * A null value removes the key.
     */
    @SuppressWarnings("unchecked")
    public static void savePrefs(Context context, String key, Object value) {
        // One editor, applied only when a value was put or removed. An unsupported type writes
        // nothing.
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            // SharedPreferences has no double, so the value narrows to float: 123456789.0 is
            // stored as 123456792 and must be read back with the float getter.
            editor.putFloat(key, ((Double) value).floatValue());
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else if (value instanceof ArrayList) {
            // A string set arrives from a DataMap as a list. Turning it back into a set drops
            // duplicates and order.
            editor.putStringSet(key, new HashSet<>((ArrayList<String>) value));
        } else {
            Log.w(TAG, "savePrefs: unsupported type " + value.getClass() + " for key " + key);
            return;
        }
        // apply writes to disk in the background, but the in-memory value is visible at once.
        editor.apply();
    }

    /**
     * The settings stored as JSON under KEY_CONFIG_DATA, or null when nothing is stored there.
     */
    public static ConfigData getConfigData(Context context) {
        String json = getSharedPreferences(context).getString(CommonConstants.KEY_CONFIG_DATA, null);
        if (json == null) {
            return null;
        }
        // Malformed JSON throws from Gson rather than giving null.
        return new Gson().fromJson(json, ConfigData.class);
    }
}
