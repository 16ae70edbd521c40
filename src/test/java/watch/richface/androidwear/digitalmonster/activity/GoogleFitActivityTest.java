/*
 * Tests how GoogleFitActivity connects to Google Fit, with FitTestSupport setting up WorkManager
 * and the signed-in account. With an account that already has the Fit scopes, the activity shows
 * connected, hides the sign-in button, sets the KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE flag and runs
 * Fit work that succeeds. With no account it starts a permission request for a result. A cancel
 * leaves it not connected, and an OK after signing in connects it as in the first case.
 */
package watch.richface.androidwear.digitalmonster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.work.WorkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.shared.fit.FitTestSupport;
import watch.richface.shared.preference.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class GoogleFitActivityTest {

    /**
     * The application, used for strings, preferences and every FitTestSupport call.
     */
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        FitTestSupport.initWorkManager(context);
        // Every test starts signed out, so only an explicit signIn gives the activity an account.
        FitTestSupport.signOut(context);
    }

    /**
     * The status line's text, compared with the fit_connected and fit_not_connected strings.
     */
    private static String status(Activity activity) {
        return ((TextView) activity.findViewById(R.id.google_fit_status)).getText().toString();
    }

    private boolean loggedIn() {
        // Defaults to false, so an absent key counts as not logged in.
        return PreferencesUtil.getPrefs(context, "KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE", false);
    }

    @Test
    public void signedInWithFitAccessConnectsAndSendsTheUpdate() throws Exception {
        // The account with Fit scopes exists before the activity is created, so it connects at
        // start without asking for permission.
        FitTestSupport.signIn(context, "phone@fit.test", FitTestSupport.fitScopes());

        Activity activity = Robolectric.buildActivity(GoogleFitActivity.class).setup().get();

        assertEquals(context.getString(R.string.fit_connected), status(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_google_fit_sign_in).getVisibility());
        assertTrue(loggedIn());
        // awaitFitWork waits for the Fit work the activity enqueued and returns its final state,
        // here SUCCEEDED.
        assertEquals(WorkInfo.State.SUCCEEDED, FitTestSupport.awaitFitWork(context));
    }

    @Test
    public void asksGoogleForFitAccessAndShowsTheAnswer() throws Exception {
        Activity activity = Robolectric.buildActivity(GoogleFitActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // With no account the activity asks for Fit access as soon as it opens; the request code
        // marks that request as the Fit permissions one.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(GoogleFitActivity.REQUEST_CODE_FIT_PERMISSIONS, request.requestCode);

        // A cancelled request with no data must leave the status not connected and the flag unset.
        shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(context.getString(R.string.fit_not_connected), status(activity));
        assertFalse(loggedIn());

        // The user picks an account and allows Fit: Play services signs it in and answers OK.
        activity.findViewById(R.id.btn_google_fit_sign_in).performClick();
        // The sign-in button starts a new request; the account is signed in before OK is
        // delivered, so it exists when the result is handled.
        request = shadow.getNextStartedActivityForResult();
        FitTestSupport.signIn(context, "phone@fit.test", FitTestSupport.fitScopes());
        shadow.receiveResult(request.intent, Activity.RESULT_OK, null);
        // Runs the work posted while handling the result before the status is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.fit_connected), status(activity));
        assertTrue(loggedIn());
        assertEquals(WorkInfo.State.SUCCEEDED, FitTestSupport.awaitFitWork(context));
    }
}
