/*
 * Hosts the patient-centre screen: a slide menu, a header showing the cached patient's bed, name
 * and sex icon, and a content frame where plugin modules are swapped in as fragments. The bottom
 * menu fragment calls onArticleSeleted, which creates each module once, caches it by class name
 * and switches between modules by hiding one and showing another in a single back-stacked
 * transaction. The module currently shown gets activity results and a finish call before the
 * activity finishes. The favourite toggle runs DetectTask in one of three modes: checking status
 * at startup, adding a favourite online and then locally, or removing it through a local lookup,
 * an online call and local deletion. Results update the checkbox and toasts on the UI thread.
 */
package com.landatro.mobilecwr;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aretha.slidemenu.SlideMenu;
import com.landatro.core.modulemanager.AbsModuleManager;
import com.landatro.core.plugin.Plugin;
import com.landatro.core.plugin.PluginUtils;
import com.landatro.core.utils.LogUtils;
import com.landatro.mobilecwr.bean.BloodApprove;
import com.landatro.mobilecwr.bean.Favorites;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnSyncDataLogic;
import com.landatro.mobilecwr.service.ActionService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.utils.CommonUtils;
import com.landatro.mobilecwr.views.ImageViewCheckBox;

import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 主界面
 */
public class FramePatientCenterActivity extends BasicActivity implements
		FramePatientCenterBottomFragment.OnBottomSelectedListener,
		Thread.UncaughtExceptionHandler, View.OnClickListener {

	private ImageView imgSex;
	private TextView patientInfo;
	private TextView moduleInfo;
	// 是否显示血液审批模块
	private Boolean is_show_approve;

	/**
	 * 用于缓存每一个模块所对应的Fragment
	 */
	private HashMap<String, Fragment> fragmentMap = new HashMap<>();

	/**
	 * 记录当前正在显示的模块
	 */
	private Plugin currPlugin = null;
	private SlideMenu mSlideMenu;
	private AbsModuleManager pluginModule;

	private User user;
	private Patient patient;
	private BloodApprove approve;
	private Favorites favorite;
	private ImageViewCheckBox collectButton;

	// 检测患者:detect
	// 收藏患者:collected
	// 取消收藏患者:uncollected
	private enum FLAG {
		DETECT, COLLECTED, UNCOLLECTED
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame_patient_center_layout);

		// 登录用户
		user = SharedParametersService.getLoginUser(this);
		// 同步收藏患者
		new SyncTask().execute();

		// 当前患者
		patient = SharedParametersService.getCachePatient(getApplicationContext());
		// The check runs in the background, and onPostExecute is posted to the main thread, which
		// is busy in this method. So collectButton, assigned further down, exists before the
		// result touches it.
		isPatientCollected(patient);

		mSlideMenu = (SlideMenu) findViewById(R.id.slideMenu);
		mSlideMenu.setEdgeSlideEnable(true);
		mSlideMenu.setEdgetSlideWidth(100);
		mSlideMenu
				.setOnSlideStateChangeListener(new SlideMenu.OnSlideStateChangeListener() {

					@Override
					public void onSlideStateChange(int slideState) {
						// The slide state goes straight in as menuType, so only a state value of 1
						// shows the normal icon and every other state shows the open icon.
						initPatientInfo(slideState);
					}

					@Override
					public void onSlideOffsetChange(float offsetPercent) {
					}
				});

		this.imgSex = (ImageView) findViewById(R.id.imgSex);
		this.patientInfo = (TextView) findViewById(R.id.patientInfo);
		this.moduleInfo = (TextView) findViewById(R.id.moduleInfo);

		collectButton = (ImageViewCheckBox) findViewById(R.id.iv_store);
		collectButton.setOnClickListener(this);

		// Both layouts become children of the SlideMenu, content first and menu second; if
		// mSlideMenu were null, nothing would be added.
		setSlideRole(R.layout.content_frame);
		setSlideRole(R.layout.menu_frame);
		isShowApprove();
		// Sets the header to the normal-state icon before any slide event arrives.
		initPatientInfo(1);
	}

	/**
	 * 判断是否显示血液审批模块
	 */
	public Boolean isShowApprove() {
		// A missing extra counts as false, which hides the blood approval module. The value is
		// cached in the field that onArticleSeleted reads.
		this.is_show_approve = this.getIntent().getBooleanExtra(
				"is_show_approve", false);
		return is_show_approve;
	}

	public void onBack(View v) {
		finish();
	}

	/**
	 * 
	 * @param v
	 *            事件触发的view
	 * 
	 *            描述：打开左侧菜单
	 */
	public void openLeftMenu(View v) {
		// Toggles the menu: an open menu closes, and a closed one opens, both animated.
		if (mSlideMenu.isOpen()) {
			mSlideMenu.close(true);
		} else {
			mSlideMenu.open(false, true);
		}
	}

	/**
	 * 
	 * @param menuType
	 *            菜单的显示状态（1：常规状态；其他：展开状态）
	 * 
	 *            描述：根据menuType初始患者的头部
	 */
	public void initPatientInfo(int menuType) {
		// Reads the cached patient again rather than the field, so the header follows the cache.
		// For example, bed "12" gives "12床\t" followed by the name and "/".
		Patient patient = SharedParametersService
				.getCachePatient(getApplicationContext());
		this.patientInfo.setText(patient.getBED_LABEL() + "床\t"
				+ patient.getNAME() + "/");

		Drawable drawable = null;
		// Any sex value other than "男", including null, gets the woman icons. Case 0 and every
		// value except 1 fall to the open icon.
		if ("男".equals(patient.getSEX())) {
			switch (menuType) {
			case 1:
				drawable = getApplicationContext().getResources().getDrawable(
						R.drawable.man_ico_normal);
				break;
			case 0:
			default:
				drawable = getApplicationContext().getResources().getDrawable(
						R.drawable.man_ico_open);
				break;
			}
		} else {
			switch (menuType) {
			case 1:
				drawable = getApplicationContext().getResources().getDrawable(
						R.drawable.woman_ico_normal);
				break;
			case 0:
			default:
				drawable = getApplicationContext().getResources().getDrawable(
						R.drawable.woman_ico_open);
				break;
			}
		}

		if (drawable != null)
			this.imgSex.setImageDrawable(drawable);
	}

	/**
	 * 
	 * @param pluginName
	 *            描述：显示当前模块名称
	 */
	public void initPluginInfo(String pluginName) {
		this.moduleInfo.setText(pluginName);
	}

	public void onContentChanged() {
		super.onContentChanged();
	}

	public void setSlideRole(int res) {
		if (mSlideMenu != null) {
			try {
				// Inflates directly into the SlideMenu. Any exception is printed and the layout is
				// skipped.
				getLayoutInflater().inflate(res, mSlideMenu, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public SlideMenu getSlideMenu() {
		return mSlideMenu;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any back-key press sets result 10001 and finishes, which also finishes the current
		// module. The method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(10001);
			finish();
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The visible module sees each result before the base class handles it.
		if (pluginModule != null) {
			pluginModule.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStop() {
		try {
			super.onStop();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
		}
	}

	@Override
	public void finish() {
		// Gives the visible module its finish call before the activity itself finishes.
		if (pluginModule != null)
			pluginModule.finish();
		super.finish();
	}

	/**
	 * 功能切换点击回调方法
	 */
	@Override
	public void onArticleSeleted(Plugin plugin) {
		// The action event is logged before the duplicate check, so reselecting the visible module
		// is still recorded as long as it has a name.
		if (plugin != null && plugin.getName() != null
				&& !"".equals(plugin.getName())) {
			ActionService.getInstance(MainApplication.getContext()).addActionEvent(
					plugin.getName(), "1");
		}

		// Reselecting the visible module does nothing more: no transaction is built and the slide
		// menu stays as it is.
		if (currPlugin != null && currPlugin.getClassName().equals(plugin.getClassName()))
			return;

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		Fragment cur = null;
		if (fragmentMap.containsKey(plugin.getClassName())) {
			cur = fragmentMap.get(plugin.getClassName());
			if (cur != null) {
				// Each module fragment is cast to AbsModuleManager, so every plugin class must
				// produce one.
				pluginModule = (AbsModuleManager) cur;
				transaction.hide(fragmentMap.get(currPlugin.getClassName()))
						.show(cur);
			}
		} else {
			try {
				// With approval hidden, selecting the Approve class loads the PatientEmr module
				// instead. That module is still cached under the Approve class name by the put
				// below.
				if (!is_show_approve
						&& plugin
								.getClassName()
								.equals("com.landatro.mobilecwr.patient.approve.Approve")) {
					cur = PluginUtils.initModule(
							"com.landatro.mobilecwr.patient.emr.PatientEmr",
							plugin);
				} else if (is_show_approve
						&& fragmentMap
								.containsKey(plugin.getClassName().equals(""))) {
					cur = PluginUtils.initModule(
							"com.landatro.mobilecwr.patient.approve.Approve",
							plugin);
				} else {
					cur = PluginUtils.initModule(plugin.getClassName(), plugin);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If module creation fails, nothing is added or cached, and the selection is dropped
			// without committing the transaction or changing currPlugin.
			if (cur != null) {
				pluginModule = (AbsModuleManager) cur;
				// The first module replaces whatever the frame holds. Each later one is added next
				// to the others while the previous module is hidden.
				if (fragmentMap.isEmpty())
					transaction.replace(R.id.content_frames, cur);
				else
					transaction
							.hide(fragmentMap.get(currPlugin.getClassName()))
							.add(R.id.content_frames, cur);
				fragmentMap.put(plugin.getClassName(), cur);
			} else {
				return;
			}
		}

		// Every switch is pushed onto the back stack before committing.
		transaction.addToBackStack(null);
		transaction.commit();
		mSlideMenu.close(true);
		try {
			// The header shows "病历" when PatientEmr stands in for Approve; otherwise it shows the
			// plugin's own name.
			if (!is_show_approve
					&& plugin
							.getClassName()
							.equals("com.landatro.mobilecwr.patient.approve.Approve")) {
				initPluginInfo("病历");
			} else
				initPluginInfo(plugin.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Updated only after a commit, so failed creations and early returns leave the previous
		// module as current.
		currPlugin = plugin;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logs the throwable and then registers this activity as the default handler.
		LogUtils.writeException(ex);
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void onSwitchPatient() {
		// Choosing to switch patient simply finishes this screen.
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_store:
			// Adding or removing a favourite needs the network. The checkbox state at click time
			// decides whether the patient is removed (checked) or added (unchecked).
			boolean available = CommonUtils.isNetworkAvailable(this);
			if (available) {
				boolean isCollected = collectButton.isChecked();
				if (isCollected) {
					unCollectPatient(patient);
				} else {
					collectPatient(patient);
				}
			} else {
				CommonUtils.showToast("网络连接异常");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * @param patient
	 * 
	 *            描述：取消收藏患者
	 */
	private void unCollectPatient(Patient patient) {
		new DetectTask(FLAG.UNCOLLECTED).execute(patient);
	}

	/**
	 * 
	 * @param patient
	 * 
	 *            描述：收藏患者
	 * 
	 */
	private void collectPatient(Patient patient) {
		// Kept in a field because onPostExecute saves this same object locally after the online
		// call succeeds. A null discharge time becomes an empty string.
		favorite = new Favorites();
		favorite.setADMISSION_TIME(patient.getADMISSION_DATE_TIME());
		favorite.setAGE(patient.getAGE());
		favorite.setCLINIC_NO(patient.getCLINIC_NO());
		if (patient.getDISCHARGE_DATE_TIME() != null) {
			favorite.setDISCHARGE_TIME(patient.getDISCHARGE_DATE_TIME());
		} else {
			favorite.setDISCHARGE_TIME("");
		}
		favorite.setHOSPITAL_NO(patient.getHOSPITAL_NO());
		favorite.setID_NO(patient.getID_NO());
		favorite.setINP_NO(patient.getINP_NO());
		favorite.setINPATIENT_ID(patient.getINPATIENT_ID());
		favorite.setNAME(patient.getNAME());
		favorite.setPATIENT_ID(patient.getPATIENT_ID());
		favorite.setSEX(patient.getSEX());
		favorite.setUSER_ID(user.getUSER_ID());
		favorite.setVISIT_ID(patient.getVISIT_ID());
		favorite.setFAVORITES_FLAG("");
		favorite.setFAVORITES_ID("");
		favorite.setBED_NO(patient.getBED_NO());

		// The favourite time is the current time with millisecond precision.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		String favoriteTime = sf.format(System.currentTimeMillis());
		favorite.setFAVORITES_TIME(favoriteTime);
		favorite.setUN_FAVORITES_TIME("");
		new DetectTask(FLAG.COLLECTED).execute(favorite);
	}

	/**
	 * 
	 * @param collectedPatient
	 *            描述：检测患者是否收藏
	 */
	private void isPatientCollected(Patient collectedPatient) {
		new DetectTask(FLAG.DETECT).execute(collectedPatient);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 
	 * 描述：同步收藏患者
	 */
	class SyncTask extends AsyncTask<Void, Void, Void> {
		/**
		 * These fields are read once, when the task is constructed on the UI thread; the
		 * background work only runs the sync.
		 */
		User user = SharedParametersService
				.getLoginUser(FramePatientCenterActivity.this);
		UserDept userDept = SharedParametersService
				.getUserWard(FramePatientCenterActivity.this
						.getApplicationContext());

		@Override
		protected Void doInBackground(Void... params) {
			OnSyncDataLogic logic = new OnSyncDataLogic(
					FramePatientCenterActivity.this);
			logic.onSyncCollectionPatient(user, userDept);
			return null;
		}

	}

	/**
	 * 
	 * 描述：收藏患者状态检测
	 */
	class DetectTask extends AsyncTask<Object, Void, JHMessage> {

		/**
		 * logic handles the offline store and onLine the server; one task can use both.
		 */
		OfflineDataLogic logic = new OfflineDataLogic(
				FramePatientCenterActivity.this);
		OnLineDataLogic onLine = new OnLineDataLogic(
				FramePatientCenterActivity.this);
		private FLAG flag;

		DetectTask(FLAG flag) {
			this.flag = flag;
		}

		@Override
		protected JHMessage doInBackground(Object... params) {
			JHMessage msg = null;
			switch (flag) {
			case DETECT:
				msg = logic
						.isPatientHasCollect((Patient) params[0], user);
				break;
			case COLLECTED:
				msg = onLine
						.onSyncCollectPatient((Favorites) params[0]);
				break;
			case UNCOLLECTED:
				// Each step runs only if the previous one returned "1", and the result of the last
				// step that ran is the one returned.
				msg = logic.getUncollectedPatient(
						FramePatientCenterActivity.this.patient,
						FramePatientCenterActivity.this.user);
				if ("1".equals(msg.getMsgId())) {
					msg = onLine
							.onSyncUncollectPatient((Favorites) msg.getObj());
					if ("1".equals(msg.getMsgId())) {
						msg = logic.deleteCollectPatient(
								FramePatientCenterActivity.this.patient,
								FramePatientCenterActivity.this.user);
					}
				}
				break;
			default:
				break;
			}
			return msg;
		}

		@Override
		protected void onPostExecute(JHMessage msg) {
			switch (flag) {
			case DETECT:
				// "1" means the patient is a favourite; any other id unchecks the box.
				if ("1".equals(msg.getMsgId())) {
					FramePatientCenterActivity.this.collectButton
							.setChecked(true);
				} else {
					FramePatientCenterActivity.this.collectButton
							.setChecked(false);
				}
				break;
			case COLLECTED:
				if (msg.getMsgId().equals("1")) {
					// After online success the favourite is saved locally on the UI thread; the
					// box is checked and the success toast shown only if that save also returns
					// "1".
					JHMessage jhMessage = logic
							.addCollectPatient(FramePatientCenterActivity.this.favorite);
					if ("1".equals(jhMessage.getMsgId())) {
						FramePatientCenterActivity.this.collectButton
								.setChecked(true);
						CommonUtils.showToast("收藏成功");
					}
				} else {
					FramePatientCenterActivity.this.collectButton
							.setChecked(false);
					CommonUtils.showToast("收藏失败");
				}
				break;
			case UNCOLLECTED:
				if (msg.getMsgId().equals("1")) {
					// On success the local record is deleted again here, and the box is unchecked
					// only if that returns "1". Any earlier failure re-checks it with a failure
					// toast.
					msg = logic.deleteCollectPatient(
							FramePatientCenterActivity.this.patient,
							FramePatientCenterActivity.this.user);
					if (msg.getMsgId().equals("1")) {
						FramePatientCenterActivity.this.collectButton
								.setChecked(false);
						CommonUtils.showToast("取消收藏成功");
					}
				} else {
					FramePatientCenterActivity.this.collectButton
							.setChecked(true);
					CommonUtils.showToast("取消收藏失败");
				}
				break;
			default:
				break;
			}
			super.onPostExecute(msg);
		}

	}
}
