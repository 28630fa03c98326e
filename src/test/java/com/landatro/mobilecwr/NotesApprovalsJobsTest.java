/*
 * Robolectric tests that drive the app's note, blood-transfusion approval, consultation, CI-page
 * and critical-value screens against the in-process HospitalServer reached through StandIn. Each
 * test begins from setUp, which reloads the server's data and logs the account in without naming a
 * patient, so tests open the patient centre with an explicit id. Steps are touch events dispatched
 * at views' window positions, followed by idling the main looper and polling with waitFor until
 * the app's background work shows. Results are checked both on screen (adapters, toasts, dialogs,
 * notifications, started services) and in the rows the server recorded. The private helpers
 * approval, click, approve, approvalsTapped and refusedTab hold the steps that several tests
 * share.
 */
package com.landatro.mobilecwr;

import static com.landatro.mobilecwr.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.webkit.WebView;

import com.landatro.mobilecwr.bean.ApproveDeail;
import com.landatro.mobilecwr.bean.BloodApprove;
import com.landatro.mobilecwr.bean.Note;
import com.landatro.mobilecwr.bean.NoteGroup;
import com.landatro.mobilecwr.bean.WjzMsg;
import com.landatro.mobilecwr.bean.WjzMsgGroup;
import com.landatro.mobilecwr.dialog.CustomDialog;
import com.landatro.mobilecwr.patient.approve.PatientApproveDetailActivity;
import com.landatro.mobilecwr.patient.note.PatientNoteHandWriteActivity;
import com.landatro.mobilecwr.patient.note.PatientNoteTextNoteActivity;
import com.landatro.mobilecwr.service.NoteSyncService;
import com.zalneria.mobilecwr.FrameNewPatientCenterActivity;
import com.zalneria.mobilecwr.PatientNewListActivity;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Notes, blood-transfusion approvals, consultations, the CI page and critical values. */
@RunWith(RobolectricTestRunner.class)
public class NotesApprovalsJobsTest {

