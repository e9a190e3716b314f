/*
 * Draws a round percentage gauge: a filled wave whose level follows setProgress sits inside a
 * circle and scrolls sideways. setProgress stores the level and colour and zeroes mHeight, so the
 * next onDraw reruns init, which rebuilds the paints and the wave shape from the current size. A
 * Handler loop, mTick calling start every 20 ms, shifts mStartX left and invalidates. dealPath
 * builds the wave from mStartX, and onDraw masks or clips it to the circle.
 */
package com.unicom.yiqiwo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Function:百分球
 */

public class PercentageBallView extends AppCompatImageView {
	private Context context;
	/**
	 * Zero doubles as a flag that makes the next onDraw run init; setProgress and onSizeChanged
	 * set it.
	 */
	private int mHeight;
	private int mWidth;
	private int mStrokeWidth = 4;
	private int mStartX;// 水波path起点x
	private int mStartY;
	/**
	 * Fraction of the height above the water, i.e. one minus the fill fraction passed to
	 * setProgress.
	 */
	private float mProgress = 0f;
	private Paint mPaint;
	private Paint mQuadPaint;
	private Paint mForePaint;
	private Paint paint;
	private Paint bgPaint;
	private Canvas canvas;
	private Bitmap bitmap;

	private int mTranslationUnit;

