/*
 * Captures a handwritten character as ink on a TextView and turns it into a cropped, scaled glyph
 * image. Each touch event grows a shared bounding box (mFontStartX to mFontEndY) and extends a
 * Path. Each lift snapshots the view, crops around the box, saves the crop as a PNG and posts a
 * FontImage to mHandler as message 2 after 600 ms. A new touch-down removes any pending message 2,
 * so a quick run of strokes is delivered once, after its last stroke. addFont and refreshFont
 * instead hand the glyph straight to the attached HandWriteDrawText, which several public methods
 * forward to and which must be set before they are called.
 */
package com.landatro.core.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.landatro.core.bean.FontImage;
import com.landatro.core.bean.FontType;
import com.landatro.core.utils.BitmapUtil;
import com.landatro.core.utils.FileUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * @类描述：手写画板
 */

public class HandWriteBoard extends TextView {
    private static final float TOUCH_TOLERANCE = 4;

    /**
     * Sentinel appended to points on every lift, so the recorded coordinates can be split into
     * strokes; the same instance is added each time.
     */
    protected static final Point STROKE_END = new Point(255, 0);
    // 保存笔画
    private List<Point> points;

    /**
     * Sleep interval in milliseconds for each poll in refreshFont; with the mDrawTime <= 3 limit
     * the wait lasts at most four polls, about 400 ms.
     */
    private int snapFontTime = 100;
    private int font_size = 50;
    /**
     * True after ACTION_DOWN and false after ACTION_MOVE; ACTION_UP leaves it unchanged, so after
     * a tap with no movement refreshFont does nothing.
     */
    private boolean mFontCursorLocation;
    /**
     * Bounding box of the ink in view pixels, grown by every touch event and reset to zeros once
     * the glyph is consumed; a zero edge is treated as unset.
     */
    private float mFontStartX;
    private float mFontStartY;
    private float mFontEndX;
    private float mFontEndY;
    private boolean mDrawFont = false;//当前 画板里面是否有字体
    private int mDrawTime = 0;//画在开始画板后多长时间绘画应该结束了

    private float mX, mY;
    private Handler mHandler;
    private int color;
    /**
     * Delay in milliseconds before message 2 reaches mHandler; a touch-down within this window
     * removes it.
     */
    private int ADD_FONT_REFRESH_TIME = 600;

    private HandWriteDrawText handWriteDrawText;
    private Path path;
    private Paint paint = new Paint();
    private Paint spacePaint = new Paint();  //白色画笔

