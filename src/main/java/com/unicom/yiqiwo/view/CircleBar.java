/*
 * Draws a faint 270-degree track arc starting at 135 degrees, with a white arc over it sweeping
 * drawAngle degrees. setSweepAngle sets both the target angle and the drawn angle at once.
 * playAnimation then animates the drawn angle from 0 up to the stored target over one second.
 */
package com.unicom.yiqiwo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 270 度的圆弧进度条, 可动画画出
 */
public class CircleBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Target sweep in degrees; values up to 270 stay within the track.
     */
    private float sweepAngle;
    /**
     * The angle actually drawn; it differs from sweepAngle only while an animation runs.
     */
    private float drawAngle;

    public CircleBar(Context context) {
        this(context, null);
    }

    public CircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        this.drawAngle = sweepAngle;
        invalidate();
    }

    public void playAnimation() {
        // Animates towards the sweepAngle stored at call time, so setSweepAngle must be called
        // first.
        ValueAnimator animator = ValueAnimator.ofFloat(0, sweepAngle);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                drawAngle = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side, and the oval is inset by one stroke so the
        // round caps stay inside the view. For example, 120x120 gives a stroke of 10 and a rect
        // from 10 to 110.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.parseColor("#33FFFFFF"));
        canvas.drawArc(rect, 135, 270, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(rect, 135, drawAngle, false, paint);
    }
}
