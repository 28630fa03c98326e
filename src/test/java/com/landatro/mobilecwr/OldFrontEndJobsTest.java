package com.landatro.mobilecwr;

import static com.landatro.mobilecwr.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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
import com.landatro.mobilecwr.service.DataSyncService;
import com.landatro.mobilecwr.service.PatientCenterService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.service.TimingSyncService;
import com.zalneria.mobilecwr.PatientNewListActivity;
import com.way.locus.LocusPassWordView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.FutureTask;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The older front end (opened from the sync notification): list, personal pop-up, patient centre, hospital guide. */
@RunWith(RobolectricTestRunner.class)
public class OldFrontEndJobsTest {

	/**
	 * The Robolectric application, used for preferences, system services and the offline store.
	 */
	private Context ctx;
	/**
	 * The logged-in user; the offline store is queried with it to learn which patients the list
	 * must show.
	 */
	private User user;

	@Before
	public void setUp() throws Exception {
		// Must run first: it waits out earlier serial AsyncTasks, reloads the server's data and
		// clears the database singletons before login syncs anything.
		StandIn.start();
		ctx = RuntimeEnvironment.getApplication();
		// Null names no patient row for StandIn.centre, which these tests do not use.
		user = login(null);
	}

	/** The older list, opened as a tap on the notification that the ward sync (offline mode on) posts opens it. */
	private PatientListActivity list() {
		// The list is opened from the notification that the sync posts while offline mode is on.
		SharedParametersService.setOfflineSyncState(ctx, true);
		ServiceController<DataSyncService> sync = Robolectric.buildService(DataSyncService.class).create();
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 0 is the sync's, and waitFor returns it once it has been posted.
		Notification n = waitFor(() -> shadowOf(nm).getNotification(0));
		// The service must have stopped itself, so the store is filled before the list reads it
		// and no sync runs on into the test.
		waitFor(() -> shadowOf(sync.get()).isStoppedBySelf());
		sync.destroy();
		// The saved intent behind the notification's PendingIntent is what a tap would send; start
		// asserts that it names PatientListActivity.
		PatientListActivity a = start(PatientListActivity.class, shadowOf(n.contentIntent).getSavedIntent());
		ListView lv = (ListView) a.findViewById(R.id.lvPatient);
		// Rows load asynchronously, so an empty list of patient ids means they have not arrived
		// yet.
		waitFor(() -> !shown(lv).isEmpty());
		return a;
	}

	/** Opens the personal pop-up and picks the row at position. */
	private void personal(PatientListActivity a, int position) {
		tap(a, a.findViewById(R.id.img_lineaylayout));
		// The pop-up is held in a private field, read by reflection to reach its list.
		PopupWindow pop = ReflectionHelpers.getField(a, "popupwindow");
		assertTrue(pop.isShowing());
		ListView items = (ListView) pop.getContentView().findViewById(R.id.lvUserConfigList);
		// Checks the label at position against user_config_list, so a reordered array fails here
		// instead of tapping the wrong row.
		assertEquals(ctx.getResources().getStringArray(R.array.user_config_list)[position], items.getAdapter().getItem(position));
		// The row is scrolled onto the screen first; position is passed both as the position and
		// as the id.
		items.performItemClick(shown(items, position), position, position);
		// Runs what the click posted, such as the dialog it opens, before the caller reads it.
		idle();
	}

