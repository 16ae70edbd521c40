/*
 * Runs a canvas watch face whose components and drawing belong to a subclass, while this base
 * wires settings, system callbacks and timed work to them. onCreate starts ConfigData and
 * JobTrigger, listens for preference changes and tells the phone that the face started. On its
 * first surface size, the Engine scales WatchModel, loads positions and images, and has the
 * subclass add and initialise its components. After that, preference changes, complication data,
 * ambient switches and taps all go to every component and end in a redraw. The Engine's handler
 * ticks only while the face is visible and interactive, and each tick also runs runTimedUpdates.
 */
package watch.richface.androidwear.digitalmonster.service;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.AlarmClock;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import androidx.core.content.ContextCompat;

import com.google.android.gms.wearable.DataMap;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import watch.richface.androidwear.digitalmonster.job.GoogleFitUpdateJobManager;
import watch.richface.androidwear.digitalmonster.job.WeatherUpdateJobManager;
import watch.richface.androidwear.digitalmonster.listener.HeartRateManager;
import watch.richface.androidwear.digitalmonster.listener.StepCounterManager;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.base.Component;
import watch.richface.androidwear.digitalmonster.util.ComplicationBgRender;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.androidwear.digitalmonster.util.PositionUtil;
import watch.richface.shared.connection.WearConnectionHelper;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.ConstantsDataUtil;
import watch.richface.shared.settings.constants.CommonConstants;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.constants.WatchConstants;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;
import watch.richface.shared.settings.enums.HeartRateUpdateTime;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.settings.enums.WeatherUpdateTime;
import watch.richface.shared.util.JobTrigger;

/**
 * Base of the watch face: runs the engine the system asks for, keeps ConfigData in step with the
 * preferences, sets up the watch model, positions and images for the surface, and hands the
 * subclass its components, frames and taps. It also does the face's timed work: the redraw
 * while interactive, the weather, Google Fit and heart-rate updates, the watch battery, the step
 * counter and the hour signal.
 */
public abstract class WatchFace extends CanvasWatchFaceService {

    private static final String TAG = "WatchFace";

    /**
     * 1000 ms; the smooth rate below comes to 1000 / 15 = 66 ms by integer division.
     */
    private static final long INTERACTIVE_UPDATE_RATE_MS = TimeUnit.SECONDS.toMillis(1);
    /**
     * Smooth seconds and a running stopwatch need more frames than one a second.
     */
    private static final long SMOOTH_UPDATE_RATE_MS = TimeUnit.SECONDS.toMillis(1) / 15;
    /**
     * The beep generator is released after twice the beep length, 400 ms, once the 200 ms tone has
     * ended.
     */
    private static final long HOUR_VIBRATE_MS = 300;
    private static final int HOUR_BEEP_MS = 200;

    /**
     * Set in onCreateEngine and null before it, which is why isAmbient, invalidate and onDestroy
     * check it.
     */
    private Engine engine;
    /**
     * Main-thread handler shared by the back-to-clock timeout and the delayed release of the hour
     * beep.
     */
    private final Handler viewTimeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so removeCallbacks can find and cancel the pending switch.
     */
    private final Runnable backToClockRunnable = () -> setOptionView(WatchOption.CLOCK);
    private HeartRateManager heartRateManager;
    /**
     * Start time in ms of the last heart-rate reading; starting at 0 lets the first automatic
     * check start a reading at once.
     */
    private long lastHeartRateTime;
    /**
     * Times in ms of the last job starts; at 0, the first due check can start a job at once.
     */
    private long lastWeatherRequestTime;
    private long lastGoogleFitRequestTime;
    /**
     * -1 means no hour seen yet, so the first check after creation only records the hour and gives
     * no signal.
     */
    private int lastHour = -1;

    /**
     * Held here, as SharedPreferences keeps its listeners only weakly.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            (sharedPreferences, key) -> onPreferenceChanged(key);

    /**
     * Must return one mutable list, as addComponent adds to it and every fan-out below walks it.
     */
    protected abstract List<Component> getComponents();

