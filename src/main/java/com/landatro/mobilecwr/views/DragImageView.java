/*
 * Pans an image by single-finger drag. Each move shifts an accumulated translation matrix by the
 * finger's delta since the last event and applies it as the image matrix.
 */
package com.landatro.mobilecwr.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 查看图片：单指拖动。
 */
public class DragImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private float lastX, lastY;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type is needed for setImageMatrix to position the image.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = e.getX();
			lastY = e.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			matrix.postTranslate(e.getX() - lastX, e.getY() - lastY);
			lastX = e.getX();
			lastY = e.getY();
			setImageMatrix(matrix);
			break;
		default:
			break;
		}
		// Every event is consumed, including DOWN, so the MOVE events that follow keep coming
		// here.
		return true;
	}
}