	/**
	 * Horizontal control offsets of the wave segments; each segment ends twice its value to the
	 * right. mYs holds the matching vertical offsets, and negative values bend the curve upward.
	 */
	private int[] mXs;
	private int[] mYs;
	private int mTotle;
	private int color = Color.parseColor("#2180ff");
	private int mCurProgressColor = color;// 设置当前颜色
	private int[] mProgressColors = new int[]{color, color, color, color};
	private final Handler mHandler = new Handler();
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			start();// 发送一个消息到消息队列 回调本方法
		}
	};

	public PercentageBallView(Context context) {
		this(context, null);
	}

	public PercentageBallView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PercentageBallView(Context context, AttributeSet attrs,
							  int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	/**
	 * 设置球的百分比
	 */
	public void setProgress(float f) {
		// Example: f = 0.3 gives mProgress 0.7, so the water line sits 70% of the height down.
		this.mProgress = 1 - f;
		mCurProgressColor = interpRectColor(mProgressColors, f);
		// Forces init on the next draw so the level and amplitude follow f; this also rewinds
		// mStartX.
		mHeight = 0;
		invalidate();
	}

	private void init() {
		mHeight = getHeight();// 控件高度
		mWidth = getWidth();
		mStartX = mStrokeWidth;// 令stroke移动到控件区域内
		mStartY = (int) (mHeight * mProgress);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);// 抗锯齿
		mPaint.setColor(Color.parseColor("#00000000"));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(mStrokeWidth);

		mQuadPaint = new Paint();
		mQuadPaint.setAntiAlias(true);
		mQuadPaint.setColor(mCurProgressColor);
		mQuadPaint.setStyle(Paint.Style.FILL);

		mForePaint = new Paint();
		mForePaint.setAntiAlias(true);
		mForePaint.setColor(Color.parseColor("#2bbdfe"));
		mForePaint.setStyle(Paint.Style.FILL);

		mTotle = 0;// 水波长度初始

		// Amplitude factor that peaks at half full and falls to zero when the ball is empty or
		// full; mProgress 0.25 gives 0.5.
		float f = mProgress > 0.5f ? (1 - mProgress) * 2 : mProgress * 2;

		// 设置波浪轮廓
		mXs = new int[]{(int) (mWidth * 0.35f), (int) (mWidth * 0.2f),
				(int) (mWidth * 0.45f), (int) (mWidth * 0.6f)};

		mYs = new int[]{(int) (mHeight * 0.15f * f),
				(int) (mHeight * -0.12f * f), (int) (mHeight * 0.2f * f),
				(int) (mHeight * -0.25f * f)};

		for (int i = 0; i < mXs.length; i++) {
			mTotle += mXs[i];
		}

		// dealPath draws the first two segments again, so they count twice. For width 200, mXs is
		// 70,40,90,120 and mTotle is 320+70+40 = 430, half the drawn wave length.
		mTotle += mXs[0];
		mTotle += mXs[1];

		mTranslationUnit = mWidth / 50;// 水波每次平移的距离
	}

	/*
	 * 动画计算
	 */
	@SuppressLint("DrawAllocation")
    @Override
	protected void onDraw(Canvas canvas) {
		// mWidth is zero only before the first init, so the tick loop starts here; on this first
		// call mTranslationUnit is still zero.
		if (mHeight == 0) {
			if (mWidth == 0)
				start();
			init();
		}
		if (Build.VERSION.SDK_INT > 10) {
			drawForegroundCircle(canvas) ;
		}else {
			clipCircle(canvas);
		}

		super.onDraw(canvas);
	}

	/*
	 * 2.3以下的构建以圆为外环的path然后与水波path合并生成一个圆
	 */
	private void clipCircle(Canvas canvas) {
		canvas.save();// 保存画布

		Path p = new Path();// 创建一个path
		p.addCircle(mWidth / 2, mHeight / 2, mWidth / 2 - (mStrokeWidth >> 1),
				Path.Direction.CW);// 包围环的path画出外环

		canvas.clipPath(p);// 在canvas画板上裁剪出path的形状
		canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2, mPaint);// 画图！！！
		canvas.drawPath(dealPath(), mQuadPaint);// 画水波path

		canvas.restore();// 恢复
	}

	/*
	 * 2.3以上不做裁剪，而是在水波上层画一个遮住圆外区域的圆环
	 */
	private void drawForegroundCircle(Canvas canvas) {
		Path p = new Path();// 声明一个Path

		float mRadius = mWidth / 2f;
		float mStroke = mStrokeWidth / 2f;

		// 以下是绘制步骤
		// 1.移动到最左边
		// 2.画一条直线到左上角
		// 3.再画一条直线到右上角
		// 4.画一条直线到右下角
		// 5.画一条直线到左下角
		// 6.画一条直线到最左边
		// 7.从最左边逆时针画一段近乎完整的圆弧
		// 8.闭合
		p.moveTo(0, mRadius);
		p.lineTo(0, 0);
		p.lineTo(mWidth, 0);
		p.lineTo(mWidth, mHeight);
		p.lineTo(0, mHeight);
		p.lineTo(0, mRadius);
		// The rectangle runs clockwise on screen and the arc runs counterclockwise, so under the
		// default winding fill the circle has net winding zero and stays unpainted while the
		// corners are filled.
		p.arcTo(new RectF(mStroke, mStroke, mWidth - mStroke, mHeight - mStroke), 180,
				-359, true);
		p.close();
		// The mask must come after the wave so that it hides the wave outside the circle.
		canvas.drawPath(dealPath(), mQuadPaint);// 画水波
		canvas.drawPath(p, mForePaint);// 画圆外的遮罩

	}

	/**
	 * The top edge is six quadratic segments from (mStartX, mStartY), each ending at the same
	 * height; the bottom edge follows the view's lower edge, so the fill covers everything under
	 * the wave.
	 */
	private Path dealPath() {
		Path p = new Path();// 声明一个Path
		p.moveTo(mStartX, mStartY);// 绘画点，从水波起点开始
		for (int i = 0; i < mXs.length; i++) {
			p.rQuadTo(mXs[i], mYs[i], mXs[i] << 1, 0);// rQuadTo 绘制二次贝塞尔曲线
			// 4个数据 分别是相对当前点的控制点x,y以及结束点x,y
		}

		// With width 200 the top spans 860 pixels, so at the lowest drawn mStartX, -632, it still
		// ends at 228, past the right edge.
		p.rQuadTo(mXs[0], mYs[0], mXs[0] << 1, 0);// 绘制二次贝塞尔曲线
		p.rQuadTo(mXs[1], mYs[1], mXs[1] << 1, 0);// 绘制二次贝塞尔曲线
		// 运动区域扩显说明
		// 水波平移从mStartX开始！！
		// 左边画扩显到-(mTotle)
		p.lineTo(mWidth, mHeight);// 到右下角
		p.lineTo(0, mHeight);// 到左下角

		// 左边画扩显宽度
		p.lineTo(mStartX, mStartY);// 到原点
		p.close();// 闭合！

		return p;// 返回Path
	}

	private void start() {
		mStartX -= mTranslationUnit;// 根据控件宽度分为50段

		// The posted mTick calls start again, which keeps the loop going until the callbacks are
		// removed.
		mHandler.postDelayed(mTick, 20);// 每20毫秒发送一个消息，即每秒50次
		invalidate();// 刷新视图！
		// Width 200, stroke 4: the limit is 634.8, so -636 snaps back to 4 before any draw.
		if (-mStartX >= (mTotle + mWidth + 1.2f * mStrokeWidth)) {// 水波移出扩显区域后
			mStartX = mStrokeWidth;// 重置x
		}
	}

	//	 计算颜色渐变的颜色
	private int interpRectColor(int colors[], float unit) {
		int color;
		float p;

		if (unit == 0) {
			color = colors[0];
		} else {
			float x = 1.0f / (colors.length - 1);// 每段的长度

			// Four colours: x is 1/3, so unit 0.5 gives index 1 and p 0.5, a half blend of
			// colors[1] and colors[2].
			int index = (int) (unit / x);// 找到对应的索引

			p = (unit - x * index) / x;// 段内比例

			// On an exact boundary it takes the end of the previous segment, which keeps index + 1
			// inside the array at the last boundary.
			if (p == 0) {
				p = 1.0f;
				index--;
			}
			try {
				int redStart = Color.red(colors[index]);
				int blueStart = Color.blue(colors[index]);
				int greenStart = Color.green(colors[index]);
				int alphaStart = Color.alpha(colors[index]);

				int redEnd = Color.red(colors[index + 1]);
				int blueEnd = Color.blue(colors[index + 1]);
				int greenEnd = Color.green(colors[index + 1]);
				int alphaEnd = Color.alpha(colors[index + 1]);

				int red = ave(redStart, redEnd, p);
				int blue = ave(blueStart, blueEnd, p);
				int green = ave(greenStart, greenEnd, p);
				int alpha = ave(alphaStart, alphaEnd, p); // 计算出颜色
				color = Color.argb(alpha, red, green, blue);
			} catch (Exception e) {
				// Any failure, such as an index past the array when unit is above one, returns the
				// field's default colour.
				color = Color.parseColor("#2180ff");
			}
		}

		return color;
	}

	private int ave(int s, int e, float p) {
		// Linear blend rounded to nearest: s 0, e 255, p 0.5 gives 128.
		return s + Math.round(p * (e - s));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mHeight = 0;// 下次绘制时重新初始化
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resume the scroll loop if it had already been started before a detach.
		if (mWidth != 0) {
			// Removing the pending tick first stops two loops from running at once.
			mHandler.removeCallbacks(mTick);
			start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mTick);
		super.onDetachedFromWindow();
	}
}
