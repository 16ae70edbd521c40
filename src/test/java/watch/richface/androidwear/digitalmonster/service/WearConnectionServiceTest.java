/*
 * Feeds WearConnectionService what the phone would send and checks where each payload lands. A
 * settings data item on the settings path is saved to shared preferences and applied to
 * ConfigData, and a WatchFaceHost frame changes; items on other paths are ignored. Messages carry
 * settings, weather and Fit data into ConfigData, and weather and Fit also stamp their update
 * times through JobTrigger.
 */
package watch.richface.androidwear.digitalmonster.service;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import watch.richface.androidwear.digitalmonster.WatchFaceHost;
import watch.richface.shared.fit.ActivitiesData;
import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.fit.TotalDataSummary;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.util.JobTrigger;
import watch.richface.shared.weather.model.CurrentWeatherData;
import watch.richface.shared.weather.model.DayForecast;
import watch.richface.stubs.server.AppServer;
import watch.richface.stubs.server.WeatherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The watch's listener (job W13), with the phone played by OtherDevice: settings, weather and Fit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WearConnectionServiceTest {

    private static final String SETTINGS = "/digitalmonster_wear_settings_data";

    private final Application app = RuntimeEnvironment.getApplication();
    private WearConnectionService service;

    @Before
    public void setUp() {
        // Replaces the static ConfigData before the service is set up, so values applied in one
        // test don't carry into the next.
        ConfigData.instance = new ConfigData();
        service = Robolectric.setupService(WearConnectionService.class);
    }

    @Test
    public void settingsDataItemFromPhoneIsSavedAndTheFaceFollows() {
        WeatherServer.start();
        AppServer.start();
        WatchFaceHost host = new WatchFaceHost();
        // Frame drawn before any settings change, compared with the frame after idling.
        Bitmap before = host.frame();
        DataMap settings = new DataMap();
        settings.putInt("BG_INTERACTIVE_COLOR", 3);
        settings.putString("SCREEN_TIME", "SECONDS_15");

        // The second item's path is not the settings path, so its SMALL_CARDS key must not reach
        // the preferences.
        service.onDataChanged(OtherDevice.buffer(
                OtherDevice.event(DataEvent.TYPE_CHANGED, SETTINGS, settings),
                OtherDevice.event(DataEvent.TYPE_CHANGED, "/other_path", settingsOf("SMALL_CARDS"))));
        // Lets the face catch up with the change before the checks.
        WatchFaceHost.idle();

        assertEquals(3, PreferencesUtil.getPrefs(app, "BG_INTERACTIVE_COLOR", 0));
        assertFalse(PreferencesUtil.getSharedPreferences(app).contains("SMALL_CARDS"));
        assertEquals(3, ConfigData.get().backgroundColor);
        // SECONDS_15 is applied as 15000 milliseconds.
        assertEquals(15000L, ConfigData.get().screenTime);
        // A positive diff means some pixels changed between the two frames.
        assertTrue(WatchFaceHost.diff(before, host.frame()) > 0);
        host.destroy();
    }

    @Test
    public void settingsMessageAppliesTheStoredValues() {
        // the data item of the same send has stored the value; the message applies it
        PreferencesUtil.savePrefs(app, "SCREEN_TIME", "SECONDS_15");
        DataMap settings = new DataMap();
        settings.putString("SCREEN_TIME", "SECONDS_15");

        service.onMessageReceived(OtherDevice.message(SETTINGS, settings));

        assertEquals(15000L, ConfigData.get().screenTime);
    }

    @Test
    public void weatherAndFitMessagesLandInConfigDataAndStampTheirTime() {
        // Initialised with the app so the update check at the end can read the stored stamp.
        JobTrigger.get().init(app);
        // Lower bound for the weather update stamp the message saves.
        long start = System.currentTimeMillis();
        DataMap weather = new DataMap();
        weather.putString("WEATHER_DATA", new Gson().toJson(new CurrentWeatherData(21.5, 15, 23, 60, 1013, 3,
                "CELSIUS", 2, "Berlin", new ArrayList<>(Arrays.asList(new DayForecast(24, 14, 1, 0L))), 0L)));
        FitnessDataSummary summary = new FitnessDataSummary();
        summary.setTodayDataSummary(new TotalDataSummary(900000L, 1234.5f, 321f, 4321,
                new ArrayList<>(Arrays.asList(new ActivitiesData("running", 600000f)))));
        DataMap fit = new DataMap();
        fit.putString("GOOGLE_FIT_DATA", new Gson().toJson(summary));

        service.onMessageReceived(OtherDevice.message("/digitalmonster_wear_weather_data", weather));
        service.onMessageReceived(OtherDevice.message("/digitalmonster_wear_google_fit_data", fit));

        // The weather arrives as Gson JSON under WEATHER_DATA, and its current temperature comes
        // back as the text "22".
        assertEquals("22", ConfigData.get().currentWeatherData.getCurrentTemp());
        assertTrue(PreferencesUtil.getPrefs(app, JobTrigger.KEY_LAST_WEATHER_UPDATE_TIME, -1L) >= start);
        // From the Fit JSON's today summary, 4321 steps and one running activity of 600000 ms (ten
        // minutes) become the face's counters.
        assertEquals(4321, ConfigData.get().currentSteps);
        assertEquals(600000L, ConfigData.get().currentRunningDuration);
        assertTrue(ConfigData.get().loggedFromPhone);
        // The Fit message counts as a fresh update, so none is due with 3600 as the limit.
        assertFalse(JobTrigger.get().isGoogleFitUpdateDue(3600));
    }

    private static DataMap settingsOf(String key) {
        // One boolean key set to true, enough to show whether an item's key was stored.
        DataMap dataMap = new DataMap();
        dataMap.putBoolean(key, true);
        return dataMap;
    }
}
