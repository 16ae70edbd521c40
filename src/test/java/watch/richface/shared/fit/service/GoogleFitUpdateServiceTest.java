/*
 * Runs the Fit update worker against activity recorded in Fit for a signed-in account and checks
 * what it builds: seven daily bars ending today, totals for today, the week and the month, and the
 * face's counters in ConfigData. Started from the watch, the worker keeps the summary. Started
 * from the phone, it logs the JSON it sends, and the test replays that JSON through
 * ConstantsDataUtil.setFitData as the watch would. Without sign-in or Fit scopes, the work fails
 * and the earlier summary object stays.
 */
package watch.richface.shared.fit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static watch.richface.shared.fit.FitTestSupport.awaitFitWork;
import static watch.richface.shared.fit.FitTestSupport.fitScopes;
import static watch.richface.shared.fit.FitTestSupport.recordActivity;
import static watch.richface.shared.fit.FitTestSupport.recordCalories;
import static watch.richface.shared.fit.FitTestSupport.recordDistance;
import static watch.richface.shared.fit.FitTestSupport.recordSteps;
import static watch.richface.shared.fit.FitTestSupport.signIn;

import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.wearable.DataMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;
import java.util.List;

import watch.richface.androidwear.digitalmonster.job.GoogleFitUpdateJobManager;
import watch.richface.shared.fit.ActivitiesData;
import watch.richface.shared.fit.DailyFitnessDataSummary;
import watch.richface.shared.fit.FitTestSupport;
import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.fit.TotalDataSummary;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.ConstantsDataUtil;
import watch.richface.shared.util.JobTrigger;

@RunWith(RobolectricTestRunner.class)
public class GoogleFitUpdateServiceTest {

    /**
     * One minute in milliseconds, the unit of recorded intervals and durations.
     */
    private static final long MINUTE = 60_000L;

