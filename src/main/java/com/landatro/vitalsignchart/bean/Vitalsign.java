/*
 * Holds a vital-sign chart's layout configuration: size, pens, symbols, fonts, line and text
 * elements, and output data blocks. It also supplies the lookup and unit-conversion helpers that
 * those elements call back into while drawing. draw() paints every line element and then every
 * text element, passing this object so each can find pens, fonts and symbols by id and turn
 * position strings into pixels. Position strings are "left", "top", "right", "bottom", plain
 * millimetre numbers or "+" expressions, converted at screenDpi through convertDimensions.
 * drawLine and drawText shift x by an optional listener's offset and y by zoomRate. Two maps are
 * kept: output configs indexed by name, and plotted points collected per vital-sign key.
 */
package com.landatro.vitalsignchart.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.landatro.vitalsignchart.bean.utils.CalculateTools;
import com.landatro.vitalsignchart.bean.utils.ScreenTools;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @ClassName Vitalsign
 * @Description 体征单配置
 */
@SuppressWarnings("unused")
@XStreamAlias("vitalsign")
public class Vitalsign {
	/**
	 * Only set by draw; kept alongside the configuration.
	 */
	private Context context;

	private Vitalsize vitalsize;

	private List<Vitalpen> vitalpens;

	private List<Vitalsymbol> vitalsymbols;

	private List<Vitalfont> vitalfonts;

	private List<Vitalline> vitallines;

	private List<Vitaltext> vitaltexts;

	private Vitallinedata vitallinedatas;

	private List<Vitaltextout> vitaltextdatas;

	/**
	 * Dots per inch used by convertDimensions for every millimetre-to-pixel conversion.
	 */
	private int screenDpi = 96;

	/** 纵向数据块上下间距 **/
	private float zoomRate = (float) 1.0;

	/**
	 * When set, its value is added to every x coordinate in drawLine and drawText.
	 */
	private OnGetViewWidthListener onGetViewWidthListener;

	/**
	 * 
	 * @ClassName: OnGetViewWidthListener
	 * @Description: 计算出横向时从第几张上获取View的实际宽度
	 */
	public interface OnGetViewWidthListener {
		/**
		 * Queried on every drawLine and drawText call, not cached, so the offset may change
		 * between calls.
		 */
		float onGetViewWidth();
	}

	public OnGetViewWidthListener getOnGetViewWidthListener() {
		return onGetViewWidthListener;
	}

	public void setOnGetViewWidthListener(OnGetViewWidthListener onGetViewWidthListener) {
		this.onGetViewWidthListener = onGetViewWidthListener;
	}

	public int getScreenDpi() {
		return screenDpi;
	}

	public void setScreenDpi(int screenDpi) {
		this.screenDpi = screenDpi;
	}

	/**
	 * Maps a vital-sign key to its plotted points in insertion order; null until the first
	 * addVitalsignDataToHashMap call and reset to null by clearVitalsignDataToHashMap.
	 */
	private HashMap<String, ArrayList<PointF>> vitalsignDataHashMap;

	/**
	 * Name to Vitaltextout, Vitallineout or Vitallineblock; values are typed Object, so callers
	 * must cast to the kind they expect.
	 */
	private HashMap<String, Object> hashMapVitalsignData;

	public void setVitalsize(final Vitalsize vitalsize) {
		this.vitalsize = vitalsize;
	}

	public Vitalsize getVitalsize() {
		return vitalsize;
	}

	public void setVitalpens(final List<Vitalpen> vitalpens) {
		this.vitalpens = vitalpens;
	}

	public void setVitalsymbols(final List<Vitalsymbol> vitalsymbols) {
		this.vitalsymbols = vitalsymbols;
	}

	public void setVitalfonts(final List<Vitalfont> vitalfonts) {
		this.vitalfonts = vitalfonts;
	}

	public void setVitallines(final List<Vitalline> vitallines) {
		this.vitallines = vitallines;
	}

	public void setVitaltexts(final List<Vitaltext> vitaltexts) {
		this.vitaltexts = vitaltexts;
	}

	public void setVitallinedatas(final Vitallinedata vitallinedatas) {
		this.vitallinedatas = vitallinedatas;
	}

