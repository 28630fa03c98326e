/*
 * Displays the written line as ruled rows of entries, each one a handwritten glyph bitmap or a
 * blank space, with a cursor at which new entries are inserted. coordinateFontIndex is the
 * insertion index into drawFontBitmapsList, and fontCoordinate holds the matching pixel position.
 * The methods that add, remove or move over entries update both, by each entry's width plus 2 *
 * fontSpace. onDraw lays out all entries again from the top-left on its own FontCoordinate, so the
 * stored position only places the cursor line. Each draw also posts message 1 to mHandler after
 * CURSOR_REFRESH_TIME.
 */
package com.landatro.core.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.landatro.core.bean.FontCoordinate;
import com.landatro.core.bean.FontImage;
import com.landatro.core.bean.FontType;

import java.io.File;
import java.util.LinkedList;

/**
 * @类描述：手写画字板
 */
public class HandWriteDrawText extends TextView {
    private Paint linePaint;
    private Handler mHandler;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * A slot is fontWidth + 2 * fontSpace = 56 px wide and fontHeight + 2 * fontSpace = 56 px
     * tall; spaces and the grid-based cursor methods use this fixed slot, while glyphs use their
     * bitmap width.
     */
    private int fontWidth = 50;
    private int fontHeight = 50;
    private int fontSpace = 3;
    private FontCoordinate fontCoordinate;
    private Paint spacePaint;

    /**
     * Ranges from 0, before the first entry, to size(), after the last.
     */
    private int coordinateFontIndex=0;  //光标所在位置的字序号

    /**
     * 用来保存输入的字与图形图片
     */
    private LinkedList<FontImage> drawFontBitmapsList;
    private boolean mTwinkle = false;
    private int CURSOR_REFRESH_TIME = 1000;