    /**
     * Adds the components through addComponent; called once, when the surface size is known.
     */
    protected abstract void onCreateComponents();

    /**
     * ambient is the engine's mode at the moment of the frame.
     */
    protected abstract void onDraw(Canvas canvas, Rect bounds, boolean ambient);

    /**
     * Called once, after the scale, positions and images are set.
     */
    public void onInitComponents() {
        for (Component component : getComponents()) {
            component.initComponent(null);
        }
    }

    /**
     * Does nothing by default; the engine calls it for every tap and then reapplies the colours.
     */
    protected void onTapCommand(int tapType, int x, int y, long eventTime) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ConfigData is set up before the listener is registered, because onPreferenceChanged
        // writes into it, and before any engine reads it for its style.
        ConfigData.init(this);
        JobTrigger.get().init(this);
        PreferencesUtil.getSharedPreferences(this).registerOnSharedPreferenceChangeListener(preferenceListener);
        // The phone starts its battery updates and sends the weather; the battery is asked now.
        sendMessageToPhone(CommonConstants.START_WATCH_FACE_PATH);
        sendMessageToPhone(CommonConstants.PHONE_BATTERY_PATH);
    }

    @Override
    public CanvasWatchFaceService.Engine onCreateEngine() {
        // The reference is kept so the service-level methods can reach the engine's mode and
        // redraw.
        engine = new Engine();
        return engine;
    }

    public void addComponent(Component component) {
        // Added straight to the subclass's list, so a component added here is reached by every
        // later loop.
        getComponents().add(component);
    }

    public boolean isAmbient() {
        // False while no engine exists.
        return engine != null && engine.isInAmbientMode();
    }

    public void invalidate() {
        if (engine != null) {
            engine.invalidate();
        }
    }

    /**
     * Shows the given view at once. Any view but the clock goes back to the clock after the
     * screen time.
     */
    public void setOptionView(WatchOption watchOption) {
        // Any earlier timeout is cancelled first, so a new view gets the full screen time, and
        // switching to the clock drops a pending switch; screenTime is used as the delay in ms.
        ConfigData.get().viewOption = watchOption;
        viewTimeoutHandler.removeCallbacks(backToClockRunnable);
        if (!WatchOption.CLOCK.equals(watchOption)) {
            viewTimeoutHandler.postDelayed(backToClockRunnable, ConfigData.get().screenTime);
        }
        invalidate();
    }

    /**
     * A tap on a third-party complication: asks for the permission when the face may not read
     * it, otherwise sends the provider's tap action.
     */
    public void onComplicationTap(int complicationId) {
        ComplicationData complicationData = ConfigData.get().getComplicationData(complicationId);
        // No data has arrived for this id yet, so there is nothing to act on.
        if (complicationData == null) {
            Log.d(TAG, "onComplicationTap: no data for complication " + complicationId);
            return;
        }
        if (complicationData.getType() == ComplicationData.TYPE_NO_PERMISSION) {
            Intent permissionIntent = ComplicationHelperActivity.createPermissionRequestHelperIntent(
                    this, new ComponentName(this, getClass()));
            // An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK.
            permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(permissionIntent);
        } else if (complicationData.getTapAction() != null) {
            try {
                complicationData.getTapAction().send();
            } catch (PendingIntent.CanceledException e) {
                Log.e(TAG, "onComplicationTap: tap action cancelled", e);
            }
        }
    }

    public void openAlarm() {
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        // Needed because the start comes from the service; a watch with no alarm app only logs.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "openAlarm: no alarm app", e);
        }
    }

    /**
     * One heart-rate reading; the face is redrawn while it reads and when the value comes.
     */
    public void startHeartRate() {
        // Created once and reused; its callback redraws the face on each value it reports.
        if (heartRateManager == null) {
            heartRateManager = new HeartRateManager(this, value -> invalidate());
        }
        // Recorded at the start, not at the result, so the automatic interval counts from the
        // start of each reading.
        lastHeartRateTime = System.currentTimeMillis();
        heartRateManager.register();
        invalidate();
    }

    @Override
    public void onDestroy() {
        if (engine != null) {
            // The engine is released first, which stops the timer, step counter and battery
            // receiver before the shared state below is torn down.
            engine.release();
        }
        viewTimeoutHandler.removeCallbacks(backToClockRunnable);
        PreferencesUtil.getSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        if (heartRateManager != null) {
            heartRateManager.unRegister();
        }
        for (Component component : getComponents()) {
            component.onDestroy();
        }
        ImageUtil.get().onDestroy();
        ComplicationBgRender.get().onDestroy();
        WatchModel.get().onDestroy();
        sendMessageToPhone(CommonConstants.STOP_WATCH_FACE_PATH);
        super.onDestroy();
    }

    /**
     * A setting changed here or arrived from the phone: ConfigData takes the value, the
     * components follow, and the face is redrawn.
     */
    private void onPreferenceChanged(String key) {
        // A null key names no setting, so nothing is updated.
        if (key == null) {
            return;
        }
        // ConfigData takes the new value first, so the component loops below read it.
        ConstantsDataUtil.setConstantsValue(this, key);
        // A complication slot got another type: its component is rebuilt with the slot's data.
        if (ComplicationConstants.getInstance().getDefaultValueMap().containsKey(key)) {
            // The key maps to a ComplicationPosition, and its ordinal is the complication id, the
            // same ids the engine activates in its onCreate.
            int complicationId = ComplicationPosition.getComplicationPositionByValue(key).ordinal();
            for (Component component : getComponents()) {
                component.onComplicationUpdate(complicationId, ConfigData.get().getComplicationData(complicationId));
            }
        }
        // Every change, not only colour keys, recolours and updates all components.
        for (Component component : getComponents()) {
            component.onColorChange(isAmbient());
            component.onUpdate();
        }
        if (engine != null) {
            // The style is rebuilt on any change, as the key may be one of the card or indicator
            // settings it reads.
            engine.updateWatchFaceStyle();
        }
        // BodySensorPermissionActivity stores the time of the grant under this key.
        if (WatchConstants.KEY_HEART_RATE_START.equals(key)) {
            startHeartRate();
        }
        invalidate();
    }

    /**
     * The components take the colours of the current mode, and the face is redrawn.
     */
    private void applyColors() {
        for (Component component : getComponents()) {
            component.onColorChange(isAmbient());
        }
        invalidate();
    }

    private void sendMessageToPhone(String path) {
        // An empty DataMap, so the path alone carries the message, sent asynchronously.
        WearConnectionHelper.getInstance(true).sendMessageAsync(this, new DataMap(), path);
    }

    /**
     * The updates that are due: weather and Google Fit when JobTrigger says their interval has
     * passed since the last data (asked again at most once an interval), the heart rate when it
     * is read automatically, and the hour signal.
     */
    private void runTimedUpdates() {
        // Each job needs two checks. JobTrigger must say the data is older than the interval, and
        // the job must not have been started within the last interval. This stops a new start on
        // every tick while a request is still pending. The interval is in seconds: 1800 allows at
        // most one start per 1,800,000 ms.
        long now = System.currentTimeMillis();
        long weatherInterval = WeatherUpdateTime.getTimeByName(ConfigData.get().weatherUpdateTime).getTime();
        if (JobTrigger.get().isWeatherUpdateDue(weatherInterval)
                && now - lastWeatherRequestTime >= TimeUnit.SECONDS.toMillis(weatherInterval)) {
            lastWeatherRequestTime = now;
            WeatherUpdateJobManager.startJobNow(this);
        }
        long fitInterval = GoogleFitUpdateTime.getTimeByName(ConfigData.get().googleFitUpdateTime).getTime();
        if (JobTrigger.get().isGoogleFitUpdateDue(fitInterval)
                && now - lastGoogleFitRequestTime >= TimeUnit.SECONDS.toMillis(fitInterval)) {
            lastGoogleFitRequestTime = now;
            GoogleFitUpdateJobManager.startJobNow(this);
        }
        // Only when automatic reading is on, no reading is running, body sensors are granted and
        // the heart-rate interval has passed; that interval is compared directly with a difference
        // in ms.
        if (ConfigData.get().readAutoHeartRate && !ConfigData.get().readingHeartRate
                && ContextCompat.checkSelfPermission(this, Manifest.permission.BODY_SENSORS) == PackageManager.PERMISSION_GRANTED
                && now - lastHeartRateTime >= HeartRateUpdateTime.getTimeByName(ConfigData.get().heartRateUpdateTime).getTime()) {
            startHeartRate();
        }
        // Compares this hour of day with the one at the last check: a check at 9:59 records 9, and
        // the next one at 10:00 sees 10 and signals; onTimeTick also calls this, so the change is
        // caught in ambient mode too.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (lastHour != -1 && hour != lastHour) {
            signalHour();
        }
        lastHour = hour;
    }

    private void signalHour() {
        if (ConfigData.get().hourVibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Only when the device has a vibrator service.
            if (vibrator != null) {
                vibrator.vibrate(HOUR_VIBRATE_MS);
            }
        }
        if (ConfigData.get().beepSound) {
            // A new generator for each signal, at full alarm-stream volume; the main handler
            // releases it after 400 ms.
            final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, HOUR_BEEP_MS);
            viewTimeoutHandler.postDelayed(toneGenerator::release, HOUR_BEEP_MS * 2);
        }
    }

    /**
     * Owns the per-surface work: the interactive timer, the step counter and the battery receiver.
     * It hands system callbacks on to the service and the components.
     */
    private class Engine extends CanvasWatchFaceService.Engine {

        private final Handler updateTimeHandler = new Handler(Looper.getMainLooper());
        private final Runnable updateTimeRunnable = new Runnable() {
            @Override
            public void run() {
                invalidate();
                runTimedUpdates();
                if (isTimerRunning()) {
                    long rate = ConfigData.get().smoothSeconds || ConfigData.get().isStopWatchRunning
                            ? SMOOTH_UPDATE_RATE_MS : INTERACTIVE_UPDATE_RATE_MS;
                    // The delay aligns the next frame to the rate's boundary: at rate 1000 with
                    // now ending in 350 ms it waits 650 ms, so frames land on whole seconds; the
                    // chain stops once the face is hidden or ambient.
                    updateTimeHandler.postDelayed(this, rate - System.currentTimeMillis() % rate);
                }
            }
        };

        private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onBatteryChanged(intent);
            }
        };

        private StepCounterManager stepCounterManager;
        private boolean batteryReceiverRegistered;
        private boolean componentsCreated;

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            updateWatchFaceStyle();
            // Four slots are activated by ComplicationPosition ordinals, the ids that taps and
            // preference changes use.
            setActiveComplications(ComplicationPosition.TOP.ordinal(), ComplicationPosition.RIGHT.ordinal(),
                    ComplicationPosition.BOTTOM.ordinal(), ComplicationPosition.LEFT.ordinal());
            // Created here but registered only while the face is visible.
            stepCounterManager = new StepCounterManager(WatchFace.this, value -> invalidate());
            // ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the last status and
            // the level is known at once; the flag lets release unregister only once.
            onBatteryChanged(registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
            batteryReceiverRegistered = true;
        }

        void updateWatchFaceStyle() {
            // Built from ConfigData, both when the engine is created and on each preference
            // change.
            WatchFaceStyle watchFaceStyle = new WatchFaceStyle.Builder(WatchFace.this)
                    .setAcceptsTapEvents(true)
                    .setCardPeekMode(ConfigData.get().smallCard ? WatchFaceStyle.PEEK_MODE_SHORT : WatchFaceStyle.PEEK_MODE_VARIABLE)
                    .setPeekOpacityMode(ConfigData.get().translucentCard ? WatchFaceStyle.PEEK_OPACITY_MODE_TRANSLUCENT : WatchFaceStyle.PEEK_OPACITY_MODE_OPAQUE)
                    .setShowUnreadCountIndicator(ConfigData.get().showTapIndicator)
                    .build();
            Log.d(TAG, "updateWatchFaceStyle: " + watchFaceStyle);
            setWatchFaceStyle(watchFaceStyle);
        }

        /**
         * The watch model, positions and images for this size, then the components, once.
         */
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Runs only for the first size; later size changes keep the first scale, positions and
            // images. The scale is the width over the model's default width, so a surface of that
            // width gives 1.
            if (!componentsCreated) {
                componentsCreated = true;
                float scale = width / WatchModel.DEFAULT_WIDTH;
                WatchModel.get().setWatchSize(new RectF(0, 0, width, height));
                WatchModel.get().setScale(scale);
                // Positions and images are ready before onCreateComponents, and images are scaled
                // only after they are loaded.
                PositionUtil.getInstance().initPositions(getResources());
                ImageUtil.get().initImages(getResources());
                ImageUtil.get().scaleImages(scale);
                onCreateComponents();
                onInitComponents();
                // Last, so the new components take the current mode's colours before the first
                // frame.
                applyColors();
            }
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
            WatchModel.get().setRoundWatch(insets.isRound());
            // A bottom inset above zero is taken to mean the screen has a chin.
            WatchModel.get().setHasChin(insets.getSystemWindowInsetBottom() > 0);
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            invalidate();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                // The step counter listens only while the face is on screen.
                stepCounterManager.register();
            } else {
                stepCounterManager.unregister();
            }
            // Starts or stops the tick for the new visibility.
            updateTimer();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            for (Component component : getComponents()) {
                component.onAmbientModeChange(inAmbientMode);
            }
            invalidate();
            // Ambient mode stops the fast timer and interactive mode starts it again; onTimeTick
            // covers ambient.
            updateTimer();
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            invalidate();
            runTimedUpdates();
        }

        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            super.onTapCommand(tapType, x, y, eventTime);
            WatchFace.this.onTapCommand(tapType, x, y, eventTime);
            // A tap may have changed the colours (the centre tap's colour change).
            applyColors();
        }

        @Override
        public void onComplicationDataUpdate(int watchFaceComplicationId, ComplicationData data) {
            super.onComplicationDataUpdate(watchFaceComplicationId, data);
            // ConfigData stores the data first, so taps and preference changes that read it later
            // see the new value.
            ConfigData.get().onComplicationDataUpdate(watchFaceComplicationId, data);
            for (Component component : getComponents()) {
                component.onComplicationUpdate(watchFaceComplicationId, data);
            }
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            // Stamped once per frame, so every component draws the same moment.
            WatchModel.get().setNow(System.currentTimeMillis());
            WatchFace.this.onDraw(canvas, bounds, isInAmbientMode());
        }

        @Override
        public void onDestroy() {
            // The service's onDestroy also calls release, so both paths stop the same resources.
            release();
            super.onDestroy();
        }

        private boolean isTimerRunning() {
            return isVisible() && !isInAmbientMode();
        }

        private void updateTimer() {
            // Removing first means a repeated call never leaves two chains of the runnable
            // posting.
            updateTimeHandler.removeCallbacks(updateTimeRunnable);
            if (isTimerRunning()) {
                updateTimeHandler.post(updateTimeRunnable);
            }
        }

        private void onBatteryChanged(Intent batteryStatus) {
            if (batteryStatus == null) {
                return;
            }
            // A missing extra reads as -1 and is skipped; the percentage uses integer division,
            // e.g. level 45 at scale 50 gives 90.
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level >= 0 && scale > 0) {
                ConfigData.get().watchBatteryLevel = level * 100 / scale;
                invalidate();
            }
        }

        /**
         * Stops the timer, the step counter and the battery receiver; safe to call twice.
         */
        void release() {
            updateTimeHandler.removeCallbacks(updateTimeRunnable);
            if (stepCounterManager != null) {
                stepCounterManager.unregister();
            }
            if (batteryReceiverRegistered) {
                unregisterReceiver(batteryReceiver);
                batteryReceiverRegistered = false;
            }
        }
    }
}
