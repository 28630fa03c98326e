/*
 * Runs the main-screen jobs after a phone login: choosing a ward in the left drawer, the four
 * patient tabs with pull-to-refresh, patient photos on cards, picking an avatar, unbinding when
 * the server fails and when it answers, logout, and reuse of a card view. Native graphics mode
 * gives bitmaps real pixels and sizes, which the photo and avatar checks measure. The login helper
 * returns the main screen once its wards have loaded. The names and positionOf helpers read
 * patients by rendering cards through the adapter, and started drains the started intents to find
 * one of a given class.
 */
package com.zalneria.mobilecwr;

import static com.landatro.mobilecwr.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.StandIn;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.zalneria.mobilecwr.CatchUtil.SPUtils;
import com.zalneria.mobilecwr.https.UrlWrapper;
import com.zalneria.mobilecwr.view.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Main screen jobs: wards, the ward's patient list and the drawers, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WardJobsTest {

	@Before
	public void setUp() throws Exception {
		// Only the server is started here; each test logs in through its own login call.
		StandIn.start();
	}

	@Test
	public void chooseWardInDrawer() throws Exception {
		PatientNewListActivity a = login();
		assertEquals("心内科", text(a, R.id.tv_ward));
		tab(a, R.id.btnUserWardPatients);
		waitFor(() -> names(a).contains("刘桂兰"));
		tap(a, a.findViewById(R.id.tv_ward));
		DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.main_drawer_layout);
		View left = a.findViewById(R.id.main_left_drawer_layout);
		waitFor(() -> drawer.isDrawerOpen(left));
		ListView wards = (ListView) a.findViewById(R.id.left_view);
		// The ward list fills in the background, so the test waits for the adapter and for both
		// rows.
		waitFor(() -> wards.getAdapter() != null && wards.getAdapter().getCount() == 2);
		View row = wards.getAdapter().getView(1, null, wards);
		assertEquals("呼吸内科", ((TextView) row.findViewById(R.id.tvWardName)).getText().toString());
		tapRow(a, wards, 1);
		assertEquals("呼吸内科", text(a, R.id.tv_ward));
		assertFalse(drawer.isDrawerOpen(left));
		waitFor(() -> names(a).contains("吴海"));
		assertFalse(names(a).contains("刘桂兰"));
	}

	@Test
	public void wardPatientListOnFourTabsAndPullToRefresh() throws Exception {
		PatientNewListActivity a = login();
		pull(a);
		waitFor(() -> names(a).contains("李秀英"));
		ListView list = (ListView) a.findViewById(R.id.lvPatient);
		// The footer is the adapter's last item, and its first child holds the sync text.
		TextView foot = (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		waitFor(() -> foot.getText().toString().matches("最后同步：\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals("2床", ((TextView) list.getAdapter().getView(positionOf(list, "李秀英"), null, list).findViewById(R.id.bedNo)).getText().toString());
		assertFalse(names(a).contains("刘桂兰")); // another doctor's patient
		assertFalse(names(a).contains("吴海")); // another ward
		tab(a, R.id.btnUserGroupPatients);
		waitFor(() -> names(a).contains("陈刚"));
		tab(a, R.id.btnUserWardPatients);
		waitFor(() -> names(a).contains("刘桂兰") && names(a).contains("李秀英"));
		assertFalse(names(a).contains("周平")); // discharged
		tab(a, R.id.btnUserOutHospitals);
		waitFor(() -> names(a).isEmpty());
		pull(a);
		waitFor(() -> names(a).contains("周平"));
		assertFalse(names(a).contains("李秀英"));
		View out = list.getAdapter().getView(positionOf(list, "周平"), null, list); // discharged, no operation
		String discharged = StandIn.server.table("patients").stream().filter(p -> "周平".equals(p.get("NAME")))
				.findFirst().get().get("DISCHARGE_DATE_TIME").toString().substring(0, 10);
		assertEquals(discharged, ((TextView) out.findViewById(R.id.operating_date)).getText().toString());

		tab(a, R.id.btnUserWardPatients);
		waitFor(() -> names(a).contains("刘桂兰"));
		// Copying an existing row keeps its other fields, so only the id, name and beds differ and
		// the copy qualifies for this tab the same way as the original.
		Map<String, Object> added = new LinkedHashMap<String, Object>(StandIn.server.table("patients").get(2));
		added.put("PATIENT_ID", "P10099");
		added.put("NAME", "新入院");
		added.put("BED_NO", "30");
		added.put("BED_LABEL", "30");
		StandIn.server.table("patients").add(added);
		pull(a);
		waitFor(() -> names(a).contains("新入院"));
	}

	@Test
	public void patientPhotoOnCard() throws Exception {
		// Photos show only on a start after a sync, hence startedAgainAfterSync. The padding is
		// polled because it is set only together with the photo.
		PatientNewListActivity a = startedAgainAfterSync("李秀英");
		ListView list = (ListView) a.findViewById(R.id.lvPatient);
		int pos = positionOf(list, "李秀英");
		View card = list.getAdapter().getView(pos, null, list);
		ImageView photo = (ImageView) card.findViewById(R.id.gridCard_sexIco);
		waitFor(() -> photo.getPaddingLeft() > 0); // set with the photo (the row's default icon has none)
		assertTrue(photo.getDrawable() instanceof BitmapDrawable);
		// The photo file must also be on disk in the patient icon path.
		assertTrue(new File(AppConstant.getPatientIcoPath(), "P10002_1.png").exists());
	}

	@Test
	public void newAvatarSavedForUser() throws Exception {
		// Picking a local picture sends ACTION_GET_CONTENT. Delivering a 120 by 80 PNG stores the
		// avatar under the user's id, sets USER_HEAD to that id and shows it in the drawer.
		PatientNewListActivity a = login();
		drawer(a, R.id.head_img);
		press(ShadowDialog.getLatestDialog().findViewById(R.id.local_pic));
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Bitmap src = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		src.eraseColor(Color.BLUE);
		File picked = new File(a.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			src.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Uri uri = Uri.fromFile(picked);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

		String userId = SharedParametersService.getLoginUser(a).getUSER_ID();
		assertEquals(userId, SharedParametersService.getLoginUser(a).getUSER_HEAD());
		Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(AppConstant.getNurseAvatarPath() + "/" + userId));
		// The saved avatar is a square 48 dp wide in pixels. For example, a density of 1.0 gives
		// 48 and a density of 2.0 gives 96, even though the source picture is 120 by 80.
		int edge = Math.round(48 * a.getResources().getDisplayMetrics().density);
		assertEquals(edge, saved.getWidth());
		assertEquals(edge, saved.getHeight());
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) a.findViewById(R.id.head_img)).getDrawable();
		assertEquals(edge, shown.getBitmap().getWidth());
	}

	@Test
	public void unbindEmrAccount() throws Exception {
		PatientNewListActivity a = login();
		// refused: nothing answers at the cloud address
		String cloud = UrlWrapper.SERVER_URL;
		// Port 0 asks for a free port on loopback; closing the socket before the call leaves
		// nothing listening there, so the connection is refused.
		ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		UrlWrapper.SERVER_URL = "http://127.0.0.1:" + s.getLocalPort() + "/mocire-doctor";
		s.close();
		confirmUnbind(a);
		waitFor(() -> "解绑失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", SPUtils.get(a, Global.Bind_emr, ""));

		// The address is restored before the second attempt so that the server answers it.
		UrlWrapper.SERVER_URL = cloud;
		confirmUnbind(a);
		waitFor(() -> started(a, NewLodingActivity.class));
		assertEquals("0", SPUtils.get(a, Global.Bind_emr, ""));
		assertEquals("1", SPUtils.get(a, Global.Login_State, ""));
		assertEquals("0", StandIn.server.cloudAccount("13800000001").get("bind_emr_status"));
	}

	@Test
	public void logoutToLoginScreen() throws Exception {
		PatientNewListActivity a = login();
		drawer(a, R.id.ll_exit_login);
		assertTrue(started(a, NewLodingActivity.class) != null);
		assertTrue(a.isFinishing());
		assertEquals("1", SPUtils.get(a, Global.Login_State, ""));
	}

	// ------------------------------------------------------------------ helpers

	/** Logs in on the login screen the launcher opens, opens the main screen it starts and taps its first-run guide away. */
	private static PatientNewListActivity login() throws Exception {
		NewLodingActivity login = loginScreen();
		((EditText) login.findViewById(R.id.user_name)).setText("13800000001");
		((EditText) login.findViewById(R.id.password)).setText("abc123");
		tap(login, login.findViewById(R.id.loginas));
		// started returns null until a matching intent appears, and waitFor hands back the intent
		// once it is non-null.
		Intent main = waitFor(() -> started(login, PatientNewListActivity.class));
		PatientNewListActivity a = Robolectric.buildActivity(PatientNewListActivity.class, main).setup().get();
		// 默认病区 shows until the wards load, so the guide is tapped only after the real ward name
		// appears.
		waitFor(() -> !"默认病区".equals(text(a, R.id.tv_ward)));
		tap(a, a.findViewById(R.id.ll_guides));
		return a;
	}

	/** A click on a dialog's view, which has size. */
	private static void press(View v) {
		// The assertion fails if the dialog's view was never laid out, so a click on a view that
		// would not really be tappable is caught.
		assertTrue(v.getWidth() > 0 && v.getHeight() > 0);
		v.performClick();
	}

	private static void confirmUnbind(PatientNewListActivity a) {
		// Only a dialog with this title and a positive button is accepted as the unbind
		// confirmation.
		drawer(a, R.id.ll_remove_emr);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确认解除绑定吗？", shadowOf(d).getTitle().toString());
		press(d.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	private static void tab(Activity a, int id) {
		tap(a, a.findViewById(id));
	}

	/**
	 * Logs in, syncs by a pull until the patient is listed, and starts the list screen again: the photo
	 * plugin comes with the first sync's plugins.xml, so the next start of the screen shows photos.
	 */
	private static PatientNewListActivity startedAgainAfterSync(String patient) throws Exception {
		PatientNewListActivity first = login();
		pull(first);
		waitFor(() -> names(first).contains(patient));
		PatientNewListActivity a = Robolectric.buildActivity(PatientNewListActivity.class).setup().get();
		waitFor(() -> names(a).contains(patient));
		return a;
	}

	private static void pull(Activity a) {
		StandIn.pull(a, (ListView) a.findViewById(R.id.lvPatient));
	}

	/** Names on the list's cards. */
	private static List<String> names(Activity a) {
		// Only Patient items count, so headers and the sync footer are skipped; each name is read
		// from the rendered card.
		ListView list = (ListView) a.findViewById(R.id.lvPatient);
		ListAdapter ad = list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < ad.getCount(); i++)
			if (ad.getItem(i) instanceof Patient)
				names.add(((TextView) ad.getView(i, null, list).findViewById(R.id.dname)).getText().toString());
		return names;
	}

	private static int positionOf(ListView list, String name) {
		// Returns -1 when the name is not listed; passing that on to getView would fail.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof Patient && name.equals(((Patient) list.getAdapter().getItem(i)).getNAME()))
				return i;
		return -1;
	}

	private static Intent started(Activity a, Class<?> screen) {
		Intent i;
		// Each call drains intents until it finds a match, so starts of other screens are thrown
		// away and a later call sees only newer ones. It returns null once the queue is empty.
		while ((i = shadowOf(a).getNextStartedActivity()) != null)
			if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName()))
				return i;
		return null;
	}

	@Test
	public void reusedCardShowsNothingOfItsLastPatient() throws Exception {
		PatientNewListActivity a = startedAgainAfterSync("王建国");
		ListView list = (ListView) a.findViewById(R.id.lvPatient);
		waitFor(() -> names(a).contains("张伟"));
		View card = list.getAdapter().getView(positionOf(list, "王建国"), null, list); // operated, has a photo
		ImageView photo = (ImageView) card.findViewById(R.id.gridCard_sexIco);
		waitFor(() -> photo.getPaddingLeft() > 0);
		TextView operated = (TextView) card.findViewById(R.id.operating_date);
		assertTrue(operated.getText().length() > 0);
		// Passing the card as the recycled view makes the adapter rebind that same view.
		list.getAdapter().getView(positionOf(list, "张伟"), card, list); // neither
		settle(5);
		assertEquals("", operated.getText().toString());
		assertEquals(null, ((BitmapDrawable) photo.getDrawable()).getBitmap());
	}
}
