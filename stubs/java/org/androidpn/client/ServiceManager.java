// Stand-in for the androidpn push client's org.androidpn.client.ServiceManager (not served; the app uses
// a patched 9-argument constructor). Push over XMPP is an outside service, so no connection is opened:
// the settings are kept in SharedPreferences, where Notifier reads the icon. A push can be delivered by
// broadcasting org.androidpn.client.SHOW_NOTIFICATION with the NOTIFICATION_* extras.
package org.androidpn.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class ServiceManager {
	static final String PREFS = "client_preferences";
	static final String ICON = "NOTIFICATION_ICON";

	private final SharedPreferences prefs;

	public ServiceManager(Context context, String apiKey, String xmppHost, String xmppPort, String userId,
			String userName, String deptCode, String deptName, String hospitalNo) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		prefs.edit().putString("API_KEY", apiKey).putString("XMPP_HOST", xmppHost)
				.putString("XMPP_PORT", xmppPort).putString("USER_ID", userId).putString("USER_NAME", userName)
				.putString("DEPT_CODE", deptCode).putString("DEPT_NAME", deptName)
				.putString("HOSPITAL_NO", hospitalNo).apply();
	}

	public void setNotificationIcon(int iconId) {
		prefs.edit().putInt(ICON, iconId).apply();
	}

	/**
	 * Only logs. androidpn's startService starts its NotificationService on a new thread, which
	 * connects to the XMPP server and waits for pushes.
	 */
	public void startService() {
		Log.i("ServiceManager", "push client started for " + prefs.getString("USER_ID", "") + " (no server contacted)");
	}
}
