/*
 * Tracks a text cursor position in pixels on a screen of fixed size, moving it left, right, up or
 * down and wrapping to another row when a horizontal move crosses an edge. A row step is
 * fontHeight plus twice fontSpace, and a character cell is fontWidth plus twice fontSpace.
 */
package com.landatro.core.bean;

/**
 * 功能描述:用来说明指定坐标 <br>
 */

public class FontCoordinate {
    private int cursorLeft;
    private int cursorTop;
    private int fontWidth;
    private int fontHeight;
    private int fontSpace;
    private int mScreenWidth;
    private int mScreenHeight;

    public FontCoordinate(int cursorLeft, int cursorTop, int fontWidth, int fontHeight,int fontSpace, int mScreenWidth, int mScreenHeight) {
        this.cursorLeft = cursorLeft;
        this.cursorTop = cursorTop;
        this.fontWidth = fontWidth;
        this.fontHeight = fontHeight;
        this.fontSpace =fontSpace;
        this.mScreenWidth = mScreenWidth;
        this.mScreenHeight = mScreenHeight;
    }

    /**
     * Puts the cursor back at the start of the first row: at the left edge, with a top margin of
     * one fontSpace.
     */
    public void clearCoordinate(){
        this.cursorLeft = 0;
        this.cursorTop = fontSpace;
    }

    public int getCursorLeft() {
        return cursorLeft;
    }

    public void setCursorLeft(int cursorLeft) {
        this.cursorLeft = cursorLeft;
    }

    public int getCursorTop() {
        return cursorTop;
    }

    public void setCursorTop(int cursorTop) {
        this.cursorTop = cursorTop;
    }

    public int getmScreenWidth() {
        return mScreenWidth;
    }

    public void setmScreenWidth(int mScreenWidth) {
        this.mScreenWidth = mScreenWidth;
    }

    public int getmScreenHeight() {
        return mScreenHeight;
    }

    public void setmScreenHeight(int mScreenHeight) {
        this.mScreenHeight = mScreenHeight;
    }

    /**
     *将指定坐标左移x
     * @param x   移动的位数
     */
    public void leftMove(int x)
    {
        // Crossing the left edge moves up one row and jumps to the start of the last whole cell
        // that fits in the row, and x is not applied in that case. For example, with width 100,
        // fontWidth 20 and fontSpace 5, a cell is 30 and 100 % 30 is 10, so cursorLeft becomes 100
        // - 10 - 30 = 60.
        if (cursorLeft-x< 0){
            this.cursorTop = this.cursorTop - fontHeight-fontSpace*2  ;
            int xTemp = mScreenWidth % ( fontWidth +fontSpace * 2);
            this.cursorLeft = mScreenWidth -xTemp - ( fontWidth + fontSpace * 2);
        }else{
            this.cursorLeft -=x;
        }
    }

    /**
     *将指定坐标右移x
     * @param x   移动的位数
     */
    public void rightMove(int x)
    {
        // Landing exactly on mScreenWidth still counts as in range. Only going past it starts a
        // new row at the left edge, and x is then dropped.
        if (this.cursorLeft+ x>mScreenWidth){
            this.cursorTop = this.cursorTop + fontHeight +fontSpace*2;
            this.cursorLeft = 0;
        }else{
            this.cursorLeft +=x;
        }
    }
    /**
     *将指定坐标上移y
     * @param y   移动的位数
     */
    public void upMove(int y)
    {
        // Vertical moves have no bounds check, so cursorTop can go below zero or past the screen
        // height.
        this.cursorTop =this.cursorTop -y;
    }
    /**
     *将指定坐标下移y
     * @param y   移动的位数
     */
    public void downMove(int y)
    {
        this.cursorTop =this.cursorTop +y;
    }

}
