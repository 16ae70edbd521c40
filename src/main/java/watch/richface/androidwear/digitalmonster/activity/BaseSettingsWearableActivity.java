/*
 * Base for the watch settings screens: it inflates a layout chosen by the subclass, binds the list
 * and container views, adds a titled header and routes list clicks to onItemClicked. Subclasses
 * supply the title, layout and rows, and rows are loaded during onCreate unless
 * loadItemsOnCreateView returns false. While the activity is started it listens to the default
 * shared preferences and forwards each changed key and value to the paired device in a DataMap. On
 * Wear 2 devices the list is revealed with a circular animation after the first layout pass.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.animation.Animator;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.wearable.activity.WearableActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.wearable.DataMap;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.settings.SettingsItem;
import watch.richface.androidwear.digitalmonster.settings.WearableSettingListView;
import watch.richface.androidwear.digitalmonster.util.SettingsItemUtil;
import watch.richface.androidwear.digitalmonster.util.WearDeviceUtil;
import watch.richface.shared.preference.TypeUtil;
import watch.richface.shared.util.Sender;

public abstract class BaseSettingsWearableActivity extends WearableActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    protected static final String TAG = "BaseSettingsWActivity";
    @BindView(R.id.settings_list)
    WearableSettingListView settingItemListView;
    @BindView(R.id.linear_layout_setting_container)
    LinearLayout linearLayoutContainer;

    protected FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Binding must come after setContentView because the annotated fields are looked up in the
        // inflated layout, and settingItemListView is used right below.
        ButterKnife.bind(this);

        View headerView = settingItemListView.inflateHeaderView(R.layout.list_header);
        TextView textView = headerView.findViewById(android.R.id.title);
        textView.setText(getHeaderTitle());

        settingItemListView.setClickListener(new WearableSettingListView.ClickListener() {
            @Override
            public void onItemClicked(final SettingsItem settingsItem, final int position) {
                Log.d(TAG, "onItemClicked: Setting item: " + settingsItem.title);
                // Subclass handling runs first, and the row is redrawn 600 ms later so its
                // selected state shows, which is after the 500 ms delays used by onItemClicked and
                // finishWithDelay.
                BaseSettingsWearableActivity.this.onItemClicked(settingsItem);

                // for show selected view
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        settingItemListView.getAdapter().notifyItemChanged(position);
                    }
                }, 600);
            }

            @Override
            public void onHeaderClicked() {

            }
        });

        // Subclasses returning false load rows themselves, for example in onResume, so the rows
        // are rebuilt each time the screen comes back.
        if (loadItemsOnCreateView()) {
            loadSettingItems();
        }

        if (WearDeviceUtil.isWear2()) {
            linearLayoutContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed on the first callback so the reveal starts once, when the
                            // list already has a measured width and height.
                            linearLayoutContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            circularRevealActivity();
                        }
                    });

        }
    }

    public abstract String getHeaderTitle();

    public abstract void loadSettingItems();

    /**
     * Defaults to true, so rows are loaded inside onCreate. Subclasses whose loadSettingItems or
     * getHeaderTitle reads intent extras must read them before calling super.onCreate.
     */
    protected boolean loadItemsOnCreateView() {
        return true;
    }

    public abstract int getLayoutId();

    @Override
    protected void onStart() {
        // Registered before super.onStart and removed after super.onStop, so preference changes
        // are forwarded only while the activity is started.
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Request code 0 with FLAG_CANCEL_CURRENT means an earlier matching PendingIntent for the same
     * activity class is cancelled and replaced.
     */
    protected PendingIntent getIntent(Context context, Class activityName) {
        return PendingIntent.getActivity(context, 0, new Intent(this, activityName),
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        Log.d(TAG, "onSharedPreferenceChanged() called with: key = [" + key + "]");

        // The new value is read from the full map, so a key whose entry was removed yields null
        // here.
        Map<String, ?> entries = sp.getAll();
        DataMap dataMap = new DataMap();
        // A DataMap holding just this one key is built and sent, so each change travels on its
        // own.
        TypeUtil.saveObject(dataMap, key, entries.get(key));

        Sender.sendDataMap(this, dataMap);

    }

    /**
     * Posting with a 500 ms delay lets work queued earlier with the same delay, such as the item
     * handling from onItemClicked, run before the activity closes.
     */
    protected void finishWithDelay() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    /**
     * Default click handling passes the item to SettingsItemUtil after 500 ms and logs the
     * analytics event at once. Overrides that skip super lose both.
     */
    public void onItemClicked(final SettingsItem settingsItem) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SettingsItemUtil.onItemClicked(BaseSettingsWearableActivity.this, settingsItem);
            }
        }, 500);

        mFirebaseAnalytics.logEvent("WEAR_SELECT_ITEM", null);
    }

    /**
     * For animate circular ripple effect
     */
    protected void circularRevealActivity() {

        // The reveal is centred at the list's top-right corner, with x equal to the width and y
        // equal to 0.
        int cx = settingItemListView.getWidth();
        int cy = 0;

        // get the final radius for the clipping circle
        float finalRadius = Math.max(settingItemListView.getWidth(), settingItemListView.getHeight());

        // create the animator for this view (the start radius is zero)
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(settingItemListView, cx, cy, 0, finalRadius);
        // The radius grows from 0 to max(width, height); for a 320 by 290 list that is 320 px over
        // 500 ms.
        circularReveal.setDuration(500);

        // make the view visible and start the animation
        settingItemListView.setVisibility(View.VISIBLE);
        circularReveal.start();
    }
}
