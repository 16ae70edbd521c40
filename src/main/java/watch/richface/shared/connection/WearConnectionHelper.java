/*
 * Sends data items and messages to other Wear OS nodes through the Google Play services Wearable
 * APIs. It finds those nodes by a capability name chosen from the phoneCapability flag.
 * sendDataMap and sendMessage block on each task for up to CONNECTION_TIME_OUT_MS, and the Async
 * variants run them on a new thread. sendMessage and checkIfPhoneHasApp both get their nodes from
 * getNodes, asking only for reachable ones. Failures are logged rather than thrown.
 */
package watch.richface.shared.connection;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class WearConnectionHelper {
    private static final String TAG = WearConnectionHelper.class.getSimpleName();

    /**
     * Upper bound of 5000 ms on each blocking await of a put or send task.
     */
    public final static long CONNECTION_TIME_OUT_MS = TimeUnit.SECONDS.toMillis(5);
    /**
     * Selects the capability name that getNodes looks up; true by default and in the no-argument
     * constructor.
     */
    private boolean phoneCapability = true;
    private static WearConnectionHelper instance;


    private WearConnectionHelper() {
    }

    private WearConnectionHelper(boolean phoneCapability) {
        this.phoneCapability = phoneCapability;
    }

    /**
     * Each call builds a new helper with the given flag and replaces the stored instance, so
     * helpers returned earlier keep their own flag.
     */
    public static WearConnectionHelper getInstance(boolean phoneCapability) {
        instance = new WearConnectionHelper(phoneCapability);
        return instance;
    }

    public void sendDataMap(Context context, DataMap datamap, String path) {
        Log.d(TAG, "sendDataMap() called with: dataMap = [" + datamap + "], path = [" + path + "]");
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(path);
        // setUrgent asks the data layer to sync this item without its usual batching delay.
        putDataMapRequest.setUrgent();
        DataMap config = putDataMapRequest.getDataMap();
        // A null datamap still puts an item, with an empty map, at the path.
        if (datamap != null) {
            config.putAll(datamap);
        }
        PutDataRequest request = putDataMapRequest.asPutDataRequest();
        Task<DataItem> putDataTask = Wearable.getDataClient(context).putDataItem(request);

        // Make sure the data item is set.
        try {
            // Blocks the calling thread until the put completes or 5 seconds pass; errors and
            // timeouts are only logged, so the caller gets no signal of failure.
            Tasks.await(putDataTask, CONNECTION_TIME_OUT_MS, TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            Log.e(TAG, "sendDataMap: Error while sending data.");
        } catch (TimeoutException t) {
            Log.e(TAG, "sendDataMap: Timeout error while sending data.");
            t.printStackTrace();
        }
    }


    public void sendMessage(Context context, DataMap datamap, String path) {
        Set<Node> nodes;
        Log.d(TAG, "Sending a message to " + path);
        nodes = getNodes(context, false);
        if (nodes != null && !nodes.isEmpty()) {

            // Each node gets its own blocking send, so with n reachable nodes the method can wait
            // up to n × 5 seconds.
            for (Node node : nodes) {
                String nodeId = node.getId();
                Log.d(TAG, "sendMessage: nodeId:" + nodeId + " to path " + path);
                Task<Integer> sendMessageTask =
                        Wearable.getMessageClient(context)
                                .sendMessage(nodeId, path, datamap.toByteArray());
                try {
                    Integer messageResult = Tasks.await(sendMessageTask, CONNECTION_TIME_OUT_MS, TimeUnit.MILLISECONDS);
                    Log.d(TAG, "Message sent successfully tp path with result "+messageResult);
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    Log.d(TAG, "Sending message failed, onResult: " + e.getMessage());
                } catch (TimeoutException e) {
                    Log.d(TAG, "Sending message failed due to timeout, onResult: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "sendMessage: Can not found nodes for " + path);
        }


    }

    public void sendMessageAsync(final Context context, final DataMap datamap, final String path) {
            // Starts a fresh thread per call, so concurrent calls have no ordering between them.
            new Thread(() -> sendMessage(context, datamap, path)).start();

    }

    public void sendDataMapAsync(final Context context, final DataMap datamap, final String path) {
            new Thread(() -> sendDataMap(context, datamap, path)).start();
    }


    /**
     * Blocks until the capability query resolves, with no timeout. getAllNodes true uses
     * FILTER_ALL, which includes unreachable nodes; false uses FILTER_REACHABLE. Returns null when
     * the query fails or is interrupted, so callers must check for null as well as for an empty
     * set.
     */
    public Set<Node> getNodes(final Context context, boolean getAllNodes) {

        CapabilityInfo capabilityInfo = null;
        try {
            capabilityInfo = Tasks.await(
                    Wearable.getCapabilityClient(context).getCapability(
                            getCapabilityPath(), getAllNodes ? CapabilityClient.FILTER_ALL : CapabilityClient.FILTER_REACHABLE));
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        Set<Node> results = null;
        if (capabilityInfo != null) {
            results = capabilityInfo.getNodes();
        } else {
            Log.d(TAG, "CapabilityApi failed to return any results.");
        }

        return results;
    }

    /**
     * Returns the id of the first nearby node in iteration order. If no node is nearby, it returns
     * the id of the last node iterated. A null or empty set gives null.
     */
    private static String pickBestNodeId(Set<Node> nodes) {
        Log.d(TAG, "pickBestNodeId: " + nodes);
        String bestNodeId = null;
        // Find a nearby node or pick one arbitrarily
        if (nodes != null) {
            for (Node node : nodes) {
                if (node.isNearby()) {
                    return node.getId();
                }
                bestNodeId = node.getId();
            }
        }
        return bestNodeId;
    }

    private String getCapabilityPath() {
        return phoneCapability ? "find_my_phone" : "find_my_wear";
    }

    /**
     * True only when at least one reachable node advertises the current capability; a failed query
     * counts as false.
     */
    public boolean checkIfPhoneHasApp(Context context) {
        Log.d(TAG, "checkIfPhoneHasApp()");

        Set<Node> nodes = getNodes(context, false);
        if (nodes == null || nodes.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Unlike checkIfPhoneHasApp, this result includes nodes that are not currently reachable.
     */
    public Set<Node> getAllNodes(Context context) {
        return getNodes(context, true);
    }


}
