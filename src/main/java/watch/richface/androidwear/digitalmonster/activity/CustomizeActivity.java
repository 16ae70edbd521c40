/*
 * Top-level customize menu with a row that opens ComplicationsActivity and a row that opens
 * ColorsActivity. The complications row appears only when ConfigData reports premium. Rows are
 * built in onResume, not at view creation, so the premium check runs again each time the screen
 * returns.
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
import watch.richface.shared.settings.ConfigData;

public class CustomizeActivity extends BaseSettingsWearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics.logEvent("WEAR_CUSTOMIZE_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_settings_customize);
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> settingsItems = new ArrayList<>();
        if (ConfigData.get().isPremium()) {
            // Both rows use request code 0 and no flags, yet they get separate PendingIntents
            // because their intents name different activities. Neither row passes a preference
            // key.
            settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_complications, getString(R.string.title_settings_complications),
                    PendingIntent.getActivity(
                            this,
                            0,
                            new Intent(this, ComplicationsActivity.class),
                            0),
                    null));
        }
        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_colors, getString(R.string.title_settings_colors),
                PendingIntent.getActivity(
                        this,
                        0,
                        new Intent(this, ColorsActivity.class),
                        0),
                null));
        settingItemListView.setSettingsItems(settingsItems);
    }

    @Override
    protected boolean loadItemsOnCreateView() {
        // List loading at creation is off, and onResume builds the rows instead.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSettingItems();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }
}
