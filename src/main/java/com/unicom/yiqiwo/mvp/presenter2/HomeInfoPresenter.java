/*
 * Drives the home screen: it restores the signed-in user's data from a saved JSON response or
 * fetches it from the server, and fills the home list page by page from a local cache or from the
 * network. User data is stored on the application object and announced on EventBus. List items
 * pass through a visibility filter before they replace the adapter's contents. Network callbacks
 * end the view's pull-to-refresh with 0 after a response and 1 after an error. It also builds H5
 * links that carry an encrypted string of mobile, user name and rank.
 */
package com.unicom.yiqiwo.mvp.presenter2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.bean.network.data.ServerInfoData;
import com.unicom.yiqiwo.bean.network.data.UserData;
import com.unicom.yiqiwo.bean.network.entity.DefaultBean;
import com.unicom.yiqiwo.bean.network.entity.UserInfoBean;
import com.unicom.yiqiwo.bean.network.response.CountUserResponse;
import com.unicom.yiqiwo.bean.network.response.ServerInfoResponse;
import com.unicom.yiqiwo.bean.network.response.UserInfoResponse;
import com.unicom.yiqiwo.web.UrlConstants;
import com.unicom.yiqiwo.event.InitUserInfoEvent;
import com.unicom.yiqiwo.event.UpdateUserInfoEvent;
import com.unicom.yiqiwo.mvp.cache.DefaultBeanCache;
import com.unicom.yiqiwo.mvp.parser.CountUserParser;
import com.unicom.yiqiwo.mvp.parser.ServerInfoParser;
import com.unicom.yiqiwo.mvp.parser.UserInfoParser;
import com.unicom.yiqiwo.mvp.ui.view.HomeV3View;
import com.unicom.yiqiwo.utils.CryptoUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.utils.LogUtils;
import com.unicom.yiqiwo.utils.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 首页用户信息与推荐列表的Presenter
 */
public class HomeInfoPresenter extends BasePresenter<HomeV3View> {

    private HomeV3View view;
    private HttpRequestHelper client;
    private DefaultBeanCache defaultCache;

    /**
     * Starts at 1 and grows by one on every loadNextPage call, whether that page came from the
     * cache or triggered a network request; nothing shown here resets it.
     */
    private int pageIndex = 1;//下一次读取的缓存页码

    public HomeInfoPresenter(HomeV3View view, HttpRequestHelper client) {
        super(view);
        this.view = view;
        this.client = client;

        // One cache per presenter, read by loadNextPage and written by requestServerInfo.
        defaultCache = new DefaultBeanCache();
    }

