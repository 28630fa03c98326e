/*
 * Stores and retrieves app settings and cached objects in named SharedPreferences files, with
 * every setter calling commit() so the write finishes before it returns. User, Patient and
 * BloodApprove are kept as XML through Basic and their XStream setup, UserDept as fastjson JSON,
 * and the chosen plugin as four separate strings. Some files hold several keys that belong
 * together: "landatro_mobilecwr_user" keeps both the login user and the ward, and
 * "landatro_emr_ip" keeps the host and path that getIpInfo joins into one URL. Getters return a
 * fixed default when a key is absent.
 */
package com.landatro.mobilecwr.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.landatro.core.plugin.Plugin;
import com.landatro.mobilecwr.MainApplication;
import com.landatro.mobilecwr.bean.BloodApprove;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.db.DBOpenHelper;
import com.landatro.mobilecwr.bean.Basic;

/**
 *  数据 持久化服务
 */
public class SharedParametersService {

    /** 获取  登录用户信息 */
    public static User getLoginUser(Context context){
        // Returned as is when nothing is saved; its user name is set to the placeholder "首次登录", so
        // callers can tell a first login from a stored user.
        User clsUser = new User();

        // Reads through MainApplication's context rather than the context argument; this is the
        // same "landatro_mobilecwr_user" file that saveLoginUser writes. Unlike getCachePatient,
        // nothing here catches a failure from the XML parse.
        SharedPreferences mPerferences =
                MainApplication.getContext().getSharedPreferences("landatro_mobilecwr_user", Context.MODE_PRIVATE);
        String xml = mPerferences.getString("user", "");

        if(null == xml || "".equals(xml)) {
            clsUser.setUSER_NAME("首次登录");
        } else {
            // This parses what saveLoginUser stored. That was written with User.getXStream(Basic.BEAN_TO_XML)
            // and is read with getXStream(Basic.BEAN_FROM_XML), so the two streams must agree on the XML form.
            clsUser = (User)Basic.xmlToBean(xml, User.getXStream(Basic.BEAN_FROM_XML));
        }

        return clsUser;
    }

