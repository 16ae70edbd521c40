/*
 * Editor for one fitness goal; the goal's preference key arrives in the GOALS_PREF extra. onCreate
 * picks the label from the key, showing distance in km or miles by the configured unit, and fills
 * the text field with the current goal from GoogleFitConstants. The save button parses the text as
 * an int, stores it under the same key, shows a success confirmation and closes. ButterKnife binds
 * the field, the label and the button, so bind must run after setContentView.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.activity.WearableActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.enums.DistanceUnit;

public class GoogleFitGoalsEditActivity extends WearableActivity {

    private static final String TAG = "WeatherLocationActivity";

    /**
     * Key read in onCreate and reused by saveGoal for the write.
     */
    String prefKey;

    @BindView(R.id.goalsEditText)
    EditText goalsEditText;

    @BindView(R.id.text_view_goals_label)
    TextView textViewGoalsLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_fit_goals_edit);
        ButterKnife.bind(this);

        prefKey = getIntent().getStringExtra("GOALS_PREF");
        // Unmatched keys keep the steps label.
        int titleResId = R.string.title_steps;

        // The extra must be present, because a switch on a null String throws
        // NullPointerException.
        switch (prefKey) {
            case "KEY_GOALS_BIKING":
            case "KEY_GOALS_RUNNING":
            case "KEY_GOALS_WALKING":
                // Activity goals are durations, so the label reads minutes.
                titleResId = R.string.title_settings_minutes;
                break;
            case "KEY_GOALS_STEPS":
                titleResId = R.string.title_steps;
                break;
            case "KEY_GOALS_CALORIES":
                titleResId = R.string.title_calories;
                break;
            case "KEY_GOALS_DISTANCE":
                // This compares the enum name, so only a stored unit of exactly "KM" shows km; any
                // other value, null included, shows miles.
                titleResId = DistanceUnit.KM.name().equals(ConfigData.get().distanceUnit)
                        ? R.string.title_settings_km
                        : R.string.title_settings_miles;
                break;
        }

        int goals = GoogleFitConstants.getGoals(this, prefKey);
        // The stored goal is shown as plain decimal digits; for example, 10000 becomes "10000".
        goalsEditText.setText(Integer.valueOf(goals).toString());
        textViewGoalsLabel.setText(titleResId);
    }

    @OnClick(R.id.btn_save_goals)
    public void saveGoal() {
        // Empty input saves nothing, and the activity still finishes.
        if (!TextUtils.isEmpty(goalsEditText.getText().toString())) {
            try {
                // Text that is not an int, such as letters, throws here, so neither the save nor
                // the confirmation happens.
                PreferencesUtil.savePrefs(this, prefKey,
                        Integer.valueOf(goalsEditText.getText().toString()));
                showSaveSuccess();
            } catch (NumberFormatException e) {
                // a number too large for an int saves nothing either
            }
        }
        finish();
    }

    private void showSaveSuccess() {
        // The confirmation starts before finish, so it appears over whatever screen lies beneath
        // the editor.
        Intent intent = new Intent(this, ConfirmationActivity.class);
        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE,
                ConfirmationActivity.SUCCESS_ANIMATION);
        intent.putExtra(ConfirmationActivity.EXTRA_MESSAGE,
                getString(R.string.google_goal_save_successful));
        startActivity(intent);
    }
}
