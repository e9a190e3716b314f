/*
 * Picks the waiting screen for a call-back from the callerMobile extra. A comma in it means
 * several numbers, and the meeting fragment is shown with the split array; any other value, a
 * missing extra included, goes to the single-number fragment. The activity finishes itself on
 * restart, so coming back to it after it has been stopped ends it instead of showing it again.
 */
package com.obvonix.wowchat.voip.callback.controller;

import com.obvonix.wowchat.base.controller.BaseOnlyFragmentActivity;
import com.obvonix.wowchat.voip.callback.controller.fragment.CallBackMeetingFragment;
import com.obvonix.wowchat.voip.callback.controller.fragment.CallBackSingleFragment;

import org.a.a.a.b.IntentUtils;

/**
 * 回拨等待页面
 */
public class CallingWaitActivity extends BaseOnlyFragmentActivity {
    @Override
    protected void initFragment() {
        //获得拨打人手机号码
        String callNumber = IntentUtils.getStringExtra(getIntent(), "callerMobile");
        //若传入的是逗号分隔的多个号码
        if (callNumber != null && callNumber.contains(",")) {
            CallBackMeetingFragment fragment = new CallBackMeetingFragment();
            fragment.setPhoneNumbers(callNumber.split(","));
            replaceMainFragment(fragment);
        } else {
            CallBackSingleFragment fragment = new CallBackSingleFragment();
            fragment.setPhoneNumber(callNumber);
            replaceMainFragment(fragment);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
    }
}
