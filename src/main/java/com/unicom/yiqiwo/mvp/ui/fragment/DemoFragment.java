/*
 * List screen in an MVP setup. initView binds the ListView and attaches a DemoAdapter over an
 * empty list. initData then builds a DemoPresenter with this fragment as its view and hands it
 * that same adapter. The layout comes from frament_demo, and getAdapter exposes the adapter
 * through the DemoView contract.
 */
package com.unicom.yiqiwo.mvp.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.AppHelper;
import com.unicom.yiqiwo.base.common.WOBaseFragment;
import com.unicom.yiqiwo.base.common.BaseAdapter;
import com.unicom.yiqiwo.mvp.presenter.impl.DemoPresenter;
import com.unicom.yiqiwo.mvp.ui.view.DemoView;
import com.unicom.yiqiwo.mvp.ui.adapter.DemoAdapter;

import java.util.ArrayList;

public class DemoFragment extends WOBaseFragment<DemoPresenter> implements DemoView {

    @BindView(R.id.lv)
    ListView lv;

    private DemoAdapter adapter;

    @Override
    protected void initView(View fragmentView) {
        ButterKnife.bind(this, fragmentView);
        // Starts with no rows. The adapter must exist before initData runs, or the presenter
        // receives null.
        adapter = new DemoAdapter(AppHelper.context, new ArrayList<>());
        lv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        //注意将p层与v层连接起来
        presenter = new DemoPresenter(this);
        //将adapter注入p层中
        presenter.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.frament_demo;
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }


}
