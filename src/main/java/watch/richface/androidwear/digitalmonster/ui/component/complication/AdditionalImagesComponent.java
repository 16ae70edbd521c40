/*
 * Draws a single logo bitmap at a fixed layout position, but only for users who are not premium.
 * initComponent must run before any drawing, because it builds the paints, loads the bitmap and
 * looks up the position. onColorChange then sets colors and color filters on those paints from the
 * preset for the given mode, and onAmbientModeChange reapplies them whenever the mode flips. In
 * ambient mode the logo appears only when full ambient is enabled.
 */
package watch.richface.androidwear.digitalmonster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.util.ColorUtil;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.androidwear.digitalmonster.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.PresetColor;

/**
 * Additional images
 */
public class AdditionalImagesComponent extends BaseComponent {
    private Position logoPosition;

    private Paint mainPaint;
    private Paint additionalPaint;
    private Paint locationPaint;

    private Bitmap logoImage;

    public AdditionalImagesComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position complicationPosition) {
        Typeface typeface = WatchModel.get().getSecondaryTypeface();

        // The position passed in is not used; the logo's coordinates come from the layout entry
        // keyed "logo" and are scaled only at draw time.
        logoPosition = PositionUtil.getInstance().getPosition("logo");

        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        mainPaint.setDither(true);
        mainPaint.setFilterBitmap(true);

        // Copies mainPaint's antialias, dither and bitmap-filter flags; its own color filter is
        // set separately in onColorChange.
        additionalPaint = new Paint(mainPaint);

        locationPaint = new Paint();
        locationPaint.setAntiAlias(true);
        locationPaint.setTypeface(typeface);
        locationPaint.setTextSize(getScaledSize(24f));

        logoImage = ImageUtil.get().getBitmap("additional_images", 0);
    }

    @Override
    public void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        }
    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... params) {
        // Premium users get nothing drawn by this component in either mode.
        if (!ConfigData.get().isPremium()) {
            // Drawn with mainPaint, so its text color filter set in onColorChange applies.
            drawBitmapNoScale(canvas, logoImage, getScaledSize(logoPosition.getX()), getScaledSize(logoPosition.getY()), mainPaint);
        }
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);

        // Reselects the preset for the new mode so the paints switch between ambient and
        // interactive colors.
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode) {
        super.onColorChange(ambientMode);

        PresetColor presetColor = getPresetColor(ambientMode);

        locationPaint.setColor(presetColor.getTextColor());
        mainPaint.setColorFilter(ColorUtil.getSimpleColorFilter(presetColor.getTextColor()));
        additionalPaint.setColorFilter(ColorUtil.getSimpleColorFilter(presetColor.getAdditionalColor()));
    }
}
