package watch.richface.androidwear.digitalmonster.service;

import android.net.Uri;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Plays the other device of the Data Layer: what Play services hands a WearableListenerService when
 * the other side sends a message, or puts a data item, with the DataMap payload its Sender builds.
 */
final class OtherDevice {

    private OtherDevice() {
    }

    /**
     * A message from the other node; the payload travels as its DataMap bytes, so the receiver
     * reads it back with DataMap.fromByteArray.
     */
    static MessageEvent message(final String path, final DataMap payload) {
        return new MessageEvent() {
            public int getRequestId() { return 1; }
            public String getPath() { return path; }
            public byte[] getData() { return payload.toByteArray(); }
            public String getSourceNodeId() { return "other-node"; }
        };
    }

    /** A data event on the item wear://other-node/path holding the payload (DataMapItem reads it back). */
    static DataEvent event(final int type, String path, DataMap payload) {
        final Uri uri = Uri.parse("wear://other-node" + path);
        // The bytes are taken once, so changing the payload afterwards does not reach the item.
        final byte[] bytes = payload.toByteArray();
        final DataItem item = new DataItem() {
            public Uri getUri() { return uri; }
            public byte[] getData() { return bytes; }
            // The item is read-only; a listener that tries to write it gets an exception.
            public DataItem setData(byte[] data) { throw new UnsupportedOperationException(); }
            public Map<String, DataItemAsset> getAssets() { return Collections.emptyMap(); }
            public DataItem freeze() { return this; }
            public boolean isDataValid() { return true; }
        };
        return new DataEvent() {
            public DataItem getDataItem() { return item; }
            public int getType() { return type; }
            public DataEvent freeze() { return this; }
            public boolean isDataValid() { return true; }
        };
    }

    /** The buffer of one onDataChanged call (over an empty holder; the events are held here). */
    static DataEventBuffer buffer(DataEvent... events) {
        // The events reach the listener in the order they were passed.
        final List<DataEvent> list = Arrays.asList(events);
        // The empty holder only satisfies the constructor. Only getCount and iterator are served
        // from the list.
        return new DataEventBuffer(DataHolder.empty(0)) {
            @Override
            public int getCount() { return list.size(); }
            @Override
            public Iterator<DataEvent> iterator() { return list.iterator(); }
        };
    }
}
