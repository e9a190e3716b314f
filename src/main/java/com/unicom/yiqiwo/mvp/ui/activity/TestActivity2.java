/*
 * Screen that inflates test_layout, binds its image view through ButterKnife, and logs a dashed
 * line when that image is tapped; the View.OnClickListener override, data setup and listener setup
 * are empty.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.AppHelper;
import com.unicom.yiqiwo.base.common.WOBaseActivity;

public class TestActivity2 extends WOBaseActivity {

    @BindView(R.id.iv)
    ImageView iv;

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int[] initToolBar() {
        return new int[]{0, 0, 0};
    }

    @OnClick({R.id.iv})
    public void onClick() {
        AppHelper.log("------------------");
    }

    @Override
    protected View onCreateContentView() {
        View view = View.inflate(this, R.layout.test_layout, null);
        // Binding has to happen before the view is returned, so that iv and its click handler are
        // wired when the content is used.
        ButterKnife.bind(this,view);
        return view;

    }
}
