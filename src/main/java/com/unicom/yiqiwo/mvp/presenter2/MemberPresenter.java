/*
 * Fetches the current user's enterprise data over HTTP and pushes it into the member view's three
 * adapters and header text, and lets the user join an enterprise. loadData posts to the data
 * endpoint with the user id DES-encrypted and URL-encoded, and its parser callback hands a code-0
 * response with data to bindData. joinEnterprise posts the encrypted id plus the enterprise id
 * and, on code 0, calls loadData again so the lists show the new membership. The network and
 * exception paths end in view.hideProgress; joinEnterprise does nothing at all when the user id is
 * empty.
 */
package com.unicom.yiqiwo.mvp.presenter2;

import android.text.TextUtils;

import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.bean.network.data.YHTData;
import com.unicom.yiqiwo.bean.network.entity.MemberCardsBean;
import com.unicom.yiqiwo.bean.network.entity.MyPrivilegeDataBean;
import com.unicom.yiqiwo.bean.network.entity.WeiguanzhuBean;
import com.unicom.yiqiwo.bean.network.response.YHTDateResponse;
import com.unicom.yiqiwo.mvp.parser.YHTDateParser;
import com.unicom.yiqiwo.mvp.ui.view.MemberView;
import com.unicom.yiqiwo.utils.CryptoUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MemberPresenter extends BasePresenter<MemberView> {
    /**
     * Holds the last weiguanzhu list bindData saw, which may itself be null or empty; it is null
     * before any load has bound data, and getFollowList returns it as is.
     */
    private List<WeiguanzhuBean> weiguanzhuList;
    private HttpRequestHelper requester;

    /**
     * The requester is used for every post; the view goes to BasePresenter, and the callbacks
     * reach it through the inherited view field.
     */
    public MemberPresenter(MemberView view, HttpRequestHelper httpRequester) {
        super(view);
        requester = httpRequester;
    }

    public void loadData() {
        String dES = WOApplication.getInstance().getUserInfo().getUserId();
        try {
            String str = "";
            // An empty user id still sends the request, with useridDES left blank, rather than
            // skipping the load.
            if (TextUtils.isEmpty(dES)) {
                str = "http://203.0.113.10/wowap-interface/enterprise/data?useridDES=";
            } else {
                // The encrypted id is URL-encoded because it is appended straight into the query
                // string; the one-argument URLEncoder.encode uses the platform default charset.
                str = "http://203.0.113.10/wowap-interface/enterprise/data?useridDES=" + URLEncoder.encode(CryptoUtils.encryptDES(dES, "YOUR_DES_KEY"));
            }
            requester.postForm(str, new YHTDateParser() {
                @Override
                public void onResponse(Object response) {
                    // The cast requires YHTDateParser to deliver a YHTDateResponse.
                    parseYHTDate((YHTDateResponse) response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    // A network failure only hides progress; no message is shown and the lists
                    // keep their old contents.
                    view.hideProgress();
                }

                public void parseYHTDate(YHTDateResponse response) {
                    // Only code 0 with non-null data changes the UI; any other code leaves the
                    // lists as they were, but progress is still hidden.
                    if (response != null && response.getCode() == 0) {
                        YHTData data = response.getData();
                        if (data != null) {
                            bindData(data);
                        }
                    }
                    view.hideProgress();
                }
            });
        } catch (Exception e) {
            // Encryption or encoding failures land here before any request is sent.
            e.printStackTrace();
            view.hideProgress();
        }
    }

    /**
     * 加入企业
     */
    public void joinEnterprise(String enterpriseId) {
        String dES = WOApplication.getInstance().getUserInfo().getUserId();
        // With no user id nothing is posted and hideProgress is not called.
        if (!TextUtils.isEmpty(dES)) {
            try {
                // Here the id travels as a form field, yet it is still URL-encoded before being
                // handed over.
                requester.postFormParams("http://203.0.113.10/wowap-interface/enterprise/becomeMember",
                        new String[]{"useridDES", "enterpriseId"},
                        new String[]{URLEncoder.encode(CryptoUtils.encryptDES(dES, "YOUR_DES_KEY")), enterpriseId},
                        new YHTDateParser() {
                            @Override
                            public void onResponse(Object response) {
                                parseYHTDate((YHTDateResponse) response);
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                view.hideProgress();
                            }

                            public void parseYHTDate(YHTDateResponse response) {
                                // Code 0 shows a toast and reloads the member data; code 1 shows
                                // the server's message; any other code or a null response only
                                // hides progress.
                                if (response != null && response.getCode() == 0) {
                                    view.showToast("加入成功");
                                    loadData();
                                } else if (response != null && 1 == response.getCode()) {
                                    view.showToast(response.getMsg());
                                }
                                view.hideProgress();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                view.hideProgress();
            }
        }
    }

    /**
     * 将拿到的数据绑定到控件上面
     */
    private void bindData(YHTData date) {
        // Nothing is cleared or updated when myPrivilegeData is null, so the screen keeps its
        // previous contents.
        MyPrivilegeDataBean myPrivilegeData = date.getMyPrivilegeData();
        if (myPrivilegeData != null) {
            List<WeiguanzhuBean> yiguanzhu = myPrivilegeData.getYiguanzhu();
            int count = 0;
            // The header count is the yiguanzhu size only for a logged-in user: 3 items while
            // logged out still reads 0, though the adapter below lists all 3.
            if (WOApplication.getInstance().getUserInfo().isLogined() && yiguanzhu != null && yiguanzhu.size() > 0) {
                count = yiguanzhu.size();
            }
            // Clearing first makes a reload replace rather than append; a null yiguanzhu leaves
            // the list empty.
            view.getMemberAdapter().getDatas().clear();
            if (yiguanzhu != null) {
                view.getMemberAdapter().getDatas().addAll(yiguanzhu);
            }
            view.getMemberAdapter().notifyDataSetChanged();

            List<MemberCardsBean> memberCards = myPrivilegeData.getMemberCards();
            if (memberCards == null) {
                memberCards = new ArrayList<MemberCardsBean>();
            }
            view.getMemberCardAdapter().getDatas().clear();
            //适配用的bean
            memberCards.add(new MemberCardsBean());
            // With the blank MemberCardsBean appended just above, the adapter holds at least one
            // entry even when no cards arrive, e.g. 2 cards give 3 entries.
            view.getMemberCardAdapter().getDatas().addAll(memberCards);
            view.getMemberCardAdapter().notifyDataSetChanged();

            weiguanzhuList = myPrivilegeData.getWeiguanzhu();
            boolean hasWeiguanzhu = weiguanzhuList != null && weiguanzhuList.size() > 0;
            // Unlike the two lists above, the goods adapter is only replaced when weiguanzhu is
            // non-empty, so a null or empty list leaves the earlier items shown while
            // getFollowList already returns the new value.
            if (hasWeiguanzhu) {
                view.getThirdFragmentGoodsAdapter().getDatas().clear();
                view.getThirdFragmentGoodsAdapter().getDatas().addAll(weiguanzhuList);
                view.getThirdFragmentGoodsAdapter().notifyDataSetChanged();
            }
            int UserCoupons = date.getUserCoupons();
            // Each label and its number are joined by a tab, e.g. a count of 2 gives "联名会员卡\t2".
            view.setText(date.getUserName(), date.getMobile(),
                    "联名会员卡" + "\t" + String.valueOf(count), "已领取优惠" + "\t" + String.valueOf(UserCoupons));
        }
    }

    public List<WeiguanzhuBean> getFollowList() {
        // Returns the stored reference itself, not a copy.
        return weiguanzhuList;
    }
}
