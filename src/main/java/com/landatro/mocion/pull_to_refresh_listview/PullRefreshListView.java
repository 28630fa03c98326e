/*
 * ListView with pull-to-refresh. A RefreshHeader created in the constructor adds the header and
 * footer rows and watches touch events, and the public methods drive its state. Callers start a
 * refresh either through the gesture or with onRefresh. They end it with onRefreshComplete or
 * onRefreshErr, passing the reply so the footer or header can show its text.
 */
package com.landatro.mocion.pull_to_refresh_listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.landatro.mocion.common.JHMessage;

/**
 * 下拉刷新列表。固定带一个表头（刷新状态）和一个表尾（结果提示），
 * 所以 onItemClick 的 position 比数据下标大 1。
 * clickToRefresh/onShowRefresh 只显示刷新状态，不回调监听（调用方在监听里也会调它们）。
 */
public class PullRefreshListView extends ListView {

	private final RefreshHeader header;

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Created in the constructor, so the header and footer rows are in place before any
		// adapter is set.
		header = new RefreshHeader(this);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		header.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The header sees each event before normal list scrolling, which still runs afterwards.
		header.onTouch(ev);
		return super.onTouchEvent(ev);
	}

	/** 显示刷新状态并回调监听 */
	public void onRefresh() {
		header.refresh();
	}

	/** 显示刷新状态（不回调） */
	public void clickToRefresh() {
		header.setState(RefreshHeader.REFRESHING);
		header.showFoot(null);
	}

	/** 滚到顶部并显示刷新状态（不回调） */
	public void onShowRefresh() {
		setSelection(0);
		clickToRefresh();
	}

	public void onRefreshComplete() {
		// Returns to idle and hides both the header and the footer text.
		header.setState(RefreshHeader.IDLE);
		header.showFoot(null);
	}

	/** 结束刷新；msg 为空或 MsgId 不是 "1" 时表尾显示提示，成功且带同步时间时显示最后同步时间 */
	public void onRefreshComplete(JHMessage msg) {
		header.complete(msg, false);
	}

	/** 结束刷新，表头显示失败信息 */
	public void onRefreshErr(JHMessage msg) {
		header.complete(msg, true);
	}

	/** 清除表头表尾的状态 */
	public void onRefreshClear() {
		onRefreshComplete();
	}

	public View getFootView() {
		return header.footView;
	}
}
