package watch.richface.shared.location;

import android.location.Location;

/**
 * Callback for delivering a retrieved location.
 */
public interface MyLocationCallback {

    public void onRetrieveLocation(Location location);

}
