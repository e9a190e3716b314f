/*
 * Screen whose content is the activity_login_v2 layout under a three-part default toolbar; taps on
 * the left and right toolbar menus show short toasts, and data and listener setup are empty.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.view.View;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.WOBaseActivity;

//login页
public class MainActivity extends WOBaseActivity {

    @Override
    protected View onCreateContentView() {
        return View.inflate(this, R.layout.activity_login_v2, null);
    }

    @Override
    protected int[] initToolBar() {
        // Left, center and right toolbar layouts, in that order.
        return new int[]{R.layout.view_left_toolbar_default, R.layout.view_center_toolbar_default, R.layout.view_right_toolbar_default};
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through with no action.
        switch (v.getId()){
            case R.id.menu_left_toolbar:
                showToast("设置");
                break;
            case R.id.menu_right_toolbar:
                showToast("分享");
                break;
        }
    }
}
