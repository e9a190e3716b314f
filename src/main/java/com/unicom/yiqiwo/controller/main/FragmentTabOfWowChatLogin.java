/*
 * Runs a phone-number login for the chat tab: the user enters an 11-digit number, requests a
 * verification code, and once the typed code equals the stored one, the number is saved as the
 * user phone and the IM SDK is initialised and logged in with it. If the app user is already
 * logged in with login type "1" or "5" and Util.isPhone accepts the user id, onActivityCreated
 * skips the form and logs the SDK in directly. A Timer-driven countdown greys out and locks the
 * request-code link and the number field. UI changes from the countdown go through the handler as
 * MSG_TICK and MSG_RESET. initViews must run first because every later step uses the views and the
 * loading dialog it looks up.
 */
package com.unicom.yiqiwo.controller.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.network.HttpUtil;
import com.unicom.yiqiwo.utils.Util;
import com.unicom.yiqiwo.utils.CryptoUtils;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.widget.BlackBgLoadingDialog;
import com.loopj.android.http.RequestParams;
import com.obvonix.wowchat.IMSDKModule;

import java.util.Timer;
import java.util.TimerTask;

public class FragmentTabOfWowChatLogin extends Fragment implements View.OnClickListener {
	
	final String TAG = FragmentTabOfWowChatLogin.class.getSimpleName();
	
	private static final int COUNTDOWN_PERIOD_MS = 1000;
	/**
	 * Seconds shown in the countdown label; MSG_RESET and stopCountdown both set it back to 60.
	 */
	int countdownSeconds = 60;

	BlackBgLoadingDialog loadingDialog;
	
	private EditText authEdit;

	EditText accountEdit;

	TextView authTv;

	private TextView loginButton;

	View authBottomView;

	private Timer countdownTimer;
	private TimerTask countdownTask;

	private final int MSG_TICK = 1;
	private final int MSG_RESET = 2;

	/**
	 * Bound to the looper of the thread that constructs the fragment, so timer work can post UI
	 * changes here. MSG_TICK shows the current count, e.g. "42s". MSG_RESET restores the label
	 * text, colors and clickability and re-enables the number field.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_TICK:
				authTv.setText(countdownSeconds + "s");
				break;
			case MSG_RESET:
				authTv.setText("获取验证码");
				setEditEnabled(accountEdit, true);
				authTv.setClickable(true);
				authBottomView.setBackgroundColor(getActivity().getResources().getColor(R.color.fragment_tab_text_selected));
				authTv.setTextColor(getActivity().getResources().getColor(R.color.fragment_tab_text_selected));
				countdownSeconds = 60;
				break;
			}
		};
	};

	/**
	 * Code compared at login; requestCheckCode clears it before each request, and verifyAndLogin
	 * refuses to go on while it is null or empty.
	 */
	String verifyCode;

