/*
 * Each call adds one global-layout listener to the decor view; it measures the height hidden below
 * the visible frame and reports only changes to it.
 */
package com.zalneria.mobilecwr.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘显示/隐藏：根视图可见区域比整体高度少四分之一以上即认为键盘弹出。
 */
public class SoftKeyboardUtil {

	public interface OnSoftKeyboardChangeListener {
		void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
	}

	public static void observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
		final View decorView = activity.getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private int lastHeight = -1;

			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				decorView.getWindowVisibleDisplayFrame(rect);
				int total = decorView.getRootView().getHeight();
				// E.g. a root of 1920 and a visible bottom of 1100 give 820, over 1920 / 4 = 480,
				// so visible is true; a 126 px gap alone reports false.
				int height = total - rect.bottom;
				if (height != lastHeight) {
					lastHeight = height;
					listener.onSoftKeyBoardChange(height, height > total / 4);
				}
			}
		});
	}
}
