/*
 * Draws a lock or unlock icon at the position stored under the key "locker". initComponent loads
 * that position, a smoothing Paint and two images from "locker_images": index 0 is the lock icon
 * and index 1 is the unlock icon. In ambient mode the interactive drawing is reused only when full
 * ambient is enabled; otherwise nothing is drawn.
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
import watch.richface.shared.settings.ConfigData;

public class LockerComponent extends BaseComponent {
    private Paint lockerPaint;

    private Position lockerPosition;

    private Bitmap lockImage;
    private Bitmap unlockImage;

    public LockerComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        // The Position argument is ignored; the position always comes from the "locker" entry.
        lockerPosition = PositionUtil.getInstance().getPosition("locker");
        lockerPaint = new Paint();
        lockerPaint.setAntiAlias(true);
        lockerPaint.setDither(true);
        lockerPaint.setFilterBitmap(true);

        lockImage = ImageUtil.get().getBitmap("locker_images", 0);
        unlockImage = ImageUtil.get().getBitmap("locker_images", 1);
    }

    @Override
    public void drawAmbientMode(Canvas canvas, Object... objects) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, objects);
        }
    }

    /**
     * The unlock image shows only when the config is not locked and the user is premium. Every
     * other combination shows the lock image, including a non-premium user whose locked flag is
     * false.
     */
    @Override
    public void drawInteractiveMode(Canvas canvas, Object... objects) {
        // draw lock if isLocked
        drawBitmap(canvas, ConfigData.get().locked == false && ConfigData.get().isPremium() ? unlockImage : lockImage, lockerPosition.getX(), lockerPosition.getY(), lockerPaint);
    }
}