	public void setVitaltextdatas(final List<Vitaltextout> vitaltextdatas) {
		this.vitaltextdatas = vitaltextdatas;
	}

	public List<Vitalpen> getVitalpens() {
		return vitalpens;
	}

	public List<Vitalsymbol> getVitalsymbols() {
		return vitalsymbols;
	}

	public List<Vitalfont> getVitalfonts() {
		return vitalfonts;
	}

	public List<Vitalline> getVitallines() {
		return vitallines;
	}

	public List<Vitaltext> getVitaltexts() {
		return vitaltexts;
	}

	public Vitallinedata getVitallinedatas() {
		return vitallinedatas;
	}

	public List<Vitaltextout> getVitaltextdatas() {
		return vitaltextdatas;
	}

	public HashMap<String, ArrayList<PointF>> getVitalsignDataHashMap() {
		return vitalsignDataHashMap;
	}

	public void setVitalsignDataHashMap(final HashMap<String, ArrayList<PointF>> vitalsignDataHashMap) {
		this.vitalsignDataHashMap = vitalsignDataHashMap;
	}

	public HashMap<String, Object> getHashMapVitalsignData() {
		return hashMapVitalsignData;
	}

	/**
	 * initHashMapVitalsignData:初始化所有对应name的charttype配置
	 */
	@SuppressWarnings("unchecked")
	public void initHashMapVitalsignData() {
		// The map is created once and reused, so repeated calls overwrite same-name entries. Text
		// outputs go in first, then line outputs, then line blocks, so a later kind replaces an
		// earlier one sharing its name.
		if (hashMapVitalsignData == null) {
			hashMapVitalsignData = new HashMap<String, Object>();
		}
		if (vitaltextdatas != null) {
			for (Vitaltextout vitaltextout : vitaltextdatas) {
				hashMapVitalsignData.put(vitaltextout.getName(), vitaltextout);
			}
		}
		if (vitallinedatas != null) {
			List<Vitallineout> vitallineouts = vitallinedatas.getVitallineouts();
			List<Vitallineblock> vitallineblocks = vitallinedatas.getVitallineblocks();

			if (vitallineouts != null && vitallineouts.size() != 0) {
				for (Vitallineout vitallineout : vitallineouts) {
					hashMapVitalsignData.put(vitallineout.getName(), vitallineout);
				}
			}

			// Nothing follows the block loop, so returning here only skips that loop; text and
			// line outputs are already stored.
			if (vitallineblocks == null || vitallineblocks.size() == 0) {
				return;
			}
			for (Vitallineblock vitallineblock : vitallineblocks) {
				hashMapVitalsignData.put(vitallineblock.getName(), vitallineblock);
			}
		}
	}

	/**
	 * addVitalsignDataToHashMap:保存折线图PointF点值
	 */
	public void addVitalsignDataToHashMap(final Vitalsigndata vitalsigndata, final PointF point) {
		if (vitalsignDataHashMap == null) {
			vitalsignDataHashMap = new HashMap<String, ArrayList<PointF>>();
		}

		// The existing list is appended to in place; the put is needed only when a new list was
		// created, and is harmless otherwise.
		ArrayList<PointF> vitalsigndatas = vitalsignDataHashMap.get(vitalsigndata.getVitalsigns());
		if (vitalsigndatas == null) {
			vitalsigndatas = new ArrayList<PointF>();
		}
		vitalsigndatas.add(point);
		vitalsignDataHashMap.put(vitalsigndata.getVitalsigns(), vitalsigndatas);
	}

	/**
	 * clearVitalsignDataToHashMap:clear PointF点值
	 */
	public void clearVitalsignDataToHashMap() {
		// The map is dropped rather than emptied, so anyone still holding the old map keeps its
		// points; the next add starts a fresh map.
		if (vitalsignDataHashMap != null) {
			vitalsignDataHashMap = null;
		}
	}

	/**
	 * draw 体温单显示
	 */
	public void draw(Context context, VitalsignEmt vitalsignEmt, final Paint paint, final Canvas canvas) {
	    this.context = context;
		// Line elements get a copy of the paint, so changes they make to it do not reach the text
		// elements, which use the caller's paint directly.
		Paint paintLine = new Paint(paint);
		// 线框
		for (Vitalline vitalline : vitallines) {
			vitalline.draw(context, this, paintLine, canvas);
		}

		for (Vitaltext vitaltext : vitaltexts) {
			vitaltext.draw(context, this, paint, canvas);
		}

	}