	@Test
	public void oldListAndPatientCentreShowTheWardsPatientsAndModules() throws Exception {
		PatientListActivity a = list();
		// The header names the ward that login saved.
		assertEquals(SharedParametersService.getUserWard(ctx).getUSER_DEPT_NAME(),
				text(a, R.id.edWardName));
		ListView lv = (ListView) a.findViewById(R.id.lvPatient);
		// The expected patients, read straight from the offline store with the same user and ward.
		List<Patient> mine = (List<Patient>) new OfflineDataLogic(ctx)
				.getPatientCards(user, SharedParametersService.getUserWard(ctx), 1001, 0, "床号").getObj();
		List<String> shown = shown(lv);
		// The counts must match and every stored patient must appear; shown(lv) leaves out rows
		// that are not patients.
		assertEquals(mine.size(), shown.size());
		for (Patient p : mine)
			assertTrue(shown.contains(p.getPATIENT_ID()));

		// The ward pop-up: another of the user's wards, whose patients the list then shows.
		ReflectionHelpers.setStaticField(CommonDeptPopupwindow.class, "instance", null);
		// The pop-up is a static singleton. Clearing instance just before this makes getInstance
		// build it for this activity instead of reusing one from an earlier test.
		tap(a, a.findViewById(R.id.wardLayout));
		ListView wards = ReflectionHelpers.getField(CommonDeptPopupwindow.getInstance(a), "patientListId");
		// Wards arrive asynchronously; the adapter is set once they have.
		waitFor(() -> wards.getAdapter() != null);
		int w = 0;
		// Searches by ward code rather than by position, so the order of the wards does not
		// matter.
		while (!"0302".equals(((UserDept) wards.getAdapter().getItem(w)).getUSER_DEPT_CODE()))
			w++;
		wards.performItemClick(shown(wards, w), w, w);
		// The header switches at once; the patients follow later.
		assertEquals("呼吸内科", text(a, R.id.edWardName));
		// P20003 belongs to the new ward, so its row showing means the reload has finished.
		waitFor(() -> shown(lv).contains("P20003"));
		// The store is read again with the ward now saved, giving the new ward's patients.
		List<Patient> theirs = (List<Patient>) new OfflineDataLogic(ctx)
				.getPatientCards(user, SharedParametersService.getUserWard(ctx), 1001, 0, "床号").getObj();
		assertEquals(theirs.size(), shown(lv).size());

		int row = 0;
		// Skips the list's non-patient items to reach the first patient row.
		while (!(lv.getAdapter().getItem(row) instanceof Patient))
			row++;
		Patient picked = (Patient) lv.getAdapter().getItem(row);
		tap(a, shown(lv, row));
		settle(5); // the list answers once the row's pressed state has shown
		// next waits for the intent the list started and builds the centre from it.
		FramePatientCenterActivity c = next(a, FramePatientCenterActivity.class);
		assertTrue(text(c, R.id.patientInfo).contains(picked.getNAME()));
		ListView menu = (ListView) c.findViewById(R.id.menuLv);
		// The menu's plugins must come from the 病人中心 configuration, and the first plugin flagged 1
		// must be the module shown on opening.
		List<Plugin> plugins = new PatientCenterService().getMenuItems(ctx, "病人中心");
		assertTrue(menu.getAdapter().getCount() > 1);
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			assertTrue(plugins.toString(), contains(plugins, ((Plugin) menu.getAdapter().getItem(i)).getName()));
		for (Plugin p : plugins)
			if ("1".equals(p.getIsDefault())) {
				assertEquals(p.getName(), text(c, R.id.moduleInfo));
				break;
			}
		// 笔记, written for the newer centre, opens here too: the slide menu opened by the head icon, its row tapped.
		tap(c, c.findViewById(R.id.imgSex));
		// A 1x1 bitmap is enough. Drawing the decor view each round runs whatever the slide menu
		// does while drawing, until the menu reports itself open.
		Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		waitFor(TICK, () -> {
			c.getWindow().getDecorView().draw(frame);
			return c.getSlideMenu().isOpen();
		});
		int note = 0;
		// Finds 笔记 by name in the same menu adapter.
		while (!"笔记".equals(((Plugin) menu.getAdapter().getItem(note)).getName()))
			note++;
		tap(c, shown(menu, note));
		settle(5);
		// iv_sound_record appears once the note module's view is in place; after that the header
		// must name the module.
		waitFor(TICK, () -> c.findViewById(R.id.iv_sound_record) != null);
		assertEquals("笔记", text(c, R.id.moduleInfo));
	}

	/** The list's row at position, scrolled onto the screen (its window's), with its real size. */
	private static View shown(ListView list, int position) {
		// setSelection plus one tick of layout brings the row onto the screen; getChildAt counts
		// from the first visible position.
		list.setSelection(position);
		settle(1);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// A row with no size would send the tap somewhere else.
		assertTrue(row.getWidth() > 0 && row.getHeight() > 0);
		return row;
	}

