/*
 * Loads and refreshes the home screen: the user record, the grid of entry items, the banner list
 * and the four account counters. Start-up data comes from preferences as JSON parsed with Gson,
 * and from DefaultBeanCache, which is read page by page through the page field. The server-info
 * fetch filters the item list and then saves it back to that cache. fetchUserInfo posts
 * UpdateUserInfoEvent, while the other fetches update the view directly, and most callback paths
 * turn off the swipe-refresh spinner. encryptUserParam and encryptField build a caller-given word
 * followed by the encrypted mobile, user name and rank.
 */
package com.unicom.yiqiwo.mvp.presenter2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.bean.network.data.BannerData;
import com.unicom.yiqiwo.bean.network.data.ServerInfoData;
import com.unicom.yiqiwo.bean.network.data.UserData;
import com.unicom.yiqiwo.bean.network.entity.DefaultBean;
import com.unicom.yiqiwo.bean.network.entity.UserAccountBean;
import com.unicom.yiqiwo.bean.network.entity.UserInfoBean;
import com.unicom.yiqiwo.bean.network.response.BannerResponse;
import com.unicom.yiqiwo.bean.network.response.ServerInfoResponse;
import com.unicom.yiqiwo.bean.network.response.UserInfoResponse;
import com.unicom.yiqiwo.event.InitUserInfoEvent;
import com.unicom.yiqiwo.event.UpdateUserInfoEvent;
import com.unicom.yiqiwo.mvp.cache.DefaultBeanCache;
import com.unicom.yiqiwo.mvp.parser.BannerParser;
import com.unicom.yiqiwo.mvp.parser.ServerInfoParser;
import com.unicom.yiqiwo.mvp.parser.UserInfoParser;
import com.unicom.yiqiwo.mvp.ui.view.HomeView;
import com.unicom.yiqiwo.utils.CryptoUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.utils.LogUtils;
import com.unicom.yiqiwo.utils.PhoneUtils;
import com.unicom.yiqiwo.utils.PreferenceHelper;
import com.unicom.yiqiwo.web.UrlConstants;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import okhttp3.Call;

public class HomePresenter extends BasePresenter<HomeView> {

    /**
     * The home view; the adapter, banner, counters and refresh spinner are all reached through it.
     */
    private HomeView view;
    private HttpRequestHelper network;
    /**
     * Local store of item lists: loadDefaultItems reads from it, and fetchServerInfo writes the
     * filtered server list into it.
     */
    private DefaultBeanCache dataCache;
    /**
     * Starts at 1 and is raised after every loadDefaultItems call, so the first call reads page 1,
     * the next page 2, and so on.
     */
    private int page = 1;

    public HomePresenter(HomeView target, HttpRequestHelper network) {
        super(target);
        this.view = target;
        this.network = network;
        this.dataCache = new DefaultBeanCache();
    }

