/*
 * Holds one chart data record and draws it onto an Android Canvas; XStream reads and writes it as
 * XML element "d". Each record names a layout entry through vitalsigns. drawVitalsignData looks
 * that entry up in the Vitalsign's map and picks a style from its runtime type (Vitaltextout,
 * Vitallineout or Vitallineblock). It draws centered or stacked text, a symbol whose height
 * follows the value, or a symbol plus a dashed line from the original value. getDataType
 * classifies a record by the same lookup. The Paint passed in is shared and stays modified after
 * each draw.
 */
package com.landatro.vitalsignchart.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;

import com.landatro.vitalsignchart.bean.utils.Basic;
import com.landatro.vitalsignchart.bean.utils.FontUtils;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.Collection;

/**
 * 体征数据
 */
@XStreamAlias("d")
public class Vitalsigndata {
	/**
	 * 对应的体征区域线的标识
	 */
	@XStreamAsAttribute
	private String vitalsigns;

	/**
	 *体征值 ，记录体征数据。一般对应单个字符或数
	 */
	@XStreamAsAttribute
	private String vitalsignsvalues;
	
	/**
	 * 原始体征值
	 */
	@XStreamAsAttribute
	private String vitalsignsoriginalvalues;
	
	/**
	 * 所在单元格的索引
	 */
	@XStreamAsAttribute
	private float  cellindex;
	
	/**
	 * Zero means the layout entry's own symbol is drawn; any other value is passed to
	 * getVitalsymbol to pick a replacement symbol for this record only.
	 */
	@XStreamAsAttribute
	private int  specialSymbolFlag;

	public String getVitalsigns() {
		return vitalsigns;
	}

	public void setVitalsigns(String vitalsigns) {
		this.vitalsigns = vitalsigns;
	}

	public String getVitalsignsvalues() {
		return vitalsignsvalues;
	}

	public void setVitalsignsvalues(String vitalsignsvalues) {
		this.vitalsignsvalues = vitalsignsvalues;
	}

	public float getCellindex() {
		return cellindex;
	}

	/**
	 * Fractional indexes are kept and place the drawing between cells: 1.5 with a cell width of 20
	 * shifts it 30 px right.
	 */
	public void setCellindex(float cellindex) {
		this.cellindex = cellindex;
	}
	
	public int getSpecialSymbolFlag() {
		return specialSymbolFlag;
	}

	public void setSpecialSymbolFlag(int specialSymbolFlag) {
		this.specialSymbolFlag = specialSymbolFlag;
	}
	
	public String getVitalsignsoriginalvalues() {
		return vitalsignsoriginalvalues;
	}

	/**
	 * Read only by the block-line drawing, as the height where its dashed line starts.
	 */
	public void setVitalsignsoriginalvalues(String vitalsignsoriginalvalues) {
		this.vitalsignsoriginalvalues = vitalsignsoriginalvalues;
	}

	/**
	 * 按解析方式（10001 或 10002）创建 XStream，其它值返回 null
	 * */
	public static XStream getXStream(int mode){
		// Any mode other than the two handled cases leaves this null, so callers must check the
		// result.
		XStream xstream = null;
		switch (mode) {
		case Basic.BEAN_TO_XML:
			// Writing uses the default XStream driver, and the annotations on this class supply
			// the "d" alias and the attributes when an instance is first met during marshalling.
			xstream = new XStream();
			restrictTypes(xstream);
			xstream.autodetectAnnotations(true);
			xstream.alias("vitalsigndatas", Basic.class);
			// The implicit collection puts each element of Basic's list field straight under the
			// root element, with no wrapping list element.
			xstream.addImplicitCollection(Basic.class, "list");
			break;
		case Basic.BEAN_FROM_XML:
			// Reading registers the "d" alias explicitly, because annotation auto-detection only
			// covers types XStream has already met, and while unmarshalling it has not met
			// Vitalsigndata before the first "d" element.
			xstream = new XStream(new DomDriver());
			restrictTypes(xstream);
			xstream.autodetectAnnotations(true);
			xstream.alias("vitalsigndatas", Basic.class);
			xstream.alias("d", Vitalsigndata.class);
			xstream.addImplicitCollection(Basic.class, "list");
			break;
		}
		return xstream;
	}

