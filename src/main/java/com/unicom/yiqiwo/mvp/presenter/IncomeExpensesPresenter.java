/*
 * Pages through the user's income and expense records into an IncomeView's list and
 * pull-to-refresh layout. Each call sends a GET whose query carries the encrypted user id, the
 * record type and the page number. Page 1 replaces the list, while later pages append to it. Each
 * outcome ends with finishLoading on the refresh layout: 0 for a page with data or an empty first
 * page, and 1 for no more data, error replies, network errors and local exceptions.
 */
package com.unicom.yiqiwo.mvp.presenter;

import android.text.TextUtils;

import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.bean.network.entity.IncomeExpensesBean;
import com.unicom.yiqiwo.bean.network.response.IncomeExpensesResponse;
import com.unicom.yiqiwo.mvp.parser.IncomeExpensesResponseParser;
import com.unicom.yiqiwo.mvp.ui.view.IncomeView;
import com.unicom.yiqiwo.utils.CryptoUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.utils.LogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class IncomeExpensesPresenter extends BasePresenter<IncomeView> {

    private HttpRequestHelper httpClient;

    public IncomeExpensesPresenter(IncomeView view, HttpRequestHelper httpRequestHelper) {
        super(view);
        this.httpClient = httpRequestHelper;
    }

    public void loadAccountDetails(String type, final int page) {
        // Both missing user data and an empty user id return silently, before any progress is
        // shown.
        if(WOApplication.getInstance().getUserData() == null )
            return;
        String userId = WOApplication.getInstance().getUserInfo().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        view.showProgress();
        try {
            String desStr = URLEncoder.encode(CryptoUtils.encrypt(userId,"KEY_PLACEHOLDER_5"));
            // Only the user id is URL-encoded; type is appended as given and page in decimal, so
            // type "1" with page 2 ends the query with &type=1&page=2.
            String url = "http://203.0.113.10/wowap-interface/userAccount/accountDetail" + "?useridDES=" + desStr + "&type=" + type + "&page=" + page;
            LogUtils.log("url", url);
            httpClient.get(url, new IncomeExpensesResponseParser() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((IncomeExpensesResponse) response);

                }

                @Override
                public void onError(Call call, Exception e) {
                    view.hideProgress();
                    view.getPullToRefreshLayout().finishLoading(1);
                }

                public void handleResponse(IncomeExpensesResponse response) {
                    if (null != response && response.getCode() == 0) {
                        List<IncomeExpensesBean> list = response.getData();
                        if (null != list && list.size() > 0) {
                            // page is final so this callback can read it; page 1 is a fresh load,
                            // so old items are cleared before the new ones are added.
                            if (page == 1) {
                                view.getIncomeExpensedAdapter().getItems().clear();
                            }
                            view.getIncomeExpensedAdapter().getItems().addAll(list);
                            view.getIncomeExpensedAdapter().notifyDataSetChanged();
                            view.getPullToRefreshLayout().finishLoading(0);
                            // setLine receives only the newly fetched page, not the whole
                            // accumulated list.
                            view.setLine(list);
                        } else {
                            // An empty later page means the end was reached and keeps the existing
                            // items; an empty first page clears the list and passes an empty list
                            // to setLine.
                            if (page != 1) {
                                view.getPullToRefreshLayout().finishLoading(1);
                                view.showToast("没有更多数据");
                            }else{
                                view.getIncomeExpensedAdapter().getItems().clear();
                                view.getIncomeExpensedAdapter().notifyDataSetChanged();
                                view.showToast("暂无数据");
                                view.setLine(new ArrayList<IncomeExpensesBean>());
                                view.getPullToRefreshLayout().finishLoading(0);
                            }
                        }
                    } else {
                        view.getPullToRefreshLayout().finishLoading(1);
                    }
                    view.hideProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            view.showToast("出错了!请稍后再试");
            view.hideProgress();
            view.getPullToRefreshLayout().finishLoading(1);
        }
    }
}
