/*
 * Handles push-notification broadcasts and ignores those with any other action or URI. For a URI
 * equal to URI_WJZ, it parses the JSON message into a WjzMsg and posts a system notification that
 * opens WjzActivity with the message note as its text. It then stores the message through the
 * cache data logic in a background AsyncTask.
 */
package com.landatro.mobilecwr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.WjzMsg;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OnCacheDataLogic;

import org.androidpn.client.Notifier;

/**
 * @ClassName: MessageReceiver
 * @Description: 获取推送广播，并缓存
 */
public final class MessageReceiver extends BroadcastReceiver {

	private final String URI_WJZ = "JHMOBILE:WJZ";
	private final int WJZ_MSG = 1001;
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept so the background CacheTask can still reach the data factory after onReceive
		// returns.
		this.context = context;
		String action = intent.getAction();
		if ("org.androidpn.client.SHOW_NOTIFICATION".equals(action)) {
			String notificationId = intent.getStringExtra("NOTIFICATION_ID");
			String notificationApiKey = intent.getStringExtra("NOTIFICATION_API_KEY");
			String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
			String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
			String notificationUri = intent.getStringExtra("NOTIFICATION_URI");
			if (URI_WJZ.equals(notificationUri)) {
				// Any failure in parsing, notifying or starting the cache task is swallowed, so a
				// malformed payload simply produces no notification.
				try {
					WjzMsg msg = JSONObject.parseObject(notificationMessage, WjzMsg.class);
					Notifier notifier = new Notifier(context);
					notifier.notify(notificationId, notificationApiKey, notificationTitle, msg.getNOTE(), notificationUri,
							WjzActivity.class);
					onCacheData(WJZ_MSG, msg);

				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 后台缓存推送数据
	 */
	private void onCacheData(final int bz, final Object... params) {
		// Wraps the varargs in a CacheTask tagged with bz; the task reads only params[0].
		try {
			CacheTask task = new CacheTask(bz);
			task.execute(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @ClassName: CacheTask
	 * @Description: 缓存数据
	 */
	class CacheTask extends AsyncTask<Object, Object, Object> {
		private int bz;

		public CacheTask(int bz) {
			this.bz = bz;
		}

		@Override
		protected Object doInBackground(Object... params) {

			JHMessage jhMessage = null;
			OnCacheDataLogic onCacheLogic = DataLogicFactory.getCacheDataLogic(context);
			// bz selects the cache call. Only WJZ_MSG is handled, and any other value leaves the
			// result null. The result is returned, but onPostExecute does nothing with it.
			switch (bz) {
			case WJZ_MSG: {
				jhMessage = onCacheLogic.onCacheWjz((WjzMsg) params[0]);
				break;
			}
			default:
				break;
			}

			return jhMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
		}
	}

}