	/**
	 * NoTypePermission.NONE is added first because it clears any earlier permissions. Then null,
	 * primitives, any Collection subtype and the three listed classes are allowed. A field of any
	 * other type added to Basic or this class must also be allowed here, or XStream rejects XML
	 * containing it.
	 */
	private static void restrictTypes(XStream xstream) {
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.allowTypeHierarchy(Collection.class);
		xstream.allowTypes(new Class[]{Basic.class, Vitalsigndata.class, String.class});
	}

	/**
	 *输出值
	 */
	public void draw(
			Context mContext,
			VitalsignEmt vitalGraph,
			Vitalsign vitalsign,
			Paint paint,
			Canvas canvas) {
		// Delegates to drawVitalsignData, which chooses the drawing style from the type of the
		// layout entry.
		drawVitalsignData(mContext, vitalGraph, vitalsign, paint, canvas);
	}

	/**
	 * 竖向的文字输出
	 */
    private void draw_spans_data(
            Context mContext,
            VitalsignEmt vitalGraph,
            Vitalsign vitalsign,
            Paint paint,
            Canvas canvas) {
		// The cast assumes the entry for this key is a Vitaltextout, as when getDataType returns
		// the stacked-text type; a null entry draws nothing.
		Vitaltextout vitaltextout = (Vitaltextout) vitalsign.getHashMapVitalsignData().get(this.getVitalsigns());
		if (vitaltextout != null) {
            Vitalfont vitalFont = vitalsign.getVitalfont(vitaltextout.getFont_id());
			//设置颜色
			try {
				// Failures in the font lookup or in color parsing are swallowed, so the paint
				// keeps whatever color and size it had from the previous draw.
				paint.setColor(vitalsign.getColor(vitalFont.getText_color()));
				paint.setTextSize(vitalFont.getFont_size());
			} catch (Exception e) {
			}
			//设置抗锯齿
			paint.setAntiAlias(true);
            //设置宽高
			float cx = vitalsign.GetDimensionValue(vitaltextout.getCx()+"");
			float cy = vitalsign.GetDimensionValue(vitaltextout.getCy()+"");
			float x = vitalsign.GetDimensionValue(vitaltextout.getX());
			float y = vitalsign.GetDimensionValue(vitaltextout.getY());
            float spans = vitalsign.GetDimensionValue(vitaltextout.getSpans()+"");

            // Centers horizontally in the first cell; cellindex then shifts by whole cell widths.
            // Example: x 100, cx 20, cellindex 2 gives a center at 100 + 10 + 40 = 150.
            x += cx/2;
            // Moves the baseline so the first character sits vertically centered in the cell,
            // using the text size just set on the paint.
            y = y+cy/2-FontUtils.getFontHeight(paint)/2 + FontUtils.getFontLeading(paint);
            paint.setTextAlign(Paint.Align.CENTER);
            // One character per row, each spans pixels below the previous one: with spans 12 the
            // third character is drawn 24 px below the first.
            for(int i = 0;i<this.getVitalsignsvalues().length();i++){
                //绘制文字，参数3：为输出值
                vitalsign.drawText(mContext, canvas, this.getVitalsignsvalues().substring(i,i+1), x + this.getCellindex() * cx, y+spans*i, paint);
            }
		}
	}


