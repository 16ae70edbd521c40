/*
 * Draws a one-line date: a short weekday name followed by a comma, then the short month and the
 * day of month in a second colour. The position always comes from the named "placeHolder_2" entry;
 * the position passed to initComponent is not used. Colours are set at init and on every ambient
 * change, and the text is rebuilt from the watch model's calendar each frame.
 */
package watch.richface.androidwear.digitalmonster.ui.component.complication;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.util.PositionUtil;
import watch.richface.shared.date.DateUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;

public class FreeDateComponent extends BaseComponent {

  private Paint textPaint = new Paint();

  private Position position;
  private StringBuilder sbValue = new StringBuilder();

  private Paint weekPaint;

  public FreeDateComponent(Context context, ComplicationPosition complicationPositionType) {
    super(context, complicationPositionType);
  }

  @Override
  public void initComponent(Position complicationPosition) {
    Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();
    this.position = PositionUtil.getInstance().getPosition("placeHolder_2");

    textPaint.setTypeface(primaryTypeface);
    textPaint.setColor(Color.WHITE);
    textPaint.setTextSize(getScaledSize(40f));
    textPaint.setAntiAlias(true);

    // Copied after the template is set up, so it shares the typeface, the 40-unit size and
    // antialiasing.
    weekPaint = new Paint(textPaint);

    onColorChange(false);
  }

  @Override
  protected void drawAmbientMode(Canvas canvas, Object... params) {
    if (ConfigData.get().fullAmbient) {
      drawInteractiveMode(canvas, params);
    } else {
      drawDate(canvas);
    }
  }

  @Override
  protected void drawInteractiveMode(Canvas canvas, Object... params) {
    drawDate(canvas);
  }

  @Override
  public void onAmbientModeChange(boolean isAmbientModeNow) {
    super.onAmbientModeChange(isAmbientModeNow);
    // Only textPaint has its antialiasing switched; weekPaint keeps the setting it copied.
    switchAntialias(isAmbientModeNow, textPaint);
    onColorChange(isAmbientModeNow);
  }

  @Override
  public void onColorChange(boolean isAmbientMode) {
    super.onColorChange(isAmbientMode);
    PresetColor color = getPresetColor(isAmbientMode);
    // The weekday uses the main text colour; the month and day use the second colour.
    textPaint.setColor(color.getTextColor());
    weekPaint.setColor(color.getTextColor2());
  }

  private void drawDate(Canvas canvas) {
    String dayOfWeek =
        DateUtil.getDayOfWeekShort(WatchModel.get().getCalendar());

    String month =
        DateUtil.getMonthShort(WatchModel.get().getCalendar());

    String day = DateUtil.getDayOfMonthAsString(WatchModel.get().getCalendar());

    // Caps the weekday at three characters, so a four-letter short name such as "Thur" is drawn as
    // "Thu"; shorter names pass unchanged.
    if (dayOfWeek.length() > 3) {
      dayOfWeek = dayOfWeek.substring(0, 3);
    }

    sbValue.setLength(0);
    sbValue.append(dayOfWeek).append(",");
    // Both parts share the baseline y + 5. The weekday starts at x − 100 and the month-day part at
    // x − 10; these are fixed offsets, not measured from the weekday's width.
    drawText(canvas, textPaint, sbValue.toString(), getScaledSize(position.getX() - 100),
        getScaledSize(position.getY() + 5));

    sbValue.setLength(0);
    sbValue.append(month);
    sbValue.append(" ");
    sbValue.append(day);
    drawText(canvas, weekPaint, sbValue.toString(), getScaledSize(position.getX() - 10),
        getScaledSize(position.getY() + 5));
  }
}
