/*
 * Picker screen listing every WeatherProviders constant as a selectable item tied to the
 * WEATHER_PROVIDER pref key. Each row takes the enum's icon and label resource, so adding a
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
import watch.richface.shared.settings.enums.WeatherProviders;

public class WeatherProvidersActivity extends BaseSettingsWearableActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics.logEvent("WEAR_WEATHER_PROVIDER_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_weather_providers);
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> settingsItems = new ArrayList<>();
        for (WeatherProviders weatherProvider : WeatherProviders.values()) {
            settingsItems.add(new EnumSettingsItem(weatherProvider.getIconId(), getString(weatherProvider.getResourceId()),
                    weatherProvider, "WEATHER_PROVIDER"));
        }
        settingItemListView.setSettingsItems(settingsItems);
    }

    @Override
    public void onItemClicked(SettingsItem settingsItem) {
        // The base handler runs before finishWithDelay, so the selection is handled before the
        // screen starts closing.
        super.onItemClicked(settingsItem);
        finishWithDelay();
    }
}
