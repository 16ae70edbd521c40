package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;

/**
 * Holds the Google Fit settings keys: update frequency, distance unit, login state and goals. It
 * registers their defaults and copies stored values into ConfigData.
 */
public class GoogleFitConstants extends CommonConstants {

    // Key for Google update frequency of update saved on settings.
    public static final String KEY_GOOGLE_UPDATE_TIME = "GOOGLE_UPDATE_TIME";
    /**
     * This is the default for KEY_GOOGLE_UPDATE_TIME and is stored as the enum's name string.
     */
    public static final String DEFAULT_VALUE_GOOGLE_UPDATE_TIME = GoogleFitUpdateTime.MIN_30.toString();
    // Key for Google Fit data
    public static final String KEY_GOOGLE_FIT_DATA = "GOOGLE_FIT_DATA";

    // Key for distance unit saved on settings (if it's km or miles).
    public static final String KEY_DISTANCE_UNIT = "DISTANCE_UNIT";
    /**
     * The default distance unit is stored as the enum name and read back through
     * DistanceUnit.getUnitByName.
     */
    public static final String DEFAULT_VALUE_DISTANCE_UNIT = DistanceUnit.MILES.toString();

    //True if the user is logged in using google account on mobile
    public static final String KEY_GOOGLE_FIT_LOGIN_ON_PHONE = "KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE";

    // Intent extra naming the goal key to edit
    public static final String GOALS_PREF = "GOALS_PREF";
    // Key for goal steps saved on settings.
    public static final String KEY_GOALS_STEPS = "KEY_GOALS_STEPS";
    // Key for goal calories saved on settings.
    public static final String KEY_GOALS_CALORIES = "KEY_GOALS_CALORIES";

    // Key for goal distance saved on settings.
    public static final String KEY_GOALS_DISTANCE = "KEY_GOALS_DISTANCE";

    // Key for goal walking saved on settings.
    public static final String KEY_GOALS_WALKING = "KEY_GOALS_WALKING";

    // Key for goal running saved on settings.
    public static final String KEY_GOALS_RUNNING = "KEY_GOALS_RUNNING";

    // Key for goal biking saved on settings.
    public static final String KEY_GOALS_BIKING = "KEY_GOALS_BIKING";

    //The Google account that the user has logged in
    public static final String ACCOUNT_EMAIL = "ACCOUNT_EMAIL";

    // Default value for goal steps.
    public static final int DEFAULT_VALUE_GOALS_STEPS = 6000;

    // Default value for goal distance.
    public static final int DEFAULT_VALUE_GOALS_DISTANCE = 10;

    // Default value for goal calories.
    public static final int DEFAULT_VALUE_GOALS_CALORIES = 2000;

    //SHARED PREF FOR GOOGLE FIT EXERCISES

    // Default value for goal walking.
    public static final int DEFAULT_VALUE_GOALS_WALKING = 30;

    // Default value for goal running.
    public static final int DEFAULT_VALUE_GOALS_RUNNING = 30;

    // Default value for goal biking.
    public static final int DEFAULT_VALUE_GOALS_BIKING = 30;

    //Key for the Google login state
    public static final String KEY_GOOGLE_LOGIN = "KEY_GOOGLE_LOGIN";

    public static final String GOOGLE_FIT_UPDATE_PATH = "/digitalmonster_wear_update_google_fit_on_phone";
    public static final String OPEN_GOOGLE_FIT_AUTHENTICATION_PATH = "/digitalmonster_wear_open_google_fit_on_phone";


    private static GoogleFitConstants instance;

