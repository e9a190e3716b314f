/*
 * Shows a SessionRecordFragment as the main fragment, creating it on the first initFragment call
 * and reusing it on later calls.
 */
package com.obvonix.wowchat.message.controller.activity;

import com.obvonix.wowchat.base.controller.BaseOnlyFragmentActivity;
import com.obvonix.wowchat.message.controller.fragment.SessionRecordFragment;

public class SessionRecordActivity extends BaseOnlyFragmentActivity {

    private SessionRecordFragment sessionRecordFragment = null;
	@Override
	protected void initFragment() {
        if (sessionRecordFragment == null) {
        	sessionRecordFragment = new SessionRecordFragment();
        }

        replaceMainFragment(sessionRecordFragment);
	}



}
