/*
 * Draws the current time as digital text: the hour with its right edge on one anchor, the minutes
 * starting from another, an AM/PM label in 12-hour mode, and an alarm bitmap. initComponent must
 * run before any drawing, because it loads the positions, the bitmap and the paints and then calls
 * onColorChange(false) to give them their colours. On an ambient switch, onAmbientModeChange
 * resets antialiasing and recolours the paints. Both draw modes go through
 * drawHourAndMinutesAndSeconds, so the same layout is drawn each frame.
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
import watch.richface.shared.date.DateUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.time.TimeUtil;

/**
 * Digital hour and minute component with AM/PM format and alarm icon
 */
public class HourDigitalComponent extends BaseComponent {

    private Position positionDigitalHour;
    private Position positionDigitalMinute;
    private Position positionDigitalSecond;
    private Position positionDigitalFormat;
    private Paint hourMinutePaint;
    private Paint formatPaint;
    private Paint secondsPaint;
    private Bitmap iconAlarm;
    private Position alarmPosition;
    private Paint alarmPaint;

    /**
     * Builders are cleared with setLength(0) and refilled on every draw; hourSbValue holds the
     * hour text first and is then reused for the minutes.
     */
    private StringBuilder hourSbValue = new StringBuilder();
    private StringBuilder formatSbValue = new StringBuilder();
    private StringBuilder secSbValue = new StringBuilder();

    public HourDigitalComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    public void initComponent(Position position) {
        Typeface typeface = WatchModel.get().getThirdTypeface();
        Typeface secondaryTypeface = WatchModel.get().getSecondaryTypeface();
        positionDigitalHour = PositionUtil.getInstance().getPosition("hourDigitalHour");
        positionDigitalMinute = PositionUtil.getInstance().getPosition("hourDigitalMinute");
        positionDigitalSecond = PositionUtil.getInstance().getPosition("hourDigitalSecond");
        positionDigitalFormat = PositionUtil.getInstance().getPosition("hourDigitalFormat");
        alarmPosition = PositionUtil.getInstance().getPosition("alarm");
        iconAlarm = ImageUtil.get().getBitmap("additional_images", 2);


        hourMinutePaint = new Paint();
        hourMinutePaint.setTypeface(typeface);
        hourMinutePaint.setAntiAlias(true);
        hourMinutePaint.setTextSize(getScaledSize(60f));

        alarmPaint = new Paint();
        alarmPaint.setAntiAlias(true);

        // The copy carries over the antialias setting, then the colour, typeface and size are
        // replaced, so the AM/PM label only shares antialiasing with the digits.
        formatPaint = new Paint(hourMinutePaint);
        formatPaint.setColor(Color.WHITE);
        formatPaint.setTypeface(secondaryTypeface);
        formatPaint.setTextSize(getScaledSize(22f));
        formatPaint.setFakeBoldText(true);

        secondsPaint = new Paint(hourMinutePaint);
        secondsPaint.setTextSize(WatchModel.get().getScale() * 10f);

        // This must come after all three paints are created, because onColorChange sets colours on
        // hourMinutePaint, formatPaint and alarmPaint.
        onColorChange(false);

    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        drawHourAndMinutesAndSeconds(canvas, false);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawHourAndMinutesAndSeconds(canvas, true);

    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        // Only the digit paint has its antialiasing switched; formatPaint and alarmPaint keep what
        // initComponent gave them.
        switchAntialias(inAmbientMode, hourMinutePaint);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode) {
        super.onColorChange(ambientMode);

        PresetColor presetColor = getPresetColor(ambientMode);

        // In ambient mode without fullAmbient, text and alarm icon are forced to white; otherwise
        // all three take the preset colour, with the icon tinted through a colour filter.
        if (!ConfigData.get().fullAmbient && ambientMode) {
            hourMinutePaint.setColor(Color.WHITE);
            formatPaint.setColor(Color.WHITE);
            alarmPaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.WHITE));
        } else {
            hourMinutePaint.setColor(presetColor.getColorId());
            formatPaint.setColor(presetColor.getColorId());
            alarmPaint.setColorFilter(ColorUtil.getSimpleColorFilter(presetColor.getColorId()));
        }
    }

    private void drawHourAndMinutesAndSeconds(Canvas canvas, boolean showSeconds) {
        // The hour value depends on use24hFormat, and the padding rules below depend on it too.
        int hour = DateUtil.getHoursForDigital(WatchModel.get().getCalendar(), ConfigData.get().use24hFormat);
        int minutes = DateUtil.getMinutes(WatchModel.get().getCalendar());
        int seconds = DateUtil.getSeconds(WatchModel.get().getCalendar());
        hourSbValue.setLength(0);
        secSbValue.setLength(0);

        // In 12-hour mode without a leading zero, hours up to 12 get a leading space, so 9 becomes
        // " 9"; otherwise single digits get a "0", so 7 becomes "07" and 15 stays "15".
        if (!ConfigData.get().use24hFormat && !ConfigData.get().leadingZero) {
            if (hour <= 12) {
                hourSbValue.append(" ").append(hour);
            } else {
                hourSbValue.append(hour);
            }
        } else {
            if (hour < 10) {
                hourSbValue.append("0").append(hour);
            } else {
                hourSbValue.append(hour);
            }
        }

        // The measured width lets the hour end at the anchor: a scaled anchor of 200 with a text
        // width of 70 starts the text at 130.
        float hourWidth = getTextLength(hourMinutePaint, hourSbValue.toString());

        drawText(canvas, hourMinutePaint, hourSbValue.toString(), getScaledSize(positionDigitalHour.getX()) - hourWidth, getScaledSize(positionDigitalHour.getY()));
        // Clearing here lets the same builder carry the minute text without a new allocation.
        hourSbValue.setLength(0);

        // Minutes below 10 go through TimeUtil.formatTwoDigitNumber, and larger values are
        // appended as they are.
        if (minutes < 10) {
            hourSbValue.append(TimeUtil.formatTwoDigitNumber(minutes));
        } else {
            hourSbValue.append(minutes);
        }
        drawText(canvas, hourMinutePaint, hourSbValue.toString(), getScaledSize(positionDigitalMinute.getX()), getScaledSize(positionDigitalMinute.getY()));

        // The AM/PM label is drawn only when the 24-hour format is off.
        if (!ConfigData.get().use24hFormat) {
            formatSbValue.setLength(0);
            // The AM/PM label reads the model calendar, as the digits do.
            formatSbValue.append(DateUtil.getHourFormat(WatchModel.get().getCalendar(), false));

            drawText(canvas, formatPaint, formatSbValue.toString(), getScaledSize(positionDigitalFormat.getX()), getScaledSize(positionDigitalFormat.getY()));

        }

        // The alarm icon is drawn every frame and gets the raw position coordinates, whereas the
        // text anchors go through getScaledSize first.
        drawBitmap(canvas, iconAlarm, alarmPosition.getX(), alarmPosition.getY(), alarmPaint);
    }
}
