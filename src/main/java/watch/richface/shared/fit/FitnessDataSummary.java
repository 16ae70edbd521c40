/*
 * Collects a list of daily fitness summaries with optional month, week and today totals. It also
 * answers whether any day holds a given kind of data. The has* checks scan the daily list and stop
 * at the first day that matches. getTodayData picks the day whose start falls on today's local
 * date.
 */
package watch.richface.shared.fit;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import watch.richface.shared.date.DateUtil;

public class FitnessDataSummary {
    private static final String TAG = "FitnessDataSummary";
    /**
     * setDataSummaries can set this to null, so each scan checks for null first.
     */
    private List<DailyFitnessDataSummary> dataSummaries = new ArrayList<>();
    private TotalDataSummary monthDataSummary;
    private TotalDataSummary weekDataSummary;
    private TotalDataSummary todayDataSummary;

    public FitnessDataSummary() {
    }

    public List<DailyFitnessDataSummary> getDataSummaries() {
        return dataSummaries;
    }

    /**
     * Keeps the given list itself, so later changes to that list show here.
     */
    public void setDataSummaries(List<DailyFitnessDataSummary> dataSummaries) {
        this.dataSummaries = dataSummaries;
    }

    public TotalDataSummary getMonthDataSummary() {
        return monthDataSummary;
    }

    public void setMonthDataSummary(TotalDataSummary totalDataSummary) {
        this.monthDataSummary = totalDataSummary;
    }

    public TotalDataSummary getTodayDataSummary() {
        return todayDataSummary;
    }

    public void setTodayDataSummary(TotalDataSummary todayDataSummary) {
        this.todayDataSummary = todayDataSummary;
    }

    public TotalDataSummary getWeekDataSummary() {
        return weekDataSummary;
    }

    public void setWeekDataSummary(TotalDataSummary weekDataSummary) {
        this.weekDataSummary = weekDataSummary;
    }


    public boolean hasSteps() {
        boolean result = false;
        // A null or empty list gives false.
        if (dataSummaries == null) return false;
        for (DailyFitnessDataSummary daily : dataSummaries) {
            if (daily.getSteps() != null) {
                result = true;
                break;
            }
        }

        return result;
    }

    public boolean hasCalories() {
        boolean result = false;
        if (dataSummaries == null) return false;
        for (DailyFitnessDataSummary daily : dataSummaries) {
            if (daily.getCalories() != null) {
                result = true;
                break;
            }
        }

        return result;
    }

    public boolean hasDistances() {
        boolean result = false;
        if (dataSummaries == null) return false;
        for (DailyFitnessDataSummary daily : dataSummaries) {
            if (daily.getDistance() != null) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Returns the first daily entry whose startTime lies on today's local date, as judged by
     * DateUtil.isToday. Returns null if the list is null or no entry matches.
     */
    public DailyFitnessDataSummary getTodayData() {
        if (dataSummaries == null) return null;
        for (DailyFitnessDataSummary summary : dataSummaries) {
            if (DateUtil.isToday(summary.getStartTime())) {
                return summary;
            }
        }
        Log.d(TAG, "getTodayData: no today data ");

        return null;
    }

    /**
     * Checks only the total set through setTodayDataSummary, not the daily list that getTodayData
     * scans.
     */
    public boolean hasTodayData() {
        return getTodayDataSummary() != null;
    }

    @Override
    public String toString() {
        return "FitnessDataSummary{" + "dataSummaries=" + dataSummaries + ", monthDataSummary=" + monthDataSummary + ", weekDataSummary=" + weekDataSummary + ", todayDataSummary=" + todayDataSummary + '}';
    }

    public boolean hasActivities() {
        boolean result = false;
        if (dataSummaries == null) return false;
        for (DailyFitnessDataSummary daily : dataSummaries) {
            if (daily.hasActivities()) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * True when any day has an activity whose type equals s; a null or empty list gives false.
     */
    public boolean hasActivity(String s) {
        boolean result = false;
        if (dataSummaries == null) return false;
        for (DailyFitnessDataSummary daily : dataSummaries) {
            if (daily.hasActivity(s)) {
                result = true;
                break;
            }
        }

        return result;
    }
}
