package com.landatro.mobilecwr.dao.implement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;
import com.landatro.core.utils.FileUtils;
import com.landatro.mobilecwr.bean.Idea;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.Note;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.bean.VitalsignChartWeek;
import com.landatro.mobilecwr.bean.VitalsignRecList;
import com.landatro.mobilecwr.bean.VitalsignTemplet;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.db.DBOpenHelper;
import com.landatro.mobilecwr.service.AppConstant;
import com.zalneria.mobilecwr.view.NetUtils;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Offline implementation of IDataLogic that reads and writes the local SQLite database through
 * dbOpenHelper. Each method starts its JHMessage at msgId "0" with a failure text, and switches it
 * to "1" only when the work succeeds.
 */
public class OfflineDataLogic implements IDataLogic {

    private Context context;

    private DBOpenHelper dbOpenHelper;

    @Override
    public JHMessage getVitalsignList(User user, Patient patient, String date) {

        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载体征一览表失败!");

        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        // DISTINCT yields one row per vital sign recorded on the given day, ordered by the
        // dictionary's DISPLAY_ORDER. Signs without a matching dictionary row in the same hospital
        // are dropped.
        String sql = " select distinct a.VITAL_SIGNS_NO as VITAL_SIGNS_NO,a.VITAL_SIGNS as VITAL_SIGNS, a.UNITS as UNITS,b.MIN_VALUE AS MIN_VALUE,b.MAX_VALUE as MAX_VALUE FROM VITAL_SIGNS_REC a,vital_signs_dict b where a.vital_signs_No=b.vital_signs_no and a.hospital_no=b.hospital_no and a.patient_id=? and a.visit_id=? and a.hospital_no = ? and strftime('%Y-%m-%d',RECORDING_DATE) = ? ORDER BY b.DISPLAY_ORDER";

        Cursor cursor = db.rawQuery(sql, new String[] {
                patient.getPATIENT_ID(),
                patient.getVISIT_ID(),
                patient.getHOSPITAL_NO(),
                date
        });

        try {
            // If no signs are recorded for the day, msgId stays "0" and no list is attached.
            if (cursor.getCount() > 0) {
                List<VitalsignRecList> vitalsignRecLists = new ArrayList<VitalsignRecList>();
                while (cursor.moveToNext()) {
                    VitalsignRecList vitalsignRecList = new VitalsignRecList();
                    String vitalsignNo = cursor.getString(cursor.getColumnIndex("VITAL_SIGNS_NO"));
                    vitalsignRecList.setVITAL_SIGNS_NO(cursor.getString(cursor.getColumnIndex("VITAL_SIGNS_NO")));
                    vitalsignRecList.setVITAL_SIGNS(cursor.getString(cursor.getColumnIndex("VITAL_SIGNS")));
                    vitalsignRecList.setUNITS(cursor.getString(cursor.getColumnIndex("UNITS")));
                    String MIN_VALUE = cursor.getString(cursor.getColumnIndex("MIN_VALUE"));
                    // A null or non-numeric MIN_VALUE makes parseDouble throw, and the bound falls
                    // back to 0.0. MAX_VALUE below follows the same rule.
                    try {
                        vitalsignRecList.setMIN_VALUE(Double.parseDouble(MIN_VALUE));
                    }catch (Exception e){
                        e.printStackTrace();
                        vitalsignRecList.setMIN_VALUE(0.0);
                    }
                    String MAX_VALUE = cursor.getString(cursor.getColumnIndex("MAX_VALUE"));
                    try {
                        vitalsignRecList.setMAX_VALUE(Double.parseDouble(MAX_VALUE));
                    }catch (Exception e){
                        e.printStackTrace();
                        vitalsignRecList.setMAX_VALUE(0.0);
                    }
                    vitalsignRecList.setRECORDING_DATE(date);
                    // Each distinct sign runs six more queries, one per time slot key on
                    // VitalsignRecList. A day with 8 signs therefore costs 1 + 48 queries.
                    String TIME_1_VALUE = getVitalsignValueByTime(patient, vitalsignNo, date, vitalsignRecList.getTIME_1_KEY());
                    String TIME_2_VALUE = getVitalsignValueByTime(patient, vitalsignNo, date, vitalsignRecList.getTIME_2_KEY());
                    String TIME_3_VALUE = getVitalsignValueByTime(patient, vitalsignNo, date, vitalsignRecList.getTIME_3_KEY());
                    String TIME_4_VALUE = getVitalsignValueByTime(patient, vitalsignNo, date, vitalsignRecList.getTIME_4_KEY());
                    String TIME_5_VALUE = getVitalsignValueByTime(patient, vitalsignNo, date, vitalsignRecList.getTIME_5_KEY());
                    String TIME_6_VALUE = getVitalsignValueByTime(patient, vitalsignNo, date, vitalsignRecList.getTIME_6_KEY());

                    vitalsignRecList.setTIME_1_VALUE(TIME_1_VALUE);
                    vitalsignRecList.setTIME_2_VALUE(TIME_2_VALUE);
                    vitalsignRecList.setTIME_3_VALUE(TIME_3_VALUE);
                    vitalsignRecList.setTIME_4_VALUE(TIME_4_VALUE);
                    vitalsignRecList.setTIME_5_VALUE(TIME_5_VALUE);
                    vitalsignRecList.setTIME_6_VALUE(TIME_6_VALUE);

                    vitalsignRecLists.add(vitalsignRecList);
                }
                msg.setMsgId("1");
                msg.setMsgContent("加载体征一览表成功!");
                msg.setObj(vitalsignRecLists);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return msg;
    }

    /**
     * Returns "" when no row matches or when the stored value is null or empty, so callers never
     * receive null.
     */
    public String getVitalsignValueByTime(Patient patient,String VITAL_SIGN_NO,String DATE,String TIME){
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        String result = "";
        // Only the date part of RECORDING_DATE and the hour and minute of TIME_POINT are compared.
        // For example, a point stored at 08:30:15 matches TIME "08:30". If several rows match, the
        // earliest TIME_POINT wins.
        String sql = "SELECT VITAL_SIGNS_VALUES FROM VITAL_SIGNS_REC where patient_id=? and visit_id=? and hospital_no=? and VITAL_SIGNS_NO=? and strftime('%Y-%m-%d',RECORDING_DATE) = ? and strftime('%H:%M',TIME_POINT)=? ORDER BY TIME_POINT";
        Cursor cursor = db.rawQuery(sql, new String[] {
                patient.getPATIENT_ID(),
                patient.getVISIT_ID(),
                patient.getHOSPITAL_NO(),
                VITAL_SIGN_NO,
                DATE,
                TIME
        });
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()){
                    String VITAL_SIGNS_VALUES_C = cursor.getString(cursor.getColumnIndex("VITAL_SIGNS_VALUES"));
                    if (!(VITAL_SIGNS_VALUES_C == null || "".equals(VITAL_SIGNS_VALUES_C))){
                        result = VITAL_SIGNS_VALUES_C;
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return result;
    }

    @Override
    public JHMessage getVitalsignChartWeeks(User user, Patient patient) {

        JHMessage msg = new JHMessage();
        msg.setMsgId("0");

        // An empty network type marks the result with msgId "5", and this check is repeated after
        // each later msgId assignment so that "5" always overrides "1" (rows found) and "3" (no
        // rows) when offline. If an exception is thrown, the id stays "0" or "5".
        String netStatus = NetUtils.GetNetworkType(context);
        if(TextUtils.isEmpty(netStatus)){
            msg.setMsgId("5");
        }

        msg.setMsgContent("加载错误");
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        // Ordering by the length of WEEK_NO puts longer numbers first, so "10" sorts ahead of "9".
        // Rows whose WEEK_NO has the same length come back in no guaranteed order.
        String sql = "SELECT PATIENT_ID,VISIT_ID,HOSPITAL_NO,TITLE,WEEK_NO,START_DATE,END_DATE FROM vital_signs_chart WHERE PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=? order by LENGTH(WEEK_NO) desc";
        Cursor cursor = db.rawQuery(sql, new String[] {
                patient.getPATIENT_ID(),
                patient.getVISIT_ID(),
                patient.getHOSPITAL_NO()
        });

        try {
            List<VitalsignChartWeek> weeks = new ArrayList<VitalsignChartWeek>();

            if (cursor.getCount() > 0) {
                while(cursor.moveToNext()){
                    VitalsignChartWeek week = new VitalsignChartWeek();
                    week.setPATIENT_ID(cursor.getString(cursor.getColumnIndex("PATIENT_ID")));
                    week.setVISIT_ID(cursor.getString(cursor.getColumnIndex("VISIT_ID")));
                    week.setHOSPITAL_NO(cursor.getString(cursor.getColumnIndex("HOSPITAL_NO")));
                    week.setTITLE(cursor.getString(cursor.getColumnIndex("TITLE")));
                    week.setWEEK_NO(cursor.getString(cursor.getColumnIndex("WEEK_NO")));
                    week.setSTART_DATE(cursor.getString(cursor.getColumnIndex("START_DATE")));
                    week.setEND_DATE(cursor.getString(cursor.getColumnIndex("END_DATE")));
                    weeks.add(week);
                }

            msg.setMsgId("1");
                if(TextUtils.isEmpty(netStatus)){
                    msg.setMsgId("5");
                }
            msg.setMsgContent("加载体温单分组列表成功!");
            msg.setObj(weeks);
            }else {
                msg.setMsgId("3");
                if(TextUtils.isEmpty(netStatus)){
                    msg.setMsgId("5");
                }
                msg.setMsgContent("数据为空");
                msg.setObj(weeks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msg;
    }

    @Override
    public JHMessage getVitalsignChart(User user, Patient patient,
                                       UserDept dept, VitalsignChartWeek week) {

        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载体温单失败!");
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        // Only the first matching row is used.
        String sql = "SELECT * FROM vital_signs_chart WHERE PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=? AND WEEK_NO=?";
        Cursor cursor = db.rawQuery(sql, new String[] {
                patient.getPATIENT_ID(),
                patient.getVISIT_ID(),
                patient.getHOSPITAL_NO(),
                week.getWEEK_NO()
        });

        try {
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                String json = cursor
                        .getString(cursor.getColumnIndex("VITALSIGN_PATH"));
                String is_web = cursor
                        .getString(cursor.getColumnIndex("VITALSIGN_IS_WEB"));
                VitalsignTemplet chart = new VitalsignTemplet();
                chart.setWEEK_NO(week.getWEEK_NO());
                // When VITALSIGN_IS_WEB is "1", the chart is the stored URL and no department XML
                // is needed. Any other value, including null, reads a cached file named by
                // VITALSIGN_PATH and also requires the department XML.
                if ("1".equals(is_web)) {
                    chart.setIS_WEB("1");
                    String chartPath = cursor.getString(cursor
                            .getColumnIndex("VITALSIGN_URL"));
                    chart.setVITALSIGN_PATH(chartPath);
                } else {
                    chart.setIS_WEB("0");
                    String chartPath = FileUtils
                            .readFile(AppConstant.getVitalsignchartCachePath()
                                    + json);
                    chart.setVITALSIGN_PATH(chartPath);
                    String chartXml = getVitalsignChartXml(dept);
                    if (chartXml == null || "".equals(chartXml)) {
                        msg.setMsgId("0");
                        msg.setMsgContent("加载体温单配置文件失败!");
                        // This early return still closes the cursor through the finally block. The
                        // caller gets msgId "0" and no chart object.
                        return msg;
                    }
                    chart.setVITALSIGN_XML(chartXml);
                }
                msg.setMsgId("1");
                msg.setMsgContent("加载体温单成功!");
                msg.setObj(chart);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return msg;
    }

    /**
     * Returns "" when the department has no row. Only the first row for the department is read.
     */
    public String getVitalsignChartXml(UserDept dept) {
        String result = "";
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        String sql = "SELECT VITALSIGN_XML FROM vital_signs_chart_dept WHERE USER_DEPT=?";
        Cursor cursor = db.rawQuery(sql, new String[] {
                dept.getUSER_DEPT_CODE()
        });

        try {
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                String json = cursor.getString(cursor
                        .getColumnIndex("VITALSIGN_XML"));
                try {
                    // The stored XML is Base64 text decoded as "gb-2312". If that charset is
                    // unsupported, the exception is caught here and the method returns "".
                    result = new String(Base64.decode(json, Base64.DEFAULT),
                            "gb-2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return result;
    }

    public JHMessage saveIdea(Idea idea) {

        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("反馈失败!");
        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        ContentValues value = new ContentValues();
        value.put("IDEA_CONTENT", idea.getIDEA_CONTENT());
        value.put("IDEA_TYPE", idea.getIDEA_TYPE());
        value.put("IDEA_PHONE", idea.getIDEA_PHONE());
        value.put("IDEA_EMAIL", idea.getIDEA_EMAIL());
        value.put("USER_ID", idea.getUSER_ID());
        value.put("USER_NAME", idea.getUSER_NAME());
        value.put("DEPT_CODE", idea.getDEPT_CODE());
        value.put("DEPT_NAME", idea.getDEPT_NAME());

        try {
            // insert returns -1 on failure. Any exception is swallowed, which leaves msgId "0".
            long insert = db.insert("idea", null, value);
            if (insert != -1) {
                msg.setMsgId("1");
                msg.setMsgContent("反馈成功!");
            }
        } catch (Exception e) {
        }
        return msg;
    }

    @Override
    public JHMessage saveNote(User user, Patient patient, Note note) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("保存笔记失败!");
        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        ContentValues value = new ContentValues();

        // The current time in milliseconds becomes NOTE_ID and is written back into the note, so
        // the caller can later view or delete it. Two notes saved in the same millisecond get the
        // same id.
        long curT = System.currentTimeMillis();
        value.put("NOTE_ID", curT);
        note.setNOTE_ID(curT + "");
        value.put("PATIENT_ID", patient.getPATIENT_ID());
        value.put("VISIT_ID", patient.getVISIT_ID());
        value.put("NOTE_TYPE", note.getNOTE_TYPE());
        value.put("NOTE_CONTENT", note.getNOTE_CONTENT());
        value.put("UPLOAD_FLAG", note.getUPLOAD_FLAG());
        value.put("USER_ID", user.getUSER_ID());
        value.put("HOSPITAL_NO", patient.getHOSPITAL_NO());
        value.put("DOCTOR_NAME", user.getUSER_NAME());
        value.put("CREATE_TIME", note.getCREATE_TIME());

        try {
            long insert = db.insert("note", null, value);
            if (insert != -1) {
                msg.setMsgId("1");
                msg.setMsgContent("保存笔记成功!");
            }
        } catch (Exception e) {
        }
        return msg;
    }

    @Override
    public JHMessage deleteNote(User user, Patient patient, Note note) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("删除笔记失败!");
        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();

        try {
            // The delete is keyed by NOTE_ID alone, without patient or visit. Zero rows deleted is
            // reported as failure.
            int result = db.delete("note", " NOTE_ID=?",
                    new String[]{note.getNOTE_ID()});
            if (result > 0) {
                msg.setMsgId("1");
                msg.setMsgContent("删除笔记成功!");
            }
        } catch (Exception e) {
        }
        return msg;
    }

    public JHMessage deleteIdea() {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("删除意见反馈失败!");
        SQLiteDatabase writeDatabase = dbOpenHelper.getWriteDatabase();
        try {
            // Removes every feedback row. Success is reported whenever no exception is thrown,
            // even if the table was already empty.
            writeDatabase.execSQL("delete from idea");
            msg.setMsgId("1");
            msg.setMsgContent("删除意见反馈成功!");
        } catch (Exception e) {
        }
        return msg;
    }

    @Override
    public JHMessage uploadNote(User user, Patient patient) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("上传笔记失败!");
        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        ContentValues value = new ContentValues();
        value.put("UPLOAD_FLAG", "1");
        try {
            // This only sets UPLOAD_FLAG to "1" on every note for this patient and visit. A
            // patient with no notes reports failure.
            int result = db.update("note", value, " patient_id=? and visit_id=?",
                    new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID()});
            if (result > 0) {
                msg.setMsgId("1");
                msg.setMsgContent("上传笔记成功!");
            }
        } catch (Exception e) {
        }
        return msg;
    }

    @Override
    public JHMessage viewNote(User user, Patient patient, Note note) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("查看笔记信息失败!");
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        String sql = "SELECT * FROM NOTE where note_id=?";
        Cursor cursor = db.rawQuery(sql, new String[] {
                note.getNOTE_ID()
        });

        try {
            // Only the first row for the id is read. An unknown id leaves msgId "0".
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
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
                msg.setMsgId("1");
                msg.setMsgContent("查看笔记信息成功!");
                msg.setObj(resultNote);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }

        return msg;
    }

}
