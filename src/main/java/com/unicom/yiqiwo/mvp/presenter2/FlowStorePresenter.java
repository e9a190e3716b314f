/*
 * Fetches flow-store product lists, the user's remaining-data figures, immediate-use products and
 * order results over HTTP, and pushes each result into the ProductDetailView. Every public call
 * builds a URL or form and hands it to the shared HttpRequestHelper together with an anonymous
 * parser. That parser's onResponse casts the object and passes it to a local handleResponse, and
 * each request path ends in hideProgress: success, failure status, onError, or an exception while
 * issuing. Product lists are kept in two fields, goods for the hot-sale and level grid and
 * flowGoods for the flow grid, and read back through getters that never return null. Only
 * queryFlowRemain shows the progress indicator itself; the other calls only hide it.
 */
package com.unicom.yiqiwo.mvp.presenter2;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.bean.network.entity.CheckFlowBean;
import com.unicom.yiqiwo.bean.network.entity.Now2UseBean;
import com.unicom.yiqiwo.bean.network.entity.QNCHotSale;
import com.unicom.yiqiwo.bean.network.response.QNCCheckFlowResponse;
import com.unicom.yiqiwo.bean.network.response.QNCHotSaleResponse;
import com.unicom.yiqiwo.bean.network.response.QNCNow2UseResponse;
import com.unicom.yiqiwo.mvp.parser.QNCCheckFlowResponseParser;
import com.unicom.yiqiwo.mvp.parser.QNCHotSaleResponseParser;
import com.unicom.yiqiwo.mvp.parser.QNCNow2UseResponseParser;
import com.unicom.yiqiwo.mvp.ui.view.ProductDetailView;
import com.unicom.yiqiwo.mvp.ui.adapter.GoodsGridAdapter;
import com.unicom.yiqiwo.utils.CryptoUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.utils.LogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/** 流量商店 presenter */
public class FlowStorePresenter extends BasePresenter<ProductDetailView> {

    /**
     * Flow-grid list, written only by loadFlowGoodsByLevel and loadFlowGoodsByUseTime. It is set
     * to whatever list a success response carries, including null, and is left unchanged when the
     * response has no data.
     */
    private List<QNCHotSale> flowGoods;
    /**
     * Main-grid list, written only by loadHotSales and loadGoodsByLevel, under the same rules as
     * flowGoods.
     */
    private List<QNCHotSale> goods;
    /**
     * Client set once in the constructor and used for every request in this presenter.
     */
    private HttpRequestHelper httpClient;

    /**
     * Returns a new empty list while no flow list is held, so callers can iterate without a null
     * check. Otherwise it returns the field itself, so any change a caller makes to the result
     * also changes flowGoods.
     */
    public List<QNCHotSale> getFlowGoods() {
        return flowGoods == null ? new ArrayList<QNCHotSale>() : flowGoods;
    }


    /**
     * Same contract as getFlowGoods, applied to the main-grid list.
     */
    public List<QNCHotSale> getGoods() {
        return goods == null ? new ArrayList<QNCHotSale>() : goods;
    }


    public FlowStorePresenter(ProductDetailView view, HttpRequestHelper httpClient) {
        super(view);
        this.httpClient = httpClient;
    }

