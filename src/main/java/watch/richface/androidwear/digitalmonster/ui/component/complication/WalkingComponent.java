/*
 * Draws a walking complication from ConfigData on every frame. The left side shows the current
 * walking duration, formatted by TimeUtil. The right side shows a rounded percentage of the
 * walking goal. Two title labels are drawn below, with an icon centered on the position. Only the
 * reused StringBuilder is kept between frames. The percentage uses textPaint with the preset's
 * second text color, and the duration uses textValuePaint with its main text color. The titles
 * keep the white they were copied with.
 */
package watch.richface.androidwear.digitalmonster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.concurrent.TimeUnit;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.time.TimeUtil;

public class WalkingComponent extends BaseComponent {

    private Paint textPaint,textValuePaint,textTitlePaint,iconPaint;
    private StringBuilder sbValue = new StringBuilder();
    private Position walkingPosition;
    private Bitmap componentIcon;

    public WalkingComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
    }

    @Override
    public void initComponent(Position positions) {

        Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();

        walkingPosition = positions;


        textPaint = new Paint();
        textPaint.setTypeface(primaryTypeface);
        textPaint.setColor(Color.WHITE);

        // Size 50 is shared by the duration and the percentage, because textValuePaint copies this
        // paint; the titles are set to 22.
        textPaint.setTextSize(getScaledSize(50f));
        textPaint.setAntiAlias(true);

        this.textValuePaint = new Paint(textPaint);

        // Copied before onColorChange runs, and onColorChange never recolors it, so the titles
        // stay white.
        this.textTitlePaint = new Paint(textPaint);
        textTitlePaint.setTypeface(primaryTypeface);
        textTitlePaint.setTextSize(getScaledSize(22f));

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setDither(true);
        iconPaint.setFilterBitmap(true);

        componentIcon = ImageUtil.get().getBitmap("placeholder_small_images", 19);

        // Applies the interactive preset colors once every paint exists.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... data) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, data);
        } else {
            drawWalkingData(canvas);
        }

    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... data) {
        drawWalkingData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbientMode) {
        super.onAmbientModeChange(isAmbientMode);
        // Unlike the other complications, no paint's antialiasing is switched here; only the
        // colors change.
        onColorChange(isAmbientMode);
    }

    @Override
    public void onColorChange(boolean changeToAmbientColor) {
        super.onColorChange(changeToAmbientColor);
        final PresetColor presetColor = getPresetColor(changeToAmbientColor);

        textPaint.setColor(presetColor.getTextColor2());
        textValuePaint.setColor(presetColor.getTextColor());
    }

    private void drawWalkingData(Canvas canvas) {

        sbValue.setLength(0);
        // currentWalkingDuration is divided by the goal converted to milliseconds. Example:
        // 1,800,000 against a 60-minute goal of 3,600,000 gives 50 and prints "50%". A value past
        // the goal prints above 100.
        sbValue.append(TimeUtil.formatTimeUnit(ConfigData.get().currentWalkingDuration));
        // percentage of the walking goal (goal is given in minutes)
        String per = String.format("%.0f", (float) ConfigData.get().currentWalkingDuration / (TimeUnit.MINUTES.toMillis(ConfigData.get().goalWalking)) * 100f) + "%";

        // The measured width right-aligns the percentage, so its right edge sits at the scaled x +
        // 110 whatever its digit count.
        final float perTextLength = getTextLength(textPaint,per);

        // The duration starts 110 units left of x, on the same baseline as the percentage, 10
        // below y.
        drawText(canvas, textValuePaint, sbValue.toString(), getScaledSize(walkingPosition.getX() - 110), getScaledSize(walkingPosition.getY() + 10));
        drawText(canvas, textPaint, per, getScaledSize(walkingPosition.getX() + 110) - perTextLength, getScaledSize(walkingPosition.getY() + 10));

        // The walking title is upper-cased with the default locale. The goal label starts 50 units
        // right of x, and both sit 42 units below y.
        drawText(canvas, textTitlePaint, context.getString(R.string.title_walking).toUpperCase(), getScaledSize(walkingPosition.getX() - 110), getScaledSize(walkingPosition.getY() + 42));
        drawText(canvas, textTitlePaint, context.getString(R.string.goal), getScaledSize(walkingPosition.getX() + 50), getScaledSize(walkingPosition.getY() + 42));

        // The icon is centered horizontally on the scaled x with its top at the scaled y.
        drawBitmapNoScale(canvas, componentIcon,
                getScaledSize(walkingPosition.getX()) - (componentIcon.getWidth() * 0.5f),
                getScaledSize(walkingPosition.getY()), iconPaint);

    }
}
