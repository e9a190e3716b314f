/*
 * Shows the same SessionGroupAddFragment type as SessionGroupAddActivity; it is created on the
 * first initFragment call and passed to replaceMainFragment each time.
 */
package com.obvonix.wowchat.message.controller.activity;

import com.obvonix.wowchat.base.controller.BaseOnlyFragmentActivity;
import com.obvonix.wowchat.message.controller.fragment.SessionGroupAddFragment;

public class SessionGroupSelectionActivity extends BaseOnlyFragmentActivity {

    private SessionGroupAddFragment meetingCallListFragment = null;
	@Override
	protected void initFragment() {
        if (meetingCallListFragment == null) {
        	meetingCallListFragment = new SessionGroupAddFragment();
        }

        replaceMainFragment(meetingCallListFragment);
	}



}
