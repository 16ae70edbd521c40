/*
 * Offers every HeartRateUpdateTime value as a row on the shared settings layout, and closes the
 * screen after a pick. loadSettingItems builds one EnumSettingsItem per value, each carrying its
 * icon, its label, the value itself and the preference key. Saving the pick is left to the base
 * class's onItemClicked.
 */
package watch.richface.androidwear.digitalmonster.activity;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.settings.EnumSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.SettingsItem;
import watch.richface.shared.settings.enums.HeartRateUpdateTime;

/**
 * Picks the heart rate update interval from all HeartRateUpdateTime values, stored under
 * "HEART_RATE_UPDATE_TIME".
 */
public class HeartRateUpdateActivity extends BaseSettingsWearableActivity {

    @Override
    public String getHeaderTitle() {
        return getString(R.string.label_heart_rate_sync_time_intervals);
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> settingsItems = new ArrayList<>();
        // The rows follow the declaration order of values(), so a new enum constant shows up as a
        // new row with no other change here.
        for (HeartRateUpdateTime updateTime : HeartRateUpdateTime.values()) {
            settingsItems.add(new EnumSettingsItem(updateTime.getIconId(),
                    getString(updateTime.getResourceId()), updateTime,
                    "HEART_RATE_UPDATE_TIME"));
        }
        settingItemListView.setSettingsItems(settingsItems);
    }

    @Override
    public void onItemClicked(SettingsItem settingsItem) {
        // The base class saves the choice; the screen closes after it.
        super.onItemClicked(settingsItem);
        finishWithDelay();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }
}
