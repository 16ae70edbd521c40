/*
 * Defines preference keys and defaults for the weather settings and copies stored values into
 * ConfigData, in the same way as the watch settings. loadValues registers defaults for provider,
 * update interval, unit, location type and last update time through putKeyValue. setConfigValue
 * reads one key through PreferencesUtil.getPrefs with the registered default as fallback and
 * stores the raw string in ConfigData. The singleton from getInstance also backs the getters that
 * map stored names to WeatherProviders, WeatherLocation, WeatherUnit and WeatherUpdateTime.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.settings.enums.WeatherProviders;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.settings.enums.WeatherUpdateTime;

public class WeatherConstants extends CommonConstants {

    public static final String KEY_WEATHER_PROVIDER = "WEATHER_PROVIDER";
    public static final String KEY_WEATHER_UPDATE_TIME = "WEATHER_UPDATE_TIME";
    /**
     * LATITUDE, LONGITUDE, WEATHER_DATA and SELECTED_CITY get no default in loadValues and no case
     * in setConfigValue, so this class only supplies their names.
     */
    public static final String KEY_LATITUDE = "LATITUDE";
    public static final String KEY_LONGITUDE = "LONGITUDE";
    public static final String KEY_WEATHER_DATA = "WEATHER_DATA";
    public static final String KEY_WEATHER_LOCATION = "WEATHER_LOCATION";
    public static final String KEY_WEATHER_UNIT = "WEATHER_UNIT";
    /**
     * Its default is the long -1L, so any reader of that default must cast with long;
     * setConfigValue has no case for this key.
     */
    public static final String KEY_LAST_WEATHER_UPDATE_TIME = "LAST_WEATHER_UPDATE_TIME";
    public static final String KEY_SELECTED_CITY = "SELECTED_CITY";

    /**
     * Defaults are enum toString names, which the getters at the end convert back with each enum's
     * lookup method.
     */
    public static final String DEFAULT_WEATHER_PROVIDER = WeatherProviders.OPEN_WEATHER_MAP.toString();
    public static final String DEFAULT_WEATHER_LOCATION = WeatherLocation.AUTOMATIC.toString();
    public static final String DEFAULT_VALUE_WEATHER_UPDATE_TIME = WeatherUpdateTime.HOUR_1.toString();
    public static final String DEFAULT_VALUE_WEATHER_UNIT = WeatherUnit.FAHRENHEIT.toString();
    private static WeatherConstants instance = null;

    protected WeatherConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    @Override
    protected void loadValues() {
        putKeyValue(KEY_WEATHER_PROVIDER, DEFAULT_WEATHER_PROVIDER);
        putKeyValue(KEY_WEATHER_UPDATE_TIME, DEFAULT_VALUE_WEATHER_UPDATE_TIME);
        putKeyValue(KEY_WEATHER_UNIT, DEFAULT_VALUE_WEATHER_UNIT);
        putKeyValue(KEY_WEATHER_LOCATION, DEFAULT_WEATHER_LOCATION);
        putKeyValue(KEY_LAST_WEATHER_UPDATE_TIME, -1L);
    }

    @Override
    public void setConfigValue(Context context, String keyConfig) {
        // Only the four string settings have cases. A null key throws NullPointerException from
        // the String switch, and any other key, including KEY_LAST_WEATHER_UPDATE_TIME, changes
        // nothing.
        switch (keyConfig) {

            case KEY_WEATHER_PROVIDER:
                ConfigData.get().weatherProvider =
                        PreferencesUtil.getPrefs(context, keyConfig, (String) getInstance().getDefaultValue(keyConfig));
                break;

            case KEY_WEATHER_UPDATE_TIME:
                ConfigData.get().weatherUpdateTime =
                        PreferencesUtil.getPrefs(context, keyConfig, (String) getInstance().getDefaultValue(keyConfig));
                break;

            case KEY_WEATHER_UNIT:
                ConfigData.get().weatherUnit =
                        PreferencesUtil.getPrefs(context, keyConfig, (String) getInstance().getDefaultValue(keyConfig));
                break;

            case KEY_WEATHER_LOCATION:
                ConfigData.get().weatherLocationType =
                        PreferencesUtil.getPrefs(context, keyConfig, (String) getInstance().getDefaultValue(keyConfig));
                break;

        }
    }

    /**
     * Lazily creates one instance with an empty ArrayMap and reuses it afterwards; it is a
     * separate object from the WatchConstants instance, so each class keeps its own defaults.
     */
    public static WeatherConstants getInstance() {
        if (instance == null) {
            instance = new WeatherConstants(new ArrayMap<String, Object>());
        }
        return instance;
    }

    /**
     * Reads preferences directly rather than ConfigData.weatherProvider, so the result follows the
     * stored value without waiting for setConfigValue.
     */
    public WeatherProviders getProvider(Context context) {
        return WeatherProviders.getProviderByName(PreferencesUtil.getPrefs(context, KEY_WEATHER_PROVIDER, (String) getInstance().getDefaultValue(KEY_WEATHER_PROVIDER)));
    }

    /**
     * Static, while the other getters are instance methods; all of them take their defaults from
     * the singleton.
     */
    public static WeatherLocation getLocationType(Context context) {
        return WeatherLocation.getLocationByName(PreferencesUtil.getPrefs(context, KEY_WEATHER_LOCATION, (String) getInstance().getDefaultValue(KEY_WEATHER_LOCATION)));
    }

    public WeatherUnit getUnit(Context context) {
        return WeatherUnit.getUnitByName(PreferencesUtil.getPrefs(context, KEY_WEATHER_UNIT, (String) getInstance().getDefaultValue(KEY_WEATHER_UNIT)));
    }

    public WeatherUpdateTime getUpdateTime(Context context) {
        return WeatherUpdateTime.getTimeByName(PreferencesUtil.getPrefs(context, KEY_WEATHER_UPDATE_TIME, (String) getInstance().getDefaultValue(KEY_WEATHER_UPDATE_TIME)));
    }
}
