/*
 * Shows a team's settings screen. The name, logo and member list come from the launching intent,
 * and the user's role is found by matching their normalised phone number against that list. Name,
 * logo and member changes are handed to child screens under request codes 1200, 1201, 2001 and
 * 2002, and onActivityResult applies their results to the view, the local contact store, or the
 * result sent back to the caller. Leaving the team runs a chain: the server exit request, then
 * leaving the chat group, and resubmitting a group payload when that step cannot be done.
 */
package com.obvonix.wowchat.team.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarovex.freeppsdk.FreeppSDK;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.data.contact.CompanyContactInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.GroupLogoUtil;
import com.obvonix.wowchat.base.util.WarmingReportUtil;
import com.obvonix.wowchat.base.view.CircleImageView;
import com.obvonix.wowchat.base.view.LSNavigationLine;
import com.obvonix.wowchat.message.MessageModule;
import com.obvonix.wowchat.team.biz.CompanyContactBSGetData;
import com.obvonix.wowchat.team.biz.CreateTeamGroupBiz;
import com.obvonix.wowchat.team.biz.ExitTeamBiz;
import com.obvonix.wowchat.team.data.CompanyContactDataProvider;
import com.obvonix.wowchat.team.entity.DepartmentInfo;

import java.util.ArrayList;
import java.util.Iterator;

import org.a.a.a.b.IntentUtils;
import org.a.b.b.LogUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群设置界面
 *
 */
