/*
 * Shows and changes watch-face settings by checking which concrete SettingsItem subtype an item
 * is. loadSettingValues reads the stored preference for an item through PreferencesUtil, falling
 * back to defaults from the WatchConstants, WeatherConstants, ColorConstants or GoogleFitConstants
 * singletons. It turns that value into summary text or colors on a SettingsItemView. onItemClicked
 * acts on a tap: it toggles or writes a preference, resets a counter on the shared ConfigData
 * object, or fires the item's PendingIntent. onItemClicked never touches a view, so a changed
 * value appears only after loadSettingValues runs again for that item.
 */
package watch.richface.androidwear.digitalmonster.util;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.settings.ActionPrefSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.BoolPrefSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.ColorSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.EnumSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.NumberValueSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.PendingIntentSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.SettingsItem;
import watch.richface.androidwear.digitalmonster.settings.SettingsItemView;
import watch.richface.androidwear.digitalmonster.settings.StringValueSettingsItem;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.ColorConstants;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.constants.WatchConstants;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.BgHoverTypes;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.settings.enums.HeartRateUpdateTime;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.settings.enums.ScreenTime;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.settings.enums.WeatherProviders;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.settings.enums.WeatherUpdateTime;

public class SettingsItemUtil {

    private static final String TAG = "SettingsItemUtil";