	// ***********具体绘制时辅助查找方法*******************************************//

	public Vitalpen getVitalPen(final int penId) {

		// Linear scan where the first pen with a matching id wins; returns null when none matches,
		// so callers must handle a missing pen.
		Vitalpen vitalpen = null;
		for (final Vitalpen p : vitalpens) {
			if (penId == p.getId()) {
				vitalpen = p;
				break;
			}
		}
		return vitalpen;
	}

	public Vitalsymbol getVitalsymbol(final int vitalsymbolId) {
		Vitalsymbol vitalsymbol = null;
		for (final Vitalsymbol s : vitalsymbols) {
			if (vitalsymbolId == s.getId()) {
				vitalsymbol = s;
				break;
			}
		}
		return vitalsymbol;
	}

	public Vitalfont getVitalfont(final int fontId) {
		Vitalfont vitalfont = null;
		for (final Vitalfont f : vitalfonts) {
			if (fontId == f.getId()) {
				vitalfont = f;
				break;
			}
		}
		return vitalfont;
	}

	/**
	 * 
	 * @Title: getColor
	 * @Description: 获取指定颜色
	 * @param colorrgb "r,g,b" 格式的颜色字符串
	 * @return int 返回类型
	 */
	public int getColor(final String colorrgb) {
		// Falls back to black when the string is null or has fewer than three comma parts; parts
		// after the third are ignored. Integer.valueOf rejects padded or non-numeric parts such as
		// " 0" with NumberFormatException. For example, "255,0,0" gives opaque red.
		int color = Color.BLACK;
		if (colorrgb != null) {
			final String[] colors = colorrgb.split(",");
			if (colors.length >= 3) {
				color = Color.rgb(Integer.valueOf(colors[0]), Integer.valueOf(colors[1]),
						Integer.valueOf(colors[2]));
			}

		}
		return color;
	}

	/**
	 * 
	 * @Title: getXY方法
	 * @Description: 判断String字符类型 + - left top right bottom
	 * @param v
	 * @return float
	 */
	public float getXYByValue(final String v) {
		float value = 0;
		// "+" is tested before "-", so any string with a plus goes to CalculateTools. A string
		// with only "-" returns its absolute value, e.g. "-12.5" gives 12.5. "right" and "bottom"
		// return the raw configured width or height, not pixels, unlike GetDimensionValue.
		if (v.indexOf("+") != -1) {
			value = CalculateTools.strPlustoFloat(0.0F, v);
		} else if (v.indexOf("-") != -1) {
			value = Math.abs(Float.valueOf(v));
		} else if (v.indexOf("top") != -1) {
			value = 0;
		} else if (v.indexOf("left") != -1) {
			value = 0;
		} else if (v.indexOf("right") != -1) {
			value = getVitalsize().getWidth();
		} else if (v.indexOf("bottom") != -1) {
			value = getVitalsize().getHeight();
		} else {
			value = Float.valueOf(v);
		}

		return value;
	}
	
