/*
 * Runs on the looper of the thread that constructs it and drives the view's timing. An ADD_TYPE
 * message commits the pending word through addText and sets the shared static flag read by
 * isTextChangeToSmall. A TWINKLE_TYPE message toggles the cursor and reposts itself every
 * TWINKLE_TIME milliseconds, so once started the blink keeps going until the message is removed.
 */
package com.landatro.core.handwrite.text;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class HandwriteTextHandler extends Handler {

    public static final int ADD_TYPE = 0;
    public static final int ADD_TIME = 400;
    public static final int TWINKLE_TYPE = 2;
    public static final int TWINKLE_TIME = 600;
    public static final int SEND_TYPE = 6;

    private Activity activity;
    private HandwriteTextView handwriteTextView;

    /**
     * Static, so it is shared by every handler instance; once a word is committed it stays true
     * until setTextHasSamll clears it.
     */
    private static boolean isTextHasSamll = false;

    public HandwriteTextHandler(Activity activity, HandwriteTextView handwriteTextView) {
        this.activity = activity;
        this.handwriteTextView = handwriteTextView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ADD_TYPE:
                handwriteTextView.addText();
                setTextHasSamll(true);
                break;
            // 闪动
            case TWINKLE_TYPE:
                handwriteTextView.twinkle();
                // Reposting keeps the blink going; the view posts the first TWINKLE_TYPE message
                // when it creates its bitmaps.
                sendEmptyMessageDelayed(TWINKLE_TYPE, TWINKLE_TIME);
                break;
            default:
                break;
        }
    }

    public static boolean isTextHasSamll() {
        return isTextHasSamll;
    }

    public static void setTextHasSamll(boolean isTextHasSamll) {
        HandwriteTextHandler.isTextHasSamll = isTextHasSamll;
    }
}