	/**
	 * 不能转换的文字输出
	 */
	private void draw_normal_data(
			Context mContext,
			VitalsignEmt vitalGraph,
			Vitalsign vitalsign,
			Paint paint,
			Canvas canvas) {
		// Same lookup and cast rule as the stacked case, but the whole value is drawn once at the
		// cell center.
		Vitaltextout vitaltextout = (Vitaltextout) vitalsign.getHashMapVitalsignData().get(this.getVitalsigns());
		if (vitaltextout != null) {
            Vitalfont vitalFont = vitalsign.getVitalfont(vitaltextout.getFont_id());
			//设置颜色
			try {
				paint.setColor(vitalsign.getColor(vitalFont.getText_color()));
				paint.setTextSize(vitalFont.getFont_size());
			} catch (Exception e) {
			}
			//设置抗锯齿
			paint.setAntiAlias(true);

			//设置宽高
			float cx = vitalsign.GetDimensionValue(vitaltextout.getCx()+"");
			float cy = vitalsign.GetDimensionValue(vitaltextout.getCy()+"");
			float x = vitalsign.GetDimensionValue(vitaltextout.getX());
			float y = vitalsign.GetDimensionValue(vitaltextout.getY());

			//------------------------------------------ 初始化线的绘制的点,以及刻度 ---------------------------------------------//
			x += cx/2;
			// The cell's middle is used directly as the baseline, without the font-height
			// correction the stacked case applies.
			y += cy/2;
			paint.setTextAlign(Paint.Align.CENTER);

			//绘制文字，参数3：为输出值
			vitalsign.drawText(mContext, canvas, this.getVitalsignsvalues(), x + this.getCellindex() * cx, y, paint);
		}
	}

	/**
	 * 画部分的有突出类型的线条 块线条
	 * */
	private void draw_vitallineblock_specialSymbolFlag_data(
			Context mContext,
			VitalsignEmt vitalGraph,
			Vitalsign vitalsign,
			Paint paint,
			Canvas canvas){
		// The symbol comes from specialSymbolFlag rather than from the layout entry. The color
		// comes from that symbol and the stroke width from the layout's pen.
		Vitallineblock vitallineblock = (Vitallineblock)vitalsign.getHashMapVitalsignData().get(this.getVitalsigns());
		if (vitallineblock != null) {
            Vitalpen vitalPen = vitalsign.getVitalPen(vitallineblock.getPen_id());
            Vitalsymbol vitalSymbol = vitalsign.getVitalsymbol(this.getSpecialSymbolFlag());
			//设置颜色
			try {
				paint.setColor(vitalsign.getColor(vitalSymbol.getColor()));
				paint.setStrokeWidth(vitalPen.getPen_width());
				// Text size is twice the symbol's font size in every symbol-drawing path of this
				// class.
				paint.setTextSize(vitalSymbol.getFont_size() * 2);
			} catch (Exception e) {
			}
			//设置抗锯齿
			paint.setAntiAlias(true);
			//设置宽高
			float cx = vitalsign.GetDimensionValue(vitallineblock.getCx()+"");
			float cy = vitalsign.GetDimensionValue(vitallineblock.getCy()+"");
			float x = vitalsign.GetDimensionValue(vitallineblock.getX());
			float y = vitalsign.GetDimensionValue(vitallineblock.getY());

			//------------------------------------------ 初始化线的绘制的点,以及刻度 -------------------------------------------//
			y += cy/2;
			paint.setTextAlign(Paint.Align.CENTER);
			// The value sets the height: the symbol sits (value - base) / scale cell heights above
			// the row middle. Example: base 35, scale 1, cy 10, value 37.5 puts it 25 px above y.
			// A non-numeric string makes Float.valueOf throw NumberFormatException.
			float lineout_value = Float.valueOf(this.getVitalsignsvalues());
			float base_value = Float.valueOf(vitallineblock.getBase_value());
            //绘制文字
			vitalsign.drawText(mContext, canvas, vitalSymbol.getSymbol1(), x + this.getCellindex() * cx, y - ((lineout_value - base_value)/vitallineblock.getScale()*cy) , paint);
			//从原始值到当前值画虚线
			float vitalsignsoriginalvalues = Float.valueOf(this.getVitalsignsoriginalvalues());
			// The dashed line is drawn with a copy, so the STROKE style and dash effect do not
			// stay on the shared paint; the copy keeps the color and stroke width.
			Paint paint_dashPathEffect = new Paint(paint);
			paint_dashPathEffect.setStyle(Paint.Style.STROKE);
			// Dashes are 3 on and 3 off, starting 1 unit into the pattern; both line ends share x,
			// so the line is vertical from the original height to the current one.
			PathEffect mPathEffect = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
			paint_dashPathEffect.setPathEffect(mPathEffect);
			paint_dashPathEffect.setTextAlign(Paint.Align.LEFT);
            //绘制线条，
            vitalsign.drawLine(mContext, canvas, x + this.getCellindex() * cx, y - ((vitalsignsoriginalvalues-base_value)/vitallineblock.getScale()*cy),x + this.getCellindex() * cx, y - ((lineout_value-base_value)/vitallineblock.getScale()*cy), paint_dashPathEffect);
		}
	}

