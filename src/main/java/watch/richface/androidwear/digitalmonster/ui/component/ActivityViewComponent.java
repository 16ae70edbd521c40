/*
 * Draws a bar chart of fitness data taken from the shared ConfigData, for the metric picked by the
 * view option: steps, calories, distance, or walking, running or biking time. When the summary
 * lacks that metric, it draws a "no activities" text near the screen centre instead. initComponent
 * must run first, because it creates the paint and BarChartView that colouring and drawing use.
 * onUpdate drives refreshes: reloadData picks a title, initBarChartData builds one bar per daily
 * summary and passes the bars to the chart, and then the chart colour is reset. Nothing is drawn
 * in ambient mode.
 */
package watch.richface.androidwear.digitalmonster.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseArray;

import java.util.Calendar;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.util.BarData;
import watch.richface.shared.fit.ActivitiesData;
import watch.richface.shared.fit.DailyFitnessDataSummary;
import watch.richface.shared.fit.DistanceUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.time.TimeUtil;

public class ActivityViewComponent extends BaseComponent {

    private StringBuilder noValueText = new StringBuilder();
    private Paint noValuePaint;
    private String title;
    /**
     * Output buffer reused by the steps, calories and activity getters; keys are bar indices 0, 1,
     * 2… in the order of the daily summaries, so each rebuild overwrites what the last one
     * returned.
     */
    SparseArray<BarData> data = new SparseArray<>();

    /**
     * Created in initComponent; any draw, reload or colour call made before that dereferences
     * null.
     */
    private BarChartView mBarChartView;

    public ActivityViewComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        noValuePaint = new Paint();
        noValuePaint.setAntiAlias(true);
        // Text size scales with the watch model, e.g. a scale of 1.5 gives 1.5 × 38 = 57.
        noValuePaint.setTextSize(WatchModel.get().getScale() * 38);
        noValuePaint.setTypeface(WatchModel.get().getPrimaryTypeface());
        noValuePaint.setColor(Color.WHITE);
        noValueText.append(context.getString(R.string.no_acitivities));

        mBarChartView = new BarChartView(true);

