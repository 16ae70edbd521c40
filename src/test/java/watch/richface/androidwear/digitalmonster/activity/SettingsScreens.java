package watch.richface.androidwear.digitalmonster.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import butterknife.internal.DebouncingOnClickListener;

import com.alphelios.iap.IapConnector;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.shared.settings.ConfigData;
import watch.richface.stubs.server.PlacesServer;
import watch.richface.stubs.server.WeatherServer;

/** What the settings tests do as the user and the system: start screens, tap rows, let time pass. */
final class SettingsScreens {

    /**
     * Static helpers only; never instantiated.
     */
    private SettingsScreens() {
    }

    /**
     * A free user on a fresh watch: nothing stored, nothing owned. WorkManager is started as the
     * system's startup provider would (jobs run on the calling thread); the places and weather
     * stand-ins answer the jobs and searches.
     */
    static void freeUser() {
        // The servers start before WorkManager, so inline jobs and searches get an answer.
        PlacesServer.start();
        WeatherServer.start();
        // Both executors run work on the calling thread, so enqueued jobs finish before enqueue
        // returns.
        Configuration configuration = new Configuration.Builder()
                .setExecutor(new SynchronousExecutor()).setTaskExecutor(new SynchronousExecutor()).build();
        // Replaces the instance that WorkManager.getInstance hands out for the rest of the test.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        // Ownership from an earlier test would otherwise make this user premium.
        IapConnector.clearOwnedForTest();
        reenableDebouncedClicks();
        // commit, not apply, so the cleared state is written before any screen reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        // Clearing preferences does not reset the in-memory settings. A new ConfigData drops
        // premium and toggles held from the previous test.
        ConfigData.instance = new ConfigData();
    }

    /**
     * The premium SKU bought earlier (billing stand-in's test call); the splash restores it into
     * ConfigData, then billing forgets it again so that no later test starts out paid.
     */
    static void premiumUser() {
        IapConnector.setOwnedForTest("premium_digitalmonster_sku");
        // setup runs the splash's create, where owned purchases are restored into ConfigData.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // past the splash's hand-off to the permission screen, which is not what these tests follow
        idle(2100);
        // ConfigData keeps premium after billing forgets it; only a new restore would look again.
        IapConnector.clearOwnedForTest();
        // getNextStartedActivity removes what it returns, so this empties the queue. A later
        // nextStarted then sees only starts caused by the test itself.
        while (nextStarted() != null) {
            // drop it
        }
    }

    /**
     * ButterKnife ignores taps until the main looper runs its re-enable message; a test that ends
     * right after a tap leaves that message in a looper Robolectric then resets.
     */
    private static void reenableDebouncedClicks() {
        try {
            // The flag is static, hence the null target below. If ButterKnife drops or renames it,
            // setup fails here instead of taps being silently ignored.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Lets the work a screen posts on startup run before the test touches it.
        idle(50);
        return activity;
    }

    static void idle(long millis) {
        // Advances Robolectric's clock and runs messages due within that span; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.settings_list);
    }

    /** The row at an adapter position (0 is the header), scrolled into view. */
    static View row(Activity activity, int position) {
        RecyclerView list = list(activity);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // is scrolled to and laid out first.
        list.scrollToPosition(position);
        // 480 by 480 px, the layout size the face and its screens are measured in.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 480);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.settings_item_title)).getText().toString();
    }

    static String summary(Activity activity, int position) {
        TextView summary = row(activity, position).findViewById(R.id.settings_item_summary);
        // null for a hidden summary, so a test can tell "no summary" from empty text.
        return summary.getVisibility() == View.VISIBLE ? summary.getText().toString() : null;
    }

    /** Taps a view; ButterKnife's debounced listeners take the next tap after the main looper runs. */
    static void click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // 10 ms is enough for the main looper to run the re-enable message.
        idle(10);
    }

    /** Taps a row and waits past the delayed save (500 ms) and redraw (600 ms). */
    static void tap(Activity activity, int position) {
        row(activity, position).performClick();
        // 700 ms covers both the 500 ms save and the 600 ms redraw.
        idle(700);
    }

    /** The activity the tapped screen started next (activity or row PendingIntent). */
    static Intent nextStarted() {
        // null when nothing was started; each call consumes one start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
