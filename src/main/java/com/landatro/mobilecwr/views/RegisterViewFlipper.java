/*
 * A plain ViewFlipper subclass that adds only the layout-inflation constructor.
 */
package com.landatro.mobilecwr.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * 登录页面板切换（0 账号密码，1 手势密码）。
 */
public class RegisterViewFlipper extends ViewFlipper {

	public RegisterViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
