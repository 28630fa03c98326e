package com.landatro.mobilecwr;

import static com.landatro.mobilecwr.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landatro.core.plugin.Plugin;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.popupwindow.CommonDeptPopupwindow;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.service.PatientCenterService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.service.TimingSyncService;
import com.way.locus.LocusPassWordView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.WheelViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The older front end (opened from the sync notification): list, personal pop-up, patient centre, hospital guide. */
@RunWith(RobolectricTestRunner.class)
public class OldFrontEndJobsTest {

	private Context ctx;
	private User user;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		ctx = RuntimeEnvironment.getApplication();
		user = login(null);
	}

	private PatientListActivity list() {
		PatientListActivity a = Robolectric.buildActivity(PatientListActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lvPatient);
		waitFor(() -> !shown(lv).isEmpty());
		return a;
	}

	/** Opens the personal pop-up and picks the row at position. */
	private void personal(PatientListActivity a, int position) {
		tap(a, a.findViewById(R.id.img_lineaylayout));
		PopupWindow pop = ReflectionHelpers.getField(a, "popupwindow");
		assertTrue(pop.isShowing());
		ListView items = (ListView) pop.getContentView().findViewById(R.id.lvUserConfigList);
		assertEquals(ctx.getResources().getStringArray(R.array.user_config_list)[position], items.getAdapter().getItem(position));
		items.performItemClick(null, position, position);
		idle();
	}

	@Test
	public void j46_oldListAndPatientCentreShowTheWardsPatientsAndModules() throws Exception {
		PatientListActivity a = list();
		assertEquals(SharedParametersService.getUserWard(ctx).getUSER_DEPT_NAME(),
				text(a, R.id.edWardName));
		ListView lv = (ListView) a.findViewById(R.id.lvPatient);
		List<Patient> mine = (List<Patient>) new OfflineDataLogic(ctx)
				.getPatientCards(user, SharedParametersService.getUserWard(ctx), 1001, 0, "床号").getObj();
		List<String> shown = shown(lv);
		assertEquals(mine.size(), shown.size());
		for (Patient p : mine)
			assertTrue(shown.contains(p.getPATIENT_ID()));

		// The ward pop-up: another of the user's wards, whose patients the list then shows.
		ReflectionHelpers.setStaticField(CommonDeptPopupwindow.class, "instance", null);
		a.findViewById(R.id.wardLayout).performClick();
		ListView wards = ReflectionHelpers.getField(CommonDeptPopupwindow.getInstance(a), "patientListId");
		waitFor(() -> wards.getAdapter() != null);
		int w = 0;
		while (!"0302".equals(((UserDept) wards.getAdapter().getItem(w)).getUSER_DEPT_CODE()))
			w++;
		wards.performItemClick(null, w, w);
		assertEquals("呼吸内科", text(a, R.id.edWardName));
		waitFor(() -> shown(lv).contains("P20003"));
		List<Patient> theirs = (List<Patient>) new OfflineDataLogic(ctx)
				.getPatientCards(user, SharedParametersService.getUserWard(ctx), 1001, 0, "床号").getObj();
		assertEquals(theirs.size(), shown(lv).size());

		int row = 0;
		while (!(lv.getAdapter().getItem(row) instanceof Patient))
			row++;
		Patient picked = (Patient) lv.getAdapter().getItem(row);
		lv.performItemClick(null, row, 0);
		FramePatientCenterActivity c = next(a, FramePatientCenterActivity.class);
		assertTrue(text(c, R.id.patientInfo).contains(picked.getNAME()));
		ListView menu = (ListView) c.findViewById(R.id.menuLv);
		List<Plugin> plugins = new PatientCenterService().getMenuItems(ctx, "病人中心");
		assertTrue(menu.getAdapter().getCount() > 1);
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			assertTrue(plugins.toString(), contains(plugins, ((Plugin) menu.getAdapter().getItem(i)).getName()));
		for (Plugin p : plugins)
			if ("1".equals(p.getIsDefault())) {
				assertEquals(p.getName(), text(c, R.id.moduleInfo));
				break;
			}
	}

	private static List<String> shown(ListView lv) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i) instanceof Patient)
				ids.add(((Patient) lv.getAdapter().getItem(i)).getPATIENT_ID());
		return ids;
	}

	private static boolean contains(List<Plugin> plugins, String name) {
		for (Plugin p : plugins)
			if (name.equals(p.getName()))
				return true;
		return false;
	}

	@Test
	public void j04_setPatternLockFromThePersonalPopup() {
		PatientListActivity a = list();
		personal(a, 6);
		Dialog d = ShadowDialog.getLatestDialog();
		LocusPassWordView pad = (LocusPassWordView) d.findViewById(R.id.mLocusPassWordView);
		pad.layout(0, 0, 300, 300);
		draw(pad);
		assertEquals("请再输入一次", ((TextView) d.findViewById(R.id.tvPwdTitle)).getText().toString());
		draw(pad);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		User check = SharedParametersService.getLoginUser(ctx);
		check.setPATTERN_LOCK("0125");
		assertEquals("1", new OfflineDataLogic(ctx).checkUserPatternLock(check).getMsgId());
		check.setPATTERN_LOCK("0124");
		assertEquals("0", new OfflineDataLogic(ctx).checkUserPatternLock(check).getMsgId());
	}

	/** Top row left to right, then down to the middle: dots 0, 1, 2, 5. */
	private static void draw(LocusPassWordView pad) {
		float[][] pts = { { 50, 50 }, { 150, 50 }, { 250, 50 }, { 250, 150 } };
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pts[0][0], pts[0][1], 0));
		for (int i = 1; i < pts.length; i++)
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, pts[i][0], pts[i][1], 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 250, 150, 0));
	}

	@Test
	public void j40_dailySyncTimeStored() {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8")); // the wheel works in the hospital's zone
		try {
			Robolectric.buildService(TimingSyncService.class).create();
			PatientListActivity a = list();
			personal(a, 4);
			Dialog d = ShadowDialog.getLatestDialog();
			((WheelView) d.findViewById(R.id.hour)).setCurrentItem(7);
			((WheelView) d.findViewById(R.id.minute)).setCurrentItem(6);
			d.findViewById(R.id.btnSetTime).performClick();
			assertEquals("07:30", SharedParametersService.getDataSyncTime(ctx));
			List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			assertEquals(TimingSyncService.REBOOT_SET_ACTION, sent.get(sent.size() - 1).getAction());
			idle();
			AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			long at = shadowOf(am).getNextScheduledAlarm().getTriggerAtMs();
			assertEquals("07:30", new SimpleDateFormat("HH:mm").format(at)); // the daily alarm follows
			assertTrue(at > System.currentTimeMillis());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void j05b_hospitalListFromTheServerAndAPick() {
		PatientListActivity a = list();
		personal(a, 7);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SuggestingActivity.class.getName(), next.getComponent().getClassName());
		// The reset URL names a host that is not this machine's: the setting points at the stand-in.
		com.landatro.mobilecwr.utils.PropertiesManager.setMobileServiceUrl(StandIn.server.soapUrl());
		SuggestingActivity s = Robolectric.buildActivity(SuggestingActivity.class, next).setup().get();
		Activity host = s;
		host.findViewById(R.id.rl_select_hospital).performClick();
		WheelView names = (WheelView) host.findViewById(R.id.wheel_hospital_name);
		waitFor(() -> ReflectionHelpers.getField(names, "adapter") != null);
		assertTrue(names.isShown());
		WheelViewAdapter hospitals = ReflectionHelpers.getField(names, "adapter");
		assertEquals(2, hospitals.getItemsCount());
		names.setCurrentItem(1);
		assertEquals("市中医院", text(host, R.id.current_name));
		host.findViewById(R.id.guide_ok).performClick();
		assertEquals("市中医院", SharedParametersService.getCurrentHospitalName(ctx));
		assertEquals(StandIn.server.soapUrl(), AppConstant.URL);
		assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}
}
