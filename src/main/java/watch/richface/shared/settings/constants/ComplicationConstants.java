/*
 * Holds the saved complication choice for each of four watch face positions (top, right, bottom
 * and left), keyed by the strings 0 to 3. The single instance, built only through getInstance,
 * loads a default complication type name for each position. setConfigValue copies one position's
 * saved name into the matching ConfigData field, passing that position's default along.
 * getComplicationType resolves a saved name to a ComplicationType. The class also declares intent
 * extra keys and prefixes used when choosing complications.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationType;

public class ComplicationConstants extends CommonConstants {
    // Extra key for the list of supported complication types.
    public static final String EXTRA_COMPLICATION_SUPPORTED_TYPES = EXTRA + "COMPLICATION_SUPPORTED_TYPES";
    // Extra key for the complication position id.
    public static final String EXTRA_COMPLICATION_POSITION_ID = EXTRA + "COMPLICATION_POSITION_ID";
    // Extra key for the shared preferences key of a complication position.
    public static final String EXTRA_COMPLICATION_POSITION_PREF = EXTRA + "COMPLICATION_POSITION_PREF";
    // Key prefix for the complication provider name.
    public static final String KEY_COMPLICATION_PROVIDER_NAME = EXTRA + "COMPLICATION_PROVIDER_NAME_";
    // Prefix for placeholder entries.
    public static final String PREFIX_PLACEHOLDER = "placeHolder_";

    // Saved values key in SharedPreferences corresponding to a complication id for each position.
    public static final String KEY_TOP_COMPLICATION = "0";
    public static final String KEY_RIGHT_COMPLICATION = "1";
    public static final String KEY_BOTTOM_COMPLICATION = "2";
    public static final String KEY_LEFT_COMPLICATION = "3";

    /**
     * Defaults are kept as the enum constants' string form, the same form that
     * getComplicationByName is given to turn a saved name back into a type.
     */
    public static final String KEY_DEFAULT_VALUE_TOP_COMPLICATION = ComplicationType.BUILT_IN_STEPS.toString();
    public static final String KEY_DEFAULT_VALUE_RIGHT_COMPLICATION = ComplicationType.PHONE_BATTERY.toString();
    public static final String KEY_DEFAULT_VALUE_BOTTOM_COMPLICATION = ComplicationType.STOPWATCH.toString();
    public static final String KEY_DEFAULT_VALUE_LEFT_COMPLICATION = ComplicationType.WATCH_BATTERY.toString();

    private static ComplicationConstants instance;

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private ComplicationConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    @Override
    protected void loadValues() {
        putKeyValue(KEY_TOP_COMPLICATION, KEY_DEFAULT_VALUE_TOP_COMPLICATION);
        putKeyValue(KEY_RIGHT_COMPLICATION, KEY_DEFAULT_VALUE_RIGHT_COMPLICATION);
        putKeyValue(KEY_BOTTOM_COMPLICATION, KEY_DEFAULT_VALUE_BOTTOM_COMPLICATION);
        putKeyValue(KEY_LEFT_COMPLICATION, KEY_DEFAULT_VALUE_LEFT_COMPLICATION);
    }


    @Override
    public void setConfigValue(Context context, String key) {
        ConfigData data = ConfigData.get();
        // Any key other than the four positions leaves ConfigData untouched. For example, key 1
        // reads the right position with the string form of PHONE_BATTERY as its default and stores
        // the result in rightComplication.
        switch (key) {
            case KEY_TOP_COMPLICATION:
                data.topComplication = PreferencesUtil.getPrefs(context, key, (String) getDefaultValue(key));
                break;
            case KEY_RIGHT_COMPLICATION:
                data.rightComplication = PreferencesUtil.getPrefs(context, key, (String) getDefaultValue(key));
                break;
            case KEY_BOTTOM_COMPLICATION:
                data.bottomComplication = PreferencesUtil.getPrefs(context, key, (String) getDefaultValue(key));
                break;
            case KEY_LEFT_COMPLICATION:
                data.leftComplication = PreferencesUtil.getPrefs(context, key, (String) getDefaultValue(key));
                break;
        }
    }

    /**
     * Returns the stored name string; getComplicationType builds on it to return the enum.
     */
    public String getComplicationTypeName(Context context, String key) {
        return PreferencesUtil.getPrefs(context, key, (String) getDefaultValue(key));
    }

    public ComplicationType getComplicationType(Context context, String key) {
        return ComplicationType.getComplicationByName(getComplicationTypeName(context, key));
    }

    /**
     * Built on first call. The constructor chain fills the empty map with the four position
     * defaults before the instance is returned.
     */
    public static ComplicationConstants getInstance() {
        if (instance == null) {
            instance = new ComplicationConstants(new ArrayMap<>());
        }
        return instance;
    }
}
