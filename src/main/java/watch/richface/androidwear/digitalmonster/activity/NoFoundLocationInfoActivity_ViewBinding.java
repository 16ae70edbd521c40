/*
 * Fills the single label field of NoFoundLocationInfoActivity from a source view, by default the
 * activity window's decor view, and nulls it on unbind. The label's click listener is set by the
 * activity itself, so this binding neither sets nor removes any listener.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import watch.richface.androidwear.digitalmonster.R;

public class NoFoundLocationInfoActivity_ViewBinding implements Unbinder {
  private NoFoundLocationInfoActivity target;

  public NoFoundLocationInfoActivity_ViewBinding(NoFoundLocationInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoFoundLocationInfoActivity_ViewBinding(NoFoundLocationInfoActivity target, View source) {
    this.target = target;

    // The lookup throws if the ID is missing or the view is not a TextView, so a layout without
    // this label fails at bind time rather than later on a null field.
    target.lblSetLocationManually = Utils.findRequiredViewAsType(source, R.id.lbl_set_location_manually, "field 'lblSetLocationManually'", TextView.class);
  }

  @Override
  public void unbind() {
    NoFoundLocationInfoActivity target = this.target;
    // A repeated unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblSetLocationManually = null;
  }
}
