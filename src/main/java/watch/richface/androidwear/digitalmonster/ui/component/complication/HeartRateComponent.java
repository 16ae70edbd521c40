/*
 * Draws the heart rate complication: an animated heart from a Lottie file, tinted to the preset
 * colour, next to the current heart rate value. In interactive mode, and in ambient mode when
 * fullAmbient is set, a circle pill background is drawn first; otherwise ambient shows only the
 * heart and the number. The animation starts while a reading is in progress or when
 * onStartAnimation is called, and onStopAnimation ends it. Colours are set at init and on each
 * ambient change.
 */
package watch.richface.androidwear.digitalmonster.ui.component.complication;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import watch.richface.androidwear.digitalmonster.model.Position;
import watch.richface.androidwear.digitalmonster.model.WatchModel;
import watch.richface.androidwear.digitalmonster.ui.component.base.BaseComponent;
import watch.richface.androidwear.digitalmonster.util.ColorUtil;
import watch.richface.androidwear.digitalmonster.util.ComplicationBgRender;
import watch.richface.androidwear.digitalmonster.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;

public class HeartRateComponent extends BaseComponent {

  private Paint textPaint = new Paint();
  private Paint basePaint;
  private Paint activePaint;

  private LottieDrawable lottieDrawable;

  private Bitmap componentIcon;

  private Position position;
  private StringBuilder sbValue = new StringBuilder();

  public HeartRateComponent(Context context, ComplicationPosition complicationPositionType) {
    super(context, complicationPositionType);
  }

  @Override
  public void initComponent(Position complicationPosition) {
    Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();
    this.position = complicationPosition;
    componentIcon = ImageUtil.get().getBitmap("fit_statistic_images", 5);

    textPaint.setTypeface(primaryTypeface);
    textPaint.setTextSize(getScaledSize(36f));
    textPaint.setAntiAlias(true);

    basePaint = new Paint();
    basePaint.setAntiAlias(true);
    basePaint.setDither(true);
    basePaint.setFilterBitmap(true);

    activePaint = new Paint(basePaint);

    // The composition is loaded synchronously from the app assets during init, so init waits until
    // the JSON is parsed. Scale 0.9 shrinks both the drawn heart and its intrinsic size.
    lottieDrawable = new LottieDrawable();
    LottieComposition composition =
        LottieComposition.Factory.fromFileSync(context, "animation/heart.json");

    lottieDrawable.setComposition(composition);
    lottieDrawable.setScale(0.9f);

    lottieDrawable.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation, boolean isReverse) {
      }

      @Override
      public void onAnimationStart(Animator animation, boolean isReverse) {
      }

    });

    // Must follow the drawable's setup because it applies filters and a value callback to it.
    onColorChange(false);
  }

  @Override
  protected void drawAmbientMode(Canvas canvas, Object... params) {
    if (ConfigData.get().fullAmbient) {
      drawInteractiveMode(canvas, params);
    } else {
      drawHeartRateData(canvas);
    }
  }

  @Override
  protected void drawInteractiveMode(Canvas canvas, Object... params) {
    // The background is drawn first so the heart and the number are painted on top of it.
    ComplicationBgRender.get().drawCirclePillBackground(canvas, position, true, null);
    drawHeartRateData(canvas);
  }

  @Override
  public void onAmbientModeChange(boolean isAmbientModeNow) {
    super.onAmbientModeChange(isAmbientModeNow);
    switchAntialias(isAmbientModeNow, textPaint);
    onColorChange(isAmbientModeNow);
  }

  @Override
  public void onColorChange(boolean isAmbientMode) {
    super.onColorChange(isAmbientMode);
    PresetColor color = getPresetColor(isAmbientMode);
    textPaint.setColor(color.getTextColor());
    basePaint.setColorFilter(ColorUtil.getSimpleColorFilter(color.getTextColor()));
    // Two tints are applied: a drawable-level PorterDuff filter that recolours drawn pixels with
    // SRC_ATOP, and a per-layer colour-filter callback.
    lottieDrawable.setColorFilter(
        new PorterDuffColorFilter(color.getTextColor(), PorterDuff.Mode.SRC_ATOP));

    SimpleColorFilter colorFilter = new SimpleColorFilter(color.getTextColor());
    // "**" matches every layer and nested element of the composition, so the callback tints all of
    // them.
    final KeyPath keyPath = new KeyPath("**");
    final LottieValueCallback callback = new LottieValueCallback<>(colorFilter);
    lottieDrawable.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback);
  }

  private void drawHeartRateData(Canvas canvas) {
    // Starts playback only while a reading is in progress and only if it is not already playing;
    // nothing here stops it when the reading ends.
    if (ConfigData.get().readingHeartRate) {
      if (!lottieDrawable.isAnimating()) {
        lottieDrawable.playAnimation();
      }
    }
    // Lottie draws at the canvas origin, so the canvas is translated to centre the heart on the
    // point 30 units left of and 6 units above the position, offset from the watch centre. restore
    // removes the translation before the text is drawn.
    canvas.save();
    canvas.translate(
        WatchModel.get().getCenterX() + getScaledSize(position.getX()
            - 30) - lottieDrawable.getIntrinsicWidth() * 0.5f,
        WatchModel.get().getCenterY() + getScaledSize(position.getY()
            - 6) - lottieDrawable.getIntrinsicHeight() * 0.5f
    );
    lottieDrawable.draw(canvas);
    canvas.restore();

    sbValue.setLength(0);
    // The raw value from settings is shown as it is, including zero.
    sbValue.append(ConfigData.get().heartRate);

    // Centred horizontally on x + 6, with y + 6 as the vertical coordinate.
    drawTextInCenterHorizontal(canvas, textPaint, sbValue.toString(), position.getX() + 6,
        position.getY() + 6);
  }

  @Override
  public void onStartAnimation() {
    super.onStartAnimation();
    lottieDrawable.playAnimation();
  }

  @Override
  public void onStopAnimation() {
    super.onStopAnimation();
    // endAnimation stops playback; the reading check in drawHeartRateData can start it again on a
    // later frame.
    lottieDrawable.endAnimation();
  }
}
