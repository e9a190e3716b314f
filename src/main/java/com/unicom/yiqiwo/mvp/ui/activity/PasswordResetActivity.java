/*
 * Screen that resets a password from a phone number, an SMS code and a new password.
 * onCreateContentView inflates the layout and routes both buttons to onClick. initData then builds
 * the ResetPwdPresenter and pre-fills the phone field from the current user data, so onClick needs
 * both of these to have run. onClick trims the inputs, stops with a toast if a required one is
 * empty, and otherwise hands the values to the presenter.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.common.CanBackActivity;
import com.unicom.yiqiwo.bean.network.data.UserData;
import com.unicom.yiqiwo.mvp.presenter.ResetPwdPresenter;
import com.unicom.yiqiwo.utils.HttpRequestHelper;

/**
 * 修改密码: 手机号 + 短信验证码 + 新密码, 通过ResetPwdPresenter提交 (由账户设置打开)
 */
public class PasswordResetActivity extends CanBackActivity {
    private EditText etPhone;
    private EditText etCode;
    private EditText etPwd;
    /**
     * Assigned in initData, so clicks depend on initData having run first.
     */
    private ResetPwdPresenter resetPwdPresenter;

    @Override
    protected View onCreateContentView() {
        setTitle("修改密码");
        View view = View.inflate(this, R.layout.activity_password_reset, null);
        etPhone = (EditText) view.findViewById(R.id.et_phone_reset_pwd);
        etCode = (EditText) view.findViewById(R.id.et_code_reset_pwd);
        etPwd = (EditText) view.findViewById(R.id.et_pwd_reset_pwd);
        // The activity itself is the listener for both views, and onClick tells them apart by view
        // id.
        view.findViewById(R.id.tv_get_code_reset_pwd).setOnClickListener(this);
        view.findViewById(R.id.tv_btn_reset_pwd).setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        resetPwdPresenter = new ResetPwdPresenter(this, new HttpRequestHelper<>(this, "PasswordResetActivity"));
        UserData userData = WOApplication.getInstance().getUserData();
        // Either level may be null when no user data is held; the phone field is then left empty
        // for the user to type.
        if (userData != null && userData.getUserInfo() != null) {
            etPhone.setText(userData.getUserInfo().getMobile());
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
        // Read for both buttons. Trimming makes an entry of only spaces count as empty.
        String phone = etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_get_code_reset_pwd:
                if (TextUtils.isEmpty(phone)) {
                    showToast("电话号码不能为空");
                    return;
                }
                resetPwdPresenter.sendResetSms(phone);
                // Shown as soon as sendResetSms returns, without waiting for any reply.
                showToast("短信验证码已发送");
                break;
            case R.id.tv_btn_reset_pwd:
                String code = etCode.getText().toString().trim();
                String pwd = etPwd.getText().toString().trim();
                // All three values are required, so one empty field blocks the request.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
                    showToast("手机号、验证码或新密码不能为空");
                    return;
                }
                resetPwdPresenter.resetPassword(phone, code, pwd);
                break;
        }
    }
}
