/*
 * Hosts MainFragment in the content container and runs an in-app purchase connector for the single
 * premium SKU. onCreate sets up the connector with that SKU as its only product. It sends both a
 * new purchase and a restored one to setPremium. setPremium stores BUY_PREMIUM and posts
 * OnPremiumSetEvent through EventBus. startPurchase opens the purchase flow for the same SKU, and
 * onColorChange forwards layout clicks to whichever MainFragment sits in the content container.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alphelios.iap.IapConnector;
import com.alphelios.iap.PurchaseServiceListener;

import java.util.Collections;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.event.OnPremiumSetEvent;
import watch.richface.androidwear.digitalmonster.fragment.MainFragment;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.constants.CommonConstants;

/**
 * The phone app's launcher: shows MainFragment and sells the premium SKU that unlocks its
 * premium controls.
 */
public class MainActivity extends FragmentActivity {

    private static final String TAG = "MainActivity";
    private IapConnector iapConnector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // MainFragment, and replacing it again would build a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MainFragment())
                    .commit();
        }

        // The connector knows only the premium SKU, the two empty lists give it no other products,
        // and the key string comes from R.string.key_iab.
        iapConnector = new IapConnector(this, Collections.singletonList(CommonConstants.PREMIUM_SKU),
                Collections.<String>emptyList(), Collections.<String>emptyList(), getString(R.string.key_iab), true);
        // A purchase and a restore are handled alike, so a purchase reported again later unlocks
        // premium just as a new one does.
        iapConnector.addPurchaseListener(new PurchaseServiceListener() {
            @Override
            public void onPricesUpdated(Map<String, String> iapKeyPrices) {
                // Prices are only logged; nothing on screen uses them.
                Log.d(TAG, "onPricesUpdated: ");
            }

            @Override
            public void onProductPurchased(String sku) {
                Log.d(TAG, "onProductPurchased: " + sku);
                setPremium(sku);
            }

            @Override
            public void onProductRestored(String sku) {
                Log.d(TAG, "onProductRestored: " + sku);
                setPremium(sku);
            }
        });
    }

    public void startPurchase() {
        iapConnector.purchase(this, CommonConstants.PREMIUM_SKU);
    }

    /**
     * Scrolls the list of other watch faces into view.
     */
    public void showMarketingTab() {
        View marketing = findViewById(R.id.recyclerView_marketing);
        if (marketing != null) {
            // The rectangle is in the view's own coordinates and covers the whole view, so
            // scrolling parents bring all of it on screen; true makes the scroll immediate.
            // Nothing happens when the current layout has no such view.
            marketing.requestRectangleOnScreen(new Rect(0, 0, marketing.getWidth(), marketing.getHeight()), true);
        }
    }

    /**
     * The text colour buttons' android:onClick (it resolves on the activity); the picker is
     * MainFragment's.
     */
    public void onColorChange(View view) {
        // android.R.id.content is the container onCreate placed MainFragment in; any other
        // fragment, or none, ignores the click.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof MainFragment) {
            ((MainFragment) fragment).onColorChange(view);
        }
    }

    /**
     * Only the premium SKU unlocks; MainFragment hears OnPremiumSetEvent and unlocks its views.
     */
    private void setPremium(String sku) {
        if (CommonConstants.PREMIUM_SKU.equals(sku)) {
            // The flag is saved before the event is posted, so a subscriber that reads the
            // preference on the event already sees true.
            PreferencesUtil.savePrefs(this, "BUY_PREMIUM", true);
            EventBus.getDefault().post(new OnPremiumSetEvent());
        } else {
            // Any other SKU is only logged; no preference is saved and no event is sent.
            Log.e(TAG, "setPremium: SKU IS NOT SAME");
        }
    }
}
