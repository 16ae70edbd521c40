package watch.richface.androidwear.digitalmonster.job;

import android.content.Context;
import android.util.Log;

import watch.richface.androidwear.digitalmonster.util.WearDeviceUtil;
import watch.richface.shared.device.DeviceUtil;
import watch.richface.shared.permission.PermissionUtil;
import watch.richface.shared.util.Sender;
import watch.richface.shared.weather.service.UpdateWeatherService;

public class WeatherUpdateJobManager {

    public static final String TAG = WeatherUpdateJobManager.class.getSimpleName();

    /**
     * Requests a weather data update right away.
     *
     * @param context
     */
    public static void startJobNow(Context context) {
        updateWeatherData(context);
    }


    /**
     * Fetches weather from phone.
     */
    private static void sendRequestUpdateWeatherAction(Context context) {
        Log.d(TAG, "Send weather request to the phone.");
        Sender.sendRequestForWeatherData(context);
    }


    /**
     * Starts a local weather update on the watch, with no checks on device or phone.
     */
    public static void retrieveDataFromWearDevice() {
        UpdateWeatherService.startOneTime(false);
    }

    /**
     * Updates the weather on the watch if possible, otherwise requests it from the phone.
     * The watch updates locally when the phone has no Play Store, or when there is a network
     * connection and location permission.
     */
    private static void updateWeatherData(Context context) {
        if (WearDeviceUtil.isWear2()) {
            // Phone without Play Store: update on the watch
            if (!WearDeviceUtil.isPlayStoreOnPhone(context)) {
                Log.d(TAG, "Update weather for non Android phones. Started local worker.");
                UpdateWeatherService.startOneTime(false);  // Soft Fallback
            } else {
                // A local update needs both network and location permission; otherwise the phone
                // is asked.
                if (DeviceUtil.isConnect(context) && PermissionUtil.hasLocationPermission(context)) {
                    Log.d(TAG, "Network connected and has location permission. Started local worker.");
                    UpdateWeatherService.startOneTime(false);
                } else {
                    // Send request for data from phone
                    Log.d(TAG, "Try request weather data from phone. Again!");
                    sendRequestUpdateWeatherAction(context);
                }
            }
        } else {
            Log.d(TAG, "trying to fetch a weather for wear1 ...");
            sendRequestUpdateWeatherAction(context);
        }
    }

}
