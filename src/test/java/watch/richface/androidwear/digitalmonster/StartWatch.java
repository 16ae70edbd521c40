/*
 * Runs the watch app end to end under Robolectric and prints each step. It starts the three
 * servers and builds a WatchFaceHost, which creates CoreWatchFace and its engine, then sends a
 * battery broadcast. It renders an interactive frame and then an ambient frame to PNG files under
 * target, and returns the face to interactive mode. After that it launches SplashActivity, runs
 * the main looper for five simulated seconds and reports whether the splash finished and which
 * activity it started. The watch face is destroyed last, so it stays alive while the activity
 * runs.
 */
package watch.richface.androidwear.digitalmonster;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import watch.richface.androidwear.digitalmonster.activity.SplashActivity;
import watch.richface.shared.settings.ConfigData;
import watch.richface.stubs.server.AppServer;
import watch.richface.stubs.server.PlacesServer;
import watch.richface.stubs.server.WeatherServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the watch app as Wear OS would, on Robolectric (mvn -q test -Dtest=StartWatch): the
 * stand-in servers, the application, the watch face CoreWatchFace on a 480x480 round surface with
 * one interactive and one ambient frame (target/watchface.png, target/watchface-ambient.png), and
 * then the launcher activity. It prints what it did.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWatch {

    @Test
    public void startWatch() throws Exception {
        // The three servers are started before the host and the activity, so they are running for
        // everything built afterwards; the value each start() returns is printed as its address.
        System.out.println("StartWatch: places stand-in at " + PlacesServer.start());
        System.out.println("StartWatch: weather stand-in at " + WeatherServer.start());
        System.out.println("StartWatch: app server stand-in at " + AppServer.start());
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("StartWatch: application " + application.getClass().getName());

        WatchFaceHost host = new WatchFaceHost();
        // The battery level of 85 out of a scale of 100 is broadcast before the first frame is
        // taken, so the frame is drawn after the face has had a level; the next line prints what
        // ConfigData recorded for both batteries.
        host.battery(85);
        System.out.println("StartWatch: watch face " + host.face.getClass().getName()
                + " running on a round " + WatchFaceHost.SIZE + "x" + WatchFaceHost.SIZE + " surface, "
                + (ConfigData.get().isPremium() ? "premium" : "free") + " user, watch battery "
                + ConfigData.get().watchBatteryLevel + "%, phone battery " + ConfigData.get().phoneBatteryLevel + "%");
        // frame() returns a copy, so this interactive bitmap keeps its pixels when the ambient
        // frame is later drawn into the same screen bitmap.
        Bitmap interactive = host.frame();
        WatchFaceHost.save(interactive, new File("target/watchface.png"));
        System.out.println("StartWatch: interactive frame written to target/watchface.png");
        // Ambient mode is on only for the second frame and is switched off afterwards, which
        // leaves the face interactive while the launcher activity runs.
        host.ambient(true);
        WatchFaceHost.save(host.frame(), new File("target/watchface-ambient.png"));
        System.out.println("StartWatch: ambient frame written to target/watchface-ambient.png");
        host.ambient(false);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("StartWatch: launcher activity " + splash.getClass().getName() + " started");
        // idleFor moves the main looper's clock on by five seconds and runs the delayed messages
        // that fall due in that time; getNextStartedActivity then gives the Intent that was
        // started, or null when none was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(application).getNextStartedActivity();
        System.out.println("StartWatch: " + splash.getClass().getSimpleName()
                + (splash.isFinishing() ? " finished" : " still open")
                + (next != null ? ", opened " + next.getComponent() : ""));

        // destroy hides the face, destroys the engine, then the service, in that order.
        host.destroy();
        System.out.println("StartWatch: watch face destroyed");
    }
}