    /**
     * Unlike the level queries, this needs no logged-in user and sends no parameters.
     */
    public void loadHotSales() {
        try {
            String url = "http://203.0.113.10/wowap-interface/flowstore/flowHotSale";
            httpClient.get(url, new QNCHotSaleResponseParser() {

                @Override
                public void onResponse(Object o) {
                    QNCHotSaleResponse response = (QNCHotSaleResponse) o;
                    handleResponse(response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    mvpView.hideProgress();
                }

                public void handleResponse(QNCHotSaleResponse response) {
                    // Only a "success" status with data touches the grid. Any other status or a
                    // null response just hides progress.
                    if (response != null && "success".equals(response.getStatus())) {
                        if (response.getData() != null) {
                            // The field is overwritten before the size check, so a response with a
                            // null list leaves goods null, and getGoods then returns an empty
                            // list.
                            goods = response.getData().getHotsaleList();
                            if (goods != null && goods.size() > 0) {
                                GoodsGridAdapter goodsAdapter = mvpView.getGoodsGridAdapter();
                                // The adapter's own list is refilled in place rather than
                                // replaced, and the selection is reset to -1 so no item starts
                                // selected. The detail text shows the first item's order tip, or
                                // "" when that tip is null.
                                goodsAdapter.getDatas().clear();
                                goodsAdapter.getDatas().addAll(goods);
                                goodsAdapter.setSelectPosition(-1);
                                mvpView.setGoodsDetailText(goods.get(0).getOrderTip() == null ? "" : goods.get(0)
                                    .getOrderTip());
                            } else {
                                // An empty or null list clears the grid, refreshes it and blanks
                                // the detail text, so items from an earlier load do not stay on
                                // screen.
                                mvpView.getGoodsGridAdapter().getDatas().clear();
                                mvpView.getGoodsGridAdapter().notifyDataSetChanged();
                                mvpView.setGoodsDetailText("");
                            }
                        }
                    }
                    mvpView.hideProgress();
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
            mvpView.hideProgress();
        }
    }

    /**
     * Posts the logged-in user's mobile and the given level as mobile and level1. With no user
     * data or an empty mobile, it returns without sending and without touching progress.
     */
    public void loadGoodsByLevel(String level) {
        if (WOApplication.getInstance().getUserData() != null) {
            final String mobile = WOApplication.getInstance().getUserData().getUserInfo().getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                String url = "http://203.0.113.10/wowap-interface/flowstore/flowstoreActionPage";

                String[] paramsKey = { "mobile", "level1" };
                String[] params = { mobile, level };
                try {
                    httpClient.postFormParams(url, paramsKey, params, new QNCHotSaleResponseParser() {

                        @Override
                        public void onResponse(Object o) {
                            QNCHotSaleResponse response = (QNCHotSaleResponse) o;
                            handleResponse(response);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            mvpView.hideProgress();
                        }

                        public void handleResponse(QNCHotSaleResponse response) {
                            if (response != null && "success".equals(response.getStatus())) {
                                if (response.getData() != null) {
                                    goods = response.getData().getHotsaleList();
                                    if (goods != null && goods.size() > 0) {
                                        GoodsGridAdapter goodsAdapter = mvpView.getGoodsGridAdapter();
                                        goodsAdapter.getDatas().clear();
                                        goodsAdapter.getDatas().addAll(goods);
                                        goodsAdapter.setSelectPosition(-1);
                                        mvpView.setGoodsDetailText(goods.get(0).getOrderTip() == null ? "" : goods.get(0)
                                            .getOrderTip());
                                    } else {
                                        mvpView.getGoodsGridAdapter().getDatas().clear();
                                        mvpView.getGoodsGridAdapter().notifyDataSetChanged();
                                        mvpView.setGoodsDetailText("");
                                    }
                                }
                            } else if (response != null && "failed".equals(response.getStatus())) {
                                // Unlike loadHotSales, a "failed" status also empties the grid and
                                // blanks the detail text.
                                mvpView.getGoodsGridAdapter().getDatas().clear();
                                mvpView.getGoodsGridAdapter().notifyDataSetChanged();
                                mvpView.setGoodsDetailText("");
                            }
                            mvpView.hideProgress();
                        }
                    });
                } catch(Exception e) {
                    e.printStackTrace();
                    mvpView.hideProgress();
                }
            }
        }
    }

    /**
     * Posts to the Ajax action with level1 fixed at "1", level2 set to the argument and usetime
     * "1". For level "3", the values sent are mobile, "1", "3", "1". The result goes to the flow
     * grid and flowGoods, not to goods. The same user guard as loadGoodsByLevel applies.
     */
    public void loadFlowGoodsByLevel(String level) {
        if (WOApplication.getInstance().getUserData() != null) {
            final String mobile = WOApplication.getInstance().getUserData().getUserInfo().getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                String url = "http://203.0.113.10/wowap-interface/flowstore/flowstoreActionAjax";
                String[] paramsKey = { "mobile", "level1", "level2", "usetime" };
                String[] params = { mobile, "1", level, "1" };
                try {
                    httpClient.postFormParams(url, paramsKey, params, new QNCHotSaleResponseParser() {

                        @Override
                        public void onResponse(Object o) {
                            QNCHotSaleResponse response = (QNCHotSaleResponse) o;
                            handleResponse(response);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            mvpView.hideProgress();
                        }

                        public void handleResponse(QNCHotSaleResponse response) {
                            // Only a success status is handled here, so a "failed" response leaves
                            // the flow grid and its text unchanged.
                            if (response != null && "success".equals(response.getStatus())) {
                                if (response.getData() != null) {
                                    flowGoods = response.getData().getHotsaleList();
                                    if (flowGoods != null && flowGoods.size() > 0) {
                                        GoodsGridAdapter goodsAdapter = mvpView.getFlowGoodsGridAdapter();
                                        goodsAdapter.getDatas().clear();
                                        goodsAdapter.getDatas().addAll(flowGoods);
                                        goodsAdapter.setSelectPosition(-1);
                                        mvpView.setFlowGoodsDetailText(flowGoods.get(0).getOrderTip() == null ? "" : flowGoods
                                            .get(0).getOrderTip());
                                    } else {
                                        mvpView.getFlowGoodsGridAdapter().getDatas().clear();
                                        mvpView.getFlowGoodsGridAdapter().notifyDataSetChanged();
                                        mvpView.setFlowGoodsDetailText("");
                                    }
                                }
                            }
                            mvpView.hideProgress();
                        }
                    });
                } catch(Exception e) {
                    e.printStackTrace();
                    mvpView.hideProgress();
                }
            }
        }
    }

    /**
     * Uses the same endpoint and fields as loadFlowGoodsByLevel and differs only in sending
     * usetime "2". Both methods overwrite flowGoods and the same grid, so the response handled
     * last decides what is shown.
     */
    public void loadFlowGoodsByUseTime(String level) {
        if (WOApplication.getInstance().getUserData() != null) {
            final String mobile = WOApplication.getInstance().getUserData().getUserInfo().getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                String url = "http://203.0.113.10/wowap-interface/flowstore/flowstoreActionAjax";
                String[] paramsKey = { "mobile", "level1", "level2", "usetime" };
                String[] params = { mobile, "1", level, "2" };
                try {
                    httpClient.postFormParams(url, paramsKey, params, new QNCHotSaleResponseParser() {

                        @Override
                        public void onResponse(Object o) {
                            QNCHotSaleResponse response = (QNCHotSaleResponse) o;
                            handleResponse(response);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            mvpView.hideProgress();
                        }

                        public void handleResponse(QNCHotSaleResponse response) {
                            if (response != null && "success".equals(response.getStatus())) {
                                if (response.getData() != null) {
                                    flowGoods = response.getData().getHotsaleList();
                                    if (flowGoods != null && flowGoods.size() > 0) {
                                        GoodsGridAdapter goodsAdapter = mvpView.getFlowGoodsGridAdapter();
                                        goodsAdapter.getDatas().clear();
                                        goodsAdapter.getDatas().addAll(flowGoods);
                                        goodsAdapter.setSelectPosition(-1);
                                        mvpView.setFlowGoodsDetailText(flowGoods.get(0).getOrderTip() == null ? "" : flowGoods
                                            .get(0).getOrderTip());
                                    } else {
                                        mvpView.getFlowGoodsGridAdapter().getDatas().clear();
                                        mvpView.getFlowGoodsGridAdapter().notifyDataSetChanged();
                                        mvpView.setFlowGoodsDetailText("");
                                    }
                                }
                            }
                            mvpView.hideProgress();
                        }
                    });
                } catch(Exception e) {
                    e.printStackTrace();
                    mvpView.hideProgress();
                }
            }
        }
    }

    /**
     * Queries the remaining data for the logged-in user's mobile with a GET. Unlike the other
     * calls, it shows the progress indicator before sending.
     */
    public void queryFlowRemain() {
        if (WOApplication.getInstance().getUserData() != null) {
            final String mobile = WOApplication.getInstance().getUserData().getUserInfo().getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                mvpView.showProgress();
                try {
                    String url = "http://203.0.113.10/wowap-interface/flowstore/flowstoreActionQuery?mobile=" + mobile;
                    httpClient.get(url, new QNCCheckFlowResponseParser() {

                        @Override
                        public void onResponse(Object o) {
                            QNCCheckFlowResponse response = (QNCCheckFlowResponse) o;
                            handleResponse(response);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            mvpView.hideProgress();
                        }

                        public void handleResponse(QNCCheckFlowResponse response) {
                            if (response != null && "success".equals(response.getStatus())) {
                                if (response.getData() != null) {
                                    // Each entry's total and remaining amounts are summed across
                                    // the list. The entries fill the flow list adapter, and the
                                    // sums drive the remaining text, the used figure and the ratio
                                    // passed to star.
                                    List<CheckFlowBean> checkFlowList = response.getData().getResult();
                                    int total = 0;
                                    int remain = 0;
                                    int use = 0;
                                    if (checkFlowList != null && checkFlowList.size() > 0) {
                                        for (int i = 0; i < checkFlowList.size(); i++) {
                                            CheckFlowBean bean = checkFlowList.get(i);
                                            String totalS = bean.getTotal();
                                            // Only the remaining value has its CRLF removed before
                                            // parsing; the total is parsed as received.
                                            String remainS = bean.getRemain().replace("\r\n", "");
                                            // 去掉小数部分
                                            if (totalS.contains(".")) {
                                                // The fraction is dropped by removing the text from
                                                // the first '.' to the end, so "1024.75" becomes
                                                // "1024". This truncates rather than rounds.
                                                totalS = totalS.replace(totalS.substring(totalS.indexOf("."), totalS
                                                    .length()), "");
                                            }
                                            if (remainS.contains(".")) {
                                                remainS = remainS.replace(remainS.substring(remainS.indexOf("."),
                                                    remainS.length()), "");
                                            }
                                            // Example: entries ("1024.00", "300.50\r\n") and
                                            // ("500", "200") give total 1524 and remain 500.
                                            total += Integer.parseInt(totalS);
                                            remain += Integer.parseInt(remainS);
                                        }
                                        // The adapter is refreshed only when at least one entry
                                        // exists. An empty or null list leaves it unchanged, with
                                        // total and remain both 0.
                                        mvpView.getFlowListAdapter().getDatas().clear();
                                        mvpView.getFlowListAdapter().getDatas().addAll(checkFlowList);
                                        mvpView.getFlowListAdapter().notifyDataSetChanged();
                                    }
                                    // In the example, use = 1524 - 500 = 1024.
                                    use = total - remain;
                                    String checkFlowDescri = "剩余流量" + "\n" + remain + "M";
                                    mvpView.setCheckFlowResult(buildCheckFlowText(checkFlowDescri));
                                    // The ratio is computed in float: 500 / 1524 ≈ 0.33 in the
                                    // example. With no entries both values are 0, and float 0/0
                                    // gives NaN instead of throwing.
                                    mvpView.star((float) remain / (float) total);

                                    String useStatus = "已用流量" + "\n" + use + "M";
                                    // The monthly-available line shows the remaining amount, the
                                    // same figure as the remaining text. The third argument is
                                    // true here and false in the failure branch.
                                    String useTotal = "本月可用" + "\n" + remain + "M";

                                    mvpView.setUseStatus(useStatus, useTotal, true);
                                }
                            } else if (response != null && "failed".equals(response.getStatus())) {
                                // Uses the server description, or a fixed fallback when it is
                                // empty. The fallback contains "为空", so buildCheckFlowText
                                // enlarges only its head.
                                String checkFlowDescri =
                                    TextUtils.isEmpty(response.getDescri()) ? "流量查询接口为空" : response.getDescri();
                                mvpView.setCheckFlowResult(buildCheckFlowText(checkFlowDescri));

                                // On failure both usage lines show 0M.
                                String useStatus = "已用流量" + "\n" + "0M";
                                String useTotal = "本月可用" + "\n" + "0M";
                                mvpView.setUseStatus(useStatus, useTotal, false);
                            }
                            mvpView.hideProgress();
                        }
                    });
                } catch(Exception e) {
                    e.printStackTrace();
                    mvpView.hideProgress();
                }
            }
        }
    }

