// Stand-in for com.alphelios.iap.PurchaseServiceListener of the IAP-Connector billing wrapper
// (com.alphelios:iap), which no registry reachable here serves. Written from this project's callers,
// which implement exactly these three callbacks; IapConnector (stand-in) calls them.
package com.alphelios.iap;

import java.util.Map;

public interface PurchaseServiceListener {

    /** Prices of the connector's SKUs, by SKU. */
    void onPricesUpdated(Map<String, String> iapKeyPrices);

    /** A purchase of this SKU has just completed. */
    void onProductPurchased(String sku);

    /** This SKU was already owned when the connector connected. */
    void onProductRestored(String sku);
}
