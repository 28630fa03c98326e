/*
 * An Android view where the user writes a word at full size; the word is then shrunk by mdiv and
 * placed like text on ruled lines. While a stroke is drawn, the touch handlers paint it into
 * mBitmap and record a scaled copy as Path segments and FPath records. Once the pen stays up for
 * ADD_TIME, the handler calls addText, which places the word after the previous one or on the next
 * line, paints it on mSmallBitmap and stores an FText. mTexts, mRects and mColors hold the
 * committed words in matching order for undo redraws, and mFTextList is what is saved to and
 * loaded from XML. setTextureBitmap and a first onDraw must come before the editing methods, since
 * onDraw tiles bg_top and creates the bitmaps and canvases they draw on.
 */
package com.landatro.core.handwrite.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.landatro.core.bean.BasicList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class HandwriteTextView extends View {

    /**
     * Full-size layer holding the finished strokes of the word being written; addText clears it
     * once the word is committed.
     */
    private Canvas mCanvas;
    private Bitmap mBitmap;
    private Paint mBitmapPaint;
    private Bitmap bg_top;
    private Bitmap bg_body;

    private boolean bmove;
    private boolean mInit = false;

    /**
     * Horizontal gap in small-scale pixels added after each word; it is also the half-width of the
     * cursor's invalidate strip.
     */
    private static int mSeam = 5;
    /**
     * Minimum movement in view pixels along x or y before a touch point is accepted; smaller
     * jitter is ignored.
     */
    private static final float TOUCH_TOLERANCE = 4;
    private Path mPath;
    private Paint mPaint;
    private Paint mDashPaint;

    private boolean mTwinkle = false;
    private Paint mTwinklePaint;

    /**
     * Scale divisor: writing is shrunk by this factor, and the view height is split into this many
     * ruled lines of height mTextHeight.
     */
    private int mdiv = 8;

    private int mWidth = 0;
    private int mHeight = 0;
    private float mTextHeight = 0;
    private float mX, mY;

    /**
     * Committed words as lists of small Paths, index-aligned with mRects and mColors so that
     * deleteText can drop the last word and redraw the rest.
     */
    private ArrayList<ArrayList<Path>> mTexts = new ArrayList<ArrayList<Path>>();
    private ArrayList<RectF> mRects = new ArrayList<RectF>();
    private ArrayList<Integer> mColors = new ArrayList<Integer>();
    private ArrayList<FText> mFTextList = new ArrayList<FText>();
    /**
     * FPath records of the word in progress; addText hands them to an FText and starts a new list.
     */
    private ArrayList<FPath> mFPaths = new ArrayList<FPath>();
    /**
     * Small Paths of the word in progress, one per finished stroke.
     */
    private ArrayList<Path> mText = new ArrayList<Path>();

    /**
     * Previous touch point divided by mdiv, without the word's placement offset.
     */
    private float mSmallX, mSmallY;
    private Path mSmallPath;
    /**
     * Smallest and largest small-scale x of the current stroke, relative to the word's own origin.
     */
    private float mLeft;
    private float mRight;
    
	private Bitmap mSmallBitmap;
	private Canvas mSmallCanvas;
	private Paint mSmallPaint;
    /**
     * Layout cursor holding the rectangle of the last placed word: its right edge is where the
     * next word starts, and its top and bottom give the current line.
     */
    private RectF mRect = new RectF();

    private float mTextleft = 0;
    /**
     * Largest right edge over the word's strokes, used as the word's width when it is placed.
     */
    private float mTextright = 0;
    
    private Handler mHandler = null;

    /**
     * When false, touches are ignored and the cursor is not drawn.
     */
    private boolean isWrite = true;

    public HandwriteTextView(Context context) {
        super(context);
        init();
    }

    public HandwriteTextView(Context context, AttributeSet set) {
        super(context, set);
        init();
    }

    public HandwriteTextView(Context context, AttributeSet set, int defstyle) {
        super(context, set, defstyle);
        init();
    }

    /**
     *   Handwirte 横线
     */
    public int getMdiv() {
        return mdiv;
    }

    public void setMdiv(int mdiv) {
        this.mdiv = mdiv;
    }

    public boolean isWrite() {
        return isWrite;
    }

    public void setWrite(boolean isWrite) {
        this.isWrite = isWrite;
    }

    public ArrayList<FText> getmFTextList() {
        return mFTextList;
    }

    /**
     * Clears all committed words, then replays each given FText onto the small layer, so the list
     * passed in becomes the live list that new words are appended to. Needs the bitmaps from
     * onDraw.
     */
    public void setmFTextList(ArrayList<FText> mFTextList) {
        this.mFTextList = new ArrayList<FText>();
        mRect = new RectF();
        deleteAllTexts();
        this.mFTextList = mFTextList;
        for (FText fText : mFTextList) {
            loadCacheText(fText);
        }
        
		// loadCacheText leaves the small paint in the last loaded word's color, so the pen's
		// current color is restored for new writing.
		mSmallPaint.setColor(mPaint.getColor());
    }

    /**
     * 设置Handler
     * 
     * @param handler
     *            消息接收器
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }


    /**
     * Writes the committed word list as XML and returns true once serialization returns; any
     * exception is printed and reported as false.
     */
    public boolean saveToXmlFile(String writePath) {
        boolean isSave = false;
        BasicList<FText> fTexts = new BasicList<FText>();
        fTexts.setListValues(getmFTextList());
        File file = null;
        try {
            file = new File(writePath);
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
            }
            FileOutputStream fs = new FileOutputStream(file);
            fTexts.toXml(FText.getXStream(BasicList.BEAN_TO_XML), fs);

            isSave = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSave;
    }

    /**
     * Reads a word list from XML and makes it the current content. Only a missing file is caught
     * and reported as false; other exceptions propagate to the caller.
     */
    public boolean loadFromXmlFile(String readPath) {
        boolean isRead = false;
        InputStream is;
        try {
            is = new FileInputStream(readPath);
            BasicList<FText> ts = new BasicList<FText>();
            ArrayList<FText> fTexts = (ArrayList<FText>) ts.fromXml(is, FText.getXStream(BasicList.BEAN_FROM_XML)).getListValues();
            setmFTextList(fTexts);
            isRead = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return isRead;
    }

    /**
     * Sets both the full-size pen and the small paint, so new words are also committed in this
     * color.
     */
    public void setPaintColor(int color) {
        if (mPaint != null) {
            mPaint.setColor(color);
        }
        if (mSmallPaint != null) {
            mSmallPaint.setColor(color);
        }

    }

	/**
	 * Crops the written text into a new bitmap. Past the first line, it takes the full width down
	 * to the last line's bottom, capped at the view height. Otherwise it takes one line height and
	 * the width up to the last word's right edge, capped at the view width. Example: with
	 * mTextHeight 50 and one word ending at right 120, the result is 120 by 50. Returns null when
	 * a side is 0, as before any word is placed.
	 */
	public Bitmap getGrabgrafBitmap() {
		Bitmap bitmap = null;
		int by = 0;
		int bx = 0;
		if (mRect.bottom > mTextHeight + 1) {
			by = (int) mRect.bottom;
			if (by > mHeight) {
				by = mHeight;
			}
			bx = mWidth;
		} else {
			by = (int) mTextHeight;
			bx = (int) mRect.right;
			if (bx > mWidth) {
				bx = mWidth;
			}
		}

		if ((bx <= 0) || (by <= 0)) {
			return bitmap;
		}
		bitmap = Bitmap.createBitmap(bx, by, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		// Fill with a solid color first, so the transparent small layer is composited onto an
		// opaque background.
		c.drawColor(0xfff8f5ee);
		c.drawBitmap(mSmallBitmap, 0, 0, mBitmapPaint);
		return bitmap;
	}

	public void setTextureBitmap(Bitmap bm_one, Bitmap bm_two) {
		bg_top = bm_one;
		bg_body = bm_two;
	}
	
	public void init() {
		
		// 初始化工作
		if(!mInit){
			// The mInit guard keeps the paints from being rebuilt if init is called again; the
			// full-size pen draws 5 px wide and the small paint 2 px.
			mInit = true;
			mPath = new Path();

			mBitmapPaint = new Paint(Paint.DITHER_FLAG);
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setDither(true);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setStrokeWidth(5);

			mDashPaint = new Paint();
			mDashPaint.setAntiAlias(true);
			mDashPaint.setDither(true);
			mDashPaint.setColor(0xffdddbce);
			mDashPaint.setStyle(Paint.Style.STROKE);
			mDashPaint.setStrokeWidth(1);

			mSmallPath = new Path();
			mSmallPaint = new Paint();
			mSmallPaint.setAntiAlias(true);
			mSmallPaint.setDither(true);
			mSmallPaint.setStyle(Paint.Style.STROKE);
			mSmallPaint.setStrokeJoin(Paint.Join.ROUND);
			mSmallPaint.setStrokeCap(Paint.Cap.ROUND);
			mSmallPaint.setStrokeWidth(2);

			mTwinklePaint = new Paint();
			mTwinklePaint.setAntiAlias(true);
			mTwinklePaint.setDither(true);
			mTwinklePaint.setColor(0xFF4b4b4b);
			mTwinklePaint.setStyle(Paint.Style.STROKE);
			mTwinklePaint.setStrokeWidth(2);

		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

    /**
     * Changes only the full-size live pen; committed words use mSmallPaint's width.
     */
    public void setStrokeWidth(int width) {
        mPaint.setStrokeWidth(width);
    }

	@Override
	protected void onDraw(Canvas canvas) {

		// The bitmaps are created on the first draw, once the view size is known, and keep that
		// size afterwards. This is also where the cursor blink is started.
		if ((mBitmap == null) || (mCanvas == null)) {
			mWidth = getWidth();
			mHeight = getHeight();
			mTextHeight = mHeight / (float) mdiv;
			mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);

			mSmallBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
			mSmallCanvas = new Canvas(mSmallBitmap);

			mRect.top = 0;
			mRect.bottom = mTextHeight;
			mRect.left = 0;
			mRect.right = 0;
			if (mHandler != null) {
				mHandler.sendEmptyMessageDelayed(HandwriteTextHandler.TWINKLE_TYPE, HandwriteTextHandler.TWINKLE_TIME);
			}

		}

		// Tile bg_top from x 0 at its own width until the view width is covered.
		int i = 0;
		int iw = bg_top.getWidth();
		while (i < mWidth) {
			canvas.drawBitmap(bg_top, i, 0, mBitmapPaint);
			i += iw;
		}

        // Draw mdiv - 1 dividing lines every mTextHeight, then one more at the bottom edge pulled
        // up 1 px so that it stays inside the view.
        float y = mTextHeight;
        for (i = 1; i < mdiv; i++) {
            canvas.drawLine(0, y, mWidth, y, mDashPaint);
            y += mTextHeight;
        }
        canvas.drawLine(0, y - 1, mWidth, y - 1, mDashPaint);

		canvas.drawBitmap(mSmallBitmap, 0, 0, mBitmapPaint);

		if (mTwinkle && this.isWrite()) {
			// The cursor bar sits 3.5 px right of the last word, is clamped 2 px inside the right
			// edge, and spans the current line minus about 5 px at each end.
			int x = (int) (mRect.right + 3.5);
			if (x + 2 > mWidth) {
				x = mWidth - 2;
			}
            canvas.drawLine(x, (int) (mRect.top + 5.5), x, (int) (mRect.bottom - 5), mTwinklePaint);
        }
        
		// Live full-size writing is drawn over everything: the finished strokes of this word from
		// mBitmap, then the stroke being drawn from mPath.
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		canvas.drawPath(mPath, mPaint);

	}

	public void twinkle() {
		mTwinkle = !mTwinkle;
        // Redraws only a strip mSeam px either side of the cursor's x on the current line.
        invalidate((int) mRect.right - mSeam, (int) mRect.top, (int) mRect.right + mSeam, (int) mRect.bottom);
    }

    private void touch_start(float x, float y) {
        // Cancels a pending commit, so a stroke that starts within ADD_TIME joins the same word.
        if (mHandler != null) {
            mHandler.removeMessages(HandwriteTextHandler.ADD_TYPE);
        }
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;

        mSmallPath = new Path();
        mSmallX = x / mdiv;
        mSmallY = y / mdiv;
        // The small copy is offset by the cursor so it lands just after the last word; e.g. a
        // touch at (80, 40) with mdiv 8, after a word ending at 120 on the first line, starts at
        // (130, 5).
        mSmallPath.moveTo(mSmallX + mRect.right, mSmallY + mRect.top);

        mFPaths.add(FPath.toFPath(mSmallX + mRect.right, mSmallY + mRect.top, FPath.TOUCH_START));

        mLeft = mSmallX;
        mRight = mSmallX;
        bmove = false;

    }

	private void touch_move(float x, float y) {

		// 超出边界不处理
		if ((y < 0) || (y > mHeight)) {
			return;
		}

		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if ((dx >= TOUCH_TOLERANCE) || (dy >= TOUCH_TOLERANCE)) {
			// Smooths the stroke with a quad to the midpoint, using the previous point as the
			// control point; e.g. from (80, 40) to (88, 40) the control is (80, 40) and the end is
			// (84, 40).
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;

			// 动态缩放
			float xnew = x / mdiv;
			float ynew = y / mdiv;

			// The same smoothing on the scaled points, shifted to the word's placement; the same
			// numbers go into a TOUCH_MOVE record so toPaths rebuilds this exact curve.
			mSmallPath.quadTo(mSmallX + mRect.right, mSmallY + mRect.top, (mSmallX + xnew) / 2f + mRect.right, (mSmallY + ynew) / 2f + mRect.top);

			mFPaths.add(FPath.toFPath(mSmallX + mRect.right, mSmallY + mRect.top, (mSmallX + xnew) / 2f + mRect.right, (mSmallY + ynew) / 2f + mRect.top, FPath.TOUCH_MOVE));

			mSmallX = xnew;
			mSmallY = ynew;

			mLeft = Math.min(mLeft, mSmallX);
			mRight = Math.max(mRight, mSmallX);
			bmove = true;
		}
	}

	private void touch_up() {

		// A tap with no accepted move is not drawn as a finished stroke and schedules no commit.
		if (bmove) {
			mPath.lineTo(mX, mY);
			mCanvas.drawPath(mPath, mPaint);
			mPath.reset();

			mSmallPath.lineTo(mSmallX + mRect.right, mSmallY + mRect.top);
			mFPaths.add(FPath.toFPath(mSmallX + mRect.right, mSmallY + mRect.top, FPath.TOUCH_UP));

			// Widen the word's extent by this stroke; mTextright starts at 0 and mRight is
			// relative to the word's origin, so it is the word's width from its left edge.
			mTextleft = Math.min(mLeft, mTextleft);
			mTextright = Math.max(mRight, mTextright);
			mText.add(mSmallPath);

			if (mHandler != null) {
				// The commit runs ADD_TIME ms after lifting, unless touch_start removes it because
				// the pen came down again sooner.
				mHandler.sendEmptyMessageDelayed(HandwriteTextHandler.ADD_TYPE, HandwriteTextHandler.ADD_TIME);
			}
		}
	}
	
    /**
     * 加载缓存文字
     * 
     * @param fText
     */
    public void loadCacheText(FText fText) {
        // Rebuilds the word's Paths from its records and draws them on the small layer in the
        // stored color. The stored rectangle becomes the layout cursor, so words have to be loaded
        // in saved order.
        mText = FText.toPaths(fText);
        mSmallPaint.setColor(fText.getColor());
        int text_size = mText.size();

        mTextright = fText.getmTextright();
        if (text_size > 0) {
            if (mRect.right + mTextright > mWidth) {
                for (int i = 0; i < text_size; i++) {
                    mText.get(i).offset(0f - mRect.right, mTextHeight);
                }
            }
            mRect = fText.getfRect();
            // Append to the matching lists that deleteText uses to undo and redraw.
            mRects.add(new RectF(mRect));
            mTexts.add(mText);
            mColors.add(fText.getColor());
        }

		for (int i = 0; i < text_size; i++) {
			mSmallCanvas.drawPath(mText.get(i), mSmallPaint);
		}

		// A fresh list, so the next word written does not share the loaded Paths.
		mText = new ArrayList<Path>();
		invalidate();
	}

	/**
	 * 增加文字
	 * 
	 */
	public void addText() {
		int text_size = mText.size();
		// The end marker closes this word's Path when toPaths replays the records.
		mFPaths.add(FPath.toFPath(FPath.TOUCH_END));
		if (text_size > 0) {
            // 换行
            if (mRect.right + mTextright > mWidth) {
                // The strokes were placed after the last word, so they are shifted left by
                // mRect.right to x 0 and down one line. Example: width 480, right 470 and a
                // 30-wide word give 500 > 480, so the cursor becomes left 0, right 35.
                for (int i = 0; i < text_size; i++) {
                    mText.get(i).offset(0f - mRect.right, mTextHeight);
                }
                mRect.top = mRect.bottom;
                mRect.bottom = mRect.top + mTextHeight;
                mRect.left = 0;
                mRect.right = mTextright + mSeam;
            } else {
                // The word fits on the current line, so the cursor advances by the word width plus
                // the mSeam gap; e.g. from right 120 a 30-wide word gives left 120, right 155.
                mRect.left = mRect.right;
                mRect.right += mTextright + mSeam;
            }
            mRects.add(new RectF(mRect));
            mTexts.add(mText);
            mColors.add(mSmallPaint.getColor());

            // The FText gets its own copy of the rectangle because mRect keeps moving; mFPaths is
            // handed over and replaced below.
            mFTextList.add(FText.toFtext(mFPaths, mSmallPaint, new RectF(mRect), mTextright));
        }
        
        // Draw the finished word on the small layer in the current color; an empty word draws
        // nothing and only the reset below runs.
        text_size = mText.size();
        for (int i = 0; i < text_size; i++) {
            mSmallCanvas.drawPath(mText.get(i), mSmallPaint);
        }
        mFPaths = new ArrayList<FPath>();
        mText = new ArrayList<Path>();
        mTextleft = 0;
        mTextright = 0;
        // Clear the full-size layer so that the next word starts on a blank writing area.
        mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    public void flushSaveText() {
        // Commits the pending word now instead of waiting. The delayed ADD_TYPE message is removed
        // first, so addText does not run a second time for it.
        if (mHandler != null) {
            mHandler.removeMessages(HandwriteTextHandler.ADD_TYPE);
        }

        addText();
    }

    /**
     * 删除所有文字
     * 
     */
    public void deleteAllTexts() {
        int texts_size = mTexts.size();

        if (texts_size > 0) {
            mRects.clear();
            mTexts.clear();
            mColors.clear();
        }

        mFTextList.clear();
        mText.clear();

        // Reset the cursor to the start of the first line; the canvases cleared below must already
        // exist from onDraw.
        mRect.top = 0;
        mRect.bottom = mTextHeight;
        mRect.left = 0;
        mRect.right = 0;

        mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        mSmallCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    /**
     * 删除最后输入的一个词
     * 
     */
    public void deleteText() {

        // Commit any pending word first, so that this word, not an earlier one, is the one
        // removed.
        flushSaveText();
        int colors_size = mColors.size();
        int rects_size = mRects.size();
        int texts_size = mTexts.size();

        if (texts_size > 0) {
            // Pixels of one word cannot be erased on their own, so the whole small layer is
            // cleared and the remaining words are redrawn.
            mSmallCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            mRects.remove(rects_size - 1);
            mTexts.remove(texts_size - 1);
            mColors.remove(colors_size - 1);
            if (!mFTextList.isEmpty()) mFTextList.remove(mFTextList.size() - 1);
            rects_size = mRects.size();
            // The cursor returns to the previous word's rectangle, or to the start of the first
            // line when no words remain.
            if (rects_size > 0) {
                RectF rf = mRects.get(rects_size - 1);
                mRect.top = rf.top;
                mRect.bottom = rf.bottom;
                mRect.left = rf.left;
                mRect.right = rf.right;
            } else {
                mRect.top = 0;
                mRect.bottom = mTextHeight;
                mRect.left = 0;
                mRect.right = 0;
            }

            // 保存当前画笔颜色
            int color = mSmallPaint.getColor();

            texts_size = mTexts.size();
            for (int i = 0; i < texts_size; i++) {
                ArrayList<Path> text = mTexts.get(i);
                int text_size = text.size();
                // Each word is redrawn in its own stored color.
                mSmallPaint.setColor(mColors.get(i));
                for (int j = 0; j < text_size; j++) {
                    mSmallCanvas.drawPath(text.get(j), mSmallPaint);
                }
            }

            // 还原当前画笔颜色
            mSmallPaint.setColor(color);

            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when writing is off, so the view consumes every touch; each handled
        // step invalidates the whole view to show the live stroke.
        if (isWrite()) {
            float x = event.getX();
            float y = event.getY();
    		switch (event.getAction()) {
    		case MotionEvent.ACTION_DOWN:
    			touch_start(x, y);
    			invalidate();
    			break;
    		case MotionEvent.ACTION_MOVE:
    			touch_move(x, y);
    			invalidate();
    			break;
    		case MotionEvent.ACTION_UP:
    			touch_up();
    			invalidate();
    			break;
    		}
        }
        return true;
    }

    /**
     * 判断是否已经缩放
     * 
     * @return ture or false
     */

    public boolean isTextChangeToSmall() {

        // True once the handler has committed a word by its ADD_TYPE message in any view, until
        // the flag is reset.
        return HandwriteTextHandler.isTextHasSamll();
    }

}
