/*
 * Draws the date complication: a decorative lines bitmap centred on the date position, a weekday
 * image chosen from the calendar, and the day-of-month number above the short month name, both
 * centred horizontally. initComponent builds the paints and loads the bitmaps, then applies
 * colours through onColorChange. The draw path reads the current calendar from the shared watch
 * model on every frame. Ambient drawing is the same as interactive drawing, and each ambient
 * change re-runs the antialias switch and the colouring.
 */
package watch.richface.androidwear.digitalmonster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Calendar;

import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.util.ColorUtil;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.androidwear.digitalmonster.util.PositionUtil;
import watch.richface.shared.date.DateUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;

/**
 * Component for date
 */
public class DateComponent extends BaseComponent {

  /**
   * The three text paints share the primary typeface; their sizes are set once at init through
   * getScaledSize (28, 30 and 28 before scaling).
   */
  private Paint dayOfWeekPaint;
  private Paint dayOfMonthPaint;
  private Paint nameOfMonthPaint;
  /**
   * Centre point, in unscaled units, around which the lines bitmap and both text lines are laid
   * out.
   */
  private Position datePosition;

  private Bitmap dateLinesBitmap;
  private Paint dateLinesBitmapPaint;

  /**
   * Reloaded from the image set on every draw, so the image loaded at init only lasts until the
   * first frame.
   */
  private Bitmap weekdayBitmap;
  private Paint weekLinesBitmapPaint;


  public DateComponent(Context context, ComplicationPosition complicationPositionType) {
    super(context, complicationPositionType);
  }

  @Override
  public void initComponent(Position complicationPosition) {
    this.datePosition = complicationPosition;
    Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();
    dayOfWeekPaint = new Paint();
    dayOfWeekPaint.setTypeface(primaryTypeface);
    dayOfWeekPaint.setAntiAlias(true);
    dayOfWeekPaint.setTextSize(getScaledSize(28f));

    dayOfMonthPaint = new Paint();
    dayOfMonthPaint.setTypeface(primaryTypeface);
    dayOfMonthPaint.setAntiAlias(true);
    dayOfMonthPaint.setTextSize(getScaledSize(30f));

    nameOfMonthPaint = new Paint();
    nameOfMonthPaint.setTypeface(primaryTypeface);
    nameOfMonthPaint.setAntiAlias(true);
    nameOfMonthPaint.setTextSize(getScaledSize(28f));

    dateLinesBitmapPaint = new Paint();
    dateLinesBitmapPaint.setAntiAlias(true);

    weekLinesBitmapPaint = new Paint(dateLinesBitmapPaint);
    dateLinesBitmap = ImageUtil.get().getBitmap("additional_images", 1);
    weekdayBitmap = ImageUtil.get().getBitmap("date_images", 0);

    // A null position from the caller falls back to the named "date" position from PositionUtil.
    if (this.datePosition == null) {
      datePosition = PositionUtil.getInstance().getPosition("date");
    }

    // Must run after all the paints exist, since it sets their colours and the lines filter.
    onColorChange(false);
  }


  @Override
  protected void drawAmbientMode(Canvas canvas, Object... params) {
    drawInteractiveMode(canvas, params);
  }

  @Override
  protected void drawInteractiveMode(Canvas canvas, Object... params) {
    drawDayOfWeekAndMonth(canvas);
  }


  @Override
  public void onAmbientModeChange(boolean isAmbientModeNow) {
    super.onAmbientModeChange(isAmbientModeNow);
    switchAntialias(isAmbientModeNow, dayOfWeekPaint, dayOfMonthPaint, nameOfMonthPaint,
        dateLinesBitmapPaint);
    onColorChange(isAmbientModeNow);
  }


  @Override
  public void onColorChange(boolean isAmbientMode) {
    super.onColorChange(isAmbientMode);
    nameOfMonthPaint.setColor(Color.WHITE);
    dayOfWeekPaint.setColor(Color.WHITE);
    dayOfMonthPaint.setColor(Color.WHITE);

    PresetColor color = getPresetColor(isAmbientMode);
    // Outside full ambient mode, ambient keeps plain white text. In interactive mode, or in
    // ambient with fullAmbient on, the preset's second text colour is used and also tints the
    // lines bitmap through a colour filter.
    if (!ConfigData.get().fullAmbient && isAmbientMode) {
      nameOfMonthPaint.setColor(Color.WHITE);
      dayOfWeekPaint.setColor(Color.WHITE);
      dayOfMonthPaint.setColor(Color.WHITE);
    } else {
      nameOfMonthPaint.setColor(color.getTextColor2());
      dayOfWeekPaint.setColor(color.getTextColor2());
      dayOfMonthPaint.setColor(color.getTextColor2());
      dateLinesBitmapPaint.setColorFilter(ColorUtil.getSimpleColorFilter(color.getTextColor2()));
    }
  }

  private void drawDayOfWeekAndMonth(Canvas canvas) {
    // Converts the position to screen scale, then subtracts half the bitmap's size so the bitmap
    // is centred on that point; the bitmap is drawn at its own size.
    drawBitmapNoScale(canvas, dateLinesBitmap,
        getScaledSize(datePosition.getX()) - dateLinesBitmap.getWidth() * 0.5f,
        getScaledSize(datePosition.getY()) - dateLinesBitmap.getHeight() * 0.5f,
        dateLinesBitmapPaint);

    String dayOfMonth = DateUtil.getDayOfMonthAsString(WatchModel.get().getCalendar());
    String monthOfYear = DateUtil.getMonthShort(WatchModel.get().getCalendar());

    // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the index is 0 to 6; a
    // Wednesday (4) selects image 3.
    int dayId = WatchModel.get().getCalendar().get(Calendar.DAY_OF_WEEK) - 1; //start from 0
    weekdayBitmap = ImageUtil.get().getBitmap("date_images", dayId);

    // Drawn at a fixed offset that does not follow datePosition.
    drawBitmap(canvas, weekdayBitmap, -185f, 42f, weekLinesBitmapPaint);

    // The offset is applied before scaling, so 14 units above centre becomes 14 times the scale
    // factor; subtracting half the text width centres the number on x. The month line sits 28
    // units below centre.
    drawText(canvas, dayOfMonthPaint, dayOfMonth, getScaledSize(
        datePosition.getX()) - getHalfTextLength(dayOfMonthPaint, dayOfMonth),
        getScaledSize(datePosition.getY() - 14f));
    drawText(canvas, nameOfMonthPaint, monthOfYear, getScaledSize(
        datePosition.getX()) - getHalfTextLength(nameOfMonthPaint, monthOfYear),
        getScaledSize(datePosition.getY() + 28f));
  }
}
