/*
 * Gives an ExpandableListView the same RefreshHeader behaviour as PullRefreshListView. Its
 * listener setter is spelled setOnRefreshListener. It has no onRefresh() of its own, so the
 * callback comes only from the release gesture.
 */
package com.landatro.mocion.pull_to_refresh_listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import com.landatro.mocion.common.JHMessage;

/**
 * 可展开的下拉刷新列表，表头表尾与 PullRefreshListView 相同。
 */
public class PullToRefreshExpendableListView extends ExpandableListView {

	private final RefreshHeader header;

	public PullToRefreshExpendableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new RefreshHeader(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		header.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		header.onTouch(ev);
		return super.onTouchEvent(ev);
	}

	/** 显示刷新状态（不回调） */
	public void clickToRefresh() {
		header.setState(RefreshHeader.REFRESHING);
		header.showFoot(null);
	}

	/**
	 * Scrolls to the header row first so the refreshing text is on screen.
	 */
	public void onShowRefresh() {
		setSelection(0);
		clickToRefresh();
	}

	public void onRefreshComplete(JHMessage msg) {
		// The footer text comes from the reply; RefreshHeader.complete holds the mapping.
		header.complete(msg, false);
	}

	public void onRefreshErr(JHMessage msg) {
		header.complete(msg, true);
	}
}
