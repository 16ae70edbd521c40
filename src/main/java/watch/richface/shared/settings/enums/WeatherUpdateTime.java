/*
 * Offers weather refresh intervals from thirty minutes to twelve hours. Each carries an icon, a
 * title string and its length in seconds, and stored names map back to an interval.
 */
package watch.richface.shared.settings.enums;

import java.util.concurrent.TimeUnit;

import watch.richface.shared.R;

public enum WeatherUpdateTime {
    /**
     * Values are seconds, so MIN_30 holds 1800 and HOUR_12 holds 43200. The shorter MIN_2 to
     * MIN_10 choices of GoogleFitUpdateTime are absent here.
     */
    MIN_30(R.drawable.ic_settings_update_30m, R.string.title_setting_30_minutes,
            TimeUnit.MINUTES.toSeconds(30)),
    HOUR_1(R.drawable.ic_settings_update_1h, R.string.title_setting_1_hour,
            TimeUnit.HOURS.toSeconds(1)),
    HOUR_4(R.drawable.ic_settings_update_4h, R.string.title_setting_4_hours,
            TimeUnit.HOURS.toSeconds(4)),
    HOUR_12(R.drawable.ic_settings_update_12h, R.string.title_setting_12_hours,
            TimeUnit.HOURS.toSeconds(12));


    private int iconId;
    private int resourceId;
    private long time;

    WeatherUpdateTime(int iconId, int resourceId, long time) {
        this.iconId = iconId;
        this.resourceId = resourceId;
        this.time = time;
    }

    public int getIconId() {
        return iconId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public long getTime() {
        return time;
    }

    /**
     * Null or unknown names fall back to HOUR_1, which is 3600 seconds.
     */
    public static WeatherUpdateTime getTimeByName(String updateTimeName) {
        for (WeatherUpdateTime weatherUpdateTime : WeatherUpdateTime.values()) {
            if (weatherUpdateTime.toString().equals(updateTimeName)) {
                return weatherUpdateTime;
            }
        }
        return HOUR_1;
    }
}
