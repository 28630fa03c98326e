/*
 * Opens each patient module from the patient centre for a logged-in patient and checks what its
 * screens show: the EMR catalogues and a large saved document, orders under class and status
 * filters, lab reports with their colours and trend chart, ECG and pathology results, operation
 * reports, and a recycled report row. Checks read screen text through shown(), which walks a view
 * tree and renders every adapter row, so rows not yet laid out still count. pick() finds a row by
 * its text and taps it, and shownExpanded() opens every group first so that children show. Data
 * come from StandIn.server, whose tables a test may edit before logging in.
 */
package com.landatro.mobilecwr.patient;

import static com.landatro.mobilecwr.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.StandIn;
import com.landatro.mobilecwr.bean.LabReport;
import com.landatro.mobilecwr.bean.LabReportItem;
import com.landatro.mobilecwr.bean.MrFile;
import com.landatro.mobilecwr.bean.Order;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.patient.emr.PatientEmrDetailActivity;
import com.landatro.mobilecwr.patient.emr.adapter.MrCatalogDictExpandAdapter;
import com.landatro.mobilecwr.patient.laboratory.PatientLaboratoryChartActivity;
import com.landatro.mobilecwr.patient.laboratory.PatientLaboratoryListActivity;
import com.landatro.mobilecwr.patient.operate.OperateListActivity;
import com.landatro.mobilecwr.patient.operate.PatientOperateDetailActivity;
import com.landatro.mobilecwr.patient.order.PatientOrderDetailActivity;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.utils.SysAppUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each patient module fragment shown in the patient centre (its menu entry
 * tapped), reached by a tap on the patient's row in the ward list after the login through the app's own data layer.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientModulesTest {
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		ctx = RuntimeEnvironment.getApplication();
	}

	@Test
	public void emrCatalogues_andALargeDocument() throws Exception {
		login("P10001");
		FragmentActivity host = centre(null, "病历");
		final ExpandableListView current = (ExpandableListView) host.findViewById(R.id.emrGroupList);
		// The current catalogue counts as loaded once it has groups and the daily progress note
		// shows among their children.
		waitFor(TICK, () -> current.getExpandableListAdapter().getGroupCount() > 0 && shownExpanded(current).contains("日常病程记录"));

		// the earlier visit's catalogue
		tap(host, host.findViewById(R.id.emr_prev_btn));
		final ListView prev = (ListView) host.findViewById(R.id.prevGroupList);
		waitFor(TICK, () -> shown(prev).contains("第1次")); // a visit's label shows once it has catalogues
		// Row 1 of the earlier-visits list is rendered through the adapter; it carries its own
		// nested ExpandableListView under the same id, whose expanded text must include the
		// discharge record.
		View row = prev.getAdapter().getView(1, null, prev);
		assertTrue(shownExpanded((ExpandableListView) row.findViewById(R.id.prevGroupList)).contains("出院记录"));

		// open the long document in the detail screen
		tap(host, host.findViewById(R.id.emr_btn));
		// Every group and child is searched for the topic; the first match is kept and its row
		// tapped, and the outer loop stops once file is set.
		MrCatalogDictExpandAdapter a = (MrCatalogDictExpandAdapter) current.getExpandableListAdapter();
		MrFile file = null;
		for (int g = 0; g < a.getGroupCount() && file == null; g++)
			for (int c = 0; c < a.getChildrenCount(g); c++)
				if ("日常病程记录".equals(((MrFile) a.getChild(g, c)).getTOPIC())) {
					file = (MrFile) a.getChild(g, c);
					// tapRow takes a flat position, which counts group rows and the rows of
					// expanded children: with group 0 expanded to three children, child 0 of group
					// 1 sits at flat position 5.
					tapRow(host, current, current.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)));
					break;
				}
		Activity detail = next(host, PatientEmrDetailActivity.class);
		// The document is cached under its FILE_UNIQUE_ID in the EMR cache path, and the test
		// reads that file back.
		final File saved = new File(AppConstant.getEmrCachePath(), file.getFILE_UNIQUE_ID());
		final WebView web = (WebView) detail.findViewById(R.id.tvMrContent);
		// Waiting for the javascript:refresh call means the screen has gone past loading the
		// document before the cache file is read.
		waitFor(TICK, () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:refresh"));
		String html = new String(Files.readAllBytes(saved.toPath()), "GBK");
		// The file must be at least 300000 bytes and longer than SysAppUtils.getMemoryLength(ctx),
		// and read as GBK it must be whole HTML with no NUL characters, so it was neither cut
		// short nor padded.
		assertTrue(saved.length() >= 300000 && saved.length() > SysAppUtils.getMemoryLength(ctx));
		assertTrue(html.startsWith("<html>") && html.endsWith("</body></html>") && html.indexOf('\0') < 0);
	}

	@Test
	public void ordersOpenOnTheDefaultClassWhenItIsShortTerm() throws Exception {
		// Before login, each ORDER_TYPE row in the server's mobileDict table gets DICT_DEFAULT 1
		// only for the short-term class and 0 for every other, making short-term the default.
		for (Map<String, Object> d : StandIn.server.table("mobileDict"))
			if ("ORDER_TYPE".equals(d.get("DICT_GROUP")))
				d.put("DICT_DEFAULT", "临时医嘱".equals(d.get("DICT_NAME")) ? "1" : "0");
		login("P10001");
		FragmentActivity synced = centre(null, "医嘱");
		waitFor(TICK, () -> shown((ListView) synced.findViewById(R.id.orderList)).contains("血常规"));
		// opened again with the server gone: no sync reloads the list, so its first load must have the default class
		serverGone();
		// With the server gone, this second centre shows only what its first load draws from local
		// data: the short-term blood count must show and the long-term aspirin must not.
		FragmentActivity host = centre(null, "医嘱");
		final ListView orders = (ListView) host.findViewById(R.id.orderList);
		waitFor(TICK, () -> shown(orders).contains("血常规"));
		assertFalse(shown(orders).contains("阿司匹林肠溶片"));
	}

	@Test
	public void ordersLongShortFiltered_andExecutions() throws Exception {
		login("P10001");
		FragmentActivity host = centre(null, "医嘱");
		final ListView orders = (ListView) host.findViewById(R.id.orderList);
		waitFor(TICK, () -> shown(orders).contains("阿司匹林肠溶片"));
		assertEquals("长期医嘱", ((TextView) host.findViewById(R.id.edtLongAndShortFilterName)).getText().toString()); // the default class
		assertFalse(shown(orders).contains("单硝酸异山梨酯缓释片")); // stopped: not among the valid orders
		assertFalse(shown(orders).contains("血常规")); // a short-term order

		// status filter: stopped orders
		tap(host, host.findViewById(R.id.edtOrderFilterName));
		final ListView status = (ListView) host.findViewById(R.id.lv_temporary);
		pick(host, status, "停止医嘱");
		waitFor(TICK, () -> shown(orders).contains("单硝酸异山梨酯缓释片") && !shown(orders).contains("阿司匹林肠溶片"));

		// short-term orders
		tap(host, host.findViewById(R.id.edtLongAndShortFilterName));
		pick(host, (ListView) host.findViewById(R.id.lvGroupNameListes), "临时医嘱");
		// Short-term orders show the blood count and the CT order and no longer the stopped
		// long-term nitrate.
		waitFor(TICK, () -> shown(orders).contains("血常规") && shown(orders).contains("胸部CT平扫") && !shown(orders).contains("单硝酸"));
		assertFalse(shown(orders).contains("null")); // orders without a dose show none

		// back to long-term, open the order with its executions
		tap(host, host.findViewById(R.id.edtLongAndShortFilterName));
		pick(host, (ListView) host.findViewById(R.id.lvGroupNameListes), "长期医嘱");
		waitFor(TICK, () -> shown(orders).contains("阿司匹林肠溶片"));
		// A row is taken only when its item is an Order and its rendered text names aspirin, which
		// skips any other row kind; the loop ends once order is set.
		Order order = null;
		for (int i = 0; i < orders.getAdapter().getCount() && order == null; i++)
			if (orders.getAdapter().getItem(i) instanceof Order && shown(orders.getAdapter().getView(i, null, orders)).contains("阿司匹林")) {
				order = (Order) orders.getAdapter().getItem(i);
				tapRow(host, orders, i);
			}
		final Activity detail = next(host, PatientOrderDetailActivity.class);
		// The detail's order group shows the drug, and its repeat indicator reads long-term.
		waitFor(TICK, () -> shown(detail.findViewById(R.id.ll_order_group)).contains("阿司匹林肠溶片"));
		assertEquals("长", ((TextView) detail.findViewById(R.id.tvREPEAT_INDICATOR)).getText().toString());
		// Executions are read straight from the offline data logic with the cached login user and
		// patient, not from the screen; two are expected for this order.
		List<?> exes = (List<?>) DataLogicFactory.getOffLineDataLogic(ctx)
				.getExeOrder(SharedParametersService.getLoginUser(ctx), SharedParametersService.getCachePatient(ctx), order).getObj();
		assertEquals(2, exes.size());
	}

	@Test
	public void labReport_microbe_andTrendChart() throws Exception {
		login("P10001");
		FragmentActivity host = centre(null, "检验");
		final ListView reports = (ListView) host.findViewById(R.id.header_listview);
		// Both the culture and the enzyme panel must be listed before any row is picked.
		waitFor(TICK, () -> shown(reports).contains("血培养+药敏") && shown(reports).contains("心肌酶谱"));

		pick(host, reports, "血培养+药敏");
		final Activity microbe = next(host, PatientLaboratoryListActivity.class);
		waitFor(TICK, () -> shown(microbe.findViewById(R.id.lv_list_item)).contains("万古霉素"));
		assertTrue(shown(microbe.findViewById(R.id.lv_list_item)).contains("青霉素"));
		tapRow(microbe, (ListView) microbe.findViewById(R.id.lv_list_item), 0); // a microbe report has no item list to chart
		assertNull(shadowOf(microbe).getNextStartedActivity());

		pick(host, reports, "血常规");
		final Activity items = next(host, PatientLaboratoryListActivity.class);
		final ListView list = (ListView) items.findViewById(R.id.lv_list_item);
		// The blood count report must have exactly three items before the colour loop reads
		// positions 0 to 2.
		waitFor(TICK, () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertTrue(shown(list).contains("白细胞计数") && shown(list).contains("血小板计数"));
		int marked = 0; // high results red, low ones green
		for (int i = 0; i < 3; i++) {
			String status = ((LabReportItem) list.getAdapter().getItem(i)).getSTATUS();
			int colour = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_result)).getCurrentTextColor();
			// Each row must be red exactly when its status is H and the green resource colour
			// exactly when it is L, so an N row is neither.
			assertEquals("H".equals(status), colour == Color.RED);
			assertEquals("L".equals(status), colour == ctx.getResources().getColor(R.color.green));
			marked += "N".equals(status) ? 0 : 1;
		}
		// At least one abnormal row is required, or the colour checks would pass with nothing
		// marked.
		assertTrue(marked > 0);

		tapRow(items, list, 0); // 白细胞计数
		final Activity chart = next(items, PatientLaboratoryChartActivity.class);
		final LinearLayout layout = (LinearLayout) chart.findViewById(R.id.chartLayout);
		// The chart is a GraphicalView added last to chartLayout; waiting for it avoids reading an
		// earlier child.
		waitFor(TICK, () -> layout.getChildCount() > 0 && layout.getChildAt(layout.getChildCount() - 1) instanceof GraphicalView);
		// Among the chart's drawn texts, those shaped as two digits, dash, two digits, space,
		// hh:mm count as report dates, and the last three texts must be the values at the points,
		// in order.
		List<String> drawn = drawn(layout.getChildAt(layout.getChildCount() - 1));
		int dates = 0;
		for (String t : drawn)
			dates += t.matches("\\d\\d-\\d\\d \\d\\d:\\d\\d") ? 1 : 0;
		assertEquals(drawn.toString(), 3, dates); // three report dates
		assertEquals(Arrays.asList("11.2", "9.8", "7.6"), drawn.subList(drawn.size() - 3, drawn.size())); // each report's value at its point
	}

	@Test
	public void ecgResults() throws Exception {
		login("P10001");
		FragmentActivity host = centre(null, "心电结果");
		final View list = host.findViewById(R.id.prl_listview);
		// Both ECG conclusions must show in prl_listview.
		waitFor(TICK, () -> shown(list).contains("窦性心律，ST-T改变") && shown(list).contains("窦性心律，偶发室性早搏"));
	}

	@Test
	public void pathologyResults_andAPatientWithNone() throws Exception {
		login("P10001");
		FragmentActivity host = centre(null, "病理");
		final View list = host.findViewById(R.id.prl_listview);
		waitFor(TICK, () -> shown(list).contains("（冠脉斑块）纤维脂质斑块，伴钙化。"));

		login("P10002");
		final ListView none = (ListView) centre(null, "病理").findViewById(R.id.prl_listview);
		// For the patient with no results, the list must show its empty text, no longer the
		// refreshing text, and hold no rows.
		waitFor(TICK, () -> shown(none).contains("暂无数据") && !shown(none).contains("正在刷新..."));
		assertEquals(0, rows(none));
	}

	@Test
	public void operationReportOfEachType() throws Exception {
		login("P10001");
		FragmentActivity host = centre(null, "手术查阅");
		final ListView dicts = (ListView) host.findViewById(R.id.operDictListView);
		// At least five dictionary rows must load; types 1 to 4 are then tapped by their
		// positions.
		waitFor(TICK, () -> dicts.getAdapter().getCount() >= 5);
		// expect[type - 1] is the text a type's saved page must contain, and null marks a type
		// whose report is an image: type 2 expects II级 in the HTML, type 3 a .png file.
		String[] expect = { "128/76mmHg", "II级", null, "满意" };
		for (int type = 1; type <= 4; type++) {
			tapRow(host, dicts, type);
			Activity list = next(host, OperateListActivity.class);
			final ListView reports = (ListView) list.findViewById(R.id.mrFileIndexList);
			waitFor(TICK, () -> rows(reports) > 0);
			// Position 1 opens the first report of each list.
			tapRow(list, reports, 1);
			Activity detail = next(list, PatientOperateDetailActivity.class);
			final WebView web = (WebView) detail.findViewById(R.id.operatedetail);
			waitFor(TICK, () -> shadowOf(web).getLastLoadedUrl() != null);
			File page = new File(shadowOf(web).getLastLoadedUrl().substring("file://".length()));
			assertTrue(page.length() > 0);
			if (expect[type - 1] != null)
				assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains(expect[type - 1]));
			else
				assertTrue(page.getName().endsWith(".png"));
		}
	}

	/** Taps the row of a list that shows the text. */
	private void pick(Activity host, final ListView list, final String text) throws Exception {
		// After the wait, the first row whose rendered text contains the text is tapped; if none
		// matches, nothing is tapped and the method returns quietly.
		waitFor(TICK, () -> list.getAdapter() != null && shown(list).contains(text));
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (shown(a.getView(i, null, list)).contains(text)) {
				tapRow(host, list, i);
				return;
			}
	}

	private static String shownExpanded(ExpandableListView list) {
		// Every group is expanded first, because collapsed groups render no child rows through the
		// adapter.
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++)
			list.expandGroup(g);
		return shown(list);
	}

	/** The texts a view shows, list rows included (rendered through their adapters). */
	private static String shown(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// GONE views and everything under them are skipped; INVISIBLE ones still count.
		if (v == null || v.getVisibility() == View.GONE)
			return;
		// Each TextView, buttons and edit fields included, adds its text and a '|' so texts from
		// neighbouring views don't run together.
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append('|');
		// An AdapterView is walked through its adapter: each item is rendered afresh with
		// getView(i, null, v), so off-screen rows count, and its attached children are not walked
		// as well, which would count visible rows twice.
		if (v instanceof AdapterView) {
			Adapter a = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++)
				collect(a.getView(i, null, (ViewGroup) v), sb);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	@Test
	public void reusedReportRowShowsItsOwnHighCount() throws Exception {
		login("P10001");
		FragmentActivity host = centre(null, "检验");
		final ListView reports = (ListView) host.findViewById(R.id.header_listview);
		waitFor(TICK, () -> shown(reports).contains("血培养+药敏") && shown(reports).contains("心肌酶谱"));
		Adapter a = reports.getAdapter();
		// The positions are found by item name among the LabReport items only, so rows of any
		// other kind are ignored.
		int enzymes = -1, culture = -1;
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof LabReport) {
				String name = ((LabReport) a.getItem(i)).getPARITEMNAME();
				enzymes = "心肌酶谱".equals(name) ? i : enzymes;
				culture = "血培养+药敏".equals(name) ? i : culture;
			}
		// The enzyme row is built fresh, then passed back as convertView for the culture report;
		// its high marker and count must be hidden again and not keep the enzyme report's 2.
		View row = a.getView(enzymes, null, reports); // two high results
		assertEquals("2", ((TextView) row.findViewById(R.id.tv_high)).getText().toString());
		a.getView(culture, row, reports); // none
		assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_high).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_high).getVisibility());
	}
}
