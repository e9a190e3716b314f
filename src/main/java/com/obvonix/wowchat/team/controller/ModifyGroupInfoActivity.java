/*
 * Lets the user change either a group's name or its logo, depending on the "setting" extra.
 * initData reads that mode, the company name and the company id from the launching intent, then
 * hides the section that is not being edited. The toolbar OK button checks the network and
 * validates the input for the active mode, then calls modifyNickName or modifyLogo, each of which
 * POSTs to the server through OKHttpClientManager. Each request's listener parses the JSON reply
 * in receiveClientResult and throws on any code other than 1000; otherwise uploadUI hands the new
 * value back to the caller with setResult and finishes. mChoseLogoId carries the logo choice from
 * the grid's tap listener to the OK handler.
 */
package com.obvonix.wowchat.team.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.client.OKHttpClientManager;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.team.adapter.SkinGridAdapter;

import java.util.Map;

import org.a.a.a.b.IntentUtils;
import org.a.b.b.LogUtil;
import org.a.b.b.StorageUtil;
import org.json.JSONObject;

public class ModifyGroupInfoActivity extends BaseActivity {
    /**
     * Intent extra key whose value selects the mode, either "name" or "logo". Any other non-null
     * value leaves both sections visible, and OK then sends nothing.
     */
    public static final String SETTING = "setting";

    String mCompanyId;

    EditText mEtvNickName;

    private GridView mGridView;

    SkinGridAdapter mGridAdapter;

    private LinearLayout mLayoutGroupName;

    private LinearLayout mLayoutGroupSkin;

    /**
     * Stays "" until initData copies the extra into it, and the OK handler compares it on every
     * click.
     */
    String mModify = "";

    private String mCompanyName = "";

    /**
     * -1 means no skin has been tapped yet. Any tap stores a grid position of 0 or more, which
     * unlocks the logo request.
     */
    int mChoseLogoId = -1;

    @Override
    public void createView(Bundle saved) {
        setContentView(R.layout.imsdk_layout_create_group);
    }

    @Override
    protected void initComponent() {
        mEtvNickName = (EditText) findViewById(R.id.etv_group_name);
        mGridView = (GridView) findViewById(R.id.grid_skin);
        mLayoutGroupName = (LinearLayout) findViewById(R.id.layout_group_name);
        mLayoutGroupSkin = (LinearLayout) findViewById(R.id.layout_group_skin);
        // The grid listener keeps this adapter so it can move the highlighted cell.
        mGridAdapter = new SkinGridAdapter(this);
        mGridView.setAdapter(mGridAdapter);
    }

    @Override
    protected void initData() {
        mModify = IntentUtils.getStringExtra(getIntent(), SETTING);
        mCompanyName = IntentUtils.getStringExtra(getIntent(), "companyName");
        mCompanyId = IntentUtils.getStringExtra(getIntent(), "companyId");
        // Each mode hides the other mode's layout and sets a matching title, so the user sees only
        // the field being edited.
        if (!"".equals(mModify)) {
            if (mModify.equals("name")) {
                mLayoutGroupSkin.setVisibility(View.GONE);
                navigationLine.setTitle(getResources().getString(R.string.set_group_name));
            }
            if (mModify.equals("logo")) {
                mLayoutGroupName.setVisibility(View.GONE);
                navigationLine.setTitle(getResources().getString(R.string.set_group_skin));
            }
        }
        // The OK label is set in every mode, including when neither branch matched.
        navigationLine.setActionButtonTitle(getResources().getString(R.string.STR_OK));
    }

