/*
 * Shows a SessionGroupDetailFragment as the main fragment through replaceMainFragment.
 */
package com.obvonix.wowchat.message.controller.activity;

import com.obvonix.wowchat.base.controller.BaseOnlyFragmentActivity;
import com.obvonix.wowchat.message.controller.fragment.SessionGroupDetailFragment;

public class SessionGroupDetailActivity extends BaseOnlyFragmentActivity{
	
	SessionGroupDetailFragment listFragment = new SessionGroupDetailFragment();
	
	@Override
	protected void initFragment() {
        // The field is set when the activity is constructed, so this branch runs only if something
        // sets it to null.
        if (listFragment == null) {
        	listFragment = new SessionGroupDetailFragment();
        }

        replaceMainFragment(listFragment);
	}

}
