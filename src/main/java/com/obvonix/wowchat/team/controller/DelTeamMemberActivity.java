/*
 * Single-fragment screen that hosts DelTeamMemberFragment, created on the first initFragment call
 * and reused after that; it also defines a request code and two intent extra keys.
 */
package com.obvonix.wowchat.team.controller;

import com.obvonix.wowchat.base.controller.BaseOnlyFragmentActivity;
import com.obvonix.wowchat.team.controller.fragment.DelTeamMemberFragment;

public class DelTeamMemberActivity extends BaseOnlyFragmentActivity {
    public static final int REQUEST_CODE = 2001;
    private DelTeamMemberFragment delTeamMemberFragment = null;
    public static final String TEAMINFO = "teaminfo";
    public static final String CONTACTINFOLIST = "contactinfolist";
    @Override
    protected void initFragment() {
        if (delTeamMemberFragment == null) {
            delTeamMemberFragment = new DelTeamMemberFragment();
        }
        replaceMainFragment(delTeamMemberFragment);

    }

}
