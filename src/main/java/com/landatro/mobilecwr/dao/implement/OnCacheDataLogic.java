/*
 * Copies server data into the local SQLite cache and records, for each user department and each
 * patient visit, the time and MD5 of every sync so that later syncs can tell what changed. Most
 * onCache methods take the new rows from a JHMessage's obj. They either replace the rows cached
 * for one visit or upsert them by key, then write the message's time and MD5 into PATIENTS or
 * USER_DEPT, guarded by getPatientSyncTime and OnSyncDataLogic.compareTo. Pruning runs before the
 * upserts: cached departments and patients missing from the new list are looked up through the
 * offline IDataLogic and removed, and deleteAllDataForPatient clears their child tables and cached
 * files unless the patient is collected. Results come back as a JHMessage whose id is "1" on
 * success and "0" otherwise, and most methods catch and print exceptions instead of throwing them.
 */
package com.landatro.mobilecwr.dao.implement;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.tallanor.viewer.send.DicomViewerSend;
import com.landatro.core.utils.DateTimeTools;
import com.landatro.mobilecwr.bean.Ecg;
import com.landatro.mobilecwr.bean.EcgDiagnosis;
import com.landatro.mobilecwr.bean.Exam;
import com.landatro.mobilecwr.bean.ExamImage;
import com.landatro.mobilecwr.bean.Favorites;
import com.landatro.mobilecwr.bean.HospitalConfig;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.LabReport;
import com.landatro.mobilecwr.bean.LabReportItem;
import com.landatro.mobilecwr.bean.LabReportMicrobe;
import com.landatro.mobilecwr.bean.MobileDict;
import com.landatro.mobilecwr.bean.MrCatalogDict;
import com.landatro.mobilecwr.bean.MrCatalogVsClass;
import com.landatro.mobilecwr.bean.MrFile;
import com.landatro.mobilecwr.bean.OperReport;
import com.landatro.mobilecwr.bean.OrderExecute;
import com.landatro.mobilecwr.bean.Orders;
import com.landatro.mobilecwr.bean.Pathology;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.bean.VitalSignDict;
import com.landatro.mobilecwr.bean.VitalsignChartWeek;
import com.landatro.mobilecwr.bean.VitalsignRec;
import com.landatro.mobilecwr.bean.VitalsignTemplet;
import com.landatro.mobilecwr.bean.WjzMsg;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.db.DBOpenHelper;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.service.PatientCenterService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.utils.CommonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Every cache write goes through the helper's write handle and every existence check through its
 * read handle. Because each method works only on locals plus these fields, an instance carries no
 * state from one call to the next.
 */
public class OnCacheDataLogic {
    /**
     * Kept for the helper lookup, shared-preference reads and writes, the content resolver used
     * for critical-value rows, and the offline data logic used when pruning.
     */
    private Context context = null;

    /**
     * Obtained from DBOpenHelper.getInstance, so all methods here work on the database that the
     * helper hands out rather than opening their own.
     */
    private DBOpenHelper dbOpenHelper = null;

    /**
     * Starts null. sendDicomData hands the exam list to the viewer only when this reference is
     * non-null.
     */
    private DicomViewerSend dicomViewerSend = null;

    /**
     * Replaced in the constructor by the patient-center menu map. If that lookup throws, it stays
     * an empty map, so any get on it returns null.
     */
    private HashMap<String ,Boolean> pluginMap = new HashMap<String, Boolean>();

    public OnCacheDataLogic(Context context) {
        this.context = context;
        this.dbOpenHelper = DBOpenHelper.getInstance(context);
        PatientCenterService service = new PatientCenterService();
        try {
            // Failures here are printed and swallowed, so construction never fails on a menu
            // lookup.
            pluginMap = service.getMenuHashMap(context, "病人中心");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pluginMap.get(PatientCenterService.EXAM_IMAGE_PLUGIN) != null && pluginMap.get(PatientCenterService.EXAM_IMAGE_PLUGIN)) {
        }
    }

