/*
 * Shows a SessionGroupAddFragment as the main fragment; it is created on the first initFragment
 * call and the same instance is passed to replaceMainFragment on later calls.
 */
package com.obvonix.wowchat.message.controller.activity;

import com.obvonix.wowchat.base.controller.BaseOnlyFragmentActivity;
import com.obvonix.wowchat.message.controller.fragment.SessionGroupAddFragment;

public class SessionGroupAddActivity extends BaseOnlyFragmentActivity {

    private SessionGroupAddFragment meetingCallListFragment = null;
	@Override
	protected void initFragment() {
        if (meetingCallListFragment == null) {
        	meetingCallListFragment = new SessionGroupAddFragment();
        }

        replaceMainFragment(meetingCallListFragment);
	}



}
