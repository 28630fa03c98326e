/*
 * Adds or removes a patient from the server favourites in the background. onBind takes the
 * Favorites object from the binding intent, starts a thread running mTask, and returns a binder
 * whose getService exposes this instance. mTask picks uncollect or collect from the favourite's
 * flag and records success in one of two flags. It then broadcasts action
 * "com.landatro.mobilecwr.service", with "broadcastName" naming the finished operation, so a bound
 * client can read the matching flag.
 */
package com.landatro.mobilecwr.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.landatro.mobilecwr.bean.Favorites;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;

/**
 * 异步收藏采集类
 */
public class CollectSyncService extends Service {
	/**
	 * 收藏信息
	 */
	private Favorites favorite;
	/**
	 * 是否取消收藏
	 */
	private boolean isUncollectSucceed = false;
	
	/**
	 * 是否同步收藏成功
	 */
	private boolean isCollectSucceed = false;

	// 同步收藏或取消收藏，完成后发送广播
	private Runnable mTask = new Runnable() {
		public void run() {
			OnLineDataLogic onLineDataLogic = new OnLineDataLogic(getApplicationContext());

			// 如果已收藏则取消收藏
			if (favorite.getFAVORITES_FLAG().equals("1")) {
				// Flag "1" means the patient is already collected, so the uncollect call is made.
				// Any other value, such as "0", takes the collect branch below.
				JHMessage msg = onLineDataLogic.onSyncUncollectPatient(favorite);
				if("1".equals(msg.getMsgId())){
					setUncollectSucceed(true);
				}
				// The broadcast is sent whether or not the server answered "1". Receivers tell
				// success apart only through isUncollectSucceed on the bound service.
				Intent broadcast = new Intent();
				broadcast.setAction("com.landatro.mobilecwr.service");
				broadcast.putExtra("broadcastName", "collect_cancle");
				sendBroadcast(broadcast);
			} else {
				JHMessage msg = onLineDataLogic.onSyncCollectPatient(favorite);
				// Only the reply id "1" counts as success; any other id leaves isCollectSucceed
				// unchanged.
				if("1".equals(msg.getMsgId())){
					setCollectSucceed(true);
				}
				Intent broadcast = new Intent();
				broadcast.setAction("com.landatro.mobilecwr.service");
				broadcast.putExtra("broadcastName", "collect_add");
				sendBroadcast(broadcast);
			}
		}
	};

	/**
	 * 是否取消收藏
	 * 
	 * @return 是否取消收藏
	 */
	public boolean isUncollectSucceed() {
		return isUncollectSucceed;
	}

	public void setUncollectSucceed(boolean isUncollectSucceed) {
		this.isUncollectSucceed = isUncollectSucceed;
	}

	/**
	 * 是否同步收藏成功
	 * 
	 * @return 是否收藏
	 */
	public boolean isCollectSucceed() {
		return isCollectSucceed;
	}

	public void setCollectSucceed(boolean isCollectSucceed) {
		this.isCollectSucceed = isCollectSucceed;
	}

	public void onCreate() {
	}

	/**
	 * binder 获取activity传过来的参数，在此负责线程的初始化
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Each bind starts a new thread using the favourite carried by that intent. This class
		// only sets the flags to true, so a success from an earlier bind remains visible.
		favorite=(Favorites)intent.getSerializableExtra("favorite");
		Thread notifyingThread = new Thread(null, mTask, "CollectSyncService");
		notifyingThread.start();
		return new MyBinder();
	}

	/**
	 * 服务绑定器
	 */
	public class MyBinder extends Binder {
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Gives a bound client the same service instance whose success flags the task sets.
		 */
		public CollectSyncService getService() {
			return CollectSyncService.this;
		}
	}
}
