package com.landatro.mobilecwr.dao.implement;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.landatro.core.utils.DateTimeTools;
import com.landatro.mobilecwr.bean.Ecg;
import com.landatro.mobilecwr.bean.Exam;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.LabReport;
import com.landatro.mobilecwr.bean.LabReportItem;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.db.DBOpenHelper;
import com.zalneria.mobilecwr.view.NetUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Local-database queries for lab reports, exam reports and ECG records.
 */
public class OfflineDataLogic implements IDataLogic {
	
	private DBOpenHelper dbOpenHelper;
	private Context context;
	
	/**
	 * 获取检验单列表
	 */
	public JHMessage getLabReportList(User user, Patient patient, boolean is_clinic) {
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		String netStatus = NetUtils.GetNetworkType(context);
		// "5" is set before the query as well, so it survives if the query throws and the later
		// override is never reached.
		if (TextUtils.isEmpty(netStatus)) {
			msg.setMsgId("5");
		}
		msg.setMsgContent("加载失败!");
		List<LabReport> labReports = new ArrayList<LabReport>();
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		String sql = "select PATIENT_ID,VISIT_ID,LAB_APPLY_NO,SPECIMEN_NO,SPECIMEN,PARITEMNO,PARITEMNAME,REPORT_DATE_TIME,MICRO_FLAG,HOSPITAL_NO,ORDER_TEXT from lab_report WHERE PATIENT_ID=? AND VISIT_ID=? AND IS_VALID='1'";
		if (!is_clinic) {
			// `is_clinic != '1'` is never true for NULL in SQL, so the null check is needed to
			// keep rows with no clinic flag in the non-clinic list.
			sql += " and (is_clinic != '1' or is_clinic is null)";
		} else {
			sql += " and is_clinic = '1'";
		}
		// Grouping collapses duplicate report rows. MICRO_FLAG and HOSPITAL_NO are not grouped, so
		// SQLite takes each of them from one row of the group.
		sql += " group by PATIENT_ID,VISIT_ID,LAB_APPLY_NO,SPECIMEN_NO,SPECIMEN,PARITEMNO,PARITEMNAME,REPORT_DATE_TIME,ORDER_TEXT ORDER BY REPORT_DATE_TIME DESC";
		// The cursor is opened outside the try, so a failing query propagates to the caller
		// instead of returning the "0" message.
		Cursor cursor = db.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID()});
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					LabReport labReport = new LabReport();
					labReport.setLAB_APPLY_NO(cursor.getString(cursor.getColumnIndex("LAB_APPLY_NO")));
					labReport.setSPECIMEN_NO(cursor.getString(cursor.getColumnIndex("SPECIMEN_NO")));
					labReport.setSPECIMEN(cursor.getString(cursor.getColumnIndex("SPECIMEN")));
					labReport.setPARITEMNO(cursor.getString(cursor.getColumnIndex("PARITEMNO")));
					labReport.setPARITEMNAME(cursor.getString(cursor.getColumnIndex("PARITEMNAME")));
					labReport.setMICRO_FLAG(cursor.getString(cursor.getColumnIndex("MICRO_FLAG")));
					labReport.setHOSPITAL_NO(cursor.getString(cursor.getColumnIndex("HOSPITAL_NO")));
					labReport.setORDER_TEXT(cursor.getString(cursor.getColumnIndex("ORDER_TEXT")));
					String REPORT_DATE_TIME = "";
					// A date that cannot be converted leaves an empty string, and the report is
					// still listed.
					try {
						REPORT_DATE_TIME = DateTimeTools.convertStrToSpecifiedDateTime(cursor.getString(cursor.getColumnIndex("REPORT_DATE_TIME")),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					labReport.setREPORT_DATE_TIME(REPORT_DATE_TIME);
					// This runs after the key fields are set because the whole report is passed
					// in.
					labReport.setL_NUM(getSumLabReportHLNum(user, patient, labReport, "L"));
					labReport.setH_NUM(getSumLabReportHLNum(user, patient, labReport, "H"));
					labReports.add(labReport);
				}
				msg.setMsgId("1");
			} else {
				msg.setMsgId("3");
			}
			// A missing network type overrides both "1" and "3", so callers see "5" even when
			// local rows were found.
			if (TextUtils.isEmpty(netStatus)) {
				msg.setMsgId("5");
			}
			msg.setMsgContent("加载成功!");
			msg.setObj(labReports);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return msg;
	}

	@Override
	public JHMessage delUser(User user) {
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("删除用户失败!");
		SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
		try {
			int result = db.delete("users", " USER_ID=?", new String[]{user.getUSER_ID()});
			// A USER_ID with no matching row counts as failure and keeps "0".
			if (result > 0) {
				msg.setMsgId("1");
				msg.setMsgContent("删除用户成功!");
				msg.setObj(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}

	
	/**
	 * 获取患者检查单列表
	 */
	public JHMessage getExamList(User user, Patient patient, boolean is_clinic) {
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		String netStatus = NetUtils.GetNetworkType(context);
		if (TextUtils.isEmpty(netStatus)) {
			// "5" is set before the query so it remains if the query throws.
			msg.setMsgId("5");
		}
		msg.setMsgContent("加载失败!");
		List<Exam> exams = new ArrayList<Exam>();
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		// Only statuses F and W are listed. getExam matches F only, so a W row opened from this
		// list comes back as empty.
		String sql = "SELECT EXAM_APPLY_NO,EXAM_NO,EXAM_CLASS,IS_WEB,EXAM_SUB_CLASS,REPORT_DATE_TIME,URL_TEXT,RESULT_STATUS,EXAM_ITEM,REQ_PHYSICIAN,REQ_DATE_TIME,REQ_DEPT,STUDY_ID,REPORT_URL FROM exam_report where PATIENT_ID=? and visit_id=? AND HOSPITAL_NO=? AND (RESULT_STATUS='F' OR RESULT_STATUS='W')";
		if(!is_clinic){
			sql += " and (is_clinic != '1' or is_clinic is null)";
		}else{
		sql += " and is_clinic = '1'";
		}
		sql += " ORDER BY EXAM_DATE_TIME DESC";
		Cursor cursor = null;
		// The query runs inside the try, so a failure still returns a message with an empty list.
		// That is why the cursor can be null in finally.
		try {
			cursor = db.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					Exam exam = new Exam();
					exam.setEXAM_APPLY_NO(cursor.getString(cursor.getColumnIndex("EXAM_APPLY_NO")));
					exam.setEXAM_NO(cursor.getString(cursor.getColumnIndex("EXAM_NO")));
					exam.setEXAM_CLASS(cursor.getString(cursor.getColumnIndex("EXAM_CLASS")));
					exam.setEXAM_SUB_CLASS(cursor.getString(cursor.getColumnIndex("EXAM_SUB_CLASS")));
					exam.setIS_WEB(cursor.getString(cursor.getColumnIndex("IS_WEB")));
					exam.setURL_TEXT(cursor.getString(cursor.getColumnIndex("URL_TEXT")));
					exam.setRESULT_STATUS(cursor.getString(cursor.getColumnIndex("RESULT_STATUS")));
					exam.setEXAM_ITEM(cursor.getString(cursor.getColumnIndex("EXAM_ITEM")));
					exam.setREQ_PHYSICIAN(cursor.getString(cursor.getColumnIndex("REQ_PHYSICIAN")));
					exam.setREQ_DATE_TIME(cursor.getString(cursor.getColumnIndex("REQ_DATE_TIME")));
					exam.setREQ_DEPT(cursor.getString(cursor.getColumnIndex("REQ_DEPT")));
					exam.setSTUDY_ID(cursor.getString(cursor.getColumnIndex("STUDY_ID")));
					exam.setREPORT_URL(cursor.getString(cursor.getColumnIndex("REPORT_URL")));
					String REPORT_DATE_TIME = "";
					try {
						REPORT_DATE_TIME = DateTimeTools.convertStrToSpecifiedDateTime(cursor.getString(cursor.getColumnIndex("REPORT_DATE_TIME")),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					exam.setREPORT_DATE_TIME(REPORT_DATE_TIME);
					exams.add(exam);
				}
				msg.setMsgId("1");
			} else {
				msg.setMsgId("3");
			}
			if (TextUtils.isEmpty(netStatus)) {
				msg.setMsgId("5");
			}
			msg.setMsgContent("加载成功!");
			msg.setObj(exams);
		} catch (Exception e) {
			e.printStackTrace();
			// Rows read before the failure are still handed back, with the message id left at "0"
			// or "5".
			msg.setObj(exams);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return msg;
	}
	
	/**
	 * 获取心电图列表
	 */
	public JHMessage getEcgList(User user, Patient patient) {
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("加载心电图失败!");
		List<Ecg> ecgs = new ArrayList<Ecg>();
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		// date() drops the time of day, so records from the same day have no defined order among
		// themselves.
		String sql = "select * from ecg_report where patient_id=? and visit_id=? and hospital_no = ? order by date(OPERATE_TIME) desc";
		Cursor cursor = db.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					Ecg ecg = new Ecg();
					ecg.setTEST_ITEM_NAME(cursor.getString(cursor.getColumnIndex("TEST_ITEM_NAME")));
					ecg.setOPERATE_TIME(cursor.getString(cursor.getColumnIndex("OPERATE_TIME")));
					ecg.setAUDIT_TIME(cursor.getString(cursor.getColumnIndex("AUDIT_TIME")));
					ecg.setIMGPATH(cursor.getString(cursor.getColumnIndex("IMGPATH")));
					ecg.setFTP_IP(cursor.getString(cursor.getColumnIndex("FTP_IP")));
					ecg.setFTP_PORT(cursor.getString(cursor.getColumnIndex("FTP_PORT")));
					// The column is FTP_USER, not FTP_USERNAME.
					ecg.setFTP_USERNAME(cursor.getString(cursor.getColumnIndex("FTP_USER")));
					ecg.setFTP_PWD(cursor.getString(cursor.getColumnIndex("FTP_PWD")));
					ecgs.add(ecg);
				}
				msg.setMsgId("1");
			} else {
				msg.setMsgId("3");
			}
			msg.setMsgContent("加载心电图成功!");
			msg.setObj(ecgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return msg;
	}

    @Override
	public JHMessage getExamGroupList(User user, Patient patient, boolean isClinic) {
		// Group and plain exam lists return the same data.
		return getExamList(user, patient, isClinic);
	}

	public JHMessage getClinicExamGroupList(User user, Patient patient) {
		return getExamList(user, patient, true);
	}

	/**
	 * 获取检查单详情
	 */
	@Override
	public JHMessage getExam(User user, Patient patient, Exam exam) {
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("加载检查单内容失败!");
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		String sql = "select * from exam_report where RESULT_STATUS = 'F' and EXAM_APPLY_NO=? and EXAM_NO=? AND PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=?";
		// The caller's exam object is filled in place and returned. If several rows match, the
		// last row's values win.
		Cursor cursor = db.rawQuery(sql, new String[]{exam.getEXAM_APPLY_NO(), exam.getEXAM_NO(), patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					exam.setEXAM_APPLY_NO(cursor.getString(cursor.getColumnIndex("EXAM_APPLY_NO")));
					exam.setEXAM_NO(cursor.getString(cursor.getColumnIndex("EXAM_NO")));
					exam.setEXAM_CLASS(cursor.getString(cursor.getColumnIndex("EXAM_CLASS")));
					exam.setEXAM_SUB_CLASS(cursor.getString(cursor.getColumnIndex("EXAM_SUB_CLASS")));
					exam.setEXAM_ITEM_NO(cursor.getString(cursor.getColumnIndex("EXAM_ITEM_NO")));
					exam.setEXAM_ITEM(cursor.getString(cursor.getColumnIndex("EXAM_ITEM")));
					exam.setREQ_PHYSICIAN(cursor.getString(cursor.getColumnIndex("REQ_PHYSICIAN")));
					exam.setREPORT_PHYSICIAN(cursor.getString(cursor.getColumnIndex("REPORT_PHYSICIAN")));
					exam.setPERFORMED_BY(cursor.getString(cursor.getColumnIndex("PERFORMED_BY")));
					exam.setAUDIT_PHYSICIAN(cursor.getString(cursor.getColumnIndex("AUDIT_PHYSICIAN")));
					exam.setREQ_DATE_TIME(cursor.getString(cursor.getColumnIndex("REQ_DATE_TIME")));
					exam.setREQ_DEPT(cursor.getString(cursor.getColumnIndex("REQ_DEPT")));
					exam.setRESULT_STATUS(cursor.getString(cursor.getColumnIndex("RESULT_STATUS")));
					exam.setEXAM_DATE_TIME(cursor.getString(cursor.getColumnIndex("EXAM_DATE_TIME")));
					exam.setREPORT_DATE_TIME(cursor.getString(cursor.getColumnIndex("REPORT_DATE_TIME")));
					exam.setREPORT_TEXT(cursor.getString(cursor.getColumnIndex("REPORT_TEXT")));
					exam.setNOTE(cursor.getString(cursor.getColumnIndex("NOTE")));
					exam.setURL_TEXT(cursor.getString(cursor.getColumnIndex("URL_TEXT")));
					exam.setREPORT_TEXT_1(cursor.getString(cursor.getColumnIndex("REPORT_TEXT_1")));
					exam.setREPORT_TEXT_2(cursor.getString(cursor.getColumnIndex("REPORT_TEXT_2")));
					exam.setEXAM_EMIT_ID(cursor.getString(cursor.getColumnIndex("EXAM_EMIT_ID")));
					exam.setEXAM_TYPE(cursor.getString(cursor.getColumnIndex("EXAM_TYPE")));
					exam.setEXAM_METHOD(cursor.getString(cursor.getColumnIndex("EXAM_METHOD")));
					exam.setPATIENT_ID(cursor.getString(cursor.getColumnIndex("PATIENT_ID")));
					exam.setVISIT_ID(cursor.getString(cursor.getColumnIndex("VISIT_ID")));
					exam.setIS_ABNORMAL(cursor.getString(cursor.getColumnIndex("IS_ABNORMAL")));
					exam.setSTUDY_ID(cursor.getString(cursor.getColumnIndex("STUDY_ID")));
					exam.setExamAccessionID(cursor.getString(cursor.getColumnIndex("ExamAccessionID")));
				}
				msg.setMsgId("1");
				msg.setMsgContent("加载检查单内容成功!");
				msg.setObj(exam);
			} else {
				// An empty result keeps id "0" and only changes the text. The passed exam is not
				// set as the message object.
				msg.setMsgContent("加载检查单内容为空!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return msg;
	}

	public JHMessage getLabReportItem(User user, Patient patient, LabReport labReport) {
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("加载病人概要检验明细失败!");
		List<LabReportItem> labReportItems = new ArrayList<LabReportItem>();
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		// DISTINCT * removes only rows that are identical in every column.
		String sql = "SELECT distinct * FROM LAB_REPORT_ITEMS WHERE LAB_APPLY_NO=? AND SPECIMEN_NO=? AND PARITEMNO=? ORDER BY PRINT_ORDER";
		Cursor cursor = db.rawQuery(sql, new String[]{labReport.getLAB_APPLY_NO(), labReport.getSPECIMEN_NO(), labReport.getPARITEMNO()});
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					LabReportItem labReportItem = new LabReportItem();
					labReportItem.setLAB_APPLY_NO(cursor.getString(cursor.getColumnIndex("LAB_APPLY_NO")));
					labReportItem.setRESULT(cursor.getString(cursor.getColumnIndex("RESULT")));
					labReportItem.setUNITS(cursor.getString(cursor.getColumnIndex("UNITS")));
					labReportItem.setRESULT_RANGE(cursor.getString(cursor.getColumnIndex("RESULT_RANGE")));
					labReportItem.setSTATUS(cursor.getString(cursor.getColumnIndex("STATUS")));
					labReportItem.setNOTE(cursor.getString(cursor.getColumnIndex("NOTE")));
					labReportItem.setLAB_ITEM_CODE(cursor.getString(cursor.getColumnIndex("LAB_ITEM_CODE")));
					labReportItem.setLAB_ITEM_NAME(cursor.getString(cursor.getColumnIndex("LAB_ITEM_NAME")));
					labReportItem.setPRINT_ORDER(cursor.getString(cursor.getColumnIndex("PRINT_ORDER")));
					labReportItem.setITEM_NO(cursor.getString(cursor.getColumnIndex("ITEM_NO")));
					labReportItem.setPARITEMNO(cursor.getString(cursor.getColumnIndex("PARITEMNO")));
					labReportItem.setLAB_ITEM_SNAME(cursor.getString(cursor.getColumnIndex("LAB_ITEM_SNAME")));
					labReportItem.setSPECIMEN_NO(cursor.getString(cursor.getColumnIndex("SPECIMEN_NO")));
					labReportItems.add(labReportItem);
				}
			}
			// Unlike the list methods, an empty result is also reported as "1", with an empty
			// list.
			msg.setMsgId("1");
			msg.setMsgContent("加载病人概要检验明细成功!");
			msg.setObj(labReportItems);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return msg;
	}
	

}
