/*
 * Names each watch face element a color can be chosen for. ColorPickerDialog returns it with the
 * picked color.
 */
package watch.richface.androidwear.digitalmonster.component;

public enum ColorPickerComponent {
    WATCH_INTERACTIVE,
    WATCH_AMBIENT,
    CIRCLE,
    HOUR,
    MINUTE,
    SECONDS,
    MONTH_DATE,
    WEATHER,
    SMS,
    CALLS,
    BATTERY_PHONE,
    BATTERY_WATCH,
    MARKERS,
    HANDS,
    TEXT_INTERACTIVE,
    TEXT_AMBIENT,
    BORDER,
    BORDER_AMBIENT
}
