/*
 * Lists the screen-time choices from a default of five seconds up to sixty seconds. Each carries
 * an icon, a title string and its length in milliseconds, and stored names map back to a choice.
 */
package watch.richface.shared.settings.enums;

import java.util.concurrent.TimeUnit;

import watch.richface.shared.R;

public enum ScreenTime {
    /**
     * DEFAULT shows the ic_none icon yet still carries a concrete 5000 ms, so getTime returns a
     * usable duration even for the default.
     */
    DEFAULT(R.drawable.ic_none, R.string.title_setting_default,
            TimeUnit.SECONDS.toMillis(5)),
    SECONDS_10(R.drawable.ic_settings_screen_time_10s, R.string.title_setting_10_seconds,
            TimeUnit.SECONDS.toMillis(10)),
    SECONDS_15(R.drawable.ic_settings_screen_time_15s, R.string.title_setting_15_seconds,
            TimeUnit.SECONDS.toMillis(15)),
    SECONDS_20(R.drawable.ic_settings_screen_time_20s, R.string.title_setting_20_seconds,
            TimeUnit.SECONDS.toMillis(20)),
    SECONDS_25(R.drawable.ic_settings_screen_time_25s, R.string.title_setting_25_seconds,
            TimeUnit.SECONDS.toMillis(25)),
    SECONDS_60(R.drawable.ic_settings_screen_time_60s, R.string.title_setting_60_seconds,
            TimeUnit.SECONDS.toMillis(60));

    private int iconId;
    private int resourceId;
    private long time;

    ScreenTime(int iconId, int resourceId, long time) {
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
     * Null or unknown names return DEFAULT, that is 5000 ms.
     */
    public static ScreenTime getScreenTimeByName(String enumName) {
        for (ScreenTime screenTime : ScreenTime.values()) {
            if (screenTime.toString().equals(enumName)) {
                return screenTime;
            }
        }
        return DEFAULT;
    }
}
