/*
 * Turns each incoming Firebase data message into one system notification, and passes each
 * refreshed token to RegistrationIntentService. onMessageReceived hands the message's data map to
 * sendNotification. sendNotification returns early when the ENABLE_NOTIFICATION preference is off.
 * Otherwise it sets SHOW_NEW_WATCHFACE in preferences, loads the icon and builds the notification
 * with a tap intent that opens MainActivity. setSoundAndVibration then adds LED, vibration and
 * sound settings from string flags in the message, and only after that is the channel ensured and
 * the notification posted.
 */
package watch.richface.androidwear.digitalmonster.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Map;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.activity.MainActivity;
import watch.richface.shared.preference.PreferencesUtil;

public class MyFcmListenerService extends FirebaseMessagingService {

	private static String TAG = "MyFcmListenerService";

	private static final String EXTRA_ID = "article_id";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_VIBRATE = "vibrate";
	private static final String EXTRA_SOUND = "sound";
	private static final String EXTRA_ICON = "icon";
	private static final String EXTRA_EXPAND = "expand";
	private static final String EXTRA_DATA = "data";
	/**
	 * Channel id shared by the builder and the channel created in sendNotification; both must use
	 * the same value for the notification to appear on Android 8.0 and later.
	 */
	private static final String CHANNEL_ID = "new_watchfaces";

	@Override
	public void onMessageReceived(RemoteMessage message) {
		sendNotification(message.getData());
	}

	@Override
	public void onNewToken(String token) {
		RegistrationIntentService.startOneTime(token);
	}

	private void sendNotification(Map data) {
		// The preference defaults to true, so notifications are shown until the user turns them
		// off.
		if (!PreferencesUtil.getPrefs(this, "ENABLE_NOTIFICATION", true)) {
			Log.d(TAG, "sendNotification: Logged. Skip notifications");
			return;
		}

		// The flag is saved before anything is built, so it stays set even if loading the icon or
		// posting later fails.
		PreferencesUtil.savePrefs(this, "SHOW_NEW_WATCHFACE", true);

		Log.d(TAG, "sendNotification: " + data);

		// Every value is read as a String from the untyped map; a missing key gives null.
		String vibrateOption = (String) data.get(EXTRA_VIBRATE);
		String soundOption = (String) data.get(EXTRA_SOUND);
		String title = (String) data.get(EXTRA_TITLE);
		String articleId = (String) data.get(EXTRA_ID);
		String iconUrl = (String) data.get(EXTRA_ICON);

		Bitmap bitmap = null;
		try {
			// Picasso's get() loads the image synchronously. On IOException the bitmap stays null
			// and the launcher icon becomes the large icon.
			bitmap = Picasso.get().load(iconUrl).get();
		} catch (IOException e) {
			e.printStackTrace();
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setLargeIcon(bitmap == null
						? BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)
						: bitmap)
				.setContentTitle(articleId)
				.setAutoCancel(true)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(title))
				.setContentText(title);

		Intent resultIntent = new Intent(this, MainActivity.class);
		// The same flag is also passed as an extra, so MainActivity can see it without reading
		// preferences.
		resultIntent.putExtra("SHOW_NEW_WATCHFACE", true);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		// With request code 0 and FLAG_UPDATE_CURRENT, each new notification refreshes the extras
		// of one shared PendingIntent instead of creating another.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Boolean.valueOf yields true only for "true" in any letter case; a missing or other value
		// (for example "1") leaves that option off.
		setSoundAndVibration(Boolean.valueOf(vibrateOption), Boolean.valueOf(soundOption), mBuilder);

		// Android 8.0 and later show a notification only in a channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mNotifyMgr.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.label_enable_notification), NotificationManager.IMPORTANCE_DEFAULT));
		}
		// The fixed id 1 means each new message replaces the previous notification rather than
		// stacking.
		mNotifyMgr.notify(1, mBuilder.build());
	}

	private void setSoundAndVibration(boolean vibrateOption, boolean soundOption, NotificationCompat.Builder mBuilder) {
		// Blink the notification LED
		mBuilder.setLights(Color.BLUE, 3000, 3000);
		// Set Vibration on
		if (vibrateOption) {
			long vibOne = 1000;
			long vibTwo = 1000;
			long vibThree = 1000;
			long vibFour = 1000;
			// The pattern starts with a delay and then alternates on and off times: wait 1 s, buzz
			// 1 s, pause 1 s, buzz 1 s, then a trailing 1 s off.
			mBuilder.setVibrate(new long[]{vibOne, vibTwo, vibThree, vibFour, 1000});
		}
		// Set sound on
		if (soundOption) {
			mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
		}

	}
}
