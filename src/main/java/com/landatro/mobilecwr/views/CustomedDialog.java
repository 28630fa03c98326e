/*
 * Builds untitled dialogs in code around one LinearLayout, root. The three kinds are a horizontal
 * dark loading box, a vertical box with optional title, message, custom view and one button, and a
 * vertical white confirm box with up to two buttons. Each factory creates the dialog, fills root
 * through addTitle, addButtons and addButton, and returns it without showing it. Every button
 * calls its listener and then dismisses the dialog.
 */
package com.landatro.mobilecwr.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 通用对话框：加载框、自定义内容框、确认框。getInstance 只创建不显示，由调用方 show()。
 */
public class CustomedDialog extends Dialog {

	private final LinearLayout root;

	private CustomedDialog(Context context, boolean vertical) {
		super(context);
		// This must come before setContentView, because requesting a window feature after the
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		root = new LinearLayout(context);
		root.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		root.setGravity(Gravity.CENTER);
		// Sixteen density-independent pixels of padding on every side of root.
		int pad = dp(context, 16);
		root.setPadding(pad, pad, pad, pad);
		setContentView(root);
	}

	private static int dp(Context context, int dp) {
		// The cast truncates toward zero: 16 dp is 24 px at density 1.5 and 12 px at density 0.75.
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

	private TextView addText(String text, int gravity) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(gravity);
		root.addView(tv);
		return tv;
	}

	/** 加载框：进度圈加提示文字 */
	public static CustomedDialog getInstance(Context context, String msg, ProgressBar progressBar) {
		CustomedDialog dialog = new CustomedDialog(context, false);
		dialog.root.setBackgroundColor(0xCC000000);
		// The caller's ProgressBar is placed directly in root, so it must not already have a
		// parent view.
		dialog.root.addView(progressBar);
		dialog.addText(msg, Gravity.CENTER).setTextColor(Color.WHITE);
		return dialog;
	}

	/** 自定义内容框：可选标题、提示，内容 view，可选一个按钮 */
	public static CustomedDialog getInstance(Context context, String title, String msg, View view,
			String posText, DialogInterface.OnClickListener posListener, boolean cancelable) {
		CustomedDialog dialog = new CustomedDialog(context, true);
		dialog.addTitle(title, msg, Gravity.CENTER);
		if (view != null) {
			dialog.root.addView(view);
		}
		// Only a positive button is possible here, and a null posText adds no button bar at all.
		dialog.addButtons(posText, posListener, null, null);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	/** 确认框：标题、提示（gravity 为文字对齐方式）、确定/取消按钮；点按钮后回调并关闭 */
	public static CustomedDialog getInstance(Context context, String title, String msg, int gravity,
			String posText, DialogInterface.OnClickListener posListener, String negText,
			DialogInterface.OnClickListener negListener, boolean cancelable) {
		CustomedDialog dialog = new CustomedDialog(context, true);
		dialog.root.setBackgroundColor(Color.WHITE);
		// gravity aligns both the title and the message text.
		dialog.addTitle(title, msg, gravity);
		dialog.addButtons(posText, posListener, negText, negListener);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	private void addTitle(String title, String msg, int gravity) {
		if (title != null) {
			addText(title, gravity).setTextSize(18);
		}
		if (msg != null) {
			addText(msg, gravity);
		}
	}

	private void addButtons(String posText, DialogInterface.OnClickListener posListener,
			String negText, DialogInterface.OnClickListener negListener) {
		// When both labels are null no bar is added, so the dialog has no buttons.
		if (posText == null && negText == null) {
			return;
		}
		LinearLayout bar = new LinearLayout(getContext());
		bar.setPadding(0, dp(getContext(), 12), 0, 0);
		// Positive is added before negative, so it sits on the left in the horizontal bar.
		addButton(bar, posText, posListener, DialogInterface.BUTTON_POSITIVE);
		addButton(bar, negText, negListener, DialogInterface.BUTTON_NEGATIVE);
		root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private void addButton(LinearLayout bar, String text, final DialogInterface.OnClickListener l,
			final int which) {
		if (text == null) {
			return;
		}
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (l != null) {
					l.onClick(CustomedDialog.this, which);
				}
				// dismiss always follows the callback, even when the listener is null, so a button
				// cannot keep the dialog open.
				dismiss();
			}
		});
		// Width 0 with weight 1 splits the bar evenly among the buttons present.
		bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}
}
