package watch.richface.androidwear.digitalmonster.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.concurrent.TimeUnit;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.time.TimeUtil;

/**
 * Running component
 */
public class RunningComponent extends BaseComponent {


    private Paint textPaint;
    private Paint textValuePaint;
    private Paint textTitlePaint;
    private Paint iconPaint;
    private Bitmap componentIcon;
    private Position runnerPosition;

    private StringBuilder sbValue = new StringBuilder();

    public RunningComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
        // textTitlePaint made here is replaced in initComponent by a copy of textPaint.
        textPaint = new Paint();
        textTitlePaint = new Paint();
    }

    @Override
    public void initComponent(Position position) {
        Typeface typeface = WatchModel.get().getPrimaryTypeface();
        // Every draw method dereferences this position, so initComponent must receive a non-null
        // one.
        runnerPosition = position;

        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getScaledSize(50f));
        textPaint.setAntiAlias(true);


        textValuePaint = new Paint(textPaint);


        textTitlePaint = new Paint(textPaint);
        textTitlePaint.setTypeface(typeface);
        textTitlePaint.setTextSize(getScaledSize(22f));

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setDither(true);
        iconPaint.setFilterBitmap(true);

        componentIcon = ImageUtil.get().getBitmap("placeholder_small_images", 20);

        onColorChange(false);

    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        // With fullAmbient the interactive path is used; both branches end up drawing the same
        // data.
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        } else {
            drawRunnerData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawRunnerData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode) {
        super.onColorChange(ambientMode);

        PresetColor presetColor = getPresetColor(ambientMode);

        // The percentage uses the secondary text color and the duration value uses the primary
        // one.
        textPaint.setColor(presetColor.getTextColor2());
        textValuePaint.setColor(presetColor.getTextColor());
    }


    private void drawRunnerData(Canvas canvas) {
        sbValue.setLength(0);
        sbValue.append(TimeUtil.formatTimeUnit(ConfigData.get().currentRunningDuration));
        // Percentage of the goal: duration in ms divided by the goal minutes in ms. For example,
        // 15 min against a 30 min goal gives 50%. A goal of 0 gives float division by zero, shown
        // as "Infinity" or "NaN".
        String text = String.format("%.0f", (float) ConfigData.get().currentRunningDuration / TimeUnit.MINUTES.toMillis(ConfigData.get().goalRunning) * 100f).concat("%");
        float textWidth = getTextLength(textPaint, text);

        drawText(canvas, textValuePaint, sbValue.toString(), getScaledSize(runnerPosition.getX() - 110f), getScaledSize(runnerPosition.getY() + 10));
        // The percentage text is right-aligned to X+110, mirroring the duration that starts at
        //
        drawText(canvas, textPaint, text, getScaledSize(runnerPosition.getX() + 110f) - textWidth, getScaledSize(runnerPosition.getY() + 10));

        drawText(canvas, textTitlePaint, context.getString(R.string.title_running).toUpperCase(), getScaledSize(runnerPosition.getX() - 110f), getScaledSize(runnerPosition.getY() + 42));
        drawText(canvas, textTitlePaint, context.getString(R.string.goal), getScaledSize(runnerPosition.getX() + 50f), getScaledSize(runnerPosition.getY() + 42));

        // The icon is centered horizontally on X and not scaled, so only its offset uses the
        // screen scale.
        drawBitmapNoScale(canvas, componentIcon, getScaledSize(runnerPosition.getX()) - componentIcon.getWidth() * 0.5f, getScaledSize(runnerPosition.getY()), iconPaint);

    }
}
