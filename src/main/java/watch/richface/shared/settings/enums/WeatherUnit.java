/*
 * Pairs Fahrenheit and Celsius with a title string and the degree-symbol suffix shown after a
 * temperature, and restores a unit from its stored name.
 */
package watch.richface.shared.settings.enums;

import watch.richface.shared.R;

public enum WeatherUnit {
    FAHRENHEIT(R.string.title_settings_farenheit, "°F"),
    CELSIUS(R.string.title_settings_celsius, "°C");

    private int resourceId;
    private String shortCode;

    WeatherUnit(int resourceId, String shortCode) {
        this.resourceId = resourceId;
        this.shortCode = shortCode;
    }

    /**
     * Null or unknown names default to FAHRENHEIT, the first constant.
     */
    public static WeatherUnit getUnitByName(String unitName) {
        for (WeatherUnit weatherUnit : WeatherUnit.values()) {
            if (weatherUnit.toString().equals(unitName)) {
                return weatherUnit;
            }
        }
        return FAHRENHEIT;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getShortCode() {
        return shortCode;
    }
}
