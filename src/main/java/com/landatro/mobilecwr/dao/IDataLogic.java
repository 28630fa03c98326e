/*
 * Declares the data operations the app calls for users, departments, patients, notes, orders, lab
 * reports, exams, vital signs and Mr catalog and file entries. Every method returns a JHMessage,
 * so the signature never fixes the payload type and a caller must unpack each result itself. Most
 * calls take a User together with the Patient or other bean the request concerns.
 */
package com.landatro.mobilecwr.dao;

import android.content.Context;

import com.landatro.mobilecwr.bean.Exam;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.LabReport;
import com.landatro.mobilecwr.bean.LabReportItem;
import com.landatro.mobilecwr.bean.MrCatalogDict;
import com.landatro.mobilecwr.bean.MrFile;
import com.landatro.mobilecwr.bean.MrPrevCatalogDict;
import com.landatro.mobilecwr.bean.Note;
import com.landatro.mobilecwr.bean.Order;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.bean.VitalsignChartWeek;

import java.io.File;

public interface IDataLogic {

	public JHMessage delUser(User user);

	public JHMessage updateLastLoginDate(User user);

	/**
	 * Takes no arguments, unlike every other method here, each of which passes at least one bean
	 * or value.
	 */
	public JHMessage getUsers();

	public JHMessage setUserHead(User user);

	public JHMessage setUserPatternLock(User user);

	public JHMessage checkUserPatternLock(User user);

	public JHMessage getUserDepts(User user, String recId);

	public JHMessage getUserDefaultDept(User user);

	/**
	 * Paged through currentPage and pageSize as plain ints; this signature fixes no range and no
	 * first-page index.
	 */
	public JHMessage getPatientCards(User user, UserDept dept,
			int currentPage, int pageSize, String recId);

	public JHMessage getPatientDetail(User user, UserDept dept, Patient patient, String info);

	public JHMessage getCollectionPatientList(User user);

	public JHMessage isPatientHasCollect(Patient patient, User user);

	public JHMessage getNoteGroupByWeek(User user, Patient patient);

	public JHMessage viewNote(User user, Patient patient, Note note);

	public JHMessage saveNote(User user, Patient patient, Note note);

	public JHMessage getSyncNoteList(User user, Patient patient);

	public JHMessage deleteNote(User user, Patient patient, Note note);

	public JHMessage uploadNote(User user, Patient patient);

	/**
	 * Pages the same way as getPatientCards, with the same two int parameters followed by a recId
	 * string.
	 */
	public JHMessage getOrder(User user, Patient patient, int currentPage, int pageSize, String recId);

	public JHMessage getExeOrder(User user, Patient patient, Order order);

	public JHMessage getLabReportGroup(User user, Patient patient, boolean isSync);

	public JHMessage getLabReportItemList(User user, Patient patient, LabReport labReport);

	public JHMessage getLabReportItemTrendList(User user, Patient patient,
			LabReportItem labReportItem, LabReport labReport);

	public JHMessage getExamGroupList(User user, Patient patient, boolean isSync);

	public JHMessage getExam(User user, Patient patient, Exam exam);

	/**
	 * One of the few calls that takes no User, working from the Exam and Patient alone.
	 */
	public JHMessage getExamImage(Exam exam, Patient patient);

	public JHMessage getVitalsignChartWeeks(User user, Patient patient);

	public JHMessage getVitalsignChart(User user, Patient patient, UserDept dept,
			VitalsignChartWeek week);

	public JHMessage getVitalsignDateList(User user, Patient patient);

	public JHMessage getVitalsignList(User user, Patient patient, String takeDate);

	public JHMessage getPrevCataLogDict(User user, Patient patient);

	public JHMessage getMrCataLogDict(User user, Patient patient);

	/**
	 * Locates files from two catalog entries rather than from a Patient, so the caller needs both
	 * entries in hand before calling.
	 */
	public JHMessage getMrFileIndex(User user, MrPrevCatalogDict cata,
			MrCatalogDict cataTwo);

	public JHMessage getMrContext(User user, MrFile mrFile);

	public JHMessage syncPatientEmr(User user, Patient patient, String recId);

	public JHMessage getSumMrContext(User user, MrFile mrFile);

	public JHMessage getSumMrList(User user, Patient patient);

	public JHMessage getSumOrderList(User user, Patient patient);

	public JHMessage getSumLabReportList(User user, Patient patient);

	public JHMessage getSumLabReportItemList(User user, Patient patient, LabReport report);

	public JHMessage getSumExamList(User user, Patient patient);

	public JHMessage getSumVitalsignList(User user, Patient patient);

	public JHMessage getSumExam(User user, Patient patient, Exam exam);

	public JHMessage onLogin(User user);

	/**
	 * The only method taking an Android Context and a File, in place of the User and Patient beans
	 * the others pass.
	 */
	public JHMessage uploadLog(File file, Context context);

}
