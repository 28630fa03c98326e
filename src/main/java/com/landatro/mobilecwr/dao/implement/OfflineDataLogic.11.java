package com.landatro.mobilecwr.dao.implement;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.landatro.mobilecwr.bean.Favorites;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.db.DBOpenHelper;
import com.landatro.mobilecwr.utils.CommonUtils;
import com.zalneria.mobilecwr.bean.Hospitals;
import java.util.ArrayList;
import java.util.List;

/**
 * Local SQLite access for patient lists and favorites. Results come back in a JHMessage whose
 * msgId starts at "0" and is set to "1" only on success.
 */
public class OfflineDataLogic implements IDataLogic {
	// 每页刷新的个数
	private int PAGE_NUM = 10;
	
	private DBOpenHelper dbOpenHelper;

	/**
	 * Copies the cursor's current row into pat and appends it; the caller must already have moved
	 * the cursor onto a row.
	 */
	private void setPatient(List<Patient> favoritesPatientsList,
			Cursor myCollections, Favorites fav, Patient pat) {
		pat.setPATIENT_ID(myCollections.getString(myCollections
				.getColumnIndex("PATIENT_ID")));
		pat.setCLINIC_NO(myCollections.getString(myCollections
				.getColumnIndex("CLINIC_NO")));
		pat.setINPATIENT_ID(myCollections.getString(myCollections
				.getColumnIndex("INPATIENT_ID")));
		pat.setMEDICARE_CARD_NO(myCollections.getString(myCollections
				.getColumnIndex("MEDICARE_CARD_NO")));
		pat.setVISIT_ID(myCollections.getString(myCollections
				.getColumnIndex("VISIT_ID")));
		pat.setHOSPITAL_NO(myCollections.getString(myCollections
				.getColumnIndex("HOSPITAL_NO")));
		pat.setINP_NO(myCollections.getString(myCollections
				.getColumnIndex("INP_NO")));
		pat.setDEPT_CODE(myCollections.getString(myCollections
				.getColumnIndex("DEPT_CODE")));
		pat.setNAME(myCollections.getString(myCollections
				.getColumnIndex("NAME")));
		pat.setSEX(myCollections.getString(myCollections
				.getColumnIndex("SEX")));
		pat.setBED_LABEL(myCollections.getString(myCollections
				.getColumnIndex("BED_LABEL")));
		pat.setBED_NO(myCollections.getString(myCollections
				.getColumnIndex("BED_NO")));
		pat.setAGE(myCollections.getString(myCollections
				.getColumnIndex("AGE")));
		pat.setADMISSION_DATE_TIME(myCollections.getString(myCollections
				.getColumnIndex("ADMISSION_DATE_TIME")));
		pat.setOPERATING_DATE(myCollections.getString(myCollections
				.getColumnIndex("OPERATING_DATE")));
		pat.setDIAGNOSIS_DESC(myCollections.getString(myCollections
				.getColumnIndex("DIAGNOSIS_DESC")));
		pat.setPATIENT_CONDITION(myCollections.getString(myCollections
				.getColumnIndex("PATIENT_CONDITION")));
		pat.setREQUEST_DOCTOR_ID(myCollections.getString(myCollections
				.getColumnIndex("REQUEST_DOCTOR_ID")));
		pat.setPARENT_DOCTOR_ID(myCollections.getString(myCollections
				.getColumnIndex("PARENT_DOCTOR_ID")));
		pat.setSUPER_DOCTOR_ID(myCollections.getString(myCollections
				.getColumnIndex("SUPER_DOCTOR_ID")));
		pat.setREQUEST_DOCTOR(myCollections.getString(myCollections
				.getColumnIndex("REQUEST_DOCTOR")));
		pat.setSUPER_DOCTOR(myCollections.getString(myCollections
				.getColumnIndex("SUPER_DOCTOR")));
		pat.setPARENT_DOCTOR(myCollections.getString(myCollections
				.getColumnIndex("PARENT_DOCTOR")));
		pat.setID_NO(myCollections.getString(myCollections
				.getColumnIndex("ID_NO")));
		if (fav != null) {
			if (CommonUtils.isStringEmpty(fav.getFAVORITES_TIME())) {
				pat.setFAVORITES_TIME(fav.getFAVORITES_TIME());
			}
		}
		favoritesPatientsList.add(pat);
	}

