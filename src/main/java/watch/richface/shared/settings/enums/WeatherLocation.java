/*
 * Offers automatic or custom weather location, each with a title string and a short code equal to
 * its constant name.
 */
package watch.richface.shared.settings.enums;

import watch.richface.shared.R;

public enum WeatherLocation {
    AUTOMATIC(R.string.title_settings_weather_automatic, "AUTOMATIC"),
    CUSTOM(R.string.title_settings_weather_custom, "CUSTOM");

    private int resourceId;
    private String shortCode;

    WeatherLocation(int resourceId, String shortCode) {
        this.resourceId = resourceId;
        this.shortCode = shortCode;
    }

    /**
     * Matches on toString, which equals shortCode for both constants; null or unknown names return
     * AUTOMATIC.
     */
    public static WeatherLocation getLocationByName(String locationName) {
        for (WeatherLocation weatherLocations : WeatherLocation.values()) {
            if (weatherLocations.toString().equals(locationName)) {
                return weatherLocations;
            }
        }
        return AUTOMATIC;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getShortCode() {
        return shortCode;
    }
}
