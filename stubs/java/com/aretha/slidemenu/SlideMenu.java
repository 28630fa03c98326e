// Stand-in for Aretha's com.aretha.slidemenu.SlideMenu (not served). A container with a content child
// and a primary (left) and optional secondary (right) menu: open/close slide the content aside with a
// Scroller, an edge drag opens a menu, a tap on the shifted content closes it. Children in order:
// content, primary menu, secondary menu.
package com.aretha.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Roles come only from child order here, unlike Aretha's SlideMenu, which reads each child's
 * layout role attribute.
 */
public class SlideMenu extends ViewGroup {
	public static final int STATE_CLOSE = 1, STATE_OPEN_LEFT = 2, STATE_OPEN_RIGHT = 4, STATE_DRAG = 8,
			STATE_SCROLL = 16;

	public interface OnSlideStateChangeListener {
		void onSlideStateChange(int slideState);

		void onSlideOffsetChange(float offsetPercent);
	}

	private static final int ROLE_CONTENT = 0, ROLE_PRIMARY_MENU = 1, ROLE_SECONDARY_MENU = 2;

	private int state = STATE_CLOSE;
	private int offset; // content left edge: >0 primary menu shown, <0 secondary shown
	private boolean edgeSlide;
	private int edgeSlideWidth = 100;
	private OnSlideStateChangeListener listener;
	private final Scroller scroller;
	private final int touchSlop;
	private float downX, lastX;
	private boolean dragging, tracking;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setEdgeSlideEnable(boolean enable) { edgeSlide = enable; }

	public void setEdgetSlideWidth(int width) { edgeSlideWidth = width; }

	public void setOnSlideStateChangeListener(OnSlideStateChangeListener l) { listener = l; }

	public boolean isOpen() { return state == STATE_OPEN_LEFT || state == STATE_OPEN_RIGHT; }

	/** isSlideLeft: content slides left to show the secondary menu; otherwise right to show the primary one. */
	public void open(boolean isSlideLeft, boolean animated) {
		View menu = child(isSlideLeft ? ROLE_SECONDARY_MENU : ROLE_PRIMARY_MENU);
		if (menu == null) return;
		slideTo(isSlideLeft ? -menuWidth(menu) : menuWidth(menu), animated);
	}

	public void close(boolean animated) {
		slideTo(0, animated);
	}

	private void slideTo(int target, boolean animated) {
		scroller.forceFinished(true);
		if (animated && target != offset) {
			setState(STATE_SCROLL);
			scroller.startScroll(offset, 0, target - offset, 0, 250);
			invalidate();
		} else {
			setOffset(target);
			settled();
		}
	}

	private void settled() {
		setState(offset == 0 ? STATE_CLOSE : offset > 0 ? STATE_OPEN_LEFT : STATE_OPEN_RIGHT);
	}

	private void setState(int s) {
		if (s == state) return;
		state = s;
		if (listener != null) listener.onSlideStateChange(s);
	}

	private void setOffset(int o) {
		View primary = child(ROLE_PRIMARY_MENU), secondary = child(ROLE_SECONDARY_MENU);
		o = Math.min(o, primary == null ? 0 : menuWidth(primary));
		o = Math.max(o, secondary == null ? 0 : -menuWidth(secondary));
		offset = o;
		if (primary != null) primary.setVisibility(o > 0 ? VISIBLE : INVISIBLE);
		if (secondary != null) secondary.setVisibility(o < 0 ? VISIBLE : INVISIBLE);
		View content = child(ROLE_CONTENT);
		if (content != null) content.offsetLeftAndRight(o - content.getLeft());
		invalidate();
		if (listener != null) {
			View m = o > 0 ? primary : secondary;
			listener.onSlideOffsetChange(m == null || o == 0 ? 0f : (float) o / menuWidth(m));
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			setOffset(scroller.getCurrX());
			if (scroller.isFinished()) settled();
			else invalidate();
		}
	}

	/** The child in a role, by order (0 content, 1 primary, 2 secondary). */
	private View child(int role) {
		return role < getChildCount() ? getChildAt(role) : null;
	}

	private int menuWidth(View menu) {
		return menu.getMeasuredWidth() > 0 ? menu.getMeasuredWidth() : (int) (getWidth() * 0.8f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		View content = child(ROLE_CONTENT);
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			int lw = v.getLayoutParams().width;
			int cw = v == content ? w : lw > 0 ? Math.min(lw, w) : (int) (w * 0.8f);
			v.measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			int mw = v.getMeasuredWidth();
			if (v == child(ROLE_PRIMARY_MENU)) v.layout(0, 0, mw, h);
			else if (v == child(ROLE_SECONDARY_MENU)) v.layout(w - mw, 0, w, h);
			else v.layout(offset, 0, offset + mw, h);
		}
		setOffset(offset);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			dragging = false;
			boolean onEdge = x < edgeSlideWidth || x > getWidth() - edgeSlideWidth;
			tracking = isOpen() || !edgeSlide || onEdge;
			// While open, touches on the shifted content belong to the menu (tap closes it).
			return isOpen() && onContent(x);
		case MotionEvent.ACTION_MOVE:
			if (tracking && Math.abs(x - downX) > touchSlop) {
				dragging = true;
				lastX = x;
				return true;
			}
			break;
		}
		return false;
	}

	private boolean onContent(float x) {
		View content = child(ROLE_CONTENT);
		return content != null && x >= content.getLeft() && x < content.getRight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			return tracking || isOpen();
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(x - downX) > touchSlop) dragging = true;
			if (dragging) {
				scroller.forceFinished(true);
				setState(STATE_DRAG);
				setOffset(offset + (int) (x - lastX));
			}
			lastX = x;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				View m = child(offset > 0 ? ROLE_PRIMARY_MENU : ROLE_SECONDARY_MENU);
				if (m != null && Math.abs(offset) > menuWidth(m) / 2) open(offset < 0, true);
				else close(true);
			} else if (isOpen()) {
				close(true);
			}
			dragging = false;
			return true;
		}
		return false;
	}
}
