/*
 * Runs UpdateWeatherService as a one-time WorkManager job on the test thread and checks what it
 * leaves behind: ConfigData's current weather, stored preferences, and OnWeatherChangeEvent posts
 * counted by the subscriber. Each test picks a location through preferences, either a custom city
 * or the device's fix. It then starts the job for the watch or the phone through runJob and reads
 * the final WorkInfo state. setUp and tearDown both call WeatherServer.start. One test redirects
 * the OpenWeatherMap URL through a system property.
 */
package watch.richface.shared.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import watch.richface.shared.event.OnWeatherChangeEvent;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.weather.model.CurrentWeatherData;
import watch.richface.shared.weather.model.DayForecast;
import watch.richface.stubs.server.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateWeatherServiceTest {

    private Application context;
    /**
     * Counted by onWeatherChanged. EventBus delivers on the posting thread by default, and the job
     * runs synchronously, so the count is final once runJob returns.
     */
    private int weatherEvents;

    @Before
    public void setUp() {
        WeatherServer.start();
        context = RuntimeEnvironment.getApplication();
        // WorkManager runs the job on the calling thread (Robolectric leaves the process name unset).
        Configuration configuration = new Configuration.Builder().setDefaultProcessName(context.getPackageName())
                .setExecutor(new SynchronousExecutor()).setTaskExecutor(new SynchronousExecutor()).build();
        // Installs this configuration as the instance WorkManager.getInstance() returns, so both
        // the service's own WorkManager calls and runJob use it.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        // A fresh ConfigData, so currentWeatherData starts from its default in every test.
        ConfigData.instance = new ConfigData();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        WeatherServer.start(); // points the weather URLs back at the stand-in
    }

    @Subscribe
    public void onWeatherChanged(OnWeatherChangeEvent event) {
        weatherEvents++;
    }

    @Test
    public void watchJobFillsTheFaceFromYrForTheChosenCity() throws Exception {
        chooseCity("Reykjavik", 64.14624f, -21.9422f);
        PreferencesUtil.savePrefs(context, "WEATHER_PROVIDER", "YR");
        PreferencesUtil.savePrefs(context, "WEATHER_UNIT", "CELSIUS");

        assertEquals(WorkInfo.State.SUCCEEDED, runJob(false));

        CurrentWeatherData data = ConfigData.get().currentWeatherData;
        assertEquals("Reykjavik", data.city);
        assertEquals("CELSIUS", data.unit);
        assertDrawable(data);
        // YR answers 9 days ahead: each coming day once, at its local noon.
        assertTrue(data.dayForecasts.size() >= 8);
        Calendar day = Calendar.getInstance();
        Calendar forecastDay = Calendar.getInstance();
        // day starts at today and moves one day ahead per forecast. So the forecasts must be
        // consecutive days, starting tomorrow and in order, each stamped at 12:00 in the default
        // time zone.
        for (DayForecast forecast : data.dayForecasts) {
            day.add(Calendar.DAY_OF_YEAR, 1);
            forecastDay.setTimeInMillis(forecast.timestamp);
            assertEquals(day.get(Calendar.DAY_OF_YEAR), forecastDay.get(Calendar.DAY_OF_YEAR));
            assertEquals(12, forecastDay.get(Calendar.HOUR_OF_DAY));
            assertTrue(forecast.symbolIcon < UpdateWeatherService.ICON_UNKNOWN);
        }
        // The watch job posts no OnWeatherChangeEvent; only the phone job does, as
        // phoneJobStampsTheUpdateAndTellsTheScreen checks.
        assertEquals(0, weatherEvents);
    }

    @Test
    public void watchJobAsksOpenWeatherMapAtTheDeviceFix() throws Exception {
        // With no WEATHER_LOCATION saved, the job is expected to take the device's last known
        // location, so the permission and a GPS fix are set up here.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-33.8696);
        fix.setLongitude(151.2069);
        shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        assertEquals(WorkInfo.State.SUCCEEDED, runJob(false));

        CurrentWeatherData data = ConfigData.get().currentWeatherData;
        assertEquals("Sydney", data.city); // named by the provider for an automatic location
        // No WEATHER_UNIT is saved in this test, so FAHRENHEIT is the default the job is expected
        // to report.
        assertEquals("FAHRENHEIT", data.unit);
        assertDrawable(data);
        assertEquals(5, data.dayForecasts.size()); // 6 days asked, today left out
        assertTrue(data.dayForecasts.get(0).timestamp > System.currentTimeMillis());
        // The job is expected to store the fix's latitude as a float preference.
        assertEquals(-33.8696f, PreferencesUtil.getPrefs(context, "LATITUDE", 0f), 0.001f);
    }

    @Test
    public void phoneJobStampsTheUpdateAndTellsTheScreen() throws Exception {
        chooseCity("Berlin", 52.51605f, 13.37691f);
        // Kept so the test can show that the phone job leaves ConfigData's weather object
        // untouched.
        CurrentWeatherData watchWeather = ConfigData.get().currentWeatherData;
        long before = System.currentTimeMillis();

        assertEquals(WorkInfo.State.SUCCEEDED, runJob(true));

        // The stamp must be no earlier than the moment taken just before the job ran.
        assertTrue(PreferencesUtil.getPrefs(context, "LAST_WEATHER_UPDATE_TIME", -1L) >= before);
        assertEquals(1, weatherEvents);
        // The phone hands the weather to the Data Layer; its own face data stays.
        assertSame(watchWeather, ConfigData.get().currentWeatherData);
    }

    @Test
    public void noLocationKeepsTheLastWeather() throws Exception {
        // Automatic location without the location permission.
        CurrentWeatherData last = ConfigData.get().currentWeatherData;

        // No permission and no custom city leave the job without a location, so it ends FAILED.
        assertEquals(WorkInfo.State.FAILED, runJob(false));

        assertSame(last, ConfigData.get().currentWeatherData);
    }

    @Test
    public void failedRequestKeepsTheLastWeather() throws Exception {
        chooseCity("Berlin", 52.51605f, 13.37691f);
        CurrentWeatherData last = ConfigData.get().currentWeatherData;
        // The OpenWeatherMap URL becomes what WeatherServer.start() returns followed by gone/, a
        // path the job's request is expected to fail on. tearDown calls start again to point the
        // URLs back.
        System.setProperty("richface.weather.owm.url", WeatherServer.start() + "gone/");

        assertEquals(WorkInfo.State.FAILED, runJob(true));

        assertSame(last, ConfigData.get().currentWeatherData);
        assertEquals(-1L, PreferencesUtil.getPrefs(context, "LAST_WEATHER_UPDATE_TIME", -1L));
        assertEquals(0, weatherEvents);
    }

    private void chooseCity(String city, float latitude, float longitude) {
        PreferencesUtil.savePrefs(context, "WEATHER_LOCATION", "CUSTOM");
        PreferencesUtil.savePrefs(context, "SELECTED_CITY", city);
        PreferencesUtil.savePrefs(context, "LATITUDE", latitude);
        PreferencesUtil.savePrefs(context, "LONGITUDE", longitude);
    }

    /**
     * Enqueues the unique work and drains the main looper so posted work runs. It then reads the
     * first WorkInfo stored under the unique name UpdateWeatherService. With the synchronous
     * executors, the job has already finished when get() is called.
     */
    private WorkInfo.State runJob(boolean fromPhone) throws Exception {
        UpdateWeatherService.startOneTime(fromPhone);
        shadowOf(Looper.getMainLooper()).idle();
        return WorkManager.getInstance().getWorkInfosForUniqueWork("UpdateWeatherService").get().get(0).getState();
    }

    /** What the face reads: an icon index, Celsius within the day's range, max over min. */
    private static void assertDrawable(CurrentWeatherData data) {
        // The symbol must be a real icon index below ICON_UNKNOWN.
        assertTrue(data.symbol >= 0 && data.symbol < UpdateWeatherService.ICON_UNKNOWN);
        assertTrue(data.tempMin <= data.temperature && data.temperature <= data.tempMax);
        // This holds in the Sydney test too, where the unit is FAHRENHEIT. ConstantsDataUtilTest
        // shows the unit changes only what getCurrentTemp displays.
        assertTrue(data.temperature > -60 && data.temperature < 60);
        for (DayForecast forecast : data.dayForecasts) {
            assertTrue(forecast.min <= forecast.max);
        }
    }
}
