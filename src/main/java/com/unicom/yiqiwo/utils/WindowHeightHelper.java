/*
 * Attaches a global-layout listener to a content view and provides measurements of the visible
 * window frame, the status bar and the navigation bar. attach stores the activity in a static
 * field shared by every instance. The bar-height methods therefore read whichever activity was
 * attached last, and attach must have run before they are used. The instance created by attach is
 * referenced only by the listener it registers.
 */
package com.unicom.yiqiwo.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class WindowHeightHelper {
    private int statusBarOffset;
    /**
     * Static, and overwritten by each call to attach.
     */
    private static AppCompatActivity activity;
    private View view;
    private ViewGroup.LayoutParams layoutParams;
    public static void attach(View content, AppCompatActivity atyt) {
        activity = atyt;
        new WindowHeightHelper(content);
    }

    private WindowHeightHelper(View content) {
        view = content;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onLayoutChanged();
            }
        });
        // Read after the listener is registered. It is null for a view that has no layout params
        // yet.
        layoutParams = view.getLayoutParams();
    }



    private void onLayoutChanged() {
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        // Height of the window's visible frame in pixels. For example, top 72 and bottom 1600
        // gives 1528.
        return r.bottom - r.top;
    }

    /**
     * 获取状态栏高度
     * */
    public  int  getStatusBarHeight() {
        // -1 is returned when the system dimen status_bar_height is not found.
        int height = -1;
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = activity.getResources().getDimensionPixelSize(resId);
        }
        return height;
    }

    /**
     * 获取导航栏高度
     * */
    public  int  getNavigationBarHeight() {
        int navigationBarHeight = 0;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            Class c = Class.forName("android.view.Display");
            // getRealMetrics, called through reflection, fills dm with the full display height.
            // Subtracting the height that getHeight reports gives the navigation bar, for example
            // 2400 - 2232 = 168. If any step fails, the result stays 0.
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            navigationBarHeight = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return navigationBarHeight;
    }


}
