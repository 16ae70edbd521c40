/*
 * Lists two complication slots, top and bottom, and each row opens ComplicationPickerActivity for
 * its slot. Each row's PendingIntent carries the slot's preference key, its ComplicationPosition
 * ordinal and the data types the slot accepts. Rows are built in onResume rather than at view
 * creation, so the list is rebuilt each time the screen returns to the front, for example after
 * the picker closes.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.complications.ComplicationData;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.settings.PendingIntentSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.SettingsItem;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class ComplicationsActivity extends BaseSettingsWearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics.logEvent("WEAR_COMPLICATION_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_settings_complications);
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> settingsItems = new ArrayList<>();
        // The top slot uses request code 0. The same number as text becomes both the row key and
        // the preference key the picker saves under, so its choice lands under key "0".
        int requestCodeForTopCompUI = 0;
        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_top_complication,
                getString(R.string.title_settings_top_complication),
                getPendingIntent(requestCodeForTopCompUI,
                        String.valueOf(requestCodeForTopCompUI),
                        ComplicationPosition.TOP.ordinal(),
                        getAllSupportedTypes()),
                String.valueOf(requestCodeForTopCompUI)
        ));
        // The bottom slot uses 2, which gives key "2". Different request codes keep the two
        // PendingIntents apart, because PendingIntent matching ignores extras and both intents
        // target the same activity.
        int requestCodeForBottomCompUI = 2;
        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_bottom_complication,
                getString(R.string.title_settings_bottom_complication),
                getPendingIntent(requestCodeForBottomCompUI, String.valueOf(requestCodeForBottomCompUI), ComplicationPosition.BOTTOM.ordinal(), getAllSupportedTypes()),
                String.valueOf(requestCodeForBottomCompUI)
        ));
        settingItemListView.setSettingsItems(settingsItems);
    }

    private int[] getAllSupportedTypes() {
        // Data types the provider chooser may offer for either slot, including TYPE_EMPTY.
        return new int[]{ComplicationData.TYPE_RANGED_VALUE, ComplicationData.TYPE_LONG_TEXT,
                ComplicationData.TYPE_SHORT_TEXT, ComplicationData.TYPE_SMALL_IMAGE,
                ComplicationData.TYPE_ICON, ComplicationData.TYPE_EMPTY};
    }

    /**
     * A narrower set without long text, named for the side slots.
     */
    private int[] getSupportedTypesLeftRightPosition() {
        return new int[]{ComplicationData.TYPE_RANGED_VALUE, ComplicationData.TYPE_SHORT_TEXT,
                ComplicationData.TYPE_ICON, ComplicationData.TYPE_SMALL_IMAGE, ComplicationData.TYPE_EMPTY};
    }

    private PendingIntent getPendingIntent(int requestCode, String prefKey, int compUiLoc, int[] supportedTypes) {
        Intent intent = new Intent(this, ComplicationPickerActivity.class);
        intent.putExtra("EXTRA_COMPLICATION_POSITION_PREF", prefKey);
        intent.putExtra("EXTRA_COMPLICATION_POSITION_ID", compUiLoc);
        intent.putExtra("EXTRA_COMPLICATION_SUPPORTED_TYPES", supportedTypes);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code, so the
        // extras always match the ones set here.
        return PendingIntent.getActivity(this,
                requestCode,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
        );
    }

    @Override
    protected boolean loadItemsOnCreateView() {
        // Turns off list loading at creation; onResume does it instead.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSettingItems();
        // Tells the adapter the items changed so the rebuilt rows are redrawn.
        settingItemListView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }
}
