/*
 * Shows a one-off flow-gift offer: an obtain button that asks the server to grant 100 of flow to
 * the user, or a share button that starts a special share flow, chosen by the user's distribute
 * and share flags. Grant and cancel requests go through HttpUtil, and on success they clear the
 * matching flag on the shared user object. If the share offer is still pending, the obtain button
 * fades out and the share button fades in. Otherwise the screen closes through finishActivity,
 * which also asks the index tab to refresh. A static instance is exposed while the activity is
 * alive.
 */
package com.unicom.yiqiwo.controller.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.base.WOBaseActivity;
import com.unicom.yiqiwo.model.json.model.FlowDistribute;
import com.unicom.yiqiwo.network.HttpUtil;
import com.unicom.yiqiwo.network.ProgressBarHttpStringResponseHandler;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.EncodeAndDecodeUtil;
import com.unicom.yiqiwo.utils.Util;
import com.unicom.yiqiwo.utils.WOLog;

import org.apache.http.Header;

/**
 * 流量计划
 */
public class FlowProgramActivity extends WOBaseActivity implements View.OnClickListener{

	private final String TAG = FlowProgramActivity.class.getSimpleName();
	
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this activity, so
	 * destroying an older instance does not clear a newer one.
	 */
	private static FlowProgramActivity instance;
	
	private ImageView obtainFlowBtn,shareBtn,cancelBtn;
	
	/**是否进行分享赠送*/
	private boolean isShare = false;
	
