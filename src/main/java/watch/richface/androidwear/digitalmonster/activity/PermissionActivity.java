package watch.richface.androidwear.digitalmonster.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.github.paolorotolo.appintro.AppIntro;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.fragment.PermissionAppIntroFragment;
import watch.richface.androidwear.digitalmonster.job.WeatherUpdateJobManager;

/**
 * Asks for fine location with one intro slide (PermissionAppIntroFragment), which requests the
 * permission when the user tries to go on. On a grant the weather is fetched on the watch and the
 * screen finishes.
 */
public class PermissionActivity extends AppIntro {
    private static final String TAG = "PermissionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSlide(PermissionAppIntroFragment.newInstance(getString(R.string.title_permission_location),
                getString(R.string.description_permission_location),
                R.drawable.ic_settings_weather_location_type,
                ContextCompat.getColor(this, R.color.permission_intro_background)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "]");
        // The results are empty when the request is interrupted. Only the first entry is read,
        // since a single permission is asked.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The weather is requested before finishing. On a denial nothing is done here and the
            // screen stays open.
            WeatherUpdateJobManager.retrieveDataFromWearDevice();
            finish();
        }
    }
}
