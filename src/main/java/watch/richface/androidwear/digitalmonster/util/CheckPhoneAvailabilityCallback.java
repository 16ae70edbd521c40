/*
 * Callback that receives the set of connected Wearable Node objects through onRetrieveNodes.
 */
package watch.richface.androidwear.digitalmonster.util;

import com.google.android.gms.wearable.Node;

import java.util.Set;

public interface CheckPhoneAvailabilityCallback {
    public void onRetrieveNodes(Set<Node> connectedNodes);
}
