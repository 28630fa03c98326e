/*
 * Shows an editable text preference with an extra button in its widget area. Pressing the button
 * runs a background service check while a LoadingProgressDialog covers the activity content, then
 * toasts the server's reply text or a failure notice. The displayed summary is the given text cut
 * before its last slash. A static helper returns the first non-loopback IPv4 address found on the
 * device's network interfaces.
 */
package com.landatro.mobilecwr;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;
import com.landatro.mobilecwr.utils.CommonUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class SetIPPreference extends EditTextPreference {

	private View.OnClickListener onClickListener;

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	/**
	 * button is set only once onBindView has run, so this must be called after the preference view
	 * is bound.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		button.setOnClickListener(getOnClickListener());
	}

	public SetIPPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 自定义布局
		setWidgetLayoutResource(R.layout.setippreference);
	}

	private Button button;

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// 初始化layout
		button = (Button) view.findViewById(R.id.button1);
		// Each rebind replaces any listener given earlier through setOnClickListener with the
		// service-test listener.
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TestIP ti = new TestIP();
				ti.execute();
			}
		});
	}

	@Override
	public void setSummary(CharSequence summary) {
		// 去掉最后一个"/"及其后面的部分
		int last = ((String) summary).lastIndexOf("/", summary.toString().length());
		String subIP = ((String) summary).substring(0, last);
		super.setSummary(subIP);
	}

	private class TestIP extends AsyncTask<Object, Object, JHMessage> {
		LoadingProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The context is cast to Activity, so the preference must be hosted in an activity;
			// the overlay is attached to that activity's content view.
			dialog =LoadingProgressDialog.getInstance(getContext());
			dialog.show((ViewGroup) ((Activity) (getContext())).getWindow().findViewById(
					android.R.id.content));
		}

		@Override
		protected JHMessage doInBackground(Object... params) {
			OnLineDataLogic datalogic = DataLogicFactory.getOnLineInstance(getContext());
			JHMessage jhMessage = null;
			try {
				// A thrown exception leaves jhMessage null, which onPostExecute reports as a
				// failed test.
				jhMessage = datalogic.checkService();
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			return jhMessage;
		}

		@Override
		protected void onPostExecute(JHMessage jhMessage) {
			dialog.hide();
			if (jhMessage != null) {
				CommonUtils.showToast(jhMessage.getMsgContent());
			} else {
				CommonUtils.showToast("测试失败！");
			}
		}

	}

	/**
	 * Returns on the first match. Returns the empty string when no address matches or the
	 * interfaces cannot be listed.
	 */
	public static String getLocalIpAddress() {
		String ipaddress = "";
		try {

			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			for (; en.hasMoreElements();) {
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				for (; inet.hasMoreElements();) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress() && InetAddressUtils.isIPv4Address(ip.getHostAddress())) {
						ipaddress = ip.getHostAddress().toString();
						return ipaddress;
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("ip", "获取本地ip地址失败");
			ex.printStackTrace();
		}
		return ipaddress;
	}
}