	/**
	 * Number the last code was requested for; login is refused if the field no longer equals it,
	 * so a code cannot be used with a different number.
	 */
	private String codeAccount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v =  inflater.inflate(R.layout.fragment_tab_message, container,
				false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		if (WOApplication.getInstance().getUserInfo().isLogined()
				&& ("1".equals(WOApplication.getInstance().getUserInfo().getLoginType())
						|| "5".equals(WOApplication.getInstance().getUserInfo().getLoginType()))
				&& Util.isPhone(WOApplication.getInstance().getUserInfo().getUserId())) {
			// The phone-like user id becomes the user phone that loginImSdk reads.
			WOApplication.getInstance().getUserInfo().setUserPhone(WOApplication.getInstance().getUserInfo().getUserId());
			// imsdk自动执行登录
			if (! loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			// As in doLogin, the SDK is initialised before login is called.
			initImSdk();
			loginImSdk();
		}
	}

	private void initImSdk() {
		try{
			// Setup failures are logged through CrashHandler instead of being thrown, so the login
			// call that follows still runs.
			IMSDKModule.getInstance().init(getActivity(), R.raw.imsdk_config_pro, new WowChatModuleListener(this));
		} catch(Exception e){
			CrashHandler.getInstance().saveCatchLog("app", e);
		}
	}

	final void loginImSdk(){
		if (! TextUtils.isEmpty(WOApplication.getInstance().getUserInfo().getUserPhone())) {
			// Longer values keep only their last 11 trimmed characters; e.g. "8613912345678" (13
			// chars) becomes "13912345678". An empty phone skips login entirely.
			if (WOApplication.getInstance().getUserInfo().getUserPhone().length() > 11) {
				int length = WOApplication.getInstance().getUserInfo().getUserPhone().trim().length(); 
				WOApplication.getInstance().getUserInfo().setUserPhone(WOApplication.getInstance().getUserInfo().getUserPhone().trim()
						.substring(length - 11));
			}
			IMSDKModule.getInstance().login(WOApplication.getInstance().getUserInfo().getUserPhone());
		}
	}

	/**
	 * Views are looked up on the host activity, so this runs from onActivityCreated, once the
	 * activity exists.
	 */
	private void initViews() {
		accountEdit = (EditText)getActivity().findViewById(R.id.chat_login_account_et);
		authEdit = (EditText)getActivity().findViewById(R.id.chat_login_auth_et);
		
		authTv = (TextView)getActivity().findViewById(R.id.chat_login_auth_tv);
		loginButton = (TextView)getActivity().findViewById(R.id.chat_user_login_btn);
		authBottomView = getActivity().findViewById(R.id.chat_login_auth_tv_bottom_view);
		authTv.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		
		// onActivityCreated and doLogin check isShowing before showing this, so it is never shown
		// twice.
		loadingDialog = BlackBgLoadingDialog.createDialog(getActivity());
	}

	/**
	 * Does nothing when no WowChatActivity instance exists.
	 */
	final void showChatPage(){
		if(WowChatActivity.getInstance()!=null)
			WowChatActivity.getInstance().setMessageFragmentToChatPage();
	}


	/**
	 * The trimmed number is cut to its last 11 characters and saved as the user phone before
	 * loginImSdk reads it; a field holding only spaces trims to empty and does nothing.
	 */
	public void doLogin() {
		String account = accountEdit.getText().toString().trim();
		if (! TextUtils.isEmpty(account)) {
			initImSdk();
			if(!loadingDialog.isShowing()) loadingDialog.show();
			if (account.length() > 11) {
				account = account.substring(account.length() - 11);
			}
			WOApplication.getInstance().getUserInfo().setUserPhone(account);
			loginImSdk();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// hidden starts false, so the first resume counts as shown; onHiddenChanged keeps it
		// current for later resumes.
		if (!hidden) {
			onShown();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if (!hidden) {
			onShown();
		}
	}

	private boolean hidden;
	private void onShown() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_login_auth_tv:
			validatePhoneThenRequestCode();
			break;
			
		case R.id.chat_user_login_btn:
			verifyAndLogin();
			break;
			
		}
	}
	
	private void validatePhoneThenRequestCode() {
		// Checks the raw, untrimmed text: empty asks for a number, any other length than 11 asks
		// the user to check it, and only an exact 11-character entry requests a code.
		if ("".equals(accountEdit.getText().toString())) {
			Toast.makeText(getActivity(), "请您输入手机号码", Toast.LENGTH_SHORT).show();
		} else if (accountEdit.getText().toString().length() != 11) {
			Toast.makeText(getActivity(), "请检查输入的号码是否正确", Toast.LENGTH_SHORT).show();
		} else {
			requestCheckCode();
		}
	}
	
	private void requestCheckCode() {
		String url = getString(R.string.wo_get_check_code_url);
		RequestParams params = new RequestParams();
		try {
			// If encryption throws, verifyCode and codeAccount keep their old values and nothing
			// is sent; the stack trace is only printed.
			params.put("mobile", CryptoUtils.encrypt(
	        		accountEdit.getText().toString(),
	        		WOApplication.getInstance().getUser_2().getUserKey()));
			// Clearing the old code first means a stale code cannot pass verifyAndLogin while the
			// new request is pending.
			verifyCode = null;
			codeAccount = accountEdit.getText().toString();
			HttpUtil.post(url, params, new CheckCodeResponseHandler(this, getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Locks the number field and greys the link, then runs the task at once and every second
	 * after. Timer and task are made only when null; stopCountdown nulls both, so a start after a
	 * stop gets fresh ones, since a cancelled Timer cannot be scheduled again.
	 */
	final void startCountdown() {
		authTv.setClickable(false);
		setEditEnabled(accountEdit, false);
		authBottomView.setBackgroundColor(getActivity().getResources().getColor(R.color.login_btn_gray_color));
		authTv.setTextColor(getActivity().getResources().getColor(R.color.login_btn_gray_color));
		if (countdownTimer == null) {
			countdownTimer = new Timer();
		}
		if (countdownTask == null) {
			countdownTask = new CountdownTask(this);
		}
		countdownTimer.schedule(countdownTask, 0, COUNTDOWN_PERIOD_MS);
	}
	
	final void stopCountdown() {
		// The reset message is sent even when no countdown is running, so the label and field are
		// restored either way.
		handler.sendEmptyMessage(MSG_RESET);
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
			countdownTask.cancel();
			countdownTask = null;
			countdownSeconds = 60;
		}
	}
	
	/**
	 * All four flags change together, so a disabled field can neither take focus nor be edited,
	 * and re-enabling restores it fully.
	 */
	private void setEditEnabled(EditText et, boolean enabled) {
		et.setFocusable(enabled);
		et.setClickable(enabled);
		et.setEnabled(enabled);
		et.setFocusableInTouchMode(enabled);
	}
	
	/**
	 * Checks run in order: a number, a typed code, a held code for this exact number, then the
	 * trimmed input must equal it. Only a match calls doLogin; a mismatch asks for a new code.
	 */
	private void verifyAndLogin() { 
		if ("".equals(accountEdit.getText().toString())) {
			Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
		} else if ("".equals(authEdit.getText().toString())) {
			Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
		} else if (verifyCode == null || "".equals(verifyCode) || !accountEdit.getText().toString().equals(codeAccount)) {
			Toast.makeText(getActivity(), "请先点击获取验证码", Toast.LENGTH_SHORT).show();	
		} else {
			if (isCodeMatch(authEdit.getText().toString().trim(), verifyCode)) {
				doLogin();
			} else {
				Toast.makeText(getActivity(), "验证码错误，请重新获取", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Exact, case-sensitive equality; an empty value on either side never matches.
	 */
	private boolean isCodeMatch(String input, String verifyCode) {
		if ("".equals(input) || "".equals(verifyCode)) {
			return false;
		}
		if (input.equals(verifyCode)) {
			return true;
		} else {
			return false;
		}
	}
}
