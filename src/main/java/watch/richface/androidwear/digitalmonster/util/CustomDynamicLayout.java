package watch.richface.androidwear.digitalmonster.util;

import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;

/**
 * The text layout of a complication's long text, wrapped to the given width.
 */
public class CustomDynamicLayout extends DynamicLayout {

    /**
     * The arguments go straight to DynamicLayout. The width is in pixels and must not be negative,
     * or Layout throws.
     */
    public CustomDynamicLayout(CharSequence text, TextPaint paint, int width, Layout.Alignment align,
                               float spacingMult, float spacingAdd, boolean includePad) {
        super(text, paint, width, align, spacingMult, spacingAdd, includePad);
    }
}
