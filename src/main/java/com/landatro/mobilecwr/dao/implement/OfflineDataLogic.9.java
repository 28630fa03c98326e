package com.landatro.mobilecwr.dao.implement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import com.landatro.mobilecwr.SysConfigActivity;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.MobileDict;
import com.landatro.mobilecwr.bean.Note;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.bean.WjzMsg;
import com.landatro.mobilecwr.bean.WjzMsgGroup;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.db.DBOpenHelper;
import com.landatro.mobilecwr.service.UpdateService;
import com.zalneria.mobilecwr.view.NetUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the local SQLite tables through dbOpenHelper. Each JHMessage result starts as
 * msgId "0" with failure text and is overwritten only on success. A catch block returns whatever
 * was set before the exception.
 */
public class OfflineDataLogic implements IDataLogic {
    private DBOpenHelper dbOpenHelper;
    private Context context;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 获取医嘱类别
     */
    public JHMessage getOrderTypeDict() {

        JHMessage msg = new JHMessage();
        msg.setMsgId("0");

        // An empty network type marks the result "5" before the query runs. This code is kept if
        // an exception cuts the method short.
        String NETTYPE = NetUtils.GetNetworkType(context);
        if (TextUtils.isEmpty(NETTYPE)) {
            msg.setMsgId("5");
        }
        msg.setMsgContent("加载医嘱类别失败!");
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        Cursor cursor = null;
        String sql;
        // Sorting by length first makes numeric-looking text sort by value, e.g. "2" before "10",
        // where plain text order would put "10" before "2".
        sql = "SELECT * FROM MOBILE_DICT WHERE DICT_GROUP ='ORDER_TYPE' ORDER BY LENGTH(DICT_ORDER),DICT_ORDER";
        // rawQuery runs outside the try, so a failing query reaches the caller instead of
        // producing msgId "0". The cursor closed in finally is therefore never null.
        cursor = db.rawQuery(sql, null);
        try {
            List<MobileDict> operReports = new ArrayList<MobileDict>();
            // An empty result gives msgId "3" and still sets an empty list as the object.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    MobileDict operReport = new MobileDict();
                    operReport.setDICT_NO(cursor.getString(cursor
                            .getColumnIndex("DICT_NO")));
                    operReport.setDICT_NAME(cursor.getString(cursor
                            .getColumnIndex("DICT_NAME")));
                    operReport.setDICT_GROUP(cursor.getString(cursor
                            .getColumnIndex("DICT_GROUP")));
                    operReport.setDICT_DEPENDENCY_NO(cursor.getString(cursor
                            .getColumnIndex("DICT_DEPENDENCY_NO")));
                    operReport.setDICT_ORDER(cursor.getString(cursor
                            .getColumnIndex("DICT_ORDER")));
                    operReport.setDICT_DEFAULT(cursor.getString(cursor
                            .getColumnIndex("DICT_DEFAULT")));
                    operReport.setDICT_STATUS(cursor.getString(cursor
                            .getColumnIndex("DICT_STATUS")));
                    operReport.setDICT_COLOR(cursor.getString(cursor
                            .getColumnIndex("DICT_COLOR")));
                    operReports.add(operReport);
                }
                msg.setMsgId("1");
            } else {
                msg.setMsgId("3");
            }
            // The network check is repeated because the result codes above overwrite the earlier
            // "5". An empty network type therefore always ends as "5", even when rows were found.
            if (TextUtils.isEmpty(NETTYPE)) {
                msg.setMsgId("5");
            }
            msg.setMsgContent("加载医嘱类别成功!");
            msg.setObj(operReports);
        } catch (Exception e) {
            e.printStackTrace();
            return msg;
        } finally {
            cursor.close();
        }
        return msg;
    }

    /**
     * 获取医嘱状态
     */
    public JHMessage getOrderStatusDict(MobileDict dict) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载医嘱状态失败!");
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        Cursor cursor = null;

        String sql;
        // A null dict falls back to statuses whose DICT_DEPENDENCY_NO is 1.
        if (dict != null) {
            sql = "SELECT * FROM MOBILE_DICT WHERE DICT_GROUP ='ORDER_STATUS' AND DICT_DEPENDENCY_NO=? ORDER BY LENGTH(DICT_ORDER),DICT_ORDER";
            String[] values = new String[]{dict.getDICT_NO()};
            cursor = db.rawQuery(sql, values);
        } else {
            sql = "SELECT * FROM MOBILE_DICT WHERE DICT_GROUP ='ORDER_STATUS' AND DICT_DEPENDENCY_NO=1 ORDER BY LENGTH(DICT_ORDER),DICT_ORDER";
            cursor = db.rawQuery(sql, null);
        }
        try {
            List<MobileDict> operReports = new ArrayList<MobileDict>();
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    MobileDict operReport = new MobileDict();
                    operReport.setDICT_NO(cursor.getString(cursor
                            .getColumnIndex("DICT_NO")));
                    operReport.setDICT_NAME(cursor.getString(cursor
                            .getColumnIndex("DICT_NAME")));
                    operReport.setDICT_GROUP(cursor.getString(cursor
                            .getColumnIndex("DICT_GROUP")));
                    operReport.setDICT_DEPENDENCY_NO(cursor.getString(cursor
                            .getColumnIndex("DICT_DEPENDENCY_NO")));
                    operReport.setDICT_ORDER(cursor.getString(cursor
                            .getColumnIndex("DICT_ORDER")));
                    operReport.setDICT_DEFAULT(cursor.getString(cursor
                            .getColumnIndex("DICT_DEFAULT")));
                    operReport.setDICT_STATUS(cursor.getString(cursor
                            .getColumnIndex("DICT_STATUS")));
                    operReport.setDICT_COLOR(cursor.getString(cursor
                            .getColumnIndex("DICT_COLOR")));
                    operReports.add(operReport);
                }
                msg.setMsgId("1");
            } else {
                msg.setMsgId("3");
            }
            msg.setMsgContent("加载医嘱类别成功!");
            msg.setObj(operReports);
        } catch (Exception e) {
            e.printStackTrace();
            return msg;
        } finally {
            cursor.close();
        }
        return msg;
    }

    /**
     * 获取医嘱类别默认值
     */
    public JHMessage getOrderTypeDefault() {
        return getOrderDefaultDict(null, "ORDER_TYPE");
    }

    /**
     * 获取医嘱状态默认值
     */
    public JHMessage getOrderStatusDefault(MobileDict dict) {
        return getOrderDefaultDict(dict, "ORDER_STATUS");
    }

    public JHMessage getOrderDefaultDict(MobileDict dict, String type) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");

        String NETTYPE = NetUtils.GetNetworkType(context);
        if (TextUtils.isEmpty(NETTYPE)) {
            msg.setMsgId("5");
        }
        msg.setMsgContent("加载默认值失败!");
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        Cursor cursor = null;
        String sql = "SELECT * FROM MOBILE_DICT WHERE DICT_DEFAULT = '1' and DICT_GROUP ="
                + "?";
        String[] values = new String[]{type};
        // With a dict, the defaults are limited to its DICT_NO. Without one, DICT_DEPENDENCY_NO 1
        // is used, the same as in getOrderStatusDict.
        if (dict != null) {
            sql += " AND DICT_DEPENDENCY_NO =?";
            values = new String[]{type, dict.getDICT_NO()};
        } else {
            sql += " AND DICT_DEPENDENCY_NO = 1";
        }
        cursor = db.rawQuery(sql, values);
        try {
            if (cursor.getCount() > 0) {
                // Only the first matching row becomes the default. On "3" the object is left
                // unset.
                if (cursor.moveToNext()) {
                    MobileDict operReport = new MobileDict();
                    operReport.setDICT_NO(cursor.getString(cursor
                            .getColumnIndex("DICT_NO")));
                    operReport.setDICT_NAME(cursor.getString(cursor
                            .getColumnIndex("DICT_NAME")));
                    operReport.setDICT_GROUP(cursor.getString(cursor
                            .getColumnIndex("DICT_GROUP")));
                    operReport.setDICT_DEPENDENCY_NO(cursor.getString(cursor
                            .getColumnIndex("DICT_DEPENDENCY_NO")));
                    operReport.setDICT_ORDER(cursor.getString(cursor
                            .getColumnIndex("DICT_ORDER")));
                    operReport.setDICT_DEFAULT(cursor.getString(cursor
                            .getColumnIndex("DICT_DEFAULT")));
                    operReport.setDICT_STATUS(cursor.getString(cursor
                            .getColumnIndex("DICT_STATUS")));
                    operReport.setDICT_COLOR(cursor.getString(cursor
                            .getColumnIndex("DICT_COLOR")));
                    msg.setObj(operReport);
                }
                msg.setMsgId("1");
            } else {
                msg.setMsgId("3");
            }
            if (TextUtils.isEmpty(NETTYPE)) {
                msg.setMsgId("5");
            }
            msg.setMsgContent("加载默认值成功!");
        } catch (Exception e) {
            e.printStackTrace();
            return msg;
        } finally {
            cursor.close();
        }
        return msg;
    }

    /**
     * 获取医嘱状态颜色
     */
    public String getOrderStatusColor(String status) {
        String color = "";
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        Cursor cursor = null;
        // Returns "" when no row matches or the query throws. With several distinct colors, the
        // first returned row wins.
        String sql = "SELECT DISTINCT DICT_COLOR FROM MOBILE_DICT WHERE DICT_GROUP ='ORDER_STATUS' AND DICT_STATUS =?";
        String[] values = new String[]{status};
        cursor = db.rawQuery(sql, values);
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    color = cursor.getString(cursor.getColumnIndex("DICT_COLOR"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return color;
        } finally {
            cursor.close();
        }
        return color;
    }

    /**
     * 记录手机使用时间
     */
    public void saveMobileAction(String name, User user, UserDept userDept,
                                 String type) {
        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        ContentValues value = new ContentValues();
        // The same millisecond value serves as ACTION_ID and as the formatted time. Two calls in
        // the same millisecond share an ID.
        long curT = System.currentTimeMillis();
        String ipAddress = SysConfigActivity.getLocalIpAddress();
        System.out.println("=======ipAddress=======" + ipAddress
                + "=======ipAddress=======");
        value.put("ACTION_IP", ipAddress);
        value.put("ACTION_ID", curT);
        value.put("ACTION_NAME", name);
        // Type "1" records a start time and "0" an end time. Any other type stores neither.
        if ("1".equals(type)) {
            value.put("ACTION_START_TIME", sdf.format(curT));
        }
        if ("0".equals(type)) {
            value.put("ACTION_END_TIME", sdf.format(curT));
        }
        // With a null user or dept, those columns are left out of the row, not written as empty
        // text.
        if (user != null) {
            value.put("ACTION_USER_ID", user.getUSER_ID());
            value.put("ACTION_USRE_NAME", user.getUSER_NAME());
        }
        if (userDept != null) {
            value.put("ACTION_USER_DEPT", userDept.getUSER_DEPT_NAME());
        }
        value.put("ACTION_APP_VERSION", UpdateService.getVersionMsg(context));//手机app版本号
        value.put("ACTION_MOBILE_MODEL", Build.MODEL);//手机型号
        value.put("ACTION_MAC_ADDRESS", SysConfigActivity
                .getLocalMacAddressFromWifiInfo(context));//mac地址

        // Insert failures are ignored, so a missing row gives the caller no sign.
        try {
            db.insert("mobile_action", null, value);
        } catch (Exception e) {
        }
    }

    // 删除行为分析数据
    public JHMessage deleteActions() {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("删除行为分析失败!");
        SQLiteDatabase writeDatabase = dbOpenHelper.getWriteDatabase();
        try {
            // Removes every row in mobile_action. Success is reported only when execSQL does not
            // throw.
            writeDatabase.execSQL("delete from mobile_action");
            msg.setMsgId("1");
            msg.setMsgContent("删除行为分析成功!");
        } catch (Exception e) {
        }
        return msg;
    }

    public JHMessage uploadNoteSuccess(Note note) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("上传笔记失败!");
        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        ContentValues value = new ContentValues();
        value.put("UPLOAD_FLAG", "2");
        try {
            // The update only moves a note from UPLOAD_FLAG "1" to "2". A note that is already
            // "2", or that has no matching NOTE_ID, updates 0 rows and the message stays at
            // failure ("0").
            int result = db.update("note", value,
                    " NOTE_ID=? and UPLOAD_FLAG = ?",
                    new String[]{note.getNOTE_ID(), "1"});
            if (result > 0) {
                msg.setMsgId("1");
                msg.setMsgContent("上传笔记成功!");
            }
        } catch (Exception e) {
        }
        return msg;
    }

    public JHMessage getWjzGroups(User user) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("获取医生的危急值失败!");

        List<WjzMsgGroup> digestLabelGroups = new ArrayList<WjzMsgGroup>();
        // strftime yields NULL for SHOW_DATE values SQLite cannot parse as a time, so such rows
        // never form a date group. Its 'YYYY-MM-DD' output must match the "yyyy-MM-dd" strings
        // built below for the today and yesterday checks.
        String sql = "SELECT DISTINCT strftime('%Y-%m-%d',SHOW_DATE) as dDate FROM MOBILE_WJZ WHERE USER_ID = ? ORDER BY strftime('%Y-%m-%d',SHOW_DATE) DESC";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String[] titles = {"今天", "昨天"};
        // The offset 24 * 60 * 60 * 1000 = 86,400,000 ms is one day and still fits in an int. Both
        // dates use the device's default time zone.
        String[] value = {sdf.format(System.currentTimeMillis()),
                sdf.format(System.currentTimeMillis() - (24 * 60 * 60 * 1000))};

        Cursor cursor = null;
        try {
            // The "今天" group is always the first entry, even when today has no messages.
            WjzMsgGroup group = new WjzMsgGroup();
            group.setLabelDate(titles[0]);
            JHMessage tempMsg = getUserWjzList(user, value[0]);
            if ("1".equals(tempMsg.getMsgId())) {
                List<WjzMsg> labels = (List<WjzMsg>) tempMsg.getObj();
                group.setMsgs(labels);
            }
            digestLabelGroups.add(group);

            SQLiteDatabase db = dbOpenHelper.getReadDatabase();
            // A null user throws here and the caller gets msgId "0" with no groups.
            cursor = db.rawQuery(sql, new String[]{user.getUSER_ID()});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    WjzMsgGroup group1 = new WjzMsgGroup();
                    String date = cursor.getString(cursor.getColumnIndex("dDate"));
                    // Today's group was already added first, so its date is skipped here to avoid
                    // a duplicate group. Yesterday gets the "昨天" title, and older dates keep their
                    // raw date text as the title.
                    if (!value[0].equals(date)) {
                        if (value[1].equals(date)) {
                            group1.setLabelDate(titles[1]);
                        } else {
                            group1.setLabelDate(date);
                        }
                        tempMsg = getUserWjzList(user, date);
                        // A failed day lookup still adds the group, only without messages.
                        if ("1".equals(tempMsg.getMsgId())) {
                            List<WjzMsg> labels = (List<WjzMsg>) tempMsg.getObj();
                            group1.setMsgs(labels);
                        }
                        digestLabelGroups.add(group1);
                    }
                }
            }
            msg.setMsgId("1");
            msg.setMsgContent("获取医生的危急值成功!");
            msg.setObj(digestLabelGroups);
        } catch (Exception e) {
            return msg;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msg;
    }

    public JHMessage getUserWjzList(User user, String date) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("获取医生危急值列表失败!");
        List<WjzMsg> digestLabelGroups = new ArrayList<WjzMsg>();

        // Within a day the newest messages come first, and at equal times IS_VIEW sorts ascending.
        String sql = "SELECT * FROM MOBILE_WJZ WHERE USER_ID = ? AND strftime('%Y-%m-%d',SHOW_DATE)=? ORDER BY SHOW_DATE DESC ,IS_VIEW ASC";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbOpenHelper.getReadDatabase();
            cursor = db.rawQuery(sql, new String[]{user.getUSER_ID(), date});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    WjzMsg digest = new WjzMsg();
                    digest.setWJZ_NO(cursor.getString(cursor.getColumnIndex("WJZ_NO")));
                    digest.setBED_LABEL(cursor.getString(cursor.getColumnIndex("BED_LABEL")));
                    digest.setNAME(cursor.getString(cursor.getColumnIndex("NAME")));
                    digest.setINP_NO(cursor.getString(cursor.getColumnIndex("INP_NO")));
                    digest.setHOSPITAL_NO(cursor.getString(cursor.getColumnIndex("HOSPITAL_NO")));
                    digest.setPATIENT_ID(cursor.getString(cursor.getColumnIndex("PATIENT_ID")));
                    digest.setVISIT_ID(cursor.getString(cursor.getColumnIndex("VISIT_ID")));
                    digest.setUSER_ID(cursor.getString(cursor.getColumnIndex("USER_ID")));
                    digest.setPARITEMNAME(cursor.getString(cursor.getColumnIndex("PARITEMNAME")));
                    digest.setREPORT_DATE(cursor.getString(cursor.getColumnIndex("REPORT_DATE")));
                    digest.setSPECIMEN(cursor.getString(cursor.getColumnIndex("SPECIMEN")));
                    digest.setRESULT(cursor.getString(cursor.getColumnIndex("RESULT")));
                    digest.setRESULT_RANGE(cursor.getString(cursor.getColumnIndex("RESULT_RANGE")));
                    digest.setNOTE(cursor.getString(cursor.getColumnIndex("NOTE")));
                    digest.setIS_DEAL(cursor.getString(cursor.getColumnIndex("IS_DEAL")));
                    digest.setCLINICAL(cursor.getString(cursor.getColumnIndex("CLINICAL")));
                    digest.setDEAL_WITH(cursor.getString(cursor.getColumnIndex("DEAL_WITH")));
                    digest.setDEAL_USER_ID(cursor.getString(cursor.getColumnIndex("DEAL_USER_ID")));
                    digest.setDEAL_WITH_USERNAME(cursor.getString(cursor.getColumnIndex("DEAL_WITH_USERNAME")));
                    digest.setDEAL_WITH_DATETIME(cursor.getString(cursor.getColumnIndex("DEAL_WITH_DATETIME")));
                    digest.setIS_VIEW(cursor.getString(cursor.getColumnIndex("IS_VIEW")));

                    // When a patient record is found, its bed label, inpatient number and name
                    // replace the values stored with the message.
                    Patient patient = getPatientByID(digest.getUSER_ID(), digest.getPATIENT_ID(), digest.getVISIT_ID(), digest.getHOSPITAL_NO());
                    if (patient != null) {
                        digest.setBED_LABEL(patient.getBED_LABEL());
                        digest.setINP_NO(patient.getINP_NO());
                        digest.setNAME(patient.getNAME());
                    }
                    digestLabelGroups.add(digest);
                }
            }

            msg.setMsgId("1");
            msg.setMsgContent("获取医生危急值列表成功!");
            msg.setObj(digestLabelGroups);
        } catch (Exception e) {
            return msg;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msg;
    }

}