    public HandWriteDrawText(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint(Paint.DITHER_FLAG);
        linePaint.setColor(Color.parseColor("#778899"));
        // Created before layout with a zero screen size; onSizeChanged passes the real size on.
        fontCoordinate=new FontCoordinate(0, fontSpace,fontWidth, fontHeight,fontSpace, mScreenWidth, mScreenHeight);
        spacePaint = new Paint();
        spacePaint.setColor(Color.TRANSPARENT);
        drawFontBitmapsList = new LinkedList<FontImage>();
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public LinkedList<FontImage> getDrawFontBitmapsList() {
        return drawFontBitmapsList;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mScreenWidth = w;
        mScreenHeight = h;
        fontCoordinate.setmScreenWidth(w);
        fontCoordinate.setmScreenHeight(h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 添加要画的位图
     */
    public void addBitmap(FontImage fontBitmapPath) {
        // The position moves by the new glyph's width plus 6 px before the insert; an index past
        // the list end is pulled back to size().
        fontCoordinate.rightMove(fontBitmapPath.getBitmap().getWidth() + fontSpace * 2);
        if (drawFontBitmapsList.size() == 0) {
            drawFontBitmapsList.add(fontBitmapPath);
        } else {
            //在两个字中间画字
            if(getCoordinateFontIndex()>drawFontBitmapsList.size()){
                coordinateFontIndex=drawFontBitmapsList.size();
            }
            // Inserting at the cursor and then incrementing leaves the cursor after the new entry:
            // with 3 entries and the cursor at 1, the glyph goes to index 1 and the cursor to 2.
            drawFontBitmapsList.add(getCoordinateFontIndex(), fontBitmapPath);
        }
        coordinateFontIndex++;
        invalidate();
    }

    public void deleteLastFont(){
        if(coordinateFontIndex>0)
        {
            // Removes the entry just before the cursor, not the last one in the list, and moves
            // the position back by its width; at index 0 nothing happens.
            coordinateFontIndex--;
            fontCoordinate.leftMove(entryWidth(drawFontBitmapsList.get(coordinateFontIndex)) + fontSpace * 2);
            // Spaces carry a null path, so only glyphs have their PNG file deleted.
            if(drawFontBitmapsList.get(getCoordinateFontIndex()).getFontBitmapPath()!=null)
            {
                File file=new File(drawFontBitmapsList.get(getCoordinateFontIndex()).getFontBitmapPath());
                file.delete();
            }
            drawFontBitmapsList.remove(getCoordinateFontIndex());
            invalidate();
        }

    }


    public int getCoordinateFontIndex() {
        return coordinateFontIndex;
    }

    private int entryWidth(FontImage fontImage) {
        // Spaces count as fontWidth (50 px); glyphs use their scaled bitmap's width.
        return fontImage.getFontType() != FontType.FontImage ? fontWidth : fontImage.getBitmap().getWidth();
    }

    public void addSpaceBitmap() {
        FontImage fontImage=new FontImage(null, FontType.SpaceImage,null);
        fontCoordinate.rightMove(fontWidth + fontSpace * 2);
        if(getCoordinateFontIndex()>drawFontBitmapsList.size()){
            coordinateFontIndex = drawFontBitmapsList.size();
        }
        drawFontBitmapsList.add(getCoordinateFontIndex(),fontImage);
        coordinateFontIndex++;
        invalidate();
    }

    public void clearBitmap() {
        drawFontBitmapsList.clear();
        coordinateFontIndex = 0;
        // Entries, index and position are cleared together; the glyph PNG files stay on storage.
        fontCoordinate.clearCoordinate();
        invalidate();
    }

    public void leftMove() {
        if(coordinateFontIndex>0)
        {
            coordinateFontIndex--;
            fontCoordinate.leftMove(entryWidth(drawFontBitmapsList.get(coordinateFontIndex)) + fontSpace * 2);
            invalidate();
        }
    }

    public void rightMove() {
        // The cursor cannot pass the end; it moves by the width of the entry it steps over.
        if(coordinateFontIndex<drawFontBitmapsList.size())
        {
            fontCoordinate.rightMove(entryWidth(drawFontBitmapsList.get(coordinateFontIndex)) + fontSpace * 2);
            coordinateFontIndex++;
            invalidate();
        }
    }

    /**
     * 闪烁
     */
    public void twinkle() {
        mTwinkle = !mTwinkle;
        // Only the 1 px column the cursor occupies, from fontSpace above the row to fontSpace
        // below it, is redrawn on each toggle.
        this.invalidate(fontCoordinate.getCursorLeft(), fontCoordinate.getCursorTop() - fontSpace,
                fontCoordinate.getCursorLeft() + 1, fontCoordinate.getCursorTop() + fontHeight + fontSpace);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int mLineY=0;
        int mLine_Y=0;
        // Rules a line every 56 px from y = 56 until one has been drawn past the height: at a
        // height of 120, lines land at 56, 112 and 168.
        while (mLine_Y <= mScreenHeight) {
            mLine_Y = mLineY + fontHeight + fontSpace * 2;
            mLineY = mLine_Y;
            canvas.drawLine(0, mLineY, mScreenWidth, mLineY + 1, linePaint);
        }
        //右边多余部分画笔不进行添加字
        if (fontCoordinate.getCursorLeft()+ fontWidth + fontSpace * 2 > mScreenWidth) {
            // Moves the stored position during drawing when another slot would not fit before the
            // right edge, without changing coordinateFontIndex.
            fontCoordinate.rightMove(fontWidth + fontSpace * 2);
        }

        // 画闪烁的光标
        if (mTwinkle) {
            canvas.drawLine(fontCoordinate.getCursorLeft(), fontCoordinate.getCursorTop() - fontSpace,
                    fontCoordinate.getCursorLeft() + 1, fontCoordinate.getCursorTop() + fontHeight + fontSpace, linePaint);
        }

        // On each draw, layout restarts at left 0 and top fontSpace. A glyph with a null bitmap is
        // skipped and takes no space. A space is painted with the transparent spacePaint, so it
        // shows as a gap.
        FontCoordinate fontCoordinateTemp1 = new FontCoordinate(0, fontSpace,fontWidth,fontHeight, fontSpace, mScreenWidth, mScreenHeight);
        for (FontImage bitmap : drawFontBitmapsList) {
            if(bitmap.getFontType()==FontType.FontImage)
            {
                if (fontCoordinateTemp1.getCursorLeft()+ fontWidth + fontSpace * 2 > mScreenWidth) {
                    fontCoordinateTemp1.rightMove(fontWidth + fontSpace * 2);
                }
                if (bitmap.getBitmap() != null) {
                    canvas.drawBitmap(bitmap.getBitmap(), fontCoordinateTemp1.getCursorLeft(), fontCoordinateTemp1.getCursorTop(), null);
                    fontCoordinateTemp1.rightMove(bitmap.getBitmap().getWidth() + fontSpace * 2);
                }
            }
            else//是空格
            {
                if (fontCoordinateTemp1.getCursorLeft()+ fontWidth + fontSpace * 2 > mScreenWidth) {
                    fontCoordinateTemp1.rightMove(fontWidth + fontSpace * 2);
                }
                canvas.drawRect(fontCoordinateTemp1.getCursorLeft(),fontCoordinateTemp1.getCursorTop(),fontCoordinateTemp1.getCursorLeft() + fontWidth, fontCoordinateTemp1.getCursorTop()+fontHeight, spacePaint);
                fontCoordinateTemp1.rightMove(fontWidth + fontSpace * 2);
            }
        }

        if (mHandler != null) {
            // Posted on every draw, including the partial redraws that twinkle requests.
            mHandler.sendEmptyMessageDelayed(1, CURSOR_REFRESH_TIME);
        }

    }

    public void addFontsList(LinkedList<FontImage> font_files) {
        // clearBitmap empties the current list first, so passing the list returned by
        // getDrawFontBitmapsList leaves it empty and nothing is restored.
        this.clearBitmap();
        if (font_files != null && font_files.size() > 0) {
            fontCoordinate.clearCoordinate();
            // The caller's list is adopted as it is, so later edits change that list; the cursor
            // goes after its last entry.
            drawFontBitmapsList = font_files;
            coordinateFontIndex = drawFontBitmapsList.size();

            // The cursor position assumes every entry fills one 56 px slot: at width 300 there are
            // 5 per row, so 12 entries put the cursor at row 2, column 2, left 112, top 112. A
            // width under 56 gives 0 per row, which skips the placement and the invalidate.
            int mRow_Font_Num = mScreenWidth / (fontWidth + fontSpace * 2);
            int mRow, mCol;
            if (mRow_Font_Num != 0) {
                mRow = Math.round(drawFontBitmapsList.size() / mRow_Font_Num);
                mCol = Math.round(drawFontBitmapsList.size() % mRow_Font_Num);

                fontCoordinate.setCursorLeft((fontWidth + fontSpace * 2) * mCol);
                fontCoordinate.setCursorTop((fontHeight+ fontSpace * 2) * mRow);

                this.invalidate();
            }
        }
    }

    public void getFontCursorByHandClick(float mx,float my){

        int len=drawFontBitmapsList.size();
        float x=0;
        float y=0;
        float row=0;
        //重新进行描述坐标
        fontCoordinate=new FontCoordinate(0, fontSpace,fontWidth, fontHeight, fontSpace, mScreenWidth, mScreenHeight);
        coordinateFontIndex=0;
        for(int i=0;i< len;i++) {
           // x is the right edge of entry i plus spacing, and it wraps to 0 on the next row once
           // it reaches the width. A tap hits when it lies within the entry's width of x and
           // within 50 px of the row top. A first entry 40 px wide gives x = 46, so a tap at (60,
           // 10) selects index 0. With no hit, the cursor ends after the last entry.
           x=entryWidth(drawFontBitmapsList.get(i))+x+ fontSpace * 2;
           if(x>=mScreenWidth)//换行
           {
              row=row+1;
              x=0;
              y=row*(fontHeight+ fontSpace * 2);
           }
            if(Math.abs(mx-x)<entryWidth(drawFontBitmapsList.get(i))&&Math.abs(my-y)<fontWidth){
                coordinateFontIndex=i;
                break;
            }
            else {
                this.rightMove();
            }
        }
        this.invalidate();
    }
    public void getFontCursor(float mX, float mY) {
        // Snaps the tap to the nearest 56 px grid slot: at width 300 (5 per row), a tap at (130,
        // 60) gives column 2, row 1 and index 7. With only 4 entries, 7 is past the end, so the
        // cursor goes to index 4 at left 224, top 0. The view must be at least 56 px wide, or the
        // division by mRow_Font_Num throws ArithmeticException.
        int mRow_Font_Num = mScreenWidth / (fontWidth + fontSpace * 2);
        int mRow = Math.round(mY / (fontHeight + fontSpace * 2));
        int mCol = Math.round(mX / (fontWidth + fontSpace * 2));

        int mListRow, mListCol;
        mListRow = Math.round(drawFontBitmapsList.size() / mRow_Font_Num);
        mListCol = Math.round(drawFontBitmapsList.size() % mRow_Font_Num);

        fontCoordinate.setCursorLeft((fontWidth + fontSpace * 2) * mCol);
        fontCoordinate.setCursorTop((fontHeight + fontSpace * 2) * mRow);
        coordinateFontIndex = mRow * mRow_Font_Num + mCol;
        if (coordinateFontIndex > drawFontBitmapsList.size()) {
            fontCoordinate.setCursorLeft((fontWidth + fontSpace * 2) * mListCol);
            fontCoordinate.setCursorTop((fontHeight + fontSpace * 2) * mListRow);
            coordinateFontIndex = drawFontBitmapsList.size();
        }
        this.invalidate();
    }
}
