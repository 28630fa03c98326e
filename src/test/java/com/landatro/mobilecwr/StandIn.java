package com.landatro.mobilecwr;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.landatro.core.plugin.Plugin;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnSyncDataLogic;
import com.landatro.mobilecwr.db.DBOpenHelper;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.utils.PropertiesManager;
import com.zalneria.mobilecwr.FrameNewPatientCenterActivity;
import com.zalneria.mobilecwr.NewLodingActivity;
import com.zalneria.mobilecwr.hospital.HospitalActivity;
import com.zalneria.mobilecwr.PatientNewListActivity;
import com.zalneria.mobilecwr.http.NetHelper;
import com.zalneria.mobilecwr.https.UrlWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import standin.HospitalServer;

/**
 * Test helper: starts the stand-in hospital server in-process on a free port (once per JVM),
 * points the app's settings at it, reports a connected Wi-Fi network, mounts external storage and resets the app's singletons
 * that would keep the previous test's files open. The server's data is reloaded for each test.
 * Also the steps the screen tests share: logging in, waiting on the main looper, opening started screens and the patient
 * centre's modules, reading the texts a view draws.
 */
public final class StandIn {

	public static HospitalServer server;

	private StandIn() {
	}

	public static synchronized HospitalServer start() throws Exception {
		// An AsyncTask a previous test left running would hold up this test's tasks on the serial executor.
		FutureTask<Object> previous = new FutureTask<Object>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(previous);
		previous.get(60, TimeUnit.SECONDS);
		if (server == null) {
			server = HospitalServer.start(0);
		}
		server.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The app reads the network's type name (NetUtils.GetNetworkType); Robolectric's default has none.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		reset(DBOpenHelper.class, "helper");
		reset(DataLogicFactory.class, "instance");
		PropertiesManager.setMobileServiceUrl(server.soapUrl());
		UrlWrapper.SERVER_URL = server.cloudUrl();
		NetHelper.baseUrl = server.cloudUrl();
		return server;
	}

	/** The hospital account (zhangming), logged in online through the app's data layer. */
	public static User account() {
		User u = new User();
		u.setUSER_LOGIN_NAME("zhangming");
		u.setUSER_PWD("123456");
		return (User) DataLogicFactory.getOnLineInstance(RuntimeEnvironment.getApplication()).onLogin(u).getObj();
	}

	/** The patient that login named last: centre(null, ...) taps that patient's row. */
	private static String patient;

	/**
	 * The hospital account logged in through the app's data layer and kept as the login user, its default ward
	 * picked and its list synced as the login screen does, the app's folders made (FlashActivity.createSysDir);
	 * the patient id names the row that centre(null, ...) taps.
	 */
	public static User login(String patientId) {
		Context ctx = RuntimeEnvironment.getApplication();
		ReflectionHelpers.callInstanceMethod(new FlashActivity(), "createSysDir");
		User user = account();
		SharedParametersService.saveLoginUser(ctx, user);
		OnSyncDataLogic sync = DataLogicFactory.getSyncDataLogic(ctx);
		UserDept none = new UserDept();
		none.setUSER_DEPT_CODE("MEIYOUCIHAO");
		assertEquals("1", sync.onSyncDept(user, none).getMsgId());
		OfflineDataLogic offline = new OfflineDataLogic(ctx);
		UserDept ward = (UserDept) offline.getUserDefaultDept(user).getObj();
		SharedParametersService.saveUserWard(ctx, ward);
		assertEquals("1", sync.onSyncPatientList(user, ward, 1008).getMsgId());
		patient = patientId;
		return user;
	}

	/** A step of the main looper's clock, for screens that post delayed work. */
	public static final Duration TICK = Duration.ofMillis(100);

