/*
 * Draws the distance complication: the distance in the configured unit on the left, the percentage
 * of the distance goal right-aligned on the right, two title labels beneath them, and an icon in
 * between. initComponent sets up the paints and the icon, then applies colours. Every frame reads
 * the distance, unit and goal from the shared ConfigData. Both the ambient and the interactive
 * paths end in drawDistanceData.
 */
package watch.richface.androidwear.digitalmonster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.shared.fit.DistanceUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.settings.enums.PresetColor;

public class DistanceComponent extends BaseComponent {

  private Position distancePosition;
  /**
   * Template paint: the value and title paints are copied from it in initComponent, so they start
   * with its typeface, size and antialias setting but take no later changes made to it.
   */
  private Paint textPaint = new Paint();
  private Paint textValuePaint;
  private Paint textTitlePaint;

  private Paint iconPaint;
  private Bitmap componentIcon;
  private Paint complicationBgPaint;

  /**
   * Reused for each frame's value string and cleared before each use.
   */
  private StringBuilder sbValue = new StringBuilder();

  public DistanceComponent(Context context, ComplicationPosition complicationPositionType) {
    super(context, complicationPositionType);
  }

  @Override
  public void initComponent(Position complicationPosition) {
    Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();
    this.distancePosition = complicationPosition;

    textPaint.setTypeface(primaryTypeface);
    textPaint.setColor(Color.WHITE);
    textPaint.setTextSize(getScaledSize(50f));
    textPaint.setAntiAlias(true);

    textValuePaint = new Paint(textPaint);

    // Only the size differs from the template. Title text stays white because onColorChange never
    // recolours this paint.
    textTitlePaint = new Paint(textPaint);
    textTitlePaint.setTypeface(primaryTypeface);
    textTitlePaint.setTextSize(getScaledSize(22f));

    iconPaint = new Paint();
    iconPaint.setAntiAlias(true);
    iconPaint.setDither(true);
    iconPaint.setFilterBitmap(true);
    componentIcon = ImageUtil.get().getBitmap("placeholder_small_images", 17);

    onColorChange(false);
  }


  @Override
  protected void drawAmbientMode(Canvas canvas, Object... params) {
    if (ConfigData.get().fullAmbient) {
      drawInteractiveMode(canvas, params);
    } else {
      drawDistanceData(canvas);
    }
  }

  @Override
  protected void drawInteractiveMode(Canvas canvas, Object... params) {
    drawDistanceData(canvas);
  }

  @Override
  public void onAmbientModeChange(boolean isAmbientModeNow) {
    super.onAmbientModeChange(isAmbientModeNow);
    switchAntialias(isAmbientModeNow, textPaint, complicationBgPaint);
    onColorChange(isAmbientModeNow);
  }

  @Override
  public void onColorChange(boolean isAmbientMode) {
    super.onColorChange(isAmbientMode);
    PresetColor color = getPresetColor(isAmbientMode);
    // The percentage uses the second text colour and the distance value uses the main one.
    textPaint.setColor(color.getTextColor2());
    textValuePaint.setColor(color.getTextColor());
  }


  private void drawDistanceData(Canvas canvas) {
    String unit = ConfigData.get().distanceUnit;
    // Any unit string other than the KM name, including null, is treated as miles.
    final boolean isUnitKm = DistanceUnit.KM.name().equals(unit);
    // currentDistance is in metres and is converted to the chosen unit before display and the
    // percentage.
    final float distanceInMeters = ConfigData.get().currentDistance;

    float dist;
    if (isUnitKm) {
      dist = DistanceUtil.convertDistanceInKm(distanceInMeters);
    } else {
      dist = DistanceUtil.convertDistanceInMiles(distanceInMeters);
    }

    sbValue.setLength(0);
    // StringBuilder.append(float) prints the float in Java's default form, so a distance of 3.25
    // shows as "3.25", then a space and the unit's short code.
    sbValue.append(dist).append(" ").append(
        (isUnitKm ? DistanceUnit.KM : DistanceUnit.MILES).getShortCode());


    final int goalDistance = ConfigData.get().goalDistance;
    // The goal is compared in the display unit. Example: 3.0 against a goal of 5 gives 60,
    // formatted with no decimals as "60%". A goal of 0 makes the float division give Infinity or
    // NaN, which prints as that word before the percent sign.
    String goalPercent = String.format("%.0f", dist / goalDistance * 100f).concat("%");
    // Measured with textPaint because the percentage is drawn with it; the width makes the text
    // end at x + 110, so it is right-aligned.
    float percentLenght = getTextLength(textPaint, goalPercent);

    // The value starts 110 units left of centre. The titles below sit 42 units under the position.
    drawText(canvas, textValuePaint, sbValue.toString(),
        getScaledSize(distancePosition.getX() - 110), getScaledSize(distancePosition.getY() + 10));

    drawText(canvas, textPaint, goalPercent, getScaledSize(distancePosition.getX() + 110) -
        percentLenght, getScaledSize(distancePosition.getY() + 10));

    drawText(canvas, textTitlePaint, context.getString(R.string.title_distance).toUpperCase(),
        getScaledSize(distancePosition.getX() - 124), getScaledSize(distancePosition.getY() + 42));

    drawText(canvas, textTitlePaint, context.getString(R.string.goal),
        getScaledSize(distancePosition.getX() + 50), getScaledSize(distancePosition.getY() + 42));

    // Centred horizontally on x, with its top edge at the position's y rather than centred
    // vertically.
    drawBitmapNoScale(canvas, componentIcon,
        getScaledSize(distancePosition.getX()) - componentIcon.getWidth() * 0.5f, getScaledSize
            (distancePosition.getY()), iconPaint);
  }
}
