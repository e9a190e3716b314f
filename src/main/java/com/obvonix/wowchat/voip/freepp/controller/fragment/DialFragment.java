package com.obvonix.wowchat.voip.freepp.controller.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseListFragment;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumber;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.voip.freepp.biz.GetAllFreeContactRecordBS;
import com.obvonix.wowchat.voip.freepp.data.info.VoipRecordInfo;

import java.util.ArrayList;

import org.a.b.b.LogUtil;

/**
 * 拨号盘与通话记录（主页面中 tag 为 recordListFragment）。
 * 列表在号码为空时显示通话记录，输入号码时显示匹配的联系人。
 * 内部监听类见 DialFragment$7/$8/$9、DialFragment$ContactView$1（本类中不得再有匿名类）。
 */
public class DialFragment extends BaseListFragment {

    private static final int[] DIAL_KEYS = {R.id.imsdk_dial0, R.id.imsdk_dial1, R.id.imsdk_dial2, R.id.imsdk_dial3,
            R.id.imsdk_dial4, R.id.imsdk_dial5, R.id.imsdk_dial6, R.id.imsdk_dial7, R.id.imsdk_dial8,
            R.id.imsdk_dial9, R.id.imsdk_dialStar, R.id.imsdk_dialPound};

    View inputLayout;
    View headText = null;
    boolean listItemOnClickRun = false;
    boolean ifPressListItem = false;
    TextView phoneNumber;
    private InputLayoutChangeListener layoutChangeListener;

    public interface InputLayoutChangeListener {
        void numberTextChanged(String phoneNumber);

        void layoutChanged(boolean shown);
    }

    public void setLayoutChangeListener(InputLayoutChangeListener listener) {
        this.layoutChangeListener = listener;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setMainView(R.layout.imsdk_fragment_dial);
    }

    @Override
    protected void initComponent(View mainView) {
        super.initComponent(mainView);
        inputLayout = mainView.findViewById(R.id.imsdk_dialInputLayout);
        phoneNumber = (TextView) mainView.findViewById(R.id.imsdk_dialPhoneNumber);
        pullToRefreshView.setEnablePullUp(false);
        for (int id : DIAL_KEYS) {
            final Button key = (Button) mainView.findViewById(id);
            key.setOnClickListener(v -> inputNumber(key.getText().toString()));
        }
        listView.setOnTouchListener(new DialFragment$7(this));
        setOnItemClickListener(new DialFragment$8(this));
    }

    @Override
    protected void initData() {
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        listItemOnClickRun = false;
        ifPressListItem = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            listItemOnClickRun = false;
            refreshData();
        }
    }

    final void inputNumber(String key) {
        phoneNumber.setText(phoneNumber.getText().toString() + key);
        numberChanged();
    }

    /** 删除最后一位号码 */
    public void dialDeleteNumber() {
        String number = phoneNumber.getText().toString();
        if (!TextUtils.isEmpty(number)) {
            phoneNumber.setText(number.substring(0, number.length() - 1));
            numberChanged();
        }
    }

    /** 清空号码 */
    public void clearDialNumber() {
        phoneNumber.setText("");
        numberChanged();
    }

    /** 显示或隐藏拨号盘 */
    public void dismissDialLayout() {
        boolean shown = inputLayout.getVisibility() != View.VISIBLE;
        inputLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (layoutChangeListener != null) {
            layoutChangeListener.layoutChanged(shown);
        }
    }

    private void numberChanged() {
        String number = phoneNumber.getText().toString();
        if (layoutChangeListener != null) {
            layoutChangeListener.numberTextChanged(number);
        }
        refreshData();
    }

    @Override
    protected void refreshData() {
        String number = phoneNumber == null ? "" : phoneNumber.getText().toString();
        if (TextUtils.isEmpty(number)) {
            GetAllFreeContactRecordBS task = new GetAllFreeContactRecordBS(context);
            task.setOnSuccessHandler((t, result) -> {
                if (phoneNumber.getText().length() == 0) {
                    dateList.clear();
                    if (result != null) {
                        dateList.addAll((ArrayList) result);
                    }
                    refreshFinished(" call records ");
                }
            });
            task.setOnFaultHandler((t, e) -> {
                LogUtil.e("get call records error", e);
                if (phoneNumber.getText().length() == 0) {
                    dateList.clear();
                    refreshFinished(" call records error ");
                }
            });
            task.asyncExecute();
        } else {
            asynTaskService(new DialFragment$9(this, number, new ArrayList()));
        }
    }

    final void refreshFinished(String tag) {
        LogUtil.d("dial list refresh:" + tag + dateList.size());
        refreshFinished();
    }

    @Override
    protected void addMore() {
    }

    @Override
    protected View setAdapterView(int position, View convertView, ViewGroup parent) {
        ContactView view = convertView == null ? new ContactView(context, this) : (ContactView) convertView;
        view.setInfo(dateList.get(position));
        return view;
    }

    /** 列表行：联系人或通话记录 */
    class ContactView extends LinearLayout {
        final DialFragment fragment;
        private final TextView nameText;
        private final TextView numberText;
        private final TextView timeText;
        private final Button detailButton;

        ContactView(Context context, DialFragment fragment) {
            super(context);
            this.fragment = fragment;
            LayoutInflater.from(context).inflate(R.layout.imsdk_list_item_dial, this, true);
            nameText = (TextView) findViewById(R.id.imsdk_dialName);
            numberText = (TextView) findViewById(R.id.imsdk_dialNumber);
            timeText = (TextView) findViewById(R.id.imsdk_dialTime);
            detailButton = (Button) findViewById(R.id.imsdk_dialDetail);
        }

        void setInfo(Object item) {
            detailButton.setVisibility(GONE);
            if (item instanceof ContactInfo) {
                ContactInfo info = (ContactInfo) item;
                // ContactDataProvider marks the matched part with <font color>
                nameText.setText(Html.fromHtml(info.getContactName()));
                ArrayList<PhoneNumber> phones = info.getContactPhoneList();
                numberText.setText(phones == null || phones.isEmpty() ? "" : Html.fromHtml(phones.get(0).getPhoneNumber()));
                timeText.setText("");
            } else if (item instanceof VoipRecordInfo) {
                VoipRecordInfo info = (VoipRecordInfo) item;
                VoipRecordInfo.RecordStatue statue = info.getRecordStatue();
                String name = TextUtils.isEmpty(info.getContactName()) ? info.getContactPhone() : info.getContactName();
                if (VoipRecordInfo.CallType.MEETING_TYPE.equals(statue.getCallType())) {
                    name = getContext().getString(R.string.meeting) + "(" + (info.getMeetingRecordList() == null ? 0 : info.getMeetingRecordList().size()) + ")";
                    detailButton.setVisibility(VISIBLE);
                    detailButton.setOnClickListener(new DialFragment$ContactView$1(this, info));
                }
                nameText.setText(name);
                String type = statue.getStatueType();
                int word = VoipRecordInfo.CallStatue.ANSWER.equals(type) ? R.string.imsdk_meetingDetailAnswer
                        : VoipRecordInfo.CallStatue.MISSING.equals(type) ? R.string.imsdk_miss_call_title
                        : VoipRecordInfo.CallStatue.UNANSWERED.equals(type) ? R.string.imsdk_meetingDetailUnAnswer : R.string.imsdk_call_status_call_out;
                numberText.setText(getContext().getString(word) + " " + AppCommonUtil.MatchRule.formatCallTime(statue.getCallTime()));
                timeText.setText(statue.getContactDay() + " " + statue.getContactTime());
            }
        }
    }
}
