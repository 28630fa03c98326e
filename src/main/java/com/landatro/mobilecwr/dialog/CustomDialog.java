/*
 * Confirm and cancel dialog that sets its message to a fixed prompt and adds a three-line text
 * field above the button row.
 */
package com.landatro.mobilecwr.dialog;

import android.content.Context;
import android.widget.EditText;

/**
 * 输入对话框（填写拒绝原因），带确定/取消按钮；确定后是否关闭由监听决定。
 */
public class CustomDialog extends CustomThrouhDialog {

	private final EditText editText;

	public CustomDialog(Context context) {
		super(context);
		getApprove().setText("拒绝原因");
		editText = new EditText(context);
		editText.setMinLines(3);
		// Index 1 puts the field after the message text at index 0 and before the button row.
		root.addView(editText, 1);
	}

	public EditText getEditText() {
		return editText;
	}
}
