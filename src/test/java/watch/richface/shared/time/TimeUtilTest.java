/*
 * Checks TimeUtil's formatting: a weekday name for a timestamp worked out with a caller's
 * Calendar, plus the hours:minutes and two-digit number strings.
 */
package watch.richface.shared.time;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    @Test
    public void weekNameLeavesTheClockCalendarAlone() {
        Locale previous = Locale.getDefault();
        // Day names depend on the locale, so US English is forced, and the old default is put back
        // before the asserts.
        Locale.setDefault(Locale.US);
        Calendar clock = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        clock.setTimeInMillis(1700000000000L); // Tuesday 14 Nov 2023, 22:13 UTC

        // Two days after Tuesday should give Thursday, and the clock passed in must keep its time.
        String name = TimeUtil.getWeekName(1700000000000L + 2 * 86400000L, clock);
        Locale.setDefault(previous);

        assertEquals("Thu", name);
        assertEquals(1700000000000L, clock.getTimeInMillis());
    }

    @Test
    public void durationsAndMinutesAreFormatted() {
        assertEquals("1:30", TimeUtil.formatTimeUnit(90 * 60000L));
        // The 59 extra seconds do not round up: 5 min 59 s shows as 0:05.
        assertEquals("0:05", TimeUtil.formatTimeUnit(5 * 60000L + 59000L));
        assertEquals("07", TimeUtil.formatTwoDigitNumber(7));
    }
}