    /**
     * 加载用户信息，优先从本地缓存读取，没有则从网络请求
     */
    public void loadUserInfo() {

        PreferenceHelper pHelper = new PreferenceHelper(
                WOApplication.getInstance(), UrlConstants.SP_USER_INFO_NAME);
        // The stored value is a whole UserInfoResponse as JSON; the empty default sends the flow
        // straight to the network.
        String userJson = pHelper.getString("user_info", "");
        if (!TextUtils.isEmpty(userJson)) {

            try {
                Gson gson = new Gson();
                UserInfoResponse bean = gson.fromJson(userJson, UserInfoResponse.class);
                // Only code 0 counts as usable cached data; a stored response with any other code
                // neither updates the user nor starts a request.
                if (bean != null && 0 == bean.getCode()) {

                    UserData userData = bean.getData();
                    if (userData != null) {
                        //统计用户
                        logVisit(userData);
                        WOApplication.getInstance().setUserData(userData);
                        // Cached data posts InitUserInfoEvent while a fetched response posts
                        // UpdateUserInfoEvent, so subscribers can tell a restore from a refresh.
                        EventBus.getDefault().post(new InitUserInfoEvent(userData));
                    } else {
                        requestUserInfo();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Malformed JSON or any exception while applying the cached user falls back to
                // asking the server.
                requestUserInfo();
            }

        } else {//网络请求

            requestUserInfo();
        }

    }

    /**
     * 分页获取首页信息，缓存中没有时从网络加载
     */
    public void loadNextPage() {
        // Example: on the first call pageIndex is 1, so cache page 1 is read; a null or empty page
        // triggers requestServerInfo, which shows and saves the fresh list.
        List<DefaultBean> cacheList = defaultCache.loadBeans(pageIndex);//请求的第pageIndex页
        if (cacheList != null && cacheList.size() > 0) {
            showList(cacheList);
        } else {
            //网络加载
            requestServerInfo();
        }
        // Advanced even when the page was missing, so the next call asks the cache for the
        // following page.
        pageIndex++;

    }

    /**
     * 请求用户信息并更新本地用户数据
     */
    public void requestUserInfo() {

        String[] names = {"userid"};
        // Without a stored user id no request is sent and the refresh indicator is left as it is.
        String userId = WOApplication.getInstance().getUserInfo().getUserId();
        if (!TextUtils.isEmpty(userId)) {

            LogUtils.debug("asson2", userId);
            String[] values = {userId};

            try {
                client.postFormParams("http://203.0.113.10/app-interface/userInfo/getUser", names, values, new UserInfoParser() {

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((UserInfoResponse) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A transport failure finishes the refresh with 1.
                        view.getPullToRefreshLayout().refreshFinish(1);
                    }

                    public void handleResponse(UserInfoResponse bean) {
                        if (null != bean && 0 == bean.getCode()) {
                            //成功

                            UserData userData = bean.getData();
                            if (userData != null) {
                                WOApplication.getInstance().setUserData(bean.getData());
                                EventBus.getDefault().post(new UpdateUserInfoEvent(userData));
                            }
                        } else if (null != bean && 1 == bean.getCode()) {
                            //注销
                            WOApplication.getInstance().getUserInfo().logout();
                        }

                        // Any response, including a null bean or a non-zero code, finishes the
                        // refresh with 0; code 1 logs the user out instead of updating data.
                        view.getPullToRefreshLayout().refreshFinish(0);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();

                // An exception thrown while building or sending the request is reported like a
                // network error.
                view.getPullToRefreshLayout().refreshFinish(1);
            }
        }
    }

    /**
     * 网络加载首页信息,同时需要缓存起来供下次分页展示
     */
    public void requestServerInfo() {


        try {

            client.get("http://203.0.113.10/app-interface/userInfo/infomation", new ServerInfoParser() {

                @Override
                public void onResponse(Object response) {
                    handleResponse((ServerInfoResponse) response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    view.getPullToRefreshLayout().refreshFinish(1);

                }

                public void handleResponse(ServerInfoResponse bean) {
                    if (null != bean && 0 == bean.getCode()) {//服务器数据正常
                        ServerInfoData data = bean.getData();
                        if (data != null) {
                            List<DefaultBean> defaultList = data.getDefaultX();
                            // Only a non-empty server list is shown and saved; an empty one leaves
                            // both the screen and the cache untouched.
                            if (defaultList != null && defaultList.size() > 0) {
                                //加载后显示
                                showList(defaultList);
                                //请求服务器成功后进行缓存
                                defaultCache.saveBeans(defaultList);
                            }
                        }
                    }

                    view.getPullToRefreshLayout().refreshFinish(0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            view.getPullToRefreshLayout().refreshFinish(1);
        }
    }

    private void showList(List<DefaultBean> defaultList) {

        // The adapter's list is changed in place and then notified, so this relies on the adapter
        // exposing its live list.
        List datas = view.getFisrtHomeFragmentAdapter().getDatas();
        List<DefaultBean> noNeedSkipList = filterVisible(defaultList);
        // If every item is filtered out, the adapter keeps its previous contents rather than being
        // emptied.
        if (defaultList != null && noNeedSkipList.size() > 0) {

            datas.clear();
            datas.addAll(noNeedSkipList);
            view.getFisrtHomeFragmentAdapter().notifyDataSetChanged();
        }

    }

    /**
     * extend2为0表示前端不显示
     *
     * @param list 首页信息列表
     * @return 过滤后的首页信息列表
     */
    private List<DefaultBean> filterVisible(List<DefaultBean> list) {

        List<DefaultBean> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Only the exact text "0" hides an item; null or any other value keeps it. Example:
            // extend2 values "0", "1" and null keep the second and third items.
            if (!"0".equals(list.get(i).getExtend2())) {
                result.add(list.get(i));
            }
        }
        return result;
    }

    /**
     * 某些H5页面在链接后面拼接了用户信息参数，这里作出相应的拼接
     */
    public String appendUserInfo(String url) {

        PreferenceHelper pHelper = new PreferenceHelper(
                WOApplication.getInstance(), UrlConstants.SP_USER_INFO_NAME);
        String userJson = pHelper.getString("user_info", "");

        // No saved user, or JSON that parses to null, returns the URL unchanged; a Gson parse
        // error is not caught here and reaches the caller.
        if (!TextUtils.isEmpty(userJson)) {
            Gson gson = new Gson();
            UserInfoResponse bean = gson.fromJson(userJson, UserInfoResponse.class);
            UserData userData = null;
            if (bean != null) {
                userData = bean.getData();
                return buildEncryptedParam(userData, url);
            }

        }

        return "" + url;
    }


    /**
     * 建立拼接在某些H5链接后面的参数
     */
    public String buildEncryptedParam(UserData userData, String url) {

        String link;
        String enparamString = "";
        if (userData != null) {
            UserInfoBean userInfoBean = userData.getUserInfo();
            //加密 手机号;用户名;等级
            if (userInfoBean != null) {
                // Nothing is appended unless the user name is non-empty; the plain text is then
                // mobile, user name and rank joined by semicolons before encryption.
                if (!TextUtils.isEmpty(userInfoBean.getUserName())) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(userInfoBean.getMobile()).append(";")
                            .append(userInfoBean.getUserName()).append(";").append(userData.getRank());
                    try {
                        // If encryption throws, enparamString stays empty and the link equals the
                        // input URL.
                        enparamString = CryptoUtils.encrypt(builder.toString(), "YOUR_PARAM_KEY");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The encrypted string is appended with no separator and no URL encoding added here.
            link = url + enparamString;
        } else {
            link = "" + url;
        }
        return link;
    }



    /**
     * 统计用户
     */
    public void logVisit(UserData userData) {

        // Only logged-in users are counted; reading the mobile needs userData and its user info to
        // be non-null.
        if (WOApplication.getInstance().getUserInfo().isLogined()) {
            String[] names = {"client_type","mobile"};
            String[] values = {"android", userData.getUserInfo().getMobile()};


            try {
                client.postFormParams("http://203.0.113.10/app-interface/visit/visitlog", names, values, new CountUserParser() {

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((CountUserResponse) response);
                    }

                    // Failures are ignored, so counting never affects the screen.
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    public void handleResponse(CountUserResponse bean) {
                        if (bean != null) {
                            // Only the status "success" is logged; any other status is silently
                            // dropped.
                            if ("success".equals(bean.getStatus())) {
                                LogUtils.debug("countttt", "统计了");
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}
