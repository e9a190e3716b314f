/*
 * Video-call screen built on BaseMediaPersonalActivity. For an outgoing call it wires the control
 * buttons at once. For an incoming call it shows an answer/abandon panel and wires the controls
 * only after Answer is tapped, then places the SDK's remote and local video views into two
 * LinearLayouts. Camera state lives in camera and preCamera, which changeCameraMode keeps in step
 * with FreeppSDK.setCamera, so the switch and on/off buttons can bring back the last active
 * camera. onPause and onResume pair up through the pause flag to stop the preview and set the
 * camera again when the screen returns.
 */
package com.obvonix.wowchat.voip.freepp.controller.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovex.freeppsdk.FreeppSDK;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obvonix.wowchat.IMSDKModule;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.GroupLogoUtil;
import com.obvonix.wowchat.base.view.CircleImageView;
import com.obvonix.wowchat.voip.VoipModule;
import com.obvonix.wowchat.voip.freepp.controller.base.BaseMediaPersonalActivity;

import org.a.b.b.LogUtil;
import org.a.b.b.StorageUtil;

public class VideoActivity extends BaseMediaPersonalActivity {
	/**
	 * 当收到视频来电时，所显示的视频布局
	 */
	LinearLayout answerLayout = null;
	/**
	 * 视频通话时【近端】显示布局
	 */
	private LinearLayout localVideoFrameLayout;
	/**
	 * 视频通话时【远端】显示布局
	 */
	private LinearLayout remoteVideoFrameLayout;
	/**
	 * 接通过视频后，屏幕中间的头像显示
	 */
	CircleImageView headImageView = null;
	/**
	 * 接通过视频后，屏幕中间的头像显示下面的NickName显示
	 */
	private TextView nickTextViewOnCallView = null;
	/**
	 * 视频通话过程中，底部【挂断、转换摄像头】显示布局
	 */
	LinearLayout cameraControlLayout = null;

	/**
	 * 显示当前和谁通话
	 */
	private TextView nickTextView;
	/**
	 * 视频通话过程中的通话状态显示
	 */
	private TextView callStatusTextView;
	/**
	 * 静音按钮
	 */
	private CheckBox muteButton;
	/**
	 * 静音时为mute, 非静音时为unmute
	 */
	int mute = 1;
	/**
	 * 保持状态(目前暂时没用)
	 */
	private int hold = 1;
	/**
	 * 扬声器状态(目前暂时没用)
	 */
	private int speaker = 1;
	CheckBox speakerButton;
	/**
	 * <li>-1表示远端，1表示前端，0表示后端
	 */
	int camera = 1;
	/**
	 * Last camera value other than -1, used to turn the camera back on; it starts at 1, like
	 * camera.
	 */
	int preCamera = 1;
	/**
	 * 切换摄像头按钮
	 */
	private CheckBox cameraChangeButton;
	/**
	 * 打开、关闭摄像头按钮
	 */
	private CheckBox cameraSwitchButton;
	private Button answerButton;
	private Button abandonButton;

	TextView logoName;
	/**
	 * APP是否在后台
	 */
	private boolean pause = false;

	@Override
	public void createView(Bundle savedInstanceState) {
		setContentView(R.layout.imsdk_layout_video);
	}

	@Override
	protected void initComponent() {
		answerLayout = (LinearLayout) findViewById(R.id.imsdk_answerLayout);
		cameraControlLayout = (LinearLayout) findViewById(R.id.imsdk_cameraControlLayout);
		headImageView = (CircleImageView) findViewById(R.id.imsdk_headImageView);
		logoName = (TextView) findViewById(R.id.tv_group_logo_text);
		nickTextViewOnCallView = (TextView) findViewById(R.id.imsdk_nickNameTextView);
		abandonButton = (Button) findViewById(R.id.imsdk_abandonButton);
		answerButton = (Button) findViewById(R.id.imsdk_answerButton);

		nickTextView = (TextView) findViewById(R.id.imsdk_contactName);// 昵称，也可为电话号码
		callStatusTextView = (TextView) findViewById(R.id.imsdk_tv_status);
		hangupButton = (Button) findViewById(R.id.imsdk_btn_hangup);
		muteButton = (CheckBox) findViewById(R.id.imsdk_btn_mute);
		speakerButton = (CheckBox) findViewById(R.id.imsdk_btn_speaker);
		cameraChangeButton = (CheckBox) findViewById(R.id.imsdk_btn_switch_camera);
		cameraSwitchButton = (CheckBox) findViewById(R.id.imsdk_btn_close_or_open_camera);
		remoteVideoFrameLayout = (LinearLayout) findViewById(R.id.imsdk_fl_remote_video);
		localVideoFrameLayout = (LinearLayout) findViewById(R.id.imsdk_fl_local_video);
		
		//默认
		setSpeakerphoneOn(true);
		// The speaker is on by default, and checking the box keeps the UI in step, so the box's
		// first tap passes false to setSpeakerphoneOn.
		speakerButton.setChecked(true);
	}