    public static void loadSettingValues(Context context, SettingsItem item, SettingsItemView itemView) {
        // Clearing first means a view that previously showed another item never keeps its old
        // summary, even for subtypes that set none below.
        itemView.setSummary(null);

        if (item instanceof BoolPrefSettingsItem) {
            BoolPrefSettingsItem boolItem = (BoolPrefSettingsItem) item;
            // The default comes from WatchConstants and is cast to Boolean, so the key must be one
            // that WatchConstants knows as a boolean; the summary is the on or off string in upper
            // case.
            boolean checked = PreferencesUtil.getPrefs(context,
                boolItem.prefKey,
                (Boolean) WatchConstants.getInstance().getDefaultValue(boolItem.prefKey));
            itemView.setSummary(context.getString(checked ? R.string.on : R.string.off).toUpperCase());
        } else if (item instanceof StringValueSettingsItem) {
            StringValueSettingsItem stringItem = (StringValueSettingsItem) item;
            // Starts empty rather than null, so a non-empty key that matches no case below shows
            // an empty summary.
            String summary = "";
            if (!TextUtils.isEmpty(stringItem.prefKey)) {
                switch (stringItem.prefKey) {
                    case "DISTANCE_UNIT":
                        summary = context.getString(GoogleFitConstants.getDistanceUnit(context).getResourceId());
                        break;
                    // A stored location name is mapped back to a WeatherLocation; CUSTOM shows the
                    // saved city text from SELECTED_CITY (empty if none), every other location
                    // shows its localized label.
                    case "WEATHER_LOCATION":
                        String location = PreferencesUtil.getPrefs(context,
                            stringItem.prefKey,
                            (String) WeatherConstants.getInstance().getDefaultValue(stringItem.prefKey));
                        WeatherLocation weatherLocation = WeatherLocation.getLocationByName(location);
                        if (WeatherLocation.CUSTOM.equals(weatherLocation)) {
                            summary = PreferencesUtil.getPrefs(context, "SELECTED_CITY", "");
                        } else {
                            summary = context.getString(weatherLocation.getResourceId());
                        }
                        break;
                    case "WEATHER_UNIT":
                        String unitName = PreferencesUtil.getPrefs(context,
                            stringItem.prefKey,
                            (String) WeatherConstants.getInstance().getDefaultValue(stringItem.prefKey));
                        WeatherUnit unit = WeatherUnit.getUnitByName(unitName);
                        summary = context.getString(unit.getResourceId());
                        break;
                }
            } else {
                summary = PreferencesUtil.getPrefs(context,
                    stringItem.prefKey,
                    (String) WatchConstants.getInstance().getDefaultValue(stringItem.prefKey));
            }

            itemView.setSummary(summary);
        } else if (item instanceof NumberValueSettingsItem) {
            NumberValueSettingsItem intItem = (NumberValueSettingsItem) item;
            // Only integer values are shown, as plain decimal text, for example a stored 42
            // becomes "42".
            int value = PreferencesUtil.getPrefs(context,
                intItem.prefKey,
                (Integer) WatchConstants.getInstance().getDefaultValue(intItem.prefKey));
            itemView.setSummary(String.valueOf(value));
        } else if (item instanceof ColorSettingsItem) {
            ColorSettingsItem colorItem = (ColorSettingsItem) item;
            // Color items need no stored lookup: their own colorCode tints the image and fills the
            // circle.
            itemView.setImageTintColor(colorItem.colorCode);
            itemView.setCircleBackgroundColor(colorItem.colorCode);
        } else if (item instanceof PendingIntentSettingsItem) {
            PendingIntentSettingsItem pendingItem = (PendingIntentSettingsItem) item;
            // Unlike the string branch, an empty key here skips setSummary entirely, so the
            // summary stays null from the reset above; a non-empty but unknown key shows "".
            String summary = "";
            if (!TextUtils.isEmpty(pendingItem.prefKey)) {
                switch (pendingItem.prefKey) {
                    case "GOOGLE_UPDATE_TIME":
                        summary = context.getString(GoogleFitConstants.getGoogleUpdateTime(context).getResourceId());
                        break;
                    case "SCREEN_TIME":
                        // Screen time and heart-rate update time take their defaults from
                        // ColorConstants, not WatchConstants, so a new key of this kind must have
                        // its default registered there.
                        String screenTimeName = PreferencesUtil.getPrefs(context,
                            pendingItem.prefKey,
                            (String) ColorConstants.getInstance().getDefaultValue(pendingItem.prefKey));
                        ScreenTime screenTime = ScreenTime.getScreenTimeByName(screenTimeName);
                        summary = context.getString(screenTime.getResourceId());
                        break;
                    case "KEY_GOALS_STEPS":
                        // Goal summaries join the stored number and a unit label with a space, for
                        // example a stored 8000 becomes "8000 " followed by the title_steps
                        // string.
                        int steps = PreferencesUtil.getPrefs(context,
                            pendingItem.prefKey,
                            (Integer) GoogleFitConstants.getInstance().getDefaultValue(pendingItem.prefKey));
                        summary = steps + " " + context.getString(R.string.title_steps);
                        break;
                    case "KEY_GOALS_DISTANCE":
                        // The unit comes from the in-memory ConfigData distanceUnit, not from the
                        // DISTANCE_UNIT preference; anything other than the KM name is labelled as
                        // miles.
                        boolean isKm = DistanceUnit.KM.name().equals(ConfigData.get().distanceUnit);
                        int distance = PreferencesUtil.getPrefs(context,
                            pendingItem.prefKey,
                            (Integer) GoogleFitConstants.getInstance().getDefaultValue(pendingItem.prefKey));
                        summary = distance + " " + context.getString(
                            isKm ? R.string.title_settings_km : R.string.title_settings_miles);
                        break;
                    case "KEY_GOALS_CALORIES":
                        int calories = PreferencesUtil.getPrefs(context,
                            pendingItem.prefKey,
                            (Integer) GoogleFitConstants.getInstance().getDefaultValue(pendingItem.prefKey));
                        summary = calories + " " + context.getString(R.string.title_calories);
                        break;
                    case "KEY_GOALS_RUNNING":
                    case "KEY_GOALS_WALKING":
                    case "KEY_GOALS_BIKING":
                        int traning = PreferencesUtil.getPrefs(context,
                            pendingItem.prefKey,
                            (Integer) GoogleFitConstants.getInstance().getDefaultValue(pendingItem.prefKey));
                        summary = traning + " " + context.getString(R.string.title_settings_minutes);
                        break;
                    case "BG_INTERACTIVE_COLOR":
                    case "BG_AMBIENT_COLOR":
                        // The stored int is looked up as a PresetColor, which supplies both the
                        // label and the circle color, so the circle here shows the preset's
                        // progress color rather than the raw stored value.
                        int color = PreferencesUtil.getPrefs(context,
                            pendingItem.prefKey,
                            (Integer) ColorConstants.getInstance().getDefaultValue(pendingItem.prefKey));
                        PresetColor preset = PresetColor.getPresetColorById(color);
                        summary = context.getString(preset.getResourceId());
                        itemView.setCircleBackgroundColor(preset.getProgressColorId());
                        break;
                    case "BG_HOVER_NUMBER":
                        String hoverName = PreferencesUtil.getPrefs(context,
                            pendingItem.prefKey,
                            (String) WatchConstants.getInstance().getDefaultValue(pendingItem.prefKey));
                        BgHoverTypes hoverType = BgHoverTypes.getNumbersByName(hoverName);
                        summary = context.getString(hoverType.getResourceId());
                        break;
                    case "WEATHER_UPDATE_TIME":
                        String time = PreferencesUtil.getPrefs(context,
                            pendingItem.prefKey,
                            (String) WeatherConstants.getInstance().getDefaultValue(pendingItem.prefKey));
                        WeatherUpdateTime weatherTime = WeatherUpdateTime.getTimeByName(time);
                        summary = context.getString(weatherTime.getResourceId());
                        break;
                    case "HEART_RATE_UPDATE_TIME":
                        String heartRate = PreferencesUtil.getPrefs(context,
                            pendingItem.prefKey,
                            (String) ColorConstants.getInstance().getDefaultValue(pendingItem.prefKey));
                        HeartRateUpdateTime heartRateTime = HeartRateUpdateTime.getTimeByName(heartRate);
                        summary = context.getString(heartRateTime.getResourceId());
                        break;
                    case "WEATHER_PROVIDER":
                        String weatherName = PreferencesUtil.getPrefs(context,
                            pendingItem.prefKey,
                            (String) WeatherConstants.getInstance().getDefaultValue(pendingItem.prefKey));
                        WeatherProviders weatherProvider = WeatherProviders.getProviderByName(weatherName);
                        summary = context.getString(weatherProvider.getResourceId());
                        break;
                    case "KEY_GOOGLE_LOGIN":
                        // Defaults to false (not signed in); the text is set only when isWear2 is
                        // true, otherwise the summary stays "".
                        boolean signed = PreferencesUtil.getPrefs(context, pendingItem.prefKey, false);
                        if (WearDeviceUtil.isWear2()) {
                            summary = context.getString(signed ? R.string.title_settings_google_signed
                                : R.string.title_settings_google_not_signed).toUpperCase();
                        }
                        break;
                    // complication slot ids
                    case "0":
                    case "1":
                    case "2":
                    case "3":
                        // Slot ids "0" to "3" are the keys here; the type name saved for the slot
                        // decides the label.
                        ComplicationConstants constants = ComplicationConstants.getInstance();
                        String complicationName = constants.getComplicationTypeName(context, pendingItem.prefKey);
                        ComplicationType complicationType = ComplicationType.getComplicationByName(complicationName);
                        // An EXTERNAL complication has no fixed label, so the provider name stored
                        // under a per-slot key is shown, e.g. slot "2" reads
                        // EXTRA_COMPLICATION_PROVIDER_NAME_2, or "" if nothing was saved.
                        if (ComplicationType.EXTERNAL.equals(complicationType)) {
                            String extra = "EXTRA_COMPLICATION_PROVIDER_NAME_" + pendingItem.prefKey;
                            summary = PreferencesUtil.getPrefs(context, extra, "");
                        } else {
                            summary = context.getString(complicationType.getResourceId());
                        }
                        break;
                }
                itemView.setSummary(summary);
            }
        } else {
            // EnumSettingsItem, ActionPrefSettingsItem and any other subtype get no summary.
            itemView.setSummary(null);
        }
    }

