/*
 * Lists every background hover type as a selectable settings row and closes shortly after a
 * choice. The base class builds the screen and calls loadSettingItems during creation, and a click
 * runs the shared handling before scheduling finish.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.settings.EnumSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.SettingsItem;
import watch.richface.shared.settings.enums.BgHoverTypes;

public class BackgroundHoverActivity extends BaseSettingsWearableActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_settings_background_type);
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> settingsItems = new ArrayList<>();
        for (BgHoverTypes bgHoverType : BgHoverTypes.values()) {

            // Each row carries the type's drawable and label, the enum value itself and the
            // preference key BG_HOVER_NUMBER.
            settingsItems.add(new EnumSettingsItem(bgHoverType.getDrawableId(), getString(bgHoverType.getResourceId()), bgHoverType, "BG_HOVER_NUMBER"));
        }
        settingItemListView.setSettingsItems(settingsItems);
    }

    @Override
    public void onItemClicked(SettingsItem settingsItem) {
        super.onItemClicked(settingsItem);
        // super queues the item handling with a 500 ms delay before this queues finish with the
        // same delay, so the handling is queued ahead and runs first.
        finishWithDelay();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }
}
