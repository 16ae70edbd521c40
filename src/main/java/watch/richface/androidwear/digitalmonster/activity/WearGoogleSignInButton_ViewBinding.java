/*
 * Sets and clears WearGoogleSignInButton's label field for ButterKnife.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import watch.richface.androidwear.digitalmonster.R;

public class WearGoogleSignInButton_ViewBinding implements Unbinder {
  private WearGoogleSignInButton target;

  @UiThread
  public WearGoogleSignInButton_ViewBinding(WearGoogleSignInButton target) {
    // The button is itself the view tree to search, so it serves as both target and source.
    this(target, target);
  }

  @UiThread
  public WearGoogleSignInButton_ViewBinding(WearGoogleSignInButton target, View source) {
    this.target = target;

    // Throws if the id is missing or not a TextView, instead of leaving the field null.
    target.signInOutTextView = Utils.findRequiredViewAsType(source, R.id.txt_google_sign_inout, "field 'signInOutTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    WearGoogleSignInButton target = this.target;
    // A second unbind() throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signInOutTextView = null;
  }
}
