/*
 * Shows AddTeamMemberFragment as the single main fragment. It also defines the request code and
 * the keys used to pass team and contact data.
 */
package com.obvonix.wowchat.team.controller;

import com.obvonix.wowchat.base.controller.BaseOnlyFragmentActivity;
import com.obvonix.wowchat.team.controller.fragment.AddTeamMemberFragment;

public class AddTeamMemberActivity extends BaseOnlyFragmentActivity{
    private AddTeamMemberFragment addTeamMemberFragment = null;
    
    public static final int REQUEST_CODE = 2002;
    
    public static final String TEAMINFO =  "teaminfo";
    
    public static final String CONTACTINFOLIST = "contactinfolist";

    @Override
    protected void initFragment() {
        // Reuses an existing fragment when initFragment runs again on the same instance, instead
        // of creating another.
        if(addTeamMemberFragment == null){
            addTeamMemberFragment  = new AddTeamMemberFragment();
        }
        replaceMainFragment(addTeamMemberFragment);
    }

}
