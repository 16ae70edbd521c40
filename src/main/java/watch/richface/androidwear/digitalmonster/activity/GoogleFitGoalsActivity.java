/*
 * Goal menu with six rows: steps, walking, running, biking, distance and calories. Each row's
 * PendingIntent opens GoogleFitGoalsEditActivity with the goal's preference key in the GOALS_PREF
 * extra, and the row itself gets the same key. Rows are rebuilt in onResume, so the list is fresh
 * whenever the editor closes.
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

public class GoogleFitGoalsActivity extends BaseSettingsWearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics.logEvent("WEAR_GOALS_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_settings_google_fit_goals);
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> settingsItems = new ArrayList<>();
        // Request codes run from 0 to 5, one per row. All six intents name the same activity and
        // differ only in extras, which PendingIntent matching ignores, so separate codes keep each
        // row's extras. FLAG_CANCEL_CURRENT replaces an earlier PendingIntent with the same code,
        // keeping the extras current.
        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_steps,
                getString(R.string.title_steps),
                PendingIntent.getActivity(
                        this,
                        0,
                        getIntent("KEY_GOALS_STEPS"),
                        PendingIntent.FLAG_CANCEL_CURRENT),
                "KEY_GOALS_STEPS"));

        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_walking,
                getString(R.string.title_walking),
                PendingIntent.getActivity(
                        this,
                        1,
                        getIntent("KEY_GOALS_WALKING"),
                        PendingIntent.FLAG_CANCEL_CURRENT),
                "KEY_GOALS_WALKING"));

        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_running,
                getString(R.string.title_running),
                PendingIntent.getActivity(
                        this,
                        2,
                        getIntent("KEY_GOALS_RUNNING"),
                        PendingIntent.FLAG_CANCEL_CURRENT),
                "KEY_GOALS_RUNNING"));

        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_biking,
                getString(R.string.title_biking),
                PendingIntent.getActivity(
                        this,
                        3,
                        getIntent("KEY_GOALS_BIKING"),
                        PendingIntent.FLAG_CANCEL_CURRENT),
                "KEY_GOALS_BIKING"));

        // For the distance goal, the editor shows a km or miles label depending on the configured
        // unit.
        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_distance,
                getString(R.string.title_distance),
                PendingIntent.getActivity(
                        this,
                        4,
                        getIntent("KEY_GOALS_DISTANCE"),
                        PendingIntent.FLAG_CANCEL_CURRENT),
                "KEY_GOALS_DISTANCE"));

        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_calories,
                getString(R.string.title_calories),
                PendingIntent.getActivity(
                        this,
                        5,
                        getIntent("KEY_GOALS_CALORIES"),
                        PendingIntent.FLAG_CANCEL_CURRENT),
                "KEY_GOALS_CALORIES"));

        settingItemListView.setSettingsItems(settingsItems);
    }

    @Override
    protected boolean loadItemsOnCreateView() {
        // List loading at creation is off, and onResume builds the rows.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSettingItems();
        // Redraws the rows after they are rebuilt.
        settingItemListView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The goal editor's intent for the goal stored under goalsPrefKey.
     */
    private Intent getIntent(String goalsPrefKey) {
        // This overload takes a String, so Activity.getIntent(), the launch intent, is left
        // unchanged.
        Intent intent = new Intent(this, GoogleFitGoalsEditActivity.class);
        intent.putExtra("GOALS_PREF",
                goalsPrefKey);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }
}
