/*
 * Paints the full face background: it fills the canvas with the preset background colour, then
 * draws one of two "background_images" bitmaps at the origin. Index 0 is used for the CLOCK view
 * option and index 1 for any other. The colour lives in the shared ConfigData.borderColor, which
 * onColorChange rewrites on each colour or ambient change, so other readers of ConfigData see the
 * same value. In ambient mode the same drawing runs only when fullAmbient is set; otherwise
 * nothing is drawn.
 */
package watch.richface.androidwear.digitalmonster.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.settings.enums.WatchOption;

public class BackgroundComponent extends BaseComponent {

    private Bitmap backgroundBitmap;
    private Bitmap backgroundMenuBitmap;

    private Paint backgroundPaint = new Paint();
    private Paint basePaint = new Paint();

    public BackgroundComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position complicationPosition) {
        // Both bitmaps are loaded once here, so each draw only chooses between them.
        backgroundBitmap = ImageUtil.get().getBitmap("background_images", 0);
        backgroundMenuBitmap = ImageUtil.get().getBitmap("background_images", 1);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setFilterBitmap(true);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setFilterBitmap(true);
        // Sets borderColor from the preset before the first draw, passing true as the ambient
        // flag.
        onColorChange(true);
    }

    @Override
    public void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) {
            // Reuses the interactive drawing unchanged, colour and bitmap included.
            drawInteractiveMode(canvas, params);
        }
    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... params) {
        // The fill comes first, so any area the bitmap leaves uncovered or transparent shows the
        // border colour.
        canvas.drawColor(ConfigData.get().borderColor);
        // CLOCK.equals is called on the constant, so a null viewOption selects the menu bitmap
        // instead of throwing.
        canvas.drawBitmap(WatchOption.CLOCK.equals((ConfigData.get().viewOption)) ?
                        backgroundBitmap : backgroundMenuBitmap,
                0, 0, basePaint);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean ambientModeChange) {
        super.onColorChange(ambientModeChange);
        PresetColor presetColor = getPresetColor(ambientModeChange);
        // Stored in the ConfigData singleton rather than in this component, so each colour or
        // ambient change overwrites the value for all readers.
        ConfigData.get().borderColor = presetColor.getBgColor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        backgroundBitmap = null;
    }
}
