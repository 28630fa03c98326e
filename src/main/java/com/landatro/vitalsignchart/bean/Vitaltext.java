/*
 * XStream-mapped bean for one vitaltext element whose attributes hold position strings, a font id,
 * the text and repetition settings. draw takes the font's colour and size from the Vitalsign, then
 * DrawVitalSignsText turns the position strings into coordinates through the Vitalsign's dimension
 * methods. It then picks an alignment and draws the text once or several times at regular offsets.
 * When step is set, the repeated labels are numbers counting down from a value the Vitalsign
 * derives from text.
 */
package com.landatro.vitalsignchart.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("vitaltext")
public class Vitaltext {
	@XStreamAsAttribute
	private String top;
	@XStreamAsAttribute
	private String left;
	@XStreamAsAttribute
	private String right;
	@XStreamAsAttribute
	private String bottom;
	/**
	 * Written as the "font-id" attribute; draw passes it to vitalsign.getVitalfont to look up text
	 * colour and size.
	 */
	@XStreamAlias("font-id")
	@XStreamAsAttribute
	private int font_id;
	@XStreamAsAttribute
	private String text;
	@XStreamAsAttribute
	private String direction;
	@XStreamAsAttribute
	private int multiple;
	/**
	 * Read through the Vitalsign's vertical dimension conversion, then used as the gap between
	 * repeats, multiplied by multiple and the repeat index.
	 */
	@XStreamAsAttribute
	private float spans;
	@XStreamAsAttribute
	private int times;
	@XStreamAsAttribute
	private String align;
	/**
	 * When non-empty it must parse as a float; its absolute value is the decrement between
	 * repeated numeric labels.
	 */
	@XStreamAsAttribute
	private String step;

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public String getBottom() {
		return bottom;
	}

	public void setBottom(String bottom) {
		this.bottom = bottom;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public int getFont_id() {
		return font_id;
	}

	public void setFont_id(int font_id) {
		this.font_id = font_id;
	}

	public String getLeft() {
		return left;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public int getMultiple() {
		return multiple;
	}

	public void setMultiple(int multiple) {
		this.multiple = multiple;
	}

	public String getRight() {
		return right;
	}

	public void setRight(String right) {
		this.right = right;
	}

	public float getSpans() {
		return spans;
	}

	public void setSpans(float spans) {
		this.spans = spans;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	// 绘制静态文字
	public void draw(Context context, Vitalsign vitalsign, Paint paint,
			Canvas canvas) {
		// 获取字体的样式
		Vitalfont font = vitalsign.getVitalfont(getFont_id());
		// Any exception here, including a null font, is swallowed, so the paint keeps whatever
		// colour and size it already had.
		try {
			paint.setColor(vitalsign.getColor(font.getText_color()));
			paint.setTextSize(font.getFont_size());
		} catch (Exception e) {

		}
		paint.setAntiAlias(true);
		// 绘制vitaltext节点的值
		DrawVitalSignsText(context, vitalsign, canvas, paint);

	}

	// 绘制vitaltext节点的值
	public void DrawVitalSignsText(Context context, Vitalsign vitalsign,
			Canvas canvas, Paint paint) {
		RectF rc = new RectF();
		int nTimes = 0;
		float fLength = 0.0f;
		boolean bDirectionX = true;
		boolean bAlign = false;
		boolean bStep = false;
		float fStep = 1.0f;
		// 获取各个属性基于父节点的参数值
		rc.left = vitalsign.GetDimensionValue(getLeft());
		// Top and bottom pass true to the dimension helpers while left and right do not.
		rc.top = (float) vitalsign.GetDimensionValue(getTop(), true);
		rc.right = vitalsign.GetDimensionValue(getRight());
		// fLength holds the float value of right and serves as the width for right and centre
		// alignment.
		fLength = vitalsign.GetDimensionValueFloat(getRight());
		rc.bottom = vitalsign.GetDimensionValue(getBottom(), true);
		float fBottom = vitalsign.GetDimensionValueFloat(getBottom(), true);
		// spans is turned into a string so it goes through the same conversion as the other
		// attributes, e.g. 2.5 becomes "2.5".
		float fSpans = vitalsign.GetDimensionValue(getSpans() + "", true);
		if (getTimes() != 0)
			nTimes = getTimes();

		if (getMultiple() != 0)
			getMultiple();

		if (getDirection() != null && "y".equals(getDirection()))
			bDirectionX = false;

		if (getAlign() != null && !"".equals(getAlign())) {
			bAlign = true;
		}
		if (getStep() != null && !"".equals(getStep())) {
			bStep = true;
			// A step that is not numeric throws NumberFormatException here, and this method does
			// not catch it.
			fStep = Math.abs(Float.valueOf(getStep()));
		}
		float fx = rc.left;
		// The baseline sits half the bottom value below top, so each drawn line is placed relative
		// to that midpoint.
		float fy = rc.top + fBottom / 2;
		// 默认居左
		if (bAlign) {
			if (getAlign().equals("left")) {
				fx = rc.left;
				paint.setTextAlign(Paint.Align.LEFT);
			} else if (getAlign().equals("right")) {
				// 靠右
				fx = rc.left + fLength;
				paint.setTextAlign(Paint.Align.RIGHT);
			} else {
				// 居中
				fx = rc.left + fLength / 2;
				paint.setTextAlign(Paint.Align.CENTER);
			}
		} else {
			if (bStep) {
				// 居中
				fx = rc.left + fLength / 2;
				paint.setTextAlign(Paint.Align.CENTER);
			} else {
				// 默认居左
				fx = rc.left;
				paint.setTextAlign(Paint.Align.LEFT);
			}
		}
		if (nTimes > 0) {
			for (int i = 0; i < nTimes; i++) {
				String previousText = "";
				// In step mode each label is the int part of (value - i * fStep). A value of 42
				// with step 2 and times 3 draws 42, 40 and 38, always stacked downward whatever
				// direction says.
				if (bStep) {
					previousText = vitalsign.getXYByValue(getText())
							+ "";
					fy = rc.top + fBottom / 2 + getMultiple() * i * fSpans;
					vitalsign
							.drawText(
									context,
									canvas,
									((int) (Float.valueOf(previousText) - i
											* fStep)) + "", fx, fy, paint);
				} else {
					// Without step the same text repeats along x, or along y when direction is
					// "y", moving by multiple * i * fSpans each time.
					if (bDirectionX) {
						vitalsign.drawText(context, canvas, getText(), fx
								+ getMultiple() * i * fSpans, fy, paint);
					} else {
						vitalsign.drawText(context, canvas, getText(), fx, fy
								+ getMultiple() * i * fSpans, paint);
					}
				}

			}
		} else {
			// A times of zero or less draws the text exactly once at the aligned point.
			vitalsign.drawText(context, canvas, getText(), fx, fy, paint);
		}
	}

}
