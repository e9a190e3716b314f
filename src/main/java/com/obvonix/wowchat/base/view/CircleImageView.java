/*
 * Clips the usual ImageView drawing to the largest circle centred in the view, then strokes an
 * optional ring on top. The clip path is rebuilt on every draw, so it follows size changes.
 */
package com.obvonix.wowchat.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView drawn in a circle, with an optional border. */
public class CircleImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    /**
     * A width of 0 draws no ring. The colour starts transparent, so setting a width alone shows
     * nothing until setBorderColor is called.
     */
    private int borderWidth = 0;

    public CircleImageView(Context context) { this(context, null); }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.TRANSPARENT);
    }

    public void setBorderColor(int color) { borderPaint.setColor(color); invalidate(); }

    public void setBorderWidth(int width) { borderWidth = width; borderPaint.setStrokeWidth(width); invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from the shorter side, so a 100×80 view gives a radius of 40.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        // Drawn after restore, so the ring is not clipped. It is inset by half the stroke so the
        // stroke stays inside the circle: width 4 with radius 40 strokes at 38, covering 36 to 40.
        if (borderWidth > 0) canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - borderWidth / 2f, borderPaint);
    }
}