	/**动画点击事件锁*/
	private boolean isShowAnim = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_program);
		instance = this;
		initView();
	}
	
	public static FlowProgramActivity getInstance(){
		return instance;
	}
	
	@Override
	protected void onDestroy() {
		if(instance == this){
			instance = null;
		}
		super.onDestroy();
	}
	
	
	private void initView(){
		obtainFlowBtn =(ImageView)findViewById(R.id.obtain_flow_btn);
		shareBtn =(ImageView)findViewById(R.id.share_flow_btn);
		cancelBtn =(ImageView)findViewById(R.id.obtain_flow_cancel_btn);
		obtainFlowBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		// Distribute comes first: a user with both flags sees the obtain button now and the share
		// button later. With neither flag set, the screen closes at once.
		if(WOApplication.getInstance().getUser_2().isDistribute()){
			isShare=false;
			obtainFlowBtn.setVisibility(View.VISIBLE);
			shareBtn.setVisibility(View.INVISIBLE);
		}else{
			if(WOApplication.getInstance().getUser_2().isShare()){
				isShare=true;
				obtainFlowBtn.setVisibility(View.INVISIBLE);
				shareBtn.setVisibility(View.VISIBLE);
			}else{
				finishActivity();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.share_flow_btn:
			// isShare is already true whenever this button is visible; setting it again keeps a
			// later cancel on the share type, 30.
			isShare=true;
			Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra("isSpecialShare",true);//开启分享流程功能
			startActivity(intent);
			break;
		case R.id.obtain_flow_btn:
			setFlowToRemote(100);
			break;
		case R.id.obtain_flow_cancel_btn:
			// The cancel type tells the server which offer is declined: 30 for the share offer,
			// 100 for the obtain offer. The success handler clears the flag that matches the same
			// value.
			if(isShare){
				setCancelToRemote(30);
			}else{
				setCancelToRemote(100);
			}
			break;
		}
	}
	
	/**
	 * 异步取消获取流量包
	 * @param type
	 */
	private void setCancelToRemote(final int type){
		if(!WOApplication.getInstance().getUser_2().isLogined()){
			Toast.makeText(this, "无法获取到登陆信息，请重启应用", Toast.LENGTH_SHORT).show();
		}else{
			RequestParams requestParams = new RequestParams();
			requestParams.add("type", ""+type);
			requestParams.add("mobile", WOApplication.getInstance().getUser_2().getLoginId());
			HttpUtil.post(getString(R.string.wo_flow_cancel_obtian_url), requestParams, new TextHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, String result) {
					WOLog.i(TAG, "result:"+result);
					// Type 30 clears share and any other type clears distribute. Example: type 100
					// with isShare() still true sets isShare and fades to the share button instead
					// of closing.
					if(type == 30){
						WOApplication.getInstance().getUser_2().setShare(false);
					}else{
						WOApplication.getInstance().getUser_2().setDistribute(false);
					}
					if(type == 100 && WOApplication.getInstance().getUser_2().isShare()){
						isShare=true;
						setHideAnim();
						setShowAnim();
					}else{
						finishActivity();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String result,Throwable throwable) {
					WOLog.i(TAG, "onFailure");
					// On failure the flags and the screen stay as they are, so the user can retry.
					Toast.makeText(FlowProgramActivity.this, "获取失败，请检查网络或联系客服", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	
	/**
	 * 向服务器请求赠送流量
	 */
	public void setFlowToRemote(final int flowTotal){
		try {
			// An empty session id also starts a fresh session request so that a later tap can
			// succeed; nothing is sent this time.
			if(!WOApplication.getInstance().getUser_2().isLogined() || "".equals(WOApplication.getInstance().getSessionId())){
				Toast.makeText(this, "无法获取到登陆信息，请重启应用", Toast.LENGTH_SHORT).show();
				if("".equals(WOApplication.getInstance().getSessionId())){
					WOApplication.getInstance().getSessionFromRomate();
				}
			}else{
				RequestParams params = new RequestParams();
				// Every field, including the current time and the amount, is DES-encrypted with
				// the user's key. The obtain button sends 100 as distributeCount.
				params.put("date", EncodeAndDecodeUtil.encryptDES(Util.getCurrentTime(), WOApplication.getInstance().getUser_2().getUserKey()));//日期
				params.put("jsessionid", EncodeAndDecodeUtil.encryptDES(WOApplication.getInstance().getSessionId(), WOApplication.getInstance().getUser_2().getUserKey()));//会话id
				params.put("distributeCount", EncodeAndDecodeUtil.encryptDES(""+flowTotal, WOApplication.getInstance().getUser_2().getUserKey()));//赠送流量数
				params.put("mobile", EncodeAndDecodeUtil.encryptDES(WOApplication.getInstance().getUser_2().getLoginId(), WOApplication.getInstance().getUser_2().getUserKey()));
				HttpUtil.post(getString(R.string.wo_flow_program_url), params, new ProgressBarHttpStringResponseHandler(this){

					@Override
					public void onSuccess(int statusCode, Header[] headers, String result) {
						super.onSuccess(statusCode, headers, result);
						Gson gson = new Gson();
						FlowDistribute flowDistribute = null;
						try {
							// A body that cannot be parsed is logged and handled like a null
							// result, which shows the generic failure toast.
							flowDistribute = gson.fromJson(result, FlowDistribute.class);
						} catch (JsonParseException e) {
							CrashHandler.getInstance().saveCatchLog(TAG, e);
						}
						if(flowDistribute != null){
							// Status 0000 means success. Any other status shows the server's
							// message and leaves the flags unchanged.
							if("0000".equals(flowDistribute.getStatus())){
								Toast.makeText(FlowProgramActivity.this, flowTotal+"M流量已赠送", Toast.LENGTH_LONG).show();
								// isShare false means this grant came from the obtain offer, so
								// distribute is cleared and a pending share offer is shown next.
								// If isShare is true, share is cleared and the screen closes.
								if(!isShare){
									WOApplication.getInstance().getUser_2().setDistribute(false);
									if(WOApplication.getInstance().getUser_2().isShare()){
										isShare=true;
										setHideAnim();
										setShowAnim();
									}else{
										finishActivity();
									}
								}else{
									WOApplication.getInstance().getUser_2().setShare(false);
									finishActivity();
								}
							}else{
								Toast.makeText(FlowProgramActivity.this, flowDistribute.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(FlowProgramActivity.this, "获取失败，请检查网络或联系客服", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
						super.onFailure(statusCode, headers, result, throwable);
						WOLog.e(TAG, "result:"+throwable.getMessage());
						Toast.makeText(FlowProgramActivity.this, "获取失败，请检查网络或联系客服", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(TAG, e);
		}
	}
	
	private void setHideAnim(){
		// Fades the obtain button over 1.5 s. Without fill-after it returns to full opacity, so
		// setShowAnim hides it when its own 1.5 s fade ends. Skipped once a swap has started.
		if(!isShowAnim){//动画未执行时可以执行
			AlphaAnimation alphaAnimation= new AlphaAnimation(1,0);
			alphaAnimation.setDuration(1500);//设置动画持续时间
			obtainFlowBtn.startAnimation(alphaAnimation);
		}
	}    
	
	private void setShowAnim(){
		if(!isShowAnim){//动画未执行
			// isShowAnim is never reset, so the swap runs at most once per activity instance.
			isShowAnim = true;
			shareBtn.setVisibility(View.VISIBLE);
			AlphaAnimation alphaAnimation= new AlphaAnimation(0,1);
			alphaAnimation.setDuration(1500);//设置动画持续时间
			alphaAnimation.setFillAfter(false);//动画结束后不保持最终状态
	        //设置动画的监听器  
	        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {  
	  
	            @Override  
	            public void onAnimationStart(Animation animation) {  
	            }  
	  
	  
	            @Override  
	            public void onAnimationEnd(Animation animation) {  
	            	obtainFlowBtn.setVisibility(View.INVISIBLE);
	            }  
	  
	            @Override  
	            public void onAnimationRepeat(Animation animation) {  
	            }  
	  
	        });
			shareBtn.startAnimation(alphaAnimation);
		}
	}
	
	private void finishActivity(){
		// Every exit path asks the index tab, if it exists, to refresh from the server. A failure
		// there is logged and the activity still finishes.
		try {
			if(FragmentTabOfIndex.getInstance() != null){
				FragmentTabOfIndex.getInstance().setRefreshFromRemote();
			}
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(TAG, e);
		}
		finish();
	}
}
