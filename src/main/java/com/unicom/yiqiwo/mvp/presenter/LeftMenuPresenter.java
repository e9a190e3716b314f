/*
 * Fills the navigation drawer and keeps it current. refreshUserInfo sets the name, VIP label and
 * avatar from the login state and the user data. When logged in it passes the data to
 * refreshAccountCounts, which sets each grid item's count by matching the link at the same index
 * in the adapter's urls array. When logged out it rebuilds the grid from the view's arrays with
 * zero counts. checkUpdate asks the server for the latest version and shows the update dialog only
 * for a newer version code, decodeBitmap turns Base64 text into a Bitmap, and recordVisit reports
 * a visit for logged-in users.
 */
package com.unicom.yiqiwo.mvp.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.bean.network.LeftMenuItemBean;
import com.unicom.yiqiwo.bean.network.data.UserData;
import com.unicom.yiqiwo.bean.network.data.VersionInfoData;
import com.unicom.yiqiwo.bean.network.entity.UserAccountBean;
import com.unicom.yiqiwo.bean.network.entity.UserInfoBean;
import com.unicom.yiqiwo.bean.network.response.CountUserResponse;
import com.unicom.yiqiwo.bean.network.response.VersionInfoResponse;
import com.unicom.yiqiwo.mvp.parser.CountUserParser;
import com.unicom.yiqiwo.mvp.parser.VersionInfoParser;
import com.unicom.yiqiwo.mvp.ui.adapter.DrawerLayoutGridAdapter;
import com.unicom.yiqiwo.mvp.ui.view.DrawerView;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.utils.PhoneUtils;
import com.unicom.yiqiwo.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LeftMenuPresenter extends BasePresenter<DrawerView> {

    /**
     * The drawer view; every widget, array and adapter this presenter touches is read through its
     * getters.
     */
    private DrawerView view;
    /**
     * Request helper used for the version check and the visit log, each with a parser callback.
     */
    private HttpRequestHelper network;

    public LeftMenuPresenter(DrawerView target, HttpRequestHelper network) {
        super(target);
        this.view = target;
        this.network = network;
    }


    //刷新用户信息
    public void refreshUserInfo(UserData userData) {
        // Fetches the three widgets once so that both the logged-in and the logged-out branches
        // can write to them.
        TextView name = view.getTextViewOfName();
        TextView vip = view.getTextViewOfVIP();
        CircleImageView imageView = view.getCircleImageView();
        // Login state comes from the application-wide user info, not from userData, so a non-null
        // argument is still shown as logged out when this is false.
        boolean isLogined = WOApplication.getInstance().getUserInfo().isLogined();
        if (isLogined) {
            if (userData != null) {
                UserInfoBean infoBean = userData.getUserInfo();
                if (infoBean != null) {
                    // A user with no user name is shown by mobile number instead.
                    if (TextUtils.isEmpty(infoBean.getUserName())) {
                        name.setText(infoBean.getMobile());
                    } else {
                        name.setText(infoBean.getUserName());
                    }
                }
                // Runs after the name has been set, so an empty mobile replaces even a non-empty
                // user name with the login prompt.
                if (infoBean != null && TextUtils.isEmpty(infoBean.getMobile())) {
                    name.setText(UiUtils.context.getResources().getText(R.string.click_to_login));
                }
                // Only an empty logo resets the avatar to the default icon; a non-empty logo
                // leaves the current image as it is.
                if (infoBean != null && TextUtils.isEmpty(infoBean.getUserLogo())) {
                    imageView.setImageResource(R.drawable.icon_touxiang);
                }

                //显示VIP等级
                if (WOApplication.getInstance().getUserInfo().isLogined()) {
                    // The rank is read from the application's stored user data, not from the
                    // argument; for example, a rank of 3 gives the label " V 3".
                    vip.setText(" V " + WOApplication.getInstance().getUserData().getRank());
                } else {
                    vip.setText(" V " + 0);
                }
            }

        } else {
            // Logged out: shows the login prompt and level 0, and swaps the local userData for an
            // empty record whose user name is the empty string.
            name.setText(UiUtils.context.getResources().getText(R.string.click_to_login));
            vip.setText(" V " + 0);
            userData = new UserData();
            UserInfoBean userInfo = new UserInfoBean();
            userInfo.setUserName("");
            userData.setUserInfo(userInfo);
            imageView.setImageResource(R.drawable.icon_touxiang);
        }

        // Login state is read again here, so the count refresh and the grid reset follow the state
        // at this moment.
        if (WOApplication.getInstance().getUserInfo().isLogined()) {
            refreshAccountCounts(userData);
        } else {
            //未登录时把左侧便签内容还原
            DrawerLayoutGridAdapter adapter = view.getAdapter();
            List<LeftMenuItemBean> itemData = adapter.getDatas();
            String[] itemNames = view.getItemNames();
            String[] btnNames = view.getItemBtnsName();
            int[] icons = view.getResIds();
            List<LeftMenuItemBean> TempItemData = new ArrayList<>();
            // Always rebuilds exactly eight items with a count of 0, so the name, button-name and
            // icon arrays must each hold at least eight entries.
            for (int i = 0; i < 8; i++) {
                LeftMenuItemBean bean = new LeftMenuItemBean(icons[i], itemNames[i], 0, btnNames[i]);
                TempItemData.add(bean);
            }
            // The adapter's own list is cleared and refilled in place so that notifyDataSetChanged
            // redraws the new items.
            itemData.clear();
            itemData.addAll(TempItemData);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Walks the adapter items by index and reads urls[i] for each one, so urls must be at least as
     * long as the item list. Items with an empty link, or a link matching no case, keep their
     * current count. Nothing changes and no redraw happens when the account is null.
     */
    private void refreshAccountCounts(UserData userData) {
        //动态刷新菜单宫格展示的数据
        DrawerLayoutGridAdapter adapter = view.getAdapter();
        String[] urls = adapter.urls; //获取各项的跳转链接
        List<LeftMenuItemBean> itemData = adapter.getDatas();
        UserAccountBean userAccount = userData.getUserAccount();
        if (userAccount != null) {
            boolean isLogined = WOApplication.getInstance().getUserInfo().isLogined();
            for (int i = 0; i < itemData.size(); i++) {
                String url = urls[i];

                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                LeftMenuItemBean bean = itemData.get(i);
                // The switch compares whole strings, so a link only matches if it is identical,
                // query string included.
                switch (url) {
                    case "http://203.0.113.10/wohut/character/characterlife":
                        if (isLogined) {
                            // Each matched link takes one account field: score, integal, coupon or
                            // flow, in case order.
                            bean.setCount(userAccount.getScore());
                        } else {
                            bean.setCount(0);
                        }
                        break;
                    case "http://wap.portal.example/integalPrize/prizeView":
                        if (isLogined) {
                            bean.setCount(userAccount.getIntegal());
                        } else {
                            bean.setCount(0);
                        }
                        break;
                    case "http://wap.portal.example/coupons/common/userCoupons?&pagetype=android":
                        if (isLogined) {
                            bean.setCount(userAccount.getCoupon());
                        } else {
                            bean.setCount(0);
                        }
                        break;
                    case "http://wap.portal.example/simple/flowExchange":
                        if (isLogined) {
                            bean.setCount(userAccount.getFlow());
                        } else {
                            bean.setCount(0);
                        }
                        break;
                }
            }
            // A single redraw after all counts are set.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求网络请求是否有版本更新
     */
    public void checkUpdate() {
        try {
            // A failed request is ignored, and the drawer keeps whatever it showed.
            network.get("http://203.0.113.1/app-interface/version/android", new VersionInfoParser() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(Object response) {
                    VersionInfoResponse result = (VersionInfoResponse) response;
                    handleVersionResponse(result);
                }

                // Returns early on a null response, a non-zero code, missing data, or a version
                // name equal to the installed one.
                public void handleVersionResponse(VersionInfoResponse response) {
                    if (response == null) {
                        return;
                    }

                    if (response.getCode() != 0) {
                        return;
                    }

                    VersionInfoData versionInfo = response.getData();
                    if (versionInfo == null) {
                        return;
                    }

                    String versionName = PhoneUtils.getVersionName(UiUtils.context);
                    if (versionName.equals(versionInfo.getVersionName())) {
                        return;
                    }

                    // The server's versionId must parse as an integer. For example, an installed
                    // code of 12 with versionId "13" shows the dialog; "12" or "11" shows nothing,
                    // even when the names differ.
                    boolean isHaveNew = PhoneUtils.getVersionCode(UiUtils.context) < Integer.parseInt(versionInfo.getVersionId());
                    if (isHaveNew) {
                        view.showUpdateDialog(versionInfo);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //解码Bitmap
    public Bitmap decodeBitmap(String logo) {
        // Returns null when the text can't be Base64-decoded or the bytes aren't an image; any
        // exception is printed and also yields null.
        Bitmap bitmap = null;
        try {
            byte[] decode = Base64.decode(logo, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //上报用户访问记录
    public void recordVisit() {
        boolean isLogined = WOApplication.getInstance().getUserInfo().isLogined();
        // Visits are reported only for logged-in users; otherwise no request is sent.
        if (isLogined) {
            String[] keys = new String[]{
                    "client_type",
                    "mobile"
            };
            // Values pair with the keys by index: client_type is "android", and mobile is the
            // stored user's mobile number.
            String[] values = new String[]{
                    "android",
                    WOApplication.getInstance().getUserData().getUserInfo().getMobile()
            };
            try {
                network.postFormParams("http://203.0.113.1/app-interface/visit/visitlog", keys, values, new CountUserParser() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Object response) {
                        CountUserResponse responseBean = (CountUserResponse) response;
                        handleCountUserResponse(responseBean);
                    }

                    public void handleCountUserResponse(CountUserResponse response) {
                        if (response == null) {
                            return;
                        }
                        if ("success".equals(response.getStatus())) {

                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
