/*
 * Binds views for WeatherLocationActivity with Butter Knife. The constructor looks up three views
 * by id in a source view and writes them into the activity's fields, and unbind sets those fields
 * back to null. The one-argument constructor searches the window's decor view, so the content view
 * must be set before it runs.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.support.wearable.view.WearableRecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import watch.richface.androidwear.digitalmonster.R;

/**
 * Binds the search field, the result list and the progress bar; all three are required.
 */
public class WeatherLocationActivity_ViewBinding implements Unbinder {
  private WeatherLocationActivity target;

  public WeatherLocationActivity_ViewBinding(WeatherLocationActivity target) {
    // The decor view holds the whole window, so the ids below are found in whatever content view
    // was set.
    this(target, target.getWindow().getDecorView());
  }

  public WeatherLocationActivity_ViewBinding(WeatherLocationActivity target, View source) {
    this.target = target;

    // A missing view or one of another type throws an IllegalStateException, and the quoted field
    // name appears in its message.
    target.locationEditText = Utils.findRequiredViewAsType(source, R.id.locationText, "field 'locationEditText'", EditText.class);
    target.locationsRecyclerView = Utils.findRequiredViewAsType(source, R.id.locationRecycleView, "field 'locationsRecyclerView'", WearableRecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WeatherLocationActivity target = this.target;
    // target is nulled below, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationEditText = null;
    target.locationsRecyclerView = null;
    target.progressBar = null;
  }
}
