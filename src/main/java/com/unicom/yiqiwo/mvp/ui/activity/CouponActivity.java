/*
 * Runs a coupon screen with three tabs, where picking a tab only moves the highlight: the
 * underline view becomes visible and the label is marked selected. onCreateContentView inflates
 * and binds the layout, and initData highlights the first tab and builds two arrays that pair each
 * label with its underline by index. Clicks on the three labels reach onClick, which maps the view
 * id to an index and hands it to setSelect. selectPosition is the state shared by these steps and
 * always names the one highlighted tab.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.CanBackActivity;

public class CouponActivity extends CanBackActivity {

    @BindView(R.id.tv_tab_coupon_activity_1)
    TextView tvTabCouponActivity1;
    @BindView(R.id.tv_tab_line_coupon_activity_1)
    View tvTabLineCouponActivity1;
    @BindView(R.id.tv_tab_coupon_activity_2)
    TextView tvTabCouponActivity2;
    @BindView(R.id.tv_tab_line_coupon_activity_2)
    View tvTabLineCouponActivity2;
    @BindView(R.id.tv_tab_coupon_activity_3)
    TextView tvTabCouponActivity3;

    @BindView(R.id.tv_tab_line_coupon_activity_3)
    View tvTabLineCouponActivity3;

    /**
     * Indexed like textViews, so lines[i] is the underline of textViews[i].
     */
    private View[] lines;
    private TextView[] textViews;
    /**
     * Starts at 0 to match the first tab that initData highlights.
     */
    private int selectPosition = 0;

    @Override
    protected View onCreateContentView() {
        setTitle("优惠券");
        View view = View.inflate(this, R.layout.activtiy_coupon, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        tvTabLineCouponActivity1.setVisibility(View.VISIBLE);
        tvTabCouponActivity1.setSelected(true);
        tvTabLineCouponActivity2.setVisibility(View.INVISIBLE);
        tvTabLineCouponActivity3.setVisibility(View.INVISIBLE);
        // setSelect indexes these arrays, so they must exist before any tab click is handled.
        lines = new View[]{tvTabLineCouponActivity1, tvTabLineCouponActivity2, tvTabLineCouponActivity3};
        textViews = new TextView[]{tvTabCouponActivity1, tvTabCouponActivity2, tvTabCouponActivity3};
    }

    @OnClick({R.id.tv_tab_coupon_activity_1, R.id.tv_tab_coupon_activity_2, R.id.tv_tab_coupon_activity_3})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_coupon_activity_1:
                setSelect(0);
                break;
            case R.id.tv_tab_coupon_activity_2:
                setSelect(1);
                break;
            case R.id.tv_tab_coupon_activity_3:
                setSelect(2);
                break;
        }
    }

    /**
     * Clears the old highlight before moving selectPosition. For example, with tab 1 showing
     * (index 0), a tap on tab 3 hides lines[0], deselects textViews[0], stores 2 and then shows
     * lines[2]. Tapping the tab already shown hides and reshows the same pair, so nothing changes.
     */
    private void setSelect(int currentPosition) {
        lines[selectPosition].setVisibility(View.INVISIBLE);
        textViews[selectPosition].setSelected(false);
        selectPosition = currentPosition;
        lines[selectPosition].setVisibility(View.VISIBLE);
        textViews[selectPosition].setSelected(true);

    }
}
