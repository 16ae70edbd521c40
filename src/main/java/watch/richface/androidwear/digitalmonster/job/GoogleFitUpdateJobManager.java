package watch.richface.androidwear.digitalmonster.job;

import android.content.Context;

import watch.richface.androidwear.digitalmonster.util.WearDeviceUtil;
import watch.richface.shared.connection.WearConnectionHelper;
import watch.richface.shared.fit.service.GoogleFitUpdateService;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.util.Sender;

public class GoogleFitUpdateJobManager {

    public static final String TAG = GoogleFitUpdateJobManager.class.getSimpleName();

    /**
     * Requests a Google Fit data update right away.
     *
     * @param context
     */
    public static void startJobNow(Context context) {
        requestForGoogleFitUpdate(context);
    }

    /**
     * Updates Google Fit data on the watch or requests it from the phone.
     */
    private static void requestForGoogleFitUpdate(final Context context) {
        // Only Wear 2 devices can fetch Fit data themselves; older ones always ask the phone.
        if (WearDeviceUtil.isWear2()) {
            // Phone without Play Store: update on the watch
            if (!WearDeviceUtil.isPlayStoreOnPhone(context)) {
                // Without a Play Store on the phone, the companion app cannot reply, so the watch
                // fetches directly.
                GoogleFitUpdateService.startServiceFromWear();  // Soft Fallback
            } else {
                // A stored Google login means the watch can read Fit data on its own.
                if (PreferencesUtil.getPrefs(context, "KEY_GOOGLE_LOGIN", false)) {
                    // logged into google fit, update on the watch
                    GoogleFitUpdateService.startServiceFromWear();
                } else {
                    // Not logged into Google Fit. Ask Companion App
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Checking the phone for the app blocks, so it runs on its own thread;
                            // no request is sent if the app is absent.
                            if (WearConnectionHelper.getInstance(true).checkIfPhoneHasApp(context)) {
                                Sender.sendRequestForGoogleFitData(context);
                            }
                        }
                    }).start();
                }
            }
        } else {
            Sender.sendRequestForGoogleFitData(context);
        }
    }
}
