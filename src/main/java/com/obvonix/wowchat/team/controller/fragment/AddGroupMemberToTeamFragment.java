/*
 * Lets the user pick phone contacts for a new group in a team, then registers that group on the
 * server and creates a matching FreePP group chat. refreshData loads the contacts on a background
 * task, drops the current user and contacts without a usable number, and builds the letter index
 * and an avatar logo key for each row. Row taps and checkbox taps both toggle the shared selection
 * in namePhoneMap and freeppIdSet, which the adapter reads to draw check marks. The action button
 * posts the chosen members to addUserForGroup, and that request's success callback runs
 * saveGroupNumberToServer, which creates the chat, uploads its number and closes the activity.
 */
package com.obvonix.wowchat.team.controller.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovex.freeppsdk.FreeppSDK;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.obvonix.wowchat.IMSDKModule;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.client.OKHttpClientManager;
import com.obvonix.wowchat.base.controller.BaseFragment;
import com.obvonix.wowchat.base.controller.BaseIndexListFragment;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.GroupLogoUtil;
import com.obvonix.wowchat.base.util.WarmingReportUtil;
import com.obvonix.wowchat.base.view.CircleImageView;
import com.obvonix.wowchat.team.TeamModule;
import com.obvonix.wowchat.team.entity.TeamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.a.a.a.b.IntentUtils;
import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;
import org.a.b.b.StorageUtil;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Selection screen built on the indexed list base. dateList holds the FreePpContactInfo rows, and
 * logoKeyList runs parallel to it by position. teamInfo must be set by initData before either
 * network request builds its parameters.
 */
public class AddGroupMemberToTeamFragment extends BaseIndexListFragment {

