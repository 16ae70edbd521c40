/*
 * Draws a watch face from a fixed set of components and turns screen taps into actions on them.
 * onCreateComponents registers every component in the shared components list, onInitComponents
 * lays out named tap areas, onDraw picks which components paint from ambient mode, premium status
 * and the ConfigData view option, and onTapCommand maps each hit area to a view switch, stopwatch
 * control, counter step, colour change or heart-rate check. ConfigData.get() is the shared state
 * read and written throughout, so a tap that changes viewOption or locked alters what the next
 * draw paints and what the next tap is allowed to do.
 */
package watch.richface.androidwear.digitalmonster.service;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.digitalmonster.activity.BodySensorPermissionActivity;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.ActivityViewComponent;
import watch.richface.androidwear.digitalmonster.ui.component.BackComponent;
import watch.richface.androidwear.digitalmonster.ui.component.BackgroundComponent;
import watch.richface.androidwear.digitalmonster.ui.component.ForecastChartComponent;
import watch.richface.androidwear.digitalmonster.ui.component.HourAnalogComponent;
import watch.richface.androidwear.digitalmonster.ui.component.LockerComponent;
import watch.richface.androidwear.digitalmonster.ui.component.TotalViewComponent;
import watch.richface.androidwear.digitalmonster.ui.component.base.Component;
import watch.richface.androidwear.digitalmonster.ui.component.complication.AdditionalImagesComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.ComplicationComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.DateComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.FreeDateComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.FreeWeatherComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.HourDigitalComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.PhoneBatteryComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.StopwatchComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.WatchBatteryComponent;
import watch.richface.androidwear.digitalmonster.ui.component.complication.WeatherComponent;
import watch.richface.androidwear.digitalmonster.util.ColorPalletUtil;
import watch.richface.androidwear.digitalmonster.util.RectBuilder;
import watch.richface.androidwear.digitalmonster.util.TapPosition;
import watch.richface.androidwear.digitalmonster.util.WearDeviceUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.util.Sender;

/**
 * WatchFace subclass that supplies the component list and overrides the create, init, draw, tap
 * and destroy hooks; the component fields are built when the instance is constructed, before any
 * hook runs.
 */
public class CoreWatchFace extends WatchFace {

    private static final String TAG = "CoreWatchFace";

    /**
     * Holds every component added in onCreateComponents; getComponents returns this same list to
     * the base class, and findComponentByPosition searches it in insertion order.
     */
    List<Component> components = new ArrayList<>();
    /**
     * Tap areas built in onInitComponents and scanned in list order by onTapCommand; the list is
     * appended to and never cleared here, so a second onInitComponents call would add a second
     * copy of each area.
     */
    List<TapPosition> tapPositions = new ArrayList<>();

    /**
     * Both components receive this face in their constructor, like every component field below.
     */
    BackComponent backComponent = new BackComponent(this);
    LockerComponent lockerComponent = new LockerComponent(this);

    BackgroundComponent backgroundComponent = new BackgroundComponent(this);
    HourAnalogComponent hourComponent = new HourAnalogComponent(this);
    HourDigitalComponent hourDigitalComponent = new HourDigitalComponent(this, null);
    ForecastChartComponent forecastComponent = new ForecastChartComponent(this);
    ActivityViewComponent activityViewComponent = new ActivityViewComponent(this);
    TotalViewComponent totalViewComponent = new TotalViewComponent(this);
    AdditionalImagesComponent additionalImagesComponent = new AdditionalImagesComponent(this);

    WeatherComponent weatherComponent = new WeatherComponent(this, null);
    DateComponent dateComponent = new DateComponent(this, null);
    FreeDateComponent freeDateComponent = new FreeDateComponent(this, null);
    PhoneBatteryComponent phoneBatteryComponent = new PhoneBatteryComponent(this, null);
    WatchBatteryComponent watchBatteryComponent = new WatchBatteryComponent(this, null);
    FreeWeatherComponent freeWeatherComponent = new FreeWeatherComponent(this, null);

    /**
     * The two complication slots, one per position; findComponentByPosition returns one of them
     * for TOP or BOTTOM, and the slot's selected type decides what a tap or stopwatch action on
     * that area does.
     */
    ComplicationComponent topComplication = new ComplicationComponent(this, ComplicationPosition.TOP);
    ComplicationComponent bottomComplication = new ComplicationComponent(this, ComplicationPosition.BOTTOM);

