/*
 * Checks that metres convert to two-decimal figures, matched exactly: 1234.5 m gives 1.23 km and
 * 5000 m gives 3.11 miles.
 */
package watch.richface.shared.fit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DistanceUtilTest {

    @Test
    public void roundsOnThePrintedDigits() {
        assertEquals(1.23f, DistanceUtil.convertDistanceInKm(1234.5f), 0f);
        assertEquals(3.11f, DistanceUtil.convertDistanceInMiles(5000f), 0f);
    }
}
