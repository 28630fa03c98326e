package com.landatro.mobilecwr.dao.implement;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.landatro.core.utils.DateTimeTools;
import com.landatro.core.utils.FileUtils;
import com.landatro.mobilecwr.bean.Exam;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.LabReport;
import com.landatro.mobilecwr.bean.MrCatalogDict;
import com.landatro.mobilecwr.bean.MrCatalogList;
import com.landatro.mobilecwr.bean.MrFile;
import com.landatro.mobilecwr.bean.MrPrevCatalogDict;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.PatientDetail;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.db.DBOpenHelper;
import com.landatro.mobilecwr.service.AppConstant;
import com.zalneria.mobilecwr.view.NetUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offline data access: reads patient records from the local database and
 * reports the outcome through a JHMessage.
 */
public class OfflineDataLogic implements IDataLogic {
	private Context context = null;
	private DBOpenHelper dbOpenHelper = null;

	/**
	 * Returns up to five final ('F') exams of the visit, newest request first. The message stays a
	 * failure until every row is read and turns to "1" even when there are no rows.
	 */
	@Override
	public JHMessage getSumExamList(User user, Patient patient) {
		JHMessage jhMessage = new JHMessage();
		jhMessage.setMsgId("0");
		NetUtils.GetNetworkType(context);
		jhMessage.setMsgContent("加载病人概要检查记录失败!");
		List<Exam> exams = new ArrayList<Exam>();
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		String sql = "SELECT EXAM_APPLY_NO,EXAM_NO,EXAM_CLASS,IS_WEB,EXAM_SUB_CLASS,REQ_DATE_TIME,URL_TEXT FROM EXAM_REPORT where PATIENT_ID=? and visit_id=? AND HOSPITAL_NO=? AND RESULT_STATUS = 'F' ORDER BY REQ_DATE_TIME DESC limit 0,5";
		Cursor cursor = db.rawQuery(sql, new String[] {
				patient.getPATIENT_ID(), patient.getVISIT_ID(),patient.getHOSPITAL_NO() });
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					Exam exam = new Exam();
					exam.setEXAM_APPLY_NO((cursor.getString(cursor
							.getColumnIndex("EXAM_APPLY_NO"))));
					exam.setEXAM_NO((cursor.getString(cursor
							.getColumnIndex("EXAM_NO"))));
					exam.setEXAM_CLASS((cursor.getString(cursor
							.getColumnIndex("EXAM_CLASS"))));
					exam.setEXAM_SUB_CLASS((cursor.getString(cursor
							.getColumnIndex("EXAM_SUB_CLASS"))));
					exam.setIS_WEB((cursor.getString(cursor
							.getColumnIndex("IS_WEB"))));
					exam.setURL_TEXT((cursor.getString(cursor
							.getColumnIndex("URL_TEXT"))));
					// Stays empty when the time cannot be converted, so one bad value does not
					// drop the exam.
					String REPORT_DATE_TIME = "";
					try {
						REPORT_DATE_TIME = DateTimeTools.convertStrToSpecifiedDateTime(
								(cursor.getString(cursor
										.getColumnIndex("REQ_DATE_TIME"))),
								new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss.SSS"),
								new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss.SSS"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					exam.setREQ_DATE_TIME(REPORT_DATE_TIME);
					exams.add(exam);
				}
			}
			jhMessage.setMsgId("1");
			jhMessage.setMsgContent("加载病人概要检查记录成功!");
			jhMessage.setObj(exams);
		} catch (Exception e) {
			e.printStackTrace();
			return jhMessage;
		} finally {
			cursor.close();
		}
		return jhMessage;
	}

	@Override
	public JHMessage getSumLabReportList(User user, Patient patient) {
		JHMessage jhMessage = new JHMessage();
		jhMessage.setMsgId("0");
		jhMessage.setMsgContent("加载病人概要检验记录失败!");
		List<LabReport> labReports = new ArrayList<LabReport>();

		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		// GROUP BY merges duplicate rows into one report. MICRO_FLAG and HOSPITAL_NO are not
		// grouped, so SQLite takes them from one of the merged rows. At most the five latest valid
		// reports come back.
		String sql = "select PATIENT_ID,VISIT_ID,LAB_APPLY_NO,SPECIMEN_NO,SPECIMEN,PARITEMNO,PARITEMNAME,REPORT_DATE_TIME,"
				+ "MICRO_FLAG,HOSPITAL_NO,ORDER_TEXT from lab_report "
				+ "WHERE PATIENT_ID=? AND VISIT_ID=? AND IS_VALID='1' group by PATIENT_ID,VISIT_ID,LAB_APPLY_NO,SPECIMEN_NO,SPECIMEN,PARITEMNO,PARITEMNAME,REPORT_DATE_TIME,ORDER_TEXT"
				+ " ORDER BY REPORT_DATE_TIME DESC limit 0,5";
		Cursor cursor = db.rawQuery(sql, new String[] { patient.getPATIENT_ID(),
				patient.getVISIT_ID() });
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					LabReport labReport = new LabReport();
					labReport.setLAB_APPLY_NO(cursor.getString(cursor.getColumnIndex("LAB_APPLY_NO")));
					labReport.setSPECIMEN_NO(cursor.getString(cursor.getColumnIndex("SPECIMEN_NO")));
					labReport.setSPECIMEN(cursor.getString(cursor.getColumnIndex("SPECIMEN")));
					labReport.setPARITEMNO(cursor.getString(cursor.getColumnIndex("PARITEMNO")));
					labReport.setPARITEMNAME(cursor.getString(cursor.getColumnIndex("PARITEMNAME")));
					// These lookups read LAB_APPLY_NO, SPECIMEN_NO and PARITEMNO back from
					// labReport, so they must stay after those setters. Each row costs two extra
					// queries, so five rows cost ten.
					labReport.setL_NUM(getSumLabReportHLNum(user, patient, labReport, "L"));
					labReport.setH_NUM(getSumLabReportHLNum(user, patient, labReport, "H"));
					labReport.setMICRO_FLAG(cursor.getString(cursor.getColumnIndex("MICRO_FLAG")));
					labReport.setHOSPITAL_NO(cursor.getString(cursor.getColumnIndex("HOSPITAL_NO")));
					labReport.setORDER_TEXT(cursor.getString(cursor.getColumnIndex("ORDER_TEXT")));
					String REPORT_DATE_TIME = "";
					try {
						// Reads the time with a seconds pattern but writes it with milliseconds.
						// The exam list instead uses the millisecond pattern on both sides.
						REPORT_DATE_TIME = DateTimeTools
								.convertStrToSpecifiedDateTime((cursor
										.getString(cursor
												.getColumnIndex("REPORT_DATE_TIME"))),
										new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss"),
										new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss.SSS"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					labReport.setREPORT_DATE_TIME(REPORT_DATE_TIME);
					labReports.add(labReport);
				}
			}
			jhMessage.setMsgId("1");
			jhMessage.setMsgContent("加载病人概要检验记录成功!");
			jhMessage.setObj(labReports);
		} catch (Exception e) {
			e.printStackTrace();
			return jhMessage;
		} finally {
			cursor.close();
		}
		return jhMessage;
	}

	@Override
	public JHMessage getSumMrContext(User user, MrFile mrfile) {
		return getMrContext(user,mrfile);
	}

	@Override
	public JHMessage getSumExam(User user, Patient patient, Exam exam) {
		return getExam(user,patient,exam);
	}

	/**
	 * Counts the distinct LAB_REPORT_ITEMS rows of one report whose STATUS equals HL, which
	 * callers pass as "L" or "H". Returns 0 when nothing matches or the query fails.
	 */
	public int getSumLabReportHLNum(User user, Patient patient,
			LabReport labReport, String HL) {
		int number = 0;
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		String sql = "SELECT distinct *  FROM LAB_REPORT_ITEMS WHERE LAB_APPLY_NO=? AND SPECIMEN_NO=? AND PARITEMNO=? AND STATUS=?";
		Cursor cursor = db.rawQuery(sql, new String[] {
				labReport.getLAB_APPLY_NO(), labReport.getSPECIMEN_NO(),
				labReport.getPARITEMNO(),HL});
		try {
			if (cursor.getCount() > 0) {
				number=cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return number;
	}

	@Override
	public JHMessage getSumLabReportItemList(User user, Patient patient,
			LabReport labReport) {
		// Only an exact "1" selects the microbe view. Null and any other value go to the item
		// list.
		if(!"1".equals(labReport.getMICRO_FLAG())){
			return getLabReportItem(user, patient, labReport);
		}else{
			return getLabReportMicrobe(user, patient, labReport);
		}
	}

	@Override
	public JHMessage getPatientDetail(User user, UserDept userDept,
			Patient patient, String md5) {
		JHMessage jhMessage = new JHMessage();
		jhMessage.setMsgId("0");
		jhMessage.setMsgContent("加载病人详情失败!");
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		// Only the first matching row is used.
		String sql = "SELECT * FROM PATIENT_DETAIL WHERE PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=?";
		Cursor cursor = db.rawQuery(sql, new String[] { patient.getPATIENT_ID(),
				patient.getVISIT_ID(),patient.getHOSPITAL_NO() });
		try {
			if (cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					String PATIENT_DETAIL = cursor.getString(cursor
							.getColumnIndex("PATIENT_DETAIL"));
					PatientDetail patientDetail = new PatientDetail();
					try {
						// getString throws on the first missing key and leaves later fields unset.
						// The message below still reports success and carries that partly filled
						// object.
						JSONObject json = new JSONObject(PATIENT_DETAIL);
						patientDetail.set床号(json.getString("床号"));
						patientDetail.set婚姻(json.getString("婚姻"));
						patientDetail.set住院号(json.getString("住院号"));
						patientDetail.set姓名(json.getString("姓名"));
						patientDetail.set年龄(json.getString("年龄"));
						patientDetail.set缴费方式(json.getString("缴费方式"));
						patientDetail.set性别(json.getString("性别"));
						patientDetail.set民族(json.getString("民族"));
						patientDetail.set证件号(json.getString("证件号"));
						patientDetail.set电话(json.getString("电话"));
						patientDetail.set联系人(json.getString("联系人"));
						patientDetail.set地址(json.getString("地址"));
						patientDetail.set联系人电话(json.getString("联系人电话"));
						patientDetail.set入院时间(json.getString("入院时间"));
						patientDetail.set住院医生(json.getString("住院医生"));
						patientDetail.set主治医生(json.getString("主治医生"));
						patientDetail.set住院天数(json.getString("住院天数"));
						patientDetail.set住院科室(json.getString("住院科室"));
						patientDetail.set责任护士(json.getString("责任护士"));
						patientDetail.set病情级别(json.getString("病情级别"));
						patientDetail.set门诊诊断(json.getString("门诊诊断"));
						patientDetail.set入院诊断(json.getString("入院诊断"));
						patientDetail.set预交费用(json.getString("预交费用"));
						patientDetail.set预结费用(json.getString("预结费用"));
						patientDetail.set总共费用(json.getString("总共费用"));
						patientDetail.set费用余额(json.getString("费用余额"));
						SimpleDateFormat oldSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
						// SYNC_TIME is shortened to month, day, hour and minute. A conversion
						// failure leaves it empty.
						SimpleDateFormat newSdf = new SimpleDateFormat("MM-dd HH:mm");
						String date = "";
						try {
							date = DateTimeTools.convertStrToSpecifiedDateTime(cursor.getString(cursor
									.getColumnIndex("SYNC_TIME")), oldSdf, newSdf);
						} catch (Exception e) {
						}
						patientDetail.setSYNC_TIME(date);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jhMessage.setMsgId("1");
					jhMessage.setMsgContent("加载病人详情成功!");
					jhMessage.setObj(patientDetail);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return jhMessage;
		} finally {
			cursor.close();
		}
		// When no row matches, the message still carries id "0" and the failure text.
		return jhMessage;

	}

	@Override
	public JHMessage getMrCataLogDict(User user, Patient patient) {
		JHMessage jhMessage = new JHMessage();
		jhMessage.setMsgId("0");
		String NetWorktype = NetUtils
				.GetNetworkType(context);
		// Id "5" marks an empty network type. It is also what the exception path returns, since
		// setting the error text below does not reset the id.
		if (TextUtils.isEmpty(NetWorktype)) {
			jhMessage.setMsgId("5");
		}
		jhMessage.setMsgContent("加载错误");
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		// Keeps only catalogs mapped to a class that occurs in this visit's MR_FILE_INDEX.
		// DISTINCT drops repeats when a catalog maps to several such classes.
		String sql = " select distinct t1.* from mr_CATALOG_DICT t1,mr_catalog_vs_tclass t2"
				+ " where t1.catalog_code = t2.catalog_code "
				+ "and T2.mr_class_code in"
				+ " (select distinct mr_class from MR_FILE_INDEX where"
				+ " patient_id=? and visit_id=? and hospital_no=?) ORDER BY t1.CATALOG_CODE";
		Cursor cursor = db.rawQuery(sql, new String[] { patient.getPATIENT_ID(),
				patient.getVISIT_ID(), patient.getHOSPITAL_NO() });
		try {
			// Created before the branches so that both the success result and the empty result
			// hand back a non-null list.
			List<MrCatalogList> obj = new ArrayList<MrCatalogList>();
			MrPrevCatalogDict patient1 = new MrPrevCatalogDict();
			patient1.setPATIENT_ID(patient.getPATIENT_ID());
			patient1.setVISIT_ID(patient.getVISIT_ID());
			patient1.setHOSPITAL_NO(patient.getHOSPITAL_NO());
			
			JHMessage jhMessageTemp = null;
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					MrCatalogList catalog = new MrCatalogList();
					MrCatalogDict dict = new MrCatalogDict();
					dict.setAPP_CLASS(cursor.getString(cursor
							.getColumnIndex("APP_CLASS")));
					dict.setCATALOG_CODE(cursor.getString(cursor
							.getColumnIndex("CATALOG_CODE")));
					dict.setCATALOG_NAME(cursor.getString(cursor
							.getColumnIndex("CATALOG_NAME")));
					dict.setCATALOG_TYPE(cursor.getString(cursor
							.getColumnIndex("CATALOG_TYPE")));
					dict.setSHOW_ORDER(cursor.getString(cursor
							.getColumnIndex("SHOW_ORDER")));
					jhMessageTemp = getMrFileIndex(user, patient1, dict);
					catalog.setDict(dict);
					catalog.setMrFiles((List<MrFile>) jhMessageTemp.getObj());
					obj.add(catalog);
				}
				jhMessage.setMsgId("1");
				// Set again after the success id because setMsgId("1") would overwrite the "5"
				// chosen at the top. An empty network type always wins over "1" and "3".
				if (TextUtils.isEmpty(NetWorktype)) {
					jhMessage.setMsgId("5");
				}
				jhMessage.setMsgContent("加载本次病历目录成功!");
				jhMessage.setObj(obj);
			} else {
				jhMessage.setMsgId("3");
				jhMessage.setMsgContent("数据为空!");
				if (TextUtils.isEmpty(NetWorktype)) {
					jhMessage.setMsgId("5");
				}
				jhMessage.setObj(obj);
			}
		} catch (Exception e) {
			// A failure while building any one catalog discards the whole list and returns id "0"
			// or "5" with the error text.
			e.printStackTrace();
			return jhMessage;
		} finally {
			cursor.close();
		}
		return jhMessage;
	}

	/**
	 * Returns the first catalog mapped to the file's MR_CLASS, or null when nothing matches or the
	 * query fails.
	 */
	public MrCatalogDict getMrCataLogDict(MrFile mrfile) {
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		String sql = " select distinct t1.* from mr_CATALOG_DICT t1,mr_catalog_vs_tclass t2"
				+ " where t1.catalog_code = t2.catalog_code "
				+ "and T2.mr_class_code =?";
		// Declared outside the try so the finally block can tell whether rawQuery failed before a
		// cursor existed.
		Cursor cursor = null;
		MrCatalogDict dict = null;
		try {
			cursor = db.rawQuery(sql, new String[] { mrfile.getMR_CLASS() });
			if (cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					dict = new MrCatalogDict();
					dict.setAPP_CLASS(cursor.getString(cursor
							.getColumnIndex("APP_CLASS")));
					dict.setCATALOG_CODE(cursor.getString(cursor
							.getColumnIndex("CATALOG_CODE")));
					dict.setCATALOG_NAME(cursor.getString(cursor
							.getColumnIndex("CATALOG_NAME")));
					dict.setCATALOG_TYPE(cursor.getString(cursor
							.getColumnIndex("CATALOG_TYPE")));
					dict.setSHOW_ORDER(cursor.getString(cursor
							.getColumnIndex("SHOW_ORDER")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return dict;
	}
	
	
	
	
	
	/**
	 * 获取要同步的数据：本地缓存文件不存在或为空的病历文件
	 */
	public List<MrFile> getPatientMrFileUniqueID(Patient patient) {
		List<MrFile> mrFileList = new ArrayList<MrFile>();
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		String sql = "select DISTINCT FILE_UNIQUE_ID from mr_file_index t where t."
				+ "patient_id = ? and t.visit_id = ? and t.hospital_no=? order by caption_date_time";
		Cursor cursor = db.rawQuery(sql, new String[] { patient.getPATIENT_ID(),
				patient.getVISIT_ID(), patient.getHOSPITAL_NO() });
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					MrFile mrFile = new MrFile();
					mrFile.setFILE_UNIQUE_ID(cursor.getString(cursor
							.getColumnIndex("FILE_UNIQUE_ID")));
					// The cache file is named by FILE_UNIQUE_ID directly under the EMR cache path.
					// A file that is missing and a file of zero length both count as needing sync.
					String MR_CONTEXT_FILE_PATH = AppConstant.getEmrCachePath()
							+ File.separator + mrFile.getFILE_UNIQUE_ID();

					if(!FileUtils.isFileExist(MR_CONTEXT_FILE_PATH)){
						mrFileList.add(mrFile);
					}else if(FileUtils.getFileLength(MR_CONTEXT_FILE_PATH) == 0){
						mrFileList.add(mrFile);
					}
					
				}
			}
		} catch (Exception e) {
			// An error stops the scan and returns only the files collected so far.
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return mrFileList;
	}

	
}
