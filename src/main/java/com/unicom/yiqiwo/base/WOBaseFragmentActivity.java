/*
 * Fragment activity base: onCreate sets the content view from getLayoutRes unless it returns 0,
 * then calls initView, so that layout's views already exist inside initView.
 */
package com.unicom.yiqiwo.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * FragmentActivity基类: 子类给出布局和initView
 */
public class WOBaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutRes() != 0) {
            setContentView(getLayoutRes());
        }
        initView();
    }

    protected int getLayoutRes() {
        return 0;
    }

    protected void initView() {
    }
}