    @Override
    protected void initWidgetEvent() {
        // Prefills the current name and puts the cursor at its end. This is skipped when no name
        // was passed, leaving the field blank.
        if (!TextUtils.isEmpty(mCompanyName)) {
            mEtvNickName.setText(mCompanyName);
            mEtvNickName.setSelection(mCompanyName.length());
        }
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Marks the cell in the adapter, then redraws the grid so the highlight moves. For
                // example, tapping the third cell stores 2 here.
                mGridAdapter.setSelection(position);
                mGridAdapter.notifyDataSetChanged();
                mChoseLogoId = position;
            }
        });
        navigationLine.setActionButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent while offline; the click only shows a toast.
                if (!StorageUtil.isNetworkConnected(context)) {
                    showToast(context.getResources()
                            .getString(R.string.net_work_interrupt));
                } else {
                    if (mModify.equals("name")) {
                        // Only an exactly empty field is rejected; a name made of spaces is still
                        // sent.
                        if (!"".equals(mEtvNickName.getText().toString())) {
                            modifyNickName(
                                    AppCommonUtil.UserInformation.getUserInfo()
                                            .getPhoneNumber(), mCompanyId, mEtvNickName
                                            .getText().toString());
                        } else {
                            showToast(getResources().getString(
                                    R.string.input_group_name));
                        }
                    }
                    if (mModify.equals("logo")) {
                        if (mChoseLogoId != -1) {
                            // grid positions start at 0, the logo sent is position + 1
                            modifyLogo(AppCommonUtil.UserInformation.getUserInfo()
                                    .getPhoneNumber(), mCompanyId, mChoseLogoId + 1);
                        } else {
                            showToast(getString(R.string.chose_group_skin));
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the new name under the key "ower", together with the phone number and owner id. The
     * keys "linkman" and "area" are sent as empty strings.
     */
    public void modifyNickName(final String mobile, final String owerid,
            final String name) {
        final String REQUEST_COMPANY_NAME_SET = "/openapi/EnterpriseContact/setGroup";
        OKHttpClientManager.connectNetworkByPost(REQUEST_COMPANY_NAME_SET,
                new OKHttpClientManager.HttpConnectionListener() {
                    @Override
                    public void setParam(Map<String, String> at) throws Exception {
                        at.put("mobile", mobile);
                        at.put("owerid", owerid);
                        at.put("ower", name);
                        at.put("linkman", "");
                        at.put("area", "");
                    }

                    @Override
                    public Object receiveClientResult(String result) throws Exception {
                        JSONObject json = new JSONObject(result);
                        LogUtil.d("modify name = " + result);
                        // A missing "code" reads as 0, so it is handled like any other non-1000
                        // code. The "desc" text becomes the message of the thrown exception.
                        int code = json.optInt("code", 0);
                        if (code != 1000) {
                            String info = json.getString("desc");
                            throw new Exception(info);
                        }
                        return "";
                    }

                    @Override
                    public void uploadUI(Object result) {
                        dismissProgressDialog();
                        // The result intent carries the new name under "name" for the activity
                        // that started this one. RESULT_OK marks the change as saved.
                        Intent intent = new Intent(ModifyGroupInfoActivity.this,
                                IMSDKTeamSettingActivity.class);
                        intent.putExtra("name", name);
                        setResult(Activity.RESULT_OK, intent);
                        showToast(R.string.modify_success);
                        finish();
                    }

                    @Override
                    public void clientError(Exception e) {
                        // The screen stays open after a failure, so the user can press OK again.
                        LogUtil.e("modify name failed", e);
                        dismissProgressDialog();
                        showToast(R.string.modify_failure);
                    }
                });
    }

    /**
     * Shows the progress dialog before posting. logoId arrives already one-based from the OK
     * handler.
     */
    public void modifyLogo(final String mobile, final String owerid, final int logoId) {
        showProgressDialog(getString(R.string.modifyNickName_submiting), false);
        final String REQUEST_COMPANY_UPDATE_LOGO = "/openapi/EnterpriseContact/uploadGroupLogo";
        OKHttpClientManager.connectNetworkByPost(REQUEST_COMPANY_UPDATE_LOGO,
                new OKHttpClientManager.HttpConnectionListener() {
                    @Override
                    public void setParam(Map<String, String> at) throws Exception {
                        at.put("mobile", mobile);
                        at.put("owerid", owerid);
                        // The form values are strings, so the id is sent in decimal, for example
                        // "3".
                        at.put("logo", String.valueOf(logoId));
                    }

                    @Override
                    public Object receiveClientResult(String result) throws Exception {
                        JSONObject json = new JSONObject(result);
                        LogUtil.d("update group logo = " + result);
                        int code = json.optInt("code", 0);
                        if (code != 1000) {
                            String info = json.getString("desc");
                            throw new Exception(info);
                        }
                        return "";
                    }

                    @Override
                    public void uploadUI(Object result) {
                        dismissProgressDialog();
                        Intent intent = new Intent(ModifyGroupInfoActivity.this,
                                IMSDKTeamSettingActivity.class);
                        // The logo id goes back as a string extra, so a tap on grid position 4
                        // returns "5".
                        intent.putExtra("logoId", logoId + "");
                        setResult(Activity.RESULT_OK, intent);
                        showToast(R.string.modify_success);
                        finish();
                    }

                    @Override
                    public void clientError(Exception e) {
                        // The screen stays open after a failure so the user can retry.
                        LogUtil.e("update group logo failed", e);
                        dismissProgressDialog();
                        showToast(R.string.modify_failure);
                    }
                });
    }
}
