/*
 * Stands in for one complication slot and hands drawing and events to an inner component built for
 * the complication type currently chosen for that slot. initComponent looks up the slot's
 * placeholder position and triggers the first build through onComplicationUpdate. Later updates
 * rebuild the inner component only when none exists or the configured type name differs; otherwise
 * they forward the data to the existing one. Ambient, color and destroy events are passed on to
 * the inner component whenever one exists.
 */
package watch.richface.androidwear.digitalmonster.ui.component.complication;

import android.content.Context;
import android.graphics.Canvas;
import android.support.wearable.complications.ComplicationData;
import android.text.TextUtils;
import android.util.Log;

import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.ui.component.base.Component;
import watch.richface.androidwear.digitalmonster.util.ComplicationUtil;
import watch.richface.androidwear.digitalmonster.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;

/**
 * Complication component
 */
public class ComplicationComponent extends BaseComponent {
    private static final String TAG = "ComplicationComponent";

    private Position complicationPosition;
    private Component selectedComponent;
    private ComplicationPosition complicationPositionType;
    /**
     * Name of the type the current inner component was built for. It is compared against the
     * configured name to detect a change and is null until the first build.
     */
    private String complicationTypeEnumName;

    public ComplicationComponent(Context context, ComplicationPosition complicationPosition) {
        super(context);
        this.complicationPositionType = complicationPosition;
    }

    @Override
    public void initComponent(Position complicationPosition) {
        // The position passed in is not used; the slot's position comes from the layout entry
        // named "placeHolder_" plus the slot's key value.
        this.complicationPosition = PositionUtil.getInstance().getPosition("placeHolder_" + complicationPositionType.getKeyValue());

        // Passing this slot's ordinal with null data makes createComponent build the first inner
        // component, which then receives that null data.
        onComplicationUpdate(complicationPositionType.ordinal(), null);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        // In ambient mode only a DATE complication is drawn, unless full ambient is on, in which
        // case any type is drawn.
        if (selectedComponent != null && (ConfigData.get().fullAmbient ||
                (complicationTypeEnumName != null && complicationTypeEnumName.equals("DATE")))) {
            selectedComponent.draw(canvas, true, params);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        if (selectedComponent != null) {
            selectedComponent.draw(canvas, false, params);
        }
    }

    @Override
    public void onComplicationUpdate(int complicationPositionId, ComplicationData complicationData) {
        super.onComplicationUpdate(complicationPositionId, complicationData);

        // A true result means the update belongs to another slot and is ignored; after a build,
        // the same update still reaches the new component below.
        if (createComponent(complicationPositionId)) {
            return;
        }

        // Update selectedComponent data
        if (selectedComponent != null) {
            selectedComponent.onComplicationUpdate(complicationPositionId, complicationData);
        }
    }

    private boolean createComponent(int complicationPositionId) {
        // Update ids are matched to slots by the enum's ordinal.
        if (complicationPositionType.ordinal() != complicationPositionId) return true;

        // Get complication name
        String complicationTypeName = ComplicationConstants.getInstance().getComplicationTypeName(context, complicationPositionType.getKeyValue());

        // Checking if the need to created a new component
        // If there is no component created, or the type is different(type changed), a new component will be create
        if (selectedComponent == null ||
                TextUtils.isEmpty(complicationTypeEnumName) ||
                !complicationTypeEnumName.equals(complicationTypeName)) {

            // Create a complication type to display
            ComplicationType complicationType = ComplicationType.getComplicationByName(complicationTypeName);
            // The new component is given this slot's placeholder position and slot type.
            selectedComponent = ComplicationUtil.createComplicationComponent(context, complicationType, complicationPosition, complicationPositionType);
            complicationTypeEnumName = complicationTypeName;

            // Log
            Log.d(TAG, "onComplicationUpdate: create new component: " + complicationTypeName + " selectedComponent:" + selectedComponent);
        }
        return false;
    }

    /**
     * Re-checks the configured type and rebuilds if needed, without forwarding any complication
     * data to the inner component.
     */
    public void updateComponent(int complicationPositionId) {
        createComponent(complicationPositionId);
    }

    /**
     * Returns null until initComponent has run.
     */
    public Position getPosition() {
        return complicationPosition;
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);

        if (selectedComponent != null)
            selectedComponent.onAmbientModeChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode) {
        super.onColorChange(ambientMode);

        if (selectedComponent != null)
            selectedComponent.onColorChange(ambientMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (selectedComponent != null) {
            selectedComponent.onDestroy();
            // Cleared so that later draws and events skip the destroyed component until a new one
            // is built.
            selectedComponent = null;
        }
    }

    public String getComplicationTypeEnumName() {
        return complicationTypeEnumName;
    }

    public ComplicationPosition getComplicationPosition() {
        return complicationPositionType;
    }

    public Component getSelectedComponent() {
        return selectedComponent;
    }
}
