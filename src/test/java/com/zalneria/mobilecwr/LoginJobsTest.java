/*
 * Walks the start, login and account screens as a user would: splash routing, phone and hospital
 * logins, the hospital list, binding a hospital account to a phone account, registration, password
 * reset and change, the update dialog and the first-run guide. Each step opens a real activity
 * with open(), types into its fields, taps its buttons and reads the next started activity through
 * started() or next(). Saved preferences (SPUtils keys from Global) and the server's call log and
 * account tables carry state from one screen to the next within a test, so the steps must run in
 * the order written. main(), unboundMain(), hospitalLogin(), phoneLogin() and smsForm() bundle the
 * common paths.
 */
package com.zalneria.mobilecwr;

import static com.landatro.mobilecwr.StandIn.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landatro.mobilecwr.FlashActivity;
import com.landatro.mobilecwr.LoginActivity;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.StandIn;
import com.landatro.mobilecwr.service.UpdateService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.zalneria.mobilecwr.CatchUtil.SPUtils;
import com.zalneria.mobilecwr.hospital.HospitalActivity;
import com.zalneria.mobilecwr.view.Global;
import com.zalneria.mobilecwr.view.MD5Generator;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.HospitalServer;

/** The start, login and account jobs, through the real screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		ctx = RuntimeEnvironment.getApplication();
	}

	@Test
	public void splashRoutesToLoginOrWardList() {
		NewLodingActivity login = loginScreen(); // a first run routes to the login screen
		phoneLogin(login, "13800000001", "abc123");
		assertEquals(PatientNewListActivity.class.getName(), started(login));
		// once logged in, the next start goes straight to the ward list
		assertEquals(PatientNewListActivity.class.getName(), started(open(FlashActivity.class, null)));
	}

	@Test
	public void phoneLoginRightAndWrongPassword() {
		NewLodingActivity a = loginScreen();
		phoneLogin(a, "13800000001", "wrong1");
		// A wrong password must give the error toast, start nothing and leave the button on its
		// login text.
		poll(TICK, () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("登录", text(a, R.id.loginas));
		phoneLogin(a, "13800000001", "abc123");
		assertEquals(PatientNewListActivity.class.getName(), started(a));
		// A right login stores bind state 1 and the password's MD5, and goes through the server's
		// onLogin SOAP call.
		assertEquals("1", SPUtils.get(ctx, Global.Bind_emr, ""));
		assertEquals(MD5Generator.MD5("abc123"), SPUtils.get(ctx, Global.Password, ""));
		assertTrue(StandIn.server.calls.contains("SOAP onLogin"));
	}

	@Test
	public void unboundPhoneLoginReachesTheMainScreenAndItsBindButton() {
		PatientNewListActivity a = unboundMain();
		// This phone account is stored with bind state 0, and that shows the bind bar on the main
		// screen.
		assertEquals("0", SPUtils.get(ctx, Global.Bind_emr, ""));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bindemr).getVisibility());
		tap(a, a.findViewById(R.id.bt_validation));
		assertEquals(HospitalActivity.class.getName(), started(a));
		drawer(a, R.id.left_bind); // the drawer's bind entry
		assertEquals(HospitalActivity.class.getName(), started(a));
		// The drawer route also leaves the Immediately preference set to gobindemr.
		assertEquals("gobindemr", SPUtils.get(ctx, Global.Immediately, ""));
	}

	@Test
	public void hospitalLoginOfflineFirstThenSoap() {
		Intent login = pickHospital(0);
		assertEquals(PatientNewListActivity.class.getName(), started(hospitalLogin(login, "lihua", "654321")));
		// A hospital-only login stores bind state 2.
		assertEquals("2", SPUtils.get(ctx, Global.Bind_emr, ""));
		// The onLogin count is taken after the first login, so the next steps can tell whether
		// they reached the server.
		int soapLogins = Collections.frequency(StandIn.server.calls, "SOAP onLogin");
		// the store now answers for this user; a wrong password goes on to the server
		assertEquals(PatientNewListActivity.class.getName(), started(hospitalLogin(login, "lihua", "654321")));
		assertEquals(soapLogins, Collections.frequency(StandIn.server.calls, "SOAP onLogin"));
		// A wrong password finds no match in the store and goes on to the server: the count rises
		// and no screen starts.
		LoginActivity wrong = hospitalLogin(login, "lihua", "000000");
		waitFor(TICK, () -> Collections.frequency(StandIn.server.calls, "SOAP onLogin") > soapLogins);
		assertNull(started(wrong));
	}

	@Test
	public void hospitalListAndPick() {
		NewLodingActivity entry = loginScreen();
		tap(entry, entry.findViewById(R.id.tv_hospital));
		HospitalActivity a = next(entry, HospitalActivity.class);
		ListView list = (ListView) a.findViewById(R.id.lv_hos);
		poll(TICK, () -> list.getAdapter() != null);
		assertEquals("选择您所在医院", text(a, R.id.tvMrTitle));
		// The list has one row per hospital in the server's table and no extra rows, so row 1 is
		// the second hospital and the intent's position extra matches it.
		assertEquals(StandIn.server.table("hospitals").size(), list.getAdapter().getCount());
		tapRow(a, list, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("position", -1));
		// The pick also saves the hospital name, which the login screen then shows.
		assertEquals("市中医院", SPUtils.get(ctx, Global.Hospital_name, ""));
		LoginActivity login = open(LoginActivity.class, next);
		assertEquals("市中医院", text(login, R.id.tv_login_hospital));
	}

	@Test
	public void bindHospitalAccountToCloudAccount() {
		// the unbound phone account's main screen: its bind button leads through the hospital list to the hospital login
		PatientNewListActivity main = unboundMain();
		tap(main, main.findViewById(R.id.bt_validation));
		// pick(..., 0) chooses the first hospital and gives its login intent; logging in the
		// hospital account from the unbound phone account binds the two, stored locally and on the
		// server's cloud account as 1.
		assertEquals(PatientNewListActivity.class.getName(), started(hospitalLogin(pick(next(main, HospitalActivity.class), 0), "lihua", "654321")));
		assertEquals("1", SPUtils.get(ctx, Global.Bind_emr, ""));
		assertEquals("1", StandIn.server.cloudAccount("13800000002").get("bind_emr_status"));
	}

	@Test
	public void registerAndBindWithSmsCode() {
		// the hospital-only account's main screen: 注册 in its right drawer
		LoginActivity login = hospitalLogin(pickHospital(0), "lihua", "654321");
		// The hospital login's next intent opens the main screen, whose right drawer holds the
		// register entry.
		Intent i = poll(TICK, () -> shadowOf(login).getNextStartedActivity());
		PatientNewListActivity main = main(i);
		drawer(main, R.id.bt_regiest);
		HospitalRegistActivity a = next(main, HospitalRegistActivity.class);
		// No password is given on this form, because the pad screen started next asks for it and
		// receives the number as an extra.
		smsForm(a, "13900000008", "新用户", null);
		Intent pad = shadowOf(a).getNextStartedActivity();
		assertEquals("13900000008", pad.getStringExtra("number"));
		HosLoRegPadActivity p = open(HosLoRegPadActivity.class, pad);
		setText(p, R.id.et_password, "pass123");
		tap(p, p.findViewById(R.id.btn_regist));
		// Submitting the pad binds the new cloud account and stores the password's MD5.
		assertEquals(PatientNewListActivity.class.getName(), started(p));
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", StandIn.server.cloudAccount("13900000008").get("bind_emr_status"));
		assertEquals(MD5Generator.MD5("pass123"), SPUtils.get(ctx, Global.Password, ""));
	}

	@Test
	public void newUserRegistration() {
		NewLodingActivity login = loginScreen();
		tap(login, login.findViewById(R.id.regist));
		RegistActivity a = next(login, RegistActivity.class);
		smsForm(a, "13900000009", "新用户", "pass123");
		// The registration screen finishes itself after success, and the wait is on that.
		poll(TICK, a::isFinishing);
		assertEquals("注册成功,请登录", ShadowToast.getTextOfLatestToast());
		assertNotNull(StandIn.server.cloudAccount("13900000009"));
	}

	@Test
	public void forgotPassword() {
		NewLodingActivity login = loginScreen();
		tap(login, login.findViewById(R.id.forgot_password));
		ForgotPassword a = next(login, ForgotPassword.class);
		smsForm(a, "13800000002", "获取验证码成功", "new456");
		// A reset sends the user back to the login screen.
		assertEquals(NewLodingActivity.class.getName(), started(a));
		assertEquals("重置密码成功,请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePassword() {
		// 修改密码 in the right drawer of the phone account's main screen
		PatientNewListActivity main = unboundMain();
		drawer(main, R.id.ll_modify);
		ModifyActivity a = next(main, ModifyActivity.class);
		// The phone field comes filled with the logged-in number, its middle four digits masked
		// (13800000002 shows as 138****0002), so smsForm is given no number.
		assertEquals("138****0002", text(a, R.id.et_phone_number));
		smsForm(a, null, "获取验证码成功", "new789");
		assertEquals(NewLodingActivity.class.getName(), started(a));
		assertEquals("修改密码成功,请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateCheckOffersNewerVersion() throws Exception {
		// Setting the installed versionName to 0.9.0 lets the update check offer the server's
		// version when the splash runs.
		shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionName = "0.9.0";
		next(open(FlashActivity.class, null), NewLodingActivity.class);
		poll(TICK, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新", shadowOf(d).getTitle().toString());
		assertEquals("立即更新", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// the package the server's version names is saved whole (unsigned, so not installed)
		UpdateService u = UpdateService.updateService;
		poll(TICK, () -> !u.isShow());
		assertFalse(u.isShow());
		// The same package is fetched again straight from the server and compared byte for byte
		// with the file at the service's private saveFileName, read by reflection.
		Path served = Files.createTempFile("served", ".apk");
		try (InputStream in = new URL(StandIn.server.baseUrl() + "/files/app-update.apk").openStream()) {
			Files.copy(in, served, StandardCopyOption.REPLACE_EXISTING);
		}
		assertArrayEquals(Files.readAllBytes(served), Files.readAllBytes(Paths.get((String) ReflectionHelpers.getField(u, "saveFileName"))));
	}

	@Test
	public void firstRunGuide() {
		NewLodingActivity a = next(open(FlashActivity.class, null), NewLodingActivity.class);
		// The guide shows on a first run, hides on tap, and stays hidden when the splash opens the
		// login screen again, so the tap is kept across launches.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_login_guide).getVisibility());
		tap(a, a.findViewById(R.id.iv_login_guide));
		assertEquals(View.GONE, a.findViewById(R.id.ll_login_guide).getVisibility());
		NewLodingActivity again = next(open(FlashActivity.class, null), NewLodingActivity.class);
		assertEquals(View.GONE, again.findViewById(R.id.ll_login_guide).getVisibility());
	}

	/** The main screen the intent opens, its first-run guide tapped away once the ward load has answered. */
	private static PatientNewListActivity main(Intent i) {
		PatientNewListActivity a = open(PatientNewListActivity.class, i);
		// The wait for the getUserDeptsMd5 call and settle(3) let the ward load answer before the
		// guide is checked; it is tapped only when it shows, since later runs hide it.
		poll(TICK, () -> StandIn.server.calls.contains("SOAP getUserDeptsMd5"));
		settle(3);
		if (a.findViewById(R.id.ll_guides).isShown())
			tap(a, a.findViewById(R.id.ll_guides));
		return a;
	}

	/** The main screen after the unbound phone account (13800000002) logs in. */
	private static PatientNewListActivity unboundMain() {
		NewLodingActivity login = loginScreen();
		phoneLogin(login, "13800000002", "abc123");
		// The login's started intent is polled for, because the login answers in the background.
		return main(poll(TICK, () -> shadowOf(login).getNextStartedActivity()));
	}

	private LoginActivity hospitalLogin(Intent intent, String name, String pwd) {
		// A user name other than the first-login name counts as known; for one, the screen's
		// user-list load clears the fields and focuses the password, so typing waits for that
		// focus or the text could be wiped.
		boolean known = !"首次登录".equals(SharedParametersService.getLoginUser(ctx).getUSER_NAME());
		LoginActivity a = open(LoginActivity.class, intent);
		// the screen's user-list load clears the fields and focuses the password for a known user
		poll(TICK, () -> !known || a.findViewById(R.id.login_passwordEdit).hasFocus());
		setText(a, R.id.login_userNameEdit, name);
		setText(a, R.id.login_passwordEdit, pwd);
		tap(a, a.findViewById(R.id.login_btn_login));
		return a;
	}

	private static void phoneLogin(Activity a, String mobile, String pwd) {
		setText(a, R.id.user_name, mobile);
		setText(a, R.id.password, pwd);
		tap(a, a.findViewById(R.id.loginas));
	}

	/** The SMS-code form: the phone typed (when given), the code asked for and its toast awaited, the code and the new password (when given) typed, then submitted. */
	private static void smsForm(Activity a, String mobile, String sent, String pwd) {
		if (mobile != null)
			setText(a, R.id.et_phone_number, mobile);
		tap(a, a.findViewById(R.id.get_code));
		// Typing waits for the toast that answers the code request; the code typed is
		// HospitalServer.SMS_CODE.
		poll(TICK, () -> sent.equals(ShadowToast.getTextOfLatestToast()));
		setText(a, R.id.et_code, HospitalServer.SMS_CODE);
		if (pwd != null)
			setText(a, R.id.et_password, pwd);
		tap(a, a.findViewById(R.id.btn_regist));
	}

	private static void setText(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		// setup() takes the activity through create, start, resume and visible, and settle(3) runs
		// before it is handed back.
		T a = Robolectric.buildActivity(c, i).setup().get();
		settle(3);
		return a;
	}

	/** The activity the screen starts, waiting for its background work; null when none. */
	private static String started(Activity a) {
		// getNextStartedActivity removes the intent it returns, so a second call sees the next
		// one; the class name is null when polling ends with none.
		Intent i = poll(TICK, () -> shadowOf(a).getNextStartedActivity());
		return i == null ? null : i.getComponent().getClassName();
	}
}
