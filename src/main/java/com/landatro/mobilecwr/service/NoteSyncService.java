/*
 * Uploads locally stored ideas and user-action log entries to the server about once a minute.
 * onCreate schedules the first handler message after 60 s. Each message starts a thread running
 * mTask, and mTask posts the next message when it finishes. For each kind of record, mTask reads a
 * list from OfflineDataLogic and sends it through OnLineDataLogic. The local copies are deleted
 * only when the server answers with message id "1". onDestroy stops the chain.
 */
package com.landatro.mobilecwr.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import com.landatro.mobilecwr.bean.Idea;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.MobileAction;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 定时同步想法和操作事件
 */
public class NoteSyncService extends Service {
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

	private boolean mDestroyed = false;

	private Runnable mTask = new Runnable() {
		// Synchronized on the shared Runnable, so a run started while an earlier one is still
		// going waits for it rather than sending the same records at the same time.
		public synchronized void run() {
			boolean isNotesEnd = false;
			boolean isIdeaEnd = false;
			boolean isActionEnd = false;
			OfflineDataLogic offlineDataLogic = new OfflineDataLogic(
					getApplicationContext());
			// 1、获得登录用户
			SharedParametersService.getLoginUser(getApplicationContext());

			// 2、获得缓存的病人
			SharedParametersService.getCachePatient(getApplicationContext());
			// 3、查出要同步的想法
			JHMessage msg = offlineDataLogic.getSyncIdeaList();
			// An id other than "1" from the local query skips ideas for this round; they are read
			// again at the next tick.
			if ("1".equals(msg.getMsgId())) {
				List<Idea> ideas = (List<Idea>) msg.getObj();
				if (ideas != null && ideas.size() > 0) {
					OnLineDataLogic onLineDataLogic = new OnLineDataLogic(
							getApplicationContext());
					msg = onLineDataLogic.onSyncIdea(ideas);
					if ("1".equals(msg.getMsgId())) {
						// Deleting only after a "1" reply keeps unsent ideas on the device, so a
						// failed upload is retried a minute later.
						offlineDataLogic.deleteIdea();
					}
				} else {
					isIdeaEnd = true;
				}
			}

			// 4、查出要同步的操作事件
			msg = offlineDataLogic.getSyncActionList();
			if ("1".equals(msg.getMsgId())) {
				List<MobileAction> mobileActionList = (List<MobileAction>) msg
						.getObj();
				if (mobileActionList != null && mobileActionList.size() > 0) {
					OnLineDataLogic onLineDataLogic = new OnLineDataLogic(
							getApplicationContext());
					msg = onLineDataLogic.onSyncActions(mobileActionList);
					if ("1".equals(msg.getMsgId())) {
						// Same rule as for ideas: local actions are removed only after the server
						// confirms with "1".
						offlineDataLogic.deleteActions();
					}
				} else {
					isActionEnd = true;
				}
			}

			if (isNotesEnd && isIdeaEnd && isActionEnd) {
				stopSelf();
			}
			// Scheduled after the work rather than at a fixed rate, so a slow upload pushes back
			// the next run instead of overlapping it.
			handler.sendEmptyMessageDelayed(0, 1000 * 60);
		}
	};

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// removeMessages in onDestroy cannot stop a run already in progress, which posts a new
			// message when it ends. This flag makes that message do nothing.
			if (mDestroyed) {
				return;
			}
			// 在新线程中执行同步
			Thread notifyingThread = new Thread(null, mTask, "NotifyingService");
			notifyingThread.start();
			super.handleMessage(msg);
		};
	};

	public void onCreate() {
		// The first upload happens 60 s (1000 × 60 ms) after creation, not immediately.
		handler.sendEmptyMessageDelayed(0, 1000 * 60);
	}

	@Override
	public void onDestroy() {
		mDestroyed = true;
		handler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private final IBinder mBinder = new Binder() {
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			return super.onTransact(code, data, reply, flags);
		}
	};
}
