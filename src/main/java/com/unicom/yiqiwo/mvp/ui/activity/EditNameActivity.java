/*
 * Lets the user edit their nickname and save it through EditUserNamePresenter. onCreateContentView
 * binds the views, initData builds the presenter with an HttpRequestHelper, and initListener
 * watches the edit box so the delete icon is shown only while the box holds text. onClick serves
 * both the delete icon and the save button, telling them apart by view id. Save checks the trimmed
 * text first and sends nothing when it is empty.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.CanBackActivity;
import com.unicom.yiqiwo.mvp.presenter.EditUserNamePresenter;
import com.unicom.yiqiwo.utils.HttpRequestHelper;

public class EditNameActivity extends CanBackActivity {

    @BindView(R.id.et_edit_name_activity)
    EditText etName;
    @BindView(R.id.tv_btn_save_edit_name)
    TextView tvBtnSave;
    @BindView(R.id.tv_delete_edit_name)
    ImageView ivDelete;
    /**
     * Created in initData, so a save click assumes initData has already run.
     */
    private EditUserNamePresenter editNamePresenter;

    @Override
    protected View onCreateContentView() {
        setTitle(getResources().getString(R.string.edit_name_title));
        View view = View.inflate(this, R.layout.activity_edit_name, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        //初始化Presenter
        HttpRequestHelper httpHelper = new HttpRequestHelper<>(this, "EditNameActivity");
        // The helper is tagged with the activity name and passed to the presenter, which makes the
        // nickname change request.
        editNamePresenter = new EditUserNamePresenter(this, httpHelper);
    }

    @Override
    public void initListener() {
        //昵称编辑框
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character counts here, spaces included, so the icon shows for a box holding
                // only spaces.
                if (s.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.tv_delete_edit_name, R.id.tv_btn_save_edit_name})
    @Override
    public void onClick(View v) {
        // The base class handles the click first, and this method then adds the handling for its
        // own two ids.
        super.onClick(v);
        // Read before the switch for both buttons, although only the save case uses it.
        String userName = etName.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_delete_edit_name:
                // The untrimmed text is checked, so a box holding only spaces is cleared too.
                if (etName.getText().length() > 0) {
                    etName.setText("");
                    ivDelete.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_btn_save_edit_name:
                // Trimming comes first, so "  " counts as empty: the toast is shown and no request
                // is sent.
                if (TextUtils.isEmpty(userName)) {
                    showToast("昵称不能为空");
                    return;
                }
                editNamePresenter.changeUserName(userName);
                break;
        }
    }

}
