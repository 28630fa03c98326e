/*
 * Persists the mobile server URL in a private properties file in app storage and reads it back.
 * Each call opens the file afresh; a write replaces the whole file with a single key, and
 * setMobileServiceUrl also updates AppConstant.URL for the running process.
 */
package com.landatro.mobilecwr.utils;

import android.content.Context;

import com.landatro.mobilecwr.MainApplication;
import com.landatro.mobilecwr.service.AppConstant;

import java.io.IOException;
import java.util.Properties;

public class PropertiesManager {

	public static String MobileCwrProperties = "moible_cwr.properties";

	private static String MOBILE_SERVICE_URL = "mobile.server.url";

	private static String getProperty(String key) {
		Properties prop = new Properties();
		try {
			prop.load(MainApplication.getContext().openFileInput(
					MobileCwrProperties));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns null when the key is absent or the file could not be read, since the IOException
		// leaves prop empty.
		return prop.getProperty(key);
	}

	private static void setProperty(String key, String val) {
		Properties prop = new Properties();
		try {
			prop.setProperty(key, val);
			prop.store(MainApplication.getContext().openFileOutput(
					MobileCwrProperties, Context.MODE_PRIVATE), "");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void setMobileServiceUrl(String val) {
		setProperty(MOBILE_SERVICE_URL, val);
		AppConstant.URL = val;
	}

	public static String getMobileServiceUrl() {
		return getProperty(MOBILE_SERVICE_URL);
	}

}