    /**
     * Team read from the "teaminfo" intent extra; its id is sent as "owerid" in both requests and
     * passed to createGroupChat, and its name becomes the screen title.
     */
    TeamInfo teamInfo;
    //key为手机号，值为联系人名字
    HashMap<String, String> namePhoneMap = new HashMap<String, String>();
    /**
     * FreePP ids of the selected contacts plus the current user's own id. These become the member
     * array for createGroupChat. Contacts with an empty id are never added, so a contact can be in
     * namePhoneMap without being in this set.
     */
    HashSet<String> freeppIdSet = new HashSet<String>();
    /**
     * One avatar logo key per row, from 1 to 4, indexed the same way as dateList. setContactInfo
     * uses it to pick the fallback avatar image and text colour.
     */
    ArrayList<Integer> logoKeyList = new ArrayList<>();

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout that the base list fragment expects for this screen.
        setMainView(R.layout.choose_to_team_member_layout);
    }

    @Override
    protected void addMore() {
    }

    @Override
    protected void refreshData() {
        // Dismissed in both onSuccess and onFault, so the dialog cannot stay up after the load
        // ends.
        showProgressDialog(getString(R.string.loadingTips));
        asynTaskService(new BaseFragment.TaskListener() {

            @Override
            public Object onBackground() {
                // Runs off the main thread and returns the contact list from the local database,
                // with one number per person.
                return TeamModule.getInstance().getTeamModuleNeed()
                        .getContactOnePersonOneNumberGetFromDB();

            }

            @Override
            public void onSuccess(BaseTask task, Object result) {
                // A null result skips the filtering, but the current user is still added to the
                // selection below.
                List<FreePpContactInfo> infoList = (List<FreePpContactInfo>) result;
                if (infoList != null) {
                    String mPhoneNumber;
                    String mFreeppId;
                    for (FreePpContactInfo info : infoList) {
                        mPhoneNumber = info.getPhoneNumberInfo().getPhoneNumber();
                        mPhoneNumber = AppCommonUtil.MatchRule.mathPhoneNumber(mPhoneNumber);
                        boolean mPhoneIsValid = TextUtils.isEmpty(mPhoneNumber);
                        mFreeppId = info.getPhoneNumberInfo().getFreePpId();
                        // mPhoneIsValid is true when the normalized number is empty, so a contact
                        // is kept only if its number survives normalization and its FreePP id is
                        // not the current user's. For example, a contact whose number normalizes
                        // to "" never gets a row.
                        if (!mPhoneIsValid && !AppCommonUtil.UserInformation.isCurrentUserFreePpId(mFreeppId))
                            dateList.add(info);
                    }
                }
                // The current user is placed in both collections before any contact is chosen, so
                // they are always sent as a member and passed to the group chat. No row is shown
                // for them because they are filtered out above, but a contact whose number equals
                // the user's own number will show as already checked.
                namePhoneMap.put(AppCommonUtil.UserInformation.getUserInfo().getPhoneNumber(), AppCommonUtil.UserInformation.
                        getUserInfo().getNickName());
                freeppIdSet.add(AppCommonUtil.UserInformation.getUserInfo().getFreeppId());
                // Builds the letter index for the list. The first row of a run of the same letter
                // is stored under the bare letter, and later rows get the letter plus their
                // position. For rows spelled "an", "ai", "bo", the keys are "A"→0, "A1"→1 and
                // "B"→2.
                String lastAlphaString = "";
                for (int i = 0; i < dateList.size(); i++) {
                    String currentAlphaString = getAlpha(((FreePpContactInfo) dateList.get(i)).getPinYinSpell());
                    if (!(currentAlphaString.equals(lastAlphaString))) {
                        alphaIndexer.put(currentAlphaString, Integer.valueOf(i));
                    } else {
                        alphaIndexer.put(currentAlphaString + i, Integer.valueOf(i));
                    }
                    lastAlphaString = currentAlphaString;
                }
                Random mRandom;
                logoKeyList.clear();
                // nextInt(4) gives 0 to 3, so each key is 1 to 4. The list is cleared first so it
                // stays the same length as dateList and its positions line up with it.
                for (int i = 0; i < dateList.size(); i++) {
                    mRandom = new Random();
                    int temp = mRandom.nextInt(4);
                    logoKeyList.add(i, temp + 1);
                }
                refreshFinished();
                dismissProgressDialog();
            }

            @Override
            public void onFault(BaseTask task, Exception error) {
                dismissProgressDialog();
                // A load failure only closes the dialog and logs, so the list keeps whatever rows
                // it already had.
                LogUtil.e("get free pp list error", error);
            }
        });
    }

    @Override
    protected void initWidgetEvent() {
        super.initWidgetEvent();
        navigationLine.setBackButtonEvent(new View.OnClickListener() {

            public void onClick(View v) {
                // Backing out asks for confirmation first. Confirming finishes with
                // RESULT_CANCELED and sends no request, and Cancel just closes the dialog and
                // keeps the current selection.
                new AlertDialog.Builder(context)
                        .setTitle(
                                context.getResources().getString(R.string.back_create)).setMessage(
                        context.getResources().getString(R.string.back_create_group)).setPositiveButton(
                        context.getResources().getString(R.string.dialog_confirm),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getActivity().setResult(Activity.RESULT_CANCELED);
                                getActivity().finish();
                            }
                        }).setNegativeButton(
                        context.getResources().getString(R.string.dialog_cancel),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        }).show();
            }
        });
        navigationLine.setActionButtonClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // With no connection, a toast is shown and no request starts, so the selection is
                // kept and the user can retry.
                if (StorageUtil.isNetworkConnected(context)) {
                    submitGroupData();
                } else {
                    showToast(context.getResources().getString(R.string.net_work_interrupt));
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row taps toggle by whether the raw stored number is already a key in
                // namePhoneMap, not by the checkbox state. notifyDataSetChanged then redraws the
                // checkbox from the map.
                FreePpContactInfo info = (FreePpContactInfo) dateList.get(position);
                String freeppId = info.getPhoneNumberInfo().getFreePpId();
                String phone = info.getPhoneNumberInfo().getPhoneNumber();
                if (!namePhoneMap.containsKey(phone)) {
                    if (!TextUtils.isEmpty(freeppId)) {
                        freeppIdSet.add(freeppId);
                    }
                    namePhoneMap.put(phone, info.getContactName());
                } else {
                    if (!TextUtils.isEmpty(freeppId)) {
                        freeppIdSet.remove(freeppId);
                    }
                    namePhoneMap.remove(phone);
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    //提交群组数据
    final void submitGroupData() {

        // Single entry point for the action button. The group-number upload is chained after this
        // request and is not called here.
        submitGroupInterface();

    }

    //添加联系人保存群号
    final void saveGroupNumberToServer() {
        // Second step of creation. Both callbacks finish with RESULT_OK, so the caller sees
        // success once the members were added, even if this upload fails. getActivity is checked
        // because the fragment may already be detached when the response arrives.
        OKHttpClientManager.connectNetworkByPost("/openapi/EnterpriseContact/uploadGroupNmuber", new OKHttpClientManager.HttpConnectionListener() {

            @Override
            public void uploadUI(Object result) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }

            @Override
            public void clientError(Exception error) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }

            }

            @Override
            public Object receiveClientResult(String result) throws Exception {

                // The response is parsed and logged only; no field in it decides success here.
                JSONObject object = new JSONObject(result);
                LogUtil.d("upload groupnumber object  = " + result);
                LogUtil.d("upload groupnumber desc  = " + object.optString("desc"));
                return object;
            }

            @Override
            public void setParam(Map<String, String> map) throws Exception {
                //获取群号

                String[] idArray = new String[freeppIdSet.size()];
                freeppIdSet.toArray(idArray);

                String groupNumber;
                // The FreePP group chat is created while the request parameters are being built.
                // Its returned number is what this request uploads, so the chat exists before the
                // server hears about it.
                groupNumber = FreeppSDK.getInstance().createGroupChat(teamInfo.getTeamId() + "", idArray);
                String log_str = "create group id member is " + freeppIdSet
                        + "  error is "
                        + FreeppSDK.getInstance().getLastErrorCode();
                LogUtil.d(log_str);
                LogUtil.d("group number == " + groupNumber);
                // A null number is reported with the member set and the SDK's last error code. The
                // request still goes out with that value.
                if (groupNumber == null) {
                    WarmingReportUtil.reportError(context, "groupNumberError", "group number = " + groupNumber
                            + ", log_str = " + log_str);
                }
                map.put("mobile", AppCommonUtil.UserInformation.getUserInfo().getPhoneNumber());
                map.put("owerid", teamInfo.getTeamId() + "");
                map.put("group_number", groupNumber);
            }
        });

    }

    @Override
    protected void initComponent(View layout) {
        super.initComponent(layout);
        // Both pull directions are off, so in this file refreshData runs only from initData, and
        // addMore is never needed.
        pullToRefreshView.setEnablePullUp(false);
        pullToRefreshView.setEnablePullDown(false);

    }

    @Override
    protected View setAdapterView(int position, View convertView, ViewGroup parent) {
        ContactView view;
        // Recycled rows are reused as ContactView, and every field is rebound through
        // setContactInfo, so stale data from an earlier position is overwritten.
        if (convertView == null) {
            view = new ContactView(context);
        } else {
            view = (ContactView) convertView;
        }
        view.setContactInfo(position);
        String lastAlphaStr;
        // Row 0 compares against " ", which getAlpha never returns (it gives an uppercase letter
        // or "#"), so the first row always shows its header. Later rows show a header only when
        // their letter differs from the previous row, e.g. "B" after "A".
        if (position - 1 >= 0)
            lastAlphaStr = getAlpha(((FreePpContactInfo) dateList.get(position - 1)).getPinYinSpell());
        else
            lastAlphaStr = " ";
        String currentAlphaStr = getAlpha(((FreePpContactInfo) dateList.get(position)).getPinYinSpell());
        if (currentAlphaStr.equals(lastAlphaStr))
            view.alpha.setVisibility(View.GONE);
        else {
            view.alpha.setVisibility(View.VISIBLE);
            view.alpha.setText(currentAlphaStr);
        }
        return view;
    }

    @Override
    protected void initData() {
        // The extra is read with a null default and dereferenced at once, so the launching intent
        // must carry "teaminfo".
        teamInfo = (TeamInfo) IntentUtils.getExtra(getActivity().getIntent(), "teaminfo", null);
        String name = teamInfo.getTeamName();
        navigationLine.setTitle(name);
        refreshData();
    }

    /**
     * Maps a pinyin spelling to its index letter. Null or blank input gives "#". Otherwise the
     * first non-space character is upper-cased if it is an ASCII letter, so "zhang" gives "Z" and
     * "3abc" or a non-Latin first character gives "#".
     */
    final String getAlpha(String str) {
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }

    private void submitGroupInterface() {
        OKHttpClientManager.connectNetworkByPost("/openapi/EnterpriseContact/addUserForGroup",
                new OKHttpClientManager.HttpConnectionListener() {

                    @Override
                    public void uploadUI(Object result) {
                        saveGroupNumberToServer();
                    }

                    @Override
                    public void clientError(Exception error) {
                        LogUtil.e("create group error ", error);
                        int errorMsg;
                        try {
                            // A message that parses as an integer, such as the code text thrown in
                            // receiveClientResult, selects a specific toast. Codes 3003 and 9999
                            // have their own strings, and every other code or a non-numeric
                            // message shows the generic create-failed string.
                            errorMsg = Integer.parseInt(error.getMessage());
                        } catch (NumberFormatException e) {
                            // not a server error code, e.g. a network failure
                            errorMsg = -1;
                        }
                        switch (errorMsg) {
                            case 3003:
                                showToast(R.string.user_not_exist);
                                break;
                            case 9999:
                                showToast(R.string.system_error);
                                break;
                            default:
                                showToast(R.string.create_group_faild);
                                break;
                        }

                    }

                    @Override
                    public Object receiveClientResult(String result) throws Exception {
                        JSONObject object = new JSONObject(result);
                        LogUtil.d("createTeamGroup object  = " + result);
                        int code = object.getInt("code");
                        // Only code 1000 counts as success. Any other code is thrown with the code
                        // as the exception message, which is the form clientError parses.
                        if (code != 1000) {
                            throw new Exception(code + "");
                        }
                        return null;
                    }

                    @Override
                    public void setParam(Map<String, String> map) throws Exception {
                        // Sends one group object whose "member" array has a username and a
                        // normalized mobile for each selected number. The current user, added
                        // during load, is always among them. The result is serialized as a string
                        // into the "groupuser" field.
                        JSONArray groupArray = new JSONArray();
                        JSONObject object = new JSONObject();
                        //默认新建小组的名字
                        object.put("groupname", "默认小组");
                        JSONArray memberArray = new JSONArray();
                        for (String phone : namePhoneMap.keySet()) {

                            JSONObject memberObject = new JSONObject();

                            memberObject.put("username", namePhoneMap.get(phone));
                            memberObject.put("mobile",
                                    AppCommonUtil.MatchRule.mathPhoneNumber(phone));
                            memberArray.put(memberObject);
                        }
                        object.put("member", memberArray);
                        groupArray.put(object);

                        map.put("mobile",
                                AppCommonUtil.UserInformation.getUserInfo().getPhoneNumber());
                        map.put("owerid", teamInfo.getTeamId() + "");
                        map.put("groupuser", groupArray.toString());

                    }
                });
    }

    /**
     * Row view for one contact. It holds references to the inflated child views and rebinds them
     * for each position it is reused for.
     */
    class ContactView extends LinearLayout {
        CheckBox contactCheckBox = null;
        private ImageView contactRecordVipMark = null;
        CircleImageView contactAvatar = null;
        TextView logoName = null;
        private TextView contactNumberText = null;
        private TextView contactNameText = null;
        public TextView alpha = null;
        private View contactRecordInnerLine = null;
        private View contactRecordLastLine = null;

        public ContactView(Context context) {
            super(context);
            // Inflates the item layout with this view as the parent, so findViewById below
            // searches the row's own children.
            initWidget();
        }

        private void initWidget() {

            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mInflater.inflate(R.layout.imsdk_list_item_meeting_select, this);
            //初始化控件
            contactCheckBox = (CheckBox) this.findViewById(R.id.imsdk_contactCheck);
            contactAvatar = (CircleImageView) this
                    .findViewById(R.id.imsdk_contactAvatar);
            logoName = (TextView) this.findViewById(R.id.imsdk_group_logo_text);
            contactRecordVipMark = (ImageView) findViewById(R.id.imsdk_contactRecordVipMark);
            contactNameText = (TextView) this
                    .findViewById(R.id.imsdk_contactNameText);

            contactNumberText = (TextView) this.findViewById(R.id.imsdk_contactNumberText);

            // index
            alpha = (TextView) this.findViewById(R.id.imsdk_alpha);
            // Visible by default. setAdapterView hides it for rows that continue the previous
            // row's letter.
            alpha.setVisibility(View.VISIBLE);

            contactRecordLastLine = this.findViewById(R.id.imsdk_contactRecordLastLine);
            contactRecordInnerLine = this
                    .findViewById(R.id.imsdk_contactRecordInnerLine);

        }

        /**
         * 设置当前联系人信息
         *
         *
         */

        public void setContactInfo(final int position) {
            final FreePpContactInfo info = (FreePpContactInfo) dateList.get(position);
            final String contactName = info.getContactName();
            final String contactAvatarPath = info.getContactAvatarPath();
            LogUtil.d("add member position = " + position);
            LogUtil.d("add member logo key = " + logoKeyList.get(position));
            LogUtil.d("add member avatarUrl = " + contactAvatarPath);
            // The default circle head for this row's logo key is shown while the image loads.
            // Failure and "no image" both fall back to a logo image plus text from getHeadName,
            // coloured by the same key, so the fallback for a position keeps the same colour until
            // the next refresh.
            imageLoader.displayImage(info.getContactAvatarPath(),
                    contactAvatar, AppCommonUtil.BitmapUtil
                            .getDefaultCircleHead(logoKeyList.get(position) + ""), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            logoName.setVisibility(View.VISIBLE);
                            logoName
                                    .setText(GroupLogoUtil.getInstance().getHeadName(
                                            contactName));
                            logoName.setTextColor(GroupLogoUtil.getInstance()
                                    .getLogoTextColorByLogoId(logoKeyList.get(position)));
                            contactAvatar.setImageResource(GroupLogoUtil.getInstance()
                                    .getLogoByLogoId(logoKeyList.get(position)));
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {

                            // The shared default avatar URL is treated as having no picture, so
                            // these contacts get the generated logo instead of the generic image.
                            if (!TextUtils.isEmpty(contactAvatarPath) && contactAvatarPath.equals(IMSDKModule.DEFAULT_AVATAR_URL)) {
                                loadedImage = null;
                            }
                            if (loadedImage == null) {
                                logoName.setVisibility(View.VISIBLE);
                                logoName.setText(GroupLogoUtil.getInstance().getHeadName(
                                        contactName));
                                logoName.setTextColor(GroupLogoUtil.getInstance()
                                        .getLogoTextColorByLogoId(logoKeyList.get(position)));
                                contactAvatar.setImageResource(GroupLogoUtil.getInstance()
                                        .getLogoByLogoId(logoKeyList.get(position)));
                            } else {
                                // The logo text is hidden again because a recycled row may still
                                // show the text from an earlier contact.
                                logoName.setVisibility(View.GONE);
                                contactAvatar.setImageBitmap(loadedImage);
                            }

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
            // INVISIBLE rather than GONE keeps the mark's space, so names line up whether or not
            // the contact has a FreePP id.
            if (!TextUtils.isEmpty(info.getPhoneNumberInfo().getFreePpId())) {
                contactRecordVipMark.setVisibility(View.VISIBLE);
            } else {
                contactRecordVipMark.setVisibility(View.INVISIBLE);
            }

            contactNameText.setText(contactName);

            String phoneNumber = info.getPhoneNumberInfo().getPhoneNumber();

            // The number is normalized only for display. The check state and the selection map
            // below use the raw stored number as the key, which matches the key used by the
            // row-tap handler.
            phoneNumber = AppCommonUtil.MatchRule.mathPhoneNumber(phoneNumber);
            contactNumberText.setText(phoneNumber);
            contactCheckBox.setChecked(namePhoneMap.containsKey(info.getPhoneNumberInfo().getPhoneNumber()));
            contactCheckBox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String freeppId = info.getPhoneNumberInfo().getFreePpId();
                    // isChecked already reflects this tap, so it decides whether to add or remove.
                    // Empty FreePP ids are never put in the set, but the number is always toggled.
                    if (contactCheckBox.isChecked()) {
                        if (!TextUtils.isEmpty(freeppId)) {
                            freeppIdSet.add(freeppId);
                        }
                        namePhoneMap.put(info.getPhoneNumberInfo().getPhoneNumber(), contactName);
                    } else {
                        if (!TextUtils.isEmpty(freeppId)) {
                            freeppIdSet.remove(freeppId);
                        }
                        namePhoneMap.remove(info.getPhoneNumberInfo().getPhoneNumber());
                    }
                }
            });

            // The inner divider is hidden on every row, and the closing divider appears only under
            // the last row.
            if (position == dateList.size() - 1) {
                contactRecordInnerLine.setVisibility(View.GONE);
                contactRecordLastLine.setVisibility(View.VISIBLE);
            } else {
                contactRecordInnerLine.setVisibility(View.GONE);
                contactRecordLastLine.setVisibility(View.GONE);
            }

        }
    }


}
