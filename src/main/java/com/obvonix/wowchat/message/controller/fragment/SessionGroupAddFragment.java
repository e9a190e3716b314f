/*
 * Lets the user pick contacts and add them to an existing group. initData reads the member limit
 * from the SDK parameter, takes the current members and the group from the launching intent, then
 * calls refreshData. refreshData loads all contacts in the background, drops the current user and
 * existing members, and builds the letter index. Tapping a row or its checkbox toggles the entry's
 * selected flag. The action button runs createMeeting, which checks the limit and adds the
 * selected ids. nowFreeppId is filled in initData before refreshData uses it to filter, and
 * createMeeting counts it toward the limit.
 */
package com.obvonix.wowchat.message.controller.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.graphics.Bitmap;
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
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseIndexListFragment;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.message.MessageModule;
import com.obvonix.wowchat.message.data.entity.SessionGroupContactEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Pattern;

import org.a.a.a.b.IntentUtils;
import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;

/**
 * 选择联系人并添加到已有群组
 */
public class SessionGroupAddFragment extends BaseIndexListFragment {
    /**
     * Set in initData from the "max_group_member" SDK parameter, falling back to 150 when the
     * value is empty or contains a non-digit, e.g. "12a" gives 150.
     */
    private int maxGroupMember;                  // 群组最大人数
    private int maxGroupNameLength = 20;         // 群组名最大长度
    /**
     * Group being extended, read from the GROUP extra; its id decides which path createMeeting
     * takes.
     */
    SessionGroupContactEntity groupInfo;
    /**
     * Intent extra keys; initData reads both without a null check, so the launching intent must
     * carry the group and the member list.
     */
    public static final String GROUP = "groupName";
    public static final String MEMBER = "member";

    private TextView tittleTextView = null;


    /**
     * FreePP ids of the group's current members, used both to hide them from the list and to count
     * toward the member limit.
     */
    HashSet<String> nowFreeppId = new HashSet<String>();

