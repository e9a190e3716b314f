/*
 * Screen where the user names a new team, picks a skin from a grid and submits; it also wires up
 * industry spinners and a password field. initComponent binds the views and initData fills the
 * industry tables. initWidgetEvent then attaches listeners and spinner adapters, reading fields
 * that the other two methods set. Submitting calls CreateTeamBiz.createTeam; on server code 1000,
 * setGroupLogo uploads the chosen skin and then opens the member picker with request 1002.
 * onActivityResult closes this screen with a result that depends on how the picker ended.
 */
package com.obvonix.wowchat.team.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.client.OKHttpClientManager;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.FileUtil;
import com.obvonix.wowchat.team.adapter.SkinGridAdapter;
import com.obvonix.wowchat.team.biz.CreateTeamBiz;
import com.obvonix.wowchat.team.entity.TeamInfo;

import java.util.HashMap;
import java.util.Map;

import org.a.a.a.b.IntentUtils;
import org.a.b.b.LogUtil;
import org.a.b.b.StorageUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateTeamActivity extends BaseActivity {

    /** 密码可见 */
    private CheckBox passwordCb;
    /**
     * Group name input; its watcher caps the length, and its trimmed text is the team name sent on
     * submit.
     */
    EditText mEtvGroupName;
    EditText managerPwdText;
    /** 团队区域 */
    private EditText teamAreaText;
    private EditText managerNameText;
    private EditText teamNameText;
    /** 匹配到的电话号码 */
    private String matchPhone;
    /**
     * Text of the sub-industry currently selected, set by the second spinner's listener; the
     * submit handler sends fixed industry strings instead.
     */
    String mCurrentItemName = "";
    
    /**
     * Entries of R.array.industry_selection; position 0 has no sub-list, and positions 1–9 are the
     * keys of mItemsDatasMap.
     */
    private String[] mIndustryDatas;
    private Spinner mMainSpinner;
    private ArrayAdapter<String> mSpinnerAdapter;
    
    /**
     * Entries shown by the sub-industry spinner; starts as a single placeholder and is replaced
     * from mItemsDatasMap when a main industry is picked.
     */
    String[] mItems = null;
    Spinner mSpinnerItem;
    ArrayAdapter<String> mSpinnerItemAdapter;

    /**
     * Empty string means no main industry is chosen (spinner position 0).
     */
    String mCurrentIndustryName = "";
    /**
     * Maps each main-industry display string to its sub-industry array; filled in initData.
     */
    private Map<String, String[]> mItemsDatasMap = new HashMap<String, String[]>();
    
    SkinGridAdapter mGridAdapter;
    private GridView mGridView;
    
    /**
     * Zero-based grid position of the chosen skin, as a string; null until the user taps a cell,
     * and submit refuses to go on while it is empty.
     */
    String mLogoId = null;
    
    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.imsdk_layout_create_team);
    }

    @Override
    protected void initComponent() {
        passwordCb = (CheckBox) findViewById(R.id.llpasswordCb);
        managerPwdText = (EditText) findViewById(R.id.imsdk_manager_pwd);
        teamNameText = (EditText) findViewById(R.id.imsdk_team_name);
        teamAreaText = (EditText) findViewById(R.id.imsdk_area);
        managerNameText = (EditText) findViewById(R.id.imsdk_manager_team_name);
        mMainSpinner = (Spinner)findViewById(R.id.spinner_main_industry);
        mSpinnerItem = (Spinner)findViewById(R.id.spinner_industry_item);
        mEtvGroupName = (EditText)findViewById(R.id.etv_group_name);
        mGridView = (GridView)findViewById(R.id.grid_skin);
        mGridAdapter = new SkinGridAdapter(this);
        mGridView.setAdapter(mGridAdapter);
    }

    @Override
    protected void initData() {
        // Placeholder list, so the sub-industry spinner has one entry before any main industry is
        // chosen.
        mItems = new String[]{getResources().getString(R.string.subindustry_empty)};
        
        // Applies the checkbox's starting state to the password field; the change listener in
        // initWidgetEvent keeps them in step afterwards.
        if (passwordCb.isChecked()) {
            managerPwdText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            managerPwdText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        
        mIndustryDatas = getResources().getStringArray(R.array.industry_selection);

        // Keys are the display strings at positions 1–9, so the main spinner's selected text can
        // be looked up directly; position 0 is left out because it means nothing is chosen.
        mItemsDatasMap.put(mIndustryDatas[1], getResources().getStringArray(R.array.industry_selection_it));
        mItemsDatasMap.put(mIndustryDatas[2], getResources().getStringArray(R.array.industry_selection_culture_media));
        mItemsDatasMap.put(mIndustryDatas[3], getResources().getStringArray(R.array.industry_selection_financial));        
        mItemsDatasMap.put(mIndustryDatas[4], getResources().getStringArray(R.array.industry_selection_service));        
        mItemsDatasMap.put(mIndustryDatas[5], getResources().getStringArray(R.array.industry_selection_education));
        mItemsDatasMap.put(mIndustryDatas[6], getResources().getStringArray(R.array.industry_selection_trade));
        mItemsDatasMap.put(mIndustryDatas[7], getResources().getStringArray(R.array.industry_selection_estate));
        mItemsDatasMap.put(mIndustryDatas[8], getResources().getStringArray(R.array.industry_selection_consumable));
        mItemsDatasMap.put(mIndustryDatas[9], getResources().getStringArray(R.array.industry_selection_other));
    }

    /**
     * Swaps mItems for the sub-list of mCurrentIndustryName and leaves it as is when no industry
     * is chosen; mItems becomes whatever the map returns for that text.
     */
    final void initIndustryItemDatas(){
        if(!"".equals(mCurrentIndustryName)){
            mItems = mItemsDatasMap.get(mCurrentIndustryName);
        }
    }
    
    @Override
    protected void initWidgetEvent() {
        super.initWidgetEvent();
        mEtvGroupName.addTextChangedListener(new TextWatcher() {        
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
                // Runs on each edit. If FileUtil.getWordCount exceeds 28, the last character is
                // dropped and the text is set back. setText runs this watcher again, so a paste
                // far over the limit is trimmed one character per call until the count is 28 or
                // less. The cut is always at the end, not at the cursor, and the cursor is then
                // moved to the end.
                String str = mEtvGroupName.getText().toString();
                if(FileUtil.getWordCount(str)>28){              
                    str = str.substring(0, str.length() - 1);
                    mEtvGroupName.setText(str);
                    mEtvGroupName.setSelection(str.length());                 
                }
            }          
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }           
            @Override
            public void afterTextChanged(Editable s) {
                               
            }
        });
        
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is kept in the adapter; notifyDataSetChanged redraws the grid so
                // the adapter's new selection shows.
                mGridAdapter.setSelection(position);
                mGridAdapter.notifyDataSetChanged();
                // Stored zero-based; setGroupLogo sends it plus one, so the first cell (position
                // 0) goes to the server as logo "1".
                mLogoId = String.valueOf(position);
            }
        });
        
        passwordCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    managerPwdText.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    managerPwdText.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                // Keeps the cursor at the end of the password after the display mode switches.
                managerPwdText.setSelection(managerPwdText.length());
            }
        });
        // The navigation bar's action button submits the form. Checks run in order: network, then
        // name, then skin; the first failure shows a toast and stops.
        navigationLine.setActionButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When StorageUtil.isNetworkConnected(context) is false, only the interrupted-network message is shown and
                // nothing is sent.
                if (!StorageUtil.isNetworkConnected(context)) {
                    showToast(context.getResources().getString(R.string.net_work_interrupt));
                    return;
                }
                // Leading and trailing spaces are stripped, so a name made only of spaces counts
                // as empty and is rejected.
                final String groupName = mEtvGroupName.getText().toString().trim();
                if (TextUtils.isEmpty(groupName)) {
                    showToast(R.string.team_name_empty);
                    return;
                } else if(TextUtils.isEmpty(mLogoId)) {
                    showToast(getResources().getString(R.string.chose_group_skin));
                    return;
                }
                // Team area, manager password and manager name are fixed values, not read from the
                // form fields; tInfo is filled from them, but the createTeam call below takes the
                // values directly.
                final String teamNameStr = groupName;                
                final String managerNameStr = "admin";
                final String teamAreaStr = getResources().getString(R.string.chose_group_area);
                final String managerPwdStr = getResources().getString(R.string.chose_group_pwd);
                final TeamInfo tInfo = new TeamInfo();
                tInfo.setTeamName(teamNameStr);
                tInfo.setTeamArea(teamAreaStr);
                /* 行业和子行业使用默认值 */
                tInfo.setTeamIndustry(getResources().getString(R.string.chose_group_area_other));
                tInfo.setTeamSubIndustry(getResources().getString(R.string.chose_group_area_other));
                tInfo.setTeamManagerName(managerNameStr);
                tInfo.setTeamManagerPwd(managerPwdStr);
                // The phone number sent is AppCommonUtil's match of the logged-in user's number.
                matchPhone = AppCommonUtil.MatchRule.mathPhoneNumber(AppCommonUtil.UserInformation.getUserInfo().getPhoneNumber());
                // The progress dialog stays up until success or fault dismisses it.
                showProgressDialog(getString(R.string.loading),false);
                CreateTeamBiz createTeamBiz = new CreateTeamBiz(context);
                createTeamBiz.createTeam(matchPhone,getResources().getString(R.string.chose_group_pwd), teamNameStr
                        , managerNameStr, getResources().getString(R.string.chose_group_area),new CreateTeamBiz.CreateTeamListener() {
                            @Override
                            public void success(Object result) {
                                dismissProgressDialog();
                                JSONObject jsonrs = (JSONObject) result;
                                // Stays 0 when "code" is missing or unreadable; 0 matches no case
                                // below, so the user only sees the dialog close.
                                int code = 0;
                                try {
                                    code = jsonrs.getInt("code");
                                    LogUtil.d("teamdescs:"+code+","+jsonrs.getString("desc"));
                                } catch (JSONException e) {
                                    LogUtil.e("getTeamCode error ", e);
                                }
                                switch (code) {
                                    case 1000: // 创建团队成功，上传群组皮肤
                                        // Defaults to 0 if "gid" cannot be read, and the logo
                                        // upload then goes out with owner id "0".
                                        int teamgid = 0;
                                        try {
                                            teamgid = jsonrs.getInt("gid");
                                        } catch (JSONException e) {
                                            LogUtil.e("getTeamGid error ", e);
                                        }

                                        // 获取组id
                                        TeamInfo teamInfo = new TeamInfo();
                                        teamInfo.setTeamId(teamgid);
                                        teamInfo.setTeamName(groupName);
                                        // mLogoId holds a grid position from the click listener
                                        // and was checked non-empty before submit, so parseInt
                                        // gets a number.
                                        setGroupLogo(String.valueOf(teamgid), Integer.parseInt(mLogoId), teamInfo);
                                        break;
                                    case 9999:// 团队名已存在
                                        showToast(R.string.team_name_exist);
                                        break;
                                    case 3002: // 密码错误
                                        showToast(R.string.error_password);
                                        break;
                                    case 3003: // 用户名不存在
                                        showToast(R.string.user_not_exist);
                                        break;
                                }
                            }

                            @Override
                            public void fault(Exception e) {
                                // Any failure reported by CreateTeamBiz ends here: the dialog
                                // closes and a generic error toast is shown.
                                dismissProgressDialog();
                                showToast(R.string.errorRegistError);
                                LogUtil.e("create team error ", e);
                            }
                        });
            }
        });
        
        // bindSpinner builds a new adapter into mSpinnerAdapter, which must then be set on the
        // spinner; the sub-industry spinner uses the same two steps.
        bindSpinner(mIndustryDatas);
        mMainSpinner.setAdapter(mSpinnerAdapter);
        mMainSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int pos, long id) {
                // Position 0 is the "none" entry: the chosen industry is cleared and the
                // sub-spinner gets only the placeholder. Other positions look up their sub-list by
                // display text; for example, picking position 3 sets mCurrentIndustryName to
                // industry_selection[3] and shows industry_selection_financial.
                if(pos == 0){
                    mCurrentIndustryName = "";
                    bindItemSpinner(new String[]{getResources().getString(R.string.subindustry_empty)});
                    mSpinnerItem.setAdapter(mSpinnerItemAdapter);
                }else{
                    mCurrentIndustryName = parent.getItemAtPosition(pos).toString();
                    
                    initIndustryItemDatas();
                    bindItemSpinner(mItems);
                    mSpinnerItem.setAdapter(mSpinnerItemAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }

        });
        
        // The first sub-industry list is the single placeholder from initData.
        bindItemSpinner(mItems);
        mSpinnerItem.setAdapter(mSpinnerItemAdapter);
        mSpinnerItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int pos, long id) {
                // Called on every pick, including the first item the Spinner selects by itself
                // after an adapter is set.
                mCurrentItemName = parent.getItemAtPosition(pos).toString();
                
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }

        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    public void bindSpinner( String[] array) {

        // Each call makes a new adapter object; the spinner keeps the old one until setAdapter is
        // called with the new one.
        mSpinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, array);
        mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
    public void bindItemSpinner( String[] array) {

        mSpinnerItemAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, array);
        mSpinnerItemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
    /**
     * Handles the member picker that setGroupLogo started with request 1002.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        
        case 1002:
            // RESULT_OK from the picker is passed up and this screen closes.
            if(resultCode ==RESULT_OK){
                setResult(RESULT_OK);
                finish();
            }
            // 0 is RESULT_CANCELED; a cancelled picker also closes this screen but reports the
            // custom code 1111 to the caller. Any other result code leaves this screen open.
            if(resultCode==0){
                setResult(1111);
                finish();
            }
            break;
        }
    }
    
    /**
     * Uploads the skin for the new group, then opens the member picker. ownerId is the group id
     * from createTeam, logoId is the zero-based grid position, and teamInfo carries the id and
     * name on to the picker.
     */
    public void setGroupLogo(final String ownerId, final int logoId, final TeamInfo teamInfo) {
        // Repeats the submit check; with no skin chosen, only a toast is shown and nothing is
        // sent.
        if(mLogoId!=null&&!"".equals(mLogoId)){
            showProgressDialog(getString(R.string.submit_group_info),false);           
                    OKHttpClientManager
                            .connectNetworkByPost("/openapi/EnterpriseContact/uploadGroupLogo",
                            new OKHttpClientManager.HttpConnectionListener() {
                                @Override
                                public void setParam(Map<String, String> params) throws Exception {
                                    params.put("mobile", AppCommonUtil.UserInformation.getUserInfo()
                                            .getPhoneNumber());
                                    params.put("owerid", ownerId);
                                    // Server logos are one-based: grid position 2 goes as "3".
                                    params.put("logo", String.valueOf(logoId+1));
                                    LogUtil.d("update group logoId = "+String.valueOf(logoId+1));
                                }
                                
                                @Override
                                public Object receiveClientResult(String result) throws Exception {
                                    JSONObject resultJsonObject = new JSONObject(result);
                                    LogUtil.d("update group logo = "+result);
                                    LogUtil.d("update group logo desc = "+resultJsonObject.getString("desc"));
                                    // A missing code reads as 0, so any reply other than 1000
                                    // throws, with the server's desc text as the message.
                                    if (resultJsonObject.optInt("code", 0) != 1000) {
                                        throw new Exception(resultJsonObject.getString("desc"));
                                    }
                                    return "";
                                }

                                @Override
                                public void uploadUI(Object result) {
                                    dismissProgressDialog();
                                    // Success and error both open the same picker with the same
                                    // TeamInfo, so a failed logo upload is only logged and the
                                    // flow goes on.
                                    Intent intent = new Intent(context, ChooseMemberToTeamAcitivity.class);
                                    IntentUtils.putExtra(intent, CreateTeamGroupActivity.TEAMINFO,
                                            teamInfo);
                                    startActivityForResult(intent, 1002);
                                }

                                @Override
                                public void clientError(Exception e) {
                                    dismissProgressDialog();
                                    LogUtil.e("update group logo failed", e);
                                    Intent intent = new Intent(context, ChooseMemberToTeamAcitivity.class);
                                    IntentUtils.putExtra(intent, CreateTeamGroupActivity.TEAMINFO,
                                            teamInfo);
                                    startActivityForResult(intent, 1002);
                                }
                            });    
        }else{
            showToast(getResources().getString(R.string.chose_group_skin));
        }
    }
}
