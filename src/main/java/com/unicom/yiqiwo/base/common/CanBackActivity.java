/*
 * Base activity whose toolbar is built from three layouts: a back button, a title and a right
 * button. It gives subclasses setters for the title's text and colour and for the buttons'
 * background, text and size. Each helper finds its view through the toolbar helper created in the
 * base onCreate, so it only works after super.onCreate has run.
 */
package com.unicom.yiqiwo.base.common;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.utils.DensityUtils;

/**
 * 描述: 可回退的Activity基类
 */

public abstract class CanBackActivity extends WOBaseActivity<BasePresenter> {

    @Override
    protected int[] initToolBar() {
        return new int[]{
                R.layout.view_left_toolbar_back
                , R.layout.view_titile_toolbar
                , R.layout.view_my_asset_right_toolbar
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The 40dp toolbar height is converted to pixels for the current screen.
        toolBarHelper.setToolBarHeight(DensityUtils.dip2px(this, 40.0F));
    }

    protected void setTitle(String title) {
        ((TextView) toolBarHelper.findViewById(R.id.tv_title_canback_activity)).setText(title);
    }

    /**
     * The argument goes straight to TextView.setTextColor, so it must be a resolved colour value,
     * not a colour resource id.
     */
    protected void setTextColor(int colorId) {
        ((TextView) toolBarHelper.findViewById(R.id.tv_title_canback_activity)).setTextColor(colorId);
    }

    protected void setleftButtonDrawable(int drawable) {
        ((Button) toolBarHelper.findViewById(R.id.ib_back_activity)).setBackgroundResource(drawable);
    }

    /**
     * Left empty so that subclasses only override it when they have clickable views.
     */
    @Override
    public void onClick(View v) {

    }

    public void back(View v) {
        finish();
    }

    public void back2(View v) {
        finish();
    }

    public void setRigthBtnText(String text) {
        ((Button) toolBarHelper.findViewById(R.id.btn_right_toolbar)).setText(text);
    }

    public void setRightButtonDrawable(int drawable) {
        ((Button) toolBarHelper.findViewById(R.id.btn_right_toolbar)).setBackgroundResource(drawable);
    }

    /**
     * Width and height are taken in dp and converted to pixels. The button's existing layout
     * params are changed in place and then set again, so the new size is applied.
     */
    public void setRightButtonSize(int width, int height) {
        Button mStatus = ((Button) toolBarHelper.findViewById(R.id.btn_right_toolbar));
        ViewGroup.LayoutParams params = mStatus.getLayoutParams();
        params.width = DensityUtils.dip2px(this, width);
        params.height = DensityUtils.dip2px(this, height);
        mStatus.setLayoutParams(params);
    }
}
