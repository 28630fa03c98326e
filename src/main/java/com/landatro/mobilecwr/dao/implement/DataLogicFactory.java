package com.landatro.mobilecwr.dao.implement;

import android.content.Context;

import com.tallanor.viewer.send.DicomViewerSend;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.service.DataLogicProxy;

/**
 * 数据访问对象工厂类.
 * 
 */
public class DataLogicFactory {

	private static IDataLogic instance = null;
	
	private static DicomViewerSend dicomInstance = null;

	private DataLogicFactory() {

	}

	/**
	 * 获得单例服务.
	 * 
	 * @param context
	 *            上下文环境
	 * @return IDataLogic.class 数据访问操作类
	 */
	public static IDataLogic getInstance(Context context) {
		// The first context passed is kept by the proxied instance. Later calls return that same
		// instance whatever context they pass, until destoryInstance clears it.
		if (instance == null) {
			DataLogicProxy proxy = new DataLogicProxy(context);
			instance = (IDataLogic) proxy.obj(new OnLineDataLogic(context));
		}
		return instance;
	}

	/**
	 * 销毁.
	 */
	public static void destoryInstance() {
		// Only drops the cached reference, so the next getInstance builds a new proxy. System.gc
		// is just a hint to the runtime.
		instance = null;
		System.gc();
	}

	/**
	 * 在线操作服务，不经代理.
	 * 
	 * @param context
	 *            上下文环境
	 * @return OnLineDataLogic.class 数据访问操作类
	 */
	public static OnLineDataLogic getOnLineInstance(Context context) {
		// A new object on every call, not cached and not wrapped in the proxy.
		OnLineDataLogic dl = new OnLineDataLogic(context);
		return dl;
	}

	/**
	 * 离线操作服务.
	 * 
	 * @param context
	 *            上下文环境
	 * @return IDataLogic.class 数据访问操作类
	 */
	public static IDataLogic getOffLineInstance(Context context) {
		// A new proxied instance per call, separate from the one getInstance caches.
		DataLogicProxy proxy = new DataLogicProxy(context);
		IDataLogic dl = (IDataLogic) proxy.obj(new OfflineDataLogic(context));
		return dl;
	}

	/**
	 * 离线操作服务，不经代理.
	 * 
	 * @param context
	 *            上下文环境
	 * @return OfflineDataLogic.class 数据访问操作类
	 */
	public static OfflineDataLogic getOffLineDataLogic(Context context) {
		OfflineDataLogic dl = new OfflineDataLogic(context);
		return dl;
	}

	/**
	 * 同步操作服务.
	 * 
	 * @param context
	 *            上下文环境
	 * @return OnSyncDataLogic.class 数据访问操作类
	 */
	public static OnSyncDataLogic getSyncDataLogic(Context context) {
		OnSyncDataLogic dl = new OnSyncDataLogic(context);
		return dl;
	}
	
	/**
	 * 缓存操作服务.
	 * 
	 * @param context
	 *            上下文环境
	 * @return OnCacheDataLogic.class 数据访问操作类
	 */
	public static OnCacheDataLogic getCacheDataLogic(Context context) {
		OnCacheDataLogic dl = new OnCacheDataLogic(context);
		return dl;
	}
	
	/**
	 * Dicom Viewer 单例，首次创建时绑定后台服务.
	 * 
	 * @param context
	 *            上下文环境
	 */
	public static DicomViewerSend getDicomInstance(Context context) {
		if(dicomInstance == null) {
			synchronized(DataLogicFactory.class) {
				// Checked again inside the lock so that two threads arriving together create and
				// bind only one viewer.
				if(dicomInstance == null) {
					dicomInstance = new DicomViewerSend(context);
					// Bound once, when the viewer is created. destoryInstance does not reset this
					// instance.
					dicomInstance.bindBGService();
				}
			}
		}
		return dicomInstance;
	}

}
