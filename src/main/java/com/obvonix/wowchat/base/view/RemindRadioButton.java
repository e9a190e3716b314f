/*
 * A radio button that draws a small badge, a filled circle with short text, near its top after the
 * normal button drawing. Colors, circle radius and text size come from XML attributes, with
 * defaults of red, white and 5 pixels for both sizes. setmRemindText changes the text and redraws.
 */
package com.obvonix.wowchat.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.obvonix.wowchat.R;

public class RemindRadioButton extends RadioButton {

	private int RemindColor;
	private int RemindTextColor;
	private String RemindText ="";
	private int mCount;
	private int RemindTextSize;
	private int RemindCircleRadius;

	public RemindRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RemindRadioButton, defStyle, 0);
		RemindColor = typedArray.getColor(R.styleable.RemindRadioButton_remindColor,Color.RED);
		RemindCircleRadius = typedArray.getDimensionPixelSize(R.styleable.RemindRadioButton_remindCircleRadius,5);
		RemindTextColor  = typedArray.getColor(R.styleable.RemindRadioButton_remindTextColor,Color.WHITE);
		RemindTextSize = typedArray.getDimensionPixelSize(R.styleable.RemindRadioButton_remindTextSize,5);
		typedArray.recycle();
	}

	public RemindRadioButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public RemindRadioButton(Context context) {
		this(context, null);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// An empty or "0" text draws no badge at all.
		if(!RemindText.equals(""))
		{
			if(RemindText.equals("0")){
				return;
			}
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			Rect rect  = new Rect();
			paint.setColor(RemindColor);
			// The circle sits two thirds across the width, and its top touches the view's top edge
			// because cy equals the radius.
			int cx = getMeasuredWidth()/3*2;
			int cy = RemindCircleRadius;
			canvas.drawCircle(cx,cy,RemindCircleRadius,paint);
			paint.setColor(RemindTextColor);
			paint.setTextSize(RemindTextSize);
			// Three or more characters become "...", and the field itself is overwritten, so "120"
			// stays "..." until new text is set.
			if(RemindText.length()>=3){
				RemindText = "...";
			}
			paint.getTextBounds(RemindText,0,RemindText.length(),rect);
			// Centers the text on the circle: a text 10 px wide and 6 px high, with cx 60 and cy
			// 5, starts at x 54 with its baseline at y 8.
			float x = cx - ((rect.width()+2)/2);
			float y = cy+(rect.height()/2) ;
			canvas.drawText(RemindText,x,y , paint);
		}
	}
	public void setmRemindText(String text){
		RemindText = text;
		invalidate();
	}

}
