/*
 * Audio-call screen built on BaseMediaPersonalActivity, whose hooks it overrides. It inflates the
 * layout, finds its views and then shows either the outgoing panel, with mute disabled, or the
 * incoming panel with answer and reject buttons. Contact display comes from the inherited
 * freePpContactInfo, falling back from name to phone number and from a downloaded avatar to a
 * generated logo with initials. Later hooks enable mute on connect, start the timer once talking
 * begins and show the status text. The buttons call inherited hangup, answer and speaker methods,
 * and mute goes straight to FreeppSDK for the inherited callId.
 */
package com.obvonix.wowchat.voip.freepp.controller.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovex.freeppsdk.FreeppSDK;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obvonix.wowchat.IMSDKModule;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.GroupLogoUtil;
import com.obvonix.wowchat.base.view.CircleImageView;
import com.obvonix.wowchat.voip.VoipModule;
import com.obvonix.wowchat.voip.freepp.controller.base.BaseMediaPersonalActivity;

import org.a.b.b.LogUtil;

/**
 * 
 * 功能描述：音频过程中页面
 * 
 */

public class TalkingActivity extends BaseMediaPersonalActivity {
	/**
	 * [linkStatusTextView] 通话状态界面显示
	 */
	private TextView linkStatusTextView;

	/**
	 * [nickNameTextView] 号码对应姓名显示
	 */
	private TextView nickNameTextView;

	/**
	 * [timeCountTextView] 通话过程自动计时
	 */
	private Chronometer timeCountTextView;

	/**
	 * 头像
	 */
	CircleImageView headImageView;
	
	/**
	 * Text drawn over headImageView with the contact's initials; it is shown only when the
	 * generated logo is used and hidden once a real avatar bitmap arrives.
	 */
	TextView logoName;
	/**
	 * [muteCheckBox] 通话过程中静音按钮
	 */
	private CheckBox muteCheckBox;

	/**
	 * [holdOnCheckBox] 通话过程中保持按钮
	 */
	private CheckBox holdOnCheckBox;

	/**
	 * [bluetoothCheckBox] 通话过程中蓝牙按钮
	 */
	private CheckBox bluetoothCheckBox;

	/**
	 * [keyboardCheckBox] 通话过程中键盘按钮
	 */
	private CheckBox keyboardCheckBox;

	/**
	 * [handsFreeCheckBox] 通话过程中免提按钮
	 */
	private CheckBox handsFreeCheckBox;

	/**
	 * [vedioCallCheckBox] 通话过程中视频按钮
	 */
	private CheckBox vedioCallCheckBox;

	/**
	 * [callAnswerButton] 通话过程中接听电话按钮
	 */
	private Button callAnswerButton;

	/**
	 * [callNegativeButton] 通话过程中拒绝电话按钮
	 */
	private Button callNegativeButton;

	/**
	 * [callingView] 通话过程中整体界面
	 */
	private LinearLayout callingView;

	/**
	 * [ringingView] 来电接听或者拒绝按钮
	 */
	private LinearLayout ringingView;

	@Override
	public void createView(Bundle savedInstanceState) {
		setContentView(R.layout.imsdk_layout_talking);
	}

	@Override
	protected void initComponent() {
		linkStatusTextView = (TextView) findViewById(R.id.imsdk_linkStatusTextView);

		timeCountTextView = (Chronometer) findViewById(R.id.imsdk_timeCountTextView);

		nickNameTextView = (TextView) findViewById(R.id.imsdk_nickNameTextView);

		headImageView = (CircleImageView) findViewById(R.id.imsdk_headImageView);
		logoName = (TextView) findViewById(R.id.tv_group_logo_text);
		muteCheckBox = (CheckBox) findViewById(R.id.imsdk_muteCheckBox);

		handsFreeCheckBox = (CheckBox) findViewById(R.id.imsdk_handsFreeCheckBox);
		// 电话接听接听
		callAnswerButton = (Button) findViewById(R.id.imsdk_callAnswerButton);

		callNegativeButton = (Button) findViewById(R.id.imsdk_callNegativeButton);
		
		callingView = (LinearLayout) findViewById(R.id.imsdk_callingView);

		ringingView = (LinearLayout) findViewById(R.id.imsdk_ringingView);

		// hangupButton is declared in the base class, not here; this layout only supplies the view
		// it points to.
		hangupButton = (Button) findViewById(R.id.imsdk_finishBtn);
	}

