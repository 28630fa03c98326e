/*
 * Drives the exam, CCA-link and vital-sign screens from the patient centre and checks what they
 * render: exam detail fields, the PDF report page, the image-viewer intents, the blue temperature
 * band in the chart bitmap and the day table. Each test logs a patient in, opens a centre tab by
 * its menu text, taps list rows and follows each started activity with next(). The chart checks
 * read pixels back from the rendered bitmap, which needs the native graphics mode set on the
 * class. blueRows, chart, scrollDown and fingers are local helpers; the others come from the
 * StandIn static import, and StandIn.start() runs before every test.
 */
package com.landatro.mobilecwr.patient;

import static com.landatro.mobilecwr.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFReaderView;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.StandIn;
import com.landatro.mobilecwr.bean.VitalsignChartWeek;
import com.landatro.mobilecwr.patient.exam.InternetImageActivity;
import com.landatro.mobilecwr.patient.exam.PatientExamDetailActivity;
import com.landatro.mobilecwr.patient.exam.StreamPDFActivity;
import com.landatro.mobilecwr.patient.vitalsign.PatientVitalsignChartActivity;
import com.landatro.mobilecwr.patient.vitalsign.PatientVitalsignListActivity;
import com.landatro.vitalsignchart.bean.Vitalsign;
import com.zalneria.mobilecwr.FrameNewPatientCenterActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Exams, the CCA link and vital signs, driven through the patient centre. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExamVitalsignJobsTest {

	private Context ctx;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		ctx = RuntimeEnvironment.getApplication();
	}

	@Test
	public void examFieldsReportPdfAndImages() throws Exception {
		login("P10001");
		final FrameNewPatientCenterActivity centre = centre(null, "检查");
		final ListView list = (ListView) centre.findViewById(R.id.header_listview);
		// Row positions here are the ones the list adapter's getItem takes; with two exams,
		// position 2 is the older CT exam and position 1 the echo exam.
		waitFor(() -> rows(list) == 2); // the two inpatient exams
		tapRow(centre, list, 2); // the older one: CT, with a report
		final PatientExamDetailActivity detail = next(centre, PatientExamDetailActivity.class);
		// Fields are read only after the scroll view turns visible; reading earlier could see them
		// before they are filled.
		waitFor(() -> detail.findViewById(R.id.sv_scroll).getVisibility() == View.VISIBLE);
		assertEquals("CT", text(detail, R.id.exam_class_left));
		assertEquals("胸部CT平扫", text(detail, R.id.exam_item_left));
		assertEquals("钱影像", text(detail, R.id.report_doctor_left));
		assertEquals("心影增大，请结合临床。", text(detail, R.id.diagnose_impress_left));

		// The report and image buttons sit at the end of the detail, so it is scrolled down before
		// the tap.
		scrollDown(detail);
		tap(detail, detail.findViewById(R.id.btn_report));
		final StreamPDFActivity pdf = next(detail, StreamPDFActivity.class);
		final ViewGroup pages = (ViewGroup) pdf.findViewById(R.id.elec_detail);
		// Waiting until the last child of elec_detail is a MuPDFReaderView avoids reading a view
		// that was there before the document loaded.
		waitFor(() -> pages.getChildCount() > 0 && pages.getChildAt(pages.getChildCount() - 1) instanceof MuPDFReaderView);
		// The reader's first child is taken as the page image, and a portrait bitmap (taller than
		// wide) shows that a page was actually drawn.
		ImageView page = (ImageView) ((ViewGroup) pages.getChildAt(pages.getChildCount() - 1)).getChildAt(0);
		Bitmap bitmap = ((BitmapDrawable) page.getDrawable()).getBitmap();
		assertTrue(bitmap.getHeight() > bitmap.getWidth()); // page 1 of the server's A4 report

		assertEquals(View.VISIBLE, detail.findViewById(R.id.read_img).getVisibility());
		tap(detail, detail.findViewById(R.id.read_img));
		// The image viewer belongs to another app, so only the intent is checked: its target class
		// and its studyId extra.
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.tallanor.viewer.activity.Viewer2DActivity", viewer.getComponent().getClassName());
		assertEquals("1.2.840.1001", viewer.getStringExtra("studyId"));

		// the echo exam has a web viewer link (IS_WEB "1"): its page opens in the app
		tapRow(centre, list, 1);
		final PatientExamDetailActivity echo = next(centre, PatientExamDetailActivity.class);
		waitFor(() -> echo.findViewById(R.id.sv_scroll).getVisibility() == View.VISIBLE);
		scrollDown(echo);
		tap(echo, echo.findViewById(R.id.read_img));
		InternetImageActivity web = next(echo, InternetImageActivity.class);
		// The shadow WebView records the URL it was asked to load instead of fetching it, so the
		// exact link the screen built can be compared.
		assertEquals(StandIn.server.baseUrl() + "/files/cca.html?EXAM_NO=US20002",
				shadowOf((WebView) web.findViewById(R.id.wv_exam)).getLastLoadedUrl());
	}

	@Test
	public void ccaLinkOpensTheServersPageOrSaysThereIsNone() throws Exception {
		pickHospital(1); // 市中医院 (400011489), the hospital the code shows the link for
		login("P10001");
		final FrameNewPatientCenterActivity centre = centre(null, "检查");
		// For this hospital the link button shows, and a tap hands the page to a browser through
		// an ACTION_VIEW intent with the patient id in its query.
		assertEquals(View.VISIBLE, centre.findViewById(R.id.exam_heart_web).getVisibility());
		tap(centre, centre.findViewById(R.id.exam_heart_web));
		// peekNextStartedActivity leaves the intent queued, so the wait does not consume what the
		// next line reads.
		waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null);
		Intent browser = shadowOf(centre).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(StandIn.server.baseUrl() + "/files/cca.html?PATIENT_ID=P10001", browser.getDataString());

		login("P10002"); // no heart ultrasound
		final FrameNewPatientCenterActivity other = centre(null, "检查");
		tap(other, other.findViewById(R.id.exam_heart_web));
		// For a patient without the exam, the tap must end in a toast and start no activity at
		// all.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("该患者无超声心动报告", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(other).getNextStartedActivity());
	}

	@Test
	public void weekChartDayTableAndAnEmptyWeek() throws Exception {
		login("P10007"); // in hospital for 12 days, temperatures taken on the last two
		final FrameNewPatientCenterActivity centre = centre(null, "体征");
		final ListView weeks = (ListView) centre.findViewById(R.id.emrGroupList);
		final ListView days = (ListView) centre.findViewById(R.id.prevGroupList);
		// Both lists must hold two rows before any tap: twelve days span two seven-day weeks, and
		// readings exist on two days.
		waitFor(() -> rows(weeks) == 2 && rows(days) == 2);
		assertEquals("第2周", ((VitalsignChartWeek) weeks.getAdapter().getItem(2)).getTITLE());
		tapRow(centre, weeks, 2);
		PatientVitalsignChartActivity week = next(centre, PatientVitalsignChartActivity.class);
		// blueRows gives the first and last bitmap rows that hold blue pixels; traced with the
		// numbers below, 37.4 ℃ gives 145 + 4.6 × 64 = 439.4 and 36.6 ℃ gives 145 + 5.4 × 64 =
		// 490.6, each asserted within 16 px.
		int[] band = blueRows(chart(week));
		// the dept template at 160 dpi puts 42 ℃ at y 145 and 1 ℃ on 64 px: the blue symbols and line
		// reach from the highest value (37.4) to the lowest (36.6)
		assertEquals(145 + (42 - 37.4) * 64, band[0], 16);
		assertEquals(145 + (42 - 36.6) * 64, band[1], 16);
		// a pinch whose second finger lands next to the first, then spreads: the chart does not zoom from nowhere
		View image = ((ViewGroup) week.findViewById(R.id.vitalsignChart_container)).getChildAt(0);
		// One finger goes down, then a second lands 5 px to its right; the pointer-index bits (1
		// << ACTION_POINTER_INDEX_SHIFT) mark pointer 1 as the one going down and later up, and
		// the move spreads the gap to 150 px. The gesture passes if every dispatch returns without
		// throwing.
		fingers(week, image, MotionEvent.ACTION_DOWN, 0);
		fingers(week, image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 5);
		fingers(week, image, MotionEvent.ACTION_MOVE, 150);
		fingers(week, image, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150);
		tapRow(centre, weeks, 1); // week 1: no records, the template alone
		// An empty week still draws its template, but no pixel meets the blue test, so blueRows
		// gives null.
		assertNull(blueRows(chart(next(centre, PatientVitalsignChartActivity.class))));

		tap(centre, centre.findViewById(R.id.emr_prev_btn));
		tapRow(centre, days, 1); // the latest day
		PatientVitalsignListActivity day = next(centre, PatientVitalsignListActivity.class);
		final ListView table = (ListView) day.findViewById(R.id.vitalsignListView);
		waitFor(() -> table.getAdapter() != null);
		// The day's title is yesterday by the device clock, so the expected text is computed at
		// run time instead of being fixed.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()), text(day, R.id.tvMrTitle));
		// All of that day's readings are temperatures, shown as one row with one column per time
		// slot.
		assertEquals(1, table.getAdapter().getCount());
		View row = table.getAdapter().getView(0, null, table);
		assertEquals("体温/℃", ((TextView) row.findViewById(R.id.tvVitalsignName)).getText().toString());
		assertEquals("36.9", ((TextView) row.findViewById(R.id.tvTime2)).getText().toString()); // 06:00
		assertEquals("37.1", ((TextView) row.findViewById(R.id.tvTime4)).getText().toString()); // 14:00
	}

	/** One finger at (50, 50) of the view, or two (apart > 0) with the second that far to its right. */
	private static void fingers(Activity a, View v, int action, float apart) {
		// getLocationInWindow gives the view's top-left in window coordinates, the frame
		// dispatchTouchEvent expects; a view at (0, 120) puts finger 0 at (50, 170) and, with
		// apart 150, finger 1 at (200, 170).
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// apart 0 builds a one-pointer event and any positive gap a two-pointer one, so the
		// pointer count always matches the action.
		int n = apart > 0 ? 2 : 1;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			points[i] = new MotionEvent.PointerCoords();
			points[i].x = at[0] + 50 + i * apart;
			points[i].y = at[1] + 50;
		}
		// Down time and event time are both now; the arguments after the coordinates are meta
		// state 0, button state 0, precisions 1, device 0, edge flags 0, the touchscreen source
		// and flags 0.
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, ids, points, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
	}

	/** The exam detail scrolled to its end, where its buttons are. */
	private static void scrollDown(Activity detail) {
		ScrollView sv = (ScrollView) detail.findViewById(R.id.sv_scroll);
		// ScrollView.scrollTo clamps to its child's bounds, so scrolling by the child's full
		// height lands at the bottom whatever the viewport height.
		sv.scrollTo(0, sv.getChildAt(0).getHeight());
		idle();
	}

	/** The chart bitmap the week screen shows. */
	private static Bitmap chart(Activity a) throws Exception {
		final ViewGroup box = (ViewGroup) a.findViewById(R.id.vitalsignChart_container);
		// The container's first child is taken as the chart ImageView; the wait covers the time
		// before its bitmap is set.
		waitFor(() -> ((ImageView) box.getChildAt(0)).getDrawable() != null);
		return ((BitmapDrawable) ((ImageView) box.getChildAt(0)).getDrawable()).getBitmap();
	}

	/** Top and bottom row of the temperature pen's blue, or null when nothing is blue. */
	private static int[] blueRows(Bitmap b) {
		// Rows are scanned top to bottom, so band[0] is fixed by the first blue pixel and band[1]
		// moves to each later one; a pixel counts when blue is over 150 and red and green are
		// under 90, so (30, 60, 200) counts and (120, 120, 255) does not.
		int[] band = null;
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++) {
				int c = b.getPixel(x, y);
				if (Color.blue(c) > 150 && Color.red(c) < 90 && Color.green(c) < 90)
					band = band == null ? new int[] { y, y } : new int[] { band[0], y };
			}
		return band;
	}

	@Test
	public void chartLengthsOnADeviceThatWritesDecimalCommas() {
		// The default locale is switched to German, which writes decimals with commas, and
		// restored in finally so later tests in the same JVM keep their own.
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			Vitalsign chart = new Vitalsign();
			chart.setScreenDpi(96);
			// 10.165 mm at 96 dpi is 10.165 / 25.4 × 96 ≈ 38.42 px; the zero tolerance means the
			// result must be exactly the whole 38, and the dot in the input must still parse under
			// the German locale.
			assertEquals(38f, chart.GetDimensionValueFloat("10.165"), 0f); // 10.165 mm at 96 dpi
		} finally {
			Locale.setDefault(before);
		}
	}
}
