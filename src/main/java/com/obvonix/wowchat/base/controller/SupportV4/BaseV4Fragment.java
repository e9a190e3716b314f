/*
 * Base fragment that builds its screen in onCreateView in a fixed order. The subclass picks a
 * layout id or view in createView, the base class inflates it and looks for an optional navigation
 * bar, then it calls initComponent, initData and initWidgetEvent. Progress feedback goes to the
 * navigation bar when one was found, otherwise to a reused ProgressDialog. The dialog helpers all
 * go through one private builder. asynTaskService runs work through BaseTask with listener
 * callbacks, and setUIHandler posts delayed callbacks on a lazily made Handler whose queue
 * onDestroy clears.
 */
package com.obvonix.wowchat.base.controller.SupportV4;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.view.LSNavigationLine;

import org.a.a.a.c.BaseTask;
import org.a.b.b.ToastUtil;

public abstract class BaseV4Fragment extends Fragment {

	public Context context = null;
	protected View mainView = null;
	/**
	 * Layout resource id set by setMainView(int); onCreateView treats both -1 and 0 as no layout.
	 */
	private int viewId = -1;
	protected ImageLoader imageLoader = null;
	private ProgressDialog progressDialog = null;
	protected Fragment self = this;
	private Fragment previous = null;

	public Fragment getPrevious()
	{
		return previous;
	}
	
	public void setPrevious(Fragment fragment)
	{
		previous = fragment;
	}

	protected LSNavigationLine navigationLine;

	protected void showProgressDialog(String msg) {
		showProgressDialog(msg, false);
	}

