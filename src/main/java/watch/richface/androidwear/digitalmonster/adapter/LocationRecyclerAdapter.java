/*
 * Shows a list of Place entries as one text row each and reports a tapped row's place to the
 * Controller given at construction. setPlaceList swaps the list and asks the RecyclerView to
 * rebind, and getItemCount reports zero until a list is set, so rows are bound only once one
 * exists.
 */
package watch.richface.androidwear.digitalmonster.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.util.Controller;
import watch.richface.shared.location.Place;

public class LocationRecyclerAdapter
        extends RecyclerView.Adapter<LocationRecyclerAdapter.ViewHolder> {

    private static final String TAG = LocationRecyclerAdapter.class.getSimpleName();
    /**
     * Read by getItemCount and onBindViewHolder; stays null until setPlaceList is called.
     */
    private List<Place> placeList;
    private Controller controller;

    public LocationRecyclerAdapter(Controller controller) {
        this.controller = controller;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_location, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Log.d(TAG, "Element " + position + " set.");
        // Kept final so the anonymous click handler can use it; each bind replaces the listener,
        // so a reused holder reports the place it currently shows.
        final Place selectedPlace = placeList.get(position);
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.itemSelected(selectedPlace);
            }
        });
        // Row text is the title followed by the vicinity in parentheses, with each "<br/>" turned
        // into a space; e.g. title "Cafe" and vicinity "Main St<br/>Town" give "Cafe(Main St
        // Town)", and a null vicinity gives "Cafe( )".
        holder.mTextView.setText(String.format("%s(%s)",
                selectedPlace.title,
                selectedPlace.vicinity != null ?
                        selectedPlace.vicinity.replaceAll("<br/>", " ") : " "));
    }

    @Override
    public int getItemCount() {
        // Zero while no list is set, so the RecyclerView binds nothing and placeList.get is never
        // reached.
        return placeList != null ? placeList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.locationNameTextView);
        }

        public String toString() {
            return (String) mTextView.getText();
        }
    }

    /**
     * Replaces the list and makes the RecyclerView rebind every row from it.
     */
    public void setPlaceList(List<Place> placeList) {
        if (placeList == null) {
            this.placeList = new ArrayList<>();
        }
        this.placeList = placeList;
        this.notifyDataSetChanged();
    }

}