    public static void saveLoginUser(Context context, User user) {

        SharedPreferences mPerferences =
                context.getSharedPreferences("landatro_mobilecwr_user", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = mPerferences.edit();

        String xml = Basic.toXmlFromBean(user, User.getXStream(Basic.BEAN_TO_XML));

        editor.putString("user", xml);
        editor.commit();
    }

    /** 设置 WiFi 网络下 是否同步 */
    public static void setWifiSync(Context context, boolean isWifi){
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_net", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Both network flags live in "landatro_mobilecwr_net"; their getters default to true, so
        // sync is allowed on Wi-Fi and mobile data until a flag is saved as false.
        editor.putBoolean("wifi", isWifi);
        editor.commit();
    }

    public static void set3gSync(Context context, boolean is3g){
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_net", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("3g", is3g);
        editor.commit();
    }

    public static boolean getWifiSync(Context context){
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_net", Context.MODE_PRIVATE);

        boolean isNUrl = preferences.getBoolean("wifi", true);

        return isNUrl;
    }

    public static boolean get3gSync(Context context){
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_net", Context.MODE_PRIVATE);

        boolean isNUrl = preferences.getBoolean("3g", true);

        return isNUrl;
    }

    /** 获取 同步时间 */
    public static String getDataSyncTime(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_sync", Context.MODE_PRIVATE);

        // Defaults to "06:00". TimingSyncService compares this value as a string with the current
        // time formatted as HH:mm, so it must be zero-padded: "6:00" would sort after "07:30",
        // because '6' is greater than '0'.
        String synctime = preferences.getString("synctime", "06:00");

        return synctime;
    }

    public static void setDataSyncTime(Context context, User user, String synctime) {
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_sync", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        // Storing a new time does not move an existing alarm; TimingSyncService reads this value
        // only when it schedules, which happens on creation or on REBOOT_SET_ACTION.
        editor.putString("synctime", synctime);
        editor.commit();
    }


    /**
     * 用户值班病区
     * @param context
     * @param userDept
     */
    public static void saveUserWard(Context context, UserDept userDept) {
        SharedPreferences mPerferences =
                context.getSharedPreferences("landatro_mobilecwr_user", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = mPerferences.edit();

        // The ward is stored as JSON, unlike the XML used for the user object kept in the same
        // file.
        String xml = JSON.toJSONString(userDept);

        editor.putString("userDept", xml);
        editor.commit();
    }

    /**
     * 清除 病区同步记录
     * @param context
     */
    public static void clearUserWardSyncLog(Context context) {
        // Read, change, write back: only SYNC_MD5 is blanked and the other fields are kept. If no
        // ward was saved, getUserWard hands back its placeholder, so that placeholder is what gets
        // written.
        UserDept userDept = getUserWard(context);
        if(null != userDept) {
            SharedPreferences mPerferences =
                    context.getSharedPreferences("landatro_mobilecwr_user", Context.MODE_PRIVATE);
            userDept.setSYNC_MD5("");
            SharedPreferences.Editor editor = mPerferences.edit();

            String xml = JSON.toJSONString(userDept);

            editor.putString("userDept", xml);
            editor.commit();
        }
    }

    public static UserDept getUserWard(Context context) {

        UserDept userDept = new UserDept();
        // Placeholder returned when no ward is stored or parsing fails; callers can recognise it
        // by this department code.
        userDept.setUSER_DEPT_CODE("MEIYOUCIHAO");
        try {
                SharedPreferences mPerferences =
                    context.getSharedPreferences("landatro_mobilecwr_user", Context.MODE_PRIVATE);
            String xml = mPerferences.getString("userDept", "");

            if(null != xml && !"".equals(xml)) {
                userDept = JSON.parseObject(xml, UserDept.class);
            }
        } catch (Exception e){

        }


        return userDept;
    }
    
    
    /** 本地获取 登录账号 */
    public static String getNurseLoginIDFromLocal(Context context) {
        SharedPreferences preferences = 
                context.getSharedPreferences("landatro_mocion_nurse", Context.MODE_PRIVATE);

        // Empty string when the key is absent.
        String nurseLoginID = preferences.getString("USER_LOGIN_NAME", "");

        return nurseLoginID;
    }

    /**
     * 读取病区信息
     * @return
     */
    public static String getWardFromLocal(Context mContext){
        SharedPreferences preferences =
                mContext.getSharedPreferences("landatro_mocion_nurse", Context.MODE_PRIVATE);

        String username = preferences.getString("ward", "");
        return username;
    }

    public static void saveIpInfo(Context context, String newValue) {
        SharedPreferences preferences = context.getSharedPreferences("landatro_emr_ip", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("IP", newValue);
        editor.commit();
    }

    /** 获取 IP */
    public static String getIpInfo(Context context) {

        String ipSetting = getIp(context);
        String staticIp = getStaticIpInfo(context);
        String urlSetting = "http://" + ipSetting + staticIp;
        return  urlSetting;
    }

    /** 获取 IP */
    public static String getIp(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("landatro_emr_ip", Context.MODE_PRIVATE);
        String ipSetting = preferences.getString("IP", "emr.example:12000");
        return  ipSetting;
    }

    /**
     * 缓存 病人信息
     */
    public static void saveCachePatient(Context context, Patient patient) {
        SharedPreferences mPerferences =
                context.getSharedPreferences("landatro_mobilecwr_patient", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = mPerferences.edit();

        // Shares "landatro_mobilecwr_patient" with the blood-approval cache under a different key,
        // so each overwrites only its own entry.
        String xml = Basic.toXmlFromBean(patient, Patient.getXStream(Basic.BEAN_TO_XML));

        editor.putString("patient", xml);
        editor.commit();
    }

    /**
     * 获取 缓存的 病人
     * @param context
     * @return
     */
    public static Patient getCachePatient(Context context) {

        // Stays null when nothing is cached or the XML cannot be parsed, because any exception is
        // swallowed below.
        Patient patient = null;
        try {
            SharedPreferences mPerferences =
                    context.getSharedPreferences("landatro_mobilecwr_patient", Context.MODE_PRIVATE);

            String xml = mPerferences.getString("patient", "");
            if (null != xml && !"".equals(xml)) {
                patient = (Patient) Basic.xmlToBean(xml, Patient.getXStream(Basic.BEAN_FROM_XML));
            }

        } catch (Exception e) {

        }
        return patient;
    }

    /**
     * 缓存 输血审批信息
     */
    public static void saveCacheBloodApprove(Context context, BloodApprove blood) {
        SharedPreferences mPerferences =
                context.getSharedPreferences("landatro_mobilecwr_patient", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = mPerferences.edit();

        String xml = Basic.toXmlFromBean(blood, BloodApprove.getXStream(Basic.BEAN_TO_XML));

        editor.putString("bloodapprove", xml);
        editor.commit();
    }

    /**
     * 获取 缓存的 输血审批信息
     * @param context
     * @return
     */
    public static BloodApprove getCacheBloodApprove(Context context) {

        // Null when nothing is cached or parsing fails, in the same way as getCachePatient.
        BloodApprove bloodApprove = null;
        try {
            SharedPreferences mPerferences =
                    context.getSharedPreferences("landatro_mobilecwr_patient", Context.MODE_PRIVATE);

            String xml = mPerferences.getString("bloodapprove", "");
            if (null != xml && !"".equals(xml)) {
                bloodApprove = (BloodApprove) Basic.xmlToBean(xml, BloodApprove.getXStream(Basic.BEAN_FROM_XML));
            }

        } catch (Exception e) {

        }
        return bloodApprove;
    }


    public static void saveStaticIpInfo(Context context, String newValue) {
        SharedPreferences preferences = context.getSharedPreferences("landatro_emr_ip", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored as a path appended directly after host:port by getIpInfo, so it needs its leading
        // "/"; the default "/JHMobileWCFService" has one.
        editor.putString("STATIC_IP", newValue);
        editor.commit();
    }

    public static String getStaticIpInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("landatro_emr_ip", Context.MODE_PRIVATE);
        String ipSetting = preferences.getString("STATIC_IP", "/JHMobileWCFService");
        return  ipSetting;
    }

    /**
     * 保存 首次登录的 模块 信息
     * @param context
     */
    public static void savePatientCenterLocation(Context context, Plugin plugin) {

        // Only className, name, action and packageName are saved; the plugin type is not, so
        // isPluginSelected takes the type from the plugin passed to it.
        SharedPreferences mPerferences = context.getSharedPreferences("landatro_mocion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPerferences.edit();
        editor.putString("className", plugin.getClassName());
        editor.putString("name", plugin.getName());
        editor.putString("action", plugin.getAction());
        editor.putString("packageName", plugin.getPackageName());
        editor.commit();
        
    }

    /**
     * 获取 单个pulgin
     * @param context
     * @return
     */
    public static Plugin getPatientCenterLocation(Context context) {
        // Never null; a key that was never saved comes back as an empty string.
        Plugin plugin = new Plugin();

        SharedPreferences mPerferences = context.getSharedPreferences("landatro_mocion", Context.MODE_PRIVATE);

        String className = mPerferences.getString("className", "");
        String name = mPerferences.getString("name", "");
        String action = mPerferences.getString("action", "");
        String packageName = mPerferences.getString("packageName", "");

        plugin.setClassName(className);
        plugin.setAction(action);
        plugin.setPackageName(packageName);
        plugin.setName(name);
        return plugin;
    }

    /**
     * 判断选中的 模块
     * @param context
     * @param plugin 被 判断的 module
     */
    public static boolean isPluginSelected(Context context, Plugin plugin) {
        boolean result = false;
        Plugin pluginFirst = SharedParametersService.getPatientCenterLocation(context);
        
        if(null != plugin) {
            // An INSIDE_PLUGIN matches on class name alone. An OUTSIDE_PLUGIN needs both package
            // name and action to match the saved values. Any other or null type gives false. For
            // example, a saved className "A" matches an INSIDE_PLUGIN with class "A" even if its
            // name differs.
            if("INSIDE_PLUGIN".equals(plugin.getPluginType())) {
                if(null != plugin.getClassName() && plugin.getClassName().equals(pluginFirst.getClassName())) {
                    result = true;
                }
            } else if ("OUTSIDE_PLUGIN".equals(plugin.getPluginType())) {
                if(null != plugin.getPackageName() && null != plugin.getAction()
                        && plugin.getPackageName().equals(pluginFirst.getPackageName())
                        && plugin.getAction().equals(pluginFirst.getAction())) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * 判断选中的 模块
     * @param context
     */
    public static boolean isSelectedPlugin(Context context) {
        boolean result = false;
        Plugin pluginFirst = SharedParametersService.getPatientCenterLocation(context);

        // A selection counts only if a non-empty class name was saved, so a plugin saved with an
        // empty or null class name reads as no selection.
        if(null != pluginFirst && null != pluginFirst.getClassName() && !"".equals(pluginFirst.getClassName())) {
            result = true;
        }

        return result;
    }

    /**
     * 是否 新版本
     * @param context
     * @return
     */
    public static boolean isNewVersionDB (Context context) {
        boolean result = false;

        SharedPreferences mPerferences = context.getSharedPreferences("landatro_mobilecwr_version", Context.MODE_PRIVATE);
        int version = mPerferences.getInt("versionCode", 0);

        // 0 means no version was ever recorded. The result is true only when the stored code
        // equals DBOpenHelper.getVersion(); a stored 3 against a current 4 gives false.
        if(version == 0) {
            result = false;
        } else if(version == DBOpenHelper.getVersion() ){
            result = true;
        }

        return result;
    }

    /**
     * 记录 当前 数据库 版本
     * @param context
     */
    public static void setNewVersionDB (Context context) {
        SharedPreferences mPerferences = context.getSharedPreferences("landatro_mobilecwr_version", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPerferences.edit();
        // After this call isNewVersionDB returns true until DBOpenHelper.getVersion() changes.
        editor.putInt("versionCode", DBOpenHelper.getVersion());
        editor.commit();
    }

    /**
     * 存储 同步状态
     * @param context
     */
    public static void setDataSyncState(Context context, int state){
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_sync", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("syncState", state);
        editor.commit();
    }

    /**
     * 获取 同步状态
     * @param context
     */
    public static int getDataSyncState(Context context){
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_sync", Context.MODE_PRIVATE);

        // Defaults to 0 when no state was stored.
        int syncState = preferences.getInt("syncState", 0);

        return syncState;
    }

    /**
     * 获取 离线 同步 状态
     * @param context
     * @return
     */
    public static boolean getMrOfflineSyncState(Context context){
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_syncset", Context.MODE_PRIVATE);

        // The three offline flags (mrState, dicomState, offlineState) are independent keys in
        // "landatro_mobilecwr_syncset"; each defaults to false.
        boolean syncState = preferences.getBoolean("mrState", false);

        return syncState;
    }

    /**
     * 设置 离线 同步 状态
     * @param context
     */
    public static void setMrOfflineSyncState(Context context, boolean state){
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_syncset", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("mrState", state);
        editor.commit();
    }

    /**
     * 获取 离线 同步 状态
     * @param context
     * @return
     */
    public static boolean getDicomOfflineSyncState(Context context){
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_syncset", Context.MODE_PRIVATE);

        boolean syncState = preferences.getBoolean("dicomState", false);

        return syncState;
    }

    /**
     * 设置 离线 同步 状态
     * @param context
     */
    public static void setDicomOfflineSyncState(Context context, boolean state){
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_syncset", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("dicomState", state);
        editor.commit();
    }

    /**
     * 获取 离线 同步 状态
     * @param context
     * @return
     */
    public static boolean getOfflineSyncState(Context context){
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_syncset", Context.MODE_PRIVATE);

        boolean syncState = preferences.getBoolean("offlineState", false);

        return syncState;
    }

    /**
     * 设置 离线 同步 状态
     * @param context
     */
    public static void setOfflineSyncState(Context context, boolean state){
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_syncset", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("offlineState", state);
        editor.commit();
    }

    /**
     * 获取 密码 开关 状态
     * @param context
     * @return
     */
    public static boolean getPicPassword(Context context){
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_password", Context.MODE_PRIVATE);
        // Defaults to true, so the switch reads as on until it is explicitly saved as false.
        boolean pwd = preferences.getBoolean("password", true);
        return pwd;
    }

    /**
     * 设置 密码 开关 状态
     * @param context
     */
    public static void setPicPasswordState(Context context, boolean state){
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_password", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("password", state);
        editor.commit();
    }

    /**
     * 存储 当前 的医疗机构
     * @param context
     * @param hos_name
     */
    public static void setCurrentHospitalName(Context context, String hos_name){
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_hospital_name", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("hospital_name", hos_name);
        editor.commit();
    }

    /**
     * 获取 当前 医疗机构
     * @param context
     */
    public static String getCurrentHospitalName(Context context){
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_hospital_name", Context.MODE_PRIVATE);

        // A placeholder name is returned until one is saved.
        String hos_name = preferences.getString("hospital_name", "示例医疗机构");

        return hos_name;
    }

    /**
     * 设置当前登录的医院
     * @param context
     * @param server_ip
     */
    public static void setCurrentHospitalUrl(Context context, String server_ip){
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_hospital_server", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        // Stored as a full URL with scheme and path, unlike saveIpInfo's host:port. It lives in
        // its own file, and getIpInfo never reads it.
        editor.putString("server_ip", server_ip);
        editor.commit();
    }

    /**
     * 获取当前的医院链接
     * @param context
     */
    public static String getCurrentHospital(Context context){
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_hospital_server", Context.MODE_PRIVATE);

        String server_ip = preferences.getString("server_ip", "http://192.168.60.9:12000/JHMobileWcfService");

        return server_ip;
    }

    /**
     * 设置 医院的 参数 key
     * @param context
     * @param event_name
     */
    public static void setHospitalEventName(Context context, String event_name){
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_event_name", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("event_name", event_name);
        editor.commit();
    }

    /**
     * 获取 医院的 参数 key
     * @param context
     */
    public static String getHospitalEventName(Context context){
        SharedPreferences preferences =
                context.getSharedPreferences("landatro_mobilecwr_event_name", Context.MODE_PRIVATE);

        // Defaults to "HOS_JHMK" when no key has been saved.
        String event_name = preferences.getString("event_name", "HOS_JHMK");

        return event_name;
    }
}
