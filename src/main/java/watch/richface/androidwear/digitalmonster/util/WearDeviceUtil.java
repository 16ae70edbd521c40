/*
 * Answers device questions for the settings code; isWear2 is fixed at true.
 */
package watch.richface.androidwear.digitalmonster.util;

import android.content.Context;

import com.google.android.wearable.playstore.PlayStoreAvailability;

public class WearDeviceUtil {
    public static boolean isWear2() {
        return true;
    }

    public static boolean isPlayStoreOnPhone(Context context) {
        // Because isWear2 returns true, the phone's Play Store availability is always queried, and
        // the trailing true is unreachable.
        if (WearDeviceUtil.isWear2()) {
            return PlayStoreAvailability.getPlayStoreAvailabilityOnPhone(context) ==
                PlayStoreAvailability.PLAY_STORE_ON_PHONE_AVAILABLE;
        }
        return true;
    }
}
