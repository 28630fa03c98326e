package com.landatro.mobilecwr.dao.implement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.landatro.mobilecwr.StandIn;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.service.AppConstant;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's data layer against the stand-in hospital server (SOAP). */
@RunWith(RobolectricTestRunner.class)
public class HospitalServiceTest {

	private Context ctx;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		ctx = RuntimeEnvironment.getApplication();
	}

	@Test
	public void soapLoginChecksThePassword() {
		User user = new User();
		user.setUSER_LOGIN_NAME("zhangming");
		user.setUSER_PWD("123456");
		JHMessage ok = new OnLineDataLogic(ctx).onLogin(user);
		assertEquals("1", ok.getMsgId());
		assertEquals("1001", ((User) ok.getObj()).getUSER_ID());

		user.setUSER_PWD("wrong");
		assertEquals("0", new OnLineDataLogic(ctx).onLogin(user).getMsgId());
	}

	@Test
	public void wardSyncStoresTheWardsPatientsAndPlugins() {
		User user = StandIn.account();
		UserDept ward = new UserDept();
		ward.setUSER_DEPT_CODE("0301");
		JHMessage sync = new OnSyncDataLogic(ctx).onSyncPatientList(user, ward, 1008);
		assertEquals("1", sync.getMsgId());

		JHMessage cards = new OfflineDataLogic(ctx).getPatientCards(user, ward, 1003, 0, "床号");
		assertEquals("1", cards.getMsgId());
		List<Patient> patients = (List<Patient>) cards.getObj();
		assertEquals(8, patients.size());
		assertEquals("P10001", patients.get(0).getPATIENT_ID());
		assertTrue(new File(AppConstant.getPluginPath() + "plugins.xml").exists());
	}

	@Test
	public void patientDetailOfAnUnknownPatientIsRefused() {
		User user = StandIn.account();
		UserDept ward = new UserDept();
		ward.setUSER_DEPT_CODE("0301");
		Patient patient = new Patient();
		patient.setPATIENT_ID("P10001");
		patient.setVISIT_ID("2");
		OnLineDataLogic online = new OnLineDataLogic(ctx);
		assertEquals("1", online.getPatientDetail(user, ward, patient, "").getMsgId());

		patient.setPATIENT_ID("P99999");
		JHMessage unknown = online.getPatientDetail(user, ward, patient, "");
		assertEquals("0", unknown.getMsgId());
		assertEquals("无此病人", unknown.getMsgContent());
	}
}
