/*
 * Screen that asks the phone to open Google Fit. A tap on the text or the icon logs an analytics
 * event, sends an empty message to the connected phone on a fixed path, shows the open-on-phone
 * confirmation and closes.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.activity.WearableActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.wearable.DataMap;
import com.google.firebase.analytics.FirebaseAnalytics;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.shared.connection.WearConnectionHelper;

public class GoogleFitOpenOnPhoneActivity extends WearableActivity {

    private static final String TAG = "GoogleFitOpenOnPhoneActivity";
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_fit_open_phone);
        ButterKnife.bind(this);

        // Set in onCreate, so click handling, which needs the bound views, finds it ready.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @OnClick({R.id.txt_google_fit_open_on_phone, R.id.img_google_icon})
    public void openOnPhone() {
        mFirebaseAnalytics.logEvent("WEAR_GOOGLE_FIT_OPEN_PHONE", null);

        // The DataMap is empty, so only the path marks what this message is.
        WearConnectionHelper.getInstance(true).sendMessageAsync(this, new DataMap(),
                "/digitalmonster_wear_open_google_fit_on_phone");

        Intent intent = new Intent(this, ConfirmationActivity.class);
        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE,
                ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
        startActivity(intent);
        // The activity closes right after the send call, without waiting for a result.
        finish();
    }
}
