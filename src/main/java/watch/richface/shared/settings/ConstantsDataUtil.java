/*
 * Moves settings between SharedPreferences, the five constants groups (color, complication, watch,
 * weather and Google Fit) and DataMap messages, and turns JSON carried in a DataMap into the
 * weather and fitness objects held by ConfigData. Each group exposes a map from keys to default
 * values, and a key belongs to a group when it is in that map. Keys are applied through each
 * group's setConfigValue, defaults are written to preferences, and the whole preference store can
 * be packed into one DataMap for Sender. Fitness JSON is parsed first and then expanded by
 * parseFitData into ConfigData's per-day fields.
 */
package watch.richface.shared.settings;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.wearable.DataMap;

import java.util.Map;

import watch.richface.shared.fit.ActivitiesData;
import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.preference.TypeUtil;
import watch.richface.shared.settings.constants.ColorConstants;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.constants.WatchConstants;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.util.Sender;
import watch.richface.shared.weather.model.CurrentWeatherData;

public class ConstantsDataUtil {

    private static final String TAG = "ConstantsDataUtil";

    /**
     * Applies one key through the first group whose default map contains it, checked in the order
     * color, complication, watch, weather, Google Fit. A key found in more than one map goes only
     * to the earliest of them, and a key found in none is ignored without error.
     */
    public static void setConstantsValue(Context context, String key) {
        Log.d(TAG, "setConstantsValue() called with: key = [" + key + "]");
        if (ColorConstants.getInstance().getDefaultValueMap().containsKey(key)) {
            ColorConstants.getInstance().setConfigValue(context,key);
        } else if (ComplicationConstants.getInstance().getDefaultValueMap().containsKey(key)) {
            ComplicationConstants.getInstance().setConfigValue(context,key);
        } else if (WatchConstants.getInstance().getDefaultValueMap().containsKey(key)) {
            WatchConstants.getInstance().setConfigValue(context,key);
        } else if (WeatherConstants.getInstance().getDefaultValueMap().containsKey(key)) {
            WeatherConstants.getInstance().setConfigValue(context,key);
        } else if (GoogleFitConstants.getInstance().getDefaultValueMap().containsKey(key)) {
            GoogleFitConstants.getInstance().setConfigValue(context,key);

        }
    }


    /**
     * refresh all constants from preference on the current device
     *
     * @param context context of the current object
     */
    public static void refreshConfigData(Context context) {
        Log.d(TAG, "refreshConfigData: ");
        // Unlike setConstantsValue, this loop applies a key that appears in two groups' maps once
        // for each of those groups, in the order color, complication, watch, weather, Google Fit.
        for (String key : ColorConstants.getInstance().getDefaultValueMap().keySet()) {
            ColorConstants.getInstance().setConfigValue(context,key);
        }
        for (String key : ComplicationConstants.getInstance().getDefaultValueMap().keySet()) {
            ComplicationConstants.getInstance().setConfigValue(context,key);
        }
        for (String key : WatchConstants.getInstance().getDefaultValueMap().keySet()) {
            WatchConstants.getInstance().setConfigValue(context,key);
        }
        for (String key : WeatherConstants.getInstance().getDefaultValueMap().keySet()) {
            WeatherConstants.getInstance().setConfigValue(context,key);
        }
        for (String key : GoogleFitConstants.getInstance().getDefaultValueMap().keySet()) {
            GoogleFitConstants.getInstance().setConfigValue(context,key);
        }
    }

    /**
     * set all values to default
     *
     * @param context any context
     */
    public static void restoreDataOnPhone(Context context) {
        // Only preferences are written here; setConfigValue is not called for any key.
        Log.d(TAG, "restoreDataOnPhone: ");
        for (String key : ColorConstants.getInstance().getDefaultValueMap().keySet()) {
            PreferencesUtil.savePrefs(context ,key, ColorConstants.getInstance().getDefaultValue(key));
        }
        for (String key : ComplicationConstants.getInstance().getDefaultValueMap().keySet()) {
            PreferencesUtil.savePrefs(context , key, ComplicationConstants.getInstance().getDefaultValue(key));
        }
        for (String key : WatchConstants.getInstance().getDefaultValueMap().keySet()) {
            PreferencesUtil.savePrefs(context ,key, WatchConstants.getInstance().getDefaultValue(key));
        }

        // Google Fit defaults are written before weather here, the reverse of the order used
        // elsewhere. The order matters only if two groups share a key; in that case the later
        // write wins.
        for (String key : GoogleFitConstants.getInstance().getDefaultValueMap().keySet()) {
            PreferencesUtil.savePrefs(context , key, GoogleFitConstants.getInstance().getDefaultValue(key));
        }
        for (String key : WeatherConstants.getInstance().getDefaultValueMap().keySet()) {
            PreferencesUtil.savePrefs(context , key, WeatherConstants.getInstance().getDefaultValue(key));
        }

    }

    /**
     * send all preference values as one DataMap object
     *
     * @param context Any context of this class
     */
    public static void sendAllPreferencesDataToWatch(Context context) {
        Log.d(TAG, "sendAllPreferencesDataToWatch: ");
        // read all values


        Map<String, ?> data = PreferencesUtil.getSharedPreferences(context).getAll();

        // add to the datamap object
        DataMap dataMap = new DataMap();
        // Every stored entry is copied, including keys that no constants group lists, and
        // TypeUtil.saveObject receives each raw value as an Object. With no stored preferences, an
        // empty DataMap is still sent.
        for (String key : data.keySet()) {
            TypeUtil.saveObject(dataMap, key, data.get(key));
        }
        // send data map to the node
        Sender.sendDataMap(context, dataMap);
    }