	/**
	 * 按屏幕宽度与体征单宽度之比（保留一位小数后减1）换算毫米值
	 * @param mm
	 * @return 换算后的值
	 */
	public float mm2pxByScreen(Context context ,float mm){
		// US symbols keep the decimal point as '.', so Float.valueOf can parse the formatted ratio
		// whatever the device locale. If the screen is twice the configured width, the ratio
		// formats as "2.0", the factor becomes 1.0 and mm comes back unchanged.
		DecimalFormat df=new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));  
		String screenVitaRatioStr = df.format((ScreenTools.getScreenWidth(context)/getVitalsize().getWidth()));
		float screenVitaRatio =Float.valueOf(screenVitaRatioStr)-1;
		return Float.valueOf(screenVitaRatio*mm);
	}

	public float mm2pxScale(Context context, float mm, boolean isHorizontal, boolean isVertical){
		DecimalFormat df= new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));  
		// With both flags set, the Y conversion is applied to the value the X conversion already
		// produced. With neither flag set, mm is only rounded to one decimal.
		if(isHorizontal){
			mm =  ScreenTools.mm2pxByX(context,  mm);
		}
		if(isVertical){
			mm = ScreenTools.mm2pxByY(context, mm);
		}
		String d = df.format(mm);
		return  Float.valueOf(d).floatValue();
	}

	/**
	 * Chart width in pixels, floored by convertDimensions.
	 */
	public float getViewWidth(){
		return convertDimensions(getVitalsize().getWidth());
	}
	
	/**
	 * Draw a line.
	 * @param context 
	 * @param m_cnv
	 *            the m_cnv
	 * @param x1
	 *            the x1
	 * @param y1
	 *            the y1
	 * @param x2
	 *            the x2
	 * @param y2
	 *            the y2
	 * @param paint
	 *            the paint
	 */
	public void drawLine(Context context, Canvas m_cnv, float x1, float y1, float x2, float y2, Paint paint) {
		// x is shifted by the listener's offset when one is set, while y is always shifted by
		// zoomRate via moveDimensionsY.
		if(getOnGetViewWidthListener() != null){
			float offsetWidth = getOnGetViewWidthListener().onGetViewWidth();
			m_cnv.drawLine(x1+offsetWidth, moveDimensionsY(y1), x2+offsetWidth, moveDimensionsY(y2), paint);
		}else{
			m_cnv.drawLine(x1, moveDimensionsY(y1), x2, moveDimensionsY(y2), paint);
		}
	}

	/**
	 * Draw a text.
	 * @param context 
	 * 
	 * @param m_cnv
	 *            the m_cnv
	 * @param text
	 *            the text
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 * @param paint
	 *            the paint
	 */
	public void drawText(Context context, Canvas m_cnv, String text, float x,
			float y, Paint paint) {
		if(getOnGetViewWidthListener() != null){
			float offsetWidth = getOnGetViewWidthListener().onGetViewWidth();
			m_cnv.drawText(text, x+offsetWidth, moveDimensionsY(y), paint);
		}else{
			m_cnv.drawText(text, x, moveDimensionsY(y), paint);
		}
		
	}

	/**
	 * 功能描述:转换常用值, 将毫米转为像素. 0.1毫米 = 1个 Dimensions.
	 * 
	 * @param m_fDimensionsInMM
	 *            the m_fDimensions in mm
	 * @return the int
	 */
	public int convertDimensions(final float m_fDimensionsInMM) {
		// Millimetres times dpi over 25.4, floored to a whole pixel. At 96 dpi, 25.4 mm gives
		// 10*25.4*96/254 = 96, and 50 mm gives floor(188.98) = 188.
		return (int) Math.floor((10 * m_fDimensionsInMM * getScreenDpi()) / 254);
	}
	/**
	 * 数据块的上下偏移量
	 * @param fDimens
	 * @return
	 */
	public float moveDimensionsY(final float fDimens){
		// zoomRate is added as an offset, not multiplied, so the default 1.0 moves everything down
		// by one unit.
		return getZoomRate()+fDimens;
	}
	
	

	/**
	 * 功能描述:取得常用值, 支持从两个方向算起的位置描述, 来自参数的描述优先. 将正配置转为像素.
	 * 
	 * @param strValue
	 *            配置参数字符串
	 * @param bIsY
	 *            是否是Y值
	 * @return 公式求得值
	 */

	public int GetDimensionValue(final String strValue, final boolean bIsY) {
		int iReturnValue = 0;
		boolean bAddOffset = false;
		float nPrintLogpixelx =1;
		float nLogpixelx = 1;
		float nPrintLogpixely =1;
		float nLogpixely = 1;
		

		// Left/top is tested before right/bottom, so a string containing both resolves to 0. Any
		// number in a keyword string is ignored.
		boolean bIsOnLeftTop = strValue.indexOf("left") != -1
				|| strValue.indexOf("top") != -1;
		boolean bIsOnRightBottom = strValue.indexOf("right") != -1
				|| strValue.indexOf("bottom") != -1;

		if (bIsOnLeftTop) {
			iReturnValue = 0;
		} else if (bIsOnRightBottom) {
			
			if (strValue.indexOf("right") != -1) {
				// "right" always yields the width and "bottom" the height, whatever bIsY says.
				iReturnValue = convertDimensions(getVitalsize().getWidth());
			} else if (strValue.indexOf("bottom") != -1) {
				iReturnValue = convertDimensions(getVitalsize().getHeight());
			}

		} else {
			String value = strValue;
			// The "+" expression is evaluated from 0 by CalculateTools, then turned back into a
			// string so it can share the Float.valueOf parse below.
			if (strValue.indexOf("+") != -1) {
				bAddOffset = true;
				value = CalculateTools.strPlustoFloat(Float.valueOf(0.0F),strValue) + "";
			}
			DecimalFormat df=new DecimalFormat("#0");  
			float nReturnValue = 0;
			// All four scale factors are 1 and iReturnValue is still 0 here, so both branches give
			// convertDimensions(value); bIsY does not change the result.
			if (bIsY) {
				nReturnValue = convertDimensions((Float.valueOf(value)))
						* nPrintLogpixelx / nLogpixelx + iReturnValue;
			} else {
				nReturnValue = convertDimensions((Float.valueOf(value)))
						* nPrintLogpixely / nLogpixely + iReturnValue;
			}
			// The value is already whole from convertDimensions, so the "#0" formatting keeps the
			// same number.
			iReturnValue = Integer.valueOf(df.format(nReturnValue));

		}
		return iReturnValue;
	}
	
	/**
	 * 取得值，返回float类型
	 */
	public float GetDimensionValueFloat(final String strValue, final boolean bIsY) {
		// Resolves strings exactly as the int version does, but rounds through "#0.0" with US
		// symbols. Because convertDimensions floors first, the result has no fraction: "50" at 96
		// dpi gives 188.0.
		float iReturnValue = 0;
		boolean bWorld = false;
		float nPrintLogpixelx =1;
		float nLogpixelx = 1;
		float nPrintLogpixely =1;
		float nLogpixely = 1;
		

		boolean bIsOnLeftTop = strValue.indexOf("left") != -1
				|| strValue.indexOf("top") != -1;
		boolean bIsOnRightBottom = strValue.indexOf("right") != -1
				|| strValue.indexOf("bottom") != -1;

		if (bIsOnLeftTop) {
			iReturnValue = 0;
		} else if (bIsOnRightBottom) {
			
			if (strValue.indexOf("right") != -1) {
				iReturnValue = convertDimensions(getVitalsize().getWidth());
			} else if (strValue.indexOf("bottom") != -1) {
				iReturnValue = convertDimensions(getVitalsize().getHeight());
			}

		} else {
			String value = strValue;
			if (strValue.indexOf("+") != -1) {
				bWorld = true;
				value = CalculateTools.strPlustoFloat(Float.valueOf(0.0F),strValue) + "";
			}
			DecimalFormat df=new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));  
			float nReturnValue = 0;
			if (bIsY) {
				nReturnValue = (float) (convertDimensions((Float.valueOf(value)))*1.0
						* nPrintLogpixelx / nLogpixelx + iReturnValue);
			} else {
				nReturnValue = (float) (convertDimensions((Float.valueOf(value)))*1.0
						* nPrintLogpixely / nLogpixely + iReturnValue);
			}
			iReturnValue = Float.valueOf(df.format(nReturnValue));

		}
		return iReturnValue;
	}
	
	/**
	 * 功能描述:取得常用值, 支持从两个方向算起的位置描述, 来自参数的描述优先. 将正配置转为像素.
	 * 
	 * @param strValue
	 *            配置参数字符串
	 * @return 公式求得值
	 */
	public float GetDimensionValue(final String strValue) {
		// Always resolves horizontally; the int result is widened to float.
		return GetDimensionValue(strValue, false);
	}
	
	/**
	 * Always resolves horizontally through the float variant.
	 */
	public float GetDimensionValueFloat(final String strValue) {
		return GetDimensionValueFloat(strValue, false);
	}

    public float getZoomRate() {
        return zoomRate;
    }

    /**
     * Takes effect on the next drawLine or drawText call, since moveDimensionsY reads zoomRate
     * each time.
     */
    public void setZoomRate(float zoomRate) {
        this.zoomRate = zoomRate;
    }

}
