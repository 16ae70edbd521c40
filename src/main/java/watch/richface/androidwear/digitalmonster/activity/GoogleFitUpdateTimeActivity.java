/*
 * Lists every GoogleFitUpdateTime value as a selectable row, each tied to the GOOGLE_UPDATE_TIME
 * preference key. A click runs the base class's item handling and then closes the screen after a
 * delay.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.settings.EnumSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.SettingsItem;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;

public class GoogleFitUpdateTimeActivity extends BaseSettingsWearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics.logEvent("WEAR_GOOGLE_FIT_UPDATE_ACT", null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_google_update_time);
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> settingsItems = new ArrayList<>();
        for (GoogleFitUpdateTime updateTime : GoogleFitUpdateTime.values()) {
            // Rows follow the enum's declaration order, and all of them share one key, so they
            // offer alternative values for a single setting.
            settingsItems.add(new EnumSettingsItem(updateTime.getIconId(),
                    getString(updateTime.getResourceId()), updateTime,
                    "GOOGLE_UPDATE_TIME"));
        }
        settingItemListView.setSettingsItems(settingsItems);
    }

    @Override
    public void onItemClicked(SettingsItem settingsItem) {
        // Base handling runs first, so the pick is dealt with before the delayed finish starts.
        super.onItemClicked(settingsItem);
        finishWithDelay();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }
}
