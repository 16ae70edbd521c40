/*
 * Binds the three views of MoreSettingsOnPhoneActivity into its fields and sends taps on both the
 * open-on-phone button and the linear layout to openOnPhone through debouncing click listeners. It
 * keeps its own references to the two clickable views so that unbind can detach their listeners
 * after clearing the activity's fields; unbind may run only once.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import watch.richface.androidwear.digitalmonster.R;

public class MoreSettingsOnPhoneActivity_ViewBinding implements Unbinder {
  private MoreSettingsOnPhoneActivity target;

  /**
   * Kept only so unbind can remove the listener after the activity's own field has been nulled.
   */
  private View openOnPhoneButtonView;

  private View linearLayoutView;

  public MoreSettingsOnPhoneActivity_ViewBinding(MoreSettingsOnPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoreSettingsOnPhoneActivity_ViewBinding(final MoreSettingsOnPhoneActivity target,
      View source) {
    this.target = target;

    View view;
    // The button is both a bound field and a click target, so it is found once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.btn_open_phone, "field 'openOnPhoneButton' and method 'openOnPhone'");
    target.openOnPhoneButton = Utils.castView(view, R.id.btn_open_phone, "field 'openOnPhoneButton'", ImageView.class);
    openOnPhoneButtonView = view;
    // The debouncing listener ignores clicks that come right after one it has just handled, so a
    // quick double tap runs openOnPhone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOnPhone();
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_button, "field 'titleTextView'", TextView.class);
    target.informationalTextView = Utils.findRequiredViewAsType(source, R.id.informational_text_view, "field 'informationalTextView'", TextView.class);
    // The layout has no field in the activity; only its listener is set, and the view is
    // remembered here for unbind.
    view = Utils.findRequiredView(source, R.id.linearLayout, "method 'openOnPhone'");
    linearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOnPhone();
      }
    });
  }

  @Override
  public void unbind() {
    MoreSettingsOnPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openOnPhoneButton = null;
    target.titleTextView = null;
    target.informationalTextView = null;

    // Listeners are removed so these views no longer call into the released activity.
    openOnPhoneButtonView.setOnClickListener(null);
    openOnPhoneButtonView = null;
    linearLayoutView.setOnClickListener(null);
    linearLayoutView = null;
  }
}
