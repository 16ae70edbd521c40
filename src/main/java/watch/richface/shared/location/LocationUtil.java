/*
 * Finds where the device is and searches places by name. retrieveLocation reads the
 * weather-location preference. In fixed mode it returns the coordinates saved in preferences. In
 * automatic mode it takes the most accurate last-known fix across providers and saves it for later
 * reads. findLocationsAutocomplete builds a place-search URL from a typed prefix, sends it
 * asynchronously with OkHttp, and passes the Gson-mapped PlaceResult to a listener.
 */
package watch.richface.shared.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.WeatherLocation;

public class LocationUtil {

    private static final String TAG = "LocationUtil";
    /**
     * Sent as the count parameter of the Yahoo query URL, concatenated as text.
     */
    private static final String MAX_SEARCH_RESULTS = "10";

    /**
     * Receives the fused provider's last location; retrieveLocation only logs it.
     */
    public interface LocationResponse {
        void onLocationResult(Location location);
    }

    public interface FoundLocationListener {
        void onSuccessResult(PlaceResult places);
    }

    /**
     * Parses into a JsonObject, then maps it with Gson. Malformed JSON is caught and yields an
     * empty PlaceResult rather than null. A top-level array fails the cast with a
     * ClassCastException that is not caught here.
     */
    public static PlaceResult convertJsonToPlaceResult(String json) {
        try {
            JsonParser parser = new JsonParser();
            JsonObject object = (JsonObject) parser.parse(json);
            Gson gson = new Gson();
            return gson.fromJson(object, PlaceResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return new PlaceResult();
    }

    /**
     * Drops every character except letters, digits, underscore and space, then turns spaces into
     * %20, so "St. Louis" becomes "St%20Louis". A * is appended after the prefix inside the quoted
     * text.
     */
    private static String buildPlaceSearchStartsWithUrl(String queryStartsWith) {
        String modifiedQueryStartsWith = queryStartsWith.replaceAll("[^\\w ]+", "");
        modifiedQueryStartsWith = modifiedQueryStartsWith.replaceAll(" ", "%20");
        return "https://query.yahooapis.com/v1/public/yql?q=" +
                "select%20*%20from%20geo.places%20where%20text%3D%22'"
                + modifiedQueryStartsWith
                + "*%22&format=json&count=" + MAX_SEARCH_RESULTS
                + "&appid=" + YahooWeatherApiConfig.APP_ID
                + "&format=json";
    }

    /**
     * Does the same cleanup as the Yahoo builder; letters such as é are stripped too, since \w
     * matches only ASCII word characters by default. The richface.places.url system property
     * overrides the base, which must end in a slash.
     */
    private static String buildHerePlaceSearchStartsWithUrl(String queryStartsWith) {
        String modifiedQueryStartsWith = queryStartsWith.replaceAll("[^\\w ]+", "");
        modifiedQueryStartsWith = modifiedQueryStartsWith.replaceAll(" ", "%20");
        return System.getProperty("richface.places.url", "https://places.cit.api.here.com/places/v1/") + "autosuggest?at=0%2C0&q="
                + modifiedQueryStartsWith
                + "&result_types=address&Accept-Language=en-US%2Cen%3Bq%3D0.9%2Chr%3Bq%3D0.8%2Cbs%3Bq%3D0.7%2Csr%3Bq%3D0.6%2Cde%3Bq%3D0.5"
                + "&app_id=" + "YOUR_HERE_APP_ID"
                + "&app_code=" + HERELocationApiConfig.APP_CODE;
    }

    /**
     * The listener runs on an OkHttp background thread. A network failure or a non-2xx reply calls
     * it with null. A parse error never calls it, so callers must not wait on it.
     */
    public static void findLocationsAutocomplete(String queryStartsWith, final FoundLocationListener listener) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request
                .Builder()
                .url(LocationUtil.buildHerePlaceSearchStartsWithUrl(queryStartsWith))
                .build();

        try {
            // enqueue returns at once; the callbacks run later, outside this try block.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    listener.onSuccessResult(null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        try {
                            // string() reads and closes the body. Malformed JSON still reaches the
                            // listener as an empty PlaceResult. Other exceptions here, such as a
                            // non-object root, are only printed, and the listener is not called.
                            PlaceResult places = LocationUtil.convertJsonToPlaceResult(response.body().string());
                            if (places != null) {
                                listener.onSuccessResult(places);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The unread body is closed here to release the connection.
                        response.close();
                        listener.onSuccessResult(null);
                    }
                }
            });
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * In fixed mode it returns the stored pair, which is 0,0 if nothing was saved, never null. In
     * automatic mode it returns null without coarse permission, even if coordinates are stored.
     * Otherwise it returns the best last-known fix, saving it, or the stored pair if none is
     * found.
     */
    public static Location retrieveLocation(Context context) {
        Log.d(TAG, "retrieveLocation() called ");
        WeatherLocation weatherLocation = WeatherLocation.getLocationByName(PreferencesUtil.getPrefs(context, "WEATHER_LOCATION", (String) WeatherConstants.getInstance().getDefaultValue("WEATHER_LOCATION")));
        Location location = getStoredLocation(context);
        if (WeatherLocation.AUTOMATIC.equals(weatherLocation)) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "retrieveLocation: No permission granted for location!");
                return null;
            }
            // The fused result arrives asynchronously and is only logged.
            getBestLocationFromFusedLocation(context.getApplicationContext(), fusedLocation -> Log.d("LocationUtil", "LOCATION FOUND : " + fusedLocation));
            location = getBestLocation(context.getApplicationContext());
            if (location != null) {
                storeLocation(context, location);
            }
        }
        return location;
    }

    /**
     * The SELECTED_CITY preference, defaulting to "local", only becomes the provider name. Missing
     * coordinates default to 0.
     */
    private static Location getStoredLocation(Context context) {
        String provider = PreferencesUtil.getPrefs(context, "SELECTED_CITY", "local");
        Location location = new Location(provider);
        float latitude = PreferencesUtil.getPrefs(context, "LATITUDE", 0f);
        float longitude = PreferencesUtil.getPrefs(context, "LONGITUDE", 0f);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * Floats keep about seven significant digits, so a latitude of 45.123456789 reads back as
     * roughly 45.12346.
     */
    private static void storeLocation(Context context, Location location) {
        PreferencesUtil.savePrefs(context, "LATITUDE", (float) location.getLatitude());
        PreferencesUtil.savePrefs(context, "LONGITUDE", (float) location.getLongitude());
    }

    /**
     * Compares cached fixes only and requests no fresh ones. getProviders(false) also lists
     * disabled providers. The smallest accuracy radius wins, and ties keep the earlier provider:
     * gps at 12 m beats network at 40 m. Returns null without permission or when no provider has a
     * cached fix.
     */
    public static Location getBestLocation(Context context) {
        Log.d(TAG, "Getting best location...");
        final LocationManager mLocationManager;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> matchingProviders = mLocationManager.getProviders(false);

        Location bestResult = null;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "No permission allowed for location!");
            return null;
        }
        for (String provider : matchingProviders) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location == null) {
                Log.d(TAG, "No location found for " + provider);
                continue;
            }
            if (bestResult == null || location.getAccuracy() < bestResult.getAccuracy()) {
                bestResult = location;
            }
            // Logs the best so far, not this provider's fix.
            Log.d(TAG, "Location for " + provider + " is " + bestResult);
        }

        return bestResult;
    }

    /**
     * Returns silently when neither fine nor coarse location is granted; the delivered Location
     * may be null.
     */
    private static void getBestLocationFromFusedLocation(Context context, LocationResponse locationResponse) {
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocationClient.getLastLocation().addOnSuccessListener(locationResponse::onLocationResult);
    }
}
