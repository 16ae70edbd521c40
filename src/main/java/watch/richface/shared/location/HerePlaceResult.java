/*
 * Result holder whose place list is created empty at construction.
 */
package watch.richface.shared.location;

import com.watch.richface.shared.location.HerePlace;

import java.util.ArrayList;

public class HerePlaceResult {

    public ArrayList<HerePlace> place = new ArrayList<>();

}
