/*
 * An ImageView that carries a checked flag as both the selected state and android state_checked,
 * so a selector drawable can change the image.
 */
package com.landatro.mobilecwr.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可勾选的图片（收藏星标）。选中时带 state_checked 与 selected 状态，图片用 selector 区分。
 */
public class ImageViewCheckBox extends ImageView {

	private static final int[] CHECKED = { android.R.attr.state_checked };
	private boolean checked;

	public ImageViewCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		setSelected(checked);
		// Makes onCreateDrawableState run again so the drawable sees the new flag.
		refreshDrawableState();
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved for state_checked before it is merged in.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (checked) {
			mergeDrawableStates(state, CHECKED);
		}
		return state;
	}
}
