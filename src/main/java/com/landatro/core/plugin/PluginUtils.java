/*
 * Creates plugin objects from class names by reflection and gives each one the shared Plugin
 * before returning it.
 */
package com.landatro.core.plugin;

import android.support.v4.app.Fragment;

import com.landatro.core.modulemanager.AbsModuleManager;

public class PluginUtils {
    /**
     * 获取插件对象
     *
     * @param classname 插件所在类
     * @param plugin    插件本身
     * @return 初始化后的插件
     * @throws Exception
     */
    public static AbsPluginModule initPlugin(String classname, Plugin plugin) throws Exception {

        // The class needs a public no-argument constructor. A missing class, a failed construction
        // or a wrong type is thrown to the caller.
        Class<?> temp = Class.forName(classname);
        AbsPluginModule pluginmodule = (AbsPluginModule) temp.newInstance();
        pluginmodule.setPlugin(plugin);
        return pluginmodule;
    }

    public static Fragment initModule(String classname, Plugin plugin) throws Exception {
        Class<?> temp = Class.forName(classname);
        // This return compiles only because AbsModuleManager is a Fragment subtype.
        AbsModuleManager pluginmodule = (AbsModuleManager) temp.newInstance();
        pluginmodule.setPlugin(plugin);
        return pluginmodule;
    }

}