    /**
     * get and update all config data on the current device
     *
     * @param dataMap DataMap object contains all data
     */
    public static void setConstantsValueFromDataMap(Context context, DataMap dataMap) {
        // Only the DataMap's keys are used. Its values are never read here, because
        // setConstantsValue passes just the context and the key on to setConfigValue.
        Log.d(TAG, "setConstantsValueFromDataMap: ");
        for (String key : dataMap.keySet()) {
            setConstantsValue(context, key);
        }
    }

    /**
     * Save all values that are already in the data map object
     *
     * @param context current context
     * @param dataMap datamap object
     */
    public static void saveAllDataToPreference(Context context, DataMap dataMap) {
        Log.d(TAG, "saveAllDataToPreference() called with: dataMap = [" + dataMap + "]");
        // Writes each entry as the Object that DataMap.get returns; no constants group is applied
        // here.
        for (String key : dataMap.keySet()) {
            PreferencesUtil.savePrefs(context,key, dataMap.get(key));
        }
    }

    /**
     * save weather data from datamap object
     *
     * @param dataMap dataMap object
     */
    public static void setWeatherData(DataMap dataMap) {
        Log.d(TAG, "setWeatherData: ");
        // Without a WEATHER_DATA key, the current weather object is left as it is.
        if (dataMap.containsKey("WEATHER_DATA")) {
            String weatherJsonStr = dataMap.getString("WEATHER_DATA");
            try {
                // The parsed object replaces the whole CurrentWeatherData. Only
                // NullPointerException is caught, for example when get() returns null after
                // ConfigData.onDestroy.
                ConfigData.get().currentWeatherData = (CurrentWeatherData) GsonUtil.getObject(weatherJsonStr, CurrentWeatherData.class);
            } catch (NullPointerException e) {
                Log.e(TAG, "setWeatherData: ", e);
            }
        }
    }

    /**
     * Set fit data from DataMap object
     *
     * @param dataMap dataMap object sent from the phone
     */
    public static void setFitData(DataMap dataMap) {
        Log.d(TAG, "setFitData: ");
        if (dataMap.containsKey("GOOGLE_FIT_DATA")) {
            try {
                String fitDataStr = dataMap.getString("GOOGLE_FIT_DATA");
                // The summary has to be stored before parseFitData runs, because parseFitData
                // reads it back from ConfigData instead of taking it as an argument.
                // loggedFromPhone becomes true whenever both assignments complete.
                ConfigData.get().fitnessDataSummary = (FitnessDataSummary) GsonUtil.getObject(fitDataStr, FitnessDataSummary.class);
                ConfigData.get().loggedFromPhone = true;

                parseFitData();

            } catch (NullPointerException e) {
                Log.d(TAG, "setFitData: ", e);

            }
        }
    }

    /**
     * Derives the current fitness fields from today's part of the stored summary. A null summary
     * changes nothing; no data for today zeroes all seven fields; otherwise the totals are copied
     * and each activity duration is taken from its entry or zeroed. Example: walking 30.5 and
     * running 10 with no biking entry give walking 30, running 10 and biking 0.
     */
    public static void parseFitData() {
        FitnessDataSummary summary = ConfigData.get().fitnessDataSummary;
        if (summary != null) {
            if (summary.hasTodayData()) {
                // With a null activity list, the three activity durations keep their previous
                // values while the totals below are still updated.
                if (summary.getTodayDataSummary().getActivities() != null) {
                    boolean foundBiking = false, foundWalking = false, foundRunning = false;
                    // Types match only the exact lowercase strings and other types are skipped; if
                    // a type appears twice, the later entry's value wins.
                    for (ActivitiesData activityData : summary.getTodayDataSummary().getActivities()) {
                        if ("biking".equals(activityData.getType())) {
                            // The float value is truncated, so 12.9 becomes 12.
                            ConfigData.get().currentBikingDuration = Float.valueOf(activityData.getValue()).longValue();
                            foundBiking = true;
                        } else if ("walking".equals(activityData.getType())) {
                            ConfigData.get().currentWalkingDuration = Float.valueOf(activityData.getValue()).longValue();
                            foundWalking = true;
                        } else if ("running".equals(activityData.getType())) {
                            ConfigData.get().currentRunningDuration = Float.valueOf(activityData.getValue()).longValue();
                            foundRunning = true;
                        }
                    }
                    // Zeroing an activity absent from this summary stops a duration from an
                    // earlier update from lingering.
                    if (!foundBiking) {
                        ConfigData.get().currentBikingDuration = 0l;
                    }
                    if (!foundWalking) {
                        ConfigData.get().currentWalkingDuration = 0l;
                    }
                    if (!foundRunning) {
                        ConfigData.get().currentRunningDuration = 0l;
                    }
                }
                // The totals come from today's summary whether or not the activity list was
                // present.
                ConfigData.get().currentDuration = summary.getTodayDataSummary().getDuration();
                ConfigData.get().currentDistance = summary.getTodayDataSummary().getDistance();
                ConfigData.get().currentCalories = summary.getTodayDataSummary().getCalories();
                ConfigData.get().currentSteps = summary.getTodayDataSummary().getSteps();
            } else {
                // Only the seven current fields are zeroed; previousSteps, builtInSteps and the
                // goals keep their values.
                ConfigData.get().currentDuration = 0l;
                ConfigData.get().currentRunningDuration = 0l;
                ConfigData.get().currentBikingDuration = 0l;
                ConfigData.get().currentWalkingDuration = 0l;
                ConfigData.get().currentCalories = 0f;
                ConfigData.get().currentDistance = 0f;
                ConfigData.get().currentSteps = 0;
            }
        }
    }

}
