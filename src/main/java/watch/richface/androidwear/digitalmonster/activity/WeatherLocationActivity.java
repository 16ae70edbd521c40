/*
 * Lets the user search for a city and save it as the custom weather location. Submitting the text
 * field shows a spinner and runs an autocomplete lookup through LocationUtil; results are posted
 * to the UI thread and replace the adapter's list. onPlaceSelected stores the chosen place's name
 * and coordinates, switches the location mode to CUSTOM, starts an immediate weather update and
 * closes the screen.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.WearableRecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.adapter.LocationRecyclerAdapter;
import watch.richface.androidwear.digitalmonster.job.WeatherUpdateJobManager;
import watch.richface.androidwear.digitalmonster.util.Controller;
import watch.richface.shared.location.LocationUtil;
import watch.richface.shared.location.Place;
import watch.richface.shared.location.PlaceResult;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.enums.WeatherLocation;

public class WeatherLocationActivity extends WearableActivity {
  private static final String TAG = "WeatherLocationActivity";
  @BindView(R.id.locationText)
  EditText locationEditText;
  @BindView(R.id.locationRecycleView)
  WearableRecyclerView locationsRecyclerView;
  @BindView(R.id.progressBar)
  ProgressBar progressBar;
  private LocationRecyclerAdapter locationRecyclerAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_weather_location);
    // Binding must come before the adapter and listener setup below, which use the bound views.
    ButterKnife.bind(this);
    locationRecyclerAdapter = new LocationRecyclerAdapter(new Controller(this));
    locationsRecyclerView.setAdapter(locationRecyclerAdapter);

    locationEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter key, or the keyboard's Done or Next action, starts a search; the text
        // is sent as typed, even when empty, and each new result list replaces the previous one.
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                || (actionId == EditorInfo.IME_ACTION_DONE)
                || (actionId == EditorInfo.IME_ACTION_NEXT)) {
          progressBar.setVisibility(View.VISIBLE);
          LocationUtil.findLocationsAutocomplete(v.getText().toString(),
                  new LocationUtil.FoundLocationListener() {
                    @Override
                    public void onSuccessResult(final PlaceResult locationResult) {
                      // The listener may be called off the main thread, so view updates are
                      // posted to the UI thread. A null result, as after a failed lookup, only
                      // hides the progress bar.
                      runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                          progressBar.setVisibility(View.GONE);
                          if (locationResult != null) {
                            locationRecyclerAdapter.setPlaceList(locationResult.results);
                          }
                        }
                      });
                    }
                  });
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
      }
    });
  }

  /**
   * Reads latitude from position index 0 and longitude from index 1, so position needs at least
   * two entries or get(1) throws. All four prefs are saved before the update job starts, and
   * finish() returns to the screen that opened this one.
   */
  public void onPlaceSelected(Place selectedPlace) {
    PreferencesUtil.savePrefs(this, "WEATHER_LOCATION", WeatherLocation.CUSTOM.toString());
    PreferencesUtil.savePrefs(this, "SELECTED_CITY", selectedPlace.title);
    PreferencesUtil.savePrefs(this, "LATITUDE", selectedPlace.position.get(0));
    PreferencesUtil.savePrefs(this, "LONGITUDE", selectedPlace.position.get(1));
    WeatherUpdateJobManager.startJobNow(this);
    finish();
  }
}
