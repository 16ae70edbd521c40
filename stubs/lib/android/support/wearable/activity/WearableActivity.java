// Stand-in for android.support.wearable.activity.WearableActivity of the Wear OS support library
// (com.google.android.support:wearable), which no registry reachable here serves. Written from this
// project's callers: the watch screens extend it as a plain Activity and call setAmbientEnabled().
package android.support.wearable.activity;

import android.app.Activity;
import android.view.WindowManager;

public class WearableActivity extends Activity {

    /**
     * Asks to stay on screen when the watch would otherwise leave the activity (ambient). This host
     * has no ambient mode, so the screen is kept on while the activity is shown.
     */
    public final void setAmbientEnabled() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
