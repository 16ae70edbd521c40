/*
 * Binds the four views of a watch list row into a RichFaceAdapter.ViewHolder and later clears
 * them. The constructor finds each required view by id and casts it to the field's type. unbind
 * nulls the same fields, so the holder no longer refers to the row's views.
 */
package watch.richface.androidwear.digitalmonster.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import watch.richface.androidwear.digitalmonster.R;

public class RichFaceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RichFaceAdapter.ViewHolder target;

  public RichFaceAdapter$ViewHolder_ViewBinding(RichFaceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.watchName, "field 'mName'", TextView.class);
    target.mGpUrlBtn = Utils.findRequiredViewAsType(source, R.id.googlePlayUrlBtn, "field 'mGpUrlBtn'", Button.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mImageViewGooglePlayBadge = Utils.findRequiredViewAsType(source, R.id.imageViewGooglePlayBadge, "field 'mImageViewGooglePlayBadge'", ImageView.class);
  }

  @Override
  public void unbind() {
    RichFaceAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mGpUrlBtn = null;
    target.mImageView = null;
    target.mImageViewGooglePlayBadge = null;
  }
}
