/*
 * Base activity that CIActivity and other screens extend. It gives every screen a title-less
 * window, keeps the screen in AppConstant.activityList from onCreate until onDestroy, turns the
 * Back key into an exit-confirmation dialog and reports pause and resume to the analytics agent. A
 * second group of methods takes a current page index, a plugin list and a map from class name to
 * AbsPluginModule. These methods forward scanner results, key presses, finish, activity results,
 * cache clearing and data display to the module of the plugin on that page. A popup settings panel
 * routes its four buttons to the settings, update-check, logout and exit helpers.
 */
package com.landatro.mobilecwr;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.landatro.core.plugin.AbsPluginModule;
import com.landatro.core.plugin.Plugin;
import com.landatro.mobilecwr.service.ActionService;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.service.DataSyncService;
import com.landatro.mobilecwr.service.LogService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.service.UpdateService;
import com.zalneria.mobilecwr.NewLodingActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class BasicActivity extends FragmentActivity{
	public Context mContext;
	public static Boolean mLogoutState;
	/**
	 * Created by initPopuWindow. Every button handler null-checks it before dismissing, because a
	 * handler may run when the popup was never built.
	 */
	private PopupWindow mPopupWindow;
	private UpdateService updateService;
	PopupWindow mPopWindowToolsBar = null;
	View view;
	/**
	 * Menu item ids count up from Menu.FIRST (1), so these four are 1, 2, 3 and 4.
	 */
	public static final int MENU_ITEM_SYS_CONFIG = Menu.FIRST;
	public static final int MENU_ITEM_LOGOUT_USER = Menu.FIRST + 1;
	public static final int MENU_ITEM_SYS_EXIT = Menu.FIRST + 2;
	public static final int MENU_ITEM_CHECK_UPDATE = Menu.FIRST + 3;
	/**
	 * These are bit flags: LEFT_RIGHT_SHOW_ID (0x3) is the OR of the left (0x1) and right (0x2)
	 * values.
	 */
	protected final int LEFT_SHOW_ID = 0x1;
    protected final int RIGHT_SHOW_ID = 0x2;
    protected final int LEFT_RIGHT_SHOW_ID = 0x3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature below is requested before any subclass calls setContentView after
		// super.onCreate. requestWindowFeature throws once content has been set, so this order
		// must be kept.
		mContext = this;
		//加载窗口属性
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//添加当前Activity 至列表
		AppConstant.activityList.add(this);
		// Builds a white, wrap-content LinearLayout and keeps it in the layoutview field.
		layoutview = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = 208;
		layoutview.setBackgroundColor(getResources().getColor(R.color.white));
		layoutview.setLayoutParams(layoutParams);
	}

	private void onMenuSysConfig() {
			Intent i = new Intent(getApplicationContext(),
					SysConfigActivity.class);
			startActivity(i);
	}
	private void onMenuCheckUpdate() {
		// The update service is looked up again on each menu choice and then asked to check. The
		// instance stays in updateService.
		updateService = UpdateService.getUpdateService(this);
		updateService.checkUpdate();
	}
	/**
	 * Asks the user to confirm logout. Confirm records a logout action event through ActionService
	 * and starts NewLodingActivity. Cancel only dismisses the dialog. This activity is not
	 * finished on either path.
	 */
	private void logoutUserDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认注销吗？");
		builder.setTitle("注销提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ActionService.getInstance(MainApplication.getContext())
								.addActionEvent("注销","0");
						Intent intent = new Intent(
								getApplicationContext(),
								NewLodingActivity.class);
						startActivity(intent);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(
							android.content.DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches the default handling. It opens the exit dialog and returns false, so
		// Back alone does not close the screen. Other keys fall through to the superclass.
		switch (keyCode) {    
		case KeyEvent.KEYCODE_BACK:
			alertExit(this);
			return false;    
		}
		return super.onKeyDown(keyCode, event);
	}
	private void onMenuSysExit() {
		alertExit(this);
	}

	/**
	 * The context argument is used only to build the dialog. The strings and the services come
	 * from this activity. The negative button has no listener, so it only closes the dialog.
	 */
	public void alertExit(final Context context) {
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setTitle(getString(R.string.dialog_exit_title));
		ab.setMessage(getString(R.string.dialog_exit_message));
		ab.setPositiveButton(getString(R.string.dialog_exit_positivebtn),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Shutdown runs in this order: log the exit action, stop LogService and
						// DataSyncService, cancel notification id 0, bring the home screen
						// forward, then kill the process.
						ActionService.getInstance(MainApplication.getContext())
								.addActionEvent("退出系统","0");
						Intent stopIntent = new Intent(
								MainApplication.getContext(), LogService.class);
						stopService(stopIntent);
						Intent stopIntent1 = new Intent(
								MainApplication.getContext(), DataSyncService.class);
						stopService(stopIntent1);
						NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
						notificationManager.cancel(0);
						// The home activity is started before killProcess, so the launcher is in
						// front when this process dies.
						Intent intent = new Intent(android.content.Intent.ACTION_MAIN);

						intent.addCategory(android.content.Intent.CATEGORY_HOME);

						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						startActivity(intent);
						// Killing the process ends every activity in this process at once, and
						// their onDestroy does not run.
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
		ab.setNegativeButton(getString(R.string.dialog_exit_navitivebtn), null);
		ab.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 移除activity队列中的活动
		AppConstant.activityList.remove(this);
	}

	/**
	 * 插件扫描二维码时调用这个方法
	 * @param currPage
	 * @param plugins
	 * @param pluginHashMap
	 * @param extras
	 */
	public void onPluginScanner(int currPage,List<Plugin> plugins,HashMap<String,AbsPluginModule> pluginHashMap,Bundle extras){
		// Resolves the plugin on the current page. The call does nothing if the index is outside
		// 0..size-1, the plugin is null, its type is not INSIDE_PLUGIN, its class name is null, or
		// the map has no entry for that class name. Otherwise the module gets the scan extras. For
		// example, with three plugins and currPage 2, the class name of plugins.get(2) is the map
		// key.
		AbsPluginModule pluginModule = null;
		Plugin plugin = null;
		if(currPage>=0&&currPage<plugins.size()){
			plugin = plugins.get(currPage);
			if(plugin!=null&&"INSIDE_PLUGIN".equals(plugin.getPluginType())&&plugin.getClassName()!=null){
				pluginModule = pluginHashMap.get(plugin.getClassName());
				if(pluginModule!=null)
					pluginModule.onScanner(extras);
			}
		}
	}
	/**
	 * 开放给插件使用
	 * @param plugins
	 */
	public boolean onKeyDown(int currPage,List<Plugin> plugins,HashMap<String,AbsPluginModule> pluginHashMap,int keyCode, KeyEvent event){
		// Uses the same page lookup as onPluginScanner. It returns the module's own onKeyDown
		// answer, and false whenever no INSIDE_PLUGIN module is found, so the caller sees the key
		// as not handled.
		AbsPluginModule pluginModule = null;
		Plugin plugin = null;
		boolean result =false;
		if(currPage>=0&&currPage<plugins.size()){
			plugin = plugins.get(currPage);
			if(plugin!=null&&"INSIDE_PLUGIN".equals(plugin.getPluginType())&&plugin.getClassName()!=null){
				pluginModule = pluginHashMap.get(plugin.getClassName());
				if(pluginModule!=null)
				{
					result=pluginModule.onKeyDown(keyCode, event);
				}
			}
		}
		return result;
	}
	/**
	 * 开放给插件使用
	 */
	public void onfinish(int currPage,List<Plugin> plugins,HashMap<String,AbsPluginModule> pluginHashMap){
		// Unlike the other forwarders, this one also acts on OUTSIDE_PLUGIN entries. For those it
		// makes no module call and passes the plugin to
		// SharedParametersService.savePatientCenterLocation. An INSIDE_PLUGIN with no map entry is
		// skipped.
		AbsPluginModule pluginModule = null;
		Plugin plugin = null;
		if(currPage>=0&&currPage<plugins.size()){
			plugin = plugins.get(currPage);
			if(plugin!=null){
				if("INSIDE_PLUGIN".equals(plugin.getPluginType())&&plugin.getClassName()!=null){
					pluginModule = pluginHashMap.get(plugin.getClassName());
					if(pluginModule!=null)
						pluginModule.finish();
				} else if("OUTSIDE_PLUGIN".equals(plugin.getPluginType())){
					SharedParametersService.savePatientCenterLocation(getApplicationContext(), plugin);
				}
			}
		}
		
	}
	/**
	 * 开放给插件使用
	 * @param plugins
	 */
	public void onActivityResult(int currPage,List<Plugin> plugins,HashMap<String,AbsPluginModule> pluginHashMap,
			int requestCode, int resultCode, Intent data){
		// This method overloads the framework onActivityResult rather than overriding it. A
		// subclass has to call it with its own page state. The request code, result code and data
		// pass through unchanged.
		AbsPluginModule pluginModule = null;
		Plugin plugin = null;
		if(currPage>=0&&currPage<plugins.size()){
			plugin = plugins.get(currPage);
			if(plugin!=null&&"INSIDE_PLUGIN".equals(plugin.getPluginType())&&plugin.getClassName()!=null){
				pluginModule = pluginHashMap.get(plugin.getClassName());
				if(pluginModule!=null)
					pluginModule.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	/**
	 * 清除缓存
	 */
	public void clearCacheData(int currPage,List<Plugin> plugins,HashMap<String,AbsPluginModule> pluginHashMap){
		// Uses the same page lookup. Only an INSIDE_PLUGIN module has clearCacheData called, and
		// nothing happens for any other plugin type.
		AbsPluginModule pluginModule = null;
		Plugin plugin = null;
		if(currPage>=0&&currPage<plugins.size()){
			plugin = plugins.get(currPage);
			if(plugin!=null&&"INSIDE_PLUGIN".equals(plugin.getPluginType())&&plugin.getClassName()!=null){
				pluginModule = pluginHashMap.get(plugin.getClassName());
				if(pluginModule!=null)
					pluginModule.clearCacheData();
			}
		}
	}
	/**
	 * 显示数据
	 */
	public void showData(int currPage,List<Plugin> plugins,HashMap<String,AbsPluginModule> pluginHashMap){
		// Uses the same page lookup and calls showData only on the INSIDE_PLUGIN module for that
		// page.
		AbsPluginModule pluginModule = null;
		Plugin plugin = null;
		if(currPage>=0&&currPage<plugins.size()){
			plugin = plugins.get(currPage);
			if(plugin!=null&&"INSIDE_PLUGIN".equals(plugin.getPluginType())&&plugin.getClassName()!=null){
				pluginModule = pluginHashMap.get(plugin.getClassName());
				if(pluginModule!=null)
					pluginModule.showData();
			}
		}
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Returning false stops the options menu panel from opening.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // One item titled "menu" keeps the menu non-empty. The panel is still blocked by
        // onMenuOpened.
        menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Builds the settings popup from system_setting_view. Each of the four buttons runs its action
	 * first and then dismisses the popup if it is showing.
	 */
	private void initPopuWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.system_setting_view, null);
		Button sysSetting = (Button) view.findViewById(R.id.btn_system_setting);
		Button checkVersion = (Button) view
				.findViewById(R.id.btn_check_version);
		Button logoutUser = (Button) view.findViewById(R.id.btn_logout_user);
		Button exitSystem = (Button) view.findViewById(R.id.btn_exit_system);

		sysSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onMenuSysConfig();
				if (null != mPopupWindow) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
				}

			}
		});

		checkVersion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onMenuCheckUpdate();
				if (null != mPopupWindow) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
				}
			}
		});

		logoutUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logoutUserDialog();
				if (null != mPopupWindow) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
				}
			}
		});

		exitSystem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onMenuSysExit();
				if (null != mPopupWindow) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
				}
			}
		});
		// MATCH_PARENT on both sides makes the popup cover the whole window. The ColorDrawable
		// background is set so that touches outside the popup can reach the dismiss logic.
		mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow
				.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.update();

		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		// Any ACTION_DOWN on the content, or a touch outside, closes the popup. The listener
		// returns false on every path, so it never consumes the event.
		mPopupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mPopupWindow.dismiss();
					return false;
				}
				return false;
			}
		});

		// The content view must be focusable in touch mode to receive key events. Menu and Back
		// then close a showing popup and are consumed. Other keys pass on.
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_MENU)
						&& (mPopupWindow.isShowing())) {
					mPopupWindow.dismiss();
					return true;
				} else if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& (mPopupWindow.isShowing())) {
					mPopupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Hides the soft keyboard using the window token of the focused view. It does nothing when no
	 * view has focus or no input manager is returned.
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        	View view = getCurrentFocus();
        	if( view != null && imm != null )
            	imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
	private LinearLayout layoutview;
	/**
	 * Each pause and resume is passed to MobclickAgent after the framework call, so every subclass
	 * is tracked without its own code.
	 */
	protected void onPause() {
		super.onPause();
		 MobclickAgent.onPause(this);
		 
	}

	protected void onResume() {
		super.onResume();
		 MobclickAgent.onResume(this);
	}
}
