/*
 * Draws a five-point temperature chart for the watch face. Point 0 is the current temperature,
 * labelled with the "now" string, and points 1 to 4 are the next four day forecasts, each with a
 * high curve in red and a low curve in blue. initComponent builds the paints, loads the weather
 * into fixed-size arrays through reloadData and lays out the x positions; onUpdate reloads the
 * arrays. Each interactive frame repeats the weather check and then draws either the city name and
 * the chart, with y positions recomputed from the arrays, or a centred "no forecast" message.
 * Ambient mode draws nothing.
 */
package watch.richface.androidwear.digitalmonster.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.androidwear.digitalmonster.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.time.TimeUtil;
import watch.richface.shared.weather.model.CurrentWeatherData;
import watch.richface.shared.weather.model.DayForecast;

public class ForecastChartComponent extends BaseComponent {

    /**
     * The layout values set in the constructor are unscaled; each is multiplied by mDensity, the
     * watch scale, where it is used.
     */
    private float paddinTopFromGraph;
    private float paddingBetweenTextAndGraph;
    private float mDensity;
    private float mHeight;
    private float mRadius;
    private int mColorHeightTemp;
    private int mColorLowerTemp;
    private Paint mLinePaint;
    private Paint cityPaint;
    private float componentHeight;
    private Paint mPointPaint;
    private float mTextSize;
    private Paint mTextPaint;

    // X,Y coordinates defined by points
    private static final int LENGTH = 5;
    /**
     * Every array here holds LENGTH entries indexed by chart point: index 0 is now and 1 to 4 are
     * the forecast days.
     */
    private float[] mXAxis = new float[LENGTH];
    /**
     * Point 1 is drawn with this radius, which is 1.25 times the normal one.
     */
    private float mRadiusToday;
    private float[] mYAxisDay = new float[LENGTH];
    private float[] mYAxisNight = new float[LENGTH];

    // Weather forecast data
    private int[] mTempHeightTemps = new int[LENGTH];
    /**
     * The low at index 0 is only ever 0, because there is no low for now; drawChart never draws
     * that point.
     */
    private int[] mTempLowerTemps = new int[LENGTH];
    private String[] mWeekNames = new String[LENGTH];
    private Bitmap[] mWeatherIcons = new Bitmap[LENGTH];
    private float lengthBetweenPoints;
    private float paddingGraphLeft;

    private Paint noForecastPaint;
    private Position noForecastPosition;
    private Position cityPosition;

    private StringBuilder sbValue = new StringBuilder();

    public ForecastChartComponent(Context context) {
        super(context);
        componentHeight = 300f;
        lengthBetweenPoints = 60f;
        paddingGraphLeft = 115f;
        paddingBetweenTextAndGraph = 280f;
        paddinTopFromGraph = 40f;
    }

    @Override
    public void initComponent(Position position) {
        noForecastPosition = PositionUtil.getInstance().getPosition("noForecast");
        cityPosition = PositionUtil.getInstance().getPosition("city");

        // Every size that depends on scale is computed here, so initComponent must run before any
        // draw.
        mDensity = WatchModel.get().getScale();
        mRadius = 4f * mDensity;
        mRadiusToday = mRadius * 1.25f;
        mTextSize = 24f * mDensity;

        //画边线的画笔
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(2 * mDensity);
        // Style.STROKE:空心   Style.FILL:实心
        mLinePaint.setStyle(Paint.Style.STROKE);

        //画标题的画笔
        cityPaint = new Paint();
        cityPaint.setAntiAlias(true);
        cityPaint.setColor(Color.WHITE);
        cityPaint.setFakeBoldText(true);

        // 画点的画笔
        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);

        // 文字画笔
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(mTextSize);

        noForecastPaint = new Paint();
        noForecastPaint.setAntiAlias(true);
        noForecastPaint.setTypeface(WatchModel.get().getPrimaryTypeface());
        noForecastPaint.setColor(Color.WHITE);
        noForecastPaint.setFakeBoldText(true);

