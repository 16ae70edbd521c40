/*
 * Lists the two selectable weather providers, OpenWeatherMap and Yr, each with a settings icon and
 * a title string, and restores one from its stored name.
 */
package watch.richface.shared.settings.enums;

import watch.richface.shared.R;

public enum WeatherProviders {
    OPEN_WEATHER_MAP(R.drawable.ic_settings_weather_openweather,
            R.string.title_setting_weather_openwaethermap),
    YR(R.drawable.ic_settings_weather_yr,
            R.string.title_setting_weather_yr);

    private int iconId;
    private int resourceId;

    WeatherProviders(int iconId, int resourceId) {
        this.iconId = iconId;
        this.resourceId = resourceId;
    }

    /**
     * An unmatched or null name selects OPEN_WEATHER_MAP, so removing or renaming a constant
     * silently switches stored settings to it.
     */
    public static WeatherProviders getProviderByName(String providerName) {
        for (WeatherProviders providers : WeatherProviders.values()) {
            if (providers.toString().equals(providerName)) {
                return providers;
            }
        }
        return OPEN_WEATHER_MAP;
    }

    public int getIconId() {
        return iconId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
