package com.landatro.mobilecwr.dao.implement;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.landatro.core.utils.DateTimeTools;
import com.landatro.mobilecwr.bean.Exam;
import com.landatro.mobilecwr.bean.ExamImage;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.LabReport;
import com.landatro.mobilecwr.bean.LabReportMicrobe;
import com.landatro.mobilecwr.bean.MrFile;
import com.landatro.mobilecwr.bean.OperDict;
import com.landatro.mobilecwr.bean.OperReport;
import com.landatro.mobilecwr.bean.Order;
import com.landatro.mobilecwr.bean.OrderDetail;
import com.landatro.mobilecwr.bean.Patient;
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

/**
 * 离线数据处理接口层,逻辑实现
 */
public class OfflineDataLogic implements IDataLogic {
    /**
     * Only getUserDeptSyncMd5 assigns dbOpenHelper here, from the DBOpenHelper singleton. The
     * other query methods use whatever instance the field already holds.
     */
    private Context context;

    private DBOpenHelper dbOpenHelper;

    /**
     * Reads the microbe rows for one lab application within one hospital. Returns msgId "1" with a
     * list, which may be empty, or "0" if the query throws. DISTINCT collapses fully identical
     * rows.
     */
    public JHMessage getLabReportMicrobe(User user, Patient patient, LabReport labReport) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载检验微生物明细失败!");
        List<LabReportMicrobe> labReportItems = new ArrayList<LabReportMicrobe>();
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        String sql = "SELECT distinct * FROM lab_report_microbe WHERE LAB_APPLY_NO=? AND HOSPITAL_NO=? ORDER BY RESULTNO";
        Cursor cursor = db.rawQuery(sql, new String[]{labReport.getLAB_APPLY_NO(), labReport.getHOSPITAL_NO()});
        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    LabReportMicrobe labReportItem = new LabReportMicrobe();
                    labReportItem.setLAB_APPLY_NO(cursor.getString(cursor.getColumnIndex("LAB_APPLY_NO")));
                    labReportItem.setLAB_ITEM_CODE(cursor.getString(cursor.getColumnIndex("LAB_ITEM_CODE")));
                    labReportItem.setLAB_ITEM_NAME(cursor.getString(cursor.getColumnIndex("LAB_ITEM_NAME")));
                    labReportItem.setMICRO_NAME(cursor.getString(cursor.getColumnIndex("MICRO_NAME")));
                    labReportItem.setANTI_NAME(cursor.getString(cursor.getColumnIndex("ANTI_NAME")));
                    labReportItem.setSUSCEPT(cursor.getString(cursor.getColumnIndex("SUSCEPT")));
                    labReportItem.setSUSQUAN(cursor.getString(cursor.getColumnIndex("SUSQUAN")));
                    labReportItem.setREF_RANGE(cursor.getString(cursor.getColumnIndex("REF_RANGE")));
                    labReportItem.setDESC_NAME(cursor.getString(cursor.getColumnIndex("DESC_NAME")));
                    labReportItem.setHOSPITAL_NO(cursor.getString(cursor.getColumnIndex("HOSPITAL_NO")));
                    labReportItem.setRESULTNO(cursor.getString(cursor.getColumnIndex("RESULTNO")));
                    labReportItem.setMICRO_NO(cursor.getString(cursor.getColumnIndex("MICRO_NO")));
                    labReportItem.setANTI_NO(cursor.getString(cursor.getColumnIndex("ANTI_NO")));
                    labReportItems.add(labReportItem);
                }
            }
            // Success is set after the loop whether or not any rows matched, so an empty list
            // still counts as a successful load.
            msg.setMsgId("1");
            msg.setMsgContent("加载检验微生物明细成功!");
            msg.setObj(labReportItems);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msg;
    }

    /**
     * Only a MICRO_FLAG of exactly "1" takes the microbe path. A null or any other value goes to
     * getLabReportItem, and the constant-first equals avoids a null check.
     */
    @Override
    public JHMessage getLabReportItemList(User user, Patient patient, LabReport labReport) {
        //根据MICRO_FLAG判断是否获取微生物数据
        if (!"1".equals(labReport.getMICRO_FLAG())) {//非微生物检验结果
            return getLabReportItem(user, patient, labReport);
        } else {
            return getLabReportMicrobe(user, patient, labReport);
        }
    }

    /**
     * Serves the record from the EMR cache folder, where the file is named by FILE_UNIQUE_ID. A
     * file that exists and is non-empty is returned without any download.
     */
    @Override
    public JHMessage getMrContext(User user, MrFile mrfile) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载病历内容失败!");
        //查找该用户是否有缓存文件
        File file = new File(AppConstant.getEmrCachePath() + File.separator, mrfile.getFILE_UNIQUE_ID());
        //如果该文件存在返回路径
        if (file.exists()) {
            //存在判断该文件的大小长度是否大于0
            if (file.length() == 0) {
                //删除不合法文件再次进行下载操作
                file.delete();
                // A zero-length cached file counts as invalid. It has already been deleted, so a
                // failed download here leaves no cache file behind.
                try {
                    OnLineDataLogic onlineData = new OnLineDataLogic(context);
                    JHMessage downForMrMsg = onlineData.downloadMrContent(mrfile);
                    if (!("1".equals(downForMrMsg.getMsgId()))) {
                        //加载失败
                        msg.setMsgId("0");
                        // msgId "5" marks a failure while NetUtils reports no network type, as
                        // opposed to "0" for other failures.
                        String netState = NetUtils.GetNetworkType(context);
                        if (TextUtils.isEmpty(netState)) {
                            msg.setMsgId("5");
                        }
                        msg.setMsgContent("加载病历内容失败!");
                        return msg;
                    }
                } catch (Exception e) {
                    msg.setMsgId("0");
                    String netState = NetUtils.GetNetworkType(context);
                    if (TextUtils.isEmpty(netState)) {
                        msg.setMsgId("5");
                    }
                    msg.setMsgContent("加载病历内容失败!");
                    e.printStackTrace();
                    return msg;
                }
            }
        } else {
            //如果缓存文件夹下没有文件
            //进行在线加载处理,在线下载病历文件
            try {
                // No cache file exists, so it is downloaded. In this branch a failure always
                // reports msgId "0".
                OnLineDataLogic onlineData = new OnLineDataLogic(context);
                JHMessage downForMrMsg = onlineData.downloadMrContent(mrfile);
                if (!("1".equals(downForMrMsg.getMsgId()))) {
                    //加载失败
                    msg.setMsgId("0");
                    msg.setMsgContent("加载病历内容失败!");
                    return msg;
                }
            } catch (Exception e) {
                msg.setMsgId("0");
                msg.setMsgContent("加载病历内容失败!");
                e.printStackTrace();
                return msg;
            }
        }
        msg.setMsgId("1");
        msg.setMsgContent("加载病历内容成功!");
        // The result carries the MrFile object itself, not the cached File or its path.
        msg.setObj(mrfile);
        return msg;
    }

    @Override
    public JHMessage uploadLog(File logFile, Context context) {
        // The offline layer returns null here instead of a JHMessage, so callers must check for
        // null.
        return null;
    }

    @Override
    public JHMessage syncPatientEmr(User user, Patient patient, String SYNC_TIME) {
        return null;
    }

    /**
     * 离线-根据用户id和科室id获取首页展示列表的更新最后时间
     *
     * @param user
     * @param userDept
     * @return
     */
    public synchronized JHMessage getPatientListSyncTime(User user, UserDept userDept) {
        // Synchronized, like getUserDeptSyncMd5, so these two offline reads never run at the same
        // time on one instance.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("获取病人列表同步时间失败");

        SQLiteDatabase db = null;
        try {
            // Opening the database can throw. That case returns the failure message without
            // running the query.
            db = dbOpenHelper.getReadableDatabase();
        } catch (Exception e) {
            System.out.println("=====getPatientListSyncTime=====" + e.getMessage() + "=====getPatientListSyncTime=====");
            return msg;
        }

        String sql = "SELECT SYNC_DATE FROM USER_DEPT WHERE USER_ID =? AND USER_DEPT_CODE=?";
        Cursor cursor = db.rawQuery(sql, new String[]{user.getUSER_ID(), userDept.getUSER_DEPT_CODE()});
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    // Converts SYNC_DATE from "yyyy-MM-dd HH:mm:ss.SSS" to the shorter "MM-dd
                    // HH:mm", which drops the year, seconds and milliseconds.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    SimpleDateFormat currentSdf = new SimpleDateFormat("MM-dd HH:mm");
                    String date = "";
                    try {
                        date = DateTimeTools.convertStrToSpecifiedDateTime(cursor.getString(cursor
                                .getColumnIndex("SYNC_DATE")), sdf, currentSdf);
                    } catch (Exception e) {
                    }
                    // If SYNC_DATE fails to parse, date stays "" but the result is still reported
                    // as success.
                    msg.setMsgId("1");
                    msg.setMsgContent("加载病人列表同步时间成功");
                    msg.setMsgDateTime(date);
                }
            } else {
                // No row for this user and department means no ward has been chosen. msgId stays
                // "0" and the message asks the user to pick a ward.
                msg.setMsgContent("请选择病区");
                return msg;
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
     * 离线显示配置项MD5
     *
     * @param userDept
     * @return
     */
    public String getUserDeptVitalsignChart(UserDept userDept) {
        // Returns "" when no row matches or the query fails. Only the first matching row is read.
        // A NULL column comes back as null, not "".
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        String sql = "SELECT md5 FROM vital_signs_chart_dept WHERE USER_DEPT=?";
        Cursor cursor = db.rawQuery(sql, new String[]{userDept.getUSER_DEPT_CODE()});
        String md5 = "";
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    md5 = cursor.getString(cursor.getColumnIndex("MD5"));
                }
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return md5;
    }

    /**
     * 离线获取当前影像对象
     *
     * @param exam
     * @param patient
     * @return
     */
    @Override
    public JHMessage getExamImage(Exam exam, Patient patient) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("获取影像数据失败");
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        // Matches on five keys. HOSPITAL_NO comes from the patient, while the other keys come from
        // the exam.
        String sql = "SELECT * FROM exam_image WHERE PATIENT_ID=? AND VISIT_ID = ? AND HOSPITAL_NO = ? AND EXAM_APPLY_NO=? AND EXAM_NO= ?";
        Cursor cursor = db.rawQuery(sql,
                new String[]{exam.getPATIENT_ID(), exam.getVISIT_ID(),
                        patient.getHOSPITAL_NO(), exam.getEXAM_APPLY_NO(), exam.getEXAM_NO()});
        try {
            if (cursor.getCount() > 0) {
                // Only the first matching row is used. Its PACS_PATIENT_ID, not PATIENT_ID,
                // becomes the image's patient id.
                if (cursor.moveToNext()) {
                    ExamImage examImage = new ExamImage();
                    examImage.setPatientId(cursor.getString(cursor.getColumnIndex("PACS_PATIENT_ID")));
                    examImage.setStudyId(cursor.getString(cursor.getColumnIndex("STUDY_ID")));
                    msg.setMsgId("1");
                    msg.setMsgContent("获取影像数据成功!");
                    msg.setObj(examImage);
                }
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return msg;
    }

    /**
     * 离线-获取人员科室同步MD5信息返回表更新信息同步MD5信息
     *
     * @param userDept
     * @param type:2:病历字典，3:病历结构，4:生命体征字典，5:USER_DEPT表，6:插件，7:MOBILE_DICT，其他值返回空串
     * @return
     */
    public synchronized String getUserDeptSyncMd5(UserDept userDept, int type) {
        // Unknown type codes and failures all yield "", and a NULL column is also turned into "",
        // so callers never receive null.
        String md5 = "";
        this.dbOpenHelper = DBOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = dbOpenHelper.getReadableDatabase();
        } catch (Exception e) {
            System.out.println("=====getUserDeptSyncMd5=====" + e.getMessage() + "=====getUserDeptSyncMd5=====");
            return md5;
        }

        // The lookup is by department code only. If several users share the department, the first
        // row decides the result.
        String sql = "SELECT * FROM user_dept WHERE USER_DEPT_CODE=?";
        Cursor cursor = db.rawQuery(sql, new String[]{userDept.getUSER_DEPT_CODE()});
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    switch (type) {
                        case 2:
                            md5 = cursor.getString(cursor.getColumnIndex("SYNC_MR_DICT_MD5"));
                            break;
                        case 3:
                            md5 = cursor.getString(cursor.getColumnIndex("SYNC_MR_TCLASS_MD5"));
                            break;
                        case 4:
                            md5 = cursor.getString(cursor.getColumnIndex("SYNC_VITAL_SIGNS_DICT_MD5"));
                            break;
                        case 5:
                            md5 = cursor.getString(cursor.getColumnIndex("SYNC_USER_DEPT_MD5"));
                            break;
                        case 6:
                            md5 = cursor.getString(cursor.getColumnIndex("SYNC_PLUGIN_MD5"));
                            break;
                        case 7:
                            md5 = cursor.getString(cursor.getColumnIndex("SYNC_MOBILE_DICT_MD5"));
                            break;
                        default:
                            break;
                    }
                }
                if (md5 == null) {
                    md5 = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return md5;
    }

    /**
     * 离线获取手术目录
     *
     * @param patient
     * @return
     */
    public JHMessage getPatientOperateDict(Patient patient) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("获取手术目录失败");
        // titles and types are paired by index, so both arrays must stay the same length. The list
        // is fixed and needs no database access.
        String[] titles = {"恢复室数据", "术前访视", "麻醉记录单", "术后随访病历"};
        int[] types = {1, 2, 3, 4};
        List<OperDict> dicts = new ArrayList<OperDict>();
        for (int i = 0; i < titles.length; i++) {
            OperDict dict = new OperDict();
            dict.setTitle(titles[i]);
            dict.setType(types[i]);
            dicts.add(dict);
        }
        msg.setMsgId("1");
        msg.setMsgContent("加载手术目录成功!");
        msg.setObj(dicts);
        return msg;
    }

    /**
     * 离线获取手术列表
     *
     * @param patient
     * @param type
     * @return
     */
    public JHMessage getPatientOperateList(Patient patient, int type) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载列表失败!");
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        String sql = "SELECT * FROM oper_report " +
                "WHERE PATIENT_ID =? AND VISIT_ID = ? AND HOSPITAL_NO = ? AND OPER_TYPE=?";
        // type is bound as a string to match OPER_TYPE.
        Cursor cursor = db.rawQuery(sql,
                new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO(), type + ""});
        try {
            List<OperReport> operReports = new ArrayList<OperReport>();
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    OperReport operReport = new OperReport();
                    operReport.setPATIENT_ID(cursor.getString(cursor.getColumnIndex("PATIENT_ID")));
                    operReport.setVISIT_ID(cursor.getString(cursor.getColumnIndex("VISIT_ID")));
                    operReport.setINP_NO(cursor.getString(cursor.getColumnIndex("INP_NO")));
                    operReport.setHOSPITAL_NO(cursor.getString(cursor.getColumnIndex("HOSPITAL_NO")));
                    operReport.setOPER_ID(cursor.getString(cursor.getColumnIndex("OPER_ID")));
                    operReport.setNAME(cursor.getString(cursor.getColumnIndex("NAME")));
                    operReport.setOPER_TYPE(cursor.getString(cursor.getColumnIndex("OPER_TYPE")));
                    operReport.setOPER_NAME(cursor.getString(cursor.getColumnIndex("OPER_NAME")));
                    operReport.setOPER_DATE(cursor.getString(cursor.getColumnIndex("OPER_DATE")));
                    operReport.setOPER_DEPT(cursor.getString(cursor.getColumnIndex("OPER_DEPT")));
                    operReport.setOPER_STATE(cursor.getString(cursor.getColumnIndex("OPER_STATE")));
                    operReports.add(operReport);
                }
                // msgId "1" means rows were found. msgId "3" means the query succeeded with no
                // rows. Both carry the list, and "0" remains only when an exception occurs.
                msg.setMsgId("1");
            } else {
                msg.setMsgId("3");
            }
            msg.setMsgContent("加载列表成功!");
            msg.setObj(operReports);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msg;
    }

    /**
     * 离线获取医嘱详情
     *
     * @param user
     * @param patient
     * @param order
     * @return
     */
    public JHMessage getOrderDetail(User user, Patient patient, Order order) {
        // Always returns "1". A part whose own lookup does not return "1" is left unset in the
        // OrderDetail, so the result may be partial.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载详情失败!");
        OrderDetail orderDetail = new OrderDetail();
        //医嘱成员
        JHMessage tempMsg = getOrderMember(user, patient, order);
        if (("1").equals(tempMsg.getMsgId())) {
            orderDetail.setOrderMembers((List) tempMsg.getObj());
        }
        //医嘱执行
        tempMsg = getExeOrder(user, patient, order);
        if (("1").equals(tempMsg.getMsgId())) {
            orderDetail.setOrderExecutes((List) tempMsg.getObj());
        }
        msg.setMsgId("1");
        msg.setMsgContent("加载详情成功!");
        msg.setObj(orderDetail);
        return msg;
    }

    /**
     * 离线获取手术详情数据
     *
     * @param operReport
     * @return
     */
    public JHMessage getPatientOperateDetail(OperReport operReport) {
        // The detail text is written into the operReport that was passed in, and that same object
        // is returned. Only the first matching row is read.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载详情失败!");
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        String sql = "SELECT * FROM oper_report_detail WHERE PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=? AND OPER_ID = ? AND OPER_TYPE = ?";
        Cursor cursor = db.rawQuery(sql,
                new String[]{operReport.getPATIENT_ID(), operReport.getVISIT_ID(), operReport.getHOSPITAL_NO(), operReport.getOPER_ID(), operReport.getOPER_TYPE()});
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    String json = cursor.getString(cursor.getColumnIndex("OPER_DETAIL"));
                    operReport.setOPER_DETAIL(json);
                    msg.setMsgId("1");
                    msg.setMsgContent("加载详情成功!");
                    msg.setObj(operReport);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msg;
    }
}
