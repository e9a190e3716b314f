/*
 * A TextView that counts up from zero to a target value in steps over about two seconds. A
 * background AnimThread computes each value and posts a message to a Handler. The Handler sets the
 * text on its own looper's thread, normally the main thread. The last step posts ANIM_END, which
 * shows the exact total and clears isRunning. Any new value passed while a count is running is
 * ignored.
 */
package com.unicom.yiqiwo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

public class NumTextView extends TextView {
    private float mCurNum;
    private float mTotal;
    boolean isRunning = false;
    private final int ANIM_START = 1;
    private final int ANIM_END = 2;
    private float perNum;
    private int mTime = 2000;
    long step = 10;
    private AnimThread animThread;
    private long mIntCurNum;
    private long mIntTotal;
    private long perIntNum;
    private boolean isIntData = false;

    public NumTextView(Context context) {
        super(context);
    }

    public NumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Created without a looper, so it binds to the thread that constructs the view. Using
     * super.setText keeps these updates out of the counting override.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ANIM_START: {
                    if (isIntData) {
                        NumTextView.super.setText(mIntCurNum + "");
                    } else {
                        // The "##0.0" pattern keeps one decimal place; for example, 7.26 shows as
                        // "7.3".
                        DecimalFormat fnum = new DecimalFormat("##0.0");
                        String temp=fnum.format(mCurNum);
                        NumTextView.super.setText(temp + "");
                    }
                    break;
                }
                case ANIM_END: {
                    if (isIntData) {
                        NumTextView.super.setText(mIntTotal + "");
                        mIntTotal = 0;
                    } else {
                        DecimalFormat fnum = new DecimalFormat("##0.0");
                        String temp=fnum.format(mTotal);
                        NumTextView.super.setText(temp + "");
                        mTotal = 0;
                    }
                    if (isRunning)
                        isRunning = false;
                    animThread = null;
                    break;
                }
            }
        }
    };

    /**
     * Only calls with a String argument reach this override. For example, "25" gives perNum 2.5
     * and shows 2.5, 5.0 … 25.0. Text that cannot be parsed is shown as is.
     */
    public void setText(String text) {
        if (!isRunning) {
            isRunning = true;
            isIntData = false;
            try {
                mTotal = new Float(text);
                step = 10;
                perNum = mTotal / step;
                animThread = new AnimThread();
                animThread.start();
            } catch (Exception e) {//若为非数字类型
                isRunning = false;
                super.setText(text);
            }
        }
    }

    public void setLongText(long text) {
        if (!isRunning) {
            // nothing to count up to; show the value directly
            if (text < 1) {
                super.setText(text + "");
                return;
            }
            isRunning = true;
            isIntData = true;
            this.mIntTotal = text;
            // Integer division truncates the step size, but ANIM_END shows the exact total. For
            // example, 57 gives steps of 5 (5, 10 … 45) and then 57. A value of 7 uses 7 steps of
            // 1.
            if (text >= 10) {
                step = 10;
                perIntNum = mIntTotal / step;
            } else {
                perIntNum = 1;
                step = text;
            }
            animThread = new AnimThread();
            animThread.start();
        }
    }

    /**
     * Works for any float with ten steps; 0 shows 0.0 throughout.
     */
    public void setFloatText(float text) {
        if (!isRunning) {
            isRunning = true;
            isIntData = false;
            this.mTotal = text;
            step = 10;
            perNum = mTotal / step;
            animThread = new AnimThread();
            animThread.start();
        }
    }

    private class AnimThread extends Thread {

        @Override
        public void run() {
            // Each step sleeps mTime/step ms before posting. That is 200 ms for ten steps, or 285
            // ms when step is 7, so a full run takes about two seconds.
            for (int i = 0; i < step; i++) {
                if (isIntData) {
                    mIntCurNum = (i + 1) * perIntNum;
                } else {
                    mCurNum = (i + 1) * perNum;
                }
                try {
                    Thread.sleep(mTime / step);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The final iteration sends ANIM_END instead, so the exact total replaces the last
                // computed step.
                if (i != step - 1) {
                    mHandler.sendEmptyMessage(ANIM_START);
                } else {
                    mHandler.sendEmptyMessage(ANIM_END);
                }
            }
        }
    }
}
