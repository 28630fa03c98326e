/*
 * Writes rows through OnCacheDataLogic and reads them back through OfflineDataLogic on the
 * Robolectric application context, asserting the returned message codes and lists. One test checks
 * three things for the ward list: filtering by ward, numeric bed order, and the reply for a ward
 * with nothing cached. Another checks that a second out-patient cache call replaces the first
 * list. A third checks that a lab item with no units still yields a numeric range on its trend.
 * setUp sets the storage state before any cache call runs.
 */
package com.landatro.mobilecwr.dao.implement;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.LabReport;
import com.landatro.mobilecwr.bean.LabReportItem;
import com.landatro.mobilecwr.bean.LabReportTrend;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.service.SharedParametersService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The ward list a screen reads: patients cached by OnCacheDataLogic, read back by OfflineDataLogic. */
@RunWith(RobolectricTestRunner.class)
public class PatientStoreTest {
	private Context ctx;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ctx = RuntimeEnvironment.getApplication();
	}

	@Test
	public void cachedWardPatientsReadBackInBedOrder() {
		User user = new User();
		user.setUSER_ID("U1001");
		UserDept ward = new UserDept();
		ward.setUSER_DEPT_CODE("W01");
		SharedParametersService.saveUserWard(ctx, ward);

		List<Patient> patients = new ArrayList<Patient>();
		// Beds go in from 12 down to 1, so an ascending result proves that the read sorts rather
		// than keeping insertion order.
		for (int bed = 12; bed >= 1; bed--) {
			patients.add(patient("P" + bed, String.valueOf(bed), bed == 3 ? "W02" : "W01"));
		}
		JHMessage stamp = new JHMessage();
		stamp.setMsgDateTime("2024-05-01 08:00:00.000");
		assertEquals("1", new OnCacheDataLogic(ctx).onCachePatients(user, ward, patients, stamp).getMsgId());

		OfflineDataLogic offline = new OfflineDataLogic(ctx);
		JHMessage first = offline.getPatientCards(user, ward, 1003, 0, "床号");
		assertEquals("1", first.getMsgId());
		List<Patient> list = (List<Patient>) first.getObj();
		assertEquals(11, list.size()); // bed 3 is on another ward
		// Of beds 1 to 12, bed 3 is dropped, leaving 1, 2, 4, 5 … 12. Index 8 is the ninth of
		// these, bed 10, and index 10 is bed 12, patient P12. A text sort would have put "10"
		// right after "1".
		assertEquals("1", list.get(0).getBED_NO());
		assertEquals("2", list.get(1).getBED_NO());
		assertEquals("10", list.get(8).getBED_NO()); // numeric order: 9 before 10
		assertEquals("P12", list.get(10).getPATIENT_ID());

		// The "load more" call passes the rows already shown; the page count it derives is unused,
		// so the whole ward list comes back again.
		JHMessage next = offline.getPatientCards(user, ward, 1003, list.size(), "床号");
		assertEquals(11, ((List<Patient>) next.getObj()).size());

		UserDept empty = new UserDept();
		empty.setUSER_DEPT_CODE("W09");
		// A ward code with no cached patients gives message code "3" rather than the success code.
		assertEquals("3", offline.getPatientCards(user, empty, 1003, 0, "床号").getMsgId());
	}

	private static Patient patient(String id, String bed, String ward) {
		Patient p = new Patient();
		p.setPATIENT_ID(id);
		p.setVISIT_ID("1");
		p.setHOSPITAL_NO("H1");
		p.setNAME("病人" + bed);
		p.setBED_NO(bed);
		p.setBED_LABEL(bed + "床");
		p.setWARD_CODE(ward);
		p.setDEPT_CODE("D" + ward);
		return p;
	}

	@Test
	public void dischargedPatientNoLongerServedLeavesTheLocalList() {
		User user = new User();
		user.setUSER_ID("U1001");
		UserDept ward = new UserDept();
		ward.setUSER_DEPT_CODE("DW01");
		OnCacheDataLogic cache = new OnCacheDataLogic(ctx);
		JHMessage stamp = new JHMessage();
		stamp.setMsgDateTime("2024-05-01 08:00:00.000");
		// The second call lists only P1 for the same user and ward, so reading back one row shows
		// that the later call replaced the earlier set rather than adding to it.
		cache.onCacheOutPatients(user, ward, Arrays.asList(patient("P1", "1", "W01"), patient("P2", "2", "W01")), stamp);
		cache.onCacheOutPatients(user, ward, Arrays.asList(patient("P1", "1", "W01")), stamp);

		List<Patient> list = (List<Patient>) new OfflineDataLogic(ctx).getOutPatientList(user, ward, 0, "床号").getObj();
		assertEquals(1, list.size());
		assertEquals("P1", list.get(0).getPATIENT_ID());
	}

	@Test
	public void labTrendOfAnItemWithoutUnitsKeepsItsRange() {
		User user = new User();
		Patient p = patient("P1", "1", "W01");
		LabReport r = new LabReport();
		r.setPATIENT_ID("P1");
		r.setVISIT_ID("1");
		r.setHOSPITAL_NO("H1");
		r.setLAB_APPLY_NO("A1");
		r.setSPECIMEN_NO("S1");
		r.setSPECIMEN("血");
		r.setPARITEMNO("1");
		r.setPARITEMNAME("凝血");
		LabReportItem item = new LabReportItem();
		item.setLAB_APPLY_NO("A1");
		item.setSPECIMEN_NO("S1");
		item.setPARITEMNO("1");
		item.setHOSPITAL_NO("H1");
		item.setLAB_ITEM_NAME("INR");
		item.setRESULT("1.1");
		item.setRESULT_RANGE("0.8-1.2"); // a ratio: no UNITS
		r.setLABREPORTITEMS(Arrays.asList(item));
		JHMessage served = new JHMessage();
		served.setObj(Arrays.asList(r));
		// The report goes in wrapped in a JHMessage whose obj is the report list.
		new OnCacheDataLogic(ctx).onCachePatientLabReport(user, p, served);

		JHMessage trend = new OfflineDataLogic(ctx).getLabReportItemTrendList(user, p, item, r);
		assertEquals("1", trend.getMsgId());
		LabReportTrend t = (LabReportTrend) trend.getObj();
		assertEquals(1, t.getLabReports().size());
		// The trend's bounds are the two numbers of the item's RESULT_RANGE, 0.8 and 1.2, even
		// with UNITS unset.
		assertEquals(0.8f, t.getSTART_RANGE(), 0.001f);
		assertEquals(1.2f, t.getEND_RANGE(), 0.001f);
	}
}
