/*
 * Connects the phone to Google Fit with read access to step counts, calories, distance and
 * activity segments, and records whether that worked. onCreate binds the status text and button
 * and runs signIn at once. signIn either finds the permissions already granted or passes the
 * request to Google Play services, whose answer comes back through onActivityResult under
 * REQUEST_CODE_FIT_PERMISSIONS. Both paths end in setConnected. It stores the connected flag,
 * starts GoogleFitUpdateService only on success, and switches the status text and the button.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.shared.fit.service.GoogleFitUpdateService;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.constants.GoogleFitConstants;

/**
 * Phone screen for Google Fit: signs in with the Google account and asks read access to the Fit
 * data the watch shows, then starts the Fit update that sends it to the watch. Opened from the
 * main screen and by the watch's "open on phone" request.
 */
public class GoogleFitActivity extends Activity {

    private static final String TAG = "GoogleFitActivity";

    /**
     * onActivityResult acts only on results that carry this code; results for any other code go
     * only to super.
     */
    static final int REQUEST_CODE_FIT_PERMISSIONS = 1001;

    /**
     * The same options object is used to get the account, to check permissions and to request
     * them, so the check and the request always cover the same four read-only data types.
     */
    private static final FitnessOptions FITNESS_OPTIONS = FitnessOptions.builder()
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
            .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_READ)
            .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_READ)
            .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_READ)
            .build();

    private TextView statusTextView;
    private Button signInButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_fit);
        statusTextView = findViewById(R.id.google_fit_status);
        signInButton = findViewById(R.id.btn_google_fit_sign_in);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        // Runs on every creation, so a user who already granted access is marked connected without
        // a tap.
        signIn();
    }

    private void signIn() {
        // This account is the one that hasPermissions checks and that requestPermissions asks on,
        // tied to the four data types above.
        GoogleSignInAccount account = GoogleSignIn.getAccountForExtension(this, FITNESS_OPTIONS);
        if (GoogleSignIn.hasPermissions(account, FITNESS_OPTIONS)) {
            setConnected(true);
        } else {
            // Google Play services shows the account chooser and the Fit consent, then returns here.
            GoogleSignIn.requestPermissions(this, REQUEST_CODE_FIT_PERMISSIONS, account, FITNESS_OPTIONS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FIT_PERMISSIONS) {
            // Any result other than RESULT_OK, including a dismissed chooser, is treated as not
            // connected and saved as false.
            setConnected(resultCode == RESULT_OK);
        }
    }

    private void setConnected(boolean connected) {
        Log.d(TAG, "setConnected: " + connected);
        // The flag is written on every call, false included, so a refused consent overwrites an
        // earlier true.
        PreferencesUtil.savePrefs(this, GoogleFitConstants.KEY_GOOGLE_FIT_LOGIN_ON_PHONE, connected);
        if (connected) {
            GoogleFitUpdateService.startServiceFromPhone();
        }
        statusTextView.setText(connected ? R.string.fit_connected : R.string.fit_not_connected);
        // The button shows only while not connected, and its click runs signIn again so the user
        // can retry.
        signInButton.setVisibility(connected ? View.GONE : View.VISIBLE);
    }
}
