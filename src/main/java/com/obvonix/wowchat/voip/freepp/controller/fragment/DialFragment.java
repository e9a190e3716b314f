/*
 * Runs a dial pad over a list: each key press appends its label to the number view, tells the
 * optional listener and reloads the list. An empty number loads call records through
 * GetAllFreeContactRecordBS; a non-empty one runs a background contact search through
 * SearchContactListener, and both paths drop their results if the typed number changed meanwhile.
 * Rows are bound by ContactView, which handles contacts and call records alike, and taps go to
 * ListItemClickListener, which places a call, asks before dialling a normal number, or opens a
 * meeting call. The listItemOnClickRun flag lets one tap through until onResume, reshowing the
 * fragment or a dialog cancel clears it.
 */
package com.obvonix.wowchat.voip.freepp.controller.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.controller.BaseFragment;
import com.obvonix.wowchat.base.controller.BaseListFragment;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumber;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.voip.VoipModule;
import com.obvonix.wowchat.voip.VoipModuleNeed;
import com.obvonix.wowchat.voip.freepp.biz.GetAllFreeContactRecordBS;
import com.obvonix.wowchat.voip.freepp.controller.activity.MeetingCallActivity;
import com.obvonix.wowchat.voip.freepp.controller.activity.MeetingRecordDetailActivity;
import com.obvonix.wowchat.voip.freepp.data.info.VoipRecordInfo;

import java.util.ArrayList;

import org.a.a.a.b.IntentUtils;
import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;
import org.a.b.b.PhoneUtil;

/**
 * 拨号盘与通话记录（主页面中 tag 为 recordListFragment）。
 * 列表在号码为空时显示通话记录，输入号码时显示匹配的联系人。
 */
public class DialFragment extends BaseListFragment {

    /**
     * Ids of the twelve pad keys; each key types its own button text, so the label shown is
     * exactly what gets appended.
     */
    private static final int[] DIAL_KEYS = {R.id.imsdk_dial0, R.id.imsdk_dial1, R.id.imsdk_dial2, R.id.imsdk_dial3,
            R.id.imsdk_dial4, R.id.imsdk_dial5, R.id.imsdk_dial6, R.id.imsdk_dial7, R.id.imsdk_dial8,
            R.id.imsdk_dial9, R.id.imsdk_dialStar, R.id.imsdk_dialPound};

    /**
     * The dial pad container; dismissDialLayout toggles it and ListTouchListener hides it when the
     * list is touched.
     */
    View inputLayout;
    /**
     * When non-null, ListItemClickListener shifts each tapped position down by one before reading
     * the adapter.
     */
    View headText = null;
    /**
     * Tap guard: set when a tap is handled, cleared in onResume, when the fragment is shown again,
     * and by the dialog's cancel button.
     */
    boolean listItemOnClickRun = false;
    /**
     * Set together with listItemOnClickRun on each handled tap and cleared only in onResume.
     */
    boolean ifPressListItem = false;
    /**
     * Holds the typed number; refreshData and both asynchronous result paths read its current text
     * to decide what the list shows.
     */
    TextView phoneNumber;
    private InputLayoutChangeListener layoutChangeListener;

