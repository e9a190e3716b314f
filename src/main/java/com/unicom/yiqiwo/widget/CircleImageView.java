/*
 * Clips the normal ImageView drawing to a circle centred in the view, with a radius of half the
 * shorter side.
 */
package com.unicom.yiqiwo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片裁成内切圆。
 */
public class CircleImageView extends ImageView {

    private final Path path = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // Rebuilt on every draw so size changes apply; for example, 100x80 gives a centre of (50,
        // 40) and a radius of 40.
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore limit the clip to the image drawing alone.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