    private Application context;
    private long todayStart;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Each test gets a WorkManager whose worker runs on its own background thread, and each
        // starts signed out with a new ConfigData.
        FitTestSupport.initWorkManager(context);
        FitTestSupport.signOut(context);
        ConfigData.instance = new ConfigData();
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Local midnight today, the start of today's bar.
        todayStart = today.getTimeInMillis();
    }

    /** Ten in the morning, that many days ago. */
    private long daysAgo(int days) {
        // So a point recorded at daysAgo(n) lands in days.get(6 - n); for example, daysAgo(2)
        // falls in days.get(4).
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(todayStart);
        day.add(Calendar.DAY_OF_YEAR, -days);
        day.add(Calendar.HOUR_OF_DAY, 10);
        return day.getTimeInMillis();
    }

    @Test
    public void watchUpdateShowsTheRecordedDaysAndTotals() throws Exception {
        GoogleSignInAccount account = signIn(context, "watch@fit.test", fitScopes());
        recordSteps(context, account, todayStart, 1000);
        // Two step points on the same minute add up, so today's bar shows 3000.
        recordSteps(context, account, todayStart, 2000);
        recordDistance(context, account, todayStart, 2500f);
        recordActivity(context, account, todayStart, 30 * MINUTE, "running");
        recordActivity(context, account, todayStart, 20 * MINUTE, "walking");
        // The 300 minutes of "still" are recorded but left out of the bars and totals.
        recordActivity(context, account, todayStart, 300 * MINUTE, "still");
        recordSteps(context, account, daysAgo(2), 4000);
        recordCalories(context, account, daysAgo(2), 300f);
        recordActivity(context, account, daysAgo(2), 60 * MINUTE, "biking");
        recordSteps(context, account, daysAgo(10), 5000);
        // Ten days ago falls outside the week but inside the month; forty days ago falls outside
        // both.
        recordSteps(context, account, daysAgo(40), 9000);

        GoogleFitUpdateJobManager.startJobNow(context); // no phone here: the watch reads Fit itself
        assertEquals(WorkInfo.State.SUCCEEDED, awaitFitWork(context));

        FitnessDataSummary summary = ConfigData.get().fitnessDataSummary;
        List<DailyFitnessDataSummary> days = summary.getDataSummaries();
        assertEquals(7, days.size()); // the week's bars, today last
        DailyFitnessDataSummary today = days.get(6);
        assertEquals(todayStart, today.getStartTime());
        assertEquals(3000, today.getSteps().getStepsCount());
        assertEquals(2500f, today.getDistance().getDistance(), 0f);
        assertFalse(today.hasCalories());
        assertEquals(2, today.getActivities().size()); // "still" is not shown
        assertTrue(today.hasActivity("running") && today.hasActivity("walking"));
        assertFalse(days.get(5).hasSteps());
        assertEquals(300f, days.get(4).getCalories().getCalories(), 0f);
        assertEquals(60 * MINUTE, (long) days.get(4).getActivities().get(0).getValue());

        // Today: 3000 steps, no calories, and 30 + 20 = 50 minutes of activity.
        assertTotal(summary.getTodayDataSummary(), 3000, 0f, 50 * MINUTE);
        // Week: 3000 + 4000 = 7000 steps, 300 calories, and 50 + 60 = 110 minutes across running,
        // walking and biking.
        assertTotal(summary.getWeekDataSummary(), 7000, 300f, 110 * MINUTE);
        // The month adds the 5000 steps from ten days ago for 12000, but not the 9000 from forty
        // days ago.
        assertTotal(summary.getMonthDataSummary(), 12000, 300f, 110 * MINUTE);
        assertEquals(3, summary.getWeekDataSummary().getActivities().size());

        // The face's counters follow today's totals.
        assertEquals(3000, ConfigData.get().currentSteps);
        assertEquals(2500f, ConfigData.get().currentDistance, 0f);
        // Running comes from today's activities only; the biking hour two days ago leaves today's
        // biking at zero.
        assertEquals(30 * MINUTE, ConfigData.get().currentRunningDuration);
        assertEquals(0L, ConfigData.get().currentBikingDuration);
        // A successful run stamps the update time, so no update is due with 60 as the limit.
        assertFalse(JobTrigger.get().isGoogleFitUpdateDue(60));
    }

    /**
     * Compares one total's steps, calories and active duration, with floats matched exactly.
     */
    private static void assertTotal(TotalDataSummary total, int steps, float calories, long duration) {
        assertEquals(steps, total.getSteps());
        assertEquals(calories, total.getCalories(), 0f);
        assertEquals(duration, total.getDuration());
    }

    @Test
    public void phoneUpdateSendsTheSummaryToTheWatch() throws Exception {
        GoogleSignInAccount account = signIn(context, "phone@fit.test", fitScopes());
        recordSteps(context, account, todayStart, 4200);
        recordActivity(context, account, daysAgo(1), 45 * MINUTE, "biking");

        GoogleFitUpdateService.startServiceFromPhone();
        assertEquals(WorkInfo.State.SUCCEEDED, awaitFitWork(context));

        assertNull(ConfigData.get().fitnessDataSummary); // the phone shows nothing itself
        // The summary leaves the phone as a message on the watch's Fit data path.
        assertTrue(logged("WearConnectionHelper", "Sending a message to /digitalmonster_wear_google_fit_data"));
        // Play the watch: the message it would receive carries the summary.
        DataMap message = new DataMap();
        // Rebuilds the message from the JSON the worker logged after its sendToWatch: prefix.
        message.putString("GOOGLE_FIT_DATA", sentJson());
        ConstantsDataUtil.setFitData(message);
        FitnessDataSummary received = ConfigData.get().fitnessDataSummary;
        assertEquals(4200, ConfigData.get().currentSteps);
        assertEquals(7, received.getDataSummaries().size());
        // Yesterday's 45 minutes of biking is the week's only activity, so it comes first.
        ActivitiesData biking = received.getWeekDataSummary().getActivities().get(0);
        assertEquals("biking", biking.getType());
        assertEquals(45 * MINUTE, (long) biking.getValue());
    }

    private static String sentJson() {
        // First log line under the worker's tag that has the sendToWatch: prefix; null if none was
        // logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleFitUpdateService")) {
            if (item.msg.startsWith("sendToWatch: ")) return item.msg.substring("sendToWatch: ".length());
        }
        return null;
    }

    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    @Test
    public void withoutSignInOrFitAccessTheLastDataStays() throws Exception {
        // A fresh object, so assertSame can show that the failed runs left this very instance in
        // place.
        FitnessDataSummary last = new FitnessDataSummary();
        ConfigData.get().fitnessDataSummary = last;

        GoogleFitUpdateService.startServiceFromWear();
        assertEquals(WorkInfo.State.FAILED, awaitFitWork(context));
        assertSame(last, ConfigData.get().fitnessDataSummary);

        // pruneWork deletes finished work, so the first run's FAILED row is gone before the second
        // run is awaited.
        WorkManager.getInstance(context).pruneWork().getResult().get();
        signIn(context, "nofit@fit.test"); // signed in, but Fit access not granted
        GoogleFitUpdateService.startServiceFromWear();
        assertEquals(WorkInfo.State.FAILED, awaitFitWork(context));
        assertSame(last, ConfigData.get().fitnessDataSummary);
        // The signed-out run and the run without Fit scopes each log their own reason.
        assertTrue(logged("GoogleFitUpdateService", "doWork: not signed in to Google Fit, the last data stays"));
        assertTrue(logged("GoogleFitUpdateService", "doWork: reading Google Fit failed, the last data stays"));
    }
}
