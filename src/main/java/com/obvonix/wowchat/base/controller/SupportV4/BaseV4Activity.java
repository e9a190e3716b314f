/*
 * Base activity whose final onCreate fixes the setup order: beforeCreateActivity, registering a
 * receiver for a custom system action and connectivity changes, createView, fetching the shared
 * image loader, initComponent, wiring the optional navigation bar's back button, then initData and
 * initWidgetEvent. It also offers a progress indicator that uses the navigation bar when present
 * and a ProgressDialog otherwise, dialog helpers that all go through one builder, a delayed
 * main-thread runner and a background task wrapper. Back presses from the key or the bar button
 * are offered to backEvent first. onDestroy undoes the receiver, the pending posts and the dialog.
 */
package com.obvonix.wowchat.base.controller.SupportV4;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.view.LSNavigationLine;

import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;
import org.a.b.b.ToastUtil;

/**
 * 
 * 基础Activity
 *
 */
public abstract class  BaseV4Activity extends FragmentActivity {
    /** 上下文对象 */
    protected Context context = this;
    
    /** 等待框 */
    private ProgressDialog progressDialog = null;
    /** 对话框 */
    private AlertDialog dlg;
    
    /**
     * Registered in onCreate before the layout exists and unregistered in onDestroy.
     */
    private MainBroadCast mainBroadCast = null;
    
    protected boolean isNetWorkConnectivity;
    
    protected ImageLoader imageLoader;
    
    protected LSNavigationLine navigationLine = null;
    
    @Override
    public final  void onCreate(Bundle savedInstanceState) {
    	// Runs before super.onCreate and before any content view is set, the point where a theme
    	// or window feature can still be applied.
    	beforeCreateActivity();
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("imSdkFreePpSdkSystemAction");
        // Connectivity changes are received too, but onReceive passes only the custom action on to
        // systemAlert.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mainBroadCast = new MainBroadCast();
        registerReceiver(mainBroadCast, filter);

        createView(savedInstanceState);
        imageLoader = org.a.b.a.ImageLoaderHolder.getImageLoader();
        initComponent();
        
        // The navigation bar is optional. If the layout lacks it, setBackButtonEvent on null
        // throws, and a view of another type throws on the cast. Either way navigationLine ends up
        // null and progress falls back to ProgressDialog.
        try {
            navigationLine = (LSNavigationLine) findViewById(R.id.imsdk_navigationLine);
            navigationLine.setBackButtonEvent(new View.OnClickListener() {
    
                @Override
                public void onClick(View v) {
                    // The bar's back button finishes the activity unless backEvent reports the
                    // press handled.
                    if (!backEvent()) finish();
                }
            });
        } catch (Error | Exception e) {
            navigationLine = null;
        }
        // initData runs after the views exist but before initWidgetEvent attaches listeners.
        initData();
        initWidgetEvent();
    }
    
    /**
     * 
     * 布局创建
     *
     * @param savedInstanceState
     */
    public abstract void createView(Bundle savedInstanceState);
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    /**
     * 组件初始化
     */
    protected abstract void initComponent();
    
    protected void initWidgetEvent() {
    }
    
    /**
     * 数据加载
     */
    protected abstract void initData();
    
    protected void beforeCreateActivity(){
    	
    }
    
