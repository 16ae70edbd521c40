/*
 * Defines the preference key strings and default values for the watch-face settings, registers
 * those defaults, and copies stored settings into the shared ConfigData object. loadValues hands
 * each key and its default to putKeyValue. setConfigValue later reads one key through
 * PreferencesUtil.getPrefs, falls back to the default from getDefaultValue, and writes the result
 * into the matching ConfigData field. A single lazily created instance, reached through
 * getInstance, supplies those defaults to every reader. That includes the getters at the end,
 * which turn stored enum names back into ScreenTime, BgHoverTypes and HeartRateUpdateTime values.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.BgHoverTypes;
import watch.richface.shared.settings.enums.HeartRateUpdateTime;
import watch.richface.shared.settings.enums.ScreenTime;

/**
 * Store all keys and values for Watch App
 */
public class WatchConstants extends CommonConstants {

    /* SharedPreferences key and value constants for setting property of the Watch App */
    public static final String DEFAULT_SCREEN_TIME = ScreenTime.DEFAULT.toString();

    /**
     * Each key's string value, not its constant name, is what gets passed to
     * PreferencesUtil.getPrefs, so changing a string means settings stored under the old text are
     * no longer looked up.
     */
    public static final String KEY_FULL_AMBIENT = "FULL_AMBIENT";
    public static final String KEY_COLOR_ON_TAP = "COLOR_ON_TAP";
    public static final String KEY_24_DIGITAL_CLOCK = "24_DIGITAL_CLOCK";
    public static final String KEY_SECONDS_SMOOTH = "SECONDS_SMOOTH";
    public static final String KEY_LEADING_ZERO = "LEADING_ZERO";
    public static final String KEY_USE_ANIMATION = "USE_ANIMATION";
    public static final String KEY_SHOW_TAP_INDICATOR = "SHOW_TAP_INDICATOR";
    public static final String KEY_TRANSLUCENT_CARD = "TRANSLUCENT_CARD";
    public static final String KEY_SMALL_CARDS = "SMALL_CARDS";
    public static final String KEY_SCREEN_TIME = "SCREEN_TIME";
    /**
     * The stored key text is BG_HOVER_NUMBER even though the constant is named KEY_BG_HOVER_TYPE,
     * so code should always go through the constant rather than retype either name.
     */
    public static final String KEY_BG_HOVER_TYPE = "BG_HOVER_NUMBER";
    public static final String KEY_PHONE_BATTERY_LEVEL = "KEY_PHONE_BATTERY_LEVEL";
    public static final String KEY_SHOW_HANDS = "KEY_SHOW_HANDS";
    public static final String KEY_HEART_RATE_START = "HEART_RATE_START";
    public static final String KEY_HEART_RATE_UPDATE_TIME = "HEART_RATE_UPDATE_TIME";
    public static final String KEY_HEART_RATE_AUTO = "HEART_RATE_AUTO";
    public static final String KEY_VIBRATE_HOUR = "VIBRATE_HOUR";
    public static final String KEY_BEEP_SOUND = "BEEP_SOUND";

    /**
     * These keys get no default in loadValues and no case in setConfigValue, so this class only
     * supplies their names.
     */
    public static final String FIRST_USE = "FIRST_USE";
    public static final String BG_COLOR_TYPE = "BG_COLOR_TYPE";
    public static final String VIEW_COLOR_TYPE = "VIEW_COLOR_TYPE";
    public static final String TEXT_COLOR_TYPE = "TEXT_COLOR_TYPE";

    /**
     * Like the keys above, these have no registered default and no setConfigValue case here.
     */
    public static final String KEY_AMBIENT = "KEY_AMBIENT";
    public static final String KEY_INTERACTIVE = "KEY_INTERACTIVE";
    public static final String KEY_RESET_WATER = "RESET_WATER";
    public static final String KEY_RESET_COFFEE = "RESET_COFFEE";
    public static final String INVALIDATE_ONLY_WEAR = "INVALIDATE_ONLY_WEAR";
    public static final String UPDATE_COMPONENTS = "UPDATE_COMPONENTS";


