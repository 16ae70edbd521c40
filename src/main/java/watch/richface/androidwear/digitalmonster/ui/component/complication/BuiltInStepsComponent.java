/*
 * Draws the built-in step count in a complication slot: a pill-shaped background, a steps icon
 * tinted with the preset text color, and the count beside the icon. initComponent must run first,
 * since it builds the paints, loads the icon and applies interactive colors. In ambient mode the
 * component draws anything only when full ambient is enabled.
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
import watch.richface.androidwear.digitalmonster.util.ComplicationBgRender;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;

public class BuiltInStepsComponent extends BaseComponent {
    private Paint titlePaint;
    private Paint iconPaint;

    private StringBuilder value;

    private Bitmap stepsIcon;

    private Position position;

    public BuiltInStepsComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
        value = new StringBuilder();
    }

    @Override
    public void initComponent(Position complicationPosition) {
        position = complicationPosition;
        Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();

        titlePaint = new Paint();
        titlePaint.setTypeface(primaryTypeface);
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(getScaledSize(36f));

        // Copied from titlePaint only to reuse its flags; it draws the bitmap, and the color
        // filter set in onColorChange is what tints the icon.
        iconPaint = new Paint(titlePaint);
        iconPaint.setColor(Color.WHITE);

        stepsIcon = ImageUtil.get().getBitmap("fit_statistic_images", 3);

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) {
            drawStepsData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawStepsData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);

        // Only the title paint switches antialias with the mode; the icon paint keeps its setting.
        switchAntialias(inAmbientMode, titlePaint);

        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode) {
        super.onColorChange(ambientMode);

        PresetColor presetColor = getPresetColor(ambientMode);

        titlePaint.setColor(presetColor.getTextColor());
        iconPaint.setColorFilter(ColorUtil.getSimpleColorFilter(presetColor.getTextColor()));
    }

    private void drawStepsData(Canvas canvas) {
        // Drawn first so that the icon and the count are painted over the background.
        ComplicationBgRender.get().drawCirclePillBackground(canvas, position, true, null);

        // Cleared every frame; otherwise the count would be appended after the previous frame's
        // text.
        value.setLength(0);

        // The icon is centred on a point 30 design units left of the slot position and 4 units
        // above it.
        drawBitmapNoScale(
                canvas,
                stepsIcon,
                getScaledSize(position.getX() - 30) - (stepsIcon.getWidth() * 0.5f),
                getScaledSize(position.getY() - 4) - (stepsIcon.getHeight() * 0.5f),
                iconPaint);

        value.append(ConfigData.get().builtInSteps);
        // The count is centred on a point shifted right of the slot by half the icon's width, for
        // example x + 20 for a 40 px icon, and 5 units below it.
        drawTextInCenterHorizontal(canvas, titlePaint, value.toString(), position.getX() + (stepsIcon.getWidth() * 0.5f), position.getY() + 5);
    }
}
