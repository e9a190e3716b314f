/*
 * Provides a template Activity whose onCreate is final and runs a fixed sequence:
 * beforeCreateActivity, broadcast receiver registration, createView, image loader fetch,
 * initComponent, an optional navigation-bar lookup, initData, then initWidgetEvent. Subclasses
 * fill in these hooks instead of overriding creation. Progress feedback goes to the navigation bar
 * when the layout contains one and to a ProgressDialog otherwise, and both that bar's back button
 * and the hardware back key consult backEvent. The dialog helpers all feed one private builder,
 * asynTaskService adapts a TaskListener onto BaseTask callbacks, and onDestroy undoes the
 * receiver, dialog and delayed-runnable setup.
 */
package com.obvonix.wowchat.base.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.view.LSNavigationLine;

import org.a.a.a.c.BaseTask;
import org.a.b.a.ImageLoaderHolder;
import org.a.b.b.LogUtil;
import org.a.b.b.ToastUtil;

public abstract class BaseActivity extends Activity{

	public Context context;
	public ImageLoader imageLoader;
	private AlertDialog dlg;
	private ProgressDialog progressDialog;
	protected boolean isNetWorkConnectivity;
	private MainBroadCast mainBroadCast;
	
	/**
	 * context is the activity itself, so every toast, dialog and ProgressDialog built through
	 * this.context is tied to this activity's window.
	 */
	public BaseActivity(){
		this.context = this;
		this.progressDialog = null;
		this.mainBroadCast = null;
		this.navigationLine = null;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and before createView, so window flags such as those set by
		// fullScreen are in place before any content view exists.
		beforeCreateActivity();
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("imSdkFreePpSdkSystemAction");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        
        // Kept in a field so onDestroy can unregister exactly this instance.
        this.mainBroadCast = new MainBroadCast();
        registerReceiver(mainBroadCast, intentFilter);
		
	    // createView must set the content view here, because the findViewById lookup below
	    // searches that view.
	    createView(savedInstanceState);
	    this.imageLoader = ImageLoaderHolder.getImageLoader();
		initComponent();
		// The navigation bar is optional: a layout without that id makes findViewById return null
		// and the next call throw NullPointerException, and a view of another type throws
		// ClassCastException; either way navigationLine stays null, and the progress helpers then
		// fall back to a ProgressDialog.
		try {
			this.navigationLine = (LSNavigationLine)this.findViewById(R.id.imsdk_navigationLine);
			this.navigationLine.setBackButtonEvent(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// backEvent returns true when the subclass has handled the press; only false
					// finishes the activity.
					if (!backEvent()){
						finish();
					}
				}
			});
		}catch(Error e){
			this.navigationLine = null;
		}catch(Exception e){
			this.navigationLine = null;
		}
		// These run after navigationLine is resolved, so they can already show progress through
		// the bar.
		initData();
		initWidgetEvent();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		com.k.a.a_2.a(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.k.a.a_2.b(this);
	}
	
	protected void initWidgetEvent() {
		
	}
	
	protected void beforeCreateActivity() {
		
	}
	
	public void fullScreen(){
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	public void quitFullScreen(){
		// Clears the fullscreen bit on the current attributes and writes them back, then also
		// clears FLAG_LAYOUT_NO_LIMITS, so quitFullScreen reverses fullScreen.
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}
	
	private Handler UIHandler;
	/**
	 * The Handler is made on the first call and bound to the calling thread's Looper. Each call
	 * queues one runnable; for example, setUIHandler(500, cb) runs cb.UIRunnable() about 500 ms
	 * later. Every pending runnable is dropped in onDestroy.
	 */
	public void setUIHandler(long millis , final UIHandlerInterface uiHandlerInterface){
		if (this.UIHandler == null){
			this.UIHandler = new Handler();
		}
		this.UIHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				uiHandlerInterface.UIRunnable();
			}
		}, millis);
	}
	
	protected abstract void initData();
	protected abstract void initComponent();
	public abstract void createView(Bundle savedInstanceState);
	
	@Override
	protected void onDestroy() {
		// The dialog is dismissed first, so no dialog window stays attached to a destroyed
		// activity.
		this.dismissProgressDialog();
		org.a.a.a.b.IntentUtils.removeExtras(this.getIntent());
		// Null only when onCreate never reached registration; unregistering a receiver that was
		// never registered would throw.
		if(this.mainBroadCast != null){
        	this.unregisterReceiver(mainBroadCast);
        }
		if (this.UIHandler != null){
			this.UIHandler.removeCallbacksAndMessages(null);
		}
        super.onDestroy();
	}
	
	public LSNavigationLine navigationLine = null;
	/**
	 * Repeated calls reuse one ProgressDialog: a dialog that already exists is dismissed and then
	 * shown again with the new message and cancelable setting.
	 */
	public void showProgressDialog(String message,boolean isCancel){
		if (navigationLine != null){
			navigationLine.showPrograss(message);
		}else{
			if (this.progressDialog == null){
				this.progressDialog = new ProgressDialog(this.context);
			}else{
				this.progressDialog.dismiss();
			}
			this.progressDialog.setCancelable(isCancel);
			this.progressDialog.setMessage(message);
			this.progressDialog.show();
		}
	}
	
	public void dismissProgressDialog(){
		if (navigationLine != null){
			navigationLine.dismissProgress();
		}else{
			// The reference is cleared only when the dialog was showing, so the next show creates
			// a fresh instance.
			if (this.progressDialog != null && this.progressDialog.isShowing()){
				this.progressDialog.dismiss();
				this.progressDialog = null;
			}
		}
	}
	
	
	public void showToast(int resId){
		showToast(getString(resId));
	}
	
    public void showToast(String text){
		ToastUtil.show(this.context, text, 1);
	}
    
    /**
     * The OK button has a null listener, so pressing it just dismisses the dialog.
     */
    public void showTipDialog(String title, String message){
    	this.showDialog(title, message, null, getString(android.R.string.ok), null, null, null, (DialogInterface.OnClickListener)null, (DialogInterface.OnClickListener)null, (DialogInterface.OnClickListener)null);
    }
	
	public void showSelectDialog(String title,String[] items,
			 final DialogInterface.OnClickListener itemsListener,
			 String positiveText,final DialogInterface.OnClickListener positiveListener,
			 String negativeText,final DialogInterface.OnClickListener negativeListener){
		this.showDialog(title, null, items, positiveText, negativeText, null, itemsListener, positiveListener, null, negativeListener);
	}
	
	public void showAlertDialog(String title , String message,
			String positiveText , String negativeText,
			 final DialogInterface.OnClickListener positiveListener,
			 final DialogInterface.OnClickListener negativeListener){
		this.showDialog(title, message, null, positiveText, negativeText, null, null, positiveListener, null, negativeListener);
	}
	
	public void showAlertDialog(String title , String message , 
			String positiveText , String negativeText , String neutralText , 
			final DialogInterface.OnClickListener positiveListener,
			final DialogInterface.OnClickListener negativeListener,
			final DialogInterface.OnClickListener neutralListener){
		this.showDialog(title, message, null, positiveText, negativeText, neutralText, null, positiveListener, neutralListener, negativeListener);
	}
	
	protected interface ConformCallback{
		public abstract void onConform(String editText);
	}
	
	/**
	 * Texts come in the order positive, negative, neutral, but listeners in the order positive,
	 * neutral, negative. Callers must match this; the eight-argument showAlertDialog passes
	 * neutralListener before negativeListener. An empty title falls back to the platform alert
	 * title. A button or list is added only when its text or array is non-empty, and a null
	 * listener makes a click just dismiss the dialog.
	 */
	private void showDialog(String title , String message , String[] items,
			String positiveText , String negativeText , String neutralText , final DialogInterface.OnClickListener itemsListener ,
			final DialogInterface.OnClickListener positiveListener ,
			final DialogInterface.OnClickListener neutralListener,final DialogInterface.OnClickListener negativeListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		if(TextUtils.isEmpty(title)){
			builder.setTitle(android.R.string.dialog_alert_title);
		}else{
			builder.setTitle(title);
		}
		
		if(items != null && items.length != 0){
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(itemsListener != null){
						itemsListener.onClick(dialog, which);
					}else{
						dialog.dismiss();
					}
				}
			});
		}
		
		if(!TextUtils.isEmpty(message)){
			builder.setMessage(message);
		}
		
		if(!TextUtils.isEmpty(positiveText)){
			builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(positiveListener != null){
						positiveListener.onClick(dialog, which);
					}else{
						dialog.dismiss();
					}
				}
			});
		}
		
		if(!TextUtils.isEmpty(neutralText)){
			builder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(neutralListener != null){
						neutralListener.onClick(dialog, which);
					}else{
						dialog.dismiss();
					}
				}
			});
		}
		
		if(!TextUtils.isEmpty(negativeText)){
			builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(negativeListener != null){
						negativeListener.onClick(dialog, which);
					}else{
						dialog.dismiss();
					}
				}
			});
		}
		builder.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.d("system pressed is "+keyCode);
		// When backEvent returns true, the super call is skipped, so the default back handling
		// does not run and the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if(this.backEvent()){
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected boolean backEvent(){
		return false;
	}
	
	protected void systemAlert(Intent intent){
		
	}
	
	/**
	 * The receiver gets both registered actions but acts only on the custom one, passing the whole
	 * Intent to systemAlert.
	 */
	private class MainBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("imSdkFreePpSdkSystemAction".equals(action)){
				systemAlert(intent);
			}
		}
    	
    }
	
	/**
	 * onBackground supplies the value that the task's onExecute returns. BaseTask then hands its
	 * outcome to onSuccess, or an exception to onFault, through the handlers set in
	 * asynTaskService.
	 */
	public interface TaskListener{
		public abstract Object onBackground();
		public abstract void onSuccess(final BaseTask task,final Object o);
		public abstract void onFault(final BaseTask task,final Exception e);
	}
	
	public interface UIHandlerInterface{
		public void UIRunnable();
	}
	
	/**
	 * A null listener is allowed: the task still runs, returns null, and both callbacks do
	 * nothing. The method is final, so subclasses cannot change this wiring.
	 */
	protected final void asynTaskService(final TaskListener listener){
		BaseTask task = new BaseTask(){
			@Override
			protected Object onExecute() throws Exception{
				if(listener != null){
					return listener.onBackground();	
				}
				return null;
			}
		};
		task.setOnFaultHandler(new BaseTask.OnFaultHandler(){
			@Override
			public void onFault(BaseTask task, Exception e) {
				if (listener != null){
					listener.onFault(task, e);
				}
			}
		});
		
		task.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {
			@Override
			public void onSuccess(BaseTask task, Object value) {
				if(listener != null){
					listener.onSuccess(task, value);
				}
			}
		});
		
		task.asyncExecute();
	}
}
