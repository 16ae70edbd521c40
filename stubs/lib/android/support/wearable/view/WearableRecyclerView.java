// Stand-in for android.support.wearable.view.WearableRecyclerView of the Wear OS support library
// (com.google.android.support:wearable), which no registry reachable here serves. Written from this
// project's callers: a RecyclerView declared in layouts and given an adapter, with no layout manager
// set by the caller, so it lays its rows out as a vertical list itself.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WearableRecyclerView extends RecyclerView {

    public WearableRecyclerView(Context context) {
        this(context, null);
    }

    public WearableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        }
    }
}
