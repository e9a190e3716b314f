/*
 * Tabbed pager screen that pairs four tab titles with four fragments, alternating DemoFragment and
 * DemoFragment2. Titles and fragments are matched by list position, so both must keep the same
 * length and order. Data setup calls an empty database test hook, and the toolbar and click
 * handling do nothing.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.view.View;

import com.unicom.yiqiwo.base.common.BaseViewPagerActivity;
import com.unicom.yiqiwo.base.common.WOBaseFragment;
import com.unicom.yiqiwo.mvp.ui.fragment.DemoFragment;
import com.unicom.yiqiwo.mvp.ui.fragment.DemoFragment2;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseViewPagerActivity {


    @Override
    public String[] getTabName() {
        return new String[]{"流量", "充值卡", "优惠券", "商品"};
    }

    @Override
    public List<WOBaseFragment> getBasePagerDatas() {
        List<WOBaseFragment> list = new ArrayList<>();
        list.add(new DemoFragment());
        list.add(new DemoFragment2());
        list.add(new DemoFragment());
        list.add(new DemoFragment2());

        return list;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        testDB();
    }

    public void testDB() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected int[] initToolBar() {
        // Three zero entries, one per toolbar slot, with no layouts given.
        return new int[3];
    }
}
