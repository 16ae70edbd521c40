// Stand-in for the Google Fit client (com.google.android.gms:play-services-fitness), which no registry
// reachable here serves. Written from this project's callers (GoogleFitUpdateService, GoogleFitActivity):
// a history kept per signed-in account; only the data points recorded through insertData come back.
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.List;

/**
 * The kinds of data kept: the recorded types and the aggregate each is read back as.
 */
public final class DataType {
    /**
     * Google Fit declares this constant as the very object TYPE_STEP_COUNT_DELTA, and likewise for
     * calories and distance. Here they are distinct, so Bucket.getDataSet finds only the
     * AGGREGATE_ constant.
     */
    public static final DataType AGGREGATE_STEP_COUNT_DELTA =
            new DataType("com.google.step_count.delta", null, null, Field.FIELD_STEPS);
    public static final DataType AGGREGATE_CALORIES_EXPENDED =
            new DataType("com.google.calories.expended", null, null, Field.FIELD_CALORIES);
    public static final DataType AGGREGATE_DISTANCE_DELTA =
            new DataType("com.google.distance.delta", null, null, Field.FIELD_DISTANCE);
    public static final DataType AGGREGATE_ACTIVITY_SUMMARY =
            new DataType("com.google.activity.summary", null, null,
                    Field.FIELD_ACTIVITY, Field.FIELD_DURATION, Field.FIELD_NUM_SEGMENTS);

    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta",
            "activity", AGGREGATE_STEP_COUNT_DELTA, Field.FIELD_STEPS);
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended",
            "activity", AGGREGATE_CALORIES_EXPENDED, Field.FIELD_CALORIES);
    public static final DataType TYPE_DISTANCE_DELTA = new DataType("com.google.distance.delta",
            "location", AGGREGATE_DISTANCE_DELTA, Field.FIELD_DISTANCE);
    public static final DataType TYPE_ACTIVITY_SEGMENT = new DataType("com.google.activity.segment",
            "activity", AGGREGATE_ACTIVITY_SUMMARY, Field.FIELD_ACTIVITY);

    private final String name;
    private final String scopeGroup;
    private final DataType aggregateType;
    private final List<Field> fields;

    private DataType(String name, String scopeGroup, DataType aggregateType, Field... fields) {
        this.name = name;
        this.scopeGroup = scopeGroup;
        this.aggregateType = aggregateType;
        this.fields = Arrays.asList(fields);
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }

    /** The OAuth scope that reading (or writing) this type needs; null for an aggregate. */
    public String getScope(boolean write) {
        if (scopeGroup == null) return null;
        return "https://www.googleapis.com/auth/fitness." + scopeGroup + (write ? ".write" : ".read");
    }

    /** The type this recorded type is read back as when aggregated; null for an aggregate. */
    public DataType getAggregateType() {
        return aggregateType;
    }

    @Override
    public String toString() {
        return "DataType{" + name + (aggregateType == null ? " (aggregate)" : "") + "}";
    }
}
