/*
 * Base for groups of settings that each keep a map from preference key to default value, plus
 * shared constants for paths, intent actions and text. A subclass constructor passes in a map, and
 * the base constructor stores it and at once calls the subclass's loadValues to fill it.
 * setConfigValue later copies one saved setting into configuration, and getDefaultValue answers
 * lookups against the map.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

abstract public class CommonConstants {

    /**
     * These prefixes are joined to the names below: ACTION_UPDATE_GOOGLE_FIT holds
     * ACTION_UPDATE_GOOGLE_FIT and INTERACTIVE holds EXTRA_INTERACTIVE.
     */
    protected static final String ACTION = "ACTION_";
    protected static final String EXTRA = "EXTRA_";

    /**
     * Holds a single space, not an empty string.
     */
    public static final String EMPTY = " ";
    public static final String DEGREE = "°";
    public static final String SETTINGS_DATA_PATH = "/digitalmonster_wear_settings_data";
    public static final String FIT_DATA_FROM_PHONE = "FIT_DATA_FROM_PHONE";
    public static final String PHONE_BATTERY_PATH = "/digitalmonster_wear_phone_battery_data";
    public static final String WEATHER_DATA_PATH = "/digitalmonster_wear_weather_data";
    public static final String REQUEST_WEATHER_PATH = "/digitalmonster_wear_request_weather";
    public static final String GOOGLE_FIT_DATA_PATH = "/digitalmonster_wear_google_fit_data";
    public static final String REQUEST_GOOGLE_FIT_PATH = "/digitalmonster_wear_request_google_fit";
    public static final String START_WATCH_FACE_PATH = "/digitalmonster_wear_start_watchface";
    public static final String STOP_WATCH_FACE_PATH = "/digitalmonster_wear_stop_watchface";
    public static final String OPEN_SETTINGS_ON_PHONE_PATH = "/digitalmonster_wear_open_settings_on_phone";

    //Common intent actions
    public static final String ACTION_UPDATE_GOOGLE_FIT = ACTION + "UPDATE_GOOGLE_FIT";
    public static final String ACTION_UPDATE_WEATHER = ACTION + "UPDATE_WEATHER";

    public static final String COLON = ":";
    public static final String DASH = "-";
    public static final String ZERO = "0";
    public static final String PERCENTAGE = "%";
    public static final String WEAR_2 = "wear2";
    public static final String AM = "AM";
    public static final String PM = "PM";
    public static final String STARTED = "started";
    public static final String STOPPED = "stopped";
    public static final String INTERACTIVE = EXTRA + "INTERACTIVE";

    public static final String REGISTER_TOKEN = "token";

    public static final String PREMIUM_SKU = "premium_digitalmonster_sku";
    public static final String KEY_CONFIG_DATA = "KEY_CONFIG_DATA";
    public static final String KEY_BUY_PREMIUM = "BUY_PREMIUM";

    ArrayMap<String, Object> defaultValueMap = new ArrayMap<>();

    protected abstract void loadValues();

    protected CommonConstants(ArrayMap<String, Object> defaultValueMap) {
        // This replaces the map from the field initializer, so defaults land in the caller's map.
        // loadValues runs here, before any subclass constructor body, so an override should rely
        // only on static values.
        this.defaultValueMap = defaultValueMap;
        loadValues();
    }

    protected void putKeyValue(String key, Object defaultValue) {
        defaultValueMap.put(key, defaultValue);
    }


    public abstract void setConfigValue(Context context, String key);

    /**
     * Returns null for an unknown key. The cast is unchecked, so a caller that casts the result to
     * the wrong type fails at its own cast.
     */
    public <T> T getDefaultValue(String key) {
        if (defaultValueMap.containsKey(key)) {
            return (T) defaultValueMap.get(key);
        }
        return null;
    }

    /**
     * Returns the live map, so changes made through it alter what getDefaultValue returns.
     */
    public ArrayMap<String, Object> getDefaultValueMap() {
        return defaultValueMap;
    }
}