	/**
	 * Idles the main looper until done gives a value other than null or false, and returns it; after 20 s (and,
	 * with a step, 30 s of the looper's clock) the last value. Each round runs what is due once the looper's clock
	 * has run on by step (zero: what is due now), then gives the app's threads a moment.
	 */
	public static <T> T poll(Duration step, Callable<T> done) {
		long end = System.currentTimeMillis() + 20000, ran = step.isZero() ? 30000 : 0;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idleFor(step);
				ran += step.toMillis();
				T v = done.call();
				if (v != null && !Boolean.FALSE.equals(v) || ran >= 30000 && System.currentTimeMillis() > end)
					return v;
				Thread.sleep(20);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** poll, failing when done never holds. */
	public static <T> T waitFor(Duration step, Callable<T> done) {
		T v = poll(step, done);
		if (v == null || Boolean.FALSE.equals(v))
			throw new AssertionError("timed out; calls " + server.calls + ", toast " + ShadowToast.getTextOfLatestToast());
		return v;
	}

	public static <T> T waitFor(Callable<T> done) {
		return waitFor(Duration.ZERO, done);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper's clock run on by a tick, times over, giving the app's threads a moment each time. */
	public static void settle(int times) {
		for (int i = 0; i < times; i++)
			poll(TICK, () -> {
				Thread.sleep(20);
				return true;
			});
	}

	/** The screen the intent starts (which must be type), created and resumed. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen that from started last (waiting for it to start), which must be type. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		return start(type, waitFor(TICK, () -> shadowOf(from).getNextStartedActivity()));
	}

	/** The patient centre the intent starts (null: a tap on the row of the patient login named), switched to the module by a tap on its menu entry. */
	public static FrameNewPatientCenterActivity centre(Intent intent, String module) {
		return module(intent == null ? centre(patient) : start(FrameNewPatientCenterActivity.class, intent), module);
	}

	/** The ward list the app opens after login, its first-run guide tapped away, on the tab of the ward's patients once they are loaded and synced. */
	public static PatientNewListActivity ward() {
		PatientNewListActivity main = Robolectric.buildActivity(PatientNewListActivity.class).setup().get();
		if (main.findViewById(R.id.ll_guides).isShown())
			tap(main, main.findViewById(R.id.ll_guides));
		tap(main, main.findViewById(R.id.btnUserWardPatients));
		ListView list = (ListView) main.findViewById(R.id.lvPatient);
		waitFor(TICK, () -> rows(list) > 0 && !refreshing(list));
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the list's sync starts DataSyncService; a test sees what its own steps start
		return main;
	}

	/** The patient centre that a tap on the patient's row in the ward list opens. */
	public static FrameNewPatientCenterActivity centre(String patientId) {
		PatientNewListActivity main = ward();
		ListView list = (ListView) main.findViewById(R.id.lvPatient);
		int row = 0;
		while (!(list.getItemAtPosition(row) instanceof Patient && patientId.equals(((Patient) list.getItemAtPosition(row)).getPATIENT_ID())))
			row++; // past the list's end: no row shows the patient
		tapRow(main, list, row);
		return next(main, FrameNewPatientCenterActivity.class);
	}

	/** Opens the centre's module menu and taps the entry with the module's name. */
	public static FrameNewPatientCenterActivity module(FrameNewPatientCenterActivity centre, String module) {
		tap(centre, centre.findViewById(R.id.iv_upload));
		GridView menu = (GridView) centre.findViewById(R.id.menuLv);
		for (int i = 0; i < menu.getCount(); i++)
			if (module.equals(((Plugin) menu.getItemAtPosition(i)).getName()))
				tapRow(centre, menu, i);
		assertEquals(module, text(centre, R.id.moduleInfo));
		return centre;
	}

	/** The list's row at the position (a list's position, headers included), scrolled wholly onto the screen first. */
	public static View row(AbsListView list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row == null || row.getTop() < 0 || row.getBottom() > list.getHeight()) {
			list.setSelection(position);
			idle();
			row = list.getChildAt(position - list.getFirstVisiblePosition());
		}
		return row;
	}

	/** A tap on the list's row at the position. */
	public static void tapRow(Activity a, AbsListView list, int position) {
		tap(a, row(list, position));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // a list clicks once the row has shown pressed
	}

	/** Taps the entry in the main screen's right drawer, opened by its menu button unless it is open. */
	public static void drawer(Activity a, int entry) {
		DrawerLayout d = (DrawerLayout) a.findViewById(R.id.main_drawer_layout);
		View right = a.findViewById(R.id.main_right_drawer_layout);
		if (!d.isDrawerOpen(right))
			tap(a, a.findViewById(R.id.ll_menu));
		waitFor(TICK, () -> d.isDrawerOpen(right));
		tap(a, a.findViewById(entry));
	}

	/** The login screen as the launcher's first screen opens it, its first-run guide tapped away. */
	public static NewLodingActivity loginScreen() {
		NewLodingActivity a = next(Robolectric.buildActivity(FlashActivity.class).setup().get(), NewLodingActivity.class);
		settle(3);
		if (a.findViewById(R.id.ll_login_guide).getVisibility() == View.VISIBLE)
			tap(a, a.findViewById(R.id.iv_login_guide));
		return a;
	}

	/** Picks a hospital from the cloud list that 医院账号登录 on the login screen opens: the intent that opens the hospital login. */
	public static Intent pickHospital(int position) {
		NewLodingActivity login = loginScreen();
		tap(login, login.findViewById(R.id.tv_hospital));
		return pick(next(login, HospitalActivity.class), position);
	}

	/** Taps the hospital list's row: the intent that opens the hospital login. */
	public static Intent pick(HospitalActivity h, int position) {
		ListView list = (ListView) h.findViewById(R.id.lv_hos);
		poll(TICK, () -> list.getAdapter() != null);
		tapRow(h, list, position);
		return shadowOf(h).getNextStartedActivity();
	}

	/** A finger's tap at the centre of the view on the screen, given to the screen: it lands on the view only where the view has size. */
	public static void tap(Activity a, View v) {
		idle();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Points the app's SOAP address where nothing answers, as if the server were gone; the next start() points it back. */
	public static void serverGone() {
		AppConstant.URL = "http://127.0.0.1:1/JHMobileWCFService";
	}

	/** Whether the list's pull-down header shows its refresh: the header's first child is gone while it is idle. */
	public static boolean refreshing(ListView list) {
		return ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0).getVisibility() != View.GONE;
	}

	/** Once the list is not refreshing, a pull-down on its top released past the refresh distance. */
	public static void pull(Activity a, ListView list) {
		waitFor(() -> !refreshing(list));
		float far = 200 * a.getResources().getDisplayMetrics().density;
		int[] at = new int[2];
		list.getLocationInWindow(at);
		float x = at[0] + 10, y = at[1] + 10;
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++) // in steps, as a finger moves: a row that takes the press gives the list the later moves
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + 5 * step, MotionEvent.ACTION_MOVE, x, y + far * step / 10, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + far, 0));
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts the view draws, in order (recorded by Robolectric's legacy canvas). */
	public static List<String> drawn(View v) {
		Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		v.draw(c);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < shadowOf(c).getTextHistoryCount(); i++)
			texts.add(shadowOf(c).getDrawnTextEvent(i).text);
		return texts;
	}

	/** The list's rows, without its headers and footers. */
	public static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void reset(Class<?> type, String field) {
		try {
			Field f = type.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