    private int textLength = 0;

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        setMainView(R.layout.fragment_chat_group_add_new);
    }

    @Override
    protected void initWidgetEvent() {
        super.initWidgetEvent();

        // Back leaves without adding anyone.
        navigationLine.setBackButtonEvent(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        navigationLine.setActionButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createMeeting();
            }
        });
        // Tapping a row flips the entry's selected flag; refreshFinished then redraws so the row's
        // checkbox matches the flag.
        setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                FreePpContactInfo info = (FreePpContactInfo) dateList.get(position);
                ((FreePpContactInfo) dateList.get(position)).setSelected(!info.isSelected());
                refreshFinished();
            }
        });
    }

    @Override
    protected void initData() {
        // isDigitsOnly rejects signs and letters, so only a plain digit string reaches parseInt.
        String temp = FreeppSDK.getInstance().getParameter("max_group_member");
        if (TextUtils.isEmpty(temp) || !TextUtils.isDigitsOnly(temp)) {
            maxGroupMember = 150;
        } else {
            maxGroupMember = Integer.parseInt(temp);
        }

        Intent intent = getActivity().getIntent();

        ArrayList<FreePpContactInfo> memList = IntentUtils.getExtra(intent, MEMBER, null);
        groupInfo = IntentUtils.getExtra(intent, GROUP, null);

        // Only ids are kept, so a member listed twice counts once.
        for (FreePpContactInfo mem : memList) {
            nowFreeppId.add(mem.getPhoneNumberInfo().getFreePpId());
        }

        navigationLine.setTitle(groupInfo.getGroupName());

        refreshData();
    }

    @Override
    protected void initComponent(View View) {
        super.initComponent(View);
        // The whole contact list loads in one pass, so both pull gestures are off and addMore does
        // nothing.
        pullToRefreshView.setEnablePullUp(false);
        pullToRefreshView.setEnablePullDown(false);
    }

    @Override
    protected View setAdapterView(int position, View convertView, ViewGroup parent) {

        ContactView contactView;

        if (convertView == null) {
            contactView = new ContactView(context);
        } else {
            contactView = (ContactView) convertView;
        }

        contactView.setContactInfo(position);
        String preAlpha;
        if (position > 0) {
            preAlpha = getAlpha(((FreePpContactInfo) dateList.get(position - 1)).getPinYinSpell());
        } else {
            preAlpha = " ";
        }

        String currentAlpha = getAlpha(((FreePpContactInfo) dateList.get(position)).getPinYinSpell());

        if (currentAlpha.equals(preAlpha)) {
            contactView.alpha.setVisibility(View.GONE);
        } else {
            contactView.alpha.setVisibility(View.VISIBLE);
            contactView.alpha.setText(currentAlpha);
        }
        return contactView;
    }

    @Override
    protected void refreshData() {
        showProgressDialog(getString(R.string.loadingTips));
        asynTaskService(new TaskListener() {

            @Override
            public Object onBackground() {
                // Runs off the UI thread; a null result is treated as "no contacts" in onSuccess.
                return MessageModule.getInstance().getMessageModuleNeed().getAllFreePpContactInfo();
            }

            @Override
            public void onSuccess(BaseTask task, Object result) {
                if (result != null) {
                    // Starts as "", which getAlpha never returns, so the first row always gets a
                    // plain-letter key.
                    String preAlpha = "";
                    for (FreePpContactInfo info : (ArrayList<FreePpContactInfo>) result) {
                        String freeppId = info.getPhoneNumberInfo().getFreePpId();
                        // Excludes the logged-in user and anyone already in the group; kept
                        // entries are appended to dateList.
                        if (!freeppId.equals(AppCommonUtil.UserInformation.getUserInfo().getFreeppId()) && !nowFreeppId.contains(freeppId)) {
                            dateList.add(info);
                        }
                    }
                    // The first row of each letter run is stored under the bare letter, and later
                    // rows under letter plus index, so a bare-letter lookup lands on the start of
                    // its run. Example: letters A, A, B give keys "A"→0, "A1"→1, "B"→2.
                    for (int i = 0; i < dateList.size(); i++) {
                        String currentAlpha = getAlpha(((FreePpContactInfo) dateList.get(i)).getPinYinSpell());
                        if (!currentAlpha.equals(preAlpha)) {
                            alphaIndexer.put(currentAlpha, i);
                        } else {
                            alphaIndexer.put(currentAlpha + i, i);
                        }
                        preAlpha = currentAlpha;
                    }
                    refreshFinished();
                } else {
                    // Only a null result shows the empty message; an empty list still goes through
                    // refreshFinished.
                    loadDataEmpty(getString(R.string.imsdk_insert_contact_message));
                }
                dismissProgressDialog();
            }

            @Override
            public void onFault(BaseTask task, Exception e) {
                dismissProgressDialog();
                LogUtil.e("get free pp list error", e);
            }
        });
    }

    @Override
    protected void addMore() {

    }

    // 将选中的联系人添加到群组
    final void createMeeting() {
        // Selected entries are gathered into a set, so an id appearing on two entries is submitted
        // once.
        showProgressDialog("提交中...");
        HashSet<String> freeppIds = new HashSet<String>();

        for (Object object : dateList) {
            if (object instanceof FreePpContactInfo) {
                FreePpContactInfo info = (FreePpContactInfo) object;
                if (info.isSelected()) {
                    freeppIds.add(info.getPhoneNumberInfo().getFreePpId());
                }
            }
        }

        // Existing plus selected must not exceed the limit, e.g. 148 members + 3 selected = 151 >
        // 150 shows the toast and submits nothing.
        if (nowFreeppId.size() + freeppIds.size() > maxGroupMember) {
            dismissProgressDialog();
            showToast("超过群组最大人数" + maxGroupMember);
            return;
        }

        final String ids[] = new String[freeppIds.size()];
        freeppIds.toArray(ids);
        // Group ids containing "temp" are updated only through the data provider, without the
        // MessageModule call. The activity finishes right away.
        if (groupInfo.getGroupId().contains("temp")) {
            showToast("新增成员已添加");
            MessageModule.getInstance().getDataProvider().addNewMemberToGroup(groupInfo.getGroupId(), ids);
            getActivity().finish();
        } else {
            // Other groups call MessageModule in the background, and the data provider is updated
            // only after that call reports success.
            new AsyncTask<Void, Void, Integer>() {

                @Override
                protected Integer doInBackground(Void... params) {
                    return MessageModule.getInstance().addNewMemberToGroup(groupInfo.getGroupId(), ids);
                }

                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    dismissProgressDialog();
                    LogUtil.d("add group member result is " + result);
                    // A result of 0 counts as success; any other value leaves local data unchanged
                    // and keeps the screen open for a retry.
                    if (result == 0) {
                        showToast("邀请成功");
                        MessageModule.getInstance().getDataProvider().addNewMemberToGroup(groupInfo.getGroupId(), ids);
                        // The fragment may have been detached while the task ran, so finish is
                        // called only if an activity is still attached.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else {
                        showToast("邀请失败，请稍后重试");
                    }
                }

            }.execute();
        }
    }

    /**
     * Returns the upper-cased first non-space character when it is an ASCII letter, and "#"
     * otherwise. Examples: " li" gives "L", "张" gives "#", null or "  " gives "#".
     */
    final String getAlpha(String str) {
        String sortStr;
        if (str == null) {
            sortStr = "#";
        } else if (str.trim().length() == 0) {
            sortStr = "#";
        } else {
            char c = str.trim().substring(0, 1).charAt(0);
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(c + "").matches()) {
                sortStr = (c + "").toUpperCase();
            } else {
                sortStr = "#";
            }
        }
        return sortStr;
    }


    /**
     * Row view that holds its child widgets. It is built once per recycled row, and setContactInfo
     * rebinds it to a position each time.
     */
    class ContactView extends LinearLayout {
        CheckBox contactCheckBox = null;
        private ImageView contactRecordVipMark = null;        // 联系人记录VIP 标记
        ImageView contactAvatar = null;                          // 联系人头像
        private TextView contactNumberText = null;            // 联系人号码
        private TextView contactNameText = null;              // 联系人姓名
        public TextView alpha = null;                   // 联系人首字母

        private View contactRecordInnerLine = null;           // 联系人记录框内横线
        private View contactRecordLastLine = null;            // 联系人记录框尾线

        /*
         * 构造函数
         */
        public ContactView(Context context) {
            super(context);
            /* 初始化Widget */
            initWidget();
        }

        /**
         * @Description 初始化控件对象
         */
        private void initWidget() {
            LayoutInflater mFlater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates straight into this LinearLayout, so the row's widgets become its children.
            mFlater.inflate(R.layout.imsdk_list_item_meeting_select, this);

            /* 设置联系人复选框 */
            contactCheckBox = (CheckBox) findViewById(R.id.imsdk_contactCheck);

            /* 设置联系人头像 */
            contactAvatar = (ImageView) findViewById(R.id.imsdk_contactAvatar);


            /* 设置联系人记录VIP 标记 */
            contactRecordVipMark = (ImageView) findViewById(R.id.imsdk_contactRecordVipMark);

            /* 设置联系人姓名 */
            contactNameText = (TextView) findViewById(R.id.imsdk_contactNameText);

            /* 设置联系人号码 */
            contactNumberText = (TextView) findViewById(R.id.imsdk_contactNumberText);

            /* 设置首字母 */
            alpha = (TextView) findViewById(R.id.imsdk_alpha);
            // Visible by default; setAdapterView hides it for rows that continue a letter run.
            alpha.setVisibility(VISIBLE);

            /* 联系人记录尾线视图 */
            contactRecordLastLine = findViewById(R.id.imsdk_contactRecordLastLine);

            /* 联系人记录内部横线视图 */
            contactRecordInnerLine = findViewById(R.id.imsdk_contactRecordInnerLine);
        }

        /**
         * @param i 指定设置项
         * @Description 设置指定项显示的状态
         */
        public void setContactInfo(final int i) {
            // Rebinds every widget from the entry at position i, so a recycled view shows nothing
            // from its previous row.
            FreePpContactInfo recordInfo = (FreePpContactInfo) dateList.get(i);
            // Shows the default head image while loading. On completion, a null bitmap falls back
            // to the default drawable, and any other bitmap is rounded before display.
            imageLoader.displayImage(recordInfo.getContactAvatarPath(), contactAvatar, AppCommonUtil.BitmapUtil.defaultHeadImage, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    if (loadedImage == null) {
                        contactAvatar.setImageResource(R.drawable.imsdk_default_head_135);
                    } else {
                        loadedImage = AppCommonUtil.BitmapUtil.roundCornerImage(loadedImage);
                        contactAvatar.setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });


            /* 设置联系人记录VIP 标记 */
            if (!TextUtils.isEmpty(recordInfo.getPhoneNumberInfo().getFreePpId())) {
                contactRecordVipMark.setVisibility(VISIBLE);
            } else {
                contactRecordVipMark.setVisibility(INVISIBLE);
            }

            /* 设置联系人的姓名 */
            contactNameText.setText(recordInfo.getContactName());

            /* 设置联系人的号码 */
            contactNumberText.setText(recordInfo.getPhoneNumberInfo().getPhoneNumber());

            contactCheckBox.setChecked(recordInfo.isSelected());
            // Writes the checkbox state back to the entry, so createMeeting sees selections made
            // by the checkbox as well as by row taps. A new listener is set on each bind, so a
            // recycled view updates its current position.
            contactCheckBox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((FreePpContactInfo) dateList.get(i)).setSelected(contactCheckBox.isChecked());
                }
            });

            /* 如果选项不位于列表尾部 */
            if (i != dateList.size() - 1) {
                /* 显示内部横线，隐藏尾线 */
                contactRecordInnerLine.setVisibility(VISIBLE);
                contactRecordLastLine.setVisibility(GONE);
            }
            /* 否则 */ else {
                /* 隐藏内部横线，显示尾线 */
                contactRecordInnerLine.setVisibility(GONE);
                contactRecordLastLine.setVisibility(VISIBLE);
            }
        }
    }
}
