/*
 * Formats and tests dates for display. It gives day names relative to today, month-day text, and
 * the hour, minute, day and month fields of a Calendar, with 12-hour handling. All methods are
 * static and follow the device's default locale and time zone.
 */
package watch.richface.shared.date;

import android.content.Context;
import android.text.format.Time;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import watch.richface.shared.R;

public class DateUtil {
    public static final String DATE_FORMAT = "yyyyMMdd";

    static String formatDate(long dateInMilliseconds) {
        Date date = new Date(dateInMilliseconds);
        // With no style argument, getDateInstance uses the default locale's medium date style.
        DateFormat format = DateFormat.getDateInstance();
        return format.format(date);
    }

    public static String getDayName(Context context, long dateInMillis) {

        Time t = new Time();
        t.setToNow();
        // Both Julian days use the current zone offset, so the day boundary is judged in local
        // time.
        int julianDay = Time.getJulianDay(dateInMillis, t.gmtoff);
        int currentJulianDay = Time.getJulianDay(System.currentTimeMillis(), t.gmtoff);
        if (julianDay == currentJulianDay) {
            return context.getString(R.string.title_today);
        } else if (julianDay == currentJulianDay + 1) {
            return context.getString(R.string.title_tomorrow);
        } else {
            Time time = new Time();
            time.setToNow();
            // "EEEE" gives the full weekday name in the default locale, e.g. "Friday".
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
            return dayFormat.format(dateInMillis);
        }
    }

    public static String getFormattedMonthDay(Context context, long dateInMillis) {
        Time time = new Time();
        time.setToNow();
        SimpleDateFormat dbDateFormat = new SimpleDateFormat(DATE_FORMAT);


        // For example, 5 March gives "March 05": the full month name and a two-digit day.
        SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMMM dd");
        return monthDayFormat.format(dateInMillis);
    }

    public static boolean isToday(long startTime) {
        Calendar dateP = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        dateP.setTimeInMillis(startTime);

        // Same year and same day of year mean the same local calendar date. A time exactly one
        // year earlier shares the day of year but fails on the year.
        if (dateP.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && dateP.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return true;
        }
        return false;
    }

    public static int getHours(Calendar calendar) {
        // Calendar.HOUR is the 12-hour field, 0 to 11, so both noon and midnight read 0.
        return calendar.get(Calendar.HOUR);
    }

    public static int getHoursForDigital(Calendar calendar, boolean is24HourFormat) {
        int hour = calendar.get(is24HourFormat ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
        // In 12-hour mode HOUR reads 0 at midnight and at noon, and that is shown as 12. So 00:30
        // gives 12 and 13:30 gives 1.
        if (!is24HourFormat && hour == 0) {
            hour = 12;
        }
        return hour;
    }

    public static int getMinutes(Calendar calendar) {
        return calendar.get(Calendar.MINUTE);
    }

    public static int getSeconds(Calendar calendar) {
        return calendar.get(Calendar.SECOND);
    }

    public static int getMiliseconds(Calendar calendar) {
        return calendar.get(Calendar.MILLISECOND);
    }

    public static String getDayOfMonthAsString(Calendar calendar) {
        return String.valueOf(calendar.get(Calendar.DATE));
    }

    public static int getDayOfMonth(Calendar calendar) {
        return calendar.get(Calendar.DATE);
    }

    /**
     * Gives the same result as getHoursForDigital for the same arguments.
     */
    public static int getFormattedHours(Calendar calendar, boolean is24HourFormat) {
        int hour = calendar.get(is24HourFormat ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
        if (!is24HourFormat && hour == 0) {
            hour = 12;
        }
        return hour;
    }

    public static String getHourFormat(Calendar calendar, boolean is24HourFormat) {
        if (!is24HourFormat) {
            // Outside 24-hour mode the AM_PM field picks the suffix; in 24-hour mode a single
            // space comes back instead.
            return calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
        } else {
            return " ";
        }
    }

    public static String getDayOfWeek(Calendar calendar) {
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
    }

    public static String getDayOfWeekShort(Calendar calendar) {
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }

    public static String getMonth(Calendar calendar) {
        return calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
    }

    public static String getMonthShort(Calendar calendar) {
        return calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
    }

    public static int getMonthAsIndex(Calendar calendar) {
        // Zero-based: January is 0 and December is 11.
        return calendar.get(Calendar.MONTH);
    }
}
