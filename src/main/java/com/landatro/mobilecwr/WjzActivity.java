/*
 * Shows grouped Wjz messages in an expandable list and keeps it in sync with a content provider. A
 * ContentObserver on the wjz URI reloads the groups on each change, and one direct onChange call
 * performs the first load. Both loading and marking a message viewed run in LoadTask through
 * OfflineDataLogic. Results are applied on the UI thread only when the returned message id is "1".
 * The observer is unregistered in onDestroy.
 */
package com.landatro.mobilecwr;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.landatro.mobilecwr.adapter.WjzMessageExpandAdapter;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.WjzMsg;
import com.landatro.mobilecwr.bean.WjzMsgGroup;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.service.SharedParametersService;

import java.util.ArrayList;
import java.util.List;

public class WjzActivity extends BasicActivity implements
		ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
	private ExpandableListView elvLabels;

	/**
	 * The adapter is given this exact list, so reloads clear and refill it in place rather than
	 * replacing it.
	 */
	private List<WjzMsgGroup> digestLabelGroups = new ArrayList<WjzMsgGroup>();

	private WjzMessageExpandAdapter digestLabelAdapter;

	/**
	 * LoadTask switches on these codes in both doInBackground and onPostExecute.
	 */
	private final int LOAD_DIGEST_CONTENT = 1002;

	private final int EDIT_WJZ_STATE = 1003;

	private WjzContentObserver observer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wjz_layout);
		elvLabels = (ExpandableListView) findViewById(R.id.elvLabels);
		elvLabels.setOnGroupClickListener(this);
		elvLabels.setOnChildClickListener(this);
		digestLabelAdapter = new WjzMessageExpandAdapter(this,
				digestLabelGroups);
		elvLabels.setAdapter(digestLabelAdapter);
		initWjzMsgNumChangeObServer();
	}

	public void onBack(View v) {
		onClose();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is handled by onClose, and false is returned without passing the event to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClose();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	
	public void onClose() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// The null check and reset keep a second onDestroy from unregistering the observer twice.
		if (observer != null) {
			getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
		super.onDestroy();
	}

	private void loadUserWjz() {
		LoadTask task = new LoadTask(LOAD_DIGEST_CONTENT);
		task.execute();
	}

	private void initWjzMsgNumChangeObServer() {
		Uri uri = Uri
				.parse("content://com.landatro.mobilecwr.wjzprovider/wjz");

		observer = new WjzContentObserver(new Handler());
		// Passing true means changes to URIs below this path also notify the observer.
		this.getContentResolver().registerContentObserver(uri, true, observer);
		// Calling onChange directly starts the first load without waiting for a provider
		// notification.
		observer.onChange(false);
	}

	class LoadTask extends AsyncTask<Object, Object, Object> {

		private int taskType;

		public LoadTask(int taskType) {
			this.taskType = taskType;
		}

		@Override
		protected Object doInBackground(Object... params) {
			JHMessage jhMessage = null;
			OfflineDataLogic datalogic = DataLogicFactory
					.getOffLineDataLogic(getApplicationContext());
			User user = SharedParametersService
					.getLoginUser(getApplicationContext());
			switch (taskType) {
			case LOAD_DIGEST_CONTENT: {
				jhMessage = datalogic.getWjzGroups(user);
				break;
			}

			case EDIT_WJZ_STATE: {
				// params[0] is the WjzMsg that onChildClick passes to execute.
				jhMessage = datalogic.updateWjzState((WjzMsg) params[0]);
				break;
			}
			}

			return jhMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			JHMessage jhMessage = (JHMessage) result;
			// The result is null when taskType matches neither case or the data logic returns
			// nothing.
			if (jhMessage == null) {
				return;
			}

			if ("1".equals(jhMessage.getMsgId())) {
				switch (taskType) {
				case LOAD_DIGEST_CONTENT: {
					// Clearing first keeps repeated observer-driven reloads from duplicating
					// groups.
					digestLabelGroups.clear();

					if (jhMessage.getObj() != null) {
						List<WjzMsgGroup> groups = (List<WjzMsgGroup>) jhMessage
								.getObj();
						digestLabelGroups.addAll(groups);
						digestLabelAdapter.notifyDataSetChanged();
					}

					// Every group is expanded after each load; with group clicks consumed, the
					// list stays fully open.
					for (int i = 0; i < digestLabelGroups.size(); i++) {
						elvLabels.expandGroup(i);
					}

					break;
				}

				case EDIT_WJZ_STATE: {
					if (jhMessage.getObj() != null) {
						WjzMsg wjzmsg = (WjzMsg) jhMessage.getObj();
						// The returned WjzMsg is marked viewed locally and the adapter is redrawn
						// to show the new state.
						wjzmsg.setIS_VIEW("1");
						digestLabelAdapter.notifyDataSetChanged();
					}
					break;
				}
				}
			}
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		// Returning true consumes the click, so a tap on a group header never collapses or expands
		// it.
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		WjzMsg msg = (WjzMsg) digestLabelAdapter.getChild(groupPosition,
				childPosition);
		// A tapped child is sent to the background state update; the list changes only after the
		// task succeeds.
		LoadTask task = new LoadTask(EDIT_WJZ_STATE);
		task.execute(msg);
		return false;
	}

	private class WjzContentObserver extends ContentObserver {

		public WjzContentObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			loadUserWjz();
		}
	};
}
