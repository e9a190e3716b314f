/*
 * Pages through a fixed list of prebuilt views. instantiateItem adds the view at the given
 * position to the container and returns that same view as the page key, and destroyItem removes it
 * again. isViewFromObject compares by identity, which works because the key and the view are the
 * same object.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    /**
     * The constructor replaces this initial empty list with its argument.
     */
    private List<View> viewTabList = new ArrayList<View>();

    public ViewPagerAdapter(List<View> viewTabList) {
        this.viewTabList = viewTabList;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return viewTabList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewTabList.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Uses PagerAdapter's default, which treats each page as unchanged, so
        // notifyDataSetChanged does not rebuild pages already shown.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewTabList.get(position));
        return viewTabList.get(position);
    }

}
