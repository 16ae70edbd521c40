package watch.richface.shared.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import com.google.android.gms.wearable.DataMap;
import com.google.android.wearable.intent.RemoteIntent;

import watch.richface.shared.connection.WearConnectionHelper;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.preference.TypeUtil;
import watch.richface.shared.settings.constants.CommonConstants;

/**
 * Sends settings and requests to the other device through the Data Layer. Every send runs on a
 * background thread (WearConnectionHelper's async calls), so the caller never waits; failures
 * are only logged.
 */
public class Sender {
    private static final String TAG = "Sender";

    /**
     * Settings go out on the settings path both as a data item (what the phone reads) and as a
     * message (what the watch applies).
     */
    public static void sendDataMap(Context context, DataMap dataMap) {
        Log.d(TAG, "sendDataMap() called with: dataMap = [" + dataMap + "]");
        WearConnectionHelper helper = getHelper(context);
        helper.sendDataMapAsync(context, dataMap, CommonConstants.SETTINGS_DATA_PATH);
        helper.sendMessageAsync(context, dataMap, CommonConstants.SETTINGS_DATA_PATH);
    }

    /**
     * One preference value: kept on this device too, then put into the DataMap by its runtime type.
     */
    public static void sendData(Context context, String key, Object value) {
        // Saved here first, so this device keeps the value even if the send fails. A null removes
        // the key here, and the map then goes out without it.
        PreferencesUtil.savePrefs(context, key, value);
        DataMap dataMap = new DataMap();
        TypeUtil.saveObject(dataMap, key, value);
        sendDataMap(context, dataMap);
    }

    /**
     * Saves the switch on this device too (sendData does), then sends it.
     */
    public static void sendDataToPhone(Context context, String key, boolean value) {
        // The boolean is boxed to Boolean, so both the save and the DataMap use the boolean puts.
        sendData(context, key, value);
    }

    public static void sendRequestForWeatherData(Context context) {
        sendRequest(context, CommonConstants.REQUEST_WEATHER_PATH);
    }

    public static void sendRequestForGoogleFitData(Context context) {
        sendRequest(context, CommonConstants.REQUEST_GOOGLE_FIT_PATH);
    }

    public static void sendRequestToOpenSettingsInPhone(Context context) {
        sendRequest(context, CommonConstants.OPEN_SETTINGS_ON_PHONE_PATH);
    }

    /**
     * Opens this app's store page on the watch.
     */
    public static void sendRequestToOpenWearStore(Activity activity) {
        // The page is for this app's own package name.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.parse("market://details?id=" + activity.getPackageName()));
        // The application context plus a main-looper handler: the result arrives on the main
        // thread, and the static method's receiver holds no reference to the activity.
        RemoteIntent.startRemoteActivity(activity.getApplicationContext(), intent,
                new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        // The result is only logged; the caller is never told.
                        if (resultCode == RemoteIntent.RESULT_OK) {
                            Log.d(TAG, "sendRequestToOpenWearStore: store opened on the wearable");
                        } else {
                            Log.e(TAG, "sendRequestToOpenWearStore: failed, result " + resultCode);
                        }
                    }
                });
    }

    private static void sendRequest(Context context, String path) {
        Log.d(TAG, "sendRequest: " + path);
        // The map is empty; the path alone names the request.
        getHelper(context).sendMessageAsync(context, new DataMap(), path);
    }

    /**
     * The watch looks for the phone's capability, the phone for the watch's.
     */
    private static WearConnectionHelper getHelper(Context context) {
        // FEATURE_WATCH tells which side this code runs on.
        boolean onWatch = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH);
        return WearConnectionHelper.getInstance(onWatch);
    }
}
