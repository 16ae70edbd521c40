package watch.richface.shared.time;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtil {

    /**
     * Pads a number below 10 with a leading zero, so 7 gives "07".
     */
    public static String formatTwoDigitNumber(int number) {
        // Locale.US keeps ASCII digits whatever the device locale. 123 stays three digits, and -5
        // gives "-5".
        return String.format(Locale.US, "%02d", number);
    }

    /**
     * A duration in milliseconds as hours and minutes, "H:MM"; 90 minutes give "1:30".
     */
    public static String formatTimeUnit(long millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        // The minutes left over after whole hours. Hours are not capped, so 25 hours give "25:00".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours);
        return hours + ":" + formatTwoDigitNumber((int) minutes);
    }

    /**
     * The short weekday name of the day holding millis, in the calendar's time zone. The calendar
     * passed in is copied, never changed.
     */
    public static String getWeekName(long millis, Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.setTimeInMillis(millis);
        return day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }
}
