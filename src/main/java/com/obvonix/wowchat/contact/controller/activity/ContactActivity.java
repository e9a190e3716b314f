/*
 * Picks which contact fragment fills the main area from the MODE string extra: only the exact
 * value of VIP_MODE selects the VIP fragment, and anything else, including a missing extra, gets
 * the plain contact fragment.
 */
package com.obvonix.wowchat.contact.controller.activity;

import android.support.v4.app.Fragment;

import com.obvonix.wowchat.base.controller.SupportV4.BaseOnlyV4FragmentActivity;
import com.obvonix.wowchat.contact.controller.fragment.ContactFragment;
import com.obvonix.wowchat.contact.controller.fragment.ContactVipFragment;

/**
 * 联系人信息
 * 
 */
public class ContactActivity extends BaseOnlyV4FragmentActivity {
	public static final String VIP_MODE = "vip_mode"; 
	public static final String MODE = "MODE";

	@Override
	protected void initFragment() {
		String mode = getIntent().getStringExtra(MODE);
		Fragment fragment;
		if (!VIP_MODE.equals(mode)) {
			fragment = new ContactFragment();
		} else {
			fragment = new ContactVipFragment();
		}

		replaceMainFragment(fragment);
	}
}
