// Stand-in for the androidpn push client's org.androidpn.client.Notifier (not served; the app uses a
// patched 6-argument notify). Posts a real status-bar notification whose PendingIntent opens the given
// Activity with the five NOTIFICATION_* extras.
package org.androidpn.client;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class Notifier {
	private static final String CHANNEL = "androidpn";
	private final Context context;

	public Notifier(Context context) {
		this.context = context;
	}

	public void notify(String notificationId, String apiKey, String title, String message, String uri,
			Class<?> activity) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = context.getSharedPreferences(ServiceManager.PREFS, Context.MODE_PRIVATE)
				.getInt(ServiceManager.ICON, context.getApplicationInfo().icon);
		if (icon == 0) icon = android.R.drawable.stat_notify_chat;

		Intent intent = new Intent(context, activity);
		intent.putExtra("NOTIFICATION_ID", notificationId);
		intent.putExtra("NOTIFICATION_API_KEY", apiKey);
		intent.putExtra("NOTIFICATION_TITLE", title);
		intent.putExtra("NOTIFICATION_MESSAGE", message);
		intent.putExtra("NOTIFICATION_URI", uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		int requestCode = (int) System.currentTimeMillis();
		PendingIntent pi = PendingIntent.getActivity(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder b;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
			b = new Notification.Builder(context, CHANNEL);
		} else {
			b = new Notification.Builder(context);
		}
		// Sound is always set and no setting is consulted. androidpn's Notifier first checks its
		// notification-enabled preference, may show a toast, and adds sound or vibration only when
		// those preferences are on.
		Notification n = b.setSmallIcon(icon).setContentTitle(title).setContentText(message).setTicker(message)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND)
				.setContentIntent(pi).build();
		nm.notify(requestCode, n);
	}
}
