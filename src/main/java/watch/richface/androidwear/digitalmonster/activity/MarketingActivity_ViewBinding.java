/*
 * Binds the watch face recycler view and the header text view of a MarketingActivity into its
 * fields, looking each up by ID in a source view, and nulls both fields on unbind. The
 * one-argument constructor uses the activity window's decor view as that source, so the content
 * view must already be set or the required lookups throw.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.support.wearable.view.WearableRecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import watch.richface.androidwear.digitalmonster.R;

public class MarketingActivity_ViewBinding implements Unbinder {
  private MarketingActivity target;

  public MarketingActivity_ViewBinding(MarketingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MarketingActivity_ViewBinding(MarketingActivity target, View source) {
    this.target = target;

    target.watchfaceRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_watchface_view, "field 'watchfaceRecyclerView'", WearableRecyclerView.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.header_text_view, "field 'headerTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MarketingActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.watchfaceRecyclerView = null;
    target.headerTextView = null;
  }
}
