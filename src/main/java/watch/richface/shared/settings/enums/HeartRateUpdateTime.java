/*
 * Offers the heart-rate intervals from five minutes to one hour. Each carries an icon, a title
 * string and its length in milliseconds, and a stored name maps back to an interval.
 */
package watch.richface.shared.settings.enums;

import java.util.concurrent.TimeUnit;

import watch.richface.shared.R;

public enum HeartRateUpdateTime {

    /**
     * TimeUnit.toMillis makes MIN_5 300000 and HOUR_1 3600000, a thousand times the scale of the
     * seconds used by GoogleFitUpdateTime.
     */
    MIN_5(R.drawable.ic_settings_update_5m, R.string.title_setting_5_minutes,
            TimeUnit.MINUTES.toMillis(5)),
    MIN_10(R.drawable.ic_settings_update_10m, R.string.title_setting_10_minutes,
            TimeUnit.MINUTES.toMillis(10)),
    MIN_30(R.drawable.ic_settings_update_30m, R.string.title_setting_30_minutes,
            TimeUnit.MINUTES.toMillis(30)),
    HOUR_1(R.drawable.ic_settings_update_1h, R.string.title_setting_1_hour,
            TimeUnit.HOURS.toMillis(1));

    private int iconId;
    private int resourceId;
    private long time;

    HeartRateUpdateTime(int iconId, int resourceId, long time) {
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
     * Null or unknown names fall back to MIN_5, the shortest interval here.
     */
    public static HeartRateUpdateTime getTimeByName(String updateTimeName) {
        for (HeartRateUpdateTime heartRateUpdateTime : HeartRateUpdateTime.values()) {
            if (heartRateUpdateTime.toString().equals(updateTimeName)) {
                return heartRateUpdateTime;
            }
        }
        return MIN_5;
    }
}
