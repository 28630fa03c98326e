/*
 * Callback with no arguments, invoked by RefreshHeader.refresh when a refresh starts.
 */
package com.landatro.mocion.pull_to_refresh_listview;

/**
 * 下拉刷新监听：列表被下拉并松开（或调用 PullRefreshListView.onRefresh()）时回调。
 */
public interface OnRefreshListener {
	void onRefresh();
}
