/*
 * Controls media playback by faking media-button presses. Each public method sends a key-down and
 * then a key-up KeyEvent for one media key code. sendEventKey delivers every event twice: once
 * through AudioManager.dispatchMediaKeyEvent and once as an ordered ACTION_MEDIA_BUTTON broadcast.
 * Below KitKat nothing is sent at all.
 */
package watch.richface.androidwear.digitalmonster.util;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;

public class MusicPlayUtil {

    private static void sendEventKey(Context context, int action, int keyCode) {
        // The same uptime serves as both down time and event time, and the matching up event takes
        // its own later uptime.
        final long uptime = SystemClock.uptimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final KeyEvent keyEvent = new KeyEvent(uptime, uptime, action, keyCode, 0);
            AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            mgr.dispatchMediaKeyEvent(keyEvent);

            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            // A null permission lets any receiver get it, and because the broadcast is ordered,
            // receivers get it one at a time and can abort it.
            context.sendOrderedBroadcast(intent, null);
        }
    }

    public static void nextMusicPlay(Context context) {
        // A full press needs a down followed by an up, in that order.
        sendEventKey(context, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
        sendEventKey(context, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    public static void prevMusicPlay(Context context) {
        sendEventKey(context, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        sendEventKey(context, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    public static void pauseMusicPlay(Context context) {
        sendEventKey(context, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        sendEventKey(context, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    }

    public static void startMusicPlay(Context context) {
        sendEventKey(context, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY);
        sendEventKey(context, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY);
    }

    public static void stopMusicPlay(Context context) {
        sendEventKey(context, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP);
        sendEventKey(context, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_STOP);
    }
}
