/*
 * Checks the screens a user meets first or outside the face: the splash hand-off to the location
 * permission intro, the premium screen against billing, and the more-settings screen when no phone
 * app answers. setUp resets to a free user with empty preferences before every test. The prefs
 * field reads the same default preferences the screens write. The main looper is advanced by hand,
 * so delayed hand-offs and debounced clicks happen at known points.
 */
package watch.richface.androidwear.digitalmonster.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watch.richface.androidwear.digitalmonster.activity.SettingsScreens.*;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.alphelios.iap.IapConnector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import watch.richface.androidwear.digitalmonster.R;

/** W10 settings on the phone, W11 premium purchase, W12 splash and the location permission intro. */
@RunWith(RobolectricTestRunner.class)
public class WatchEntryScreensTest {

    /**
     * The default preferences file the screens write, so reads here see their commits.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        freeUser();
    }

    @Test
    public void splashWithoutLocationOpensPermissionIntroWhichFinishesOnGrant() {
        start(SplashActivity.class);
        // Starting the splash writes the first-use flag; default true means this passes only if
        // false was stored.
        assertFalse(prefs.getBoolean("FIRST_USE", true));
        // Gives the splash's delayed start of the next screen time to fire.
        idle(2000);
        Intent next = nextStarted();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());

        PermissionActivity intro = start(PermissionActivity.class, next);
        // The done button asks for fine location instead of closing the intro.
        click(intro, R.id.done);
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        // The same code is passed back in onRequestPermissionsResult below.
        assertEquals(10001, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // Until the result arrives the intro stays open.
        assertFalse(intro.isFinishing());

        // The grant is also recorded in Robolectric's permission state, so a permission check
        // inside the result handler sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric does not answer a permission request itself, so the result is delivered by
        // hand.
        intro.onRequestPermissionsResult(10001, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(intro.isFinishing());
    }

    @Test
    public void premiumStaysUnpaidUntilBillingOwnsTheSku() {
        PremiumActivity premium = start(PremiumActivity.class);
        click(premium, R.id.img_payment_icon);
        idle(100);
        // Default true means this passes only if the screen stored false, not just left the key
        // unset.
        assertFalse(prefs.getBoolean("BUY_PREMIUM", true));
        assertFalse(premium.isFinishing());

        // Billing now reports the SKU as owned; a fresh start of the screen restores it.
        IapConnector.setOwnedForTest("premium_digitalmonster_sku");
        premium = start(PremiumActivity.class);
        // Cleared straight after the start, so the owned state lasts only for this one restore.
        IapConnector.clearOwnedForTest();
        // The restore stores the flag, shows the purchase toast and closes the screen.
        assertTrue(prefs.getBoolean("BUY_PREMIUM", false));
        assertEquals(premium.getString(R.string.successfully_purchased), ShadowToast.getTextOfLatestToast());
        assertTrue(premium.isFinishing());
    }

    @Test
    public void moreSettingsWithNoPhoneSaysSoAndStaysWithToast() throws InterruptedException {
        MoreSettingsOnPhoneActivity more = start(MoreSettingsOnPhoneActivity.class);
        TextView info = more.findViewById(R.id.informational_text_view);
        String missing = more.getString(R.string.title_missing_app);
        // The missing-app text is set off the main thread, so the loop alternates real sleep with
        // looper time, for up to 100 rounds of 50 ms, about 5 s.
        for (int i = 0; i < 100 && !missing.contentEquals(info.getText()); i++) {
            Thread.sleep(50);
            idle(10);
        }
        assertEquals(missing, info.getText().toString());

        // With no phone app and no store reachable, the button can only show a toast.
        click(more, R.id.btn_open_phone);

        assertEquals(more.getString(R.string.play_store_is_not_available), ShadowToast.getTextOfLatestToast());
        // nothing was opened on the phone, so no open-on-phone confirmation
        assertNull(nextStarted());
        assertFalse(more.isFinishing());
    }
}
