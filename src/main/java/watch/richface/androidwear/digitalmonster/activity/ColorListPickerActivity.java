/*
 * Shows every preset colour as a row and stores the chosen one as the interactive or ambient
 * background colour. The EXTRA_INTERACTIVE flag decides which: it sets the preference key on each
 * row and the ConfigData field written on click. A click saves the preset's ordinal and closes the
 * screen after a short delay, replacing the base click handling.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.settings.ColorSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.SettingsItem;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.PresetColor;

public class ColorListPickerActivity extends BaseSettingsWearableActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    boolean interactiveColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because the base onCreate calls loadSettingItems, which needs
        // the flag to choose the preference key.
        interactiveColors = getIntent().getBooleanExtra("EXTRA_INTERACTIVE", false);
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics.logEvent("WEAR_COLOR_PICKER_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_settings_background_colors);
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> settingsItems = new ArrayList<>();
        for (PresetColor presetColor : PresetColor.values()) {
            // The ordinal is kept on the row as enumOrderId so a click can map back to the preset.
            settingsItems.add(new ColorSettingsItem(R.drawable.ic_none,
                    getString(presetColor.getResourceId()),
                    interactiveColors ? "BG_INTERACTIVE_COLOR" : "BG_AMBIENT_COLOR",
                    presetColor.getProgressColorId(),
                    presetColor.getResourceId(),
                    presetColor.ordinal()));
        }
        settingItemListView.setSettingsItems(settingsItems);
    }

    @Override
    public void onItemClicked(SettingsItem settingsItem) {
        // super is not called, so no analytics event or SettingsItemUtil call happens here, and
        // rows of other types are ignored.
        if (settingsItem instanceof ColorSettingsItem) {
            ColorSettingsItem colorSettingsItem = (ColorSettingsItem) settingsItem;
            // Maps the stored ordinal back to a preset, and the value written below is that
            // preset's ordinal.
            PresetColor presetColor = PresetColor.getPresetColorById(colorSettingsItem.enumOrderId);

            if (interactiveColors) {
                ConfigData.get().backgroundColor = presetColor.ordinal();
            } else {
                ConfigData.get().backgroundAmbientColor = presetColor.ordinal();
            }

            // Stored under the row's key, BG_INTERACTIVE_COLOR or BG_AMBIENT_COLOR, as an int
            // ordinal rather than a colour value.
            PreferencesUtil.savePrefs(this, colorSettingsItem.prefKey, presetColor.ordinal());

            finishWithDelay();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }
}
