/*
 * Draws a horizontal progress bar by hand: a reached line from the left padding to the progress
 * point, a marker bitmap at that point, and an unreached line from past the marker to the right
 * edge. The constructor reads colors, line heights, the marker image and the gap from XML
 * attributes once. onMeasure stores the content width that onDraw lays everything out in.
 * setRollProgress animates toward a target by running a worker thread that posts each step to a
 * Handler, which calls setProgress on the thread that created the view.
 */
package com.unicom.yiqiwo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.unicom.yiqiwo.R;

/**
 * 带图片的横向进度条
 */
public class HorizontalProgressBarWithImage extends ProgressBar {

    /**
     * The image_visible attribute is compared with VISIBLE only; any other value hides the marker.
     */
    protected static final int VISIBLE = 0;
    protected static final int INVISIBLE = 1;

    protected int mRealWidth;
    private static final int DEFAULT_COLOR_UNREACHED_COLOR = 0xFFD3D6DA;
    private static final int DEFAULT_HEIGHT_REACHED_PROGRESS_BAR = 0;
    private static final int DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR = 0;
    private static final int DEFAULT_SIZE_IMG_OFFSET = 10;
    private static final int DEFAULT_TEXT_COLOR = 0xFFFC00D1;


    protected Paint mPaint = new Paint();
    protected Bitmap overBitmap;
    /**
     * Defaults in pixels, converted from dp after the superclass constructor has run;
     * obtainStyledAttributes overrides each one the XML sets. Both line heights default to 0 dp.
     */
    protected int mImageOffset = dp2px(DEFAULT_SIZE_IMG_OFFSET);
    protected int mReachedProgressBarHeight = dp2px(DEFAULT_HEIGHT_REACHED_PROGRESS_BAR);
    protected int mReachedBarColor = DEFAULT_TEXT_COLOR;
    protected int mUnReachedBarColor = DEFAULT_COLOR_UNREACHED_COLOR;
    protected int mUnReachedProgressBarHeight = dp2px(DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR);
    protected boolean isNeedDrawImage = true;

    public HorizontalProgressBarWithImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBarWithImage(Context context, AttributeSet attrs,
                                          int defStyle) {
        super(context, attrs, defStyle);
        obtainStyledAttributes(attrs);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Content width in pixels, used by onDraw; it stays 0 until the first measure.
        mRealWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }

    /**
     * 获取进度条的高度
     *
     * @param measureSpec
     * @return
     */
    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        int result = val;

