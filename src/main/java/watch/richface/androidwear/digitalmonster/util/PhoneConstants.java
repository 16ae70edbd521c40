/*
 * Phone-side singleton of setting defaults built on CommonConstants. loadValues registers
 * KEY_ENABLE_NOTIFICATION with a default of true through putKeyValue, and setConfigValue does
 * nothing here. getInstance creates the single instance with an empty ArrayMap on its first call
 * and returns the same object afterwards.
 */
package watch.richface.androidwear.digitalmonster.util;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.settings.constants.CommonConstants;

public final class PhoneConstants extends CommonConstants {

    public static final String FIRST_USE = "FIRST_USE";
    public static final String SHOW_NEW_WATCHFACE = "SHOW_NEW_WATCHFACE";
    public static final String UPDATE_BATTERY_NOW = "UPDATE_BATTERY_NOW";

    public static final String KEY_ENABLE_NOTIFICATION = "ENABLE_NOTIFICATION";
    private static PhoneConstants instance;

    protected PhoneConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    @Override
    protected void loadValues() {
        putKeyValue(KEY_ENABLE_NOTIFICATION, true);
    }

    @Override
    public void setConfigValue(Context context, String key) {

    }

    public static PhoneConstants getInstance() {

        if (instance == null) {
            instance = new PhoneConstants(new ArrayMap<>());
        }

        return instance;
    }
}
