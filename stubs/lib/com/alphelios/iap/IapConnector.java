// Stand-in for com.alphelios.iap.IapConnector of the IAP-Connector billing wrapper
// (com.alphelios:iap, over Google Play Billing), which no registry reachable here serves. Written from
// this project's callers: the constructor (context, non-consumable, consumable and subscription SKU
// lists, the app's licence key, logging), addPurchaseListener(...) and purchase(Activity, String).
//
// Google Play Billing is not reachable on this host, so billing answers unpaid: no SKU is owned, and
// a purchase never completes by itself. Only a test's own call to setOwnedForTest(sku) marks a SKU
// owned (clearOwnedForTest() forgets all); nothing in the app, no start, setting or default calls it.
// For an owned SKU among the connector's SKUs, adding a listener reports it restored and purchase()
// reports it purchased. Prices are unavailable: listeners get an empty price map. Every answer is
// posted to the main looper, as billing answers after connecting.
package com.alphelios.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class IapConnector {

    private static final String TAG = "IapConnector";

    /** SKUs a test marked owned; empty unless a test calls setOwnedForTest. */
    private static final Set<String> OWNED_FOR_TEST = Collections.synchronizedSet(new HashSet<>());

    private final List<String> skus = new ArrayList<>();
    private final boolean enableLogging;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PurchaseServiceListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The context and licence key are ignored here; the library uses them to connect to billing
     * and check purchases.
     */
    public IapConnector(Context context, List<String> nonConsumableKeys, List<String> consumableKeys,
                        List<String> subscriptionKeys, String key, boolean enableLogging) {
        this.skus.addAll(nonConsumableKeys);
        this.skus.addAll(consumableKeys);
        this.skus.addAll(subscriptionKeys);
        this.enableLogging = enableLogging;
    }

    /** Tests only: marks the SKU as owned by the user, as if bought earlier. */
    public static void setOwnedForTest(String sku) {
        OWNED_FOR_TEST.add(sku);
    }

    /** Tests only: forgets every SKU marked owned, back to unpaid. */
    public static void clearOwnedForTest() {
        OWNED_FOR_TEST.clear();
    }

    public void addPurchaseListener(final PurchaseServiceListener listener) {
        listeners.add(listener);
        handler.post(() -> {
            listener.onPricesUpdated(Collections.emptyMap());
            for (String sku : skus) {
                if (OWNED_FOR_TEST.contains(sku)) {
                    log("restored: " + sku);
                    listener.onProductRestored(sku);
                }
            }
        });
    }

    public void purchase(Activity activity, final String sku) {
        if (!skus.contains(sku)) {
            log("purchase of an unknown SKU: " + sku);
            return;
        }
        if (!OWNED_FOR_TEST.contains(sku)) {
            log("billing is not available; purchase of " + sku + " not completed");
            return;
        }
        handler.post(() -> {
            log("purchased: " + sku);
            for (PurchaseServiceListener listener : listeners) {
                listener.onProductPurchased(sku);
            }
        });
    }

    private void log(String message) {
        if (enableLogging) {
            Log.d(TAG, message);
        }
    }
}
