/*
 * Base activity for the app's screens. onCreate sets a translucent status bar from KitKat on,
 * locks portrait, registers the activity with the collector, sets the base layout and runs
 * initView. initView builds the toolbar from three layout ids given by the subclass, adds the
 * subclass's content view, then calls initData and initListener in that order. The lifecycle
 * callbacks report page start and end to analytics and forward resume, pause and destroy to the
 * presenter when one is set. It also offers a reused toast and snackbar and a loading dialog
 * created on first use.
 */
package com.unicom.yiqiwo.base.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.umeng.analytics.MobclickAgent;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.BaseView;
import com.unicom.yiqiwo.base.ToolBarHelper;
import com.unicom.yiqiwo.utils.ActivityCollector;
import com.unicom.yiqiwo.utils.LogUtils;
import com.unicom.yiqiwo.utils.StatusBarUtils;
import com.unicom.yiqiwo.view.LoadingDialog2;

/**
 * 描述: Activity基类
 */
public abstract class WOBaseActivity<T extends LifecyclePresenter> extends AppCompatActivity implements View.OnClickListener, BaseView {
    private Context mContext;
    private Toast mToast;
    private LoadingDialog2 dialog;//加载进度条
    private AlertView mWifiTipsDialog;
    private FrameLayout mFlContent;//内容控件

    public abstract void initData();

    public abstract void initListener();


    protected abstract View onCreateContentView();

    /**
     * Must return at least three entries, because initView reads indexes 0 to 2. When all three
     * are 0, status bar fitting is skipped.
     */
    protected abstract int[] initToolBar();

    protected ToolBarHelper toolBarHelper;
    /**
     * Subclasses assign this; while it is null, the lifecycle calls are not forwarded.
     */
    protected T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for showToast and for removal from the collector in onDestroy.
        this.mContext = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //设置横竖屏  竖屏SCREEN_ORIENTATION_PORTRAIT 横屏SCREEN_ORIENTATION_LANDSCAPE
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        //管理所有栈
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_base_wo);
        // initView runs inside onCreate, so a subclass's initData and initListener run before any
        // code the subclass places after super.onCreate.
        initView();
    }

    public void initView() {

        int[] toolBar = initToolBar();
        toolBarHelper = new ToolBarHelper(this, toolBar[0], toolBar[1], toolBar[2]);
        toolBarHelper.attach(this);
        toolBarHelper.setToolBarColor(getResources().getColor(R.color.colorPrimary));

        // The base layout must contain this frame, because the content view is added to it.
        mFlContent = (FrameLayout) findViewById(R.id.fl_content_view);

        // A null content view leaves the frame empty.
        if (onCreateContentView() != null) {
            mFlContent.addView(onCreateContentView());
        }

        //如果都没设置则不给予状态栏的支持
        if (toolBar[0] != 0 || toolBar[1] != 0 || toolBar[2] != 0) {
            StatusBarUtils.fitStatusBar(toolBarHelper.getToolBar(), this);
        }

        initData();

        LogUtils.log("tabId", "设置监听器");
        initListener();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void showProgress() {
        // The dialog is created on first use and reused after that.
        if (dialog == null) {
            dialog = new LoadingDialog2(this);
        }
        dialog.show();
    }


    @Override
    public void hideProgress() {
        // isDestroyed exists only from API 17, so older versions dismiss without that check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            if (dialog != null && dialog.isShowing() && !isDestroyed()) {
                dialog.dismiss();
            }
        }
    }


    //统计
    @Override
    protected void onResume() {
        super.onResume();
        // The page is named by the class's simple name, so two screens with the same simple name
        // are reported as one page.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        if (presenter != null) {
            presenter.resume();
        }
    }

    //统计
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //activity销毁时，从管理栈中移除
        ActivityCollector.getInstance().removeActivity(mContext);
        mContext = null;
        if (presenter != null) {
            presenter.destroy();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showToast(String text) {
        // The toast is created once; later calls only change its text, so repeated calls update
        // one toast instead of making new ones.
        if (null == mToast) {
            mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
        }
        mToast.setText(text);
        mToast.show();
    }

    private Snackbar snackbar;

    public void showSnackbar(View view, String text) {
        // The snackbar is tied to the first view ever passed in; on later calls the view argument
        // is ignored and only the text changes.
        if (snackbar == null) {
            snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
        }
        snackbar.setText(text);
        snackbar.show();
    }
}
