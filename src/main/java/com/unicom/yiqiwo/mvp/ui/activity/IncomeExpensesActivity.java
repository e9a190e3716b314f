/*
 * Shows a paged list of account entries filtered by one of six categories, chosen by tapping six
 * tabs. onCreateContentView inflates and binds the layout, initData builds the tab icons, an empty
 * adapter and the presenter and asks for page 1 of the first category, and initListener wires
 * scrolling and load-more. The shared fields type and page decide what every loadAccountDetails
 * call fetches: a tab tap resets page to 1, and load-more adds one. The presenter reaches back
 * through IncomeView for the adapter and the refresh layout, and toggles the divider through
 * setLine.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.CanBackActivity;
import com.unicom.yiqiwo.bean.network.entity.IncomeExpensesBean;
import com.unicom.yiqiwo.listener.ScrollViewListener;
import com.unicom.yiqiwo.mvp.presenter.IncomeExpensesPresenter;
import com.unicom.yiqiwo.mvp.ui.adapter.IncomeExpensesAdapter;
import com.unicom.yiqiwo.mvp.ui.view.IncomeView;
import com.unicom.yiqiwo.utils.CompoundDrawableUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.view.InterceptMoveScrollview;
import com.unicom.yiqiwo.view.LoadMoreListView;
import com.unicom.yiqiwo.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class IncomeExpensesActivity extends CanBackActivity implements IncomeView{


    @BindView(R.id.tv_all_income_expensed_activity)
    TextView tvAll;

    @BindView(R.id.tv_flow_income_expensed_activity)
    TextView tvFlow;

    @BindView(R.id.tv_wodou_income_expensed_activity)
    TextView tvWodou;

    @BindView(R.id.tv_wobi_income_expensed_activity)
    TextView tvWobi;


    @BindView(R.id.tv_message_income_expensed_activity)
    TextView tvMessage;


    @BindView(R.id.tv_coupon_income_expensed_activity)
    TextView tvCoupon;

    @BindView(R.id.rcv_income_expensed_activity)
    LoadMoreListView listView;

    @BindView(R.id.view_line_income_expensed_activity)
    View line;

    @BindView(R.id.scrollView_income_expensed_activity)
    InterceptMoveScrollview scrollView;

    @BindView(R.id.refresh_layout_income_expensed_activity)
    PullToRefreshLayout refreshLayout;

    private IncomeExpensesAdapter adapter;
    private IncomeExpensesPresenter incomeExpensesPresenter;

    /**
     * Page numbers start at 1; setSelectStatus puts this back to 1 and onLoadMore increments it
     * before each further request.
     */
    private int page=1;
    /**
     * Index i here pairs with textViews[i] and with the selectPosition values set in onClick, so
     * all three must keep the same order; the string is what gets sent to the presenter as the
     * type.
     */
    private String[] types = {"all","flow","integal","coin","note","coupon"};
    private String type = types[0];
    private int selectPosition = 0;
    private TextView[] textViews;

    @Override
    protected View onCreateContentView() {
        setTitle(getResources().getString(R.string.income_expenses_title));
        setTextColor(Color.WHITE);
        setleftButtonDrawable(R.drawable.app_top_back_white);
        View view = View.inflate(this, R.layout.activity_income_expensed, null);
        ButterKnife.bind(this, view);
        // The toolbar and status bar colours are applied after the content is inflated and bound,
        // just before the view is handed back.
        toolBarHelper.setToolBarColor(getResources().getColor(R.color.statusbar2));
        toolBarHelper.setStatusBarColor(this, R.color.statusbar2);
        return view;
    }


    @Override
    public void initData() {

        // Each tab gets its own selector drawable, so its icon follows the view's selected state
        // as setSelectStatus switches it.
        CompoundDrawableUtils.setCompoundDrawable(this,tvAll,R.drawable.tv_all_bg_selector,42,42,3333);

        CompoundDrawableUtils.setCompoundDrawable(this,tvFlow,R.drawable.tv_flow_bg_selector,42,42,3333);

        CompoundDrawableUtils.setCompoundDrawable(this,tvWodou,R.drawable.tv_wodou_bg_selector,42,42,3333);

        CompoundDrawableUtils.setCompoundDrawable(this,tvWobi,R.drawable.tv_wobi_bg_selector,42,42,3333);

        CompoundDrawableUtils.setCompoundDrawable(this,tvMessage,R.drawable.tv_message_bg_selector,42,42,3333);

        CompoundDrawableUtils.setCompoundDrawable(this,tvCoupon,R.drawable.tv_coupon_bg_selector,42,42,3333);

        // setSelectStatus indexes this array, so it stays null until initData has run.
        textViews = new TextView[]{tvAll,tvFlow,tvWodou,tvWobi,tvMessage,tvCoupon};

        // The "all" tab starts selected, matching the initial type = types[0] and selectPosition
        // 0.
        tvAll.setSelected(true);
        tvAll.setFocusable(true);
        tvAll.setFocusableInTouchMode(true);
        tvAll.requestFocus();


        // The list is built as an ArrayList, so the cast on the next line succeeds; the adapter
        // starts empty and is handed to the presenter through getIncomeExpensedAdapter.
        List<IncomeExpensesBean> incomeExpensesBeen = new ArrayList<>();
        adapter = new IncomeExpensesAdapter(this, (ArrayList<IncomeExpensesBean>) incomeExpensesBeen);
        listView.setAdapter(adapter);

        // The divider stays hidden until setLine is given a non-empty list.
        line.setVisibility(View.GONE);

        HttpRequestHelper requestHelper = new HttpRequestHelper<>(this, "IncomeExpensesActivity");
        incomeExpensesPresenter = new IncomeExpensesPresenter(this,requestHelper);
        // The first request is type types[0] with page 1.
        incomeExpensesPresenter.loadAccountDetails(type,page);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    @Override

    public void initListener() {

        // Example: with a child 2000 px tall in an 800 px scroll view, scrollY 1200 gives 1200 +
        // 800 = 2000, so the view is moved back to t - 1 and flagged as at the bottom; any other
        // position clears the flag.
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt) {

                // at the bottom of the content: step back one pixel and let the list take the scroll
                if ((scrollView.getScrollY() + scrollView.getHeight()) == scrollView
                        .getChildAt(0).getHeight()) {
                    IncomeExpensesActivity.this.scrollView.scrollTo(l,t-1);
                    IncomeExpensesActivity.this.scrollView.setIsListViewBottom(true);
                } else {
                    IncomeExpensesActivity.this.scrollView.setIsListViewBottom(false);

                }
            }
        });


        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is bumped before the request, so from page 1 this asks for page 2 of
                // the current type; the count is not reset here when a type runs out.
                page++;
                incomeExpensesPresenter.loadAccountDetails(type,page);
            }
        });

    }

    @Override
    @OnClick(value = {R.id.tv_all_income_expensed_activity,R.id.tv_flow_income_expensed_activity,R.id.tv_wodou_income_expensed_activity
            ,R.id.tv_wobi_income_expensed_activity,R.id.tv_message_income_expensed_activity,R.id.tv_coupon_income_expensed_activity})
    public void onClick(View view) {
        // Each case only records the tab's index; the type change and the reload happen in
        // setSelectStatus. Tapping the already selected tab still reloads page 1.
        switch (view.getId()) {
            case R.id.tv_all_income_expensed_activity:
                selectPosition=0;
                setSelectStatus();

                break;
            case R.id.tv_flow_income_expensed_activity:
                selectPosition=1;
                setSelectStatus();

                break;
            case R.id.tv_wodou_income_expensed_activity:
                selectPosition=2;
                setSelectStatus();

                break;
            case R.id.tv_wobi_income_expensed_activity:
                selectPosition=3;
                setSelectStatus();

                break;
            case R.id.tv_message_income_expensed_activity:
                selectPosition=4;
                setSelectStatus();

                break;
            case R.id.tv_coupon_income_expensed_activity:
                selectPosition=5;
                setSelectStatus();

                break;
            default:
                break;
        }
    }

    /**
     * Walks all six tabs, selects only the one at selectPosition and deselects the rest; for that
     * one it sets type and resets page to 1, then sends exactly one request. The bound 6 must
     * match the lengths of types and textViews.
     */
    public void setSelectStatus(){
        for (int i=0;i<6;i++){
            if (i==selectPosition){
                textViews[i].setSelected(true);
                type=types[i];
                page=1;
                incomeExpensesPresenter.loadAccountDetails(type,page);
            }else{
                textViews[i].setSelected(false);
            }
        }
    }


    @Override
    public IncomeExpensesAdapter getIncomeExpensedAdapter() {
        return adapter;
    }

    /**
     * Shows the divider only when the given list has at least one entry; an empty list hides it
     * again.
     */
    @Override
    public void setLine(List<IncomeExpensesBean> infoDatas){
        if (infoDatas.size()>0){
            line.setVisibility(View.VISIBLE);
        }else {
            line.setVisibility(View.GONE);
        }

    }

    @Override
    public PullToRefreshLayout getPullToRefreshLayout() {
        return refreshLayout;
    }


}
