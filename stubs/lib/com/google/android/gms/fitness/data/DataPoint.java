// Stand-in for the Google Fit client (com.google.android.gms:play-services-fitness), which no registry
// reachable here serves. Written from this project's callers (GoogleFitUpdateService, GoogleFitActivity):
// a history kept per signed-in account; only the data points recorded through insertData come back.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One reading of a data source over a time interval, with a value for each field of its type.
 */
public final class DataPoint {
    private final DataSource dataSource;
    private final long startMillis;
    private final long endMillis;
    private final Map<Field, Value> values;

    private DataPoint(DataSource dataSource, long startMillis, long endMillis, Map<Field, Value> values) {
        this.dataSource = dataSource;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.values = values;
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public Value getValue(Field field) {
        Value value = values.get(field);
        if (value == null) throw new IllegalArgumentException(field + " is not a field of " + getDataType());
        return value;
    }

    public static final class Builder {
        private final DataSource dataSource;
        private final Map<Field, Value> values = new HashMap<>();
        private long startMillis = -1;
        private long endMillis = -1;

        private Builder(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        public Builder setField(Field field, int value) {
            return put(field, Field.FORMAT_INT32, value);
        }

        public Builder setField(Field field, float value) {
            return put(field, Field.FORMAT_FLOAT, value);
        }

        /**
         * Stores the activity name itself as a string value, whereas Google Fit stores an activity
         * as an integer code in an int field.
         */
        public Builder setActivityField(Field field, String activity) {
            return put(field, Field.FORMAT_STRING, activity);
        }

        /**
         * Times are cut to whole milliseconds here, so a finer interval is truncated; Google Fit
         * keeps data point times in nanoseconds.
         */
        public Builder setTimeInterval(long startTime, long endTime, TimeUnit timeUnit) {
            startMillis = timeUnit.toMillis(startTime);
            endMillis = timeUnit.toMillis(endTime);
            return this;
        }

        public DataPoint build() {
            for (Field field : dataSource.getDataType().getFields()) {
                if (!values.containsKey(field)) throw new IllegalStateException("Missing value for " + field);
            }
            if (startMillis < 0 || endMillis < startMillis) throw new IllegalStateException("Invalid time interval");
            return new DataPoint(dataSource, startMillis, endMillis, values);
        }

        private Builder put(Field field, int format, Object value) {
            if (!dataSource.getDataType().getFields().contains(field) || field.format != format) {
                throw new IllegalArgumentException(field + " does not take this value in " + dataSource.getDataType());
            }
            values.put(field, new Value(field, value));
            return this;
        }
    }
}
