/*
 * Stand-in for android.support.wearable.watchface.WatchFaceService of the Wearable Support Library
 * (com.google.android.support:wearable), which no reachable registry serves. Only the tap types
 * that this project passes to onTapCommand; literal constants, as they are used as case values.
 */
package android.support.wearable.watchface;

import android.service.wallpaper.WallpaperService;

public abstract class WatchFaceService extends WallpaperService {

    /** The finger touched the screen. */
    public static final int TAP_TYPE_TOUCH = 0;
    /** A touch was not a tap (the finger moved or stayed too long). */
    public static final int TAP_TYPE_TOUCH_CANCEL = 1;
    /** A complete tap: the finger touched and was lifted. */
    public static final int TAP_TYPE_TAP = 2;
}
