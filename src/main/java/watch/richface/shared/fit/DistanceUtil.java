/*
 * Converts meters to kilometers or miles, rounded half up to two decimals, e.g. 1234 m gives 1.23
 * km and 1609 m gives 1.00 mile.
 */
package watch.richface.shared.fit;

import java.math.BigDecimal;

public class DistanceUtil {
    private static final String TAG = "DistanceUtil";

    public static float convertDistanceInKm(float meter) {
        float result = meter / 1000;
        String num = Float.toString(result);
        // Building from the decimal string rounds the printed value rather than the float's binary
        // expansion.
        BigDecimal bd = new BigDecimal(num);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float convertDistanceInMiles(float meter) {
        double miles = meter * 0.00062137;
        String num = Double.toString(miles);
        BigDecimal bd = new BigDecimal(num);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