	@Override
	protected void initCallEvent() {
		playCallOut();
		LogUtil.d("call log initCallEvent");
		callingView.setVisibility(View.VISIBLE);
		ringingView.setVisibility(View.GONE);
		// Mute stays disabled on an outgoing call until callHasConnected re-enables it, so the
		// mute listener cannot fire before then.
		muteCheckBox.setEnabled(false);
	}

	@Override
	protected void initReceiverEvent() {
		playComingCall();
		callingView.setVisibility(View.GONE);
		ringingView.setVisibility(View.VISIBLE);
		linkStatusTextView.setText(R.string.uiComingCallStatue);
	}

	@Override
	protected void initContactInfo() {
		String name = freePpContactInfo.getContactName();
		// A name made only of digits is treated like no name: for example, a stored name "5551234"
		// is replaced by the number from getPhoneNumberInfo.
		if (TextUtils.isEmpty(name) || TextUtils.isDigitsOnly(name)) {
			name = freePpContactInfo.getPhoneNumberInfo().getPhoneNumber();
		}
		nickNameTextView.setText(name);
		
		final String logoid = VoipModule.getInstance().getLogoIdByFreePPId(freePpContactInfo.getFreePpId());
		String path = freePpContactInfo.getContactAvatarPath();
		
		// Only a path equal to IMSDKModule.DEFAULT_AVATAR_URL skips the loader and draws the logo
		// at once; an empty path still goes through imageLoader, and its failure callback then
		// falls back to setHeadView.
		if (TextUtils.isEmpty(path) || !path.equals(IMSDKModule.DEFAULT_AVATAR_URL)) {
			imageLoader.displayImage(freePpContactInfo.getContactAvatarPath(), headImageView, AppCommonUtil.BitmapUtil.getDefaultCircleHead(logoid), new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String path, View view) {

				}
				
				@Override
				public void onLoadingFailed(String path, View view, FailReason failReason) {
					setHeadView(logoid);
				}
				
				@Override
				public void onLoadingComplete(String path, View view, Bitmap mBitmap) {
					// A finished load with no bitmap is handled like a failure, so the logo and
					// initials replace the placeholder.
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
	}

	/**
	 * Draws the fallback avatar: the logo image for logoid plus an initials overlay in the
	 * matching color. getHeadName receives the raw contact name, not the phone-number fallback
	 * shown in nickNameTextView.
	 */
	final void setHeadView(String logoid) {
		headImageView.setImageResource(GroupLogoUtil.getInstance().getLogoByLogoId(logoid));
		logoName.setVisibility(View.VISIBLE);
		logoName.setText(GroupLogoUtil.getInstance().getHeadName(freePpContactInfo.getContactName()));
		logoName.setTextColor(GroupLogoUtil.getInstance().getLogoTextColorByLogoId(logoid));
		logoName.setTextSize(20);
	}
	@Override
	protected void callHasConnected() {
		callingView.setVisibility(View.VISIBLE);
		muteCheckBox.setEnabled(true);
	}

	@Override
	protected void callHasTalking() {
		// Resetting the base to now makes the display count from 00:00 when talking starts rather
		// than when the screen opened.
		timeCountTextView.setBase(SystemClock.elapsedRealtime());
		timeCountTextView.start();
	}

	@Override
	protected void callStatueHasChanged(String currentStatus) {
		linkStatusTextView.setText(currentStatus);
	}

	@Override
	protected void initWidgetEvent() {
		hangupButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 通话过程中挂断按钮
				hangupButton.setEnabled(false);

				// The button was disabled just above, so a second tap cannot reach hangUpCall
				// again; hasHangup is set first so it is already true while hangUpCall runs.
				hasHangup = true;

				hangUpCall();

			}
		});

		callNegativeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hasHangup = true;

				hangUpCall();
			}
		});

		// 电话接听接听
		callAnswerButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				answerCall();
			}
		});

		

		// The checkbox state is passed through as is, so checked means the speakerphone is on.
		handsFreeCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						setSpeakerphoneOn(isChecked);
					}
				});

		muteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked sends 1 and unchecked sends 0 for the current callId.
				if (isChecked) {
					FreeppSDK.getInstance().muteCall(callId, 1);
				} else {
					FreeppSDK.getInstance().muteCall(callId, 0);
				}

			}
		});

	}

	@Override
	protected boolean backEvent() {
		return true;
	}

}
