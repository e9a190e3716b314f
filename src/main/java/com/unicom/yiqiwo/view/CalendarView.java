/*
 * Draws one month as a 7-column grid starting on Sunday, with square cells and the height fixed at
 * six rows. The setters store the year, the 1-based month, today's day and the signed days, then
 * invalidate. onDraw then rebuilds the layout from a Calendar on each pass. A signed day gets a
 * filled circle with white text, today gets the highlight colour, and all other days are dark
 * grey.
 */
package com.unicom.yiqiwo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * 签到日历: 画出一个月 (周日在前), 今天和已签到的日子用不同颜色标出
 */
public class CalendarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int year, month, today;
    /**
     * Never null, because setCalendarData replaces a null array with an empty one.
     */
    private int[] signedDays = new int[0];

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so 1 is added to match the 1-based month stored here.
        setCurrentDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** month 从 1 起 */
    public void setCurrentDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.today = day;
        invalidate();
    }

    public void setCalendarData(int year, int month, int day, int[] signedDays) {
        this.signedDays = signedDays != null ? signedDays : new int[0];
        setCurrentDate(year, month, day);
    }

    private boolean signed(int day) {
        for (int d : signedDays) if (d == day) return true;
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Six rows always fit a month. For example, 31 days starting on a Saturday fill indices 6
        // to 36, which is rows 0 to 5.
        setMeasuredDimension(w, w * 6 / 7);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, 1);
        // Calendar counts Sunday as 1, so first is the 0-based column of day 1 (0 for Sunday
        // through 6 for Saturday).
        int first = c.get(Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        float cell = getWidth() / 7f;
        paint.setTextSize(cell / 3);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int d = 1; d <= days; d++) {
            // For example, first = 3 and d = 10 give i = 12, which is column 5, row 1.
            int i = first + d - 1;
            float cx = (i % 7 + 0.5f) * cell, cy = (i / 7 + 0.5f) * cell;
            if (signed(d)) {
                paint.setColor(Color.parseColor("#E60012"));
                canvas.drawCircle(cx, cy, cell / 3, paint);
            }
            paint.setColor(signed(d) ? Color.WHITE : d == today ? Color.parseColor("#E60012") : Color.DKGRAY);
            // The baseline is moved down a ninth of a cell so the digits sit roughly centred on
            // cy.
            canvas.drawText(String.valueOf(d), cx, cy + cell / 9, paint);
        }
    }
}
