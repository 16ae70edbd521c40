/*
 * Builds the watch's main settings list from links to sub-screens, on/off preference toggles and
 * reset actions. Premium entries are added only when ConfigData reports premium, and the two card
 * options only on devices that are not Wear 2. The list is rebuilt in every onResume, so changes
 * made while the user was away, such as buying premium, show when they return.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.settings.ActionPrefSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.BoolPrefSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.PendingIntentSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.SettingsItem;
import watch.richface.androidwear.digitalmonster.util.WearDeviceUtil;
import watch.richface.shared.settings.ConfigData;

public class SettingsActivity extends BaseSettingsWearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is filled in onResume, which follows onCreate, so it is rebuilt each time the
        // screen comes to the front.
        loadItemsOnCreateView();
        mFirebaseAnalytics.logEvent("WEAR_SETTINGS_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_settings);
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> settings = new ArrayList<>();
        settings.add(new PendingIntentSettingsItem(R.drawable.ic_settings_weather, getString(R.string.title_settings_weather), getIntent(this, WeatherActivity.class), null));
        // Premium is read on each build, so buying premium adds these entries the next time the
        // screen resumes.
        if(ConfigData.get().isPremium()){
            settings.add(new PendingIntentSettingsItem(R.drawable.ic_google_fit_new, getString(R.string.title_settings_google_fit), getIntent(this, WearGoogleFitActivity.class), null));
        }
        settings.add(new PendingIntentSettingsItem(R.drawable.ic_settings_screen_time_default, getString(R.string.title_screen_time), getIntent(this, ScreenTimeActivity.class), "SCREEN_TIME"));
        // A second premium check keeps screen time between the two premium groups, so a
        // non-premium list starts with weather and then screen time.
        if(ConfigData.get().isPremium()){
            settings.add(new BoolPrefSettingsItem(R.drawable.ic_settings_tap_indicators, getString(R.string.title_settings_show_tap_indicator), "SHOW_TAP_INDICATOR"));
            settings.add(new BoolPrefSettingsItem(R.drawable.ic_settings_full_ambient, getString(R.string.title_settings_ambient_mode), "FULL_AMBIENT"));
            settings.add(new BoolPrefSettingsItem(R.drawable.ic_settings_color_on_tap, getString(R.string.title_settings_tap_color), "COLOR_ON_TAP"));

            settings.add(new BoolPrefSettingsItem(R.drawable.ic_settings_heart_rate, getString(R.string.title_settings_auto_on_heart_rate), "HEART_RATE_AUTO"));
            settings.add(new PendingIntentSettingsItem(R.drawable.ic_heart_interval, getString(R.string.label_heart_rate_sync_time_intervals), getIntent(this, HeartRateUpdateActivity.class), "HEART_RATE_UPDATE_TIME"));

            settings.add(new BoolPrefSettingsItem(R.drawable.ic_settings_vibrate_on_hour, getString(R.string.title_settings_vibrate_on_hour), "VIBRATE_HOUR"));
            settings.add(new BoolPrefSettingsItem(R.drawable.ic_settings_beep_sound, getString(R.string.title_settings_beep_on_hour), "BEEP_SOUND"));

            settings.add(new ActionPrefSettingsItem(R.drawable.ic_settings_water_counter, getString(R.string.title_settings_reset_water_counter), "RESET_WATER"));
            settings.add(new ActionPrefSettingsItem(R.drawable.ic_settings_coffee_counter, getString(R.string.title_settings_reset_coffee_counter), "RESET_COFFEE"));
        }
        // Always available features
        settings.add(new BoolPrefSettingsItem(R.drawable.ic_settings_digital_am_12, getString(R.string.title_settings_digital_clock), "24_DIGITAL_CLOCK"));
        settings.add(new BoolPrefSettingsItem(R.drawable.ic_settings_thick_seconds, getString(R.string.title_settings_seconds_smooth), "SECONDS_SMOOTH"));
        settings.add(new BoolPrefSettingsItem(R.drawable.ic_settings_leading_zero, getString(R.string.title_settings_leading_zero), "LEADING_ZERO"));
        // The translucent and small card toggles apply only to devices that are not Wear 2.
        if (!WearDeviceUtil.isWear2()) {
            settings.add(new BoolPrefSettingsItem(R.drawable.ic_settings_transcluent_card, getString(R.string.title_settings_translucent_card), "TRANSLUCENT_CARD"));
            settings.add(new BoolPrefSettingsItem(R.drawable.ic_settings_small_card, getString(R.string.title_settings_small_cards), "SMALL_CARDS"));
        }
        // The whole list is replaced on each call. A non-premium Wear 2 watch gets 5 items:
        // weather, screen time and the three clock toggles. A non-premium older watch gets 7. With
        // premium these become 15 and 17, because the premium block adds Google Fit and 9 more
        // items.
        settingItemListView.setSettingsItems(settings);
    }

    @Override
    protected boolean loadItemsOnCreateView() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate on the first start, so this call builds the list the
        // first time too.
        loadSettingItems();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }
}