    /* Wearable capabilities */
    public static final String FIND_MY_PHONE_CAPABILITY = "find_my_phone";
    public static final String FIND_MY_WEAR_CAPABILITY = "find_my_wear";

    /* Font asset paths */
    public static final String PRIMARY_FONT = "fonts/play.ttf";
    public static final String SECONDARY_FONT = "fonts/led.ttf";

    /*Default values*/
    public static final boolean DEFAULT_LEADING_ZERO = true;
    /**
     * Default types must match the casts in setConfigValue: booleans for the toggles, Strings
     * holding enum names for the choices, and an int for the phone battery level.
     */
    public static final boolean DEFAULT_VALUE_SMALL_CARDS = false;
    public static final boolean DEFAULT_VALUE_SECONDS_SMOOTH = false;
    public static final boolean DEFAULT_VALUE_FULL_AMBIENT = true;
    public static final boolean DEFAULT_VALUE_COLOR_ON_TAP = true;
    public static final boolean DEFAULT_VALUE_USE_ANIMATION = true;
    public static final boolean DEFAULT_VALUE_SHOW_TAP_INDICATOR = true;
    public static final boolean DEFAULT_VALUE_TRANSLUCENT_CARD = false;
    public static final boolean DEFAULT_VALUE_BEEP_SOUND = true;

    public static final boolean DEFAULT_VALUE_VIBRATE_HOUR = true;
    public static final boolean DEFAULT_SHOW_HANDS = true;
    /**
     * Kept as the enum's toString text; setConfigValue and getHoverType read it back as a String,
     * and only BgHoverTypes.getNumbersByName turns it into the enum.
     */
    private static final String DEFAULT_VALUE_BG_HOVER_NUMBER = BgHoverTypes.BG_ARAB_NUMBER.toString();
    /**
     * An int, so setConfigValue casts its default with (int); registering a Long or String here
     * instead would make that cast throw ClassCastException.
     */
    private static final int DEFAULT_KEY_PHONE_BATTERY_LEVEL = 0;
    public static final boolean DEFAULT_VALUE_24_DIGITAL_CLOCK = false;
    public static final boolean DEFAULT_VALUE_HEART_RATE_START = false;
    public static final String DEFAULT_VALUE_HEART_RATE_UPDATE_TIME = HeartRateUpdateTime.MIN_5.toString();
    public static final boolean DEFAULT_HEART_RATE_AUTO = true;
    /**
     * Starts null and is filled by the first getInstance call; every later call returns the same
     * object.
     */
    private static WatchConstants instance = null;

    /**
     * Protected, so outside the package and its subclasses the instance comes from getInstance;
     * the supplied map is passed straight to the superclass.
     */
    protected WatchConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    /**
     * Registers one default per setting through putKeyValue; every key read in setConfigValue
     * appears here, and KEY_HEART_RATE_START is registered without a matching case there.
     */
    @Override
    protected void loadValues() {
        putKeyValue(KEY_FULL_AMBIENT, DEFAULT_VALUE_FULL_AMBIENT);
        putKeyValue(KEY_COLOR_ON_TAP, DEFAULT_VALUE_COLOR_ON_TAP);
        putKeyValue(KEY_24_DIGITAL_CLOCK, DEFAULT_VALUE_24_DIGITAL_CLOCK);
        putKeyValue(KEY_SECONDS_SMOOTH, DEFAULT_VALUE_SECONDS_SMOOTH);
        putKeyValue(KEY_LEADING_ZERO, DEFAULT_LEADING_ZERO);
        putKeyValue(KEY_USE_ANIMATION, DEFAULT_VALUE_USE_ANIMATION);
        putKeyValue(KEY_SHOW_TAP_INDICATOR, DEFAULT_VALUE_SHOW_TAP_INDICATOR);
        putKeyValue(KEY_TRANSLUCENT_CARD, DEFAULT_VALUE_TRANSLUCENT_CARD);
        putKeyValue(KEY_SMALL_CARDS, DEFAULT_VALUE_SMALL_CARDS);
        putKeyValue(KEY_SCREEN_TIME, DEFAULT_SCREEN_TIME);
        putKeyValue(KEY_BG_HOVER_TYPE, DEFAULT_VALUE_BG_HOVER_NUMBER);
        putKeyValue(KEY_PHONE_BATTERY_LEVEL, DEFAULT_KEY_PHONE_BATTERY_LEVEL);
        putKeyValue(KEY_SHOW_HANDS, DEFAULT_SHOW_HANDS);
        // This literal must stay identical to the "BUY_PREMIUM" case in setConfigValue, since no
        // constant ties the two together.
        putKeyValue("BUY_PREMIUM", false);
        putKeyValue(KEY_HEART_RATE_START, DEFAULT_VALUE_HEART_RATE_START);
        putKeyValue(KEY_VIBRATE_HOUR, DEFAULT_VALUE_VIBRATE_HOUR);
        putKeyValue(KEY_HEART_RATE_UPDATE_TIME, DEFAULT_VALUE_HEART_RATE_UPDATE_TIME);
        putKeyValue(KEY_HEART_RATE_AUTO, DEFAULT_HEART_RATE_AUTO);
        putKeyValue(KEY_BEEP_SOUND, DEFAULT_VALUE_BEEP_SOUND);
    }

