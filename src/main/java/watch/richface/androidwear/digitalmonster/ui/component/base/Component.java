/*
 * Contract for a watch-face part: it is set up with a Position and drawn each frame with an
 * ambient flag and extra arguments. It is also told of complication data, colour and ambient
 * changes, updates and destruction.
 */
package watch.richface.androidwear.digitalmonster.ui.component.base;

import android.graphics.Canvas;
import android.support.wearable.complications.ComplicationData;

import watch.richface.androidwear.digitalmonster.model.Position;

public interface Component {
    void initComponent(Position position);

    void draw(Canvas canvas, boolean ambient, Object... objects);

    void onComplicationUpdate(int id, ComplicationData complicationData);

    void onColorChange(boolean ambient);

    void onAmbientModeChange(boolean ambient);

    void onUpdate();

    void onDestroy();
}
