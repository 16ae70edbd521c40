/*
 * Holds the watch face's settings together with live readings (battery, heart rate, steps, fitness
 * totals, weather) in one mutable object shared through the static instance field and get(). init
 * replaces that instance with the object PreferencesUtil returns, or with a fresh one when it
 * returns null, then has ConstantsDataUtil.refreshConfigData walk every constants key.
 * Complication data is kept per complication id in a SparseArray, filled by
 * onComplicationDataUpdate and read by getComplicationData. onDestroy clears the shared instance,
 * so get() returns null until init runs again.
 */
package watch.richface.shared.settings;

import android.content.Context;
import android.support.wearable.complications.ComplicationData;
import android.util.SparseArray;

import java.util.ArrayList;

import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.weather.model.CurrentWeatherData;

public class ConfigData {


    /**
     * The initial values on these fields apply only to an object built here; when init takes the
     * object from PreferencesUtil.getConfigData, its values are whatever that object carries.
     */
    public boolean hourVibrate = true;


    public boolean leadingZero = true;
    public boolean showShortcuts = true;
    public boolean showTapIndicator = true;
    public boolean showHands = true;
    public boolean readAutoHeartRate = true;
    public boolean beepSound = false;
    public String watchHands;
    public String topComplication;
    public String rightComplication;
    public String bottomComplication;
    public String leftComplication;
    public int backgroundColor;
    public int backgroundAmbientColor;
    public int textColor;
    public int textColorAmbient;
    public int borderColor;
    public int borderColorAmbient;
    public boolean fullAmbient;
    public boolean smoothSeconds;
    public boolean smallCard;
    public boolean translucentCard;
    public boolean useWeather;
    public int colorPreset;
    public int heartRate;
    public boolean readingHeartRate;
    public String heartRateUpdateTime;
    public int builtInSteps;
    public int watchBatteryLevel = 60;
    public int phoneBatteryLevel = 80;
    public long screenTime;

    public String bgHoverEnumName;
    public int weatherTemp;
    public int weatherIcon;
    public boolean use24hFormat;
    public int dateFormatSpinner;
    public boolean useAnimation;
    public boolean locked;
    public boolean okCenter;
    public boolean useInteractive;
    public boolean colorOnTap;
    public boolean usePremium;
    public String timeZoneId;
    /**
     * viewOption starts at CLOCK and resetData puts it back there; the two sub-view options start
     * at FORECAST for the top and CLOCK for the bottom.
     */
    public WatchOption viewOption = WatchOption.CLOCK;
    public WatchOption subViewTopOption = WatchOption.FORECAST;
    public WatchOption subViewBottomOption = WatchOption.CLOCK;


    public String distanceUnit;
    public String googleFitUpdateTime;
    public boolean loggedFromPhone = false;
    /**
     * Goals for a new instance: 6000 steps, 30 each for walking, running and biking, 4000 calories
     * and a distance of 2.
     */
    public int goalSteps = 6000;
    public int goalWalking = 30;
    public int goalRunning = 30;
    public int goalBiking = 30;
    public float currentCalories;
    public float currentDistance;
    public int currentSteps;
    public int previousSteps;
    public int currentWater;
    public int currentCoffee;
    public int goalCalories = 4000;
    public int goalDistance = 2;
    /**
     * ConstantsDataUtil.parseFitData writes these from today's fitness summary: each activity
     * duration is truncated to a whole number, and it is set to 0 when its activity is missing
     * from the list.
     */
    public long currentRunningDuration;
    public long currentWalkingDuration;
    public long currentBikingDuration;
    public long currentDuration;
    public transient boolean isStopWatchRunning = false;


    /**
     * Transient, so Java serialization and Gson's default settings leave it out of any serialized
     * form; its entries live only in memory.
     */
    public transient SparseArray<ComplicationData> activeComplicationDataSparseArray = new SparseArray<> ();
    /**
     * Returns null for an id that has never been updated, because SparseArray.get yields null for
     * a missing key.
     */
    public ComplicationData getComplicationData(int watchFaceComplicationId) {
        return activeComplicationDataSparseArray.get(watchFaceComplicationId);
    }
    /**
     * Stores the latest data for an id and replaces any earlier entry for that id. A null
     * complicationData is stored as it is, so getComplicationData then returns null for that id.
     */
    public void onComplicationDataUpdate(
            int watchFaceComplicationId, ComplicationData complicationData) {


        // Adds/updates active complication data in the array.
        activeComplicationDataSparseArray.put(
                watchFaceComplicationId, complicationData);


    }

    public String weatherProvider;
    public String weatherUnit = WeatherUnit.FAHRENHEIT.name();
    public String weatherUpdateTime;
    public String weatherLocationType;
    public boolean showForecast = false;
    public float longitude;
    public float latitude;
    public String selectedCity;
    public boolean useNetworkOnWatch;

    /**
     * Starts as a non-null object of zeros, an empty list and a null last argument, so code that
     * reads it before ConstantsDataUtil.setWeatherData replaces it gets an object rather than a
     * null reference.
     */
    public CurrentWeatherData currentWeatherData = new CurrentWeatherData(
            0f,
            0f,
            0f,
            0f,
            0f,
            0f,
            "C",
            0,
            "",
            new ArrayList<>(),
            null);


