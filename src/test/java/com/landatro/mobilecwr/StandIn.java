package com.landatro.mobilecwr;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.db.DBOpenHelper;
import com.landatro.mobilecwr.utils.PropertiesManager;
import com.zalneria.mobilecwr.http.NetHelper;
import com.zalneria.mobilecwr.https.UrlWrapper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;

import standin.HospitalServer;

/**
 * Test helper: starts the stand-in hospital server in-process on a free port (once per JVM),
 * points the app's settings at it, reports a connected Wi-Fi network, mounts external storage and resets the app's singletons
 * that would keep the previous test's files open. The server's data is reloaded for each test.
 */
public final class StandIn {

	public static HospitalServer server;

	private StandIn() {
	}

	public static synchronized HospitalServer start() throws IOException {
		if (server == null) {
			server = HospitalServer.start(0);
		}
		server.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The app reads the network's type name (NetUtils.GetNetworkType); Robolectric's default has none.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		reset(DBOpenHelper.class, "helper");
		reset(DataLogicFactory.class, "instance");
		PropertiesManager.setMobileServiceUrl(server.soapUrl());
		UrlWrapper.SERVER_URL = server.cloudUrl();
		NetHelper.baseUrl = server.cloudUrl();
		return server;
	}

	private static void reset(Class<?> type, String field) {
		try {
			Field f = type.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
