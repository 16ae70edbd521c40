/*
 * Lists place search results inside a dialog and, when a row is tapped, makes that place the
 * custom weather location. Each row shows the place title and its vicinity. The click handler
 * saves the choice to local preferences, sends the same four values to the watch as a Wearable
 * DataMap, hides the soft keyboard, posts an OnLocationSelected event and dismisses the dialog
 * given at construction. getCount and getItem read the adapter's own placeList field, so
 * setPlaceList can swap in new results without touching the list passed to the superclass.
 */
package watch.richface.androidwear.digitalmonster.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.shared.location.Place;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.util.Sender;

public class CityAdapter extends ArrayAdapter<Place> {

    /**
     * Used for the layout inflater, for sending to the watch and for hiding the keyboard through
     * its window.
     */
    private Activity activity;
    private List<Place> placeList;
    /**
     * Dismissed once a place has been picked.
     */
    private Dialog dialog;

    public CityAdapter(Activity activity, Dialog dialog, List<Place> placeList) {
        super(activity, R.layout.row_city_layout, placeList);
        this.placeList = placeList;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        // Reads the field rather than the superclass list, so the count follows whatever
        // setPlaceList last stored.
        return placeList.size();
    }

    @Override
    public Place getItem(int position) {
        return placeList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list hands one back and inflates a new row only when
        // there is none.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.row_city_layout, parent, false);
        }

        final Place selectedCity = placeList.get(position);

        final TextView cityNameTextView = (TextView) convertView.findViewById(R.id.cityName);
        // Shows title, a comma, then the vicinity with each <br/> turned into a space, so title
        // "X" and vicinity "A<br/>B" show "X,A B". A null vicinity leaves a single space after the
        // comma.
        cityNameTextView.setText(String.format("%s,%s",
                        selectedCity.title,
                        (selectedCity.vicinity != null) ? selectedCity.vicinity.replaceAll("<br/>", " ") : " "));
        cityNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtil.savePrefs(getContext(), "WEATHER_LOCATION", WeatherLocation.CUSTOM.toString());
                PreferencesUtil.savePrefs(getContext(), "SELECTED_CITY", selectedCity.title);
                // position holds latitude at index 0 and longitude at index 1, and the DataMap
                // below keeps the same order.
                PreferencesUtil.savePrefs(getContext(), "LATITUDE", selectedCity.position.get(0));
                PreferencesUtil.savePrefs(getContext(), "LONGITUDE", selectedCity.position.get(1));

                DataMap settings = new DataMap();
                settings.putString("WEATHER_LOCATION", WeatherLocation.CUSTOM.toString());
                settings.putString("SELECTED_CITY", selectedCity.title);
                settings.putFloat("LATITUDE", selectedCity.position.get(0).floatValue());
                settings.putFloat("LONGITUDE", selectedCity.position.get(1).floatValue());
                // Sends the same keys that were just saved locally, so the watch gets the same
                // location.
                Sender.sendDataMap(activity, settings);

                activity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                EventBus.getDefault().post(new OnLocationSelected());

                dialog.dismiss();
            }
        });
        return convertView;
    }

    public void setPlaceList(List<Place> data) {
        // A null result becomes an empty list, so getCount returns 0 instead of throwing.
        if (data == null) {
            placeList = new ArrayList<>();
        } else {
            placeList = data;
        }
        notifyDataSetChanged();
    }
}
