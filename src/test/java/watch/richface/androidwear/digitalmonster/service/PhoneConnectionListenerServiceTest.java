/*
 * Drives the phone's PhoneConnectionListenerService as the watch would. Messages on paths under
 * one shared prefix open activities or enqueue unique WorkManager work. A settings data item is
 * written to shared preferences and posted on the default EventBus. Before each test, WorkManager
 * is replaced by an instance whose executor only collects runnables, so enqueued work can be
 * looked up by name and run when a test chooses. Sends are checked through what Sender logs, and
 * started activities through Robolectric's application shadow.
 */
package watch.richface.androidwear.digitalmonster.service;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import watch.richface.androidwear.digitalmonster.activity.GoogleFitActivity;
import watch.richface.androidwear.digitalmonster.activity.MainActivity;
import watch.richface.androidwear.digitalmonster.event.OnSettingsChangeEvent;
import watch.richface.shared.preference.PreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone's listener (jobs P9, P10), with the watch played by OtherDevice: its requests and settings. */
@RunWith(RobolectricTestRunner.class)
public class PhoneConnectionListenerServiceTest {

    /**
     * Prefix of every path the listener answers; request appends a suffix such as
     * open_settings_on_phone to it.
     */
    private static final String PATH = "/digitalmonster_wear_";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<OnSettingsChangeEvent> events = new ArrayList<>();
    /**
     * WorkManager's executor adds to this list, possibly from a thread other than the test's,
     * hence a copy-on-write list; the test removes and runs entries itself.
     */
    private final List<Runnable> held = new CopyOnWriteArrayList<>();
    private PhoneConnectionListenerService service;

    @Before
    public void setUp() {
        // WorkManager as its startup provider sets it up; its workers are held, and run only when a test says
        Configuration configuration = new Configuration.Builder().setExecutor(held::add)
                .setDefaultProcessName(app.getPackageName()).build();
        // setDelegate makes WorkManager.getInstance() return this instance, so the service and the
        // work helper below see the same one; it is done before the service is created.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        service = Robolectric.setupService(PhoneConnectionListenerService.class);
    }

    @After
    public void tearDown() {
        // The default bus outlives the test; unregistering stops this instance from collecting
        // events posted by later tests.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives settings announcements only while registered, which only the settings data item
     * test does.
     */
    @Subscribe
    public void onEvent(OnSettingsChangeEvent event) {
        events.add(event);
    }

    private void request(String suffix) {
        service.onMessageReceived(OtherDevice.message(PATH + suffix, new DataMap()));
    }

    private static List<WorkInfo> work(String name) throws Exception {
        // get() blocks on the future for the rows under this unique name; an empty list means
        // nothing was enqueued under it.
        return WorkManager.getInstance().getWorkInfosForUniqueWork(name).get();
    }

    @Test
    public void openRequestsStartTheirScreensInNewTask() {
        request("open_settings_on_phone");
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), settings.getComponent().getClassName());
        // A service has no task of its own, so an activity started from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        request("open_google_fit_on_phone");
        // getNextStartedActivity takes intents off a queue, so this reads the second start rather
        // than the first again.
        assertEquals(GoogleFitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weatherFitAndStartRequestsEnqueueTheirWork() throws Exception {
        request("request_weather");
        request("request_google_fit");
        assertEquals(1, work("UpdateWeatherService").size());
        assertEquals(1, work("GoogleFitUpdateService").size());
        assertTrue(work("BatteryStatusService").isEmpty());
        // Kept to show that start_watchface re-enqueues the weather work under a new id.
        UUID weather = work("UpdateWeatherService").get(0).getId();

        request("start_watchface");
        assertEquals(1, work("BatteryStatusService").size());
        // the weather work is asked again, replacing the one waiting
        assertNotEquals(weather, work("UpdateWeatherService").get(0).getId());
    }

    @Test
    public void batteryRequestSendsTheLevelAndSchedulesItsWorkUntilTheFaceStops() throws Exception {
        // A sticky ACTION_BATTERY_CHANGED with level 57, which batteryLevelsSent later looks for
        // in each sent DataMap.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));

        request("phone_battery_data");

        assertEquals(1, batteryLevelsSent());
        assertTrue(work("BatteryStatusService").get(0).getTags().contains("BatteryStatusService"));
        // the periodic work's run sends it again
        for (int i = 0; i < 200 && held.isEmpty(); i++) {
            // Waits up to 200 rounds of 10 ms, idling the main looper each time, for WorkManager
            // to pass the worker's runnable to held; if none comes, remove(0) below fails with an
            // index error.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Runs the held worker on the test thread; its send makes the second logged level.
        held.remove(0).run();
        assertEquals(2, batteryLevelsSent());

        // the face stops: the periodic work is cancelled
        request("stop_watchface");
        // The unique battery work keeps its row, now in the CANCELLED state.
        assertEquals(WorkInfo.State.CANCELLED, work("BatteryStatusService").get(0).getState());
    }

    /** The battery DataMaps handed to Sender (the send itself fails here: no Play services). */
    private static int batteryLevelsSent() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Sender")) {
            // Each Sender log line showing level 57 in its DataMap counts once, so the count
            // equals the number of battery sends.
            count += item.msg.contains("KEY_PHONE_BATTERY_LEVEL=57") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void settingsDataItemFromWatchIsSavedAndAnnounced() {
        // Registered only here, so the collected events come from this onDataChanged call alone.
        EventBus.getDefault().register(this);
        DataMap settings = new DataMap();
        settings.putInt("BG_INTERACTIVE_COLOR", 3);
        settings.putBoolean("FULL_AMBIENT", true);
        settings.putString("SCREEN_TIME", "SECONDS_15");
        DataMap deleted = new DataMap();
        deleted.putInt("KEY_GOALS_STEPS", 9000);

        // The deleted item comes first and carries KEY_GOALS_STEPS; only the changed item's keys
        // may be stored and announced.
        service.onDataChanged(OtherDevice.buffer(
                OtherDevice.event(DataEvent.TYPE_DELETED, PATH + "settings_data", deleted),
                OtherDevice.event(DataEvent.TYPE_CHANGED, PATH + "settings_data", settings)));

        Map<String, ?> stored = PreferencesUtil.getSharedPreferences(app).getAll();
        assertEquals(3, stored.get("BG_INTERACTIVE_COLOR"));
        assertEquals(true, stored.get("FULL_AMBIENT"));
        assertEquals("SECONDS_15", stored.get("SCREEN_TIME"));
        assertFalse(stored.containsKey("KEY_GOALS_STEPS"));
        // One announcement for the whole changed item, carrying exactly its three keys.
        assertEquals(1, events.size());
        assertEquals(new HashSet<>(Arrays.asList("BG_INTERACTIVE_COLOR", "FULL_AMBIENT", "SCREEN_TIME")),
                new HashSet<>(events.get(0).getKeys()));
    }
}
