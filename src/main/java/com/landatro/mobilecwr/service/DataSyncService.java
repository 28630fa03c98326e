/*
 * Downloads the ward's patient data in the background and shows progress in a notification.
 * onCreate stops at once unless the saved offline-sync setting is on. Otherwise it takes a partial
 * wake lock and starts DownLoadThread, which gives the login user, the ward and onSyncDataListener
 * to OnSyncDataLogic.onSyncDeptPatient. The listener callbacks only post messages to the handler,
 * which alone changes the notification. START creates it, UPDATE sets the progress text and
 * UPDATE_ICO animates the icon. END or EXCEPTION cancels it and stops the service, and onDestroy
 * releases the wake lock.
 */
package com.landatro.mobilecwr.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.RemoteException;

import com.landatro.mobilecwr.PatientListActivity;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OnSyncDataLogic;

/**
 * 用于下载全新的数据
 */
public class DataSyncService extends Service {
	private final int START = 1;
	private final int UPDATE_ICO = 4;
	private final int UPDATE = 2;
	private final int END = 3;
	private final int EXCEPTION = 5;
	/**
	 * Delay in ms between icon frames; ten frames give one full cycle every 10 × 100 = 1000 ms.
	 */
	private static final int update_ico_time = 100;
	/**
	 * True from START until END or EXCEPTION; the icon animation reschedules itself only while it
	 * is set.
	 */
	private boolean sync_state = false;

	@Override
	public void onCreate() {
		boolean is_sync = SharedParametersService.getOfflineSyncState(this
				.getApplicationContext());
		if (!is_sync) {
			stopSelf();
		} else {
			manager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Message 0 matches no case, so it falls to the default branch and changes nothing.
			handler.sendEmptyMessage(0);
			acquireWakeLock();
			new DownLoadThread().start();
		}
	}

	/**
	 * 锁屏配置
	 */
	private PowerManager.WakeLock mWakeLock;

