/*
 * Exercises the weather settings list and the city search it opens, the goal editor, and the
 * open-on-phone screen. Each test starts as a free user; the premium test upgrades first and so
 * sees more weather rows. The city search calls the places server that freeUser started. Its
 * results arrive off the main thread, so the test polls with short sleeps and looper time before
 * it taps the first place. Outcomes are read back from the default shared preferences and from the
 * queue of started activities.
 */
package watch.richface.androidwear.digitalmonster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static watch.richface.androidwear.digitalmonster.activity.SettingsScreens.*;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.wearable.activity.ConfirmationActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.enums.WeatherUnit;

/** W7 weather settings and the city search; W8 the goal editor and "open on phone". */
@RunWith(RobolectricTestRunner.class)
public class WeatherAndFitSettingsTest {

    /**
     * The default preferences file the screens write to.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        freeUser();
    }

    @Test
    public void freeUserSwitchesWeatherUnitOnly() {
        WeatherActivity weather = start(WeatherActivity.class);
        // A free user sees the header and a single row, the unit.
        assertEquals(2, list(weather).getAdapter().getItemCount());

        // One tap from a fresh state stores CELSIUS.
        tap(weather, 1);

        // The enum name is stored, while the row shows its resource string.
        assertEquals("CELSIUS", prefs.getString("WEATHER_UNIT", null));
        assertEquals(weather.getString(WeatherUnit.CELSIUS.getResourceId()), summary(weather, 1));
    }

    @Test
    public void premiumUserSearchesCityAndPickIsStored() throws InterruptedException {
        premiumUser();
        WeatherActivity weather = start(WeatherActivity.class);
        // Premium adds three rows: 5 against the free user's 2.
        assertEquals(5, list(weather).getAdapter().getItemCount());

        // Row 2 opens the city search screen.
        tap(weather, 2);
        WeatherLocationActivity search = start(WeatherLocationActivity.class, nextStarted());
        EditText text = search.findViewById(R.id.locationText);
        text.setText("ber");
        // Setting the text alone does not search; the keyboard's done action starts it.
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        RecyclerView places = search.findViewById(R.id.locationRecycleView);
        // Polls up to 100 rounds of 50 ms sleep plus 10 ms of looper time, about 6 s, until
        // results appear.
        for (int i = 0; i < 100 && places.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            idle(10);
        }
        // The query returns two places.
        assertEquals(2, places.getAdapter().getItemCount());

        // measure(0, 0) is an unspecified spec, enough for the list to create its children before
        // the view holder is looked up.
        places.measure(0, 0);
        places.layout(0, 0, 480, 480);
        // The click goes to the name view inside the first row.
        places.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.locationNameTextView).performClick();

        // Picking a city switches the location mode to CUSTOM and stores the city's name and
        // coordinates.
        assertEquals("CUSTOM", prefs.getString("WEATHER_LOCATION", null));
        assertEquals("Berlin", prefs.getString("SELECTED_CITY", null));
        // Floats are compared within 0.0001 to allow for rounding.
        assertEquals(52.51605f, prefs.getFloat("LATITUDE", 0f), 0.0001f);
        assertTrue(search.isFinishing());
    }

    @Test
    public void typedGoalIsStoredAndEmptyGoalIgnored() {
        // The GOALS_PREF extra picks which goal the editor loads and saves.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), GoogleFitGoalsEditActivity.class)
                .putExtra("GOALS_PREF", "KEY_GOALS_STEPS");
        GoogleFitGoalsEditActivity editor = start(GoogleFitGoalsEditActivity.class, edit);
        EditText goal = editor.findViewById(R.id.goalsEditText);
        // With nothing stored, the steps goal shows 6000.
        assertEquals("6000", goal.getText().toString());
        goal.setText("8000");
        click(editor, R.id.btn_save_goals);
        // A valid number is saved and a confirmation screen is started.
        assertEquals(8000, GoogleFitConstants.getGoals(editor, "KEY_GOALS_STEPS"));
        assertEquals(ConfirmationActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The same intent opens the editor again, now on the stored 8000.
        editor = start(GoogleFitGoalsEditActivity.class, edit);
        ((EditText) editor.findViewById(R.id.goalsEditText)).setText("");
        click(editor, R.id.btn_save_goals);
        // An empty entry keeps 8000 and starts no confirmation, yet the editor still closes.
        assertEquals(8000, GoogleFitConstants.getGoals(editor, "KEY_GOALS_STEPS"));
        assertNull(nextStarted());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void openOnPhoneShowsConfirmation() {
        WearGoogleFitActivity fit = start(WearGoogleFitActivity.class);
        // Row 1 opens the open-on-phone screen.
        tap(fit, 1);
        GoogleFitOpenOnPhoneActivity open = start(GoogleFitOpenOnPhoneActivity.class, nextStarted());

        click(open, R.id.txt_google_fit_open_on_phone);

        Intent confirmation = nextStarted();
        // Default 0 makes this fail if no animation type was set on the intent.
        assertEquals(ConfirmationActivity.OPEN_ON_PHONE_ANIMATION,
                confirmation.getIntExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, 0));
        assertTrue(open.isFinishing());
    }
}
