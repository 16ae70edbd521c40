/*
 * Shows a coffee caption and the current coffee count on one line of a complication slot, reading
 * the count from ConfigData on every draw. initComponent must run before drawing, since it
 * configures textPaint, derives titlePaint from it and applies interactive colors. Ambient changes
 * toggle antialias on textPaint and reapply colors for the new mode.
 */
package watch.richface.androidwear.digitalmonster.ui.component.complication;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;

/**
 * Coffee counter component
 */
public class CoffeeCounterComponent extends BaseComponent {
    /**
     * textPaint draws the count in the preset's second text color, and titlePaint draws the
     * caption in its main text color.
     */
    private Paint textPaint, titlePaint;
    private Position coffeePosition;

    private StringBuilder sbValue;

    public CoffeeCounterComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
        // Created here rather than in initComponent, which configures it and copies it into
        // titlePaint.
        textPaint = new Paint();
        sbValue = new StringBuilder();
    }

    @Override
    public void initComponent(Position complicationPosition) {
        Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();

        coffeePosition = complicationPosition;
        textPaint.setTypeface(primaryTypeface);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getScaledSize(35f));
        textPaint.setAntiAlias(true);

        titlePaint = new Paint(textPaint);

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        // Both branches end in drawCoffeeData, so the counter is drawn in ambient mode either way.
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        } else {
            drawCoffeeData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawCoffeeData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);

        // titlePaint is not toggled and keeps the antialias setting it copied.
        switchAntialias(inAmbientMode, textPaint);

        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode) {
        super.onColorChange(ambientMode);

        PresetColor presetColor = getPresetColor(ambientMode);

        textPaint.setColor(presetColor.getTextColor2());
        titlePaint.setColor(presetColor.getTextColor());
    }

    private void drawCoffeeData(Canvas canvas) {
        // Title
        sbValue.setLength(0);
        sbValue.append(context.getString(R.string.coffee));
        // The caption starts 70 design units left of the slot and the count 50 units right of it,
        // both 5 units below the slot.
        drawText(canvas, titlePaint, sbValue.toString(), getScaledSize(coffeePosition.getX() - 70), getScaledSize(coffeePosition.getY() + 5));

        // Value
        sbValue.setLength(0);
        // The same builder was cleared just above, so the count replaces the caption rather than
        // following it.
        sbValue.append(ConfigData.get().currentCoffee);
        drawText(canvas, textPaint, sbValue.toString(), getScaledSize(coffeePosition.getX() + 50), getScaledSize(coffeePosition.getY() + 5));
    }
}
