/*
 * Shows a list of complication types for one watch-face slot and records the user's choice. The
 * launching intent supplies a preference key, a slot id and the provider data types. onCreate
 * stores these and builds a table of offered types for each slot, and loadSettingItems turns that
 * table into list rows. Picking a row saves the type's name under the key. An ordinary type closes
 * the screen after a delay, while EXTERNAL opens the system provider chooser; onActivityResult
 * stores the returned provider name for the slot and then closes.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.complications.ComplicationProviderInfo;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.service.CoreWatchFace;
import watch.richface.androidwear.digitalmonster.settings.EnumSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.SettingsItem;
import watch.richface.androidwear.digitalmonster.util.WearDeviceUtil;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;

public class ComplicationPickerActivity extends BaseSettingsWearableActivity {

    /**
     * Matches the chooser's result in onActivityResult to the request sent from onItemClicked.
     */
    private static final int PROVIDER_CHOOSER_REQUEST_CODE = 1000;

    /**
     * Preference key that the chosen type's name is saved under; it comes from the launching
     * intent.
     */
    private String complicationPositionPref;
    /**
     * Slot id from the intent, or -1 if the extra is absent. It keys the type table, is passed to
     * the provider chooser as the complication id, and ends the provider-name preference key.
     */
    private int complicationPositionId;
    /**
     * Provider data types passed on unchanged to the provider chooser; null if the intent has no
     * such extra.
     */
    private int[] supportedTypes;
    /**
     * Types offered for each slot, keyed by ComplicationPosition ordinal.
     */
    private SparseArray<ComplicationType[]> complicationTypeArray = new SparseArray<>();

    /**
     * Fills the table for the four slots; on a repeat call, put replaces each entry rather than
     * adding one.
     */
    public void loadComplicationTypes() {
        complicationTypeArray.put(ComplicationPosition.TOP.ordinal(), getComplicationTypes(ComplicationPosition.TOP));
        complicationTypeArray.put(ComplicationPosition.LEFT.ordinal(), getComplicationTypes(ComplicationPosition.LEFT));
        complicationTypeArray.put(ComplicationPosition.RIGHT.ordinal(), getComplicationTypes(ComplicationPosition.RIGHT));
        complicationTypeArray.put(ComplicationPosition.BOTTOM.ordinal(), getComplicationTypes(ComplicationPosition.BOTTOM));
    }

    /**
     * The four listed positions all get the same list, chosen by Wear version; any other position
     * would get every ComplicationType value.
     */
    private ComplicationType[] getComplicationTypes(ComplicationPosition id) {
        switch (id) {
            case TOP:
            case LEFT:
            case RIGHT:
            case BOTTOM:
                return WearDeviceUtil.isWear2()
                        ? getComplicationTypesForWear20()
                        : getComplicationTypesForWear10();
            default:
                return ComplicationType.values();
        }
    }

    /**
     * The Wear 2 list is the Wear 1 list with EXTERNAL added first, so the provider chooser row
     * heads the list.
     */
    private ComplicationType[] getComplicationTypesForWear20() {
        return new ComplicationType[]{
                ComplicationType.EXTERNAL,

                ComplicationType.STOPWATCH,

                ComplicationType.FIT_STEPS,
                ComplicationType.FIT_WALKING,
                ComplicationType.FIT_RUNNING,
                ComplicationType.FIT_BIKING,
                ComplicationType.FIT_DISTANCE,
                ComplicationType.FIT_CALORIES,
                ComplicationType.FIT_STATS,

                ComplicationType.WATER_COUNTER,
                ComplicationType.COFFEE_COUNTER,

                ComplicationType.HEART_RATE,
                ComplicationType.BUILT_IN_STEPS,
        };
    }

    private ComplicationType[] getComplicationTypesForWear10() {
        return new ComplicationType[]{
                ComplicationType.STOPWATCH,

                ComplicationType.FIT_STEPS,
                ComplicationType.FIT_WALKING,
                ComplicationType.FIT_RUNNING,
                ComplicationType.FIT_BIKING,
                ComplicationType.FIT_DISTANCE,
                ComplicationType.FIT_CALORIES,
                ComplicationType.FIT_STATS,

                ComplicationType.WATER_COUNTER,
                ComplicationType.COFFEE_COUNTER,

                ComplicationType.HEART_RATE,
                ComplicationType.BUILT_IN_STEPS,
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The table and the three extras are set before super.onCreate, so they are already in
        // place if the base setup builds the rows during creation.
        loadComplicationTypes();
        complicationPositionPref = getIntent().getStringExtra("EXTRA_COMPLICATION_POSITION_PREF");
        complicationPositionId = getIntent().getIntExtra("EXTRA_COMPLICATION_POSITION_ID", -1);
        supportedTypes = getIntent().getIntArrayExtra("EXTRA_COMPLICATION_SUPPORTED_TYPES");
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics.logEvent("WEAR_COMPLICATION_PICK_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_settings_complication_choose);
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> settingsItems = new ArrayList<>();
        // The slot id must be one of the four ordinals stored by loadComplicationTypes. For any
        // other id, including the -1 default, get returns null and the loop throws
        // NullPointerException.
        for (ComplicationType complicationType : complicationTypeArray.get(complicationPositionId)) {
            if (ComplicationType.EXTERNAL.equals(complicationType)) {
                // only show external provider chooser if on Wear 2
                if (WearDeviceUtil.isWear2()) {
                    addItem(settingsItems, complicationPositionPref, complicationType);
                }
            } else {
                addItem(settingsItems, complicationPositionPref, complicationType);
            }
        }
        settingItemListView.setSettingsItems(settingsItems);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser, or any other request, saves nothing here and keeps this screen
        // open; the EXTERNAL name already stored by onItemClicked stays.
        if (requestCode == PROVIDER_CHOOSER_REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {

            // Retrieves information for selected Complication provider.
            ComplicationProviderInfo complicationProviderInfo =
                    data.getParcelableExtra("android.support.wearable.complications.EXTRA_PROVIDER_INFO");
            Log.d("BaseSettingsWActivity", "Selected Provider: " + complicationProviderInfo);
            Log.d("BaseSettingsWActivity", "complicationPositionId: " + complicationPositionId);

            if (complicationProviderInfo != null) {
                // Example: with slot id 3 the key is EXTRA_COMPLICATION_PROVIDER_NAME_3, so each
                // slot keeps its own provider name.
                PreferencesUtil.savePrefs(this, "EXTRA_COMPLICATION_PROVIDER_NAME_" + complicationPositionId,
                        complicationProviderInfo.providerName);
            } else {
                // If the result carries no provider info, the localized label of
                // ComplicationType.NONE is stored instead.
                PreferencesUtil.savePrefs(this, "EXTRA_COMPLICATION_PROVIDER_NAME_" + complicationPositionId,
                        getString(ComplicationType.NONE.getResourceId()));
            }

            finish();
        }
    }

    private void addItem(List<SettingsItem> settingsItems, String pref, ComplicationType complicationType) {
        // Each row shows the type's icon and label and carries the enum and preference key, so a
        // click can save the choice.
        settingsItems.add(new EnumSettingsItem(complicationType.getIconId(), getString(complicationType.getResourceId()), complicationType, pref));
    }

    @Override
    public void onItemClicked(SettingsItem settingsItem) {
        if (settingsItem instanceof EnumSettingsItem) {
            EnumSettingsItem enumSettingsItem = (EnumSettingsItem) settingsItem;
            Log.d("BaseSettingsWActivity", "onItemClicked() called with: settingsItem = [" + enumSettingsItem.prefKey + "]");
            // The type name is saved before branching, so EXTERNAL is stored even if the chooser
            // is later cancelled.
            PreferencesUtil.savePrefs(this, enumSettingsItem.prefKey, enumSettingsItem.anEnum.toString());
            if (enumSettingsItem.anEnum instanceof ComplicationType) {
                ComplicationType complicationType = (ComplicationType) enumSettingsItem.anEnum;
                if (ComplicationType.EXTERNAL.equals(complicationType)) {
                    // The chooser is told which watch-face service and slot are being set up, and
                    // which data types the slot accepts.
                    ComponentName watchFace =
                            new ComponentName(getApplicationContext(), CoreWatchFace.class);
                    startActivityForResult(
                            ComplicationHelperActivity.createProviderChooserHelperIntent(
                                    getApplicationContext(),
                                    watchFace,
                                    complicationPositionId,
                                    supportedTypes),
                            PROVIDER_CHOOSER_REQUEST_CODE);
                } else {
                    // Other types need no further step, so the screen closes through the base
                    // class's delayed finish.
                    finishWithDelay();
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }
}
