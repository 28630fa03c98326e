/*
 * Holds one handwritten word in replayable form: the ordered FPath records of its strokes, its pen
 * color and width, its placement rectangle and its width in small-scale units. HandwriteTextView
 * builds one with toFtext when a word is committed. toPaths turns the records back into Paths when
 * words are reloaded. getXStream configures an XStream with short aliases for the word list,
 * FText, FPath and RectF, and limits deserialization to those types plus strings, lists,
 * primitives and null.
 */
package com.landatro.core.handwrite.text;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.landatro.core.bean.BasicList;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.ArrayList;

public class FText {
    

    public ArrayList<FPath> getfPaths() {
        return fPaths;
    }

    public void setfPaths(ArrayList<FPath> fPaths) {
        this.fPaths = fPaths;
    }

    public RectF getfRect() {
        return fRect;
    }

    public void setfRect(RectF fRect) {
        this.fRect = fRect;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getmTextright() {
        return mTextright;
    }

    public void setmTextright(float mTextright) {
        this.mTextright = mTextright;
    }

    private ArrayList<FPath> fPaths;

    private RectF fRect;

    private int color;

    private float strokeWidth;

    private float mTextright;

    /**
     * Replays the records in order into one Path. Start begins a new contour with moveTo, move
     * adds a quadratic segment, up draws a straight line to the last point, and end adds the
     * current Path to the result and starts a fresh one. Records after the last end record are
     * dropped, so a list with no end record yields an empty list; unknown codes are ignored.
     */
    public static ArrayList<Path> toPaths(FText fText) {
        ArrayList<Path> paths = new ArrayList<Path>();

        Path mSmallPath = new Path();
        ArrayList<FPath> fPaths = fText.getfPaths();
        for (FPath fPath : fPaths) {
            int type = fPath.getTouchType();
            switch (type) {
                case FPath.TOUCH_START:
                    mSmallPath.moveTo(fPath.getX1(), fPath.getY1());
                    break;
                case FPath.TOUCH_MOVE:
                    mSmallPath.quadTo(fPath.getX1(), fPath.getY1(), fPath.getX2(), fPath.getY2());
                    break;
                case FPath.TOUCH_UP:
                    mSmallPath.lineTo(fPath.getX1(), fPath.getY1());
                    break;
                case FPath.TOUCH_END:
                    paths.add(mSmallPath);
                    mSmallPath = new Path();
                    break;
            }
        }
        return paths;
    }

    /**
     * Copies the paint's current stroke width and color, so later paint changes do not alter the
     * stored word. The list and the rectangle are stored as given, so the caller passes fresh
     * ones.
     */
    public static FText toFtext(ArrayList<FPath> fPaths, Paint p, RectF rect, float right) {
        FText fText = new FText();
        fText.setfPaths(fPaths);
        fText.setStrokeWidth(p.getStrokeWidth());
        fText.setColor(p.getColor());
        fText.setfRect(rect);
        fText.setmTextright(right);
        return fText;
    }

    /**
     * 返回序列化解析器
     * 
     * @param xmltype
     *            XML类型
     * @return
     */
    public static XStream getXStream(int xmltype) {
        XStream xStream = null;
        // Both modes register the same aliases and restrictions. Writing uses XStream's default
        // driver and reading parses with DomDriver; any other type code returns null.
        switch (xmltype) {
            case BasicList.BEAN_TO_XML:
                xStream = new XStream();
                xStream.alias("BaseListOfFText", BasicList.class);
                xStream.alias("FText", FText.class);
                xStream.alias("FPath", FPath.class);
                xStream.alias("RectF", RectF.class);
                restrictTypes(xStream);
                break;
            case BasicList.BEAN_FROM_XML:
                xStream = new XStream(new DomDriver());
                xStream.alias("BaseListOfFText", BasicList.class);
                xStream.alias("FText", FText.class);
                xStream.alias("FPath", FPath.class);
                xStream.alias("RectF", RectF.class);
                restrictTypes(xStream);
                break;
        }
        return xStream;
    }

    /**
     * NoTypePermission.NONE clears every type permission first. Then only null, primitives and the
     * listed classes are allowed, so XML naming any other class is rejected when read.
     */
    private static void restrictTypes(XStream xStream) {
        xStream.addPermission(NoTypePermission.NONE);
        xStream.addPermission(NullPermission.NULL);
        xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xStream.allowTypes(new Class[] { String.class, ArrayList.class, BasicList.class,
                FText.class, FPath.class, RectF.class });
    }

}
