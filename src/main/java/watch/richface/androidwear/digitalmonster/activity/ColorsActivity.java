/*
 * Top-level colour menu with two rows that open ColorViewsActivity in interactive or ambient mode
 * through PendingIntents. Clicks use the base handling, which passes the row to SettingsItemUtil
 * after a delay. Rows are built in onResume, not onCreate.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.settings.PendingIntentSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.SettingsItem;

public class ColorsActivity extends BaseSettingsWearableActivity {
    private static final String TAG = "ColorsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics.logEvent("WEAR_COLOR_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_settings_colors);
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> settingsItems = new ArrayList<>();

        // Both intents target the same class and differ only in the EXTRA_INTERACTIVE extra.
        Intent interactive_intent = new Intent(this, ColorViewsActivity.class);
        interactive_intent.putExtra("EXTRA_INTERACTIVE", true);

        Intent ambient_intent = new Intent(this, ColorViewsActivity.class);
        ambient_intent.putExtra("EXTRA_INTERACTIVE", false);

        // Request codes 0 and 1 must differ: intents that differ only in extras count as equal for
        // PendingIntent. With a shared code, FLAG_CANCEL_CURRENT would cancel the interactive
        // entry when the ambient one is made.
        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_interactive,
                getString(R.string.title_settings_interactive),
                PendingIntent.getActivity(this, 0, interactive_intent, PendingIntent.FLAG_CANCEL_CURRENT),
                "KEY_INTERACTIVE"));
        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_ambient,
                getString(R.string.title_settings_ambient),
                PendingIntent.getActivity(this, 1, ambient_intent, PendingIntent.FLAG_CANCEL_CURRENT),
                "KEY_AMBIENT"));
        settingItemListView.setSettingsItems(settingsItems);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected boolean loadItemsOnCreateView() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so each return to this menu creates fresh, uncancelled
        // PendingIntents.
        loadSettingItems();
        settingItemListView.getAdapter().notifyDataSetChanged();
    }
}
