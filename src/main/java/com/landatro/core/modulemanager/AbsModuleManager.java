/*
 * Abstract Fragment base that each module screen extends: subclasses supply data-change listening,
 * key and scanner handling, display, data push, finishing and cache clearing. The creator calls
 * setPlugin once after construction to attach the module's configuration.
 */
package com.landatro.core.modulemanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.landatro.core.plugin.Plugin;

import java.util.Map;

/**
 * 病人中心模块基类：AbsPluginModule 的 Fragment 版本。
 * PluginUtils.initModule 反射创建子类（需无参构造）后调用 setPlugin。
 */
public abstract class AbsModuleManager extends Fragment {

	/**
	 * Set only through setPlugin, so it stays null until the creator calls that method.
	 */
	private Plugin plugin;// 模块对应的插件配置

	/**
	 * 数据发生改变接口
	 */
	public interface OnDataChangeListener {
		/**
		 * Receives the whole cache map each time data changes, not just the changed entries.
		 */
		void onChange(Map<String, Object> cache);
	}

	/** 插件数据变化监听 */
	public abstract OnDataChangeListener getOnDataChangeListern();

	/** 返回键事件 */
	public abstract boolean onKeyDown(int keyCode, KeyEvent event);

	/** 点击Enter键时操作 */
	public abstract void onScanner(Bundle bundle);

	/** 获取数据 */
	public abstract void showData();

	/** 动作完成后结束 */
	public abstract void finish();

	/** 在插件显示后进行初始化 */
	public abstract void initPlugin();

	/** 发送数据到插件 */
	public abstract void sendData(Map<String, Object> data);

	/** 清除缓存 */
	public abstract void clearCacheData();

	public void setPlugin(Plugin plugin) {
		this.plugin = plugin;
	}

}
