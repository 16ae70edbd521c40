/*
 * Offers the fitness-data refresh intervals from two minutes to twelve hours. Each carries an
 * icon, a title string and its length in seconds, and a stored name maps back to an interval.
 */
package watch.richface.shared.settings.enums;

import java.util.concurrent.TimeUnit;

import watch.richface.shared.R;

public enum GoogleFitUpdateTime {
    /**
     * Durations are converted with TimeUnit.toSeconds, so MIN_2 holds 120 and HOUR_12 holds 43200.
     * Unlike HeartRateUpdateTime and ScreenTime, these values are seconds, not milliseconds.
     */
    MIN_2(R.drawable.ic_settings_update_2m, R.string.title_setting_2_minutes,
            TimeUnit.MINUTES.toSeconds(2)),
    MIN_5(R.drawable.ic_settings_update_5m, R.string.title_setting_5_minutes,
            TimeUnit.MINUTES.toSeconds(5)),
    MIN_10(R.drawable.ic_settings_update_10m, R.string.title_setting_10_minutes,
            TimeUnit.MINUTES.toSeconds(10)),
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

    GoogleFitUpdateTime(int iconId, int resourceId, long time) {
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

    /**
     * The value is in seconds; multiply by 1000 before handing it to anything that takes
     * milliseconds.
     */
    public long getTime() {
        return time;
    }

    /**
     * A null or unrecognised name yields HOUR_1, which holds 3600 seconds, rather than the
     * shortest interval.
     */
    public static GoogleFitUpdateTime getTimeByName(String updateTimeName) {
        for (GoogleFitUpdateTime googleFitUpdateTime : GoogleFitUpdateTime.values()) {
            if (googleFitUpdateTime.toString().equals(updateTimeName)) {
                return googleFitUpdateTime;
            }
        }
        return HOUR_1;
    }
}
