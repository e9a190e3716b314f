/*
 * Screen showing the user's asset figures in a two-column grid, with a right toolbar button that
 * opens income and expense details for logged-in users. initData asks TrustBuyPresenter for data
 * and builds eight grid cells. It fills them with eight strings that setData derives from the
 * application's UserData. A later UpdateUserInfoEvent carrying user data replaces those strings in
 * the adapter; the EventBus registration made in initData is removed in onDestroy.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.event.UpdateUserInfoEvent;
import com.unicom.yiqiwo.base.common.CanBackActivity;
import com.unicom.yiqiwo.base.common.CatchErrorGridLayoutManager;
import com.unicom.yiqiwo.bean.network.data.UserData;
import com.unicom.yiqiwo.bean.network.entity.UserAccountBean;
import com.unicom.yiqiwo.mvp.presenter.TrustBuyPresenter;
import com.unicom.yiqiwo.mvp.ui.adapter.MyAssetAdapter;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.view.DividerGridItemDecoration;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAssetActivity extends CanBackActivity {
    @BindView(R.id.rcv_my_asset_activity)
    RecyclerView recyclerView;

    private MyAssetAdapter adapter;
    public TrustBuyPresenter presenter;

    @Override
    protected View onCreateContentView() {
        setTitle(getResources().getString(R.string.my_asset_title));
        setTextColor(Color.WHITE);
        setleftButtonDrawable(R.drawable.app_top_back_white);
        setRigthBtnText("收支明细");
        View view = View.inflate(this, R.layout.activity_my_asset, null);
        ButterKnife.bind(this, view);
        toolBarHelper.setBackgroundColor(getResources().getColor(R.color.statusbar2));
        toolBarHelper.setStatusBarColor(this, R.color.statusbar2);
        return view;
    }

    @Override
    public void initData() {
        // Registered before the first data request so an update event is not missed; undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper<>(this, "MyAssetActivity");
        presenter = new TrustBuyPresenter(this, httpRequestHelper);
        presenter.requestTrustBuy();
        // Eight placeholder items give the adapter eight cells, matching the eight strings from
        // setData.
        ArrayList list = new ArrayList();
        for (int i = 0; i < 8; i++) {
            list.add(0);
        }
        CatchErrorGridLayoutManager layoutManager = new CatchErrorGridLayoutManager(this, 2);
        SoftReference<WOApplication> wr = new SoftReference<>(WOApplication.getInstance());
        // User data may be null here; setData then returns all zeros.
        String[] s = setData(wr.get().getUserData());

        adapter = new MyAssetAdapter(this, this, R.layout.view_item_my_asset_adapter, list, s);
        DividerGridItemDecoration divider = new DividerGridItemDecoration(this);
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @NonNull
    private String[] setData(UserData userData) {
        String[] s;
        if (userData != null) {
            UserAccountBean account = userData.getUserAccount();
            s = new String[]{String.valueOf(account.getFlow()), String.valueOf(account.getIntegal()), String.valueOf((int) account.getCoin()), String.valueOf(account.getScore()), String.valueOf(account.getShorts()), String.valueOf(account.getCoupon()), String.valueOf(0), String.valueOf(0)};
        } else {
            s = new String[]{"0", "0", "0", "0", "0", "0", "0", "0"};
        }
        return s;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Only the right toolbar button is handled; other clicks do nothing.
        if (v.getId() == R.id.btn_right_toolbar) {
            if (WOApplication.getInstance().getUserInfo().isLogined()) {
                Intent intent = new Intent(MyAssetActivity.this, IncomeExpensesActivity.class);
                startActivity(intent);
            } else {
                // Not logged in: shows a toast instead of opening the details screen.
                showToast("请登录后查看");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent event) {
        UserData userData = event.getUserData();
        // Null data is ignored, so the grid keeps its previous values.
        if (userData != null) {
            String[] datas = setData(userData);
            adapter.setData(datas);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
