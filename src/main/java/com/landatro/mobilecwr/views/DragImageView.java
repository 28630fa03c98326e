package com.landatro.mobilecwr.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 查看图片：单指拖动，双指缩放。
 */
public class DragImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private float lastX, lastY, lastDist;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	private static float dist(MotionEvent e) {
		float dx = e.getX(0) - e.getX(1), dy = e.getY(0) - e.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = e.getX();
			lastY = e.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDist = dist(e);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			int i = e.getActionIndex() == 0 ? 1 : 0;// 剩下的手指继续拖动
			lastX = e.getX(i);
			lastY = e.getY(i);
			break;
		case MotionEvent.ACTION_MOVE:
			if (e.getPointerCount() > 1) {
				float d = dist(e);
				if (lastDist > 0) {
					matrix.postScale(d / lastDist, d / lastDist, (e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2);
				}
				lastDist = d;
			} else {
				matrix.postTranslate(e.getX() - lastX, e.getY() - lastY);
			}
			lastX = e.getX();
			lastY = e.getY();
			setImageMatrix(matrix);
			break;
		default:
			break;
		}
		return true;
	}
}