    /**
     * numberTextChanged gets the full text after every edit; layoutChanged gets true when the pad
     * was just shown and false when it was hidden.
     */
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
        // Only pulling up is turned off; pull-down keeps whatever the base list set up.
        pullToRefreshView.setEnablePullUp(false);
        for (int id : DIAL_KEYS) {
            final Button key = (Button) mainView.findViewById(id);
            // key is final, so each lambda captures its own button.
            key.setOnClickListener(v -> inputNumber(key.getText().toString()));
        }
        listView.setOnTouchListener(new ListTouchListener(this));
        setOnItemClickListener(new ListItemClickListener(this));
    }

    @Override
    protected void initData() {
        // Shows call records while the number is empty and contact matches otherwise.
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the fragment, for instance from a call screen, re-enables list taps.
        listItemOnClickRun = false;
        ifPressListItem = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible matters: the tap guard is cleared and the list reloaded for the
        // current number, while ifPressListItem is left as it is.
        if (!hidden) {
            listItemOnClickRun = false;
            refreshData();
        }
    }

    final void inputNumber(String key) {
        // e.g. "12" plus key "3" gives "123", after which the listener and the list are updated.
        phoneNumber.setText(phoneNumber.getText().toString() + key);
        numberChanged();
    }

    /** 删除最后一位号码 */
    public void dialDeleteNumber() {
        String number = phoneNumber.getText().toString();
        // An empty number is left alone and nothing is notified or reloaded; "123" would become
        // "12".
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
        // shown is the state after the toggle: a VISIBLE pad becomes GONE (false), a GONE or
        // INVISIBLE one becomes VISIBLE (true).
        boolean shown = inputLayout.getVisibility() != View.VISIBLE;
        inputLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (layoutChangeListener != null) {
            layoutChangeListener.layoutChanged(shown);
        }
    }

    /**
     * Every edit path ends here: the listener hears the new text first, then the list is reloaded
     * for it.
     */
    private void numberChanged() {
        String number = phoneNumber.getText().toString();
        if (layoutChangeListener != null) {
            layoutChangeListener.numberTextChanged(number);
        }
        refreshData();
    }

    @Override
    protected void refreshData() {
        // phoneNumber is null before initComponent has run; that case is treated as an empty
        // number.
        String number = phoneNumber == null ? "" : phoneNumber.getText().toString();
        if (TextUtils.isEmpty(number)) {
            GetAllFreeContactRecordBS task = new GetAllFreeContactRecordBS(context);
            task.setOnSuccessHandler((t, result) -> {
                // Records that arrive after a digit was typed are dropped, so they cannot
                // overwrite search results.
                if (phoneNumber.getText().length() == 0) {
                    dateList.clear();
                    // A null result still clears the list, leaving it empty.
                    if (result != null) {
                        dateList.addAll((ArrayList) result);
                    }
                    refreshFinished(" call records ");
                }
            });
            task.setOnFaultHandler((t, e) -> {
                LogUtil.e("get call records error", e);
                // On failure the list is emptied, again only if the number is still empty.
                if (phoneNumber.getText().length() == 0) {
                    dateList.clear();
                    refreshFinished(" call records error ");
                }
            });
            task.asyncExecute();
        } else {
            // Each search starts from a new empty list that the listener appends its hits to.
            asynTaskService(new SearchContactListener(this, number, new ArrayList()));
        }
    }

    /**
     * Logs the tag and row count, e.g. "dial list refresh: search result 3", then runs the base
     * refresh.
     */
    final void refreshFinished(String tag) {
        LogUtil.d("dial list refresh:" + tag + dateList.size());
        refreshFinished();
    }

    @Override
    protected void addMore() {
    }

    @Override
    protected View setAdapterView(int position, View convertView, ViewGroup parent) {
        // Rows are reused through convertView; every row of this list is a ContactView, which
        // setInfo rebinds for either item type.
        ContactView view = convertView == null ? new ContactView(context, this) : (ContactView) convertView;
        view.setInfo(dateList.get(position));
        return view;
    }

    /**
     * Only on ACTION_DOWN, while results are listed and the dial pad is VISIBLE, hide the pad.
     */
    static class ListTouchListener implements View.OnTouchListener {
        final DialFragment fragment;

        ListTouchListener(DialFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onTouch(View view, MotionEvent event) {
            if ((event.getAction() == MotionEvent.ACTION_DOWN) && (!this.fragment.dateList.isEmpty()) && (this.fragment.inputLayout.getVisibility() == View.VISIBLE)) {
                this.fragment.dismissDialLayout();
            }
            // Returning false leaves the touch to the view's normal handling, so scrolling still works.
            return false;
        }
    }

    /**
     * Handles list taps; the tapped item decides between a direct voice call, a confirmation
     * before a normal dial, or redialling a call record.
     */
    static class ListItemClickListener implements AdapterView.OnItemClickListener {
        final DialFragment fragment;

        ListItemClickListener(DialFragment fragment) {
            this.fragment = fragment;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // the header view takes the first list position
            if (this.fragment.headText != null)
                position--;
            Intent intent;
            // listItemOnClickRun blocks further taps once one is handled; here only the dialog's cancel
            // button clears it. A tap on the header gives -1 and is skipped.
            if ((!this.fragment.listItemOnClickRun) && (position >= 0)) {
                this.fragment.ifPressListItem = true;
                this.fragment.listItemOnClickRun = true;
                // The adapter mixes contacts and call records; any other item type is ignored.
                Object item = this.fragment.adapter.getItem(position);
                if ((item instanceof ContactInfo)) {
                    final ContactInfo contactInfo = (ContactInfo) item;
                    if (contactInfo.hasFreePpAccount()) {
                        // Only the first phone number is used; get(0) throws if the contact has none.
                        String number = contactInfo.getContactPhoneList().get(0).getMatchNumber();
                        // The direct call uses getMatchNumber, while the dialog path below dials
                        // getPhoneNumber.
                        VoipModule.getInstance().audioCallByPhone(number, (BaseActivity) this.fragment.getActivity());
                    } else {
                        // A contact without a FreePP account gets a confirmation dialog instead of a direct
                        // call.
                        LogUtil.d("item onClick " + contactInfo.getContactPhoneList().get(0).getPhoneNumber());
                        // OK passes the first phone number to PhoneUtil.dial.
                        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PhoneUtil.dial(ListItemClickListener.this.fragment.context, contactInfo.getContactPhoneList().get(0).getPhoneNumber());
                            }
                        };
                        // Cancel only clears the tap guard so the list takes taps again.
                        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ListItemClickListener.this.fragment.listItemOnClickRun = false;
                            }
                        };
                        // After OK the guard stays set until onResume or the fragment is shown
                        // again.
                        this.fragment.showAlertDialog(this.fragment.getString(R.string.imsdk_tips), this.fragment.getString(R.string.tipsDialogNormalPhone),
                                this.fragment.getString(android.R.string.ok), this.fragment.getString(android.R.string.cancel), okListener, cancelListener);
                    }
                } else if ((item instanceof VoipRecordInfo)) {
                    VoipRecordInfo recordInfo = (VoipRecordInfo) item;
                    // A record is redialled in the same mode it was made in. Call types other than these three
                    // do nothing.
                    if (recordInfo.getRecordStatue().getCallType().equals("audio_type")) {
                        VoipModule.getInstance().audioCallByPhone(recordInfo.getContactPhone(), (BaseActivity) this.fragment.getActivity());
                    } else if (recordInfo.getRecordStatue().getCallType().equals("video_type")) {
                        VoipModule.getInstance().videoCallByPhone(recordInfo.getContactPhone(), (BaseActivity) this.fragment.getActivity());
                    } else if ((recordInfo.getRecordStatue().getCallType().equals("meeting_type")) && (recordInfo.getRecordStatue().getStatueType().equals("call_out"))) {
                        intent = new Intent(this.fragment.context, MeetingCallActivity.class);
                        // The meeting's participant list goes in under "contactList".
                        IntentUtils.putExtra(intent, "contactList", recordInfo.getMeetingRecordList());
                        this.fragment.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Searches contacts matching the typed number off the main thread, then shows them in the list.
     */
    static class SearchContactListener implements BaseFragment.TaskListener {
        final DialFragment fragment;
        /**
         * The number at the moment the search began; onSuccess compares it with the current text
         * to discard stale hits.
         */
        final String phoneNumberString;
        final ArrayList contactInfoList;

        SearchContactListener(DialFragment fragment, String phoneNumberString, ArrayList contactInfoList) {
            this.fragment = fragment;
            this.phoneNumberString = phoneNumberString;
            this.contactInfoList = contactInfoList;
        }

        /**
         * Runs off the main thread; without a module need object it returns null, which onSuccess
         * turns into an empty list.
         */
        public Object onBackground() {
            VoipModuleNeed moduleNeed = VoipModule.getInstance().getModuleNeed();
            Object result = null;
            if (moduleNeed != null)
                result = moduleNeed.searchContactByKey(phoneNumberString);
            return result;
        }

        public void onSuccess(BaseTask task, Object result) {
            // ignore results for a number that has since been edited
            if (phoneNumberString.equals(this.fragment.phoneNumber.getText().toString())) {
                // Hits are appended after whatever contactInfoList already holds, and that combined list
                // replaces dateList.
                if (result != null)
                    contactInfoList.addAll((ArrayList) result);
                this.fragment.dateList.clear();
                this.fragment.dateList.addAll(contactInfoList);
                this.fragment.refreshFinished(" search result ");
            }
        }

        public void onFault(BaseTask task, Exception e) {
            // Failures are only logged; the list keeps its current contents.
            LogUtil.d("searchPhoneContactBS onFault");
        }
    }

    /** 列表行：联系人或通话记录 */
    class ContactView extends LinearLayout {
        /**
         * ContactView also holds its fragment in a field, which MeetingDetailClickListener uses to
         * start the detail screen.
         */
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
            // Rows are reused, so the detail button is hidden on every bind and shown again only
            // for meeting records.
            detailButton.setVisibility(GONE);
            if (item instanceof ContactInfo) {
                ContactInfo info = (ContactInfo) item;
                // ContactDataProvider marks the matched part with <font color>
                nameText.setText(Html.fromHtml(info.getContactName()));
                ArrayList<PhoneNumber> phones = info.getContactPhoneList();
                // A contact with no phone numbers gets a blank number line; otherwise only the
                // first number is shown.
                numberText.setText(phones == null || phones.isEmpty() ? "" : Html.fromHtml(phones.get(0).getPhoneNumber()));
                timeText.setText("");
            } else if (item instanceof VoipRecordInfo) {
                VoipRecordInfo info = (VoipRecordInfo) item;
                VoipRecordInfo.RecordStatue statue = info.getRecordStatue();
                // Falls back to the phone number when the record has no contact name.
                String name = TextUtils.isEmpty(info.getContactName()) ? info.getContactPhone() : info.getContactName();
                if (VoipRecordInfo.CallType.MEETING_TYPE.equals(statue.getCallType())) {
                    // A meeting row shows the meeting label with its participant count, e.g. three
                    // entries give "(3)" and a null list gives "(0)".
                    name = getContext().getString(R.string.meeting) + "(" + (info.getMeetingRecordList() == null ? 0 : info.getMeetingRecordList().size()) + ")";
                    detailButton.setVisibility(VISIBLE);
                    detailButton.setOnClickListener(new MeetingDetailClickListener(this, info));
                }
                nameText.setText(name);
                String type = statue.getStatueType();
                // Answered, missed and unanswered each have their own label; any other status
                // shows the call-out label.
                int word = VoipRecordInfo.CallStatue.ANSWER.equals(type) ? R.string.imsdk_meetingDetailAnswer
                        : VoipRecordInfo.CallStatue.MISSING.equals(type) ? R.string.imsdk_miss_call_title
                        : VoipRecordInfo.CallStatue.UNANSWERED.equals(type) ? R.string.imsdk_meetingDetailUnAnswer : R.string.imsdk_call_status_call_out;
                // The status label is followed by the call time as formatted by formatCallTime.
                numberText.setText(getContext().getString(word) + " " + AppCommonUtil.MatchRule.formatCallTime(statue.getCallTime()));
                // The third line joins the record's day and time with a space.
                timeText.setText(statue.getContactDay() + " " + statue.getContactTime());
            }
        }

        /**
         * Tap handler for the meeting record bound to one row.
         */
        class MeetingDetailClickListener implements View.OnClickListener {
            /**
             * A new listener is made on each bind, so a reused row's button opens the record it
             * currently shows.
             */
            final ContactView contactView;
            final VoipRecordInfo info;

            MeetingDetailClickListener(ContactView contactView, VoipRecordInfo info) {
                this.contactView = contactView;
                this.info = info;
            }

            public void onClick(View view) {
                // Opens the detail screen for that row's meeting record, passed under the key
                // "meetingRecordInfo".
                Intent intent = new Intent(contactView.fragment.context, MeetingRecordDetailActivity.class);
                IntentUtils.putExtra(intent, "meetingRecordInfo", info);
                contactView.fragment.startActivity(intent);
            }
        }
    }
}
