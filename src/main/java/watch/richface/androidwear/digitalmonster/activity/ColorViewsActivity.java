/*
 * Menu for one colour mode, interactive or ambient, chosen by the EXTRA_INTERACTIVE extra. Its row
 * opens ColorListPickerActivity for the background colour. Colour rows, if present, open an
 * external colour picker whose text-colour result is saved to preferences. Rows are rebuilt on
 * every onResume rather than in onCreate.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.jraf.android.androidwearcolorpicker.app.ColorPickActivity;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.settings.ColorSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.PendingIntentSettingsItem;
import watch.richface.androidwear.digitalmonster.settings.SettingsItem;
import watch.richface.shared.preference.PreferencesUtil;

public class ColorViewsActivity extends BaseSettingsWearableActivity {
    private static final String TAG = "ColorViewsActivity";
    private final static int RESULT_BG_CODE = 100;
    private final static int RESULT_TEXT_CODE = 101;

    boolean interactiveColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because the base onCreate already calls getHeaderTitle, which
        // depends on it.
        interactiveColors = getIntent().getBooleanExtra("EXTRA_INTERACTIVE", false);
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics.logEvent("WEAR_COLOR_VIEW_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(interactiveColors ? R.string.title_settings_interactive : R.string.title_settings_ambient);
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> settingsItems = new ArrayList<>();

        Intent bg_intent = new Intent(this, ColorListPickerActivity.class);
        bg_intent.putExtra("EXTRA_INTERACTIVE", interactiveColors);

        // FLAG_CANCEL_CURRENT cancels the PendingIntent made on the previous onResume, so only the
        // newest one can be sent.
        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_none,
                getString(R.string.title_settings_bg_color),
                PendingIntent.getActivity(this, 2, bg_intent, PendingIntent.FLAG_CANCEL_CURRENT),
                interactiveColors ? "BG_INTERACTIVE_COLOR" : "BG_AMBIENT_COLOR"));

        settingItemListView.setSettingsItems(settingsItems);
    }

    @Override
    public void onItemClicked(SettingsItem settingsItem) {
        // super is not called, so the base delayed SettingsItemUtil call and the analytics event
        // are skipped for these rows.
        if (settingsItem instanceof ColorSettingsItem) {
            ColorSettingsItem colorSettingsItem = (ColorSettingsItem) settingsItem;

            // Keys other than the two cases below keep the background request code.
            int requestCode = RESULT_BG_CODE;
            switch (colorSettingsItem.prefKey) {
                case "BG_COLOR_TYPE":
                    requestCode = RESULT_BG_CODE;
                    break;
                case "TEXT_COLOR_TYPE":
                    requestCode = RESULT_TEXT_CODE;
                    break;
            }

            // The picker opens on the row's current colour.
            Intent pickColorIntent = new ColorPickActivity.IntentBuilder()
                    .oldColor(colorSettingsItem.colorCode)
                    .build(this);
            startActivityForResult(pickColorIntent, requestCode);

        } else if (settingsItem instanceof PendingIntentSettingsItem) {
            // A cancelled PendingIntent throws CanceledException, which is only printed, and the
            // click then does nothing else.
            try {
                ((PendingIntentSettingsItem) settingsItem).intent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Only text-colour picks are stored, and a RESULT_BG_CODE result is only logged.
        if (requestCode == RESULT_TEXT_CODE) {

            // Nothing is saved when the picker was cancelled.
            if (resultCode != RESULT_CANCELED) {
                int pickedColor = ColorPickActivity.getPickedColor(data);
                // The key follows the mode: interactive writes TEXT_INTERACTIVE_COLOR and ambient
                // writes TEXT_AMBIENT_COLOR, each holding the picked colour int.
                PreferencesUtil.savePrefs(this, interactiveColors ? "TEXT_INTERACTIVE_COLOR" : "TEXT_AMBIENT_COLOR", pickedColor);
                Log.d(TAG, "pickedColor=" + Integer.toHexString(pickedColor));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are recreated each time the screen comes to the front, which also renews the
        // PendingIntent, and the adapter is told the whole data set changed.
        loadSettingItems();
        settingItemListView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    /**
     * Returns false because loading happens in onResume, which follows onCreate.
     */
    @Override
    protected boolean loadItemsOnCreateView() {
        return false;
    }
}