    /**
     * Reads the stored preference for the given key and writes it to the matching {@link ConfigData} field.
     *
     * @param context   :
     * @param keyConfig : key "key" of a setting as String whose value should be set to {@link ConfigData}
     */
    @Override
    public void setConfigValue(Context context, String keyConfig) {
        // A null key throws NullPointerException from the String switch, and a key with no case,
        // such as KEY_HEART_RATE_START, leaves ConfigData untouched. Each cast assumes
        // getDefaultValue returns the type loadValues registered for that key: a mismatched type
        // throws ClassCastException, and a null default fails unboxing in the boolean and int
        // casts.
        switch (keyConfig) {

            case KEY_24_DIGITAL_CLOCK:
                ConfigData.get().use24hFormat =
                        PreferencesUtil.getPrefs(context, keyConfig, (boolean) getInstance().getDefaultValue(keyConfig));
                break;

            case KEY_LEADING_ZERO:
                ConfigData.get().leadingZero =
                        PreferencesUtil.getPrefs(context, keyConfig, (boolean) getInstance().getDefaultValue(keyConfig));
                break;

            case KEY_FULL_AMBIENT:
                ConfigData.get().fullAmbient =
                        PreferencesUtil.getPrefs(context, keyConfig, (boolean) getInstance().getDefaultValue(keyConfig));
                break;

            case KEY_SECONDS_SMOOTH:
                ConfigData.get().smoothSeconds =
                        PreferencesUtil.getPrefs(context, keyConfig, (boolean) getInstance().getDefaultValue(keyConfig));
                break;

            case KEY_USE_ANIMATION:
                ConfigData.get().useAnimation =
                        PreferencesUtil.getPrefs(context, keyConfig, (boolean) getInstance().getDefaultValue(keyConfig));
                break;

            case KEY_COLOR_ON_TAP:
                ConfigData.get().colorOnTap =
                        PreferencesUtil.getPrefs(context, keyConfig, (boolean) getInstance().getDefaultValue(keyConfig));
                break;

            case KEY_TRANSLUCENT_CARD:
                ConfigData.get().translucentCard =
                        PreferencesUtil.getPrefs(context, keyConfig, (boolean) getInstance().getDefaultValue(keyConfig));
                break;

            case KEY_SMALL_CARDS:
                ConfigData.get().smallCard =
                        PreferencesUtil.getPrefs(context, keyConfig, (boolean) getInstance().getDefaultValue(keyConfig));
                break;

            case KEY_PHONE_BATTERY_LEVEL:
                // Read with an int fallback; with nothing stored, the value written is the default
                // 0 from DEFAULT_KEY_PHONE_BATTERY_LEVEL.
                ConfigData.get().phoneBatteryLevel =
                        PreferencesUtil.getPrefs(context, keyConfig, (int) getInstance().getDefaultValue(keyConfig));
                break;

            case KEY_SHOW_TAP_INDICATOR:
                ConfigData.get().showTapIndicator =
                        PreferencesUtil.getPrefs(context, keyConfig, (boolean) getInstance().getDefaultValue(keyConfig));
                break;

            case KEY_BG_HOVER_TYPE:
                // Only the enum name is kept in ConfigData; getHoverType is what converts such a
                // name into a BgHoverTypes value.
                ConfigData.get().bgHoverEnumName =
                        PreferencesUtil.getPrefs(context, keyConfig, (String) getInstance().getDefaultValue(keyConfig));
                break;

            case KEY_SCREEN_TIME:
                // Unlike the other cases, the stored name is first turned into a ScreenTime and
                // only its getTime result is written, so ConfigData.screenTime holds a time, not a
                // name. With nothing stored, the name looked up is ScreenTime.DEFAULT.toString().
                ScreenTime screenTime =
                        ScreenTime.getScreenTimeByName(PreferencesUtil.getPrefs(context, keyConfig, (String) getInstance().getDefaultValue(keyConfig)));
                ConfigData.get().screenTime = screenTime.getTime();
                break;

            case KEY_SHOW_HANDS:
                ConfigData.get().showHands =
                        PreferencesUtil.getPrefs(context, keyConfig, (boolean) getInstance().getDefaultValue(keyConfig));
                break;

            case KEY_VIBRATE_HOUR:
                ConfigData.get().hourVibrate =
                        PreferencesUtil.getPrefs(context, keyConfig, (boolean) getInstance().getDefaultValue(keyConfig));
                break;

            case "BUY_PREMIUM":
                ConfigData.get().usePremium =
                        PreferencesUtil.getPrefs(context, keyConfig, (boolean) getInstance().getDefaultValue(keyConfig));
                break;

            case KEY_HEART_RATE_UPDATE_TIME:
                // Kept as the raw name string; getHeartRateUpdateTime is what turns it into a
                // HeartRateUpdateTime.
                ConfigData.get().heartRateUpdateTime =
                        PreferencesUtil.getPrefs(context, keyConfig, (String) getInstance().getDefaultValue(keyConfig));
                break;

            case KEY_HEART_RATE_AUTO:
                ConfigData.get().readAutoHeartRate =
                        PreferencesUtil.getPrefs(context, keyConfig, (boolean) getInstance().getDefaultValue(keyConfig));
                break;

            case KEY_BEEP_SOUND:
                ConfigData.get().beepSound =
                        PreferencesUtil.getPrefs(context, keyConfig, (boolean) getInstance().getDefaultValue(keyConfig));
                break;
        }
    }

