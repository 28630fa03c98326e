/*
 * Checks the network state and whether a remote web service answers, and converts strings to and
 * from Base64. getNetworkStatus resets the shared volatile result and starts a
 * ServerConnectionTest thread that calls the service through WebServiceUtils. It then polls that
 * result until it is set or the timeout runs out. The results are the status strings "0", "1" and
 * "2".
 */
package com.landatro.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 
 * 功能：网络工具类
 * 
 */
public class NetUtils {
	/**
	 * 功能：监测网络是否可以连接到远程服务端
	 * 
	 */
	static class ServerConnectionTest extends Thread {
		private String serverPath = "";// 远程服务端地址
		private String checkMethodName = "";// 监测远程服务端状态的方法名称

		public ServerConnectionTest(String serverPath, String checkMethodName) {
			this.serverPath = serverPath;
			this.checkMethodName = checkMethodName;
		}

		public void run() {
			// Only an exact "0" reply counts as available; any other reply, including null,
			// becomes "1".
			String efficiencyresult = WebServiceUtils.callWebService(serverPath, checkMethodName, null);
			// 结果只在调用返回后写入，等待中的轮询才能区分超时
			serverTestResult = NET_AVAILABLE.equals(efficiencyresult) ? NET_AVAILABLE : NET_UNAVAILABLE;
		}
	}

	private static final int TIME_OUT = 10;// 超时时间限制10s
	private static volatile String serverTestResult;// 监测远程服务端返回结果

	// 1代表不可用，0代表可用,2 连接超时
	public static String NET_UNAVAILABLE = "1";
	public static String NET_AVAILABLE = "0";
	public static String NET_TIEMED_OUT = "2";

	/**
	 * 功能：base64解密
	 * 
	 * @param base64Str
	 * @return Sting
	 */
	public static String base64ToString(String base64Str) {
		String xmlStr = "";
		try {
			xmlStr = new String(Base64.decode(base64Str, Base64.DEFAULT), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return xmlStr;
	}

	/**
	 * 功能：base64加密
	 * 
	 * @param xmlStr
	 * @return Sting
	 */
	public static String stringToBase64(String xmlStr) {
		String base64Str = "";
		try {
			// Base64.DEFAULT inserts line breaks into the encoded text, so the result can contain
			// newlines.
			base64Str = new String(Base64.encode(xmlStr.getBytes(), Base64.DEFAULT), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return base64Str;
	}

	/**
	 * 功能：判断网络是否开启
	 * 
	 */
	public static boolean isNetworkEnabled(Context inContext) {
		boolean state = false;
		ConnectivityManager cwjManager = (ConnectivityManager) inContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();

		// Only checks that an active network is reported as available; it does not test whether
		// any server can be reached.
		if (info != null && info.isAvailable()) {
			state = true;
		} else {
			state = false;
		}
		return state;
	}

	/**
	 * 功能：获得网络连接状态
	 * 
	 */
	public static String getNetworkStatus(Context inContext, String serverPath, String checkMethod) {
		try {

			serverTestResult = "";
			// 判断是否有网络，没有返回不可用，有的话启动线程
			ConnectivityManager cwjManager = (ConnectivityManager) inContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				ServerConnectionTest testConn = new ServerConnectionTest(serverPath, checkMethod);
				testConn.start();
				// Checks once per second for up to TIME_OUT rounds. If the service answers after
				// 3.5 s, the check at about 4 s sees it and returns "0" or "1". With no answer
				// within about 10 s, the result becomes "2".
				for (int i = 0; i < TIME_OUT; i++) {
					if (!"".equals(serverTestResult)) {
						break;
					}
					Thread.sleep(1000);
				}
				if ("".equals(serverTestResult)) {
					serverTestResult = NET_TIEMED_OUT;
				}
			} else {
				serverTestResult = NET_UNAVAILABLE;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including an interrupted sleep, reports the network as unavailable.
			serverTestResult = NET_UNAVAILABLE;
		}
		return serverTestResult;
	}
}