    /**
     * 全屏显示
     */
    public void fullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
    }

    /**
     * 退出全屏
     */
    public void quitFullScreen() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();  
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        getWindow().setAttributes(attrs); 
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); 
    }
    
    /**
     * Created on the first setUIHandler call using that thread's Looper, so the first call should
     * come from the main thread. onDestroy drops everything still pending on it.
     */
    private Handler UIHandler;

    /**
     * 设置handler处理
     * @param time 延迟时间
     * @param uiHandlerInterface 事件处理
     */
    protected void setUIHandler(long time, final UIHandlerInterface uiHandlerInterface) {
        if (UIHandler == null) UIHandler = new Handler();
        // With time 0 the body still runs later, after the current message finishes, and never
        // inline.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uiHandlerInterface.UIRunnable();
            }
        }, time);
    }

    @Override
    protected void onDestroy() {
        // Closes a showing dialog before the window goes away, so the dialog does not leak.
        dismissProgressDialog();
        org.a.a.a.b.IntentUtils.removeExtras(getIntent());
        if (mainBroadCast != null) unregisterReceiver(mainBroadCast);
        // A null token removes every pending callback and message, so no UIRunnable runs after
        // destroy.
        if (UIHandler != null) UIHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 显示等待框
     * @param message
     * @param cancel
     */
    public void showProgressDialog(String message, boolean cancel) {
        // With a navigation bar, the message goes to the bar and the cancel flag is ignored.
        if (navigationLine != null) {
            navigationLine.showPrograss(message);
        }else{
        	if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            } else {
                // An existing dialog is dismissed and shown again with the new message and cancel
                // flag, so repeated calls leave one dialog.
                progressDialog.dismiss();
            }
            progressDialog.setCancelable(cancel);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
        
    }

    public void dismissProgressDialog() {
    	if (navigationLine != null) {
        	navigationLine.dismissProgress();
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showToast(int message) {
        showToast(getString(message));
    }

    public void showToast(String message) {
        ToastUtil.show(context, message, 1);
    }

    
    public void showTipDialog(String title, String content) {
        // An OK button with no listener, which therefore only dismisses.
        showDialog(title, content,null, getString(android.R.string.ok), null,null,null,null,null,null);
    }

    public void showSelectDialog(String title, String[] list, DialogInterface.OnClickListener listClickListener, String positiveString, DialogInterface.OnClickListener positiveListener, String negativeString, DialogInterface.OnClickListener negativeListener) {
        showDialog(title,null, list, positiveString, negativeString, null, listClickListener, positiveListener,null, negativeListener);
    }

    public void showAlertDialog(String title, String message, String positiveLabel, String negativeLabel, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        showDialog(title, message, null, positiveLabel, negativeLabel, null, null, positiveListener, null, negativeListener);
    }

    public void showAlertDialog(String title, String message, String positiveLabel, String negativeLabel, String neutralLabel, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener neutralListener) {
        showDialog(title, message, null, positiveLabel, negativeLabel, neutralLabel, null, positiveListener, neutralListener, negativeListener);
    }

    /**
     * Every part is optional. An empty title falls back to the platform's dialog_alert_title, the
     * message and each button appear only when their text is non-empty, and the item list appears
     * only when the array has entries. Each control calls its listener, or dismisses the dialog
     * when that listener is null. For example, showTipDialog passes only an OK label, so the
     * result is a titled message with one dismissing button.
     */
    private void showDialog(String title, String message,String[] list, String positiveLabel, String negativeLabel, String neutralLabel, DialogInterface.OnClickListener listClickListener, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener neutralListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (TextUtils.isEmpty(title)) {
            builder.setTitle(android.R.string.dialog_alert_title);
        } else {
            builder.setTitle(title);
        }
        
        if(list != null && list.length != 0){
            builder.setItems(list, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listClickListener != null) {
                        listClickListener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(message)) builder.setMessage(message);

        if (!TextUtils.isEmpty(positiveLabel)) {
            builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(neutralLabel)) {
        	builder.setNeutralButton(neutralLabel, new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) {
        			if (neutralListener != null) {
        				neutralListener.onClick(dialog, which);
        			} else {
        				dialog.dismiss();
        			}
        		}
        	});
        }
        
        if (!TextUtils.isEmpty(negativeLabel)) {
            builder.setNegativeButton(negativeLabel,  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }

        builder.show();
    }

    private class MainBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the custom action reaches systemAlert; connectivity broadcasts end here.
            if ("imSdkFreePpSdkSystemAction".equals(intent.getAction())) {
                systemAlert(intent);
            }
        }

    }

    /**
     * Called on the main thread for each custom-action broadcast between onCreate and onDestroy;
     * empty by default.
     */
    protected void systemAlert(Intent intent){
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.d("system pressed is " + keyCode);
        // When backEvent consumes the key, super.onKeyDown is skipped, so the platform's default
        // back handling never starts.
        if (keyCode == KeyEvent.KEYCODE_BACK && backEvent()) {
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
    
    /**
     * 系统返回操作
     * @return true 自己处理
     */
    protected boolean backEvent() {
        // Return true to consume the back press; both the back key and the bar's back button ask
        // this first.
        return false;
    }

    /**
     * Runs listener.onBackground as the BaseTask body and routes the task's fault and success
     * handlers to onFault and onSuccess. A null listener gives a task that returns null and
     * reports nothing.
     */
    protected final void asynTaskService(final TaskListener listener) {
        BaseTask asyncTask = new BaseTask() {
    
            @Override
            protected Object onExecute() throws Exception {
                return listener != null ? listener.onBackground() : null;
            }
        };
        asyncTask.setOnFaultHandler(new BaseTask.OnFaultHandler() {
    
            @Override
            public void onFault(BaseTask task, Exception e) {
                if (listener != null) listener.onFault(task, e);
    
            }
        });
        asyncTask.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {
    
            @Override
            public void onSuccess(BaseTask task, Object data) {
                if (listener != null) listener.onSuccess(task, data);
    
            }
        });
        asyncTask.asyncExecute();
    }
    
    /**
     * The result of onBackground is what the task's onExecute returns.
     */
    protected interface TaskListener {
        Object onBackground();
        void onFault(BaseTask task, Exception e);
        void onSuccess(BaseTask task, Object data);
    }
    
    protected interface  ConformCallback{
        void onConform(String value);
    }
    
    /**
     * Work for setUIHandler, run on that handler's thread once the delay passes.
     */
    public interface UIHandlerInterface {
        void UIRunnable();
    }
}
