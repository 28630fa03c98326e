/*
 * Reads a vitalline element that describes one line or a series of evenly spaced lines, and draws
 * it on the chart canvas. draw finds the pen by pen-id in the Vitalsign template, then sets the
 * paint's color, width and anti-aliasing. DrawVitalSignsLine then turns the edge attributes into
 * coordinates through the template and draws the line or the series.
 */
package com.landatro.vitalsignchart.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("vitalline")
public class Vitalline {

	@XStreamAlias("pen-id")
	@XStreamAsAttribute
	private int pen_id;
	@XStreamAsAttribute
	private String bottom;
	@XStreamAsAttribute
	private String direction;
	@XStreamAsAttribute
	private String left;
	@XStreamAsAttribute
	private String right;
	@XStreamAsAttribute
	private int times;
	@XStreamAsAttribute
	private String top;
	@XStreamAsAttribute
	private int multiple;
	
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
	public String getLeft() {
		return left;
	}
	public void setLeft(String left) {
		this.left = left;
	}
	public int getPen_id() {
		return pen_id;
	}
	public void setPen_id(int pen_id) {
		this.pen_id = pen_id;
	}
	public String getRight() {
		return right;
	}
	public void setRight(String right) {
		this.right = right;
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
	public int getMultiple() {
		return multiple;
	}
	public void setMultiple(int multiple) {
		this.multiple = multiple;
	}
	
	public void draw(Context context, Vitalsign vs, Paint paint, Canvas canvas) {
		// A missing pen or an unreadable color throws inside these tries and is swallowed, so the
		// paint keeps its previous color or width.
		Vitalpen vitalPen = vs.getVitalPen(getPen_id());
		try {
			paint.setColor(vs.getColor(vitalPen.getColor()));
		} catch (Exception e) {
		}
		try {
			paint.setStrokeWidth(vitalPen.getPen_width());
		} catch (Exception e) {
		}
        paint.setAntiAlias(true);
        
		DrawVitalSignsLine(context, vs, canvas, paint);
	}
	
	
	public void DrawVitalSignsLine(Context context, Vitalsign vs, Canvas canvas, Paint paint) {
		
		RectF rc = new RectF();
		
		rc.left = vs.GetDimensionValue(getLeft());
		rc.top = vs.GetDimensionValue(getTop(), true);
		rc.right = vs.GetDimensionValue(getRight());
		// Right and bottom are also read as floats because, in a series, the one along the
		// direction acts as the spacing between lines rather than as an edge.
		float fRight = vs.GetDimensionValueFloat(getRight());
		rc.bottom =  vs.GetDimensionValue(getBottom(), true);
		float fBottom = vs.GetDimensionValueFloat(getBottom(), true);
		
		int nTimes = 0;
		boolean bDirectionX = true;
		int nMultiple = 1;
		
		// Zero for times or multiple means unset: times then gives a single line and multiple
		// becomes 1.
		if (getTimes() != 0) {
			nTimes = getTimes();
		}
		
		if (getMultiple() != 0) {
			nMultiple = getMultiple();
		}
		
		if ( (getDirection() != null) && "y".equals(getDirection()) ) {
			bDirectionX = false;
		}


		// A times value of zero or below draws a single line from the top-left corner to the
		// bottom-right corner.
		if (nTimes > 0) {
			// i starts at 1, so times n gives n-1 lines and none on the left or top edge: times 5,
			// right converting to 10 and multiple 2 in x give verticals at left+20, +40, +60 and
			// +80.
			for (int i = 1; i < nTimes; i++) {
				if (bDirectionX) {
				    vs.drawLine(context, canvas, rc.left + i * fRight * nMultiple, rc.top, rc.left + i * fRight * nMultiple, rc.bottom, paint);
				}
				else {
				    vs.drawLine(context, canvas, rc.left, rc.top + i * fBottom * nMultiple, rc.right, rc.top + i * fBottom * nMultiple, paint);
				}
			}
		}
		else {
		    // 画线
			vs.drawLine(context, canvas, rc.left, rc.top, rc.right, rc.bottom, paint);
		}
	}

}
