/*
 * Static UI helpers: one reused toast, dp-to-pixel conversion, intents to the login and web view
 * screens, and at most one loading dialog at a time. context must be set before showToast or
 * dpToPx runs; WOApplication.onCreate sets it to the application context.
 */
package com.unicom.yiqiwo.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.unicom.yiqiwo.mvp.ui.activity.LoginActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WOWebViewActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WOWebViewActivityWithoutBar;
import com.unicom.yiqiwo.view.LoadingDialog2;

/**
 * 界面工具: 提示、页面跳转、加载框
 */
public class UiUtils {
    public static Context context;
    /**
     * Created on the first showToast and then reused, so a new message replaces the text of the
     * toast on screen instead of stacking another.
     */
    private static Toast toast;
    /**
     * The one dialog opened by showLoading; hideLoading clears it.
     */
    private static LoadingDialog2 loading;

    public static void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        toast.setText(text);
        toast.show();
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, truncated to
        // 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void startLoginActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public static void startLoginForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    public static void openWebView(Activity activity, String url) {
        Intent intent = new Intent(activity, WOWebViewActivity.class);
        // The address goes under the extra key url; the other two web view helpers use the same
        // key.
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public static void openWebViewWithoutBar(Activity activity, String url) {
        Intent intent = new Intent(activity, WOWebViewActivityWithoutBar.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public static void openWebViewForResult(Activity activity, int requestCode, String url) {
        Intent intent = new Intent(activity, WOWebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void showLoading(Activity activity, String text) {
        // Any earlier dialog is dismissed first, so two loading dialogs never stack.
        hideLoading();
        loading = new LoadingDialog2(activity);
        loading.setMessageText(text);
        loading.show();
    }

    public static void hideLoading() {
        // With no dialog showing, this only clears the field.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }
}
