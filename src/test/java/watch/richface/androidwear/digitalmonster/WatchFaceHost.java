/*
 * Hosts CoreWatchFace under Robolectric in place of the Wear OS system. The constructor marks the
 * device as a watch and installs a WorkManager instance. It then creates the service through a
 * ServiceController, creates its engine and hands it a ScreenHolder whose canvas draws into a
 * 480x480 bitmap clipped to a circle, followed by round insets and visibility. Each public action
 * calls one engine or service entry point and then drains the main looper, so posted work has run
 * before the caller looks at the result. frame() returns a copy of the one shared screen bitmap;
 * save and diff are static helpers for writing PNGs and counting changed pixels.
 */
package watch.richface.androidwear.digitalmonster;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executors;

import watch.richface.androidwear.digitalmonster.service.CoreWatchFace;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Wear OS system for CoreWatchFace under Robolectric: creates the service and its engine,
 * gives it a 480x480 round surface (a bitmap), the insets and visibility, and then frames, ambient
 * changes, time ticks, taps, complication data and the battery broadcast.
 */
public class WatchFaceHost {

    /**
     * Width and height of the screen bitmap, the surface size given to the engine and the bound of
     * diff's loops.
     */
    public static final int SIZE = 480;

    public final ServiceController<CoreWatchFace> controller;
    public final CoreWatchFace face;
    public final CanvasWatchFaceService.Engine engine;
    /**
     * The one bitmap that every lockCanvas draws into; it is reused for each frame, which is why
     * frame() hands out copies.
     */
    private final Bitmap screen = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
    private final ScreenHolder holder = new ScreenHolder();

    /**
     * The order matters: WorkManager is installed before the service is created so it is in place
     * during creation, and the engine gets its holder before the surface size, insets and
     * visibility that a system host would send next.
     */
    public WatchFaceHost() {
        Context context = RuntimeEnvironment.getApplication();
        // Makes PackageManager.hasSystemFeature(FEATURE_WATCH) report true, so code that checks
        // for a watch sees one.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WATCH, true);
        // WorkManager, as its startup provider sets it up on the watch (Robolectric runs no providers)
        Configuration configuration = new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build();
        // setDelegate replaces the instance that WorkManager.getInstance returns with one whose
        // work runs on a single background thread.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        controller = Robolectric.buildService(CoreWatchFace.class).create();
        face = controller.get();
        // The engine is created directly rather than through a bind, and the calls below stand in
        // for the ones the system would make.
        engine = face.onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, SIZE, SIZE);
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(true).build());
        engine.onVisibilityChanged(true);
        // Runs the messages the setup calls posted, such as a first draw, before the constructor
        // returns.
        idle();
    }

    /**
     * Runs every main-looper task due at the current simulated time; delayed tasks stay queued
     * because the clock is not moved.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new frame, copied. */
    public Bitmap frame() {
        // invalidate only requests a redraw; the draw runs when the looper is idled, and
        // lockCanvas then paints it into the screen bitmap.
        engine.invalidate();
        idle();
        // An immutable copy, so later frames, which erase and redraw the shared bitmap, cannot
        // change the returned one.
        return screen.copy(Bitmap.Config.ARGB_8888, false);
    }

    public void ambient(boolean on) {
        engine.onAmbientModeChanged(on);
        idle();
    }

    /** A complete tap at x, y of the 480 px screen. */
    public void tap(int x, int y) {
        // TAP_TYPE_TAP is the completed tap rather than a touch or a cancelled touch, stamped with
        // the current uptime.
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, x, y, SystemClock.uptimeMillis());
        idle();
    }

    public void complication(int id, ComplicationData data) {
        engine.onComplicationDataUpdate(id, data);
        idle();
    }

    public void battery(int level) {
        // With EXTRA_SCALE at 100 the level is a percentage: battery(85) sends 85 of 100. It is
        // sent from the face's own context, so the app's receivers for ACTION_BATTERY_CHANGED get
        // it.
        face.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle();
    }

    /**
     * Tears down in the reverse order of setup: invisible, engine destroyed, service destroyed,
     * then pending messages drained.
     */
    public void destroy() {
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        controller.destroy();
        idle();
    }

    public static void save(Bitmap bitmap, File file) throws IOException {
        // Parent directories are created first so the stream can open; PNG is lossless, so the
        // quality of 100 does not change the pixels.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Pixels that differ between two frames. */
    public static int diff(Bitmap a, Bitmap b) {
        // Compares every pixel of the SIZE x SIZE square as a full ARGB int and counts mismatches;
        // identical frames give 0 and the most is 480 × 480 = 230400. Both bitmaps must be at
        // least 480x480, or getPixel throws.
        int count = 0;
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The round screen: a canvas on the bitmap, cleared to black and clipped to the circle. */
    private class ScreenHolder implements SurfaceHolder {
        /**
         * Returned by getSurfaceFrame so the engine sees a 480x480 surface.
         */
        private final Rect frame = new Rect(0, 0, SIZE, SIZE);

        @Override
        public Canvas lockCanvas() {
            // The bitmap is erased to black on every lock, so nothing from the previous frame
            // survives; the circle centred at (240, 240) with radius 240 keeps the corners black,
            // as on a round screen.
            screen.eraseColor(Color.BLACK);
            Canvas canvas = new Canvas(screen);
            Path round = new Path();
            round.addCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, Path.Direction.CW);
            canvas.clipPath(round);
            return canvas;
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // The dirty rectangle is ignored; every lock redraws the whole screen.
            return lockCanvas();
        }

        /**
         * Drawing has already gone straight into the screen bitmap, so there is nothing to post.
         */
        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override
        public Rect getSurfaceFrame() {
            return frame;
        }

        @Override
        public Surface getSurface() {
            return null;
        }

        /**
         * Callbacks are not kept; the host calls the engine's surface methods itself.
         */
        @Override
        public void addCallback(Callback callback) {
        }

        @Override
        public void removeCallback(Callback callback) {
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }
    }
}
