/*
 * Picker screen listing every WeatherUpdateTime constant as a selectable item tied to the
 * WEATHER_UPDATE_TIME pref key. Each row takes the enum's icon and label resource, so adding a
 * constant adds a row. A click is handled by the base class first, and the screen then closes
 * after a delay.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.settings.EnumSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.SettingsItem;
import watch.richface.shared.settings.enums.WeatherUpdateTime;

public class WeatherUpdateTimeActivity extends BaseSettingsWearableActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics.logEvent("WEAR_WEATHER_UPDATE_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_weather_update_time);
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> settingsItems = new ArrayList<>();
        for (WeatherUpdateTime weatherUpdateTime : WeatherUpdateTime.values()) {
            settingsItems.add(new EnumSettingsItem(weatherUpdateTime.getIconId(), getString(weatherUpdateTime.getResourceId()),
                    weatherUpdateTime, "WEATHER_UPDATE_TIME"));
        }
        settingItemListView.setSettingsItems(settingsItems);
    }

    @Override
    public void onItemClicked(SettingsItem settingsItem) {
        // The base handler runs before finishWithDelay, so the chosen interval is handled before
        // the screen starts closing.
        super.onItemClicked(settingsItem);
        finishWithDelay();
    }
}
