/*
 * Runs as a WorkManager job that reads Google Fit history and delivers a summary. Either static
 * starter enqueues the same uniquely named job, and its only input is a flag for where it runs.
 * doWork needs a signed-in account, then blocks on one history read of 30 daily buckets. Each
 * bucket becomes a daily summary, and slices of those days are summed into the today, week and
 * month totals. On the phone the summary goes to the watch as JSON through WearConnectionHelper.
 * On the watch it is posted to the main thread and stored in ConfigData.
 */
package watch.richface.shared.fit.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessActivities;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import watch.richface.shared.connection.WearConnectionHelper;
import watch.richface.shared.fit.ActivitiesData;
import watch.richface.shared.fit.CaloriesData;
import watch.richface.shared.fit.DailyFitnessDataSummary;
import watch.richface.shared.fit.DistanceData;
import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.fit.StepHistory;
import watch.richface.shared.fit.TotalDataSummary;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.ConstantsDataUtil;
import watch.richface.shared.settings.constants.CommonConstants;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.util.JobTrigger;

/**
 * Reads the last month of Google Fit history of the signed-in account, by day, and builds the
 * FitnessDataSummary: the daily summaries of the last week (the bars of the activity views) and
 * the today, week and month totals. On the phone the summary is sent to the watch; on the watch it
 * is shown directly. Without a signed-in account, or when the read fails, the last data stays.
 */
public class GoogleFitUpdateService extends Worker {

    private static final String TAG = "GoogleFitUpdateService";

    /**
     * Input flag; when it is absent the worker defaults to false and takes the watch path.
     */
    private static final String KEY_FROM_PHONE = "FROM_PHONE";
    private static final int DAYS_IN_WEEK = 7;
    /**
     * One bucket per day, so this is also the number of daily buckets requested.
     */
    private static final int DAYS_IN_MONTH = 30;
    /**
     * This order fixes the order of a day's activity entries and, through the LinkedHashMap in
     * toTotal, of the totals as well.
     */
    private static final String[] ACTIVITY_TYPES = {FitnessActivities.WALKING, FitnessActivities.RUNNING, FitnessActivities.BIKING};

    private final Context context;

