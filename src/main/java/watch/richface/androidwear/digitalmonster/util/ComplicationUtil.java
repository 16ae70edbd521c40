/*
 * Builds the drawing component for a chosen complication type. Each recognised ComplicationType
 * maps to one component class, which is constructed with the context and slot enum and then
 * initialised with the Position before it is returned. The result is ready to draw, or null when
 * the type has no case. The slot enum and the Position are separate inputs: the slot enum goes to
 * the constructor and the Position goes to initComponent.
 */
package watch.richface.androidwear.digitalmonster.util;

import android.content.Context;

import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.ui.component.base.Component;
import watch.richface.androidwear.digitalmonster.ui.component.complication.BikingComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.BuiltInStepsComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.CaloriesComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.CoffeeCounterComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.DateComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.DistanceComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.ExternalComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.HeartRateComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.HourDigitalComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.PhoneBatteryComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.RunningComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.StatsComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.StepsComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.StopwatchComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.WalkingComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.WatchAndPhoneBatteryComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.WatchBatteryComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.WaterCounterComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.WeatherComponent;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;

/**
 * Helper class for building complication components by type
 */

public class ComplicationUtil {

    /**
     * selectedComplicationType must not be null, because a Java switch on a null enum throws
     * NullPointerException. complicationPosition is only passed through to initComponent, and a
     * component may not use it, as WeatherComponent shows by reading its own layout position.
     */
    public static Component createComplicationComponent(Context context,
                                                        ComplicationType selectedComplicationType,
                                                        Position complicationPosition,
                                                        ComplicationPosition complicationPositionType) {
        // Assigned on every path through the switch, including null from the default case, so the
        // single return below always has a value.
        Component resultComponent;

        // In WeatherComponent, initComponent is what sets the position, text paint and bitmap
        // paint that its draw path uses, which is why every case calls initComponent straight
        // after the constructor.
        switch (selectedComplicationType) {
            case EXTERNAL:
                resultComponent = new ExternalComponent(context, complicationPositionType);
                resultComponent.initComponent(complicationPosition);
                break;
            // WeatherComponent takes its coordinates from PositionUtil, so the Position passed
            // here does not change where it draws.
            case WEATHER:
                resultComponent = new WeatherComponent(context, complicationPositionType);
                resultComponent.initComponent(complicationPosition);
                break;
            case HEART_RATE:
                resultComponent = new HeartRateComponent(context, complicationPositionType);
                resultComponent.initComponent(complicationPosition);
                break;
            case DATE:
                resultComponent = new DateComponent(context, complicationPositionType);
                resultComponent.initComponent(complicationPosition);
                break;
            case WATCH_BATTERY:
                resultComponent = new WatchBatteryComponent(context, complicationPositionType);
                resultComponent.initComponent(complicationPosition);
                break;
            // BUILT_IN_STEPS and FIT_STEPS are separate types that build different classes:
            // BuiltInStepsComponent and StepsComponent.
            case BUILT_IN_STEPS:
                resultComponent = new BuiltInStepsComponent(context, complicationPositionType);
                resultComponent.initComponent(complicationPosition);
                break;
            case PHONE_BATTERY:
                resultComponent = new PhoneBatteryComponent(context, complicationPositionType);
                resultComponent.initComponent(complicationPosition);
                break;
            case DIGITAL_TIME:
                resultComponent = new HourDigitalComponent(context, complicationPositionType);
                resultComponent.initComponent(complicationPosition);
                break;
            case FIT_STEPS:
                resultComponent = new StepsComponent(context, complicationPositionType);
                resultComponent.initComponent(complicationPosition);
                break;
            // WATCH_PHONE_BATTERY has its own class; it does not reuse the WATCH_BATTERY or
            // PHONE_BATTERY components.
            case WATCH_PHONE_BATTERY:
                resultComponent = new WatchAndPhoneBatteryComponent(context, complicationPositionType);
                resultComponent.initComponent(complicationPosition);
                break;
            case FIT_DISTANCE:
                resultComponent = new DistanceComponent(context, complicationPositionType);
                resultComponent.initComponent(complicationPosition);
                break;

            case FIT_CALORIES:
                resultComponent = new CaloriesComponent(context, complicationPositionType);
                resultComponent.initComponent(complicationPosition);
                break;
            case FIT_WALKING:
                resultComponent = new WalkingComponent(context, complicationPositionType);
                resultComponent.initComponent(complicationPosition);
                break;
            case FIT_RUNNING:
                resultComponent = new RunningComponent(context, complicationPositionType);
                resultComponent.initComponent(complicationPosition);
                break;
            case FIT_BIKING:
                resultComponent = new BikingComponent(context, complicationPositionType);
                resultComponent.initComponent(complicationPosition);
                break;
            // The counter types follow the same pattern of constructing the component and then
            // initialising it as every other case.
            case COFFEE_COUNTER:
                resultComponent = new CoffeeCounterComponent(context, complicationPositionType);
                resultComponent.initComponent(complicationPosition);
                break;
            case WATER_COUNTER:
                resultComponent = new WaterCounterComponent(context, complicationPositionType);
                resultComponent.initComponent(complicationPosition);
                break;
            case FIT_STATS:
                resultComponent = new StatsComponent(context, complicationPositionType);
                resultComponent.initComponent(complicationPosition);
                break;
            case STOPWATCH:
                resultComponent = new StopwatchComponent(context, complicationPositionType);
                resultComponent.initComponent(complicationPosition);
                break;
            // Any ComplicationType without a case ends up here and yields null, so callers must
            // check the result before drawing. A newly added type needs its own case to get a
            // component.
            default:
                resultComponent = null;
                break;
        }
        // Each call returns a newly built component and nothing is cached, so two calls for the
        // same slot give two separate objects, each initialised on its own.
        return resultComponent;
    }
}
