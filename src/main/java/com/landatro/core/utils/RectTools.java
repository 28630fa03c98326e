/*
 * Static helpers that build Rect bounds from a point and a size, either centred horizontally on
 * the point or anchored at its top-left, and test whether one rect has a corner inside another.
 */
package com.landatro.core.utils;

import android.graphics.Rect;

public class RectTools {

	/** 根据起始点坐标及宽高得到Rect对象
	 * @param startX
	 * @param startY
	 * @param Width
	 * @param Height
	 * @return
	 */
	public static Rect getRect( int startX,int startY,int Width , int Height)
	{
		// startX is the horizontal centre and startY the top edge; with startX 100 and Width 51,
		// integer division gives left 75 and right 125, so odd widths lose one pixel.
		Rect rect = new Rect() ;	
		rect.left  = startX- Width/2  ;
		rect.top   = startY ;
		rect.right = startX + Width/2;
		rect.bottom= startY + Height;
		
		return  rect;
	}
	
	
	/** 根据起始点坐标及宽高得到Rect对象
	 * @param startX
	 * @param startY
	 * @param Width
	 * @param Height
	 * @return
	 */
	public static Rect getNoRepareRect( int startX,int startY,int Width , int Height)
	{
		Rect rect = new Rect() ;	
		rect.left  = startX  ;
		rect.top   = startY ;
		rect.right = startX + Width;
		rect.bottom= startY + Height;
		
		return  rect;
	}
	
	  
  public static boolean isAreaCoverArea(Rect oldRect,Rect newRect){
	 
	  int newrectX1=newRect.left;
	  int newrectY1=newRect.top;			
	  int newrectX2=newRect.right;
	  int newrectY2=newRect.bottom;			  
	  
	  // True only when a corner of newRect lies in oldRect; Rect.contains excludes the right and
	  // bottom edges, and overlaps with no enclosed corner give false.
	  boolean result=oldRect.contains(newrectX1,newrectY1)||oldRect.contains(newrectX2,newrectY1)||//左上右上
	  		oldRect.contains(newrectX1, newrectY2)|| oldRect.contains(newrectX2, newrectY2);//左下,右下
	  
	  return result;
  }

	
}