    public GoogleFitUpdateService(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    /**
     * Updates the Fit data on the watch itself.
     */
    public static void startServiceFromWear() {
        startOneTime(false);
    }

    /**
     * Reads Fit on the phone and sends the summary to the watch.
     */
    public static void startServiceFromPhone() {
        startOneTime(true);
    }

    private static void startOneTime(boolean fromPhone) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(GoogleFitUpdateService.class)
                .setInputData(new Data.Builder().putBoolean(KEY_FROM_PHONE, fromPhone).build())
                .addTag(TAG)
                .build();
        // REPLACE cancels any unfinished run under the same name, so phone and watch starts share
        // one slot and the latest call's flag wins.
        WorkManager.getInstance().enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, request);
    }

    @Override
    public Result doWork() {
        boolean fromPhone = getInputData().getBoolean(KEY_FROM_PHONE, false);
        Log.d(TAG, "doWork: fromPhone=" + fromPhone);

        // No account ends the job as a failure, not a retry, so nothing runs again until the next
        // start.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null) {
            Log.w(TAG, "doWork: not signed in to Google Fit, the last data stays");
            return Result.failure();
        }

        FitnessDataSummary summary;
        try {
            // Tasks.await blocks the worker's background thread until the read ends. A failed task
            // surfaces as ExecutionException.
            DataReadResponse response = Tasks.await(Fitness.getHistoryClient(context, account)
                    .readData(buildMonthRequest(Calendar.getInstance())));
            summary = buildSummary(response.getBuckets());
        } catch (ExecutionException | InterruptedException e) {
            Log.e(TAG, "doWork: reading Google Fit failed, the last data stays", e);
            return Result.failure();
        }

        if (fromPhone) {
            sendToWatch(summary);
        } else {
            showOnWatch(summary);
        }
        return Result.success();
    }

    /**
     * Steps, calories, distance and activity segments from midnight 29 days ago until now, in
     * buckets of one day; the last bucket is today.
     */
    private static DataReadRequest buildMonthRequest(Calendar now) {
        Calendar start = (Calendar) now.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Moves back 29 days from today's midnight. For example, at 15:40 the range runs from
        // midnight 29 days earlier up to now, which is 30 day buckets with today's partial.
        start.add(Calendar.DAY_OF_YEAR, 1 - DAYS_IN_MONTH);
        return new DataReadRequest.Builder()
                .aggregate(DataType.TYPE_STEP_COUNT_DELTA)
                .aggregate(DataType.TYPE_CALORIES_EXPENDED)
                .aggregate(DataType.TYPE_DISTANCE_DELTA)
                .aggregate(DataType.TYPE_ACTIVITY_SEGMENT)
                .bucketByTime(1, TimeUnit.DAYS)
                .setTimeRange(start.getTimeInMillis(), now.getTimeInMillis(), TimeUnit.MILLISECONDS)
                .build();
    }

    private static FitnessDataSummary buildSummary(List<Bucket> buckets) {
        List<DailyFitnessDataSummary> days = new ArrayList<>();
        for (Bucket bucket : buckets) {
            days.add(toDailySummary(bucket));
        }
        int count = days.size();
        // The last seven buckets, or all of them if fewer came back, for example 4 buckets gives
        // those 4. It is a view of days, so it is copied before it is stored.
        List<DailyFitnessDataSummary> week = days.subList(Math.max(0, count - DAYS_IN_WEEK), count);

        FitnessDataSummary summary = new FitnessDataSummary();
        summary.setDataSummaries(new ArrayList<>(week));
        // An empty response gives an empty list here, which yields all-zero totals instead of an
        // index error.
        summary.setTodayDataSummary(toTotal(count > 0 ? days.subList(count - 1, count) : Collections.<DailyFitnessDataSummary>emptyList()));
        summary.setWeekDataSummary(toTotal(week));
        summary.setMonthDataSummary(toTotal(days));
        return summary;
    }

    /**
     * A kind of data with no points that day stays null, so the views can tell it is missing.
     */
    private static DailyFitnessDataSummary toDailySummary(Bucket bucket) {
        DailyFitnessDataSummary day = new DailyFitnessDataSummary(bucket.getStartTime(TimeUnit.MILLISECONDS),
                bucket.getEndTime(TimeUnit.MILLISECONDS));
        for (DataPoint point : getPoints(bucket, DataType.AGGREGATE_STEP_COUNT_DELTA)) {
            // A bucket may hold several points. Each one is added to the running value, which
            // starts at 0 when the day has none yet.
            int steps = day.hasSteps() ? day.getSteps().getStepsCount() : 0;
            day.setSteps(new StepHistory(steps + point.getValue(Field.FIELD_STEPS).asInt()));
        }
        for (DataPoint point : getPoints(bucket, DataType.AGGREGATE_CALORIES_EXPENDED)) {
            float calories = day.hasCalories() ? day.getCalories().getCalories() : 0f;
            day.setCalories(new CaloriesData(calories + point.getValue(Field.FIELD_CALORIES).asFloat()));
        }
        for (DataPoint point : getPoints(bucket, DataType.AGGREGATE_DISTANCE_DELTA)) {
            float distance = day.hasDistances() ? day.getDistance().getDistance() : 0f;
            day.setDistance(new DistanceData(distance + point.getValue(Field.FIELD_DISTANCE).asFloat()));
        }
        // Only walking, running and biking are shown; other activities (still, sleeping...) are left out.
        for (String type : ACTIVITY_TYPES) {
            long duration = 0;
            boolean found = false;
            // Every activity point is scanned once per wanted type, and only points whose activity
            // name matches that type are summed.
            for (DataPoint point : getPoints(bucket, DataType.AGGREGATE_ACTIVITY_SUMMARY)) {
                if (type.equals(point.getValue(Field.FIELD_ACTIVITY).asActivity())) {
                    // The duration field is read as an int and summed into a long.
                    duration += point.getValue(Field.FIELD_DURATION).asInt();
                    found = true;
                }
            }
            // A type with no matching point adds no entry, while one whose points sum to 0 still
            // adds an entry of 0.
            if (found) {
                day.addActivity(new ActivitiesData(type, duration));
            }
        }
        return day;
    }

    private static List<DataPoint> getPoints(Bucket bucket, DataType aggregateType) {
        DataSet dataSet = bucket.getDataSet(aggregateType);
        // A missing data set gives an empty list, so the loops above skip that kind and leave it
        // null on the day.
        return dataSet != null ? dataSet.getDataPoints() : Collections.<DataPoint>emptyList();
    }

    /**
     * Sums the days; the duration is the time spent walking, running and biking.
     */
    private static TotalDataSummary toTotal(List<DailyFitnessDataSummary> days) {
        TotalDataSummary total = new TotalDataSummary();
        // Keyed by type, keeping the order in which each type first appears across the days.
        Map<String, ActivitiesData> activities = new LinkedHashMap<>();
        for (DailyFitnessDataSummary day : days) {
            if (day.hasSteps()) total.setSteps(total.getSteps() + day.getSteps().getStepsCount());
            if (day.hasCalories()) total.setCalories(total.getCalories() + day.getCalories().getCalories());
            if (day.hasDistances()) total.setDistance(total.getDistance() + day.getDistance().getDistance());
            for (ActivitiesData activity : day.getActivities()) {
                ActivitiesData sum = activities.get(activity.getType());
                if (sum == null) {
                    // A fresh copy is stored so that the later additions do not change the day's
                    // own ActivitiesData objects.
                    activities.put(activity.getType(), new ActivitiesData(activity.getType(), activity.getValue()));
                } else {
                    sum.setValue(sum.getValue() + activity.getValue());
                }
                // Each entry is also added to the overall duration, for example 600000 ms walking
                // and 300000 ms running give 900000.
                total.setDuration(total.getDuration() + (long) activity.getValue());
            }
        }
        total.setActivities(new ArrayList<>(activities.values()));
        return total;
    }

    private void sendToWatch(FitnessDataSummary summary) {
        DataMap dataMap = new DataMap();
        // The whole summary travels as one Gson JSON string under the Fit data key.
        dataMap.putString(GoogleFitConstants.KEY_GOOGLE_FIT_DATA, new Gson().toJson(summary));
        Log.d(TAG, "sendToWatch: " + dataMap.getString(GoogleFitConstants.KEY_GOOGLE_FIT_DATA));
        // This worker runs off the main thread, so it waits for the send to finish.
        WearConnectionHelper.getInstance(false).sendMessage(context, dataMap, CommonConstants.GOOGLE_FIT_DATA_PATH);
    }

    /**
     * The face reads ConfigData on the main thread, so the new summary is set there.
     */
    private static void showOnWatch(final FitnessDataSummary summary) {
        // The post returns at once, so doWork reports success before this runnable has run.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The summary is stored before parseFitData runs and before the update time is
                // stamped.
                ConfigData.get().fitnessDataSummary = summary;
                ConstantsDataUtil.parseFitData();
                JobTrigger.get().setLastGoogleFitUpdateTimeNow();
                Log.d(TAG, "showOnWatch: " + summary);
            }
        });
    }
}
