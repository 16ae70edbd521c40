/*
 * Catalogues the content a complication slot can show, from EXTERNAL and NONE through time,
 * weather, battery, fitness, counters, heart rate and built-in steps, pairing each with a settings
 * icon and a title string. getComplicationByName turns a stored constant name back into the type
 * and treats anything it cannot match as NONE.
 */
package watch.richface.shared.settings.enums;

import watch.richface.shared.R;

public enum ComplicationType {
    EXTERNAL(R.drawable.ic_settings_external_complications,
            R.string.title_complication_external),
    NONE(R.drawable.ic_none, R.string.title_complication_none),
    DATE(R.drawable.ic_settings_date, R.string.title_complication_date),
    DIGITAL_TIME(R.drawable.ic_settings_digital_time, R.string.title_complication_digital_time),
    WEATHER(R.drawable.ic_settings_weather, R.string.title_complication_weather),
    WATCH_BATTERY(R.drawable.ic_settings_watch_battery, R.string.title_complication_watch_battery),
    PHONE_BATTERY(R.drawable.ic_settings_phone_battery, R.string.title_complication_phone_battery),
    WATCH_PHONE_BATTERY(R.drawable.ic_settings_phone_watch_battery,
            R.string.title_complication_watch_phone_battery),
    FIT_STEPS(R.drawable.ic_settings_steps, R.string.title_complication_steps),
    FIT_DISTANCE(R.drawable.ic_settings_distance, R.string.title_complication_distance),
    FIT_WALKING(R.drawable.ic_settings_walking, R.string.title_complication_walking),
    FIT_RUNNING(R.drawable.ic_settings_running, R.string.title_complication_running),
    FIT_BIKING(R.drawable.ic_settings_biking, R.string.title_complication_biking),
    FIT_CALORIES(R.drawable.ic_settings_calories, R.string.title_complication_calories),
    FIT_STATS(R.drawable.ic_settings_stats, R.string.title_complication_stats),
    STOPWATCH(R.drawable.ic_settings_stopwatch, R.string.title_complication_stopwatch),
    COFFEE_COUNTER(R.drawable.ic_settings_coffee_counter,
            R.string.title_complication_coffee_counter),
    WATER_COUNTER(R.drawable.ic_settings_water_counter,
            R.string.title_complication_water_counter),
    HEART_RATE(R.drawable.ic_settings_heart_rate,
            R.string.title_complication_heart_rate),
     /**
      * BUILT_IN_STEPS reuses the FIT_STEPS icon and differs only by its title string, so the icon
      * alone does not tell the two apart.
      */
     BUILT_IN_STEPS(R.drawable.ic_settings_steps, R.string.title_complication_built_in_steps);

    private int iconId;
    private int resourceId;

    /**
     * Parameters arrive icon first, then title, which is the reverse of BgHoverTypes. Since both
     * are ints, swapping them still compiles but shows the wrong resources.
     */
    ComplicationType(int iconId, int resourceId) {
        this.iconId = iconId;
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getIconId() {
        return iconId;
    }

    /**
     * Matching is exact on the declared name. A null, a lowercase name or a removed constant
     * returns NONE rather than throwing.
     */
    public static ComplicationType getComplicationByName(String enumName) {
        for (ComplicationType complicationType : ComplicationType.values()) {
            if (complicationType.toString().equals(enumName)) {
                return complicationType;
            }
        }
        return NONE;
    }
}
