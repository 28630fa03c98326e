/*
 * Builds a settings screen from an XML preference resource and ties its entries to stored app
 * state. Four checkboxes show and write four boolean sync flags through SharedParametersService:
 * their checked state is loaded in onCreate, and onPreferenceChange writes each toggle back by
 * key. Other entries show the Wi-Fi status, the MAC address and the device's first non-loopback
 * IPv4 address, open the system Wi-Fi settings, close the screen, or start a manual update check.
 * Returning from Wi-Fi settings, matched by request code 200, refreshes the network summary.
 */
package com.landatro.mobilecwr;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.util.Log;
import android.widget.ListView;

import com.landatro.core.utils.NetUtils;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.service.UpdateService;
import com.umeng.analytics.MobclickAgent;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class SysConfigActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	private CheckBoxPreference wifiCheckBoxPreference;
	private CheckBoxPreference offlineCheckBoxPreference;
	private CheckBoxPreference mrCacheCheckBoxPreference;
	private CheckBoxPreference mobileNetCheckBoxPreference;
	private Preference setback;
	private PreferenceScreen wifiPreferenceScreen;
	private PreferenceScreen macPreferenceScreen;
	private PreferenceScreen ipPreferenceScreen;
	private PreferenceScreen update_preference;

	private UpdateService updateService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must run before any findPreference call, because the lookups search this inflated
		// hierarchy; each cast assumes the key names a checkbox or screen of that type.
		addPreferencesFromResource(R.xml.config_preferences);

		setback = findPreference("setback");
		mrCacheCheckBoxPreference = (CheckBoxPreference) findPreference("isMrfileOffline");
		offlineCheckBoxPreference = (CheckBoxPreference) findPreference("isOffline");
		mrCacheCheckBoxPreference.setOnPreferenceChangeListener(this);
		wifiCheckBoxPreference = (CheckBoxPreference) findPreference("isWifi");
		mobileNetCheckBoxPreference = (CheckBoxPreference) findPreference("isMobile");
		wifiCheckBoxPreference.setOnPreferenceChangeListener(this);
		mobileNetCheckBoxPreference.setOnPreferenceChangeListener(this);
		offlineCheckBoxPreference.setOnPreferenceChangeListener(this);
		setback.setOnPreferenceClickListener(this);
		wifiPreferenceScreen = (PreferenceScreen) this
				.findPreference("wifi_settings");
		wifiPreferenceScreen.setOnPreferenceClickListener(this);
		macPreferenceScreen = (PreferenceScreen) this
				.findPreference("mac_information");
		// The MAC summary is read once, when the screen is created, and is not refreshed
		// afterwards.
		macPreferenceScreen
				.setSummary(getLocalMacAddressFromWifiInfo(SysConfigActivity.this));
		
		ipPreferenceScreen = (PreferenceScreen) this.findPreference("ip_information");
		update_preference = (PreferenceScreen) this.findPreference("update_preference");
		update_preference.setOnPreferenceClickListener(this);
		
		// The summary is empty when getLocalIpAddress finds no IPv4 address or catches a
		// SocketException.
		ipPreferenceScreen.setSummary(getLocalIpAddress());
		loadNetState();
		// Each checkbox takes both its default and its checked state from SharedParametersService,
		// so the screen shows the stored flag whatever the XML declares.
		wifiCheckBoxPreference.setDefaultValue(SharedParametersService
				.getWifiSync(getApplicationContext()));
		wifiCheckBoxPreference.setChecked(SharedParametersService
				.getWifiSync(getApplicationContext()));
		mobileNetCheckBoxPreference.setDefaultValue(SharedParametersService
				.get3gSync(getApplicationContext()));
		mobileNetCheckBoxPreference.setChecked(SharedParametersService
				.get3gSync(getApplicationContext()));
		mrCacheCheckBoxPreference.setDefaultValue(SharedParametersService
				.getMrOfflineSyncState(getApplicationContext()));
		mrCacheCheckBoxPreference.setChecked(SharedParametersService
				.getMrOfflineSyncState(getApplicationContext()));
		offlineCheckBoxPreference.setDefaultValue(SharedParametersService
				.getOfflineSyncState(getApplicationContext()));
		offlineCheckBoxPreference.setChecked(SharedParametersService
				.getOfflineSyncState(getApplicationContext()));

	}

	/**
	 * Each click fetches the service through its static getter, keeps it in the field and starts a
	 * manual update.
	 */
	private void onMenuCheckUpdate() {
		updateService = UpdateService.getUpdateService(this);
		updateService.manualUpdate();
	}

	private void loadNetState() {
		// This is called at creation and again after the Wi-Fi settings screen returns, so the
		// summary tracks NetUtils.isNetworkEnabled at those two moments only.
		if (NetUtils.isNetworkEnabled(this.getApplicationContext())) {
			wifiPreferenceScreen.setSummary("WIFI正常");
		} else {
			wifiPreferenceScreen.setSummary("WIFI不正常");
		}
	}

	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference.getKey().equals("isWifi")) {
			SharedParametersService.setWifiSync(
					SysConfigActivity.this.getApplicationContext(),
					(Boolean) newValue);
		} else if (preference.getKey().equals("isMobile")) {
			SharedParametersService.set3gSync(
					SysConfigActivity.this.getApplicationContext(),
					(Boolean) newValue);
		} else if (preference.getKey().equals("isMrfileOffline")) {
			SharedParametersService.setMrOfflineSyncState(
					SysConfigActivity.this.getApplicationContext(),
					(Boolean) newValue);
		} else if (preference.getKey().equals("isOffline")) {
			SharedParametersService.setOfflineSyncState(
					SysConfigActivity.this.getApplicationContext(),
					(Boolean) newValue);
		}
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Request code 200 is the value onActivityResult checks before refreshing the Wi-Fi
		// summary.
		if (preference.getKey().equals("wifi_settings")) {
			startActivityForResult(new Intent(
					Settings.ACTION_WIFI_SETTINGS), 200);
		} else if (preference.getKey().equals("setback")) {
			finish();
		}else if(preference.getKey().equals("update_preference")){
			onMenuCheckUpdate();
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the Wi-Fi settings request triggers the refresh; other results just go to the
		// superclass.
		if (requestCode == 200) {
			loadNetState();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static String getLocalMacAddressFromWifiInfo(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo mac_information = wifi.getConnectionInfo();
		return mac_information.getMacAddress();
	}

	public static String getLocalIpAddress() {
		String ipaddress = "";
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface nif = en.nextElement();

				for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet
						.hasMoreElements();) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(ip
									.getHostAddress())) {
						ipaddress = ip.getHostAddress().toString();
						return ipaddress;
					}
				}
			}
		} catch (SocketException e) {
			Log.e("ip", "获取本地ip地址失败");
			e.printStackTrace();
		}
		return ipaddress;
	}
	
	 @Override
	    public ListView getListView() {
	        ListView listView = super.getListView();
	        listView.setDivider(null);
	        return listView;
	    }

	 @Override
	    protected void onPause() {
	        super.onPause();
	        // The analytics pause and resume calls are paired with the activity lifecycle, after
	        // the superclass call.
	        MobclickAgent.onPause(this);
	    }
	 @Override
	    protected void onResume() {
	        super.onResume();
	        MobclickAgent.onResume(this);
	    }
}
