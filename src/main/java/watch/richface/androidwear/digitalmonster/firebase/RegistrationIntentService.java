/*
 * Sends a messaging token to the server as background work. startOneTime packs the token into
 * input Data and enqueues a unique one-time request named by TAG. The REPLACE policy means a newer
 * token cancels any pending work for an older one. WorkManager then runs doWork on a background
 * thread; doWork reads the token back under the same "token" key and posts it.
 */
package watch.richface.androidwear.digitalmonster.firebase;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;

import retrofit2.Response;

import watch.richface.shared.http.RetrofitHttpUtil;

public class RegistrationIntentService extends Worker {
	private static final String TAG = "RegIntentService";
	public RegistrationIntentService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
		super(context, workerParams);
	}

	private Response<String> sendRegistrationToServer(final String token) throws IOException {
		// execute() blocks until the response arrives, which works here because doWork already
		// runs off the main thread; I/O errors go up to doWork.
		return RetrofitHttpUtil.getService().postToken(token).execute();
	}

	@NonNull
	@Override
	public ListenableWorker.Result doWork() {
		Data data = getInputData();
		// The key must match the one written in startOneTime, or token is null here.
		final String token = data.getString("token");
		try {
			Response<String> response = sendRegistrationToServer(token);
			if (response != null && response.isSuccessful()) {
				Log.d(TAG, "doWork: Successfully sent token:  " + token);
			} else {
				return ListenableWorker.Result.success();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Returning failure ends this request without a retry; a later startOneTime call is
			// needed to send the token again.
			return ListenableWorker.Result.failure();
		}

		return ListenableWorker.Result.success();
	}

	public static void startOneTime(String token) {
		Log.d(TAG, "New Token received = [" + token + "]");

		// The token travels as worker input data because the worker instance is created later by
		// WorkManager, not by this method.
		Data data = new Data.Builder().putString("token", token).build();

		OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(RegistrationIntentService.class)
				.addTag(TAG)
				.setInputData(data)
				.build();

		WorkManager.getInstance().enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, oneTimeWorkRequest);
	}
}
