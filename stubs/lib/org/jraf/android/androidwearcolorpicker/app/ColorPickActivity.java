// Stand-in for org.jraf.android.androidwearcolorpicker.app.ColorPickActivity of the Android Wear colour
// picker library (org.jraf:android-wear-color-picker), which no registry reachable here serves.
// Written from this project's callers: new IntentBuilder().oldColor(int).build(Context) to start it
// for a result, and getPickedColor(Intent) on the result. The screen offers a few colours, the old
// one marked, and returns the one tapped (RESULT_OK); backing out returns RESULT_CANCELED.
package org.jraf.android.androidwearcolorpicker.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ColorPickActivity extends Activity {

    private static final String EXTRA_OLD_COLOR = "org.jraf.android.androidwearcolorpicker.EXTRA_OLD_COLOR";
    private static final String EXTRA_PICKED_COLOR = "org.jraf.android.androidwearcolorpicker.EXTRA_PICKED_COLOR";

    /** The colours offered, one swatch each. */
    private static final int[] COLORS = {
            Color.WHITE, Color.LTGRAY, Color.GRAY, Color.BLACK,
            Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA
    };

    public static class IntentBuilder {
        private int oldColor = Color.WHITE;

        public IntentBuilder oldColor(int oldColor) {
            this.oldColor = oldColor;
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, ColorPickActivity.class).putExtra(EXTRA_OLD_COLOR, oldColor);
        }
    }

    /** The colour picked, from the result intent of this activity. */
    public static int getPickedColor(Intent data) {
        return data.getIntExtra(EXTRA_PICKED_COLOR, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        int oldColor = getIntent().getIntExtra(EXTRA_OLD_COLOR, Color.WHITE);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        int margin = size / 6;

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setGravity(Gravity.CENTER_HORIZONTAL);
        list.setPadding(0, size, 0, size);
        for (final int color : COLORS) {
            View swatch = new View(this);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            // The colour in use is ringed.
            circle.setStroke(margin / 2, color == oldColor ? Color.WHITE : Color.DKGRAY);
            swatch.setBackground(circle);
            swatch.setContentDescription(String.format("#%08X", color));
            swatch.setOnClickListener(v -> {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_PICKED_COLOR, color));
                finish();
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            list.addView(swatch, params);
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(Color.BLACK);
        scrollView.addView(list);
        setContentView(scrollView);
    }
}
