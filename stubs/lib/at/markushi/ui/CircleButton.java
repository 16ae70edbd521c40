// Stand-in for at.markushi.ui.CircleButton of the circle-button library (at.markushi:circlebutton),
// which no registry reachable here serves. Written from this project's callers: an ImageView found in
// layouts, given a click listener, whose setColor(int) shows the chosen colour: the button is drawn
// as a circle filled with that colour, under its image.
package at.markushi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleButton extends ImageView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleButton(Context context) {
        this(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // XML attributes are not read here, unlike the library, which takes the colour from them.
        super(context, attrs, defStyleAttr);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.BLACK);
        setScaleType(ScaleType.CENTER_INSIDE);
        setClickable(true);
    }

    /** Fills the button's circle with this colour (ARGB). */
    public void setColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        super.onDraw(canvas);
    }
}
