// Stand-in for com.google.android.wearable.playstore.PlayStoreAvailability of the Wear OS support
// library (com.google.android.support:wearable), which no registry reachable here serves. Written from
// this project's callers: getPlayStoreAvailabilityOnPhone(Context) compared with
// PLAY_STORE_ON_PHONE_AVAILABLE. The answer comes from the paired phone; this host has none, so the
// availability cannot be known and it answers the unknown/error value (the watch takes its local
// paths).
package com.google.android.wearable.playstore;

import android.content.Context;

public final class PlayStoreAvailability {

    public static final int PLAY_STORE_ON_PHONE_AVAILABLE = 0;
    /** No phone answered, so whether it has the Play Store is unknown. */
    private static final int PLAY_STORE_ON_PHONE_ERROR_UNKNOWN = 2;

    private PlayStoreAvailability() {
    }

    public static int getPlayStoreAvailabilityOnPhone(Context context) {
        return PLAY_STORE_ON_PHONE_ERROR_UNKNOWN;
    }
}
