/*
 * Syncs ward, patient-list and per-patient clinical data from the server into the local cache.
 * Nearly every method follows one path: check the network, read a stored checksum or sync time for
 * the dept or patient, ask OnLineDataLogic for changes since then, and pass the reply to
 * OnCacheDataLogic. Outcomes travel in a JHMessage whose msgId is "1" on success and "0" by
 * default, and some per-patient methods use "5" when the network is off. Per-patient methods also
 * need their plugin flag set in pluginMap, which the constructor loads once. onSyncDeptPatient
 * runs those methods in a fixed order for each locally stored patient.
 */
package com.landatro.mobilecwr.dao.implement;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.landatro.core.plugin.ChildPlugin;
import com.landatro.core.utils.DateTimeTools;
import com.landatro.core.utils.NetUtils;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.MrFile;
import com.landatro.mobilecwr.bean.MrPrevCatalogDict;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.bean.VitalsignRec;
import com.landatro.mobilecwr.bean.VitalsignTemplet;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.service.DataSyncService;
import com.landatro.mobilecwr.service.PatientCenterService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 同步数据实现
 */
public class OnSyncDataLogic {
    PatientCenterService service = new PatientCenterService();
    /**
     * Plugin key to enabled flag, filled by the constructor from the patient-center menu. Each
     * per-patient sync reads its own key, and a missing or false key makes that method return its
     * "0" failure message without touching the network.
     */
    private HashMap<String, Boolean> pluginMap = new HashMap<String, Boolean>();
    private Context context;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * The instance must be built with a valid Context, because the network checks, the data-logic
     * factories and the plugin lookup all use it.
     */
    public OnSyncDataLogic(Context context) {
        this.context = context;
        PatientCenterService service = new PatientCenterService();
        try {
            // If this lookup throws, pluginMap keeps the empty map from its declaration, so every
            // plugin-gated sync below is skipped for the life of this instance.
            pluginMap = service.getMenuHashMap(context, "病人中心");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes no server or cache call: it reports "1" when NetUtils says the network is enabled, and
     * otherwise "0" with the network prompt.
     */
    public JHMessage onUserDepts(User user, UserDept userDept) {
        JHMessage msg = new JHMessage();
        // Failure is the starting state, so any path that leaves early or throws inside the try
        // returns "0".
        msg.setMsgId("0");
        msg.setMsgContent("病人列表同步失败");

        try {
            if (!NetUtils.isNetworkEnabled(context)) {
                msg.setMsgContent("请检测您的网络后");
            } else {
                msg.setMsgId("1");
                msg.setMsgContent("病人列表同步成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 同步病人列表
     *
     * @param user
     * @param userDept
     * @param sort_list_catagory 1008:住院患者 1009:门诊患者
     * @return
     */
    public JHMessage onSyncPatientList(User user, UserDept userDept, int sort_list_catagory) {
        // The result starts as a failure and is replaced by each later server or cache reply. Only
        // the patient-list fetch and its caching can end the method early; plugin and dictionary
        // steps that fail are passed over.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("病人列表同步失败");
        try {
            if (!NetUtils.isNetworkEnabled(context)) {
                msg.setMsgContent("请检测您的网络后");
                return msg;
            }

            OfflineDataLogic offlineDataLogic = new OfflineDataLogic(context);
            OnCacheDataLogic cacheDataLogic = DataLogicFactory.getCacheDataLogic(context);
            OnLineDataLogic onLineDatalogic = DataLogicFactory.getOnLineInstance(context);

            //判断该科室是否为无此号
            if (userDept != null && "MEIYOUCIHAO".equals(userDept.getUSER_DEPT_CODE())) {
                // The placeholder dept code "MEIYOUCIHAO" stops the sync before any patients,
                // plugins or dictionaries are fetched, and the default "0" failure message is
                // returned.
                return msg;
            }

            // 1008 syncs every inpatient in the ward and 1009 syncs outpatients. Any other value
            // skips both blocks but still runs the plugin and dictionary syncs below.
            if (sort_list_catagory == 1008)//同步病区全体患者
            {
                // 1003, 0 and "床号" are passed through unchanged. The offline read in
                // onSyncDeptPatient uses the same arguments, so the list fetched here matches the
                // list that is later read back from the local store.
                msg = onLineDatalogic.getPatientCards(user, userDept, 1003, 0, "床号");
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                // The server call leaves the patient list in obj. The cache call then gets both
                // the list and the reply message and returns a message of its own.
                List<Patient> patients = (List<Patient>) msg.getObj();
                // If caching fails, its message goes back to the caller, and nothing has been
                // synced yet for plugins or dictionaries.
                msg = cacheDataLogic.onCachePatients(user, userDept, patients, msg);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
            }

            if (sort_list_catagory == 1009)//二级分诊门诊患者就诊页面
            {
                msg = onLineDatalogic.getOutPatientCards(user, userDept, 1003, 0, "床号");
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                List<Patient> patients = (List<Patient>) msg.getObj();
                msg = cacheDataLogic.onCacheOutPatients(user, userDept, patients, msg);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
            }

            //同步插件
            String md5 = offlineDataLogic.getUserDeptSyncMd5(userDept, UserDept.SYNC_PLUGIN_MD5);
            // The dept's stored plugin checksum goes to the server, and the reply is cached only
            // when msgId is "1". Any other result is passed over.
            msg = onLineDatalogic.syncPlugins(md5);
            if ("1".equals(msg.getMsgId())) {
                cacheDataLogic.onCachePlugin(user, userDept, msg);
            }

            //同步体征小时图
            md5 = offlineDataLogic.getUserDeptVitalsignChart(userDept);
            // The vital-sign hour chart is cached only when the reply has non-empty retContent.
            // That content is parsed by fastjson into a VitalsignTemplet before it is stored for
            // the dept.
            msg = onLineDatalogic.syncDeptVitalsignChart(user, userDept, md5);
            if ("1".equals(msg.getMsgId()) && msg.getRetContent() != null && !"".equals(msg.getRetContent())) {
                // A malformed JSON body throws here. The outer catch takes it, so the later
                // dictionary syncs do not run and the last assigned msg is returned.
                VitalsignTemplet templet = JSON.parseObject(msg.getRetContent(), VitalsignTemplet.class);
                cacheDataLogic.onCacheUserDeptVitalsignChart(userDept, templet);
            }
            //同步移动字典
            md5 = offlineDataLogic.getUserDeptSyncMd5(userDept, UserDept.SYNC_MOBILE_DICT_MD5);
            // From here on, replies go into msgTemp, so a failed dictionary fetch does not
            // overwrite msg. The one exception is the category-class cache result, which is
            // assigned back to msg.
            JHMessage msgTemp = onLineDatalogic.syncMobileDict(md5);
            if ("1".equals(msgTemp.getMsgId()) && msgTemp.getRetContent() != null && !"".equals(msgTemp.getRetContent())) {
                cacheDataLogic.onCacheMobileDict(user, userDept, msgTemp);
            }
            //同步病历目录字典
            md5 = offlineDataLogic.getUserDeptSyncMd5(userDept, UserDept.SYNC_MR_DICT_MD5);
            // Each dictionary sync repeats the same pattern: read that dictionary's checksum from
            // the offline store, send it to the server, and cache only a "1" reply with non-empty
            // content.
            msgTemp = onLineDatalogic.syncPatientEmrCatalog(md5);
            if ("1".equals(msgTemp.getMsgId()) && msgTemp.getRetContent() != null
                    && !"".equals(msgTemp.getRetContent())) {
                cacheDataLogic.onCacheMrCatalogDict(user, userDept, msgTemp);
            }

            //同步病历类别字典
            md5 = offlineDataLogic.getUserDeptSyncMd5(userDept, UserDept.SYNC_MR_TCLASS_MD5);
            msgTemp = onLineDatalogic.syncPatientEmrCatalogClass(md5);
            if ("1".equals(msgTemp.getMsgId()) && msgTemp.getRetContent() != null
                    && !"".equals(msgTemp.getRetContent())) {
                // Here the cache result replaces msg. The lines that mark success then overwrite
                // its id and text, so only the object changes, not the status the caller sees.
                msg = cacheDataLogic.onCacheMrCatalogClass(user, userDept, msgTemp);
            }
            //同步体征字典
            md5 = offlineDataLogic.getUserDeptSyncMd5(userDept, UserDept.SYNC_VITAL_SIGNS_DICT_MD5);
            // The vital-sign dictionary is the last step. Its failure, like the other dictionary
            // failures, does not change the final result.
            msgTemp = onLineDatalogic.syncPatientVitalsignDict(md5);
            if ("1".equals(msgTemp.getMsgId()) && msgTemp.getRetContent() != null
                    && !"".equals(msgTemp.getRetContent())) {
                cacheDataLogic.onCacheVitalsignDict(user, userDept, msgTemp);
            }
            // Success is forced onto whichever message msg holds at this point, whatever that
            // message said before.
            msg.setMsgId("1");
            msg.setMsgContent("病人列表同步成功");
        } catch (Exception e) {
            // The stack trace is printed and msg is returned as it stood when the exception was
            // thrown. That can be a message from a step past the patient list.
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 同步科室信息
     *
     * @param user
     * @param userDept
     * @return
     */
    public JHMessage onSyncDept(User user, UserDept userDept) {
        // Syncs the list of depts for the user, then checks the current dept for the placeholder
        // code.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("病人列表同步失败");
        try {
            if (!NetUtils.isNetworkEnabled(context)) {
                msg.setMsgContent("请检测您的网络后");
                return msg;
            }
            OfflineDataLogic offlineDataLogic = new OfflineDataLogic(context);
            OnCacheDataLogic cacheDataLogic = DataLogicFactory.getCacheDataLogic(context);
            OnLineDataLogic onLineDatalogic = DataLogicFactory.getOnLineInstance(context);

            // The checksum is stored under the user-dept sync key, and the server uses it to
            // decide whether the dept list changed.
            String md5 = offlineDataLogic.getUserDeptSyncMd5(userDept, UserDept.SYNC_USER_DEPT_MD5);
            msg = onLineDatalogic.getUserDepts(user, md5);
            // A "1" reply with empty or null retContent skips caching but keeps msgId "1", so the
            // method still goes on to report success.
            if ("1".equals(msg.getMsgId()) && msg.getRetContent() != null && !""
                    .equals(msg.getRetContent())) {
                msg = cacheDataLogic.onCacheUserDept(user, userDept, msg);
            }
            // This catches both a failed server call and a failed cache write, because msg holds
            // whichever one ran last.
            if (!"1".equals(msg.getMsgId())) {
                return msg;
            }
            //判断该科室是否为无此号
            if (userDept != null && "MEIYOUCIHAO".equals(userDept.getUSER_DEPT_CODE())) {
                // For the placeholder dept the method returns the message from the server or cache
                // as it is, without the dept-list success text below.
                return msg;
            }
            msg.setMsgId("1");
            msg.setMsgContent("科室列表同步成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 依次同步科室下每个病人的数据
     *
     * @param user
     */
    public void onSyncDeptPatient(User user, UserDept dept,
                                  DataSyncService.OnSyncDataListener onSyncDataListener) {
        // Reads patients from the local offline store, not the server. The list must already have
        // been cached, for example by onSyncPatientList.
        OfflineDataLogic logic = new OfflineDataLogic(context);
        JHMessage msg = logic.getPatientCards(user, dept, 1003, 0, "床号");
        // If the local read fails, the method returns without calling onStart, onProgressUpdate or
        // onEnd.
        if ("1".equals(msg.getMsgId())) {
            List<Patient> patients = (List<Patient>) msg.getObj();
            if (onSyncDataListener != null) {
                // The listener is optional. Each callback is guarded, so a null listener only
                // turns off progress reporting.
                onSyncDataListener.onStart(new Object());
            }
            int len = patients.size();
            // Progress is reported before each patient and counts from 1. With three patients the
            // listener gets 1/3, 2/3 and then 3/3, and each call comes before that patient's data
            // syncs.
            for (int i = 0; i < len; i++) {
                if (onSyncDataListener != null) {
                    onSyncDataListener.onProgressUpdate(i + 1, len);
                }
                Patient patient = patients.get(i);
                testSyncTime("onSyncPatientDetail start:");
                // Each per-patient sync returns a JHMessage that is ignored here. A failure or
                // missing plugin for one kind of data skips only that kind and never stops the
                // loop.
                onSyncPatientDetail(user, dept, patient);
                testSyncTime("onSyncPatientEmr start:");
                onSyncPatientEmr(user, patient);
                testSyncTime("onSyncPatientPrevEmr start:");
                onSyncPatientPrevEmr(user, dept, patient);
                testSyncTime("onSyncPatientOrder start:");
                onSyncPatientOrder(user, patient);
                testSyncTime("onSyncPatientOrderExecute start:");
                onSyncPatientOrderExecute(user, patient);
                testSyncTime("onSyncPatientLabReport start:");
                // Passing false picks the inpatient lab-report path. The outpatient variants are
                // not called in this loop.
                onSyncPatientLabReport(user, patient, false);
                testSyncTime("onSyncPatientClinicLabReport start:");
                testSyncTime("onSyncPatientExam start:");
                onSyncPatientExam(user, patient, false);
                testSyncTime("onSyncPatientClinicExam start:");
                testSyncTime("onSyncPatientVitalsign start:");
                // Vital signs run last for each patient and take the dept, because the weekly
                // chart is cached per dept.
                onSyncPatientVitalsign(user, patient, dept);
                testSyncTime("onSyncPatientOperate start:");
            }
            if (onSyncDataListener != null) {
                // onEnd fires once, after every patient has been visited, whatever the individual
                // syncs returned.
                onSyncDataListener.onEnd();
            }
        }
    }

    public void testSyncTime(String content) {
    }

    /**
     * 同步病人详情
     *
     * @param user
     * @param userDept
     * @param patient
     * @return
     */
    public JHMessage onSyncPatientDetail(User user, UserDept userDept, Patient patient) {
        // Fetches the patient's detail record using the checksum stored under sync type 4, then
        // caches it. Each step returns early on a non-"1" result.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("病人详情同步失败");
        // Looking the key up twice first rules out null, so a missing key skips the sync instead
        // of failing when the Boolean is unboxed.
        if (pluginMap.get(PatientCenterService.DETAIL_PLUGIN) != null && pluginMap
                .get(PatientCenterService.DETAIL_PLUGIN)) {
            try {
                if (!NetUtils.isNetworkEnabled(context)) {
                    msg.setMsgContent("请检测您的网络后");
                    // This method marks "no network" with msgId "5". Callers can use that to tell
                    // it apart from a server or cache failure ("0").
                    msg.setMsgId("5");
                    return msg;
                }
                IDataLogic onLineDatalogic = DataLogicFactory.getOnLineInstance(context);
                OnCacheDataLogic cacheDataLogic = DataLogicFactory.getCacheDataLogic(context);
                // The checksum is read through the cache logic, unlike the dept-level syncs, which
                // read through OfflineDataLogic.
                String md5 = cacheDataLogic.getPatientSyncMd5(patient, 4);
                msg = onLineDatalogic.getPatientDetail(user, userDept, patient, md5);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                // The raw retContent and the server message both go to the cache layer. Its
                // returned message then decides success.
                msg = cacheDataLogic
                        .onCachePatientDetail(user, patient, msg.getRetContent(), msg);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                // The empty catch below hides exceptions. A throw returns whichever message msg
                // held then, with no stack trace.
                msg.setMsgId("1");
                msg.setMsgContent("病人详情同步成功");
            } catch (Exception e) {
            }
        }

        return msg;
    }

    /**
     * 同步病人的病历信息
     *
     * @param user
     * @param patient
     * @return
     */
    public JHMessage onSyncPatientEmr(User user, Patient patient) {
        // Syncs the patient's medical-record files, keyed by a stored sync time (type 2) instead
        // of a checksum. onSyncPatientPrevEmr also calls it for earlier visits.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("病人病历同步失败");

        // When the EMR plugin is off this returns "0". onSyncPatientPrevEmr treats that as a
        // failure and stops at its first earlier visit.
        if (pluginMap.get(PatientCenterService.EMR_PLUGIN) != null && pluginMap
                .get(PatientCenterService.EMR_PLUGIN)) {
            try {
                if (!NetUtils.isNetworkEnabled(context)) {
                    msg.setMsgContent("请检测您的网络");
                    msg.setMsgId("5");
                    return msg;
                }
                OnLineDataLogic onLineDatalogic = DataLogicFactory.getOnLineInstance(context);
                OnCacheDataLogic cacheDataLogic = DataLogicFactory.getCacheDataLogic(context);
                // The time comes back as a string and goes to the server unchanged. What an empty
                // value means is decided by the server call.
                String sync_time = cacheDataLogic.getPatientSyncTime(patient, 2);
                msg = onLineDatalogic.syncPatientEmr(user, patient, sync_time);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                // The server reply carries the changed files in obj. Caching and downloading both
                // use that same list.
                List<MrFile> mrFiles = (List<MrFile>) msg.getObj();
                msg = cacheDataLogic.onCachePatientEmr(user, patient, mrFiles);
                // Contents are downloaded after the caching attempt and before its result is
                // checked, so they are fetched even if caching failed.
                onLineDatalogic.downloadMrContents(patient, mrFiles);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                msg.setMsgId("1");
                msg.setMsgContent("病人病历同步成功");
            } catch (Exception e) {
            }
        }

        return msg;
    }

    /**
     * 同步病人既往住院的病历信息
     *
     * @param user
     * @param patient
     * @return
     */
    public JHMessage onSyncPatientPrevEmr(User user, UserDept userDept, Patient patient) {
        // Syncs the catalogue of the patient's earlier visits, caches those visits as patients,
        // then syncs the EMR of each visit in turn.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("病人病历同步失败");

        if (pluginMap.get(PatientCenterService.PREV_EMR_PLUGIN) != null && pluginMap
                .get(PatientCenterService.PREV_EMR_PLUGIN)) {
            try {
                if (!NetUtils.isNetworkEnabled(context)) {
                    msg.setMsgContent("请检测您的网络后");
                    msg.setMsgId("5");
                    return msg;
                }
                OnLineDataLogic onLineDatalogic = DataLogicFactory.getOnLineInstance(context);
                OnCacheDataLogic cacheDataLogic = DataLogicFactory.getCacheDataLogic(context);
                // Sync type 9 keeps a separate time stamp for the earlier-visit catalogue.
                String sync_time = cacheDataLogic.getPatientSyncTime(patient, 9);
                msg = onLineDatalogic.syncPrevCataLogDict(user, patient, sync_time);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                // Each catalogue entry becomes a minimal Patient with only the patient ID, visit
                // ID and hospital number copied from the entry.
                List<MrPrevCatalogDict> dicts = (List<MrPrevCatalogDict>) msg.getObj();
                List<Patient> patients = new ArrayList<Patient>();
                // An empty catalogue produces no stub patients. Caching then runs with an empty
                // list and the EMR loop below does nothing.
                for (MrPrevCatalogDict mrPrevCatalogDict : dicts) {
                    Patient patientTemp = new Patient();
                    patientTemp.setPATIENT_ID(mrPrevCatalogDict.getPATIENT_ID());
                    patientTemp.setVISIT_ID(mrPrevCatalogDict.getVISIT_ID());
                    patientTemp.setHOSPITAL_NO(mrPrevCatalogDict.getHOSPITAL_NO());
                    // Each stub takes the dept code of the dept passed in, not one from the
                    // catalogue, so userDept must be non-null whenever any entry is returned.
                    patientTemp.setDEPT_CODE(userDept.getUSER_DEPT_CODE());
                    patients.add(patientTemp);
                }
                // The time stamp from the server reply is passed to the cache together with the
                // stubs, keyed to the current patient.
                msg = cacheDataLogic.onCachePrevPatient(user, patient, patients, msg.getMsgDateTime());
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                // Visits are synced in catalogue order, and the first failing visit ends the loop
                // with its message. Visits after it are left unsynced.
                for (Patient patientTemp : patients) {
                    msg = onSyncPatientEmr(user, patientTemp);
                    if (!"1".equals(msg.getMsgId())) {
                        return msg;
                    }
                }
                msg.setMsgId("1");
                msg.setMsgContent("病人既往病历同步成功");
            } catch (Exception e) {
            }
        }

        return msg;
    }

    /**
     * 同步病人的医嘱信息
     *
     * @param user
     * @param patient
     * @return
     */
    public JHMessage onSyncPatientOrder(User user, Patient patient) {
        // Orders use sync type 7. The whole server message goes to the cache, which reads the
        // payload itself.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("病人医嘱同步失败");
        if (pluginMap.get(PatientCenterService.ORDER_PLUGIN) != null && pluginMap
                .get(PatientCenterService.ORDER_PLUGIN)) {
            try {
                if (!NetUtils.isNetworkEnabled(context)) {
                    msg.setMsgContent("请检测您的网络后");
                    msg.setMsgId("5");
                    return msg;
                }
                OnLineDataLogic onLineDatalogic = DataLogicFactory.getOnLineInstance(context);
                OnCacheDataLogic cacheDataLogic = DataLogicFactory.getCacheDataLogic(context);
                // A non-"1" server reply, including one that reports nothing changed for this
                // checksum, ends the method before caching.
                String md5 = cacheDataLogic.getPatientSyncMd5(patient, 7);
                msg = onLineDatalogic.syncPatientOrder(user, patient, md5);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                // The cache layer gets the server message and returns its own. Only that message's
                // id decides success.
                msg = cacheDataLogic.onCachePatientOrder(user, patient, msg);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                msg.setMsgId("1");
                msg.setMsgContent("病人医嘱同步成功");
            } catch (Exception e) {
            }
        }

        return msg;
    }

    /**
     * 同步病人的医嘱执行信息
     *
     * @param user
     * @param patient
     * @return
     */
    public JHMessage onSyncPatientOrderExecute(User user, Patient patient) {
        // Order-execution records follow the same pattern as orders, using sync type 10 and their
        // own plugin flag.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("病人医嘱执行记录同步失败");
        if (pluginMap.get(PatientCenterService.ORDER_EXE_PLUGIN) != null && pluginMap
                .get(PatientCenterService.ORDER_EXE_PLUGIN)) {
            try {
                if (!NetUtils.isNetworkEnabled(context)) {
                    msg.setMsgContent("请检测您的网络后");
                    msg.setMsgId("5");
                    return msg;
                }
                OnLineDataLogic onLineDatalogic = DataLogicFactory.getOnLineInstance(context);
                OnCacheDataLogic cacheDataLogic = DataLogicFactory.getCacheDataLogic(context);
                // Each data kind has its own type number, so a checksum stored for one kind never
                // gates another.
                String md5 = cacheDataLogic.getPatientSyncMd5(patient, 10);
                msg = onLineDatalogic.syncPatientOrderExecute(user, patient, md5);

                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                msg = cacheDataLogic.onCachePatientOrderExecute(user, patient, msg);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                msg.setMsgId("1");
                msg.setMsgContent("病人医嘱执行记录同步成功");
            } catch (Exception e) {
            }
        }

        return msg;
    }

    /**
     * 同步病人的检验信息
     *
     * @param user
     * @param patient
     * @param isClinic true:门诊检验 false:住院检验
     * @return
     */
    public JHMessage onSyncPatientLabReport(User user, Patient patient, boolean isClinic) {
        // The gate is the inpatient laboratory plugin flag, even when isClinic picks the
        // outpatient path.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("病人检验同步失败");
        // With the laboratory flag off, both the inpatient and outpatient paths are skipped, even
        // if the outpatient laboratory plugin is on.
        if (pluginMap.get(PatientCenterService.LABORATORY_PLUGIN) != null && pluginMap
                .get(PatientCenterService.LABORATORY_PLUGIN)) {
            try {
                if (!NetUtils.isNetworkEnabled(context)) {
                    msg.setMsgContent("请检测您的网络后");
                    msg.setMsgId("5");
                    return msg;
                }
                OnLineDataLogic onLineDatalogic = DataLogicFactory.getOnLineInstance(context);
                OnCacheDataLogic cacheDataLogic = DataLogicFactory.getCacheDataLogic(context);
                String md5 = null;
                // isClinic picks both the checksum slot and the endpoint pair: true uses type 11
                // with the clinic lab calls, false uses type 6 with the inpatient ones.
                if (isClinic) {
                    md5 = cacheDataLogic.getPatientSyncMd5(patient, 11);
                    msg = onLineDatalogic.syncPatientClinicLabReport(user, patient, md5);
                    if (!"1".equals(msg.getMsgId())) {
                        return msg;
                    }
                    msg = cacheDataLogic.onCachePatientClinicLabReport(user, patient, msg);
                    if (!"1".equals(msg.getMsgId())) {
                        return msg;
                    }
                } else {
                    // This is the inpatient path that onSyncDeptPatient uses.
                    md5 = cacheDataLogic.getPatientSyncMd5(patient, 6);
                    msg = onLineDatalogic.syncPatientLabReport(user, patient, md5);
                    if (!"1".equals(msg.getMsgId())) {
                        return msg;
                    }
                    msg = cacheDataLogic.onCachePatientLabReport(user, patient, msg);
                    if (!"1".equals(msg.getMsgId())) {
                        return msg;
                    }
                }
                msg.setMsgId("1");
                msg.setMsgContent("病人检验同步成功");
            } catch (Exception e) {
            }
        }

        return msg;
    }

    /**
     * 同步门急诊病人的检验信息
     *
     * @param user
     * @param patient
     * @return
     */
    public JHMessage onSyncPatientClinicLabReport(User user, Patient patient) {
        // Does the same work as the isClinic branch of onSyncPatientLabReport, including type 11,
        // but is gated by the separate outpatient-laboratory plugin flag.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("病人门诊检验同步失败");
        if (pluginMap.get(PatientCenterService.CLINIC_LABORATORY_PLUGIN) != null
                && pluginMap.get(PatientCenterService.CLINIC_LABORATORY_PLUGIN)) {
            try {
                if (!NetUtils.isNetworkEnabled(context)) {
                    // Unlike most per-patient syncs, this one leaves msgId at "0" when offline, so
                    // the caller can't tell it apart from other failures.
                    msg.setMsgContent("请检测您的网络后");
                    return msg;
                }
                OnLineDataLogic onLineDatalogic = DataLogicFactory.getOnLineInstance(context);
                OnCacheDataLogic cacheDataLogic = DataLogicFactory.getCacheDataLogic(context);
                String md5 = cacheDataLogic.getPatientSyncMd5(patient, 11);
                msg = onLineDatalogic.syncPatientClinicLabReport(user, patient, md5);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                msg = cacheDataLogic.onCachePatientClinicLabReport(user, patient, msg);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                msg.setMsgId("1");
                msg.setMsgContent("病人门诊检验同步成功");
            } catch (Exception e) {
            }
        }

        return msg;
    }


    /**
     * 同步病人的检查信息
     *
     * @param user
     * @param patient
     * @param isClinic true:门诊检查 false:住院检查
     * @return
     */
    public JHMessage onSyncPatientExam(User user, Patient patient, boolean isClinic) {
        // Exam sync works like lab reports: isClinic picks type 12 with the clinic exam calls, or
        // type 5 with the inpatient calls. Both are gated by the inpatient exam plugin flag.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("病人检查同步失败");
        if (pluginMap.get(PatientCenterService.EXAM_PLUGIN) != null && pluginMap
                .get(PatientCenterService.EXAM_PLUGIN)) {
            try {
                if (!NetUtils.isNetworkEnabled(context)) {
                    msg.setMsgId("5");
                    msg.setMsgContent("请检测您的网络后");
                    return msg;
                }
                OnLineDataLogic onLineDatalogic = DataLogicFactory.getOnLineInstance(context);
                OnCacheDataLogic cacheDataLogic = DataLogicFactory.getCacheDataLogic(context);
                String md5 = null;
                // The msg from the network check is replaced in both branches, so the final id
                // comes only from the cache result or from the success lines.
                if (isClinic) {
                    md5 = cacheDataLogic.getPatientSyncMd5(patient, 12);
                    msg = onLineDatalogic.syncPatientClinicExam(user, patient, md5);
                    if (!"1".equals(msg.getMsgId())) {
                        return msg;
                    }
                    msg = cacheDataLogic.onCachePatientClinicExam(user, patient, msg);
                    if (!"1".equals(msg.getMsgId())) {
                        return msg;
                    }
                } else {
                    md5 = cacheDataLogic.getPatientSyncMd5(patient, 5);
                    msg = onLineDatalogic.syncPatientExam(user, patient, md5);
                    if (!"1".equals(msg.getMsgId())) {
                        return msg;
                    }
                    msg = cacheDataLogic.onCachePatientExam(user, patient, msg);
                    if (!"1".equals(msg.getMsgId())) {
                        return msg;
                    }
                }
                msg.setMsgId("1");
                msg.setMsgContent("病人检查同步成功");
            } catch (Exception e) {
            }
        }

        return msg;
    }

    /**
     * 同步门诊病人的检查信息
     *
     * @param user
     * @param patient
     * @return
     */
    public JHMessage onSyncPatientClinicExam(User user, Patient patient) {
        // A standalone outpatient exam sync using type 12. It is gated by the outpatient-exam
        // plugin flag and, when offline, returns "0" rather than "5".
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("病人门诊检查同步失败");
        if (pluginMap.get(PatientCenterService.CLINIC_EXAM_PLUGIN) != null && pluginMap
                .get(PatientCenterService.CLINIC_EXAM_PLUGIN)) {
            try {
                if (!NetUtils.isNetworkEnabled(context)) {
                    msg.setMsgContent("请检测您的网络后");
                    return msg;
                }
                OnLineDataLogic onLineDatalogic = DataLogicFactory.getOnLineInstance(context);
                OnCacheDataLogic cacheDataLogic = DataLogicFactory.getCacheDataLogic(context);
                String md5 = cacheDataLogic.getPatientSyncMd5(patient, 12);
                msg = onLineDatalogic.syncPatientClinicExam(user, patient, md5);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                msg = cacheDataLogic.onCachePatientClinicExam(user, patient, msg);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                msg.setMsgId("1");
                msg.setMsgContent("病人门诊检查同步成功");
            } catch (Exception e) {
            }
        }

        return msg;
    }

    /**
     * 同步病人的体征信息
     *
     * @param user
     * @param patient
     * @return
     */
    public JHMessage onSyncPatientVitalsign(User user, Patient patient, UserDept dept) {
        // Syncs vital signs in one of two ways, chosen by whether the child plugin that asks for
        // the web-style page is present.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("病人体征同步失败");
        if (pluginMap.get(PatientCenterService.VITALSIGN_PLUGIN) != null && pluginMap
                .get(PatientCenterService.VITALSIGN_PLUGIN)) {
            try {
                if (!NetUtils.isNetworkEnabled(context)) {
                    msg.setMsgContent("请检测您的网络后");
                    msg.setMsgId("5");
                    return msg;
                }
                OnLineDataLogic onLineDatalogic = DataLogicFactory.getOnLineInstance(context);
                OnCacheDataLogic cacheDataLogic = DataLogicFactory.getCacheDataLogic(context);
                // The checksum under type 3 is read up front but only used by the record-based
                // path below.
                String md5 = cacheDataLogic.getPatientSyncMd5(patient, 3);
                //是否采用与web相同的页面
                PatientCenterService service = new PatientCenterService();
                // A non-null child plugin means the web-style page is used. Only the weekly chart
                // is then fetched, and no per-record checksum is sent.
                ChildPlugin plugin = service.getChildPlugin(context, PatientCenterService.VITALSIGN_IS_WEB);
                if (plugin != null)//采用与web相同的体征页面
                {
                    // The weekly chart is fetched without any checksum or sync time, so every call
                    // asks for the whole current week.
                    msg = onLineDatalogic.syncPatientVitalsignChartWeek(user, patient);
                    if (!"1".equals(msg.getMsgId())) {
                        return msg;
                    }
                    // The chart list is passed on as a raw List, with the dept, so it is cached
                    // per dept.
                    msg = cacheDataLogic.onCachePatientVitalsignChartWeek(user, patient, dept,
                            (List) msg.getObj());
                } else//不采用与web相同的页面打开
                {
                    // The record path first sends the stored checksum and caches the returned
                    // VitalsignRec list before it looks at the weekly chart.
                    msg = onLineDatalogic.syncPatientVitalsignRec(user, patient, md5);
                    if (!"1".equals(msg.getMsgId())) {
                        return msg;
                    }
                    List<VitalsignRec> vitalsignRecs = (List<VitalsignRec>) msg.getObj();
                    // The cache result goes into msg and is then replaced by the chart step
                    // whenever the record list is non-null, so only the chart result decides
                    // success.
                    msg = cacheDataLogic.onCachePatientVitalsignRec(user, patient, vitalsignRecs, msg);
                    // A null record list ends the record path after caching, and the method still
                    // reports success.
                    if (vitalsignRecs != null) {
                        msg = onLineDatalogic.syncPatientVitalsignChartWeek(user, patient);
                        if (!"1".equals(msg.getMsgId())) {
                            return msg;
                        }
                        msg = cacheDataLogic.onCachePatientVitalsignChartWeek(user, patient, dept,
                                (List) msg.getObj());
                    }
                }
                msg.setMsgId("1");
                msg.setMsgContent("病人体征同步成功");
            } catch (Exception e) {
            }
        }

        return msg;
    }

    /**
     * 同步病人心电图信息
     *
     * @param user
     * @param patient
     * @return
     */
    public JHMessage onSyncPatientEcg(User user, Patient patient) {
        // ECG sync uses type 13 and prints stack traces on exceptions. When offline it leaves
        // msgId at "0".
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("病人心电图同步失败");
        if (pluginMap.get(PatientCenterService.ECG_PLUGIN) != null && pluginMap
                .get(PatientCenterService.ECG_PLUGIN)) {
            try {
                if (!NetUtils.isNetworkEnabled(context)) {
                    msg.setMsgContent("请检测您的网络后");
                    return msg;
                }
                OnLineDataLogic onLineDatalogic = DataLogicFactory.getOnLineInstance(context);
                OnCacheDataLogic cacheDataLogic = DataLogicFactory.getCacheDataLogic(context);
                // The checksum goes to the server, which replies "1" with data to cache. Any other
                // reply is returned as it is.
                String md5 = cacheDataLogic.getPatientSyncMd5(patient, 13);
                msg = onLineDatalogic.syncPatientEcg(user, patient, md5);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                msg = cacheDataLogic.onCachePatientEcg(user, patient, msg);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                msg.setMsgId("1");
                msg.setMsgContent("病人心电图同步成功");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return msg;
    }

    /**
     * 同步病人手术信息
     *
     * @param user
     * @param patient
     * @return
     */
    public JHMessage onSyncPatientOperate(User user, Patient patient) {
        // Surgery sync follows the common pattern with type 14 and the operation plugin flag.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("病人手术信息同步失败");
        if (pluginMap.get(PatientCenterService.OPERATE_PLUGIN) != null && pluginMap
                .get(PatientCenterService.OPERATE_PLUGIN)) {
            try {
                if (!NetUtils.isNetworkEnabled(context)) {
                    msg.setMsgContent("请检测您的网络后");
                    return msg;
                }
                OnLineDataLogic onLineDatalogic = DataLogicFactory.getOnLineInstance(context);
                OnCacheDataLogic cacheDataLogic = DataLogicFactory.getCacheDataLogic(context);
                String md5 = cacheDataLogic.getPatientSyncMd5(patient, 14);
                msg = onLineDatalogic.syncPatientOperate(user, patient, md5);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                msg = cacheDataLogic.onCachePatientOperate(user, patient, msg);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                msg.setMsgId("1");
                msg.setMsgContent("病人手术信息同步成功");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return msg;
    }


    /**
     * true:修改过，需要重新获取
     * false:没有修改，不需要重新获取
     *
     * @param syncTime
     * @param LAST_MODIFY_DATE_TIME
     * @return
     */
    public static boolean compareTo(String syncTime, String LAST_MODIFY_DATE_TIME) {
        // Decides whether a record changed after the last sync. It starts from false, so every
        // parse failure reports "not changed".
        boolean result = false;
        // A fresh formatter per call keeps this static method free of shared SimpleDateFormat
        // state, which is not thread-safe.
        SimpleDateFormat syncTimeSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // Never having synced, while the record has a modify time, always counts as changed.
        if ((syncTime == null || "".equals(syncTime))
                && (LAST_MODIFY_DATE_TIME != null && !"".equals(LAST_MODIFY_DATE_TIME))) {
            result = true;
        } else if (LAST_MODIFY_DATE_TIME == null || "".equals(LAST_MODIFY_DATE_TIME)) {
            result = false;
        } else {
            Date syncDate, lastModifyDate;
            try {
                // Both strings must match yyyy-MM-dd HH:mm:ss.SSS. If the sync time fails to
                // parse, false is returned before the modify time is read.
                syncDate = DateTimeTools.convertStrToSpecifiedDateTime(syncTime, syncTimeSdf);
            } catch (ParseException e) {
                e.printStackTrace();
                // Returning here gives false, the starting value.
                return result;
            }

            try {
                lastModifyDate = DateTimeTools.convertStrToSpecifiedDateTime(LAST_MODIFY_DATE_TIME, syncTimeSdf);
            } catch (ParseException e) {
                e.printStackTrace();
                return result;
            }

            // A null result from either parse leaves the answer false.
            if (syncDate != null && lastModifyDate != null) {
                // after() is strict, so equal times give false. A modify time one millisecond
                // later than the sync time gives true.
                result = lastModifyDate.after(syncDate);
            }
        }

        return result;
    }

    /**
     * 获取病人列表的同步参数
     *
     * @param user
     * @param userDept
     * @return
     */
    public JHMessage getPatientListSyncTime(User user, UserDept userDept) {
        // Delegates to the offline store, so this reads the saved time without a network check.
        OfflineDataLogic logic = new OfflineDataLogic(context);

        return logic.getPatientListSyncTime(user, userDept);
    }

    /**
     * 获取病人的同步参数
     *
     * @param patient
     * @param type
     * @return
     */
    public JHMessage getPatientSyncTime(Patient patient, int type) {
        // Returns the patient's saved sync time for the given type, shortened for display, in
        // msgDateTime.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("获取病人同步时间失败");
        OnCacheDataLogic cacheDataLogic = DataLogicFactory.getCacheDataLogic(context);
        // A null or empty value leaves the default "0" failure message.
        String result = cacheDataLogic.getPatientSyncTime(patient, type);
        // A stored value that is present is rewritten from full millisecond form to MM-dd
        // HH:mm:ss, which drops the year and the milliseconds.
        if (result != null && !"".equals(result)) {
            SimpleDateFormat oldSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat newSdf = new SimpleDateFormat("MM-dd HH:mm:ss");
            String date = "";
            try {
                // If the conversion throws, date stays empty, but the message below still reports
                // success.
                date = DateTimeTools.convertStrToSpecifiedDateTime(result, oldSdf, newSdf);
            } catch (Exception e) {
            }
            // Success here only means a time was stored. The shortened text travels in
            // msgDateTime, not in msgContent.
            msg.setMsgId("1");
            msg.setMsgContent("获取病人同步时间成功");
            msg.setMsgDateTime(date);
        }

        return msg;
    }

    /**
     * 同步功能模块
     *
     * @return
     */
    public JHMessage syncPlugins() {
        // Asks the server for plugins without reading a stored checksum and without caching the
        // reply. It only reports whether the call returned "1".
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("模块同步失败");
        try {
            if (!NetUtils.isNetworkEnabled(context)) {
                msg.setMsgContent("请检测您的网络后");
                return msg;
            }
            OnLineDataLogic dataLogic = DataLogicFactory.getOnLineInstance(context);
            // This reply is not passed to OnCacheDataLogic, unlike the plugin step in
            // onSyncPatientList.
            msg = dataLogic.syncPlugins("");
            if (!"1".equals(msg.getMsgId())) {
                return msg;
            }
            msg.setMsgId("1");
            msg.setMsgContent("模块同步成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 同步病人病理信息
     *
     * @param user
     * @param patient
     * @return
     */
    public JHMessage onSyncPatientPathology(User user, Patient patient) {
        // Pathology sync uses type 15 and the pathology plugin flag. Exceptions are swallowed
        // silently, and offline gives "0".
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("病人病理同步失败");
        if (pluginMap.get(PatientCenterService.PATHOLOGY_PLUGIN) != null && pluginMap
                .get(PatientCenterService.PATHOLOGY_PLUGIN)) {
            try {
                if (!NetUtils.isNetworkEnabled(context)) {
                    msg.setMsgContent("请检测您的网络后");
                    return msg;
                }
                OnLineDataLogic onLineDatalogic = DataLogicFactory.getOnLineInstance(context);
                OnCacheDataLogic cacheDataLogic = DataLogicFactory.getCacheDataLogic(context);
                String md5 = cacheDataLogic.getPatientSyncMd5(patient, 15);
                msg = onLineDatalogic.syncPatientPathology(user, patient, md5);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                msg = cacheDataLogic.onCachePatientPathology(user, patient, msg);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                msg.setMsgId("1");
                msg.setMsgContent("病人病理同步成功");
            } catch (Exception e) {
            }
        }
        return msg;
    }

    /**
     * 同步病人心电结果信息
     *
     * @param user
     * @param patient
     * @return
     */
    public JHMessage onSyncPatientEcgList(User user, Patient patient) {
        // ECG-result sync uses type 16 and the ECG-diagnosis plugin flag, and prints stack traces
        // on exceptions.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("病人心电结果同步失败");
        if (pluginMap.get(PatientCenterService.ECG_DIAGNOSIS_PLUGIN) != null && pluginMap
                .get(PatientCenterService.ECG_DIAGNOSIS_PLUGIN)) {
            try {
                if (!NetUtils.isNetworkEnabled(context)) {
                    msg.setMsgContent("请检测您的网络后");
                    return msg;
                }
                OnLineDataLogic onLineDatalogic = DataLogicFactory.getOnLineInstance(context);
                OnCacheDataLogic cacheDataLogic = DataLogicFactory.getCacheDataLogic(context);
                String md5 = cacheDataLogic.getPatientSyncMd5(patient, 16);
                msg = onLineDatalogic.syncPatientEcgList(user, patient, md5);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                msg = cacheDataLogic.onCachePatientEcgList(user, patient, msg);
                if (!"1".equals(msg.getMsgId())) {
                    return msg;
                }
                msg.setMsgId("1");
                msg.setMsgContent("病人心电结果同步成功");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return msg;
    }

    /**
     * 同步病人收藏信息
     *
     * @param user
     * @param dept
     * @return
     */
    public JHMessage onSyncCollectionPatient(User user, UserDept dept) {
        // Syncs the user's list of favourite patients. It is not plugin-gated, so it runs whenever
        // the network is up.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("病人收藏列表同步失败");
        try {
            if (!NetUtils.isNetworkEnabled(context)) {
                msg.setMsgContent("请检测您的网络后");
                return msg;
            }
            OnLineDataLogic onLineDatalogic = DataLogicFactory.getOnLineInstance(context);
            OnCacheDataLogic cacheDataLogic = DataLogicFactory.getCacheDataLogic(context);
            // The checksum is stored per user and dept. The server call then takes only the user
            // and that checksum.
            String md5 = cacheDataLogic.getCollectPatientSyncMd5(user, dept);
            msg = onLineDatalogic.syncCollectPatientList(user, md5);
            if (!"1".equals(msg.getMsgId())) {
                return msg;
            }
            // The dept goes to the cache step, so the fetched list is stored for this user and
            // dept.
            msg = cacheDataLogic.onCacheCollectPatientList(user, dept, msg);
            if (!"1".equals(msg.getMsgId())) {
                return msg;
            }
            msg.setMsgId("1");
            msg.setMsgContent("病人收藏列表同步成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 获取病人收藏列表的同步时间
     *
     * @param user
     * @param dept
     * @return
     */
    public JHMessage getCollectionPatientListSyncTime(User user, UserDept dept) {
        // Reads the saved time straight from the cache layer, with no network check and no
        // reformatting.
        OnCacheDataLogic cacheDataLogic = DataLogicFactory.getCacheDataLogic(context);
        return cacheDataLogic.getCollectPatientSyncTime(user, dept);
    }

    /**
     * 同步医院列表
     *
     * @return
     */

    public JHMessage getHospitals() {
        // Unlike the other methods, this one builds its three data-logic objects directly rather
        // than through DataLogicFactory. It also skips the network check.
        OfflineDataLogic offLine = new OfflineDataLogic(context);
        OnLineDataLogic onLine = new OnLineDataLogic(context);
        OnCacheDataLogic cacheLogic = new OnCacheDataLogic(context);
        // The stored hospital-list checksum lets the server reply only when the list has changed.
        String md5 = offLine.getSyncHospitalsMD5();
        JHMessage msg = onLine.getSyncHospitals(md5);
        // Only a "1" reply is cached, and the cache result is returned. Any other reply goes back
        // to the caller as it came from the server.
        if (msg.getMsgId().equals("1")) {
            msg = cacheLogic.cacheHospitalConfigs(msg);
        }
        return msg;
    }

}
