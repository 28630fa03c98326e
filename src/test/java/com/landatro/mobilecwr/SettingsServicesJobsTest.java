package com.landatro.mobilecwr;

import static com.landatro.mobilecwr.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.landatro.mobilecwr.bean.Idea;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.service.ActionService;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.service.DataSyncService;
import com.landatro.mobilecwr.service.LogService;
import com.landatro.mobilecwr.service.NoteSyncService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.zalneria.mobilecwr.FeedoppionActivity;
import com.zalneria.mobilecwr.PatientNewListActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Settings, about, feedback and the background services, through the real screens and services. */
@RunWith(RobolectricTestRunner.class)
public class SettingsServicesJobsTest {

	/**
	 * The application context, used for preferences, system services and the offline store.
	 */
	private Context ctx;
	/**
	 * Set by settings(); a test reuses it to reopen 设置 from the same drawer.
	 */
	private PatientNewListActivity main;

	@Before
	public void setUp() throws Exception {
		// Reloads the server data and database singletons; there is no login here because only
		// some tests need one.
		StandIn.start();
		ctx = RuntimeEnvironment.getApplication();
	}

	@Test
	public void settingsTogglesAreStoredAndReadBack() {
		SysConfigActivity a = settings();
		assertTrue(a.findPreference("isWifi") instanceof android.preference.CheckBoxPreference);
		// Tapping rows toggles them: isWifi goes from checked to unchecked and isOffline to
		// checked, as the stored values show.
		click(a, "isWifi");
		click(a, "isOffline");
		assertFalse(SharedParametersService.getWifiSync(ctx));
		assertTrue(SharedParametersService.getOfflineSyncState(ctx));
		// setback finishes the screen rather than opening another one.
		click(a, "setback");
		assertTrue(a.isFinishing());
		StandIn.drawer(main, R.id.ll_set_up); // 设置 again: the screen reads the stored toggles back
		SysConfigActivity again = StandIn.next(main, SysConfigActivity.class);
		// The new screen reads back the stored values: isWifi stays off and isMobile stays on.
		assertFalse(((android.preference.CheckBoxPreference) again.findPreference("isWifi")).isChecked());
		assertTrue(((android.preference.CheckBoxPreference) again.findPreference("isMobile")).isChecked());
	}

	@Test
	public void serverTestShowsTheServersMessage() {
		SysConfigActivity a = settings();
		// button1 lives inside the server_ip row, so that row is scrolled onto the screen first.
		StandIn.tap(a, row(a, "server_ip").findViewById(R.id.button1));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("服务器连接正常", ShadowToast.getTextOfLatestToast());
		// The toast must come from a real checkServer SOAP call.
		assertTrue(StandIn.server.calls.contains("SOAP checkServer"));
	}

	@Test
	public void aboutFromSettingsShowsTheVersion() {
		SysConfigActivity s = settings();
		click(s, "about");
		// about opens AboutActivity from the settings screen.
		AboutActivity a = StandIn.next(s, AboutActivity.class);
		assertEquals("移睿医生Android版", StandIn.text(a, R.id.tvText));
		assertEquals("V1.0.0", StandIn.text(a, R.id.tvVersion));
	}

