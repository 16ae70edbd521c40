/*
 * Keeps the watch face's bitmaps in one process-wide instance. Each string key maps to a
 * SparseArray of bitmaps loaded from one resource array. Callers must run initImages with the app
 * Resources before getBitmap returns anything. They may then call scaleImages to rescale every
 * loaded group through BitmapUtil, and they finish with onDestroy, which recycles the bitmaps and
 * drops the instance. All state lives in imagesMap, which everyone holding the instance from get()
 * shares.
 */
package watch.richface.androidwear.digitalmonster.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.shared.bitmap.BitmapUtil;

public class ImageUtil {

    /**
     * Keys into imagesMap. initImages fills all of them except MUSIC_IMAGES, so getBitmap returns
     * null for that key.
     */
    public static final String BACKGROUND_IMAGES = "background_images";
    public static final String HOUR_IMAGES = "hour_images";
    public static final String MINUTES_IMAGES = "minutes_images";
    public static final String SECONDS_IMAGES = "seconds_images";
    public static final String PLACEHOLDER_IMAGES = "placeholder_images";
    public static final String PLACEHOLDER_SMALL_IMAGES = "placeholder_small_images";
    public static final String STOPWATCH_IMAGES = "stopwatch_images";
    public static final String MENU_EXIT_BACK_IMAGES = "menu_exit_back_images";
    public static final String WATCH_BATTERY_IMAGES = "watch_battery_images";
    public static final String PHONE_BATTERY_IMAGES = "phone_battery_images";
    public static final String FIT_STATISTIC_IMAGES = "fit_statistic_images";
    public static final String PROGRESS_IMAGES = "progress_images";
    public static final String DATE_IMAGES = "date_images";
    public static final String WEATHER_IMAGES = "weather_images";
    public static final String SMALL_WEATHER_IMAGES = "small_weather_images";
    public static final String COMPLICATION_IMAGES = "complication_images";
    public static final String MUSIC_IMAGES = "music_images";
    public static final String ADDITIONAL_IMAGES = "additional_images";
    public static final String LOCKER_IMAGES = "locker_images";

    /**
     * Created eagerly, but onDestroy sets it to null. After that, get() builds a new instance
     * whose map stays empty until initImages runs again.
     */
    private static ImageUtil ourInstance = new ImageUtil();
    private Map<String, SparseArray<Bitmap>> imagesMap = new HashMap<>();

    public static ImageUtil get() {
        if (ourInstance == null) {
            ourInstance = new ImageUtil();
        }
        return ourInstance;
    }

    private ImageUtil() {
    }

    /**
     * Loads the 18 groups one after another on the calling thread, each from the resource array
     * named beside its key. Each put replaces whatever group was stored under that key, so calling
     * this again swaps in newly loaded arrays.
     */
    public void initImages(Resources resources) {
        imagesMap.put(BACKGROUND_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.bgImages, resources))
        );
        imagesMap.put(COMPLICATION_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.bgComplicationImages, resources))
        );
        imagesMap.put(WEATHER_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.weatherIconIds, resources))
        );
        imagesMap.put(SMALL_WEATHER_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.weatherIconIdsSmall, resources))
        );
        imagesMap.put(ADDITIONAL_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.additionalImages, resources))
        );
        imagesMap.put(HOUR_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.hourImages, resources))
        );
        imagesMap.put(MINUTES_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.minuteImages, resources))
        );
        imagesMap.put(SECONDS_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.secondsImages, resources))
        );
        imagesMap.put(PLACEHOLDER_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.placeholderImages, resources))
        );
        imagesMap.put(PLACEHOLDER_SMALL_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.placeholderSmallImages, resources))
        );
        imagesMap.put(STOPWATCH_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.stopwatchControlImages, resources))
        );
        imagesMap.put(MENU_EXIT_BACK_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.menuExitBackImages, resources))
        );
        imagesMap.put(PHONE_BATTERY_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.phoneBatteryImages, resources))
        );
        imagesMap.put(WATCH_BATTERY_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.watchBatteryImages, resources))
        );
        imagesMap.put(LOCKER_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.lockerImages, resources))
        );
        imagesMap.put(FIT_STATISTIC_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.statisticFitImages, resources))
        );
        imagesMap.put(PROGRESS_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.progressImages, resources))
        );
        imagesMap.put(DATE_IMAGES,
                BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.dateImages, resources))
        );
    }

    /**
     * Returns null when the key was never loaded. SparseArray.get also returns null when no bitmap
     * sits at indexPosition, so callers must handle null in both cases.
     */
    public Bitmap getBitmap(String key, int indexPosition) {
        if (imagesMap.containsKey(key)) {
            return imagesMap.get(key).get(indexPosition);
        }
        else return null;
    }

    /**
     * Applies the same factor to every group currently in the map, so it affects only groups
     * loaded before this call.
     */
    public void scaleImages(float scaleForSquareBitmapHeight) {
        for (SparseArray<Bitmap> images : imagesMap.values()) {
            BitmapUtil.scaleBitmaps(images, scaleForSquareBitmapHeight);
        }
    }

    /**
     * Recycles every stored bitmap so its pixel memory is freed now rather than at collection.
     * Bitmaps handed out earlier must not be drawn after this runs.
     */
    public void onDestroy() {
        for (String key: imagesMap.keySet()) {
            BitmapUtil.recycleBitmapsFromArray(imagesMap.get(key));
        }
        imagesMap.clear();
        // Nulling both the map and the instance makes the next get() start from a fresh object.
        // This object must not be used afterwards.
        imagesMap = null;
        ourInstance = null;
    }
}
