/*
 * Listens to the cumulative step counter sensor and keeps a running count in ConfigData:
 * previousSteps holds the last raw reading and builtInSteps the steps added since the first one.
 * Each reading adds its rise over previousSteps to builtInSteps and is then passed raw to the
 * listener. register and unregister only log when there is no sensor.
 */
package watch.richface.androidwear.digitalmonster.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import watch.richface.shared.settings.ConfigData;

public class StepCounterManager implements SensorEventListener {

    private final static String TAG = StepCounterManager.class.getSimpleName();

    private SensorManager sensorManager;
    private CountStepListener mCountStepListener;
    private Sensor mSensor;

    public StepCounterManager(Context context, CountStepListener listener) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        }
        this.mCountStepListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float value = event.values[0];
        Log.d(TAG, "setStepsValue() called with: value = [" + value + "]" + " and prev steps " + ConfigData.get().previousSteps);
        // Before the first reading there is no baseline: that reading becomes the baseline and the
        // count starts at 1.
        if (ConfigData.get().previousSteps == 0 && ConfigData.get().builtInSteps == 0) {
            ConfigData.get().previousSteps = (int) value;
            ConfigData.get().builtInSteps = 1;
        } else {
            // A negative running count restarts at 1.
            if (ConfigData.get().builtInSteps < 0) {
                ConfigData.get().builtInSteps = 1;
            }
            // A reading at or below the baseline, as after the counter restarts, moves the
            // baseline down so the delta below is zero instead of negative; e.g. previous 5000 and
            // reading 120 add nothing and make 120 the new baseline.
            if (value <= ConfigData.get().previousSteps) {
                ConfigData.get().previousSteps = (int) value;
            }
            // E.g. previous 5000 and reading 5030: builtInSteps grows by 30 and 5030 becomes the
            // baseline.
            float delt = value - ConfigData.get().previousSteps;
            ConfigData.get().builtInSteps += delt;
            ConfigData.get().previousSteps = (int) value;
        }
        // The listener gets the sensor's raw total, not builtInSteps.
        mCountStepListener.setStepsValue(value);
        Log.d(TAG, "sensor event: " + event.accuracy + " = " + event.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.d(TAG, "accuracy changed: " + accuracy);
    }

    public void register() {
        if (mSensor == null) {
            Log.d(TAG, "register() called but step sensor is null");
            return;
        }
        sensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }


    public void unregister() {
        if (sensorManager == null || mSensor == null) {
            Log.d(TAG, "register() called but step sensor is null");
        } else {
            sensorManager.unregisterListener(this, mSensor);
        }
    }

}
