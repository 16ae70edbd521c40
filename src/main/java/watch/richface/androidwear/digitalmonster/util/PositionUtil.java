/*
 * Holds a process-wide map from string keys to Position values, which initPositions parses with
 * Gson from a JSON string resource.
 */
package watch.richface.androidwear.digitalmonster.util;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.model.Position;

public class PositionUtil {

    private static PositionUtil ourInstance = new PositionUtil();

    public static PositionUtil getInstance() {
        return ourInstance;
    }

    private Map<String, Position> positionMap = new HashMap<>();

    private PositionUtil() {
    }

    /**
     * Replaces the whole map at once. Until this runs the map is empty, so every lookup yields the
     * (0, 0) fallback.
     */
    public void initPositions(Resources resources) {
        String jsonString = resources.getString(R.string.positions);
        Type type = new TypeToken<Map<String, Position>>(){}.getType();
        Gson gson = new Gson();
        positionMap = gson.fromJson(jsonString, type);
    }

    /**
     * Prints the JSON shape initPositions reads: an object whose keys name elements and whose
     * values are serialized Position objects.
     */
    public static void main(String[] args) {
        Map canvasBuilderMap = new HashMap();
        Position p = new Position(100f, 100f);
        canvasBuilderMap.put("date", p);

        Gson gson = new Gson();
        String json = gson.toJson(canvasBuilderMap, HashMap.class);
        System.out.println(json);
    }

    /**
     * Unknown keys get a fresh Position at (0, 0) instead of null.
     */
    public Position getPosition(String key) {
        if (positionMap.containsKey(key)) {
            return  positionMap.get(key);
        }
        else return new Position(0, 0);
    }
}
