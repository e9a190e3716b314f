/*
 * Shows the sign-in rules layout; its title-bar back handler just finishes the activity.
 */
package com.unicom.yiqiwo.controller.main;

import android.os.Bundle;
import android.view.View;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.WOBaseActivity;

public class SignRuleActivity extends WOBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_rule);
    }

    /**
     *顶部返回按钮
     */
    public void topBackClick(View v){
        finish();
    }
}
