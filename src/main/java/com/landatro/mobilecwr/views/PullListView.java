/*
 * Paging list built on PullRefreshListView. The inherited pull-down refresh reports
 * onRefresh(true), and an upward swipe that ends with the last data row visible reports
 * onRefresh(false).
 */
package com.landatro.mobilecwr.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.landatro.mocion.pull_to_refresh_listview.PullRefreshListView;

/**
 * 分页列表：顶部下拉松开回调 onRefresh(true) 刷新；已显示到最后一行时再上拉回调
 * onRefresh(false) 加载下一页。表头表尾沿用 PullRefreshListView。
 */
public class PullListView extends PullRefreshListView {

	public interface OnRefreshListener {
		void onRefresh(boolean isPullDown);
	}

	private OnRefreshListener listener;
	private float downY;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setonRefreshListener(OnRefreshListener l) {
		listener = l;
		// Calls the base overload, which takes the other OnRefreshListener type, and forwards its
		// callback with isPullDown true.
		setonRefreshListener(new com.landatro.mocion.pull_to_refresh_listview.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh(true);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// getCount includes the header and footer. With 10 rows plus one of each, the count is 12
		// and the check needs position 10, which is the last row. The swipe must also exceed 60
		// dp, which is 120 px at density 2.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && listener != null
				&& getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount()
				&& downY - ev.getY() > 60 * getResources().getDisplayMetrics().density) {
			listener.onRefresh(false);
		}
		// The base class still handles every event, including the pull-down gesture.
		return super.onTouchEvent(ev);
	}
}
