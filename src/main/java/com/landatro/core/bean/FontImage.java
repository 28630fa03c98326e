/*
 * Holds one image for display: its bitmap, its path, and a FontType that marks it as either a text
 * image or a space image. It only stores the values passed to the constructor or setters.
 */
package com.landatro.core.bean;

import android.graphics.Bitmap;

/**
 * 功能描述:图片实体类 <br>
 */

public class FontImage {

    private String fontBitmapPath;      //图片路径
    private FontType fontType;        //图片类型
    private Bitmap bitmap;


    public FontImage(String fontBitmapPath, FontType fontType, Bitmap bitmap) {
        this.fontBitmapPath = fontBitmapPath;
        this.fontType = fontType;
        this.bitmap = bitmap;
    }

    public String getFontBitmapPath() {
        return fontBitmapPath;
    }

    public void setFontBitmapPath(String fontBitmapPath) {
        this.fontBitmapPath = fontBitmapPath;
    }

    public FontType getFontType() {
        return fontType;
    }

    public void setFontType(FontType fontType) {
        this.fontType = fontType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
