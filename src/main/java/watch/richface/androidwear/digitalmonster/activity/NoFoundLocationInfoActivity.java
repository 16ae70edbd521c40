/*
 * Shows a notice that no location was found; tapping its label opens WeatherLocationActivity and
 * finishes this screen, so Back from there does not return to the notice.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import watch.richface.androidwear.digitalmonster.R;

public class NoFoundLocationInfoActivity extends WearableActivity {

  private static final String TAG = "NoFoundLocationInfoActivity";

  @BindView(R.id.lbl_set_location_manually) TextView lblSetLocationManually;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_no_location_info);
    ButterKnife.bind(this);
    // The listener can only be set after ButterKnife.bind fills lblSetLocationManually; before
    // that the field is null.
    lblSetLocationManually.setOnClickListener(v -> {
      startActivity(new Intent(NoFoundLocationInfoActivity.this, WeatherLocationActivity.class));
      finish();
    });
  }

}
