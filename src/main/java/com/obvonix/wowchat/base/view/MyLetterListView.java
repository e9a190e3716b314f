/*
 * Draws 27 index labels, '#' then A to Z, spaced evenly down the view's height, and maps each
 * touch position to one of them. A touch reports a letter to the listener only when the touched
 * slot differs from the last one reported, and lifting or cancelling the touch forgets that slot.
 */
package com.obvonix.wowchat.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The A-Z bar beside a list: touching a letter reports it. */
public class MyLetterListView extends View {
    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private int chosen = -1;

    public MyLetterListView(Context context) { this(context, null); }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        // 11sp, so the labels follow the user's font scale.
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) { listener = l; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getHeight() == 0) return;
        float h = getHeight() / (float) LETTERS.length;
        // Each label gets a slot of height/27 with its baseline a quarter slot above the slot
        // bottom, e.g. height 540 gives 20 px slots and '#' at 15.
        for (int i = 0; i < LETTERS.length; i++) canvas.drawText(LETTERS[i], getWidth() / 2f, h * (i + 1) - h / 4, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // y of 100 on a 540 px view gives 100/540*27 = 5, the letter E; points above or below the
        // view are clamped to '#' or Z.
        int i = getHeight() == 0 ? 0 : (int) (event.getY() / getHeight() * LETTERS.length);
        i = Math.max(0, Math.min(LETTERS.length - 1, i));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
        } else if (i != chosen) {
            chosen = i;
            if (listener != null) listener.onTouchingLetterChanged(LETTERS[i]);
        }
        return true;
    }

    public interface OnTouchingLetterChangedListener { void onTouchingLetterChanged(String s); }
}
