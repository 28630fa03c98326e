/*
 * Loading dialog made of a spinner and a message on a dark panel. The Builder owns the message
 * view, and create places that view into a new dialog.
 */
package com.landatro.mobilecwr.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 进度圈加文字的加载对话框，由 Builder 创建。
 */
public class CustomProgressBarDialog extends Dialog {

	public CustomProgressBarDialog(Context context) {
		super(context);
		// Requested in the constructor so that it comes before create calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {

		private final Context context;
		private TextView msgView;

		public Builder(Context context) {
			this.context = context;
			// The message view exists before create, so setMessage works both before and after the
			// dialog is built.
			msgView = new TextView(context);
			msgView.setTextColor(Color.WHITE);
		}

		public void setMessage(String message) {
			msgView.setText(message);
		}

		public TextView getMsgView() {
			return msgView;
		}

		/**
		 * Each call adds the same msgView to a new layout; Android rejects a view that already has
		 * a parent, so call this once per Builder.
		 */
		public CustomProgressBarDialog create() {
			CustomProgressBarDialog dialog = new CustomProgressBarDialog(context);
			LinearLayout root = new LinearLayout(context);
			root.setGravity(Gravity.CENTER_VERTICAL);
			// An ARGB value: black at about 80 percent opacity behind the spinner and text.
			root.setBackgroundColor(0xCC000000);
			int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
			root.setPadding(pad, pad, pad, pad);
			root.addView(new ProgressBar(context));
			root.addView(msgView);
			dialog.setContentView(root);
			return dialog;
		}
	}
}
