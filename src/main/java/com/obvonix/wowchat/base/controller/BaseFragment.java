/*
 * Mirrors BaseActivity for fragments: onCreateView drives a fixed sequence of willDoBefore,
 * createView, inflation from a layout id if needed, image loader fetch, navigation-bar lookup,
 * initComponent, initData and initWidgetEvent. Subclasses pick their root view inside createView
 * through one of the setMainView overloads; when neither yields a view, the init hooks are skipped
 * and onCreateView returns null. The progress, dialog, toast, delayed-runnable and background-task
 * helpers behave as in BaseActivity but use the Context taken from the inflater, so they need
 * onCreateView to have run. fullScreen and quitFullScreen delegate to the host activity.
 */
package com.obvonix.wowchat.base.controller;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.view.LSNavigationLine;

import org.a.a.a.c.BaseTask;
import org.a.b.a.ImageLoaderHolder;
import org.a.b.b.ToastUtil;

public abstract class BaseFragment extends Fragment{
	
	/**
	 * viewId -1 means no layout has been chosen. context stays null until onCreateView, and self
	 * lets hideSelf name this fragment.
	 */
	public BaseFragment(){
		this.context = null;
		this.mainView = null;
		this.viewId = -1;
		this.imageLoader = null;
		this.progressDialog = null;
		this.self = this;
		this.previous = null;
		this.navigationLine = null;
	}
	
	private Fragment previous;
	public Fragment getPrevious() {
		return previous;
	}
	
	public void setPrevious(Fragment previous) {
		this.previous = previous;
	}
	
	public Context context;
	protected View mainView;
	private ProgressDialog progressDialog;
	protected ImageLoader imageLoader;
	protected Fragment self;

	/**
	 * Progress started through this overload cannot be cancelled by the user.
	 */
	protected void showProgressDialog(String message){
		this.showProgressDialog(message, false);
	}
	
	/**
	 * A ProgressDialog that already exists is reused; its cancelable flag and message are updated
	 * before show.
	 */
	public void showProgressDialog(String message,boolean isCancel){
		if (navigationLine != null){
			navigationLine.showPrograss(message);
		}else{
			if (this.progressDialog == null){
				this.progressDialog = new ProgressDialog(this.context);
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
			if (this.progressDialog != null && this.progressDialog.isShowing()){
				this.progressDialog.dismiss();
				this.progressDialog = null;
			}
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	protected void willDoBefore() {
		
	}
	
	protected void initWidgetEvent() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    
	    // Captured before any hook, so createView and the helpers it calls already have a Context.
	    this.context = inflater.getContext();
	    willDoBefore();
		createView(inflater, container, savedInstanceState);
		// A value of 0 is treated like -1, meaning no layout. Inflation happens only when
		// createView did not supply a view: setMainView(layoutId) stores the id and clears
		// mainView, so it is inflated here, while setMainView(view) sets -1 and skips this step.
		// With a null parent, the layout's root parameters are not applied.
		if(this.viewId != -1 && this.viewId != 0 && this.mainView == null){
			this.mainView = inflater.inflate(this.viewId, null);
		}
		this.imageLoader = ImageLoaderHolder.getImageLoader(); 
		if(this.mainView != null){
			try {
				// Searches mainView. A missing id (NullPointerException) or a view of another type
				// (ClassCastException) leaves navigationLine null, which makes the progress
				// helpers fall back to a ProgressDialog.
				this.navigationLine = (LSNavigationLine) getViewById(R.id.imsdk_navigationLine);
				this.navigationLine.setBackButtonEvent(backClickListener);
			}catch(Error e){
				this.navigationLine = null;
			}catch(Exception e){
				this.navigationLine = null;
			}
			// The init hooks run only once a root view exists, so initComponent always receives a
			// non-null view.
			initComponent(this.mainView);
			initData();
			initWidgetEvent();
		}
		return this.mainView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Installed on the navigation bar's back button. Unless backEvent reports the press as
	 * handled, it finishes the whole host activity, not just this fragment.
	 */
	protected View.OnClickListener backClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if (!backEvent()){
				getActivity().finish();
			}
		}
	};
	
	/**
	 * The host must be a BaseActivity; otherwise the cast throws ClassCastException.
	 */
	protected void fullScreen(){
		((BaseActivity)context).fullScreen();
	}
	
	protected void quitFullScreen(){
		((BaseActivity)context).quitFullScreen();
	}
	
	private Handler UIHandler;
	/**
	 * Same as BaseActivity.setUIHandler: the Handler is created lazily on the caller's Looper, and
	 * its queued runnables are removed in onDestroy.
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
	
	/**
	 * The two setMainView overloads exclude each other; the one called last decides how
	 * onCreateView gets its root view.
	 */
	protected void setMainView(int layoutId){
		this.viewId = layoutId;
		this.mainView = null;
	}
	
	protected void setMainView(View view){
		this.mainView = view;
		this.viewId = -1;
	}
	
	@Override
	public void onDestroy() {
		// Intent extras are cleared, progress is dismissed and pending runnables are cancelled,
		// all before super.onDestroy.
		org.a.a.a.b.IntentUtils.removeExtras(getActivity().getIntent());
		this.dismissProgressDialog();
		if (this.UIHandler != null){
			this.UIHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
	
	protected void hideSelf(){
		hideFragment(this.self);
	}
	
	/**
	 * Hides the fragment without removing it. commit schedules the transaction to run later, so
	 * the fragment is not hidden yet when this returns.
	 */
	protected void hideFragment(Fragment fragment){
		FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
		transaction.hide(fragment);
		transaction.commit();
	}
	
	public void showToast(int resId){
		showToast(this.context.getString(resId));
	}
	
	public void showToast(String text){
		ToastUtil.show(this.context, text, 1);
	}
	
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
	
	/**
	 * Same parameter order as BaseActivity.showDialog: texts as positive, negative, neutral,
	 * listeners as positive, neutral, negative. Empty texts omit their buttons, and null listeners
	 * just dismiss the dialog.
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
	
	protected LSNavigationLine navigationLine = null;
	/**
	 * Layout id chosen through setMainView; -1 or 0 means none.
	 */
	private int viewId;
	
	protected boolean backEvent(){
		return false;
	}

	protected abstract void initData();
	protected abstract void initComponent(View mainView);
	public abstract void createView(final LayoutInflater inflater,final ViewGroup container,final Bundle savedInstanceState);
	public interface UIHandlerInterface{
		public void UIRunnable();
	}
	
	/**
	 * Dereferences mainView, so a call before a root view is set throws NullPointerException.
	 */
	protected View getViewById(int resourceid){
		return this.mainView.findViewById(resourceid);
	}
	
	public interface TaskListener{
		public abstract Object onBackground();
		public abstract void onSuccess(final BaseTask task,final Object o);
		public abstract void onFault(final BaseTask task,final Exception e);
	}
	
	/**
	 * Same as BaseActivity.asynTaskService: a null listener is tolerated, and BaseTask's outcome
	 * is forwarded to onSuccess or onFault.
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
