// Stand-in for the Google Fit client (com.google.android.gms:play-services-fitness), which no registry
// reachable here serves. Written from this project's callers (GoogleFitUpdateService, GoogleFitActivity):
// a history kept per signed-in account; only the data points recorded through insertData come back.
package com.google.android.gms.fitness.data;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One time bucket of an aggregated read, holding a data set (maybe empty) for each aggregate asked.
 */
public final class Bucket {
    private final long startMillis;
    private final long endMillis;
    private final List<DataSet> dataSets;

    /** Built by the stand-in's HistoryClient when it answers a read. */
    public Bucket(long startMillis, long endMillis, List<DataSet> dataSets) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.dataSets = dataSets;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    /** The data set of that aggregate type, or null when the read did not ask for it. */
    public DataSet getDataSet(DataType dataType) {
        for (DataSet dataSet : dataSets) {
            if (dataSet.getDataType() == dataType) return dataSet;
        }
        return null;
    }
}
