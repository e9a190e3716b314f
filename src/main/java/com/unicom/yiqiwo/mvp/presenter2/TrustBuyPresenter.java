/*
 * Loads trust-buy data for the screen in two modes. loadTrustBuy sends the user id encrypted and
 * URL-encoded, then applies the rank, the buy list and two strings from the reply; logoutTrustBuy
 * fetches the signed-out variant and fills only the buy list. Replies are applied only when their
 * status is "success"; any other status shows the server's description as a toast. The buy list is
 * split by type between the list adapter and the marquee adapter, after which the marquee is
 * started. Each callback and each caught exception hides the progress indicator.
 */
package com.unicom.yiqiwo.mvp.presenter2;

import android.text.TextUtils;

import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.bean.network.data.FourFragmentV2Date;
import com.unicom.yiqiwo.bean.network.entity.CharacterBuyListBean;
import com.unicom.yiqiwo.bean.network.entity.CharacterRankBean;
import com.unicom.yiqiwo.bean.network.response.XYGDateLogoutResponse;
import com.unicom.yiqiwo.bean.network.response.XYGDateResponse;
import com.unicom.yiqiwo.mvp.parser.XYGDateLogoutParser;
import com.unicom.yiqiwo.mvp.parser.XYGDateParser;
import com.unicom.yiqiwo.mvp.ui.view.MarqueeView;
import com.unicom.yiqiwo.utils.CryptoUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 信任购Presenter：请求/character/trustbuy
 * <p>
 * 返回抢购列表等数据
 */
public class TrustBuyPresenter extends BasePresenter<MarqueeView> {

    private HttpRequestHelper client;

    /**
     * Set from a successful logged-in reply and returned by getMobileAndTime and getToken; both
     * stay null until then and logoutTrustBuy does not clear them.
     */
    private String mobileAndTime;
    private String token;

    public TrustBuyPresenter(MarqueeView view, HttpRequestHelper client) {
        super(view);
        this.client = client;
    }

    public void loadTrustBuy() {
        String userId = WOApplication.getInstance().getUserInfo().getUserId();
        // With no user id nothing is requested and the progress indicator is not hidden.
        if (!TextUtils.isEmpty(userId)) {
            try {
                String encodeData = CryptoUtils.encrypt(userId, "YOUR_USER_ID_KEY");

                // The encrypted text is URL-encoded with the platform default charset so it can
                // travel in the query string.
                String userIdDES = URLEncoder.encode(encodeData);

                client.get("http://203.0.113.10/app-interface/character/trustbuy?userIdDES=" + userIdDES, new XYGDateParser() {

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((XYGDateResponse) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        //不能访问服务器
                        mView.hideProgress();
                    }

                    public void handleResponse(XYGDateResponse xygBean) {

                        if (xygBean != null) {

                            if ("success".equals(xygBean.getStatus())) {
                                //成功
                                applyDate(xygBean.getData());

                            } else {

                                // A non-success status shows the description; a null reply only
                                // hides the progress indicator.
                                mView.showToast(xygBean.getDescri());
                            }

                        }

                        mView.hideProgress();
                    }
                });
            } catch (Exception e) {

                e.printStackTrace();

                mView.hideProgress();
            }
        }
    }

    /**
     * 请求未登录状态下的信任购数据
     */
    public void logoutTrustBuy() {

        try {
            client.get("http://203.0.113.10/app-interface/character/trustbuyloginout", new XYGDateLogoutParser() {

                @Override
                public void onResponse(Object response) {
                    handleResponse((XYGDateLogoutResponse) response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    //不能访问服务器

                    mView.hideProgress();
                }

                public void handleResponse(XYGDateLogoutResponse bean) {

                    if (bean != null) {

                        if ("success".equals(bean.getStatus())) {

                            if (bean.getData() != null) {
                                distributeBuyList(bean.getData().getCharacterBuyList());
                                // The signed-out reply carries no rank, so the view receives null
                                // for it after the lists are filled.
                                mView.setView(null);
                            }


                        } else {

                            mView.showToast(bean.getDescri());
                        }

                    }

                    mView.hideProgress();
                }
            });

        } catch (Exception e) {

            e.printStackTrace();

            mView.hideProgress();
        }

    }

    /**
     * A null data object leaves the lists, the rank and the stored strings unchanged.
     */
    private void applyDate(FourFragmentV2Date bean) {

        if (bean != null) {

            mobileAndTime = bean.getMobileAndTime();
            token = bean.getU();
            CharacterRankBean characterRank = bean.getCharacterRank();
            mView.setView(characterRank);
            distributeBuyList(bean.getCharacterBuyList());

        }

    }

    private void distributeBuyList(List<CharacterBuyListBean> characterBuyList) {
        // A null or empty list leaves both adapters and the marquee as they were.
        if (characterBuyList != null && characterBuyList.size() > 0) {

            List<CharacterBuyListBean> firstDraw = new ArrayList<>();
            List<CharacterBuyListBean> secondDraw = new ArrayList<>();
            List<CharacterBuyListBean> thirdDraw = new ArrayList<>();

            for (int i = 0; i < characterBuyList.size(); i++) {

                CharacterBuyListBean bean = characterBuyList.get(i);

                // Example: types 2, 3, 2 put two items in the list adapter and one in the marquee;
                // other types reach neither adapter.
                if (bean.getType() == 2) {
                    //适配器显示
                    firstDraw.add(bean);
                }

                if (bean.getType() == 3) {
                    //走马灯显示
                    secondDraw.add(bean);
                }

                if (bean.getType() == 1) {
                    thirdDraw.addAll(characterBuyList);

                }

            }

            // Both adapters have their lists replaced in place rather than appended to.
            mView.getFourFragmentV2Adaptrer().getDatas().clear();
            mView.getFourFragmentV2Adaptrer().getDatas().addAll(firstDraw);
            mView.getFourFragmentV2Adaptrer().notifyDataSetChanged();

            mView.getMarqueeTextAdapter().getDatas().clear();
            mView.getMarqueeTextAdapter().getDatas().addAll(secondDraw);
            mView.getMarqueeTextAdapter().notifyDataSetChanged();

            // The marquee starts only after its adapter holds the new items.
            mView.startMarquee();

        }
    }

    public String getMobileAndTime() {
        return mobileAndTime;
    }

    public String getToken() {
        return token;
    }
}
