// Stand-in for the kankan wheel library's kankan.wheel.widget.WheelView (not served; the app uses a
// patched public initResourcesIfNecessary(int,int[],int)). A vertical picker: shows visibleItems rows
// from the adapter centred on the current item, over a background, with a centre highlight and
// top/bottom shadow gradients; drag or fling scrolls and snaps to an item, and change listeners are told.
package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {
	private WheelViewAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private int itemHeight;
	private int scrollOffset; // >0: content moved down
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<View> rowCache = new ArrayList<View>();
	private Drawable centerDrawable, background;
	private GradientDrawable topShadow, bottomShadow;
	private final Scroller scroller;
	private VelocityTracker velocity;
	private int lastScrollY;
	private float lastTouchY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	/** Sets the centre highlight, the shadow colours (outer to inner) and the background by resource id. */
	public void initResourcesIfNecessary(int centerDrawableRes, int[] shadowColors, int backgroundRes) {
		centerDrawable = centerDrawableRes != 0 ? getContext().getResources().getDrawable(centerDrawableRes) : null;
		background = backgroundRes != 0 ? getContext().getResources().getDrawable(backgroundRes) : null;
		if (shadowColors != null && shadowColors.length > 1) {
			topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
			bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
		}
		invalidate();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		rowCache.clear();
		itemHeight = 0;
		int count = count();
		if (currentItem >= count) currentItem = Math.max(0, count - 1);
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * The animated flag is ignored in this stub, so the item changes at once, whereas the kankan
	 * WheelView scrolls to the new item when animated is true.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (count() == 0 || index < 0 || index >= count()) return;
		scroller.forceFinished(true);
		scrollOffset = 0;
		changeItem(index);
	}

	private void changeItem(int index) {
		if (index == currentItem) {
			invalidate();
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			l.onChanged(this, old, index);
		}
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** Returns row i laid out at the view's width (views are reused by position in the visible window). */
	private View row(int index, int slot, int width) {
		while (rowCache.size() <= slot) rowCache.add(null);
		View v = adapter.getItem(index, rowCache.get(slot), null);
		if (v == null) return null;
		rowCache.set(slot, v);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		int hSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		v.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), hSpec);
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		return v;
	}

	private int itemHeight(int width) {
		if (itemHeight == 0 && count() > 0) {
			View v = row(currentItem, 0, width);
			if (v != null) itemHeight = v.getMeasuredHeight();
		}
		return itemHeight > 0 ? itemHeight : getHeight() > 0 ? getHeight() / visibleItems : 40;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = itemHeight(width) * visibleItems;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		if (background != null) {
			background.setBounds(0, 0, w, h);
			background.draw(canvas);
		}
		int ih = itemHeight(w);
		int centerTop = (h - ih) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = -half, slot = 0; i <= half; i++, slot++) {
			int index = currentItem + i;
			if (index < 0 || index >= count()) continue;
			View v = row(index, slot, w);
			if (v == null) continue;
			canvas.save();
			canvas.translate(0, centerTop + i * ih + scrollOffset + (ih - v.getMeasuredHeight()) / 2);
			v.draw(canvas);
			canvas.restore();
		}
		if (centerDrawable != null) {
			centerDrawable.setBounds(0, centerTop, w, centerTop + ih);
			centerDrawable.draw(canvas);
		}
		if (topShadow != null) {
			int sh = (int) (ih * 1.5);
			topShadow.setBounds(0, 0, w, sh);
			topShadow.draw(canvas);
			bottomShadow.setBounds(0, h - sh, w, h);
			bottomShadow.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || count() == 0) return false;
		if (velocity == null) velocity = VelocityTracker.obtain();
		velocity.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastTouchY = event.getY();
			if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (event.getY() - lastTouchY));
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocity.computeCurrentVelocity(1000);
			int vy = (int) velocity.getYVelocity();
			velocity.recycle();
			velocity = null;
			lastScrollY = 0;
			if (Math.abs(vy) > 300) {
				scroller.fling(0, 0, 0, vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			} else {
				snap();
			}
			invalidate();
			break;
		}
		return true;
	}

	/** Moves the content by dy pixels, changing the current item each time a row passes the centre. */
	private void scrollBy(int dy) {
		int ih = itemHeight(getWidth());
		int offset = scrollOffset + dy;
		int steps = offset / ih; // rows moved down = items back
		int target = currentItem - steps;
		int rest = offset % ih;
		if (target < 0 || target >= count()) {
			target = target < 0 ? 0 : count() - 1;
			rest = 0;
			scroller.forceFinished(true);
		}
		if (Math.abs(rest) > ih / 2) {
			int step = rest > 0 ? 1 : -1;
			if (target - step >= 0 && target - step < count()) {
				target -= step;
				rest -= step * ih;
			}
		}
		if ((target == 0 && rest > 0) || (target == count() - 1 && rest < 0)) rest = 0;
		scrollOffset = rest;
		changeItem(target);
	}

	private void snap() {
		lastScrollY = 0;
		if (scrollOffset != 0) scroller.startScroll(0, 0, 0, -scrollOffset, 200);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			scrollBy(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) snap();
			invalidate();
		}
	}
}
