/*
 * Mutable totals that the Fit worker fills by starting from the no-argument constructor and adding
 * each day's values through the setters. All counters start at zero and the activity list starts
 * empty, so a period with no days yields an all-zero summary. The activity list holds one entry
 * per activity type, in the order each type was first met.
 */
package watch.richface.shared.fit;

import java.util.ArrayList;
import java.util.List;

/**
 * Totals over a period (today, week or month): activity duration in milliseconds, distance in
 * metres, calories in kcal, steps, and the time per activity type.
 */
public class TotalDataSummary {
    /**
     * Milliseconds summed from the activity entries, each cast to long when it is added.
     */
    private long duration;
    private float distance;
    private float calories;
    private int steps;
    /**
     * Empty by default, so code that walks the list or prints it works on a fresh instance.
     */
    private List<ActivitiesData> activities = new ArrayList<>();

    public TotalDataSummary() {
    }

    /**
     * Keeps the given list itself rather than a copy.
     */
    public TotalDataSummary(long duration, float distance, float calories, int steps, List<ActivitiesData> activities) {
        this.duration = duration;
        this.distance = distance;
        this.calories = calories;
        this.steps = steps;
        this.activities = activities;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public List<ActivitiesData> getActivities() {
        return activities;
    }

    public void setActivities(List<ActivitiesData> activities) {
        this.activities = activities;
    }

    @Override
    public String toString() {
        return "TotalDataSummary{" + "duration=" + duration + ", distance=" + distance + ", calories=" + calories + ", steps=" + steps + ", activities=" + activities + '}';
    }
}
