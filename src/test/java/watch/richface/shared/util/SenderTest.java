package watch.richface.shared.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import watch.richface.shared.preference.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class SenderTest {

    @Test
    public void phoneSwitchIsKeptHereAndSentWithoutWaiting() {
        Context context = RuntimeEnvironment.getApplication();
        long start = System.currentTimeMillis();

        // No Play services on this host: the send fails on its own thread, not on the caller's.
        Sender.sendDataToPhone(context, "ENABLE_NOTIFICATION", false);

        // Returning in under 4 s shows the caller did not wait on the failing send.
        assertTrue(System.currentTimeMillis() - start < 4000);
        // The default passed is true, so reading false proves the value was saved locally.
        assertFalse(PreferencesUtil.getPrefs(context, "ENABLE_NOTIFICATION", true));
    }
}
