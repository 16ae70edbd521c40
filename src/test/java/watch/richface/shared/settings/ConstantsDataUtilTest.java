/*
 * Tests how settings reach the shared ConfigData singleton. They arrive either from stored
 * preferences through ConfigData.init, or from a Wearable DataMap through ConstantsDataUtil. Its
 * methods save each DataMap entry under its own type and parse the weather and Google Fit JSON it
 * carries. setUp replaces ConfigData.instance before every test, so values one test sets cannot
 * reach the next through ConfigData.get().
 */
package watch.richface.shared.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import watch.richface.shared.fit.ActivitiesData;
import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.fit.TotalDataSummary;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.weather.model.CurrentWeatherData;
import watch.richface.shared.weather.model.DayForecast;

@RunWith(RobolectricTestRunner.class)
public class ConstantsDataUtilTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ConfigData.instance = new ConfigData();
    }

    @Test
    public void storedPreferenceReachesConfigData() {
        // Each key is saved with the type ConfigData reads it as: a String name for the screen
        // time, ints for colours and a boolean for small cards.
        PreferencesUtil.savePrefs(context, "SCREEN_TIME", "SECONDS_15");
        PreferencesUtil.savePrefs(context, "BG_INTERACTIVE_COLOR", 3);
        PreferencesUtil.savePrefs(context, "SMALL_CARDS", true);
        PreferencesUtil.savePrefs(context, "BG_AMBIENT_COLOR", 2);
        // Full ARGB ints with the alpha byte set, so they are negative as Java ints and must come
        // back as exactly the same value.
        PreferencesUtil.savePrefs(context, "TEXT_INTERACTIVE_COLOR", 0xFF3366CC);
        PreferencesUtil.savePrefs(context, "TEXT_AMBIENT_COLOR", 0xFF00FF00);

        ConfigData.init(context);

        // The stored name SECONDS_15 is expected to turn into 15000 milliseconds.
        assertEquals(15000L, ConfigData.get().screenTime);
        assertEquals(3, ConfigData.get().backgroundColor);
        assertEquals(2, ConfigData.get().backgroundAmbientColor);
        // text colours keep their own fields, and the colour itself
        assertEquals(0xFF3366CC, ConfigData.get().textColor);
        assertEquals(0xFF00FF00, ConfigData.get().textColorAmbient);
        assertEquals(true, ConfigData.get().smallCard);
        // Unset keys keep their registered defaults.
        assertEquals("OPEN_WEATHER_MAP", ConfigData.get().weatherProvider);
    }

    @Test
    public void dataMapFromOtherDeviceIsSavedWithItsTypes() {
        DataMap dataMap = new DataMap();
        dataMap.putInt("KEY_GOALS_STEPS", 8000);
        dataMap.putBoolean("BUY_PREMIUM", false);
        dataMap.putString("WEATHER_UNIT", "CELSIUS");
        dataMap.putLong("dateTime", 42L);
        dataMap.putFloat("LATITUDE", 52.5f);

        // Both calls take the same DataMap: one writes it to SharedPreferences, the other loads it
        // into ConfigData, as the two groups of asserts below check.
        ConstantsDataUtil.saveAllDataToPreference(context, dataMap);
        ConstantsDataUtil.setConstantsValueFromDataMap(context, dataMap);

        Map<String, ?> stored = PreferencesUtil.getSharedPreferences(context).getAll();
        assertEquals(8000, stored.get("KEY_GOALS_STEPS"));
        assertEquals(false, stored.get("BUY_PREMIUM"));
        assertEquals("CELSIUS", stored.get("WEATHER_UNIT"));
        // 42L rather than 42, because assertEquals on Objects compares Long with Long, so a value
        // stored as an Integer would fail here.
        assertEquals(42L, stored.get("dateTime"));
        assertEquals(52.5f, stored.get("LATITUDE"));
        assertEquals(8000, ConfigData.get().goalSteps);
        assertEquals("CELSIUS", ConfigData.get().weatherUnit);
        assertFalse(ConfigData.get().isPremium());
    }

    @Test
    public void weatherJsonGivesTemperatureInTheChosenUnit() {
        CurrentWeatherData sent = new CurrentWeatherData(21.5, 15, 23, 60, 1013, 3, "CELSIUS", 2, "Berlin",
                new ArrayList<>(Arrays.asList(new DayForecast(24, 14, 1, 0L))), 0L);
        DataMap dataMap = new DataMap();
        // The weather crosses as Gson JSON under WEATHER_DATA, the same form setWeatherData parses
        // back.
        dataMap.putString("WEATHER_DATA", new Gson().toJson(sent));

        ConstantsDataUtil.setWeatherData(dataMap);

        CurrentWeatherData weather = ConfigData.get().currentWeatherData;
        // The current temperature 21.5 is shown rounded: 22 in Celsius. After the unit changes,
        // the same value reads 71 in Fahrenheit (21.5 × 9/5 + 32 = 70.7), so the unit is applied
        // at each call.
        assertEquals("22", weather.getCurrentTemp());
        weather.unit = "FAHRENHEIT";
        assertEquals("71", weather.getCurrentTemp());
        assertEquals(1, weather.dayForecasts.get(0).symbolIcon);
    }

    @Test
    public void fitJsonSetsTodayTotalsAndResetsMissingActivities() {
        // Set beforehand so the test can see setFitData clear a walking time that the new summary
        // no longer lists.
        ConfigData.get().currentWalkingDuration = 5000L;
        FitnessDataSummary summary = new FitnessDataSummary();
        // Today lists only biking, for 900000 ms (15 minutes).
        summary.setTodayDataSummary(new TotalDataSummary(900000L, 1234.5f, 321f, 4321,
                new ArrayList<>(Arrays.asList(new ActivitiesData("biking", 900000f)))));
        DataMap dataMap = new DataMap();
        dataMap.putString("GOOGLE_FIT_DATA", new Gson().toJson(summary));

        ConstantsDataUtil.setFitData(dataMap);

        assertEquals(4321, ConfigData.get().currentSteps);
        assertEquals(900000L, ConfigData.get().currentBikingDuration);
        assertEquals(0L, ConfigData.get().currentWalkingDuration);
        // A delta of 0 works here because 1234.5 is exact as a float.
        assertEquals(1234.5f, ConfigData.get().currentDistance, 0f);
    }
}
