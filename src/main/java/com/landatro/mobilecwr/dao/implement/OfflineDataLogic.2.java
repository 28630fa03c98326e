package com.landatro.mobilecwr.dao.implement;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landatro.core.utils.DateTimeTools;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.MrFile;
import com.landatro.mobilecwr.bean.Order;
import com.landatro.mobilecwr.bean.OrderMember;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.bean.VitalSignDict;
import com.landatro.mobilecwr.bean.VitalsignRec;
import com.landatro.mobilecwr.bean.VitalsignSummary;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.db.DBOpenHelper;
import com.zalneria.mobilecwr.view.NetUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

// Offline data queries for patient cards, medical record lists, vital signs and orders,
// all read from the local database.
public class OfflineDataLogic implements IDataLogic {

	private Context context;
	private DBOpenHelper dbOpenHelper;

	/**
	 * Page size used for the page count below.
	 */
	private int PAGE_NUM = 10;

	@Override
	public JHMessage getPatientCards(User user, UserDept dept, int type,
			int count, String filterName) {
		JHMessage msg = new JHMessage();
		int pageSum;

		msg.setMsgId("0");
		msg.setMsgContent("加载病人卡片视图失败!");

		List<Patient> patients = new ArrayList<Patient>();

		SQLiteDatabase db = dbOpenHelper.getReadDatabase();

		String sql = "";

		if (count != 0) {

			// Example: count 23 gives remainder 3, so 23 / 10 = 2 plus one partial page = 3 pages.
			int remainder = count % PAGE_NUM;

			// Page count, rounded up when there is a partial page (not used further)
			if (remainder == 0) {
				pageSum = Math.round(count / PAGE_NUM);
			} else {
				pageSum = Math.round(count / PAGE_NUM) + 1;
			}
		}

		Cursor cursor = null;

		if (dept != null) {
			switch (type) {
			case 1001:
				sql = "SELECT DISTINCT * FROM PATIENTS  WHERE "
						+ "(REQUEST_DOCTOR_ID=? OR PARENT_DOCTOR_ID=? OR SUPER_DOCTOR_ID=?) "
						+ "AND (DEPT_CODE=? OR WARD_CODE=?)";
				if ("病情".equals(filterName)) {
					// The WHERE clause ends in ")", so the appended ORDER BY needs no leading
					// space; if the clause is changed to end in a word, add a space or the SQL
					// will fail. Sorting by length first puts shorter condition levels first, and
					// then sorts the values descending within each length.
					sql += "ORDER BY LENGTH(PATIENT_CONDITION_LEVEL),PATIENT_CONDITION_LEVEL DESC";
				} else if ("入院日期".equals(filterName)) {
					// SQLite DATE() drops the time, so patients admitted on the same day have no
					// fixed order. Values it cannot parse become NULL.
					sql += "ORDER BY DATE(ADMISSION_DATE_TIME) DESC";
				} else {
					// Sorting by length first gives numeric order on text bed numbers: "9" comes
					// before "10", where a plain text sort would put "10" first.
					sql += "ORDER BY LENGTH(BED_NO),BED_NO";
				}
				// Binds the user id once for each doctor column, then the dept code for DEPT_CODE
				// and WARD_CODE, in the same order as the placeholders.
				cursor = db.rawQuery(sql, new String[] { user.getUSER_ID(),
						user.getUSER_ID(), user.getUSER_ID(),
						dept.getUSER_DEPT_CODE(),
						dept.getUSER_DEPT_CODE() });

				break;
			case 1002:
				sql = "SELECT DISTINCT * FROM PATIENTS "
						+ "WHERE REQUEST_DOCTOR_ID IN (SELECT USER_ID FROM USERS WHERE GROUP_CODE IN "
						+ "(SELECT GROUP_CODE FROM USERS WHERE USER_ID=? AND GROUP_CODE IS NOT NULL AND GROUP_CODE !='')) "
						+ "AND (DEPT_CODE=? OR WARD_CODE=?)";

				if ("病情".equals(filterName)) {
					sql += "ORDER BY LENGTH(PATIENT_CONDITION_LEVEL),PATIENT_CONDITION_LEVEL DESC";
				} else if ("入院日期".equals(filterName)) {
					sql += "ORDER BY DATE(ADMISSION_DATE_TIME) DESC";
				} else {
					sql += "ORDER BY LENGTH(BED_NO),BED_NO";
				}

				cursor = db.rawQuery(sql, new String[] { user.getUSER_ID(),
						dept.getUSER_DEPT_CODE(),
						dept.getUSER_DEPT_CODE() });

				break;

			case 1003:
				sql = " SELECT DISTINCT * FROM PATIENTS WHERE (DEPT_CODE = ? OR WARD_CODE=?)";
				
				if ("病情".equals(filterName)) {
					sql += "ORDER BY LENGTH(PATIENT_CONDITION_LEVEL),PATIENT_CONDITION_LEVEL DESC";
				} else if ("入院日期".equals(filterName)) {
					sql += "ORDER BY DATE(ADMISSION_DATE_TIME) DESC";
				} else {
					sql += "ORDER BY LENGTH(BED_NO),BED_NO";
				}
				
				cursor = db.rawQuery(sql, new String[] {
						dept.getUSER_DEPT_CODE(),
						dept.getUSER_DEPT_CODE() });
				break;

			}

			try {
				// A type outside 1001–1003 leaves the cursor null and ends up here. The result is
				// message id "3" with the success text and an empty list. With a null dept the id
				// stays "0".
				if (cursor != null && cursor.getCount() > 0) {

					while (cursor.moveToNext()) {
						Patient patient = new Patient();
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

						patient.setWARD_CODE(cursor.getString(cursor
								.getColumnIndex("WARD_CODE")));
						patient.setNAME(cursor.getString(cursor
								.getColumnIndex("NAME")));
						patient.setSEX(cursor.getString(cursor
								.getColumnIndex("SEX")));
						patient.setBED_LABEL(cursor.getString(cursor
								.getColumnIndex("BED_LABEL")));
						patient.setBED_NO(cursor.getString(cursor
								.getColumnIndex("BED_NO")));
						patient.setAGE(cursor.getString(cursor
								.getColumnIndex("AGE")));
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
						patient.setPARENT_DOCTOR_ID(cursor.getString(cursor
								.getColumnIndex("PARENT_DOCTOR_ID")));
						patient.setSUPER_DOCTOR_ID(cursor.getString(cursor
								.getColumnIndex("SUPER_DOCTOR_ID")));
						patient.setREQUEST_DOCTOR(cursor.getString(cursor
								.getColumnIndex("REQUEST_DOCTOR")));
						patient.setID_NO(cursor.getString(cursor
								.getColumnIndex("ID_NO")));
						patient.setSUPER_DOCTOR(cursor.getString(cursor
								.getColumnIndex("SUPER_DOCTOR")));
						patient.setPARENT_DOCTOR(cursor.getString(cursor
								.getColumnIndex("PARENT_DOCTOR")));

						patients.add(patient);
					}
					// "1" means patients were found and "3" means the query returned no rows;
					// callers can tell these apart from the failure id "0".
					msg.setMsgId("1");
				} else {
					msg.setMsgId("3");
				}
				msg.setMsgContent("加载病人卡片视图成功!");
				msg.setObj(patients);

			} catch (Exception e) {
				// The finally block still closes the cursor before this return. The id stays "0"
				// and patients read so far are not attached.
				return msg;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return msg;

	}

	@Override
	public JHMessage getSumMrList(User user, Patient patient) {
		JHMessage jhMsg = new JHMessage();
		jhMsg.setMsgId("0");
		jhMsg.setMsgContent("加载病历文件列表失败!");

		SQLiteDatabase db = dbOpenHelper.getReadDatabase();

		// 获取病历目录字典表中病程记录的查询类型
		String sql = "select * from mr_file_index t where t.patient_id = ? and t.visit_id = ? and t.hospital_no=? and t.mr_class in "
				+ "(select t2.mr_class_code from mr_catalog_dict t1, mr_catalog_vs_tclass t2 "
				+ "where t1.app_class = t2.app_class and t1.catalog_code = t2.catalog_code and "
				+ "t1.catalog_NAME = '病程记录') "
				+ "order by caption_date_time desc limit 0,5";

		Cursor cursor = db.rawQuery(sql, new String[] { patient.getPATIENT_ID(),
				patient.getVISIT_ID() ,patient.getHOSPITAL_NO()});

		try {

			// With no rows the id stays "0" and no list is set, so callers see an empty result as
			// a failure.
			if (cursor.getCount() > 0) {
				List<MrFile> obj = new ArrayList<MrFile>();
				MrFile mrFile;

				while (cursor.moveToNext()) {
					mrFile = new MrFile();

					mrFile.setMR_CLASS(cursor.getString(cursor
							.getColumnIndex("MR_CLASS")));
					mrFile.setCREATE_NAME(cursor.getString(cursor
							.getColumnIndex("CREATOR_NAME")));
					mrFile.setCREATE_DATE_TIME(cursor.getString(cursor
							.getColumnIndex("CREATE_DATE_TIME")));
					mrFile.setCAPTION_DATE_TIME(cursor.getString(cursor
							.getColumnIndex("CAPTION_DATE_TIME")));

					mrFile.setTOPIC(cursor.getString(cursor
							.getColumnIndex("TOPIC")));
					mrFile.setFILE_UNIQUE_ID(cursor.getString(cursor
							.getColumnIndex("FILE_UNIQUE_ID")));
					mrFile.setFILE_NO(cursor.getString(cursor
							.getColumnIndex("FILE_NO")));

					obj.add(mrFile);
				}

				jhMsg.setMsgId("1");
				jhMsg.setMsgContent("加载病历文件列表成功!");
				jhMsg.setObj(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return jhMsg;
		} finally {
			cursor.close();
		}
		return jhMsg;
	}

	@Override
	public JHMessage getSumVitalsignList(User user, Patient patient) {
		JHMessage jhMsg = new JHMessage();
		jhMsg.setMsgId("0");
		jhMsg.setMsgContent("加载病人概要检验明细失败!");

		List<VitalsignSummary> vitalsignsSummarys = new ArrayList<VitalsignSummary>();
		VitalsignSummary vitalsignSummary;

		// Runs one record query per dictionary entry. A sign with no records still gets a summary
		// with an empty list. An empty dictionary leaves the id at "0".
		List<VitalSignDict> vitalsignDicts = getSumVitalsignDictList();

		if (vitalsignDicts.size() > 0) {
			for (VitalSignDict vitalsignDict : vitalsignDicts) {
				vitalsignSummary = new VitalsignSummary();
				vitalsignSummary.setVitalsignDict(vitalsignDict);
				vitalsignSummary.setVitalsignRecs(getSumVitalsignRec(patient,
						vitalsignDict));
				vitalsignsSummarys.add(vitalsignSummary);
			}

			jhMsg.setMsgId("1");
			jhMsg.setMsgContent("获取概要体征记录成功");
			jhMsg.setObj(vitalsignsSummarys);
		}

		return jhMsg;
	}

	private List<VitalsignRec> getSumVitalsignRec(Patient patient,
			VitalSignDict vitalsignDict) {

		List<VitalsignRec> vitalsignsDicts = new ArrayList<VitalsignRec>();

		SQLiteDatabase db = dbOpenHelper.getReadDatabase();

		// The subquery finds the newest RECORDING_DATE for this patient, visit and sign. The outer
		// query returns every time point of that one date in TIME_POINT order. The three values
		// are bound twice, for the outer query and then the subquery.
		String sql = "SELECT * FROM VITAL_SIGNS_REC WHERE "
				+ "PATIENT_ID=? AND VISIT_ID=? AND VITAL_SIGNS_NO=? "
				+ "and RECORDING_DATE = "
				+ "( SELECT RECORDING_DATE FROM VITAL_SIGNS_REC WHERE "
				+ "PATIENT_ID=? AND VISIT_ID=? AND VITAL_SIGNS_NO=? ORDER BY RECORDING_DATE DESC limit 0,1) "
				+ "ORDER BY TIME_POINT";

		Cursor cursor = db.rawQuery(sql, new String[] { patient.getPATIENT_ID(),
				patient.getVISIT_ID(), vitalsignDict.getVITAL_SIGNS_NO(),
				patient.getPATIENT_ID(), patient.getVISIT_ID(),
				vitalsignDict.getVITAL_SIGNS_NO() });

		try {
			if (cursor.getCount() > 0) {

				VitalsignRec vitalsignRec;

				while (cursor.moveToNext()) {
					vitalsignRec = new VitalsignRec();
					vitalsignRec.setPATIENT_ID(cursor.getString(cursor
							.getColumnIndex("PATIENT_ID")));
					vitalsignRec.setVISIT_ID(cursor.getString(cursor
							.getColumnIndex("VISIT_ID")));
					vitalsignRec.setRECORDING_DATE(cursor.getString(cursor
							.getColumnIndex("RECORDING_DATE")));
					vitalsignRec.setTIME_POINT(cursor.getString(cursor
							.getColumnIndex("TIME_POINT")));

					vitalsignRec.setVITAL_SIGNS(cursor.getString(cursor
							.getColumnIndex("VITAL_SIGNS")));
					vitalsignRec.setVITAL_SIGNS_VALUES(cursor.getString(cursor
							.getColumnIndex("VITAL_SIGNS_VALUES")));
					vitalsignRec.setUNITS(cursor.getString(cursor
							.getColumnIndex("UNITS")));
					vitalsignRec.setVITAL_SIGNS_NO(cursor.getString(cursor
							.getColumnIndex("VITAL_SIGNS_NO")));

					vitalsignsDicts.add(vitalsignRec);

				}
			}
		} catch (Exception e) {
			// A failure part way through returns the records read so far instead of throwing.
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return vitalsignsDicts;
	}

	private List<VitalSignDict> getSumVitalsignDictList() {
		List<VitalSignDict> vitalsignsDicts = new ArrayList<VitalSignDict>();

		SQLiteDatabase db = dbOpenHelper.getReadDatabase();

		// '1' is followed directly by "group" with no space, which SQLite accepts because the
		// quoted literal ends the token. GROUP BY keeps one row per sign name, and the other
		// columns come from one row of that group. The count column is never read.
		String sql = "select   *, count(distinct VITAL_SIGNS) from vital_signs_dict where show_home='1'"
				+ "group by VITAL_SIGNS order by display_order";

		Cursor cursor = db.rawQuery(sql, null);

		try {
			if (cursor.getCount() > 0) {
				VitalSignDict vitalsignDict;

				while (cursor.moveToNext()) {
					vitalsignDict = new VitalSignDict();
					String VITAL_SIGNS_NO = cursor.getString(cursor
							.getColumnIndex("VITAL_SIGNS_NO"));
					vitalsignDict.setVITAL_SIGNS_NO(VITAL_SIGNS_NO);

					vitalsignDict.setVITAL_SIGNS(cursor.getString(cursor
							.getColumnIndex("VITAL_SIGNS")));
					vitalsignDict.setUNITS(cursor.getString(cursor
							.getColumnIndex("UNITS")));
					vitalsignDict.setDATA_TYPE(cursor.getString(cursor
							.getColumnIndex("DATA_TYPE")));
					vitalsignDict.setMAX_VALUE(cursor.getString(cursor
							.getColumnIndex("MAX_VALUE")));
					vitalsignDict.setMIN_VALUE(cursor.getString(cursor
							.getColumnIndex("MIN_VALUE")));
					vitalsignDict.setSHOW_HOME(cursor.getString(cursor
							.getColumnIndex("SHOW_HOME")));

					vitalsignsDicts.add(vitalsignDict);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return vitalsignsDicts;
	}

	@Override
	public JHMessage getSumOrderList(User user, Patient patient) {

		JHMessage jhMsg = new JHMessage();
		jhMsg.setMsgId("0");
		NetUtils.GetNetworkType(context);
		jhMsg.setMsgContent("加载病人医嘱数据失败!");

		List<Order> orders = new ArrayList<Order>();
		Order order;

		SQLiteDatabase db = dbOpenHelper.getReadDatabase();

		String sql = "SELECT DISTINCT PATIENT_ID,VISIT_ID,ORDER_NO,ORDER_CLASS,REPEAT_INDICATOR,"
				+ "START_DATE_TIME,DOCTOR,ADMINISTRATION,FREQUENCY,STOP_DATE_TIME,STOP_DOCTOR,"
				+ "ORDER_STATUS,ORDER_MEMO "
				+ "FROM ORDERS WHERE PATIENT_ID = ? "
				+ "AND VISIT_ID = ? ORDER BY START_DATE_TIME desc,ORDER_NO,OLD_ORDER_SUB_NO limit 0,5";

		Cursor cursor = db.rawQuery(sql, new String[] { patient.getPATIENT_ID(),
				patient.getVISIT_ID() });

		try {

			if (cursor.getCount() > 0) {

				while (cursor.moveToNext()) {

					order = new Order();

					order.setPATIENT_ID(cursor.getString(cursor
							.getColumnIndex("PATIENT_ID")));
					order.setVISIT_ID(cursor.getString(cursor
							.getColumnIndex("VISIT_ID")));

					order.setORDER_NO(cursor.getString(cursor
							.getColumnIndex("ORDER_NO")));
					order.setORDER_CLASS(cursor.getString(cursor
							.getColumnIndex("ORDER_CLASS")));
					order.setREPEAT_INDICATOR(cursor.getString(cursor
							.getColumnIndex("REPEAT_INDICATOR")));
					// If conversion throws, the field is set to "" rather than null.
					String START_DATE_TIME = "";
					try {
						START_DATE_TIME = DateTimeTools
								.convertStrToSpecifiedDateTime(
										cursor.getString(cursor
												.getColumnIndex("START_DATE_TIME")),
										new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss"),
										new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss.SSS"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					order.setSTART_DATE_TIME(START_DATE_TIME);
					order.setDOCTOR(cursor.getString(cursor
							.getColumnIndex("DOCTOR")));
					order.setFREQUENCY(cursor.getString(cursor
							.getColumnIndex("FREQUENCY")));
					order.setADMINISTRATION(cursor.getString(cursor
							.getColumnIndex("ADMINISTRATION")));
					String STOP_DATE_TIME = "";
					try {
						STOP_DATE_TIME = DateTimeTools
								.convertStrToSpecifiedDateTime(
										cursor.getString(cursor
												.getColumnIndex("STOP_DATE_TIME")),
										new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss"),
										new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss.SSS"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					order.setSTOP_DATE_TIME(STOP_DATE_TIME);
					order.setSTOP_DOCTOR(cursor.getString(cursor
							.getColumnIndex("STOP_DOCTOR")));
					String status = cursor.getString(cursor
							.getColumnIndex("ORDER_STATUS"));
					order.setORDER_STATUS(status);
					// The status color is set only for a non-empty status. Otherwise it is left
					// unset.
					if (status != null && !"".equals(status)) {
						order.setORDER_STATUS_COLOR(getOrderStatusColor(cursor
								.getString(cursor
										.getColumnIndex("ORDER_STATUS"))));
					}
					order.setORDER_MEMO(cursor.getString(cursor
							.getColumnIndex("ORDER_MEMO")));

					// Runs a separate member query for each order. Members are attached only when
					// that query reports id "1".
					JHMessage tempMsg = getOrderMember(user, patient, order);

					if ("1".equals(tempMsg.getMsgId())) {
						List<OrderMember> orderMembers = (List<OrderMember>) tempMsg
								.getObj();
						order.setMembers(orderMembers);
					}
					orders.add(order);
				}
			}

			// Unlike the other lists, no rows still counts as success here, with id "1" and an
			// empty list.
			jhMsg.setMsgId("1");
			jhMsg.setMsgContent("加载病人医嘱数据成功!");
			jhMsg.setObj(orders);
		} catch (Exception e) {
			e.printStackTrace();
			return jhMsg;
		} finally {
			cursor.close();
		}
		return jhMsg;
	}
  }
