/*
 * Writes a log entry for each user action in the background. addActionEvent starts a new
 * AddActionEvent thread per call. That thread reads the logged-in user and ward from
 * SharedParametersService and passes them, with the action name and type, to
 * OfflineDataLogic.saveMobileAction. All threads use the one Context held by the singleton.
 */
package com.landatro.mobilecwr.service;

import android.content.Context;

import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;

/**
 * 操作类 用户所有操作
 */
public class ActionService {
	private Context context;
	private static ActionService instance = null;

	private ActionService() {
	}

	/**
	 * Only the context passed on the first call is kept; the argument of every later call is
	 * ignored.
	 */
	public static ActionService getInstance(Context context) {
		if (null == instance) {
			synchronized (ActionService.class) {
				if (null == instance) {
					instance = new ActionService();
					instance.context = context;
				}
			}
		}
		return instance;
	}

	/**
	 * 创建添加操作日志线程
	 * 
	 * @param name，操作名称
	 */
	public void addActionEvent(String name, String type) {
		// Returns at once, because the database write happens on the new thread rather than on the
		// caller's.
		AddActionEvent ae = new AddActionEvent(name, type);
		ae.start();
	}

	/**
	 * 添加操作日志线程
	 */
	class AddActionEvent extends Thread {
		private String name;
		private String type;

		public AddActionEvent(String name, String type) {
			this.name = name;
			this.type = type;
		}

		public void run() {
			// Any exception while reading the user or saving is caught and dropped, so the caller
			// never learns whether the entry was stored.
			try {
				User oLoginUser = SharedParametersService.getLoginUser(context);
				UserDept userDept = SharedParametersService
						.getUserWard(context);
				OfflineDataLogic offlineDataLogic = DataLogicFactory
						.getOffLineDataLogic(context);
				offlineDataLogic.saveMobileAction(name, oLoginUser, userDept,
						type);
			} catch (Exception e) {

			}
			super.run();
		}
	}
}
