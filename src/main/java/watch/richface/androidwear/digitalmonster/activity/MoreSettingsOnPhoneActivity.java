/*
 * Shows a watch screen that either asks the paired phone to open the app's settings or, when no
 * connected node is found, opens the app's store listing on the phone. On Wear 2 devices onCreate
 * starts a background node lookup, and its callback sets nodesChecked and appInstalled and swaps
 * the texts and icon. openOnPhone reads those two flags to choose between the store, a toast, or a
 * settings request followed by a confirmation animation and finish. On other devices the lookup is
 * skipped, and each tap sends the settings request straight away.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.ConfirmationOverlay;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.wearable.Node;
import com.google.android.wearable.intent.RemoteIntent;

import java.util.Set;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.util.CheckPhoneAvailabilityCallback;
import watch.richface.androidwear.digitalmonster.util.WearDeviceUtil;
import watch.richface.shared.connection.WearConnectionHelper;
import watch.richface.shared.util.Sender;

public class MoreSettingsOnPhoneActivity extends WearableActivity {

    private static final String TAG = "MoreSettingsOnPhoneActivity";
    /**
     * True when the node lookup returned at least one node; it is only meaningful once
     * nodesChecked is true.
     */
    private boolean appInstalled;
    /**
     * Becomes true when the lookup's result arrives, whatever that result holds, null included.
     */
    private boolean nodesChecked;

    @BindView(R.id.title_button)
    public TextView titleTextView;

    @BindView(R.id.informational_text_view)
    public TextView informationalTextView;

    @BindView(R.id.btn_open_phone)
    public ImageView openOnPhoneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_settings_on_phone);
        ButterKnife.bind(this);
        // The lookup and the label swap happen only on Wear 2; other devices keep the layout's
        // default texts and icon.
        if (WearDeviceUtil.isWear2()) {
            new CheckPhoneAvailabilityTask(this, new CheckPhoneAvailabilityCallback() {
                @Override
                public void onRetrieveNodes(Set<Node> nodes) {
                    nodesChecked = true;
                    // A null result and an empty set are handled the same way: no node, so the
                    // install prompt is shown.
                    appInstalled = nodes != null && !nodes.isEmpty();
                    if (!appInstalled) {
                        informationalTextView.setText(R.string.title_missing_app);
                        titleTextView.setText(R.string.install_mobile_app);
                        openOnPhoneButton.setImageDrawable(ContextCompat.getDrawable(MoreSettingsOnPhoneActivity.this, R.drawable.ic_settings_install_app));
                    } else {
                        informationalTextView.setText(R.string.title_installed_mobile_app);
                        titleTextView.setText(R.string.title_open_on_phone);
                        openOnPhoneButton.setImageDrawable(ContextCompat.getDrawable(MoreSettingsOnPhoneActivity.this, R.drawable.open_on_phone));
                    }
                }
            }).execute();
        }
    }

    /**
     * Runs for taps on both the layout and the button. Until the node check returns, whether the
     * phone app is installed is not known, so an early tap does nothing.
     */
    @OnClick(value = {R.id.linearLayout, R.id.btn_open_phone})
    public void openOnPhone() {
        if (WearDeviceUtil.isWear2()) {
            if (!nodesChecked) {
                return;
            }
            if (!appInstalled) {
                // With no node found, the tap goes to the phone's store when WearDeviceUtil
                // reports one there; otherwise a short toast says the store is not available.
                if (WearDeviceUtil.isPlayStoreOnPhone(this)) {
                    openGooglePlayStoreOnPhone();
                } else {
                    Toast.makeText(this, getString(R.string.play_store_is_not_available), Toast.LENGTH_SHORT).show();
                }
                // Nothing was opened on the phone: the store's answer or the toast shows the
                // outcome, on this screen.
                return;
            } else {
                Sender.sendRequestToOpenSettingsInPhone(this);
            }
        } else {
            // Outside Wear 2 no node check is made, so the request is sent without knowing whether
            // the phone side is reachable.
            Sender.sendRequestToOpenSettingsInPhone(this);
        }

        // The confirmation animation and finish follow the request to open settings on the phone.
        Intent intent = new Intent(this, ConfirmationActivity.class);
        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE,
                ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
        this.startActivity(intent);

        // The screen closes once the request is sent; the confirmation runs as its own activity.
        this.finish();
    }

    private void openGooglePlayStoreOnPhone() {
        final String phoneUrl = "market://details?id="
                + getApplicationContext().getPackageName();

        Intent intent = new Intent(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.parse(phoneUrl));

        RemoteIntent.startRemoteActivity(getApplicationContext(),
                intent,
                new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        Log.d("TEST", "onReceiveResult() called with: resultCode = [" + resultCode + "], resultData = [" + resultData + "]");
                        // RESULT_OK shows the default success overlay and RESULT_FAILED shows the
                        // failure animation; any other code throws IllegalStateException from the
                        // receiver.
                        switch (resultCode) {
                            case RemoteIntent.RESULT_OK:
                                new ConfirmationOverlay().showOn(MoreSettingsOnPhoneActivity.this);
                                break;
                            case RemoteIntent.RESULT_FAILED:
                                new ConfirmationOverlay()
                                        .setType(ConfirmationOverlay.FAILURE_ANIMATION)
                                        .showOn(MoreSettingsOnPhoneActivity.this);
                                break;
                            default:
                                throw new IllegalStateException("Unexpected result " + resultCode);
                        }
                    }
                });
    }

    /**
     * Fetches the set of nodes off the main thread, then hands it to the callback on the main
     * thread in onPostExecute, where touching the views is allowed.
     */
    private static class CheckPhoneAvailabilityTask extends AsyncTask<Void, Void, Set<Node>> {

        private Context context;
        private CheckPhoneAvailabilityCallback callback;

        CheckPhoneAvailabilityTask(Context context, CheckPhoneAvailabilityCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected Set<Node> doInBackground(Void... voids) {
            // The returned set, null included, goes unchanged to onPostExecute.
            return WearConnectionHelper.getInstance(true).getAllNodes(context);
        }

        @Override
        protected void onPostExecute(Set<Node> nodes) {
            super.onPostExecute(nodes);
            // With no callback the result is dropped without notice.
            if (callback != null) {
                callback.onRetrieveNodes(nodes);
            }
        }
    }

}
