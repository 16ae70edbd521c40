/*
 * Draws a titled bar chart straight onto a Canvas inside a fixed 330 by 250 layout multiplied by
 * the watch scale. Callers pass the data and title through init(), which also reads the scale and
 * rescales the label offsets, and then call onDraw for each frame; setColor and setUseDecimals
 * affect later draws. onDraw makes two passes over the same data: the first finds the x and y
 * extents, and the second maps each entry to a bar with its value above it and its legend below
 * the x axis.
 */
package watch.richface.androidwear.digitalmonster.ui.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;

import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.util.BarData;

public class BarChartView {
    private static final String TAG = BarChartView.class.getSimpleName();

    private SparseArray<BarData> data;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String title = "";
    private float screenWidth = 330;
    private float screenHeight = 250;
    private float scale = 1f;

    private int primaryColor = Color.WHITE;

    private boolean useDecimals;

    /**
     * COMPLEX_UNIT_DIP is the constant 1, so these come to 10 and 20 times the scale. Scale is
     * still 1f here; init() recomputes them with the watch scale.
     */
    int offsetValue = (int)(TypedValue.COMPLEX_UNIT_DIP * 10 * scale);
    int offsetLegend = (int)(TypedValue.COMPLEX_UNIT_DIP * 20 * scale);

    private Typeface typeface = WatchModel.get().getPrimaryTypeface();
    {
        // Starts empty, so onDraw called before init draws only the title and axes, with no bars.
        data = new SparseArray<>();
    }

    public BarChartView(boolean useDecimals) {
        this.useDecimals = useDecimals;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void init(SparseArray<BarData> data, String title) {
        this.data = data;
        this.title = title;
        scale = WatchModel.get().getScale();
        offsetValue = (int)(TypedValue.COMPLEX_UNIT_DIP * 10 * scale);
        offsetLegend = (int)(TypedValue.COMPLEX_UNIT_DIP * 20 * scale);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void onDraw(Canvas canvas) {

        // Every layout number below is an unscaled unit times scale, so the chart grows with the
        // scale read in init.
        float cWidth = (screenWidth * scale);
        float cHeight = (screenHeight * scale);

        float left = cWidth * 0.33f;
        float top = 135 * scale;
        float xoffset = 12 * scale;

        // Axis width and height; with scale 1 these are 330 * 0.9 - 20 = 277 and 250 - 80 = 170.
        float w = cWidth * 0.9f - 20 * scale;
        float h = cHeight - 80 * scale;

        float ww = w - xoffset * 2;
        // height available for the bars inside the axes
        float innerH = h - xoffset * 2;

        paint.setTextSize(22 * scale);
        paint.setColor(Color.WHITE);
        canvas.drawText(title, left + w / 2, top - 40 * scale, paint);

        paint.setColor(primaryColor);
        canvas.drawLine(left, top, left, top + h, paint);
        canvas.drawLine(left, top + h, left + w, top + h, paint);

        float xLeft = 0;
        float xRight = 0;
        float yTop = 0;
        float yBottom = 0;
        boolean isFirst = true;

        int i = 0;

        // Entries are fetched with get(i), so by key 0 to size-1, and the extents start from the
        // first entry read.
        for (i = 0; i < data.size(); i++) {
            float x = data.get(i).getxValue();
            float y = data.get(i).getyValue();
            if (isFirst) {
                xLeft = xRight = x;
                yTop = yBottom = y;
                isFirst = false;
            }
            if (y > yBottom) yBottom = y;
            if (y < yTop) yTop = y;
            if (x > xRight) xRight = x;
            if (x < xLeft) xLeft = x;
        }

        float hh = yBottom - yTop;
        // yTop becomes the divisor for bar heights and is set a sixth of the span above the
        // largest value, which leaves headroom: for y from 10 to 40, hh is 30 and yTop is 25 + 20
        // = 45, so a bar of 40 fills 40/45 of innerH. When all values are equal, hh is 0 and the
        // largest bar fills innerH.
        yTop = (yBottom - hh / 2) + hh / 1.5F;
        // Widening the x range by half a unit on each side keeps the first and last bar centres
        // away from the ends of the axis.
        xLeft = xLeft - 0.5F;
        xRight = xRight + 0.5F;

        float barW = 30 * scale;

        for (i = 0; i < this.data.size(); i++) {
            BarData pd = data.get(i);
            float x = pd.getxValue();
            float y = pd.getyValue();

            // Maps x linearly across ww; with x values 0 to 2 the range becomes -0.5 to 2.5, so x
            // = 0 lands one sixth of the way along.
            float xLocation = left + xoffset + (x - xLeft) / (xRight - xLeft) * ww;
            float barLeft = xLocation - barW / 2;
            float barRight = barLeft + barW;
            float barBottom = top + xoffset + innerH;
            // Bars grow up from the x axis and are measured from zero, not from the smallest
            // value.
            float barTop = barBottom - (y - 0F) / (yTop - 0F) * innerH;

            paint.setColor(primaryColor);

            canvas.drawRect(barLeft, barTop, barRight, barBottom, paint);

            paint.setColor(primaryColor);

            paint.setTextSize(15 * scale);

            // A preformatted value wins; otherwise y is printed with two decimals or as a whole
            // number, so 12.345 shows as 12.35 or 12.
            if (TextUtils.isEmpty(pd.getFormattedValue()))
                canvas.drawText(useDecimals ? String.format("%.2f", y) : String.format("%.0f", y), xLocation, barTop - offsetValue, paint);
            else
                canvas.drawText(pd.getFormattedValue(), xLocation, barTop - offsetValue, paint);

            paint.setTextSize(18 * scale);

            // Legends sit below the x axis, at the same height for every bar.
            canvas.drawText(pd.getxLegend(), xLocation, top + h + xoffset + offsetLegend, paint);
        }
    }

    public void setColor(Integer color) {
        this.primaryColor = color;
    }

    public void setUseDecimals(boolean useDecimals) {
        this.useDecimals = useDecimals;
    }
}