	/**
	 * 禁锁屏
	 */
	private void acquireWakeLock() {
		// The null check keeps a second call from acquiring a second lock.
		if (null == mWakeLock) {
			PowerManager pm = (PowerManager) this
					.getSystemService(Context.POWER_SERVICE);
			// PARTIAL_WAKE_LOCK keeps the CPU running, so the download continues while the screen
			// is off.
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
					| PowerManager.ON_AFTER_RELEASE, "");
			if (null != mWakeLock) {
				mWakeLock.acquire();
			}
		}
	}

	/**
	 * 解锁屏
	 */
	private void releaseWakeLock() {
		if (null != mWakeLock) {
			mWakeLock.release();
			// Clearing the field makes a second release, from stopService followed by onDestroy,
			// do nothing instead of releasing twice.
			mWakeLock = null;
		}
	}

	@Override
	public boolean stopService(Intent name) {
		this.releaseWakeLock();

		return super.stopService(name);
	}

	@Override
	public void onDestroy() {
		this.releaseWakeLock();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
	}

	public boolean isSync_state() {
		return sync_state;
	}

	public void setSync_state(boolean sync_state) {
		this.sync_state = sync_state;
	}

	/**
	 * Created while the service is constructed on the main thread, so all notification changes run
	 * on that one thread, in the order sent.
	 */
	Handler handler = new Handler() {

		PendingIntent contentIntent;

		@Override
		public void handleMessage(Message msg) {
			// UPDATE, END and EXCEPTION carry their text here. START and UPDATE_ICO are sent
			// empty, so title is null for them.
			String title = (String) msg.obj;
			switch (msg.what) {
			case START:
				Intent mIntent = new Intent(DataSyncService.this,
						PatientListActivity.class);
				notif = new Notification(R.drawable.app_icon, null,
						System.currentTimeMillis());
				contentIntent = PendingIntent.getActivity(
						getApplicationContext(), 0, mIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				notif.flags |= Notification.FLAG_AUTO_CANCEL;
				notif.setLatestEventInfo(DataSyncService.this, "移睿医生", title,
						contentIntent);
				manager.notify(0, notif);
				setSync_state(true);
				// Starts the icon loop; each UPDATE_ICO posts the next one after update_ico_time.
				handler.sendEmptyMessageDelayed(UPDATE_ICO, update_ico_time);
				break;
			case UPDATE:
				// UPDATE and END use notif without a null check, so they rely on START having been
				// handled first. The next UPDATE_ICO tick moves this frame 10 on to 01.
				notif.icon = R.drawable.sync_ico_10;
				notif.setLatestEventInfo(DataSyncService.this, "移睿医生", title,
						contentIntent);
				manager.notify(0, notif);
				break;
			case END:
				setSync_state(false);
				notif.icon = R.drawable.app_icon;
				notif.setLatestEventInfo(DataSyncService.this, "移睿医生", title,
						contentIntent);
				// The notification is removed rather than left showing the final text, and
				// stopSelf ends the started service.
				manager.cancel(0);
				stopSelf();
				break;
			case UPDATE_ICO:
				// 同步中循环切换通知图标
				if (isSync_state()) {
					// Steps 01 → 02 → … → 10. Any other icon, including 10 or the app icon,
					// restarts at 01.
					if (notif.icon == R.drawable.sync_ico_01) {
						notif.icon = R.drawable.sync_ico_02;
					} else if (notif.icon == R.drawable.sync_ico_02) {
						notif.icon = R.drawable.sync_ico_03;
					} else if (notif.icon == R.drawable.sync_ico_03) {
						notif.icon = R.drawable.sync_ico_04;
					} else if (notif.icon == R.drawable.sync_ico_04) {
						notif.icon = R.drawable.sync_ico_05;
					} else if (notif.icon == R.drawable.sync_ico_05) {
						notif.icon = R.drawable.sync_ico_06;
					} else if (notif.icon == R.drawable.sync_ico_06) {
						notif.icon = R.drawable.sync_ico_07;
					} else if (notif.icon == R.drawable.sync_ico_07) {
						notif.icon = R.drawable.sync_ico_08;
					} else if (notif.icon == R.drawable.sync_ico_08) {
						notif.icon = R.drawable.sync_ico_09;
					} else if (notif.icon == R.drawable.sync_ico_09) {
						notif.icon = R.drawable.sync_ico_10;
					} else {
						notif.icon = R.drawable.sync_ico_01;
					}
					manager.notify(0, notif);
					// Once sync_state is false this branch no longer reschedules, so the pending
					// tick is the last one.
					handler.sendEmptyMessageDelayed(UPDATE_ICO, update_ico_time);
				}
				break;
			case EXCEPTION:
				setSync_state(false);
				// EXCEPTION can arrive before any START has created notif, hence the check.
				if (notif != null) {
					notif.icon = R.drawable.app_icon;
					notif.setLatestEventInfo(DataSyncService.this, "移睿医生", title,
							contentIntent);
				}
				manager.cancel(0);
				stopSelf();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 同步进度回调，更新通知显示
	private OnSyncDataListener onSyncDataListener = new OnSyncDataListener() {
		public void onStart(Object... params) {
			handler.sendEmptyMessage(START);
		}

		public void onProgressUpdate(Object... params) {
			Message msg = new Message();
			msg.what = UPDATE;
			String sInfoFormat = getResources().getString(R.string.sync_hint);
			// The sync_hint format is given params[0] and params[1], so the sync logic must pass
			// at least two progress values.
			msg.obj = String.format(sInfoFormat, params[0], params[1]);
			handler.sendMessage(msg);
		}

		public void onEnd(Object... params) {
			Message msg = new Message();
			msg.what = END;
			msg.obj = "数据同步完成";
			handler.sendMessage(msg);
		}
	};

	private NotificationManager manager;
	private Notification notif;

	/**
	 * 下载数据线程
	 */
	private class DownLoadThread extends Thread {
		@Override
		public void run() {
			try {
				OnSyncDataLogic logic = DataLogicFactory
						.getSyncDataLogic(getApplicationContext());
				User oLoginUser = SharedParametersService
						.getLoginUser(getApplicationContext());
				UserDept oUserward = SharedParametersService
						.getUserWard(getApplicationContext());
				logic.onSyncDeptPatient(oLoginUser, oUserward,
						onSyncDataListener);
			} catch (Exception e) {
				// Any failure of the sync call becomes an EXCEPTION message, so the handler still
				// clears the notification and stops the service.
				Message msg = new Message();
				msg.what = EXCEPTION;
				msg.obj = "数据同步异常";
				handler.sendMessage(msg);
			}
			super.run();
		}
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

	public interface OnSyncDataListener {
		/**
		 * The arguments are whatever OnSyncDataLogic passes. Only onProgressUpdate reads them,
		 * using the first two to fill sync_hint.
		 */
		public void onStart(Object... params);

		public void onProgressUpdate(Object... params);

		public void onEnd(Object... params);
	}
}