    /**
     * Creates the instance on the first call with a new empty ArrayMap and returns that same
     * object on every later call.
     */
    public static WatchConstants getInstance() {
        if (instance == null) {
            instance = new WatchConstants(new ArrayMap<String, Object>());
        }
        return instance;
    }

    /**
     * Reads preferences directly instead of ConfigData, so the result follows the stored value
     * even if setConfigValue has not yet run for KEY_SCREEN_TIME; the default comes from the
     * singleton, not from this object.
     */
    public ScreenTime getScreenTime(Context context) {
        return ScreenTime.getScreenTimeByName(PreferencesUtil.getPrefs(context, KEY_SCREEN_TIME, (String) getInstance().getDefaultValue(KEY_SCREEN_TIME)));
    }

    /**
     * The key is a parameter, so the String cast on its default holds only for keys whose default
     * is a String, such as KEY_BG_HOVER_TYPE.
     */
    public BgHoverTypes getHoverType(Context context, String key) {
        return BgHoverTypes.getNumbersByName(PreferencesUtil.getPrefs(context, key, (String) getInstance().getDefaultValue(key)));
    }

    /**
     * Static, unlike the two getters above, yet all three take their defaults from getInstance.
     */
    public static HeartRateUpdateTime getHeartRateUpdateTime(Context context) {
        return HeartRateUpdateTime.getTimeByName(PreferencesUtil.getPrefs(context, KEY_HEART_RATE_UPDATE_TIME, (String) getInstance().getDefaultValue(KEY_HEART_RATE_UPDATE_TIME)));
    }
}
