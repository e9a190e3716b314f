/*
 * Shows a row of radio-button dots in a RadioGroup and marks the current one by checking it. Every
 * setter stores its value and then rebuilds all children in invalidateTextPaintAndMeasurements. A
 * title or icon array, when present, overrides the count and supplies each dot's text or
 * background. An optional auto-advance loop posts a runnable on a Handler that steps through the
 * dots and re-posts itself until stopLoopPoint clears loopMark.
 */
package com.obvonix.wowchat.message.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obvonix.wowchat.R;

public class LSIndicatorPointView extends RadioGroup{
	/**
	 * The loop's own counter, separate from position, so a manual setSelector call does not change
	 * where the loop continues.
	 */
	int pointPosition;
	/**
	 * 当前选中的位置
	 */
	private int position;
	private int titleRes;


	/**
	 * 数量
	 */
	int size = 1 ;
	/**
	 * 背景
	 */
	private int pointBgDrawable = 0;

	/**
	 * 布局
	 */
	private int layoutRes = 0 ;

	/**
	 * 小圆点title的字符串
	 */
	private String[] title = null ;

	/**
	 * 小圆点标题的图标
	 */
	private int[] icon = null ;


	/**
	 * This constructor skips init, so no dots exist until a setter triggers a rebuild.
	 */
	public LSIndicatorPointView(Context context) {
		 super(context, null);
	}

	public LSIndicatorPointView(Context context, AttributeSet attrs) {
	 super(context, attrs);
	 init(attrs, 0);
	}
	private void init(AttributeSet attrs, int defStyle) {
	    // Load attributes
		final TypedArray a = getContext().obtainStyledAttributes(
		        attrs, R.styleable.LSIndicatorPointView, defStyle, 0);
		// The count defaults to 1 when the attribute is absent.
		size = a.getInt(R.styleable.LSIndicatorPointView_indicatorCount,1);

		layoutRes = a.getInt(R.styleable.LSIndicatorPointView_indicatorLayout,R.layout.indicator_item);
		/**
		 * 应用素组
		 */
		if (a.hasValue(R.styleable.LSIndicatorPointView_indicatorTitleArray)) {
			// The title array is read as an integer resource id. A value of -1 leaves title null.
			int titleArray =  a.getInt(R.styleable.LSIndicatorPointView_indicatorTitleArray,-1);
			if(titleArray != -1){
				title = getContext().getResources().getStringArray(titleArray);
			}
		}
		a.recycle();


		invalidateTextPaintAndMeasurements();
	}

	/**
	 * With both arrays, the shorter length sets the count (5 titles and 3 icons give 3 dots). With
	 * one array, its length is used; with neither, the stored size stays. This keeps title[i] and
	 * icon[i] in range in the loop.
	 */
	private void invalidateTextPaintAndMeasurements() {
        /**
         * 重置提示数量
         */
        if(title != null && icon != null){
            size = title.length >= icon.length ? icon.length : title.length;
        }
        if(title != null && icon == null ){
            size = title.length;
        }
        if(title == null && icon != null ){
            size = icon.length;
        }
		removeAllViews();
		for(int i = 0 ; i < size ; i++ ){
			RadioButton tips = (RadioButton) LayoutInflater.from(getContext()).inflate(layoutRes, null);
			if(title != null){
				tips.setText(title[i]);
			}
			if(icon != null){
				tips.setBackgroundResource(icon[i]);
			}
			// Each dot's id is its index, the same index that setSelector passes to getChildAt.
			tips.setId(i);
			addView(tips);
		}
		// A zero count leaves no children, so selecting index 0 would have nothing to check.
		// EmojiGridView passes 0 when there are no emojis.
		if(size != 0 ){
			setSelector(0);
		}
	}

	public int getSize() {
		return size;
	}

	/**
	 * If title or icon arrays are set, they override this count during the rebuild.
	 */
	public void setSize(int size) {
		this.size = size;
		invalidateTextPaintAndMeasurements();
	}



	public int getPointBgDrawable() {
		return pointBgDrawable;
	}

	public void setPointBgDrawable(int pointBgDrawable) {
		this.pointBgDrawable = pointBgDrawable;
		invalidateTextPaintAndMeasurements();
	}
	public int getLayoutRes() {
		return layoutRes;
	}

	public void setLayoutRes(int layoutRes) {
		this.layoutRes = layoutRes;
		invalidateTextPaintAndMeasurements();
	}

	public String[] getTitle() {
		return title;
	}

	public void setTitle(String[] title) {
		this.title = title;
		invalidateTextPaintAndMeasurements();
	}
	public int getTitleRes() {
		return titleRes;
	}

	public void setTitleRes(int titleRes) {
		this.titleRes = titleRes;
		invalidateTextPaintAndMeasurements();
	}

	public int getPosition() {
		return position;
	}

	public int[] getIcon() {
		return icon;
	}

	public void setIcon(int[] icon) {
		this.icon = icon;
		invalidateTextPaintAndMeasurements();
	}

	/**
	 * Position must be below the child count, since getChildAt returns null otherwise. Checking
	 * one RadioButton makes the RadioGroup uncheck the others.
	 */
	public void setSelector(int position) {
		this.position = position;
		((RadioButton)getChildAt(position)).setChecked(true);
	}

	private static final int LOOP_MARK_RUN = 1;

	private static final int LOOP_MARK_STOP = 2;
	/**
	 * 循环开始
	 */
	boolean loopMark = true ;
	Handler loopHandler = null;
	/**
	 * @category 圆点切换开启
	 * @param delayTime
	 */
	public void startLoopPoint(final long delayTime){
		loopMark  = true;
		// Drops everything pending on any earlier handler before making a new one, so a restart
		// does not leave two loops running.
		if(loopHandler != null){
			loopHandler.removeCallbacksAndMessages(null);
		}
		// The no-argument Handler binds to the calling thread's Looper, so this must be called
		// from a thread that has one, normally the UI thread.
		loopHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what){
				case 1:
					loopHandlerControl(delayTime);
					break;
				case 2:
					stopLoop();
					break;
				}
			}
		};
		loopHandlerControl(delayTime);
	}
	/**
	 * @category 圆点切换关闭
	 */
	public void stopLoopPoint(){
		// Only clears the flag. The next tick sees it and asks the handler to stop, so one more
		// delay passes before the loop ends.
		loopMark  = false;
	}
	/**
	 * 圆点重复播放器控制
	 * @param delayTime 时候常间隔
	 */
	final void loopHandlerControl(long delayTime){
		// Schedules one tick. The runnable then sends LOOP_MARK_RUN back, which calls this method
		// again and keeps the loop going.
		loopHandler.postDelayed(runnable, delayTime);
	}
	/**
	 * 关闭循环，退出执行线程，销毁控制器
	 */
	final void stopLoop(){
		if(loopHandler != null){
			loopHandler.removeCallbacks(runnable);
			// With the handler gone, the loop resumes only through a new startLoopPoint call.
			loopHandler = null;
		}
	}
	/**
	 * 循环体
	 */
	 private Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if(loopMark ){
					// Wraps to 0 after the last dot. With size 3, starting from 0, the ticks
					// select 1, 2, 0, 1.
					if(pointPosition < size-1){
						pointPosition++;
					}else {
						 pointPosition = 0 ;
	                }
					setSelector(pointPosition);
	                loopHandler.sendEmptyMessage(LOOP_MARK_RUN);
				}else{
					loopHandler.sendEmptyMessage(LOOP_MARK_STOP);
				}
			}
		};
}