	/**
	 * The application context, used to stop services, send the push broadcast and reach the
	 * notification manager and the critical-value content provider.
	 */
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		// start must run before login: it reloads the server's data, resets the app's cached
		// singletons and points the app's URLs at the server that login then calls.
		StandIn.start();
		ctx = RuntimeEnvironment.getApplication();
		// No patient is named, so tests reach the patient centre through centre("P10001") rather
		// than centre(null, ...).
		StandIn.login(null);
	}

	/** The ward list after login, its first-run guide tapped away. */
	/** A finger's move at the point of the screen's window. */
	private static void touch(Activity a, int action, float x, float y) {
		// Down time and event time are the same instant, so each call is a standalone event; the
		// stroke below differs from step to step only in position.
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void notesSavedListedByWeekUploadedAndVoiceRecorded() throws Exception {
		// the patient's row on the ward list opens the patient centre; its menu switches to 笔记
		final FrameNewPatientCenterActivity c = module(centre("P10001"), "笔记");
		// The module's list exists only once the switch to 笔记 has inflated it, so the view is
		// awaited before its adapter is read.
		waitFor(() -> c.findViewById(R.id.prel_listview) != null);
		final ExpandableListAdapter groups = ((ExpandableListView) c.findViewById(R.id.prel_listview)).getExpandableListAdapter();
		waitFor(() -> groups.getGroupCount() == 5);

		// a text note
		tap(c, c.findViewById(R.id.iv_text_note));
		// getNextStartedActivity consumes the intent; the same intent is later handed to
		// receiveResult so the centre matches the result to its request.
		Intent i = shadowOf(c).getNextStartedActivity();
		PatientNoteTextNoteActivity text = start(PatientNoteTextNoteActivity.class, i);
		((EditText) text.findViewById(R.id.content)).setText("  血压平稳，继续观察  ");
		tap(text, text.findViewById(R.id.btnSave));
		assertTrue(text.isFinishing());
		// Robolectric does not pass a finished screen's result to its caller, so RESULT_OK is
		// delivered by hand and the centre reloads its list.
		shadowOf(c).receiveResult(i, Activity.RESULT_OK, null);
		waitFor(() -> groups.getChildrenCount(0) == 1);

		// an empty text note is not saved
		tap(c, c.findViewById(R.id.iv_text_note));
		i = shadowOf(c).getNextStartedActivity();
		text = start(PatientNoteTextNoteActivity.class, i);
		tap(text, text.findViewById(R.id.btnSave));
		assertTrue(text.isFinishing());
		// Result code 0 is RESULT_CANCELED: an empty note finishes the screen without reporting a
		// save.
		assertEquals(0, shadowOf(text).getResultCode());

		// a handwritten note: one stroke, committed by the handwriting handler
		tap(c, c.findViewById(R.id.iv_hand_note));
		i = shadowOf(c).getNextStartedActivity();
		PatientNoteHandWriteActivity hand = start(PatientNoteHandWriteActivity.class, i);
		View board = hand.findViewById(R.id.content);
		board.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(board.getWidth(), board.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888)));
		int[] at = new int[2];
		board.getLocationInWindow(at);
		// The stroke starts 20 px into the board; the moves run x = 25 to 115 in steps of 5 (19
		// moves) with y = 20 + x/3, so x = 60 gives y = 40, and the stroke ends at (120, 60).
		touch(hand, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20);
		for (int x = 25; x < 120; x += 5)
			touch(hand, MotionEvent.ACTION_MOVE, at[0] + x, at[1] + 20 + x / 3);
		touch(hand, MotionEvent.ACTION_UP, at[0] + 120, at[1] + 60);
		// One second on the looper's clock lets the handwriting handler's delayed commit run
		// before Save is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		tap(hand, hand.findViewById(R.id.btnSave));
		assertTrue(hand.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(hand).getResultCode());
		shadowOf(c).receiveResult(i, Activity.RESULT_OK, null);
		waitFor(() -> groups.getChildrenCount(0) == 2);
		assertEquals("本周", ((NoteGroup) groups.getGroup(0)).getTitle());

		// upload both; the stand-in holds their content
		tap(c, c.findViewById(R.id.note_icon_upload));
		// The upload runs off the main thread, so the test polls until the server holds both
		// notes.
		waitFor(() -> StandIn.server.notes.size() == 2);
		Map<String, Object> textNote = null, handNote = null;
		// NOTE_TYPE "2" marks the text note; any other row is taken as the handwritten one, whose
		// type is "1" as checked after the delete.
		for (Map<String, Object> n : StandIn.server.notes)
			if ("2".equals(n.get("NOTE_TYPE")))
				textNote = n;
			else
				handNote = n;
		assertEquals("血压平稳，继续观察", textNote.get("NOTE_TEXT"));
		assertEquals("P10001", textNote.get("PATIENT_ID"));
		byte[] img = (byte[]) handNote.get("NOTE_BYTES");
		// More than 100 bytes shows that an image was sent, not an empty payload.
		assertTrue(img.length > 100);
		Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Started services come out in order; the ward list's DataSyncService entries are skipped
		// until the note sync appears.
		while (sync.getComponent().getClassName().equals(com.landatro.mobilecwr.service.DataSyncService.class.getName()))
			sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); // the ward list's, after its sync
		assertEquals(NoteSyncService.class.getName(), sync.getComponent().getClassName());
		ctx.stopService(sync);

		// view the text note, then delete it with a long press
		ExpandableListView list = (ExpandableListView) c.findViewById(R.id.prel_listview);
		// The two notes' order in the week group is not fixed, so k is the text note's child
		// index.
		int k = "2".equals(((Note) groups.getChild(0, 0)).getNOTE_TYPE()) ? 0 : 1;
		// Tapping the group's row toggles it, so the tap happens only when the group is collapsed.
		if (!list.isGroupExpanded(0)) // the upload reloaded the list: 本周 is tapped open again
			tapRow(c, list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)));
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, k));
		tap(c, row(list, flat).findViewById(R.id.ll_note_parent));
		final PatientNoteTextNoteActivity view = next(c, PatientNoteTextNoteActivity.class);
		waitFor(() -> "查看文本笔记".equals(text(view, R.id.tvMrTitle)));
		assertEquals("血压平稳，继续观察", text(view, R.id.content));
		// The row is looked up again because the viewer opened on top of the centre and the list
		// may have been laid out anew.
		View note = row(list, flat).findViewById(R.id.ll_note_parent);
		int[] on = new int[2];
		note.getLocationInWindow(on);
		touch(c, MotionEvent.ACTION_DOWN, on[0] + note.getWidth() / 2f, on[1] + note.getHeight() / 2f);
		// Eight ticks of 100 ms put 800 ms on the looper's clock, past the usual 500 ms long-press
		// timeout.
		settle(8); // held past the long-press time
		touch(c, MotionEvent.ACTION_UP, on[0] + note.getWidth() / 2f, on[1] + note.getHeight() / 2f);
		click(ShadowDialog.getLatestDialog(), "确定");
		// Checked without waiting: the delete has reached the adapter by the time the dialog's
		// click returns.
		assertEquals(1, groups.getChildrenCount(0));
		assertEquals("1", ((Note) groups.getChild(0, 0)).getNOTE_TYPE());

		// a voice note: a 440 Hz tone from the microphone, encoded to MP3
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// n counts samples across reads, so each read continues the sine wave where the last
			// one stopped.
			long n;

			@Override
			public int readInShortArray(short[] b, int off, int size, boolean blocking) {
				for (int k = 0; k < size; k++, n++)
					b[off + k] = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 16000.0));
				// Sleeping size/16 ms paces reads to real time at 16000 samples per second: a read
				// of 1600 samples takes 100 ms.
				SystemClock.sleep(size / 16);
				return size;
			}
		});
		settle(1); // the list's reload lays the screen out again
		tap(c, c.findViewById(R.id.iv_sound_record));
		// The record button stays disabled while recording runs.
		assertFalse(c.findViewById(R.id.iv_sound_record).isEnabled());
		// Real time, not looper time: the recording thread reads about 0.5 s of audio, roughly
		// 8000 samples.
		Thread.sleep(500);
		tap(c, c.findViewById(R.id.record_save));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		waitFor(() -> groups.getChildrenCount(0) == 2);
		// the encoder writes the MP3 on its own thread
		final File out = waitFor(() -> {
			for (File f : new File(com.landatro.mobilecwr.service.AppConstant.getNoteRecordPath()).listFiles())
				if (f.getName().endsWith(".mp3") && f.length() > 1000)
					return f;
			return null;
		});
		byte[] head = java.nio.file.Files.readAllBytes(out.toPath());
		// An MP3 file begins either with an ID3 tag or with an MPEG frame sync of eleven set bits
		// (0xFF followed by a byte whose top three bits are set).
		assertTrue((head[0] == 'I' && head[1] == 'D' && head[2] == '3') || ((head[0] & 0xff) == 0xff && (head[1] & 0xe0) == 0xe0));
	}

	@Test
	public void pendingApprovalsPagedSearchedApprovedAndRefused() throws Exception {
		// four more pending applications for 张伟, made by 张明: 11 pending in all
		Map<String, Object> b04 = null;
		// B04 is the row copied for the four new applications.
		for (Map<String, Object> a : StandIn.server.approvals())
			if ("B04".equals(a.get("APPROVE_ID")))
				b04 = a;
		// k = 2..5 gives ids B42..B45, templates T42..T45 and ITIMES 2..5, each one pending with
		// an empty PROPOSE.
		for (int k = 2; k <= 5; k++) {
			Map<String, Object> a = new java.util.LinkedHashMap<String, Object>(b04);
			a.put("APPROVE_ID", "B4" + k);
			a.put("ITIMES", "" + k);
			a.put("TEMPLETID", "T4" + k);
			a.put("APPLY_STATE", "0");
			a.put("APPLY_PERSON", "张明");
			a.put("PROPOSE", "");
			StandIn.server.approvals().add(a);
		}
		final ExamApprovalActivity a = next(approvalsTapped(ward()), ExamApprovalActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.lvapproval);
		// The first page shows 10 rows.
		waitFor(() -> rows(list) == 10);

		// pull up at the last row: page 2 holds the last one
		row(list, rows(list) + list.getHeaderViewsCount() - 1);
		int[] at = new int[2];
		list.getLocationInWindow(at);
		// The finger goes down 10 px above the list's bottom, then moves up in 40 px steps to 10
		// px from its top: a pull-up that loads page 2.
		for (int y = list.getHeight() - 10; y >= 10; y -= 40)
			touch(a, y == list.getHeight() - 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, at[0] + 100, at[1] + y);
		touch(a, MotionEvent.ACTION_UP, at[0] + 100, at[1] + 10);
		waitFor(() -> "已经到底了。。。".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, rows(list));

		// search: a row matches when its patient or its applicant does
		((EditText) a.findViewById(R.id.serch_edit)).setText("李华");
		tap(a, a.findViewById(R.id.im_serch));
		// The search matches applicants as well as patients; 李华 only applied for these three.
		waitFor(() -> rows(list) == 3); // applied for by 李华
		((EditText) a.findViewById(R.id.serch_edit)).setText("张伟");
		tap(a, a.findViewById(R.id.im_serch));
		waitFor(() -> rows(list) == 4);
		// The adapter position after the headers is the first data row.
		BloodApprove first = (BloodApprove) list.getAdapter().getItem(list.getHeaderViewsCount());
		assertEquals("张伟", first.getPATIENT_NAME());

		// a row opens the patient centre with approval shown; its approve module lists the applications
		tap(a, row(list, list.getHeaderViewsCount()).findViewById(R.id.bt_appravl));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertTrue(i.getBooleanExtra("is_show_approve", false));
		FrameNewPatientCenterActivity c = centre(i, "输血审批");
		waitFor(() -> c.findViewById(R.id.approve_list) != null);
		final ExpandableListView details = (ExpandableListView) c.findViewById(R.id.approve_list);
		// The approve helper expects each group to hold one application at child 0.
		waitFor(() -> details.getExpandableListAdapter().getGroupCount() == 5);

		approve(c, details, "T42", null);
		// Approval sets APPLY_STATE "2" and records the logged-in account's name as approver.
		assertEquals("2", approval("T42").get("APPLY_STATE"));
		assertEquals("张明", approval("T42").get("APPROVE_PERSON"));

		approve(c, details, "T43", "");
		// An empty reason is turned away with a toast, and the state stays "0"; the reason dialog
		// is still the latest one, so it is filled in again.
		assertEquals("请填写拒绝原因", ShadowToast.getTextOfLatestToast());
		assertEquals("0", approval("T43").get("APPLY_STATE"));
		((CustomDialog) ShadowDialog.getLatestDialog()).getEditText().setText("血红蛋白正常");
		click(ShadowDialog.getLatestDialog(), "确定");
		// The refusal reaches the server off the main thread, hence the wait; state "1" marks a
		// refusal, with the reason kept in PROPOSE.
		waitFor(() -> "1".equals(approval("T43").get("APPLY_STATE")));
		assertEquals("血红蛋白正常", approval("T43").get("PROPOSE"));
	}

	@Test
	public void approvalsPulledWithTheServerGoneStopRefreshingAndLeaveNoReceiverOnceClosed() throws Exception {
		// This intent only serves to count the receivers registered for the push action.
		Intent push = new Intent("org.androidpn.client.SHOW_NOTIFICATION");
		PatientNewListActivity main = ward();
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(push).size();
		// Built through a controller rather than next() so the test can drive pause, stop and
		// destroy itself.
		ActivityController<ExamApprovalActivity> screen = Robolectric.buildActivity(ExamApprovalActivity.class,
				waitFor(TICK, () -> shadowOf(approvalsTapped(main)).getNextStartedActivity())).setup();
		// Setting the screen up registers one more receiver for the push action.
		assertEquals(receivers + 1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(push).size());

		ListView list = (ListView) screen.get().findViewById(R.id.lvapproval);
		waitFor(() -> rows(list) > 0);
		// With the SOAP address dead, the pull must end in the no-data toast and a header that has
		// stopped refreshing.
		serverGone();
		pull(screen.get(), list);
		waitFor(() -> "无此数据...".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(refreshing(list));

		tap(screen.get(), screen.get().findViewById(R.id.back_apply));
		screen.pause().stop().destroy();
		// Back to the count from before the screen opened: destroying the screen unregistered its
		// receiver.
		assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(push).size());
	}

	@Test
	public void consultationListAndDetail() throws Exception {
		// refusedTab leaves one answered consultation on the list.
		ConsultationActivity a = refusedTab();
		ListView list = (ListView) a.findViewById(R.id.lvapproval);
		tapRow(a, list, list.getHeaderViewsCount());
		ConsultationDeailActivity d = next(a, ConsultationDeailActivity.class);
		assertEquals("胸痛待查，请排除急性冠脉综合征。", text(d, R.id.con_deail_reason));
		assertEquals("孙建华", text(d, R.id.con_deail_name));
	}

	@Test
	public void ciPageFromTheServersUrl() throws Exception {
		PatientNewListActivity main = ward();
		drawer(main, R.id.ll_my_ci);
		CIActivity a = next(main, CIActivity.class);
		final WebView web = (WebView) a.findViewById(R.id.we_ci);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The URL is the server's base plus the logged-in user's id and dept code as query
		// parameters.
		assertEquals(StandIn.server.baseUrl() + "/files/ci.html?user_id=1001&dept_code=0301", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void criticalValuePushNotifiedListedAndMarkedViewed() throws Exception {
		// the ward list's load registers the push receiver (the 消息服务 plugin is enabled)
		ward();
		// The current time, so the critical value falls into the group labelled 今天.
		String day = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		Intent push = new Intent("org.androidpn.client.SHOW_NOTIFICATION").putExtra("NOTIFICATION_ID", "n1")
				.putExtra("NOTIFICATION_API_KEY", "1234567890").putExtra("NOTIFICATION_TITLE", "危急值")
				.putExtra("NOTIFICATION_URI", "JHMOBILE:WJZ").putExtra("NOTIFICATION_MESSAGE",
						"{\"WJZ_NO\":\"900001\",\"PATIENT_ID\":\"P10001\",\"VISIT_ID\":\"2\",\"USER_ID\":\"1001\",\"HOSPITAL_NO\":\"400100001\","
								+ "\"BED_LABEL\":\"1床\",\"NAME\":\"王建国\",\"PARITEMNAME\":\"血钾\",\"RESULT\":\"6.8\",\"RESULT_RANGE\":\"3.5-5.5\","
								+ "\"NOTE\":\"1床王建国 血钾6.8mmol/L\",\"IS_DEAL\":\"0\",\"REPORT_DATE\":\"" + day + "\",\"SHOW_DATETIME\":\"" + day + "\"}");
		ctx.sendBroadcast(push);
		// Idling delivers the broadcast to the ward list's receiver, which posts the notification.
		idle();
		android.app.NotificationManager nm = (android.app.NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		List<android.app.Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(1, posted.size()); // the receiver is registered once, however often the list loads
		assertEquals("1床王建国 血钾6.8mmol/L", shadowOf(posted.get(0)).getContentText());

		// The notification's content intent is started directly; start checks that it names
		// WjzActivity.
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		final WjzActivity w = start(WjzActivity.class, open);
		final ExpandableListView list = (ExpandableListView) w.findViewById(R.id.elvLabels);
		final ExpandableListAdapter ad = list.getExpandableListAdapter();
		waitFor(() -> ad.getGroupCount() > 0 && ad.getChildrenCount(0) == 1);
		assertEquals("今天", ((WjzMsgGroup) ad.getGroup(0)).getLabelDate());
		final WjzMsg msg = (WjzMsg) ad.getChild(0, 0);
		// getChildView with no convertView builds a fresh row, so the range text is read from the
		// view the adapter produces.
		assertEquals("3.5-5.5", ((android.widget.TextView) ad.getChildView(0, 0, false, null, list).findViewById(R.id.tvRESULT_RANGE)).getText().toString());
		assertEquals("0", msg.getIS_VIEW());
		tapRow(w, list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)));
		// Tapping the row marks the message as viewed, both on the bean and in the provider read
		// below.
		waitFor(() -> "1".equals(msg.getIS_VIEW()));
		android.database.Cursor cur = ctx.getContentResolver().query(
				android.net.Uri.parse("content://com.landatro.mobilecwr.wjzprovider/wjz"), null, null, null, null);
		// moveToFirst fails when the provider holds no row.
		assertTrue(cur.moveToFirst());
		assertEquals("1", cur.getString(cur.getColumnIndex("IS_VIEW")));
		cur.close();
	}

	private static Map<String, Object> approval(String templet) {
		// A linear search by TEMPLETID over the server's approvals; returns null when no
		// application has the template.
		for (Map<String, Object> a : StandIn.server.approvals())
			if (templet.equals(a.get("TEMPLETID")))
				return a;
		return null;
	}

	private static void click(android.app.Dialog d, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		// findViewsWithText matches views whose text contains the given text, case ignored; the
		// first match is clicked, and with no match get(0) throws.
		d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** Opens the application with the given template and approves it (reason null) or refuses it. */
	private void approve(FrameNewPatientCenterActivity c, ExpandableListView details, String templet, String reason)
			throws Exception {
		ExpandableListAdapter ad = details.getExpandableListAdapter();
		int g = 0;
		// Walks the groups until one whose first child carries the template.
		while (!templet.equals(((ApproveDeail.EMR_BLOOD_REACTION_MASTERS) ad.getChild(g, 0)).getTEMPLET_ID()))
			g++;
		// The group is expanded first; the child's flat position is computed only after the
		// expansion has added its rows.
		tapRow(c, details, details.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)));
		tapRow(c, details, details.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0)));
		final PatientApproveDetailActivity d = next(c, PatientApproveDetailActivity.class);
		// The approve button shows only on an application that can still be decided.
		assertEquals(View.VISIBLE, d.findViewById(R.id.approve_through).getVisibility());
		tap(d, d.findViewById(reason == null ? R.id.approve_through : R.id.approve_refused));
		if (reason != null)
			((CustomDialog) ShadowDialog.getLatestDialog()).getEditText().setText(reason);
		click(ShadowDialog.getLatestDialog(), "确定");
		// Only an approval closes the detail screen; after a refusal callers wait on the server's
		// state instead.
		if (reason == null)
			waitFor(() -> d.isFinishing());
	}

	@Test
	public void refusedTabPulledShowsTheServersNewAnswer() throws Exception {
		ConsultationActivity a = refusedTab();
		ListView list = (ListView) a.findViewById(R.id.lvapproval);
		// A copy of the second consultation under the new id C1004 is a new answer that the tab
		// shows only after it is pulled.
		Map<String, Object> answered = new java.util.LinkedHashMap<String, Object>(StandIn.server.table("consults").get(1));
		answered.put("APPLYID", "C1004");
		StandIn.server.table("consults").add(answered);
		pull(a, list);
		waitFor(() -> rows(list) == 2);
	}

	/** The ward list with its approvals entry tapped: the left drawer, opened by the ward name, holds it for a HIS_ID "1" user. */
	private static PatientNewListActivity approvalsTapped(PatientNewListActivity main) {
		tap(main, main.findViewById(R.id.tv_ward));
		// The drawer slides open over looper time, so the test ticks until it reports open before
		// tapping the entry.
		waitFor(TICK, () -> ((DrawerLayout) main.findViewById(R.id.main_drawer_layout)).isDrawerOpen(main.findViewById(R.id.main_left_drawer_layout)));
		tap(main, main.findViewById(R.id.ll_exam_apprval));
		return main;
	}

	/** The consultations screen from the drawer, switched to the tab of those this doctor answered. */
	private static ConsultationActivity refusedTab() {
		PatientNewListActivity main = ward();
		drawer(main, R.id.ll_con_sult);
		ConsultationActivity a = next(main, ConsultationActivity.class);
		ListView list = (ListView) a.findViewById(R.id.lvapproval);
		// Both requests to this doctor's dept are listed before the tab is switched.
		waitFor(() -> rows(list) == 2); // requests to this doctor's dept
		tap(a, a.findViewById(R.id.has_refused_to));
		waitFor(() -> rows(list) == 1); // answered by this doctor
		return a;
	}
}
