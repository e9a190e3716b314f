/*
 * Shows the chat screen as one fragment in a single container: the login fragment when no phone
 * number is stored or the IM SDK is not initialised, otherwise the team and session fragment.
 * Fragments are tagged, so after recreation they are found by tag rather than added twice, and the
 * flags record which ones are attached.
 */
package com.unicom.yiqiwo.controller.main;

import android.os.Bundle;
import android.text.TextUtils;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.WOBaseFragmentActivity;
import com.obvonix.wowchat.assemble.controller.fragment.TeamAndSessionFragment;

public class WowChatActivity extends WOBaseFragmentActivity {
	private static WowChatActivity instance;

	public static WowChatActivity getInstance(){
		return instance;
	}

	private FragmentTabOfWowChatLogin loginFragment;
	private TeamAndSessionFragment chatFragment;
	private android.support.v4.app.FragmentTransaction transaction;
	private boolean loginShown = false;
	private boolean chatAdded = false;
	private static final String TAG_LOGIN = "wow_chat_login";
	private static final String TAG_CHAT = "wow_chat_chat";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wow_chat);
		instance = this;

		transaction = getSupportFragmentManager().beginTransaction();
		
		if(savedInstanceState != null){
			loginFragment = (FragmentTabOfWowChatLogin) getSupportFragmentManager().findFragmentByTag(TAG_LOGIN);
			chatFragment = (TeamAndSessionFragment) getSupportFragmentManager().findFragmentByTag(TAG_CHAT);
		}
		// Finding either tagged fragment means the manager restored them, so only the flags are
		// rebuilt; on a fresh start one fragment is created and added.
		if(loginFragment != null || chatFragment != null){
			loginShown = loginFragment != null;
			chatAdded = chatFragment != null;
		}else{
			initContentFragment();
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared only if no newer instance has replaced it, so getInstance() returns null once
		// the last one is destroyed.
		if(instance == this){
			instance = null;
		}
		super.onDestroy();
	}
	private void initContentFragment() {
		//判断是否登录过
		if(!TextUtils.isEmpty(WOApplication.getInstance().getUserInfo().getUserPhone()) && WOApplication.getInstance().hasInitIMSdk){
			chatFragment = new TeamAndSessionFragment();
			transaction.add(R.id.wow_chat_content_layout, chatFragment, TAG_CHAT).show(chatFragment).commit();
			chatAdded = true;
		}else{
			loginFragment = new FragmentTabOfWowChatLogin();
			transaction.add(R.id.wow_chat_content_layout, loginFragment, TAG_LOGIN).show(loginFragment).commit();
			loginShown = true;
		}
	}

	public void setMessageFragmentToChatPage(){
		if(chatFragment == null){
			chatFragment = new TeamAndSessionFragment();
		}
		// chatAdded decides between showing the existing chat fragment and adding it under
		// TAG_CHAT; the login fragment is hidden in both cases.
		if(chatAdded){
			getSupportFragmentManager().beginTransaction().hide(loginFragment).show(chatFragment).commit();
		}else{
			getSupportFragmentManager().beginTransaction().hide(loginFragment).add(R.id.wow_chat_content_layout, chatFragment, TAG_CHAT).show(chatFragment).commit();
			chatAdded = true;
		}
		
	}

}
