/*
 * Makes a RecyclerView scroll itself down by speed pixels on a 16 ms timer posted to its own
 * queue. The timer runs from start until stop is called or the view is detached from the window.
 */
package com.unicom.yiqiwo.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动滚动的 RecyclerView (跑马灯); 速度 0 时不滚动
 */
public class AutoPollRecyclerView extends RecyclerView {
    private static final long TIME_AUTO_POLL = 16;
    private int speed = 2;
    private boolean running;
    /**
     * Re-posts itself only while running and speed is positive, so a speed of 0 ends the chain
     * until start is called again.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (running && speed > 0) {
                scrollBy(0, speed);
                postDelayed(this, TIME_AUTO_POLL);
            }
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void start() {
        // Removing any pending task first keeps two chains from running at once, which would
        // double the scroll rate.
        stop();
        running = true;
        postDelayed(task, TIME_AUTO_POLL);
    }

    public void stop() {
        running = false;
        removeCallbacks(task);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While speed is positive, every touch is consumed here, so the user cannot drag the list.
        return speed > 0 || super.onTouchEvent(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
