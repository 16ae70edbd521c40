/*
 * Binds the two view fields of BaseSettingsWearableActivity by id and clears them again. The
 * one-argument constructor searches the window's decor view, and unbind nulls the fields and may
 * be called only once.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.settings.WearableSettingListView;

public class BaseSettingsWearableActivity_ViewBinding implements Unbinder {
  private BaseSettingsWearableActivity target;

  public BaseSettingsWearableActivity_ViewBinding(BaseSettingsWearableActivity target) {
    // The decor view holds the whole content layout, so ids from the layout passed to
    // setContentView are found.
    this(target, target.getWindow().getDecorView());
  }

  public BaseSettingsWearableActivity_ViewBinding(BaseSettingsWearableActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted field name is used in that error.
    target.settingItemListView = Utils.findRequiredViewAsType(source, R.id.settings_list, "field 'settingItemListView'", WearableSettingListView.class);
    target.linearLayoutContainer = Utils.findRequiredViewAsType(source, R.id.linear_layout_setting_container, "field 'linearLayoutContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseSettingsWearableActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingItemListView = null;
    target.linearLayoutContainer = null;
  }
}
