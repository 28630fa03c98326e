/*
 * Fetches and pushes ward data through a remote web service, and returns every result as a
 * JHMessage. A MsgId of "1" marks success, and obj then holds the parsed beans. Most methods
 * follow one path: WCFServiceUtils.callWebService with parallel arrays of parameter names and
 * values, then fastjson parsing of the reply into JHMessage. For the sync and newer calls,
 * unCompressMsg first turns RetContent back into JSON text, which is then parsed into beans.
 * Exceptions are caught and replaced with a MsgId "0" message, so callers branch on MsgId instead
 * of catching. Local-only work such as notes and pattern locks goes to a fresh OfflineDataLogic
 * built from the shared context. Several sync calls also write records, charts, images or the
 * plugin list into AppConstant cache folders, and isInsideFolder checks paths built from
 * server-supplied names.
 */
package com.landatro.mobilecwr.dao.implement;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.landatro.core.plugin.ChildPlugin;
import com.landatro.core.utils.FileUtils;
import com.landatro.core.utils.NetUtils;
import com.landatro.mobilecwr.bean.AppStore;
import com.landatro.mobilecwr.bean.ApproveDeail;
import com.landatro.mobilecwr.bean.BloodApprove;
import com.landatro.mobilecwr.bean.ClsVersion;
import com.landatro.mobilecwr.bean.Consultsion;
import com.landatro.mobilecwr.bean.DeviceLog;
import com.landatro.mobilecwr.bean.Ecg;
import com.landatro.mobilecwr.bean.EcgDiagnosis;
import com.landatro.mobilecwr.bean.Exam;
import com.landatro.mobilecwr.bean.ExamGroup;
import com.landatro.mobilecwr.bean.ExeOrder;
import com.landatro.mobilecwr.bean.Favorites;
import com.landatro.mobilecwr.bean.HospitalConfig;
import com.landatro.mobilecwr.bean.Idea;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.LabReport;
import com.landatro.mobilecwr.bean.LabReportGroup;
import com.landatro.mobilecwr.bean.LabReportItem;
import com.landatro.mobilecwr.bean.LabReportTrend;
import com.landatro.mobilecwr.bean.MobileAction;
import com.landatro.mobilecwr.bean.MobileDict;
import com.landatro.mobilecwr.bean.MrCatalogDict;
import com.landatro.mobilecwr.bean.MrCatalogVsClass;
import com.landatro.mobilecwr.bean.MrFile;
import com.landatro.mobilecwr.bean.MrPrevCatalogDict;
import com.landatro.mobilecwr.bean.Note;
import com.landatro.mobilecwr.bean.OperReport;
import com.landatro.mobilecwr.bean.Order;
import com.landatro.mobilecwr.bean.OrderExecute;
import com.landatro.mobilecwr.bean.Orders;
import com.landatro.mobilecwr.bean.Pathology;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.PatientDetail;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.bean.VitalSignDict;
import com.landatro.mobilecwr.bean.VitalsignChartWeek;
import com.landatro.mobilecwr.bean.VitalsignRec;
import com.landatro.mobilecwr.bean.VitalsignRecList;
import com.landatro.mobilecwr.bean.VitalsignSummary;
import com.landatro.mobilecwr.bean.VitalsignTemplet;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.service.PatientCenterService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.utils.CommonUtils;
import com.landatro.mobilecwr.utils.FtpUtils;
import com.landatro.mobilecwr.utils.SysAppUtils;
import com.landatro.mobilecwr.utils.WCFServiceUtils;
import com.way.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnLineDataLogic implements IDataLogic {

    /**
     * The context is the only instance state. It builds every OfflineDataLogic, supplies the
     * package manager, shared parameters and network check, and names the log tag in endRecordLog.
     * A null context therefore makes those paths throw, and in most methods the catch turns that
     * into a failure message.
     */
    private Context context = null;

    public OnLineDataLogic(Context context) {
        this.context = context;
    }

    /**
     * 在线登录验证
     *
     * @param user user_login_name=用户编号 user_pwd=用户密码
     * @return MsgId:"0":失败，"1":成功,返回对象 User
     */
    @Override
    public JHMessage onLogin(User user) {

        JHMessage msg = null;
        try {
            // Login sends only the login name and password from the User bean; cVersion and
            // mac_add go out as empty strings. The reply string may be null or malformed, and
            // either case is absorbed by the catch below.
            String jsonData = WCFServiceUtils.callWebService("http://tempuri.org/", AppConstant.URL, "onLogin",
                    "http://tempuri.org/IMobileService/onLogin",
                    new String[]{"user_login_name", "user_pwd", "cVersion", "mac_add"},
                    new String[]{user.getUSER_LOGIN_NAME(), user.getUSER_PWD(), "", ""});
            msg = JSON.parseObject(jsonData, JHMessage.class);
            // Only a successful reply is parsed into a User. Its RetContent is read as plain JSON
            // here, without unCompressMsg, unlike the sync calls further down.
            if ("1".equals(msg.getMsgId())) {
                User obj = JSON.parseObject(msg.getRetContent(), User.class);
                // The logged-in user is cached through the offline store before returning, so that
                // store can see this user later. An exception thrown by onLoginCache is caught
                // below and replaces the whole reply with the MsgId "0" message.
                OfflineDataLogic offline = new OfflineDataLogic(context);
                offline.onLoginCache(obj);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            // Any exception ends here, including getMsgId on a null parse result. The caller
            // therefore always receives a non-null JHMessage with MsgId "0" and a fixed failure
            // text, never the exception.
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            endRecordLog("onLogin()", e);
        }
        return msg;
    }

    /**
     * Logs at error level with a tag of the context's runtime class name, a dash and the method
     * label. For example, a context of class a.B and the label "onLogin()" give the tag
     * "a.B-onLogin()". Only e.toString() is logged; the stack trace is printed separately by the
     * callers.
     */
    private void endRecordLog(String methodName, Exception e) {
        Log.e(context.getClass().getName() + "-" + methodName, "error log------>" + e.toString());
    }

    /**
     * 设置用户的头像
     *
     * @param user setUSER_HEAD_PATH
     * @return MsgId:"0":失败，没有返回对象，"1":成功,返回对象 user
     */
    @Deprecated
    @Override
    public JHMessage setUserHead(User user) {
        // Deprecated operations keep the interface contract by forwarding to a new
        // OfflineDataLogic on each call. No network request is made, and the offline result is
        // returned unchanged, so its MsgId rules apply rather than the ones in this class.
        OfflineDataLogic offline = new OfflineDataLogic(context);
        return offline.setUserHead(user);
    }

    /**
     * 设置用户的最后一次登录时间
     *
     * @param user user
     * @return 始终返回 null
     */
    @Deprecated
    @Override
    public JHMessage updateLastLoginDate(User user) {

        return null;
    }

    /**
     * 设置用户的手势密码
     *
     * @param user setPwdMD5(Md5Utils.getMD5(password.getBytes()));
     * @return MsgId;"0":失败，没有返回对象，"1":成功,返回对象 user
     */
    @Deprecated
    @Override
    public JHMessage setUserPatternLock(User user) {
        OfflineDataLogic offline = new OfflineDataLogic(context);
        return offline.setUserPatternLock(user);

    }

    /**
     * 检测用户的手势密码
     *
     * @param user setPwdMD5(Md5Utils.getMD5(password.getBytes()));
     * @return MsgId;"0":失败，没有返回对象，"1":成功,返回对象 user
     */
    @Deprecated
    @Override
    public JHMessage checkUserPatternLock(User user) {
        OfflineDataLogic offline = new OfflineDataLogic(context);
        return offline.checkUserPatternLock(user);
    }


    /**
     * 获取所有本地登录户用户
     *
     * @return MsgId;"0":失败，没有返回对象，"1":成功,返回对象 JHMessage.getObj（）
     */
    @Deprecated
    @Override
    public JHMessage getUsers() {
        OfflineDataLogic offline = new OfflineDataLogic(context);
        return offline.getUsers();
    }

    /**
     * 获取用户的科室
     *
     * @param user userID
     * @return MsgId:"0":失败，没有返回对象，"1":成功,返回对象 List<UserDept>
     */
    @Override
    public JHMessage getUserDepts(User user, String md5) {
        JHMessage msg = null;
        try {
            // The caller's md5 goes out as Md5Value with the user's id. getUserDefaultDept calls
            // this with an empty string, so that path always sends a blank Md5Value.
            String jsonData = WCFServiceUtils.callWebService("http://tempuri.org/", AppConstant.URL, "getUserDeptsMd5",
                    "http://tempuri.org/IMobileService/getUserDeptsMd5",
                    new String[]{"user_id", "Md5Value"}, new String[]{user.getUSER_ID(), md5});
            msg = JSON.parseObject(jsonData, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                // Successful replies carry RetContent in compressed, Base64-encoded form.
                // unCompressMsg restores the JSON text on the same message object before it is
                // parsed into UserDept beans and stored as obj.
                msg = unCompressMsg(msg);
                List<UserDept> obj = JSON.parseArray(msg.getRetContent(), UserDept.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            endRecordLog("getUserDepts()", e);
        }
        return msg;
    }

    /**
     * 获取科室内病人卡片数据
     *
     * @param user user
     * @param dept 科室
     * @return MsgId:"0":失败，没有返回对象，"1":成功,返回对象 List<Patient>
     */
    @Override
    public JHMessage getPatientCards(User user, UserDept dept,
                                     int type, int count, String filterName) {
        // A department code of "DEATH_10001" selects a separate service method. The SOAP action
        // below is built from the same variable, so the method name and action always name the
        // same operation.
        String interfaceName = "getPatientCardList";
        if ("DEATH_10001".equals(dept.getUSER_DEPT_CODE())) {
            interfaceName = "getDeathPatientCardList";
        }
        JHMessage msg = null;
        try {
            // type, count and filterName are not part of the request. The department's own
            // SYNC_MD5 is sent with its code, and ret_type is blank.
            String jsonDataString = WCFServiceUtils.callWebService("http://tempuri.org/", AppConstant.URL, interfaceName,
                    "http://tempuri.org/IMobileService/" + interfaceName,
                    new String[]{"Md5Value", "DEPT_CODE", "ret_type"}, new String[]{dept.getSYNC_MD5(), dept.getUSER_DEPT_CODE(), ""});
            msg = JSON.parseObject(jsonDataString, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<Patient> objPatients = JSON.parseArray(msg.getRetContent(), Patient.class);
                msg.setObj(objPatients);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            endRecordLog("getPatientCards()", e);
        }
        return msg;
    }

    /**
     * Returns the raw service reply string rather than a JHMessage, or null when the call throws.
     * Callers must therefore check for null. Patient fields go out empty, and iname carries the
     * literal "GetCIUrl".
     */
    public String getCI(String user_id, String dept_code) {
        String result = null;
        try {
            result = WCFServiceUtils.callWebService("http://tempuri.org/", AppConstant.URL, "getUrl",
                    "http://tempuri.org/IMobileService/getUrl",
                    new String[]{"user_id", "dept_code", "patient_id", "visit_id", "inp_no", "iname"},
                    new String[]{user_id, dept_code, "", "", "", "GetCIUrl"});

        } catch (Exception e) {
            JHMessage msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取摘要病历文件目录
     *
     * @param user    user
     * @param patient patient
     * @return MsgId:"0":失败，没有返回对象，"1":成功,返回对象 List<MrFile>
     */
    @Deprecated
    @Override
    public JHMessage getSumMrList(User user, Patient patient) {
        JHMessage msg = null;
        try {
            // These deprecated summary calls parse RetContent directly, without unCompressMsg, so
            // they rely on the server returning plain JSON for these methods.
            String jsonDataString = WCFServiceUtils.callWebService("http://tempuri.org/", AppConstant.URL, "getSummaryMrFileIndex",
                    "http://tempuri.org/IMobileService/getSummaryMrFileIndex",
                    new String[]{"PATIENT_ID", "VISIT_ID", "HOSPITAL_NO", "RET_TYPE"},
                    new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO(), ""});
            msg = JSON.parseObject(jsonDataString, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                List<MrFile> objPatients = JSON.parseArray(msg.getRetContent(), MrFile.class);
                msg.setObj(objPatients);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            endRecordLog("getSumMrList()", e);
        }
        return msg;
    }

    /**
     * 获取摘要体征
     *
     * @param user    user
     * @param patient patient
     * @return MsgId:"0":失败，没有返回对象，"1":成功,返回对象 List<VitalsignSummary>
     */
    @Deprecated
    @Override
    public JHMessage getSumVitalsignList(User user, Patient patient) {
        JHMessage msg = null;
        try {
            String jsonDataString = WCFServiceUtils.callWebService("http://tempuri.org/", AppConstant.URL,
                    "getSumVitalsignList",
                    "http://tempuri.org/IMobileService/getSumVitalsignList",
                    new String[]{"PATIENT_ID", "VISIT_ID", "HOSPITAL_NO", "RET_TYPE"},
                    new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO(), ""});
            msg = JSON.parseObject(jsonDataString, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                // A successful reply becomes a list of VitalsignSummary beans in obj. Any other
                // MsgId leaves obj unset and returns the server's message as parsed.
                List<VitalsignSummary> objPatients = JSON.parseArray(msg.getRetContent(), VitalsignSummary.class);
                msg.setObj(objPatients);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            endRecordLog("getSumVitalsignList()", e);
        }
        return msg;
    }

    /**
     * 获取摘要医嘱
     *
     * @param patient patient
     * @param user    user
     * @return MsgId:"0":失败，没有返回对象，"1":成功,返回对象 List<Order>
     */
    @Deprecated
    @Override
    public JHMessage getSumOrderList(User user, Patient patient) {
        JHMessage msg = null;
        try {
            // Unlike the two summary calls above, this one also sends the user's id along with the
            // patient, visit and hospital numbers.
            String json = WCFServiceUtils.callWebService("http://tempuri.org/", AppConstant.URL,
                    "getSumOrderList", "http://tempuri.org/IMobileService/getSumOrderList",
                    new String[]{"USER_ID", "PATIENT_ID", "VISIT_ID", "HOSPITAL_NO", "RET_TYPE"},
                    new String[]{user.getUSER_ID(), patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO(), ""});
            // An empty reply yields a blank JHMessage with no MsgId and no obj. This differs from
            // the MsgId "0" message built on an exception, so callers should treat a null MsgId as
            // "no data".
            if (TextUtils.isEmpty(json)) {
                msg = new JHMessage();
            } else {
                msg = JSON.parseObject(json, JHMessage.class);
                if ("1".equals(msg.getMsgId())) {
                    List<Order> orders = JSON.parseArray(msg.getRetContent(), Order.class);
                    msg.setObj(orders);
                }
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            endRecordLog("getSumOrderList()", e);
        }
        return msg;
    }

    /**
     * 获取摘要检查
     *
     * @param user user
     * @return MsgId:"0":失败，没有返回对象，"1":成功,返回对象 List<Exam>
     */
    @Deprecated
    @Override
    public JHMessage getSumExamList(User user, Patient patient) {
        JHMessage msg = null;
        try {
            String json = WCFServiceUtils.callWebService("http://tempuri.org/", AppConstant.URL,
                    "getSumExamList",
                    "http://tempuri.org/IMobileService/getSumExamList",
                    new String[]{"USER_ID", "PATIENT_ID", "VISIT_ID", "HOSPITAL_NO", "RET_TYPE"},
                    new String[]{user.getUSER_ID(), patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO(), ""});
            // StringUtil.isEmpty plays the same role that TextUtils.isEmpty plays in the sibling
            // method. An empty reply returns a message with nothing set.
            if (StringUtil.isEmpty(json)) {
                msg = new JHMessage();
            } else {
                msg = JSON.parseObject(json, JHMessage.class);
                if ("1".equals(msg.getMsgId())) {
                    List<Exam> exams = JSON.parseArray(msg.getRetContent(), Exam.class);
                    msg.setObj(exams);
                }
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            endRecordLog("getSumExamList()", e);
        }
        return msg;
    }


    /**
     * 摘要化验列表
     *
     * @param user    user
     * @param patient patient
     * @return MsgId:"0":失败，没有返回对象，"1":成功,返回对象 List<LabReport>
     */
    @Deprecated
    @Override
    public JHMessage getSumLabReportList(User user, Patient patient) {
        JHMessage msg = null;
        try {
            String json = WCFServiceUtils.callWebService("http://tempuri.org/", AppConstant.URL,
                    "getSumLaboratoryList",
                    "http://tempuri.org/IMobileService/getSumLaboratoryList",
                    new String[]{"USER_ID", "PATIENT_ID", "VISIT_ID", "HOSPITAL_NO", "RET_TYPE"},
                    new String[]{user.getUSER_ID(), patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO(), ""});
            if (StringUtil.isEmpty(json)) {
                msg = new JHMessage();
            } else {
                msg = JSON.parseObject(json, JHMessage.class);
                // Calling equals on the MsgId throws when the server omits MsgId. That exception
                // lands in the catch and becomes the standard failure message.
                if (msg.getMsgId().equals("1")) {
                    List<LabReport> labReports = JSON.parseArray(msg.getRetContent(), LabReport.class);
                    msg.setObj(labReports);
                }
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            endRecordLog("getSumLabReportList()", e);
        }
        return msg;
    }

    /**
     * 获取针对摘要病历的文件内容
     *
     * @param user   user
     * @param mrfile mrfile
     * @return MsgId:"0":失败，没有返回对象，"1":成功,返回对象
     */
    @Deprecated
    @Override
    public JHMessage getSumMrContext(User user, MrFile mrfile) {
        JHMessage msg = null;
        try {
            // The record's FILE_UNIQUE_ID alone identifies the content to fetch, and RET_TYPE is
            // blank.
            String jsonDataString = WCFServiceUtils.callWebService("http://tempuri.org/", AppConstant.URL, "getMrContext",
                    "http://tempuri.org/IMobileService/getMrContext",
                    new String[]{"FILE_UNIQUE_ID", "RET_TYPE"},
                    new String[]{mrfile.getFILE_UNIQUE_ID(), ""});
            msg = JSON.parseObject(jsonDataString, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                MrFile objPatients = JSON.parseObject(msg.getRetContent(), MrFile.class);
                // Only MR_CONTENT is copied from the reply into the caller's MrFile, and that same
                // instance becomes obj. The argument is therefore changed in place as well as
                // returned.
                mrfile.setMR_CONTENT(objPatients.getMR_CONTENT());
                msg.setObj(mrfile);
            }
        } catch (Exception e) {
            // This catch prints the stack trace but does not call endRecordLog, so the failure is
            // not written to the error log tag.
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Decodes the Base64 MR_CONTENT of one chunk and writes all of its bytes at byte offset
     * startIndex. Mode "rwd" makes each write reach the storage device before the call returns.
     */
    public void randomSaveMrFile(MrFile mrFile, File saveFile, int startIndex,
                                 int endIndex) throws Exception {
        // Android's Base64.decode throws IllegalArgumentException on malformed input. That
        // exception, like any IOException from the file, propagates through downloadMrContent to
        // its caller.
        byte[] base = Base64.decode(mrFile.getMR_CONTENT(), Base64.DEFAULT);
        RandomAccessFile threadfile = new RandomAccessFile(saveFile, "rwd");
        // downloadMrContent sizes the file to its full length before any chunk arrives, so each
        // seek lands inside the file and later chunks do not depend on earlier ones.
        threadfile.seek(startIndex);
        threadfile.write(base, 0, base.length);
        threadfile.close();

    }

    /**
     * Canonicalises both paths, then walks up from the target's parent until one ancestor equals
     * the canonical folder. For example, folder /c and target /c/x give parent /c, which returns
     * true. Target /c/../y canonicalises to /y, whose ancestors are / only, so it returns false.
     * The folder itself never counts as inside itself, because the walk starts at the parent.
     * Canonicalisation may throw IOException, which callers must handle.
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException {
        File base = folder.getCanonicalFile();
        for (File f = target.getCanonicalFile().getParentFile(); f != null; f = f.getParentFile()) {
            if (f.equals(base)) {
                return true;
            }
        }
        return false;
    }

    public JHMessage downloadMrContent(MrFile mrfile) throws Exception {
        // The cache file is named after FILE_UNIQUE_ID. A null id still produces a path ending in
        // "null" at this point, but the check below rejects it before any file is created.
        File saveFile = new File(AppConstant.getEmrCachePath()
                + File.separator + mrfile.getFILE_UNIQUE_ID());
        // This guard runs before any network call. An id that contains separators or ".." and
        // resolves outside the record cache folder returns the failure message at once, and
        // nothing is written.
        if (mrfile.getFILE_UNIQUE_ID() == null
                || !isInsideFolder(new File(AppConstant.getEmrCachePath() + File.separator), saveFile)) {
            JHMessage failMsg = new JHMessage();
            failMsg.setMsgId("0");
            failMsg.setMsgContent("下载病历失败");
            return failMsg;
        }
        // getFileLength returns 0 on any failure, so an unknown file or an unreachable server
        // falls into the outer else and reports failure without creating a file.
        int len = this.getFileLength(mrfile);
        // crakLen is the chunk size from SysAppUtils. startIndex and endIndex begin as the bounds
        // of the first chunk, 0 to crakLen.
        int crakLen = SysAppUtils.getMemoryLength(context);
        int startIndex = 0;
        int endIndex = crakLen;
        JHMessage msg;
        if (len > 0) {
            // The file is created and sized to the full length before download, so each chunk can
            // be written at its own offset. If any fetch fails, the file is deleted again.
            RandomAccessFile randOut = new RandomAccessFile(saveFile, "rw");
            randOut.setLength(len);
            randOut.close();
            if (len > crakLen) {
                // 文件较大时分块下载并按偏移写入
                JHMessage tempMsg;
                MrFile tempMrfile;
                // Trace with len 250 and crakLen 100. The first request is 0 to 100, written at 0,
                // then startIndex becomes 101, len 150 and endIndex 200. The second request is 101
                // to 200, written at 101, then len becomes 50 and endIndex 250. The third request
                // is 201 to 250, after which len becomes -50 and the loop stops.
                while (len > 0) {
                    tempMsg = getMrContent(mrfile, startIndex, endIndex);
                    if ("1".equals(tempMsg.getMsgId())) {
                        tempMrfile = (MrFile) tempMsg.getObj();
                        randomSaveMrFile(tempMrfile, saveFile, startIndex,
                                endIndex);
                        // The next chunk starts one past the previous end. len counts down by the
                        // full chunk size each round, and the last end index grows only by the
                        // remainder.
                        startIndex = endIndex + 1;
                        len = len - crakLen;
                        if (len <= crakLen) {
                            endIndex = endIndex + len;
                        } else {
                            endIndex = endIndex + crakLen;
                        }
                    } else {
                        // A failed chunk deletes the partial file and leaves the loop. The exists
                        // check below then reports failure, because deletion is the only failure
                        // signal passed on.
                        saveFile.delete();
                        break;
                    }
                }
            } else {
                // When the whole file fits in one chunk, a single request covers 0 to len and is
                // written at offset 0.
                JHMessage tempMsg = getMrContent(mrfile, startIndex, len);
                if ("1".equals(tempMsg.getMsgId())) {
                    MrFile tempMrfile = (MrFile) tempMsg.getObj();

                    randomSaveMrFile(tempMrfile, saveFile, startIndex, len);
                } else {
                    saveFile.delete();
                }
            }
            // Whether the file exists decides the result: both download failure branches delete
            // it, and every other path leaves it in place.
            if (saveFile.exists()) {
                try {
                    // The saved bytes are read back as GBK text, two colour attributes are swapped
                    // for white, and the text is written back in GBK to the same path. An
                    // IOException here is only printed, and the download still reports success.
                    String buffer = FileUtils.readFile(
                            AppConstant.getEmrCachePath() + File.separator
                                    + mrfile.getFILE_UNIQUE_ID(), "gbk");
                    buffer = buffer.replace("bordercolor=black",
                            "bordercolor=white");
                    buffer = buffer.replace("bgcolor=\"#005757\"",
                            "bgcolor=\"#ffffff\"");
                    FileUtils fileUtils = new FileUtils();
                    fileUtils.write2SDFromByte(AppConstant.getEmrCachePath()
                            + File.separator, mrfile.getFILE_UNIQUE_ID(),
                            buffer.getBytes("gbk"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                msg = new JHMessage();
                msg.setMsgId("1");
                msg.setMsgContent("下载病历成功");
            } else {
                msg = new JHMessage();
                msg.setMsgId("0");
                msg.setMsgContent("下载病历失败");
            }
        } else {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("下载病历失败");
        }
        return msg;
    }
    /**
     * Requests one byte range of a record by FILE_UNIQUE_ID, with both bounds sent as decimal
     * strings. On success the reply is uncompressed and its MR_CONTENT, still Base64 text, is
     * copied into the caller's MrFile, which becomes obj. randomSaveMrFile later decodes that text
     * into bytes.
     */
    public JHMessage getMrContent(MrFile mrfile, int startIIndex, int endIndex) {
        JHMessage msg = null;
        try {

            String jsonDataString = WCFServiceUtils.callWebService("http://tempuri.org/", AppConstant.URL, "getMrContent",
                    "http://tempuri.org/IMobileService/getMrContent",
                    new String[]{"file_unique_id", "startIIndex",
                            "endIndex"},
                    new String[]{mrfile.getFILE_UNIQUE_ID(),
                            startIIndex + "", endIndex + ""});

            msg = JSON.parseObject(
                    jsonDataString, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                MrFile objPatients = JSON.parseObject(msg.getRetContent(), MrFile.class);
                mrfile.setMR_CONTENT(objPatients.getMR_CONTENT());
                msg.setObj(mrfile);
            }

        } catch (Exception e) {
            // Any failure yields MsgId "0". downloadMrContent only checks MsgId, so this message
            // makes it delete the partial file.
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取大病历数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * The reply here is not a JHMessage: the whole string must be a decimal integer.
     * Integer.valueOf throws on null or on text such as "12a". The catch then returns the initial
     * 0, which downloadMrContent treats as a failed download.
     */
    public int getFileLength(MrFile mrfile) {
        int len = 0;
        try {

            String jsonDataString = WCFServiceUtils.callWebService("http://tempuri.org/", AppConstant.URL, "getFileLength",
                    "http://tempuri.org/IMobileService/getFileLength",
                    new String[]{"file_unique_id"},
                    new String[]{mrfile.getFILE_UNIQUE_ID()});

            len = Integer.valueOf(jsonDataString);

        } catch (Exception e) {

            e.printStackTrace();
        }
        return len;
    }

    /**
     * Calls the same length service as getFileLength, but sends the blood-reaction record's
     * FILE_PATH as file_unique_id. Any failure returns 0.
     */
    public int getFileLengths(ApproveDeail.EMR_BLOOD_REACTION_MASTERS deil) {
        int len = 0;
        try {

            String jsonDataString = WCFServiceUtils.callWebService("http://tempuri.org/", AppConstant.URL, "getFileLength",
                    "http://tempuri.org/IMobileService/getFileLength",
                    new String[]{"file_unique_id"},
                    new String[]{deil.getFILE_PATH()});

            len = Integer.valueOf(jsonDataString);

        } catch (Exception e) {

            e.printStackTrace();
        }
        return len;
    }

    /**
     * 获取单个检查信息用于详细查看
     *
     * @param user    user
     * @param exam    exam
     * @param patient patient
     * @return MsgId:"0":失败，没有返回对象，"1":成功,返回对象
     */
    @Override
    public JHMessage getSumExam(User user, Patient patient, Exam exam) {
        JHMessage msg;
        try {
            // The patient's identifiers plus the exam's apply number and exam number select one
            // report. Its RetContent is parsed into a single Exam, not a list.
            String result = WCFServiceUtils.callWebService("http://tempuri.org/", AppConstant.URL, "getExamReport",
                    "http://tempuri.org/IMobileService/getExamReport",
                    new String[]{"PATIENT_ID", "VISIT_ID", "HOSPITAL_NO",
                            "EXAM_APPLY_NO", "EXAM_NO", "RET_TYPE"},
                    new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO(),

                            exam.getEXAM_APPLY_NO(), exam.getEXAM_NO(), ""});
            // An empty reply returns a blank message with no MsgId. getExam forwards here, so it
            // has the same behaviour.
            if (TextUtils.isEmpty(result)) {
                msg = new JHMessage();
            } else {
                msg = JSON.parseObject(result, JHMessage.class);
                if (msg.getMsgId().equals("1")) {
                    msg.setObj(JSON.parseObject(msg.getRetContent(), Exam.class));
                }
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            e.printStackTrace();
            endRecordLog("getSumExam()", e);
        }
        return msg;
    }

    /**
     * User and patient are not sent. The lab report's apply number, specimen number and PARITEMNO
     * identify the items, and HOSPITAL_NO and RET_TYPE go out empty. getLabReportItemList forwards
     * here.
     */
    @Override
    public JHMessage getSumLabReportItemList(User user, Patient patient, LabReport labReport) {
        JHMessage msg;
        try {
            String result = WCFServiceUtils.callWebService("http://tempuri.org/", AppConstant.URL, "getLabReportItemList",
                    "http://tempuri.org/IMobileService/getLabReportItemList",
                    new String[]{"LAB_APPLY_NO", "SPECIMEN_NO",
                            "PARITEMNO", "HOSPITAL_NO", "RET_TYPE"},
                    new String[]{labReport.getLAB_APPLY_NO(), labReport.getSPECIMEN_NO(),
                            labReport.getPARITEMNO(), "", ""});
            if (TextUtils.isEmpty(result)) {
                msg = new JHMessage();
            } else {
                msg = JSON.parseObject(result, JHMessage.class);
                if (msg.getMsgId().equals("1")) {
                    List<LabReportItem> labReportItems = JSON.parseArray(
                            msg.getRetContent(), LabReportItem.class);
                    msg.setObj(labReportItems);
                }
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            e.printStackTrace();
            endRecordLog("getSumLabReportItemList()", e);
        }
        return msg;
    }

    @Override
    public JHMessage getPatientDetail(User user, UserDept dept, Patient patient, String md5) {
        String interfaceName = "getPatientDetail";
        // The same "DEATH_10001" department code used by getPatientCards decides the interface
        // name before the request is built.
        boolean equals = "DEATH_10001".equals(dept.getUSER_DEPT_CODE());
        JHMessage msg;
        try {
            if (equals) {
                interfaceName = "getDeathPatientDetail";
            }
            // md5 is the caller's value, not the department's SYNC_MD5, while DEPT_CODE, patient
            // id, visit id and INP_NO come from the beans.
            String jsonString = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL, interfaceName,
                    "http://tempuri.org/IMobileService/" + interfaceName,
                    new String[]{"Md5Value", "DEPT_CODE",
                            "PATIENT_ID", "VISIT_ID", "INP_NO",
                            "ret_type"},
                    new String[]{md5,
                            dept.getUSER_DEPT_CODE(),
                            patient.getPATIENT_ID(),
                            patient.getVISIT_ID(), patient.getINP_NO(), ""});
            msg = JSON.parseObject(jsonString,
                    JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                PatientDetail patientDetail = new PatientDetail();
                // The field mapping has its own try. JSONObject.getString throws JSONException for
                // a missing key, which stops the mapping at that key. Fields set before it stay
                // set, and the partly filled PatientDetail is still attached with MsgId "1".
                try {
                    JSONObject jsonObj = new JSONObject(
                            msg.getRetContent());
                    // Each key is a literal field name in the server's JSON, and each one feeds
                    // the setter of the same name on PatientDetail.
                    patientDetail.set床号(jsonObj.getString("床号"));
                    patientDetail.set婚姻(jsonObj.getString("婚姻"));
                    patientDetail.set住院号(jsonObj.getString("住院号"));
                    patientDetail.set姓名(jsonObj.getString("姓名"));
                    patientDetail.set年龄(jsonObj.getString("年龄"));
                    patientDetail.set缴费方式(jsonObj
                            .getString("缴费方式"));
                    patientDetail.set性别(jsonObj.getString("性别"));
                    patientDetail.set民族(jsonObj.getString("民族"));
                    patientDetail.set证件号(jsonObj.getString("证件号"));
                    patientDetail.set电话(jsonObj.getString("电话"));
                    patientDetail.set联系人(jsonObj.getString("联系人"));
                    patientDetail.set地址(jsonObj.getString("地址"));
                    patientDetail.set联系人电话(jsonObj.getString("联系人电话"));
                    patientDetail.set入院时间(jsonObj.getString("入院时间"));
                    patientDetail.set住院医生(jsonObj.getString("住院医生"));
                    patientDetail.set主治医生(jsonObj.getString("主治医生"));
                    patientDetail.set住院天数(jsonObj.getString("住院天数"));
                    patientDetail.set住院科室(jsonObj.getString("住院科室"));
                    patientDetail.set责任护士(jsonObj.getString("责任护士"));
                    patientDetail.set病情级别(jsonObj.getString("病情级别"));
                    patientDetail.set门诊诊断(jsonObj.getString("门诊诊断"));
                    patientDetail.set入院诊断(jsonObj.getString("入院诊断"));
                    patientDetail.set预交费用(jsonObj.getString("预交费用"));
                    patientDetail.set预结费用(jsonObj.getString("预结费用"));
                    patientDetail.set总共费用(jsonObj.getString("总共费用"));
                    patientDetail.set费用余额(jsonObj.getString("费用余额"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    endRecordLog("getPatientDetail", e);
                }
                msg.setObj(patientDetail);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            endRecordLog("getPatientDetail()", e);
        }
        return msg;
    }

    @Deprecated
    @Override
    public JHMessage getMrCataLogDict(User user, Patient patient) {
        JHMessage msg = null;
        try {
            // Sends the user's id and the patient's id, visit and INP_NO. The reply is parsed
            // straight into catalog entries, without decompression.
            String jsonString = WCFServiceUtils.callWebService("http://tempuri.org/", AppConstant.URL, "getMrCataLogDict",
                    "http://tempuri.org/IMobileService/getMrCataLogDict",
                    new String[]{"USER_ID", "PATIENT_ID", "VISIT_ID",
                            "INP_NO", "RET_TYPE"},
                    new String[]{user.getUSER_ID(),
                            patient.getPATIENT_ID(),
                            patient.getVISIT_ID(), patient.getINP_NO(), ""});
            msg = JSON.parseObject(jsonString,
                    JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                List<MrCatalogDict> obj = JSON
                        .parseArray(msg.getRetContent(),
                                MrCatalogDict.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            e.printStackTrace();
            endRecordLog("getMrCataLogDict()", e);
        }
        return msg;
    }

    /**
     * One Md5Value is the whole request. On success the reply is uncompressed and parsed into
     * MobileDict beans, and a failure is only printed, not sent to endRecordLog.
     */
    public JHMessage syncMobileDict(String md5) {
        JHMessage msg;
        try {
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "syncMobileDictMd5",
                    "http://tempuri.org/IMobileService/syncMobileDictMd5",
                    new String[]{"Md5Value"}, new String[]{md5});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<MobileDict> obj = JSON.parseArray(msg.getRetContent(), MobileDict.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * The second argument is an MrPrevCatalogDict, not a Patient. Its patient, visit and hospital
     * numbers, plus the catalog code, select the file index, and the user is not sent.
     */
    @Deprecated
    @Override
    public JHMessage getMrFileIndex(User user, MrPrevCatalogDict patient,
                                    MrCatalogDict mrCatalogDict) {
        JHMessage msg = null;
        try {
            String jsonString = WCFServiceUtils.callWebService("http://tempuri.org/", AppConstant.URL, "getMrFileIndex",
                    "http://tempuri.org/IMobileService/getMrFileIndex",
                    new String[]{"PATIENT_ID", "VISIT_ID",
                            "HOSPITAL_NO", "CATALOG_CODE", "RET_TYPE"},
                    new String[]{patient.getPATIENT_ID(),
                            patient.getVISIT_ID(), patient.getHOSPITAL_NO(),
                            mrCatalogDict.getCATALOG_CODE(), ""});
            msg = JSON.parseObject(jsonString,
                    JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                List<MrFile> obj = JSON.parseArray(msg.getRetContent(),
                        MrFile.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            e.printStackTrace();
            endRecordLog("getMrFileIndex()", e);
        }
        return msg;
    }

    @Override
    public JHMessage getPrevCataLogDict(User user, Patient patient) {
        JHMessage msg = null;
        try {
            // Mirrors getMrCataLogDict with a different service method and bean type. Plain JSON
            // is expected, since unCompressMsg is not applied.
            String jsonString = WCFServiceUtils.callWebService("http://tempuri.org/", AppConstant.URL,
                    "getPrevCataLogDict",
                    "http://tempuri.org/IMobileService/getPrevCataLogDict",
                    new String[]{"USER_ID", "PATIENT_ID", "VISIT_ID",
                            "INP_NO", "RET_TYPE"},
                    new String[]{user.getUSER_ID(),
                            patient.getPATIENT_ID(),
                            patient.getVISIT_ID(), patient.getINP_NO(), ""});
            msg = JSON.parseObject(jsonString,
                    JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                List<MrPrevCatalogDict> obj = JSON.parseArray(msg.getRetContent(),
                        MrPrevCatalogDict.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            e.printStackTrace();
            endRecordLog("getPrevCataLogDict()", e);
        }
        return msg;
    }

    @Override
    public JHMessage getOrder(User user, Patient patient, int type, int count, String filter) {
        JHMessage msg;
        try {
            // pageNum is the number of ten-item pages needed to cover count, using integer
            // division. For count 25: 25 % 10 is 5 and 25 / 10 is 2, so pageNum is 3. Count 30
            // gives 3, and count 0 keeps 0.
            int pageNum = 0;
            if (count != 0) {
                int yushu = count % 10;
                if (yushu == 0) {
                    pageNum = Math.round(count / 10);
                } else {
                    pageNum = Math.round(count / 10) + 1;
                }
            }

            msg = new JHMessage();
            // REPEAT_INDICATOR carries type as text, nPageNo the page number computed above and
            // nPageCount a fixed page size of "10". filter is not sent.
            String json = WCFServiceUtils.callWebService("http://tempuri.org/", AppConstant.URL, "getOrderList",
                    "http://tempuri.org/IMobileService/getOrderList",
                    new String[]{"USER_ID", "DEPT_CODE", "PATIENT_ID", "VISIT_ID", "INP_NO", "REPEAT_INDICATOR", "nPageNo", "nPageCount", "RET_TYPE"},
                    new String[]{user.getUSER_ID(), patient.getDEPT_CODE(), patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getINP_NO(), type + "", pageNum + "", "10", ""});
            msg = JSON.parseObject(json, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg.setObj(JSON.parseArray(msg.getRetContent(), Order.class));
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            e.printStackTrace();
            endRecordLog("getOrder()", e);
        }
        return msg;
    }

    @Override
    public JHMessage getExeOrder(User user, Patient patient, Order order) {
        JHMessage msg;
        try {
            // The Order's ORDER_NO selects the execution records. DEPT_CODE comes from the
            // patient, not the user.
            String result = WCFServiceUtils.callWebService("http://tempuri.org/",
                    AppConstant.URL, "getOrderExeList",
                    "http://tempuri.org/IMobileService/getOrderExeList",
                    new String[]{"USER_ID", "DEPT_CODE",
                            "PATIENT_ID", "VISIT_ID", "HOSPITAL_NO",
                            "ORDER_NO", "RET_TYPE"},
                    new String[]{user.getUSER_ID(),
                            patient.getDEPT_CODE(),
                            patient.getPATIENT_ID(), patient.getVISIT_ID(),
                            patient.getHOSPITAL_NO(), order.getORDER_NO(),
                            ""});
            if (TextUtils.isEmpty(result)) {
                msg = new JHMessage();
            } else {
                msg = JSON.parseObject(result, JHMessage.class);
                if (msg.getMsgId().equals("1")) {
                    List<ExeOrder> labReportItems = JSON.parseArray(
                            msg.getRetContent(), ExeOrder.class);
                    msg.setObj(labReportItems);
                }
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            e.printStackTrace();
            endRecordLog("getExeOrder()", e);
        }
        return msg;
    }

    @Override
    public JHMessage getVitalsignDateList(User user, Patient patient) {
        JHMessage msg = null;
        try {
            String jsonString = WCFServiceUtils.callWebService("http://tempuri.org/", AppConstant.URL,
                    "getVitalsignDateList",
                    "http://tempuri.org/IMobileService/getVitalsignDateList",
                    new String[]{"PATIENT_ID", "VISIT_ID", "HOSPITAL_NO",
                            "RET_TYPE"},
                    new String[]{patient.getPATIENT_ID(),
                            patient.getVISIT_ID(), patient.getHOSPITAL_NO(), ""});
            msg = JSON.parseObject(jsonString,
                    JHMessage.class);
            // RetContent is a JSON array of plain strings, parsed into a List of String rather
            // than beans.
            if ("1".equals(msg.getMsgId())) {
                List<String> obj = JSON.parseArray(msg.getRetContent(),
                        String.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            e.printStackTrace();
            endRecordLog("getVitalsignDateList()", e);
        }
        return msg;
    }

    @Override
    public JHMessage getVitalsignList(User user, Patient patient, String date) {
        JHMessage msg = null;
        try {

            // date is passed through unchanged as DATE, so its format must match what the server
            // expects.
            String jsonString = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL, "getVitalsignList",
                    "http://tempuri.org/IMobileService/getVitalsignList",
                    new String[]{"PATIENT_ID", "VISIT_ID",
                            "HOSPITAL_NO", "DATE", "RET_TYPE"},
                    new String[]{patient.getPATIENT_ID(),
                            patient.getVISIT_ID(), patient.getHOSPITAL_NO(),
                            date, ""});
            msg = JSON.parseObject(jsonString,
                    JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                List<VitalsignRecList> obj = JSON.parseArray(
                        msg.getRetContent(), VitalsignRecList.class);
                msg.setObj(obj);
            }

        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            e.printStackTrace();
            endRecordLog("getVitalsignList()", e);
        }
        return msg;
    }

    @Override
    public JHMessage getVitalsignChartWeeks(User user, Patient patient) {
        JHMessage msg = null;
        try {
            // Only patient, visit and hospital numbers are sent. syncPatientVitalsignChartWeek
            // calls the same service method with DEPT_CODE and INP_NO added, and decompresses the
            // reply.
            String jsonString = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "getVitalsignChartWeeks",
                    "http://tempuri.org/IMobileService/getVitalsignChartWeeks",
                    new String[]{"PATIENT_ID", "VISIT_ID",
                            "HOSPITAL_NO", "RET_TYPE"},
                    new String[]{patient.getPATIENT_ID(),
                            patient.getVISIT_ID(), patient.getHOSPITAL_NO(), ""});
            msg = JSON.parseObject(jsonString,
                    JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                List<VitalsignChartWeek> obj = JSON.parseArray(
                        msg.getRetContent(), VitalsignChartWeek.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            e.printStackTrace();
            endRecordLog("getVitalsignChartWeeks()", e);
        }
        return msg;
    }

    /**
     * dept is never read, so syncPatientVitalsignChartWeek can pass null here. WEEK_NO from the
     * week bean selects which chart to fetch.
     */
    @Override
    public JHMessage getVitalsignChart(User user, Patient patient, UserDept dept,
                                       VitalsignChartWeek week) {
        JHMessage msg;
        try {
            String jsonString = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "getVitalsignsTemplet",
                    "http://tempuri.org/IMobileService/getVitalsignsTemplet",
                    new String[]{"PATIENT_ID", "VISIT_ID",
                            "HOSPITAL_NO", "WEEK_NO", "RET_TYPE"},
                    new String[]{patient.getPATIENT_ID(),
                            patient.getVISIT_ID(), patient.getHOSPITAL_NO(),
                            week.getWEEK_NO(), ""});
            msg = JSON.parseObject(jsonString,
                    JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                VitalsignTemplet chart = JSON.parseObject(
                        msg.getRetContent(), VitalsignTemplet.class);
                try {

                    // VITALSIGN_PATH is Base64 text decoded as GB2312. The decoded text is
                    // written back with the platform default charset.
                    String base64 = new String(Base64.decode(chart.getVITALSIGN_PATH(), Base64.DEFAULT), "GB2312");
                    FileUtils file = new FileUtils();
                    // The decoded chart is cached in a file named patientId_visitId_weekNo; for
                    // example, patient P1, visit 2 and week 3 give P1_2_3. The decoded text also
                    // replaces VITALSIGN_PATH on the returned chart.
                    file.write2SDFromByte(AppConstant
                                    .getVitalsignchartCachePath(),
                            patient.getPATIENT_ID() + "_" + patient.getVISIT_ID()
                                    + "_" + week.getWEEK_NO(), base64.getBytes());
                    chart.setVITALSIGN_PATH(base64);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                msg.setObj(chart);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            e.printStackTrace();
            endRecordLog("getVitalsignChart()", e);
        }
        return msg;
    }

    @Override
    public JHMessage saveNote(User user, Patient patient, Note note) {
        // Saving, deleting and queueing notes all go to the offline store. Sending a note over the
        // network happens separately in onSyncNote.
        OfflineDataLogic offline = new OfflineDataLogic(context);
        return offline.saveNote(user, patient, note);
    }

    @Override
    public JHMessage deleteNote(User user, Patient patient, Note note) {
        OfflineDataLogic offline = new OfflineDataLogic(context);
        return offline.deleteNote(user, patient, note);
    }

    @Override
    public JHMessage uploadNote(User user, Patient patient) {
        OfflineDataLogic offline = new OfflineDataLogic(context);
        return offline.uploadNote(user, patient);
    }

    /**
     * Reads a whole file into one array sized from File.length cast to int. A single read may
     * return fewer bytes than asked, so the loop advances offset until the array is full or read
     * returns -1. A file that shrinks meanwhile leaves offset short, and the IOException below
     * reports it.
     */
    public static byte[] getBytesFromFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);

        // Get the size of the file
        long length = file.length();

        // Create the byte array to hold the data
        byte[] bytes = new byte[(int) length];

        // Read in the bytes
        int offset = 0;
        int numRead = 0;
        while (offset < bytes.length
                && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "
                    + file.getName());
        }
        // Close the input stream and return bytes
        is.close();
        return bytes;
    }

    @Override
    public JHMessage uploadLog(File logFile, Context context) {
        // The reply starts as a failure. It is replaced only by a parsed server reply, so a null
        // logFile or any exception returns this preset message.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("上传日志失败");
        if (logFile != null) {
            DeviceLog log = new DeviceLog();
            try {
                // The log bytes are compressed, then Base64-encoded, and the text is read back as
                // UTF-8. This is the reverse of the order unCompressMsg undoes.
                byte[] fileData = CommonUtils.compress(getBytesFromFile(logFile));
                String base64 = new String(Base64.encode(fileData, Base64.DEFAULT), "utf-8");
                log.set_LOG_CONTENT(base64);
                log.set_DEVICE_MACADDRESS(SysAppUtils.getDeviceMacAdd(context));
                // LOG_DATE keeps the file name up to two characters past its last dash. For
                // example, "ab-12xyz.log" has its last dash at index 2, so the name is cut to
                // index 5, giving "ab-12". A name with no dash gives its first two characters. A
                // name too short for the cut throws and keeps the failure reply.
                log.set_LOG_DATE(logFile.getName().substring(0,
                        logFile.getName().lastIndexOf("-") + 3));
                log.set_APP_VERSION(SysAppUtils.getApkVersion(context));
                String json = JSON.toJSONString(log);
                String result = WCFServiceUtils.callWebService(
                        "http://tempuri.org/", AppConstant.URL, "uploadLog",
                        "http://tempuri.org/IMobileService/uploadLog",
                        new String[]{"sLog"}, new String[]{json});
                msg = JSON.parseObject(result, JHMessage.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return msg;
    }

    /**
     * Only IOException is caught in this method, so any other exception thrown here, such as from
     * a null reply, reaches the caller.
     */
    public JHMessage onSyncNote(Note noteTemp) {
        JHMessage msg;
        try {
            // The note is cloned so that replacing NOTE_CONTENT with the encoded payload does not
            // change the caller's instance.
            Note note = noteTemp.clone();
            byte[] fileData = null;
            // NOTE_TYPE "2" means NOTE_CONTENT is itself the text to upload, as UTF-8 bytes. Any
            // other type treats NOTE_CONTENT as a file path and uploads that file's bytes.
            if ("2".equals(note.getNOTE_TYPE())) {
                fileData = note.getNOTE_CONTENT().getBytes("utf-8");
            } else {
                File mFile = new File(note.getNOTE_CONTENT());
                fileData = getBytesFromFile(mFile);
            }
            fileData = CommonUtils.compress(fileData);
            String base64 = new String(Base64.encode(fileData, Base64.DEFAULT), "utf-8");
            note.setNOTE_CONTENT(base64);
            String json = JSON.toJSONString(note);
            String jsonString = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL, "uploadNote",
                    "http://tempuri.org/IMobileService/uploadNote",
                    new String[]{"sNote"}, new String[]{json});
            msg = JSON.parseObject(jsonString, JHMessage.class);
            if (msg.getMsgId().equals("1")) {
                OfflineDataLogic offline = new OfflineDataLogic(context);
                // The offline store is updated with the clone, whose NOTE_CONTENT now holds the
                // Base64 payload rather than the original text or path. obj is set to a fixed
                // success text.
                offline.uploadNoteSuccess(note);
                msg.setObj("上传成功。。。");
            }
        } catch (IOException e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("同步笔记失败");
            e.printStackTrace();
            endRecordLog("onSyncNote()", e);
        }
        return msg;
    }

    /**
     * The twelve arguments go out as given, in the same order as the twelve names. The parsed
     * reply is returned unchanged, with no obj, and any exception gives a failure message with its
     * own text.
     */
    public JHMessage onApprove(String patientid, String visitid, String itimes,
                               String approveperson, String propose, String templet, String templetstate,
                               String type, String userid, String sex, String patientname,
                               String inpno) {
        JHMessage msg;
        try {
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL, "updateBloodStatus",
                    "http://tempuri.org/IMobileService/updateBloodStatus",
                    new String[]{"PATIENT_ID", "VISIT_ID", "ITIMES",
                            "APPROVE_PERSON", "PROPOSE", "TEMPLET_ID",
                            "TEMPLET_STATE", "TYPE", "USER_ID", "SEX",
                            "PATIENT_NAME", "INP_NO"},
                    new String[]{patientid, visitid, itimes, approveperson,
                            propose, templet, templetstate, type, userid, sex,
                            patientname, inpno});
            msg = JSON.parseObject(result, JHMessage.class);
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("输血审批拒绝失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage onSyncIdea(List<Idea> ideas) {
        // The whole list is serialised once and sent as the single sIdea parameter. Serialisation
        // runs outside the try, so an exception there reaches the caller.
        String json = JSON.toJSONString(ideas);
        JHMessage msg;
        try {
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL, "uploadIdea",
                    "http://tempuri.org/IMobileService/uploadIdea",
                    new String[]{"sIdea"}, new String[]{json});
            msg = JSON.parseObject(result, JHMessage.class);
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("意见反馈同步失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage onSyncActions(List<MobileAction> actions) {
        // Works the same way as onSyncIdea: one JSON array in sLog, the reply returned as parsed,
        // and serialisation errors outside the try.
        String json = JSON.toJSONString(actions);
        JHMessage msg;
        try {
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL, "uploadActionLog",
                    "http://tempuri.org/IMobileService/uploadActionLog",
                    new String[]{"sLog"}, new String[]{json});
            msg = JSON.parseObject(result, JHMessage.class);
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("行为同步失败");
            e.printStackTrace();
        }
        return msg;
    }

    @Override
    public JHMessage viewNote(User user, Patient patient, Note note) {
        // Viewing notes, grouping them by week and listing unsynced notes all come from the
        // offline store. This class makes no network call for them.
        OfflineDataLogic offline = new OfflineDataLogic(context);
        return offline.viewNote(user, patient, note);
    }

    @Override
    public JHMessage getNoteGroupByWeek(User user, Patient patient) {
        OfflineDataLogic offline = new OfflineDataLogic(context);
        return offline.getNoteGroupByWeek(user, patient);
    }

    @Override
    public JHMessage getSyncNoteList(User user, Patient patient) {
        OfflineDataLogic offline = new OfflineDataLogic(context);
        return offline.getSyncNoteList(user, patient);
    }

    @Override
    public JHMessage getLabReportItemTrendList(User user, Patient patient,
                                               LabReportItem labReportItem, LabReport report) {
        JHMessage msg;
        try {
            // The trend query combines user and patient identifiers with the report's specimen
            // number and parent item name and the item's LAB_ITEM_NAME. The reply is one
            // LabReportTrend, not a list.
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "getLabReportItemTrendList",
                    "http://tempuri.org/IMobileService/getLabReportItemTrendList",
                    new String[]{"USER_ID", "PATIENT_ID", "VISIT_ID",
                            "HOSPITAL_NO", "SPECIMEN_NO", "PARITEMNAME",
                            "LAB_ITEM_NAME", "RET_TYPE"},
                    new String[]{user.getUSER_ID(), patient.getPATIENT_ID(),
                            patient.getVISIT_ID(), patient.getHOSPITAL_NO(),
                            report.getSPECIMEN_NO(), report.getPARITEMNAME(),
                            labReportItem.getLAB_ITEM_NAME(), ""});
            if (TextUtils.isEmpty(result)) {
                msg = new JHMessage();
            } else {
                msg = JSON.parseObject(result, JHMessage.class);
                if (msg.getMsgId().equals("1")) {
                    LabReportTrend trend = JSON.parseObject(msg.getRetContent(),
                            LabReportTrend.class);
                    msg.setObj(trend);
                }
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            endRecordLog("getLabReportItemTrendList", e);
        }
        return msg;
    }

    @Override
    public JHMessage getUserDefaultDept(User user) {
        // Departments are fetched with an empty md5. The reply is used only for its obj, so its
        // MsgId and text never reach the caller.
        JHMessage message = getUserDepts(user, "");
        // The result starts with no MsgId and a failure text. Only a department whose
        // DEFAULT_DEPT_FLAG parses to 1 sets MsgId "1" and becomes obj. For example, with flags
        // "0", "x" and "1", the second throws and is skipped, and the third is returned.
        JHMessage jhMessage = new JHMessage();
        jhMessage.setMsgContent("用户默认科室加载失败");
        // A failed getUserDepts has no obj, so it falls through to the preset reply without a
        // MsgId.
        if (message != null && message.getObj() != null) {
            List<UserDept> depts = (List<UserDept>) message.getObj();
            Iterator<UserDept> iterator = depts.iterator();
            UserDept userDept;
            while (iterator.hasNext()) {
                userDept = iterator.next();
                // Integer.valueOf throws on a null or non-numeric flag; such a dept is skipped.
                try {
                    if (Integer.valueOf(userDept.getDEFAULT_DEPT_FLAG()) == 1) {
                        jhMessage.setMsgId("1");
                        jhMessage.setMsgContent("用户默认科室成功");
                        jhMessage.setObj(userDept);
                        // The loop stops at the first match, so if several departments carry flag
                        // 1, the earliest in the list wins.
                        break;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return jhMessage;

    }

    @Override
    public JHMessage getLabReportGroup(User user, Patient patient, boolean isClinic) {
        JHMessage msg;
        try {
            // HOSPITAL_NO and RET_TYPE are sent empty, and isClinic does not change the request.
            // An empty reply returns a blank message.
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "getLabReportGroup",
                    "http://tempuri.org/IMobileService/getLabReportGroup",
                    new String[]{"USER_ID", "PATIENT_ID", "VISIT_ID",
                            "HOSPITAL_NO", "RET_TYPE"},
                    new String[]{user.getUSER_ID(), patient.getPATIENT_ID(),
                            patient.getVISIT_ID(), "", ""});
            if (TextUtils.isEmpty(result)) {
                msg = new JHMessage();
            } else {
                msg = JSON.parseObject(result, JHMessage.class);
                if (msg.getMsgId().equals("1")) {
                    List<LabReportGroup> labReportGroups = JSON.parseArray(msg.getRetContent(),
                            LabReportGroup.class);
                    msg.setObj(labReportGroups);
                }
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            endRecordLog("getLabReportGroup()", e);
        }
        return msg;
    }

    @Override
    public JHMessage delUser(User user) {
        return null;
    }

    @Override
    public JHMessage getExamGroupList(User user, Patient patient, boolean isClinic) {
        JHMessage msg;
        try {
            // isClinic does not change the request. Patient, visit and hospital numbers select the
            // exam groups.
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "getExamGroupList",
                    "http://tempuri.org/IMobileService/getExamGroupList",
                    new String[]{"PATIENT_ID", "VISIT_ID",
                            "HOSPITAL_NO", "RET_TYPE"},
                    new String[]{patient.getPATIENT_ID(),
                            patient.getVISIT_ID(), patient.getHOSPITAL_NO(),
                            ""});
            if (TextUtils.isEmpty(result)) {
                msg = new JHMessage();
            } else {
                msg = JSON.parseObject(result, JHMessage.class);
                if (msg.getMsgId().equals("1")) {
                    List<ExamGroup> labReportGroups = JSON.parseArray(
                            msg.getRetContent(), ExamGroup.class);
                    msg.setObj(labReportGroups);
                }
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            endRecordLog("getExamGroupList()", e);
        }
        return msg;
    }

    @Override
    public JHMessage getExam(User user, Patient patient, Exam exam) {
        return getSumExam(user, patient, exam);
    }

    @Override
    @Deprecated
    public JHMessage getLabReportItemList(User user, Patient patient, LabReport labReport) {
        return getSumLabReportItemList(user, patient, labReport);
    }

    @Override
    @Deprecated
    public JHMessage getMrContext(User user, MrFile mrfile) {
        return getSumMrContext(user, mrfile);
    }

    /**
     * Goes through the generic callFunction entry. functionName names the server function,
     * functionPara carries its arguments as key:value text, and dllName names the library that
     * holds it. The reply is parsed into a single ClsVersion.
     */
    public JHMessage getVersionInfo() {
        JHMessage msg;
        try {
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "callFunction",
                    "http://tempuri.org/IMobileService/callFunction",
                    new String[]{"functionName", "functionPara", "dllName"},
                    new String[]{"getNewVersion", "deviceType:MOCIRE_PHONE",
                            "JHMobile.BLL.DLL"});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                ClsVersion obj = JSON.parseObject(msg.getRetContent(),
                        ClsVersion.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            endRecordLog("getVersionInfo()", e);
        }
        return msg;
    }

    public JHMessage syncConsultInfo(String userid, String deptcode, String md5) {
        JHMessage msg;
        try {
            // The user id, department code and md5 select the consultation list. The reply is
            // uncompressed before it is parsed into Consultsion beans.
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL, "syncConsultInfo",
                    "http://tempuri.org/IMobileService/syncConsultInfo",
                    new String[]{"USER_ID", "DEPT_CODE", "Md5Value"},
                    new String[]{userid, deptcode, md5});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<Consultsion> obj = JSON.parseArray(
                        msg.getRetContent(), Consultsion.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    @Override
    public JHMessage syncPatientEmr(User user, Patient patient,
                                    String SYNC_TIME) {
        JHMessage msg;
        try {
            // SYNC_TIME is passed through as text with the patient's identifiers. The result is an
            // MrFile list whose IS_DOWNLOAD values drive downloadMrContents.
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "syncMrFileIndex",
                    "http://tempuri.org/IMobileService/syncMrFileIndex",
                    new String[]{"PATIENT_ID", "VISIT_ID",
                            "HOSPITAL_NO", "SYNC_TIME"},
                    new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(),
                            patient.getHOSPITAL_NO(), SYNC_TIME});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<MrFile> obj = JSON.parseArray(msg.getRetContent(),
                        MrFile.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    public void downloadMrContents(Patient patient, List<MrFile> mrFiles) {
        // Nothing happens unless offline record sync is turned on in the shared parameters. When
        // it is on, files flagged for download are fetched first, then files the offline store
        // still lacks.
        if (SharedParametersService.getMrOfflineSyncState(context)) {
            if (mrFiles != null && mrFiles.size() > 0) {
                for (int i = 0; i < mrFiles.size(); i++) {
                    try {
                        // Only files whose IS_DOWNLOAD is "1" are fetched. Each download sits in
                        // its own try, so one failed file does not stop the rest.
                        if ("1".equals(mrFiles.get(i).getIS_DOWNLOAD())) {
                            downloadMrContent(mrFiles.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // After the listed files, the offline store is asked which of this patient's records
            // still have no local content, and those are downloaded as well.
            OfflineDataLogic offlineDataLogic = DataLogicFactory.getOffLineDataLogic(context);
            List<MrFile> mrNoDownLoadFiles = offlineDataLogic.getPatientMrFileUniqueID(patient);
            if (mrNoDownLoadFiles != null && mrNoDownLoadFiles.size() > 0) {
                syncPatientNoDownLoadEmr(mrNoDownLoadFiles);
            }
        }

    }

    public JHMessage syncPatientEmrCatalog(String md5) {
        JHMessage msg;
        try {
            // Catalog dictionary sync takes only Md5Value. A successful reply is uncompressed and
            // parsed into MrCatalogDict beans.
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "syncMrCatalogdictMd5",
                    "http://tempuri.org/IMobileService/syncMrCatalogdictMd5",
                    new String[]{"Md5Value"}, new String[]{md5});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<MrCatalogDict> obj = JSON.parseArray(msg.getRetContent(),
                        MrCatalogDict.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage syncPatientEmrCatalogClass(String md5) {
        JHMessage msg;
        try {
            // Works the same way as syncPatientEmrCatalog for the catalog-to-class mapping,
            // producing MrCatalogVsClass beans.
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "syncMrCatalogVsTClassMd5",
                    "http://tempuri.org/IMobileService/syncMrCatalogVsTClassMd5",
                    new String[]{"Md5Value"}, new String[]{md5});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<MrCatalogVsClass> obj = JSON.parseArray(msg.getRetContent(),
                        MrCatalogVsClass.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage syncPatientOrder(User user, Patient patient, String md5) {
        JHMessage msg;
        try {
            // The patient, visit and hospital numbers plus md5 select the order list, which is
            // parsed into Orders beans, not Order.
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL, "syncOrderList",
                    "http://tempuri.org/IMobileService/syncOrderList",
                    new String[]{"PATIENT_ID", "VISIT_ID",
                            "HOSPITAL_NO", "Md5Value"},
                    new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(),
                            patient.getHOSPITAL_NO(), md5});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<Orders> obj = JSON.parseArray(msg.getRetContent(),
                        Orders.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Decodes RetContent from Base64, passes the bytes to CommonUtils.uncompress and reads the
     * result as UTF-8, then stores it back on the same message, which is returned. Null or empty
     * RetContent is left as it is. A decode or uncompress failure throws to the caller, and every
     * caller's catch turns that into a failure message.
     */
    public JHMessage unCompressMsg(JHMessage msg) throws Exception {
        if (msg.getRetContent() != null
                && !"".equals(msg.getRetContent())) {
            byte[] fileData = CommonUtils.uncompress(Base64
                    .decode(msg.getRetContent(),
                            Base64.DEFAULT));
            String res = new String(fileData, "utf-8");
            msg.setRetContent(res);
        }
        return msg;
    }

    public JHMessage syncPatientOrderExecute(User user, Patient patient,
                                             String md5) {
        JHMessage msg;
        try {
            // Works the same way as syncPatientOrder for execution records, parsed into
            // OrderExecute beans.
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "syncOrderExeList",
                    "http://tempuri.org/IMobileService/syncOrderExeList",
                    new String[]{"PATIENT_ID", "VISIT_ID",
                            "HOSPITAL_NO", "Md5Value"},
                    new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(),
                            patient.getHOSPITAL_NO(), md5});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<OrderExecute> obj = JSON.parseArray(
                        msg.getRetContent(), OrderExecute.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage searchBloodApprovel(String patientid, String applystate, String type,
                                         String appravl, String visitid) {
        SharedParametersService.getLoginUser(context);
        SharedParametersService.getUserWard(context);
        DataLogicFactory.getOnLineInstance(context);
        DataLogicFactory.getCacheDataLogic(context);
        JHMessage msg;
        try {
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "SearchBloodApprove",
                    "http://tempuri.org/IMobileService/SearchBloodApprove",
                    new String[]{"PATIENT_ID", "VISIT_ID", "NAME", "INP_NO", "APPLY_STATE", "PAGEINDEX", "PAGESIZE", "TYPE", "Md5Value"},
                    new String[]{patientid, visitid, appravl, "", applystate, "", "", type, "", ""});
            // syncPlugins runs after the search request and before its reply is parsed, refreshing
            // plugins.xml. It catches its own failures, so it cannot turn this search into a
            // failure.
            syncPlugins("");
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<BloodApprove> obj = JSON.parseArray(msg.getRetContent(),
                        BloodApprove.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Calls the same SearchBloodApprove service as searchBloodApprovel, but passes the caller's
     * page index and page size. The result is parsed into BloodApprove beans.
     */
    public JHMessage searchBloodLoad(String patientid, String applystate, String type,
                                     String appravl, String visitid, String pageindex, String pagesize) {
        JHMessage msg;
        try {
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "SearchBloodApprove",
                    "http://tempuri.org/IMobileService/SearchBloodApprove",
                    new String[]{"PATIENT_ID", "VISIT_ID", "NAME", "INP_NO", "APPLY_STATE", "PAGEINDEX", "PAGESIZE", "TYPE", "Md5Value"},
                    new String[]{patientid, visitid, appravl, "", applystate, pageindex, pagesize, type, "", ""});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<BloodApprove> obj = JSON.parseArray(msg.getRetContent(),
                        BloodApprove.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Calls the same service again, with paging left empty, but parses the reply into ApproveDeail
     * beans. The caller picks the bean shape through which method it calls.
     */
    public JHMessage searchBloodApproveDeail(String patientid, String applystate, String type,
                                             String appravl, String visitid) {
        JHMessage msg;
        try {
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "SearchBloodApprove",
                    "http://tempuri.org/IMobileService/SearchBloodApprove",
                    new String[]{"PATIENT_ID", "VISIT_ID", "NAME", "INP_NO", "APPLY_STATE", "PAGEINDEX", "PAGESIZE", "TYPE", "Md5Value"},
                    new String[]{patientid, visitid, appravl, "", applystate, "", "", type, "", ""});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<ApproveDeail> obj = JSON.parseArray(msg.getRetContent(),
                        ApproveDeail.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage syncPatientLabReport(User user, Patient patient, String md5) {
        String interfaceName = "syncLabReport";

        // The parameter names and values are built as parallel arrays before the call, and each
        // name pairs with the value at the same index, so the two arrays must keep the same length
        // and order.
        String[] paramType = {"PATIENT_ID", "VISIT_ID", "HOSPITAL_NO", "Md5Value", "ADMISSION_DATE_TIME", "INP_NO", "INPATIENT_ID"};
        String[] paramValue = {patient.getPATIENT_ID(), patient.getVISIT_ID(),
                patient.getHOSPITAL_NO(), md5, patient.getADMISSION_DATE_TIME(), patient.getINP_NO(), patient.getINPATIENT_ID()};
        JHMessage msg;
        try {
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL, interfaceName,
                    "http://tempuri.org/IMobileService/" + interfaceName,
                    paramType, paramValue);
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<LabReport> obj = JSON.parseArray(
                        msg.getRetContent(), LabReport.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage syncPatientClinicLabReport(User user, Patient patient,
                                                String md5) {
        JHMessage msg;
        try {
            // Clinic variant: CLINIC_NO takes the place of HOSPITAL_NO. A failure gives its own
            // outpatient text rather than the generic one.
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "syncClinicLabReport",
                    "http://tempuri.org/IMobileService/syncClinicLabReport",
                    new String[]{"PATIENT_ID", "VISIT_ID",
                            "CLINIC_NO", "Md5Value", "INP_NO", "INPATIENT_ID"},
                    new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(),
                            patient.getCLINIC_NO(), md5, patient.getINP_NO(),
                            patient.getINPATIENT_ID()});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<LabReport> obj = JSON.parseArray(msg.getRetContent(),
                        LabReport.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("同步门诊检验数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage syncPatientExam(User user, Patient patient, String md5) {
        JHMessage msg;
        try {
            // Admission date and INP_NO accompany the usual patient identifiers. The reply is
            // uncompressed and parsed into Exam beans.
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL, "syncExamList",
                    "http://tempuri.org/IMobileService/syncExamList",
                    new String[]{"PATIENT_ID", "VISIT_ID",
                            "HOSPITAL_NO", "Md5Value", "ADMISSION_DATE_TIME",
                            "INP_NO"},
                    new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(),
                            patient.getHOSPITAL_NO(), md5,
                            patient.getADMISSION_DATE_TIME(), patient.getINP_NO()});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<Exam> obj = JSON.parseArray(msg.getRetContent(),
                        Exam.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage syncPatientClinicExam(User user, Patient patient,
                                           String md5) {
        JHMessage msg;
        try {
            // Clinic exam sync sends CLINIC_NO instead of the hospital number and omits the
            // admission fields.
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "syncClinicExamList",
                    "http://tempuri.org/IMobileService/syncClinicExamList",
                    new String[]{"PATIENT_ID", "VISIT_ID",
                            "CLINIC_NO", "Md5Value"},
                    new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(),
                            patient.getCLINIC_NO(), md5});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<Exam> obj = JSON.parseArray(msg.getRetContent(),
                        Exam.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage syncPatientEcg(User user, Patient patient, String md5) {
        JHMessage msg;
        try {
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL, "syncEcgList",
                    "http://tempuri.org/IMobileService/syncEcgList",
                    new String[]{"patient_id", "visit_id", "hospital_no", "inp_no", "INPATIENT_NO", "Md5Value"},
                    new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(),
                            patient.getHOSPITAL_NO(), patient.getINP_NO(), patient.getINPATIENT_ID(), md5});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<Ecg> obj = JSON.parseArray(msg.getRetContent(),
                        Ecg.class);
                if (obj != null && obj.size() > 0) {
                    for (Ecg ecg : obj) {
                        try {
                            // 从 FTP 下载心电图片到本地缓存
                            String localName = ecg.getIMGPATH().replace("\\", "-");
                            // Images whose flattened name would resolve outside the ECG cache
                            // folder are skipped without a download. The list entry itself is
                            // still returned.
                            if (!isInsideFolder(new File(AppConstant.getEcgCachePath()),
                                    new File(AppConstant.getEcgCachePath(), localName))) {
                                continue;
                            }
                            // IMGPATH is split at its last backslash. For "dir\sub\img.jpg", the
                            // remote directory is "dir/sub" and the file is "img.jpg". A path
                            // without a backslash makes substring throw, and FTP_PORT must parse
                            // as an integer; either failure is caught for that record only.
                            boolean flag = FtpUtils.downFile(ecg.getFTP_IP(), Integer.valueOf(ecg.getFTP_PORT()), ecg.getFTP_USERNAME(), ecg.getFTP_PWD(), ecg.getIMGPATH().substring(0, ecg.getIMGPATH().lastIndexOf("\\")).replace("\\", "/"),
                                    ecg.getIMGPATH().substring(ecg.getIMGPATH().lastIndexOf("\\") + 1, ecg.getIMGPATH().length()), AppConstant.getEcgCachePath(), localName);
                            // The FTP result is only printed. A failed image download does not
                            // change msg, which stays successful with the full Ecg list.
                            System.out.println(flag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage syncPatientOperate(User user, Patient patient, String md5) {
        JHMessage msg;
        try {
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "syncOperReport",
                    "http://tempuri.org/IMobileService/syncOperReport",
                    new String[]{"PATIENT_ID", "VISIT_ID",
                            "INP_NO", "INPATIENT_ID", "ADMISSION_DATE", "Md5Value"},
                    new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(),
                            patient.getINP_NO(), patient.getINPATIENT_ID(), patient.getADMISSION_DATE_TIME(), md5});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<OperReport> obj = JSON.parseArray(msg.getRetContent(),
                        OperReport.class);
                if (obj != null && obj.size() > 0) {
                    for (OperReport operReport : obj) {
                        // Only reports whose OPER_TYPE is "3" trigger an image fetch.
                        // getPatientOperateImage catches its own failures, and its returned
                        // message is not checked here.
                        if ("3".equals(operReport.getOPER_TYPE())) {
                            getPatientOperateImage(patient, operReport);
                        }
                    }
                }
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage syncPatientVitalsignDict(String md5) {
        JHMessage msg;
        try {
            // Vital-sign dictionary sync takes only Md5Value. The reply is uncompressed and parsed
            // into VitalSignDict beans.
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "syncVitalsignDictMd5",
                    "http://tempuri.org/IMobileService/syncVitalsignDictMd5",
                    new String[]{"Md5Value"},
                    new String[]{md5});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<VitalSignDict> obj = JSON.parseArray(msg.getRetContent(), VitalSignDict.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage syncPatientVitalsignRec(User user, Patient patient,
                                             String md5) {
        JHMessage msg;
        try {
            // The patient's identifiers and md5 select vital-sign records, which are uncompressed
            // and parsed into VitalsignRec beans.
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "syncVitalsignRec",
                    "http://tempuri.org/IMobileService/syncVitalsignRec",
                    new String[]{"PATIENT_ID", "VISIT_ID",
                            "HOSPITAL_NO", "Md5Value"},
                    new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(),
                            patient.getHOSPITAL_NO(), md5});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<VitalsignRec> obj = JSON.parseArray(msg.getRetContent(),
                        VitalsignRec.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage syncPatientVitalsignChartWeek(User user, Patient patient) {
        JHMessage msg = null;
        try {
            // Calls the same service method as getVitalsignChartWeeks, with DEPT_CODE and INP_NO
            // added. This reply is uncompressed before parsing.
            String jsonString = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "getVitalsignChartWeeks",
                    "http://tempuri.org/IMobileService/getVitalsignChartWeeks",
                    new String[]{"PATIENT_ID", "VISIT_ID",
                            "HOSPITAL_NO", "RET_TYPE", "DEPT_CODE", "INP_NO"},
                    new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(),
                            patient.getHOSPITAL_NO(), "", patient.getDEPT_CODE(),
                            patient.getINP_NO()});
            msg = JSON.parseObject(jsonString,
                    JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<VitalsignChartWeek> obj = JSON.parseArray(
                        msg.getRetContent(), VitalsignChartWeek.class);
                PatientCenterService service = new PatientCenterService();
                // The plugin lookup decides whether charts are fetched week by week. A null plugin
                // means every listed week is downloaded and cached now.
                ChildPlugin plugin = service.getChildPlugin(context, PatientCenterService.VITALSIGN_IS_WEB);
                // 没有网页版体温单插件时，逐周下载体温单
                if (plugin == null) {
                    for (VitalsignChartWeek vitalsignChartWeek : obj) {
                        try {
                            // Each week is fetched in turn with a null department, which
                            // getVitalsignChart does not read. A failure for one week is printed,
                            // and the loop continues with the next.
                            this.getVitalsignChart(user, patient, null, vitalsignChartWeek);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
            // The failure is logged under the label "getVitalsignChartWeeks()", so in the error
            // log it looks the same as a failure in that other method.
            endRecordLog("getVitalsignChartWeeks()", e);
        }
        return msg;
    }

    public JHMessage syncPrevCataLogDict(User user, Patient patient,
                                         String SYNC_TIME) {
        JHMessage msg;
        try {
            // SYNC_TIME is passed through with the patient's identifiers. The reply is
            // uncompressed and parsed into MrPrevCatalogDict beans.
            String jsonString = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "syncPrevCataLogDict",
                    "http://tempuri.org/IMobileService/syncPrevCataLogDict",
                    new String[]{"PATIENT_ID", "VISIT_ID",
                            "HOSPITAL_NO", "SYNC_TIME"},
                    new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(),
                            patient.getHOSPITAL_NO(), SYNC_TIME});
            msg = JSON.parseObject(jsonString, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<MrPrevCatalogDict> obj = JSON.parseArray(msg.getRetContent(),
                        MrPrevCatalogDict.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }

        return msg;
    }

    public JHMessage checkService() {
        JHMessage msg;
        try {
            // Null name and value arrays are passed for a call with no parameters. The parsed
            // reply is returned unchanged, and any exception gives a failure message.
            String jsonString = WCFServiceUtils.callWebService("http://tempuri.org/",
                    AppConstant.URL, "checkServer",
                    "http://tempuri.org/IMobileService/checkServer",
                    null, null);
            msg = JSON.parseObject(jsonString, JHMessage.class);

        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("检测服务器失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage syncDeptVitalsignChart(User user, UserDept userDept,
                                            String md5) {
        JHMessage msg;
        try {
            String jsonString = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "onSyncDeptTemperature",
                    "http://tempuri.org/IMobileService/onSyncDeptTemperature",
                    new String[]{"USER_DEPT", "MD5"},
                    new String[]{userDept.getUSER_DEPT_CODE(), md5});
            // A successful reply is only uncompressed. No bean is parsed and obj stays unset, so
            // callers read the chart data from RetContent.
            msg = JSON.parseObject(jsonString, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("同步科室体温单失败");
            e.printStackTrace();
        }
        return msg;
    }

    @Override
    public JHMessage getExamImage(Exam exam, Patient patient) {
        return null;
    }

    public JHMessage getPatientPhoto(Patient patient) {
        JHMessage msg;
        try {
            String jsonString = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "getPatientPhoto",
                    "http://tempuri.org/IMobileService/getPatientPhoto",
                    new String[]{"ID_NO", "PATIENT_ID", "VISIT_ID", "INP_NO", "INPATIENT_ID"},
                    new String[]{patient.getID_NO(), patient.getPATIENT_ID(),
                            patient.getVISIT_ID(), patient.getINP_NO(), patient.getINPATIENT_ID()});
            msg = JSON.parseObject(jsonString, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                // The image is stored twice-encoded. unCompressMsg first yields text, which is
                // itself Base64, and that text is decoded again into the image bytes written under
                // the patient's icon name. An empty RetContent writes nothing but keeps MsgId "1".
                if (msg.getRetContent() != null && !"".equals(msg.getRetContent())) {
                    msg = unCompressMsg(msg);
                    FileUtils file = new FileUtils();
                    file.write2SDFromByte(AppConstant.getPatientIcoPath(), patient.getPatientIcoName(),
                            Base64.decode(msg.getRetContent(), Base64.DEFAULT));
                }
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("获取头像失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage getPatientOperateImage(Patient patient, OperReport report) {
        JHMessage msg;
        try {
            String jsonString = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "getOperNarcosis",
                    "http://tempuri.org/IMobileService/getOperNarcosis",
                    new String[]{"OPER_ID"},
                    new String[]{report.getOPER_ID()});
            msg = JSON.parseObject(jsonString, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                // No decompression here: RetContent is decoded from Base64 once into the image
                // bytes. The file name joins patient id, visit id and the report's image name,
                // e.g. P1_2_x.png.
                if (msg.getRetContent() != null && !"".equals(msg.getRetContent())) {
                    String operImageName = patient.getPATIENT_ID() + "_" + patient.getVISIT_ID() + "_" + report.getOperImageName();
                    // The image is written only when that name resolves inside the operation
                    // folder. A name that escapes it is skipped silently, and the server's MsgId
                    // is still returned.
                    if (isInsideFolder(new File(AppConstant.getOperPath()),
                            new File(AppConstant.getOperPath(), operImageName))) {
                        FileUtils file = new FileUtils();
                        file.write2SDFromByte(AppConstant.getOperPath(), operImageName,
                                Base64.decode(msg.getRetContent(), Base64.DEFAULT));
                    }
                }
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("获取头像失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage syncPlugins(String md5) {
        JHMessage msg;
        try {
            String jsonString = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "syncPlugins",
                    "http://tempuri.org/IMobileService/syncPlugins",
                    new String[]{"Md5Value"},
                    new String[]{""});
            msg = JSON.parseObject(jsonString, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                if (msg.getRetContent() != null && !"".equals(msg.getRetContent())) {
                    // The uncompressed text is Base64 again. It is decoded as GB2312, re-encoded
                    // with the platform default charset, and written over plugins.xml in the
                    // plugin folder.
                    msg = unCompressMsg(msg);
                    String base64 = new String(Base64.decode(msg.getRetContent(), Base64.DEFAULT), "GB2312");
                    FileUtils file = new FileUtils();
                    file.write2SDFromByte(AppConstant.getPluginPath(), "plugins.xml",
                            base64.getBytes());
                }
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("同步模块失败");
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Expects a non-null list. Each record is downloaded in order inside its own try, so one
     * failure is printed and the loop moves on to the next.
     */
    public void syncPatientNoDownLoadEmr(List<MrFile> mrNoDownLoadFiles) {
        for (int i = 0; i < mrNoDownLoadFiles.size(); i++) {
            try {
                downloadMrContent(mrNoDownLoadFiles.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public JHMessage getAppTypes() {
        JHMessage msg;
        try {
            // Takes no parameters. The uncompressed reply is parsed into AppStore beans that
            // describe the app categories.
            String jsonString = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "getAppType",
                    "http://tempuri.org/IMobileService/getAppType",
                    null,
                    null);
            msg = JSON.parseObject(jsonString, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<AppStore> obj = JSON.parseArray(
                        msg.getRetContent(), AppStore.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("获取应用类别失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage getApps(String type, String pageIndex, String pageCount, int appType) {
        JHMessage msg;
        try {
            String jsonString = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "syncAppList",
                    "http://tempuri.org/IMobileService/syncAppList",
                    new String[]{"APP_TYPE", "PAGEINDEX", "PAGESIZE"},
                    new String[]{type, pageIndex, pageCount});
            msg = JSON.parseObject(jsonString, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<AppStore> obj = JSON.parseArray(
                        msg.getRetContent(), AppStore.class);

                // appType 1000 keeps only apps found on the device, with their state set, and 1001
                // drops apps found on the device. Any other value returns the server list
                // unchanged.
                switch (appType) {
                    case 1000:
                        obj = getInstallApp(obj);

                        break;
                    case 1001:
                        obj = getNoInstallApp(obj);
                        break;
                    default:
                        break;
                }
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("获取应用失败");
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * For every installed package, compares its label with each listed app name and removes
     * matches, stepping j back so the next item is not skipped. Every item visited in the scan has
     * its state set to INSTALL. For example, with labels A and B installed and a list of A, C and
     * B, only C remains.
     */
    private List<AppStore> getNoInstallApp(List<AppStore> obj) {

        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            String appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            for (int j = 0; j < obj.size(); j++) {
                AppStore store = obj.get(j);
                store.setAppState(AppStore.INSTALL);
                if (appName.equals(store.getAPP_NAME())) {
                    obj.remove(j);
                    j--;
                }
            }
        }
        return obj;
    }

    /**
     * Matches installed package labels against APP_NAME. A match copies the package's name,
     * version name and version code onto the item and marks it UPDATE, and an equal APP_VERSION
     * upgrades that to OPEN.
     */
    private List<AppStore> getInstallApp(List<AppStore> obj) {

        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            String appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            String versionName = packageInfo.versionName;
            for (int j = 0; j < obj.size(); j++) {
                AppStore store = obj.get(j);
                if (appName.equals(store.getAPP_NAME())) {
                    store.appName = appName;
                    store.packageName = packageInfo.packageName;
                    store.versionName = versionName;
                    store.versionCode = packageInfo.versionCode;
                    store.setAppState(AppStore.UPDATE);
                }
                if (appName.equals(store.getAPP_NAME())) {
                    if (store.getAPP_VERSION().equals(versionName)) {
                        store.setAppState(AppStore.OPEN);

                    }
                }

            }
        }

        // Items whose state is still NO_INSTALL_APP after the scan are removed. The index steps
        // back after each removal so the shifted next item is still checked.
        for (int i = 0; i < obj.size(); i++) {
            AppStore store = obj.get(i);
            if (store.getAppState() == AppStore.NO_INSTALL_APP) {
                obj.remove(i);
                i--;
            }
        }

        return obj;
    }

    public JHMessage getAppsImage(AppStore store) {
        JHMessage msg;
        try {
            String jsonString = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "getAppImage",
                    "http://tempuri.org/IMobileService/getAppImage",
                    new String[]{"APP_NAME", "APP_VERSION"},
                    new String[]{store.getAPP_NAME(), store.getAPP_VERSION()});
            // The app's name and version select its icon. A non-empty reply is uncompressed,
            // decoded from Base64 again, and written to the app cache under the store's icon name.
            msg = JSON.parseObject(jsonString, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                if (msg.getRetContent() != null && !"".equals(msg.getRetContent())) {
                    msg = unCompressMsg(msg);

                    FileUtils file = new FileUtils();
                    file.write2SDFromByte(AppConstant.getAppCachePath(), store.getIcoName(),
                            Base64.decode(msg.getRetContent(), Base64.DEFAULT));
                }
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("获取应用失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage syncPatientPathology(User user, Patient patient, String md5) {
        JHMessage msg;
        try {
            // functionPara packs the arguments as comma-separated key:value pairs. For INP_NO 7,
            // visit 1 and md5 m, it reads "inp_no:7,visit_id:1,Md5Value:m". The reply is parsed
            // into Pathology beans.
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "callFunction",
                    "http://tempuri.org/IMobileService/callFunction",
                    new String[]{"functionName", "functionPara", "dllName"},
                    new String[]{"syncPathologyResult", "inp_no:" + patient.getINP_NO() + ",visit_id:" + patient.getVISIT_ID() + ",Md5Value:" + md5, "PathologyEcg.dll"});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<Pathology> obj = JSON.parseArray(msg.getRetContent(),
                        Pathology.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage syncPatientEcgList(User user, Patient patient, String md5) {
        JHMessage msg;
        try {
            // Uses the same callFunction form and library as syncPatientPathology, with a
            // different function name, and parses the reply into EcgDiagnosis beans.
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "callFunction",
                    "http://tempuri.org/IMobileService/callFunction",
                    new String[]{"functionName", "functionPara", "dllName"},
                    new String[]{"syncEcgDiagnosis", "inp_no:" + patient.getINP_NO() + ",visit_id:" + patient.getVISIT_ID() + ",Md5Value:" + md5, "PathologyEcg.dll"});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<EcgDiagnosis> obj = JSON.parseArray(msg.getRetContent(),
                        EcgDiagnosis.class);
                msg.setObj(obj);
            }


        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    @Override
    public JHMessage getCollectionPatientList(User user) {
        return null;
    }

    /**
     * Only the department matters: its SYNC_OUT_PATIENT_MD5 and code are packed into functionPara,
     * ending with an empty "ret_type:". The other three arguments are not sent.
     */
    public JHMessage getOutPatientCards(User user, UserDept dept, int userWardPatient, int i, String bedOrderType) {
        JHMessage msg;
        try {
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "callFunction",
                    "http://tempuri.org/IMobileService/callFunction",
                    new String[]{"functionName", "functionPara", "dllName"},
                    new String[]{"getDischargePatientCardList", "Md5Value:" + dept.getSYNC_OUT_PATIENT_MD5() + ",DEPT_CODE:" + dept.getUSER_DEPT_CODE() + ",ret_type:", "JHMobile.BLL.DLL"});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<Patient> obj = JSON.parseArray(msg.getRetContent(),
                        Patient.class);
                msg.setObj(obj);
            }

        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage syncCollectPatientList(User user, String md5) {
        JHMessage msg;
        try {
            // The favourites list is keyed by user id and md5 inside functionPara. The reply is
            // uncompressed and parsed into Favorites beans.
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "callFunction",
                    "http://tempuri.org/IMobileService/callFunction",
                    new String[]{"functionName", "functionPara", "dllName"},
                    new String[]{"syncFavorites", "User_id:" + user.getUSER_ID() + ",Md5Value:" + md5, "JHMobile.Favorites.DLL"});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
                msg = unCompressMsg(msg);
                List<Favorites> obj = JSON.parseArray(msg.getRetContent(),
                        Favorites.class);
                msg.setObj(obj);
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取收藏数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage onSyncCollectPatient(Favorites favorite) {
        JHMessage msg;
        try {
            // The favourite is serialised to JSON, encoded as UTF-8 bytes and then Base64, so its
            // text can sit in functionPara after "favorite:". Android's DEFAULT flag also inserts
            // line breaks in long output.
            byte[] bytes = JSON.toJSONString(favorite).getBytes("utf-8");
            String base64Favorite = new String(Base64.encode(bytes, Base64.DEFAULT), "utf-8");
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "callFunction",
                    "http://tempuri.org/IMobileService/callFunction",
                    new String[]{"functionName", "functionPara", "dllName"},
                    new String[]{"AddFavorites", "favorite:" + base64Favorite, "JHMobile.Favorites.DLL"});
            msg = JSON.parseObject(result, JHMessage.class);
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("收藏失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage onSyncUncollectPatient(Favorites favorite) {
        JHMessage msg;
        try {
            // Uses the same encoding as onSyncCollectPatient, sent to the cancel function. The
            // parsed reply is returned without any obj.
            byte[] bytes = JSON.toJSONString(favorite).getBytes("utf-8");
            String base64Favorite = new String(Base64.encode(bytes, Base64.DEFAULT), "utf-8");
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "callFunction",
                    "http://tempuri.org/IMobileService/callFunction",
                    new String[]{"functionName", "functionPara", "dllName"},
                    new String[]{"CancelFavorites", "favorite:" + base64Favorite, "JHMobile.Favorites.DLL"});
            msg = JSON.parseObject(result, JHMessage.class);
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("取消收藏失败");
            e.printStackTrace();
        }
        return msg;
    }

    @Override
    public JHMessage isPatientHasCollect(Patient patient, User user) {
        return null;
    }

    /**
     * Without a network the reply has a content text but no MsgId. Any exception returns MsgId
     * "0" with a failure text.
     */
    public JHMessage getSyncHospitals(String md5) {
        JHMessage msg = null;
        try {

            if (!NetUtils.isNetworkEnabled(context)) {
                msg = new JHMessage();
                msg.setMsgContent("请检测您的网络后");
            } else {

                String jsonString = WCFServiceUtils.callWebService
                        ("http://tempuri.org/", AppConstant.URL,
                                "syncHospitalConfig",
                                "http://tempuri.org/IMobileService/syncHospitalConfig",
                                new String[]{"Md5Value"},
                                new String[]{md5});
                msg = JSON.parseObject(jsonString, JHMessage.class);
                if ("1".equals(msg.getMsgId())) {
                    // The hospital list is only decompressed and parsed when MsgId is "1".
                    // Otherwise the server's message is returned as parsed.
                    msg = unCompressMsg(msg);
                    List<HospitalConfig> hospitals = JSON.parseArray(msg.getRetContent(), HospitalConfig.class);
                    msg.setObj(hospitals);
                }
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    public JHMessage getHeartBeatUrl(Patient patient) {
        JHMessage msg = null;
        try {
            // Packs the patient id into functionPara for a callFunction request. On success the
            // parsed reply is returned as is, so callers read the result from RetContent.
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/", AppConstant.URL,
                    "callFunction",
                    "http://tempuri.org/IMobileService/callFunction",
                    new String[]{"functionName", "functionPara", "dllName"},
                    new String[]{"getCCA", "PATIENT_ID:" + patient.getPATIENT_ID(), "JHMobile.BLL.dll"});
            msg = JSON.parseObject(result, JHMessage.class);
            if ("1".equals(msg.getMsgId())) {
            }
        } catch (Exception e) {
            msg = new JHMessage();
            msg.setMsgId("0");
            msg.setMsgContent("在线获取数据失败");
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Returns the raw reply string for the exam's REPORT_URL. Unlike the other methods, any
     * failure here is rethrown as a RuntimeException with a fixed message, so callers must catch
     * it themselves.
     */
    public String GetFtpPdfString(Exam exam) {
        try {
            String result = WCFServiceUtils.callWebService(
                    "http://tempuri.org/",
                    AppConstant.URL, "ftpDownload",
                    "http://tempuri.org/IMobileService/ftpDownload",
                    new String[]{"REPORT_URL"},
                    new String[]{exam.getREPORT_URL()});
            return result;
        } catch (Exception e) {
            throw new RuntimeException("pdf文件下载异常");
        }
    }
}
