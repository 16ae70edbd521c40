/*
 * Reads the phone's current battery level and sends it, with a timestamp, to the watch as a
 * DataMap through Sender. Callers can send a reading right away through sendBatteryLevelNow.
 * startPeriodic schedules this Worker as unique periodic WorkManager work named by TAG, and each
 * run of doWork sends one reading the same way.
 */
package watch.richface.androidwear.digitalmonster.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.wearable.DataMap;

import java.util.concurrent.TimeUnit;

import watch.richface.shared.util.Sender;

/**
 * Sends the phone battery level to the wearable, periodically every 15 minutes.
 */
public class BatteryStatusService extends Worker {

    private final static boolean DEBUG = false;

    private final static String TAG = "BatteryStatusService";

    private final Context context;

    public BatteryStatusService(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public Result doWork() {
        Log.d(TAG, "onStartCommand: ");

        sendBatteryLevelNow(context);

        return Result.success();
    }

    public static void sendBatteryLevelNow(Context context) {
        // Passing a null receiver registers nothing and only returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null if there is none, in which case nothing is sent.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        if (batteryIntent != null) {
            // EXTRA_LEVEL is sent as the raw level without dividing by EXTRA_SCALE; if the extra
            // is absent, the -1 default is sent unchanged.
            sendBatteryLevel(context, batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
        }
    }

    private static void sendBatteryLevel(Context context, int batteryLevel) {
        Log.d(TAG, "sendBatteryLevel:" + batteryLevel);
        DataMap dataMap = new DataMap();
        dataMap.putLong("dateTime", System.currentTimeMillis());
        // The receiving side must read these exact key strings.
        dataMap.putInt("KEY_PHONE_BATTERY_LEVEL", batteryLevel);

        Sender.sendDataMap(context, dataMap);
    }

    public static void startPeriodic(Context context) {
        // Fifteen minutes is the shortest interval WorkManager allows for periodic work.
        PeriodicWorkRequest batteryStatusRequest =
                new PeriodicWorkRequest.Builder(BatteryStatusService.class, 15, TimeUnit.MINUTES)
                        .addTag(TAG)
                        .build();
        // REPLACE cancels any work already queued under TAG, so repeated calls keep a single
        // schedule. PhoneConnectionListenerService cancels it by the literal name
        // "BatteryStatusService", so TAG must keep that value.
        WorkManager.getInstance().enqueueUniquePeriodicWork(TAG,
                ExistingPeriodicWorkPolicy.REPLACE,
                batteryStatusRequest);
    }
}
