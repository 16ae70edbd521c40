/*
 * Routes data sent from the paired phone through the Wearable API into the app's shared settings
 * and fitness and weather stores. Messages are dispatched by path: the payload is decoded as a
 * DataMap and passed to ConstantsDataUtil. After weather and Google Fit payloads are stored, the
 * matching last-update time is recorded on the JobTrigger singleton. Data-layer changes are
 * handled only for the settings path, whose DataMap is saved to preferences. Peer, node and
 * capability callbacks only log and defer to the base class.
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
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.List;

import watch.richface.shared.settings.ConstantsDataUtil;
import watch.richface.shared.util.JobTrigger;

/**
 * Service that receives messages, capability changes and data changes from the Wearable API.
 */
public class WearConnectionService extends WearableListenerService {

    /**
     * Log tag for every log call here, and for the isLoggable check that guards the full settings
     * dump.
     */
    private static final String TAG = "WearConnectionService";

    @Override
    public void onPeerConnected(Node node) {
        super.onPeerConnected(node);
        Log.d(TAG, "onPeerConnected() called with: " + "node = [" + node + "]");
    }

    @Override
    public void onConnectedNodes(List<Node> list) {
        super.onConnectedNodes(list);
        Log.d(TAG, "onConnectedNodes() called with: " + "list = [" + list + "]");
    }

    @Override
    public void onPeerDisconnected(Node node) {
        super.onPeerDisconnected(node);
        Log.d(TAG, "onPeerDisconnected() called with: " + "node = [" + node + "]");
    }

    @Override
    public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
        super.onCapabilityChanged(capabilityInfo);
        Log.d(TAG, "onCapabilityChanged() called with: " + "capabilityInfo = [" + capabilityInfo + "]");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        String path = messageEvent.getPath();
        Log.d(TAG, "Message received on path " + path);

        // Each known path gets its own store; a path matching none of the three cases goes to the
        // default branch.
        switch (path) {
            case "/digitalmonster_wear_settings_data":
                // Settings are the only message payload that needs the service as a Context, as
                // well as the decoded DataMap.
                ConstantsDataUtil.setConstantsValueFromDataMap(this, DataMap.fromByteArray(messageEvent.getData()));
                break;
            case "/digitalmonster_wear_weather_data":
                ConstantsDataUtil.setWeatherData(DataMap.fromByteArray(messageEvent.getData()));
                // Runs after setWeatherData, so the update time is recorded only once the data has
                // been stored without throwing.
                JobTrigger.get().setLastWeatherUpdateTimeNow();
                break;
            case "/digitalmonster_wear_google_fit_data":
                ConstantsDataUtil.setFitData(DataMap.fromByteArray(messageEvent.getData()));
                JobTrigger.get().setLastGoogleFitUpdateTimeNow();
                break;
            default:
                super.onMessageReceived(messageEvent);
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        // The finally block closes the buffer even if decoding or saving an item throws partway
        // through the loop.
        try {
            for (DataEvent event : dataEvents) {
                // Only TYPE_CHANGED events are read; deletions and any other event types are
                // skipped.
                if (event.getType() == DataEvent.TYPE_CHANGED) {
                    DataItem dataItem = event.getDataItem();
                    Log.d(TAG, "onDataChanged: path: " + dataItem.getUri().getPath());
                    // Items on any other path are logged by the line above and otherwise ignored.
                    if ("/digitalmonster_wear_settings_data".equals(dataItem.getUri().getPath())) {
                        Log.d(TAG, "path: " + dataItem.getUri().getPath());
                        DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItem);
                        DataMap config = dataMapItem.getDataMap();
                        ConstantsDataUtil.saveAllDataToPreference(this, config);
                        // The whole config is stringified only when the tag is loggable at DEBUG,
                        // unlike the unguarded path logs above.
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, "Settings data update:" + config);
                        }
                    }
                }
            }
        } finally {
            dataEvents.close();
        }
    }

}
