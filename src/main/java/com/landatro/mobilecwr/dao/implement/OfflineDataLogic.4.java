package com.landatro.mobilecwr.dao.implement;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.landatro.core.utils.DateTimeTools;
import com.landatro.mobilecwr.bean.ExeOrder;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.MrCatalogDict;
import com.landatro.mobilecwr.bean.MrCatalogList;
import com.landatro.mobilecwr.bean.MrFile;
import com.landatro.mobilecwr.bean.MrPrevCatalogDict;
import com.landatro.mobilecwr.bean.Order;
import com.landatro.mobilecwr.bean.OrderMember;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.db.DBOpenHelper;
import com.zalneria.mobilecwr.view.NetUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Offline implementation of IDataLogic that reads only from the local SQLite database through
 * dbOpenHelper. Every method returns a JHMessage whose MsgId is "0" for failure, "1" for success,
 * "3" for no rows and "5" for no network.
 */
public class OfflineDataLogic implements IDataLogic {

    private Context context;

    private DBOpenHelper dbOpenHelper;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public JHMessage getMrFileIndex(User user, MrPrevCatalogDict patient, MrCatalogDict mrCatalogDict) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载病历文件列表失败!");

        SQLiteDatabase db = dbOpenHelper.getReadDatabase();

        // The subquery turns the catalog code into its mr_class codes through
        // mr_catalog_vs_tclass, matching on both app_class and catalog_code.
        String sql = "select * from mr_file_index t where t.patient_id = ? and t.visit_id = ? and t.hospital_no=? and t.mr_class in (select t2.mr_class_code from mr_catalog_dict t1, mr_catalog_vs_tclass t2 where t1.app_class = t2.app_class and t1.catalog_code = t2.catalog_code and t1.catalog_code = ?) order by caption_date_time";
        Cursor cursor = db.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO(),
                mrCatalogDict.getCATALOG_CODE()});

        try {
            List<MrFile> obj = new ArrayList<MrFile>();
            // With no rows the message keeps MsgId "0" and the failure text, so an empty catalog
            // reads as a failure here, not as an empty success.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    MrFile mrFile = new MrFile();
                    mrFile.setMR_CLASS(cursor.getString(cursor.getColumnIndex("MR_CLASS")));
                    // The column is CREATOR_NAME even though the setter is setCREATE_NAME.
                    mrFile.setCREATE_NAME(cursor.getString(cursor.getColumnIndex("CREATOR_NAME")));
                    mrFile.setCREATE_DATE_TIME(cursor.getString(cursor.getColumnIndex("CREATE_DATE_TIME")));
                    mrFile.setCAPTION_DATE_TIME(cursor.getString(cursor.getColumnIndex("CAPTION_DATE_TIME")));
                    mrFile.setTOPIC(cursor.getString(cursor.getColumnIndex("TOPIC")));
                    mrFile.setFILE_UNIQUE_ID(cursor.getString(cursor.getColumnIndex("FILE_UNIQUE_ID")));
                    mrFile.setFILE_NO(cursor.getString(cursor.getColumnIndex("FILE_NO")));
                    // CATALOG_CODE is not read from the row; it is copied from the argument so
                    // each file records the catalog it was loaded for.
                    mrFile.setCATALOG_CODE(mrCatalogDict.getCATALOG_CODE());
                    obj.add(mrFile);
                }
                msg.setMsgId("1");
                msg.setMsgContent("加载病历文件列表成功!");
                msg.setObj(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msg;
    }

    @Override
    public JHMessage getPrevCataLogDict(User user, Patient patient) {
        JHMessage msg = new JHMessage();
        String netStatus = NetUtils.GetNetworkType(context);
        msg.setMsgId("0");
        // MsgId is set to "5" before the query so that an exception still leaves "5" rather than
        // "0".
        if (TextUtils.isEmpty(netStatus)) {
            msg.setMsgId("5"); // 无数据网络异常提示
        }
        msg.setMsgContent("加载错误!");

        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        // The current visit is excluded. Sorting by LENGTH descending puts longer visit ids first,
        // e.g. "10" before "9"; ids of equal length have no defined order.
        String sql = "SELECT * FROM PATIENTS WHERE PATIENT_ID=? AND VISIT_ID<>? AND HOSPITAL_NO=? ORDER BY LENGTH(VISIT_ID) desc";
        Cursor cursor = db.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

        try {

            List<MrPrevCatalogDict> mrPrevCatalogDicts = new ArrayList<>();
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    MrPrevCatalogDict catalogDict = new MrPrevCatalogDict();
                    catalogDict.setPATIENT_ID(cursor.getString(cursor.getColumnIndex("PATIENT_ID")));
                    String m_visit_id = cursor.getString(cursor.getColumnIndex("VISIT_ID"));
                    catalogDict.setVISIT_ID(m_visit_id);
                    catalogDict.setHOSPITAL_NO(cursor.getString(cursor.getColumnIndex("HOSPITAL_NO")));

                    // The visit id is set on the clone rather than on patient, so the caller's
                    // argument keeps its own VISIT_ID.
                    Patient patientTemp = patient.clone();
                    patientTemp.setVISIT_ID(m_visit_id);
                    JHMessage tempMsg = getMrCataLogDict(user, patientTemp);

                    // If one earlier visit fails to load, it gets an empty catalog list instead of
                    // failing the whole result.
                    if ("1".equals(tempMsg.getMsgId())) {
                        List<MrCatalogList> mrCatalogDicts = (List) tempMsg.getObj();
                        catalogDict.setCatalogDicts(mrCatalogDicts);
                    } else {
                        catalogDict.setCatalogDicts(new ArrayList<MrCatalogList>());
                    }
                    mrPrevCatalogDicts.add(catalogDict);
                }
                msg.setMsgId("1");
            } else {
                msg.setMsgId("3");// 读取不到数据
            }

            // "5" overrides both "1" and "3" when there is no network, even though local data was
            // loaded, so callers must still read the list.
            if (TextUtils.isEmpty(netStatus)) {
                msg.setMsgId("5"); // 无数据网络异常提示
            }
            // This success text is also set for MsgId "3" and "5".
            msg.setMsgContent("加载本次病历目录成功!");
            msg.setObj(mrPrevCatalogDicts);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msg;
    }

    @Override
    public JHMessage getOrder(User user, Patient patient, int type, int count, String filter) {//加载病人医嘱
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        String netStatus = NetUtils.GetNetworkType(context);
        if (TextUtils.isEmpty(netStatus)) {
            msg.setMsgId("5");
        } // 无数据网络异常提示
        msg.setMsgContent("加载病人医嘱数据失败!");

        List<Order> orders = new ArrayList<>();

        SQLiteDatabase db = dbOpenHelper.getReadDatabase();

        String sql = "SELECT DISTINCT PATIENT_ID,VISIT_ID,ORDER_NO,ORDER_CLASS,REPEAT_INDICATOR,START_DATE_TIME,DOCTOR,ADMINISTRATION,FREQUENCY," +
                "STOP_DATE_TIME,STOP_DOCTOR,ORDER_STATUS,ORDER_MEMO FROM ORDERS " +
                "WHERE PATIENT_ID = ? AND VISIT_ID = ? AND REPEAT_INDICATOR=?";
        // Each branch must supply exactly as many arguments as the SQL has placeholders.
        String[] sFilter = null;
        if ("全部状态".equals(filter)) {
            sFilter = new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), type + ""};
        } else if ("今日医嘱".equals(filter)) {
            // SQLite date() cuts START_DATE_TIME down to yyyy-MM-dd, which is compared with
            // today's date formatted in the device's default time zone.
            sql += " AND date(START_DATE_TIME) = ?";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sFilter = new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), type + "", sdf.format(System.currentTimeMillis())};
        } else if ("停止医嘱".equals(filter)) {
            sql += " AND ORDER_STATUS = ?";
            // "3" is the status selected by the 停止医嘱 filter, and "4" is the one selected by 作废医嘱.
            sFilter = new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), type + "", "3"};
        } else if ("作废医嘱".equals(filter)) {
            sql += " AND ORDER_STATUS = ?";
            sFilter = new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), type + "", "4"};
        } else {//删选掉已作废和已停止的医嘱
            // In SQL, a NULL ORDER_STATUS makes != yield NULL, so rows without a status are
            // dropped by this default filter as well.
            sql += " AND ORDER_STATUS != ? and ORDER_STATUS != ?";
            sFilter = new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), type + "", "3", "4"};
        }
        // Sorting by length first and then by value orders numeric strings by number, e.g. "2"
        // before "10".
        sql += " ORDER BY LENGTH(OLD_ORDER_SUB_NO),OLD_ORDER_SUB_NO,ORDER_NO";

        Cursor cursor = db.rawQuery(sql, sFilter);

        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Order order = new Order();
                    order.setPATIENT_ID(cursor.getString(cursor.getColumnIndex("PATIENT_ID")));
                    order.setVISIT_ID(cursor.getString(cursor.getColumnIndex("VISIT_ID")));
                    order.setORDER_NO(cursor.getString(cursor.getColumnIndex("ORDER_NO")));
                    order.setORDER_CLASS(cursor.getString(cursor.getColumnIndex("ORDER_CLASS")));
                    order.setREPEAT_INDICATOR(cursor.getString(cursor.getColumnIndex("REPEAT_INDICATOR")));
                    String START_DATE_TIME = "";
                    try {
                        // If the conversion throws, START_DATE_TIME stays "" instead of aborting
                        // the whole order list.
                        START_DATE_TIME = DateTimeTools.convertStrToSpecifiedDateTime(
                                cursor.getString(cursor.getColumnIndex("START_DATE_TIME")),
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    order.setSTART_DATE_TIME(START_DATE_TIME);
                    order.setDOCTOR(cursor.getString(cursor.getColumnIndex("DOCTOR")));
                    order.setFREQUENCY(cursor.getString(cursor.getColumnIndex("FREQUENCY")));
                    order.setADMINISTRATION(cursor.getString(cursor.getColumnIndex("ADMINISTRATION")));
                    String STOP_DATE_TIME = "";
                    try {
                        STOP_DATE_TIME = DateTimeTools.convertStrToSpecifiedDateTime(
                                cursor.getString(cursor.getColumnIndex("STOP_DATE_TIME")),
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    order.setSTOP_DATE_TIME(STOP_DATE_TIME);
                    order.setSTOP_DOCTOR(cursor.getString(cursor.getColumnIndex("STOP_DOCTOR")));
                    String status = cursor.getString(cursor.getColumnIndex("ORDER_STATUS"));
                    order.setORDER_STATUS(status);
                    // The color is set only for a non-empty status; otherwise it stays unset.
                    if (status != null && !"".equals(status)) {
                        order.setORDER_STATUS_COLOR(getOrderStatusColor(cursor.getString(cursor.getColumnIndex("ORDER_STATUS"))));
                    }
                    order.setORDER_MEMO(cursor.getString(cursor.getColumnIndex("ORDER_MEMO")));

                    // This runs one extra query per order. If that query fails, Members stays
                    // unset instead of being an empty list.
                    JHMessage tempMsg = getOrderMember(user, patient, order);
                    if ("1".equals(tempMsg.getMsgId())) {
                        List<OrderMember> orderMembers = (List) tempMsg.getObj();
                        order.setMembers(orderMembers);
                    }
                    orders.add(order);
                }
                msg.setMsgId("1");
            } else {
                msg.setMsgId("3");// 读取不到数据
            }
            if (TextUtils.isEmpty(netStatus)) {
                msg.setMsgId("5");
            } // 无数据网络异常提示
            msg.setMsgContent("加载病人医嘱数据成功!");
            msg.setObj(orders);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msg;
    }

    /**
     * Unlike getMrFileIndex, this method returns MsgId "1" with an empty list when no rows match;
     * only an exception leaves "0".
     */
    public JHMessage getOrderMember(User user, Patient patient, Order order) {//加载医嘱详细内容
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载病人医嘱列表失败!");
        List<OrderMember> orderMembers = new ArrayList<>();
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        String sql = "SELECT * FROM ORDERS WHERE PATIENT_ID = ? AND VISIT_ID = ? AND ORDER_NO=? ORDER BY OLD_ORDER_SUB_NO";
        Cursor cursor = db.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), order.getORDER_NO()});

        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    OrderMember orderMember = new OrderMember();

                    orderMember.setORDER_NO(cursor.getString(cursor.getColumnIndex("ORDER_NO")));
                    orderMember.setORDER_SUB_NO(cursor.getString(cursor.getColumnIndex("ORDER_SUB_NO")));
                    orderMember.setORDER_CLASS(cursor.getString(cursor.getColumnIndex("ORDER_CLASS")));
                    orderMember.setORDER_TEXT(cursor.getString(cursor.getColumnIndex("ORDER_TEXT")));
                    orderMember.setORDER_CODE(cursor.getString(cursor.getColumnIndex("ORDER_CODE")));
                    orderMember.setDOSAGE(cursor.getString(cursor.getColumnIndex("DOSAGE")));
                    orderMember.setDOSAGE_UNITS(cursor.getString(cursor.getColumnIndex("DOSAGE_UNITS")));
                    orderMember.setORDER_SPEC(cursor.getString(cursor.getColumnIndex("ORDER_SPEC")));
                    orderMember.setADMINISTRATION(cursor.getString(cursor.getColumnIndex("ADMINISTRATION")));
                    orderMember.setDURATION(cursor.getString(cursor.getColumnIndex("DURATION")));
                    orderMember.setDURATION_UNITS(cursor.getString(cursor.getColumnIndex("DURATION_UNITS")));
                    orderMember.setFREQUENCY(cursor.getString(cursor.getColumnIndex("FREQUENCY")));
                    orderMember.setFREQ_DETAIL(cursor.getString(cursor.getColumnIndex("FREQ_DETAIL")));
                    orderMember.setQUANTITY(cursor.getString(cursor.getColumnIndex("QUANTITY")));
                    orderMember.setQUANTITY_UNIT(cursor.getString(cursor.getColumnIndex("QUANTITY_UNIT")));
                    orderMember.setORDER_MEMO(cursor.getString(cursor.getColumnIndex("ORDER_MEMO")));
                    orderMembers.add(orderMember);
                }
            }
            msg.setMsgId("1");
            msg.setMsgContent("加载病人医嘱列表成功!");
            msg.setObj(orderMembers);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msg;
    }

    @Override
    public JHMessage getExeOrder(User user, Patient patient, Order order) {//加载医嘱执行情况
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载医嘱执行列表失败!");
        List<ExeOrder> exeOrders = new ArrayList<>();
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        String sql = "SELECT distinct t2.order_text as ORDER_TEXT,t1.EXECUTE_ORDERS_SCHEDULE as EXECUTE_ORDERS_SCHEDULE,t1.EXECUTE_NURSENAME as EXECUTE_NURSENAME," +
                "EXECUTE_TIME,t1.CHECK_USER_ID as CHECK_USER_ID,t1.CHECK_USER_NAME as CHECK_USER_NAME FROM orders_execute t1,orders t2 where t1.patient_id = " +
                "t2.patient_id and t1.order_no = t2.order_no and t1.order_sub_no = t2.order_sub_no " +
                "AND t1.PATIENT_ID = ? AND T1.ORDER_NO=? ORDER BY EXECUTE_ORDERS_SCHEDULE";
        // The patient id comes from the order, not from the patient argument, and no visit id is
        // applied.
        Cursor cursor = db.rawQuery(sql, new String[]{order.getPATIENT_ID(), order.getORDER_NO()});

        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ExeOrder exeOrder = new ExeOrder();

                    exeOrder.setEXE_USER_NAME(cursor.getString(cursor.getColumnIndex("EXECUTE_NURSENAME")));
                    exeOrder.setEXE_DATE_TIME(cursor.getString(cursor.getColumnIndex("EXECUTE_TIME")));
                    exeOrder.setORDER_TEXT(cursor.getString(cursor.getColumnIndex("ORDER_TEXT")));
                    exeOrder.setEXECUTE_ORDERS_SCHEDULE(cursor.getString(cursor.getColumnIndex("EXECUTE_ORDERS_SCHEDULE")));
                    exeOrder.setCHECK_USER_ID(cursor.getString(cursor.getColumnIndex("CHECK_USER_ID")));
                    exeOrder.setCHECK_USER_NAME(cursor.getString(cursor.getColumnIndex("CHECK_USER_NAME")));

                    exeOrders.add(exeOrder);
                }
            }
            msg.setMsgId("1");
            msg.setMsgContent("加载医嘱执行列表成功!");
            msg.setObj(exeOrders);
        } catch (Exception e) {
            // The exception is swallowed without logging, and the message keeps whatever MsgId it
            // had reached. The finally block still closes the cursor.
            return msg;
        } finally {
            cursor.close();
        }
        return msg;
    }

    @Override
    public JHMessage getVitalsignDateList(User user, Patient patient) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        String netStatus = NetUtils.GetNetworkType(context);
        if (TextUtils.isEmpty(netStatus)) {
            msg.setMsgId("5");// 无数据网络异常提示
        }
        msg.setMsgContent("加载错误");

        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        // strftime cuts each RECORDING_DATE down to the day, and DISTINCT then keeps one entry per
        // day. Because yyyy-MM-dd strings sort chronologically, descending order puts the newest
        // day first.
        String sql = "select distinct strftime('%Y-%m-%d',RECORDING_DATE) as recording_date from VITAL_SIGNS_REC WHERE PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=? ORDER BY recording_date desc";
        Cursor cursor = db.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

        try {

            List<String> dates = new ArrayList<String>();
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String date = cursor.getString(cursor.getColumnIndex("recording_date"));
                    dates.add(date);
                }
                msg.setMsgId("1");
                if (TextUtils.isEmpty(netStatus)) {
                    msg.setMsgId("5");// 无数据网络异常提示
                }
                msg.setMsgContent("加载体征列表分组成功!");
                msg.setObj(dates);
            } else {
                // Even with no rows, an empty list is attached, so callers receive a non-null list
                // with MsgId "3" or "5".
                msg.setMsgId("3");// 读取不到数据
                if (TextUtils.isEmpty(netStatus)) {
                    msg.setMsgId("5");// 无数据网络异常提示
                }
                msg.setMsgContent("数据为空");
                msg.setObj(dates);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msg;

    }
}
