/*
 * Draws a fitness totals panel for today, the week or the month. It has four rows for duration,
 * distance, calories and steps, each with a tinted icon, a value and a unit suffix, and a centred
 * title above them. initComponent loads the icons, the named positions and the paints, then
 * applies colours. Each interactive draw reads values from ConfigData according to viewOption and
 * stores them in fields before drawing, so the fields carry over between frames. Nothing is drawn
 * in ambient mode.
 */
package watch.richface.androidwear.digitalmonster.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.util.ColorUtil;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.androidwear.digitalmonster.util.PositionUtil;
import watch.richface.shared.fit.DistanceUtil;
import watch.richface.shared.fit.TotalDataSummary;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.time.TimeUtil;

public class TotalViewComponent extends BaseComponent {
    private Position totalTitlePosition;
    private Position durationValuePosition;
    private Position distanceValuePosition;
    private Position caloriesValuePosition;
    private Position stepsValuePosition;
    private Paint valuePaint;
    private Paint suffixValuePaint;
    private Paint titlePaint;
    private Paint imagePaint;

    private Bitmap distanceBitmap;
    private Bitmap durationBitmap;
    private Bitmap caloriesBitmap;
    private Bitmap stepsBitmap;

    /**
     * These fields keep the values from the last draw. When a week or month summary is missing,
     * the numbers from the previous view are drawn again under the new title.
     */
    private float duration;
    private float distance;
    private float calories;
    private int steps;

    public TotalViewComponent(Context context) {
        super(context);
    }

    /**
     * This must run before any draw or colour change, because positions, paints and icons stay
     * null until it does. The Position argument is not used.
     */
    @Override
    public void initComponent(Position position) {
        // Icon indexes follow the row order: 0 duration, 1 distance, 2 calories, 3 steps.
        durationBitmap = ImageUtil.get().getBitmap("fit_statistic_images", 0);
        distanceBitmap = ImageUtil.get().getBitmap("fit_statistic_images", 1);
        caloriesBitmap = ImageUtil.get().getBitmap("fit_statistic_images", 2);
        stepsBitmap = ImageUtil.get().getBitmap("fit_statistic_images", 3);

        durationValuePosition = PositionUtil.getInstance().getPosition("durationValue");
        distanceValuePosition = PositionUtil.getInstance().getPosition("distanceValue");
        caloriesValuePosition = PositionUtil.getInstance().getPosition("caloriesValue");
        stepsValuePosition = PositionUtil.getInstance().getPosition("stepsValue");
        totalTitlePosition = PositionUtil.getInstance().getPosition("totalTitle");

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        // Sizes are design units times the watch scale, so 40 at scale 1.5 gives 60 px.
        valuePaint.setTextSize(40f * WatchModel.get().getScale());
        valuePaint.setTypeface(WatchModel.get().getPrimaryTypeface());
        valuePaint.setColor(Color.WHITE);
        suffixValuePaint = new Paint();
        suffixValuePaint.setAntiAlias(true);
        suffixValuePaint.setTextSize(WatchModel.get().getPrimaryTextSize() * WatchModel.get().getScale());
        suffixValuePaint.setTypeface(WatchModel.get().getPrimaryTypeface());
        suffixValuePaint.setColor(Color.WHITE);

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(30f * WatchModel.get().getScale());
        titlePaint.setTypeface(WatchModel.get().getPrimaryTypeface());
        titlePaint.setColor(Color.WHITE);

        imagePaint = new Paint();

        // This call must come after the four paints are created, because onColorChange sets
        // colours on all of them. It replaces the white value and suffix colours set above with
        // the interactive preset text colour.
        onColorChange(false);
    }