	/**
	 *画部分线条
	 * */
	private void draw_vitallineblock_data(Context mContext,
								   VitalsignEmt vitalGraph, Vitalsign vitalsign,
								   Paint paint, Canvas canvas){
		Vitallineblock vitallineblock = (Vitallineblock)vitalsign.getHashMapVitalsignData().get(this.getVitalsigns());
		if (vitallineblock != null) {
			Vitalpen vitalpen = vitalsign.getVitalPen(vitallineblock.getPen_id());
			// Differs from the flagged block variant only in taking the symbol id from the layout
			// entry.
			Vitalsymbol vitalSymbol = vitalsign.getVitalsymbol(vitallineblock.getSymbol());
			//设置颜色
			try {
				paint.setColor(vitalsign.getColor(vitalSymbol.getColor()));
				paint.setStrokeWidth(vitalpen.getPen_width());
				paint.setTextSize(vitalSymbol.getFont_size() * 2);
			} catch (Exception e) {
			}
			//设置抗锯齿
			paint.setAntiAlias(true);
			//设置宽高
			float cx = vitalsign.GetDimensionValue(vitallineblock.getCx()+"");
			float cy = vitalsign.GetDimensionValue(vitallineblock.getCy()+"");
			float x = vitalsign.GetDimensionValue(vitallineblock.getX());
			float y = vitalsign.GetDimensionValue(vitallineblock.getY());

			//------------------------------------------ 初始化线的绘制的点,以及刻度 -------------------------------------------//
			y += cy/2;
			paint.setTextAlign(Paint.Align.CENTER);
			float lineout_value = Float.valueOf(this.getVitalsignsvalues());
			float base_value = Float.valueOf(vitallineblock.getBase_value());
			//绘制文字
			vitalsign.drawText(mContext, canvas, vitalSymbol.getSymbol1(), x + this.getCellindex() * cx, y - ((lineout_value - base_value)/vitallineblock.getScale()*cy) , paint);

			float vitalsignsoriginalvalues = Float.valueOf(this.getVitalsignsoriginalvalues());
			Paint paint_dashPathEffect = new Paint(paint);
			paint_dashPathEffect.setStyle(Paint.Style.STROKE);
			PathEffect mPathEffect = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
			paint_dashPathEffect.setPathEffect(mPathEffect);
			paint_dashPathEffect.setTextAlign(Paint.Align.LEFT);
			//绘制线条，
			vitalsign.drawLine(mContext, canvas, x + this.getCellindex() * cx, y - ((vitalsignsoriginalvalues-base_value)/vitallineblock.getScale()*cy),x + this.getCellindex() * cx, y - ((lineout_value-base_value)/vitallineblock.getScale()*cy), paint_dashPathEffect);
		}
	}