	private static List<String> shown(ListView lv) {
		// Patient ids in adapter order, with other item types left out so the count compares
		// directly with the store.
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i) instanceof Patient)
				ids.add(((Patient) lv.getAdapter().getItem(i)).getPATIENT_ID());
		return ids;
	}

	private static boolean contains(List<Plugin> plugins, String name) {
		// Matches by name only; name must not be null.
		for (Plugin p : plugins)
			if (name.equals(p.getName()))
				return true;
		return false;
	}

	@Test
	public void dailySyncTimeStored() {
		// Saved so the finally block can restore the JVM default for later tests.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8")); // the wheel works in the hospital's zone
		try {
			// The timing service is created before the dialog sets the time, so it is running when
			// the rescheduling broadcast goes out.
			Robolectric.buildService(TimingSyncService.class).create();
			PatientListActivity a = list();
			// Row 4 of the personal pop-up opens the time dialog.
			personal(a, 4);
			// Wheel items are chosen by index: hour 7 and minute 6 are expected to read 07 and 30.
			Dialog d = ShadowDialog.getLatestDialog();
			((WheelView) d.findViewById(R.id.hour)).setCurrentItem(7);
			((WheelView) d.findViewById(R.id.minute)).setCurrentItem(6);
			d.findViewById(R.id.btnSetTime).performClick();
			// The time is stored as HH:mm.
			assertEquals("07:30", SharedParametersService.getDataSyncTime(ctx));
			List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			// The most recent broadcast must be the reschedule.
			assertEquals(TimingSyncService.REBOOT_SET_ACTION, sent.get(sent.size() - 1).getAction());
			// Delivers the broadcast, so the alarm is set before it is read.
			idle();
			AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			long at = shadowOf(am).getNextScheduledAlarm().getTriggerAtMs();
			assertEquals("07:30", new SimpleDateFormat("HH:mm").format(at)); // the daily alarm follows
			// The alarm must not lie in the past.
			assertTrue(at > System.currentTimeMillis());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void patternSetInTheListThenChangeHospitalAndLoginWithIt() {
		PatientListActivity a = list();
		// Row 6 opens the pattern dialog.
		personal(a, 6);
		Dialog d = ShadowDialog.getLatestDialog();
		LocusPassWordView pad = (LocusPassWordView) d.findViewById(R.id.mLocusPassWordView);
		// The same path is drawn twice, as entry and confirmation; the title changes in between.
		draw(pad, 0, 1, 2, 5);
		assertEquals("请再输入一次", ((TextView) d.findViewById(R.id.tvPwdTitle)).getText().toString());
		draw(pad, 0, 1, 2, 5);
		// The toast marks the pattern as stored.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

		// The list opened again; its 更换医院 leads through the guide's hospital list to the login screen.
		PatientListActivity b = list();
		// The lists' first syncs end before 更换医院 resets the server address.
		FutureTask<Object> synced = new FutureTask<Object>(() -> null);
		// The serial executor runs tasks in order, so this no-op completes only after every
		// AsyncTask queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(synced);
		waitFor(TICK, synced::isDone);
		// Row 7 is 更换医院.
		personal(b, 7);
		Intent next = shadowOf(b).getNextStartedActivity();
		assertEquals(SuggestingActivity.class.getName(), next.getComponent().getClassName());
		// The reset URL names a host that is not this machine's: the setting points at the stand-in.
		com.landatro.mobilecwr.utils.PropertiesManager.setMobileServiceUrl(StandIn.server.soapUrl());
		// Built from the intent the list started.
		SuggestingActivity s = Robolectric.buildActivity(SuggestingActivity.class, next).setup().get();
		tap(s, s.findViewById(R.id.rl_select_hospital));
		WheelView names = (WheelView) s.findViewById(R.id.wheel_hospital_name);
		// The wheel is shown once the hospital list has loaded.
		waitFor(names::isShown);
		assertEquals(Arrays.asList("市第一人民医院", "市中医院"), drawn(names)); // the server's hospitals on the wheel
		// Index 1 is the server's second hospital.
		names.setCurrentItem(1);
		assertEquals("市中医院", text(s, R.id.current_name));
		tap(s, s.findViewById(R.id.guide_ok));
		assertEquals(StandIn.server.soapUrl(), AppConstant.URL);
		LoginActivity login = next(s, LoginActivity.class);
		assertEquals("市中医院", text(login, R.id.tv_login_hospital));

		// iv_change switches the login screen to the pattern pad; settle gives it time to lay out
		// with a size before drawing.
		tap(login, login.findViewById(R.id.iv_change));
		LocusPassWordView lock = (LocusPassWordView) login.findViewById(R.id.mLocusPassWordView);
		settle(2);
		// Differs from the stored pattern only in the last dot, so the login must fail.
		draw(lock, 0, 1, 2, 4);
		// The error selector's default colour; forgetPwd turning this colour marks the failure.
		int red = ctx.getResources().getColorStateList(R.color.forget_pwd_color_err_selector).getDefaultColor();
		TextView forget = (TextView) login.findViewById(R.id.forgetPwd);
		waitFor(TICK, () -> forget.getCurrentTextColor() == red);
		assertEquals("图形锁登录失败!", ShadowToast.getTextOfLatestToast());
		// No screen may start after a failed login.
		assertNull(shadowOf(login).getNextStartedActivity());
		// The pattern set earlier logs in and opens the newer main list.
		draw(lock, 0, 1, 2, 5);
		Intent main = waitFor(TICK, () -> shadowOf(login).getNextStartedActivity());
		assertEquals(PatientNewListActivity.class.getName(), main.getComponent().getClassName());
	}

	/** Draws a path through the given dots (0-8, row by row) on the pattern pad: a finger on the pad's window. */
	private static void draw(LocusPassWordView pad, int... dots) {
		// Window coordinates, since the events go to the root view.
		int[] at = new int[2];
		pad.getLocationInWindow(at);
		// The dots form a centred square grid: side is the smaller dimension, cell a third of it.
		float side = Math.min(pad.getWidth(), pad.getHeight()), cell = side / 3;
		long t = SystemClock.uptimeMillis();
		// One event per dot plus one more: DOWN on the first dot, MOVE on each following dot, and
		// UP repeating the last. For 0,1,2,5 the sequence is DOWN 0, MOVE 1, MOVE 2, MOVE 5, UP 5.
		for (int i = 0; i <= dots.length; i++) {
			int p = dots[Math.min(i, dots.length - 1)];
			// Dot p sits at the centre of column p%3, row p/3. Dot 5 is column 2, row 1, so x =
			// left + inset + 2.5 cells and y = top + inset + 1.5 cells.
			float x = at[0] + (pad.getWidth() - side) / 2 + cell * (p % 3 + 0.5f), y = at[1] + (pad.getHeight() - side) / 2 + cell * (p / 3 + 0.5f);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// All events share one timestamp, so no time passes between dots.
			pad.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		}
	}
}