    @Override
    public void drawAmbientMode(Canvas canvas, Object... objects) { /* no ambient mode for this component */ }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... objects) {
        // Kilometres is chosen only when the configured unit string equals DistanceUnit.KM's name.
        // Any other value, including null, falls through to miles.
        boolean kilometres = DistanceUnit.KM.toString().equals(ConfigData.get().distanceUnit);
        String title = null;
        switch (ConfigData.get().viewOption) {
            case TODAY_VIEW:
                title = context.getString(R.string.today);
                duration = ConfigData.get().currentDuration;
                distance = DistanceUtil.convertDistanceInKm(ConfigData.get().currentDistance);
                // The raw current distance is converted to the chosen unit.
                distance = kilometres ? DistanceUtil.convertDistanceInKm(ConfigData.get().currentDistance) : DistanceUtil.convertDistanceInMiles(ConfigData.get().currentDistance);
                calories = ConfigData.get().currentCalories;
                steps = ConfigData.get().currentSteps;
                break;
            case WEEK_VIEW:
                title = context.getString(R.string.week);
                // Both the overall summary and the week summary must be non-null. Otherwise only
                // the title changes and the fields keep their old values.
                if (ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.getWeekDataSummary() != null) {
                    TotalDataSummary weekDataSummary = ConfigData.get().fitnessDataSummary.getWeekDataSummary();
                    duration = weekDataSummary.getDuration();
                    float totalDistance = weekDataSummary.getDistance();
                    distance = kilometres ? DistanceUtil.convertDistanceInKm(totalDistance) : DistanceUtil.convertDistanceInMiles(totalDistance);
                    calories = weekDataSummary.getCalories();
                    steps = weekDataSummary.getSteps();
                }
                break;
            case MONTH_VIEW:
                title = context.getString(R.string.month);
                if (ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.getMonthDataSummary() != null) {
                    TotalDataSummary monthDataSummary = ConfigData.get().fitnessDataSummary.getMonthDataSummary();
                    duration = monthDataSummary.getDuration();
                    float totalDistance = monthDataSummary.getDistance();
                    distance = kilometres ? DistanceUtil.convertDistanceInKm(totalDistance) : DistanceUtil.convertDistanceInMiles(totalDistance);
                    calories = monthDataSummary.getCalories();
                    steps = monthDataSummary.getSteps();
                }
                break;
            // An unknown view option shows the "today" title but leaves the values from the
            // previous draw.
            default:
                title = context.getString(R.string.today);
                break;
        }

        // The duration is truncated to a long before formatting, so any fraction is dropped.
        String durationValue = TimeUtil.formatTimeUnit((long) duration);
        drawValue(canvas, durationValuePosition, durationValue);
        // The suffix is placed after the value by passing the value's measured pixel width in
        // valuePaint.
        drawSuffixValue(canvas, valuePaint.measureText(durationValue), durationValuePosition, context.getString(R.string.hours));

        // String.valueOf prints the float as it is, with no rounding: 3.25 gives "3.25" and 5
        // gives "5.0".
        String distanceValue = String.valueOf(distance);
        drawValue(canvas, distanceValuePosition, distanceValue);
        drawSuffixValue(canvas, valuePaint.measureText(distanceValue), distanceValuePosition, kilometres ? context.getString(R.string.km) : context.getString(R.string.miles));

        // "%.0f" rounds to a whole number in the default locale, so 123.6 gives "124".
        String caloriesValue = String.format("%.0f", calories);
        drawValue(canvas, caloriesValuePosition, caloriesValue);
        drawSuffixValue(canvas, valuePaint.measureText(caloriesValue), caloriesValuePosition, context.getString(R.string.title_calories));

        String stepsValue = String.valueOf(steps);
        drawValue(canvas, stepsValuePosition, stepsValue);
        drawSuffixValue(canvas, valuePaint.measureText(stepsValue), stepsValuePosition, context.getString(R.string.title_steps));

        // The icons share their rows' positions. drawBitmap scales those positions and offsets
        // them from the watch centre.
        drawBitmap(canvas, durationBitmap, durationValuePosition.getX(), durationValuePosition.getY(), imagePaint);
        drawBitmap(canvas, distanceBitmap, distanceValuePosition.getX(), distanceValuePosition.getY(), imagePaint);
        drawBitmap(canvas, caloriesBitmap, caloriesValuePosition.getX(), caloriesValuePosition.getY(), imagePaint);
        drawBitmap(canvas, stepsBitmap, stepsValuePosition.getX(), stepsValuePosition.getY(), imagePaint);

        // The title is centred on the watch centre by shifting left half its measured width. Its
        // vertical offset is the scaled totalTitle y.
        canvas.save();
        final float posX = 0 - getHalfTextLength(titlePaint, title);
        final float posY = (getScaledSize(totalTitlePosition.getY()));
        canvas.translate(posX, posY);
        canvas.drawText(title, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), titlePaint);
        canvas.restore();
    }

    /**
     * Values, suffixes and the icon tint follow the preset text colour for the given mode. The
     * title is kept white in both modes.
     */
    @Override
    public void onColorChange(boolean ambientMode) {
        super.onColorChange(ambientMode);

        PresetColor color = getPresetColor(ambientMode);
        valuePaint.setColor(color.getTextColor());
        suffixValuePaint.setColor(color.getTextColor());
        titlePaint.setColor(Color.WHITE);
        imagePaint.setColorFilter(ColorUtil.getSimpleColorFilter(color.getTextColor()));
    }

    /**
     * The x offset is -scaled(x + 150) + width of the value. Since the value sits at -scaled(x +
     * 160), the suffix starts 10 scaled units plus the value's width after it. For example, with x
     * 20 at scale 1, the value starts 180 px left of centre and a 60 px wide value puts the suffix
     * 110 px left of centre. Both use the same y offset, y + 50.
     */
    private void drawSuffixValue(Canvas canvas, float valueTextLength, Position position, String value) {
        canvas.save();
        final float posX = (0 - getScaledSize(position.getX() + 150f) + valueTextLength);
        final float posY = getScaledSize(position.getY() + 50f);
        canvas.translate(posX, posY);
        canvas.drawText(value, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), suffixValuePaint);
        canvas.restore();
    }

    /**
     * A row's x is measured leftwards from the watch centre: x 20 at scale 1 draws the text
     * starting 180 px left of centre x. The baseline sits scaled (y + 50) below centre y.
     */
    private void drawValue(Canvas canvas, Position position, String value) {
        canvas.save();
        final float posX = 0 - getScaledSize(position.getX() + 160f);
        final float posY = getScaledSize(position.getY() + 50f);
        canvas.translate(posX, posY);
        canvas.drawText(value, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), valuePaint);
        canvas.restore();
    }
}