	/**
	 *有突出类型的线条 图形线条
	 * */
	private void draw_vitallineout_specialSymbolFlag_data(
			Context mContext, 
			VitalsignEmt vitalGraph,
			Vitalsign vitalsign, 
			Paint paint, 
			Canvas canvas){
		Vitallineout vitallineout = (Vitallineout)vitalsign.getHashMapVitalsignData().get(this.getVitalsigns());
		if (vitallineout != null) {
            Vitalpen vitalpen = vitalsign.getVitalPen(vitallineout.getPen_id());
            // Unlike the block variants, the paint color below comes from the pen, not from the
            // symbol.
            Vitalsymbol vitalSymbol = vitalsign.getVitalsymbol(this.getSpecialSymbolFlag());
			//设置颜色
			try {
				paint.setColor(vitalsign.getColor(vitalpen.getColor()));
				paint.setStrokeWidth(vitalpen.getPen_width());
				paint.setTextSize(vitalSymbol.getFont_size() * 2);
			} catch (Exception e) {
			}
			//设置抗锯齿
			paint.setAntiAlias(true);
			//设置宽高
			float cx = vitalsign.GetDimensionValue(vitallineout.getCx()+"");  // 得到宽
			float cy = vitalsign.GetDimensionValue(vitallineout.getCy()+"");  // 得到高
			float x = vitalsign.GetDimensionValue(vitallineout.getX());  // 得到x
			float y = vitalsign.GetDimensionValue(vitallineout.getY());  // 得到y

			//------------------------------------------ 初始化线的绘制的点,以及刻度 ---------------------------------------------//
			y += cy/2;
			paint.setTextAlign(Paint.Align.CENTER);
			float lineout_value = Float.valueOf(this.getVitalsignsvalues());
			float base_value = Float.valueOf(vitallineout.getBase_value());
			PointF pointF = new PointF();
			// Uses the same height mapping as the block case. Example: base 36, scale 2, cy 10,
			// value 38 gives 10 px above the row middle.
			pointF.set(x + this.getCellindex() * cx, y - ((lineout_value - base_value)/vitallineout.getScale()*cy));
			//绘制文字
			vitalsign.drawText(mContext, canvas, vitalSymbol.getSymbol1(), pointF.x, pointF.y , paint);
			//输出线
            pointF.set(x + this.getCellindex() * cx, y - ((lineout_value - base_value)/vitallineout.getScale()*cy)-FontUtils.getFontHeight(paint)+ FontUtils.getFontLeading(paint));
            // The point passed to vitalsign is raised by one font height minus leading from the
            // symbol's baseline, so it lies near the symbol's top. No line is drawn here; only
            // this record and the point are handed over.
            vitalsign.addVitalsignDataToHashMap(this,pointF);
		}
	}

	/**
	 * 线条输出
	 * */
	private void draw_vitallineout_data(
			Context mContext,
			VitalsignEmt vitalGraph,
			Vitalsign vitalsign,
			Paint paint,
			Canvas canvas){
		Vitallineout vitallineout = (Vitallineout)vitalsign.getHashMapVitalsignData().get(this.getVitalsigns());
		if (vitallineout != null) {
			Vitalpen vitalpen = vitalsign.getVitalPen(vitallineout.getPen_id());
			// Same as the flagged line-out variant except that the symbol id comes from the layout
			// entry.
			Vitalsymbol vitalSymbol = vitalsign.getVitalsymbol(vitallineout.getSymbol());
			//设置颜色
			try {
				paint.setColor(vitalsign.getColor(vitalpen.getColor()));
				paint.setStrokeWidth(vitalpen.getPen_width());
				paint.setTextSize(vitalSymbol.getFont_size() * 2);
			} catch (Exception e) {
			}
			//设置抗锯齿
			paint.setAntiAlias(true);
			//设置宽高
			float cx = vitalsign.GetDimensionValue(vitallineout.getCx()+"");  // 得到宽
			float cy = vitalsign.GetDimensionValue(vitallineout.getCy()+"");  // 得到高
			float x = vitalsign.GetDimensionValue(vitallineout.getX());  // 得到x
			float y = vitalsign.GetDimensionValue(vitallineout.getY());  // 得到y
			//------------------------------------------ 初始化线的绘制的点,以及刻度 ---------------------------------------------//
			y += cy/2;
			paint.setTextAlign(Paint.Align.CENTER);
			float lineout_value = Float.valueOf(this.getVitalsignsvalues());
			float base_value = Float.valueOf(vitallineout.getBase_value());
			PointF pointF = new PointF();
			pointF.set(x + this.getCellindex() * cx, y - ((lineout_value - base_value)/vitallineout.getScale()*cy));
			//绘制文字
			vitalsign.drawText(mContext, canvas, vitalSymbol.getSymbol1(), pointF.x, pointF.y , paint);
			//输出线
			pointF.set(x + this.getCellindex() * cx, y - ((lineout_value - base_value)/vitallineout.getScale()*cy)-FontUtils.getFontHeight(paint)+ FontUtils.getFontLeading(paint));

			vitalsign.addVitalsignDataToHashMap(this,pointF);
		}
	}

