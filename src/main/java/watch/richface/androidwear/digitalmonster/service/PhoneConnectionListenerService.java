/*
 * Phone-side Wear data-layer listener that reacts to the watch. onMessageReceived dispatches on
 * the message path: it opens MainActivity or GoogleFitActivity, starts or stops the periodic
 * battery work, sends the battery level now, or requests weather or Google Fit updates.
 * onDataChanged copies every key of the settings data item into preferences and posts one
 * OnSettingsChangeEvent naming those keys. onCapabilityChanged pushes a single battery reading.
 * Message paths it does not list are ignored.
 */
package watch.richface.androidwear.digitalmonster.service;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import androidx.work.WorkManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import watch.richface.androidwear.digitalmonster.activity.GoogleFitActivity;
import watch.richface.androidwear.digitalmonster.activity.MainActivity;
import watch.richface.androidwear.digitalmonster.event.OnSettingsChangeEvent;
import watch.richface.shared.fit.service.GoogleFitUpdateService;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.weather.service.UpdateWeatherService;

public class PhoneConnectionListenerService extends WearableListenerService {

    private final static String TAG = "PhoneConnListService";

    @Override
    public void onCreate() {
        Log.d(TAG, " onCreate ");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, " onDestroy ");
        super.onDestroy();
    }

    @Override
    public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
        super.onCapabilityChanged(capabilityInfo);
        Log.d(TAG, "onCapabilityChanged() called with: capabilityInfo = [" + capabilityInfo + "]");
        // This sends one reading only and does not schedule the periodic work.
        BatteryStatusService.sendBatteryLevelNow(this);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Log.d(TAG, " onMessageReceived - received msg from wearable " + messageEvent.getPath());

        String messagePath = messageEvent.getPath();

        // The case labels must match the watch's message paths exactly, and any other path falls
        // through without effect.
        switch (messagePath) {
            case "/digitalmonster_wear_open_settings_on_phone": {
                Intent intent = new Intent(this, MainActivity.class);
                // Starting an activity from a Service, which is not an Activity context, requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }

            case "/digitalmonster_wear_open_google_fit_on_phone": {
                Intent intent = new Intent(this, GoogleFitActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }

            case "/digitalmonster_wear_start_watchface": {
                startServices();
                break;
            }

            case "/digitalmonster_wear_stop_watchface": {
                stopServices();
                break;
            }

            case "/digitalmonster_wear_phone_battery_data": {
                // One reading is sent at once, and then the periodic work is rescheduled. Because
                // of REPLACE, repeated requests restart the schedule rather than adding more work.
                BatteryStatusService.sendBatteryLevelNow(this);
                BatteryStatusService.startPeriodic(this);
                break;
            }

            case "/digitalmonster_wear_request_weather":
                UpdateWeatherService.startOneTime(true);
                break;

            case "/digitalmonster_wear_request_google_fit": {
                GoogleFitUpdateService.startServiceFromPhone();
                break;
            }
        }
    }

    /**
     * Stops the periodic battery updates that startServices schedules (BatteryStatusService's unique work).
     */
    private void stopServices() {
        Log.d(TAG, "stopServices: ");
        // The name must equal BatteryStatusService's TAG. The weather update that startServices
        // asks for is one-time work and is not cancelled here.
        WorkManager.getInstance(this).cancelUniqueWork("BatteryStatusService");
    }

    /**
     * Unlike the battery-data message, this path sends no immediate battery reading. It only
     * schedules the periodic work and asks for one weather update.
     */
    private void startServices() {
        Log.d(TAG, "startServices: ");
        startBatteryService();
        startWeatherService();
    }

    private void startWeatherService() {
        UpdateWeatherService.startOneTime(true);
    }

    private void startBatteryService() {
        BatteryStatusService.startPeriodic(this);
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        Log.d(TAG, "onDataChanged() called with: dataEvents = [" + dataEvents + "]");
        // Store every changed settings value and notify listeners about the changed keys
        for (DataEvent event : dataEvents) {

            // Deletion events are skipped, so removing the data item leaves the stored preferences
            // as they are.
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                // DataItem changed
                DataItem item = event.getDataItem();
                Log.d(TAG, "onDataChanged: path: " + item.getUri().getPath());
                // Changed items on any other path are only logged.
                if ("/digitalmonster_wear_settings_data".equals(item.getUri().getPath())) {
                    DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();
                    List<String> changedPrefKeys = new ArrayList<>();
                    // Every key in the item is saved and listed, not only keys whose values differ
                    // from what is stored. For example, a map with keys A and B saves both and
                    // reports [A, B].
                    for (String key : dataMap.keySet()) {
                        Log.d(TAG, "onDataChanged: Key:" + key + ", Value: " + dataMap.get(key));
                        PreferencesUtil.savePrefs(this, key, dataMap.get(key));
                        changedPrefKeys.add(key);
                    }
                    // One event is posted for each changed settings item, even when its map is
                    // empty, in which case the list is empty.
                    EventBus.getDefault().post(new OnSettingsChangeEvent(changedPrefKeys));
                }
            }
        }
    }
}
