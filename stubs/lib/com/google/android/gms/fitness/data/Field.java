// Stand-in for the Google Fit client (com.google.android.gms:play-services-fitness), which no registry
// reachable here serves. Written from this project's callers (GoogleFitUpdateService, GoogleFitActivity):
// a history kept per signed-in account; only the data points recorded through insertData come back.
package com.google.android.gms.fitness.data;

/**
 * A named field of a data type. The format tells which kind of value the field holds.
 */
public final class Field {
    public static final int FORMAT_INT32 = 1;
    public static final int FORMAT_FLOAT = 2;
    public static final int FORMAT_STRING = 3;

    /**
     * FIELD_ACTIVITY below holds a string in this stub, while Google Fit gives it FORMAT_INT32.
     */
    public static final Field FIELD_STEPS = new Field("steps", FORMAT_INT32);
    public static final Field FIELD_CALORIES = new Field("calories", FORMAT_FLOAT);
    public static final Field FIELD_DISTANCE = new Field("distance", FORMAT_FLOAT);
    /** The activity of a segment, by its FitnessActivities name. */
    public static final Field FIELD_ACTIVITY = new Field("activity", FORMAT_STRING);
    /** Milliseconds spent in an activity, in an activity summary. */
    public static final Field FIELD_DURATION = new Field("duration", FORMAT_INT32);
    public static final Field FIELD_NUM_SEGMENTS = new Field("num_segments", FORMAT_INT32);

    private final String name;
    final int format;

    private Field(String name, int format) {
        this.name = name;
        this.format = format;
    }

    public int getFormat() {
        return format;
    }

    @Override
    public String toString() {
        return name;
    }
}