	/**
	 *输出值
	 */
	public void drawVitalsignData(
			Context mContext,
			VitalsignEmt vitalGraph,
			Vitalsign vitalsign,
			Paint paint,
			Canvas canvas) {
		// A missing entry or an object of another type matches none of the branches below, so
		// nothing is drawn.
		Object obj = vitalsign.getHashMapVitalsignData().get(this.getVitalsigns());
		//如果是文字数据
		if (obj instanceof Vitaltextout ) {
			Vitaltextout vitaltextout = (Vitaltextout) obj;
			if (vitaltextout != null) {
				Vitalfont vitalFont = vitalsign.getVitalfont(vitaltextout.getFont_id());
				//设置颜色
				try {
					paint.setColor(vitalsign.getColor(vitalFont.getText_color()));
					paint.setTextSize(vitalFont.getFont_size());
				} catch (Exception e) {
				}
				//设置抗锯齿
				paint.setAntiAlias(true);

				//设置宽高
				float cx = vitalsign.GetDimensionValue(vitaltextout.getCx()+"");
				float cy = vitalsign.GetDimensionValue(vitaltextout.getCy()+"");
				float x = vitalsign.GetDimensionValue(vitaltextout.getX());
				float y = vitalsign.GetDimensionValue(vitaltextout.getY());

				// A nonzero spans selects the stacked layout, matching getDataType; zero draws the
				// value once at the cell center.
				if ( 0.0F != vitaltextout.getSpans()){
					float spans = vitalsign.GetDimensionValue(vitaltextout.getSpans()+"");
					x += cx/2;
					y = y+cy/2-FontUtils.getFontHeight(paint)/2 + FontUtils.getFontLeading(paint);
					paint.setTextAlign(Paint.Align.CENTER);
					// A null value draws nothing here. Characters are split by UTF-16
					// unit, so a surrogate pair would be drawn as two separate rows.
					for(int i = 0;this.getVitalsignsvalues() != null && i<this.getVitalsignsvalues().length();i++){
						//绘制文字，参数3：为输出值
						vitalsign.drawText(mContext, canvas, this.getVitalsignsvalues().substring(i,i+1), x + this.getCellindex() * cx, y+spans*i, paint);
					}
				} else {
					x += cx/2;
					y += cy/2;
					paint.setTextAlign(Paint.Align.CENTER);
					//绘制文字，参数3：为输出值
					if (this.getVitalsignsvalues() != null)
						vitalsign.drawText(mContext, canvas, this.getVitalsignsvalues(), x + this.getCellindex() * cx, y, paint);
				}
			}
		} //end （Vitaltextout vitaltextout） --  输出文字
		  else if (obj instanceof Vitallineout ) {

			//得到线条
			Vitallineout vitallineout = (Vitallineout) obj;
			if (vitallineout != null) {
				Vitalpen vitalpen = vitalsign.getVitalPen(vitallineout.getPen_id());
				Vitalsymbol vitalSymbol = vitalsign.getVitalsymbol(vitallineout.getSymbol());

				if (vitallineout != null) {
					// A nonzero flag swaps in a replacement symbol for its glyph and size, while
					// the paint color still comes from the pen.
					if (getSpecialSymbolFlag() != 0) {
						vitalSymbol = vitalsign.getVitalsymbol(this.getSpecialSymbolFlag());
					}
				}


				//设置颜色
				try {
					paint.setColor(vitalsign.getColor(vitalpen.getColor()));
					paint.setStrokeWidth(vitalpen.getPen_width());
					paint.setTextSize(vitalSymbol.getFont_size() * 2);
				} catch (Exception e) {
				}
				//设置抗锯齿
				paint.setAntiAlias(true);
				//设置宽高
				float cx = vitalsign.GetDimensionValue(vitallineout.getCx()+"");  // 得到宽
				float cy = vitalsign.GetDimensionValue(vitallineout.getCy()+"");  // 得到高
				float x = vitalsign.GetDimensionValue(vitallineout.getX());  // 得到x
				float y = vitalsign.GetDimensionValue(vitallineout.getY());  // 得到y
				//------------------------------------------ 初始化线的绘制的点,以及刻度 ---------------------------------------------//
				y += cy/2;
				paint.setTextAlign(Paint.Align.CENTER);
				//如果是null 或者是空的情况，不处理
				if (null == this.getVitalsignsvalues() || "".equals(this.getVitalsignsvalues())) {
					// The paint was already changed above, so an empty value still leaves the
					// shared paint with this entry's color, width and size.
					return;
				}

				float lineout_value = Float.valueOf(this.getVitalsignsvalues());
				float base_value = Float.valueOf(vitallineout.getBase_value());
				PointF pointF = new PointF();
				pointF.set(x + this.getCellindex() * cx, y - ((lineout_value - base_value)/vitallineout.getScale()*cy));
				//绘制文字
				vitalsign.drawText(mContext, canvas, vitalSymbol.getSymbol1(), pointF.x, pointF.y , paint);
				//输出线
				pointF.set(x + this.getCellindex() * cx, y - ((lineout_value - base_value)/vitallineout.getScale()*cy)-FontUtils.getFontHeight(paint)+ FontUtils.getFontLeading(paint));

				// The stored point is offset upward from where the symbol was drawn, as in the
				// line-out helpers.
				vitalsign.addVitalsignDataToHashMap(this,pointF);

			}


		}
		else if (obj instanceof Vitallineblock) {
			//得到线条
			Vitallineblock vitallineblock = (Vitallineblock) obj;

			if (vitallineblock != null) {
				Vitalpen vitalpen = vitalsign.getVitalPen(vitallineblock.getPen_id());
				Vitalsymbol vitalSymbol = vitalsign.getVitalsymbol(vitallineblock.getSymbol());

				if (vitallineblock != null) {
					if (getSpecialSymbolFlag() != 0) {
						// Here the replacement symbol also sets the color, because block lines
						// take their color from the symbol.
						vitalSymbol = vitalsign.getVitalsymbol(this.getSpecialSymbolFlag());
					}
				}


				//设置颜色
				try {
					paint.setColor(vitalsign.getColor(vitalSymbol.getColor()));
					paint.setStrokeWidth(vitalpen.getPen_width());
					paint.setTextSize(vitalSymbol.getFont_size() * 2);
				} catch (Exception e) {
				}
				//设置抗锯齿
				paint.setAntiAlias(true);
				//设置宽高
				float cx = vitalsign.GetDimensionValue(vitallineblock.getCx()+"");  // 得到宽
				float cy = vitalsign.GetDimensionValue(vitallineblock.getCy()+"");  // 得到高
				float x = vitalsign.GetDimensionValue(vitallineblock.getX());  // 得到x
				float y = vitalsign.GetDimensionValue(vitallineblock.getY());  // 得到y
				//------------------------------------------ 初始化线的绘制的点,以及刻度 ---------------------------------------------//
				y += cy/2;
				paint.setTextAlign(Paint.Align.CENTER);
				//如果是null 或者是空的情况，不处理
				if (null == this.getVitalsignsvalues() || "".equals(this.getVitalsignsvalues())) {
					return;
				}

				float lineout_value = Float.valueOf(this.getVitalsignsvalues());
				float base_value = Float.valueOf(vitallineblock.getBase_value());
				//绘制文字
				vitalsign.drawText(mContext, canvas, vitalSymbol.getSymbol1(), x + this.getCellindex() * cx, y - ((lineout_value - base_value)/vitallineblock.getScale()*cy) , paint);
				//从原始值（没有时用当前值）到当前值画虚线
				float vitalsignsoriginalvalues;
				// A missing original value falls back to the current value, so both ends coincide
				// and the dashed line has zero length. Example: value 37 with no original draws
				// from 37 to 37.
				if (null == this.getVitalsignsoriginalvalues() || "".equals(this.getVitalsignsoriginalvalues())){
					vitalsignsoriginalvalues = Float.valueOf(this.getVitalsignsvalues());
				} else {
					vitalsignsoriginalvalues = Float.valueOf(this.getVitalsignsoriginalvalues());
				}
				Paint paint_dashPathEffect = new Paint(paint);
				paint_dashPathEffect.setStyle(Paint.Style.STROKE);
				PathEffect mPathEffect = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
				paint_dashPathEffect.setPathEffect(mPathEffect);
				paint_dashPathEffect.setTextAlign(Paint.Align.LEFT);
				//绘制线条，
				vitalsign.drawLine(mContext, canvas, x + this.getCellindex() * cx, y - ((vitalsignsoriginalvalues-base_value)/vitallineblock.getScale()*cy),x + this.getCellindex() * cx, y - ((lineout_value-base_value)/vitallineblock.getScale()*cy), paint_dashPathEffect);
			}
		}
	}