        // Example: top and bottom padding of 4 px and line heights of 6 and 2 px give 14; under
        // AT_MOST 10 that becomes 10, and EXACTLY keeps the given size.
        if (mode != MeasureSpec.EXACTLY) {
            int currentLineHeight = Math.max(mReachedProgressBarHeight,
                    mUnReachedProgressBarHeight);
            result = getPaddingTop() + getPaddingBottom() + currentLineHeight;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, val);
            }
        }
        return result;
    }

    /**
     * 获取自定项
     *
     * @param attrs
     */
    private void obtainStyledAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs,
                R.styleable.HorizontalProgressBarWithImage);
        Drawable imgDrawable = attributes
                .getDrawable(R.styleable.HorizontalProgressBarWithImage_progress_image);
        if (imgDrawable == null) {
            overBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_progress_over);
        } else {
            overBitmap = drawableToBitmap(imgDrawable);
        }
        mReachedBarColor = attributes.getColor(
                R.styleable.HorizontalProgressBarWithImage_progress_reached_color,
                DEFAULT_TEXT_COLOR);
        mUnReachedBarColor = attributes
                .getColor(
                        R.styleable.HorizontalProgressBarWithImage_progress_unreached_color,
                        DEFAULT_COLOR_UNREACHED_COLOR);
        mReachedProgressBarHeight = (int) attributes.getDimension(
                R.styleable.HorizontalProgressBarWithImage_progress_reached_bar_height,
                mReachedProgressBarHeight);
        mUnReachedProgressBarHeight = (int) attributes
                .getDimension(
                        R.styleable.HorizontalProgressBarWithImage_progress_unreached_bar_height,
                        mUnReachedProgressBarHeight);
        mImageOffset = (int) attributes.getDimension(
                R.styleable.HorizontalProgressBarWithImage_progress_image_offset,
                mImageOffset);

        int visible = attributes
                .getInt(R.styleable.HorizontalProgressBarWithImage_image_visible,
                        VISIBLE);

        // Hiding the marker also zeroes the gap, so the reached and unreached lines meet.
        if (visible != VISIBLE) {/* 不需要绘制图片 */
            isNeedDrawImage = false;
            mImageOffset = 0;
        } else {/* 需要绘制图片 */
            int width = overBitmap.getWidth();
            int height = overBitmap.getHeight();
            // Scales the marker to a square whose side is the reached line height: a 40 by 20
            // bitmap with an 8 px line gets factors 0.2 and 0.4 and becomes 8 by 8.
            float scaleWidth = ((float) mReachedProgressBarHeight) / width;
            float scaleHeight = ((float) mReachedProgressBarHeight) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            overBitmap = Bitmap.createBitmap(overBitmap, 0, 0, width, height,
                    matrix, true);

        }
        attributes.recycle();
    }

    /**
     * Drawable 转换成 Bitmap
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Renders the drawable at its intrinsic size. An opaque drawable gets the 16-bit RGB_565
        // config, and any other gets ARGB_8888, which keeps alpha.
        Bitmap bitmap = Bitmap
                .createBitmap(drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 绘制进度及背景
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Moves the origin to the left padding and the vertical center, so lines are drawn at y 0
        // and the marker is centered by drawing it at minus half its height.
        canvas.translate(getPaddingLeft(), getHeight() / 2);
        boolean noNeedBg = false;
        float radio = getProgress() * 1.0f / getMax();
        // Example: a content width of 300 and progress 40 of 100 put the marker's left edge at
        // 120.
        float progressPosX = (int) (mRealWidth * radio);
        float img_wdith = 0;
        float img_height = 0;

        if (isNeedDrawImage) {
            img_wdith = overBitmap.getWidth();
            img_height = overBitmap.getHeight();

        }
        // Keeps the marker inside the content width. With a 20 px marker, width 300 and progress
        // 95 of 100, 285 is pulled back to 280, and the unreached line is skipped because the
        // marker reaches the end.
        if (progressPosX + img_wdith > mRealWidth) {
            progressPosX = mRealWidth - img_wdith;
            noNeedBg = true;
        }
        // draw reached bar
        float endX = progressPosX - mImageOffset / 2;
        // The reached line ends half the gap before the marker, with the gap halved by integer
        // division. A 10 px offset ends it 5 px before the marker, and the unreached line below
        // starts 5 px after the marker. At zero progress the end is negative, so no reached line
        // is drawn.
        if (endX > 0) {
            mPaint.setColor(mReachedBarColor);
            mPaint.setStrokeWidth(mReachedProgressBarHeight);
            canvas.drawLine(0, 0, endX, 0, mPaint);
        }
        // draw img
        if (isNeedDrawImage) {
            canvas.drawBitmap(overBitmap, progressPosX, -img_height / 2, null);
        }
        // draw unreached bar
        if (!noNeedBg) {
            float start = progressPosX + img_wdith + mImageOffset / 2;
            mPaint.setColor(mUnReachedBarColor);
            mPaint.setStrokeWidth(mUnReachedProgressBarHeight);
            canvas.drawLine(start, 0, mRealWidth, 0, mPaint);
        }
        canvas.restore();
    }

    /**
     * 将dp转为px
     *
     * @param dpVal
     * @return
     */
    protected int dp2px(int dpVal) {
        // Example: at density 2, 10 dp gives 20 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }


    private int step;
    private int stepTime;
    final private int START_ROLL = 1;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view, so
     * handleMessage and setProgress run there rather than on the worker thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case START_ROLL:
                    // This identity check drops messages still queued from an interrupted earlier
                    // thread.
                    if (msg.obj == mAnimThread) {
                        setProgress(msg.arg1);
                    }
                    break;
            }

        }

    };
    private final int time = 2000;
    private int endStep = 0;
    /**
     * Written by setRollProgress and read in handleMessage; volatile makes the latest write
     * visible to the handler's thread.
     */
    private volatile AnimThread mAnimThread;

    /**
     * 根据进度大小获取线程睡眠时间
     */
    public synchronized void setRollProgress(int progress) {
        if (progress < 100) {
            step = 1;
            stepTime = 30;
        } else if (progress < 500) {
            step = 1;
            stepTime = 20;
        } else if (progress >= 500 && progress < 1000) {
            step = 2;
            stepTime = 12;
        } else if (progress >= 1000 && progress < 2000) {
            step = 3;
            stepTime = 10;
        } else if (progress >= 2000 && progress < 4000) {
            step = 5;
            stepTime = 5;
        } else if (progress >= 4000 && progress < 8000) {
            step = 10;
            stepTime = 3;
        } else {
            step = 10;
            stepTime = 2;
        }
        // A new thread starts on every call and the earlier one is interrupted; only values from
        // the latest thread are applied.
        if (mAnimThread != null) {
            // Interrupting makes the old thread's sleep throw InterruptedException, which ends its
            // loop.
            mAnimThread.interrupt();
        }
        AnimThread animThread = new AnimThread(progress);
        mAnimThread = animThread;
        animThread.start();
    }


    private class AnimThread extends Thread {
        int progress;
        /**
         * Copied when the thread is constructed, so a later setRollProgress call does not change
         * the pace of a thread already running.
         */
        final int step = HorizontalProgressBarWithImage.this.step;
        final int stepTime = HorizontalProgressBarWithImage.this.stepTime;

        AnimThread(int progress) {
            this.progress = progress;
        }

        @Override
        public void run() {
            // Posts 1, 1+step, 1+2*step and so on, ending at progress, one message per delay.
            for (int i = 1; i < progress + step; i += step) {
                try {
                    sleep(stepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }

                if (i > progress) {
                    i = progress;
                }

                Message msg = mHandler.obtainMessage();
                msg.arg1 = i;
                msg.obj = this;
                msg.what = START_ROLL;
                mHandler.sendMessage(msg);
            }
        }
    }


}
