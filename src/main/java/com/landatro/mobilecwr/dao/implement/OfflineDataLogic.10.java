package com.landatro.mobilecwr.dao.implement;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.landatro.core.utils.DateTimeTools;
import com.landatro.mobilecwr.bean.EcgDiagnosis;
import com.landatro.mobilecwr.bean.Favorites;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.Note;
import com.landatro.mobilecwr.bean.Pathology;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.WjzMsg;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.db.DBOpenHelper;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/** 离线库数据实现
 * @类名称: OfflineDataLogic
 *
 */
public class OfflineDataLogic implements IDataLogic {

	private DBOpenHelper dbOpenHelper;

	private Context context = null;

	/*
	 * 根据病人流水号获取病人对像
	 */
	public Patient getPatientByID(String USER_ID, String PATIENT_ID,
			String VISIT_ID, String HOSPITAL_NO) {
		Patient patient = null;
		SQLiteDatabase sdb = dbOpenHelper.getReadDatabase();
		Cursor cursor = null;
		String sql = "SELECT DISTINCT * FROM PATIENTS  WHERE PATIENT_ID = ? AND VISIT_ID = ? AND HOSPITAL_NO =?";

		// If any key is missing, the method returns null without querying. Callers must treat null
		// as "not found".
		if (null == PATIENT_ID || null == VISIT_ID || null == HOSPITAL_NO) {
			return patient;
		}
		try {
			cursor = sdb
					.rawQuery(sql, new String[] { PATIENT_ID, VISIT_ID,HOSPITAL_NO });
			if (null != cursor && cursor.getCount() > 0) {
				// Only the first matching row is read, even when the query matches more than one.
				if (cursor.moveToNext()) {
					patient = new Patient();
					patient.setPATIENT_ID(cursor.getString(cursor
							.getColumnIndex("PATIENT_ID")));
					patient.setCLINIC_NO(cursor.getString(cursor
							.getColumnIndex("CLINIC_NO")));
					patient.setINPATIENT_ID(cursor.getString(cursor
							.getColumnIndex("INPATIENT_ID")));
					patient.setMEDICARE_CARD_NO(cursor.getString(cursor
							.getColumnIndex("MEDICARE_CARD_NO")));
					patient.setVISIT_ID(cursor.getString(cursor
							.getColumnIndex("VISIT_ID")));
					patient.setHOSPITAL_NO(cursor.getString(cursor
							.getColumnIndex("HOSPITAL_NO")));
					patient.setINP_NO(cursor.getString(cursor
							.getColumnIndex("INP_NO")));
					patient.setDEPT_CODE(cursor.getString(cursor
							.getColumnIndex("DEPT_CODE")));
					patient.setNAME(cursor.getString(cursor
							.getColumnIndex("NAME")));
					patient.setSEX(cursor.getString(cursor.getColumnIndex("SEX")));
					patient.setBED_LABEL(cursor.getString(cursor
							.getColumnIndex("BED_LABEL")));
					patient.setBED_NO(cursor.getString(cursor
							.getColumnIndex("BED_NO")));
					patient.setAGE(cursor.getString(cursor.getColumnIndex("AGE")));
					patient.setADMISSION_DATE_TIME(cursor.getString(cursor
							.getColumnIndex("ADMISSION_DATE_TIME")));
					patient.setOPERATING_DATE(cursor.getString(cursor
							.getColumnIndex("OPERATING_DATE")));
					patient.setDIAGNOSIS_DESC(cursor.getString(cursor
							.getColumnIndex("DIAGNOSIS_DESC")));
					patient.setPATIENT_CONDITION(cursor.getString(cursor
							.getColumnIndex("PATIENT_CONDITION")));
					patient.setREQUEST_DOCTOR_ID(cursor.getString(cursor
							.getColumnIndex("REQUEST_DOCTOR_ID")));
					patient.setREQUEST_DOCTOR(cursor.getString(cursor
							.getColumnIndex("REQUEST_DOCTOR")));
					patient.setID_NO(cursor.getString(cursor
							.getColumnIndex("ID_NO")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return patient;
	}

	/* 
	 * 更新危急值处理状态
	 */
	public JHMessage updateWjzState(WjzMsg msg) {
		// The result starts as failure ("0"). It switches to "1" and carries msg only when the
		// provider reports at least one updated row.
		JHMessage jhm = new JHMessage();
		jhm.setMsgId("0");
		jhm.setMsgContent("更新危急值状态失败!");
		// The critical-value number is appended as the last path segment. No values or selection
		// are passed, so the provider alone decides what the update changes.
		Uri uri = Uri
				.parse("content://com.landatro.mobilecwr.wjzprovider/view/"
						+ msg.getWJZ_NO());

		ContentResolver contentResolver = context.getContentResolver();
		int count = contentResolver.update(uri, null, null, null);
		if (count > 0) {
			jhm.setMsgId("1");
			jhm.setMsgContent("更新危急值状态成功!");
			jhm.setObj(msg);
		}
		return jhm;
	}

	/**
	 * 查询病人病理
	 */
	public JHMessage getPatientPathology(User user, Patient patient) {
		JHMessage jhm = new JHMessage();
		jhm.setMsgId("0");
		jhm.setMsgContent("加载病理失败!");
		List<Pathology> patientPathology = new ArrayList<Pathology>();
		SQLiteDatabase sdb = dbOpenHelper.getReadDatabase();
		String sql = "SELECT * FROM mobile_pathology WHERE PATIENT_ID=? AND VISIT_ID=? AND INP_NO=?";
		Cursor cursor = null;
		try {
			cursor = sdb.rawQuery(sql, new String[] { patient.getPATIENT_ID(),
					patient.getVISIT_ID(), patient.getINP_NO() });
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					Pathology pathology = new Pathology();
					pathology.setREPORT_TYPE(cursor.getString(cursor.getColumnIndex("REPORT_TYPE")));
					pathology.setREPORT_NO(cursor.getString(cursor.getColumnIndex("REPORT_NO")));
					pathology.setREPORT_RESULT(cursor.getString(cursor.getColumnIndex("REPORT_RESULT")));
					pathology.setREPORT_APPLY_DEPT(cursor.getString(cursor.getColumnIndex("REPORT_APPLY_DEPT")));
					pathology.setAUDIT_STATE(cursor.getString(cursor.getColumnIndex("AUDIT_STATE")));

					// This stays empty when the conversion throws. Input and output use the same
					// pattern, so a converted value keeps the form "yyyy-MM-dd HH:mm:ss.SSS".
					String reportTime = "";
					try {
						reportTime = DateTimeTools.convertStrToSpecifiedDateTime(cursor.getString(cursor.getColumnIndex("REPORT_TIME")),
								new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
					} catch (Exception e) {
					}
					
					String checkTime = "";
					try {
						checkTime = DateTimeTools.convertStrToSpecifiedDateTime(cursor.getString(cursor.getColumnIndex("CHECK_TIME")),
								new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
					} catch (Exception e) {
					}

					pathology.setCHECK_TIME(checkTime);
					pathology.setREPORT_TIME(reportTime);

					patientPathology.add(pathology);
				}
				jhm.setMsgId("1");
			} else {
				// "3" marks an empty result. Callers get the success text and an empty list, which
				// sets it apart from "0" (failure) and "1" (rows found).
				jhm.setMsgId("3");//查询结果为空
			}
			jhm.setMsgContent("加载病理成功!");
			jhm.setObj(patientPathology);
		} catch (Exception e) {
			// On an exception msgId stays "0" with the failure text, but the rows read before the
			// failure are still attached.
			jhm.setObj(patientPathology);
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}
		return jhm;
	}

	/**
	 * 查询心电诊断结果
	 */
	public JHMessage getEcgDiagnosisList(User user, Patient patient) {
		JHMessage jhm = new JHMessage();
		jhm.setMsgId("0");
		jhm.setMsgContent("加载心电结果失败!");
		List<EcgDiagnosis> ecgDiagnosis = new ArrayList<EcgDiagnosis>();
		SQLiteDatabase sdb = dbOpenHelper.getReadDatabase();
		Cursor cursor = null;
		try {
			cursor = sdb.query("mobile_ecg", 
					null, 
					"PATIENT_ID=? AND VISIT_ID=? AND INP_NO=?",
					new String [] { patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getINP_NO() }, 
					null, null, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					EcgDiagnosis ecg = new EcgDiagnosis();
					ecg.setReservationNo(cursor.getString(cursor.getColumnIndex("RESERVATIONNO")));
					ecg.setTEST_TYPE_NAME(cursor.getString(cursor.getColumnIndex("TEST_TYPE_NAME")));
					ecg.setAUDIT_DOCTOR(cursor.getString(cursor.getColumnIndex("AUDIT_DOCTOR")));
					ecg.setDIAG_EX(cursor.getString(cursor.getColumnIndex("DIAG_EX")));
					ecg.setECG_TYPE(cursor.getString(cursor.getColumnIndex("ECG_TYPE")));
					
					// As with pathology times, this stays an empty string when the conversion
					// throws.
					String applyTime = "";
					try { //格式化时间
						applyTime = DateTimeTools.convertStrToSpecifiedDateTime(cursor.getString(cursor.getColumnIndex("APPLY_TIME")),
								new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
					} catch (Exception e) {
					}
					
					String auditTime = "";
					try {
						auditTime = DateTimeTools.convertStrToSpecifiedDateTime(cursor.getString(cursor.getColumnIndex("AUDIT_TIME")),
								new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
					} catch (Exception e) {
					}
					
					ecg.setAPPLY_TIME(applyTime);//申请时间
					ecg.setAUDIT_TIME(auditTime);//审核时间
					
					ecgDiagnosis.add(ecg);
				}
				jhm.setMsgId("1");
			} else {
				jhm.setMsgId("3");//查询结果为空
			}
			jhm.setMsgContent("加载心电结果成功!");
			jhm.setObj(ecgDiagnosis);
		} catch (Exception e) {
			// The rows gathered before the exception are still returned, while msgId stays "0".
			jhm.setObj(ecgDiagnosis);
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}
		return jhm;
	}

	/**
	 * 更新笔记
	 */
	public JHMessage updateNote(User user, Patient patient, Note note) {
		JHMessage jhm = new JHMessage();
		jhm.setMsgId("0");
		jhm.setMsgContent("更新笔记失败!");
		// Only NOTE_CONTENT and UPLOAD_FLAG are written; other note columns keep their stored
		// values.
		SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
		ContentValues values = new ContentValues();
		values.put("NOTE_CONTENT", note.getNOTE_CONTENT());
		values.put("UPLOAD_FLAG", note.getUPLOAD_FLAG());
		try {
			int result = db.update("note", values, "NOTE_ID=?", new String [] {note.getNOTE_ID()});
			// Success requires at least one row whose NOTE_ID matched; zero rows updated keeps the
			// failure message.
			if (-1 != result && 0 != result) {
				jhm.setMsgId("1");
				jhm.setMsgContent("更新笔记成功!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jhm;
	}

	/**
	 * 获取单个笔记内容
	 */
	public JHMessage getSignleNote(User user, Patient patient, Note note) {
		JHMessage jhm = new JHMessage();
		jhm.setMsgId("0");
		jhm.setMsgContent("获取笔记失败!");
		SQLiteDatabase sdb = dbOpenHelper.getReadDatabase();
		String sql = "SELECT NOTE_CONTENT FROM NOTE where PATIENT_ID=? and VISIT_ID=? and NOTE_ID=?";
		Cursor cursor = sdb.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(),
				note.getNOTE_ID()});
		try {
			// The passed note is filled in place. If no row matches, it keeps its old content, yet
			// the result still reports success.
			if (cursor.moveToNext()) {
				note.setNOTE_CONTENT(cursor.getString(cursor
						.getColumnIndex("NOTE_CONTENT")));
			}
			jhm.setMsgId("1");
			jhm.setMsgContent("获取笔记成功!");
			jhm.setObj(note);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return jhm;
	}

	/* 
	 * 加载关注的患者
	 */
	@Override
	public JHMessage getCollectionPatientList(User user) {
		JHMessage jhm = new JHMessage();
		jhm.setMsgId("0");
		jhm.setMsgContent("加载病人卡片视图失败!");
		List<Patient> favoritesPatients = new ArrayList<Patient>();
		List<Favorites> favoritesList = new ArrayList<Favorites>();

		SQLiteDatabase sdb = dbOpenHelper.getReadDatabase();
		Cursor cursor = null;

		// Phase one reads every favorite of this user into memory before any patient lookup
		// starts.
		String whereSql = "SELECT * FROM collected_patients WHERE USER_ID=?";
		try {
			cursor = sdb.rawQuery(whereSql, new String[] { user.getUSER_ID() });
			if (null != cursor && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					Favorites favorites = new Favorites();
					favorites.setPATIENT_ID(cursor.getString(cursor
							.getColumnIndex("PATIENT_ID")));
					favorites.setVISIT_ID(cursor.getString(cursor
							.getColumnIndex("VISIT_ID")));
					favorites.setHOSPITAL_NO(cursor.getString(cursor
							.getColumnIndex("HOSPITAL_NO")));
					favorites.setFAVORITES_TIME(cursor.getString(cursor
							.getColumnIndex("FAVORITES_TIME")));
					favorites.setAGE(cursor.getString(cursor
							.getColumnIndex("AGE")));
					favorites.setBED_NO(cursor.getString(cursor
							.getColumnIndex("BED_NO")));
					favorites.setCLINIC_NO(cursor.getString(cursor
							.getColumnIndex("CLINIC_NO")));
					favorites.setDISCHARGE_TIME(cursor.getString(cursor
							.getColumnIndex("DISCHARGE_TIME")));
					favorites.setFAVORITES_FLAG(cursor.getString(cursor
							.getColumnIndex("FAVORITES_FLAG")));
					favorites.setFAVORITES_ID(cursor.getString(cursor
							.getColumnIndex("FAVORITES_ID")));
					favorites.setID_NO(cursor.getString(cursor
							.getColumnIndex("ID_NO")));
					favorites.setINP_NO(cursor.getString(cursor
							.getColumnIndex("INP_NO")));
					favorites.setNAME(cursor.getString(cursor
							.getColumnIndex("NAME")));
					favorites.setSEX(cursor.getString(cursor
							.getColumnIndex("SEX")));
					favorites.setUN_FAVORITES_TIME(cursor.getString(cursor
							.getColumnIndex("UN_FAVORITES_TIME")));
					favorites.setUSER_ID(cursor.getString(cursor
							.getColumnIndex("USER_ID")));
					favorites.setADMISSION_TIME(cursor.getString(cursor
							.getColumnIndex("ADMISSION_TIME")));
					favorites.setINPATIENT_ID(cursor.getString(cursor
							.getColumnIndex("INPATIENT_ID")));

					favoritesList.add(favorites);
				}
			}
			String sql = "SELECT * FROM PATIENTS WHERE PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=?";
			// Each favorite is resolved in order: current patients in PATIENTS, then
			// out_hospital_patients, then the favorite row itself. A patient present in both
			// tables is therefore taken from PATIENTS.
			for (Favorites favorites : favoritesList) {
				// This is always true inside the loop. With no favorites the loop body never runs,
				// so the result keeps msgId "0" with no object set.
				if (favoritesList.size() > 0) {
					Patient p = new Patient();

					cursor = sdb.rawQuery(
							sql,
							new String[] { favorites.getPATIENT_ID(),
									favorites.getVISIT_ID(),
									favorites.getHOSPITAL_NO() });
					if (null != cursor && cursor.getCount() > 0) {
						if (cursor.moveToNext()) {
							if (favorites != null) {
								p.setFAVORITES_TIME(favorites
										.getFAVORITES_TIME());
								setPatient(favoritesPatients, cursor,
										favorites, p);
							}
						}
					} else {
						String outsql = "SELECT * FROM out_hospital_patients WHERE PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=?";
						cursor = sdb.rawQuery(outsql, new String[] {
								favorites.getPATIENT_ID(),
								favorites.getVISIT_ID(),
								favorites.getHOSPITAL_NO() });
						if (null != cursor && cursor.getCount() > 0) {
							if (cursor.moveToNext()) {
								p.setFAVORITES_TIME(favorites
										.getFAVORITES_TIME());
								// Only this branch sets the out-of-hospital flag and discharge
								// time on p, and it does so before setPatient is called.
								p.setOUT_HOSPITAL_FLAG(cursor.getString(cursor
										.getColumnIndex("OUT_HOSPITAL_FLAG")));
								p.setDISCHARGE_DATE_TIME(cursor.getString(cursor
										.getColumnIndex("DISCHARGE_DATE_TIME")));
								setPatient(favoritesPatients, cursor,
										favorites, p);
							}
						} else {
							// 没有病人信息，用收藏记录中的数据构建病人。
							p.setPATIENT_ID(favorites.getPATIENT_ID());
							p.setCLINIC_NO(favorites.getCLINIC_NO());
							p.setINPATIENT_ID(favorites.getINPATIENT_ID());
							p.setVISIT_ID(favorites.getVISIT_ID());
							p.setHOSPITAL_NO(favorites.getHOSPITAL_NO());
							p.setINP_NO(favorites.getINP_NO());
							p.setNAME(favorites.getNAME());
							p.setSEX(favorites.getSEX());
							// The favorite row has no bed label, so its bed number fills both
							// BED_LABEL and BED_NO.
							p.setBED_LABEL(favorites.getBED_NO());
							p.setBED_NO(favorites.getBED_NO());
							p.setAGE(favorites.getAGE());
							p.setADMISSION_DATE_TIME(favorites
									.getADMISSION_TIME());
							p.setID_NO(favorites.getID_NO());
							p.setFAVORITES_TIME(favorites.getFAVORITES_TIME());
							p.setDISCHARGE_DATE_TIME(favorites
									.getDISCHARGE_TIME());

							favoritesPatients.add(p);
						}
					}
					// These are set again on every iteration with the same list object, so the
					// final values cover every favorite resolved so far.
					jhm.setMsgId("1");
					jhm.setMsgContent("加载病人卡片视图成功!");
					jhm.setObj(favoritesPatients);
				} else {
					jhm.setMsgId("3");
					jhm.setMsgContent("加载病人卡片失败!");
					jhm.setObj(favoritesPatients);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}
		return jhm;
	}

}
