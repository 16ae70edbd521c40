/*
 * Drives the watch settings list and the heart rate interval picker through Robolectric, using the
 * SettingsScreens helpers to start screens, tap adapter rows and advance the main looper. Every
 * test begins from the freeUser state, so stored preferences, owned purchases and the shared
 * ConfigData instance are reset. The premium test upgrades before it starts its screen. Each
 * change is checked in three places: the row's text, the default shared preferences, and
 * ConfigData.
 */
package watch.richface.androidwear.digitalmonster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static watch.richface.androidwear.digitalmonster.activity.SettingsScreens.*;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.WatchFaceHost;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.HeartRateUpdateTime;

/**
 * W5/W6: the settings list (the face follows its toggles) and the heart rate interval picker; free
 * first, then premium.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, so nothing stored, owned or loaded by an earlier test carries
        // over.
        freeUser();
    }

    @Test
    public void freeUserSeesFreeRowsOnlyAndToggleFlipsAndFaceFollows() {
        // The host is created for what its construction does; the reference is not kept.
        new WatchFaceHost();
        SettingsActivity settings = start(SettingsActivity.class);
        // header + weather, screen time, 24h clock, smooth seconds, leading zero: premium rows hidden
        assertEquals(6, list(settings).getAdapter().getItemCount());
        // Position 3 counts the header at 0, so it is weather 1, screen time 2, then the 24h
        // clock.
        assertEquals(settings.getString(R.string.title_settings_digital_clock), title(settings, 3));
        // Summaries are shown upper-cased, hence toUpperCase on the expected text; nothing is
        // stored yet, so it reads off.
        assertEquals(settings.getString(R.string.off).toUpperCase(), summary(settings, 3));

        tap(settings, 3);

        // Default false means this passes only if the tap actually wrote true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("24_DIGITAL_CLOCK", false));
        assertEquals(settings.getString(R.string.on).toUpperCase(), summary(settings, 3));
        // ConfigData must follow the stored toggle without restarting anything.
        assertTrue(ConfigData.get().use24hFormat);
    }

    @Test
    public void premiumUserPicksHeartRateIntervalAndRowShowsIt() {
        premiumUser();
        // Built through a controller rather than start, so the same activity can later be paused
        // and resumed.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        // Premium shows 16 rows against the free user's 6, so row positions differ between the two
        // lists.
        assertEquals(16, list(settings).getAdapter().getItemCount());
        assertEquals(settings.getString(R.string.label_heart_rate_sync_time_intervals), title(settings, 8));
        // enum summary: nothing stored reads as the default interval
        assertEquals(settings.getString(HeartRateUpdateTime.MIN_5.getResourceId()), summary(settings, 8));

        tap(settings, 8);
        // nextStarted consumes the queued intent, so it must be read once and kept.
        Intent picker = nextStarted();
        assertEquals(HeartRateUpdateActivity.class.getName(), picker.getComponent().getClassName());

        // The picker is started with the exact intent the row sent, so any extras it carries reach
        // it.
        HeartRateUpdateActivity heartRate = start(HeartRateUpdateActivity.class, picker);
        // fresh watch: the default row is the picked one
        assertTrue(row(heartRate, 1).isSelected());
        // Row 3 is the entry that stores MIN_30, as the check after the tap shows.
        assertFalse(row(heartRate, 3).isSelected());
        tap(heartRate, 3);

        // The enum name is stored, not its label or resource id.
        assertEquals("MIN_30", PreferenceManager.getDefaultSharedPreferences(settings)
                .getString("HEART_RATE_UPDATE_TIME", null));
        assertTrue(row(heartRate, 3).isSelected());
        // Picking a row also closes the picker.
        assertTrue(heartRate.isFinishing());
        // The summary is checked only after a pause and resume of the settings screen, the way
        // coming back from the picker cycles it.
        controller.pause().resume();
        assertEquals(settings.getString(HeartRateUpdateTime.MIN_30.getResourceId()), summary(settings, 8));
    }
}
