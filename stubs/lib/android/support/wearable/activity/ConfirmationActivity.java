// Stand-in for android.support.wearable.activity.ConfirmationActivity of the Wear OS support library
// (com.google.android.support:wearable), which no registry reachable here serves. Written from this
// project's callers: started by class with EXTRA_ANIMATION_TYPE (SUCCESS_ANIMATION or
// OPEN_ON_PHONE_ANIMATION) and an optional EXTRA_MESSAGE; it shows a mark and the message, then
// finishes by itself after a moment.
package android.support.wearable.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConfirmationActivity extends Activity {

    public static final String EXTRA_ANIMATION_TYPE =
            "android.support.wearable.activity.extra.ANIMATION_TYPE";
    public static final String EXTRA_MESSAGE = "android.support.wearable.activity.extra.MESSAGE";

    public static final int SUCCESS_ANIMATION = 1;
    public static final int OPEN_ON_PHONE_ANIMATION = 2;
    public static final int FAILURE_ANIMATION = 3;

    /** How long the confirmation stays on screen. */
    private static final long DISPLAY_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher = this::finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra(EXTRA_ANIMATION_TYPE, SUCCESS_ANIMATION);
        String message = getIntent().getStringExtra(EXTRA_MESSAGE);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.BLACK);

        TextView mark = new TextView(this);
        mark.setGravity(Gravity.CENTER);
        mark.setTextSize(48);
        // Unlike the library, which plays an animation for each type, this stub shows a fixed text
        // mark.
        switch (type) {
            case OPEN_ON_PHONE_ANIMATION:
                mark.setText("\u2197"); // an arrow out to the phone
                mark.setTextColor(Color.rgb(0x42, 0x85, 0xF4));
                break;
            case FAILURE_ANIMATION:
                mark.setText("\u2717");
                mark.setTextColor(Color.rgb(0xEA, 0x43, 0x35));
                break;
            default:
                mark.setText("\u2713");
                mark.setTextColor(Color.rgb(0x34, 0xA8, 0x53));
                break;
        }
        layout.addView(mark);

        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(this);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.WHITE);
            text.setText(message);
            layout.addView(text);
        }
        setContentView(layout);
        handler.postDelayed(finisher, DISPLAY_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(finisher);
        super.onDestroy();
    }
}
