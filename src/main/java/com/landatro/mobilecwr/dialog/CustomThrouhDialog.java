/*
 * Adds a cancel button to the right of the inherited confirm button, with its own optional
 * listener.
 */
package com.landatro.mobilecwr.dialog;

import android.content.Context;
import android.view.View;

/**
 * 确定/取消确认对话框（如“是否审批通过”）。
 */
public class CustomThrouhDialog extends CustomThreDialog {

	private View.OnClickListener negative;

	public CustomThrouhDialog(Context context) {
		super(context);
		addButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null negative listener makes cancel just close the dialog, through the base
				// click method.
				click(negative, v);
			}
		});
	}

	public void setOnNegativeListener(View.OnClickListener l) {
		negative = l;
	}
}
