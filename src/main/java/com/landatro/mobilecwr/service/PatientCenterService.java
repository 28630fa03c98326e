/*
 * Reads the plugin catalogue from plugins.xml in AppConstant.getPluginPath() and filters it
 * against the fixed PLUGINS name list. Each method reopens and re-parses the file on every call;
 * nothing is cached between calls. getMenuItems returns the matching top-level plugins of one
 * type, getMenuHashMap maps each top-level and child plugin name to an enabled flag, and
 * getChildPlugin looks up one child plugin by name.
 */
package com.landatro.mobilecwr.service;

import android.content.Context;

import com.landatro.core.bean.BasicList;
import com.landatro.core.plugin.ChildPlugin;
import com.landatro.core.plugin.Plugin;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 查询用户 选中的模块信息
 */
public class PatientCenterService{

    /**
     * Each constant is a plugin display name, compared with Plugin.getName() by exact string
     * equality, so the text must match the name stored in plugins.xml character for character.
     */
    public static String DETAIL_PLUGIN = "详情";
    public static String PATIENT_ICO_PLUGIN = "病人头像";
    public static String PATIENT_MSG_PLUGIN = "消息服务";


    public static String EMR_PLUGIN = "病历";
    public static String GATHER_EMR_PLUGIN = "录入病历";
    public static String PREV_EMR_PLUGIN = "既往病历";

    public static String ORDER_PLUGIN = "医嘱";
    public static String ORDER_EXE_PLUGIN = "医嘱执行记录";

    public static String LABORATORY_PLUGIN = "检验";
    public static String CLINIC_LABORATORY_PLUGIN = "门诊检验";

    public static String EXAM_PLUGIN = "检查";
    public static String EXAM_IMAGE_PLUGIN = "影像";
    public static String CLINIC_EXAM_PLUGIN = "门诊检查";
    public static String ECG_PLUGIN = "心电";

    public static String VITALSIGN_PLUGIN = "体征";
    public static String VITALSIGN_IS_WEB = "体温单网页";
    public static String VITALSIGN_LIST_PLUGIN = "体征列表";


    public static String NOTE_PLUGIN = "笔记";

    public static String OPERATE_PLUGIN = "手术查阅";
    public static String ECG_DIAGNOSIS_PLUGIN = "心电结果";
    public static String PATHOLOGY_PLUGIN = "病理";
    public static String SURMARY_PLUGIN = "概要";
    public static String EXAM_CCA_PLUGIN = "超声心动";
    public static String OUT_PATIENT_PLUGIN = "出院患者";


    public static String BOLOON_APPROVE = "输血审批";

    /**
     * Whitelist of top-level names that may count as enabled; constants left out of it, such as
     * GATHER_EMR_PLUGIN or ECG_PLUGIN, are never returned by getMenuItems and always map to false
     * in getMenuHashMap, whatever their state in the file.
     */
    private List<String> PLUGINS = new ArrayList<String>(
            Arrays.asList(
                    DETAIL_PLUGIN,
                    PATIENT_ICO_PLUGIN,

                    SURMARY_PLUGIN,
                    EMR_PLUGIN,

                    ORDER_PLUGIN,
                    LABORATORY_PLUGIN,
                    EXAM_PLUGIN,

                    VITALSIGN_PLUGIN,
                    
                    ECG_DIAGNOSIS_PLUGIN,
                    PATHOLOGY_PLUGIN,

                    NOTE_PLUGIN,
                    OPERATE_PLUGIN,
                    //输血审批
                    BOLOON_APPROVE
                    
            )
    );