    public static void onItemClicked(Context context, final SettingsItem item) {
        Log.d(TAG, "onItemClicked() called with: " + "item = [" + item.title + "]");

        if (item instanceof BoolPrefSettingsItem) {
            BoolPrefSettingsItem boolItem = (BoolPrefSettingsItem) item;
            // A tap flips the stored boolean, so the default for an unset key decides the first
            // result: a default of false is saved as true.
            boolean check = PreferencesUtil.getPrefs(context,
                boolItem.prefKey,
                (Boolean) WatchConstants.getInstance().getDefaultValue(boolItem.prefKey));
            PreferencesUtil.savePrefs(context, boolItem.prefKey, !check);
        } else if (item instanceof StringValueSettingsItem) {
            StringValueSettingsItem stringItem = (StringValueSettingsItem) item;
            // Writes back the value just read without changing it; string items are edited
            // elsewhere, not by a tap.
            String value = PreferencesUtil.getPrefs(context,
                stringItem.prefKey,
                (String) WatchConstants.getInstance().getDefaultValue(stringItem.prefKey));
            PreferencesUtil.savePrefs(context, stringItem.prefKey, value);
        } else if (item instanceof ColorSettingsItem) {
            ColorSettingsItem colorItem = (ColorSettingsItem) item;
            // Choosing a color or enum option overwrites the item's prefKey; several items can
            // share one prefKey, so the last one tapped wins, and an enum is stored by its
            // toString text.
            PreferencesUtil.savePrefs(context, colorItem.prefKey, colorItem.colorCode);
        } else if (item instanceof EnumSettingsItem) {
            EnumSettingsItem enumItem = (EnumSettingsItem) item;
            PreferencesUtil.savePrefs(context, enumItem.prefKey, enumItem.anEnum.toString());
        } else if (item instanceof ActionPrefSettingsItem) {
            ActionPrefSettingsItem actionItem = (ActionPrefSettingsItem) item;
            // The toast shows for every action item, before the key is checked, so an unmatched
            // key still shows it while nothing is reset.
            Toast.makeText(context, "Resetting ...", Toast.LENGTH_SHORT).show();
            switch (actionItem.prefKey) {
                case "RESET_COFFEE":
                    // The counter is set to 0 on the shared ConfigData object; nothing is written
                    // through PreferencesUtil here.
                    ConfigData.get().currentCoffee = 0;
                    break;
                case "RESET_WATER":
                    ConfigData.get().currentWater = 0;
                    break;
            }
        } else if (item instanceof PendingIntentSettingsItem) {
            PendingIntentSettingsItem pendingSettingsItem = (PendingIntentSettingsItem) item;
            try {
                // If the PendingIntent was cancelled, the exception is only printed and the tap
                // has no further effect.
                pendingSettingsItem.intent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }
}
