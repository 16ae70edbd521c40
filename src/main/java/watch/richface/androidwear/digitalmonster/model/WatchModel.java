/*
 * Holds shared watch-face state in one lazily created process-wide instance: loaded typefaces, the
 * face bounds and center, shape flags, scale, and a reused calendar and date format. Position and
 * image lookups pass straight through to the PositionUtil and ImageUtil singletons. The
 * constructor reads four font files from the application assets, so the application context must
 * exist before the first get(). After onDestroy, the next get() builds a fresh instance and
 * reloads the fonts.
 */
package watch.richface.androidwear.digitalmonster.model;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import watch.richface.androidwear.digitalmonster.application.RichfaceApplication;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.androidwear.digitalmonster.util.PositionUtil;

public class WatchModel {

    public static final float DEFAULT_WIDTH = 480.0f;

    private static WatchModel instance;
    /**
     * Starts as an all-zero rectangle, so getCenterX and getCenterY return 0 until setWatchSize is
     * called.
     */
    private RectF sizeRect = new RectF();
    private Typeface primaryTypeface = Typeface.DEFAULT;
    private Typeface secondaryTypeface = Typeface.DEFAULT_BOLD;
    private Typeface thirdTypeface = Typeface.DEFAULT;
    private Typeface forthTypeface = Typeface.DEFAULT;
    private boolean hasChin = false;
    private boolean roundWatch = true;
    private float scale = 1;
    /**
     * Fixed day-month-year pattern with Locale.US, so the output does not follow the device
     * locale; every caller shares this one formatter.
     */
    private SimpleDateFormat longDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    private Calendar calendar = Calendar.getInstance();
    private int primaryTextSize = 26;

    /**
     * Each createFromAsset call replaces a field default and throws if its asset file is missing.
     */
    private WatchModel(){
        primaryTypeface = Typeface.createFromAsset(RichfaceApplication.getAppContext().getAssets(), "fonts/digital.ttf");
        secondaryTypeface = Typeface.createFromAsset(RichfaceApplication.getAppContext().getAssets(), "fonts/Soccer Scoreboard.otf");
        thirdTypeface = Typeface.createFromAsset(RichfaceApplication.getAppContext().getAssets(), "fonts/Danger on the Motorway.ttf");
        forthTypeface = Typeface.createFromAsset(RichfaceApplication.getAppContext().getAssets(), "fonts/Digital2.ttf");
    }

    /**
     * Built on the first call; later calls return the same object until onDestroy or setInstance
     * changes the static field.
     */
    public static WatchModel get(){
        if (instance == null){
            instance = new WatchModel();
        }
        return instance;
    }

    public Typeface getPrimaryTypeface() {
        return primaryTypeface;
    }

    public Typeface getSecondaryTypeface() {
        return secondaryTypeface;
    }

    public Typeface getThirdTypeface() {
        return thirdTypeface;
    }

    public Position getPosition(String element){
        return PositionUtil.getInstance().getPosition(element);
    }

    public Bitmap getImage(String element, int indexPosition){
        return ImageUtil.get().getBitmap(element, indexPosition);
    }

    public void setWatchSize(RectF rect){
        // Keeps the caller's rectangle itself, so later edits to it change the reported size and
        // center.
        sizeRect = rect;
    }

    public RectF getWatchSize(){
        return sizeRect;
    }

    public void setPrimaryTypeface(Typeface typeface) {
        primaryTypeface = typeface;
    }

    public void setSecondaryTypeface(Typeface typeface) {
        secondaryTypeface = typeface;
    }

    public boolean isRoundWatch() {
        return roundWatch;
    }

    public void setRoundWatch(boolean roundWatch) {
        this.roundWatch = roundWatch;
    }

    public float getCenterX() {
        return sizeRect.centerX();
    }

    public float getCenterY() {
        return sizeRect.centerY();
    }

    public static void setInstance(WatchModel instance) {
        WatchModel.instance = instance;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public SimpleDateFormat getLongDateFormat() {
        return longDateFormat;
    }

    /**
     * Updates the shared calendar in place; getCalendar hands out that same object, so call this
     * before reading the time for a frame.
     */
    public void setNow(long now) {
        calendar.setTimeInMillis(now);
    }

    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * Clears only the static reference; an instance someone still holds keeps its fields.
     */
    public void onDestroy() {
        instance = null;
    }

    public int getPrimaryTextSize() {
        return primaryTextSize;
    }

    public boolean isHasChin() {
        return hasChin;
    }

    public void setHasChin(boolean hasChin) {
        this.hasChin = hasChin;
    }

    public Typeface getForthTypeface() {
        return forthTypeface;
    }
}
