/*
 * Presents the user-info screen. setUserData passes the data straight to the view. checkUpdate and
 * decodeBitmap follow the same steps as those in LeftMenuPresenter: a version check that shows the
 * update dialog only when the installed version code is lower, and a Base64-to-Bitmap decode.
 */
package com.unicom.yiqiwo.mvp.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.bean.network.data.UserData;
import com.unicom.yiqiwo.bean.network.data.VersionInfoData;
import com.unicom.yiqiwo.bean.network.response.VersionInfoResponse;
import com.unicom.yiqiwo.mvp.parser.VersionInfoParser;
import com.unicom.yiqiwo.mvp.ui.view.UserInfoView;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.utils.PhoneUtils;

import okhttp3.Call;

public class UserDataPresenter extends BasePresenter<UserInfoView> {

    private UserInfoView view;
    private HttpRequestHelper network;

    public UserDataPresenter(UserInfoView target, HttpRequestHelper network) {
        super(target);
        this.view = target;
        this.network = network;
    }


    public void setUserData(UserData userData) {
        // The view handles all layout of the user data; this presenter adds no checks, so a null
        // argument reaches the view unchanged.
        view.setView(userData);
    }

    private void refreshAccountCounts(UserData userData) {
    }

    /**
     * 请求网络请求是否有版本更新
     */
    public void checkUpdate() {
        try {
            // A request error is ignored and no dialog appears.
            network.get("http://203.0.113.1/app-interface/version/android", new VersionInfoParser() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(Object response) {
                    VersionInfoResponse result = (VersionInfoResponse) response;
                    handleVersionResponse(result);
                }

                // Stops at a null response, a non-zero code, missing version data, or a version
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

                    // The server's versionId must parse as an integer; an installed code of 5 with
                    // versionId "6" shows the dialog, while "5" does not.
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
        // Stays null when decoding throws or the bytes aren't an image, so callers must handle a
        // null Bitmap.
        Bitmap bitmap = null;
        try {
            byte[] decode = Base64.decode(logo, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
