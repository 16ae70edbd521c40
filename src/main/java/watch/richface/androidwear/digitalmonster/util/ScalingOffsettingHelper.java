package watch.richface.androidwear.digitalmonster.util;

import android.support.wearable.view.DefaultOffsettingHelper;
import android.support.wearable.view.WearableRecyclerView;
import android.view.View;

public class ScalingOffsettingHelper extends DefaultOffsettingHelper {

    private static final float MAX_CHILD_SCALE = 0.65f;
    private float mProgressToCenter;

    @Override
    public void updateChild(View child, WearableRecyclerView parent) {

        super.updateChild(child, parent);

        // Center of the child as a fraction of the parent's height; 0.5 means the child sits in
        // the middle.
        float pointY = (child.getY() / parent.getHeight()) + ((child.getHeight() / 2f) / parent.getHeight());

        // Distance from the middle, 0 to about 0.5 while the child is on screen; a child centered
        // at 0.8 gets 0.3 and so scale 0.7.
        mProgressToCenter = Math.abs(0.5f - pointY);
        // Cap the distance from the center at MAX_CHILD_SCALE, so the child never
        // shrinks below 1 - MAX_CHILD_SCALE
        mProgressToCenter = Math.min(mProgressToCenter, MAX_CHILD_SCALE);
        // Adjust the child's scale
        child.setScaleX(1 - mProgressToCenter);
        child.setScaleY(1 - mProgressToCenter);
    }
}
