/*
 * Draws a compact weather readout: a condition icon chosen by the current weather symbol, and the
 * current temperature with the unit's short code, centred to the right of the icon. Weather data
 * and the unit come from the shared ConfigData on every frame. The position always comes from the
 * named "placeHolder_0" entry instead of the initComponent argument. Colours are applied at init
 * and on every ambient change.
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
import watch.richface.androidwear.digitalmonster.util.ColorUtil;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.androidwear.digitalmonster.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.weather.model.CurrentWeatherData;

public class FreeWeatherComponent extends BaseComponent {
  private Paint textPaint = new Paint();

  private Bitmap componentIcon;
  private Paint iconPaint;
  private Position position;
  private StringBuilder sbValue = new StringBuilder();

  public FreeWeatherComponent(Context context, ComplicationPosition complicationPositionType) {
    super(context, complicationPositionType);
  }

  @Override
  public void initComponent(Position complicationPosition) {
    Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();
    this.position = PositionUtil.getInstance().getPosition("placeHolder_0");

    textPaint.setTypeface(primaryTypeface);
    textPaint.setColor(Color.WHITE);
    textPaint.setTextSize(getScaledSize(40f));
    textPaint.setAntiAlias(true);

    // Copied from the text paint after setup, so the icon is drawn with antialiasing on;
    // onColorChange then tints it with a colour filter.
    iconPaint = new Paint(textPaint);

    onColorChange(false);
  }

  @Override
  protected void drawAmbientMode(Canvas canvas, Object... params) {
    if (ConfigData.get().fullAmbient) {
      drawInteractiveMode(canvas, params);
    } else {
      drawWeatherData(canvas);
    }
  }

  @Override
  protected void drawInteractiveMode(Canvas canvas, Object... params) {
    drawWeatherData(canvas);
  }

  @Override
  public void onAmbientModeChange(boolean isAmbientModeNow) {
    super.onAmbientModeChange(isAmbientModeNow);
    // Only the text paint is switched; the icon paint keeps antialiasing on in both modes.
    switchAntialias(isAmbientModeNow, textPaint);
    onColorChange(isAmbientModeNow);
  }

  @Override
  public void onColorChange(boolean isAmbientMode) {
    super.onColorChange(isAmbientMode);
    PresetColor color = getPresetColor(isAmbientMode);
    textPaint.setColor(color.getTextColor2());
    // Text uses the second colour, while the icon is tinted with the main text colour.
    iconPaint.setColorFilter(ColorUtil.getSimpleColorFilter(color.getTextColor()));
  }

  private void drawWeatherData(Canvas canvas) {
    // Requires currentWeatherData to be non-null, since its unit and symbol are read and written
    // directly.
    CurrentWeatherData weatherData = ConfigData.get().currentWeatherData;
    // Writes the configured unit into the shared weather object before getCurrentTemp is called,
    // so that call runs with the unit currently in settings.
    weatherData.unit = ConfigData.get().weatherUnit;

    // Looked up again on every frame, so a changed symbol shows on the next draw.
    componentIcon = ImageUtil.get().getBitmap("weather_images", weatherData.symbol);
    // Centred on the point 30 units left of and 5 units above the position.
    drawBitmapNoScale(canvas, componentIcon, getScaledSize(position.getX()
        - 30) - componentIcon.getWidth() * 0.5f, getScaledSize(position.getY()
        - 5) - componentIcon.getHeight() * 0.5f, iconPaint);

    sbValue.setLength(0);
    sbValue.append(weatherData.getCurrentTemp())
        .append(WeatherUnit.getUnitByName(ConfigData.get().weatherUnit)
            .getShortCode());
    // Centred on x + 40 by subtracting half the string's width, with its baseline at y + 7.
    drawText(canvas, textPaint, sbValue.toString(), getScaledSize(position.getX()
        + 40) - getHalfTextLength(textPaint, sbValue.toString()),
        getScaledSize(position.getY() + 7));
  }
}
