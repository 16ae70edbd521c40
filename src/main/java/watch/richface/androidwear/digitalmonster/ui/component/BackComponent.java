/*
 * Draws one bitmap, the first image of the "menu_exit_back_images" set, at the position named
 * "back" in interactive mode, and nothing in ambient mode. initComponent must run before drawing,
 * since it loads the position, the paint and the bitmap. Ambient changes are passed on to
 * onColorChange, which only defers to the base class.
 */
package watch.richface.androidwear.digitalmonster.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.androidwear.digitalmonster.util.PositionUtil;

public class BackComponent extends BaseComponent {

    private Position backPosition;
    private Paint backPaint;
    private Bitmap backImage;

    public BackComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        backPosition = PositionUtil.getInstance().getPosition("back");
        // Anti-aliasing, dithering and bitmap filtering smooth the image when it is drawn scaled.
        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setDither(true);
        backPaint.setFilterBitmap(true);
        backImage = ImageUtil.get().getBitmap("menu_exit_back_images", 0);
    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... params) {
        // The image is placed getScaledSize(14) to the left of the stored X, at the stored Y.
        drawBitmap(canvas, backImage, backPosition.getX() - getScaledSize(14), backPosition.getY(), backPaint);
    }

    @Override
    public void drawAmbientMode(Canvas canvas, Object... params) {
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        // Colour refresh runs on every ambient toggle, with the new mode as the flag.
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean ambientModeChange) {
        super.onColorChange(ambientModeChange);
    }
}