    /**
     * Posts the given phone, not the logged-in user's mobile, and has no user guard. A non-empty
     * list replaces the now-to-use adapter's items.
     */
    public void queryNow2Use(String phone) {
        String url = "http://203.0.113.10/wowap-interface/flowadd/flowaddActionAjax";
        String[] paramsKey = { "phone" };
        String[] params = { phone };
        try {
            httpClient.postFormParams(url, paramsKey, params, new QNCNow2UseResponseParser() {

                @Override
                public void onResponse(Object o) {
                    QNCNow2UseResponse response = (QNCNow2UseResponse) o;
                    handleResponse(response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    mvpView.hideProgress();
                }

                public void handleResponse(QNCNow2UseResponse response) {
                    if (response != null && "success".equals(response.getStatus())) {
                        if (response.getData() != null) {
                            List<Now2UseBean> list = response.getData().getList();
                            // An empty or null list leaves the adapter's previous items. A
                            // "failed" status changes nothing beyond hiding progress.
                            if (list != null && list.size() > 0) {
                                mvpView.getNow2UseAdapter().getDatas().clear();
                                mvpView.getNow2UseAdapter().getDatas().addAll(list);
                                mvpView.getNow2UseAdapter().notifyDataSetChanged();
                            }
                        }
                    } else if (response != null && "failed".equals(response.getStatus())) {

                    }
                    mvpView.hideProgress();
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
            mvpView.hideProgress();
        }
    }

    /**
     * Requires user data, a non-empty mobile and a non-empty userId. The userId comes from
     * WOApplication.getUserInfo(), not from the user data. If any is missing, it returns without a
     * request or dialog.
     */
    public void submitOrder(String goodsId) {
        if (WOApplication.getInstance().getUserData() != null) {
            String mobile = WOApplication.getInstance().getUserData().getUserInfo().getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                String userId = WOApplication.getInstance().getUserInfo().getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    try {
                        // The three values are joined as mobile&goodsId&userId and encrypted by
                        // CryptoUtils with the given key string. The result is then URL-encoded so
                        // the ciphertext can travel as the single query value u.
                        String url =
                            URLEncoder.encode(CryptoUtils.encrypt(String.valueOf(mobile + "&" + goodsId + "&" + userId),
                                "CHANGEME"));
                        String submitOrderUrl =
                            "http://203.0.113.10/wowap-interface/flowstore/flowstoreActionOrder?u=" + url;
                        // Logs the encoded ciphertext, not the plain joined values.
                        LogUtils.log("http", url);
                        httpClient.get(submitOrderUrl, new QNCNow2UseResponseParser() {

                            @Override
                            public void onResponse(Object o) {
                                QNCNow2UseResponse response = (QNCNow2UseResponse) o;
                                handleResponse(response);
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                mvpView.hideProgress();
                            }

                            public void handleResponse(QNCNow2UseResponse response) {
                                // "success" shows a fixed acceptance dialog, and "failed" shows
                                // the server description. Any other status shows no dialog.
                                if (response != null && "success".equals(response.getStatus())) {
                                    mvpView.showTipsDialog("受理成功", "请留意稍后的短信提示，尽情享受飞讯畅快网络吧");
                                } else if (response != null && "failed".equals(response.getStatus())) {
                                    mvpView.showTipsDialog("受理失败", response.getDescri());
                                }
                                mvpView.hideProgress();
                            }
                        });
                    } catch(Exception e) {
                        e.printStackTrace();
                        mvpView.hideProgress();
                    }
                }
            }
        }
    }

    /**
     * loadProductByPhone
     * 
     * @param phone
     */
    public void loadProductByPhone(String phone, String productId) {
        // Phone and productId are appended as the query values phone and value.
        String url =
            "http://203.0.113.10/wowap-interface/flowadd/getProductByPhone?phone=" + phone + "&value=" + productId;
        try {
            httpClient.get(url, new QNCNow2UseResponseParser() {

                @Override
                public void onResponse(Object o) {
                    QNCNow2UseResponse response = (QNCNow2UseResponse) o;
                    handleResponse(response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    mvpView.hideProgress();
                }

                public void handleResponse(QNCNow2UseResponse response) {
                    if (response != null && "success".equals(response.getStatus())) {
                        if (response.getData() != null) {
                            List<Now2UseBean> list = response.getData().getList();
                            // Any non-null list, including an empty one, is passed to
                            // setProductDetail, so the view also receives an empty result.
                            if (list != null && list.size() >= 0) {
                                mvpView.setProductDetail(list);
                            }
                        }
                    }
                    mvpView.hideProgress();
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
            mvpView.hideProgress();
        }
    }

    /**
     * 创建查询流量文本
     */
    @NonNull
    private SpannableString buildCheckFlowText(String checkFlowDescri) {
        // The head is the first up to four characters, sized 19 and then 37 with dip set to true.
        // Example: "剩余流量\n500M" has length 9, so characters 0–3 get 19 and characters 4–8 (the
        // newline and "500M") get 37. A text shorter than four characters is covered entirely by
        // the head span.
        int length = checkFlowDescri.length();
        int head = Math.min(4, length);
        SpannableString ss = new SpannableString(checkFlowDescri);
        // Text containing "为空" gets only the small head span, and the rest keeps the default size.
        if (checkFlowDescri.contains("为空")) {
            ss.setSpan(new AbsoluteSizeSpan(19, true), 0, head, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss.setSpan(new AbsoluteSizeSpan(19, true), 0, head, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(37, true), head, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
