package watch.richface.androidwear.digitalmonster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import watch.richface.androidwear.digitalmonster.activity.MainActivity;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.stubs.server.AppServer;
import watch.richface.stubs.server.PlacesServer;
import watch.richface.stubs.server.WeatherServer;

/**
 * Starts the phone app on Robolectric (mvn -q test -Dtest=StartPhone): the stand-in servers, then
 * the launcher MainActivity with MainFragment, whose list of other watch faces comes from the app
 * server stand-in; the window is drawn to target/phone.png, and once more after "more watch faces"
 * to target/phone-more.png. It prints what it did.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class StartPhone {

    @Test
    public void startPhone() throws Exception {
        System.out.println("StartPhone: app server stand-in at " + AppServer.start());
        System.out.println("StartPhone: places stand-in at " + PlacesServer.start());
        System.out.println("StartPhone: weather stand-in at " + WeatherServer.start());
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("StartPhone: application " + application.getClass().getName());
        // As the system does at start, create the content providers the manifest declares (WorkManager's
        // initializer, Picasso's context, Firebase); Robolectric would create them only on first use.
        for (ProviderInfo provider : application.getPackageManager().getPackageInfo(application.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            // Acquiring a client is what makes Robolectric create the provider; the client is
            // closed at once because only the creation is wanted.
            application.getContentResolver().acquireContentProviderClient(provider.authority).close();
            System.out.println("StartPhone: provider " + provider.name + " created");
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("StartPhone: launcher activity " + activity.getClass().getName() + " started, "
                + (PreferencesUtil.getPrefs(activity, "BUY_PREMIUM", false) ? "premium" : "free") + " user");
        RecyclerView list = activity.findViewById(R.id.recyclerView_marketing);
        // Waits at most 100 rounds of 50 ms, about 5 s, and stops once a row exists. The real
        // sleep lets the server answer arrive off the main thread; idleFor then runs what it
        // posted to the main looper.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Picasso fetches the images from the stand-in on its own threads.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        System.out.println("StartPhone: " + list.getAdapter().getItemCount()
                + " other watch faces listed from the app server stand-in");

        // The banner card's page, from the app server stand-in (Robolectric's WebView renders no HTML).
        String bannerUrl = shadowOf((WebView) activity.findViewById(R.id.push_web_view)).getLastLoadedUrl();
        // The WebView's loaded URL is fetched directly here so the page content can be printed.
        try (InputStream banner = new URL(bannerUrl).openStream()) {
            System.out.println("StartPhone: banner card " + bannerUrl + ": "
                    + new String(banner.readAllBytes(), StandardCharsets.UTF_8));
        }

        draw(activity, "target/phone.png");

        // "More watch faces" brings the list from the app server stand-in into view.
        activity.findViewById(R.id.btnMoreWatches).performClick();
        // About half a second of sleep and looper time so the scroll has settled before the second
        // drawing.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        draw(activity, "target/phone-more.png");
    }

    private static void draw(MainActivity activity, String path) throws Exception {
        View window = activity.getWindow().getDecorView();
        // The decor view must already be laid out: createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File(path);
        // Creates target/ if needed; the PNG quality argument of 100 is ignored for a lossless
        // format.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartPhone: window " + window.getWidth() + "x" + window.getHeight() + " drawn to " + path);
    }
}
