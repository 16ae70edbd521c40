/*
 * Draws the current weather as a complication: a bitmap picked by the stored weather symbol,
 * centred on the "weather" layout position, with the temperature and unit short code beside it.
 * initComponent must run before any drawing because it sets the position, the paints and the white
 * text colour that drawWeatherData uses. Interactive mode and ambient mode both end in
 * drawWeatherData, whatever fullAmbient is set to, and it reads ConfigData afresh on every frame.
 */
package watch.richface.androidwear.digitalmonster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.androidwear.digitalmonster.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.weather.model.CurrentWeatherData;

/**
 * A weather simple element used to draw weather
 */

public class WeatherComponent extends BaseComponent {

    /**
     * Set in initComponent from PositionUtil under the key "weather", so the Position argument
     * passed to initComponent plays no part in where this draws.
     */
    private Position weatherPosition;
    private Paint textPaint = new Paint();
    /**
     * Reused for each frame's temperature label; drawWeatherData clears it with setLength(0)
     * before appending.
     */
    private StringBuilder sbValue = new StringBuilder();
    //Hand Extras
    private Paint complicationHandPaint;

    private Bitmap componentIcon;
    private Paint basePaint;

    public WeatherComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
    }

    @Override
    public void initComponent(Position position) {
        Typeface normalTypeface = WatchModel.get().getPrimaryTypeface();

        weatherPosition = PositionUtil.getInstance().getPosition("weather");


        textPaint.setTypeface(normalTypeface);
        textPaint.setTextSize(getScaledSize(30));
        textPaint.setAntiAlias(true);

        basePaint = new Paint();
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setFilterBitmap(true);

        // Applies the non-ambient colour up front so the text paint is already white before the
        // first frame.
        onColorChange(false);
    }


    @Override
    protected void drawAmbientMode(Canvas canvas, Object... drawParams) {
        // With fullAmbient on, this goes through drawInteractiveMode, which itself calls
        // drawWeatherData, so both branches produce the same output.
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, drawParams);
        } else {
            drawWeatherData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... drawParams) {
        drawWeatherData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isInAmbient) {
        super.onAmbientModeChange(isInAmbient);
        switchAntialias(isInAmbient, textPaint);
        onColorChange(isInAmbient);

    }

    @Override
    public void onColorChange(boolean ambient) {
        super.onColorChange(ambient);
        textPaint.setColor(Color.WHITE);

    }

    private void drawWeatherData(Canvas canvas) {
        CurrentWeatherData currentWeatherData = ConfigData.get().currentWeatherData;
        // Writes the configured unit onto the shared CurrentWeatherData object, so it is in place
        // before getCurrentTemp is read below.
        currentWeatherData.unit = ConfigData.get().weatherUnit;

        componentIcon = ImageUtil.get().getBitmap("weather_images", currentWeatherData.symbol);
        // Subtracting half the bitmap size centres the icon on the scaled position: at (100, 200)
        // with scale 1.5 and a 40x40 icon, it is passed as (130, 280).
        drawBitmapNoScale(canvas, componentIcon, getScaledSize(weatherPosition.getX()) - componentIcon.getWidth() * 0.5f, getScaledSize(weatherPosition.getY()) - componentIcon.getHeight() * 0.5f, basePaint);

        sbValue.setLength(0);
        sbValue.append(currentWeatherData.getCurrentTemp()).append(WeatherUnit.getUnitByName(ConfigData.get().weatherUnit).getShortCode());
        // The label is centred horizontally on a point 50 units right of and 10 units below the
        // weather position, with scaling applied after the offset; at (100, 200) and scale 1.5
        // that is x 225 and y 315.
        drawText(canvas, textPaint, sbValue.toString(), getScaledSize(weatherPosition.getX() + 50) - getHalfTextLength(textPaint, sbValue.toString()), getScaledSize(weatherPosition.getY() + 10));
    }

}
