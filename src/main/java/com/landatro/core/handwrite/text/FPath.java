/*
 * Records one step of a scaled-down handwriting stroke so that it can be serialized and replayed:
 * a touch type code plus up to two points. The toFPath factory keeps only the coordinates the type
 * uses. Start and up keep the first point, move keeps a control point and an end point, and end
 * keeps none, so the rest stay 0. FText.toPaths reads these records back in order to rebuild
 * Paths.
 */
package com.landatro.core.handwrite.text;

public class FPath {
    
    /**
     * Touch type codes that toPaths switches on. A code outside these four is stored, but it keeps
     * no coordinates and is skipped on replay.
     */
    public static final int TOUCH_START = 1001;
    public static final int TOUCH_MOVE = 1002;
    public static final int TOUCH_UP = 1003;
    public static final int TOUCH_END = 1004;
    


    public float getX1() {
        return x1;
    }

    public void setX1(float x1) {
        this.x1 = x1;
    }

    public float getY1() {
        return y1;
    }

    public void setY1(float y1) {
        this.y1 = y1;
    }

    public float getX2() {
        return x2;
    }

    public void setX2(float x2) {
        this.x2 = x2;
    }

    public float getY2() {
        return y2;
    }

    public void setY2(float y2) {
        this.y2 = y2;
    }

    public int getTouchType() {
        return touchType;
    }

    public void setTouchType(int touchType) {
        this.touchType = touchType;
    }

    private float x1;
    private float y1;
    private float x2;
    private float y2;
    private int touchType;

    public static FPath toFPath(float x1, float y1, int touchType) {
        return toFPath(x1, y1, 0.0f, 0.0f, touchType);
    }

    public static FPath toFPath(int touchType) {
        return toFPath(0.0f, 0.0f, 0.0f, 0.0f, touchType);
    }

    public static FPath toFPath(float x1, float y1, float x2, float y2, int touchType) {
        FPath fPath = new FPath();

        switch (touchType) {
            case TOUCH_START:
                fPath.setX1(x1);
                fPath.setY1(y1);

                break;
            // For a move, (x1, y1) is the quadratic control point and (x2, y2) is its end point,
            // matching the Path.quadTo call in toPaths.
            case TOUCH_MOVE:
                fPath.setX1(x1);
                fPath.setY1(y1);
                fPath.setX2(x2);
                fPath.setY2(y2);
                break;
            case TOUCH_UP:
                fPath.setX1(x1);
                fPath.setY1(y1);
                break;
        }
        fPath.setTouchType(touchType);
        return fPath;
    }
}