	@Override
	protected void initCallEvent() {
		playVideoCallOut();
		initClickEvent();
	}

	@Override
	protected void initReceiverEvent() {//视频来电界面
		playComingCall();
		// Until Answer is tapped only the answer layout is visible; hangup and camera controls
		// stay hidden and their listeners are not set yet.
		answerLayout.setVisibility(View.VISIBLE);
		hangupButton.setVisibility(View.GONE);
		cameraControlLayout.setVisibility(View.GONE);
		
		answerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order matters: ringing stops before answerCall, then the controls are shown and
				// wired through initCallData, and only then are the SDK video views attached.
				stopPlaying();
				answerCall();

				answerLayout.setVisibility(View.GONE);
				hangupButton.setVisibility(View.VISIBLE);
				cameraControlLayout.setVisibility(View.VISIBLE);

				initCallData();

				bindVideoView();
			}
		});
		
		abandonButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hasHangup = true;
				hangUpCall();
			}
		});
		
	}

	@Override
	protected void initContactInfo() {
		// 电话号码或昵称显示
		String name = freePpContactInfo.getContactName();
		if (TextUtils.isEmpty(name) || TextUtils.isDigitsOnly(name)) {
			name = freePpContactInfo.getPhoneNumberInfo().getPhoneNumber();
		}
		nickTextView.setText(name);
		nickTextViewOnCallView.setText(name);
		
		final String logoid = VoipModule.getInstance().getLogoIdByFreePPId(freePpContactInfo.getFreePpId());
		String path = freePpContactInfo.getContactAvatarPath();

		// Same rule as the audio screen: only the exact default URL skips the loader, and an empty
		// path still tries it.
		if (TextUtils.isEmpty(path) || !path.equals(IMSDKModule.DEFAULT_AVATAR_URL)) {
			imageLoader.displayImage(path, headImageView, AppCommonUtil.BitmapUtil.getDefaultCircleHead(logoid),
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String path, View view) {

						}

						@Override
						public void onLoadingFailed(String path, View view, FailReason failReason) {
							setHeadView(logoid);
						}

						@Override
						public void onLoadingComplete(String path, View view, Bitmap mBitmap) {
							if (mBitmap == null) {
								setHeadView(logoid);
							} else {
								logoName.setVisibility(View.GONE);
								headImageView.setImageBitmap(mBitmap);
							}

						}

						@Override
						public void onLoadingCancelled(String path, View view) {

						}
					});
		} else {
			setHeadView(logoid);
		}

		setSpeakerphoneOn(true);
		
		// 模式为254时，延迟1秒后绑定视频画面
		if (mode == 254) {
			// Apart from the Answer handler, this delayed call is the only place in the class that
			// invokes bindVideoView.
			setUIHandler(1000L, new BaseActivity.UIHandlerInterface() {

				@Override
				public void UIRunnable() {
					bindVideoView();
				}
			});
		}
	}

	/**
	 * 未加载到图片时，设置默认头像
	 * 
	 * @param logoid
	 */
	final void setHeadView(String logoid) {
		//根据默认头像的id，获得默认头像的链接，并设置
		headImageView.setImageResource(GroupLogoUtil.getInstance().getLogoByLogoId(logoid));
		logoName.setVisibility(View.VISIBLE);
		logoName.setText(GroupLogoUtil.getInstance().getHeadName(freePpContactInfo.getContactName()));
		logoName.setTextColor(GroupLogoUtil.getInstance().getLogoTextColorByLogoId(logoid));
		logoName.setTextSize(20);
	}

	@Override
	protected void callHasConnected() {
		switch (mode) {
		case 254:
			break;
		default:
			break;
		}
	}

	@Override
	protected void callHasTalking() {
		cameraSwitchButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void callStatueHasChanged(String currentStatus) {
		callStatusTextView.setText(currentStatus);
	}

	/**
	 * 视频界面初始化
	 */
	final void initCallData() {
		initClickEvent();
	}

	/**
	 * 修改camera值，启动摄像头
	 * 
	 * @param mode
	 */
	final void changeCameraMode(int mode) {
		// preCamera keeps the last value other than -1. From camera 1, changeCameraMode(-1) sets
		// preCamera to 1 and camera to -1; a later changeCameraMode(1) leaves preCamera at 1
		// because the old value was -1.
		preCamera = camera == -1 ? preCamera : camera;

		camera = mode;
		FreeppSDK.getInstance().setCamera(mode);
	}

	/**
	 * 摄像头设置，设置UI界面按钮
	 */
	private void initClickEvent() {
		hangupButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hasHangup = true;
				hangUpCall();
			}
		});

		cameraChangeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The switch flips between 0 and 1. When camera is -1 it turns on the opposite of
				// preCamera, so a preCamera of 1 turns on camera 0.
				switch (camera) {
				case -1:
					changeCameraMode(preCamera == 0 ? 1 : 0);
					break;
				case 0:
					changeCameraMode(1);
					break;
				case 1:
					changeCameraMode(0);
					break;
				default:
					break;
				}
			}
		});

		cameraSwitchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The on/off button toggles between -1 and the remembered preCamera; any other
				// value is ignored.
				switch (camera) {
				case -1:
					changeCameraMode(preCamera);
					break;
				case 0:
				case 1:
					changeCameraMode(-1);
					break;
				default:
					break;
				}
			}
		});

		muteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 传入通话的id 然后静音
				FreeppSDK.getInstance().muteCall(callId, mute);
				// The value just sent was read before this flip, so taps send 1, 0, 1 and so on,
				// starting from mute's initial 1.
				if (mute == 1) {
					mute = 0;
				} else {
					mute = 1;
				}
			}
		});

		speakerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isChecked is read after the click has already toggled the box, so the new state
				// is what gets applied.
				setSpeakerphoneOn(speakerButton.isChecked());
				
			}
		});
	}

	/**
	 * 读取近端【本地】和远端的视频，显示出来
	 */
	final void bindVideoView() {
		// 关联摄像头的内容
		View remoteView = FreeppSDK.getInstance().getVideoRemoteDisplay();
		View localView = FreeppSDK.getInstance().getVideoLocalDisplay();
		// 远端视频高度按176:144的比例由屏幕宽度计算
		int height = (int) (StorageUtil.getScreenSize(context)[0] * 176.0 / 144.0);
		// Height is the first element of getScreenSize scaled by 176/144: a value of 1080 gives
		// 1080 * 176 / 144 = 1320 pixels, cut to int.
		LinearLayout.LayoutParams remoteParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		LinearLayout.LayoutParams localParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		if (remoteView != null) {
			// A View that already has a parent cannot be added again, so the SDK view is first
			// detached from an earlier LinearLayout parent; this lets bindVideoView run more than
			// once.
			ViewParent parent = remoteView.getParent();
			if (parent != null && parent instanceof LinearLayout) {
				((LinearLayout) parent).removeView(remoteView);
			}
			remoteVideoFrameLayout.addView(remoteView, remoteParams);
		} else {
			LogUtil.d("getVideoRemoteDisplay return null!");
		}

		if (localView != null) {
			ViewParent parent = localView.getParent();
			if (parent != null && parent instanceof LinearLayout) {
				((LinearLayout) parent).removeView(localView);
			}
			// The cast assumes the local display is a SurfaceView; media-overlay Z order draws it
			// above the remote surface.
			localVideoFrameLayout.addView(localView, localParams);

			((SurfaceView) localView).setZOrderMediaOverlay(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected boolean backEvent() {
		return true;
	}

	private CountDownTimer timer = null;

	/**
	 * 隐藏底部的摄像头控制布局
	 */
	final void hideViews() {
		// Cancelling the pending timer keeps its onFinish from hiding the layout again after it
		// has been shown.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		cameraControlLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示底部的摄像头控制布局
	 */
	private void showViews() {
		// Runs for 5000 ms with 1000 ms ticks that do nothing; onFinish hides the controls five
		// seconds after they appear.
		timer = new CountDownTimer(5000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				hideViews();
			}
		};
		timer.start();
		cameraControlLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 点击视频显示挂断/不显示挂断按钮
	 */
	private void viewEvent() {
		if (cameraControlLayout.getVisibility() == View.INVISIBLE) {
			showViews();
		} else {
			hideViews();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// pause becomes true only in onPause, so the first resume skips this block. After that,
		// changeCameraMode(camera) sends the current camera again and leaves preCamera unchanged
		// when camera is -1.
		if (pause) {
			FreeppSDK.getInstance().enablePreview(true);
			changeCameraMode(camera);
			pause = false;
		}
	}

	@Override
	protected void onPause() {
		// The preview is stopped before super.onPause, and pause is set so the next onResume knows
		// to restart it.
		FreeppSDK.getInstance().enablePreview(false);
		pause = true;
		super.onPause();
	}
}
