/*
 * Base activity that shows a tab strip above a pager of fragments. The base onCreate inflates and
 * binds the tab/pager layout as the content view. This class then builds an adapter from the
 * subclass's fragment list and tab names and links the pager to the tabs.
 */
package com.unicom.yiqiwo.base.common;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.mvp.ui.adapter.ViewPagerActivityAdapter;

import java.util.List;

/**
 * 描述: ViewPagerActivity基类
 */

public abstract class BaseViewPagerActivity<T extends LifecyclePresenter> extends WOBaseActivity {
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    public abstract List<WOBaseFragment> getBasePagerDatas();

    public abstract String[] getTabName();

    @Override
    protected View onCreateContentView() {
        View view = View.inflate(this, R.layout.viewgroup_tablayout_viewpager, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks the views up again in the activity's own hierarchy, so the fields point at the
        // views actually attached to the screen.
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // Each getter is called again for the adapter, so it must return the same data on every
        // call; if either returns null, the pager gets no adapter and the tabs stay unlinked.
        if (getBasePagerDatas() != null && getTabName() != null) {
            FragmentManager fm = getSupportFragmentManager();
            ViewPagerActivityAdapter adapter = new ViewPagerActivityAdapter(fm, getBasePagerDatas(), getTabName());
            viewpager.setAdapter(adapter);
            tablayout.setupWithViewPager(viewpager);
        }
    }

}
