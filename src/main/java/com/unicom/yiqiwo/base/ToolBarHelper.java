/*
 * Fills the three slots of the toolbar R.id.toolbar_base_wo with the layouts given at
 * construction, then adjusts that toolbar's color and height. attach or init must run after the
 * activity's content view holds the toolbar. Both look it up by id, and the color, height and
 * lookup methods use the stored reference. Several methods are alternate names forwarding to one
 * call, and the status-bar helpers act on the window and system resources.
 */
package com.unicom.yiqiwo.base;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.unicom.yiqiwo.R;

/**
 * 标题栏: 把左、中、右三个布局放进 activity_base_wo 的 Toolbar (0 = 空)
 */
public class ToolBarHelper {
    private final Activity activity;
    /**
     * Fixed at construction, so every init inflates the same three layouts.
     */
    private final int left, center, right;
    private Toolbar toolbar;

    public ToolBarHelper(Activity activity, int left, int center, int right) {
        this.activity = activity;
        this.left = left;
        this.center = center;
        this.right = right;
    }

    /**
     * Searches the given activity, which may differ from the constructor's; layouts are still
     * inflated with the constructor's activity.
     */
    public void attach(Activity activity) {
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar_base_wo);
        init();
    }

    /** 把三个布局放进标题栏; 已放过的不再放 */
    public void init() {
        // Keeps a toolbar already found by attach; otherwise searches the constructor's activity.
        if (toolbar == null) {
            toolbar = (Toolbar) activity.findViewById(R.id.toolbar_base_wo);
        }
        put(R.id.fl_left_toolbar, left);
        put(R.id.fl_center_toolbar, center);
        put(R.id.fl_right_toolbar, right);
        // Hidden only when all three ids are 0; any nonzero slot keeps the toolbar visible.
        if (left == 0 && center == 0 && right == 0) {
            toolbar.setVisibility(View.GONE);
        }
    }

    private void put(int slot, int layout) {
        ViewGroup group = (ViewGroup) toolbar.findViewById(slot);
        // Inflating with attach true adds the view to the slot itself; the child-count check means
        // a slot holding any child, even one added by other code, is left alone.
        if (layout != 0 && group.getChildCount() == 0) {
            LayoutInflater.from(activity).inflate(layout, group, true);
        }
    }

    public Toolbar getToolBar() {
        return toolbar;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setToolBarColor(int color) {
        toolbar.setBackgroundColor(color);
    }

    public void setToolbarColor(int color) {
        setToolBarColor(color);
    }

    public void setBackgroundColor(int color) {
        setToolBarColor(color);
    }

    public View findViewById(int id) {
        return toolbar.findViewById(id);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public void setToolBarHeight(int height) {
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        // The top padding is added, so the argument is the content height: 56 px with 24 px of
        // padding gives an 80 px toolbar.
        params.height = height + toolbar.getPaddingTop();
        toolbar.setLayoutParams(params);
    }

    public void setSize(int height) {
        setToolBarHeight(height);
    }

    /** 状态栏颜色 (颜色资源id) */
    public void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window.setStatusBarColor exists from Lollipop on, so older devices keep their
            // default color; colorRes is resolved to a color first.
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }

    public int getStatusBarHeight() {
        // Looks up the platform dimension status_bar_height; if that id is not found the result is
        // 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
