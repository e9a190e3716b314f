/*
 * Draws its bitmap scaled to fit inside the view with the aspect ratio kept. It is then placed at
 * the top, center or bottom and at the left, center or right, as setOffsetY and setOffsetX choose.
 * ImageView draws, as usual, any drawable that is not a bitmap, and any state list whose current
 * state is not a bitmap.
 */
package com.unicom.yiqiwo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 自定义ImageView,重置图片大小
 *
 */
public class LogoImageView extends ImageView {
	/**
	 * Vertical placement uses the first three values. Horizontal placement uses CENTER_LETF,
	 * CENTER_RIGHT and the shared value 1 for centering. Any other value leaves that offset at 0.
	 */
	public static final int CENTER_TOP = 0;
	public static final int CENTER_VERTICAL = 1;
	public static final int CENTER_BOTTOM = 2;
	public static final int CENTER_LETF = 4;
	public static final int CENTER_RIGHT = 5;

	private int mOffsetY = 1;// 默认是居中
	private int mOffsetX = 1;// 默认是居中

	private Matrix mMatrix;
	private Paint mPaint;

	public LogoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LogoImageView(Context context) {
		this(context, null);
	}

	private void init() {
		// Makes sure onDraw is called for this view.
		setWillNotDraw(false);

		mMatrix = new Matrix();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);// 抗锯齿
		mPaint.setFilterBitmap(true);// 对位图进行滤波处理
	}

	public void setOffsetY(int value) {
		this.mOffsetY = value;
	}

	public void setOffsetX(int value) {
		this.mOffsetX = value;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		// Asks for a new layout so the measured size used by onDraw follows the new bitmap.
		requestLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		Bitmap bitmap = null;
		if (drawable == null) {
			super.onDraw(canvas);
		} else {
			if (drawable instanceof StateListDrawable) {
				StateListDrawable listDrawable = (StateListDrawable) drawable;
				// A current state that is not a BitmapDrawable is drawn by ImageView.
				Drawable current = listDrawable.getCurrent();
				if (current instanceof BitmapDrawable) {
					bitmap = ((BitmapDrawable) current).getBitmap();
				} else {
					super.onDraw(canvas);
					return;
				}

			} else if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) drawable;
				bitmap = bd.getBitmap();
			} else {
				super.onDraw(canvas);
				return;
			}
			// A null or recycled bitmap draws nothing at all.
			if (bitmap != null && !bitmap.isRecycled()) {
				try {
					mMatrix.reset();

					// 1.计算缩放比例及缩放矩阵
					float translateX = 0.0f;
					float translateY = 0.0f;
					float scale = 1.0f;
					int bitmapW = bitmap.getWidth();
					int bitmapH = bitmap.getHeight();
					int canvasW = getMeasuredWidth();
					int canvasH = getMeasuredHeight();
					// Example: a 200 by 100 bitmap in a 100 by 100 view takes the first branch
					// with scale 0.5, giving 100 by 50, which vertical centering moves down 25.
					// When the bitmap is smaller or larger on both sides, the smaller ratio wins,
					// so a 50 by 25 bitmap in the same view is doubled.
					if (canvasW <= bitmapW && canvasH >= bitmapH) {
						scale = (float) canvasW / (float) bitmapW;
						mMatrix.postScale(scale, scale);
					} else if (canvasW >= bitmapW && canvasH <= bitmapH) {
						scale = (float) canvasH / (float) bitmapH;
						mMatrix.postScale(scale, scale);
					} else {
						float sx = (float) canvasW / (float) bitmapW;
						float sy = (float) canvasH / (float) bitmapH;
						scale = (sx < sy ? sx : sy);
						mMatrix.postScale(scale, scale);
					}

					// 2.计算居中的平移量
					if (mOffsetY == CENTER_TOP) {
						translateY = 0;
					} else if (mOffsetY == CENTER_VERTICAL) {
						final float scaledH = bitmapH * scale;
						translateY = (canvasH - scaledH) / 2.0f;
					} else if (mOffsetY == CENTER_BOTTOM) {
						final float scaledH = bitmapH * scale;
						translateY = canvasH - scaledH;
					}

					if (mOffsetX == CENTER_LETF) {
						translateX = 0;
					} else if (mOffsetX == CENTER_VERTICAL) {
						final float scaledW = bitmapW * scale;
						translateX = (canvasW - scaledW) / 2.0f;
					} else if (mOffsetX == CENTER_RIGHT) {
						final float scaledW = bitmapW * scale;
						translateX = canvasW - scaledW;
					}

					// 3.将平移量设置到变换矩阵
					mMatrix.postTranslate(translateX, translateY);

					// 4.根据矩阵绘制新图片
					canvas.drawBitmap(bitmap, mMatrix, mPaint);
				} catch (Exception e) {
					// 绘制失败时忽略
				}

			}
		}

	}
}