public class IMSDKTeamSettingActivity extends BaseActivity {
    /**
     * Intent extra keys; SETTING tells the editor screen whether it edits the "name" or the
     * "logo".
     */
    public static final String SETTING = "setting";
    public static final String CONTACTINFOLIST = "contactinfolist";
    public static final String TEAMINFO = "teaminfo";
    private LSNavigationLine listCallNavigation;//导航
    private RelativeLayout mLayoutGroupName;//群名称布局
    private LinearLayout mLayoutLogo;//群logo布局
    private CircleImageView mImgSetLogo;//群logo
    private TextView mTvGroupName;//群名称
    private RelativeLayout addTeamMemberLayout;//添加群成员布局
    private LinearLayout delTeamMemberLayout;//踢除群成员布局
    private Button exitTeamButton;//退出该群按钮
    /**
     * Set once a name or logo edit comes back OK; both back paths then return RESULT_OK to the
     * caller.
     */
    boolean isModifySuccess;
    private TextView numberSet;
    /**
     * Role value copied from the matching member; it stays 0 when no member matches or no list was
     * passed.
     */
    int is_supper;
    /**
     * Current user's id, sent as the only member to remove from the chat group.
     */
    String myfreeppid;
    /**
     * Current user's phone after mathPhoneNumber, the key for the role lookup and every exit
     * request.
     */
    String matchPhone;
    ArrayList<CompanyContactInfo> contactinfolist;
    DepartmentInfo teaminfo;
    String companyName = "";
    private String logoId = "";
    /**
     * companyId keys the local name and logo updates, while the editor screens are given
     * teaminfo's parent id instead.
     */
    private String companyId = "";

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.imsdk_team_setting_layout);
    }

    @Override
    protected void initComponent() {
        mLayoutGroupName = (RelativeLayout) findViewById(R.id.teamName_layout);
        mLayoutLogo = (LinearLayout) findViewById(R.id.teamAvatar_LinearLayout);
        mImgSetLogo = (CircleImageView) findViewById(R.id.image_set_logo);
        mTvGroupName = (TextView) findViewById(R.id.teamNameText);
        listCallNavigation = (LSNavigationLine) findViewById(R.id.teamSetingNavigation);
        addTeamMemberLayout = (RelativeLayout) findViewById(R.id.addTeamMember_layout);
        delTeamMemberLayout = (LinearLayout) findViewById(R.id.delTeamMember_LinearLayout);
        exitTeamButton = (Button) findViewById(R.id.exitTeam);
        numberSet = (TextView) findViewById(R.id.numberSet);
    }

    @Override
    protected void initData() {
        // The click handlers and the exit flow all read this team entity, so callers must supply
        // it.
        teaminfo = (DepartmentInfo) IntentUtils.getExtra(getIntent(), TEAMINFO, null);
        companyName = IntentUtils.getStringExtra(getIntent(), "companyName");
        logoId = IntentUtils.getStringExtra(getIntent(), "logoId");
        companyId = IntentUtils.getStringExtra(getIntent(), "companyId");
        mTvGroupName.setText(companyName);
        mImgSetLogo.setImageResource(GroupLogoUtil.getInstance().getLogoByLogoId(logoId));
        myfreeppid = AppCommonUtil.UserInformation.getUserInfo().getFreeppId();
        matchPhone = AppCommonUtil.UserInformation.getUserInfo().getPhoneNumber();
        // Normalised here so it can be compared with member numbers normalised the same way below.
        matchPhone = AppCommonUtil.MatchRule.mathPhoneNumber(matchPhone);
        contactinfolist = (ArrayList) IntentUtils.getExtra(getIntent(), CONTACTINFOLIST, null);
        // The member count is shown over a fixed 120; a missing list shows 0/120.
        numberSet.setText((contactinfolist != null ? contactinfolist.size() : 0) + "/120");
        // is_supper stays 0 unless a member's normalised main number equals the normalised phone.
        // The first match wins.
        if (contactinfolist != null) {
            for (CompanyContactInfo companyContactInfo : contactinfolist) {
                if (AppCommonUtil.MatchRule.mathPhoneNumber(companyContactInfo.getMainNumber()).equals(matchPhone)) {
                    is_supper = companyContactInfo.getIssupper();
                    break;
                }
            }
        }

        // Exactly 1 gets the remove-members entry and no exit button; any other value gets the
        // reverse.
        if (1 == is_supper) {
            delTeamMemberLayout.setVisibility(View.VISIBLE);
            exitTeamButton.setVisibility(View.GONE);
        } else {
            delTeamMemberLayout.setVisibility(View.GONE);
            exitTeamButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initWidgetEvent() {
        super.initWidgetEvent();
        // Name editing opens the editor with request code 1200; the new name is applied in
        // onActivityResult.
        mLayoutGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only 0 is refused here, while initData treats exactly 1 as privileged, so a role
                // of 2 could edit the name but not remove members.
                if (is_supper == 0) {
                    showToast(getResources().getString(R.string.you_are_no_vip));
                } else {
                    Intent intent = new Intent(IMSDKTeamSettingActivity.this, ModifyGroupInfoActivity.class);
                    IntentUtils.putExtra(intent, SETTING, "name");
                    IntentUtils.putExtra(intent, "companyName", companyName);
                    IntentUtils.putExtra(intent, "companyId", teaminfo.getParentId());
                    startActivityForResult(intent, 1200);
                }
            }
        });
        // Logo editing uses request code 1201 and passes no current name.
        mLayoutLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_supper == 0) {
                    showToast(getResources().getString(R.string.you_are_no_vip));
                } else {
                    Intent intent = new Intent(IMSDKTeamSettingActivity.this, ModifyGroupInfoActivity.class);
                    IntentUtils.putExtra(intent, SETTING, "logo");
                    IntentUtils.putExtra(intent, "companyId", teaminfo.getParentId());
                    startActivityForResult(intent, 1201);
                }
            }
        });
        // Returns RESULT_OK only after a successful edit; otherwise it finishes with no result
        // set.
        listCallNavigation.setBackButtonEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isModifySuccess) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    finish();
                }
            }
        });
        // The child screen gets the current member list and logo id; its result comes back under
        // 2002.
        addTeamMemberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IMSDKTeamSettingActivity.this, AddTeamMemberActivity.class);
                IntentUtils.putExtra(intent, "teaminfo", teaminfo);
                IntentUtils.putExtra(intent, "logoId", logoId);
                IntentUtils.putExtra(intent, CONTACTINFOLIST, contactinfolist);
                startActivityForResult(intent, 2002);
            }
        });

        // Request code 2001 shares the result handling of 2002 in onActivityResult.
        delTeamMemberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IMSDKTeamSettingActivity.this, DelTeamMemberActivity.class);
                IntentUtils.putExtra(intent, TEAMINFO, teaminfo);
                IntentUtils.putExtra(intent, CONTACTINFOLIST, contactinfolist);
                IntentUtils.putExtra(intent, "logoId", logoId);
                startActivityForResult(intent, 2001);
            }
        });

        exitTeamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog stays up until a callback in exitTeamInterface dismisses it.
                showProgressDialog(getString(R.string.loading), false);
                // Builds one group named by the default industry string, whose member array holds
                // only the current user, e.g. [{"groupname":..., "member":[{"username":nick,
                // "mobile":phone}]}]. The exit request does not send it; it is carried for the
                // resubmission fallback.
                JSONArray groupArray = new JSONArray();
                JSONArray memberArray = new JSONArray();
                JSONObject member = new JSONObject();
                try {
                    member.put("username", AppCommonUtil.UserInformation.getUserInfo().getNickName());
                    member.put("mobile", matchPhone);
                    memberArray.put(member);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject group = new JSONObject();
                try {
                    String groupName = getString(R.string.defaultIndustryItemName);
                    group.put("groupname", groupName);
                    group.put("member", memberArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                groupArray.put(group);
                // The parent id is passed as the team id and the department id as the department,
                // both converted to int.
                exitTeamInterface(matchPhone, new Integer(teaminfo.getParentId()), new Integer(teaminfo.getDepartmentId()), groupArray);
            }
        });
    }

    /**
     * Posts the one-group payload for the given company id; the exit flow calls it when the chat
     * group cannot be left directly.
     */
    final void submitGroupInterface(String matchPhone, int companyID, JSONArray jsonTempArray) {
        showProgressDialog(getString(R.string.loading), false);
        new CreateTeamGroupBiz(context).createTeamGroup(matchPhone, companyID, jsonTempArray,
                new CreateTeamGroupBiz.CreateTeamGroupListener() {

                    @Override
                    public void success(Object data) {
                        dismissProgressDialog();
                        JSONObject object = (JSONObject) data;
                        // If the response has no code, code stays 0 and falls to default, which
                        // leaves only the dismissed dialog.
                        int code = 0;
                        try {
                            code = object.getInt("code");
                            object.getString("desc");
                        } catch (JSONException e) {
                            LogUtil.e("getTeamGroupCode error ", e);
                        }
                        switch (code) {
                            // On 1000 the user sees the quit-failure message and the company
                            // contact data is reloaded.
                            case 1000:
                                showToast(getString(R.string.quit_failure));
                                CompanyContactBSGetData.startGetData();
                                break;
                            case 3003:
                                showToast(R.string.user_not_exist);
                                break;
                            case 9999:
                                showToast(R.string.system_error);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void fault(Exception e) {
                        dismissProgressDialog();
                        showToast(R.string.errorRegistError);
                    }
                });
    }

    /**
     * Asks the server to take the user out of the team and department; the response code decides
     * whether the chat group is left next.
     */
    final void exitTeamInterface(final String matchPhone, final int teamId, int departmentId, final JSONArray jsonTempArray) {
        new ExitTeamBiz(context).exitTeam(matchPhone, teamId, departmentId,
                new ExitTeamBiz.ExitTeamListener() {
                    @Override
                    public void success(Object data) {
                        dismissProgressDialog();
                        JSONObject object = (JSONObject) data;
                        // As in submitGroupInterface, a response with no code falls through to
                        // default and does nothing more.
                        int code = 0;
                        String descs = "";
                        try {
                            code = object.getInt("code");
                            descs = object.getString("desc");

                            LogUtil.d("descs:" + code + "," + descs);
                        } catch (JSONException e) {
                            LogUtil.e("getTeamGroupCode error ", e);
                        }
                        switch (code) {
                            case 1000:
                                // The chat group is left only when the parent's group id is
                                // non-empty and is not the literal text "null". Otherwise the
                                // missing id is reported and the payload is resubmitted.
                                if (!TextUtils.isEmpty(teaminfo.getDepartmentParent().getGroupId()) && !"null".equals(teaminfo.getDepartmentParent().getGroupId())) {
                                    exitFromChatGroup(jsonTempArray);
                                } else {
                                    WarmingReportUtil.reportError(context, "groupIdNull", "exitTeam groupId null,teamId:" + teamId);

                                    submitGroupInterface(matchPhone, new Integer(teaminfo.getParentId()), jsonTempArray);
                                }
                                // Runs straight after either branch starts, so the screen finishes
                                // with RESULT_OK before the chat-group leave or resubmission
                                // replies; their callbacks still run on this instance.
                                setResult(RESULT_OK);
                                finish();
                                break;
                            case 3003:
                                showToast(R.string.user_not_exist);
                                // Codes 3003 and 9999 show a message and report the code with the
                                // team id, and the screen stays open.
                                WarmingReportUtil.reportError(context, "exitTeamError", "errorCode:3003,teamId:" + teamId);
                                break;
                            case 9999:
                                showToast(R.string.system_error);
                                WarmingReportUtil.reportError(context, "exitTeamError", "errorCode:9999,teamId:" + teamId);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void fault(Exception e) {
                        dismissProgressDialog();
                        showToast(R.string.errorRegistError);
                        // The failure report includes the team id so it can be traced.
                        WarmingReportUtil.reportError(context, "exitTeamError", "errorType:fault,teamId:" + teamId);
                    }
                });
    }

    /**
     * Leaves the parent's chat group in a background task and handles the SDK's int result back on
     * the main thread.
     */
    final void exitFromChatGroup(final JSONArray jsonTempArray) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(
                    Void... params) {
                // Removes just this user's id from the group; a result of 0 counts as success
                // below.
                return FreeppSDK
                        .getInstance()
                        .leaveGroupChat(teaminfo.getDepartmentParent().getGroupId(),
                                new String[]{myfreeppid});
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                dismissProgressDialog();
                // Unboxes the SDK result; any value other than 0 counts as failure.
                int code = result;
                LogUtil.d("add group member result is " + code);
                if (code == 0) {
                    showToast(getResources().getString(R.string.had_quit));
                    // After a successful leave, the contacts are reloaded and the local chat
                    // session for that group id is deleted.
                    CompanyContactBSGetData.startGetData();
                    MessageModule.getInstance().deleteSessionByGroupId(teaminfo.getDepartmentParent().getGroupId());
                } else {
                    // On any non-zero result the failure is reported and the group payload goes
                    // through submitGroupInterface instead.
                    WarmingReportUtil.reportError(context, "exitGroupError", "groupId:" + teaminfo.getDepartmentParent());
                    submitGroupInterface(matchPhone, new Integer(teaminfo.getParentId()), jsonTempArray);
                }
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned name updates the label, marks the screen modified and writes the name to the
        // local store under companyId.
        if (requestCode == 1200 && resultCode == Activity.RESULT_OK && data != null) {
            String name = data.getStringExtra("name");
            mTvGroupName.setText(name);
            isModifySuccess = true;
            CompanyContactDataProvider.getInstance().updateNameByDepartMentId(companyId, name);
        }
        // The new logo id replaces the field, so the member screens opened later get it.
        if (requestCode == 1201 && resultCode == Activity.RESULT_OK && data != null) {
            logoId = data.getStringExtra("logoId");
            mImgSetLogo.setImageResource(GroupLogoUtil.getInstance().getLogoByLogoId(logoId));
            isModifySuccess = true;
            CompanyContactDataProvider.getInstance().updateLogoIdByDepartMentId(companyId, logoId);
        }
        // Either member screen can return teamMemberFlag "1". That flag is passed on in this
        // screen's result and the screen closes; any other value leaves it open.
        if ((requestCode == 2002 || requestCode == 2001) && resultCode == Activity.RESULT_OK && data != null) {
            String teamMemberFlag = data.getStringExtra("teamMemberFlag");
            if ("1".equals(teamMemberFlag)) {
                Intent intent1 = new Intent(context, DepartmentActivity.class);
                intent1.putExtra("teamMemberFlag", teamMemberFlag);
                setResult(Activity.RESULT_OK, intent1);
                finish();
            }
        }
    }

    /**
     * On the hardware back key, RESULT_OK is set before finishing when an edit succeeded. The key
     * is still passed to the base class in all cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isModifySuccess) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
