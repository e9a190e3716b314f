/*
 * Fragment that only shows the frament_demo layout. Its init hooks are empty, so it binds no
 * views, loads no data and sets no listeners.
 */
package com.unicom.yiqiwo.mvp.ui.fragment;

import android.view.View;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.WOBaseFragment;

/**
 * 演示页面二 (TestActivity的第2、4个标签): 只有布局
 */
public class DemoFragment2 extends WOBaseFragment {
    @Override
    protected void initView(View view) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.frament_demo;
    }
}
