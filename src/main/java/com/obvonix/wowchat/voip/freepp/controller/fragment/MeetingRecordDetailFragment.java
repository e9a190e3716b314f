/*
 * Shows the details of one meeting record. It reads a VoipRecordInfo from the hosting activity's
 * intent and fills in the record's date and the logged-in user's own call duration. It then lists
 * every participant through ListAdapter, whose RecordView rows read the same recordInfo field by
 * position. initData writes to views that initComponent looks up, so initComponent must run first,
 * and the adapter is only installed once a record is known to exist.
 */
package com.obvonix.wowchat.voip.freepp.controller.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseFragment;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.voip.freepp.data.info.VoipRecordInfo;

/**
 *
 * 功能描述:voip会议记录详情
 *
 */
public class MeetingRecordDetailFragment extends BaseFragment {
    /**
     * Intent extra key that carries the record. The value is cast to VoipRecordInfo, so whatever
     * is stored under this key must be of that type.
     */
    public static final String MEETING_RECORD_INFO = "meetingRecordInfo";
    /**
     * The record being shown. Its meetingRecordList holds one entry per participant, and the
     * adapter count, the rows and initData all read from that same list.
     */
    private VoipRecordInfo recordInfo = null;
    private ListView memberList = null;
    private TextView dateText = null;
    private TextView timeText = null;

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the layout is set here. The child views are looked up later in initComponent.
        setMainView(R.layout.imsdk_fragment_meeting_record_detail);
    }

    @Override
    protected void initData() {
        // 获取数据
        recordInfo = (VoipRecordInfo)org.a.a.a.b.IntentUtils.getExtra(getActivity().getIntent(), MEETING_RECORD_INFO, null);
        // With no record there is nothing to show, so the activity is closed and the method
        // returns before any view or the adapter is touched.
        if (recordInfo == null) {
            getActivity().finish();
            return;
        }

        // Looks for the participant entry whose account equals the logged-in user's account and
        // shows that entry's call time. If several entries match, the last one wins. If none
        // match, timeText keeps whatever the layout gave it.
        for (VoipRecordInfo info : recordInfo.getMeetingRecordList()) {
            if (AppCommonUtil.UserInformation.getUserInfo().getAccount().equals(info.getAccount())) {
                timeText.setText(AppCommonUtil.MatchRule.formatCallTime(info.getRecordStatue().getCallTime()));
            }
        }

        // timeLong is in milliseconds, so it is divided by 1000 before formatting; for example,
        // 90500 becomes 90. The header's own recordStatue is used here, not a participant's.
        dateText.setText(AppCommonUtil.MatchRule.formatTimeString(recordInfo.getRecordStatue().getTimeLong() / 1000));

        // Set last, after recordInfo has been checked for null, because every adapter method
        // dereferences it.
        memberList.setAdapter(new ListAdapter());
    }

    @Override
    protected void initComponent(View parantView) {
        // These are the three views that initData fills in. navigationLine is inherited and is
        // used here and in initWidgetEvent.
        memberList = (ListView)parantView.findViewById(R.id.imsdk_callMemberList);
        dateText = (TextView)parantView.findViewById(R.id.imsdk_callDate);
        timeText = (TextView)parantView.findViewById(R.id.imsdk_callLastTime);
        navigationLine.setTitle(getString(R.string.imsdk_meetingDetailInfo));
    }

    @Override
    protected void initWidgetEvent() {
        // The base setup runs first. The back button then closes the whole hosting activity, not
        // just this fragment.
        super.initWidgetEvent();
        // 返回
        navigationLine.setBackButtonEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     *
     * 功能描述:会议记录详情好友-adapter
     *
     */
    private class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count always follows the participant list, so rows and entries match one to
            // one by index.
            return recordInfo.getMeetingRecordList().size();
        }

        @Override
        public Object getItem(int position) {
            return recordInfo.getMeetingRecordList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id of their own, so the position is used as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecordView recordView = null;
            // A recycled convertView can only be a RecordView built by this adapter, so the cast
            // holds. setContactInfo rewrites every field of the row, so no data from the previous
            // position is left behind.
            if (convertView == null) {
                recordView = new RecordView(context);
            } else {
                recordView = (RecordView)convertView;
            }
            recordView.setContactInfo(position);
            return recordView;
        }
    }

    /**
     *
     * 功能描述:会议详情好友item
     *
     */
    class RecordView extends LinearLayout {
        private TextView recordName = null;
        private TextView recordPhoneNumber = null;
        private TextView contactCallStatue = null;
        private TextView recordCallingTime = null;
        ImageView recordAvatar = null;
        private View contactRecordInnerLine = null;
        private View contactRecordLastLine = null;

        /**
         * Each row inflates its item layout into itself and keeps references to the child views
         * for reuse.
         */
        public RecordView(Context pContext) {
            super(pContext);
            initWidget();
        }

        private void initWidget() {
            LayoutInflater inflater = (LayoutInflater)context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with this as the root attaches the item's children to this LinearLayout,
            // so the findViewById calls below find them.
            inflater.inflate(R.layout.imsdk_list_item_meeting_record_detail, this);
            recordName = (TextView)findViewById(R.id.imsdk_recordName);
            recordPhoneNumber = (TextView)findViewById(R.id.imsdk_recordPhoneNumber);
            recordCallingTime = (TextView)findViewById(R.id.imsdk_contactCallTime);
            contactCallStatue = (TextView)findViewById(R.id.imsdk_contactCallStatue);
            recordAvatar = (ImageView)findViewById(R.id.imsdk_recordAvatar);
            contactRecordLastLine = findViewById(R.id.imsdk_contactRecordLastLine);
            contactRecordInnerLine = findViewById(R.id.imsdk_contactRecordInnerLine);
        }

        public void setContactInfo(int position) {
            VoipRecordInfo info = recordInfo.getMeetingRecordList().get(position);
            String tempName = info.getContactName();
            // The displayed name is chosen in this order: the imsdk_self string for the user's own
            // entry, then contactName, then the account if the name is empty. For example, an
            // entry with no name and account "u1" shows "u1".
            if (AppCommonUtil.UserInformation.getUserInfo().getAccount().equals(info.getAccount())) {
                tempName = getString(R.string.imsdk_self);
            } else if (TextUtils.isEmpty(tempName)) {
                tempName = info.getAccount();
            }

            // An empty phone number falls back to the account, so this line is never left blank
            // when an account exists.
            String tempPhone = info.getContactPhone();
            if (TextUtils.isEmpty(tempPhone)) {
                tempPhone = info.getAccount();
            }

            recordName.setText(tempName);
            recordPhoneNumber.setText(tempPhone);
            // Of the listener callbacks, only completion does anything. The other three are
            // intentionally empty.
            imageLoader.displayImage(info.getContactAvatar(), recordAvatar,
                    AppCommonUtil.BitmapUtil.defaultHeadImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A null bitmap shows the default head drawable. Otherwise a rounded-corner
                    // version of the loaded image replaces whatever was displayed.
                    if (loadedImage == null) {
                        recordAvatar.setImageResource(R.drawable.imsdk_default_head_135);
                    } else {
                        recordAvatar.setImageBitmap(AppCommonUtil.BitmapUtil.roundCornerImage(loadedImage));
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });

            // 呼叫时间
            if (info.getRecordStatue().getCallTime() < 1000) { // 没有应答
                // Any call time under 1000 is shown as unanswered; this includes the default of 0.
                // For example, 999 shows as unanswered and 1000 shows as answered.
                contactCallStatue.setText(R.string.imsdk_meetingDetailUnAnswer);
            } else { // 应答
                contactCallStatue.setText(R.string.imsdk_meetingDetailAnswer);
            }

            // 呼叫时长
            recordCallingTime.setText(AppCommonUtil.MatchRule.formatCallTime(info.getRecordStatue().getCallTime()));

            // The last row shows the last-line divider and every other row shows the inner
            // divider. Both visibilities are set on every bind because recycled rows may have been
            // the last row before.
            if (position != recordInfo.getMeetingRecordList().size() - 1) {
                contactRecordInnerLine.setVisibility(View.VISIBLE);
                contactRecordLastLine.setVisibility(View.GONE);
            } else {
                contactRecordInnerLine.setVisibility(View.GONE);
                contactRecordLastLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