	/**
	 * Loads out_hospital_patients rows for the user's department in the order chosen by mapType.
	 * msgId "1" carries the list in obj, "3" means no rows, "0" means no department or an error.
	 */
	public JHMessage getOutPatientList(User user, final UserDept userResourece,
			int curPage, String mapType) {
		JHMessage message = new JHMessage();
		message.setMsgId("0");
		message.setMsgContent("加载病人卡片视图失败!");
		List<Patient> cardPatientsList = new ArrayList<Patient>();
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		int pageSize;

		if (curPage != 0) {
			int yushu = curPage % PAGE_NUM;
			if (yushu == 0) {
				pageSize = Math.round(curPage / PAGE_NUM);
			} else {
				pageSize = Math.round(curPage / PAGE_NUM) + 1;
			}
		}
		// Returning before the query means no cursor is opened for a missing department.
		if (userResourece == null) {
			return message;
		}

		// DISTINCT only removes rows identical in every column; two rows differing in any field
		// both appear.
		String sql = "SELECT DISTINCT * FROM out_hospital_patients WHERE DEPT_CODE=? ";
		if ("病情".equals(mapType)) {
			// Length sorts first, then the value descending within each length, so "3","1","12"
			// come out as "3","1","12": shorter levels always precede longer ones.
			sql += "ORDER BY LENGTH(PATIENT_CONDITION_LEVEL),PATIENT_CONDITION_LEVEL DESC";
		} else if ("入院日期".equals(mapType)) {
			// DATE() drops the time, so admissions on the same day have no defined order among
			// themselves; values SQLite cannot parse become NULL and sort last under DESC.
			sql += "ORDER BY DATE(ADMISSION_DATE_TIME) DESC";
		} else {
			// Sorting by length before text gives numeric-looking order for digit-only bed
			// numbers, e.g. "2" before "10", without casting the column.
			sql += "ORDER BY LENGTH(BED_NO),BED_NO";
		}
		final Cursor myCollections = db.rawQuery(sql,
				new String[] { userResourece.getUSER_DEPT_CODE() });
		try {
			// An empty result keeps the failure text but msgId "3", so callers can tell "none
			// found" from an error.
			if (myCollections == null || myCollections.getCount() <= 0) {
				message.setMsgId("3");
				return message;
			}
			while (myCollections.moveToNext()) {
				Patient favoritesPatients = new Patient();
				favoritesPatients.setPATIENT_ID(myCollections
						.getString(myCollections.getColumnIndex("PATIENT_ID")));
				favoritesPatients.setCLINIC_NO(myCollections
						.getString(myCollections.getColumnIndex("CLINIC_NO")));
				favoritesPatients
						.setINPATIENT_ID(myCollections.getString(myCollections
								.getColumnIndex("INPATIENT_ID")));
				favoritesPatients
						.setMEDICARE_CARD_NO(myCollections.getString(myCollections
								.getColumnIndex("MEDICARE_CARD_NO")));
				favoritesPatients.setVISIT_ID(myCollections.getString(myCollections
						.getColumnIndex("VISIT_ID")));
				favoritesPatients
						.setHOSPITAL_NO(myCollections.getString(myCollections
								.getColumnIndex("HOSPITAL_NO")));
				favoritesPatients.setINP_NO(myCollections.getString(myCollections
						.getColumnIndex("INP_NO")));
				favoritesPatients.setDEPT_CODE(myCollections.getString(myCollections
						.getColumnIndex("DEPT_CODE")));
				favoritesPatients.setNAME(myCollections.getString(myCollections
						.getColumnIndex("NAME")));
				favoritesPatients.setSEX(myCollections.getString(myCollections
						.getColumnIndex("SEX")));
				favoritesPatients.setBED_LABEL(myCollections.getString(myCollections
						.getColumnIndex("BED_LABEL")));
				favoritesPatients.setBED_NO(myCollections.getString(myCollections
						.getColumnIndex("BED_NO")));
				favoritesPatients.setAGE(myCollections.getString(myCollections
						.getColumnIndex("AGE")));
				favoritesPatients
						.setADMISSION_DATE_TIME(myCollections.getString(myCollections
								.getColumnIndex("ADMISSION_DATE_TIME")));
				favoritesPatients
						.setOPERATING_DATE(myCollections.getString(myCollections
								.getColumnIndex("OPERATING_DATE")));
				favoritesPatients
						.setDIAGNOSIS_DESC(myCollections.getString(myCollections
								.getColumnIndex("DIAGNOSIS_DESC")));
				favoritesPatients
						.setPATIENT_CONDITION(myCollections.getString(myCollections
								.getColumnIndex("PATIENT_CONDITION")));
				favoritesPatients
						.setREQUEST_DOCTOR_ID(myCollections.getString(myCollections
								.getColumnIndex("REQUEST_DOCTOR_ID")));
				favoritesPatients
						.setPARENT_DOCTOR_ID(myCollections.getString(myCollections
								.getColumnIndex("PARENT_DOCTOR_ID")));
				favoritesPatients
						.setSUPER_DOCTOR_ID(myCollections.getString(myCollections
								.getColumnIndex("SUPER_DOCTOR_ID")));
				favoritesPatients
						.setREQUEST_DOCTOR(myCollections.getString(myCollections
								.getColumnIndex("REQUEST_DOCTOR")));

				favoritesPatients.setID_NO(myCollections.getString(myCollections
						.getColumnIndex("ID_NO")));
				favoritesPatients
						.setOUT_HOSPITAL_FLAG(myCollections.getString(myCollections
								.getColumnIndex("OUT_HOSPITAL_FLAG")));
				favoritesPatients
						.setDISCHARGE_DATE_TIME(myCollections.getString(myCollections
								.getColumnIndex("DISCHARGE_DATE_TIME")));
				favoritesPatients
						.setSUPER_DOCTOR(myCollections.getString(myCollections
								.getColumnIndex("SUPER_DOCTOR")));
				favoritesPatients
						.setPARENT_DOCTOR(myCollections.getString(myCollections
								.getColumnIndex("PARENT_DOCTOR")));
				cardPatientsList.add(favoritesPatients);
			}
			message.setMsgId("1");
			message.setMsgContent("加载病人卡片视图成功!");
			message.setObj(cardPatientsList);
			return message;
		} catch (Exception e) {
			return message;
		} finally {
			// Runs on every return path above, including the early "3" return.
			myCollections.close();
		}
	}

