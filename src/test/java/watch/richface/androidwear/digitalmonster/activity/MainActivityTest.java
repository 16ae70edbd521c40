/*
 * Tests the phone app's settings screen, MainActivity with MainFragment, on Robolectric. setUp
 * starts AppServer, installs a WorkManager and creates Picasso's content provider. Each test opens
 * the activity through open(), which keeps its controller so view() can find views and tearDown
 * can pause, stop and destroy it and clear owned purchases. What the fragment hands to Sender is
 * read back from the "Sender" log tag by sent(), which pulls KEY=value pairs out of logged
 * DataMaps. Tests assert on that set together with saved preferences and view state; premium is
 * granted by making IapConnector own the premium SKU before opening.
 */
package watch.richface.androidwear.digitalmonster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alphelios.iap.IapConnector;
import com.larswerkman.holocolorpicker.ColorPicker;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.component.ColorPickerDialog;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.stubs.server.AppServer;

/** The phone app's screen (MainActivity with MainFragment): jobs P1, P5, P6, P7, P8, P12 and their rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private Context context;
    /**
     * Set by open() and used by view() and tearDown; every test calls open(), so tearDown always
     * has an activity to close.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Started before each test; the banner test compares the WebView's URL with the address
        // start() returns.
        AppServer.start();
        context = RuntimeEnvironment.getApplication();
        Configuration configuration = new Configuration.Builder().build();
        // setDelegate sets the instance that WorkManager.getInstance returns, so the screen finds
        // a WorkManager when it opens.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        // Robolectric creates manifest providers lazily; the system creates Picasso's at start.
        context.getContentResolver().acquireContentProviderClient(context.getPackageName() + ".com.squareup.picasso").close();
    }

    @After
    public void tearDown() {
        // Removes any SKU a test marked as owned, so premium does not carry over into the next
        // test.
        IapConnector.clearOwnedForTest();
        // In the banner test this closes the second activity, since open() replaced the
        // controller.
        controller.pause().stop().destroy();
    }

    private MainActivity open() {
        // setup runs create, start, resume and makes the activity visible; idle then runs what was
        // posted meanwhile.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is assigned.
        return (T) controller.get().findViewById(id);
    }

    /** What MainFragment handed to Sender, as "KEY=value" of each DataMap it logged. */
    private static Set<String> sent() {
        // A Set, so repeated sends of the same pair count once and order is lost.
        Set<String> sent = new HashSet<>();
        // An entry starts after "{" or a space; the key runs up to "=" without braces, commas or
        // spaces, and the value runs up to the next comma, brace or space and may be empty. From
        // "{24_DIGITAL_CLOCK=true, KEY_GOALS_WALKING=}" it collects "24_DIGITAL_CLOCK=true" and
        // "KEY_GOALS_WALKING=".
        Pattern entry = Pattern.compile("[{ ]([^{}=, ]+=[^{}, ]*)");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Sender")) {
            Matcher matcher = entry.matcher(item.msg);
            while (matcher.find()) {
                sent.add(matcher.group(1));
            }
        }
        return sent;
    }

    @Test
    public void opensWithStoredValuesAndSendsNothingBack() {
        // Stored before open, so the fragment reads them when it builds the screen.
        PreferencesUtil.savePrefs(context, "24_DIGITAL_CLOCK", true);
        PreferencesUtil.savePrefs(context, "SCREEN_TIME", "SECONDS_20");
        PreferencesUtil.savePrefs(context, "USE_ANIMATION", true);
        open();

        assertTrue(((Switch) view(R.id.use24HourFormat)).isChecked());
        assertTrue(((Switch) view(R.id.useAnimation)).isChecked());
        // The notification switch is checked although nothing was stored for it, so it is on by
        // default.
        assertTrue(((Switch) view(R.id.enableNotification)).isChecked());
        // The stored SECONDS_20 appears as spinner position 3.
        assertEquals(3, ((Spinner) view(R.id.screenTimeSpinner)).getSelectedItemPosition());
        // Only the phone battery level and the date-time may be sent on opening; stored settings
        // must not be echoed back to the watch.
        for (String entry : sent()) {
            assertTrue(entry, entry.startsWith("KEY_PHONE_BATTERY_LEVEL=") || entry.startsWith("dateTime="));
        }
    }

    @Test
    public void switchAndSpinnerChangesAreSent() {
        open();
        // The 24-hour switch goes from off to on and the animation switch, on by default, goes
        // off.
        view(R.id.use24HourFormat).performClick();
        view(R.id.useAnimation).performClick();
        ((Spinner) view(R.id.screenTimeSpinner)).setSelection(5);
        // A Spinner reports a new selection through a posted message, so the looper is idled
        // before checking; position 5 is SECONDS_60.
        idle();

        assertTrue(PreferencesUtil.getPrefs(context, "24_DIGITAL_CLOCK", false));
        assertTrue(sent().contains("24_DIGITAL_CLOCK=true"));
        assertTrue(sent().contains("USE_ANIMATION=false"));
        assertTrue(sent().contains("SCREEN_TIME=SECONDS_60"));
        // the pick is kept on the phone too, so the screen shows it when reopened
        assertEquals("SECONDS_60", PreferencesUtil.getPrefs(context, "SCREEN_TIME", ""));
    }

    @Test
    public void googleFitSyncButtonOpensGoogleFit() {
        // Premium is owned before opening, so the screen opens as premium.
        IapConnector.setOwnedForTest("premium_digitalmonster_sku");
        open();
        view(R.id.btnGoogleFitSync).performClick();
        idle();
        assertEquals(GoogleFitActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedTextColourIsSavedShownAndSent() {
        open();
        View button = view(R.id.textColor);
        button.performClick();
        // getLatestDialog returns the dialog the button just showed.
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.hexColorEditText)).setText("#3366CC");
        dialog.findViewById(R.id.hexColorBtn2).performClick();
        // The colour is read back from the picker after the hex is applied, and every check below
        // compares with that value rather than the typed hex.
        int picked = ((ColorPicker) dialog.findViewById(R.id.color_picker)).getColor();
        dialog.findViewById(R.id.saveColorBtn).performClick();
        idle();

        assertFalse(dialog.isShowing());
        assertEquals(picked, PreferencesUtil.getPrefs(context, "TEXT_INTERACTIVE_COLOR", 0));
        assertTrue(sent().contains("TEXT_INTERACTIVE_COLOR=" + picked));
        // The button is drawn into a bitmap of its own size and its centre pixel must be the
        // picked colour, which shows the button displays the choice.
        Bitmap bitmap = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        assertEquals(picked, bitmap.getPixel(button.getWidth() / 2, button.getHeight() / 2));
    }

    @Test
    public void goalTypedIsSentAndEmptyGoalIsNot() {
        IapConnector.setOwnedForTest("premium_digitalmonster_sku");
        open();
        EditText steps = view(R.id.goalSteps);
        assertTrue(steps.isEnabled());
        // No click or idle follows the typing, so the goal is sent while setText runs.
        steps.setText("12345");
        ((EditText) view(R.id.goalWalking)).setText("");

        // An empty goal would show up as "KEY_GOALS_WALKING=", since the pattern accepts an empty
        // value.
        assertTrue(sent().contains("KEY_GOALS_STEPS=12345"));
        for (String entry : sent()) {
            assertFalse(entry, entry.startsWith("KEY_GOALS_WALKING="));
        }
    }

    @Test
    public void freeUserIsLockedAndBuyingStaysUnpaidUntilBillingOwnsTheSku() {
        open();
        assertFalse(view(R.id.fullAmbient).isEnabled());
        assertFalse(view(R.id.complicationTopSpinner).isEnabled());
        assertFalse(view(R.id.goalSteps).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.btnPremium1).getVisibility());

        // Without an owned SKU the purchase does not complete: BUY_PREMIUM stays false and the
        // locked controls stay locked.
        view(R.id.btnPremium1).performClick();
        idle();
        assertFalse(PreferencesUtil.getPrefs(context, "BUY_PREMIUM", false));
        assertFalse(view(R.id.fullAmbient).isEnabled());

        IapConnector.setOwnedForTest("premium_digitalmonster_sku");
        // Once billing owns the SKU, a buy button unlocks the screen, stores and sends
        // BUY_PREMIUM, and hides the first buy button.
        view(R.id.btnPremium2).performClick();
        idle();
        assertTrue(PreferencesUtil.getPrefs(context, "BUY_PREMIUM", false));
        assertTrue(view(R.id.fullAmbient).isEnabled());
        assertEquals(View.INVISIBLE, view(R.id.btnPremium1).getVisibility());
        assertTrue(sent().contains("BUY_PREMIUM=true"));
    }

    @Test
    public void otherWatchFacesComeFromTheAppServer() throws Exception {
        open();
        RecyclerView list = view(R.id.recyclerView_marketing);
        // The list is filled from AppServer off the main thread, so this waits up to 100 rounds of
        // 50 ms of real time, about 5 seconds, idling the looper each round to deliver results,
        // and stops at the first child.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        // AppServer serves four watch faces, and the first is Digital Monster.
        assertEquals(4, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Digital Monster", ((TextView) first.findViewById(R.id.watchName)).getText().toString());

        view(R.id.btnMoreWatches).performClick();
        idle();
        // "More watch faces" scrolls the page down to the list.
        assertTrue(view(R.id.scrollView).getScrollY() > 0);

        first.findViewById(R.id.imageViewGooglePlayBadge).performClick();
        // The Play badge opens the store page for the item's package.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=watch.richface.androidwear.digitalmonster",
                store.getDataString());
    }

    @Test
    public void resetAsksThenRestoresDefaultsAndSendsThem() {
        PreferencesUtil.savePrefs(context, "24_DIGITAL_CLOCK", true);
        open();
        view(R.id.btnResetDefaultOptions).performClick();
        // Reset shows a MaterialDialog first; the switch stays on until the positive button is
        // pressed.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(((Switch) view(R.id.use24HourFormat)).isChecked());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertFalse(PreferencesUtil.getPrefs(context, "24_DIGITAL_CLOCK", true));
        assertFalse(((Switch) view(R.id.use24HourFormat)).isChecked());
        // The restored default is sent as well as saved.
        assertTrue(sent().contains("24_DIGITAL_CLOCK=false"));
    }

    @Test
    public void installOnWatchIsRequested() {
        open();
        view(R.id.btnRemoteInstall).performClick();
        idle();
        // The request is confirmed to the user with a toast.
        assertEquals("Sent a request to install app on the Wear Store. Please, check a wearable",
                ShadowToast.getTextOfLatestToast());
        // The watch link (RemoteIntent) answers as with no reachable device; Sender logs that.
        assertTrue(ShadowLog.getLogsForTag("Sender").stream().anyMatch(log -> log.msg.contains("sendRequestToOpenWearStore: failed")));
    }

    @Test
    public void bannerClosesAndStaysClosed() {
        open();
        assertEquals(View.VISIBLE, view(R.id.push_card_view).getVisibility());
        // The banner card is shown and its WebView loads pushbanner.php from AppServer.
        assertEquals(AppServer.start() + "pushbanner.php", shadowOf((WebView) view(R.id.push_web_view)).getLastLoadedUrl());
        view(R.id.image_close_push_card_view).performClick();
        assertEquals(View.GONE, view(R.id.push_card_view).getVisibility());

        // The activity is closed and opened again, and the banner must stay hidden, so the closing
        // is stored rather than held only in the view.
        controller.pause().stop().destroy();
        open();
        assertEquals(View.GONE, view(R.id.push_card_view).getVisibility());
    }
}
