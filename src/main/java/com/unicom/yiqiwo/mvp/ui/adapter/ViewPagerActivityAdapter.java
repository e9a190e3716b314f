/*
 * Supplies a ViewPager with a fixed list of fragments and their tab titles by position. Titles are
 * looked up by the same index as fragments, so the name array needs at least as many entries as
 * the fragment list.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.unicom.yiqiwo.base.common.WOBaseFragment;

import java.util.List;

public class ViewPagerActivityAdapter extends FragmentPagerAdapter {

    private List<WOBaseFragment> pagers;
    private CharSequence[] tabName;

    public ViewPagerActivityAdapter(FragmentManager fm, List<WOBaseFragment> pagers, String[] tabName) {
        super(fm);
        this.pagers = pagers;
        this.tabName = tabName;
    }
    /**
     * Leaves pagers and tabName null. getCount then returns 0, so no page is requested.
     */
    public ViewPagerActivityAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        return pagers.get(position);
    }

    @Override
    public int getCount() {
        // Null-checked so that an adapter built without pages reports zero pages.
        return pagers == null ? 0 : pagers.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return tabName[position];

    }

}