    protected GoogleFitConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    /**
     * The type of each registered default must match the cast used in setConfigValue: Strings for
     * the time and unit, a Boolean for login, and Integers for the goals.
     */
    @Override
    protected void loadValues() {
        putKeyValue(KEY_GOOGLE_UPDATE_TIME, DEFAULT_VALUE_GOOGLE_UPDATE_TIME);
        putKeyValue(KEY_DISTANCE_UNIT, DEFAULT_VALUE_DISTANCE_UNIT);
        // Registered as a Boolean, because setConfigValue casts this key's default to Boolean.
        putKeyValue(KEY_GOOGLE_FIT_LOGIN_ON_PHONE, false);
        putKeyValue(KEY_GOALS_STEPS, DEFAULT_VALUE_GOALS_STEPS);
        putKeyValue(KEY_GOALS_WALKING, DEFAULT_VALUE_GOALS_WALKING);
        putKeyValue(KEY_GOALS_RUNNING, DEFAULT_VALUE_GOALS_RUNNING);
        putKeyValue(KEY_GOALS_BIKING, DEFAULT_VALUE_GOALS_BIKING);
        putKeyValue(KEY_GOALS_DISTANCE, DEFAULT_VALUE_GOALS_DISTANCE);
        putKeyValue(KEY_GOALS_CALORIES, DEFAULT_VALUE_GOALS_CALORIES);
    }

    @Override
    public void setConfigValue(Context context, String key) {
        ConfigData data = ConfigData.get();
        // A key with no case here, such as KEY_GOOGLE_LOGIN, leaves ConfigData unchanged.
        switch (key) {
            case KEY_GOOGLE_UPDATE_TIME:
                data.googleFitUpdateTime = PreferencesUtil.getPrefs(context, key, (String) GoogleFitConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_DISTANCE_UNIT:
                data.distanceUnit = PreferencesUtil.getPrefs(context, key, (String) GoogleFitConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_GOOGLE_FIT_LOGIN_ON_PHONE:
                data.loggedFromPhone = PreferencesUtil.getPrefs(context, key, (Boolean) GoogleFitConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_GOALS_STEPS:
                data.goalSteps = PreferencesUtil.getPrefs(context, key, (Integer) GoogleFitConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_GOALS_WALKING:
                data.goalWalking = PreferencesUtil.getPrefs(context, key, (Integer) GoogleFitConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_GOALS_RUNNING:
                data.goalRunning = PreferencesUtil.getPrefs(context, key, (Integer) GoogleFitConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_GOALS_BIKING:
                data.goalBiking = PreferencesUtil.getPrefs(context, key, (Integer) GoogleFitConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_GOALS_DISTANCE:
                data.goalDistance = PreferencesUtil.getPrefs(context, key, (Integer) GoogleFitConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_GOALS_CALORIES:
                data.goalCalories = PreferencesUtil.getPrefs(context, key, (Integer) GoogleFitConstants.getInstance().getDefaultValue(key));
                break;
        }
    }

    public static GoogleFitConstants getInstance() {
        if (instance == null) {
            instance = new GoogleFitConstants(new ArrayMap<>());
        }
        return instance;
    }

    /**
     * Reads the stored name, defaulting to the value for KEY_GOOGLE_UPDATE_TIME, and converts it
     * with GoogleFitUpdateTime.getTimeByName.
     */
    public static GoogleFitUpdateTime getGoogleUpdateTime(Context context) {
        return GoogleFitUpdateTime.getTimeByName(PreferencesUtil.getPrefs(context, KEY_GOOGLE_UPDATE_TIME, (String) getInstance().getDefaultValue(KEY_GOOGLE_UPDATE_TIME)));
    }

    public static DistanceUnit getDistanceUnit(Context context) {
        return DistanceUnit.getUnitByName(PreferencesUtil.getPrefs(context, KEY_DISTANCE_UNIT, (String) GoogleFitConstants.getInstance().getDefaultValue(KEY_DISTANCE_UNIT)));
    }

    /**
     * Intended for the goal keys, whose defaults are Integers. Passing a key registered with a
     * String or Boolean default fails the Integer cast.
     */
    public static int getGoals(Context context, String key) {
        return PreferencesUtil.getPrefs(context, key, (Integer) GoogleFitConstants.getInstance().getDefaultValue(key));
    }
}