	/**
	 * The cancelable flag only reaches the ProgressDialog path; when a navigation bar exists, only
	 * the message is passed to it.
	 */
	protected void showProgressDialog(String msg, boolean cancelabled) {
		
      if( navigationLine != null )
      {
    	  navigationLine.showPrograss(msg);
      }
      else
      {
	
			// The dialog is kept and reused across calls until dismissProgressDialog nulls it, so
			// repeated calls update one dialog's message instead of stacking dialogs.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(context);
			}
			progressDialog.setCancelable(cancelabled);
			progressDialog.setMessage(msg);
			progressDialog.show();
      }
	}

	public void dismissProgressDialog() {
		
	      if( navigationLine != null )
	      {
	    	  navigationLine.dismissProgress();
	      }
	      else
	      {
	    	  
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				// Dropping the reference makes the next showProgressDialog build a fresh dialog.
				progressDialog = null;
			}
	    	  
	      }
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	protected void willDoBefore()
	{
		
	}

	protected void initWidgetEvent() {

	}
	
	protected View.OnClickListener backClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// backEvent returns true when the subclass has handled back itself; the default false
			// finishes the host activity.
			boolean futherHandled = backEvent();
			// 如果不需要父类处理,则不响应相关事件
			if( futherHandled == false )
			{
				getActivity().finish();
			}
		}
	};
	
	public abstract void createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);
	
	protected abstract void initComponent(View root);

	protected abstract void initData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The context must be set before willDoBefore and createView run, because toasts, dialogs
		// and the progress dialog all build on it.
		context = inflater.getContext();
		willDoBefore();
		//创建主视图
		createView(inflater, container, savedInstanceState);
	
		// A view already given through setMainView(View) is kept; setMainView(int) nulls mainView,
		// so a layout id set in createView is always inflated here.
		if (viewId != -1 && viewId != 0) {
			if( mainView == null )
				mainView = inflater.inflate(viewId, null);
		}
		imageLoader = org.a.b.a.ImageLoaderHolder.getImageLoader();
		
		
		if (mainView != null) {
			
			

			// A layout without imsdk_navigationLine makes findViewById return null and
			// setBackButtonEvent throw; a view of another type throws on the cast; either way
			// navigationLine becomes null and dialogs are used instead.
			try
			{
				
				
				navigationLine = (LSNavigationLine)getViewById(R.id.imsdk_navigationLine);
                navigationLine.setBackButtonEvent(backClickListener);
			}
			catch (Error e)
			{
				navigationLine = null;
			}
			catch (Exception e)
			{
				navigationLine = null;
			}
			
			// These hooks run only when a main view exists; without one, onCreateView returns null
			// and none of them is called.
			initComponent(mainView);
			initData();
			
			initWidgetEvent();
		}

		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The host activity must be a BaseActivity, or this cast throws ClassCastException.
	 */
	protected void fullScreen() {
		((BaseActivity) context).fullScreen();
	}

	protected void quitFullScreen() {
		((BaseActivity) context).quitFullScreen();
	}
	
	
	
	protected void setUIHandler(long delay, final UIHandlerInterface uiHandler)
	{
     // The Handler is created on the first call and bound to the calling thread's Looper; later
     // calls reuse it, so each delayed callback shares the one queue that onDestroy clears.
     if( UIHandler == null )
     {
    	 UIHandler = new Handler();
     }
     UIHandler.postDelayed(new Runnable() {
		
		@Override
		public void run() {
			
			
			uiHandler.UIRunnable();
			
		}
	}, delay);
	}
	
	

	/**
	 * The two setMainView overloads exclude each other: setting an id clears the view, and setting
	 * a view resets the id to -1.
	 */
	protected void setMainView(int viewId) {
		this.viewId = viewId;
		this.mainView = null;
	}

	protected void setMainView(View view) {
		this.mainView = view;
		this.viewId = -1;
	}

	protected boolean backEvent() {
		return false;
	}

	/**
	 * Only valid once mainView is set; before that this throws NullPointerException.
	 */
	protected View getViewById(int resid) {
		return mainView.findViewById(resid);
	}

	@Override
	public void onDestroy() {
		// The host activity's intent goes through IntentUtils.removeExtras, and then the progress
		// feedback and pending delayed callbacks are cleared before the superclass teardown.
		Intent intent = getActivity().getIntent();
		org.a.a.a.b.IntentUtils.removeExtras(intent);
		dismissProgressDialog();
		if (UIHandler != null) {
			UIHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	protected void hideSelf() {
		hideFragment(self);
	}

	protected void hideFragment(Fragment fragment) {
        
		FragmentTransaction tran = getFragmentManager().beginTransaction();
		tran.hide(fragment);
		tran.commit();
		
	}

	public void showToast(int msgId) {
		showToast(getString(msgId));
	}

	public void showToast(String msg) {
		ToastUtil.show(context, msg, 1);
	}

	public void showTipDialog(String title, String msg) {
		// Shows a single OK button; its null listener makes a click just dismiss the dialog.
		showDialog(title, msg, null, getString(android.R.string.ok), null, null, null,
				null, null, null);
	}

	public void showSelectDialog(String title, String[] menu,
			DialogInterface.OnClickListener menuListener, String positiveStr,
			DialogInterface.OnClickListener positiveListener, String negativeStr,
			DialogInterface.OnClickListener negativeListener) {
		// showDialog takes labels in the order positive, negative, mid, but listeners in the order
		// menu, positive, mid, negative, so the arguments here are deliberately interleaved.
		showDialog(title, null, menu, positiveStr, negativeStr, null,
				menuListener, positiveListener, null, negativeListener);
	}

	public void showAlertDialog(String title, String msg, String positiveStr,
			String negativeStr, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		showDialog(title, msg, null, positiveStr, negativeStr, null, null,
				positiveListener, null, negativeListener);
	}

	public void showAlertDialog(String title, String msg, String positiveStr,
			String negativeStr, String midStr,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener midListener) {
		showDialog(title, msg, null, positiveStr, negativeStr, midStr, null,
				positiveListener, midListener, negativeListener);
	}

	private void showDialog(String title, String msg, String[] menu,
			String positiveStr, String negativeStr, String midStr,
			final DialogInterface.OnClickListener menuListener,
			final DialogInterface.OnClickListener positiveListener,
			final DialogInterface.OnClickListener midListener,
			final DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		// A null or empty title falls back to the platform's default alert title.
		if (TextUtils.isEmpty(title)) {
			dialog.setTitle(android.R.string.dialog_alert_title);
		} else {
			dialog.setTitle(title);
		}

		// A null or empty menu adds no item list; with a null menuListener, choosing an item just
		// dismisses the dialog.
		if (menu != null && menu.length != 0) {
			dialog.setItems(menu,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (menuListener != null) {
								menuListener.onClick(dialog, which);
							} else {
								dialog.dismiss();
							}
						}
					});
		}

		if (!TextUtils.isEmpty(msg)) {
			dialog.setMessage(msg);
		}
		// 添加确认按钮点击事件
		if (!TextUtils.isEmpty(positiveStr)) {
			dialog.setPositiveButton(positiveStr,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (positiveListener != null)
								positiveListener.onClick(dialog, which);
							else
								dialog.dismiss();
						}

					});
		}

		if (!TextUtils.isEmpty(midStr)) {
			dialog.setNeutralButton(midStr, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (midListener != null) {
						midListener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
		// 添加取消按钮点击事件
		if (!TextUtils.isEmpty(negativeStr)) {
			dialog.setNegativeButton(negativeStr,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (negativeListener != null) {
								negativeListener.onClick(dialog, which);
							} else {
								dialog.dismiss();
							}

						}
					});

		}

		dialog.show();
	}

	/**
	 * 开启异步等下
	 * @param listener
	 */
	protected final void asynTaskService(final TaskListener listener) {
		// With a null listener the background step returns null and both result handlers do
		// nothing, so the task still runs but reports to nobody.
		BaseTask asynTask = new BaseTask() {

			@Override
			protected Object onExecute() throws Exception {
				return listener != null ? listener.onBackground() : null;
			}
		};
		asynTask.setOnFaultHandler(new BaseTask.OnFaultHandler() {

			@Override
			public void onFault(BaseTask task, final Exception e) {
				if (listener != null)
					listener.onFault(task, e);
			}
		});
		asynTask.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {

			@Override
			public void onSuccess(BaseTask task, Object result) {
				if (listener != null)
					listener.onSuccess(task, result);
			}
		});
		asynTask.asyncExecute();
	}

	/**
	 * 异步任务接口
	 */
	public interface TaskListener {

		/**
		 * 任务在后台执行线程，不允许写UI代码
		 * @return
		 */
		Object onBackground();

		/**
		 * 任务完成，回调接口
		 * @param task
		 * @param result 在后台接口执行后返回的结果，为Object类型，开发者需自行转化
		 */
		void onSuccess(BaseTask task, Object result);

		/**
         * 异常抛出，可用来处理异常问题
         * @param task
         * @param e 异常信息（Exception）
         */
		void onFault(BaseTask task, Exception e);
	}
	

	/**
	 * UI事件延时链
	 */
	public interface UIHandlerInterface
	{
		void UIRunnable();
	}
	
	private     Handler UIHandler;
	
}
