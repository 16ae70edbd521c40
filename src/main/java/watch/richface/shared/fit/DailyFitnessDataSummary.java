/*
 * Holds one day's fitness readings for the time range from startTime to endTime: steps, calories,
 * distance and a list of activities. Each single reading stays null until it is set, and the has*
 * methods report which ones are present.
 */
package watch.richface.shared.fit;

import java.util.ArrayList;
import java.util.List;

public class DailyFitnessDataSummary {
    private StepHistory steps;
    private CaloriesData calories;
    private DistanceData distance;
    /**
     * Starts empty and only grows through addActivity, so hasActivities never meets null.
     */
    private List<ActivitiesData> activities = new ArrayList<>();
    private long startTime;
    private long endTime;

    /**
     * The other readings start null. FitnessDataSummary picks today's entry by this startTime.
     */
    public DailyFitnessDataSummary(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public CaloriesData getCalories() {
        return calories;
    }

    public void setCalories(CaloriesData calories) {
        this.calories = calories;
    }

    public DistanceData getDistance() {
        return distance;
    }

    public void setDistance(DistanceData distance) {
        this.distance = distance;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public StepHistory getSteps() {
        return steps;
    }

    public void setSteps(StepHistory steps) {
        this.steps = steps;
    }

    public void addActivity(ActivitiesData activitiesData) {
        activities.add(activitiesData);
    }

    /**
     * Returns the live list, so changes made through it show in this summary.
     */
    public List<ActivitiesData> getActivities() {
        return activities;
    }

    public boolean hasSteps() {
        return steps != null;
    }

    public boolean hasActivities() {
        return !activities.isEmpty();
    }

    public boolean hasDistances() {
        return distance != null;
    }

    public boolean hasCalories() {
        return calories != null;
    }

    /**
     * Compares each activity's type with the given string and stops at the first match; with no
     * activities it returns false.
     */
    public boolean hasActivity(String activity) {
        for (ActivitiesData a : activities) {
            if (a.getType().equals(activity)) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "DailyFitnessDataSummary{" + "activities=" + activities + ", startTime=" + startTime + ", endTime=" + endTime + ", steps=" + steps + ", calories=" + calories + ", distance=" + distance + '}';
    }
}
