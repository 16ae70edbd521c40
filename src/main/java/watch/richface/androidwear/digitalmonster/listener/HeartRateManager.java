/*
 * Takes a single heart rate reading. register starts the sensor at its fastest rate and arms a 30
 * second timeout. The first positive reading is stored in ConfigData and passed to the listener,
 * cancels the timeout and schedules unRegister five seconds later, with readings in between
 * ignored. unRegister, called directly or by either timer, clears both pending messages, the
 * reading flags and the sensor listener.
 */
package watch.richface.androidwear.digitalmonster.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import watch.richface.shared.settings.ConfigData;

public class HeartRateManager implements SensorEventListener {

    private final static String TAG = HeartRateManager.class.getSimpleName();

    private static final int MSG_START_ID = 1;
    private static final int MSG_COMPLETE_ID = 2;

    private static final long DELAY_TIME = TimeUnit.SECONDS.toMillis(30);
    private static final long SHORT_DELAY_TIME = TimeUnit.SECONDS.toMillis(5);

    /**
     * Tags a posted Runnable with a message id so it can be found with hasMessages and cancelled
     * with removeMessages by that id.
     */
    private static final class HandlerWithID extends Handler {
        public final boolean postDelayed(final int runnableID, final long delayMillis, final Runnable r) {
            // A message obtained with a callback runs r when delivered; setting what makes the id
            // lookups find it.
            final Message message = Message.obtain(this, r);
            message.what = runnableID;
            return this.sendMessageDelayed(message, delayMillis);
        }

        public final boolean post(final int runnableID, final Runnable r) {
            return this.postDelayed(runnableID, 0, r);
        }

        public final boolean hasActiveRunnable(final int runnableID) {
            return this.hasMessages(runnableID);
        }
    }

    private final HandlerWithID completeHandler = new HandlerWithID();
    private final HandlerWithID startSensorHandler = new HandlerWithID();

    private final SensorManager mSensorManager;
    private Sensor mSensor;

    private final HeartRateListener mHeartRateListener;

    private boolean inProcess;

    public HeartRateManager(Context context, HeartRateListener mHeartRateListener) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);
        }
        this.mHeartRateListener = mHeartRateListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Log.d(TAG, "onSensorChanged() called with: event = [" + event + "]");
        float heartRateValues = event.values[0];
        if (heartRateValues <= 0f) {
            heartRateValues = 0f;
        }
        // A pending complete message means a reading was already taken, so later readings are
        // skipped until unRegister runs; removing the start message keeps the 30 second timeout
        // from firing first.
        if (heartRateValues > 0 && !completeHandler.hasActiveRunnable(MSG_COMPLETE_ID)) {
            ConfigData.get().heartRate = (int) heartRateValues;
            mHeartRateListener.setHearRateValue(heartRateValues);
            startSensorHandler.removeMessages(MSG_START_ID);
            completeHandler.postDelayed(MSG_COMPLETE_ID, SHORT_DELAY_TIME, this::unRegister);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.d(TAG, "accuracy changed: " + accuracy);
    }

    public void register() {
        Log.d(TAG, "register: HeartRateManager");
        // Without a heart rate sensor the reading flag is cleared and nothing is registered or
        // scheduled.
        if (mSensor == null) {
            Log.d(TAG, "register() called but heart rate sensor is null!");
            ConfigData.get().readingHeartRate = false;
            return;
        }
        // Clears any earlier session's listener and timers first, so repeated calls do not stack
        // registrations or timeouts.
        unRegister();
        inProcess = true;
        ConfigData.get().readingHeartRate = true;
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_FASTEST);

        // If no positive reading arrives within 30 seconds, this stops the sensor.
        startSensorHandler.postDelayed(MSG_START_ID, DELAY_TIME, this::unRegister);
    }

    public void unRegister() {
        Log.d(TAG, "unRegister: HeartRateManager");
        inProcess = false;
        ConfigData.get().readingHeartRate = false;
        // Both handlers' messages are removed here, so a direct call also cancels whichever timer
        // is pending.
        if (mSensorManager != null && mSensor != null) {
            startSensorHandler.removeMessages(MSG_START_ID);
            completeHandler.removeMessages(MSG_COMPLETE_ID);
            mSensorManager.unregisterListener(this, mSensor);
        } else {
            Log.d(TAG, "unRegister() called but sensor manager or sensor is null!");
        }
    }

    public boolean isAvailable() {
        return mSensor != null;
    }

    public boolean isInProcess() {
        return inProcess;
    }

}
