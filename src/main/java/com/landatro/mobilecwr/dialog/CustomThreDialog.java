/*
 * Base dialog built in code: a vertical white layout holding a message TextView and a horizontal
 * button row. Subclasses add buttons through addButton and route clicks through click, which
 * dismisses the dialog when no listener is set.
 */
package com.landatro.mobilecwr.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 单按钮提示对话框：getApprove() 为提示文字，点“确定”回调 setOnPositiveListener 的监听（未设置则关闭）。
 */
public class CustomThreDialog extends Dialog {

	protected final LinearLayout root;
	protected final LinearLayout buttons;
	private final TextView approve;
	private View.OnClickListener positive;

	public CustomThreDialog(Context context) {
		super(context);
		// Must be called before setContentView, or Android rejects the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp in pixels, truncated; at density 2 this is 32 px.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad);
		approve = new TextView(context);
		approve.setTextSize(16);
		root.addView(approve);
		buttons = new LinearLayout(context);
		buttons.setPadding(0, pad, 0, 0);
		root.addView(buttons);
		setContentView(root);
		// The confirm button is added in the base constructor, so it is always the first button
		// and subclass buttons go to its right.
		addButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads positive when the click happens, so a listener set after construction
				// still takes effect.
				click(positive, v);
			}
		});
	}

	protected void addButton(String text, View.OnClickListener l) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(l);
		// Zero width with weight 1 makes all buttons share the row width equally.
		buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * With a listener set, the dialog stays open unless that listener dismisses it; with none, the
	 * click simply closes it.
	 */
	protected void click(View.OnClickListener l, View v) {
		if (l != null) {
			l.onClick(v);
		} else {
			dismiss();
		}
	}

	public TextView getApprove() {
		return approve;
	}

	public void setOnPositiveListener(View.OnClickListener l) {
		positive = l;
	}
}
