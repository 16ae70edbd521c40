/*
 * Drives the watch face through WatchFaceHost, which renders frames to bitmaps, delivers taps at
 * layout points, and passes in ambient mode, battery and complication data. Most tests start the
 * host, upgrade with buyPremium, then act and compare ConfigData fields and frames.
 * WatchFaceHost.diff measures how far two frames differ: above 0 means something changed, above
 * 500 a large part. The weather and app servers start before each test, and tearDown destroys any
 * host and clears owned purchases, so neither a face nor a paid state outlives a test. Two tests
 * use no host: one checks stopwatch text placement at half scale, the other RichObjectAnimator on
 * Slidable.
 */
package watch.richface.androidwear.digitalmonster.service;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.AlarmClock;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.complications.ComplicationText;

import com.alphelios.iap.IapConnector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.WatchFaceHost;
import watch.richface.androidwear.digitalmonster.animation.AnimationType;
import watch.richface.androidwear.digitalmonster.animation.RichObjectAnimator;
import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.complication.StopwatchComponent;
import watch.richface.androidwear.digitalmonster.activity.BodySensorPermissionActivity;
import watch.richface.androidwear.digitalmonster.activity.PremiumActivity;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.stubs.server.AppServer;
import watch.richface.stubs.server.WeatherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watch face as Wear OS runs it (WatchFaceHost plays the system): drawing, taps, third-party
 * complications, sensors and battery, and the rules the taps and frames rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoreWatchFaceTest {

    // CoreWatchFace's tap areas, in the 480 px layout
    private static final int[] TOP = {246, 136};
    /**
     * Each point is {x, y} in pixels and is passed to the host in that order.
     */
    private static final int[] BOTTOM = {247, 371};
    private static final int[] WEATHER = {246, 65};
    private static final int[] ALARM = {75, 255};
    private static final int[] LOCKER = {410, 179};
    private static final int[] CENTRE = {240, 240};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null in tests that never call start, which tearDown allows for.
     */
    private WatchFaceHost host;

    @Before
    public void setUp() {
        WeatherServer.start();
        AppServer.start();
    }

    @After
    public void tearDown() {
        if (host != null) {
            // Destroying the face stops what it registered, before the next test builds its own.
            host.destroy();
        }
        // Runs even when a test fails after buyPremium, so the next test starts unpaid.
        IapConnector.clearOwnedForTest();
    }

    private void start() {
        // Each call builds a new face; every test here calls it at most once.
        host = new WatchFaceHost();
    }

    /** The user owns premium: the billing stand-in's test call, then PremiumActivity restores it. */
    private void buyPremium() {
        IapConnector.setOwnedForTest("premium_digitalmonster_sku");
        // setup runs the activity's restore, which reads the owned SKU from billing.
        Robolectric.buildActivity(PremiumActivity.class).setup();
        // Runs posted work so ConfigData holds the premium flag before the check.
        WatchFaceHost.idle();
        // Fails here if the restore did not take, rather than later in the test.
        assertTrue(ConfigData.get().isPremium());
    }

    private void tap(int[] point) {
        host.tap(point[0], point[1]);
    }

    private WatchOption view() {
        return ConfigData.get().viewOption;
    }

    @Test
    public void drawsFreeSetThenPremiumSetAndPhoneBattery() {
        start();
        Bitmap free = host.frame();
        // The first frame was drawn as a free user.
        assertFalse(ConfigData.get().isPremium());
        buyPremium();
        Bitmap premium = host.frame();
        // Above 500 asks for a large change, the premium set of elements, not a few pixels.
        assertTrue(WatchFaceHost.diff(free, premium) > 500);
        // the phone's battery, as the phone's settings data item stores it
        PreferencesUtil.savePrefs(app, "KEY_PHONE_BATTERY_LEVEL", 10);
        // The face takes in the saved level only after posted work runs.
        WatchFaceHost.idle();
        assertEquals(10, ConfigData.get().phoneBatteryLevel);
        // Any difference is enough here, since only the battery readout changes.
        assertTrue(WatchFaceHost.diff(premium, host.frame()) > 0);
    }

    @Test
    public void tapsDoNothingForFreeUserAndActForPremium() {
        start();
        tap(WEATHER);
        tap(LOCKER);
        // For a free user the weather and locker taps change neither the view nor the lock.
        assertEquals(WatchOption.CLOCK, view());
        assertFalse(ConfigData.get().locked);

        buyPremium();
        tap(WEATHER);
        // The weather tap switches to the forecast, and the bottom tap brings the clock back.
        assertEquals(WatchOption.FORECAST, view());
        tap(BOTTOM);
        assertEquals(WatchOption.CLOCK, view());
        tap(ALARM);
        // The alarm tap opens the system alarm list.
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void premiumCentreTapRedrawsInTheNextColour() {
        start();
        buyPremium();
        Bitmap before = host.frame();
        tap(CENTRE);
        // One tap moves the background colour index to 1.
        assertEquals(1, ConfigData.get().backgroundColor);
        assertTrue(WatchFaceHost.diff(before, host.frame()) > 500);
    }

    @Test
    public void lockedFaceIgnoresAllButLocker() {
        start();
        buyPremium();
        Bitmap unlocked = host.frame();
        // The locker tap sets locked, and the face redraws to show it.
        tap(LOCKER);
        assertTrue(ConfigData.get().locked);
        assertTrue(WatchFaceHost.diff(unlocked, host.frame()) > 0);
        tap(WEATHER);
        tap(ALARM);
        assertEquals(WatchOption.CLOCK, view());
        // While locked, the weather and alarm taps neither change the view nor start any activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        tap(LOCKER);
        // The locker tap is the only one still honoured; it unlocks.
        assertFalse(ConfigData.get().locked);
    }

    @Test
    public void viewGoesBackToClockAfterScreenTime() {
        start();
        buyPremium();
        tap(WEATHER);
        assertEquals(WatchOption.FORECAST, view());
        // screenTime is in milliseconds: at screenTime - 100 the forecast still shows; 200 ms
        // later, at screenTime + 100, the clock is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ConfigData.get().screenTime - 100));
        assertEquals(WatchOption.FORECAST, view());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(WatchOption.CLOCK, view());
    }

    @Test
    public void ambientDrawsTheAmbientSetWhateverTheView() {
        start();
        buyPremium();
        // low-power ambient: without full ambient not even the background is drawn
        PreferencesUtil.savePrefs(app, "FULL_AMBIENT", false);
        Bitmap interactive = host.frame();
        // Entering ambient must change a large part of the frame.
        host.ambient(true);
        Bitmap ambientClock = host.frame();
        assertTrue(WatchFaceHost.diff(interactive, ambientClock) > 500);
        // The view is set on the face directly, not by a tap, to show the ambient frame ignores
        // it: diff 0.
        host.face.setOptionView(WatchOption.FORECAST);
        assertEquals(0, WatchFaceHost.diff(ambientClock, host.frame()));
    }

    @Test
    public void externalComplicationIsDrawnAndItsTapSent() {
        start();
        buyPremium();
        // Preference key "0" makes complication slot 0 take data from another app's provider.
        PreferencesUtil.savePrefs(app, "0", "EXTERNAL");
        Bitmap empty = host.frame();
        Intent providerScreen = new Intent("test.action.PROVIDER_SCREEN");
        // Short text 42, with a tap action whose action string can be found again among started
        // activities.
        host.complication(0, new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                .setShortText(ComplicationText.plainText("42"))
                .setTapAction(PendingIntent.getActivity(app, 0, providerScreen, PendingIntent.FLAG_IMMUTABLE))
                .build());
        // The slot went from empty to drawn, so the frame changes.
        assertTrue(WatchFaceHost.diff(empty, host.frame()) > 0);
        // TOP is the slot 0 area; the tap fires the provider's PendingIntent.
        tap(TOP);
        assertEquals("test.action.PROVIDER_SCREEN", shadowOf(app).getNextStartedActivity().getAction());

        // With no-permission data the same tap opens the complication permission helper instead.
        host.complication(0, new ComplicationData.Builder(ComplicationData.TYPE_NO_PERMISSION)
                .setShortText(ComplicationText.plainText("--")).build());
        tap(TOP);
        assertEquals(ComplicationHelperActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // no-permission data may come without short text
        host.complication(0, new ComplicationData.Builder(ComplicationData.TYPE_NO_PERMISSION).build());
        // Drawing must not throw without short text; the frame itself is not checked.
        host.frame();
    }

    @Test
    public void stopwatchReadoutKeepsItsPlaceOnAScaledScreen() {
        start();
        // The scale lives on the shared WatchModel and lasts beyond this test unless it is set
        // back.
        WatchModel.get().setScale(0.5f);
        StopwatchComponent stopwatch = new StopwatchComponent(app, ComplicationPosition.TOP);
        stopwatch.initComponent(new Position(0, -100));
        stopwatch.resetStopWatch();
        Map<String, Float> baselines = new HashMap<>();
        // The canvas records each string's baseline plus the canvas's current y translation,
        // giving where it lands on screen.
        stopwatch.draw(new Canvas(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                float[] matrix = new float[9];
                getMatrix().getValues(matrix);
                baselines.put(text, y + matrix[Matrix.MTRANS_Y]);
            }
        }, false);
        // Reset before the assert, so a failing check does not leave 0.5 for later tests; the 30
        // px layout gap times 0.5 is the expected 15.
        WatchModel.get().setScale(1f);
        // the readout sits 30 layout px above the labels, at any scale
        assertEquals(15f, baselines.get(app.getString(R.string.play)) - baselines.get("00:00:00"), 0.01f);
    }

    /** A target with the properties RichObjectAnimator names. */
    public static class Slidable {
        /**
         * Public fields let the test read the animated values directly.
         */
        public float x;
        public float y;

        public void setTranslateX(float x) {
            this.x = x;
        }

        public float getTranslateX() {
            return x;
        }

        public void setTranslateY(float y) {
            this.y = y;
        }

        public float getTranslateY() {
            return y;
        }
    }

    @Test
    public void slideObjectXMovesTheTargetAlongX() {
        Slidable target = new Slidable();
        new RichObjectAnimator(AnimationType.SLIDE_HORIZONTAL, target, null).slideObjectX(30f, true);
        // One second of looper time runs the slide to its end; only x moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(30f, target.x, 0f);
        assertEquals(0f, target.y, 0f);
    }

    @Test
    public void heartRateStepsAndWatchBatteryShowOnFace() {
        ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
        Sensor heartRate = ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE);
        Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // Sensors are added before start, so they exist when the face sets up its listeners.
        sensors.addSensor(heartRate);
        sensors.addSensor(stepCounter);
        // Slot 2 shows heart rate; the BOTTOM tap below acts on it.
        PreferencesUtil.savePrefs(app, "2", "HEART_RATE");
        start();
        buyPremium();

        // steps: the first reading is the baseline, the next adds its increase
        Bitmap before = host.frame();
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepCounter, new float[]{1000}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepCounter, new float[]{1040}).build());
        // After readings 1000 and 1040 the count is 41, one more than the increase of 40.
        assertEquals(41, ConfigData.get().builtInSteps);
        assertTrue(WatchFaceHost.diff(before, host.frame()) > 0);
        // the counter restarts from 0 (a reboot): the steps taken so far are kept
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepCounter, new float[]{0}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepCounter, new float[]{10}).build());
        // After the restart, 0 then 10 add 10 more: 41 + 10 = 51.
        assertEquals(51, ConfigData.get().builtInSteps);

        // heart rate: no permission yet, so the tap asks for it; the grant starts a reading
        tap(BOTTOM);
        Intent ask = shadowOf(app).getNextStartedActivity();
        // Without the body sensor permission, the tap opens the permission screen instead of
        // reading.
        assertEquals(BodySensorPermissionActivity.class.getName(), ask.getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        // The grant is given to Robolectric first, then the result is passed to the screen by hand
        // with the same permission.
        Robolectric.buildActivity(BodySensorPermissionActivity.class, ask).setup().get()
                .onRequestPermissionsResult(2, new String[]{Manifest.permission.BODY_SENSORS},
                        new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs posted work so the reading has started before the check.
        WatchFaceHost.idle();
        assertTrue(ConfigData.get().readingHeartRate);
        before = host.frame();
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(heartRate, new float[]{72}).build());
        // A sensor event of 72 reaches ConfigData and the face redraws.
        assertEquals(72, ConfigData.get().heartRate);
        assertTrue(WatchFaceHost.diff(before, host.frame()) > 0);

        // host.battery sets the watch's own level; going from 90 to 15 must change the frame.
        host.battery(90);
        Bitmap full = host.frame();
        host.battery(15);
        assertEquals(15, ConfigData.get().watchBatteryLevel);
        assertTrue(WatchFaceHost.diff(full, host.frame()) > 0);
    }
}
