/*
 * A LinearLayout that plugins return from initView; it forwards save requests to one optional
 * listener.
 */
package com.landatro.core.plugin;

import android.content.Context;
import android.widget.LinearLayout;

public class PluginView extends LinearLayout {

    private OnSaveListener onSaveListener;

    public PluginView(Context context) {
        super(context);
    }

    /**
     * 插件数据保存接口
     *
     */
    public interface OnSaveListener {
        void onSaveQuestion();
    }

    public OnSaveListener getOnSaveListener() {
        return onSaveListener;
    }

    public void setOnSaveListener(OnSaveListener onSaveListener) {
        this.onSaveListener = onSaveListener;
    }

    /**
     * Does nothing when no listener is set, and a later setOnSaveListener replaces the earlier
     * listener.
     */
    public void saveQuestion() {
        if (this.getOnSaveListener() != null) {
            this.getOnSaveListener().onSaveQuestion();
        }
    }

}
