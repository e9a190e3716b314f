/*
 * Hosts the meeting list screen: initFragment creates MeetingMainListFragment on its first call,
 * reuses that instance afterwards, and sets it as the main fragment.
 */
package com.obvonix.wowchat.voip.freepp.controller.activity;

import com.obvonix.wowchat.base.controller.BaseOnlyFragmentActivity;
import com.obvonix.wowchat.voip.freepp.controller.fragment.MeetingMainListFragment;

public class MeetingCallActivity extends BaseOnlyFragmentActivity {

    private MeetingMainListFragment meetingCallListFragment = null;

    @Override
    protected void initFragment() {

        if (meetingCallListFragment == null) {
            meetingCallListFragment = new MeetingMainListFragment();
        }
        replaceMainFragment(meetingCallListFragment);
    }

}
