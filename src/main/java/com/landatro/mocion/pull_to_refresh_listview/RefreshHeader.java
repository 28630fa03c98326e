/*
 * Owns a list's header and footer rows and a four-state pull gesture: IDLE, PULL, RELEASE,
 * REFRESHING. The owning list forwards each touch to onTouch, which moves through the states and
 * calls refresh on release. complete returns to IDLE and puts the reply's text in the footer or
 * the header. The state numbers index the label array in setState, so their order must match it.
 */
package com.landatro.mocion.pull_to_refresh_listview;

import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landatro.mocion.common.JHMessage;

/**
 * 两种下拉刷新列表共用的表头、表尾和下拉手势。表头只加一个（点击事件按 position-1 取数据），
 * 空闲时表头文字隐藏。
 */
class RefreshHeader {

	static final int IDLE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	final ListView list;
	final LinearLayout headView, footView;
	final TextView headText, footText;
	OnRefreshListener listener;
	/**
	 * Changed only through setState. REFRESHING freezes the gesture until complete or an outside
	 * setState changes it.
	 */
	int state = IDLE;
	/**
	 * -1 means no drag is being tracked; any other value is the y where tracking began.
	 */
	private float startY = -1;
	private final float distance;// 松开即刷新的下拉距离(px)

	RefreshHeader(ListView list) {
		this.list = list;
		// Set before the text views are built, because addText pads by distance / 5 (12 dp). At
		// density 2, distance is 120 px and the padding is 24 px.
		distance = 60 * list.getResources().getDisplayMetrics().density;
		headView = new LinearLayout(list.getContext());
		headText = addText(headView);
		footView = new LinearLayout(list.getContext());
		footText = addText(footView);
		// Added as non-selectable rows with no data, so adapter positions shift by one.
		list.addHeaderView(headView, null, false);
		list.addFooterView(footView, null, false);
	}

	private TextView addText(LinearLayout parent) {
		TextView tv = new TextView(parent.getContext());
		int pad = (int) (distance / 5);
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		tv.setVisibility(android.view.View.GONE);
		parent.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return tv;
	}

	void setState(int state) {
		this.state = state;
		// IDLE maps to null, which hides the header text.
		String[] texts = { null, "下拉刷新", "松开刷新", "正在刷新..." };
		showHead(texts[state]);
	}

	void showHead(String text) {
		headText.setText(text);
		headText.setVisibility(text == null ? android.view.View.GONE : android.view.View.VISIBLE);
	}

	void showFoot(String text) {
		footText.setText(text);
		footText.setVisibility(text == null ? android.view.View.GONE : android.view.View.VISIBLE);
	}

	/** 进入刷新状态并回调监听 */
	void refresh() {
		setState(REFRESHING);
		showFoot(null);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	/** 结束刷新；消息为空或不成功时在表尾给出提示，成功且带同步时间时给出最后同步时间 */
	void complete(JHMessage msg, boolean err) {
		setState(IDLE);
		String text = null;
		// A null reply gives "加载失败" and MsgId "3" gives "暂无数据". Any other non-"1" id shows
		// MsgContent, or "加载失败" when MsgContent is empty. "1" with MsgDateTime "10:00" gives
		// "最后同步：10:00", and "1" without a time gives null.
		if (msg == null) {
			text = "加载失败";
		} else if ("3".equals(msg.getMsgId())) {
			text = "暂无数据";
		} else if (!"1".equals(msg.getMsgId())) {
			text = msg.getMsgContent() == null || msg.getMsgContent().length() == 0 ? "加载失败" : msg.getMsgContent();
		} else if (msg.getMsgDateTime() != null && msg.getMsgDateTime().length() > 0) {
			text = "最后同步：" + msg.getMsgDateTime();
		}
		if (err) {
			// The error path always shows something in the header, "刷新失败" when the mapping gave
			// null. The normal path hides the footer text on null.
			showHead(text == null ? "刷新失败" : text);
		} else {
			showFoot(text);
		}
	}

	/** 在列表 onTouchEvent 中调用：顶部下拉超过 distance 松开即刷新 */
	void onTouch(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Tracking starts only when the header row is the first visible position.
			startY = list.getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began mid-list starts tracking once the list scrolls to the top.
			if (startY < 0 && list.getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			if (startY >= 0 && state != REFRESHING) {
				float dy = ev.getY() - startY;
				// At density 2, a 150 px drag gives RELEASE and an 80 px drag gives PULL. Moving
				// back above the starting point returns to IDLE.
				if (dy > distance) {
					setState(RELEASE);
				} else if (dy > 0) {
					setState(PULL);
				} else if (state != IDLE) {
					setState(IDLE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a finger lifted in RELEASE refreshes. CANCEL, or a lift in PULL, falls back to
			// IDLE, and REFRESHING is left as is.
			if (state == RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
				refresh();
			} else if (state == PULL || state == RELEASE) {
				setState(IDLE);
			}
			// Reset so the next gesture begins untracked.
			startY = -1;
			break;
		default:
			break;
		}
	}
}
