/*
 * Shows a horizontally scrolling row of text tabs, one per page of a ViewPager's adapter, built by
 * notifyDataSetChanged. setViewPager must be called first: it registers a page listener and builds
 * the tabs. After that, every page selection recolours the tabs, scrolls the chosen tab towards
 * the centre and notifies the optional listener. current keeps the selected index for
 * getCurrentTitle.
 */
package com.unicom.yiqiwo.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 频道标签条：每个 ViewPager 页面一个标题，点击切换页面，当前页高亮。
 */
public class NavCategoryTabStrip extends HorizontalScrollView {

    public interface OnFragmentPageChangeListener {
        void onPageChange(int position);
    }

    private static final int COLOR_SELECTED = 0xFF1E88E5;
    private static final int COLOR_NORMAL = 0xFF616161;

    /**
     * Holds only the tab TextViews, in adapter order, which is why select can cast each child.
     */
    private final LinearLayout container;
    private ViewPager pager;
    private OnFragmentPageChangeListener fragmentPageChangeListener;
    private int current;

    public NavCategoryTabStrip(Context context) {
        this(context, null);
    }

    public NavCategoryTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page changes from any source arrive here, so tab clicks only call setCurrentItem
                // and rely on this callback for highlighting.
                select(position);
                if (fragmentPageChangeListener != null) {
                    fragmentPageChangeListener.onPageChange(position);
                }
            }
        });
        notifyDataSetChanged(false);
    }

    public void setOnFragmentPageChangeListener(OnFragmentPageChangeListener listener) {
        this.fragmentPageChangeListener = listener;
    }

    /**
     * 重新生成标签；needRefreshPage 为 true 时回到第一页
     */
    public void notifyDataSetChanged(boolean needRefreshPage) {
        // Tabs are rebuilt from scratch; with no pager or adapter, the strip stays empty.
        container.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null page title shows as an empty tab.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        if (needRefreshPage && count > 0) {
            // The change is made without animation. If the page actually changes, the page
            // listener runs too.
            pager.setCurrentItem(0, false);
        }
        // Highlights the pager's current page even when no reset was asked for.
        select(pager == null ? 0 : pager.getCurrentItem());
    }

    /**
     * 当前页的标题
     */
    public String getCurrentTitle() {
        View tab = container.getChildAt(current);
        // Returns empty text if current has no tab, for example before any tabs exist.
        return tab instanceof TextView ? ((TextView) tab).getText().toString() : "";
    }

    private void select(int position) {
        current = position;
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        View tab = container.getChildAt(position);
        if (tab != null) {
            // Centres the tab in the strip. For example, a tab at left 400 with width 100 in a 600
            // px strip gives 400 - 300 + 50 = 150.
            smoothScrollTo(tab.getLeft() - getWidth() / 2 + tab.getWidth() / 2, 0);
        }
    }
}
