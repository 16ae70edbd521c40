/*
 * Draws one icon centred on the position given to initComponent and tinted with the preset's text
 * colour through a colour filter. initComponent stores the position, builds the paints, loads the
 * bitmaps and applies the initial colours. In ambient mode the icon is drawn only when fullAmbient
 * is set.
 */
package watch.richface.androidwear.digitalmonster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.util.ColorUtil;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;

/**
 * Stats complication
 */
public class StatsComponent extends BaseComponent {

    private Paint complicationBgPaint;
    private Bitmap complicationBackground;
    private Bitmap componentIcon;
    private Position statsPosition;
    private Paint iconPaint;

    public StatsComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    public void initComponent(Position position) {
        // Stored without a check; drawing dereferences it, so initComponent needs a non-null
        // position.
        statsPosition = position;
        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setDither(true);
        complicationBgPaint.setFilterBitmap(true);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setDither(true);
        iconPaint.setFilterBitmap(true);

        componentIcon = ImageUtil.get().getBitmap("fit_statistic_images", 0);
        complicationBackground = ImageUtil.get().getBitmap("complication_images", 3);
        // Called after iconPaint exists, since onColorChange sets its colour filter.
        onColorChange(false);

    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        // Without fullAmbient the ambient frame shows nothing from this component.
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {

        // The icon is centred on both axes, and the anchor is raised by 5 before scaling: with a
        // scaled x of 200 and an icon 40 pixels wide, the left edge lands at 180.
        drawBitmapNoScale(canvas, componentIcon, getScaledSize(statsPosition.getX()) - componentIcon.getWidth() * 0.5f, getScaledSize(statsPosition.getY() - 5) - componentIcon.getHeight() * 0.5f, iconPaint);


    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        // Only complicationBgPaint has its antialiasing switched; iconPaint, which draws the icon,
        // keeps its settings.
        switchAntialias(inAmbientMode, complicationBgPaint);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode) {
        super.onColorChange(ambientMode);

        PresetColor presetColor = getPresetColor(ambientMode);

        // The tint follows the preset's text colour in both modes, since getPresetColor receives
        // the ambient flag.
        iconPaint.setColorFilter(ColorUtil.getSimpleColorFilter(presetColor.getTextColor()));
    }


}