    /**
     * 加载默认数据
     */
    public void loadUserInfoFromCache() {
        //默认加载本地缓存的一些信息
        PreferenceHelper mPreference = new PreferenceHelper(WOApplication.getInstance(), UrlConstants.SP_USER_INFO_NAME);
        // An empty string means no user record is cached, and nothing is loaded.
        String userInfo = mPreference.getString("user_info", "");
        if (!TextUtils.isEmpty(userInfo)) {
            try {
                Gson gson = new Gson();
                UserInfoResponse response = gson.fromJson(userInfo, UserInfoResponse.class);
                // Only a record with code 0 is used; a parse failure is printed and leaves the
                // application's user data unchanged.
                if (response != null && response.getCode() == 0) {
                    UserData data = response.getData();
                    WOApplication.getInstance().setUserData(data);
                    // Posts the start-up event, InitUserInfoEvent, which differs from the
                    // UpdateUserInfoEvent sent after a server fetch.
                    EventBus.getDefault().post(new InitUserInfoEvent(data));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void loadDefaultItems() {
        //加载本地保存的GuildView集合
        List<DefaultBean> defaultBeans = dataCache.loadBeans(page);
        // The cached items are applied only when the page has at least one item.
        if (defaultBeans != null && defaultBeans.size() > 0) {
            applyDefaultItems(defaultBeans);
        }
        // The page is advanced even when that page was empty.
        page++;

        //默认加载本地缓存的banner信息
        PreferenceHelper mPreference = new PreferenceHelper(WOApplication.getInstance(), UrlConstants.SP_USER_INFO_NAME);
        String FIRST_BANNER_RESPONSE = mPreference.getString("first_banner_info", "");
        // A cached banner response is shown instead of a network fetch; fetchBanners runs only
        // when nothing is cached. If the cached JSON holds no banners, neither the view nor the
        // network is touched.
        if (!TextUtils.isEmpty(FIRST_BANNER_RESPONSE)) {
            try {
                Gson gson = new Gson();
                BannerResponse bannerResponse = gson.fromJson(FIRST_BANNER_RESPONSE, BannerResponse.class);
                if (bannerResponse != null) {
                    List<BannerData> bannerList = bannerResponse.getData();
                    if (bannerList != null && bannerList.size() > 0) {
                        view.updateBanner(bannerList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            fetchBanners();
        }
    }

    public void fetchUserInfo() {
        String[] keys = new String[]{
                "userid",
        };
        String userId = WOApplication.getInstance().getUserInfo().getUserId();
        // Without a user id no request is sent, and the spinner is left as it is.
        if (!TextUtils.isEmpty(userId)) {
            LogUtils.debug("dev2", userId);
            String[] values = new String[]{
                    userId,
            };
            try {
                network.postFormParams("http://203.0.113.1/app-interface/userInfo/getUser", keys, values, new UserInfoParser() {
                    @Override
                    public void onError(Call call, Exception e) {
                        view.getSwipeRefreshLayout().setRefreshing(false);
                    }

                    @Override
                    public void onResponse(Object response) {
                        UserInfoResponse result = (UserInfoResponse) response;
                        handleUserInfoResponse(result);
                    }

                    public void handleUserInfoResponse(UserInfoResponse response) {
                        if (response == null) {
                            return;
                        }
                        UserData userData = response.getData();
                        // Code 1 logs the user out, while other failure codes keep the current
                        // state. Only a success with data replaces the stored user data.
                        if (response == null || userData == null || response.getCode() != 0) {
                            if (1 == response.getCode()) {
                                WOApplication.getInstance().getUserInfo().logout();
                            }
                        } else {
                            //保存用户userData到内存
                            WOApplication.getInstance().setUserData(response.getData());
                        }
                        //发送用户数据更新事件
                        EventBus.getDefault().post(new UpdateUserInfoEvent(userData));
                        // The update event is posted on both success and failure, so listeners may
                        // receive null data. A null response returns earlier and leaves the
                        // spinner running.
                        view.getSwipeRefreshLayout().setRefreshing(false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                view.getSwipeRefreshLayout().setRefreshing(false);
            }
        }
    }

    /**
     * 请求网络拉取banner信息
     */
    public void fetchBanners() {
        try {
            network.get("http://203.0.113.1/app-interface/banner/data?page=%E9%A6%96%E9%A1%B5", new BannerParser() {
                @Override
                public void onError(Call call, Exception e) {
                    view.getSwipeRefreshLayout().setRefreshing(false);
                }

                @Override
                public void onResponse(Object response) {
                    BannerResponse result = (BannerResponse) response;
                    handleBannerResponse(result);
                }

                public void handleBannerResponse(BannerResponse response) {
                    // The banner is replaced only by a non-empty list with code 0; the spinner
                    // stops in every case.
                    if (response != null && response.getCode() == 0) {
                        List<BannerData> bannerInfos = response.getData();
                        if (bannerInfos != null && bannerInfos.size() > 0) {
                            //返回Banner数据
                            view.updateBanner(bannerInfos);
                        }
                    }
                    view.getSwipeRefreshLayout().setRefreshing(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            view.getSwipeRefreshLayout().setRefreshing(false);
        }
    }


    public void updateAccountStats(UserData userData) {
        // Null data changes nothing. When logged in, userData must carry a non-null account.
        if (userData != null) {
            if (WOApplication.getInstance().getUserInfo().isLogined()) {
                UserAccountBean userAccount = userData.getUserAccount();
                // Counters map to fields as text1 integal, text2 flow, text3 score and text4
                // coupon; when logged out all four show "0".
                view.setText1(String.valueOf(userAccount.getIntegal()));
                view.setText2(String.valueOf(userAccount.getFlow()));
                view.setText3(String.valueOf(userAccount.getScore()));
                view.setText4(String.valueOf(userAccount.getCoupon()));
            } else {
                view.setText1(String.valueOf(0));
                view.setText2(String.valueOf(0));
                view.setText3(String.valueOf(0));
                view.setText4(String.valueOf(0));
            }
        }
    }

    public void fetchServerInfo() {
        try {
            network.get("http://203.0.113.1/app-interface/userInfo/infomation", new ServerInfoParser() {
                @Override
                public void onError(Call call, Exception e) {
                    view.getSwipeRefreshLayout().setRefreshing(false);
                }

                @Override
                public void onResponse(Object response) {
                    ServerInfoResponse result = (ServerInfoResponse) response;
                    handleServerInfoResponse(result);
                }

                public void handleServerInfoResponse(ServerInfoResponse response) {

                    if (response != null && response.getCode() == 0) {
                        ServerInfoData serverInfoData = response.getData();
                        if (serverInfoData != null) {
                            List<DefaultBean> beanList = serverInfoData.getDefaultX();

                            // Debug log of the eighth item's Android link, written only when the
                            // list has at least eight items.
                            if (beanList != null && beanList.size() > 7) {
                                LogUtils.debug("androidclass", beanList.get(7).getButtonDefaultUrl1Android());
                            }
                            if (beanList != null && beanList.size() > 0) {
                                // applyDefaultItems removes hidden items from beanList itself, so
                                // the cache below saves the already filtered list.
                                applyDefaultItems(beanList);

                                dataCache.saveBeans(beanList);
                            }
                        }
                    }

                    view.getSwipeRefreshLayout().setRefreshing(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            view.getSwipeRefreshLayout().setRefreshing(false);
        }
    }


    private void applyDefaultItems(List<DefaultBean> beanList) {
        // The adapter's own list is refilled in place, so the adapter sees the new items.
        List<DefaultBean> oldList = view.getFisrtHomeFragmentAdapter().getDatas();

        /****
         * 根据服务器返回的extend字段过滤掉不显示的Items
         * extend2字段 代表的内容为：0  隐藏按钮  1  显示按钮
         * ***/
        for (int i = 0; i < beanList.size(); i++) {
            // Items whose extend2 is not numeric are kept; only a numeric value of 0 hides an
            // item.
            DefaultBean bean = beanList.get(i);
            String extend2 = bean.getExtend2();
            if (PhoneUtils.isNumeric(extend2)) { //只有当extend2是数字类型的字符串时才能转换成数字
                int viesible = Integer.parseInt(extend2);
                if (viesible == 0) {
                    beanList.remove(i);
                    // Steps back after a removal so the next item, now shifted into index i, is
                    // checked. For example, with [A(0), B(0), C(1)], A is removed at 0, i becomes
                    // -1 and then 0, B is removed, and only C remains.
                    i--;
                }
            }
        }

        // If every item was hidden the list is empty, and the adapter keeps showing its previous
        // items.
        if (beanList != null && beanList.size() > 0) {
            oldList.clear();
            oldList.addAll(beanList);
            view.getFisrtHomeFragmentAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 加密用户信息字段
     */
    public String encryptUserParam(String middle_word) {
        PreferenceHelper mPreference = new PreferenceHelper(WOApplication.getInstance(), UrlConstants.SP_USER_INFO_NAME);
        // Reads the cached user record from preferences, not the application's in-memory user
        // data.
        String userInfo = mPreference.getString("user_info", "");
        if (!TextUtils.isEmpty(userInfo)) {
            Gson gson = new Gson();
            UserInfoResponse response;
            try {
                response = gson.fromJson(userInfo, UserInfoResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure is treated like a missing record, so only middle_word is
                // returned.
                response = null;
            }
            if (response != null) {
                UserData userData = response.getData();
                return encryptField(userData, middle_word);
            }
        }
        // With no usable record the result is middle_word alone; the string concatenation turns a
        // null word into "null".
        return "" + middle_word;
    }

    /**
     * Returns middle_word with the encrypted user text appended. With a null userInfo, an empty
     * user name, or a failed encryption, data stays empty and the result equals middle_word.
     */
    public String encryptField(UserData userData, String middle_word) {
        String lastWord;
        String data = "";
        if (userData != null) {
            UserInfoBean userInfo = userData.getUserInfo();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserName())) {
                // The plain text joins mobile, user name and rank with semicolons; for example,
                // mobile M, name N and rank 2 give "M;N;2".
                String plain = userInfo.getMobile() + ";" + userInfo.getUserName() + ";" + userData.getRank();
                try {
                    data = CryptoUtils.encrypt(plain, "CHANGEME");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            lastWord = middle_word + data;
        } else {
            // Null user data also gives middle_word unchanged, or "null" when the word itself is
            // null.
            lastWord = "" + middle_word;
        }
        return lastWord;
    }
}
