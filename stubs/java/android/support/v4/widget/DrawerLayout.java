// Stand-in for support-v4's android.support.v4.widget.DrawerLayout, which the served support-v4 r7
// lacks. A FrameLayout whose children with layout_gravity left/start or right/end are drawers: hidden
// while closed, shown by openDrawer; a tap on the content closes an open drawer. The listener
// is told of each open and close.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Drawers open and close at once by visibility, with no drag from the edge, unlike support-v4's
 * DrawerLayout, which slides them in and out with animation.
 */
public class DrawerLayout extends FrameLayout {
	public static final int STATE_IDLE = 0;

	public interface DrawerListener {
		void onDrawerSlide(View drawerView, float slideOffset);

		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);

		void onDrawerStateChanged(int newState);
	}

	private DrawerListener listener;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	private boolean isDrawer(View child) {
		int g = ((LayoutParams) child.getLayoutParams()).gravity;
		if (g == LayoutParams.UNSPECIFIED_GRAVITY) return false;
		int h = Gravity.getAbsoluteGravity(g, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		return h == Gravity.LEFT || h == Gravity.RIGHT;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (isDrawer(child)) child.setVisibility(INVISIBLE);
	}

	public boolean isDrawerOpen(View drawer) {
		return drawer.getVisibility() == VISIBLE;
	}

	public void openDrawer(View drawer) {
		// A view that is not a drawer is ignored here; support-v4 throws IllegalArgumentException
		// instead.
		if (!isDrawer(drawer) || isDrawerOpen(drawer)) return;
		drawer.setVisibility(VISIBLE);
		invalidate();
		if (listener != null) {
			listener.onDrawerSlide(drawer, 1f);
			listener.onDrawerOpened(drawer);
			listener.onDrawerStateChanged(STATE_IDLE);
		}
	}

	public void closeDrawer(View drawer) {
		if (!isDrawer(drawer) || !isDrawerOpen(drawer)) return;
		drawer.setVisibility(INVISIBLE);
		invalidate();
		if (listener != null) {
			listener.onDrawerSlide(drawer, 0f);
			listener.onDrawerClosed(drawer);
			listener.onDrawerStateChanged(STATE_IDLE);
		}
	}

	private View openDrawerAt(float x, float y, boolean hit) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (isDrawer(v) && isDrawerOpen(v)) {
				boolean inside = x >= v.getLeft() && x < v.getRight() && y >= v.getTop() && y < v.getBottom();
				if (inside == hit) return v;
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A touch outside every open drawer is taken here and closes them on release.
		return ev.getActionMasked() == MotionEvent.ACTION_DOWN && openDrawerAt(ev.getX(), ev.getY(), false) != null
				&& openDrawerAt(ev.getX(), ev.getY(), true) == null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			View d;
			while ((d = openDrawerAt(ev.getX(), ev.getY(), false)) != null) closeDrawer(d);
		}
		return true;
	}
}
