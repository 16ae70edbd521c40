/*
 * Gson target for place-search replies; results defaults to an empty list.
 */
package watch.richface.shared.location;

import java.util.ArrayList;

public class PlaceResult {

    public ArrayList<Place> results = new ArrayList<>();

}
