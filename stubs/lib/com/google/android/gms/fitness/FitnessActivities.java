// Stand-in for the Google Fit client (com.google.android.gms:play-services-fitness), which no registry
// reachable here serves. Written from this project's callers (GoogleFitUpdateService, GoogleFitActivity):
// a history kept per signed-in account; only the data points recorded through insertData come back.
package com.google.android.gms.fitness;

/**
 * Names of the activities of activity segments (the values of Field.FIELD_ACTIVITY).
 */
public final class FitnessActivities {
    public static final String WALKING = "walking";
    public static final String RUNNING = "running";
    public static final String BIKING = "biking";

    private FitnessActivities() {
    }
}