	@Test
	public void feedbackSavedThenUploadedAndSentAtOnce() {
		// FeedbackActivity: no Intent, preference or manifest filter opens it, so it is opened directly
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edtContent)).setText("列表太慢");
		// The submit control is found by its text 提交 anywhere in the window.
		StandIn.tap(a, byText(a.getWindow().getDecorView(), "提交"));
		// Finishing marks the feedback as handed to the store.
		waitFor(() -> a.isFinishing());
		// Saved locally first, in the queue of ideas still waiting to sync.
		List<Idea> saved = (List<Idea>) new OfflineDataLogic(ctx).getSyncIdeaList().getObj();
		assertEquals("列表太慢", saved.get(0).getIDEA_CONTENT());
		ServiceController<NoteSyncService> note = Robolectric.buildService(NoteSyncService.class).create();
		// Moves the main looper's clock on by 61 s, so any work NoteSyncService posts with a delay
		// of up to that much gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
		// The queue empties once the upload has been accepted.
		waitFor(() -> ((List<?>) new OfflineDataLogic(ctx).getSyncIdeaList().getObj()).isEmpty());
		note.destroy();
		// The server's first idea is the one saved above.
		assertEquals("列表太慢", StandIn.server.ideas.get(0).get("IDEA_CONTENT"));

		SysConfigActivity s = settings();
		click(s, "feedback");
		FeedoppionActivity f = StandIn.next(s, FeedoppionActivity.class);
		((EditText) f.findViewById(R.id.ed_feedback)).setText("希望加夜间模式");
		((EditText) f.findViewById(R.id.et_contact)).setText("13800000001");
		// onSaves sends straight to the server without NoteSyncService; both the toast and the
		// server's second idea show it.
		StandIn.tap(f, f.findViewById(R.id.onSaves));
		waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("希望加夜间模式", StandIn.server.ideas.get(1).get("IDEA_CONTENT"));

		// With no active network, the same button must refuse at once with the no-internet tip,
		// before any wait.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		StandIn.tap(f, f.findViewById(R.id.onSaves));
		assertEquals(ctx.getString(R.string.tip_no_internet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void actionLogUploadedAndCleared() {
		// addActionEvent writes asynchronously, so the wait holds until exactly one action is
		// queued.
		ActionService.getInstance(ctx).addActionEvent("登录", "0");
		waitFor(() -> ((List<?>) new OfflineDataLogic(ctx).getSyncActionList().getObj()).size() == 1);
		ServiceController<NoteSyncService> note = Robolectric.buildService(NoteSyncService.class).create();
		// Same as for feedback: anything NoteSyncService posts with a delay of up to 61 s gets to
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
		waitFor(() -> ((List<?>) new OfflineDataLogic(ctx).getSyncActionList().getObj()).isEmpty());
		note.destroy();
		// The newest uploaded action carries the name given above.
		assertEquals("登录", StandIn.server.actionLogs.get(StandIn.server.actionLogs.size() - 1).get("ACTION_NAME"));
	}

	@Test
	public void deviceLogUploaded() throws Exception {
		// The app's log folder, created if it is missing.
		File dir = new File(AppConstant.getLogPath());
		dir.mkdirs();
		// A log file for an earlier day; its name without .log is the date the server receives.
		File old = new File(dir, "2024-05-01.log");
		FileWriter w = new FileWriter(old);
		w.write("05-01 08:00:00.000 I/LoginActivity: 登录\n");
		w.close();
		// Counted beforehand so only this upload is compared.
		int before = StandIn.server.deviceLogs.size();
		ServiceController<LogService> log = Robolectric.buildService(LogService.class).create();
		// The service deletes the file once it has been uploaded.
		waitFor(() -> !old.exists());
		log.destroy();
		assertEquals(before + 1, StandIn.server.deviceLogs.size());
		assertEquals("2024-05-01", StandIn.server.deviceLogs.get(before).get("_LOG_DATE"));
		assertTrue(((String) StandIn.server.deviceLogs.get(before).get("LOG_TEXT")).contains("登录"));
	}

	@Test
	public void wardSyncFillsTheStoreForEveryPatient() throws Exception {
		// Syncs the ward's list first, so the store already holds the patients.
		User user = StandIn.login(null);
		SharedParametersService.setOfflineSyncState(ctx, true);
		UserDept ward = SharedParametersService.getUserWard(ctx);
		List<Patient> patients = (List<Patient>) new OfflineDataLogic(ctx).getPatientCards(user, ward, 1003, 0, "床号").getObj();
		// Creating the service starts the sync.
		ServiceController<DataSyncService> sync = Robolectric.buildService(DataSyncService.class).create();
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Set<String> progress = new HashSet<String>();
		// one message at a time: the last count's update and the end's cancel can both be waiting
		for (long end = System.currentTimeMillis() + 30000; !shadowOf(sync.get()).isStoppedBySelf() && System.currentTimeMillis() < end; Thread.sleep(1)) {
			// Runs exactly one main-looper task and then samples notification 0, so each progress
			// text is seen before the next one replaces it.
			shadowOf(Looper.getMainLooper()).runOneTask();
			Notification n = shadowOf(nm).getNotification(0);
			if (n != null)
				progress.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
		}
		// The final progress text is sync_hint with both counts equal to the patient total; for
		// example, 5 patients give sync_hint(5, 5).
		assertTrue(progress.toString(), progress.contains(ctx.getString(R.string.sync_hint, patients.size(), patients.size())));
		// The progress notification is gone once the sync ends.
		assertEquals(0, shadowOf(nm).size());
		// More than one patient, so several progress steps occur.
		assertTrue(patients.size() > 1);
		for (Patient p : patients)
			assertEquals(p.getPATIENT_ID(), "1", new OfflineDataLogic(ctx).getPatientDetail(user, ward, p, "").getMsgId());
		sync.destroy();
	}

	/**
	 * Depth-first search, children in order: returns the first TextView whose full text equals
	 * text, or null.
	 */
	static View byText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = byText(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** The settings screen, as 设置 in the main screen's right drawer opens it. */
	private SysConfigActivity settings() {
		// Sets up the login user and ward that the main screen reads.
		StandIn.login(null);
		main = Robolectric.buildActivity(PatientNewListActivity.class).setup().get();
		StandIn.tap(main, main.findViewById(R.id.ll_guides)); // the first run's guide covers the list until tapped
		StandIn.drawer(main, R.id.ll_set_up);
		// next waits for the intent the drawer entry started.
		return StandIn.next(main, SysConfigActivity.class);
	}

	private static int position(SysConfigActivity a, String key) {
		// The row is found by identity against the adapter's items, which include rows that are
		// not the key's preference. An AssertionError naming the key is thrown when no row holds
		// it.
		ListAdapter ad = a.getListView().getAdapter();
		Preference p = a.findPreference(key);
		for (int i = 0; i < ad.getCount(); i++)
			if (ad.getItem(i) == p)
				return i;
		throw new AssertionError(key);
	}

	/** A tap on the preference's row. */
	private static void click(SysConfigActivity a, String key) {
		// tapRow also lets the row show as pressed before the click fires.
		StandIn.tapRow(a, a.getListView(), position(a, key));
	}

	/** The preference's row on the screen, scrolled onto it. */
	private static View row(SysConfigActivity a, String key) {
		return StandIn.row(a.getListView(), position(a, key));
	}
}