        // Runs last because it writes colours into noValuePaint and mBarChartView, which are null
        // until the lines above; false is passed as the ambient flag.
        onColorChange(false);
    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... params) {
        // Checked on every draw, so changing the view option switches between text and chart
        // without re-initialising.
        if (!hasActivities()) {
            // save and restore keep the translation below from shifting later drawing on the same
            // canvas.
            canvas.save();
            // Moves the origin left by getHalfTextLength's result, so text drawn at the centre X
            // starts that far to its left.
            canvas.translate(0 - getHalfTextLength(noValuePaint, noValueText.toString()), 0);
            canvas.drawText(noValueText.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), noValuePaint);
            canvas.restore();
        } else {
            // The chart draws whatever bars the last initBarChartData call gave it.
            mBarChartView.onDraw(canvas);
        }
    }

    /**
     * Empty, so this component leaves the screen blank in ambient mode.
     */
    @Override
    public void drawAmbientMode(Canvas canvas, Object... params) {

    }

    /**
     * True only when a summary exists and reports data for the selected metric; the three activity
     * options check by type name, and any other option returns false so the no-value text is
     * shown.
     */
    private boolean hasActivities() {
        switch (ConfigData.get().viewOption) {
            case STEPS:
                return ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasSteps();
            case CALORIES:
                return ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasCalories();
            case DISTANCE:
                return ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasDistances();
            case ACTIVITY_WALKING:
                return ConfigData.get().fitnessDataSummary != null &&
                        ConfigData.get().fitnessDataSummary.hasActivity("walking");
            case ACTIVITY_RUNNING:
                return ConfigData.get().fitnessDataSummary != null &&
                        ConfigData.get().fitnessDataSummary.hasActivity("running");
            case ACTIVITY_BIKING:
                return ConfigData.get().fitnessDataSummary != null &&
                        ConfigData.get().fitnessDataSummary.hasActivity("biking");
            default:
                return false;
        }
    }

    /**
     * Builds bars for the current view option and hands them, with the current title, to the
     * chart. Decimals are turned on only for distance, which is converted to km or miles and so
     * can be fractional; for any other option barDatas stays null and is passed as null.
     */
    private void initBarChartData() {
        SparseArray<BarData> barDatas = null;
        switch (ConfigData.get().viewOption) {
            case STEPS:
                barDatas = getStepsData();
                mBarChartView.setUseDecimals(false);
                break;
            case CALORIES:
                barDatas = getCaloriesData();
                mBarChartView.setUseDecimals(false);
                break;
            case DISTANCE:
                barDatas = getDistanceData();
                mBarChartView.setUseDecimals(true);
                break;
            case ACTIVITY_WALKING:
                barDatas = getActivityWalkingData();
                mBarChartView.setUseDecimals(false);
                break;
            case ACTIVITY_RUNNING:
                barDatas = getActivityRunningData();
                mBarChartView.setUseDecimals(false);
                break;
            case ACTIVITY_BIKING:
                barDatas = getActivityBikingData();
                mBarChartView.setUseDecimals(false);
                break;
            default:
                break;
        }
        mBarChartView.init(barDatas, title);

        // Sets the chart to the primary text colour; onUpdate replaces it with getTextColor2 right
        // after this call.
        PresetColor presetColor = getPresetColor(false);
        mBarChartView.setColor(presetColor.getTextColor());
    }

    /**
     * Resolves the title first because initBarChartData passes it to the chart's init. For an
     * option outside the switch the title keeps its earlier value, which is null before the first
     * match.
     */
    public void reloadData() {
        switch (ConfigData.get().viewOption) {
            case STEPS:
                title = context.getString(R.string.title_steps);
                break;
            case CALORIES:
                title = context.getString(R.string.title_calories);
                break;
            case DISTANCE:
                title = context.getString(R.string.title_distance);
                break;
            case ACTIVITY_WALKING:
                title = context.getString(R.string.title_walking);
                break;
            case ACTIVITY_RUNNING:
                title = context.getString(R.string.title_running);
                break;
            case ACTIVITY_BIKING:
                title = context.getString(R.string.title_biking);
                break;
            default:
                break;
        }
        mBarChartView.setTitle(title);
        initBarChartData();
    }

    @Override
    public void onColorChange(boolean ambientModeChange) {
        super.onColorChange(ambientModeChange);
        PresetColor presetColor = getPresetColor(ambientModeChange);
        noValuePaint.setColor(presetColor.getTextColor());
        mBarChartView.setColor(presetColor.getTextColor2());
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        reloadData();
        // reloadData leaves the chart in getTextColor, so this reset to getTextColor2 must come
        // after it to match what onColorChange sets.
        PresetColor presetColor = getPresetColor(false);
        mBarChartView.setColor(presetColor.getTextColor2());
    }

    private SparseArray<BarData> getActivityBikingData() {
        return getActivityData("biking");
    }

    private SparseArray<BarData> getActivityRunningData() {
        return getActivityData("running");
    }

    private SparseArray<BarData> getActivityWalkingData() {
        return getActivityData("walking");
    }

    /**
     * One bar per daily summary, valued by that day's entry of the given type. Example: Mon with a
     * walking value of 1800 and Tue with none gives {0: 1800 with its formatted text, 1: 0 with
     * null text}. An empty array comes back when there is no summary or the type is absent.
     */
    private SparseArray<BarData> getActivityData(String activityType) {
        // Clearing first keeps bars from an earlier build from remaining at higher indices.
        data.clear();
        if (ConfigData.get().fitnessDataSummary == null ||
                !ConfigData.get().fitnessDataSummary.hasActivity(activityType)) {
            return data;
        }
        int i = 0;
        // One Calendar instance is reused for every day's label.
        Calendar calendar = Calendar.getInstance();
        for (DailyFitnessDataSummary summary : ConfigData.get().fitnessDataSummary.getDataSummaries()) {
            String weekName = TimeUtil.getWeekName(summary.getStartTime(), calendar);
            float time = 0;
            String timeFormat = null;
            for (ActivitiesData activity : summary.getActivities()) {
                // If a day has several entries of this type, the last one wins; with none, the
                // value stays 0 and the format stays null.
                if (activity.getType().equals(activityType)) {
                    time = activity.getValue();
                    // The float is cast to long, so a fractional part is dropped, e.g. 90.7 is
                    // formatted as 90.
                    timeFormat = TimeUtil.formatTimeUnit((long) time);
                }
            }
            // The day's position serves both as the map key and as the bar index passed to
            // BarData.
            data.put(i, new BarData(time, timeFormat, i, weekName, ""));
            i++;
        }
        return data;
    }

    /**
     * Steps per day; a day without a steps record gets a 0 bar, and the formatted text is null.
     */
    private SparseArray<BarData> getStepsData() {
        data.clear();
        if (ConfigData.get().fitnessDataSummary == null || !ConfigData.get().fitnessDataSummary.hasSteps()) {
            return data;
        }
        int i = 0;
        for (DailyFitnessDataSummary summary : ConfigData.get().fitnessDataSummary.getDataSummaries()) {
            // A fresh Calendar is taken for each day here, unlike the activity and distance
            // builders.
            String weekName = TimeUtil.getWeekName(summary.getStartTime(), Calendar.getInstance());
            data.put(i, new BarData(
                    summary.getSteps() != null ? summary.getSteps().getStepsCount() : 0,
                    null,
                    i,
                    weekName,
                    ""));
            i++;
        }
        return data;
    }

    /**
     * Calories per day; a day without a calories record gets a 0 bar, and the formatted text is
     * null.
     */
    private SparseArray<BarData> getCaloriesData() {
        data.clear();
        if (ConfigData.get().fitnessDataSummary == null || !ConfigData.get().fitnessDataSummary.hasCalories()) {
            return data;
        }
        int i = 0;
        for (DailyFitnessDataSummary summary : ConfigData.get().fitnessDataSummary.getDataSummaries()) {
            String weekName = TimeUtil.getWeekName(summary.getStartTime(), Calendar.getInstance());
            data.put(i, new BarData(
                    summary.getCalories() != null ? summary.getCalories().getCalories() : 0,
                    null,
                    i,
                    weekName,
                    ""));
            i++;
        }
        return data;
    }

    /**
     * Distance per day in km or miles, with the unit chosen from ConfigData.distanceUnit; a day
     * without a distance record converts 0.
     */
    private SparseArray<BarData> getDistanceData() {
        data.clear();
        if (ConfigData.get().fitnessDataSummary == null || !ConfigData.get().fitnessDataSummary.hasDistances()) {
            return data;
        }
        SparseArray<BarData> data = new SparseArray<>();
        int i = 0;
        Calendar calendar = Calendar.getInstance();
        // Any stored value other than the exact string form of DistanceUnit.KM, including a
        // different spelling, selects miles.
        boolean unitIsKm = ConfigData.get().distanceUnit.equals(DistanceUnit.KM.toString());
        // Sets a unit-specific chart title. Inside initBarChartData this runs before init receives
        // the generic title from reloadData.
        mBarChartView.setTitle("Distance in " + (unitIsKm ? "km" : "miles"));
        for (DailyFitnessDataSummary summary : ConfigData.get().fitnessDataSummary.getDataSummaries()) {
            String weekName = TimeUtil.getWeekName(summary.getStartTime(), calendar);
            float distanceInMeters = summary.getDistance() != null ? summary.getDistance().getDistance() : 0;
            float distance = unitIsKm ? DistanceUtil.convertDistanceInKm(distanceInMeters) :
                    DistanceUtil.convertDistanceInMiles(distanceInMeters);
            data.put(i, new BarData(
                    distance,
                    null,
                    i,
                    weekName,
                    ""));
            i++;
        }
        return data;

    }

}