    @Override
    protected List<Component> getComponents() {
        return components;
    }

    @Override
    protected void onCreateComponents() {
        // All seventeen component fields are registered, so each one is in the components list.
        // This order is the order findComponentByPosition searches in; paint order is instead
        // fixed by the explicit draw calls in onDraw, not by this list.
        addComponent(additionalImagesComponent);
        addComponent(backgroundComponent);
        addComponent(freeDateComponent);
        addComponent(weatherComponent);
        addComponent(topComplication);
        addComponent(bottomComplication);
        addComponent(phoneBatteryComponent);
        addComponent(watchBatteryComponent);
        addComponent(freeWeatherComponent);
        addComponent(hourComponent);
        addComponent(hourDigitalComponent);
        addComponent(forecastComponent);
        addComponent(activityViewComponent);
        addComponent(totalViewComponent);
        addComponent(lockerComponent);
        addComponent(backComponent);
        addComponent(dateComponent);
    }

    @Override
    public void onInitComponents() {
        // The base initialisation runs first; then each area is built by RectBuilder from a point
        // on the design layout plus WatchModel's current scale, so the scale must already be known
        // when this hook runs.
        super.onInitComponents();
        // CENTER drives the colour change in CLOCK and cycles the totals views elsewhere; the
        // remaining areas sit around it and map to the cases handled in onTapCommand.
        tapPositions.add(new TapPosition(RectBuilder.createRect(240, 240, WatchModel.get().getScale()), TapPosition.CENTER));
        tapPositions.add(new TapPosition(RectBuilder.createRect(246, 136, WatchModel.get().getScale()), TapPosition.TOP));
        tapPositions.add(new TapPosition(RectBuilder.createRect(246, 65, WatchModel.get().getScale()), TapPosition.WEATHER));
        tapPositions.add(new TapPosition(RectBuilder.createRect(75, 255, WatchModel.get().getScale()), TapPosition.ALARM));
        tapPositions.add(new TapPosition(RectBuilder.createRect(138, 139, WatchModel.get().getScale()), TapPosition.TOP_LEFT));
        tapPositions.add(new TapPosition(RectBuilder.createRect(331, 168, WatchModel.get().getScale()), TapPosition.TOP_RIGHT));
        tapPositions.add(new TapPosition(RectBuilder.createRect(345, 244, WatchModel.get().getScale()), TapPosition.RIGHT));
        tapPositions.add(new TapPosition(RectBuilder.createRect(247, 371, WatchModel.get().getScale()), TapPosition.BOTTOM));
        tapPositions.add(new TapPosition(RectBuilder.createRect(329, 386, WatchModel.get().getScale()), TapPosition.BOTTOM_RIGHT));
        tapPositions.add(new TapPosition(RectBuilder.createRect(133, 242, WatchModel.get().getScale()), TapPosition.LEFT));
        // LOCKER is the one area still handled while the face is locked.
        tapPositions.add(new TapPosition(RectBuilder.createRect(410, 179, WatchModel.get().getScale()), TapPosition.LOCKER));
        tapPositions.add(new TapPosition(RectBuilder.createRect(163, 366, WatchModel.get().getScale()), TapPosition.BOTTOM_LEFT));
    }

