/*
 * Stand-in for android.support.wearable.watchface.CanvasWatchFaceService of the Wearable Support
 * Library (com.google.android.support:wearable), which no reachable registry serves. It holds only
 * the members this project's WatchFace uses.
 *
 * The Wear OS system's part is played by the run: it creates the engine through onCreateEngine(),
 * hands it a surface (onCreate(SurfaceHolder), then onSurfaceChanged with the surface's holder and
 * size), the window insets, visibility, ambient changes, time ticks, taps and complication data by
 * calling the engine's callbacks, as the system does. Overriders call super first, as with the library. Each invalidate() draws one
 * frame on the main looper: onDraw(Canvas, Rect) on the canvas that the surface holder's
 * lockCanvas() gives, which is then posted with unlockCanvasAndPost.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.support.wearable.complications.ComplicationData;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends WatchFaceService {

    @Override
    public abstract Engine onCreateEngine();

    public class Engine extends WallpaperService.Engine {

        private final Handler drawHandler = new Handler(Looper.getMainLooper());
        private final Runnable drawRunnable = this::drawFrame;
        private SurfaceHolder surfaceHolder;
        private boolean visible;
        private boolean inAmbientMode;
        /** Held for the system: the style and the complication ids the face shows. */
        private WatchFaceStyle watchFaceStyle;
        private int[] activeComplicationIds = new int[0];

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            surfaceHolder = holder;
            invalidate();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            this.visible = visible;
        }

        @Override
        public boolean isVisible() {
            return visible;
        }

        /** The system switched ambient mode on or off. */
        public void onAmbientModeChanged(boolean inAmbientMode) {
            this.inAmbientMode = inAmbientMode;
        }

        @Override
        public boolean isInAmbientMode() {
            return inAmbientMode;
        }

        /** Once a minute, in ambient mode as in interactive mode. */
        public void onTimeTick() {
        }

        /** Device properties (low-bit ambient, burn-in protection). */
        public void onPropertiesChanged(Bundle properties) {
        }

        /** A touch on the face; see the WatchFaceService.TAP_TYPE_* values. */
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        /** New data for one of the ids passed to setActiveComplications. */
        public void onComplicationDataUpdate(int watchFaceComplicationId, ComplicationData data) {
        }

        public void setActiveComplications(int... watchFaceComplicationIds) {
            // Only stored here; in the library this asks the system to send data for these ids.
            activeComplicationIds = watchFaceComplicationIds.clone();
        }

        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
            // Only stored here; the library passes the style on to the system.
            this.watchFaceStyle = watchFaceStyle;
        }

        /** Asks for a frame; frames asked for before it is drawn are drawn once. */
        public void invalidate() {
            drawHandler.removeCallbacks(drawRunnable);
            drawHandler.post(drawRunnable);
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        private void drawFrame() {
            // Nothing is drawn before the surface has a size.
            if (surfaceHolder == null) {
                return;
            }
            Canvas canvas = surfaceHolder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                onDraw(canvas, surfaceHolder.getSurfaceFrame());
            } finally {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }

        @Override
        public void onDestroy() {
            drawHandler.removeCallbacks(drawRunnable);
            surfaceHolder = null;
            super.onDestroy();
        }
    }
}