    /**
     * 缓存用户科室
     *
     * @param user
     * @param dept
     * @param tempMsg
     * @return
     */
    public JHMessage onCacheUserDept(User user, UserDept dept, JHMessage tempMsg) {
        // The department list arrives as the message object. The message's MD5 is stamped at the
        // end, so the whole list must be cached before the stamp is meaningful.
        List<UserDept> userDepts = (List<UserDept>) tempMsg.getObj();

        JHMessage msg = new JHMessage();

        // Starts as a failure result and is switched to success only after the transaction has
        // been marked successful.
        msg.setMsgId("0");
        msg.setMsgContent("缓存用户科室失败");

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {

            // Pruning runs before the upsert and outside its transaction. Departments this user
            // had cached but the server no longer lists are removed together with their patient
            // data, and that removal is not rolled back if the upsert later fails.
            deleteNotExitsUserDept(user, userDepts);

            // Writes use the write handle. Existence checks use the read handle from the same
            // helper.
            db = dbOpenHelper.getWriteDatabase();
            SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();

            // One transaction covers every upsert and the MD5 stamp, so a failure part-way leaves
            // USER_DEPT exactly as it was after pruning.
            db.beginTransaction();
            for (UserDept userDept : userDepts) {
                // Upsert keyed on USER_ID plus USER_DEPT_CODE. For example, user U with
                // departments D1 and D2 incoming, where only D1 is cached, gives an update for D1
                // and an insert for D2.
                String sql = "SELECT * FROM user_dept WHERE USER_ID=? AND USER_DEPT_CODE=?";
                cursor = dbRead.rawQuery(sql, new String[]{userDept.getUSER_ID(), userDept.getUSER_DEPT_CODE()});

                if (cursor.getCount() <= 0) {
                    ContentValues value = new ContentValues();
                    value.put("USER_ID", userDept.getUSER_ID());
                    value.put("USER_DEPT_CODE", userDept.getUSER_DEPT_CODE());
                    value.put("USER_DEPT_NAME", userDept.getUSER_DEPT_NAME());
                    value.put("HOSPITAL_NO", userDept.getHOSPITAL_NO());
                    value.put("DEFAULT_DEPT_FLAG", userDept.getDEFAULT_DEPT_FLAG());
                    db.insert("user_dept", null, value);
                } else {
                    // The update changes only the name and default flag. The key columns and
                    // HOSPITAL_NO written at insert time are kept.
                    ContentValues value = new ContentValues();
                    value.put("USER_DEPT_NAME", userDept.getUSER_DEPT_NAME());
                    value.put("DEFAULT_DEPT_FLAG", userDept.getDEFAULT_DEPT_FLAG());
                    db.update("user_dept", value, " USER_ID=? and USER_DEPT_CODE=?", new String[]{userDept.getUSER_ID(), userDept.getUSER_DEPT_CODE()});
                }
                // The cursor variable is reused for every department, so each one is closed inside
                // the loop; the finally block can only reach the last.
                if (cursor != null) {
                    cursor.close();
                }
            }

            // The MD5 goes only on the row for the current user and the department passed in, not
            // on every department row of the user; that row is where the next department sync
            // reads it back.
            ContentValues userDeptValues = new ContentValues();
            userDeptValues.put("SYNC_USER_DEPT_MD5", tempMsg.getMd5Value());
            db.update("USER_DEPT", userDeptValues, "USER_ID=? and USER_DEPT_CODE=?", new String[]{user.getUSER_ID(), dept.getUSER_DEPT_CODE()});
            db.setTransactionSuccessful();

            msg.setMsgId("1");
            msg.setMsgContent("缓存用户科室成功");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Ending the transaction here commits only if setTransactionSuccessful was reached;
            // otherwise every insert and update above is rolled back.
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return msg;
    }

    /**
     * 删除已经不存在的用户科室
     *
     * @param user
     * @param userDepts
     * @return
     */
    public JHMessage deleteNotExitsUserDept(User user, List<UserDept> userDepts) {
        // The default failure message is immediately replaced by the offline lookup result, so the
        // returned message reports that lookup, not whether any deletion worked.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("删除不存在的用户科室失败");

        msg = DataLogicFactory.getOffLineInstance(context).getUserDepts(user, "");
        // Runs only when the cached department list could be read. Each cached department absent
        // from the new list is passed to deleteAllDataForUserDept, one at a time and without a
        // shared transaction.
        if ("1".equals(msg.getMsgId())) {
            List<UserDept> oldUserDept = (List<UserDept>) msg.getObj();
            for (UserDept userDept : oldUserDept) {
                if (!isExitsUserDept(userDept, userDepts)) {
                    deleteAllDataForUserDept(user, userDept);
                }
            }
        }
        return msg;
    }

    /**
     * 用户科室是否存在
     *
     * @param oldUserDept
     * @param newUserDepts
     * @return
     */
    public boolean isExitsUserDept(UserDept oldUserDept, List<UserDept> newUserDepts) {
        // A department counts as present only when both USER_DEPT_CODE and USER_ID match. Any
        // exception, such as a null code, ends the search with false, and an empty new list also
        // gives false, so the caller then deletes that department.
        boolean result = false;
        try {
            for (UserDept newUserDept : newUserDepts) {
                if (oldUserDept.getUSER_DEPT_CODE().equals(newUserDept.getUSER_DEPT_CODE())) {
                    if (oldUserDept.getUSER_ID().equals(newUserDept.getUSER_ID())) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除用户科室的所有历史数据
     *
     * @param user
     * @param userDept
     * @return
     */
    public JHMessage deleteAllDataForUserDept(User user, UserDept userDept) {
        // Clears one user's department. Patient data is deleted only when no other user still has
        // the same department cached, and the user's USER_DEPT row is removed last.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("删除本地科室数据失败");

        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();
        Cursor cursor = null;
        try {
            // Looks for other users holding this department code. For example, if users A and B
            // both cache department D and A loses it, B's row is found, the patient purge is
            // skipped, and only A's USER_DEPT row is deleted.
            String sql = "select * from user_dept where USER_DEPT_CODE=? and USER_ID!=?";
            cursor = dbRead.rawQuery(sql, new String[]{userDept.getUSER_DEPT_CODE(), user.getUSER_ID()});
            if (cursor.getCount() <= 0) {
                // The patient list is read from the offline cache with the same arguments that
                // deleteNotExitsPatient uses, so both pruning paths see the same set of cached
                // patients.
                IDataLogic OfflineDataLogic = DataLogicFactory.getOffLineInstance(context);
                msg = OfflineDataLogic.getPatientCards(user, userDept,1003, 0, "床号");
                if ("1".equals(msg.getMsgId())) {
                    List<Patient> patients = (List<Patient>) msg.getObj();
                    if (patients != null) {
                        // Each cached patient is checked against the collected list for this user
                        // before deleteAllDataForPatient is called.
                        for (Patient patient : patients) {
                            JHMessage collectMsg = OfflineDataLogic.isPatientHasCollect(patient, user);
                            //未被其他用户收藏
                            if (collectMsg.getMsgId() != "1") {
                                deleteAllDataForPatient(patient);
                            }
                        }
                    }
                } else {
                    // If the cached patient list cannot be read, the lookup's message is returned
                    // as is and the USER_DEPT row is kept.
                    return msg;
                }
            }
            // Reached both after the purge and when another user still holds the department; in
            // both cases only this user's row for the department is removed.
            db.delete("user_dept", " USER_ID=? and USER_DEPT_CODE=?", new String[]{user.getUSER_ID(), userDept.getUSER_DEPT_CODE()});
            msg.setMsgId("1");
            msg.setMsgContent("删除本地科室数据成功");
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
     * 删除病人的体征记录
     *
     * @param patient
     * @return
     */
    public JHMessage deleteAllDataForPatients(Patient patient) {
        // Removes only the vital-sign records of one visit, inside a single transaction.
        JHMessage msg = new JHMessage();

        msg.setMsgId("0");
        msg.setMsgContent("删除病人本地数据失败");

        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();

        try {
            db.beginTransaction();

            db.delete("vital_signs_rec", "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return msg;
    }

    /**
     * 删除病人的所有历史数据
     *
     * @param patient
     * @return
     */
    public JHMessage deleteAllDataForPatient(Patient patient) {
        // Removes everything cached for one patient in one transaction, then the cached files
        // named by those rows. Database deletes roll back together on failure, but files already
        // deleted from storage stay deleted.
        JHMessage msg = new JHMessage();

        msg.setMsgId("0");
        msg.setMsgContent("删除病人本地数据失败");

        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();

        try {
            db.beginTransaction();

            // Notes are matched by PATIENT_ID and VISIT_ID only, without HOSPITAL_NO.
            db.delete("note", " PATIENT_ID=? and VISIT_ID=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID()});

            // File content must go before the index, because the subquery finds the FILE_UNIQUE_ID
            // values through mr_file_index. Deleting the index first would make this match
            // nothing. Both are scoped to every visit of the patient at that hospital.
            db.delete("mr_file_content", " FILE_UNIQUE_ID in (select distinct FILE_UNIQUE_ID from mr_file_index where PATIENT_ID=? and HOSPITAL_NO=?)", new String[]{patient.getPATIENT_ID(), patient.getHOSPITAL_NO()});

            // The index rows still exist at this point, so their ids can be used to delete cached
            // record files named by FILE_UNIQUE_ID under the EMR cache directory.
            Cursor cursor = db.rawQuery("select distinct FILE_UNIQUE_ID from mr_file_index where PATIENT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getHOSPITAL_NO()});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    File mrFile = new File(AppConstant.getEmrCachePath() + File.separator + cursor.getString(cursor.getColumnIndex("FILE_UNIQUE_ID")));
                    if (mrFile.exists()) {
                        mrFile.delete();
                    }
                }
                cursor.close();
            }

            // Unlike most tables here, the index is cleared for every visit of the patient at this
            // hospital, matching the scope of the content delete above.
            db.delete("mr_file_index", "PATIENT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getHOSPITAL_NO()});

            db.delete("patient_detail", "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

            // Lab items and microbe results are deleted before lab_report for the same reason as
            // the file content: their subquery reads LAB_APPLY_NO from lab_report.
            db.delete("lab_report_items", "LAB_APPLY_NO in (select distinct LAB_APPLY_NO FROM lab_report where PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?)", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

            db.delete("lab_report_microbe", "LAB_APPLY_NO in (select distinct LAB_APPLY_NO FROM lab_report where PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?)", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

            db.delete("lab_report", "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

            db.delete("exam_report", "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

            // ECG images are cached under a name built from IMGPATH with each backslash turned
            // into "-", appended to the ECG cache path without a separator. For example, an
            // IMGPATH of a\b.jpg maps to the file a-b.jpg in that directory.
            cursor = db.rawQuery("select * from ecg_report where PATIENT_ID=? AND VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    File mrFile = new File(AppConstant.getEcgCachePath() + cursor.getString(cursor.getColumnIndex("IMGPATH")).replace("\\", "-"));
                    if (mrFile.exists()) {
                        mrFile.delete();
                    }
                }
                cursor.close();
            }
            db.delete("ecg_report", "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

            db.delete("orders", "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
            db.delete("orders_execute", "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
            // Chart image names come from VITALSIGN_PATH, which onCachePatientVitalsignChartWeek
            // writes as patient id, visit id and week number joined by underscores, appended
            // directly to the chart cache path.
            cursor = db.rawQuery("select DISTINCT VITALSIGN_PATH from vital_signs_chart where PATIENT_ID=? AND VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    File mrFile = new File(AppConstant.getVitalsignchartCachePath() + cursor.getString(cursor.getColumnIndex("VITALSIGN_PATH")));
                    if (mrFile.exists()) {
                        mrFile.delete();
                    }
                }
                cursor.close();
            }
            db.delete("vital_signs_chart", "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
            db.delete("vital_signs_rec", "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
            db.delete("mobile_pathology", "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
            db.delete("mobile_ecg", "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

            // The patient's icon file is removed as well; its path comes from the Patient object,
            // not from a table.
            File mrFile = new File(patient.getPatientIcoPath());
            if (mrFile.exists()) {
                mrFile.delete();
            }

            // The PATIENTS row is removed for every visit of this patient at the hospital, so sync
            // stamps for other cached visits of the same patient are dropped too.
            db.delete("patients", "PATIENT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getHOSPITAL_NO()});

            db.setTransactionSuccessful();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return msg;
    }

    /**
     * 缓存病人列表信息
     *
     * @param user
     * @param dept
     * @param patients
     * @param msgDateTime
     * @return
     */
    public JHMessage onCachePatients(User user, UserDept dept, List<Patient> patients, JHMessage msgDateTime) {

        // Starts as a failure result. It becomes "1" only after the patient rows, the USER_DEPT
        // stamp and the ward in shared preferences have all been written.
        JHMessage msg = new JHMessage();

        msg.setMsgId("0");
        msg.setMsgContent("缓存病人列表失败");

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbOpenHelper.getWriteDatabase();
            // Pruning and the upsert run only for a non-empty list. A null or empty list leaves
            // cached patients untouched but still stamps the sync time and MD5 below.
            if (patients != null) {
                int size = patients.size();
                if (size > 0) {
                    // Patients that dropped off the server list are removed before the upsert,
                    // through deleteNotExitsPatient.
                    deleteNotExitsPatient(user, dept, patients);

                    SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();

                    // No transaction is opened here, so each insert or update takes effect on its
                    // own and earlier rows stay written if a later one fails.
                    for (Patient patient : patients) {
                        // Upsert keyed on PATIENT_ID, VISIT_ID and HOSPITAL_NO; a patient
                        // readmitted with a new VISIT_ID gets a new row.
                        String sql = "SELECT * FROM PATIENTS WHERE PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=?";
                        cursor = dbRead.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

                        if (cursor.getCount() < 1) {
                            ContentValues value = new ContentValues();
                            value.put("PATIENT_ID", patient.getPATIENT_ID());
                            value.put("VISIT_ID", patient.getVISIT_ID());
                            value.put("INP_NO", patient.getINP_NO());
                            value.put("CLINIC_NO", patient.getCLINIC_NO());
                            value.put("INPATIENT_ID", patient.getINPATIENT_ID());
                            value.put("MEDICARE_CARD_NO", patient.getMEDICARE_CARD_NO());
                            value.put("HOSPITAL_NO", patient.getHOSPITAL_NO());
                            value.put("WARD_CODE", patient.getWARD_CODE());
                            value.put("DEPT_CODE", patient.getDEPT_CODE());
                            value.put("NAME", patient.getNAME());
                            value.put("NAME_PHONETIC", patient.getNAME_PHONETIC());
                            value.put("SEX", patient.getSEX());
                            value.put("DATE_OF_BIRTH", patient.getDATE_OF_BIRTH());
                            value.put("AGE", patient.getAGE());
                            value.put("LIABILITY_NURSE_ID", patient.getLIABILITY_NURSE_ID());
                            value.put("LIABILITY_NURSE", patient.getLIABILITY_NURSE());
                            value.put("NURSING_CLASS", patient.getNURSING_CLASS());
                            value.put("BED_LABEL", patient.getBED_LABEL());
                            value.put("BED_NO", patient.getBED_NO());
                            value.put("REQUEST_DOCTOR_ID", patient.getREQUEST_DOCTOR_ID());
                            value.put("REQUEST_DOCTOR", patient.getREQUEST_DOCTOR());
                            value.put("PARENT_DOCTOR_ID", patient.getPARENT_DOCTOR_ID());
                            value.put("SUPER_DOCTOR_ID", patient.getSUPER_DOCTOR_ID());
                            value.put("CHARGE_TYPE", patient.getCHARGE_TYPE());
                            value.put("ADMISSION_DATE_TIME", patient.getADMISSION_DATE_TIME());
                            value.put("OPERATING_DATE", patient.getOPERATING_DATE());
                            value.put("DIAGNOSIS_DESC", patient.getDIAGNOSIS_DESC());
                            value.put("PATIENT_CONDITION", patient.getPATIENT_CONDITION());
                            value.put("ID_NO", patient.getID_NO());
                            value.put("SUPER_DOCTOR", patient.getSUPER_DOCTOR());
                            value.put("PARENT_DOCTOR", patient.getPARENT_DOCTOR());
                            // Condition text maps to a numeric level: 危 gives "2", 重 gives "1",
                            // and anything else, null included, gives "0". The comparison is made
                            // on the literal, so a null condition does not throw.
                            if ("危".equals(patient.getPATIENT_CONDITION())) {
                                value.put("PATIENT_CONDITION_LEVEL", "2");
                            } else if ("重".equals(patient.getPATIENT_CONDITION())) {
                                value.put("PATIENT_CONDITION_LEVEL", "1");
                            } else {
                                value.put("PATIENT_CONDITION_LEVEL", "0");
                            }

                            db.insert("PATIENTS", null, value);
                        } else {
                            // The update leaves the three key columns alone and leaves the sync
                            // columns stamped by the per-patient cache methods unchanged, because
                            // none of them are put here.
                            ContentValues value = new ContentValues();
                            value.put("INP_NO", patient.getINP_NO());
                            value.put("CLINIC_NO", patient.getCLINIC_NO());
                            value.put("INPATIENT_ID", patient.getINPATIENT_ID());
                            value.put("MEDICARE_CARD_NO", patient.getMEDICARE_CARD_NO());
                            value.put("WARD_CODE", patient.getWARD_CODE());
                            value.put("DEPT_CODE", patient.getDEPT_CODE());
                            value.put("NAME", patient.getNAME());
                            value.put("NAME_PHONETIC", patient.getNAME_PHONETIC());
                            value.put("SEX", patient.getSEX());
                            value.put("DATE_OF_BIRTH", patient.getDATE_OF_BIRTH());
                            value.put("AGE", patient.getAGE());
                            value.put("LIABILITY_NURSE_ID", patient.getLIABILITY_NURSE_ID());
                            value.put("LIABILITY_NURSE", patient.getLIABILITY_NURSE());
                            value.put("NURSING_CLASS", patient.getNURSING_CLASS());
                            value.put("BED_LABEL", patient.getBED_LABEL());
                            value.put("BED_NO", patient.getBED_NO());
                            value.put("REQUEST_DOCTOR_ID", patient.getREQUEST_DOCTOR_ID());
                            value.put("REQUEST_DOCTOR", patient.getREQUEST_DOCTOR());
                            value.put("PARENT_DOCTOR_ID", patient.getPARENT_DOCTOR_ID());
                            value.put("SUPER_DOCTOR_ID", patient.getSUPER_DOCTOR_ID());
                            value.put("CHARGE_TYPE", patient.getCHARGE_TYPE());
                            value.put("ADMISSION_DATE_TIME", patient.getADMISSION_DATE_TIME());
                            value.put("OPERATING_DATE", patient.getOPERATING_DATE());
                            value.put("DIAGNOSIS_DESC", patient.getDIAGNOSIS_DESC());
                            value.put("PATIENT_CONDITION", patient.getPATIENT_CONDITION());
                            value.put("ID_NO", patient.getID_NO());
                            value.put("SUPER_DOCTOR", patient.getSUPER_DOCTOR());
                            value.put("PARENT_DOCTOR", patient.getPARENT_DOCTOR());
                            if ("危".equals(patient.getPATIENT_CONDITION())) {
                                value.put("PATIENT_CONDITION_LEVEL", "2");
                            } else if ("重".equals(patient.getPATIENT_CONDITION())) {
                                value.put("PATIENT_CONDITION_LEVEL", "1");
                            } else {
                                value.put("PATIENT_CONDITION_LEVEL", "0");
                            }

                            db.update("PATIENTS", value, " PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }

            ContentValues userDeptValues = new ContentValues();
            // SYNC_DATE and SYNC_MD5 are stored on the current user and department row, even when
            // the list was empty.
            userDeptValues.put("SYNC_DATE", msgDateTime.getMsgDateTime());
            userDeptValues.put("SYNC_MD5", msgDateTime.getMd5Value());
            db.update("USER_DEPT", userDeptValues, "USER_ID=? and USER_DEPT_CODE=?", new String[]{user.getUSER_ID(), dept.getUSER_DEPT_CODE()});

            // The ward kept in shared preferences gets a display time reformatted from yyyy-MM-dd
            // HH:mm:ss.SSS to MM-dd HH:mm. If parsing fails, the empty string is stored instead,
            // together with the new MD5.
            UserDept userDept = SharedParametersService.getUserWard(context);
            SimpleDateFormat oldSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat newSdf = new SimpleDateFormat("MM-dd HH:mm");
            String date = "";
            try {
                date = DateTimeTools.convertStrToSpecifiedDateTime(msgDateTime.getMsgDateTime(), oldSdf, newSdf);
            } catch (Exception e) {
            }
            userDept.setSYNC_TIME(date);
            userDept.setSYNC_MD5(msgDateTime.getMd5Value());
            SharedParametersService.saveUserWard(context, userDept);
            msg.setMsgId("1");
            msg.setMsgContent("同步病人列表成功");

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
     * 删除不存在的病人
     *
     * @param user
     * @param dept
     * @param patients
     * @return
     */
    public JHMessage deleteNotExitsPatient(User user, UserDept dept, List<Patient> patients) {
        // The returned message is the offline lookup result unless that lookup succeeded, in which
        // case it is switched to success after the loop. Nothing here catches exceptions, so they
        // reach the caller.
        JHMessage InMsg = new JHMessage();
        InMsg.setMsgId("0");
        InMsg.setMsgContent("删除不存在的病人失败");

        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        IDataLogic OfflineDataLogic = DataLogicFactory.getOffLineInstance(context);
        // Reads the cached patient list for this department from the offline data logic; these are
        // the old patients compared against the new list.
        InMsg = OfflineDataLogic.getPatientCards(user, dept, 1003, 0, "床号");
        if ("1".equals(InMsg.getMsgId())) {
            List<Patient> oldPatients = (List<Patient>) InMsg.getObj();
            for (Patient oldPatient : oldPatients) {
                if (!isExitsPatient(oldPatient, patients)) {
                    // The PATIENTS row goes at once, whether or not the patient is collected. Only
                    // the other cached data is kept for collected patients.
                    db.delete("patients", "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{oldPatient.getPATIENT_ID(), oldPatient.getVISIT_ID(), oldPatient.getHOSPITAL_NO()});
                    JHMessage collectMsg = OfflineDataLogic.isPatientHasCollect(oldPatient, user);
                    //未被其他用户收藏
                    if (collectMsg.getMsgId() != "1") {
                        deleteAllDataForPatient(oldPatient);
                    }
                }
            }
            InMsg.setMsgId("1");
            InMsg.setMsgContent("删除不存在的病人成功");
        }
        return InMsg;
    }

    /**
     * 删除不存在的出院病人
     *
     * @param user
     * @param dept
     * @param patients
     * @return
     */
    public JHMessage deleteNotExitsOutPatient(User user, UserDept dept, List<Patient> patients) {
        // Same pruning as deleteNotExitsPatient, but for discharged patients: the old list comes
        // from getOutPatientList and rows are removed from out_hospital_patients.
        JHMessage outMsg = new JHMessage();
        outMsg.setMsgId("0");
        outMsg.setMsgContent("删除不存在的病人失败");

        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        OfflineDataLogic offline = new OfflineDataLogic(context);
        outMsg = offline.getOutPatientList(user, dept, 0, "床号");
        if ("1".equals(outMsg.getMsgId())) {
            List<Patient> oldPatients = (List<Patient>) outMsg.getObj();
            for (Patient oldPatient : oldPatients) {
                if (!isExitsPatient(oldPatient, patients)) {
                    db.delete("out_hospital_patients", "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{oldPatient.getPATIENT_ID(), oldPatient.getVISIT_ID(), oldPatient.getHOSPITAL_NO()});
                    JHMessage collectMsg = offline.isPatientHasCollect(oldPatient, user);
                    //未被其他用户收藏
                    if (collectMsg.getMsgId() != "1") {
                        // deleteAllDataForPatient also clears the PATIENTS row for this patient at
                        // the hospital, not only the discharged-patient row removed above.
                        deleteAllDataForPatient(oldPatient);
                    }
                }
            }
            outMsg.setMsgId("1");
            outMsg.setMsgContent("删除不存在的病人成功");
        }
        return outMsg;
    }

    /**
     * 判断病人是否存在
     *
     * @param oldPatient
     * @param newPatients
     * @return
     */
    public boolean isExitsPatient(Patient oldPatient, List<Patient> newPatients) {
        // Identity is the triple PATIENT_ID, VISIT_ID, HOSPITAL_NO, all of which must match. A
        // null id on the old patient throws, and the catch turns that into false, which makes the
        // caller delete that patient.
        boolean result = false;
        try {
            for (Patient newPatient : newPatients) {
                if (oldPatient.getPATIENT_ID().equals(newPatient.getPATIENT_ID())
                        && oldPatient.getVISIT_ID().equals(newPatient.getVISIT_ID()) && oldPatient.getHOSPITAL_NO().equals(newPatient.getHOSPITAL_NO())) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 缓存病人详情
     *
     * @param user
     * @param patient
     * @param patientDetail
     * @param tempMsg
     * @return
     */
    public JHMessage onCachePatientDetail(User user, Patient patient, String patientDetail, JHMessage tempMsg) {
        // Keeps exactly one detail row per visit by deleting and reinserting inside one
        // transaction, then advances the detail stamp on PATIENTS.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("缓存病人详情失败");

        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();
        try {
            db.beginTransaction();

            // Delete then insert, rather than update, so a missing row and an existing row are
            // handled the same way; both steps commit or roll back together.
            db.delete("PATIENT_DETAIL", "patient_id=? and visit_id=? and hospital_no=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

            ContentValues value = new ContentValues();
            value.put("PATIENT_ID", patient.getPATIENT_ID());
            value.put("VISIT_ID", patient.getVISIT_ID());
            value.put("HOSPITAL_NO", patient.getHOSPITAL_NO());
            value.put("PATIENT_DETAIL", patientDetail);
            value.put("SYNC_TIME", tempMsg.getMsgDateTime());
            db.insert("PATIENT_DETAIL", null, value);

            // Sync type 4 reads SYNC_DETAIL_TIME. The time and MD5 are written only when
            // OnSyncDataLogic.compareTo returns true for the stored value and the message time.
            String syncTime = getPatientSyncTime(dbRead, patient, 4);
            if (OnSyncDataLogic.compareTo(syncTime, tempMsg.getMsgDateTime())) {
                ContentValues syncValue = new ContentValues();
                syncValue.put("SYNC_DETAIL_TIME", tempMsg.getMsgDateTime());
                syncValue.put("SYNC_DETAIL_MD5", tempMsg.getMd5Value());
                db.update("PATIENTS", syncValue, "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
            }

            db.setTransactionSuccessful();

            msg.setMsgId("1");
            msg.setMsgContent("缓存病人详情成功");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return msg;
    }

    /**
     * 缓存病人病历
     *
     * @param user
     * @param patient
     * @param mrFiles
     * @return
     */
    public JHMessage onCachePatientEmr(User user, Patient patient, List<MrFile> mrFiles) {
        // Applies record changes one at a time. A null list counts as success with nothing to
        // apply.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("缓存病人病历失败");

        if (mrFiles == null) {
            msg.setMsgId("1");
            msg.setMsgContent("没有最新病历");
        } else {
            SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
            SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();
            Cursor cursor = null;
            try {
                // Each record commits in its own transaction. If one fails, the records before it
                // stay cached and the method returns the failure message at once, skipping the
                // rest.
                for (MrFile mrFile : mrFiles) {
                    // 每份病历单独一个事务
                    try {
                        db.beginTransaction();

                        // DELETE_FLAG "1" removes a record. The index row is deleted only when at
                        // least one content row was deleted, so a record with no cached content
                        // keeps its index row.
                        if ("1".equals(mrFile.getDELETE_FLAG())) {
                            int res = db.delete("mr_file_content", "FILE_UNIQUE_ID=?", new String[]{mrFile.getFILE_UNIQUE_ID()});
                            if (res > 0) {
                                db.delete("mr_file_index", "FILE_UNIQUE_ID=?", new String[]{mrFile.getFILE_UNIQUE_ID()});
                            }
                        } else {
                            // Existence is checked with the patient's ids plus FILE_NO, while the
                            // insert branch takes ids from the record itself, so both must agree
                            // for a later sync to find the row.
                            String sql = "SELECT * FROM mr_file_index WHERE PATIENT_ID=? AND VISIT_ID=? AND FILE_NO= ? AND HOSPITAL_NO=?";
                            cursor = dbRead.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), mrFile.getFILE_NO(), patient.getHOSPITAL_NO()});

                            if (cursor.getCount() < 1) {
                                ContentValues value = new ContentValues();
                                value.put("PATIENT_ID", mrFile.getPATIENT_ID());
                                value.put("VISIT_ID", mrFile.getVISIT_ID());
                                value.put("FILE_NO", mrFile.getFILE_NO());
                                value.put("FILE_NAME", mrFile.getFILE_NAME());
                                value.put("TOPIC", mrFile.getTOPIC());
                                value.put("CREATOR_NAME", mrFile.getCREATOR_NAME());
                                value.put("CREATOR_ID", mrFile.getCREATOR_ID());
                                value.put("CREATE_DATE_TIME", mrFile.getCREATE_DATE_TIME());
                                value.put("LAST_MODIFY_DATE_TIME", mrFile.getLAST_MODIFY_DATE_TIME());
                                value.put("MR_CLASS", mrFile.getMR_CLASS());
                                value.put("CAPTION_DATE_TIME", mrFile.getCAPTION_DATE_TIME());
                                // FILE_UNIQUE_ID is written only on insert, and the update below
                                // never changes it; it is the id used for the content table and
                                // the cached file name.
                                value.put("FILE_UNIQUE_ID", mrFile.getFILE_UNIQUE_ID());
                                value.put("HOSPITAL_NO", mrFile.getHOSPITAL_NO());

                                db.insert("mr_file_index", null, value);
                            } else {
                                ContentValues value = new ContentValues();
                                value.put("FILE_NAME", mrFile.getFILE_NAME());
                                value.put("TOPIC", mrFile.getTOPIC());
                                value.put("CREATOR_NAME", mrFile.getCREATOR_NAME());
                                value.put("CREATOR_ID", mrFile.getCREATOR_ID());
                                value.put("CREATE_DATE_TIME", mrFile.getCREATE_DATE_TIME());
                                value.put("LAST_MODIFY_DATE_TIME", mrFile.getLAST_MODIFY_DATE_TIME());
                                value.put("MR_CLASS", mrFile.getMR_CLASS());
                                value.put("CAPTION_DATE_TIME", mrFile.getCAPTION_DATE_TIME());

                                db.update("mr_file_index", value, " PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=? and FILE_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO(), mrFile.getFILE_NO()});
                            }
                        }
                        // The record stamp follows each record's LAST_MODIFY_DATE_TIME rather than
                        // the message time. It is checked after every record, deletions included,
                        // so it ends at the last value compareTo accepted.
                        String syncTime = getPatientSyncTime(dbRead, patient, 2);
                        if (OnSyncDataLogic.compareTo(syncTime, mrFile.getLAST_MODIFY_DATE_TIME())) {
                            ContentValues value = new ContentValues();
                            value.put("SYNC_MR_TIME", mrFile.getLAST_MODIFY_DATE_TIME());
                            db.update("PATIENTS", value, "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
                        }

                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return msg;
                    } finally {
                        // The cursor is closed before the transaction ends for each record, so the
                        // reused variable never leaves an open cursor behind between iterations.
                        if (cursor != null) {
                            cursor.close();
                        }
                        db.endTransaction();
                    }
                }

                msg.setMsgId("1");
                msg.setMsgContent("缓存病人病历成功");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return msg;
    }

    /**
     * 缓存病历字典
     *
     * @param user
     * @param dept
     * @param tempMsg
     * @return
     */
    public JHMessage onCacheMrCatalogDict(User user, UserDept dept, JHMessage tempMsg) {
        // Refreshes the record catalog. A non-empty list first empties mr_catalog_dict, so the
        // cached catalog then matches the server list instead of keeping entries it dropped.
        List<MrCatalogDict> mrCatalogDicts = (List<MrCatalogDict>) tempMsg.getObj();
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("缓存病历字典失败");

        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();

        if(!CommonUtils.isListEmpty(mrCatalogDicts)){
             // The wipe runs before beginTransaction, so it is not undone if the inserts fail, and
             // the table can be left empty until the next successful sync.
             String sql = "delete from mr_catalog_dict";
             db.execSQL(sql);
        }
        Cursor cursor = null;
        try {
            db.beginTransaction();
            for (MrCatalogDict mrCatalogDict : mrCatalogDicts) {
                String sql = "SELECT * FROM mr_catalog_dict WHERE APP_CLASS=? AND CATALOG_CODE=?";
                cursor = dbRead.rawQuery(sql, new String[]{mrCatalogDict.getAPP_CLASS(), mrCatalogDict.getCATALOG_CODE()});
                // After the wipe, this lookup finds a row only when the same APP_CLASS and
                // CATALOG_CODE pair was already written earlier in the list; that later entry then
                // updates the earlier one.
                if (cursor.getCount() < 1) {
                    ContentValues value = new ContentValues();
                    value.put("APP_CLASS", mrCatalogDict.getAPP_CLASS());
                    value.put("CATALOG_CODE", mrCatalogDict.getCATALOG_CODE());
                    value.put("CATALOG_NAME", mrCatalogDict.getCATALOG_NAME());
                    value.put("SHOW_ORDER", mrCatalogDict.getSHOW_ORDER());
                    value.put("CATALOG_TYPE", mrCatalogDict.getCATALOG_TYPE());

                    db.insert("mr_catalog_dict", null, value);
                } else {
                    ContentValues value = new ContentValues();
                    value.put("CATALOG_NAME", mrCatalogDict.getCATALOG_NAME());
                    value.put("SHOW_ORDER", mrCatalogDict.getSHOW_ORDER());
                    value.put("CATALOG_TYPE", mrCatalogDict.getCATALOG_TYPE());

                    db.update("mr_catalog_dict", value, " APP_CLASS=? and CATALOG_CODE=?", new String[]{mrCatalogDict.getAPP_CLASS(), mrCatalogDict.getCATALOG_CODE()});
                }
                if (cursor != null) {
                    cursor.close();
                }
            }

            ContentValues userDeptValues = new ContentValues();
            // The dictionary MD5 is stored on the user department row and committed with the rows
            // above.
            userDeptValues.put("SYNC_MR_DICT_MD5", tempMsg.getMd5Value());
            db.update("USER_DEPT", userDeptValues, "USER_ID=? and USER_DEPT_CODE=?", new String[]{user.getUSER_ID(), dept.getUSER_DEPT_CODE()});

            db.setTransactionSuccessful();

            msg.setMsgId("1");
            msg.setMsgContent("缓存病历字典成功");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return msg;
    }


    /**
     * Upserts keyed only on DICT_NO, with no wipe first, so entries the server no longer sends
     * stay in mobile_dict.
     */
    public JHMessage onCacheMobileDict(User user, UserDept dept, JHMessage tempMsg) {
        List<MobileDict> mrCatalogDicts = (List<MobileDict>) tempMsg.getObj();
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("缓存移睿字典失败");

        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();

        Cursor cursor = null;
        try {
            db.beginTransaction();
            for (MobileDict mrCatalogDict : mrCatalogDicts) {
                String sql = "SELECT * FROM mobile_dict WHERE DICT_NO=?";
                cursor = dbRead.rawQuery(sql, new String[]{mrCatalogDict.getDICT_NO()});
                if (cursor.getCount() < 1) {
                    ContentValues value = new ContentValues();
                    value.put("DICT_NO", mrCatalogDict.getDICT_NO());
                    value.put("DICT_NAME", mrCatalogDict.getDICT_NAME());
                    value.put("DICT_GROUP", mrCatalogDict.getDICT_GROUP());
                    value.put("DICT_DEPENDENCY_NO", mrCatalogDict.getDICT_DEPENDENCY_NO());
                    value.put("DICT_ORDER", mrCatalogDict.getDICT_ORDER());
                    value.put("DICT_DEFAULT", mrCatalogDict.getDICT_DEFAULT());
                    value.put("DICT_STATUS", mrCatalogDict.getDICT_STATUS());
                    value.put("DICT_COLOR", mrCatalogDict.getDICT_COLOR());
                    db.insert("mobile_dict", null, value);
                } else {
                    ContentValues value = new ContentValues();
                    value.put("DICT_NAME", mrCatalogDict.getDICT_NAME());
                    value.put("DICT_GROUP", mrCatalogDict.getDICT_GROUP());
                    value.put("DICT_DEPENDENCY_NO", mrCatalogDict.getDICT_DEPENDENCY_NO());
                    value.put("DICT_ORDER", mrCatalogDict.getDICT_ORDER());
                    value.put("DICT_DEFAULT", mrCatalogDict.getDICT_DEFAULT());
                    value.put("DICT_STATUS", mrCatalogDict.getDICT_STATUS());
                    value.put("DICT_COLOR", mrCatalogDict.getDICT_COLOR());
                    db.update("mobile_dict", value, " DICT_NO=?", new String[]{mrCatalogDict.getDICT_NO()});
                }
            }

            ContentValues userDeptValues = new ContentValues();
            // Written in the same transaction as the entries, so the MD5 and the dictionary rows
            // change together.
            userDeptValues.put("SYNC_MOBILE_DICT_MD5", tempMsg.getMd5Value());
            db.update("USER_DEPT", userDeptValues, "USER_ID=? and USER_DEPT_CODE=?", new String[]{user.getUSER_ID(), dept.getUSER_DEPT_CODE()});

            db.setTransactionSuccessful();

            msg.setMsgId("1");
            msg.setMsgContent("缓存移睿字典成功");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return msg;
    }


    /**
     * 缓存病历模板
     *
     * @param user
     * @param dept
     * @param tempMsg
     * @return
     */
    public JHMessage onCacheMrCatalogClass(User user, UserDept dept, JHMessage tempMsg) {
        // A non-empty list first empties mr_catalog_vs_tclass outside the transaction. The
        // CATALOG_CODE column is filled from getCATALOG_CLASS both in the lookup and in the insert
        // and update.
        List<MrCatalogVsClass> mrCatalogDicts = (List<MrCatalogVsClass>) tempMsg.getObj();
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("缓存病历模板失败");

        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();

        if(!CommonUtils.isListEmpty(mrCatalogDicts)){
            String sql = "delete from mr_catalog_vs_tclass";
            db.execSQL(sql);
        }

        Cursor cursor = null;
        try {
            db.beginTransaction();
            for (MrCatalogVsClass mrCatalogDict : mrCatalogDicts) {
                String sql = "SELECT * FROM mr_catalog_vs_tclass WHERE APP_CLASS=? AND CATALOG_CODE=? AND MR_CLASS_CODE=?";
                cursor = dbRead.rawQuery(sql, new String[]{mrCatalogDict.getAPP_CLASS(), mrCatalogDict.getCATALOG_CLASS(), mrCatalogDict.getMR_CLASS_CODE()});
                if (cursor.getCount() < 1) {
                    ContentValues value = new ContentValues();
                    value.put("APP_CLASS", mrCatalogDict.getAPP_CLASS());
                    value.put("CATALOG_CODE", mrCatalogDict.getCATALOG_CLASS());
                    value.put("MR_CLASS_CODE", mrCatalogDict.getMR_CLASS_CODE());
                    value.put("SHOW_ORDER", mrCatalogDict.getSHOW_ORDER());

                    db.insert("mr_catalog_vs_tclass", null, value);
                } else {
                    ContentValues value = new ContentValues();
                    value.put("SHOW_ORDER", mrCatalogDict.getSHOW_ORDER());
                    db.update("mr_catalog_vs_tclass", value, " APP_CLASS=? and CATALOG_CODE=? and MR_CLASS_CODE=?", new String[]{mrCatalogDict.getAPP_CLASS(), mrCatalogDict.getCATALOG_CLASS(), mrCatalogDict.getMR_CLASS_CODE()});
                }
            }
            ContentValues userDeptValues = new ContentValues();
            // The template MD5 goes on the current user department row and commits with the rows.
            userDeptValues.put("SYNC_MR_TCLASS_MD5", tempMsg.getMd5Value());

            db.update("USER_DEPT", userDeptValues, "USER_ID=? and USER_DEPT_CODE=?", new String[]{user.getUSER_ID(), dept.getUSER_DEPT_CODE()});
            db.setTransactionSuccessful();

            msg.setMsgId("1");
            msg.setMsgContent("缓存病历模板成功");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return msg;
    }


    /**
     * 获取病人信息的同步时间
     *
     * @param patient
     * @param syncType
     * @return
     */
    public String getPatientSyncTime(Patient patient, int syncType) {
        // Reads the first PATIENTS row for the visit and returns the column that syncType selects.
        // Types 2, 3, 4, 5, 6, 7, 9, 10, 12, 13, 14, 15 and 16 are mapped. Any other type, a
        // missing row or a null column gives an empty string.
        String result = "";

        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        String sql = "SELECT * FROM PATIENTS WHERE PATIENT_ID =? AND VISIT_ID=? AND HOSPITAL_NO=?";

        Cursor cursor = db.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Type 11 is not mapped in this overload, unlike in the overload that takes a
                    // database handle.
                    switch (syncType) {
                        case 2:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_MR_TIME"));
                            break;
                        case 3:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_VITALSIGN_TIME"));
                            break;
                        case 4:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_DETAIL_TIME"));
                            break;
                        case 5:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_EXAM_TIME"));
                            break;
                        case 6:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_LABREPORT_TIME"));
                            break;
                        case 7:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_ORDER_TIME"));
                            break;
                        case 9:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_PREV_EMR"));
                            break;
                        case 10:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_ORDEREXE_TIME"));
                            break;
                        case 12:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_CLINIC_EXAM_TIME"));
                            break;
                        case 13:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_ECG_TIME"));
                            break;
                        case 14:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_OPER_TIME"));
                            break;
                        case 15:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_PATHOLOGY_TIME"));
                            break;
                        case 16:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_ECGDIAGNOSIS_TIME"));
                            break;
                    }

                    if (result == null) {
                        result = "";
                    }
                    // Only the first row is read; the triple key is expected to select a single
                    // visit.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * 获取病人信息的同步MD5
     *
     * @param patient
     * @param syncType
     * @return
     */
    public String getPatientSyncMd5(Patient patient, int syncType) {
        // Same row lookup as getPatientSyncTime, but returns MD5 columns. Type 11 is mapped here,
        // and types 2 and 9 read SYNC_MR_TIME and SYNC_PREV_EMR, the same columns as the time
        // lookup.
        String result = "";

        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        String sql = "SELECT * FROM PATIENTS WHERE PATIENT_ID =? AND VISIT_ID=? AND HOSPITAL_NO=?";
        Cursor cursor = db.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    switch (syncType) {
                        case 2:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_MR_TIME"));
                            break;
                        case 3:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_VITALSIGN_MD5"));
                            break;
                        case 4:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_DETAIL_MD5"));
                            break;
                        case 5:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_EXAM_MD5"));
                            break;
                        case 6:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_LABREPORT_MD5"));
                            break;
                        case 7:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_ORDER_MD5"));
                            break;
                        case 9:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_PREV_EMR"));
                            break;
                        case 10:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_ORDEREXE_MD5"));
                            break;
                        case 11:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_CLINIC_LABREPORT_MD5"));
                            break;
                        case 12:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_CLINIC_EXAM_MD5"));
                            break;
                        case 13:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_ECG_MD5"));
                            break;
                        case 14:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_OPER_MD5"));
                            break;
                        case 15:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_PATHOLOGY_MD5"));
                            break;
                        case 16:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_ECGDIAGNOSIS_MD5"));
                            break;
                    }

                    if (result == null) {
                        result = "";
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Variant that runs on the handle the caller passes in; the cache methods use it to read the
     * stamp while their write transaction is open. Types 9, 15 and 16 are not mapped here, so
     * those calls return an empty string.
     */
    public String getPatientSyncTime(SQLiteDatabase db, Patient patient, int syncType) {
        String result = "";
        String sql = "SELECT * FROM PATIENTS WHERE PATIENT_ID =? AND VISIT_ID=? AND HOSPITAL_NO=?";
        Cursor cursor = db.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    switch (syncType) {
                        case 2:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_MR_TIME"));
                            break;
                        case 3:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_VITALSIGN_TIME"));
                            break;
                        case 4:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_DETAIL_TIME"));
                            break;
                        case 5:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_EXAM_TIME"));
                            break;
                        case 6:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_LABREPORT_TIME"));
                            break;
                        case 7:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_ORDER_TIME"));
                            break;
                        case 10:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_ORDEREXE_TIME"));
                            break;
                        case 11:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_CLINIC_LABREPORT_TIME"));
                            break;
                        case 12:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_CLINIC_EXAM_TIME"));
                            break;
                        case 13:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_ECG_TIME"));
                            break;
                        case 14:
                            result = cursor.getString(cursor.getColumnIndex("SYNC_OPER_TIME"));
                            break;
                    }

                    // A null column is turned into an empty string, so callers can pass the result
                    // straight to compareTo.
                    if (result == null) {
                        result = "";
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return result;
    }


    /**
     * 缓存病人医嘱
     *
     * @param user
     * @param patient
     * @param tempMsg
     * @return
     */
    public JHMessage onCachePatientOrder(User user, Patient patient, JHMessage tempMsg) {
        // Replaces a visit's orders only when the list is non-empty. A null or empty list keeps
        // the cached orders but still advances the order stamp.
        List<Orders> orders = (List<Orders>) tempMsg.getObj();
        JHMessage msg = new JHMessage();

        msg.setMsgId("0");
        msg.setMsgContent("缓存病人医嘱失败");

        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();
        try {
            db.beginTransaction();

            if (orders != null && orders.size() > 0) {
                // Delete and reinsert run in one transaction, so a failed insert restores the
                // previous orders.
                db.delete("orders", "patient_id=? and visit_id=? and hospital_no=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
                for (Orders order : orders) {
                    ContentValues value = new ContentValues();
                    value.put("PATIENT_ID", order.getPATIENT_ID());
                    value.put("VISIT_ID", order.getVISIT_ID());
                    value.put("ORDER_NO", order.getORDER_NO());
                    value.put("ENTER_DATE_TIME", order.getENTER_DATE_TIME());
                    value.put("REPEAT_INDICATOR", order.getREPEAT_INDICATOR());
                    value.put("ORDERING_DEPT", order.getORDERING_DEPT());
                    value.put("DOCTOR", order.getDOCTOR());
                    value.put("NURSE", order.getNURSE());
                    value.put("ORDER_STATUS", order.getORDER_STATUS());
                    value.put("START_DATE_TIME", order.getSTART_DATE_TIME());
                    value.put("HOSPITAL_NO", order.getHOSPITAL_NO());

                    value.put("STOP_DATE_TIME", order.getSTOP_DATE_TIME());
                    value.put("STOP_DOCTOR", order.getSTOP_DOCTOR());
                    value.put("ORDER_INSURANCE_TYPE", order.getORDER_INSURANCE_TYPE());
                    value.put("ORDER_SUB_NO", order.getORDER_SUB_NO());
                    value.put("OLD_ORDER_NO", order.getOLD_ORDER_NO());

                    value.put("OLD_ORDER_SUB_NO", order.getOLD_ORDER_SUB_NO());
                    value.put("ORDER_CLASS", order.getORDER_CLASS());
                    value.put("ORDER_TEXT", order.getORDER_TEXT());
                    value.put("ORDER_CODE", order.getORDER_CODE());
                    value.put("DOSAGE", order.getDOSAGE());
                    value.put("DOSAGE_UNITS", order.getDOSAGE_UNITS());
                    value.put("ORDER_SPEC", order.getORDER_SPEC());
                    value.put("ADMINISTRATION", order.getADMINISTRATION());
                    value.put("DURATION", order.getDURATION());
                    value.put("DURATION_UNITS", order.getDURATION_UNITS());
                    value.put("FREQUENCY", order.getFREQUENCY());
                    value.put("FREQ_DETAIL", order.getFREQ_DETAIL());
                    value.put("QUANTITY", order.getQUANTITY());
                    value.put("QUANTITY_UNIT", order.getQUANTITY_UNIT());
                    value.put("FREQ_DETAIL", order.getFREQ_DETAIL());
                    value.put("ORDER_MEMO", order.getORDER_MEMO());

                    db.insert("orders", null, value);
                }
            }

            // Sync type 7 reads SYNC_ORDER_TIME from PATIENTS.
            String syncTime = getPatientSyncTime(dbRead, patient, 7);
            if (OnSyncDataLogic.compareTo(syncTime, tempMsg.getMsgDateTime())) {
                ContentValues value = new ContentValues();
                value.put("SYNC_ORDER_TIME", tempMsg.getMsgDateTime());
                value.put("SYNC_ORDER_MD5", tempMsg.getMd5Value());
                db.update("PATIENTS", value, "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
            }

            db.setTransactionSuccessful();

            msg.setMsgId("1");
            msg.setMsgContent("缓存病人医嘱成功");
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return msg;
    }

    /**
     * 缓存病人医嘱执行记录
     *
     * @param user
     * @param patient
     * @param tempMsg
     * @return
     */
    public JHMessage onCachePatientOrderExecute(User user, Patient patient, JHMessage tempMsg) {
        // Deletes unconditionally, then inserts. An empty list therefore clears the visit's
        // execution records, while a null list makes the loop throw and rolls the delete back.
        List<OrderExecute> orders = (List<OrderExecute>) tempMsg.getObj();
        JHMessage msg = new JHMessage();

        msg.setMsgId("0");
        msg.setMsgContent("缓存病人医嘱执行记录失败");

        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();
        try {
            db.beginTransaction();

            db.delete("orders_execute", "patient_id=? and visit_id=? and hospital_no=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
            for (OrderExecute order : orders) {
                ContentValues value = new ContentValues();
                value.put("PATIENT_ID", order.getPATIENT_ID());
                value.put("VISIT_ID", order.getVISIT_ID());
                value.put("ORDER_NO", order.getORDER_NO());
                value.put("ORDER_SUB_NO", order.getORDER_SUB_NO());
                value.put("HOSPITAL_NO", order.getHOSPITAL_NO());
                value.put("CHECK_USER_ID", order.getCHECK_USER_ID());
                value.put("CHECK_USER_NAME", order.getCHECK_USER_NAME());
                value.put("EXECUTE_ORDERS_SCHEDULE", order.getEXECUTE_ORDERS_SCHEDULE());
                value.put("EXECUTE_NURSENAME", order.getEXECUTE_NURSENAME());
                value.put("ORDER_STATUS", order.getORDER_STATUS());
                value.put("EXECUTE_TIME", order.getEXECUTE_TIME());
                value.put("MEMO", order.getMEMO());
                value.put("WARD_CODE", order.getWARD_CODE());
                value.put("USER_ID", order.getUSER_ID());
                value.put("ORDER_CLASS", order.getORDER_CLASS());
                value.put("EXECUTE_FLAG", order.getEXECUTE_FLAG());
                value.put("PREPARE_DOSAGE", order.getPREPARE_DOSAGE());
                value.put("REAL_DOSAGE", order.getREAL_DOSAGE());

                db.insert("orders_execute", null, value);
            }

            // Sync type 10 reads SYNC_ORDEREXE_TIME.
            String syncTime = getPatientSyncTime(dbRead, patient, 10);
            if (OnSyncDataLogic.compareTo(syncTime, tempMsg.getMsgDateTime())) {
                ContentValues value = new ContentValues();
                value.put("SYNC_ORDEREXE_TIME", tempMsg.getMsgDateTime());
                value.put("SYNC_ORDEREXE_MD5", tempMsg.getMd5Value());
                db.update("PATIENTS", value, "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
            }

            db.setTransactionSuccessful();

            msg.setMsgId("1");
            msg.setMsgContent("缓存病人医嘱执行记录成功");
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return msg;
    }

    /**
     * 缓存病人检验报告
     *
     * @param user
     * @param patient
     * @param tempMsg
     * @return
     */
    public JHMessage onCachePatientLabReport(User user, Patient patient, JHMessage tempMsg) {
        // Inpatient lab refresh. Only rows whose IS_CLINIC is not "1" or is null are replaced, so
        // clinic reports cached by onCachePatientClinicLabReport survive.
        List<LabReport> labReports = (List<LabReport>) tempMsg.getObj();
        JHMessage msg = new JHMessage();

        msg.setMsgId("0");
        msg.setMsgContent("缓存病人检验失败");

        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();
        try {
            db.beginTransaction();

            if (labReports != null && labReports.size() > 0) {
                // Item and microbe rows go first, because their subquery selects LAB_APPLY_NO from
                // the lab_report rows deleted next.
                db.delete("lab_report_items", "LAB_APPLY_NO in (SELECT DISTINCT LAB_APPLY_NO from lab_report where PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=?" +
                        " and (is_clinic != '1' or is_clinic is null))", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

                db.delete("lab_report_microbe", "LAB_APPLY_NO in (SELECT DISTINCT LAB_APPLY_NO from lab_report where PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=?" +
                        " and (is_clinic != '1' or is_clinic is null))", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

                db.delete("lab_report", "patient_id=? and visit_id=? and hospital_no=? and (is_clinic != '1' or is_clinic is null)",
                        new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

                for (LabReport labReport : labReports) {
                    ContentValues value = new ContentValues();
                    value.put("PATIENT_ID", labReport.getPATIENT_ID());
                    value.put("VISIT_ID", labReport.getVISIT_ID());
                    value.put("INP_NO", labReport.getINP_NO());
                    value.put("LAB_APPLY_NO", labReport.getLAB_APPLY_NO());
                    value.put("REPORT_DATE_TIME", labReport.getREPORT_DATE_TIME());
                    value.put("IS_VALID", labReport.getIS_VALID());
                    value.put("SPECIMEN_NO", labReport.getSPECIMEN_NO());
                    value.put("SPECIMEN", labReport.getSPECIMEN());
                    value.put("PARITEMNO", labReport.getPARITEMNO());
                    value.put("PARITEMNAME", labReport.getPARITEMNAME());
                    value.put("ORDER_CODE", labReport.getORDER_CODE());
                    value.put("ORDER_TEXT", labReport.getORDER_TEXT());
                    value.put("HOSPITAL_NO", labReport.getHOSPITAL_NO());
                    value.put("MICRO_FLAG", labReport.getMICRO_FLAG());

                    // IS_CLINIC is left unset on these rows, so they fall under the inpatient
                    // filter on the next refresh.
                    db.insert("lab_report", null, value);
                    // MICRO_FLAG "1" stores the microbe result list; any other value, null
                    // included, stores the ordinary item list. A report whose chosen list is null
                    // throws and rolls back the whole refresh.
                    if (!"1".equals(labReport.getMICRO_FLAG())) {
                        List<LabReportItem> labReportItems = labReport.getLABREPORTITEMS();
                        for (LabReportItem labReportItem : labReportItems) {
                            ContentValues labReportItemValue = new ContentValues();
                            labReportItemValue.put("LAB_APPLY_NO", labReportItem.getLAB_APPLY_NO());
                            labReportItemValue.put("RESULT", labReportItem.getRESULT());
                            labReportItemValue.put("UNITS", labReportItem.getUNITS());
                            labReportItemValue.put("RESULT_RANGE", labReportItem.getRESULT_RANGE());
                            labReportItemValue.put("STATUS", labReportItem.getSTATUS());
                            labReportItemValue.put("NOTE", labReportItem.getNOTE());
                            labReportItemValue.put("LAB_ITEM_CODE", labReportItem.getLAB_ITEM_CODE());
                            labReportItemValue.put("LAB_ITEM_NAME", labReportItem.getLAB_ITEM_NAME());
                            labReportItemValue.put("PRINT_ORDER", labReportItem.getPRINT_ORDER());
                            labReportItemValue.put("ITEM_NO", labReportItem.getITEM_NO());
                            labReportItemValue.put("PARITEMNO", labReportItem.getPARITEMNO());
                            labReportItemValue.put("LAB_ITEM_SNAME", labReportItem.getLAB_ITEM_SNAME());
                            labReportItemValue.put("SPECIMEN_NO", labReportItem.getSPECIMEN_NO());
                            labReportItemValue.put("HOSPITAL_NO", labReportItem.getHOSPITAL_NO());
                            db.insert("lab_report_items", null, labReportItemValue);
                        }
                    } else {
                        List<LabReportMicrobe> labReportMicrobes = labReport.getLABREPORTMICROBE();
                        for (LabReportMicrobe labReportItem : labReportMicrobes) {
                            ContentValues labReportMicrobesValue = new ContentValues();
                            labReportMicrobesValue.put("LAB_APPLY_NO", labReportItem.getLAB_APPLY_NO());
                            labReportMicrobesValue.put("LAB_ITEM_CODE", labReportItem.getLAB_ITEM_CODE());
                            labReportMicrobesValue.put("LAB_ITEM_NAME", labReportItem.getLAB_ITEM_NAME());
                            labReportMicrobesValue.put("MICRO_NAME", labReportItem.getMICRO_NAME());
                            labReportMicrobesValue.put("ANTI_NAME", labReportItem.getANTI_NAME());
                            labReportMicrobesValue.put("SUSCEPT", labReportItem.getSUSCEPT());
                            labReportMicrobesValue.put("SUSQUAN", labReportItem.getSUSQUAN());
                            labReportMicrobesValue.put("REF_RANGE", labReportItem.getREF_RANGE());
                            labReportMicrobesValue.put("DESC_NAME", labReportItem.getDESC_NAME());
                            labReportMicrobesValue.put("HOSPITAL_NO", labReportItem.getHOSPITAL_NO());
                            labReportMicrobesValue.put("RESULTNO", labReportItem.getRESULTNO());
                            labReportMicrobesValue.put("MICRO_NO", labReportItem.getMICRO_NO());
                            labReportMicrobesValue.put("ANTI_NO", labReportItem.getANTI_NO());
                            db.insert("lab_report_microbe", null, labReportMicrobesValue);
                        }
                    }
                }
            }

            // Sync type 6 reads SYNC_LABREPORT_TIME. The stamp is advanced even when labReports
            // was null.
            String syncTime = getPatientSyncTime(dbRead, patient, 6);
            if (OnSyncDataLogic.compareTo(syncTime, tempMsg.getMsgDateTime())) {
                ContentValues value = new ContentValues();
                value.put("SYNC_LABREPORT_TIME", tempMsg.getMsgDateTime());
                value.put("SYNC_LABREPORT_MD5", tempMsg.getMd5Value());
                db.update("PATIENTS", value, "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
            }

            db.setTransactionSuccessful();

            msg.setMsgId("1");
            // A null list still ends in success, with a message that there is no new lab data.
            if (labReports == null) {
                msg.setMsgContent("没有最新检验数据");
            } else {
                msg.setMsgContent("缓存病人检验成功");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return msg;
    }

    /**
     * 缓存病人门诊检验报告
     *
     * @param user
     * @param patient
     * @param tempMsg
     * @return
     */
    public JHMessage onCachePatientClinicLabReport(User user, Patient patient, JHMessage tempMsg) {
        // Clinic lab refresh. A null list returns at once with id "0" and a no-data message,
        // unlike the inpatient refresh, which treats null as success.
        List<LabReport> labReports = (List<LabReport>) tempMsg.getObj();
        JHMessage msg = new JHMessage();

        msg.setMsgId("0");
        msg.setMsgContent("缓存病人门诊检验失败");

        if (labReports == null) {
            msg.setMsgContent("没有门诊检验数据");
        } else {
            SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
            SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();
            try {
                db.beginTransaction();

                // Only rows marked IS_CLINIC '1' are cleared, with child rows before lab_report so
                // the subquery still finds their LAB_APPLY_NO.
                db.delete("lab_report_items", "LAB_APPLY_NO in (SELECT DISTINCT LAB_APPLY_NO from lab_report where PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=? AND IS_CLINIC='1')", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
                db.delete("lab_report_microbe", "LAB_APPLY_NO in (SELECT DISTINCT LAB_APPLY_NO from lab_report where PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=? AND IS_CLINIC='1')", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
                db.delete("lab_report", "patient_id=? and visit_id=? and hospital_no=? AND IS_CLINIC='1'", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

                for (LabReport labReport : labReports) {
                    ContentValues value = new ContentValues();
                    value.put("PATIENT_ID", labReport.getPATIENT_ID());
                    value.put("VISIT_ID", labReport.getVISIT_ID());
                    value.put("INP_NO", labReport.getINP_NO());
                    value.put("LAB_APPLY_NO", labReport.getLAB_APPLY_NO());
                    value.put("REPORT_DATE_TIME", labReport.getREPORT_DATE_TIME());
                    value.put("IS_VALID", labReport.getIS_VALID());
                    value.put("SPECIMEN_NO", labReport.getSPECIMEN_NO());
                    value.put("SPECIMEN", labReport.getSPECIMEN());
                    // Forced to "1" so the next clinic refresh deletes exactly these rows and the
                    // inpatient refresh leaves them alone.
                    value.put("IS_CLINIC", "1");
                    value.put("PARITEMNO", labReport.getPARITEMNO());
                    value.put("PARITEMNAME", labReport.getPARITEMNAME());
                    value.put("ORDER_CODE", labReport.getORDER_CODE());
                    value.put("ORDER_TEXT", labReport.getORDER_TEXT());
                    value.put("HOSPITAL_NO", labReport.getHOSPITAL_NO());
                    value.put("MICRO_FLAG", labReport.getMICRO_FLAG());
                    db.insert("lab_report", null, value);
                    if (!"1".equals(labReport.getMICRO_FLAG())) {
                        List<LabReportItem> labReportItems = labReport.getLABREPORTITEMS();
                        for (LabReportItem labReportItem : labReportItems) {
                            ContentValues labReportItemValue = new ContentValues();
                            labReportItemValue.put("LAB_APPLY_NO", labReportItem.getLAB_APPLY_NO());
                            labReportItemValue.put("RESULT", labReportItem.getRESULT());
                            labReportItemValue.put("UNITS", labReportItem.getUNITS());
                            labReportItemValue.put("RESULT_RANGE", labReportItem.getRESULT_RANGE());
                            labReportItemValue.put("STATUS", labReportItem.getSTATUS());
                            labReportItemValue.put("NOTE", labReportItem.getNOTE());
                            labReportItemValue.put("LAB_ITEM_CODE", labReportItem.getLAB_ITEM_CODE());
                            labReportItemValue.put("LAB_ITEM_NAME", labReportItem.getLAB_ITEM_NAME());
                            labReportItemValue.put("PRINT_ORDER", labReportItem.getPRINT_ORDER());
                            labReportItemValue.put("ITEM_NO", labReportItem.getITEM_NO());
                            labReportItemValue.put("PARITEMNO", labReportItem.getPARITEMNO());
                            labReportItemValue.put("LAB_ITEM_SNAME", labReportItem.getLAB_ITEM_SNAME());
                            labReportItemValue.put("SPECIMEN_NO", labReportItem.getSPECIMEN_NO());
                            labReportItemValue.put("HOSPITAL_NO", labReportItem.getHOSPITAL_NO());
                            db.insert("lab_report_items", null, labReportItemValue);
                        }
                    } else {
                        List<LabReportMicrobe> labReportMicrobes = labReport.getLABREPORTMICROBE();
                        for (LabReportMicrobe labReportItem : labReportMicrobes) {
                            ContentValues labReportMicrobesValue = new ContentValues();
                            labReportMicrobesValue.put("LAB_APPLY_NO", labReportItem.getLAB_APPLY_NO());
                            labReportMicrobesValue.put("LAB_ITEM_CODE", labReportItem.getLAB_ITEM_CODE());
                            labReportMicrobesValue.put("LAB_ITEM_NAME", labReportItem.getLAB_ITEM_NAME());
                            labReportMicrobesValue.put("MICRO_NAME", labReportItem.getMICRO_NAME());
                            labReportMicrobesValue.put("ANTI_NAME", labReportItem.getANTI_NAME());
                            labReportMicrobesValue.put("SUSCEPT", labReportItem.getSUSCEPT());
                            labReportMicrobesValue.put("SUSQUAN", labReportItem.getSUSQUAN());
                            labReportMicrobesValue.put("REF_RANGE", labReportItem.getREF_RANGE());
                            labReportMicrobesValue.put("DESC_NAME", labReportItem.getDESC_NAME());
                            labReportMicrobesValue.put("HOSPITAL_NO", labReportItem.getHOSPITAL_NO());
                            labReportMicrobesValue.put("RESULTNO", labReportItem.getRESULTNO());
                            labReportMicrobesValue.put("MICRO_NO", labReportItem.getMICRO_NO());
                            labReportMicrobesValue.put("ANTI_NO", labReportItem.getANTI_NO());
                            db.insert("lab_report_microbe", null, labReportMicrobesValue);
                        }
                    }
                }

                // Type 11 is mapped in this overload to SYNC_CLINIC_LABREPORT_TIME.
                String syncTime = getPatientSyncTime(dbRead, patient, 11);
                if (OnSyncDataLogic.compareTo(syncTime, tempMsg.getMsgDateTime())) {
                    ContentValues value = new ContentValues();
                    value.put("SYNC_CLINIC_LABREPORT_TIME", tempMsg.getMsgDateTime());
                    value.put("SYNC_CLINIC_LABREPORT_MD5", tempMsg.getMd5Value());
                    db.update("PATIENTS", value, "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
                }

                db.setTransactionSuccessful();

                msg.setMsgId("1");
                msg.setMsgContent("缓存病人门诊检验成功");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        return msg;
    }


    /**
     * 缓存病人检查报告
     *
     * @param user
     * @param patient
     * @param tempMsg
     * @return
     */
    public JHMessage onCachePatientExam(User user, Patient patient, JHMessage tempMsg) {
        // Inpatient exam refresh. A null list keeps cached exams, still advances the stamp and
        // ends in success with a no-new-data message.
        List<Exam> exams = (List<Exam>) tempMsg.getObj();
        JHMessage msg = new JHMessage();

        msg.setMsgId("0");
        msg.setMsgContent("缓存病人检查失败");

        if (exams == null) {
            msg.setMsgContent("无最新病人检查报告");
            // With DICOM offline sync enabled in shared preferences, a null list triggers
            // sendDicomData on the exams already cached for the visit.
            if (SharedParametersService.getDicomOfflineSyncState(context)) {
                sendDicomData(user, patient);
            }
        }
        if (exams != null && exams.size() > 0) {
        }

        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();
        try {
            db.beginTransaction();

            if (exams != null && exams.size() > 0) {
                // Only non-clinic exam rows are replaced. Unlike the clinic version, this insert
                // also stores ExamAccessionID, which sendDicomData reads back.
                db.delete("exam_report", "patient_id=? and visit_id=? and hospital_no=? and (is_clinic != '1' or is_clinic is null)",
                        new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
                for (Exam exam : exams) {
                    ContentValues value = new ContentValues();
                    value.put("EXAM_APPLY_NO", exam.getEXAM_APPLY_NO());
                    value.put("EXAM_NO", exam.getEXAM_NO());
                    value.put("EXAM_CLASS", exam.getEXAM_CLASS());
                    value.put("EXAM_SUB_CLASS", exam.getEXAM_SUB_CLASS());
                    value.put("EXAM_ITEM_NO", exam.getEXAM_ITEM_NO());
                    value.put("EXAM_ITEM", exam.getEXAM_ITEM());
                    value.put("REQ_PHYSICIAN", exam.getREQ_PHYSICIAN());
                    value.put("REPORT_PHYSICIAN", exam.getREPORT_PHYSICIAN());
                    value.put("PERFORMED_BY", exam.getPERFORMED_BY());
                    value.put("AUDIT_PHYSICIAN", exam.getAUDIT_PHYSICIAN());
                    value.put("REQ_DATE_TIME", exam.getREQ_DATE_TIME());
                    value.put("REQ_DEPT", exam.getREQ_DEPT());
                    value.put("RESULT_STATUS", exam.getRESULT_STATUS());
                    value.put("EXAM_DATE_TIME", exam.getEXAM_DATE_TIME());
                    value.put("REPORT_DATE_TIME", exam.getREPORT_DATE_TIME());
                    value.put("REPORT_TEXT", exam.getREPORT_TEXT());
                    value.put("NOTE", exam.getNOTE());
                    value.put("URL_TEXT", exam.getURL_TEXT());
                    value.put("REPORT_TEXT_1", exam.getREPORT_TEXT_1());
                    value.put("REPORT_TEXT_2", exam.getREPORT_TEXT_2());
                    value.put("EXAM_EMIT_ID", exam.getEXAM_EMIT_ID());
                    value.put("EXAM_TYPE", exam.getEXAM_TYPE());
                    value.put("EXAM_METHOD", exam.getEXAM_METHOD());
                    value.put("PATIENT_ID", exam.getPATIENT_ID());
                    value.put("VISIT_ID", exam.getVISIT_ID());
                    value.put("IS_ABNORMAL", exam.getIS_ABNORMAL());
                    value.put("HOSPITAL_NO", exam.getHOSPITAL_NO());
                    value.put("STUDY_ID", exam.getSTUDY_ID());
                    value.put("ExamAccessionID", exam.getExamAccessionID());
                    value.put("IS_WEB", exam.getIS_WEB());
                    value.put("REPORT_URL", exam.getREPORT_URL());
                    db.insert("exam_report", null, value);
                }
            }

            // Sync type 5 reads SYNC_EXAM_TIME.
            String syncTime = getPatientSyncTime(dbRead, patient, 5);
            if (OnSyncDataLogic.compareTo(syncTime, tempMsg.getMsgDateTime())) {
                ContentValues value = new ContentValues();
                value.put("SYNC_EXAM_TIME", tempMsg.getMsgDateTime());
                value.put("SYNC_EXAM_MD5", tempMsg.getMd5Value());
                db.update("PATIENTS", value, "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
            }

            db.setTransactionSuccessful();

            msg.setMsgId("1");
            if (exams == null) {
                msg.setMsgContent("无最新病人检查报告");
            } else {
                msg.setMsgContent("缓存病人检查成功");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return msg;
    }

    /**
     * Builds the image download request from cached exam rows of the visit, clinic rows included,
     * and passes it to the viewer as a JSON array.
     */
    private void sendDicomData(User user, Patient patient) {
        SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();

        String sql = "SELECT DISTINCT PATIENT_ID,VISIT_ID,STUDY_ID,ExamAccessionID FROM exam_report WHERE patient_id=? and visit_id=? and hospital_no=?";

        Cursor cursor = dbRead.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
        List<ExamImage> exams = new ArrayList<ExamImage>();
        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ExamImage image = new ExamImage();
                    // The viewer's patient id is PATIENT_ID and VISIT_ID joined with nothing
                    // between them, so patient P10 on visit 2 becomes P102.
                    image.setPatientId(cursor.getString(cursor.getColumnIndex("PATIENT_ID")) + cursor.getString(cursor.getColumnIndex("VISIT_ID")));
                    image.setStudyId(cursor.getString(cursor.getColumnIndex("STUDY_ID")));
                    image.setAccessionNum(cursor.getString(cursor.getColumnIndex("ExamAccessionID")));
                    exams.add(image);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        if (dicomViewerSend != null && exams.size() >= 0) {
            // The list is serialized with fastjson; this call is made only when the viewer
            // reference has been set.
            dicomViewerSend.CallViewer2DServiceDownload(JSONObject.toJSONString(exams));
        }
    }


    /**
     * 缓存病人门诊检查
     *
     * @param user
     * @param patient
     * @param tempMsg
     * @return
     */
    public JHMessage onCachePatientClinicExam(User user, Patient patient, JHMessage tempMsg) {
        // Clinic exam refresh. A null list returns id "0" without touching the cache; otherwise
        // rows marked IS_CLINIC '1' are replaced and sync type 12 is stamped.
        List<Exam> exams = (List<Exam>) tempMsg.getObj();
        JHMessage msg = new JHMessage();

        msg.setMsgId("0");
        msg.setMsgContent("缓存病人门诊检查失败");

        if (exams == null) {
            msg.setMsgContent("无最新门诊检查报告");
        } else {
            SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
            SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();
            try {
                db.beginTransaction();

                db.delete("exam_report", "patient_id=? and visit_id=? and hospital_no=? AND IS_CLINIC='1'", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
                for (Exam exam : exams) {
                    ContentValues value = new ContentValues();
                    value.put("EXAM_APPLY_NO", exam.getEXAM_APPLY_NO());
                    value.put("EXAM_NO", exam.getEXAM_NO());
                    value.put("EXAM_CLASS", exam.getEXAM_CLASS());
                    value.put("EXAM_SUB_CLASS", exam.getEXAM_SUB_CLASS());
                    value.put("EXAM_ITEM_NO", exam.getEXAM_ITEM_NO());
                    value.put("EXAM_ITEM", exam.getEXAM_ITEM());
                    value.put("REQ_PHYSICIAN", exam.getREQ_PHYSICIAN());
                    value.put("REPORT_PHYSICIAN", exam.getREPORT_PHYSICIAN());
                    value.put("PERFORMED_BY", exam.getPERFORMED_BY());
                    value.put("AUDIT_PHYSICIAN", exam.getAUDIT_PHYSICIAN());
                    value.put("REQ_DATE_TIME", exam.getREQ_DATE_TIME());
                    value.put("REQ_DEPT", exam.getREQ_DEPT());
                    value.put("RESULT_STATUS", exam.getRESULT_STATUS());
                    value.put("EXAM_DATE_TIME", exam.getEXAM_DATE_TIME());
                    value.put("REPORT_DATE_TIME", exam.getREPORT_DATE_TIME());
                    value.put("REPORT_TEXT", exam.getREPORT_TEXT());
                    value.put("NOTE", exam.getNOTE());
                    value.put("URL_TEXT", exam.getURL_TEXT());
                    value.put("REPORT_TEXT_1", exam.getREPORT_TEXT_1());
                    value.put("REPORT_TEXT_2", exam.getREPORT_TEXT_2());
                    value.put("EXAM_EMIT_ID", exam.getEXAM_EMIT_ID());
                    value.put("EXAM_TYPE", exam.getEXAM_TYPE());
                    value.put("EXAM_METHOD", exam.getEXAM_METHOD());
                    value.put("PATIENT_ID", exam.getPATIENT_ID());
                    value.put("VISIT_ID", exam.getVISIT_ID());
                    value.put("IS_ABNORMAL", exam.getIS_ABNORMAL());
                    // Marked "1" so that the inpatient exam refresh, which deletes only rows not
                    // marked clinic, leaves these rows in place.
                    value.put("IS_CLINIC", "1");
                    value.put("HOSPITAL_NO", exam.getHOSPITAL_NO());
                    value.put("IS_WEB", exam.getIS_WEB());
                    value.put("STUDY_ID", exam.getSTUDY_ID());
                    value.put("REPORT_URL", exam.getREPORT_URL());
                    db.insert("exam_report", null, value);
                }
                String syncTime = getPatientSyncTime(dbRead, patient, 12);
                if (OnSyncDataLogic.compareTo(syncTime, tempMsg.getMsgDateTime())) {
                    ContentValues value = new ContentValues();
                    value.put("SYNC_CLINIC_EXAM_TIME", tempMsg.getMsgDateTime());
                    value.put("SYNC_CLINIC_EXAM_MD5", tempMsg.getMd5Value());
                    db.update("PATIENTS", value, "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
                }
                db.setTransactionSuccessful();

                msg.setMsgId("1");
                msg.setMsgContent("缓存病人门诊检查成功");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        return msg;
    }


    /**
     * 缓存病人心电图
     *
     * @param user
     * @param patient
     * @param tempMsg
     * @return
     */
    public JHMessage onCachePatientEcg(User user, Patient patient, JHMessage tempMsg) {
        // Replaces all ECG report rows of the visit. A null list returns id "0". Cached image
        // files are not removed here; only deleteAllDataForPatient deletes them.
        List<Ecg> ecgs = (List<Ecg>) tempMsg.getObj();
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("缓存心电图失败");
        if (ecgs == null) {
            msg.setMsgContent("无最新心电图");
        } else {
            SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
            SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();
            try {
                db.beginTransaction();

                db.delete("ecg_report", "patient_id=? and visit_id=? and hospital_no=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
                for (Ecg ecg : ecgs) {
                    ContentValues value = new ContentValues();
                    value.put("PATIENT_ID", ecg.getPATIENT_ID());
                    value.put("VISIT_ID", ecg.getVISIT_ID());
                    value.put("HOSPITAL_NO", ecg.getHOSPITAL_NO());
                    value.put("TEST_ITEM_NAME", ecg.getTEST_ITEM_NAME());
                    value.put("OPERATE_TIME", ecg.getOPERATE_TIME());
                    value.put("AUDIT_TIME", ecg.getAUDIT_TIME());
                    // IMGPATH is kept as sent; deleteAllDataForPatient later derives the cached
                    // image name from it.
                    value.put("IMGPATH", ecg.getIMGPATH());
                    value.put("FTP_IP", ecg.getFTP_IP());
                    value.put("FTP_PORT", ecg.getFTP_PORT());
                    value.put("FTP_USER", ecg.getFTP_USERNAME());
                    value.put("FTP_PWD", ecg.getFTP_PWD());
                    db.insert("ecg_report", null, value);
                }

                // Sync type 13 reads SYNC_ECG_TIME.
                String syncTime = getPatientSyncTime(dbRead, patient, 13);
                if (OnSyncDataLogic.compareTo(syncTime, tempMsg.getMsgDateTime())) {
                    ContentValues value = new ContentValues();
                    value.put("SYNC_ECG_TIME", tempMsg.getMsgDateTime());
                    value.put("SYNC_ECG_MD5", tempMsg.getMd5Value());
                    db.update("PATIENTS", value, "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
                }

                db.setTransactionSuccessful();

                msg.setMsgId("1");
                msg.setMsgContent("缓存心电图成功");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        return msg;
    }


    /**
     * 缓存病人手术信息
     *
     * @param user
     * @param patient
     * @param tempMsg
     * @return
     */
    public JHMessage onCachePatientOperate(User user, Patient patient, JHMessage tempMsg) {
        // Replaces operation rows and their details for the visit. A null list returns id "0"
        // without touching either table.
        List<OperReport> reports = (List<OperReport>) tempMsg.getObj();
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("缓存病人手术信息失败");
        if (reports == null) {
            msg.setMsgContent("无最新病人手术信息");
        } else {
            SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
            SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();
            try {
                db.beginTransaction();

                // Both tables are cleared before the loop, so each report yields exactly one
                // summary row and one detail row, matched by OPER_ID and OPER_TYPE.
                db.delete("oper_report", "patient_id=? and visit_id=? and hospital_no=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
                db.delete("oper_report_detail", "patient_id=? and visit_id=? and hospital_no=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
                for (OperReport report : reports) {
                    ContentValues value = new ContentValues();
                    // Patient keys and INP_NO come from the patient argument, not from the report.
                    value.put("PATIENT_ID", patient.getPATIENT_ID());
                    value.put("VISIT_ID", patient.getVISIT_ID());
                    value.put("HOSPITAL_NO", patient.getHOSPITAL_NO());
                    value.put("INP_NO", patient.getINP_NO());
                    value.put("OPER_ID", report.getOPER_ID());
                    value.put("NAME", report.getNAME());
                    value.put("OPER_TYPE", report.getOPER_TYPE());
                    value.put("OPER_NAME", report.getOPER_NAME());
                    value.put("OPER_DATE", report.getOPER_DATE());
                    value.put("OPER_DEPT", report.getOPER_DEPT());
                    value.put("OPER_STATE", report.getOPER_STATE());
                    db.insert("oper_report", null, value);

                    ContentValues valueDetail = new ContentValues();
                    valueDetail.put("PATIENT_ID", patient.getPATIENT_ID());
                    valueDetail.put("VISIT_ID", patient.getVISIT_ID());
                    valueDetail.put("HOSPITAL_NO", patient.getHOSPITAL_NO());
                    valueDetail.put("OPER_ID", report.getOPER_ID());
                    valueDetail.put("OPER_TYPE", report.getOPER_TYPE());
                    valueDetail.put("OPER_DETAIL", report.getOPER_DETAIL());
                    db.insert("oper_report_detail", null, valueDetail);
                }

                // Sync type 14 reads SYNC_OPER_TIME.
                String syncTime = getPatientSyncTime(dbRead, patient, 14);
                if (OnSyncDataLogic.compareTo(syncTime, tempMsg.getMsgDateTime())) {
                    ContentValues value = new ContentValues();
                    value.put("SYNC_OPER_TIME", tempMsg.getMsgDateTime());
                    value.put("SYNC_OPER_MD5", tempMsg.getMd5Value());
                    db.update("PATIENTS", value, "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
                }

                db.setTransactionSuccessful();

                msg.setMsgId("1");
                msg.setMsgContent("缓存病人手术信息成功");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        return msg;
    }


    /**
     * 缓存体征字典
     *
     * @param user
     * @param dept
     * @param tempMsg
     * @return
     */
    public JHMessage onCacheVitalsignDict(User user, UserDept dept, JHMessage tempMsg) {
        // A null or empty list returns success without writing anything, not even the dictionary
        // MD5.
        List<VitalSignDict> vitalsignDicts = (List<VitalSignDict>) tempMsg.getObj();
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("缓存体征字典失败");

        if (vitalsignDicts == null || vitalsignDicts.size() == 0) {
            msg.setMsgId("1");
            msg.setMsgContent("缓存体征字典成功");
        } else {
            SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
            SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();

            Cursor cursor = null;
            try {
                db.beginTransaction();
                for (VitalSignDict vitalsignDict : vitalsignDicts) {
                    // Upsert keyed on VITAL_SIGNS_NO, VITAL_SIGNS and HOSPITAL_NO; entries the
                    // server no longer sends are kept.
                    String sql = "SELECT distinct * FROM vital_signs_dict WHERE VITAL_SIGNS_NO=? AND VITAL_SIGNS=? AND HOSPITAL_NO=?";
                    cursor = dbRead.rawQuery(sql, new String[]{vitalsignDict.getVITAL_SIGNS_NO(), vitalsignDict.getVITAL_SIGNS(), vitalsignDict.getHOSPITAL_NO()});

                    if (cursor.getCount() < 1) {
                        ContentValues value = new ContentValues();
                        value.put("VITAL_SIGNS_NO", vitalsignDict.getVITAL_SIGNS_NO());
                        value.put("VITAL_SIGNS", vitalsignDict.getVITAL_SIGNS());
                        value.put("UNITS", vitalsignDict.getUNITS());
                        value.put("TIME_POINT", vitalsignDict.getTIME_POINT());
                        value.put("TIME_CELL", vitalsignDict.getTIME_CELL());
                        value.put("DISPLAY_ORDER", vitalsignDict.getDISPLAY_ORDER());
                        value.put("PARENT_VITAL_SIGNS", vitalsignDict.getPARENT_VITAL_SIGNS());
                        value.put("BABY_FLAG", vitalsignDict.getBABY_FLAG());
                        value.put("DATA_TYPE", vitalsignDict.getDATA_TYPE());
                        value.put("MAX_VALUE", vitalsignDict.getMAX_VALUE());
                        value.put("MIN_VALUE", vitalsignDict.getMIN_VALUE());
                        value.put("SHOW_HOME", vitalsignDict.getSHOW_HOME());
                        value.put("HOSPITAL_NO", vitalsignDict.getHOSPITAL_NO());
                        db.insert("vital_signs_dict", null, value);
                    } else {
                        ContentValues value = new ContentValues();
                        value.put("UNITS", vitalsignDict.getUNITS());
                        value.put("TIME_POINT", vitalsignDict.getTIME_POINT());
                        value.put("TIME_CELL", vitalsignDict.getTIME_CELL());
                        value.put("DISPLAY_ORDER", vitalsignDict.getDISPLAY_ORDER());
                        value.put("PARENT_VITAL_SIGNS", vitalsignDict.getPARENT_VITAL_SIGNS());
                        value.put("BABY_FLAG", vitalsignDict.getBABY_FLAG());
                        value.put("DATA_TYPE", vitalsignDict.getDATA_TYPE());
                        value.put("MAX_VALUE", vitalsignDict.getMAX_VALUE());
                        value.put("MIN_VALUE", vitalsignDict.getMIN_VALUE());
                        value.put("SHOW_HOME", vitalsignDict.getSHOW_HOME());
                        db.update("vital_signs_dict", value, " VITAL_SIGNS_NO=? AND VITAL_SIGNS=? AND HOSPITAL_NO=?", new String[]{vitalsignDict.getVITAL_SIGNS_NO(), vitalsignDict.getVITAL_SIGNS(), vitalsignDict.getHOSPITAL_NO()});
                    }
                }
                ContentValues userDeptValues = new ContentValues();
                // The MD5 is written only in this non-empty branch and commits with the entries.
                userDeptValues.put("SYNC_VITAL_SIGNS_DICT_MD5", tempMsg.getMd5Value());

                db.update("USER_DEPT", userDeptValues, "USER_ID=? and USER_DEPT_CODE=?", new String[]{user.getUSER_ID(), dept.getUSER_DEPT_CODE()});
                db.setTransactionSuccessful();

                msg.setMsgId("1");
                msg.setMsgContent("缓存体征字典成功");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return msg;
    }


    /**
     * 缓存病人体征数据
     *
     * @param user
     * @param patient
     * @param vitalsignRecs
     * @param tempMsg
     * @return
     */
    public JHMessage onCachePatientVitalsignRec(User user, Patient patient, List<VitalsignRec> vitalsignRecs, JHMessage tempMsg) {
        // Replaces vital-sign records day by day: only days that appear in the new list are
        // cleared, so earlier days stay cached.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("缓存体征数据失败");

        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();

        Cursor cursor = null;
        try {
            db.beginTransaction();

            // A set, so several records on the same day produce one delete. For example, records
            // at 08:00 and 14:00 on one day give a single day key.
            HashSet<String> map = new HashSet<String>();
            if (vitalsignRecs != null && vitalsignRecs.size() > 0) {
                for (VitalsignRec vitalsignRec : vitalsignRecs) {
                    try {
                        // RECORDING_DATE is parsed as yyyy-MM-dd HH:mm:ss.SSS and reduced to
                        // yyyy-MM-dd. A record that fails to parse adds no day, yet is still
                        // inserted below without its day being cleared first.
                        map.add(DateTimeTools.convertStrToSpecifiedDateTime(vitalsignRec.getRECORDING_DATE(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"), new SimpleDateFormat("yyyy-MM-dd")));
                    } catch (Exception e) {
                    }
                }

                Iterator<String> it = map.iterator();
                while (it.hasNext()) {
                    String date = it.next();
                    // strftime reduces the stored RECORDING_DATE to the same yyyy-MM-dd form, so
                    // stored rows match the day keys built from the incoming records.
                    db.delete("vital_signs_rec", "strftime('%Y-%m-%d',RECORDING_DATE)=? AND PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=?", new String[]{date, patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
                }

                for (VitalsignRec vitalsignRec : vitalsignRecs) {
                    ContentValues value = new ContentValues();
                    value.put("PATIENT_ID", vitalsignRec.getPATIENT_ID());
                    value.put("VISIT_ID", vitalsignRec.getVISIT_ID());
                    value.put("RECORDING_DATE", vitalsignRec.getRECORDING_DATE());
                    value.put("TIME_POINT", vitalsignRec.getTIME_POINT());
                    value.put("VITAL_SIGNS", vitalsignRec.getVITAL_SIGNS());
                    value.put("VITAL_SIGNS_VALUES", vitalsignRec.getVITAL_SIGNS_VALUES());
                    value.put("UNITS", vitalsignRec.getUNITS());
                    value.put("VITAL_SIGNS_NO", vitalsignRec.getVITAL_SIGNS_NO());
                    value.put("HOSPITAL_NO", vitalsignRec.getHOSPITAL_NO());
                    value.put("RECORDER", vitalsignRec.getRECORDER());
                    value.put("RECORDER_DATE", vitalsignRec.getRECORDER_DATE());
                    db.insert("vital_signs_rec", null, value);
                }
            }

            // Sync type 3 reads SYNC_VITALSIGN_TIME. The stamp is advanced even for a null or
            // empty list.
            String syncTime = getPatientSyncTime(dbRead, patient, 3);
            if (OnSyncDataLogic.compareTo(syncTime, tempMsg.getMsgDateTime())) {
                ContentValues value = new ContentValues();
                value.put("SYNC_VITALSIGN_TIME", tempMsg.getMsgDateTime());
                value.put("SYNC_VITALSIGN_MD5", tempMsg.getMd5Value());
                db.update("PATIENTS", value, "PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
            }

            db.setTransactionSuccessful();

            msg.setMsgId("1");
            msg.setMsgContent("缓存体征数据成功");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return msg;
    }


    /**
     * 缓存病人体温单周数据
     *
     * @param user
     * @param patient
     * @param dept
     * @param vitalsignWeeks
     * @return
     */
    public JHMessage onCachePatientVitalsignChartWeek(User user, Patient patient, UserDept dept, List<VitalsignChartWeek> vitalsignWeeks) {
        // Replaces every weekly chart row of the visit in one transaction. A null list throws in
        // the loop and rolls the delete back. No sync stamp is written here.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("缓存病人体温单失败");

        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        try {
            db.beginTransaction();

            db.delete("vital_signs_chart", "PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
            for (VitalsignChartWeek vitalsignChartWeek : vitalsignWeeks) {
                ContentValues value = new ContentValues();
                value.put("PATIENT_ID", vitalsignChartWeek.getPATIENT_ID());
                value.put("VISIT_ID", vitalsignChartWeek.getVISIT_ID());
                value.put("HOSPITAL_NO", vitalsignChartWeek.getHOSPITAL_NO());
                value.put("TITLE", vitalsignChartWeek.getTITLE());
                value.put("WEEK_NO", vitalsignChartWeek.getWEEK_NO());
                value.put("START_DATE", vitalsignChartWeek.getSTART_DATE());
                value.put("END_DATE", vitalsignChartWeek.getEND_DATE());
                // The cached image name is PATIENT_ID, VISIT_ID and WEEK_NO joined by underscores,
                // so week 3 of visit 2 for patient P10 is P10_2_3; deleteAllDataForPatient uses
                // this value to delete the file.
                value.put("VITALSIGN_PATH", patient.getPATIENT_ID() + "_" + patient.getVISIT_ID() + "_" + vitalsignChartWeek.getWEEK_NO());
                value.put("VITALSIGN_IS_WEB", vitalsignChartWeek.getVITALSIGN_IS_WEB());
                value.put("VITALSIGN_URL", vitalsignChartWeek.getVITALSIGN_URL());
                db.insert("vital_signs_chart", null, value);
            }

            db.setTransactionSuccessful();

            msg.setMsgId("1");
            msg.setMsgContent("缓存病人体温单成功");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return msg;
    }


    /**
     * 缓存病人既往数据
     *
     * @param user
     * @param m_patient
     * @param patients
     * @param sync_time
     * @return
     */
    public JHMessage onCachePrevPatient(User user, Patient m_patient, List<Patient> patients, String sync_time) {
        // Stamps SYNC_PREV_EMR on the current visit, then makes sure each earlier visit has a
        // PATIENTS row.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("缓存病人既往数据失败");

        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();

        Cursor cursor = null;
        try {
            db.beginTransaction();

            ContentValues mvalue = new ContentValues();
            mvalue.put("SYNC_PREV_EMR", sync_time);
            // The stamp is written first but commits with the inserts, so a failure leaves both
            // unchanged.
            db.update("patients", mvalue, " PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{m_patient.getPATIENT_ID(), m_patient.getVISIT_ID(), m_patient.getHOSPITAL_NO()});

            for (Patient patient : patients) {
                String sql = "SELECT * FROM PATIENTS WHERE PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=?";
                cursor = dbRead.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

                // Missing visits get a row holding only the three key columns; existing rows are
                // left as they are, and per-visit stamps can later be updated on them.
                if (cursor.getCount() < 1) {
                    ContentValues value = new ContentValues();
                    value.put("PATIENT_ID", patient.getPATIENT_ID());
                    value.put("VISIT_ID", patient.getVISIT_ID());
                    value.put("HOSPITAL_NO", patient.getHOSPITAL_NO());
                    db.insert("PATIENTS", null, value);
                }
            }

            db.setTransactionSuccessful();

            msg.setMsgId("1");
            msg.setMsgContent("缓存病人既往数据成功");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return msg;
    }

    /**
     * 缓存科室体温单数据(vital_signs_chart_dept)
     *
     * @param userDept
     * @param templet
     * @return
     */
    public JHMessage onCacheUserDeptVitalsignChart(UserDept userDept, VitalsignTemplet templet) {
        // Upserts one chart template per department code, without a transaction.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("缓存科室体温单数据失败");

        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();

        Cursor cursor = null;
        try {
            String sql = "SELECT md5 FROM vital_signs_chart_dept WHERE USER_DEPT=?";
            cursor = dbRead.rawQuery(sql, new String[]{userDept.getUSER_DEPT_CODE()});

            // The template object carries the XML in its VITALSIGN_PATH field and the MD5 in its
            // WEEK_NO field, and they are stored in VITALSIGN_XML and MD5.
            String xml = templet.getVITALSIGN_PATH();
            String md5 = templet.getWEEK_NO();

            if (cursor.getCount() < 1) {
                ContentValues value = new ContentValues();
                value.put("USER_DEPT", userDept.getUSER_DEPT_CODE());
                value.put("VITALSIGN_XML", xml);
                value.put("MD5", md5);
                db.insert("vital_signs_chart_dept", null, value);
            } else {
                ContentValues value = new ContentValues();
                value.put("VITALSIGN_XML", xml);
                value.put("MD5", md5);
                db.update("vital_signs_chart_dept", value, " USER_DEPT=?", new String[]{userDept.getUSER_DEPT_CODE()});
            }
            msg.setMsgId("1");
            msg.setMsgContent("缓存科室体温单数据成功");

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
     * 缓存插件成功信息
     *
     * @param user
     * @param dept
     * @param tempMsg
     * @return
     */
    public JHMessage onCachePlugin(User user, UserDept dept, JHMessage tempMsg) {
        // Only the plugin MD5 on the current user department row is written; no plugin data is
        // stored here.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("缓存插件失败");
        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        try {

            ContentValues userDeptValues = new ContentValues();
            userDeptValues.put("SYNC_PLUGIN_MD5", tempMsg.getMd5Value());
            db.update("USER_DEPT", userDeptValues, "USER_ID=? and USER_DEPT_CODE=?", new String[]{user.getUSER_ID(), dept.getUSER_DEPT_CODE()});

            msg.setMsgId("1");
            msg.setMsgContent("缓存插件成功");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 缓存危急值
     *
     * @param wjzMsg
     * @return
     */
    public JHMessage onCacheWjz(WjzMsg wjzMsg) {
        // Upserts one critical-value message keyed by WJZ_NO. Existence is checked directly in
        // mobile_wjz, but both writes go through the content resolver.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("缓存危急值失败");

        Cursor cursor = null;
        try {
            SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();
            String sql = "SELECT * FROM mobile_wjz WHERE WJZ_NO=?";
            cursor = dbRead.rawQuery(sql, new String[]{wjzMsg.getWJZ_NO()});
            if (cursor.getCount() <= 0) {
                ContentValues value = new ContentValues();
                value.put("WJZ_NO", wjzMsg.getWJZ_NO());
                value.put("BED_LABEL", wjzMsg.getBED_LABEL());
                value.put("NAME", wjzMsg.getNAME());
                value.put("INP_NO", wjzMsg.getINP_NO());
                value.put("HOSPITAL_NO", wjzMsg.getHOSPITAL_NO());
                value.put("PATIENT_ID", wjzMsg.getPATIENT_ID());
                value.put("USER_ID", wjzMsg.getUSER_ID());
                value.put("VISIT_ID", wjzMsg.getVISIT_ID());
                value.put("PARITEMNAME", wjzMsg.getPARITEMNAME());
                value.put("ORDER_NO", wjzMsg.getORDER_NO());
                value.put("REPORT_DATE", wjzMsg.getREPORT_DATE());
                value.put("SHOW_DATE", wjzMsg.getSHOW_DATETIME());
                value.put("SPECIMEN", wjzMsg.getSPECIMEN());
                value.put("RESULT", wjzMsg.getRESULT());
                value.put("RESULT_RANGE", wjzMsg.getRESULT_RANGE());
                value.put("NOTE", wjzMsg.getNOTE());
                value.put("IS_DEAL", wjzMsg.getIS_DEAL());
                value.put("CLINICAL", wjzMsg.getCLINICAL());
                value.put("DEAL_WITH", wjzMsg.getDEAL_WITH());
                value.put("DEAL_USER_ID", wjzMsg.getDEAL_USER_ID());
                value.put("DEAL_WITH_USERNAME", wjzMsg.getDEAL_WITH_USERNAME());
                value.put("DEAL_WITH_DATETIME", wjzMsg.getDEAL_WITH_DATETIME());
                // New messages start with IS_VIEW "0". The update branch never puts IS_VIEW, so a
                // message already marked viewed keeps that state when it is synced again.
                value.put("IS_VIEW", "0");
                Uri uri = Uri.parse("content://com.landatro.mobilecwr.wjzprovider/wjz");
                ContentResolver resolver = context.getContentResolver();
                resolver.insert(uri, value);
            } else {
                ContentValues value = new ContentValues();
                value.put("BED_LABEL", wjzMsg.getBED_LABEL());
                value.put("NAME", wjzMsg.getNAME());
                value.put("INP_NO", wjzMsg.getINP_NO());
                value.put("HOSPITAL_NO", wjzMsg.getHOSPITAL_NO());
                value.put("PATIENT_ID", wjzMsg.getPATIENT_ID());
                value.put("USER_ID", wjzMsg.getUSER_ID());
                value.put("VISIT_ID", wjzMsg.getVISIT_ID());
                value.put("PARITEMNAME", wjzMsg.getPARITEMNAME());
                value.put("REPORT_DATE", wjzMsg.getREPORT_DATE());
                value.put("SHOW_DATE", wjzMsg.getSHOW_DATETIME());
                value.put("SPECIMEN", wjzMsg.getSPECIMEN());
                value.put("RESULT", wjzMsg.getRESULT());
                value.put("ORDER_NO", wjzMsg.getORDER_NO());
                value.put("RESULT_RANGE", wjzMsg.getRESULT_RANGE());
                value.put("NOTE", wjzMsg.getNOTE());
                value.put("IS_DEAL", wjzMsg.getIS_DEAL());
                value.put("CLINICAL", wjzMsg.getCLINICAL());
                value.put("DEAL_WITH", wjzMsg.getDEAL_WITH());
                value.put("DEAL_USER_ID", wjzMsg.getDEAL_USER_ID());
                value.put("DEAL_WITH_USERNAME", wjzMsg.getDEAL_WITH_USERNAME());
                value.put("DEAL_WITH_DATETIME", wjzMsg.getDEAL_WITH_DATETIME());
                // The update targets the single-item URI built by appending WJZ_NO to the
                // collection path, and passes no selection.
                Uri uri = Uri.parse("content://com.landatro.mobilecwr.wjzprovider/wjz/" + wjzMsg.getWJZ_NO());
                context.getContentResolver().update(uri, value, null, null);
            }
            msg.setMsgId("1");
            msg.setMsgContent("缓存危急值成功");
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
     * 缓存病人病理
     *
     * @param user
     * @param patient
     * @param tempMsg
     * @return
     */
    public JHMessage onCachePatientPathology(User user, Patient patient, JHMessage tempMsg) {
        // Pathology refresh without a transaction. A non-empty list replaces the visit's rows and
        // returns success, a null list returns success with a no-new-data message, and an empty
        // list leaves everything and returns "0".
        List<Pathology> pathologies = (List<Pathology>) tempMsg.getObj();
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("缓存病人病理失败");

        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        try {
            if (pathologies != null && pathologies.size() > 0) {
                db.delete("mobile_pathology", "PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
                for (Pathology pathology : pathologies) {
                    ContentValues value = new ContentValues();
                    // Each row also records the user who synced it, taken from the user argument.
                    value.put("USER_ID", user.getUSER_ID());
                    value.put("USER_NAME", user.getUSER_NAME());
                    value.put("PATIENT_ID", patient.getPATIENT_ID());
                    value.put("VISIT_ID", patient.getVISIT_ID());
                    value.put("INP_NO", patient.getINP_NO());
                    value.put("HOSPITAL_NO", patient.getHOSPITAL_NO());
                    value.put("REPORT_TYPE", pathology.getREPORT_TYPE());
                    value.put("REPORT_NO", pathology.getREPORT_NO());
                    value.put("REPORT_RESULT", pathology.getREPORT_RESULT());
                    value.put("CHECK_TIME", pathology.getCHECK_TIME());
                    value.put("REPORT_TIME", pathology.getREPORT_TIME());
                    value.put("REPORT_APPLY_DEPT", pathology.getREPORT_APPLY_DEPT());
                    value.put("AUDIT_STATE", pathology.getAUDIT_STATE());
                    db.insert("mobile_pathology", null, value);
                }
                // Type 15 is not mapped in the handle-taking overload, so compareTo is given an
                // empty stored time here.
                String syncTime = getPatientSyncTime(db, patient, 15);
                if (OnSyncDataLogic.compareTo(syncTime, tempMsg.getMsgDateTime())) {
                    ContentValues value = new ContentValues();
                    value.put("SYNC_PATHOLOGY_TIME", tempMsg.getMsgDateTime());
                    value.put("SYNC_PATHOLOGY_MD5", tempMsg.getMd5Value());
                    db.update("PATIENTS", value, "PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
                }
                msg.setMsgId("1");
                msg.setMsgContent("缓存病人病理成功");
            }
            if (pathologies == null) {
                msg.setMsgId("1");
                msg.setMsgContent("没有最新病理数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }


    /**
     * 缓存病人心电图结果
     *
     * @param user
     * @param patient
     * @param tempMsg
     * @return
     */
    public JHMessage onCachePatientEcgList(User user, Patient patient, JHMessage tempMsg) {
        // ECG diagnosis refresh, with the same null, empty and non-empty handling as the pathology
        // refresh, writing to mobile_ecg.
        List<EcgDiagnosis> ecgDiagnosis = (List<EcgDiagnosis>) tempMsg.getObj();
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("缓存病人心电结果失败");

        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        try {
            if (ecgDiagnosis != null && ecgDiagnosis.size() > 0) {
                db.delete("mobile_ecg", "PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
                for (EcgDiagnosis eDiagnosis : ecgDiagnosis) {
                    ContentValues value = new ContentValues();
                    value.put("USER_ID", user.getUSER_ID());
                    value.put("USER_NAME", user.getUSER_NAME());
                    value.put("PATIENT_ID", patient.getPATIENT_ID());
                    value.put("VISIT_ID", patient.getVISIT_ID());
                    value.put("INP_NO", patient.getINP_NO());
                    value.put("HOSPITAL_NO", patient.getHOSPITAL_NO());
                    value.put("RESERVATIONNO", eDiagnosis.getReservationNo());
                    value.put("TEST_TYPE_NAME", eDiagnosis.getTEST_TYPE_NAME());
                    value.put("APPLY_TIME", eDiagnosis.getAPPLY_TIME());
                    value.put("AUDIT_TIME", eDiagnosis.getAUDIT_TIME());
                    value.put("AUDIT_DOCTOR", eDiagnosis.getAUDIT_DOCTOR());
                    value.put("DIAG_EX", eDiagnosis.getDIAG_EX());
                    value.put("ECG_TYPE", eDiagnosis.getECG_TYPE());
                    db.insert("mobile_ecg", null, value);
                }
                // Type 16 is not mapped in the handle-taking overload either, so the stored time
                // passed to compareTo is an empty string.
                String syncTime = getPatientSyncTime(db, patient, 16);
                if (OnSyncDataLogic.compareTo(syncTime, tempMsg.getMsgDateTime())) {
                    ContentValues value = new ContentValues();
                    value.put("SYNC_ECGDIAGNOSIS_TIME", tempMsg.getMsgDateTime());
                    value.put("SYNC_ECGDIAGNOSIS_MD5", tempMsg.getMd5Value());
                    db.update("PATIENTS", value, "PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
                }
                msg.setMsgId("1");
                msg.setMsgContent("缓存病人心电结果成功");
            }
            if (ecgDiagnosis == null) {
                msg.setMsgId("1");
                msg.setMsgContent("没有最新检验数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 缓存出院病人列表信息
     *
     * @param user
     * @param dept
     * @param patients
     * @param msgDateTime
     * @return
     */
    public JHMessage onCacheOutPatients(User user, UserDept dept, List<Patient> patients, JHMessage msgDateTime) {

        // Works like onCachePatients for discharged patients: prune, upsert into
        // out_hospital_patients, then stamp SYNC_OUT_PATIENT_TIME and MD5 on USER_DEPT and in
        // shared preferences.
        JHMessage msg = new JHMessage();

        msg.setMsgId("0");
        msg.setMsgContent("缓存出院病人列表失败");

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbOpenHelper.getWriteDatabase();
            // A null or empty list skips pruning and the upsert but still stamps the sync time and
            // MD5.
            if (patients != null) {
                int size = patients.size();
                if (size > 0) {
                    // Discharged patients missing from the new list are removed before the upsert,
                    // through deleteNotExitsOutPatient.
                    deleteNotExitsOutPatient(user, dept, patients);

                    SQLiteDatabase dbRead = dbOpenHelper.getReadDatabase();

                    for (Patient patient : patients) {
                        String sql = "SELECT * FROM out_hospital_patients WHERE PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=?";

                        cursor = dbRead.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

                        if (cursor.getCount() < 1) {
                            ContentValues value = new ContentValues();
                            value.put("PATIENT_ID", patient.getPATIENT_ID());
                            value.put("VISIT_ID", patient.getVISIT_ID());
                            value.put("INP_NO", patient.getINP_NO());
                            value.put("CLINIC_NO", patient.getCLINIC_NO());
                            value.put("INPATIENT_ID", patient.getINPATIENT_ID());
                            value.put("MEDICARE_CARD_NO", patient.getMEDICARE_CARD_NO());
                            value.put("HOSPITAL_NO", patient.getHOSPITAL_NO());
                            value.put("WARD_CODE", patient.getWARD_CODE());
                            value.put("DEPT_CODE", patient.getDEPT_CODE());
                            value.put("NAME", patient.getNAME());
                            value.put("NAME_PHONETIC", patient.getNAME_PHONETIC());
                            value.put("SEX", patient.getSEX());
                            value.put("DATE_OF_BIRTH", patient.getDATE_OF_BIRTH());
                            value.put("AGE", patient.getAGE());
                            value.put("LIABILITY_NURSE_ID", patient.getLIABILITY_NURSE_ID());
                            value.put("LIABILITY_NURSE", patient.getLIABILITY_NURSE());
                            value.put("NURSING_CLASS", patient.getNURSING_CLASS());
                            value.put("BED_LABEL", patient.getBED_LABEL());
                            value.put("BED_NO", patient.getBED_NO());
                            value.put("REQUEST_DOCTOR_ID", patient.getREQUEST_DOCTOR_ID());
                            value.put("REQUEST_DOCTOR", patient.getREQUEST_DOCTOR());
                            value.put("PARENT_DOCTOR_ID", patient.getPARENT_DOCTOR_ID());
                            value.put("SUPER_DOCTOR_ID", patient.getSUPER_DOCTOR_ID());
                            value.put("CHARGE_TYPE", patient.getCHARGE_TYPE());
                            value.put("ADMISSION_DATE_TIME", patient.getADMISSION_DATE_TIME());
                            value.put("OPERATING_DATE", patient.getOPERATING_DATE());
                            value.put("DIAGNOSIS_DESC", patient.getDIAGNOSIS_DESC());
                            value.put("PATIENT_CONDITION", patient.getPATIENT_CONDITION());
                            value.put("ID_NO", patient.getID_NO());
                            // Discharge time and OUT_HOSPITAL_FLAG are the columns this table
                            // holds beyond those in PATIENTS.
                            value.put("DISCHARGE_DATE_TIME", patient.getDISCHARGE_DATE_TIME());
                            value.put("SUPER_DOCTOR", patient.getSUPER_DOCTOR());
                            value.put("PARENT_DOCTOR", patient.getPARENT_DOCTOR());
                            value.put("OUT_HOSPITAL_FLAG", patient.getOUT_HOSPITAL_FLAG());
                            // Same level mapping as for in-hospital patients: 危 gives "2", 重 gives
                            // "1", anything else gives "0".
                            if ("危".equals(patient.getPATIENT_CONDITION())) {
                                value.put("PATIENT_CONDITION_LEVEL", "2");
                            } else if ("重".equals(patient.getPATIENT_CONDITION())) {
                                value.put("PATIENT_CONDITION_LEVEL", "1");
                            } else {
                                value.put("PATIENT_CONDITION_LEVEL", "0");
                            }

                            db.insert("out_hospital_patients", null, value);
                        } else {
                            ContentValues value = new ContentValues();
                            value.put("INP_NO", patient.getINP_NO());
                            value.put("CLINIC_NO", patient.getCLINIC_NO());
                            value.put("INPATIENT_ID", patient.getINPATIENT_ID());
                            value.put("MEDICARE_CARD_NO", patient.getMEDICARE_CARD_NO());
                            value.put("WARD_CODE", patient.getWARD_CODE());
                            value.put("DEPT_CODE", patient.getDEPT_CODE());
                            value.put("NAME", patient.getNAME());
                            value.put("NAME_PHONETIC", patient.getNAME_PHONETIC());
                            value.put("SEX", patient.getSEX());
                            value.put("DATE_OF_BIRTH", patient.getDATE_OF_BIRTH());
                            value.put("AGE", patient.getAGE());
                            value.put("LIABILITY_NURSE_ID", patient.getLIABILITY_NURSE_ID());
                            value.put("LIABILITY_NURSE", patient.getLIABILITY_NURSE());
                            value.put("NURSING_CLASS", patient.getNURSING_CLASS());
                            value.put("BED_LABEL", patient.getBED_LABEL());
                            value.put("BED_NO", patient.getBED_NO());
                            value.put("REQUEST_DOCTOR_ID", patient.getREQUEST_DOCTOR_ID());
                            value.put("REQUEST_DOCTOR", patient.getREQUEST_DOCTOR());
                            value.put("PARENT_DOCTOR_ID", patient.getPARENT_DOCTOR_ID());
                            value.put("SUPER_DOCTOR_ID", patient.getSUPER_DOCTOR_ID());
                            value.put("CHARGE_TYPE", patient.getCHARGE_TYPE());
                            value.put("ADMISSION_DATE_TIME", patient.getADMISSION_DATE_TIME());
                            value.put("OPERATING_DATE", patient.getOPERATING_DATE());
                            value.put("DIAGNOSIS_DESC", patient.getDIAGNOSIS_DESC());
                            value.put("PATIENT_CONDITION", patient.getPATIENT_CONDITION());
                            value.put("ID_NO", patient.getID_NO());
                            value.put("DISCHARGE_DATE_TIME", patient.getDISCHARGE_DATE_TIME());
                            value.put("OUT_HOSPITAL_FLAG", patient.getOUT_HOSPITAL_FLAG());
                            value.put("SUPER_DOCTOR", patient.getSUPER_DOCTOR());
                            value.put("PARENT_DOCTOR", patient.getPARENT_DOCTOR());
                            if ("危".equals(patient.getPATIENT_CONDITION())) {
                                value.put("PATIENT_CONDITION_LEVEL", "2");
                            } else if ("重".equals(patient.getPATIENT_CONDITION())) {
                                value.put("PATIENT_CONDITION_LEVEL", "1");
                            } else {
                                value.put("PATIENT_CONDITION_LEVEL", "0");
                            }

                            db.update("out_hospital_patients", value, " PATIENT_ID=? and VISIT_ID=? and HOSPITAL_NO=?", new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }

            ContentValues userDeptValues = new ContentValues();
            userDeptValues.put("SYNC_OUT_PATIENT_TIME", msgDateTime.getMsgDateTime());
            userDeptValues.put("SYNC_OUT_PATIENT_MD5", msgDateTime.getMd5Value());
            db.update("USER_DEPT", userDeptValues, "USER_ID=? and USER_DEPT_CODE=?", new String[]{user.getUSER_ID(), dept.getUSER_DEPT_CODE()});

            UserDept userDept = SharedParametersService.getUserWard(context);
            SimpleDateFormat oldSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat newSdf = new SimpleDateFormat("MM-dd HH:mm");
            String date = "";
            try {
                // Reformatted to MM-dd HH:mm for the stored ward, with an empty string kept when
                // parsing fails.
                date = DateTimeTools.convertStrToSpecifiedDateTime(msgDateTime.getMsgDateTime(), oldSdf, newSdf);
            } catch (Exception e) {
            }
            userDept.setSYNC_OUT_PATIENT_TIME(date);
            userDept.setSYNC_OUT_PATIENT_MD5(msgDateTime.getMd5Value());
            SharedParametersService.saveUserWard(context, userDept);

            msg.setMsgId("1");
            msg.setMsgContent("缓存出院病人列表成功");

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
     * Returns SYNC_COLLECT_MD5 from the first matching user department row. It returns an empty
     * string when no row matches, and null when the column itself is null, since no null guard is
     * applied.
     */
    public String getCollectPatientSyncMd5(User user, UserDept dept) {
        String result = "";
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        String sql = "SELECT SYNC_COLLECT_MD5 FROM user_dept where USER_ID=? AND USER_DEPT_CODE=?";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{user.getUSER_ID(), dept.getUSER_DEPT_CODE()});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndex("SYNC_COLLECT_MD5"));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 缓存收藏病人列表
     *
     * @param user
     * @param dept
     * @param tempMsg
     * @return
     */
    public JHMessage onCacheCollectPatientList(User user, UserDept dept, JHMessage tempMsg) {
        // Replaces the user's collected patients with the new list. A null list sets success
        // first, then makes the loop throw, so the method returns that success message without
        // writing the collection stamp.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("缓存收藏病人列表失败");

        List<Favorites> favorites = (List<Favorites>) tempMsg.getObj();
        if (favorites == null) {
            msg.setMsgId("1");
            msg.setMsgContent("收藏病人为空");
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbOpenHelper.getWriteDatabase();
            String sql = "select * from collected_patients where USER_ID=? AND PATIENT_ID=?";

            if (favorites != null) {
                // Clears every collected row for this user, across all departments, before
                // inserting the new list.
                db.delete("collected_patients", "USER_ID=?", new String[]{user.getUSER_ID()});
            }

            // Lookups use the write handle, so rows inserted earlier in this loop are visible. A
            // patient id that repeats in the list is therefore found and skipped, and only its
            // first entry is kept.
            for (Favorites favorite : favorites) {
                cursor = db.rawQuery(sql, new String[]{user.getUSER_ID(), favorite.getPATIENT_ID()});
                ContentValues values = new ContentValues();
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        msg.setMsgId("1");
                        msg.setMsgContent("缓存收藏病人列表成功");
                    }
                } else {
                    values.put("FAVORITES_ID", favorite.getFAVORITES_ID());
                    values.put("FAVORITES_FLAG", favorite.getFAVORITES_FLAG());
                    values.put("FAVORITES_TIME", favorite.getFAVORITES_TIME());
                    values.put("UN_FAVORITES_TIME", favorite.getUN_FAVORITES_TIME());
                    // USER_ID is taken from each favorite, while the lookup and the delete above
                    // use the user argument.
                    values.put("USER_ID", favorite.getUSER_ID());
                    values.put("PATIENT_ID", favorite.getPATIENT_ID());
                    values.put("VISIT_ID", favorite.getVISIT_ID());
                    values.put("AGE", favorite.getAGE());
                    values.put("NAME", favorite.getNAME());
                    values.put("SEX", favorite.getSEX());
                    values.put("DISCHARGE_TIME", favorite.getDISCHARGE_TIME());
                    values.put("ADMISSION_TIME", favorite.getADMISSION_TIME());
                    values.put("INPATIENT_ID ", favorite.getINPATIENT_ID());
                    values.put("CLINIC_NO ", favorite.getCLINIC_NO());
                    values.put("ID_NO", favorite.getID_NO());
                    values.put("INP_NO", favorite.getINP_NO());
                    values.put("HOSPITAL_NO", favorite.getHOSPITAL_NO());
                    values.put("BED_NO", favorite.getBED_NO());
                    db.insert("collected_patients", null, values);
                }
            }

            // Time and MD5 are stored on the current user department row. Nothing here runs in a
            // transaction, so rows inserted before a failure stay.
            ContentValues timeValues = new ContentValues();
            timeValues.put("SYNC_COLLECT_TIME", tempMsg.getMsgDateTime());
            timeValues.put("SYNC_COLLECT_MD5", tempMsg.getMd5Value());

            db.update("user_dept", timeValues, "USER_ID=? AND USER_DEPT_CODE=?", new String[]{user.getUSER_ID(), dept.getUSER_DEPT_CODE()});

            msg.setMsgId("1");
            msg.setMsgContent("缓存收藏病人列表成功");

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
     * Reports success even when no row matches; in that case the message's date time is simply
     * left unset.
     */
    public JHMessage getCollectPatientSyncTime(User user, UserDept dept) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("获取病人收藏列表同步时间失败");

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbOpenHelper.getReadDatabase();
            String sql = "SELECT SYNC_COLLECT_TIME FROM user_dept WHERE USER_ID=? AND USER_DEPT_CODE=?";
            cursor = db.rawQuery(sql, new String[]{user.getUSER_ID(), dept.getUSER_DEPT_CODE()});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    msg.setMsgDateTime(cursor.getString(cursor.getColumnIndex("SYNC_COLLECT_TIME")));
                    break;
                }
            }
            msg.setMsgId("1");
            msg.setMsgContent("获取病人收藏列表同步时间成功");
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
     * Replaces the hospital list when it is non-null, then writes the hospital MD5. On failure the
     * message keeps id "0" with no content set.
     */
    public JHMessage cacheHospitalConfigs(JHMessage msg) {
        JHMessage message = new JHMessage();
        message.setMsgId("0");
        try {
            List<HospitalConfig> hospitalConfigs = (List<HospitalConfig>) msg.getObj();
            SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
            if (hospitalConfigs != null) {
                // All hospital rows are removed before the inserts, so the table ends up holding
                // exactly the incoming configs.
                db.delete("hospitals", null, null);
                for (HospitalConfig hospital : hospitalConfigs) {
                    ContentValues values = new ContentValues();
                    values.put("HOSPITAL_ID", hospital.getHOSPITAL_ID());
                    values.put("HOSPITAL_NAME", hospital.getHOSPITAL_NAME());
                    values.put("HOSPITAL_ADDRESS", hospital.getHOSPITAL_ADDRESS());
                    values.put("HOSPITAL_ICO", hospital.getHOSPITAL_ICO());
                    values.put("HOSPITAL_BIG_ICO", hospital.getHOSPITAL_BIG_ICO());
                    db.insert("hospitals", null, values);
                }
            }
            ContentValues timeValues = new ContentValues();
            timeValues.put("SYNC_HOSPITAL_MD5", msg.getMd5Value());
            // The null where clause writes the hospital MD5 into every user department row, not
            // only the current one; a null list still updates this stamp.
            db.update("user_dept", timeValues, null, null);

            message.setMsgContent("缓存医院数据成功");
            message.setMsgId("1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }
}
