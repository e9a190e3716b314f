/*
 * Runs the login screen, which offers SMS check-code login, account-and-password login, guest
 * browsing and third-party OAuth through the social SDK. Every login path except guest browsing
 * ends in requestToServer. It posts a phone number or platform uid, DES-encrypted with the
 * application's user key. When a jsessionid comes back, it saves the login state and opens the
 * main activity with that session appended to the page URL. For check-code login, a code is first
 * fetched from the server and decrypted, then the typed code is compared locally. A 60-second
 * countdown, run by a Timer and posted through mHandler, blocks re-requesting and clears the code
 * when it ends. mUserid, loginType and jSessionId are shared across these steps and copied into
 * the application's user object by saveLoginInfo.
 */
package com.unicom.yiqiwo.controller.start;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.base.SMSInteraction;
import com.unicom.yiqiwo.base.WOBaseActivity;
import com.unicom.yiqiwo.controller.main.WOMainActivity;
import com.unicom.yiqiwo.network.HttpUtil;
import com.unicom.yiqiwo.network.ProgressBarHttpJsonResponseHandler;
import com.unicom.yiqiwo.network.ProgressBarHttpStringResponseHandler;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.EncodeAndDecodeUtil;
import com.unicom.yiqiwo.utils.Util;

import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends WOBaseActivity implements View.OnClickListener,
		SMSInteraction {

	/**
	 * Tag passed to CrashHandler when request setup throws.
	 */
	private final String TAG = LoginActivity.class.getSimpleName();

	/**
	 * Message codes understood by mHandler; the Timer thread and the response handlers post these
	 * instead of touching views directly.
	 */
	private final int START_TIMERTASK = 1;
	private final int END_TIMERTASK = 2;
	private final int START_MAIN_ACTIVITY = 3;
	/**
	 * Countdown tick interval in milliseconds, so each decrement of timeValue is one second.
	 */
	private static final int PERIOD = 1000;

	private ImageView qqBtn;
	private ImageView weixinBtn;
	private ImageView sinaBtn;
	private TextView mLoginBtn;

	private TextView mUserMoveBtn;
	private TextView mUserBrowseBtn;

	/**
	 * Filled from the "jsessionid" property of a successful session response and appended to the
	 * main page URL; it stays "" until a response supplies one.
	 */
	public String jSessionId = "";
	/**
	 * Its config holds the SSO handlers registered in initSocialSDK, which onActivityResult later
	 * looks up by request code.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	/**
	 * Seconds left in the check-code countdown; the TimerTask decrements it and stopTimer resets
	 * it to 60.
	 */
	private int timeValue = 60;
	private TextView mUserAuthCodeBtn;
	private EditText mUserAuthAccountEt;
	private EditText mUserAuthPasswordEt;
	/**
	 * Decrypted check code from the server; null or "" means no code has been fetched yet or the
	 * countdown ran out.
	 */
	private String mCheckCode;
	/**
	 * Recorded as a string by saveLoginInfo: 0 = code request or guest, 1 = SMS-code login, 2 =
	 * QQ, 3 = WeChat, 4 = Sina, 5 = account and password.
	 */
	private int loginType = 0;
	/**
	 * Both are created lazily by initTimer and set back to null by stopTimer, so a new countdown
	 * builds fresh instances.
	 */
	private TimerTask mTimerTask;
	private Timer mTimer;
	/**
	 * Login id handed to saveLoginInfo: a phone or account number, a platform uid, or "wo_visitor"
	 * for guests.
	 */
	private String mUserid;
    /**
     * Set only by registerSMSReceiver; onDestroy unregisters it only when it is non-null.
     */
    private SMSBroadcastReceiver smsBR;
    private TextView mLoginTypeByAccount;
    private TextView mLoginTypeByAuth;
    private LinearLayout mLoginTypeAccountLayout;
    private LinearLayout mLoginTypeAuthLayout;
    private View authBottomView;
    private TextView mLoginByAccountBtn;
    private EditText mUserAccountEt;
    private EditText mUserAccountPasswordEt;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_v2);
		// initView must run before getPhone, because getPhone writes into a field that initView
		// looks up.
		initSocialSDK();
		initView();
		getPhone();
        if (!Util.isNetworkConnected(this)) {
            Toast.makeText(this, getString(R.string.not_connect_internet_tip),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Every encrypted request below refuses to run and shows the connect-error toast while
            // the user key is empty, so the application's getUserKey() is called here when none is
            // stored.
            String userKey = WOApplication.getInstance().getUser_2()
                    .getUserKey();
            if ("".equals(userKey)) {
                WOApplication.getInstance().getUserKey();
            }
        }
	}

	/**
	 * Registers Sina, QQ and WeChat SSO handlers with mController, which lets doOauthVerify use
	 * those platforms and onActivityResult route their callbacks back.
	 */
	private void initSocialSDK() {
		/**
		 * 设置支持sina的sso授权
		 */
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		// 添加QQ
		String qqAppId = "YOUR_QQ_APP_ID";
		String qqAppKey = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, qqAppId,
				qqAppKey);
		qqSsoHandler.addToSocialSDK();

		// 添加微信
		String wxAppId = "YOUR_WEIXIN_APP_ID";
		String wxAppSecret = "YOUR_WEIXIN_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(this, wxAppId, wxAppSecret);
		wxHandler.addToSocialSDK();
	}

	private void initView() {
		mUserAuthAccountEt = (EditText) findViewById(R.id.login_account_et);
		mUserAuthPasswordEt = (EditText) findViewById(R.id.login_auth_et);
		mUserAuthCodeBtn = (TextView) findViewById(R.id.login_auth_tv);
		mLoginBtn = (TextView) findViewById(R.id.user_login_btn);
		sinaBtn = (ImageView) findViewById(R.id.login_sina_btn);
		qqBtn = (ImageView) findViewById(R.id.login_qq_btn);
		weixinBtn = (ImageView) findViewById(R.id.login_weixin_btn);

		mUserMoveBtn = (TextView) findViewById(R.id.login_more_tv);
		mUserBrowseBtn = (TextView) findViewById(R.id.login_browse_tv);
	    mLoginTypeByAccount = (TextView) findViewById(R.id.login_type_btn_account);
	    mLoginTypeByAuth = (TextView) findViewById(R.id.login_type_btn_auth);
	    mLoginTypeAccountLayout = (LinearLayout) findViewById(R.id.login_type_account_layout);
	    mLoginTypeAuthLayout = (LinearLayout) findViewById(R.id.login_type_auth_code_layout);
	    mLoginByAccountBtn = (TextView) findViewById(R.id.user_login_btn_type1);
	    mUserAccountEt = (EditText) findViewById(R.id.login_account_et_type1);
	    mUserAccountPasswordEt = (EditText) findViewById(R.id.login_auth_et_type1);
	    authBottomView = findViewById(R.id.login_auth_tv_bottom_view);

		mUserAuthCodeBtn.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		sinaBtn.setOnClickListener(this);
		qqBtn.setOnClickListener(this);
		weixinBtn.setOnClickListener(this);

		mUserMoveBtn.setOnClickListener(this);
		mUserBrowseBtn.setOnClickListener(this);
		mLoginTypeByAccount.setOnClickListener(this);
		mLoginTypeByAuth.setOnClickListener(this);
		mLoginByAccountBtn.setOnClickListener(this);
		// Calling onClick on the auth tab selects the SMS-code layout at startup and styles both
		// tab buttons to match.
		findViewById(R.id.login_type_account_type1_layout).setVisibility(View.VISIBLE);
		onClick(mLoginTypeByAuth);
	}

	/**
	 * Listens for incoming-SMS broadcasts and passes this activity as the listener, so the
	 * receiver can fill the code through setCodeValue.
	 */
	private void registerSMSReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Maximum priority places this receiver ahead of lower-priority receivers of the ordered
		// SMS broadcast.
		myIntentFilter.setPriority(Integer.MAX_VALUE);
		smsBR = new SMSBroadcastReceiver();
		registerReceiver(smsBR, myIntentFilter); // 注册接收短信的广播监听
		smsBR.setSMSInteractionListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** SSO授权回调 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void getPhone() {
		// Prefills the SMS-login phone field with the device number when one is available;
		// otherwise the field is left as it is.
		String phone = Util.getPhone(this);
		if (phone != null && !"".equals(phone)) {
			mUserAuthAccountEt.setText(phone);
		}
	}

	private void userCommonLogin() {
		loginByMobile();
	}

	/**
	 * 新浪微博登录
	 * 
	 */
	private void loginBySina() {
		login(SHARE_MEDIA.SINA);
	}

	/**
	 * QQ登录
	 * 
	 */
	private void loginByQQ() {
		login(SHARE_MEDIA.QQ);
	}

	/**
	 * 微信登录
	 * 
	 */
	private void loginByWeixin() {
		login(SHARE_MEDIA.WEIXIN);
	}

	/**
	 * Starts OAuth for one platform. onClick has already disabled that platform's button, and each
	 * final callback (complete, error or cancel) enables it again through setButtonClickable.
	 */
	private void login(SHARE_MEDIA platform) {
		mController.doOauthVerify(this, platform,
				new SocializeListeners.UMAuthListener() {

					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						setButtonClickable(platform);
						// Success needs a non-empty "uid" in the returned Bundle; that uid becomes
						// mUserid and is sent to the server as the sid.
						if (value != null
								&& !TextUtils.isEmpty(value.getString("uid"))) {
							Toast.makeText(LoginActivity.this, "授权成功",
									Toast.LENGTH_SHORT).show();
							mUserid = value.getString("uid");
							loginByUid(mUserid);
						} else {
							Toast.makeText(LoginActivity.this, "授权失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						setButtonClickable(platform);
						e.printStackTrace();
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						setButtonClickable(platform);
					}
				});
	}

	/**
	 * Platforms other than QQ, Sina and WeChat leave every button as it is.
	 */
	private void setButtonClickable(SHARE_MEDIA platform) {
		if (platform == SHARE_MEDIA.QQ) {
			qqBtn.setClickable(true);
		} else if (platform == SHARE_MEDIA.SINA) {
			sinaBtn.setClickable(true);
		} else if (platform == SHARE_MEDIA.WEIXIN) {
			weixinBtn.setClickable(true);
		}
	}

	/**
	 * Fetches the platform profile and logs in with a uid once the callback reports status 200
	 * with non-null info.
	 */
	private void getUserInfo(final SHARE_MEDIA platform) {
		mController.getPlatformInfo(LoginActivity.this, platform,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
						Toast.makeText(LoginActivity.this, "获取平台数据开始...",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						if (status == 200 && info != null) {
							StringBuilder sb = new StringBuilder();
							Set<String> keys = info.keySet();
							for (String key : keys) {
								sb.append(key + "=" + info.get(key).toString()
										+ "\r\n");
							}
							// WeChat and Sina read the uid from the profile map, while QQ reuses
							// the mUserid stored earlier by login's onComplete.
							if (SHARE_MEDIA.WEIXIN.equals(platform)
									|| SHARE_MEDIA.SINA.equals(platform)) {
								mUserid = (String) info.get("uid");
								loginByUid(mUserid);
							} else if (SHARE_MEDIA.QQ.equals(platform)) {
								loginByUid(mUserid);
							}
						} else {
							Log.d("TestData", "发生错误：" + status);
						}
					}
				});
	}

	/**
	 * Revokes the platform authorization and shows a toast; when status is not 200 the toast
	 * includes the status code.
	 */
	private void logout(final SHARE_MEDIA platform) {
		mController.deleteOauth(LoginActivity.this, platform,
				new SocializeListeners.SocializeClientListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {
						String showText = "解除" + platform.toString() + "平台授权成功";
						if (status != 200) {
							showText = "解除" + platform.toString() + "平台授权失败["
									+ status + "]";
						}
						Toast.makeText(LoginActivity.this, showText,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Each login action sets loginType before it starts, because saveLoginInfo records the
		// value only after a session is obtained.
		switch (v.getId()) {
		case R.id.login_auth_tv:
			loginType = 0;
			getLoginMessage();
			break;
		case R.id.user_login_btn:
			loginType = 1;
			userCommonLogin();
			break;
		case R.id.login_more_tv:
			Intent moreIntent = new Intent(this, LoginMoreItemActivity.class);
			startActivity(moreIntent);
			break;
		case R.id.login_browse_tv:
			loginType = 0;
			// Guest browsing opens the main activity without a session URL, and finish() takes the
			// login screen off the back stack.
			mUserid = "wo_visitor";
			Intent intent = new Intent(this, WOMainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.login_qq_btn:
			loginType = 2;
			// Disabling the button stops a second OAuth flow from starting before the first one
			// calls back.
			qqBtn.setClickable(false);
			loginByQQ();
			break;
		case R.id.login_weixin_btn:
			loginType = 3;
			weixinBtn.setClickable(false);
			loginByWeixin();
			break;
		case R.id.login_sina_btn:
			loginType = 4;
			sinaBtn.setClickable(false);
			loginBySina();
			break;
	       case R.id.user_login_btn_type1:
	            loginType = 5;
	            userAccountLogin();
	            break;
	        case R.id.login_type_btn_account:
	            // INVISIBLE, unlike GONE, keeps the hidden layout's space, so switching tabs does
	            // not shift the screen.
	            mLoginTypeAccountLayout.setVisibility(View.VISIBLE);
	            mLoginTypeAuthLayout.setVisibility(View.INVISIBLE);
	            mLoginTypeByAccount.setBackgroundResource(R.drawable.login_type_text_bg_selected);
	            mLoginTypeByAccount.setTextColor(getResources().getColor(R.color.login_type_text_selected));
	            mLoginTypeByAuth.setBackgroundResource(R.drawable.login_type_text_bg_unselected);
	            mLoginTypeByAuth.setTextColor(getResources().getColor(R.color.login_type_text_unselected));
	            break;
	        case R.id.login_type_btn_auth:
	            mLoginTypeAccountLayout.setVisibility(View.INVISIBLE);
	            mLoginTypeAuthLayout.setVisibility(View.VISIBLE);
                mLoginTypeByAuth.setBackgroundResource(R.drawable.login_type_text_bg_selected);
                mLoginTypeByAuth.setTextColor(getResources().getColor(R.color.login_type_text_selected));
                mLoginTypeByAccount.setBackgroundResource(R.drawable.login_type_text_bg_unselected);
                mLoginTypeByAccount.setTextColor(getResources().getColor(R.color.login_type_text_unselected));
	            break;
		default:
			break;
		}
	}

    /**
     * Checks run in order (account, then password, then user key) and only the first failing check
     * shows its toast.
     */
    private void userAccountLogin(){
        if ("".equals(mUserAccountEt.getText().toString())) {
            Toast.makeText(this, getString(R.string.login_account_tips_type1),
                    Toast.LENGTH_SHORT).show();
        } else if ("".equals(mUserAccountPasswordEt.getText().toString())) {
            Toast.makeText(this, getString(R.string.login_password_tips_type1),
                    Toast.LENGTH_SHORT).show();
        } else {
            
            if ("".equals(WOApplication.getInstance().getUser_2()
                    .getUserKey())) {
                Toast.makeText(this, getString(R.string.connect_error_tips),
                        Toast.LENGTH_SHORT).show();
            } else {
                try {
                    RequestParams requestParams = new RequestParams();
                    // Every field except the empty username is DES-encrypted with the same user
                    // key; the login type sent to the server is the constant "1".
                    requestParams.add(
                            "loginType",
                            EncodeAndDecodeUtil.encryptDES("1", WOApplication
                                    .getInstance().getUser_2().getUserKey()));
                    requestParams.add("username", "");
                    requestParams.add(
                            "mobile",
                            EncodeAndDecodeUtil.encryptDES(mUserAccountEt.getText().toString(),
                                    WOApplication.getInstance().getUser_2()
                                            .getUserKey()));
                    requestParams.add(
                            "password",
                            EncodeAndDecodeUtil.encryptDES(mUserAccountPasswordEt.getText().toString(),
                                    WOApplication.getInstance().getUser_2()
                                            .getUserKey()));
                    // Set before the request so that saveLoginInfo records this account once the
                    // session step succeeds.
                    mUserid = mUserAccountEt.getText().toString();
                    HttpUtil.post(
                            getString(R.string.wo_login_url),
                            requestParams,
                            new ProgressBarHttpJsonResponseHandler(this) {
                                @Override
                                public void onSuccess(int statusCode,
                                        Header[] headers, JSONObject response) {
                                    super.onSuccess(statusCode, headers,
                                            response);
                                    try {
                                        String code = response.getString("code");
                                        // "00000000" is the envelope's success code. The "result"
                                        // field is itself a JSON string, and its resultCode "0"
                                        // means the credentials were accepted. Only then is a
                                        // session requested by mobile number.
                                        if ("00000000".equals(code)) {
                                            JSONObject resultObject = new JSONObject(
                                                    response.getString("result"));
                                            if (resultObject != null
                                                    && !"".equals(resultObject)) {
                                                String resultCode = resultObject
                                                        .getString("resultCode");
                                                String resultMessage =  resultObject
                                                        .getString("resultMessage");
                                                if (resultCode != null && "0".equals(resultCode)) {
                                                    requestToServer("", mUserAccountEt.getText().toString());
                                                } else if (resultMessage != null &&
                                                        !"".equals(resultMessage)) {
                                                    // Shows the server's resultMessage when it has one,
                                                    // and otherwise the generic interface error.
                                                    Toast.makeText(LoginActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(LoginActivity.this, getString(R.string.interface_error_tips),
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                }
                                                    
                                            }
                                        } else {
                                            Toast.makeText(LoginActivity.this, getString(R.string.interface_error_tips),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(LoginActivity.this, getString(R.string.interface_error_tips),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    
                                }
                                @Override
                                public void onFailure(int statusCode,
                                        Header[] headers,
                                        String responseString,
                                        Throwable throwable) {
                                    super.onFailure(statusCode, headers,
                                            responseString, throwable);
                                    Toast.makeText(LoginActivity.this, getString(R.string.connect_error_tips),
                                            Toast.LENGTH_SHORT)
                                            .show();
                                }

                            });
                } catch (Exception e) {
                    // Exceptions thrown while building the request, such as encryption failures,
                    // go to the crash log and show no toast.
                    CrashHandler.getInstance().saveCatchLog(TAG, e);
                }
            }
        }
    }
	private void loginByUid(String uid) {
		// A null or empty uid never reaches the server; the user gets the interface-connect error
		// instead.
		if (uid != null && !"".equals(uid)) {
			requestToServer(uid, "");
		} else {
			Toast.makeText(LoginActivity.this,
					getString(R.string.interface_connect_error_tips),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Requires the phone number, a typed code, a fetched mCheckCode and a user key, in that order.
	 * The code is then checked on the device, for example typed "482913" against mCheckCode
	 * "482913", before a session is requested by mobile number.
	 */
	private void loginByMobile() {
		if ("".equals(mUserAuthAccountEt.getText().toString())) {
			Toast.makeText(this, getString(R.string.login_account_tips_type1),
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(mUserAuthPasswordEt.getText().toString())) {
			Toast.makeText(this, getString(R.string.login_password_tips),
					Toast.LENGTH_SHORT).show();
		} else {
			if (mCheckCode != null && !"".equals(mCheckCode)) {
				if ("".equals(WOApplication.getInstance().getUser_2()
						.getUserKey())) {
					Toast.makeText(this, getString(R.string.connect_error_tips),
							Toast.LENGTH_SHORT).show();
				} else {
					if (verifyMessage(mUserAuthPasswordEt.getText().toString(),
							mCheckCode)) {
						mUserid = mUserAuthAccountEt.getText().toString();
						requestToServer("", mUserAuthAccountEt.getText().toString());
					} else {
						Toast.makeText(this,
								getString(R.string.login_obtain_code_error_tips),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				// Also shown after the countdown ends, since the TimerTask clears mCheckCode to
				// "".
				Toast.makeText(this, getString(R.string.login_obtain_code_tips),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * An empty sid selects the mobile path, sending "phone_number" to the mobile session URL. Any
	 * other sid is sent as "sid" to the sid session URL. Both values are encrypted with the user
	 * key.
	 */
	private void requestToServer(String sid, String mobile) {
		try {
			String url = "";
		    RequestParams requestParams = new RequestParams();
		    if ("".equals(sid)) {
                requestParams.add(
                        "phone_number",
                        EncodeAndDecodeUtil.encryptDES(mobile,
                                WOApplication.getInstance().getUser_2()
                                        .getUserKey()));
                url = getString(R.string.wo_get_sessionid_mobile_url);
		    } else {
		        requestParams.add(
		                "sid",
		                EncodeAndDecodeUtil.encryptDES(sid,
		                        WOApplication.getInstance().getUser_2()
		                                .getUserKey()));
		        url = getString(R.string.wo_get_sessionid_sid_url);
		    }
			HttpUtil.post(url, requestParams,
					new ProgressBarHttpJsonResponseHandler(this) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								String code = response.getString("code");
								// The jsessionid sits three levels deep: envelope "result", then a
								// JSON string holding "properties", then another JSON string
								// holding "jsessionid".
								if ("00000000".equals(code)) {
									JSONObject resultObject = new JSONObject(
											response.getString("result"));
									if (resultObject != null
											&& !"".equals(resultObject)) {
										JSONObject propertiesObject = new JSONObject(
												resultObject
														.getString("properties"));
										if (propertiesObject != null
												&& !"".equals(propertiesObject)) {
											jSessionId = propertiesObject
													.getString("jsessionid");
										}
									}
								}
							} catch (Exception e) {
								// Parse failures are swallowed, and jSessionId keeps whatever
								// value it already had, so the check below decides the outcome.
								e.printStackTrace();
							}

							// On success the session is published globally before saveLoginInfo
							// and the session timer run. Opening the main activity is posted
							// through mHandler.
							if (jSessionId != null && !"".equals(jSessionId)) {
								WOApplication.JSESSIONID = jSessionId;
								saveLoginInfo();
								WOApplication.getInstance()
										.initGetSessionTimer();
								mHandler.sendEmptyMessage(START_MAIN_ACTIVITY);
							} else {
								Toast.makeText(LoginActivity.this,
										getString(R.string.connect_error_tips),
										Toast.LENGTH_SHORT).show();
							}
							super.onSuccess(statusCode, headers, response);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
							Toast.makeText(LoginActivity.this,
									getString(R.string.connect_error_tips),
									Toast.LENGTH_SHORT).show();
						}

					});
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(TAG, e);
		}
	}
	
	/**
	 * GET variant taking a complete URL. It parses the same three-level response but opens the
	 * main activity directly instead of through mHandler, and its failure path shows no toast.
	 */
	private void requestToServerV0(String url) {
	    HttpUtil.get(url,
	            new ProgressBarHttpJsonResponseHandler(this) {
	                @Override
	                public void onSuccess(int statusCode, Header[] headers,
	                        JSONObject response) {
	                    super.onSuccess(statusCode, headers,
	                            response);
	                    try {
	                        String code = response.getString("code");
	                        if ("00000000".equals(code)) {
	                            JSONObject resultObject = new JSONObject(
	                                    response.getString("result"));
	                            if (resultObject != null
	                                    && !"".equals(resultObject)) {
	                                JSONObject propertiesObject = new JSONObject(
	                                        resultObject
	                                                .getString("properties"));
	                                if (propertiesObject != null
	                                        && !"".equals(propertiesObject)) {
	                                    jSessionId = propertiesObject
	                                            .getString("jsessionid");
	                                }
	                            }
	                        }
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                    
	                    if (jSessionId != null && !"".equals(jSessionId)) {
	                        WOApplication.JSESSIONID = jSessionId;
	                        saveLoginInfo();
	                        WOApplication.getInstance()
	                                .initGetSessionTimer();
	                        String url = Util.getAPPClientUrl(getString(R.string.wo_page_url));
	                        url += "&jsessionid=" + jSessionId;
	                        Intent intent = new Intent(LoginActivity.this, WOMainActivity.class);
	                        intent.putExtra("indexUrl", url);
	                        startActivity(intent);
	                        finish();
	                    } else {
	                        Toast.makeText(LoginActivity.this,
	                                getString(R.string.connect_error_tips),
	                                Toast.LENGTH_SHORT).show();
	                    }
	                }
	                @Override
	                public void onFailure(int statusCode,
	                        Header[] headers,
	                        String responseString,
	                        Throwable throwable) {
	                    super.onFailure(statusCode, headers,
	                            responseString, throwable);
	                }

	            });
	}

	/**
	 * Created during field initialization on the activity's thread. TimerTask.run executes on the
	 * Timer's own thread, so countdown changes to the UI reach the views only through these
	 * messages.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_TIMERTASK:
				// Shows the remaining seconds before the TimerTask decrements them, so the first
				// tick displays "60S".
				mUserAuthCodeBtn.setText(timeValue + "S");
				break;
			case END_TIMERTASK:
                // Undoes initTimer's greying, makes the code button clickable again and unlocks
                // the phone field.
                authBottomView.setBackgroundColor(getResources().getColor(
                        R.color.common_blue));
                mUserAuthCodeBtn.setTextColor(getResources().getColor(
                        R.color.common_blue));
				mUserAuthCodeBtn.setClickable(true);
				mUserAuthCodeBtn.setText(getResources().getText(
						R.string.login_auth_code));
				setEditTextEditStatus(mUserAuthAccountEt, true);
				break;
			case START_MAIN_ACTIVITY:
				String url = Util.getAPPClientUrl(getString(R.string.wo_page_url));
				// The session id is appended as an extra query parameter to the client page URL,
				// which the main activity receives as "indexUrl".
				url += "&jsessionid=" + jSessionId;
				Intent intent = new Intent(LoginActivity.this, WOMainActivity.class);
				intent.putExtra("indexUrl", url);
				startActivity(intent);
				finish();
				break;
			}
		};
	};

	private void saveLoginInfo() {
		try {
			// Only the last 11 characters are kept; for example, a 14-character id gives
			// redundancy 3 and substring(3).
			if (mUserid.length() > 11) {
				int redundancy = mUserid.length() - 11;
				mUserid = mUserid.substring(redundancy);
			}
			WOApplication.getInstance().getUser_2().setLoginId(mUserid);
			WOApplication.getInstance().getUser_2()
					.setLoginType("" + loginType);
			WOApplication.getInstance().getUser_2().setLogined(true);
			// The id is stored as the user's phone only when Util.isPhone accepts it; third-party
			// uids fall back to the device number.
			if (Util.isPhone(mUserid.trim())) {
				WOApplication.getInstance().getUser_2()
						.setUserPhone(mUserid.trim());
			} else {
				WOApplication.getInstance().getUser_2()
						.setUserPhone(Util.getPhone(this));
			}
			WOApplication.getInstance().getUser_2()
					.setUserNickName(mUserid.trim());
			WOApplication.getInstance().getUserInfoFromRemote();
			// The update flag is set to false before getSignStatus() runs; after that, the user
			// info is pushed to the app-store wrapper.
			WOApplication.getInstance().getUserSignStatus()
					.setIsUpdateSignStatus(false);
			WOApplication.getInstance().getSignStatus();
			WOApplication.getInstance().setAppStoreWrapperUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when both codes are non-empty and equal, so two empty strings never count
	 * as a match.
	 */
	private boolean verifyMessage(String msgCode, String checkCode) {
		boolean verifyFlag = false;

		if (!"".equals(msgCode) && !"".equals(checkCode)) {
			if (msgCode.equals(checkCode)) {
				verifyFlag = true;
			}
		}
		return verifyFlag;
	}

	private void getLoginMessage() {
		if ("".equals(mUserAuthAccountEt.getText().toString())) {
			Toast.makeText(this, getString(R.string.login_account_tips_type1),
					Toast.LENGTH_SHORT).show();
		} else if (!Util.isPhone(mUserAuthAccountEt.getText().toString().trim())) {
			Toast.makeText(this,
					getString(R.string.login_mobile_phone_error_tips),
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(WOApplication.getInstance().getUser_2()
				.getUserKey())) {
			Toast.makeText(this, getString(R.string.connect_error_tips),
					Toast.LENGTH_SHORT).show();
		} else {
			getCheckCodeFromRemote();
		}
	}

	private void getCheckCodeFromRemote() {
		String url = getString(R.string.wo_get_check_code_url);
		RequestParams params = new RequestParams();
		try {
			params.put(
					"mobile",
					EncodeAndDecodeUtil.encryptDES(mUserAuthAccountEt.getText()
							.toString(), WOApplication.getInstance().getUser_2()
							.getUserKey()));
			// The response is parsed as a string holding JSON with "status", "message" and "code";
			// status "0" means the encrypted code can be decrypted with the user key.
			HttpUtil.post(url, params, new ProgressBarHttpStringResponseHandler(
					LoginActivity.this) {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String s) {
					super.onSuccess(statusCode, headers, s);

					try {
						JSONObject jsonObject = new JSONObject(s);
						String status = jsonObject.getString("status");
						String message = jsonObject.getString("message");
						String code = jsonObject.getString("code");
						if ("0".equals(status)) {
							mCheckCode = EncodeAndDecodeUtil.decryptDES(code,
									WOApplication.getInstance().getUser_2()
											.getUserKey());
							// The countdown starts only when decryption produced a non-empty code;
							// otherwise no toast appears and the button stays usable.
							if (mCheckCode != null && !"".equals(mCheckCode)) {
								initTimer();
							}

						} else {
							Toast.makeText(LoginActivity.this, message,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed response body leads to the same failure toast as a network
						// failure.
						Toast.makeText(LoginActivity.this,
								getString(R.string.login_obtain_code_failure_tips),
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String s, Throwable throwable) {
					super.onFailure(statusCode, headers, s, throwable);
					Toast.makeText(LoginActivity.this,
							getString(R.string.login_obtain_code_failure_tips),
							Toast.LENGTH_SHORT).show();
					CrashHandler.getInstance().saveCatchLog(
							TAG,
							"status：" + statusCode + " throwable:"
									+ throwable.getMessage() + "\n"
									+ throwable.getCause());
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initTimer() {
		// Locks the code button and the phone field, and greys both, until END_TIMERTASK restores
		// them, so the number cannot change while a code is pending.
		mUserAuthCodeBtn.setClickable(false);
		setEditTextEditStatus(mUserAuthAccountEt, false);
		authBottomView.setBackgroundColor(getResources().getColor(
				R.color.login_btn_gray_color));
		mUserAuthCodeBtn.setTextColor(getResources().getColor(
				R.color.login_btn_gray_color));
		if (mTimer == null) {
			mTimer = new Timer();
		}

		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				public void run() {
					if (timeValue == 0) {
						mCheckCode = "";
						stopTimer();
					} else {
						mHandler.sendEmptyMessage(START_TIMERTASK);
						timeValue--;
					}
				}
			};
		}
		// Starts with no delay. The tick at 0 s shows "60S", the tick at 59 s shows "1S" and
		// brings timeValue to 0, and the tick at 60 s clears mCheckCode and stops the timer.
		mTimer.schedule(mTimerTask, 0, PERIOD);
	}

	/**
	 * END_TIMERTASK is posted even when no timer exists. Cancelling and resetting timeValue to 60
	 * happen only when a timer is present.
	 */
	private void stopTimer() {
		mHandler.sendEmptyMessage(END_TIMERTASK);
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			mTimerTask.cancel();
			mTimerTask = null;
			timeValue = 60;
		}
	}

	private void setEditTextEditStatus(EditText view, boolean status) {
		// All four flags are toggled together, so the field can neither take focus by touch or key
		// nor accept input.
		view.setFocusable(status);
		view.setClickable(status);
		view.setEnabled(status);
		view.setFocusableInTouchMode(status);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its Timer thread does not keep posting to this activity after it
		// is destroyed.
		stopTimer();
		if (smsBR != null) {
		    unregisterReceiver(smsBR); // 取消注册短信接收的广播监听
		}
		super.onDestroy();
	}

    /**
     * Receives the code extracted from an incoming SMS. Only content of exactly six characters is
     * used: "482913" fills the field and "48291" is ignored.
     */
    @Override
    public void setCodeValue(final String content) {
        if (!TextUtils.isEmpty(content) && content.length() == 6) {
            // Posts the update to the UI thread so that the EditText is changed only from there.
            runOnUiThread(new Runnable() {
                public void run() {
                    mUserAuthPasswordEt.setText(content.trim());
                }
            });
        }
    }

}