    public HandWriteBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacePaint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND); // 某一段为圆角矩形
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(8);
        path = new Path();
        points = new Vector<Point>();
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public HandWriteDrawText getHandWriteDrawText() {
        return handWriteDrawText;
    }

    public void setHandWriteDrawText(HandWriteDrawText handWriteDrawText) {
        this.handWriteDrawText = handWriteDrawText;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 添加要画的图片
     */
    public void addBitmap(FontImage bitmapPath) {
        handWriteDrawText.addBitmap(bitmapPath);
        invalidate();
    }

    /**
     * 清除画板上的字迹,可能是抬手之后
     */
    public void clearFont() {
        // Resets both the ink and the crop box, so the next touch starts a new glyph; glyphs
        // already handed to HandWriteDrawText are untouched.
        path.reset();
        resetFontBox();
        invalidate();
    }

    private void resetFontBox() {
        mFontStartX = 0;
        mFontEndX = 0;
        mFontStartY = 0;
        mFontEndY = 0;
    }

    private void setCutFontImageWidthAndHeight(float x, float y) {

        // A zero bound counts as unset, so the first touch after the path is cleared seeds all
        // four edges of the box.
        if (mFontStartX == 0) mFontStartX = x;
        if (mFontEndX == 0) mFontEndX = x;
        if (mFontStartY == 0) mFontStartY = y;
        if (mFontEndY == 0) mFontEndY = y;
        // Math.abs keeps the edges non-negative: a touch at x = -5 when the left edge is 20 makes
        // the left edge 5, not -5.
        mFontStartX = Math.abs(Math.min(mFontStartX, x));
        mFontEndX = Math.abs(Math.max(mFontEndX, x));
        mFontStartY = Math.abs(Math.min(mFontStartY, y));
        mFontEndY = Math.abs(Math.max(mFontEndY, y));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the TextView's own text is not painted; only the current
        // ink path is.
        canvas.drawPath(path, paint);
    }

    /**
     * 当画板接受到事件调用
     *
     * @param x
     * @param y
     */
    private void touch_start(float x, float y) {
        if (mHandler != null) {
            // Cancels the delayed snapshot from the previous lift, so a character of several
            // strokes reaches the handler only after its last stroke.
            mHandler.removeMessages(2);
        }
        path.moveTo(x, y);
        // Clearing mDrawFont and mDrawTime here and in touch_move stops a refreshFont poll or a
        // pending addFont from taking the glyph while the user is still writing.
        mDrawFont = false;
        mDrawTime = 0;
        mX = x;
        mY = y;
        points.add(new Point((int) x, (int) y));
    }

    /**
     * 当画板上有事件正要发生时,比如手并没离开屏幕
     *
     * @param x
     * @param y
     */
    private void touch_move(float x, float y) {
        mDrawFont = false;
        mDrawTime = 0;
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // Every sample is recorded, but the path only grows once the finger has moved 4 px on
        // either axis: from (10,10), a sample at (13,12) is skipped and one at (15,12) adds a
        // curve ending at (12.5,11).
        points.add(new Point((int) x, (int) y));
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // The previous accepted point becomes the control point and the midpoint becomes the
            // end, which smooths the line between samples.
            path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    /**
     * 当画板上抬手
     */
    private void touch_up() {
        // Closes the path at the last accepted point, which differs from the lift position when
        // the final move was under the tolerance.
        path.lineTo(mX, mY);
        mDrawFont = true;
        points.add(STROKE_END);
        // The snapshot is taken on the UI thread, and the result is posted after
        // ADD_FONT_REFRESH_TIME.
        addText();
    }

    /**
     * 切割字体出界外面
     *
     * @param bmp
     */
    public void isOutBorder(Bitmap bmp) {
        // Only the left and top edges are clamped at 0, and the right and bottom edges at the
        // bitmap size; the box fields themselves change, and getCanvasSnapshot restores them
        // afterwards.
        if (mFontStartX < 0) {
            mFontStartX = 0;
        }
        if (mFontStartY < 0) {
            mFontStartY = 0;
        }
        if (mFontEndX > bmp.getWidth()) {
            mFontEndX = bmp.getWidth();
        }
        if (mFontEndY > bmp.getHeight()) {
            mFontEndY = bmp.getHeight();
        }
    }

    /**
     * 创建底图的snapshot
     */
    public FontImage getCanvasSnapshot() {

        // The drawing cache supplies a bitmap of the whole board, including the ink painted by
        // onDraw.
        this.setDrawingCacheEnabled(true);//重置canvase为截图做准备
        this.buildDrawingCache(true);
        Bitmap bmp = this.getDrawingCache(true);
        float boxStartX = mFontStartX;
        float boxEndX = mFontEndX;
        float boxStartY = mFontStartY;
        float boxEndY = mFontEndY;

        // Padding depends on the ink size. A box of x 100..130 and y 200..220 is under 50 px both
        // ways, so it becomes x 90..230 and y 0..230. The extra 10 px then makes it x 80..240 and
        // y -10..240, clamped to y 0, which gives a 160 by 240 crop.
        if (mFontEndX - mFontStartX < 50 && mFontEndY - mFontStartY < 50) {
            mFontStartX = mFontStartX - 10;
            mFontEndX = mFontEndX + 100;
            mFontStartY = mFontStartY - 200;
            mFontEndY = mFontEndY + 10;
        } else {
            // For larger ink, only an axis shorter than 100 px gets another 10 px on each side.
            if (mFontEndX - mFontStartX < 100) {
                mFontStartX = mFontStartX - 10;
                mFontEndX = mFontEndX + 10;
            }

            if (mFontEndY - mFontStartY < 100) {
                mFontStartY = mFontStartY - 10;
                mFontEndY = mFontEndY + 10;
            }
        }

        // Every case gets this 10 px margin on each side.
        mFontStartX = mFontStartX - 10;
        mFontEndX = mFontEndX + 10;
        mFontStartY = mFontStartY - 10;
        mFontEndY = mFontEndY + 10;

        isOutBorder(bmp);

        float cutWidth = Math.abs(mFontEndX - mFontStartX);
        float cutHeight = Math.abs(mFontEndY - mFontStartY);
        // Edges are truncated to int, and createBitmap throws IllegalArgumentException if the
        // rectangle leaves bmp, so the clamping must run first.
        Bitmap resultbmp = Bitmap.createBitmap(bmp, (int) mFontStartX, (int) mFontStartY, (int) cutWidth, (int) cutHeight);
        // Restores the unpadded box so later strokes of the same character extend it.
        mFontStartX = boxStartX;
        mFontEndX = boxEndX;
        mFontStartY = boxStartY;
        mFontEndY = boxEndY;
        String file = "";
        // The check avoids a doubled separator when the base directory already ends with a slash;
        // the file is named by the current time in milliseconds.
        if (FileUtils.getDSPATH().endsWith("/"))
            file = FileUtils.getDSPATH() + "FontImage" + File.separator + System.currentTimeMillis() + ".png";
        else
            file = FileUtils.getDSPATH() + File.separator + "FontImage" + File.separator + System.currentTimeMillis() + ".png";
        BitmapUtil.savePictureToSDCard(resultbmp, file);
        // The FontImage keeps the PNG path and the crop scaled to font_size pixels high.
        FontImage fontImage = new FontImage(file, FontType.FontImage, zoomBitmap(resultbmp));
        // A crop already font_size high comes back from zoomBitmap as itself, kept in fontImage.
        if (fontImage.getBitmap() != resultbmp)
            resultbmp.recycle();
        return fontImage;
    }

    public void deleteLastFont() {
        handWriteDrawText.deleteLastFont();
    }

    public void addSpaceBitmap() {
        handWriteDrawText.addSpaceBitmap();
    }

    public void refreshFont() {
        if (!mFontCursorLocation) {
            AsyncTask<Object, Object, Integer> getDataTask = new AsyncTask<Object, Object, Integer>() {
                @Override
                protected Integer doInBackground(Object... params) {

                    // Polls every snapFontTime ms while the ink is finished and fewer than four
                    // polls have passed. touch_start and touch_move reset mDrawTime and clear
                    // mDrawFont, so a stroke in progress ends the wait and makes onPostExecute
                    // skip addFont.
                    while (mDrawFont && (mDrawTime <= 3)) {
                        try {
                            Thread.sleep(snapFontTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mDrawTime += 1;
                    }
                    return (Integer) params[0];
                }

                @Override
                protected void onPostExecute(Integer result) {
                    if (mDrawFont) {
                        addFont();
                    }
                    super.onPostExecute(result);
                }
            };
            getDataTask.execute(0);
        }
    }

    @SuppressLint("ParserError")
    public Bitmap zoomBitmap(Bitmap bitmap) {
        // A height of 120 gives scale 2.4, and the output is width/2.4 by 50. A height of 0 gives
        // 0, which is replaced by 0.1.
        float scale = (float) bitmap.getHeight() / font_size;
        if (scale == 0) {
            scale = 0.1f;
        }
        Bitmap mBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale), font_size, true);
        return mBitmap;
    }


    public void addFont() {

        AsyncTask<Object, Object, Integer> getDataTask = new AsyncTask<Object, Object, Integer>() {
            FontImage bmpPath;

            @Override
            protected void onPreExecute() {
                // onPreExecute runs on the thread that calls execute, which for AsyncTask must be
                // the UI thread, so the snapshot reads the view there before the background step.
                bmpPath = getCanvasSnapshot();
            }

            @Override
            protected Integer doInBackground(Object... params) {
                return (Integer) params[0];
            }

            @Override
            protected void onPostExecute(Integer result) {

                // The snapshot is discarded if a new touch began after it was taken.
                if (mDrawFont) {
                    addBitmap(bmpPath);
                    mDrawFont = false;
                    // Clearing the ink and the box after the glyph is handed over starts the next
                    // character on an empty board.
                    HandWriteBoard.this.path.reset();
                    resetFontBox();
                }
                super.onPostExecute(result);
            }
        };
        getDataTask.execute(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The box is grown before the path changes, so the touch point counts toward the
                // crop for every action.
                setCutFontImageWidthAndHeight(x, y);
                touch_start(x, y);
                mFontCursorLocation = true;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                setCutFontImageWidthAndHeight(x, y);
                touch_move(x, y);
                mFontCursorLocation = false;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                setCutFontImageWidthAndHeight(x, y);
                touch_up();
                invalidate();
                break;
        }
        // Returning true for every action, including those not handled above, keeps the rest of
        // the gesture coming to this view.
        return true;
    }

    public void leftMove() {
        handWriteDrawText.leftMove();
    }

    public void rightMove() {
        handWriteDrawText.rightMove();
    }

    public void addFontsList(LinkedList<FontImage> font_files) {
        handWriteDrawText.addFontsList(font_files);
    }

    public LinkedList<FontImage> getFontsList() {
        return handWriteDrawText.getDrawFontBitmapsList();
    }

    public void addText() {
        new runAddFontThread().run();
    }

    class runAddFontThread extends Thread {

        public runAddFontThread() {
        }

        @Override
        public void run() {
            FontImage bmpPath = getCanvasSnapshot();
            if (mHandler != null) {
                // Each lift sends a new Message with what = 2 carrying the FontImage, which is the
                // message that touch_start's removeMessages(2) cancels.
                Message message = new Message();
                message.what = 2;
                message.obj = bmpPath;
                mHandler.sendMessageDelayed(message, ADD_FONT_REFRESH_TIME);
            }
        }
    }

}