    /**
     * Null until ConstantsDataUtil.setFitData parses one; parseFitData changes no fitness field
     * while it is null.
     */
    public FitnessDataSummary fitnessDataSummary;



    //------------------------------------------------Singleton implementation----------------------------------------//
    public static ConfigData instance = new ConfigData();

    /**
     * Returns the shared instance without creating one, so after onDestroy it returns null until
     * init assigns a new object.
     */
    public static ConfigData get() {
        return instance;
    }

    public boolean isPremium() {
        return usePremium;
    }


    //--------------------------------------------------------------------------------------------------------------------------//
    public static void init(Context context) {
        // With nothing stored, a fresh object with the field defaults above is used. Otherwise the
        // stored object replaces the instance as a whole, so in-memory state on the old instance,
        // such as complication data, is no longer reachable through get().
        if (PreferencesUtil.getConfigData(context) == null) {
            instance = new ConfigData();
        } else {
            instance = PreferencesUtil.getConfigData(context);
        }
        // Runs after the instance is assigned, so any code reached through setConfigValue that
        // calls get() finds the new object.
        ConstantsDataUtil.refreshConfigData(context);
    }

    @Override
    public String toString() {
        // Fields not listed here, such as hourVibrate, heartRate or the goals, do not appear in
        // the output.
        return "ConfigData{" +
                "topComplication='" + topComplication + '\'' +
                ", rightComplication='" + rightComplication + '\'' +
                ", bottomComplication='" + bottomComplication + '\'' +
                ", leftComplication='" + leftComplication + '\'' +
                ", backgroundColor=" + backgroundColor +
                ", backgroundAmbientColor=" + backgroundAmbientColor +
                ", textColor=" + textColor +
                ", textColorAmbient=" + textColorAmbient +
                ", borderColor=" + borderColor +
                ", borderColorAmbient=" + borderColorAmbient +
                ", watchHands='" + watchHands + '\'' +
                ", watchBatteryLevel=" + watchBatteryLevel +
                ", phoneBatteryLevel=" + phoneBatteryLevel +
                ", screenTime=" + screenTime +
                ", dateFormatSpinner=" + dateFormatSpinner +
                ", colorPreset=" + colorPreset +
                ", weatherTemp=" + weatherTemp +
                ", weatherIcon=" + weatherIcon +
                ", smoothSeconds=" + smoothSeconds +
                ", use24hFormat=" + use24hFormat +
                ", fullAmbient=" + fullAmbient +
                ", useAnimation=" + useAnimation +
                ", translucentCard=" + translucentCard +
                ", okCenter=" + okCenter +
                ", smallCard=" + smallCard +
                ", useWeather=" + useWeather +
                ", useInteractive=" + useInteractive +
                ", colorOnTap=" + colorOnTap +
                ", locked=" + locked +
                ", leadingZero=" + leadingZero +
                ", usePremium=" + usePremium +
                ", showShortcuts=" + showShortcuts +
                ", showTapIndicator=" + showTapIndicator +
                ", timeZoneId='" + timeZoneId + '\'' +
                ", viewOption=" + viewOption +
                ", subViewTopOption=" + subViewTopOption +
                ", subViewBottomOption=" + subViewBottomOption +
                ", distanceUnit='" + distanceUnit + '\'' +
                ", googleFitUpdateTime='" + googleFitUpdateTime + '\'' +
                ", loggedFromPhone=" + loggedFromPhone +
                ", currentSteps=" + currentSteps +
                ", currentDistance=" + currentDistance +
                ", currentDuration=" + currentDuration +
                ", currentCalories=" + currentCalories +
                ", currentWalkingDuration=" + currentWalkingDuration +
                ", currentRunningDuration=" + currentRunningDuration +
                ", currentBikingDuration=" + currentBikingDuration +
                ", isStopWatchRunning=" + isStopWatchRunning +
                ", activeComplicationDataSparseArray=" + activeComplicationDataSparseArray +
                ", weatherProvider='" + weatherProvider + '\'' +
                ", weatherUnit='" + weatherUnit + '\'' +
                ", weatherUpdateTime='" + weatherUpdateTime + '\'' +
                ", weatherLocationType='" + weatherLocationType + '\'' +
                ", showForecast=" + showForecast +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", selectedCity='" + selectedCity + '\'' +
                ", useNetworkOnWatch=" + useNetworkOnWatch +
                ", currentWeatherData=" + currentWeatherData +
                ", fitnessDataSummary=" + fitnessDataSummary +
                '}';
    }

    /**
     * Resets only locked and viewOption; every other setting and reading keeps its value.
     */
    public void resetData() {

        this.locked = false;
        this.viewOption = WatchOption.CLOCK;
    }


    //--------------------------------------------------------------------------------------------------------------------------//
    public void onDestroy() {
         // Clears the static reference, not this object. Later get() calls return null, so the
         // field assignments in ConstantsDataUtil.setWeatherData and setFitData throw a
         // NullPointerException that those methods catch and log.
         instance = null;
    }

}
