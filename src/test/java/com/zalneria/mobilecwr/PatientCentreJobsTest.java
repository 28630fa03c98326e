/*
 * Tests the patient centre: its module grid against the server's plugins table, switching between
 * modules, and favouriting both on screen and in the server's favourites. It also covers the
 * favourites list, the details page and the summary's sections against the server tables, plus two
 * server edits: a plugin class that the build lacks and a blood pressure with a single value. A
 * patient is reached through open(row), which taps a row of the ward list; the patient that was
 * opened is read back through SharedParametersService.getCachePatient. The helpers server and
 * firstRow let a list's first rendered row be checked against every value one field holds for that
 * patient.
 */
package com.zalneria.mobilecwr;

import static com.landatro.mobilecwr.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.landatro.core.plugin.Plugin;
import com.landatro.mobilecwr.CollectionActivity;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.StandIn;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.views.ImageViewCheckBox;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The patient centre, favourites, details and summary, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PatientCentreJobsTest {

	private Context ctx;
	/**
	 * The logged-in user, used to match favourites by USER_ID and to query the local store.
	 */
	private User user;

	/** Login and ward sync as the app does them (NewLodingActivity, TestFragment). */
	@Before
	public void setUp() throws Exception {
		StandIn.start();
		ctx = RuntimeEnvironment.getApplication();
		// Logging in once per test means every open call starts from a logged-in state.
		user = StandIn.login(null);
	}

	/** The centre that a tap on the ward list's row (the ward's patients by bed) opens. */
	private FrameNewPatientCenterActivity open(int row) {
		PatientNewListActivity main = ward();
		ListView list = (ListView) main.findViewById(R.id.lvPatient);
		// The header views come before the patient rows. For example, with one header, row 0 is
		// tapped at list position 1.
		tapRow(main, list, list.getHeaderViewsCount() + row);
		return next(main, FrameNewPatientCenterActivity.class);
	}

	private boolean serverFavourite(String patientId) {
		// True only when a favourite matches both the patient and this user; another user's
		// favourite of the same patient does not count.
		for (Map<String, Object> f : StandIn.server.favorites()) {
			if (patientId.equals(f.get("PATIENT_ID")) && user.getUSER_ID().equals(f.get("USER_ID"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void centreOpensWithTheServersModulesAndSwitches() throws Exception {
		final FrameNewPatientCenterActivity a = open(0);
		Patient p = SharedParametersService.getCachePatient(ctx);
		List<String> grid = new ArrayList<String>();
		GridView menu = (GridView) a.findViewById(R.id.menuLv);
		for (int i = 0; i < menu.getCount(); i++) {
			grid.add(((Plugin) menu.getItemAtPosition(i)).getName());
		}
		List<String> server = new ArrayList<String>();
		for (Map<String, Object> plugin : StandIn.server.table("plugins")) {
			server.add((String) plugin.get("name"));
		}
		// remove drops only the first entry with that name.
		server.remove("输血审批"); // shown only with is_show_approve
		assertEquals(server, grid);
		assertEquals("详情", text(a, R.id.moduleInfo));
		// The format is bed number, 床, a tab, the name and a slash; for example, bed 3 gives
		// "3床\t" followed by the name and "/".
		assertEquals(p.getBED_NO() + "床\t" + p.getNAME() + "/", text(a, R.id.patientInfo));
		assertTrue(a.findViewById(R.id.patientdetail_webView).isShown());

		module(a, "概要");
		assertEquals("概要", text(a, R.id.moduleInfo));
		assertEquals("概要", SharedParametersService.getPatientCenterLocation(ctx).getName()); // remembered
		assertEquals(View.GONE, a.findViewById(R.id.re_menu).getVisibility());
		assertTrue(a.findViewById(R.id.ll_parent).isShown() || a.findViewById(R.id.sv_parent).isShown());
		assertFalse(a.findViewById(R.id.patientdetail_webView).isShown());

		module(a, "详情");
		assertEquals("详情", text(a, R.id.moduleInfo));
		assertTrue(a.findViewById(R.id.patientdetail_webView).isShown());
	}

	@Test
	public void favouriteAndUnfavourite() throws Exception {
		// The second patient is used. Tapping save_group toggles the favourite, and each tap is
		// checked by its toast, the star and the server's favourites.
		final FrameNewPatientCenterActivity a = open(1);
		final String id = SharedParametersService.getCachePatient(ctx).getPATIENT_ID();
		final ImageViewCheckBox star = (ImageViewCheckBox) a.findViewById(R.id.iv_store);
		// The star is read only after idle, so it shows the state the centre settles into rather
		// than the state right after it was created.
		idle();
		assertFalse(star.isChecked());
		assertFalse(serverFavourite(id));

		tap(a, a.findViewById(R.id.save_group));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return star.isChecked();
			}
		});
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(serverFavourite(id));

		tap(a, a.findViewById(R.id.save_group));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// This waits on both the server and the star, so the toast read next belongs to
				// the removal.
				return !serverFavourite(id) && !star.isChecked();
			}
		});
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertFalse(star.isChecked());
		// the local copy is gone too, so the centre opened again shows the star off
		assertEquals("0", new OfflineDataLogic(ctx).isPatientHasCollect(SharedParametersService.getCachePatient(ctx), user).getMsgId());
	}

	@Test
	public void favouritesListOpensAPatient() throws Exception {
		// Built with no intent after the setUp login. The collection entry is in the right drawer,
		// which the menu button opens.
		PatientNewListActivity main = Robolectric.buildActivity(PatientNewListActivity.class).setup().get();
		tap(main, main.findViewById(R.id.ll_guides)); // the first run's guide covers the list until tapped
		tap(main, main.findViewById(R.id.ll_menu));
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer_layout);
		waitFor(() -> drawer.isDrawerOpen(main.findViewById(R.id.main_right_drawer_layout)));
		tap(main, main.findViewById(R.id.ll_collection));
		final CollectionActivity a = next(main, CollectionActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.patient_collecttion);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) > 0;
			}
		});
		// The first data row comes right after the headers. The test needs at least one favourite
		// for this user to be held on the server.
		int row = list.getHeaderViewsCount();
		Patient shown = (Patient) list.getItemAtPosition(row);
		assertTrue(serverFavourite(shown.getPATIENT_ID()));
		tapRow(a, list, row);

		FrameNewPatientCenterActivity centre = next(a, FrameNewPatientCenterActivity.class);
		// Tapping the row must make that patient the cached current patient, and the centre then
		// shows their name.
		assertEquals(shown.getPATIENT_ID(), SharedParametersService.getCachePatient(ctx).getPATIENT_ID());
		assertTrue(text(centre, R.id.patientInfo).contains(shown.getNAME()));
	}

	@Test
	public void detailsShowThePatientsFields() throws Exception {
		final FrameNewPatientCenterActivity a = open(0);
		final Patient p = SharedParametersService.getCachePatient(ctx);
		// The sync-time label gets its prefix only once the details have arrived, so the page is
		// checked after that.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.tvsync_time).startsWith("同步时间:");
			}
		});
		// The web view loads the detail page from a local cache file, so the HTML is read straight
		// from that file.
		File page = new File(AppConstant.getPatientDetailCacheFile());
		assertEquals("file://" + page.getAbsolutePath(),
				shadowOf((WebView) a.findViewById(R.id.patientdetail_webView)).getLastLoadedUrl());
		String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
		assertTrue(html, html.contains(p.getNAME()));
		assertTrue(html, html.contains("和平路12号"));
	}

	@Test
	public void summaryShowsItsSections() throws Exception {
		final FrameNewPatientCenterActivity a = open(0);
		String id = SharedParametersService.getCachePatient(ctx).getPATIENT_ID();
		module(a, "概要");
		final int[] counts = { R.id.tv_disease, R.id.tv_signs, R.id.tv_medication, R.id.tv_summary, R.id.tv_labory };
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (int c : counts) {
					if (text(a, c).length() == 0) {
						return false;
					}
				}
				return a.findViewById(R.id.sv_parent).isShown();
			}
		});
		for (int section : new int[] { R.id.rl_sickpath, R.id.rl_vital_sign, R.id.rl_phy, R.id.rl_exam, R.id.rl_lab }) {
			assertTrue(a.findViewById(section).isShown());
		}
		assertTrue(server("mrFiles", id, "TOPIC").contains(firstRow(a, R.id.sick_path)));
		assertTrue(server("labReports", id, "PARITEMNAME").contains(firstRow(a, R.id.laboratory)));
		String exam = firstRow(a, R.id.exam);
		// Everything from the first "(" onward is cut, so a row shown as CT(胸部) is compared as CT.
		assertTrue(exam, server("exams", id, "EXAM_CLASS").contains(exam.replaceAll("\\(.*", "")));
		TextView order = (TextView) a.findViewById(R.id.ll_paharmacy).findViewById(R.id.tv_content);
		assertTrue(server("orders", id, "ORDER_TEXT").contains(order.getText().toString()));
		android.view.ViewGroup meds = (android.view.ViewGroup) a.findViewById(R.id.ll_paharmacy);
		// The medication count label must equal the number of order rows shown.
		assertEquals(text(a, R.id.tv_medication), "" + meds.getChildCount());
		for (int i = 0; i < meds.getChildCount(); i++) { // an order without a dose shows none
			String dose = ((TextView) meds.getChildAt(i).findViewById(R.id.tv_unit)).getText().toString();
			assertFalse(dose, dose.contains("null"));
		}
		GridView vitals = (GridView) a.findViewById(R.id.vital_sign);
		String time = ((TextView) vitals.getAdapter().getView(0, null, vitals).findViewById(R.id.tv_vital_date)).getText().toString();
		// The first vital-sign date must have the form two digits, dash, two digits, space, then
		// hours and minutes.
		assertTrue(time, time.matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
	}

	private static String firstRow(Activity a, int list) {
		// The row is rendered through the adapter with no recycled view, so it does not matter
		// which rows are laid out on screen.
		ListView l = (ListView) a.findViewById(list);
		return ((TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.tv_item_name)).getText().toString();
	}

	private static List<String> server(String table, String patientId, String field) {
		// Collects the field from every row for the patient, in table order. An empty result makes
		// the caller's contains check fail.
		List<String> out = new ArrayList<String>();
		for (Map<String, Object> row : StandIn.server.table(table)) {
			if (patientId.equals(row.get("PATIENT_ID"))) {
				out.add((String) row.get(field));
			}
		}
		return out;
	}

	@Test
	public void aModuleThisBuildLacksLeavesTheOthersSwitching() throws Exception {
		for (Map<String, Object> plugin : StandIn.server.table("plugins"))
			if ("手术查阅".equals(plugin.get("name")))
				plugin.put("className", "com.landatro.mobilecwr.patient.operate.PatientOperation");
		FrameNewPatientCenterActivity a = open(0);
		tap(a, a.findViewById(R.id.iv_upload));
		GridView menu = (GridView) a.findViewById(R.id.menuLv);
		int lacks = 0;
		// The loop has no bound and relies on 手术查阅 being in the grid.
		while (!"手术查阅".equals(((Plugin) menu.getItemAtPosition(lacks)).getName()))
			lacks++;
		tapRow(a, menu, lacks);
		assertEquals("详情", text(a, R.id.moduleInfo)); // nothing to show: the module on screen stays
		module(a, "概要");
	}

	@Test
	public void bloodPressureOfOneReadingShown() throws Exception {
		for (Map<String, Object> r : StandIn.server.table("vitalRecs")) {
			if ("血压".equals(r.get("VITAL_SIGNS"))) {
				r.put("VITAL_SIGNS_VALUES", ((String) r.get("VITAL_SIGNS_VALUES")).split("/")[0]); // "150", not "150/90"
			}
		}
		final FrameNewPatientCenterActivity a = open(0);
		module(a, "概要");
		final GridView vitals = (GridView) a.findViewById(R.id.vital_sign);
		waitFor(() -> vitals.getAdapter() != null && vitals.getAdapter().getCount() > 0);
		List<String> pressures = new ArrayList<String>();
		for (int i = 0; i < vitals.getAdapter().getCount(); i++) {
			// Each grid item flips through pages, one vital sign per page, so all pages are
			// scanned for the blood-pressure name.
			android.view.ViewGroup pages = (android.view.ViewGroup) vitals.getAdapter().getView(i, null, vitals).findViewById(R.id.viewFlipper);
			for (int k = 0; k < pages.getChildCount(); k++) {
				if ("血压".equals(((TextView) pages.getChildAt(k).findViewById(R.id.tv_vital_name)).getText().toString())) {
					pressures.add(((TextView) pages.getChildAt(k).findViewById(R.id.tv_vital_value)).getText().toString());
				}
			}
		}
		// Without this check, an empty list would pass the digits-only loop with nothing tested.
		assertFalse(pressures.isEmpty());
		for (String p : pressures) {
			assertTrue(p, p.matches("\\d+"));
		}
	}
}