    @Override
    protected void onDraw(Canvas canvas, Rect bounds, boolean ambient) {
        // The background is painted first so every later component draws over it. The ambient
        // argument selects the branch, while each component is passed isAmbient() instead.
        backgroundComponent.draw(canvas, isAmbient());
        if (!ambient) {
            // In interactive mode the view option picks a single main layer: CLOCK draws the dial
            // pieces, FORECAST draws the forecast chart, the six activity options share
            // activityViewComponent, and the three totals options share totalViewComponent; any
            // other option draws no main layer.
            switch (ConfigData.get().viewOption) {
                case CLOCK:
                    // Premium draws weather, date and both complication slots; otherwise the free
                    // date and weather variants take their place, so exactly one set of the pair
                    // appears.
                    if (ConfigData.get().isPremium()) {
                        weatherComponent.draw(canvas, isAmbient());
                        dateComponent.draw(canvas, isAmbient());
                        topComplication.draw(canvas, isAmbient());
                        bottomComplication.draw(canvas, isAmbient());
                    } else {
                        freeDateComponent.draw(canvas, isAmbient());
                        freeWeatherComponent.draw(canvas, isAmbient());
                    }
                    // The locker and both clock displays come after the complications so they
                    // paint over them, and the additional images go last, on top of the hands.
                    lockerComponent.draw(canvas, isAmbient());
                    hourDigitalComponent.draw(canvas, isAmbient());
                    hourComponent.draw(canvas, isAmbient());
                    additionalImagesComponent.draw(canvas, isAmbient());
                    break;
                case FORECAST:
                    forecastComponent.draw(canvas, isAmbient());
                    break;
                case ACTIVITY_WALKING:
                case ACTIVITY_RUNNING:
                case ACTIVITY_BIKING:
                case STEPS:
                case CALORIES:
                case DISTANCE:
                    activityViewComponent.draw(canvas, isAmbient());
                    break;
                case TODAY_VIEW:
                case WEEK_VIEW:
                case MONTH_VIEW:
                    totalViewComponent.draw(canvas, isAmbient());
                    break;
                default:
                    break;
            }

            // Battery indicators are drawn on every interactive view, after the main layer.
            phoneBatteryComponent.draw(canvas, isAmbient());
            watchBatteryComponent.draw(canvas, isAmbient());

            // The back component is painted only outside CLOCK, the same views in which a BOTTOM
            // tap returns to CLOCK.
            if (!WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                backComponent.draw(canvas, isAmbient());
            }
        } else {
            // Ambient always shows the clock layout whatever viewOption holds. Here the additional
            // images are drawn before the complications and hands instead of after them, and no
            // back component is drawn.
            additionalImagesComponent.draw(canvas, isAmbient());
            if (ConfigData.get().isPremium()) {
                weatherComponent.draw(canvas, isAmbient());
                dateComponent.draw(canvas, isAmbient());
                topComplication.draw(canvas, isAmbient());
                bottomComplication.draw(canvas, isAmbient());
            } else {
                freeDateComponent.draw(canvas, isAmbient());
                freeWeatherComponent.draw(canvas, isAmbient());
            }
            lockerComponent.draw(canvas, isAmbient());
            hourDigitalComponent.draw(canvas, isAmbient());
            hourComponent.draw(canvas, isAmbient());

            phoneBatteryComponent.draw(canvas, isAmbient());
            watchBatteryComponent.draw(canvas, isAmbient());
        }
    }