    /**
     * 首页 九宫格图标
     */
    public List<Plugin> getMenuItems(Context context, String title) throws IOException {
        
        // Unlike the two methods below, a missing plugins.xml is not caught here: the
        // FileNotFoundException from the next line propagates to the caller through the declared
        // IOException.
        List<Plugin> resultPlugins = new ArrayList<Plugin>();
        InputStream inPlugins = new FileInputStream(AppConstant.getPluginPath() + "plugins.xml");

        BasicList<Plugin> departmentList = new BasicList<Plugin>();
        List<Plugin> plugins = departmentList.fromXml(inPlugins, Plugin.getXStream(BasicList.BEAN_FROM_XML)).getListValues();

        for (Plugin plugin : plugins) {
            // A plugin is kept only if all three tests pass, so a plugin with the right type and a
            // whitelisted name but state "0" is dropped; order follows the file, and a null title
            // throws before any test.
            if (title.equals(plugin.getType())
                    && "1".equals(plugin.getState())
                    && PLUGINS.contains(plugin.getName())) {
                resultPlugins.add(plugin);
            }
        }

        return resultPlugins;
    }

    /**
     * 首页 九宫格图标
     */
    public HashMap<String, Boolean> getMenuHashMap(Context context, String title) {

        List<Plugin> resultPlugins = new ArrayList<Plugin>();
        BasicList<Plugin> departmentList = new BasicList<Plugin>();
        // If the file is missing the trace is printed and departmentList stays the freshly built
        // BasicList, so the method still returns a map instead of throwing.
        try {
            InputStream inPlugins = new FileInputStream(AppConstant.getPluginPath() + "plugins.xml");

            departmentList = departmentList.fromXml(inPlugins, Plugin.getXStream(BasicList.BEAN_FROM_XML));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        List<Plugin> plugins = departmentList.getListValues();

        HashMap<String, Boolean> hashMap = new HashMap<String, Boolean>();

        // Guards both a null and an empty list, giving an empty map in either case.
        if(null != plugins && plugins.size() >0) {
            for (Plugin plugin : plugins) {

                // Every top-level plugin gets an entry, false unless its state is "1" and its name
                // is whitelisted; a plugin with a null name is stored under the null key, which
                // HashMap allows.
                Boolean status = false;
                if (
                        null != plugin.getState() && "1".equals(plugin.getState())
                        && null != plugin.getName()
                        && PLUGINS.contains(plugin.getName())) {
                    status = true;
                }
                hashMap.put(plugin.getName(),status);

                // 读取 二级模块 信息
                List<ChildPlugin> childPlugins = plugin.getChildPlugins();
                if(null != childPlugins && childPlugins.size() > 0) {
                    for(ChildPlugin childPlugin : childPlugins){
                        if(null != childPlugin.getName() && !"".equals(childPlugin.getName())) {
                            // Child flags come from the child's own isEnable and skip the PLUGINS
                            // check; because they are put after their parent, a child sharing a
                            // name with an earlier top-level entry overwrites that entry's value.
                            hashMap.put(childPlugin.getName(), childPlugin.isEnable());
                        }
                    }

                }
            }
        }

        return hashMap;
    }

    /**
     * 获取 选中的 模块
     * @param title
     * @return
     */
    public ChildPlugin getChildPlugin(Context context, String title) {

        List<Plugin> resultPlugins = new ArrayList<Plugin>();
        BasicList<Plugin> departmentList = new BasicList<Plugin>();
        try {
            InputStream inPlugins = new FileInputStream(AppConstant.getPluginPath() + "plugins.xml");

            departmentList = departmentList.fromXml(inPlugins, Plugin.getXStream(BasicList.BEAN_FROM_XML));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        List<Plugin> plugins = departmentList.getListValues();


        // Stays null when no child plugin has the given name or the file could not be read.
        ChildPlugin result = null;

        if(null != plugins && plugins.size() >0) {
            for (Plugin plugin : plugins) {

                // 读取 二级模块 信息
                List<ChildPlugin> childPlugins = plugin.getChildPlugins();
                if(null != childPlugins && childPlugins.size() > 0) {
                    for(ChildPlugin childPlugin : childPlugins){
                        if(title.equals(childPlugin.getName())) {
                            result = childPlugin;
                            // Leaves only the inner loop; the outer loop keeps scanning, so if two
                            // plugins each have a child named title, the one under the later
                            // plugin is returned.
                            break;
                        }
                    }

                }
            }
        }

        return result;
    }


}
