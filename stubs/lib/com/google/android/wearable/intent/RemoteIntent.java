// Stand-in for com.google.android.wearable.intent.RemoteIntent of the Wear OS support library
// (com.google.android.support:wearable), which no registry reachable here serves. Written from this
// project's callers: startRemoteActivity(Context, Intent, ResultReceiver) opens an intent on the
// paired phone and answers RESULT_OK or RESULT_FAILED (case labels, so literal constants) through the
// receiver. This host has no paired phone, so the intent cannot be delivered and it answers
// RESULT_FAILED.
package com.google.android.wearable.intent;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;
import android.util.Log;

public final class RemoteIntent {

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;

    private static final String TAG = "RemoteIntent";

    private RemoteIntent() {
    }

    public static void startRemoteActivity(Context context, Intent intent, ResultReceiver resultReceiver) {
        Log.w(TAG, "No paired phone is reachable; not delivered: " + intent);
        if (resultReceiver != null) {
            resultReceiver.send(RESULT_FAILED, null);
        }
    }
}
