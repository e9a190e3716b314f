/*
 * Fills the third tab's five category grids and its banner, either from JSON cached in preferences
 * or from two HTTP endpoints. loadCachedData binds each cached block that parses and skips the
 * network for it. An empty block, and for the category data also an unparseable one, triggers
 * loadDiscountData or loadBanner instead. Both network calls bind through the same code as the
 * cache path and stop the swipe-refresh indicator on response or error.
 */
package com.unicom.yiqiwo.mvp.presenter2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.data.BannerData;
import com.unicom.yiqiwo.bean.network.data.ThirdFragmentListData;
import com.unicom.yiqiwo.bean.network.response.BannerResponse;
import com.unicom.yiqiwo.bean.network.response.ThirdFragmentDataResponse;
import com.unicom.yiqiwo.mvp.parser.BannerResponseParser;
import com.unicom.yiqiwo.mvp.parser.ThirdFragmentResponseParser;
import com.unicom.yiqiwo.mvp.ui.view.BannerGridView;
import com.unicom.yiqiwo.mvp.ui.adapter.ThirdFragmentGridAdapter;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.utils.PreferenceHelper;
import com.unicom.yiqiwo.web.UrlConstants;

import java.util.List;

import okhttp3.Call;

/** ThirdFragment P层 */
public class ThirdFragmentPresenter extends BasePresenter<BannerGridView> {
    /**
     * View kept in its own field and used by every callback and binding step.
     */
    private BannerGridView view;
    private HttpRequestHelper httpClient;

    public ThirdFragmentPresenter(BannerGridView v, HttpRequestHelper httpClient) {
        super(v);
        this.view = v;
        this.httpClient = httpClient;
    }

    /**
     * A non-null response is bound without any status check.
     */
    public void loadDiscountData() {
        try {
            String url = "http://203.0.113.10/wowap-interface/discount/data";
            httpClient.get(url, new ThirdFragmentResponseParser() {

                @Override
                public void onResponse(Object o) {
                    ThirdFragmentDataResponse response = (ThirdFragmentDataResponse) o;
                    handleResponse(response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    view.getSwipeRefreshLayout().setRefreshing(false);
                }

                public void handleResponse(ThirdFragmentDataResponse response) {
                    if (response != null) {
                        bindThirdFragmentData(response);
                    }
                    view.getSwipeRefreshLayout().setRefreshing(false);
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 为各分类列表适配数据
     * 
     * @param response
     *            ThirdFragmentDataResponse
     */
    private void bindThirdFragmentData(ThirdFragmentDataResponse response) {
        // The five response lists go to the five adapters in fixed order, the first list to
        // adapter1 through the fifth to adapter5.
        ThirdFragmentGridAdapter adapter1 = view.getAdapter1();
        ThirdFragmentGridAdapter adapter2 = view.getAdapter2();
        ThirdFragmentGridAdapter adapter3 = view.getAdapter3();
        ThirdFragmentGridAdapter adapter4 = view.getAdapter4();
        ThirdFragmentGridAdapter adapter5 = view.getAdapter5();
        fillAdapter(response.getWojihui(), adapter1);
        fillAdapter(response.getPinzhigou(), adapter2);
        fillAdapter(response.getChujingtong(), adapter3);
        fillAdapter(response.getTiantiantouzi(), adapter4);
        fillAdapter(response.getXinghuiqu(), adapter5);
    }

    /** 填充 */
    private void fillAdapter(List<ThirdFragmentListData> list, SimpleRecyclerViewAdapter adapter) {
        // A null or empty list leaves the adapter's current items, so a response missing one
        // category does not blank data already shown for it.
        if (list != null && list.size() > 0) {
            adapter.getDatas().clear();
            adapter.getDatas().addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /** 加载缓存数据 */
    public void loadCachedData() {
        // Both caches are read from the same preferences file, under the keys
        // "third_fragment_data" and "third_banner_info".
        PreferenceHelper preferenceHelper = new PreferenceHelper(WOApplication.getInstance(), UrlConstants.SP_USER_INFO_NAME);
        String json = preferenceHelper.getString("third_fragment_data", "");
        // If cached category data exists and parses, it is bound and no network request is made
        // here. An empty string or a parse exception falls back to loadDiscountData.
        if (!TextUtils.isEmpty(json)) {
            try {
                ThirdFragmentDataResponse response = new Gson().fromJson(json, ThirdFragmentDataResponse.class);
                if (response != null) {
                    bindThirdFragmentData(response);
                }
            } catch(Exception e) {
                e.printStackTrace();
                loadDiscountData();
            }
        } else {
            loadDiscountData();
        }
        String banner = preferenceHelper.getString("third_banner_info", "");
        // An empty banner cache triggers loadBanner. A parse failure is only logged and has no
        // network fallback. A parsed but empty list leaves the banner unchanged.
        if (!TextUtils.isEmpty(banner)) {
            try {
                BannerResponse bannerResponse = new Gson().fromJson(banner, BannerResponse.class);
                if (bannerResponse != null) {
                    List<BannerData> list = bannerResponse.getData();
                    if (list != null && list.size() > 0) {
                        view.updateBanner(list);
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            // The banner fetch here is independent of the category fetch above, so both requests
            // may be in flight at once.
            loadBanner();
        }
    }

    public void loadBanner() {
        try {
            String url = "http://203.0.113.10/wowap-interface/banner/data" + "?page=一号通";
            httpClient.get(url, new BannerResponseParser() {

                @Override
                public void onResponse(Object o) {
                    BannerResponse response = (BannerResponse) o;
                    handleResponse(response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    view.getSwipeRefreshLayout().setRefreshing(false);
                }

                public void handleResponse(BannerResponse response) {
                    // Only code 0 with a non-empty list updates the banner. The refresh indicator
                    // stops either way.
                    if (response != null && response.getCode() == 0) {
                        List<BannerData> list = response.getData();
                        if (list != null && list.size() > 0) {
                            view.updateBanner(list);
                        }
                    }
                    view.getSwipeRefreshLayout().setRefreshing(false);
                }
            });

        } catch(Exception e) {
            e.printStackTrace();
            // Unlike loadDiscountData, this also stops the refresh indicator when issuing the
            // request throws.
            view.getSwipeRefreshLayout().setRefreshing(false);
        }
    }

}
