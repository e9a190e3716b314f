/*
 * Shows the first child as a menu four-fifths of the layout's width, and the second child as
 * content shifted right by the menu width while the menu is open. All state lives in the open
 * flag. apply maps that flag onto the menu's visibility and the content's translation, and runs
 * after inflation, after each measure and on each change.
 */
package com.unicom.yiqiwo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单: 第一个子View是菜单 (宽为屏宽的 4/5), 第二个是内容; 打开时内容右移让出菜单
 */
public class SlidingMenu extends FrameLayout {
    public interface MenuStateListener {
        void onMenuStateChanged(boolean isOpen);
    }

    private boolean open;
    private MenuStateListener listener;

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View menu() {
        return getChildAt(0);
    }

    private View content() {
        return getChildAt(1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        apply();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (menu() != null) {
            // Set before super.onMeasure so the menu is measured at the new width; for example,
            // 1080 px gives 864 px.
            menu().getLayoutParams().width = width * 4 / 5;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-applied after measuring so the content offset follows any new menu width.
        apply();
    }

    private void apply() {
        if (menu() == null || content() == null) return;
        // INVISIBLE rather than GONE keeps the menu laid out at its width while closed.
        menu().setVisibility(open ? VISIBLE : INVISIBLE);
        content().setTranslationX(open ? menu().getLayoutParams().width : 0);
    }

    private void setOpen(boolean open) {
        // Repeated open or close requests return here, so the listener fires only on a real
        // change.
        if (this.open == open) return;
        this.open = open;
        apply();
        if (listener != null) listener.onMenuStateChanged(open);
    }

    public void toggleMenu() {
        setOpen(!open);
    }

    /**
     * toggle and isOpen are aliases for toggleMenu and isMenuOpen.
     */
    public void toggle() {
        toggleMenu();
    }

    public void openMenu() {
        setOpen(true);
    }

    public void closeMenu() {
        setOpen(false);
    }

    public boolean isMenuOpen() {
        return open;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOnMenuStateListener(MenuStateListener listener) {
        this.listener = listener;
    }
}
