/*
 * Hosts the meeting record detail screen: initFragment creates MeetingRecordDetailFragment on its
 * first call, reuses that instance afterwards, and sets it as the main fragment.
 */
package com.obvonix.wowchat.voip.freepp.controller.activity;

import com.obvonix.wowchat.base.controller.BaseOnlyFragmentActivity;
import com.obvonix.wowchat.voip.freepp.controller.fragment.MeetingRecordDetailFragment;

public class MeetingRecordDetailActivity extends BaseOnlyFragmentActivity {

    private MeetingRecordDetailFragment contactInfoFragment = null;

    @Override
    protected void initFragment() {
        if (contactInfoFragment == null) {
            contactInfoFragment = new MeetingRecordDetailFragment();
        }
        replaceMainFragment(contactInfoFragment);
    }
}
