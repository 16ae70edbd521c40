/*
 * Sells one premium in-app product from the watch and records the outcome in the "BUY_PREMIUM"
 * preference. onCreate sets up an IapConnector for that single product, resets the preference to
 * false and registers a listener. Purchase or restore events for the matching SKU store true, send
 * the flag through Sender, show a toast and finish; any other SKU resets the flag. Taps on the
 * payment icon or text start the purchase.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.util.Log;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alphelios.iap.IapConnector;
import com.alphelios.iap.PurchaseServiceListener;

import java.util.Collections;
import java.util.Map;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.util.Sender;

public class PremiumActivity extends WearableActivity {

    private static final String TAG = "PremiumActivity";
    private IapConnector iapConnector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        ButterKnife.bind(this);

        // Only the premium SKU is listed; the other two product lists are empty, and the key comes
        // from a string resource.
        iapConnector = new IapConnector(this, Collections.singletonList("premium_digitalmonster_sku"),
                Collections.<String>emptyList(), Collections.<String>emptyList(), getString(R.string.key_iab), true);

        // The flag is cleared each time this screen is created, so a stored true stays false until
        // a purchase or restore event for this SKU arrives.
        setNotPremium();
        iapConnector.addPurchaseListener(new PurchaseServiceListener() {
            @Override
            public void onPricesUpdated(Map<String, String> iapKeyPrices) {
                Log.d(TAG, "onPricesUpdated: ");
            }

            @Override
            public void onProductPurchased(String sku) {
                Log.d(TAG, "onProductPurchased: " + sku);
                // Any SKU other than the premium one counts as not premium, and the flag is set
                // back to false.
                if ("premium_digitalmonster_sku".equals(sku)) {
                    setPremium();
                } else {
                    setNotPremium();
                    Log.e(TAG, "onProductPurchased: SKU IS NOT SAME");
                }

            }

            @Override
            public void onProductRestored(String sku) {
                Log.d(TAG, "onProductRestored: " + sku);

                if ("premium_digitalmonster_sku".equals(sku)) {
                    setPremium();
                } else {
                    setNotPremium();
                    Log.e(TAG, "onProductRestored: SKU IS NOT SAME");
                }
            }
        });
    }

    @OnClick(value = {R.id.img_payment_icon, R.id.txt_google_payment})
    public void buyPremium() {
        iapConnector.purchase(PremiumActivity.this, "premium_digitalmonster_sku");
    }

    private void setNotPremium() {
        PreferencesUtil.savePrefs(this, "BUY_PREMIUM", false);
    }

    /**
     * Runs the local save, the send, the toast and the finish in that order, so the screen closes
     * only after the flag is stored.
     */
    private void setPremium() {
        PreferencesUtil.savePrefs(this, "BUY_PREMIUM", true);
        Sender.sendData(this, "BUY_PREMIUM", true);
        Toast.makeText(this, R.string.successfully_purchased, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
