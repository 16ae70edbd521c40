// Stand-in for the Google Fit client (com.google.android.gms:play-services-fitness), which no registry
// reachable here serves. Written from this project's callers (GoogleFitUpdateService, GoogleFitActivity):
// a history kept per signed-in account; only the data points recorded through insertData come back.
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The Fit history of one signed-in account. Data points recorded with insertData are kept for the
 * account (for the life of the process) and come back from readData aggregated into time buckets:
 * a point counts in the bucket where it starts; steps, calories and distance are summed, activity
 * segments give one summary point per activity with their total duration (ms) and count. A bucket
 * with nothing recorded has an empty data set. A call without the account's granted Fit scope
 * fails with SIGN_IN_REQUIRED.
 */
public class HistoryClient {
    /**
     * Recorded points are kept only in this static map, per account, for the life of the process,
     * so in this stub nothing survives a restart; Google Fit keeps the history on the device and
     * syncs it to its servers.
     */
    private static final Map<String, List<DataPoint>> HISTORY = new HashMap<>();

    private final GoogleSignInAccount account;

    HistoryClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Void> insertData(DataSet dataSet) {
        DataType type = dataSet.getDataType();
        if (type.getAggregateType() == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, "Cannot insert aggregate " + type.getName())));
        }
        if (!isGranted(type.getScope(true))) return Tasks.forException(signInRequired(type));
        synchronized (HISTORY) {
            List<DataPoint> history = HISTORY.get(accountKey());
            if (history == null) {
                history = new ArrayList<>();
                HISTORY.put(accountKey(), history);
            }
            history.addAll(dataSet.getDataPoints());
        }
        return Tasks.forResult(null);
    }

    public Task<DataReadResponse> readData(DataReadRequest request) {
        for (DataType type : request.getAggregatedDataTypes()) {
            if (!isGranted(type.getScope(false))) return Tasks.forException(signInRequired(type));
        }
        List<DataPoint> recorded;
        synchronized (HISTORY) {
            List<DataPoint> history = HISTORY.get(accountKey());
            // Only the points this process inserted for the account are read here; Google Fit
            // would also return data recorded by the device's sensors and by other apps.
            recorded = history == null ? new ArrayList<>() : new ArrayList<>(history);
        }
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        long step = request.getBucketDuration(TimeUnit.MILLISECONDS);
        List<Bucket> buckets = new ArrayList<>();
        for (long from = start; from < end; from += step) {
            long to = Math.min(from + step, end);
            List<DataSet> dataSets = new ArrayList<>();
            for (DataType type : request.getAggregatedDataTypes()) {
                dataSets.add(aggregate(type, recorded, from, to));
            }
            buckets.add(new Bucket(from, to, dataSets));
        }
        return Tasks.forResult(new DataReadResponse(buckets));
    }

    private static DataSet aggregate(DataType input, List<DataPoint> recorded, long from, long to) {
        DataType output = input.getAggregateType();
        DataSource source = new DataSource.Builder().setDataType(output).setType(DataSource.TYPE_DERIVED).build();
        DataSet.Builder dataSet = DataSet.builder(source);
        List<DataPoint> points = new ArrayList<>();
        for (DataPoint point : recorded) {
            long pointStart = point.getStartTime(TimeUnit.MILLISECONDS);
            if (point.getDataType() == input && pointStart >= from && pointStart < to) points.add(point);
        }
        if (points.isEmpty()) return dataSet.build();

        if (output == DataType.AGGREGATE_ACTIVITY_SUMMARY) {
            Map<String, long[]> byActivity = new LinkedHashMap<>();
            for (DataPoint point : points) {
                String activity = point.getValue(Field.FIELD_ACTIVITY).asActivity();
                long[] durationAndCount = byActivity.get(activity);
                if (durationAndCount == null) {
                    durationAndCount = new long[2];
                    byActivity.put(activity, durationAndCount);
                }
                durationAndCount[0] += point.getEndTime(TimeUnit.MILLISECONDS) - point.getStartTime(TimeUnit.MILLISECONDS);
                durationAndCount[1]++;
            }
            for (Map.Entry<String, long[]> entry : byActivity.entrySet()) {
                dataSet.add(DataPoint.builder(source)
                        .setActivityField(Field.FIELD_ACTIVITY, entry.getKey())
                        .setField(Field.FIELD_DURATION, (int) entry.getValue()[0])
                        .setField(Field.FIELD_NUM_SEGMENTS, (int) entry.getValue()[1])
                        .setTimeInterval(from, to, TimeUnit.MILLISECONDS)
                        .build());
            }
        } else {
            DataPoint.Builder sum = DataPoint.builder(source).setTimeInterval(from, to, TimeUnit.MILLISECONDS);
            for (Field field : output.getFields()) {
                if (field.getFormat() == Field.FORMAT_INT32) {
                    int total = 0;
                    for (DataPoint point : points) total += point.getValue(field).asInt();
                    sum.setField(field, total);
                } else {
                    float total = 0f;
                    for (DataPoint point : points) total += point.getValue(field).asFloat();
                    sum.setField(field, total);
                }
            }
            dataSet.add(sum.build());
        }
        return dataSet.build();
    }

    private boolean isGranted(String scopeUri) {
        return account.getGrantedScopes().contains(new Scope(scopeUri));
    }

    private String accountKey() {
        return account.getEmail() != null ? account.getEmail() : String.valueOf(account.getId());
    }

    private static ApiException signInRequired(DataType type) {
        return new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "No Fit access to " + type.getName() + " for this account"));
    }
}
