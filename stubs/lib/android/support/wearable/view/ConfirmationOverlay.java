// Stand-in for android.support.wearable.view.ConfirmationOverlay of the Wear OS support library
// (com.google.android.support:wearable), which no registry reachable here serves. Written from this
// project's callers: new ConfirmationOverlay(), setType(int) chained, showOn(Activity). It lays a
// mark for the type over the activity's window content and removes it after a moment.
package android.support.wearable.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ConfirmationOverlay {

    public static final int SUCCESS_ANIMATION = 1;
    public static final int OPEN_ON_PHONE_ANIMATION = 2;
    public static final int FAILURE_ANIMATION = 3;

    /** How long the overlay stays on the activity. */
    private static final long DISPLAY_MILLIS = 1000;

    private int type = SUCCESS_ANIMATION;

    public ConfirmationOverlay setType(int type) {
        this.type = type;
        return this;
    }

    public void showOn(Activity activity) {
        final ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        final TextView overlay = new TextView(activity);
        overlay.setGravity(Gravity.CENTER);
        overlay.setTextSize(48);
        overlay.setBackgroundColor(Color.argb(0xE0, 0, 0, 0));
        // A fixed glyph stands in for the library's animated confirmation drawable.
        switch (type) {
            case OPEN_ON_PHONE_ANIMATION:
                overlay.setText("\u2197");
                overlay.setTextColor(Color.rgb(0x42, 0x85, 0xF4));
                break;
            case FAILURE_ANIMATION:
                overlay.setText("\u2717");
                overlay.setTextColor(Color.rgb(0xEA, 0x43, 0x35));
                break;
            default:
                overlay.setText("\u2713");
                overlay.setTextColor(Color.rgb(0x34, 0xA8, 0x53));
                break;
        }
        // Taps on the overlay do not reach the screen below while it shows.
        overlay.setClickable(true);
        content.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).postDelayed(() -> content.removeView(overlay), DISPLAY_MILLIS);
    }
}
