/*
 * Sends taps on the payment icon and the payment text of PremiumActivity to buyPremium through
 * debouncing click listeners. The activity has no bound view fields, so this binding keeps only
 * the two views and unbind just detaches their listeners; a second unbind throws.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import watch.richface.androidwear.digitalmonster.R;

public class PremiumActivity_ViewBinding implements Unbinder {
  private PremiumActivity target;

  private View paymentIconView;

  private View googlePaymentView;

  public PremiumActivity_ViewBinding(PremiumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PremiumActivity_ViewBinding(final PremiumActivity target, View source) {
    this.target = target;

    View view;
    // Each required view is looked up by ID, and binding fails at once if it is missing.
    view = Utils.findRequiredView(source, R.id.img_payment_icon, "method 'buyPremium'");
    paymentIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyPremium();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_google_payment, "method 'buyPremium'");
    googlePaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyPremium();
      }
    });
  }

  @Override
  public void unbind() {
    // No activity fields need clearing, so target is checked and nulled directly without a local
    // copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    paymentIconView.setOnClickListener(null);
    paymentIconView = null;
    googlePaymentView.setOnClickListener(null);
    googlePaymentView = null;
  }
}
