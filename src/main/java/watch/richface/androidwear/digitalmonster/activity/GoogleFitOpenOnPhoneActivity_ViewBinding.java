/*
 * Wires both the Google Fit text and the icon to openOnPhone, so either tap does the same thing.
 * unbind removes both listeners and refuses a second call.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import watch.richface.androidwear.digitalmonster.R;

public class GoogleFitOpenOnPhoneActivity_ViewBinding implements Unbinder {
  private GoogleFitOpenOnPhoneActivity target;

  /**
   * These stored references let unbind detach each listener.
   */
  private View view2131362040;

  private View view2131361924;

  public GoogleFitOpenOnPhoneActivity_ViewBinding(GoogleFitOpenOnPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoogleFitOpenOnPhoneActivity_ViewBinding(final GoogleFitOpenOnPhoneActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is absent from the layout.
    view = Utils.findRequiredView(source, R.id.txt_google_fit_open_on_phone, "method 'openOnPhone'");
    view2131362040 = view;
    // Debouncing stops a quick second tap from sending the message again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOnPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_google_icon, "method 'openOnPhone'");
    view2131361924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOnPhone();
      }
    });
  }

  @Override
  public void unbind() {
    // There are no target fields to clear here, only the two listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362040.setOnClickListener(null);
    view2131362040 = null;
    view2131361924.setOnClickListener(null);
    view2131361924 = null;
  }
}
