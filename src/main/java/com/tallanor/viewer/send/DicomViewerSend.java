/*
 * Opens a DICOM study in an external viewer activity, and calls a bound background service to
 * download or delete images. bindBGService must run before the download and delete calls, and
 * until onServiceConnected delivers the IBGService proxy, those calls return "0" without reaching
 * the service. The flag field pairs bind with unbind so that each happens once per binding.
 */
package com.tallanor.viewer.send;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.tallanor.viewer.service.IBGService;

public class DicomViewerSend {

	public static final String ACTION = "com.tallanor.viewer.service.BGService";
	/**
	 * True from the bind request until unbind, and it is set before the service has actually
	 * connected.
	 */
	public boolean flag = false;
	private final String BGServiceAIDL_YSE = "1";
	private final String BGServiceAIDL_NO = "0";
	public IBGService iBGService;
	private Context context;

	public DicomViewerSend(Context context) {
		this.context = context;
	}

	/**
	 * 打开dicom影像查看<br>
	 * 
	 * @param patientId
	 * @param studyId
	 * @param accessionNum
	 */
	public void CallViewer2DActivity(String patientId, String studyId,
			String accessionNum) {
		// Targets the viewer by explicit package and class name, so startActivity throws if no
		// activity matches.
		ComponentName componetName = new ComponentName("com.tallanor.viewer.activity",
				"com.tallanor.viewer.activity.Viewer2DActivity");
		Intent intent = new Intent();

		// A null accession number is sent as an empty string, while patientId and studyId are
		// passed on as given, including null.
		String eventID = "";
		if (accessionNum != null)
			eventID = accessionNum;

		Bundle bundleMap = new Bundle();
		bundleMap.putString("patientId", patientId);
		bundleMap.putString("studyId", studyId);
		bundleMap.putString("accessionNum", eventID);
		intent.putExtras(bundleMap);

		intent.setComponent(componetName);
		context.startActivity(intent);
	}

	/**
	 * 绑定后台消息service
	 */
	public void bindBGService() {
		if (!flag) {
			Intent intent = new Intent(
					"com.tallanor.viewer.service.IBGService");
			context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
			flag = true;
		}
	}

	/**
	 * 解绑后台消息service
	 */
	public void unBindBGService() {
		// iBGService is cleared here because onServiceDisconnected is not called on a normal
		// unbind.
		if (flag == true) {
			flag = false;
			context.unbindService(conn);
			iBGService = null;
		}
	}

	public ServiceConnection conn = new ServiceConnection() {

		// 连接成功时候的回调
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// 通过这个方法得到后台服务中的mIBGService对象的实例
			iBGService = IBGService.Stub.asInterface(service);
		}

		// 连接断开时的回调
		@Override
		public void onServiceDisconnected(ComponentName name) {
			iBGService = null;
		}
	};

	/**
	 * 远程调用接口，后台下载dicom影像<br>
	 * 
	 * @param requsetJson
	 *            String json串
	 * @return String 结果 "1"是已完成,"0"是未完成
	 */
	public String CallViewer2DServiceDownload(String requsetJson) {
		// Defaults to "0", so a missing connection and a RemoteException are both reported as not
		// completed.
		String result = BGServiceAIDL_NO;
		if (iBGService != null) {
			try {
				result = iBGService.BGServiceDownload(requsetJson);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 远程调用接口，后台删除dicom影像<br>
	 * 
	 * @param requsetJson
	 *            String json串
	 * @return String 结果 "1"是已完成,"0"是未完成
	 */
	public String CallViewer2DServiceDelete(String requsetJson) {
		// Same fallback as the download call: without a connected service, or on a
		// RemoteException, the result stays "0".
		String result = BGServiceAIDL_NO;
		if (iBGService != null) {
			try {
				result = iBGService.BGServiceDelete(requsetJson);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
