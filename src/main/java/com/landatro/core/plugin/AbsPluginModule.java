/*
 * Defines the abstract base that each plugin module extends: a subclass builds its PluginView in
 * initView and answers host events such as key presses, scanner input, activity results and
 * configuration changes. The base itself only keeps two references that the host injects.
 * PluginUtils.initPlugin creates a subclass by reflection and calls setPlugin right after
 * construction, so getPlugin is non-null from then on.
 */
package com.landatro.core.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import java.util.Map;

/**
 * 插件基类
 *
 */
public abstract class AbsPluginModule {

    private Plugin plugin;// 插件接收自定义控件

    /**
     * Stays null until setKeyboardView is called; nothing in this class assigns it.
     */
    private KeyboardView keyboardView;// 软键盘主键盘区对象

    /**
     * 触发切换自定义View的标志接口
     *
     */
    public interface InsideSwitchListener {
        /**
         * Reaches the plugin through initView, so the plugin can hand a view back to whoever
         * supplied the listener.
         */
        void onSwitch(View view);
    }

    /**
     * 数据发生改变接口
     *
     */
    public interface OnDataChangeListener {
        /**
         * The host gets this listener from getOnDataChangeListern; the argument maps String keys
         * to arbitrary values.
         */
        void onChange(Map<String, Object> cache);
    }

    /**
     * 初始化插件页面
     *
     * @param context   插件运行的页面
     * @param switchTag 内部控件切换标识
     * @param cache     缓存数据
     * @return 返回初始化的页面
     */
    public abstract PluginView initView(Context context, final InsideSwitchListener switchTag, Map<String, Object> cache);

    /**
     * 插件数据变化监听
     */
    public abstract OnDataChangeListener getOnDataChangeListern();

    /**
     * 返回键事件
     */
    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * 点击Enter键时操作
     */
    public abstract void onScanner(Bundle bundle);

    /**
     * 获取数据
     */
    public abstract void showData();

    /**
     * 动作完成后结束
     */
    public abstract void finish();

    /**
     * 在插件显示后进行初始化
     */
    public abstract void initPlugin();

    /**
     * 发送数据到插件
     */
    public abstract void sendData(Map<String, Object> data);

    /**
     * 清除缓存
     */
    public abstract void clearCacheData();

    /**
     * onActivityResult 回调的方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 屏幕改变时回调
     *
     * @param newConfig
     */
    public abstract void onConfigurationChanged(Configuration newConfig);

    public Plugin getPlugin() {
        return plugin;
    }

    public void setPlugin(Plugin plugin) {
        this.plugin = plugin;
    }

    public KeyboardView getKeyboardView() {
        return keyboardView;
    }

    public void setKeyboardView(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

}
