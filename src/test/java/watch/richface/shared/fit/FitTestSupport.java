package watch.richface.shared.fit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.tasks.Task;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Plays Google Play services for the Fit tests: a signed-in account, activity recorded into the Fit
 * stand-in, and WorkManager running the Fit worker on a background thread (as on a device, where it
 * may wait for the Fit client).
 */
public final class FitTestSupport {
    /**
     * The unique work name the Fit worker is enqueued under; the tests look it up by this name.
     */
    public static final String FIT_WORK = "GoogleFitUpdateService";

    private FitTestSupport() {
    }

    public static void initWorkManager(Context context) {
        // Robolectric leaves the process name unset, so the default process is named here.
        Configuration configuration = new Configuration.Builder().setDefaultProcessName(context.getPackageName())
                .setExecutor(Executors.newSingleThreadExecutor()).build();
        // The last argument asks for an in-memory database. This runs before any getInstance call,
        // so the code under test finds this instance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    /** Waits for the Fit work to finish, running the main looper meanwhile, and returns its state. */
    public static WorkInfo.State awaitFitWork(Context context) throws Exception {
        // The wait is capped at 500 × 20 ms = 10 s.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork(FIT_WORK).get();
            // The list stays empty until the enqueue is recorded. Only the first entry is read, so
            // finished work from an earlier run must be pruned before a new one.
            if (!infos.isEmpty() && infos.get(0).getState().isFinished()) {
                // Idled again so anything the work posted to the main thread runs before the
                // caller checks.
                shadowOf(Looper.getMainLooper()).idle();
                return infos.get(0).getState();
            }
            Thread.sleep(20);
        }
        fail("the Fit work did not finish");
        // Never reached, because fail throws; the return only satisfies the compiler.
        return null;
    }

    /**
     * Signs in as Google Play services' sign-in screen does on success (play-services-auth 17.0.0
     * keeps the last signed-in account in its internal zzp, backed by its Storage): the account,
     * with the scopes the user granted, becomes the last signed-in account.
     */
    public static GoogleSignInAccount signIn(Context context, String email, String... grantedScopes) throws Exception {
        JSONObject json = new JSONObject()
                .put("id", email).put("email", email).put("obfuscatedIdentifier", email)
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("grantedScopes", new JSONArray(java.util.Arrays.asList(grantedScopes)));
        GoogleSignInAccount account = GoogleSignInAccount.zaa(json.toString());
        zzp.zzd(context).zzc(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        return account;
    }

    /** Signs out: no account is signed in. */
    public static void signOut(Context context) {
        // setUp calls this, so every test starts signed out.
        zzp.zzd(context).clear();
    }

    /** The Fit scopes to read and record steps, calories, distance and activities. */
    public static String[] fitScopes() {
        return new String[]{
                DataType.TYPE_STEP_COUNT_DELTA.getScope(false), DataType.TYPE_STEP_COUNT_DELTA.getScope(true),
                DataType.TYPE_DISTANCE_DELTA.getScope(false), DataType.TYPE_DISTANCE_DELTA.getScope(true)};
    }

    public static void recordSteps(Context context, GoogleSignInAccount account, long start, int steps) throws Exception {
        // Each point spans one minute from start; two points at the same start add up.
        record(context, account, point(DataType.TYPE_STEP_COUNT_DELTA, start, start + 60_000).setField(Field.FIELD_STEPS, steps));
    }

    public static void recordCalories(Context context, GoogleSignInAccount account, long start, float calories) throws Exception {
        record(context, account, point(DataType.TYPE_CALORIES_EXPENDED, start, start + 60_000).setField(Field.FIELD_CALORIES, calories));
    }

    public static void recordDistance(Context context, GoogleSignInAccount account, long start, float metres) throws Exception {
        record(context, account, point(DataType.TYPE_DISTANCE_DELTA, start, start + 60_000).setField(Field.FIELD_DISTANCE, metres));
    }

    public static void recordActivity(Context context, GoogleSignInAccount account, long start, long millis, String activity) throws Exception {
        // An activity segment spans millis from start, and its duration is what the summaries
        // total.
        record(context, account, point(DataType.TYPE_ACTIVITY_SEGMENT, start, start + millis).setActivityField(Field.FIELD_ACTIVITY, activity));
    }

    private static DataPoint.Builder point(DataType type, long start, long end) {
        DataSource source = new DataSource.Builder().setDataType(type).setType(DataSource.TYPE_RAW).build();
        return DataPoint.builder(source).setTimeInterval(start, end, TimeUnit.MILLISECONDS);
    }

    private static void record(Context context, GoogleSignInAccount account, DataPoint.Builder point) throws Exception {
        DataPoint dataPoint = point.build();
        Task<Void> task = Fitness.getHistoryClient(context, account)
                .insertData(DataSet.builder(dataPoint.getDataSource()).add(dataPoint).build());
        // The task is read without waiting, so insertData must already have completed it; a
        // failure rethrows its exception.
        if (!task.isSuccessful()) throw task.getException();
    }
}
