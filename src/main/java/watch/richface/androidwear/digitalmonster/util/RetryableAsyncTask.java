/*
 * AsyncTask base that lets a subclass rerun its work. When shouldRetry approves, retrySelf calls
 * onPrepareForRetry and then calls doInBackground again directly, on the caller's thread, with the
 * same params, and returns its result. Otherwise it cancels the task and returns null.
 */
package watch.richface.androidwear.digitalmonster.util;

import android.os.AsyncTask;
import android.util.Log;

public abstract class RetryableAsyncTask<A,B,C> extends AsyncTask<A, B, C> {
    private static final String TAG = "RetryableAT";

    public abstract boolean shouldRetry();
    public abstract void onPrepareForRetry();

    /**
     * No retry count is kept here, so a subclass's shouldRetry must eventually return false to end
     * repeated retries.
     */
    C retrySelf(A[] params) {
        if(shouldRetry()) {
            onPrepareForRetry();
            return doInBackground(params);
        } else {
            Log.d(TAG, "Should not retry, canceling task");
            // After cancel, AsyncTask calls onCancelled instead of onPostExecute.
            cancel(true);
            return null;
        }
    }
}