        // 白天温度曲线和点线颜色
        mColorHeightTemp = Color.parseColor("#F44336");
        mColorLowerTemp = Color.parseColor("#42A5F5");

        // Order matters: setTextSize needs the paints created above, and setHeightAndXAxis needs
        // mDensity.
        setTextSize();
        reloadData();
        setHeightAndXAxis();

    }

    /*
     * 绘制温度曲线
     */
    private void onDraw(Canvas canvas) {
        // Y positions are recomputed from the current arrays on every frame, so values loaded by
        // onUpdate appear on the next draw with no other call.
        computeYAxisValues(); // 获取Y坐标
        drawChart(canvas, mColorHeightTemp, mTempHeightTemps, mYAxisDay, 0);
        drawChart(canvas, mColorLowerTemp, mTempLowerTemps, mYAxisNight, 1);
    }

    /**
     * 计算y轴的坐标上的值
     */
    private void computeYAxisValues() {
        int minHeight = mTempHeightTemps[0];
        int maxHeight = mTempHeightTemps[0];
        for (int i : mTempHeightTemps) {
            if (i < minHeight) {
                minHeight = i;
            }
            if (i > maxHeight) {
                maxHeight = i;
            }
        }

        int minLower = mTempLowerTemps[0];
        int maxLower = mTempLowerTemps[0];
        for (int i : mTempLowerTemps) {
            if (i < minLower) {
                minLower = i;
            }
            if (i > maxLower) {
                maxLower = i;
            }
        }
        // Both curves share one min and max so they are drawn on the same scale; the low at index
        // 0 is 0, so the range always includes 0.
        int min = minHeight;
        if (minLower < min) {
            min = minLower;
        }
        int max = maxHeight;
        if (maxLower > max) {
            max = maxLower;
        }
        int diff = max - min;
        // The temperature range is spread over a band 70 units tall whose bottom edge sits
        // paddinTopFromGraph above mHeight.
        float floatHeight = 70 * mDensity;
        float baseY = mHeight - paddinTopFromGraph - floatHeight;
        // When all temperatures are equal there is nothing to scale, so every point sits mid-band,
        // at 225 with scale 1 (300 - 40 - 70 + 35).
        if (diff == 0) {
            for (int i = 0; i < LENGTH; i++) {
                mYAxisDay[i] = baseY + floatHeight / 2;
                mYAxisNight[i] = baseY + floatHeight / 2;
            }
        } else {
            // Higher temperatures get smaller y and so sit higher; with scale 1 and temperatures
            // from 0 to 20, scale is 3.5, so 20 maps to 300 - 70 - 40 = 190 and 0 maps to 260.
            float scale = floatHeight / diff;
            for (int i = 0; i < LENGTH; i++) {
                mYAxisDay[i] = mHeight - (mTempHeightTemps[i] - min) * scale;
                mYAxisDay[i] = mYAxisDay[i] - paddinTopFromGraph;
                mYAxisNight[i] = mHeight - (mTempLowerTemps[i] - min) * scale;
                mYAxisNight[i] = mYAxisNight[i] - paddinTopFromGraph;
            }
        }
    }

    /**
     * 绘制温度曲线和点
     */
    private void drawChart(Canvas canvas, int color, int[] temp, float[] yAxis, int type) {
        // 画笔颜色
        mLinePaint.setColor(color);
        mPointPaint.setColor(color);
        // type 0 is the high series and type 1 the low; the low series skips index 0 entirely (no
        // line, point or text), because its value there is only a placeholder.
        for (int i = 0; i < LENGTH; i++) {
            // 画温度曲线
            if (i < LENGTH - 1) {

                // The segment from now to the first forecast day is drawn dashed, and only for the
                // high curve.
                if (i == 0 && type == 0) {
                    mLinePaint.setAlpha(255);
                    mLinePaint.setPathEffect(new DashPathEffect(new float[]{5 * mDensity,
                            5 * mDensity}, 0));
                    Path path = new Path();
                    path.moveTo(mXAxis[i], yAxis[i]);
                    path.lineTo(mXAxis[i + 1], yAxis[i + 1]);
                    canvas.drawPath(path, mLinePaint);
                } else if (i != 0) {
                    mLinePaint.setAlpha(255);
                    // The line paint is shared by all segments, so the dash effect has to be
                    // cleared before drawing solid ones.
                    mLinePaint.setPathEffect(null);
                    canvas.drawLine(mXAxis[i], yAxis[i], mXAxis[i + 1], yAxis[i + 1], mLinePaint);
                }

            }
            // 画点
            if (i == 1) {
                // Point 1 is drawn with the larger radius in both series.
                mPointPaint.setAlpha(255);
                canvas.drawCircle(mXAxis[i], yAxis[i], mRadiusToday, mPointPaint);
            } else {
                if (i == 0 && type == 0) {
                    mPointPaint.setAlpha(255);
                    canvas.drawCircle(mXAxis[i], yAxis[i], mRadius, mPointPaint);
                } else if (i != 0) {
                    mPointPaint.setAlpha(255);
                    canvas.drawCircle(mXAxis[i], yAxis[i], mRadius, mPointPaint);
                }
            }
            // 画文字
            if (i == 0 && type == 0) {
                mTextPaint.setAlpha(255);
                drawText(canvas, mTextPaint, i, temp, yAxis, type);
            } else if (i != 0) {
                mTextPaint.setAlpha(255);
                drawText(canvas, mTextPaint, i, temp, yAxis, type);
            }
        }
    }

    private void drawText(Canvas canvas, Paint textPaint, int i, int[] temp, float[] yAxis,
                          int type) {
        // For the high series the icon sits above the point, and the day label and high
        // temperature go in rows at fixed heights; the low series adds only its temperature, one
        // row lower.
        if (type == 0) {
            if (mWeatherIcons[i] != null) {
                // The icon is placed 20 units left of the point and 40 units plus the point radius
                // above it; a missing bitmap is skipped.
                canvas.drawBitmap(
                        mWeatherIcons[i],
                        mXAxis[i] - 20 * mDensity,
                        yAxis[i] - mRadius - (40 * mDensity),
                        textPaint);
            }
            // 画周
            if (i == 0) {
                // Index 0 always shows the "now" string, so the week name stored for it is never
                // drawn.
                canvas.drawText(context.getString(R.string.now), mXAxis[i], paddingBetweenTextAndGraph * mDensity, textPaint);
            } else {
                canvas.drawText("" + mWeekNames[i], mXAxis[i], paddingBetweenTextAndGraph * mDensity, textPaint);
            }
            // 画文字
            canvas.drawText(temp[i] + "°", mXAxis[i], (paddingBetweenTextAndGraph + 32) * mDensity, textPaint);
        } else if (type == 1) {
            // 画最低温度文字
            canvas.drawText(temp[i] + "°", mXAxis[i], (paddingBetweenTextAndGraph + 62) * mDensity, textPaint);
        }
    }

    private void setHeightAndXAxis() {
        // mHeight is the bottom reference for the chart, 300 times the scale, and is used by
        // computeYAxisValues.
        mHeight = componentHeight * mDensity;
        float pointInterval = lengthBetweenPoints * mDensity;
        float xAxis = paddingGraphLeft * mDensity;
        // X positions are spaced evenly from the left padding; with scale 1 they are 115, 175,
        // 235, 295 and 355.
        for (int i = 0; i < mTempHeightTemps.length; i++) {
            mXAxis[i] = xAxis;
            xAxis += pointInterval;
        }
    }

    private void setTextSize() {
        noForecastPaint.setTextSize(26f * WatchModel.get().getScale());
        cityPaint.setTextSize(22f * WatchModel.get().getScale());
    }


    /**
     * Converts temp from Celsius to Fahrenheit unless the unit name is CELSIUS, then rounds half
     * up to a whole degree: 21.5 becomes 22 in Celsius, or 21.5 * 1.8 + 32 = 70.7, which becomes
     * 71, in Fahrenheit.
     */
    private static int getRoundTemp(String weatherUnit, double temp) {
        BigDecimal result;
        if (WeatherUnit.CELSIUS.name().equals(weatherUnit)) { // celsius
            result = new BigDecimal(temp);
        } else { // fahrenheit
            result = new BigDecimal(temp * 1.8 + 32);
        }
        return result.setScale(0, RoundingMode.HALF_UP).intValue();
    }

    @Override
    public void onUpdate() {
        super.onUpdate();

        reloadData();
    }

    public void reloadData() {
        CurrentWeatherData weatherData = ConfigData.get().currentWeatherData;
        // If the check fails the arrays keep their previous values; drawInteractiveMode repeats
        // the check, so those values are not drawn then.
        if (isWeatherDataExists(weatherData)) {
            weatherData.unit = ConfigData.get().weatherUnit;
            // The current temperature is cut to an int by intValue, which rounds toward zero, and
            // it does not pass through getRoundTemp; weatherData.unit is assigned before it is
            // read.
            mTempHeightTemps[0] = Float.valueOf(weatherData.getCurrentTemp()).intValue();
            // there is no lowest temperature today,set it to 0
            mTempLowerTemps[0] = 0;
            mWeatherIcons[0] = ImageUtil.get().getBitmap("small_weather_images", weatherData.symbol);
            mWeekNames[0] = TimeUtil.getWeekName(System.currentTimeMillis(), WatchModel.get().getCalendar());

            // Forecast days 0 to 3 fill chart points 1 to 4, which is why at least four forecasts
            // are required.
            for (int index = 1; index < 5; index++) {
                DayForecast forecast = weatherData.dayForecasts.get(index - 1);
                mTempHeightTemps[index] = getRoundTemp(ConfigData.get().weatherUnit, forecast.max);
                mTempLowerTemps[index] = getRoundTemp(ConfigData.get().weatherUnit, forecast.min);
                mWeatherIcons[index] = ImageUtil.get().getBitmap("small_weather_images", forecast.symbolIcon);
                mWeekNames[index] = TimeUtil.getWeekName(forecast.timestamp, WatchModel.get().getCalendar());
            }
        }
    }

    private boolean isWeatherDataExists(CurrentWeatherData weatherData) {
        // size() > 3 guarantees the four forecasts that reloadData reads.
        return weatherData != null && !weatherData.dayForecasts.isEmpty() && weatherData.dayForecasts.size() > 3;
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... params) {
        CurrentWeatherData weatherData = ConfigData.get().currentWeatherData;
        if (isWeatherDataExists(weatherData)) {

            // The city name is trimmed and drawn centred with the larger noForecastPaint, 14 units
            // above its configured position.
            if (!TextUtils.isEmpty(ConfigData.get().currentWeatherData.city)) {
                sbValue.setLength(0);
                sbValue.append(ConfigData.get().currentWeatherData.city.trim());
                drawTextInCenterHorizontal(canvas, noForecastPaint, sbValue.toString(), cityPosition.getX(), cityPosition.getY() - 14);
            }

            onDraw(canvas);
        } else {
            sbValue.setLength(0);
            sbValue.append(context.getString(R.string.no_forecast));

            canvas.save();

            // Shifting left by half the text width and down by the scaled offset centres the
            // message horizontally on the watch centre; save and restore keep the translation from
            // affecting later drawing.
            canvas.translate(0f - getHalfTextLength(noForecastPaint, sbValue.toString()), getScaledSize(noForecastPosition.getY()));
            canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), noForecastPaint);

            canvas.restore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the icon array when the component is destroyed.
        this.mWeatherIcons = null;
    }
}