    @Override
    protected void onTapCommand(int tapType, int x, int y, long eventTime) {
        // Only full taps act; other tap types are ignored. The loop does not stop at the first
        // hit, so every area whose isTouched returns true is handled, and overlapping areas can
        // each fire on one tap.
        if (tapType == TAP_TYPE_TAP) {
            Log.d(TAG, "Tap X: " + x + ", Tap Y:" + y);
            for (TapPosition tapPosition : tapPositions) {
                if (tapPosition.isTouched(x, y)) {
                    // While locked, only the locker reacts
                    if (ConfigData.get().locked && TapPosition.LOCKER != tapPosition.positionId) {
                        continue;
                    }
                    // Tap actions are premium only
                    if (!ConfigData.get().isPremium()) {
                        continue;
                    }
                    // Most cases act only when viewOption is CLOCK. For example, a TOP tap while
                    // FORECAST is shown does nothing, while a BOTTOM tap there calls
                    // setOptionView(CLOCK) to return to the dial.
                    switch (tapPosition.positionId) {
                        case TapPosition.TOP:
                            Log.d(TAG, "onTapCommand: TOP");
                            if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                getActionComplicationOnTap(ComplicationPosition.TOP);
                            }
                            break;
                        case TapPosition.RIGHT:
                            Log.d(TAG, "onTapCommand: RIGHT");
                            if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                getActionComplicationOnTap(ComplicationPosition.RIGHT);
                            }
                            break;
                        case TapPosition.LEFT:
                            Log.d(TAG, "onTapCommand: LEFT");
                            if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                getActionComplicationOnTap(ComplicationPosition.LEFT);
                            }
                            break;
                        case TapPosition.BOTTOM:
                            Log.d(TAG, "onTapCommand: BOTTOM");
                            if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                // In CLOCK the bottom area acts on the bottom complication slot;
                                // in any other view it is the way back to CLOCK.
                                getActionComplicationOnTap(ComplicationPosition.BOTTOM);
                            } else {
                                setOptionView(WatchOption.CLOCK);
                            }
                            break;
                        case TapPosition.LOCKER:
                            Log.d(TAG, "onTapCommand: LOCKER");
                            if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                // Toggles the shared lock flag and asks for a redraw. While
                                // locked, the check above skips every other area, so a LOCKER tap
                                // in CLOCK is the only tap that unlocks.
                                ConfigData.get().locked = !ConfigData.get().locked;
                                invalidate();
                            }
                            break;
                        case TapPosition.CENTER:
                            Log.d(TAG, "onTapCommand: CENTER");
                            // In the totals views the center cycles through them: TODAY_VIEW goes
                            // to WEEK_VIEW, WEEK_VIEW to MONTH_VIEW, and MONTH_VIEW back to
                            // TODAY_VIEW. In CLOCK it recolours only when colorOnTap is set; in
                            // other views it does nothing.
                            if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                if (ConfigData.get().colorOnTap) {
                                    setColorPallet();
                                }
                            } else if (WatchOption.TODAY_VIEW.equals(ConfigData.get().viewOption)) {
                                showWeekActivity();
                            } else if (WatchOption.WEEK_VIEW.equals(ConfigData.get().viewOption)) {
                                showMonthActivity();
                            } else if (WatchOption.MONTH_VIEW.equals(ConfigData.get().viewOption)) {
                                showTodayActivity();
                            }
                            break;
                        case TapPosition.TOP_LEFT:
                            Log.d(TAG, "onTapCommand: TOP_LEFT");
                            if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                // Left areas start and right areas pause the stopwatch of the slot
                                // on the same row: TOP_LEFT and TOP_RIGHT act on the top slot,
                                // BOTTOM_LEFT and BOTTOM_RIGHT on the bottom one.
                                playStopwatch(ComplicationPosition.TOP);
                            }
                            break;
                        case TapPosition.TOP_RIGHT:
                            Log.d(TAG, "onTapCommand: TOP_RIGHT");
                            if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                pauseStopwatch(ComplicationPosition.TOP);
                            }
                            break;
                        case TapPosition.BOTTOM_LEFT:
                            Log.d(TAG, "onTapCommand: BOTTOM_LEFT");
                            if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                playStopwatch(ComplicationPosition.BOTTOM);
                            }
                            break;
                        case TapPosition.BOTTOM_RIGHT:
                            Log.d(TAG, "onTapCommand: BOTTOM_RIGHT");
                            if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                pauseStopwatch(ComplicationPosition.BOTTOM);
                            }
                            break;
                        case TapPosition.BACK:
                            // BACK only logs; no action follows.
                            Log.d(TAG, "onTapCommand: BACK");
                            break;
                        case TapPosition.WEATHER:
                            Log.d(TAG, "onTapCommand: WEATHER");
                            if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                // Same result as tapping a WEATHER complication: switches to the
                                // forecast view and reloads its data.
                                showForecast();
                            }
                            break;
                        case TapPosition.ALARM:
                            Log.d(TAG, "onTapCommand: ALARM");
                            if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                openAlarm();
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Starts the stopwatch in the slot at this position only if the slot exists, its type name
     * equals STOPWATCH and it has a selected component; the cast to StopwatchComponent relies on
     * that type check. If any step fails the face is left unchanged and no error is raised.
     */
    private void playStopwatch(ComplicationPosition complicationPosition) {
        ComplicationComponent complication = findComponentByPosition(complicationPosition);
        if (complication == null) {
            Log.d(TAG, "playStopwatch: no found stopwatch complication for " + complicationPosition);
        } else {
            final String complicationTypeEnumName = complication.getComplicationTypeEnumName();
            if (ComplicationType.STOPWATCH.toString().equals(complicationTypeEnumName)) {
                if (complication.getSelectedComponent() != null) {
                    StopwatchComponent stopwatchComponent = (StopwatchComponent) complication.getSelectedComponent();
                    stopwatchComponent.play();
                    invalidate();
                }
            }
        }
    }

    /**
     * Same guards and redraw as playStopwatch, but calls stop on the selected stopwatch instead of
     * play.
     */
    private void pauseStopwatch(ComplicationPosition complicationPosition) {
        ComplicationComponent complication = findComponentByPosition(complicationPosition);
        if (complication == null) {
            Log.d(TAG, "playStopwatch: no found stopwatch complication for " + complicationPosition);
        } else {
            final String complicationTypeEnumName = complication.getComplicationTypeEnumName();
            if (ComplicationType.STOPWATCH.toString().equals(complicationTypeEnumName)) {
                if (complication.getSelectedComponent() != null) {
                    StopwatchComponent stopwatchComponent = (StopwatchComponent) complication.getSelectedComponent();
                    stopwatchComponent.stop();
                    invalidate();
                }
            }
        }
    }

    /**
     * Same guards and redraw as playStopwatch, but calls resetStopWatch instead of play.
     */
    private void resetWatchStartOrStop(ComplicationPosition complicationPosition) {
        ComplicationComponent complication = findComponentByPosition(complicationPosition);
        if (complication == null) {
            Log.d(TAG, "playStopwatch: no found stopwatch complication for " + complicationPosition);
        } else {
            final String complicationTypeEnumName = complication.getComplicationTypeEnumName();
            if (ComplicationType.STOPWATCH.toString().equals(complicationTypeEnumName)) {
                if (complication.getSelectedComponent() != null) {
                    StopwatchComponent stopwatchComponent = (StopwatchComponent) complication.getSelectedComponent();
                    stopwatchComponent.resetStopWatch();
                    invalidate();
                }
            }
        }
    }

    /**
     * Dispatches on the slot's type name, compared against each ComplicationType constant's
     * toString; a type with no branch does nothing. EXTERNAL passes the slot position's ordinal to
     * onComplicationTap, so that ordinal is the id used for the external complication. Unlike the
     * play and pause helpers, the STOPWATCH branch resets without calling invalidate.
     */
    private void getActionComplicationOnTap(ComplicationPosition complicationPosition) {
        Log.d(TAG, "getActionComplicationOnTap: " + complicationPosition);
        ComplicationComponent complication = findComponentByPosition(complicationPosition);
        if (complication == null) {
            Log.d(TAG, "getActionComplicationOnTap: no found external complication for " + complicationPosition);
        } else {
            final String complicationTypeEnumName = complication.getComplicationTypeEnumName();
            if (ComplicationType.EXTERNAL.toString().equals(complicationTypeEnumName)) {
                Log.d(TAG, "getActionComplicationOnTap: found external complication: " + complication.getComplicationTypeEnumName());
                onComplicationTap(complication.getComplicationPosition().ordinal());
            } else if (ComplicationType.WEATHER.toString().equals(complicationTypeEnumName)) {
                showForecast();
            } else if (ComplicationType.FIT_STEPS.toString().equals(complicationTypeEnumName)) {
                showFitSteps();
            } else if (ComplicationType.FIT_DISTANCE.toString().equals(complicationTypeEnumName)) {
                showFitDistance();
            } else if (ComplicationType.FIT_CALORIES.toString().equals(complicationTypeEnumName)) {
                showFitCalories();
            } else if (ComplicationType.FIT_WALKING.toString().equals(complicationTypeEnumName)) {
                showFitWalking();
            } else if (ComplicationType.FIT_RUNNING.toString().equals(complicationTypeEnumName)) {
                showFitRunning();
            } else if (ComplicationType.FIT_BIKING.toString().equals(complicationTypeEnumName)) {
                showFitBiking();
            } else if (ComplicationType.FIT_STATS.toString().equals(complicationTypeEnumName)) {
                // The stats type opens the totals views at TODAY_VIEW, from where CENTER taps
                // cycle on to week and month.
                showTodayActivity();
            } else if (ComplicationType.COFFEE_COUNTER.toString().equals(complicationTypeEnumName)) {
                increaseCoffeeCounter();
            } else if (ComplicationType.WATER_COUNTER.toString().equals(complicationTypeEnumName)) {
                increaseWaterCounter();
            } else if (ComplicationType.STOPWATCH.toString().equals(complicationTypeEnumName)) {
                if (complication.getSelectedComponent() != null) {
                    StopwatchComponent stopwatchComponent = (StopwatchComponent) complication.getSelectedComponent();
                    stopwatchComponent.resetStopWatch();
                }
            } else if (ComplicationType.HEART_RATE.toString().equals(complicationTypeEnumName)) {
                checkHeartRate();
            }
        }
    }

    /**
     * Linear search over components for the first ComplicationComponent whose position equals the
     * requested one. It returns null when none matches, including after onDestroy has cleared the
     * list; every caller logs and does nothing in that case.
     */
    private ComplicationComponent findComponentByPosition(ComplicationPosition complicationPosition) {
        for (Component component : components) {
            if (component instanceof ComplicationComponent) {
                ComplicationComponent complicationComponent = (ComplicationComponent) component;
                if (complicationComponent.getComplicationPosition().equals(complicationPosition)) {
                    return complicationComponent;
                }
            }
        }
        return null;
    }

    /**
     * Each tap adds one with no upper bound, and no redraw is requested here.
     */
    private void increaseCoffeeCounter() {
        ConfigData.get().currentCoffee++;
    }

    private void increaseWaterCounter() {
        ConfigData.get().currentWater++;
    }

    /**
     * Each fit helper switches the view option first and then asks the activity component to
     * reload, so the reload runs after the switch.
     */
    private void showFitBiking() {
        setOptionView(WatchOption.ACTIVITY_BIKING);
        activityViewComponent.reloadData();
    }

    private void showFitRunning() {
        setOptionView(WatchOption.ACTIVITY_RUNNING);
        activityViewComponent.reloadData();
    }

    private void showFitWalking() {
        setOptionView(WatchOption.ACTIVITY_WALKING);
        activityViewComponent.reloadData();
    }

    private void showFitCalories() {
        setOptionView(WatchOption.CALORIES);
        activityViewComponent.reloadData();
    }

    private void showFitDistance() {
        setOptionView(WatchOption.DISTANCE);
        activityViewComponent.reloadData();
    }

    private void showFitSteps() {
        setOptionView(WatchOption.STEPS);
        activityViewComponent.reloadData();
    }

    /**
     * The totals views only switch the option; no reload is requested, unlike the fit and forecast
     * helpers.
     */
    private void showMonthActivity() {
        setOptionView(WatchOption.MONTH_VIEW);
    }

    private void showWeekActivity() {
        setOptionView(WatchOption.WEEK_VIEW);
    }

    private void showTodayActivity() {
        setOptionView(WatchOption.TODAY_VIEW);
    }

    /**
     * Switches to the forecast view, then reloads the chart so it runs after the switch.
     */
    private void showForecast() {
        setOptionView(WatchOption.FORECAST);
        forecastComponent.reloadData();
    }

    /**
     * When WearDeviceUtil.isWear2() is true, BODY_SENSORS is checked as a runtime permission. If
     * it is missing, a separate permission activity is launched with FLAG_ACTIVITY_NEW_TASK, which
     * Android needs when an activity is started from a service rather than an Activity, and
     * startHeartRate is not called on that tap. In every other case startHeartRate runs directly.
     */
    private void checkHeartRate() {
        if (WearDeviceUtil.isWear2()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BODY_SENSORS) != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, BodySensorPermissionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                startHeartRate();
            }
        } else {
            startHeartRate();
        }
    }

    /**
     * ColorPalletUtil runs first; the ConfigData background and text colours are read only after
     * it, so any change it makes is what gets sent. Sender then sends both values in one DataMap
     * under BG_INTERACTIVE_COLOR and TEXT_INTERACTIVE_COLOR.
     */
    private void setColorPallet() {
        ColorPalletUtil.setColorPallet();
        DataMap dataMap = new DataMap();
        dataMap.putInt("BG_INTERACTIVE_COLOR", ConfigData.get().backgroundColor);
        dataMap.putInt("TEXT_INTERACTIVE_COLOR", ConfigData.get().textColor);
        Sender.sendDataMap(this, dataMap);
    }

    @Override
    public void onDestroy() {
        // Base teardown runs first. Clearing the shared list means findComponentByPosition finds
        // nothing afterwards, so any later tap on a slot only logs.
        super.onDestroy();
        this.getComponents().clear();
        this.backComponent = null;
        this.lockerComponent = null;
        this.backgroundComponent = null;
        this.hourComponent = null;
        this.forecastComponent = null;
        this.activityViewComponent = null;
        this.totalViewComponent = null;
        this.dateComponent = null;
        this.topComplication = null;
        this.weatherComponent = null;
        this.bottomComplication = null;
        this.additionalImagesComponent = null;
    }
}
