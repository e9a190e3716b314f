/*
 * Draws a wheel of equal sectors rotated by angle, and spins it with a task posted every 16 ms on
 * the view's queue. luckyStart sets the target sector and starts the spin at 20 degrees per tick.
 * luckyEnd only sets a flag. After that, each tick caps the speed at an eighth of the forward
 * distance to stopAngle, with a floor of 2. The spin then snaps exactly to stopAngle, which puts
 * the target sector's centre at the top.
 */
package com.unicom.yiqiwo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 幸运大转盘：按奖品数平分扇区，luckyStart 开始旋转，luckyEnd 后减速停在目标奖品上。
 */
public class LuckDicsView extends View {

    private int count;
    private String[] names = new String[0];
    private Bitmap[] pics = new Bitmap[0];
    private int[] colors = new int[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private float angle;          // 当前转过的角度
    private float speed;          // 每帧转过的角度
    private int target;           // 目标奖品序号
    private boolean start;        // 是否在转
    private boolean shouldEnd;    // 是否已要求停止

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Clearing start ends the chain, because the task is not posted again.
            if (!start) {
                return;
            }
            if (shouldEnd) {
                float stop = stopAngle();
                // Forward distance in the range 0 to 360; for example, a stop of 315 and an angle
                // of 350 give 325.
                float left = ((stop - angle) % 360 + 360) % 360;
                // Snaps to the stop angle once the wheel has slowed to the floor and is within one
                // step, so the last frame lands exactly on target.
                if (speed <= 2 && left <= speed) {
                    angle = stop;
                    start = false;
                    invalidate();
                    return;
                }
                // Speed only falls here, e.g. 80 degrees left caps it at 10. The floor of 2 keeps
                // the wheel from stalling before the snap.
                speed = Math.max(2, Math.min(speed, left / 8));
            }
            // Kept below 360 so the distance check and drawing stay in range.
            angle = (angle + speed) % 360;
            invalidate();
            postDelayed(this, 16);
        }
    };

    public LuckDicsView(Context context) {
        super(context);
    }

    public LuckDicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置奖品：数量、名称、图片、扇区颜色
     */
    public void setElement(int count, String[] names, int[] drawableIds, int[] colors) {
        this.count = count;
        this.names = names;
        this.colors = colors;
        pics = new Bitmap[drawableIds.length];
        for (int i = 0; i < drawableIds.length; i++) {
            // Each image is decoded once here. The array can differ in length from count, since
            // onDraw skips indexes it lacks.
            pics[i] = BitmapFactory.decodeResource(getResources(), drawableIds[i]);
        }
        invalidate();
    }

    /**
     * 开始旋转，index 为要停在的奖品序号
     */
    public void luckyStart(int index) {
        // The target may change during a spin; a second call neither restarts the spin nor posts a
        // second task.
        target = index;
        if (!start) {
            start = true;
            shouldEnd = false;
            speed = 20;
            post(tick);
        }
    }

    /**
     * 要求停止：减速后停在 luckyStart 给出的奖品上
     */
    public void luckyEnd() {
        shouldEnd = true;
    }

    public boolean isStart() {
        return start;
    }

    public boolean isShouldEnd() {
        return shouldEnd;
    }

    /** 目标扇区中心转到正上方时的角度 */
    private float stopAngle() {
        // Sector width, with a count of 0 treated as 1 to avoid dividing by zero.
        float sweep = 360f / Math.max(count, 1);
        // For example, 6 sectors and target 1 give a sweep of 60 and -(60 + 30) = -90, which wraps
        // to 270.
        return ((-(target * sweep + sweep / 2)) % 360 + 360) % 360;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        int size = Math.min(getWidth(), getHeight());
        rect.set(0, 0, size, size);
        float sweep = 360f / count;
        float radius = size / 2f;
        for (int i = 0; i < count; i++) {
            // Sector 0 starts at the top, since 270 degrees on a canvas points up, and the others
            // follow clockwise. All sectors are shifted by the current rotation.
            float from = 270 + angle + i * sweep;
            // Colours repeat when fewer than count are given; with none, a fixed default fill is
            // used.
            paint.setColor(colors.length > 0 ? colors[i % colors.length] : 0xFFFFC100);
            canvas.drawArc(rect, from, sweep, true, paint);
            double mid = Math.toRadians(from + sweep / 2);
            // The picture and the name sit at 60% of the radius along the sector's middle line.
            float x = (float) (radius + radius * 0.6 * Math.cos(mid));
            float y = (float) (radius + radius * 0.6 * Math.sin(mid));
            if (i < pics.length && pics[i] != null) {
                canvas.drawBitmap(pics[i], x - pics[i].getWidth() / 2f, y - pics[i].getHeight() / 2f, null);
            }
            if (i < names.length && names[i] != null) {
                paint.setColor(0xFFFFFFFF);
                paint.setTextSize(radius / 8);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(names[i], x, y + radius / 5, paint);
            }
        }
    }
}
