/*
 * Lists every ScreenTime value as a choice for the "SCREEN_TIME" setting, each with its own icon
 * and label, and closes shortly after a choice through finishWithDelay. The base class's
 * onItemClicked handles the choice itself.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.settings.EnumSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.SettingsItem;
import watch.richface.shared.settings.enums.ScreenTime;

public class ScreenTimeActivity extends BaseSettingsWearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_weather_screen_time);
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> settings = new ArrayList<>();
        // Items follow the enum's declaration order, one item per constant.
        for (ScreenTime screenTime : ScreenTime.values()) {
            settings.add(new EnumSettingsItem(screenTime.getIconId(), getString(screenTime.getResourceId()), screenTime, "SCREEN_TIME"));
        }
        settingItemListView.setSettingsItems(settings);
    }

    @Override
    public void onItemClicked(SettingsItem settingsItem) {
        super.onItemClicked(settingsItem);
        // super runs first, so the choice is handled before the delayed close starts.
        finishWithDelay();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }


}
