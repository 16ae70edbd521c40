/*
 * Google Fit settings screen on the watch, built on BaseSettingsWearableActivity, listing a
 * sign-in entry, a distance-unit toggle and a goals entry. Items are built in onResume rather than
 * at view creation, so labels follow values changed on other screens. A click on the distance-unit
 * entry flips the stored unit; other clicks go to the base class.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.settings.PendingIntentSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.SettingsItem;
import watch.richface.androidwear.digitalmonster.settings.StringValueSettingsItem;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.enums.DistanceUnit;

public class WearGoogleFitActivity extends BaseSettingsWearableActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected boolean loadItemsOnCreateView() {
        // False stops the base class from filling the list at view creation; onResume fills it
        // instead, each time the screen comes back to the foreground.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics.logEvent("WEAR_GOOGLE_FIT_ACTIVITY",null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_settings_google_fit);
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> settingsItemList = new ArrayList<>();
        // The first and third items open other activities through getIntent; the goals item has a
        // null pref key, so it shows no stored value.
        settingsItemList.add(new PendingIntentSettingsItem(R.drawable.google_standard_color_22, getString(R.string.title_settings_google_sign_in), getIntent(this, GoogleFitOpenOnPhoneActivity.class), "KEY_GOOGLE_LOGIN"));
        settingsItemList.add(new StringValueSettingsItem(R.drawable.ic_settings_distance_units, getString(R.string.title_settings_distance_units), "DISTANCE_UNIT"));
        settingsItemList.add(new PendingIntentSettingsItem(R.drawable.ic_settings_goals_flag, getString(R.string.title_settings_google_fit_goals), getIntent(this, GoogleFitGoalsActivity.class), null));
        settingItemListView.setSettingsItems(settingsItemList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSettingItems();
        // The list is rebuilt from scratch on every resume, then the adapter is told to redraw so
        // values saved elsewhere appear.
        settingItemListView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemClicked(SettingsItem item) {
        if (item instanceof StringValueSettingsItem) {
            StringValueSettingsItem itemValue = (StringValueSettingsItem) item;
            // The emptiness check also catches a null key, which would make the string switch
            // throw NullPointerException. String items with any other key do nothing.
            if (!TextUtils.isEmpty(itemValue.prefKey)) {
                switch (itemValue.prefKey) {
                    case "DISTANCE_UNIT":
                        DistanceUnit unitEnum = GoogleFitConstants.getDistanceUnit(this);
                        // KM becomes MILES, and any other value, MILES included, becomes KM; the
                        // enum's toString() is what gets stored.
                        DistanceUnit newUnit = DistanceUnit.KM.equals(unitEnum) ? DistanceUnit.MILES :
                                DistanceUnit.KM;
                        PreferencesUtil.savePrefs(this, itemValue.prefKey, newUnit.toString());
                        break;
                }
            }
        } else {
            super.onItemClicked(item);
        }
    }
}
