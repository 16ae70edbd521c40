/*
 * Asks for the body sensor permission as soon as it opens and closes once it is granted, recording
 * the grant time under HEART_RATE_START. The request method takes a View, so it can also be wired
 * as a click handler to ask again.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.shared.preference.PreferencesUtil;

public class BodySensorPermissionActivity extends WearableActivity {
    private static final int PERMISSION_REQUEST_READ_BODY_SENSOR = 2;
    private static final String TAG = "BodySensorPermActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_face_permission);
        setAmbientEnabled();

        // The view argument is unused, so null is passed.
        onClickEnablePermission(null);
    }

    public void onClickEnablePermission(View view) {
        Log.d(TAG, "onClickEnablePermission()");
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.BODY_SENSORS},
                PERMISSION_REQUEST_READ_BODY_SENSOR);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult()");

        // Only a single granted result for this request code counts. A denial, or an interrupted
        // request with an empty results array, leaves the activity open.
        if (requestCode == PERMISSION_REQUEST_READ_BODY_SENSOR && grantResults.length == 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Stores epoch milliseconds from System.currentTimeMillis.
            PreferencesUtil.savePrefs(this, "HEART_RATE_START", System.currentTimeMillis());
            finish();
        }
    }
}
