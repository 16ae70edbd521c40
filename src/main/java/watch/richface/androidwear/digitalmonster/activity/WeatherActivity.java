/*
 * Weather settings screen whose items depend on the premium flag and the device: without premium
 * only the temperature unit shows; premium adds provider and update-time entries, and on Wear 2 a
 * location entry. The list is rebuilt each time the screen resumes, so a premium change or a value
 * saved in a child screen shows on return. Clicks on the unit and location entries are handled
 * here; every other click goes to the base class.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.settings.PendingIntentSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.SettingsItem;
import watch.richface.androidwear.digitalmonster.settings.StringValueSettingsItem;
import watch.richface.androidwear.digitalmonster.util.WearDeviceUtil;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.settings.enums.WeatherUnit;

public class WeatherActivity extends BaseSettingsWearableActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected boolean loadItemsOnCreateView() {
        // The base class builds nothing at view creation; onResume does it, because the premium
        // flag that decides which items appear can change while the app runs.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics.logEvent("WEAR_WEATHER_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_settings_weather);
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> settingsItems = new ArrayList<>();
        // Example: premium on a Wear 2 device gives providers, location, update time and unit, in
        // that order; premium elsewhere drops location; no premium leaves only the unit.
        if (ConfigData.get().isPremium()) {
            settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_providers,
                    getString(R.string.title_weather_providers),
                    getIntent(this, WeatherProvidersActivity.class), "WEATHER_PROVIDER"));
        }
        if (WearDeviceUtil.isWear2() && ConfigData.get().isPremium()) {
            settingsItems.add(new StringValueSettingsItem(R.drawable.ic_settings_weather_location_type,
                    getString(R.string.title_weather_location), "WEATHER_LOCATION"));
        }
        if (ConfigData.get().isPremium()) {
            settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_weather_updatetime,
                    getString(R.string.title_settings_update_time),
                    getIntent(this, WeatherUpdateTimeActivity.class),
                    "WEATHER_UPDATE_TIME"));
        }
        // Added with no condition, so the list always has at least this item.
        settingsItems.add(new StringValueSettingsItem(R.drawable.ic_settings_weather_units,
                getString(R.string.title_settings_weather_units), "WEATHER_UNIT"));
        settingItemListView.setSettingsItems(settingsItems);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSettingItems();
        settingItemListView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemClicked(SettingsItem item) {

        if (item instanceof StringValueSettingsItem) {
            StringValueSettingsItem itemValue = (StringValueSettingsItem) item;
            // TextUtils.isEmpty also catches a null key, which a string switch would reject with
            // NullPointerException.
            if (!TextUtils.isEmpty(itemValue.prefKey))
                switch (itemValue.prefKey) {
                    case "WEATHER_LOCATION":
                        // The stored name falls back to WeatherConstants' default for the key; the
                        // cast requires that default to be a String.
                        String locationName = PreferencesUtil.getPrefs(this,
                                itemValue.prefKey,
                                (String) WeatherConstants.getInstance().getDefaultValue(itemValue.prefKey));
                        WeatherLocation location = WeatherLocation.getLocationByName(locationName);
                        // From AUTOMATIC the click opens WeatherLocationActivity and saves
                        // nothing; that screen stores CUSTOM only when a place is picked, so
                        // backing out leaves AUTOMATIC. From any other value the click resets to
                        // AUTOMATIC directly.
                        if (WeatherLocation.AUTOMATIC.equals(location)) {
                            startActivity(new Intent(this, WeatherLocationActivity.class));
                        } else {
                            PreferencesUtil.savePrefs(this, itemValue.prefKey,
                                    WeatherLocation.AUTOMATIC.toString());
                        }
                        break;
                    case "WEATHER_UNIT":
                        String unitName = PreferencesUtil.getPrefs(this,
                                itemValue.prefKey,
                                (String) WeatherConstants.getInstance().getDefaultValue(itemValue.prefKey));
                        WeatherUnit unit = WeatherUnit.getUnitByName(unitName);
                        // CELSIUS becomes FAHRENHEIT; any other result of getUnitByName becomes
                        // CELSIUS.
                        WeatherUnit newUnit =
                                WeatherUnit.CELSIUS.equals(unit) ? WeatherUnit.FAHRENHEIT :
                                        WeatherUnit.CELSIUS;
                        PreferencesUtil.savePrefs(this, itemValue.prefKey, newUnit.toString());
                        break;
                }
        } else {
            super.onItemClicked(item);
        }
    }
}
