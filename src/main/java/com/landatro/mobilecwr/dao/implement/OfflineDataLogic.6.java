package com.landatro.mobilecwr.dao.implement;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landatro.core.utils.DateTimeTools;
import com.landatro.mobilecwr.bean.Idea;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.LabReport;
import com.landatro.mobilecwr.bean.LabReportItem;
import com.landatro.mobilecwr.bean.LabReportTrend;
import com.landatro.mobilecwr.bean.LabReportTrendItem;
import com.landatro.mobilecwr.bean.MobileAction;
import com.landatro.mobilecwr.bean.Note;
import com.landatro.mobilecwr.bean.NoteGroup;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.db.DBOpenHelper;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OfflineDataLogic implements IDataLogic{
	
	/**
	 * Loads notes for each group returned by NoteGroup.getNoteGroup(). A group whose own query
	 * does not report "1" keeps whatever notes it already had.
	 */
	public JHMessage getNoteGroupByWeek(User user, Patient patient) {
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("加载笔记周目录失败!");
		List<NoteGroup> noteGroup = NoteGroup.getNoteGroup();
		try {
			List<NoteGroup> info = noteGroup;
			for (NoteGroup noteGroup1 : info) {
				JHMessage tempMsg = this.getNoteList(user,patient, noteGroup1);
				if ("1".equals(tempMsg.getMsgId())) {
					List<Note> notes = (List<Note>)tempMsg.getObj();
					noteGroup1.setNotes(notes);
				}
			}
			// Success is reported even when some groups failed. Only an exception in the loop
			// leaves the message at "0".
			msg.setMsgId("1");
			msg.setMsgContent("加载笔记周目录成功!");
			msg.setObj(info);
		} catch (Exception e) {
		}
		return msg;
	}
	
	private DBOpenHelper dbOpenHelper;
	
	
	

	/**
	 * Returns this visit's notes whose UPLOAD_FLAG is "1", ordered by CREATE_TIME. Any exception
	 * is swallowed and leaves the message at "0" with no list.
	 */
	public JHMessage getSyncNoteList(User user, Patient patient) {
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("获取笔记列表失败!");
		List<Note> notes = new ArrayList<Note>();
		String sql = "SELECT * FROM NOTE where UPLOAD_FLAG = ? and PATIENT_ID = ? and VISIT_ID=? order by CREATE_TIME";
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbOpenHelper.getReadDatabase();
			cursor = db.rawQuery(sql, new String[] {"1",patient.getPATIENT_ID(),patient.getVISIT_ID()});
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					Note resultNote = new Note();
					resultNote.setNOTE_ID(cursor.getString(cursor.getColumnIndex("NOTE_ID")));
					resultNote.setPATIENT_ID(cursor.getString(cursor.getColumnIndex("PATIENT_ID")));
					resultNote.setVISIT_ID(cursor.getString(cursor.getColumnIndex("VISIT_ID")));
					resultNote.setNOTE_TYPE(cursor.getString(cursor.getColumnIndex("NOTE_TYPE")));
					resultNote.setNOTE_CONTENT(cursor.getString(cursor.getColumnIndex("NOTE_CONTENT")));
					resultNote.setUPLOAD_FLAG(cursor.getString(cursor.getColumnIndex("UPLOAD_FLAG")));
					resultNote.setUSER_ID(cursor.getString(cursor.getColumnIndex("USER_ID")));
					resultNote.setHOSPITAL_NO(cursor.getString(cursor.getColumnIndex("HOSPITAL_NO")));
					resultNote.setDOCTOR_NAME(cursor.getString(cursor.getColumnIndex("DOCTOR_NAME")));
					resultNote.setCREATE_TIME(cursor.getString(cursor.getColumnIndex("CREATE_TIME")));
					notes.add(resultNote);
				}
			}
			// The status becomes "1" only after every row is read. An empty table still succeeds
			// with an empty list.
			msg.setMsgId("1");
			msg.setMsgContent("获取笔记列表成功!");
			msg.setObj(notes);
		} catch (Exception e) {
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}

		return msg;
	}
	
	/**
	 * Returns every row of the idea table. The failure and empty-table behaviour match
	 * getSyncNoteList.
	 */
	public JHMessage getSyncIdeaList() {
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("获取意见反馈失败!");
		List<Idea> ideas = new ArrayList<Idea>();
		String sql = "SELECT * FROM idea";
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbOpenHelper.getReadDatabase();
			cursor = db.rawQuery(sql, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					Idea idea  = new Idea();
					idea.setIDEA_TYPE(cursor.getString(cursor.getColumnIndex("IDEA_TYPE")));
					idea.setIDEA_CONTENT(cursor.getString(cursor.getColumnIndex("IDEA_CONTENT")));
					idea.setIDEA_PHONE(cursor.getString(cursor.getColumnIndex("IDEA_PHONE")));
					idea.setIDEA_EMAIL(cursor.getString(cursor.getColumnIndex("IDEA_EMAIL")));
					idea.setUSER_ID(cursor.getString(cursor.getColumnIndex("USER_ID")));
					idea.setUSER_NAME(cursor.getString(cursor.getColumnIndex("USER_NAME")));
					idea.setDEPT_CODE(cursor.getString(cursor.getColumnIndex("DEPT_CODE")));
					idea.setDEPT_NAME(cursor.getString(cursor.getColumnIndex("DEPT_NAME")));
					ideas.add(idea);
				}
			}
			msg.setMsgId("1");
			msg.setMsgContent("获取意见反馈列表成功!");
			msg.setObj(ideas);
		} catch (Exception e) {
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}

		return msg;
	}
	
	
	/**
	 * Returns every row of mobile_action. The column is read as ACTION_USRE_NAME, matching the
	 * table's spelling.
	 */
	public JHMessage getSyncActionList() {
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("获取行为失败!");
		List<MobileAction> ideas = new ArrayList<MobileAction>();
		String sql = "SELECT * FROM mobile_action";
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbOpenHelper.getReadDatabase();
			cursor = db.rawQuery(sql, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					MobileAction idea  = new MobileAction();
					idea.setACTION_ID(cursor.getString(cursor.getColumnIndex("ACTION_ID")));
					idea.setACTION_NAME(cursor.getString(cursor.getColumnIndex("ACTION_NAME")));
					idea.setACTION_START_TIME(cursor.getString(cursor.getColumnIndex("ACTION_START_TIME")));
					idea.setACTION_END_TIME(cursor.getString(cursor.getColumnIndex("ACTION_END_TIME")));
					idea.setACTION_USER_ID(cursor.getString(cursor.getColumnIndex("ACTION_USER_ID")));
					idea.setACTION_USER_DEPT(cursor.getString(cursor.getColumnIndex("ACTION_USER_DEPT")));
					idea.setACTION_USRE_NAME(cursor.getString(cursor.getColumnIndex("ACTION_USRE_NAME")));
					idea.setACTION_APP_VERSION(cursor.getString(cursor.getColumnIndex("ACTION_APP_VERSION")));
					idea.setACTION_MOBILE_MODEL(cursor.getString(cursor.getColumnIndex("ACTION_MOBILE_MODEL")));
					idea.setACTION_MAC_ADDRESS(cursor.getString(cursor.getColumnIndex("ACTION_MAC_ADDRESS")));
					idea.setACTION_IP(cursor.getString(cursor.getColumnIndex("ACTION_IP")));
					ideas.add(idea);
				}
			}
			msg.setMsgId("1");
			msg.setMsgContent("获取行为成功!");
			msg.setObj(ideas);
		} catch (Exception e) {
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}

		return msg;
	}
	
	
	
	
	
	
	
	
	public JHMessage getNoteList(User user, Patient patient, NoteGroup group) {
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("获取笔记列表失败!");
		List<Note> notes = new ArrayList<Note>();
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		String sql = "SELECT * FROM NOTE where patient_id=? and visit_id=?";
		String[] obj ;
		// The "更早" group takes every note dated strictly before its end date. Other groups use an
		// inclusive range from start to end.
		if("更早".equals(group.getTitle())){
			// substr(CREATE_TIME,1,10) keeps the yyyy-MM-dd prefix. The comparison is on text, so
			// group dates must use the same format to sort correctly.
			sql +=" and substr(CREATE_TIME,1,10) < ? ";
			obj = new String[] { patient.getPATIENT_ID(),patient
					.getVISIT_ID(),group.getEND_DATE_TIME() };
		}else{
			sql +=" and substr(CREATE_TIME,1,10) between ? and ? ";
			obj = new String[] { patient.getPATIENT_ID(),patient
					.getVISIT_ID(), group.getSTART_DATE_TIME(),group.getEND_DATE_TIME() };
		}
		// The query runs outside the try block, so a failure here reaches the caller instead of
		// returning the "0" message.
		Cursor cursor = db.rawQuery(sql, obj);
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					Note resultNote = new Note();
					resultNote.setNOTE_ID(cursor.getString(cursor.getColumnIndex("NOTE_ID")));
					resultNote.setPATIENT_ID(cursor.getString(cursor.getColumnIndex("PATIENT_ID")));
					resultNote.setVISIT_ID(cursor.getString(cursor.getColumnIndex("VISIT_ID")));
					resultNote.setNOTE_TYPE(cursor.getString(cursor.getColumnIndex("NOTE_TYPE")));
					resultNote.setNOTE_CONTENT(cursor.getString(cursor.getColumnIndex("NOTE_CONTENT")));
					resultNote.setUPLOAD_FLAG(cursor.getString(cursor.getColumnIndex("UPLOAD_FLAG")));
					resultNote.setUSER_ID(cursor.getString(cursor.getColumnIndex("USER_ID")));
					resultNote.setDOCTOR_NAME(cursor.getString(cursor.getColumnIndex("DOCTOR_NAME")));
					resultNote.setCREATE_TIME(cursor.getString(cursor.getColumnIndex("CREATE_TIME")));
					notes.add(resultNote);
				}
			}
			msg.setMsgId("1");
			msg.setMsgContent("获取笔记列表成功!");
			msg.setObj(notes);
		} catch (Exception e) {
		} finally {
			cursor.close();
		}

		return msg;
	}

	@Override
	public JHMessage getLabReportGroup(User user, Patient patient,
			boolean is_clinic) {
		return getLabReportList(user, patient, is_clinic);
	}

	/**
	 * Same as getLabReportGroup with is_clinic always true.
	 */
	public JHMessage getClinicLabReportGroup(User user, Patient patient) {
		return getLabReportList(user, patient, true);
	}

	/**
	 * Builds one item's trend across this visit's reports with the same specimen and parent item,
	 * in report time order.
	 */
	@Override
	public JHMessage getLabReportItemTrendList(User user, Patient patient,
			LabReportItem reportItem, LabReport report) {
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("加载检验明细趋势图失败!");
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		String sql = "SELECT DISTINCT t1.LAB_ITEM_NAME as LAB_ITEM_NAME,t1.RESULT as RESULT,t1.UNITS as UNITS,T1.RESULT_RANGE as RESULT_RANGE,"
				+ "T1.STATUS as STATUS,t2.REPORT_DATE_TIME as REPORT_DATE_TIME from LAB_REPORT_ITEMS t1, "
				+ "(select LAB_APPLY_NO,SPECIMEN_NO,SPECIMEN,PARITEMNO,PARITEMNAME,REPORT_DATE_TIME,HOSPITAL_NO FROM LAB_REPORT WHERE PATIENT_ID=? AND VISIT_ID=? AND SPECIMEN=? AND PARITEMNAME=? AND HOSPITAL_NO=?) t2 "
				+ "where t1.SPECIMEN_NO=t2.SPECIMEN_NO and t1. PARITEMNO= t2.PARITEMNO and t1.lab_APPLY_NO=t2.lab_APPLY_NO AND T1.HOSPITAL_NO=t2.HOSPITAL_NO and t1.LAB_ITEM_NAME=? and t1.HOSPITAL_NO=?"
				+ " order by t2.REPORT_DATE_TIME";
		Cursor cursor = null;
		try {
			// Bind order must follow the placeholders: the five subquery values (patient, visit,
			// specimen, parent item name, hospital) come first, then item name and hospital for
			// the outer filter.
			cursor = db.rawQuery(
					sql,
					new String[] { patient.getPATIENT_ID(),
							patient.getVISIT_ID(), report.getSPECIMEN(),
							report.getPARITEMNAME(),
							patient.getHOSPITAL_NO(), reportItem.getLAB_ITEM_NAME(),patient.getHOSPITAL_NO() });
			// moveToNext puts the cursor on the first row. The do-while below reads that row
			// before advancing, so no row is skipped. Name, units and range come from this
			// earliest report only.
			if (cursor.getCount() > 0 && cursor.moveToNext()) {
				LabReportTrend labReportTrend = new LabReportTrend();
				labReportTrend.setLAB_ITEM_NAME(cursor.getString(cursor
						.getColumnIndex("LAB_ITEM_NAME")));
				labReportTrend.setUNITS(cursor.getString(cursor
						.getColumnIndex("UNITS")));
				labReportTrend.setRESULT_RANGE(cursor.getString(cursor
						.getColumnIndex("RESULT_RANGE")));
				// RESULT_RANGE has the units text removed, then is split on runs of ASCII hyphens.
				// For example, "3.5-5.5mmol/L" with UNITS "mmol/L" gives ["3.5","5.5"].
				String[] array = labReportTrend
						.getRESULT_RANGE()
						.replace(
								cursor.getString(cursor.getColumnIndex("UNITS")),
								"").split("-+");
				// If no ASCII hyphen split the range, it is split again on runs of full-width
				// hyphens, so both dash styles give a lower and upper bound.
				if (array == null || array.length <= 1) {
					array = labReportTrend
							.getRESULT_RANGE()
							.replace(
									cursor.getString(cursor.getColumnIndex("UNITS")),
									"").split("－+");
				}
				// Both bounds default to 0 when the range has no separator or either part is not a
				// number, such as "<5" or "阴性".
				labReportTrend.setSTART_RANGE(0.0f);
				labReportTrend.setEND_RANGE(0.0f);
				if (array.length > 1) {
					try {
						labReportTrend.setSTART_RANGE(Float.valueOf(array[0]));
						labReportTrend.setEND_RANGE(Float.valueOf(array[1]));
					} catch (Exception e) {
						labReportTrend.setSTART_RANGE(0.0f);
						labReportTrend.setEND_RANGE(0.0f);
					}
				}
				List<LabReportTrendItem> labReportTrendItems = new ArrayList<LabReportTrendItem>();
				do {
					LabReportTrendItem labReportTrendItem = new LabReportTrendItem();
					labReportTrendItem
							.setREPORT_DATE_TIME(cursor.getString(cursor
									.getColumnIndex("REPORT_DATE_TIME")));
					String RESULT_VALUE = cursor.getString(cursor
							.getColumnIndex("RESULT"));
					// A null or empty RESULT leaves the item's RESULT unset. Otherwise "*" is
					// stripped before parsing, so "6.2*" gives 6.2. An unparseable value is stored
					// as 0.
					if (!(RESULT_VALUE == null || "".equals(RESULT_VALUE))) {
						double num2 = 0;
						try {
							num2 = Double.parseDouble(RESULT_VALUE.replace("*",
									""));
						} catch (Exception e) {
							num2 = 0;
							e.printStackTrace();
						}
						labReportTrendItem.setRESULT(num2);
					}
					labReportTrendItem.setSTATUS(cursor.getString(cursor
							.getColumnIndex("STATUS")));
					labReportTrendItems.add(labReportTrendItem);
				} while (cursor.moveToNext());
				labReportTrend.setLabReports(labReportTrendItems);
				// Success is set only when at least one row matched. With no rows the message
				// stays at "0".
				msg.setMsgId("1");
				msg.setMsgContent("加载检验明细趋势图成功!");
				msg.setObj(labReportTrend);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return msg;
	}

	/**
	 * Only the first row flagged DEFAULT_DEPT_FLAG=1 is used.
	 */
	@Override
	public JHMessage getUserDefaultDept(User user) {
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("加载用户默认病区失败!");
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		String sql = "SELECT * FROM USER_DEPT WHERE USER_ID =? AND DEFAULT_DEPT_FLAG=1";
		Cursor cursor = db.rawQuery(sql, new String[] { user.getUSER_ID() });
		try {
			if (cursor.getCount() > 0 && cursor.moveToNext()) {
				UserDept dept = new UserDept();
				String USER_DEPT_CODE = cursor.getString(cursor
						.getColumnIndex("USER_DEPT_CODE"));
				dept.setUSER_ID(cursor.getString(cursor
						.getColumnIndex("USER_ID")));
				dept.setUSER_DEPT_CODE(USER_DEPT_CODE);
				dept.setUSER_DEPT_NAME(cursor.getString(cursor
						.getColumnIndex("USER_DEPT_NAME")));
				dept.setDEFAULT_DEPT_FLAG(cursor.getString(cursor
						.getColumnIndex("DEFAULT_DEPT_FLAG")));
				dept.setHOSPITAL_NO(cursor.getString(cursor
						.getColumnIndex("HOSPITAL_NO")));
				SimpleDateFormat oldSdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss.SSS");
				SimpleDateFormat newSdf = new SimpleDateFormat("MM-dd HH:mm");
				String date = "";
				// SYNC_DATE is reformatted from "yyyy-MM-dd HH:mm:ss.SSS" to "MM-dd HH:mm". If
				// conversion fails, the sync time is the empty string.
				try {
					date = DateTimeTools.convertStrToSpecifiedDateTime(cursor.getString(cursor.getColumnIndex("SYNC_DATE")), oldSdf, newSdf);
				} catch (Exception e) {
				}
				dept.setSYNC_MD5(cursor.getString(cursor.getColumnIndex("SYNC_MD5")));
				dept.setSYNC_TIME(date);
				// A row with a null or empty dept code is not treated as success. The message
				// stays at "0" with no object.
				if (!(USER_DEPT_CODE == null || ""
						.equals(USER_DEPT_CODE))) {
					msg.setMsgId("1");
					msg.setMsgContent("加载用户默认病区成功!");
					msg.setObj(dept);
				}
			}
		} catch (Exception e) {
		} finally {
			cursor.close();
		}
		return msg;
	}

}
