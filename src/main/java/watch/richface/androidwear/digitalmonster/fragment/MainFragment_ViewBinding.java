/*
 * Binds MainFragment's view fields to views found under a layout root and wires click handlers to
 * fragment methods, then undoes both in unbind. The constructor looks up each id under source,
 * casts the view to the field's type and stores it on the fragment. For clickable views it also
 * keeps the view in a private field, so unbind can detach the listener later. unbind must be
 * called once, after the constructor. It clears the target reference first, then nulls the
 * fragment's fields, then removes each listener and drops the kept views.
 */
package watch.richface.androidwear.digitalmonster.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import at.markushi.ui.CircleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import watch.richface.androidwear.digitalmonster.R;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the bindings. It becomes null in unbind, which is how a second unbind
   * call is detected.
   */
  private MainFragment target;

  /**
   * premium1View to premium4View hold the four premium buttons as plain Views, only so unbind can
   * remove their listeners. All four route to the same buyPremium method.
   */
  private View premium1View;
  private View premium2View;
  private View premium3View;
  private View premium4View;
  /**
   * googleFitSyncView and googleFitView are different views that both call showGoogleFit.
   */
  private View googleFitSyncView;
  private View remoteInstallView;
  private View locationView;
  private View googleFitView;
  /**
   * The last three click views have no fragment field, so these private references are the only
   * handle left to clear their listeners.
   */
  private View resetDefaultOptionsView;
  private View weatherUpdateView;
  private View moreWatchesView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType does the lookup and the cast in one call, used for fields that need
    // no listener.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.textColorBtn = Utils.findRequiredViewAsType(source, R.id.textColor, "field 'textColorBtn'", CircleButton.class);
    target.textColorAmbientBtn = Utils.findRequiredViewAsType(source, R.id.textColorAmbient, "field 'textColorAmbientBtn'", CircleButton.class);
    target.hourVibrate = Utils.findRequiredViewAsType(source, R.id.vibrateOption, "field 'hourVibrate'", Switch.class);
    // A scratch reference reused for each view that gets both a field and a click listener.
    View view;
    // For clickable views the lookup and the cast are split, so the uncast View can be kept for
    // unbind. The description names both the field and the method, so an error points at either.
    view = Utils.findRequiredView(source, R.id.btnPremium1, "field 'btnPremium1' and method 'buyPremium'");
    target.btnPremium1 = Utils.castView(view, R.id.btnPremium1, "field 'btnPremium1'", Button.class);
    premium1View = view;
    // Butter Knife's debouncing listener ignores clicks that arrive before its re-enable step runs
    // on the main thread. So a rapid double tap reaches buyPremium only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is not passed on, so the fragment cannot tell which of the four
        // premium buttons was tapped.
        target.buyPremium();
      }
    });
    // Same pattern as the first premium button. Each button keeps its own view field so its
    // listener can be removed separately.
    view = Utils.findRequiredView(source, R.id.btnPremium2, "field 'btnPremium2' and method 'buyPremium'");
    target.btnPremium2 = Utils.castView(view, R.id.btnPremium2, "field 'btnPremium2'", Button.class);
    premium2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyPremium();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPremium3, "field 'btnPremium3' and method 'buyPremium'");
    target.btnPremium3 = Utils.castView(view, R.id.btnPremium3, "field 'btnPremium3'", Button.class);
    premium3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyPremium();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPremium4, "field 'btnPremium4' and method 'buyPremium'");
    target.btnPremium4 = Utils.castView(view, R.id.btnPremium4, "field 'btnPremium4'", Button.class);
    premium4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyPremium();
      }
    });
    // This button and the fit text view bound further down both call showGoogleFit. That method
    // must therefore behave the same whichever one was tapped.
    view = Utils.findRequiredView(source, R.id.btnGoogleFitSync, "field 'btnGoogleFitSync' and method 'showGoogleFit'");
    target.btnGoogleFitSync = Utils.castView(view, R.id.btnGoogleFitSync, "field 'btnGoogleFitSync'", Button.class);
    googleFitSyncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGoogleFit();
      }
    });
    // The remote install button gets both a fragment field and a listener, so it appears in both
    // cleanup lists in unbind.
    view = Utils.findRequiredView(source, R.id.btnRemoteInstall, "field 'btnRemoteInstall' and method 'sendRemoteInstallRequest'");
    target.btnRemoteInstall = Utils.castView(view, R.id.btnRemoteInstall, "field 'btnRemoteInstall'", Button.class);
    remoteInstallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendRemoteInstallRequest();
      }
    });
    // Spinners and switches are bound only as fields. Any selection or toggle listeners are the
    // fragment's job, and unbind does not remove them.
    target.complicationTopSpinner = Utils.findRequiredViewAsType(source, R.id.complicationTopSpinner, "field 'complicationTopSpinner'", Spinner.class);
    target.complicationRightSpinner = Utils.findRequiredViewAsType(source, R.id.complicationRightSpinner, "field 'complicationRightSpinner'", Spinner.class);
    target.complicationBottomSpinner = Utils.findRequiredViewAsType(source, R.id.complicationBottomSpinner, "field 'complicationBottomSpinner'", Spinner.class);
    target.complicationLeftSpinner = Utils.findRequiredViewAsType(source, R.id.complicationLeftSpinner, "field 'complicationLeftSpinner'", Spinner.class);
    target.backgroundInteractiveColorSpinner = Utils.findRequiredViewAsType(source, R.id.backgroundInteractiveColorSpinner, "field 'backgroundInteractiveColorSpinner'", Spinner.class);
    target.backgroundAmbientColorSpinner = Utils.findRequiredViewAsType(source, R.id.backgroundAmbientColorSpinner, "field 'backgroundAmbientColorSpinner'", Spinner.class);
    target.backgroundTypeSpinner = Utils.findRequiredViewAsType(source, R.id.backgroundTypeSpinner, "field 'backgroundTypeSpinner'", Spinner.class);
    target.weatherUnitSpinner = Utils.findRequiredViewAsType(source, R.id.weatherUnitSpinner, "field 'weatherUnitSpinner'", Spinner.class);
    target.weatherUpdateTimeSpinner = Utils.findRequiredViewAsType(source, R.id.weatherUpdateTimeSpinner, "field 'weatherUpdateTimeSpinner'", Spinner.class);
    target.weatherProviderSpinner = Utils.findRequiredViewAsType(source, R.id.weatherProviderSpinner, "field 'weatherProviderSpinner'", Spinner.class);
    target.screenTimesSpinner = Utils.findRequiredViewAsType(source, R.id.screenTimeSpinner, "field 'screenTimesSpinner'", Spinner.class);
    target.fitUpdateTimeSpinner = Utils.findRequiredViewAsType(source, R.id.googleFitUpdateTimeSpinner, "field 'fitUpdateTimeSpinner'", Spinner.class);
    target.fitDistanceUnitSpinner = Utils.findRequiredViewAsType(source, R.id.googleFitDistanceUnitSpinner, "field 'fitDistanceUnitSpinner'", Spinner.class);
    // Field names need not match ids; for example colorOnTap is bound to usePresetColors and
    // translucentCard to displayTransparentPeek. The id passed here is what the lookup uses.
    target.digital24FormatClock = Utils.findRequiredViewAsType(source, R.id.use24HourFormat, "field 'digital24FormatClock'", Switch.class);
    target.colorOnTap = Utils.findRequiredViewAsType(source, R.id.usePresetColors, "field 'colorOnTap'", Switch.class);
    target.fullAmbient = Utils.findRequiredViewAsType(source, R.id.fullAmbient, "field 'fullAmbient'", Switch.class);
    target.useAnimation = Utils.findRequiredViewAsType(source, R.id.useAnimation, "field 'useAnimation'", Switch.class);
    target.useTapIndicator = Utils.findRequiredViewAsType(source, R.id.useTapIndicator, "field 'useTapIndicator'", Switch.class);
    target.translucentCard = Utils.findRequiredViewAsType(source, R.id.displayTransparentPeek, "field 'translucentCard'", Switch.class);
    target.smallPeekCard = Utils.findRequiredViewAsType(source, R.id.smallPeekCard, "field 'smallPeekCard'", Switch.class);
    target.mLeadingZero = Utils.findRequiredViewAsType(source, R.id.leadingZero, "field 'mLeadingZero'", Switch.class);
    target.enableNotification = Utils.findRequiredViewAsType(source, R.id.enableNotification, "field 'enableNotification'", Switch.class);
    target.smoothSeconds = Utils.findRequiredViewAsType(source, R.id.smoothSeconds, "field 'smoothSeconds'", Switch.class);
    target.showHands = Utils.findRequiredViewAsType(source, R.id.showHands, "field 'showHands'", Switch.class);
    target.beepSound = Utils.findRequiredViewAsType(source, R.id.beepSoundOption, "field 'beepSound'", Switch.class);
    // Display-only text with no listener, unlike the location and fit text views that follow.
    target.lastUpdateWeatherTime = Utils.findRequiredViewAsType(source, R.id.lastUpdateWeatherTime, "field 'lastUpdateWeatherTime'", TextView.class);
    // A TextView that acts as a button: tapping the location text calls showFindLocationDialog.
    view = Utils.findRequiredView(source, R.id.textViewLocation, "field 'locationTextView' and method 'showFindLocationDialog'");
    target.locationTextView = Utils.castView(view, R.id.textViewLocation, "field 'locationTextView'", TextView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFindLocationDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewGoogleFit, "field 'googleFitTextView' and method 'showGoogleFit'");
    target.googleFitTextView = Utils.castView(view, R.id.textViewGoogleFit, "field 'googleFitTextView'", TextView.class);
    googleFitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGoogleFit();
      }
    });
    // The distance label is display-only and is found by goalDistanceValueLbl, not by the
    // goalDistance input id.
    target.googleFitDistanceLblTextView = Utils.findRequiredViewAsType(source, R.id.goalDistanceValueLbl, "field 'googleFitDistanceLblTextView'", TextView.class);
    target.recyclerViewMarketing = Utils.findRequiredViewAsType(source, R.id.recyclerView_marketing, "field 'recyclerViewMarketing'", RecyclerView.class);
    // Goal inputs are bound as EditText fields only; reading and checking their text is left to
    // the fragment.
    target.goalSteps = Utils.findRequiredViewAsType(source, R.id.goalSteps, "field 'goalSteps'", EditText.class);
    target.goalWalking = Utils.findRequiredViewAsType(source, R.id.goalWalking, "field 'goalWalking'", EditText.class);
    target.goalRunning = Utils.findRequiredViewAsType(source, R.id.goalRunning, "field 'goalRunning'", EditText.class);
    target.goalBiking = Utils.findRequiredViewAsType(source, R.id.goalBiking, "field 'goalBiking'", EditText.class);
    target.goalDistance = Utils.findRequiredViewAsType(source, R.id.goalDistance, "field 'goalDistance'", EditText.class);
    target.goalCalories = Utils.findRequiredViewAsType(source, R.id.goalCalories, "field 'goalCalories'", EditText.class);
    // The heart-rate spinner and switch are bound like the other option fields: found, cast and
    // assigned, with no listener.
    target.heartRateUpdateTimeSpinner = Utils.findRequiredViewAsType(source, R.id.heartRateUpdateTimeSpinner, "field 'heartRateUpdateTimeSpinner'", Spinner.class);
    target.autoHeartRateOption = Utils.findRequiredViewAsType(source, R.id.autoHeartRateOption, "field 'autoHeartRateOption'", Switch.class);
    // These three buttons need only a click handler, so there is no fragment field and no cast;
    // the description names only the method.
    view = Utils.findRequiredView(source, R.id.btnResetDefaultOptions, "method 'showResetDataDialog'");
    resetDefaultOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showResetDataDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWeatherUpdate, "method 'updateWeatherNow'");
    weatherUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateWeatherNow();
      }
    });
    // Last binding. A new clickable view added here also needs its own private field and matching
    // cleanup at the end of unbind.
    view = Utils.findRequiredView(source, R.id.btnMoreWatches, "method 'onClickMore'");
    moreWatchesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local so that this.target can be cleared before the cleanup runs. A
    // repeated call then fails at the check below.
    MainFragment target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set on the fragment, so the fragment no longer holds
    // the old view hierarchy.
    target.nestedScrollView = null;
    target.textColorBtn = null;
    target.textColorAmbientBtn = null;
    target.hourVibrate = null;
    target.btnPremium1 = null;
    target.btnPremium2 = null;
    target.btnPremium3 = null;
    target.btnPremium4 = null;
    target.btnGoogleFitSync = null;
    target.btnRemoteInstall = null;
    target.complicationTopSpinner = null;
    target.complicationRightSpinner = null;
    target.complicationBottomSpinner = null;
    target.complicationLeftSpinner = null;
    target.backgroundInteractiveColorSpinner = null;
    target.backgroundAmbientColorSpinner = null;
    target.backgroundTypeSpinner = null;
    target.weatherUnitSpinner = null;
    target.weatherUpdateTimeSpinner = null;
    target.weatherProviderSpinner = null;
    target.screenTimesSpinner = null;
    target.fitUpdateTimeSpinner = null;
    target.fitDistanceUnitSpinner = null;
    target.digital24FormatClock = null;
    target.colorOnTap = null;
    target.fullAmbient = null;
    target.useAnimation = null;
    target.useTapIndicator = null;
    target.translucentCard = null;
    target.smallPeekCard = null;
    target.mLeadingZero = null;
    target.enableNotification = null;
    target.smoothSeconds = null;
    target.showHands = null;
    target.beepSound = null;
    target.lastUpdateWeatherTime = null;
    target.locationTextView = null;
    target.googleFitTextView = null;
    target.googleFitDistanceLblTextView = null;
    // Only the fragment's reference is dropped here; nothing in unbind detaches the RecyclerView's
    // adapter.
    target.recyclerViewMarketing = null;
    target.goalSteps = null;
    target.goalWalking = null;
    target.goalRunning = null;
    target.goalBiking = null;
    target.goalDistance = null;
    target.goalCalories = null;
    target.heartRateUpdateTimeSpinner = null;
    target.autoHeartRateOption = null;

    // Listeners are removed through the kept views, because three of these views have no fragment
    // field. Each anonymous listener captures target, so leaving one set would keep the fragment
    // reachable from its view.
    premium1View.setOnClickListener(null);
    premium1View = null;
    premium2View.setOnClickListener(null);
    premium2View = null;
    premium3View.setOnClickListener(null);
    premium3View = null;
    premium4View.setOnClickListener(null);
    premium4View = null;
    googleFitSyncView.setOnClickListener(null);
    googleFitSyncView = null;
    remoteInstallView.setOnClickListener(null);
    remoteInstallView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    googleFitView.setOnClickListener(null);
    googleFitView = null;
    resetDefaultOptionsView.setOnClickListener(null);
    resetDefaultOptionsView = null;
    weatherUpdateView.setOnClickListener(null);
    weatherUpdateView = null;
    // This list must stay in step with the constructor. A view kept there but not cleared here
    // keeps its listener, and through it, the fragment.
    moreWatchesView.setOnClickListener(null);
    moreWatchesView = null;
  }
}
