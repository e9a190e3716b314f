/*
 * Presenter that hands its view to BasePresenter and keeps one adapter injected from outside.
 */
package com.unicom.yiqiwo.mvp.presenter.impl;

import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.mvp.ui.adapter.DemoAdapter;
import com.unicom.yiqiwo.mvp.ui.view.DemoView;

/**
 * 演示页面的P层: 持有V层和注入的adapter
 */
public class DemoPresenter extends BasePresenter<DemoView> {
    /**
     * Stays null until setAdapter is called, because the constructor does not set it.
     */
    private DemoAdapter adapter;

    public DemoPresenter(DemoView view) {
        super(view);
    }

    public void setAdapter(DemoAdapter adapter) {
        this.adapter = adapter;
    }
}
