/*
 * Tests the push service by calling its message and token callbacks directly, with the app server
 * started in setUp giving the icon address and collecting posted tokens. push builds a message
 * bundle, delivers it on a separate thread and waits for it. Assertions then read the notification
 * manager's shadow. The ENABLE_NOTIFICATION preference decides whether anything is posted, and
 * SHOW_NEW_WATCHFACE is both saved and forwarded to the main screen. The token test enqueues
 * unique work and polls WorkManager until it ends.
 */
package watch.richface.androidwear.digitalmonster.firebase;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import watch.richface.androidwear.digitalmonster.activity.MainActivity;
import watch.richface.shared.fit.FitTestSupport;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push (job P11), with FCM played by the test: the notification and its on/off rule, and the token. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyFcmListenerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created in setUp, once for each test.
     */
    private MyFcmListenerService service;
    /**
     * Base address of the app server; the icon path is appended directly, so it must end with a
     * slash.
     */
    private String server;

    @Before
    public void setUp() {
        server = AppServer.start();
        // Robolectric creates manifest providers lazily; the system creates Picasso's at start.
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".com.squareup.picasso").close();
        // setupService runs onCreate, so the service is ready before any callback is called.
        service = Robolectric.setupService(MyFcmListenerService.class);
    }

    /** FCM hands a message over on its own thread, not the main one. */
    private void push() throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("article_id", "New face");
        bundle.putString("title", "Digital Monster 2 is out");
        // The icon comes from the app server, so the large icon can be checked pixel by pixel.
        bundle.putString("icon", server + "images/0.png");
        Thread fcm = new Thread(() -> service.onMessageReceived(new RemoteMessage(bundle)));
        fcm.start();
        // A timed join: if the handler hangs, the test goes on after 10 s and fails on its
        // assertions instead of blocking.
        fcm.join(10000);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushShowsNotificationWithServerIconThatOpensMainActivity() throws Exception {
        push();

        // The service posts under id 1.
        Notification notification = shadowOf(notifications()).getNotification(1);
        assertEquals("Digital Monster 2 is out", notification.extras.getString(Notification.EXTRA_TEXT));
        // Android 8.0 and later drop a notification without a channel
        assertEquals("new_watchfaces", notification.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT,
                notifications().getNotificationChannel("new_watchfaces").getImportance());
        // the icon drawn by the app server stand-in (a green disc), not the launcher icon
        assertEquals(0xFF2E7D32, notification.getLargeIcon().getBitmap().getPixel(6, 24));
        // The flag is saved as well as carried in the tap intent.
        assertTrue(PreferencesUtil.getPrefs(app, "SHOW_NEW_WATCHFACE", false));
        // send fires the content intent; Robolectric records the started activity.
        notification.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("SHOW_NEW_WATCHFACE", false));
    }

    @Test
    public void pushShowsNothingWhenNotificationsAreOff() throws Exception {
        // With notifications off, neither the post nor the saved flag may happen.
        PreferencesUtil.savePrefs(app, "ENABLE_NOTIFICATION", false);

        push();

        assertEquals(0, shadowOf(notifications()).size());
        assertFalse(PreferencesUtil.getPrefs(app, "SHOW_NEW_WATCHFACE", false));
    }

    @Test
    public void newTokenIsPostedToAppServer() throws Exception {
        // WorkManager must be set up before onNewToken enqueues its work.
        FitTestSupport.initWorkManager(app);
        // nanoTime makes the token unique, so the check cannot pass on a token left over from
        // another test.
        String token = "token-" + System.nanoTime();

        service.onNewToken(token);

        WorkInfo.State state = null;
        // Up to 250 rounds of 20 ms, about 5 s, draining the main looper each round before reading
        // the work state again.
        for (int i = 0; i < 250 && (state == null || !state.isFinished()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // get() blocks on the future, and get(0) takes the one work record under this unique
            // name.
            state = WorkManager.getInstance(app).getWorkInfosForUniqueWork("RegIntentService").get().get(0).getState();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state);
        assertTrue(AppServer.getTokens().contains(token));
    }
}
