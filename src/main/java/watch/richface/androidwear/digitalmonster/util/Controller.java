/*
 * Passes each Place given to itemSelected on to the WeatherLocationActivity supplied at
 * construction, through its onPlaceSelected method.
 */
package watch.richface.androidwear.digitalmonster.util;

import watch.richface.androidwear.digitalmonster.activity.WeatherLocationActivity;
import watch.richface.shared.location.Place;

public class Controller {

    private WeatherLocationActivity mView;

    public Controller(WeatherLocationActivity view) {
        mView = view;
    }

    public void itemSelected(Place item) {
        mView.onPlaceSelected(item);
    }

}
