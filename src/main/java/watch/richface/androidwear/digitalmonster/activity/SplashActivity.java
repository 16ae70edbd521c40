/*
 * Shows a splash screen at launch, then closes itself or hands off to the permission screen. On
 * Wear 2 devices it first opens an in-app billing connection for the single premium SKU and
 * listens for purchases and restores of it, which switch on the shared premium flag in ConfigData.
 * It then checks fine-location permission: without it, PermissionActivity starts after two
 * seconds, otherwise the splash finishes after five. Other devices skip billing and the check and
 * finish after five seconds. onRequestPermissionsResult asks for fresh weather data when location
 * is granted under LOCATION_PERMISSION_REQUEST, and finishes whatever the outcome.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.activity.WearableActivity;
import android.util.Log;

import com.alphelios.iap.IapConnector;
import com.alphelios.iap.PurchaseServiceListener;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.job.WeatherUpdateJobManager;
import watch.richface.androidwear.digitalmonster.util.WearDeviceUtil;
import watch.richface.shared.permission.PermissionUtil;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;

public class SplashActivity extends WearableActivity {
    private static final String TAG = "SplashActivity";
    /**
     * Request code that onRequestPermissionsResult compares against before asking
     * WeatherUpdateJobManager for data; a grant under any other code triggers nothing.
     */
    public static final int LOCATION_PERMISSION_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Written as false on every launch, before the device check, so both paths store it.
        PreferencesUtil.savePrefs(this, "FIRST_USE", false);
        if (WearDeviceUtil.isWear2()) {
            IapConnector iapConnector = new IapConnector(this,
                    Collections.singletonList("premium_digitalmonster_sku"),
                    Collections.emptyList(), Collections.emptyList(),
                    getString(R.string.key_iab),
                    true);

            // A purchase and a restore of the premium SKU set the same in-memory flag; any other
            // SKU only logs an error and leaves premium as it was. Price updates are only logged.
            iapConnector.addPurchaseListener(new PurchaseServiceListener() {
                @Override
                public void onPricesUpdated(Map<String, String> iapKeyPrices) {
                    Log.d(TAG, "onPricesUpdated: ");
                }

                @Override
                public void onProductPurchased(String sku) {
                    Log.d(TAG, "onProductPurchased: " + sku);
                    if ("premium_digitalmonster_sku".equals(sku)) {
                        ConfigData.get().usePremium = true;
                    } else {
                        Log.e(TAG, "onProductPurchased: SKU IS NOT SAME");
                    }
                }

                @Override
                public void onProductRestored(String sku) {
                    Log.d(TAG, "onProductRestored: " + sku);
                    if ("premium_digitalmonster_sku".equals(sku)) {
                        ConfigData.get().usePremium = true;
                    } else {
                        Log.e(TAG, "onProductRestored: SKU IS NOT SAME");
                    }
                }
            });
            boolean hasLocationPermission = PermissionUtil.permissionEnabled(this,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (!hasLocationPermission) {
                // The Handler is created on the main thread, so the launch runs there two seconds
                // later; finish() then takes the splash off the back stack so Back does not return
                // to it.
                new Handler().postDelayed(() -> {
                    Intent startIntent = new Intent(SplashActivity.this, PermissionActivity.class);
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startIntent);
                    finish();
                }, TimeUnit.SECONDS.toMillis(2));
            } else {
                delayFinishActivity();
            }
        } else {
            delayFinishActivity();
        }

    }

    /**
     * Closes the splash five seconds after the call, on the main thread that created the Handler.
     */
    private void delayFinishActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, TimeUnit.SECONDS.toMillis(5));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");
        // Only the first grant result is checked; an empty array, as when the request is
        // interrupted, counts as not granted.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == LOCATION_PERMISSION_REQUEST) {
                WeatherUpdateJobManager.retrieveDataFromWearDevice();
            }
        }
        finish();
    }
}