	/**
	 * Matches on patient and user only, so a favorite from any visit counts. Errors are only
	 * logged and leave msgId at "0".
	 */
	@Override
	public JHMessage isPatientHasCollect(Patient pat, User user) {
		JHMessage message = new JHMessage();
		message.setMsgId("0");
		message.setMsgContent("收藏检测失败!");
		Cursor myCollections = null;
		try {
			SQLiteDatabase db = dbOpenHelper.getReadDatabase();
			String sql = "select * from collected_patients where PATIENT_ID=? and USER_ID=?";
			myCollections = db.rawQuery(sql,
					new String[] { pat.getPATIENT_ID(), user.getUSER_ID() });
			if (myCollections != null && myCollections.getCount() > 0) {
				message.setMsgId("1");
			} else {
				message.setMsgId("0");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			myCollections.close();
		}
		return message;
	}

	/**
	 * Adds a favorite for a patient and user. An existing entry for the same PATIENT_ID and
	 * USER_ID is reported as success without inserting, so repeated calls do not create
	 * duplicates.
	 */
	public JHMessage addCollectPatient(Favorites fav) {
		JHMessage message = new JHMessage();
		message.setMsgId("0");
		message.setMsgContent("添加收藏失败!");
		String sql = "SELECT * FROM collected_patients WHERE PATIENT_ID=? AND USER_ID=?";
		try {
			SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
			Cursor myCollections = db.rawQuery(sql, new String[] {
					fav.getPATIENT_ID(), fav.getUSER_ID() });
			if (myCollections != null && 
					myCollections.getCount() > 0) {
				// The loop body returns on its first pass, so at most one row is ever looked at.
				while (myCollections.moveToNext()) {
					message.setMsgContent("已添加收藏");
					message.setMsgId("1");
					if(null!=myCollections){
						myCollections.close();
					}
					return message;
				}

			}
			ContentValues values = new ContentValues();
			values.put("FAVORITES_ID", fav.getFAVORITES_ID());
			// New favorites are always stored with flag "1", whatever the caller set on fav.
			values.put("FAVORITES_FLAG", "1");
			values.put("FAVORITES_TIME", fav.getFAVORITES_TIME());
			values.put("UN_FAVORITES_TIME", fav.getUN_FAVORITES_TIME());
			values.put("USER_ID", fav.getUSER_ID());
			values.put("PATIENT_ID", fav.getPATIENT_ID());
			values.put("VISIT_ID", fav.getVISIT_ID());
			values.put("AGE", fav.getAGE());
			values.put("NAME", fav.getNAME());
			values.put("SEX", fav.getSEX());
			values.put("DISCHARGE_TIME", fav.getDISCHARGE_TIME());
			values.put("ADMISSION_TIME", fav.getADMISSION_TIME());
			values.put("INPATIENT_ID ", fav.getINPATIENT_ID());
			values.put("CLINIC_NO ", fav.getCLINIC_NO());
			values.put("ID_NO", fav.getID_NO());
			values.put("INP_NO", fav.getINP_NO());
			values.put("HOSPITAL_NO", fav.getHOSPITAL_NO());
			values.put("BED_NO", fav.getBED_NO());
			// SQLiteDatabase.insert returns -1 on failure instead of throwing, so this check is
			// the only failure signal for the insert.
			long rowId = db.insert("collected_patients", null, values);
			if (rowId != -1) {
				message.setMsgContent("添加收藏成功");
				message.setMsgId("1");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return message;
	}

	/**
	 * Looks up the favorite for one patient visit and user, reading only the first matching row.
	 * With no match the result is still success, carrying a Favorites whose fields were never set.
	 */
	public JHMessage getUncollectedPatient(Patient pat, User user) {
		JHMessage message = new JHMessage();
		Favorites fav = new Favorites();
		message.setMsgId("0");
		message.setMsgContent("获取收藏病人失败!");
		Cursor myCollections = null;
		try {
			SQLiteDatabase db = dbOpenHelper.getReadDatabase();
			String sql = "select * from collected_patients where PATIENT_ID=? and VISIT_ID=? and USER_ID=?";
			myCollections = db.rawQuery(sql, new String[] {
					pat.getPATIENT_ID(), pat.getVISIT_ID(), user.getUSER_ID() });
			if (myCollections != null && myCollections.getCount() > 0) {
				if (myCollections.moveToFirst()) {
					fav.setADMISSION_TIME(myCollections.getString(myCollections
							.getColumnIndex("ADMISSION_TIME")));
					fav.setAGE(myCollections.getString(myCollections
							.getColumnIndex("AGE")));
					fav.setCLINIC_NO(myCollections.getString(myCollections
							.getColumnIndex("CLINIC_NO")));
					fav.setDISCHARGE_TIME(myCollections.getString(myCollections
							.getColumnIndex("DISCHARGE_TIME")));
					fav.setHOSPITAL_NO(myCollections.getString(myCollections
							.getColumnIndex("HOSPITAL_NO")));
					fav.setID_NO(myCollections.getString(myCollections
							.getColumnIndex("ID_NO")));
					fav.setINP_NO(myCollections.getString(myCollections
							.getColumnIndex("INP_NO")));
					fav.setINPATIENT_ID(myCollections.getString(myCollections
							.getColumnIndex("INPATIENT_ID")));
					fav.setNAME(myCollections.getString(myCollections
							.getColumnIndex("NAME")));
					fav.setPATIENT_ID(myCollections.getString(myCollections
							.getColumnIndex("PATIENT_ID")));
					fav.setSEX(myCollections.getString(myCollections
							.getColumnIndex("SEX")));
					fav.setUSER_ID(myCollections.getString(myCollections
							.getColumnIndex("USER_ID")));
					fav.setVISIT_ID(myCollections.getString(myCollections
							.getColumnIndex("VISIT_ID")));
					fav.setFAVORITES_FLAG(myCollections.getString(myCollections
							.getColumnIndex("FAVORITES_FLAG")));
					fav.setFAVORITES_ID(myCollections.getString(myCollections
							.getColumnIndex("FAVORITES_ID")));
					fav.setFAVORITES_TIME(myCollections.getString(myCollections
							.getColumnIndex("FAVORITES_TIME")));
					fav.setUN_FAVORITES_TIME(myCollections
							.getString(myCollections
									.getColumnIndex("UN_FAVORITES_TIME")));
				}
			}
			message.setMsgContent("获取收藏病人成功");
			message.setMsgId("1");
			message.setObj(fav);
			return message;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			myCollections.close();
		}
		return message;
	}

	/**
	 * Removes every favorite for the patient and user across all visits. Deleting when nothing
	 * matches removes no rows and reports failure.
	 */
	public JHMessage deleteCollectPatient(Patient pat, User user) {
		JHMessage message = new JHMessage();
		message.setMsgId("0");
		message.setMsgContent("删除收藏失败!");
		try {
			SQLiteDatabase db = dbOpenHelper.getReadDatabase();
			int row = db.delete("collected_patients", "PATIENT_ID=? AND USER_ID=?",
					new String[] { pat.getPATIENT_ID(), user.getUSER_ID() });
			if (row > 0) {
				message.setMsgContent("删除收藏成功");
				message.setMsgId("1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * Reads SYNC_HOSPITAL_MD5 from the first user_dept row only. No rows or an error yields the
	 * empty string.
	 */
	public String getSyncHospitalsMD5() {
		String md5 = "";
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		String sql = "SELECT SYNC_HOSPITAL_MD5 FROM user_dept";
		Cursor cur = null;
		try {
			cur = db.rawQuery(sql, null);
			if (cur.moveToNext()) {
				md5 = cur.getString(cur.getColumnIndex("SYNC_HOSPITAL_MD5"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return md5;
	}
	public List<Hospitals> newHospitallist() {
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		String sql = "select * from hosnewpitals";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql,null);
			if(cursor == null){
				return null;
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return null;
	}

}
