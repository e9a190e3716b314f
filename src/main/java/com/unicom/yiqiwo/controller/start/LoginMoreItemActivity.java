/*
 * Static screen built from activity_login_more_item; its back button only finishes the activity,
 * which returns the user to whatever screen started it, and no data is read or passed back.
 */
package com.unicom.yiqiwo.controller.start;

import android.os.Bundle;
import android.view.View;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.WOBaseActivity;

/**
 * 更多登录方式说明页
 */
public class LoginMoreItemActivity extends WOBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_more_item);
        findViewById(R.id.login_more_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
