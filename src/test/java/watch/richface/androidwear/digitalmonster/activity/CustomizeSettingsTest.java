/*
 * Tests the watch's customize screens by going from screen to screen as a user would, starting
 * each activity with the Intent the previous one launched, through helpers from SettingsScreens.
 * One test reaches the complication picker for the top slot and checks what an internal choice and
 * an external provider choice store in the default SharedPreferences. The other reaches the colour
 * list and checks that the tapped colour is stored and also set on ConfigData.
 */
package watch.richface.androidwear.digitalmonster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watch.richface.androidwear.digitalmonster.activity.SettingsScreens.*;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.complications.ComplicationProviderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import watch.richface.shared.settings.ConfigData;

/** W9: complications and colours, reached through the customize screen. */
@RunWith(RobolectricTestRunner.class)
public class CustomizeSettingsTest {

    /**
     * The default SharedPreferences of the application, read directly to check what the pickers
     * stored.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // Every test starts as a free user; the complication test switches to premium as its first
        // step.
        freeUser();
    }

    @Test
    public void complicationPickerStoresTypeAndExternalProviderName() {
        premiumUser();
        // Each tap on row 1 opens the next screen, and nextStarted gives the Intent it started,
        // which starts the following screen: customize, then complications, then the picker for
        // the top slot.
        tap(start(CustomizeActivity.class), 1);
        tap(start(ComplicationsActivity.class, nextStarted()), 1);
        Intent topSlot = nextStarted();

        // rows: EXTERNAL, STOPWATCH, FIT_STEPS, ...
        ComplicationPickerActivity picker = start(ComplicationPickerActivity.class, topSlot);
        // Row numbers count the rows listed above from 1, so row 3 is FIT_STEPS.
        tap(picker, 3);
        // The top slot's choice is stored under the key "0".
        assertEquals("FIT_STEPS", prefs.getString("0", null));
        assertTrue(picker.isFinishing());

        // The same topSlot Intent opens the picker a second time, now for an external provider.
        picker = start(ComplicationPickerActivity.class, topSlot);
        tap(picker, 1);
        assertEquals("EXTERNAL", prefs.getString("0", null));
        // Choosing EXTERNAL both stores the type and starts ComplicationHelperActivity for a
        // result; the chooser's answer is then given as RESULT_OK with a provider named "World
        // Clock".
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(ComplicationHelperActivity.class.getName(), chooser.getComponent().getClassName());
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(
                "android.support.wearable.complications.EXTRA_PROVIDER_INFO",
                new ComplicationProviderInfo("World Clock")));
        // The provider name goes under EXTRA_COMPLICATION_PROVIDER_NAME_ followed by the slot key
        // 0, and the picker finishes once it has the result.
        assertEquals("World Clock", prefs.getString("EXTRA_COMPLICATION_PROVIDER_NAME_0", null));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void colourListStoresTappedColour() {
        tap(start(CustomizeActivity.class), 1);
        tap(start(ColorsActivity.class, nextStarted()), 1);
        tap(start(ColorViewsActivity.class, nextStarted()), 1);
        ColorListPickerActivity colours = start(ColorListPickerActivity.class, nextStarted());

        // Row 3 stores 2, so the stored value is the row number minus one: the first colour row
        // would store 0.
        tap(colours, 3);

        assertEquals(2, prefs.getInt("BG_INTERACTIVE_COLOR", -1));
        // The pick reaches the in-memory ConfigData as well as the stored preference.
        assertEquals(2, ConfigData.get().backgroundColor);
        assertTrue(colours.isFinishing());
    }
}
