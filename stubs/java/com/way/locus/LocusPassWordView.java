// Stand-in for com.way.locus.LocusPassWordView (a gesture-lock widget, not served). A 3x3 pad: a
// touch path joins points, each used once; on finger-up the listener gets the point order as digits
// 0-8, or "" when no more than passwordMinLength points were joined (then drawn in the error bitmaps
// until cleared). Draws the bitmaps given to initDrawable.
package com.way.locus;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LocusPassWordView extends View {
	public interface OnCompleteListener {
		void onComplete(String password);
	}

	private Bitmap roundOriginal, roundClick, roundClickError, line, lineError;
	private int passwordMinLength = 4;
	private OnCompleteListener listener;
	private final List<Integer> selected = new ArrayList<Integer>();
	private final float[] px = new float[9], py = new float[9];
	private float radius, hitRadius, touchX, touchY;
	private boolean touching, error;

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initDrawable(Bitmap roundOriginal, Bitmap roundClick, Bitmap roundClickError, Bitmap line,
			Bitmap lineSemicircle, Bitmap lineError, Bitmap lineSemicircleError, Bitmap arrow) {
		this.roundOriginal = roundOriginal;
		this.roundClick = roundClick;
		this.roundClickError = roundClickError;
		this.line = line;
		this.lineError = lineError;
		onSizeChanged(getWidth(), getHeight(), 0, 0);
		invalidate();
	}

	public void setPasswordMinLength(int min) { passwordMinLength = min; }

	public int getPasswordMinLength() { return passwordMinLength; }

	public void setOnCompleteListener(OnCompleteListener listener) { this.listener = listener; }

	public void clearPassword() {
		selected.clear();
		error = false;
		touching = false;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		float side = Math.min(w, h), cell = side / 3;
		float left = (w - side) / 2, top = (h - side) / 2;
		for (int i = 0; i < 9; i++) {
			px[i] = left + cell * (i % 3) + cell / 2;
			py[i] = top + cell * (i / 3) + cell / 2;
		}
		radius = roundOriginal != null ? Math.min(roundOriginal.getWidth() / 2f, cell / 2) : cell / 4;
		hitRadius = Math.max(radius, cell * 0.35f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap lineBmp = error ? lineError : line;
		for (int i = 1; i < selected.size(); i++) {
			drawLine(canvas, lineBmp, px[selected.get(i - 1)], py[selected.get(i - 1)], px[selected.get(i)], py[selected.get(i)]);
		}
		if (touching && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			drawLine(canvas, lineBmp, px[last], py[last], touchX, touchY);
		}
		for (int i = 0; i < 9; i++) {
			boolean on = selected.contains(i);
			Bitmap b = !on ? roundOriginal : error ? roundClickError : roundClick;
			if (b != null) {
				canvas.drawBitmap(b, null, new RectF(px[i] - radius, py[i] - radius, px[i] + radius, py[i] + radius), null);
			}
		}
	}

	private void drawLine(Canvas canvas, Bitmap b, float x1, float y1, float x2, float y2) {
		float len = (float) Math.hypot(x2 - x1, y2 - y1), half = b.getHeight() / 2f;
		canvas.save();
		canvas.translate(x1, y1);
		canvas.rotate((float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1)));
		canvas.drawBitmap(b, null, new RectF(0, -half, len, half), null);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPassword();
			touching = true;
			hit();
			break;
		case MotionEvent.ACTION_MOVE:
			hit();
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			if (!selected.isEmpty()) {
				String password = "";
				if (selected.size() > passwordMinLength) {
					StringBuilder sb = new StringBuilder();
					for (int i : selected) sb.append(i);
					password = sb.toString();
				} else {
					error = true;
				}
				if (listener != null) listener.onComplete(password);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPassword();
			break;
		}
		invalidate();
		return true;
	}

	private void hit() {
		for (int i = 0; i < 9; i++) {
			if (!selected.contains(i) && Math.hypot(touchX - px[i], touchY - py[i]) <= hitRadius) selected.add(i);
		}
	}
}