	/**
	 * 得到本体征数据的类型：文字为 1005 或 1006（竖向），
	 * 图形线条为 1001 或 1002（有突起类型），部分画线为 1003 或 1004（有突起类型）
	 */
	public int getDataType(Vitalsign vitalsign) {
		//默认是普通的文字
		int data_type = normal_data;
		Vitaltextout vitaltextout;
		Vitallineout vitallineout;
		Vitallineblock vitallineblock;

		// For the three known entry types the result matches the branch drawVitalsignData takes.
		// With no entry or an unknown type it stays 1005, although drawVitalsignData then draws
		// nothing.
		Object obj = vitalsign.getHashMapVitalsignData().get(this.getVitalsigns());
		//如果是文字数据
		if (obj instanceof Vitaltextout) {
			vitaltextout = (Vitaltextout) obj;
			if (0.0F != vitaltextout.getSpans()){
				data_type = spans_data;
			} else {
				data_type = normal_data;
			}
		} else if (obj instanceof Vitallineout) {
			vitallineout = (Vitallineout) obj;
			// Example: a Vitallineout entry with specialSymbolFlag 3 gives 1002, and with flag 0
			// it gives 1001.
			if (vitallineout != null && getSpecialSymbolFlag() != 0) {
				data_type = vitallineout_specialSymbolFlag_data;
			} else {
				data_type = vitallineout_data;
			}
		} else if (obj instanceof Vitallineblock) {
			vitallineblock = (Vitallineblock) obj;
			if (vitallineblock != null && getSpecialSymbolFlag() != 0) {
				data_type = vitallineblock_specialSymbolFlag_data;
			} else {
				data_type = vitallineblock_data;
			}
		}
		return data_type;
	}


	/**
	 * 下面是一些类型的定义
	 * */
	//不能转换的文字数据
	private static final int normal_data = 1005;
	//竖向类型的文字数据
	private static final int spans_data = 1006;
	//图形数据线
	private static final int vitallineout_data = 1001;
	//图形数据线（有突起类型）
	private static final int vitallineout_specialSymbolFlag_data = 1002;
	//部分画线的类型
	private static final int vitallineblock_data = 1003;
	//部分画线（有突起类型）
	private static final int vitallineblock_specialSymbolFlag_data = 1004;

}
