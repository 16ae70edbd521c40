package watch.richface.shared.bitmap;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes, scales and recycles the face's bitmaps.
 */
public class BitmapUtil {

    /**
     * Decodes every drawable of a typed array resource, in order. An entry that is not a bitmap
     * resource gives null at its position.
     */
    public static List<Bitmap> loadBitmaps(int arrayResId, Resources resources) {
        List<Bitmap> bitmaps = new ArrayList<>();
        // The TypedArray is recycled in finally, even if a decode throws.
        TypedArray typedArray = resources.obtainTypedArray(arrayResId);
        try {
            for (int i = 0; i < typedArray.length(); i++) {
                int resId = typedArray.getResourceId(i, 0);
                // 0 means the entry is not a resource. decodeResource can also give null.
                bitmaps.add(resId != 0 ? BitmapFactory.decodeResource(resources, resId) : null);
            }
        } finally {
            typedArray.recycle();
        }
        return bitmaps;
    }

    /**
     * Keys each bitmap by its position in the list.
     */
    public static SparseArray<Bitmap> storeBitmapsInArray(List<Bitmap> bitmaps) {
        // Null entries are skipped, so keys keep the list positions with gaps, e.g. [a, null, b]
        // gives keys 0 and 2.
        SparseArray<Bitmap> array = new SparseArray<>(bitmaps.size());
        for (int i = 0; i < bitmaps.size(); i++) {
            if (bitmaps.get(i) != null) {
                array.put(i, bitmaps.get(i));
            }
        }
        return array;
    }

    /**
     * Replaces every bitmap of the array by a copy scaled by the factor, recycling the original.
     */
    public static void scaleBitmaps(SparseArray<Bitmap> bitmaps, float scale) {
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.valueAt(i);
            // The size is never below one pixel, because createScaledBitmap throws on 0, e.g. 3 px
            // at scale 0.1 rounds to 0 and becomes 1.
            int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // createScaledBitmap may return the same bitmap when the size is unchanged. Recycling
            // it then would destroy the result.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmaps.setValueAt(i, scaled);
        }
    }

    /**
     * Null is ignored. The array is left empty.
     */
    public static void recycleBitmapsFromArray(SparseArray<Bitmap> bitmaps) {
        if (bitmaps == null) {
            return;
        }
        for (int i = 0; i < bitmaps.size(); i++) {
            recycleBitmaps(bitmaps.valueAt(i));
        }
        bitmaps.clear();
    }

    public static void recycleBitmaps(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            // Null and already recycled bitmaps are skipped, so calling this twice does no harm.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * The bitmap scaled to width x height and clipped to a circle.
     */
    public static Drawable getCircleBitmapDrawable(Resources resources, Bitmap bitmap, int width, int height) {
        // Same one-pixel minimum as scaleBitmaps. The source bitmap is not recycled.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, scaled);
        drawable.setCircular(true);
        return drawable;
    }
}
