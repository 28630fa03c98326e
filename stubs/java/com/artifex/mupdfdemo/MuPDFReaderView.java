// Stand-in for MuPDF's com.artifex.mupdfdemo.MuPDFReaderView (not served). Shows the adapter's current
// page filling the view; a horizontal fling moves to the next or previous page and calls
// onMoveToChild (also for page 0 after setAdapter); a single tap calls onTapMainDocArea, and a
// scroll or fling calls onDocMotion.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Shows one page at a time, with no zoom, panning or neighbouring pages kept laid out, unlike
 * MuPDF's ReaderView, which pinch-zooms and keeps adjacent pages ready.
 */
public class MuPDFReaderView extends ViewGroup {
	private Adapter adapter;
	private int current;
	private View page;
	private final GestureDetector gestures;

	public MuPDFReaderView(Context context) {
		super(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				onTapMainDocArea();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				onDocMotion();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				onDocMotion();
				if (Math.abs(vx) > Math.abs(vy)) moveTo(current + (vx < 0 ? 1 : -1));
				return true;
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		current = -1;
		page = null;
		removeAllViewsInLayout();
		moveTo(0);
	}

	private void moveTo(int i) {
		if (adapter == null || i < 0 || i >= adapter.getCount() || i == current) return;
		current = i;
		View old = page;
		page = adapter.getView(i, old, this);
		if (page != old) {
			if (old != null) removeViewInLayout(old);
			addViewInLayout(page, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		requestLayout();
		invalidate();
		onMoveToChild(i);
	}

	protected void onMoveToChild(int i) {
	}

	protected void onTapMainDocArea() {
	}

	protected void onDocMotion() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		if (page != null)
			page.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (page != null) page.layout(0, 0, r - l, b - t);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return gestures.onTouchEvent(ev);
	}
}
