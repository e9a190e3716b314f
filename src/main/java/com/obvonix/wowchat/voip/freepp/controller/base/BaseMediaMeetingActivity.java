/*
 * Runs a multi-party meeting call screen, either creating a meeting or answering an invitation to
 * one. On creation it gets a room number from the server, joins a conference with the chosen
 * contacts, and builds call records for the host, the user and each invitee. On an invitation it
 * looks up the host by account, builds the records once the host is found, and starts ringing. A
 * broadcast receiver feeds each member's conference state through onConferenceStateEvent into
 * initRecord, which updates callStatueHashMap and the records that the list rows read. hangUpCall
 * sets hasHangup to stop those updates, then saves the record and leaves the call on a background
 * thread.
 */
package com.obvonix.wowchat.voip.freepp.controller.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovex.freeppsdk.FreeppSDK;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.obvonix.wowchat.IMSDKModule;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.ResultListener;
import com.obvonix.wowchat.base.client.OKHttpClientManager;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.data.ChatConfig;
import com.obvonix.wowchat.base.data.dao.ChatFrogDatabaseManager;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.util.ActionTipsManager;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.AppCommonUtil.UserInformation;
import com.obvonix.wowchat.base.util.GroupLogoUtil;
import com.obvonix.wowchat.base.util.WarmingReportUtil;
import com.obvonix.wowchat.base.view.CircleImageView;
import com.obvonix.wowchat.voip.VoipModule;
import com.obvonix.wowchat.voip.freepp.data.info.CallHangupReason;
import com.obvonix.wowchat.voip.freepp.data.info.VoipRecordInfo;
import com.obvonix.wowchat.voip.freepp.data.info.VoipRecordInfo.RecordStatue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.a.a.a.b.IntentUtils;
import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;
import org.a.b.b.ResourceUtil;
import org.json.JSONObject;

public abstract class BaseMediaMeetingActivity extends BaseMediaActivity {
    /**
     * Intent extra key for the group logo id, which picks the placeholder avatar, the letter logo
     * and its text colour for every row.
     */
    public static final String LOGO_ID = "logoId";

    /**
     * Read from the "mode" extra in initData: 254 (also the default) creates a meeting and 255
     * answers an invitation. It decides the user's own record status and which SDK hangup call is
     * made.
     */
    protected int mode;
    /**
     * The host's freepp id: the user's own id when creating, or the id found by
     * searchFreeppByAccount when invited.
     */
    protected String hostId;
    public String hostPhoneNumber;
    /**
     * Set on the lookup thread by searchFreeppByAccount; once non-null, it supplies hostId.
     */
    public FreePpContactInfo contactInfo;

    /**
     * The participants shown in the list. The adapter reads this field directly, so row positions
     * are indexes into it and replacing the whole list is picked up on the next redraw.
     */
    protected ArrayList<FreePpContactInfo> freePpContactInfoList;

    protected ListView meetingListView = null;
    protected MeetingListViewAdapter adapter = null;
    private MeetingReceiver meetingReceiver = null;

    /**
     * The host's record, which also owns one meeting record per member; null until
     * createRecordInfo runs.
     */
    VoipRecordInfo recordInfo = null;
    /**
     * Member records keyed by freepp id; null until createRecordInfo runs, and several handlers
     * skip record work while it is null.
     */
    protected HashMap<String, VoipRecordInfo> recordInfoHashMap = null;
    /**
     * Each member's latest state code and status string name, written by initRecord and read by
     * ContactView.checkStatue.
     */
    protected HashMap<String, StatueType> callStatueHashMap = null;
    protected String conferenceId;
    private String groupLogoId;

    /**
     * Every ContactView this adapter has built; getView reuses a convertView only if it is in this
     * set.
     */
    private HashSet<View> contactViewHashMap = new HashSet<View>();

    /**
     * Freepp ids already called or already seen in a state event; the first event for an id not in
     * the set triggers a contact lookup, later events go straight to initRecord.
     */
    HashSet<String> freeppIdKey = new HashSet<String>();//used to avoid deplicated freeppId

    /**
     * Hook run on the invitation path after ringing starts.
     */
    protected abstract void initReceiveEvent();

    /**
     * Hook run after the conference is joined and the records are built.
     */
    protected abstract void initCallOut();

    private String myFreeppId = UserInformation.getUserInfo().getFreeppId();

    @Override
    protected final void beforeCreateActivity() {
        super.beforeCreateActivity();
        meetingReceiver = new MeetingReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("imSdkMeetingCallStatue");
        intentFilter.addAction("imSdkComingCallStatue");
        intentFilter.addAction("IMSDKMissingCallAction");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(meetingReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(meetingReceiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is only created in beforeCreateActivity, so this guards against it never
        // having been registered.
        if (meetingReceiver != null) {
            unregisterReceiver(meetingReceiver);
        }
    }

    @Override
    protected final void initData() {
        groupLogoId = IntentUtils.getStringExtra(getIntent(), LOGO_ID);
        // An empty list is created before the adapter is attached, so getCount works even on the
        // invitation path, which never fills it from the intent.
        freePpContactInfoList = new ArrayList<FreePpContactInfo>();
        adapter = new MeetingListViewAdapter();
        meetingListView.setAdapter(adapter);

        Intent intent = getIntent();
        // A missing extra falls back to 254, the meeting-creation path.
        mode = intent.getIntExtra("mode", 254);
        callStatueHashMap = new HashMap<String, StatueType>();
        needLightSensor();
        switch (mode) {

            case 254:
                hostId = UserInformation.getUserInfo().getFreeppId();
                hostPhoneNumber = UserInformation.getUserInfo().getAccount();
                // Replaces the empty list with the invitees from the intent, or an empty list if
                // the extra is absent; makeMeetingCall reads it later in uploadUI.
                freePpContactInfoList = IntentUtils.getExtra(intent,
                        "contactList",
                        new ArrayList<FreePpContactInfo>());
                makeMeetingCall();
                break;

            case 255:
                callId = intent.getStringExtra("converseId");
                // With no call id nothing can be answered, so hangUpCall runs at once; with callId
                // empty, it only reports and finishes.
                if (!TextUtils.isEmpty(callId)) {
                    hostPhoneNumber = intent.getStringExtra("callerInfo");
                    // The lookup runs in the background; createRecordInfo is only called when it
                    // finds a contact for this account.
                    searchFreeppByAccount(hostPhoneNumber);
                    playComingCall();
                    initReceiveEvent();
                } else {
                    hangUpCall();
                }
                break;

            default:
                break;
        }
    }

    private void makeMeetingCall() {
        showProgressDialog(getString(R.string.imsdk_meetingCreatingTips), false);
        // Posts the token, checks the reply for a room number, and in uploadUI joins the
        // conference with that room; network errors go to clientError, which hangs up.
        OKHttpClientManager.connectNetworkByPost("/openapi/IM/getRoomNumber", new OKHttpClientManager.HttpConnectionListener() {

            @Override
            public void setParam(Map<String, String> params) throws Exception {
                params.put("token", UserInformation.getToken());
            }

            @Override
            public Object receiveClientResult(String result) throws Exception {
                LogUtil.d("result  is " + result);
                JSONObject jsonObject = new JSONObject(result);
                int resu = jsonObject.getInt("code");
                LogUtil.d("resusdf is " + resu);
                // Any code other than 1000 is treated as failure, and the server's desc becomes
                // the exception message.
                if (resu != 1000) {
                    throw new Exception(jsonObject.getString("desc"));
                }
                long roomId = jsonObject.getLong("room_id");
                // Only ids in the inclusive range are accepted: 77700500 is returned as a Long,
                // while 77701001 is reported and turned into an exception.
                if (roomId >= 77700001 && roomId <= 77701000) {
                    return Long.valueOf(roomId);
                } else {
                    WarmingReportUtil.reportError(context, "getRoomNumberFailure", "http response = " + result);
                    throw new Exception(getString(R.string.tipsGetRoomIdFault));
                }
            }

            @Override
            public void uploadUI(Object object) {
                dismissProgressDialog();
                // The Long returned above becomes the decimal room string passed to
                // joinConference.
                String roomId = object.toString();
                String[] freePpIds;
                String[] accounts;
                // Both arrays match the list's size, and slots for skipped contacts stay null, so
                // each array keeps the list's indexes.
                freePpIds = new String[freePpContactInfoList.size()];
                accounts = new String[freePpContactInfoList.size()];
                for (int i = 0; i < freePpContactInfoList.size(); i++) {
                    String freeppId = freePpContactInfoList.get(i).getPhoneNumberInfo().getFreePpId();
                    // Skips repeats and the user's own id: for a list [A, B, A, me], freeppIdKey
                    // becomes {A, B} and freePpIds becomes [A, B, null, null].
                    if (!freeppIdKey.contains(freeppId) && !freeppId.equals(UserInformation.getUserInfo().getFreeppId())) {
                        freeppIdKey.add(freeppId);
                        freePpIds[i] = freeppId;
                        accounts[i] = freePpContactInfoList.get(i).getAccount();
                    }
                }
                log_called_freeppIds = String.valueOf(freeppIdKey);
                // The SDK's last error code is checked straight after this call; a non-zero code
                // means failure even when a call id came back.
                callId = FreeppSDK.getInstance().joinConference(freePpIds, 5, roomId, accounts, "");
                if (FreeppSDK.getInstance().getLastErrorCode() != 0) {
                    WarmingReportUtil.reportError(context, "joinConferenceFailure", "joinConference return callId =" + callId + ", join freeppIds : " + Arrays.toString(freePpIds) + ", MediaType = 5, roomId =" + roomId + ", account= " + Arrays.toString(accounts));
                    showToast(R.string.meetingCreateError);
                    hangUpCall();
                } else if (!TextUtils.isEmpty(callId)) {
                    VoipModule.getInstance().setCurrentCallId(callId);
                    // connecting is set before the records exist, so recordFinished keeps the host
                    // record as call_out rather than marking it unanswered.
                    isNeedHangup();
                    connecting = true;
                    // Records are built only after callId is set, because recordFinished saves
                    // nothing while callId is empty.
                    createRecordInfo();
                    initCallOut();
                } else {
                    hangUpCall();
                }

            }

            @Override
            public void clientError(Exception error) {
                dismissProgressDialog();
                // Only whether the token is empty is reported, not the token itself.
                WarmingReportUtil.reportError(context, "getRoomNumberException", " http request params = token is " + (TextUtils.isEmpty(UserInformation.getToken()) ? "empty" : "present"));
                LogUtil.e("create room error", error);
                showToast(getString(R.string.imsdk_meetingNetCreateError));
                hangUpCall();
            }
        });

    }

    /**
     * Builds the host record marked call_out and the user's own record. The user's record is
     * unanswered when creating and answered when invited. On the creation path it also stamps the
     * host's start time and adds one record per invitee. On the invitation path the host start
     * time is set later by answerCall or the incoming-call broadcast.
     */
    protected void createRecordInfo() {
        recordInfo = new VoipRecordInfo();
        // A fresh map is made on every call, replacing any earlier records.
        recordInfoHashMap = new HashMap<String, VoipRecordInfo>();
        recordInfo.setFreePpId(hostId);
        recordInfo.setAccount(hostPhoneNumber);
        recordInfo.setContactPhone(hostPhoneNumber);

        RecordStatue recordStatue = new RecordStatue();
        long time = System.currentTimeMillis();
        recordStatue.setTimeLong(time);
        recordStatue.setStatueType("call_out");
        recordInfo.setRecordStatue(recordStatue);
        recordStatue.setCallType("meeting_type");

        VoipRecordInfo myreCordInfo = new VoipRecordInfo();
        myreCordInfo.setContactPhone(UserInformation.getUserInfo().getPhoneNumber());
        myreCordInfo.setAccount(UserInformation.getUserInfo().getAccount());
        myreCordInfo.setFreePpId(UserInformation.getUserInfo().getFreeppId());

        RecordStatue myrecordStatue = new RecordStatue();
        if (mode == 254) {
            myrecordStatue.setStatueType("unanswered");
        } else {
            myrecordStatue.setStatueType("answered");
        }
        myrecordStatue.setCallType("meeting_type");
        myreCordInfo.setRecordStatue(myrecordStatue);
        // Keying the user's own record by their freepp id lets createCallOutRecord skip the user
        // if they are in the list, and lets the incoming-call broadcast find this record.
        recordInfoHashMap.put(UserInformation.getUserInfo().getFreeppId(), myreCordInfo);
        recordInfo.addMeetingRecord(myreCordInfo);

        if (mode == 254) {
            // Stored as a start timestamp; recordFinished later turns it into a duration.
            recordStatue.setCallTime(time);
            createCallOutRecord();
        }
    }

    private void createCallOutRecord() {

        // Adds one unanswered record per invitee, using the match number as phone and account. Ids
        // already in the map are skipped, so a contact listed twice gets one record.
        for (int i = 0; i < freePpContactInfoList.size(); i++) {
            FreePpContactInfo contactInfo = freePpContactInfoList.get(i);
            if (recordInfoHashMap.containsKey(contactInfo.getPhoneNumberInfo().getFreePpId())) {
                continue;
            }
            VoipRecordInfo voipRecordInfo = new VoipRecordInfo();
            voipRecordInfo.setContactPhone(contactInfo.getPhoneNumberInfo().getMatchNumber());
            voipRecordInfo.setAccount(contactInfo.getPhoneNumberInfo().getMatchNumber());
            voipRecordInfo.setFreePpId(contactInfo.getPhoneNumberInfo().getFreePpId());

            RecordStatue recordStatue = new RecordStatue();
            recordStatue.setStatueType("unanswered");
            recordStatue.setCallType("meeting_type");
            voipRecordInfo.setRecordStatue(recordStatue);
            recordInfoHashMap.put(contactInfo.getPhoneNumberInfo().getFreePpId(), voipRecordInfo);
            recordInfo.addMeetingRecord(voipRecordInfo);
        }
    }

    /**
     * Runs only once a call id exists and the records are built. It turns start timestamps into
     * durations, for example start 1000 and hangup 61000 give 60000. It then writes the host
     * record, with its member records, to the database.
     */
    final void recordFinished(int hangupReason) {
        if (!TextUtils.isEmpty(callId) && recordInfo != null) {
            recordInfo.getRecordStatue().setHangupReason(checkHangupReason(hangupReason));
            long callTime = recordInfo.getRecordStatue().getCallTime();
            if (callTime != 0) {
                recordInfo.getRecordStatue().setCallTime(System.currentTimeMillis() - callTime);
            }
            // A host record still marked call_out when the call never connected is saved as
            // unanswered.
            if (!connecting && recordInfo.getRecordStatue().getStatueType().equals("call_out")) {
                recordInfo.getRecordStatue().setStatueType("unanswered");
            }
            for (VoipRecordInfo voipRecordInfo : recordInfo.getMeetingRecordList()) {
                long recordCallTime = voipRecordInfo.getRecordStatue().getCallTime();
                CallHangupReason reason = voipRecordInfo.getRecordStatue().getHangupReason();
                // Members with a hangup reason already had their duration computed in initRecord
                // case 3, so computing it again here would subtract a duration from the current
                // time.
                if (reason != null) {
                    continue; // already finished when this member hung up
                }
                // A zero start time means this member never answered.
                if (recordCallTime == 0) {
                    voipRecordInfo.getRecordStatue().setStatueType("unanswered");
                } else {
                    voipRecordInfo.getRecordStatue().setStatueType("answered");
                    voipRecordInfo.getRecordStatue().setCallTime(System.currentTimeMillis() - recordCallTime);
                }
            }
            LogUtil.d("hangup here is to insert record");
            // A failed insert is only logged, so the hangup goes on even if the record is lost.
            try {
                ChatFrogDatabaseManager.CallRecord.insertContactRecord(recordInfo);
            } catch (Exception e) {
                LogUtil.e("insert imsdk_record error ", e);
            }
        }
    }

    /**
     * Synchronized, so the contains-then-add on freeppIdKey is one step for concurrent callers.
     * Null ids and the user's own id are ignored. An unknown id is added to the key set before its
     * background lookup, so repeated events start only one lookup. Events for that id that arrive
     * before the lookup completes find no record and are not applied.
     */
    private synchronized void onConferenceStateEvent(final int state, final int reason, final String freePpId) {
        LogUtil.d("conference state freeppid is " + freePpId + " state is " + state + " reason " + reason);
        if (freePpId == null || freePpId.equals(UserInformation.getUserInfo().getFreeppId())) {
            return;
        } else if (!freeppIdKey.contains(freePpId)) {
            freeppIdKey.add(freePpId);
            asynTaskService(new BaseActivity.TaskListener() {

                                @Override
                                public Object onBackground() {
                                    // The background result is cast to FreePpContactInfo in
                                    // onSuccess.
                                    return ChatConfig.isFreeppIdInList(freePpId);
                                }

                                @Override
                                public void onSuccess(BaseTask taskState, Object object) {
                                    // After hangup the member is not added, so the list and
                                    // records do not change while the screen closes.
                                    if (hasHangup) {
                                        return;
                                    }
                                    FreePpContactInfo contactInfo = (FreePpContactInfo) object;
                                    //add contact info to list
                                    freePpContactInfoList.add(contactInfo);
                                    VoipRecordInfo voipRecordInfo = new VoipRecordInfo();
                                    voipRecordInfo.setContactPhone(contactInfo.getPhoneNumberInfo().getMatchNumber());
                                    voipRecordInfo.setAccount(contactInfo.getPhoneNumberInfo().getMatchNumber());
                                    voipRecordInfo.setFreePpId(contactInfo.getPhoneNumberInfo().getFreePpId());

                                    RecordStatue recordStatue = new RecordStatue();
                                    recordStatue.setStatueType("unanswered");
                                    recordStatue.setCallType("meeting_type");
                                    voipRecordInfo.setRecordStatue(recordStatue);
                                    // The record is attached only if createRecordInfo has already
                                    // run, but the row is still added and initRecord still updates
                                    // its status.
                                    if (recordInfoHashMap != null) {
                                        recordInfoHashMap.put(freePpId, voipRecordInfo);
                                        recordInfo.addMeetingRecord(voipRecordInfo);
                                    }
                                    initRecord(state, reason, freePpId, voipRecordInfo);
                                }

                                @Override
                                public void onFault(BaseTask taskState, Exception error) {
                                }
                            }
            );
        } else if (recordInfoHashMap != null && recordInfoHashMap.get(freePpId) != null) {
            // A known member with a record gets its state applied directly.
            initRecord(state, reason, freePpId, recordInfoHashMap.get(freePpId));
        }
    }

    /**
     * Keeps each member's latest display state in callStatueHashMap and updates that member's
     * record. State 2 marks an answer, state 3 a hangup, and state 1 only logs. The list is
     * redrawn on every event before hangup.
     */
    final void initRecord(int state, int reason, final String freePpId, VoipRecordInfo voipRecordInfo) {
        if (hasHangup) {
            return;
        }
        StatueType statueType;
        if (callStatueHashMap.containsKey(freePpId)) {
            statueType = callStatueHashMap.get(freePpId);
        } else {
            statueType = new StatueType();
            callStatueHashMap.put(freePpId, statueType);
        }
        statueType.state = state;
        // Holds a string resource name, which checkStatue turns into text through
        // ResourceUtil.getString.
        statueType.reason = ActionTipsManager.getInstance().meetingCallStatueString(state, reason);

        switch (state) {
            case 2:
                LogUtil.d("here meeting answer is conference");
                stopPlaying();
                connecting = true;
                // Only the first answer stamps the start time, so repeated state-2 events keep the
                // original start.
                if (voipRecordInfo.getRecordStatue().getCallTime() == 0) {
                    voipRecordInfo.getRecordStatue().setStatueType("answered");
                    voipRecordInfo.getRecordStatue().setCallTime(System.currentTimeMillis());
                }
                break;
            case 3:
                LogUtil.d("here meeting hangup is conference");
                long time = voipRecordInfo.getRecordStatue().getCallTime();
                CallHangupReason callHangupReason = voipRecordInfo.getRecordStatue().getHangupReason();
                // For example, answered at 10000 and hung up at 70000 gives a duration of 60000. A
                // member who never answered, or one already given a hangup reason, is marked
                // unanswered instead.
                if (time != 0 && callHangupReason == null) {
                    voipRecordInfo.getRecordStatue().setCallTime(System.currentTimeMillis() - time);
                } else {
                    voipRecordInfo.getRecordStatue().setStatueType("unanswered");
                }
                // Setting a reason makes recordFinished skip this member later.
                voipRecordInfo.getRecordStatue().setHangupReason(checkHangupReason(reason));
                break;
            case 1:
                LogUtil.d("here meeting initiate is conference");
                break;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hangUpCall() {
        hasHangup = true;
        stopPlaying();
        showProgressDialog(getString(R.string.imsdk_meetingHangupLoading), false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Without a call id there is nothing to record or hang up, so the screen just
                // closes after a report.
                if (TextUtils.isEmpty(callId)) {
                    LogUtil.d("call id is " + callId);
                    WarmingReportUtil.reportError(context, "callIdIsNull", " callId : " + callId);
                    finish();
                } else {
                    // The record is saved before the SDK hangup on both paths. A created meeting
                    // uses hangupConference with reason 0. An invitation uses hangupCall with
                    // reason 0 if it connected, or 7 if it did not.
                    if (mode == 254) {
                        recordFinished(0);
                        FreeppSDK.getInstance().hangupConference(callId);
                    } else { // call in
                        if (connecting) {
                            recordFinished(0);
                        } else {
                            recordFinished(7);
                        }
                        FreeppSDK.getInstance().hangupCall(callId);
                    }
                    finish();
                }
            }
        }).start();
    }

    @Override
    public void answerCall() {
        super.answerCall();
        if (recordInfo != null) {
            recordInfo.getRecordStatue().setCallTime(System.currentTimeMillis());
        }
    }

    //in coming call, we should know who is host of the conference;
    protected FreePpContactInfo searchFreeppByAccount(final String account) {
        // The module lookup stores the first match in contactInfo, and onSuccess builds the
        // records only if contactInfo is set by then. An empty result is reported, and a lookup
        // fault is ignored.
        asynTaskService(new BaseActivity.TaskListener() {

            @Override
            public Object onBackground() {
                VoipModule.getInstance().getModuleNeed().getFreeppContactByFreePPAcount(new ResultListener() {

                    @Override
                    public void success(Object obj) {
                        List<FreePpContactInfo> list = (List<FreePpContactInfo>) obj;
                        if (!list.isEmpty()) {
                            contactInfo = list.get(0);
                        } else {
                            WarmingReportUtil.reportError(context, "searchByAccount", "receive object is Empty, params : " + account);
                        }
                    }

                    @Override
                    public void fault(Exception error) {
                    }
                }, account);
                return null;
            }

            @Override
            public void onSuccess(BaseTask taskState, Object object) {
                if (contactInfo != null) {
                    hostId = contactInfo.getPhoneNumberInfo().getFreePpId();
                    createRecordInfo();
                }
            }

            @Override
            public void onFault(BaseTask taskState, Exception error) {
                LogUtil.e("get userInfo error", error);
                WarmingReportUtil.reportError(context, "searchByAccountFault", " params : " + account + ",Exception : " + error);
            }
        });
        // Returns whatever contactInfo holds at this point; initData does not use the return
        // value.
        return contactInfo;
    }

    /**
     * One row per entry of freePpContactInfoList, with the position used as item id.
     */
    private class MeetingListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return freePpContactInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return freePpContactInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view this adapter built only refreshes its status while it shows this position's
            // contact; a view reused for another contact is rebound to it.
            if (contactViewHashMap.contains(convertView) && convertView != null) {
                ContactView view = (ContactView) convertView;
                if (TextUtils.equals(view.freePpId, freePpContactInfoList.get(position).getPhoneNumberInfo().getFreePpId())) {
                    view.checkStatue();
                } else {
                    view.setContactInfo(position);
                }
            } else {
                // New rows are recorded in contactViewHashMap so that getView will reuse them
                // later.
                ContactView contactView = new ContactView(context);
                convertView = contactView;
                contactView.setContactInfo(position);
                contactViewHashMap.add(convertView);
            }
            return convertView;
        }
    }

    /**
     * One participant row; freePpId links the row to that member's entry in callStatueHashMap.
     */
    private class ContactView extends LinearLayout {
        CircleImageView contactAvatar = null;
        private TextView contactStatue = null;
        TextView logoName = null;
        private Chronometer contactStatueTime = null;
        TextView contactNameText = null;
        String freePpId;

        public ContactView(Context context) {
            super(context);
            initWidget();
        }

        private void initWidget() {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutInflater.inflate(R.layout.imsdk_list_item_meeting_call, this);
            contactAvatar = (CircleImageView) findViewById(R.id.imsdk_contactAvatar);
            contactNameText = (TextView) findViewById(R.id.imsdk_contactNameText);
            contactStatueTime = (Chronometer) findViewById(R.id.imsdk_contactTime);
            contactStatue = (TextView) findViewById(R.id.imsdk_contactStatue);
            logoName = (TextView) findViewById(R.id.tv_group_logo_text);
        }

        public void setContactInfo(int position) {
            // Rows alternate alpha 77 and 25 white, so row 0 is the brighter stripe.
            if (position % 2 == 0) {
                setBackgroundColor(Color.argb(77, 255, 255, 255));
            } else {
                setBackgroundColor(Color.argb(25, 255, 255, 255));
            }

            // Resets the timer and status text, since a reused view may still show a hung-up
            // member's state.
            contactStatueTime.setVisibility(View.GONE);
            contactStatue.setEnabled(true);

            FreePpContactInfo contactInfo = freePpContactInfoList.get(position);
            freePpId = contactInfo.getPhoneNumberInfo().getFreePpId();
            // An entry whose account equals its freepp id is looked up again by freepp id, and the
            // entry is replaced with the result.
            if (freePpId.equals(contactInfo.getAccount())) {
                updateUserInfo(position);
            }
            initContent(contactInfo);
            checkStatue();
        }

        final void initContent(FreePpContactInfo contactInfo) {
            String url = contactInfo.getContactAvatarPath();
            final String nameString = contactInfo.getContactName();
            // The default avatar URL is never loaded and shows the letter logo instead. Any other
            // URL loads with the group's circle head as a placeholder, and falls back to the
            // letter logo on failure or on a null bitmap.
            if (!TextUtils.isEmpty(url) && url.equals(IMSDKModule.DEFAULT_AVATAR_URL)) {
                setHeadView(nameString);
            } else {
                imageLoader.displayImage(contactInfo.getContactAvatarPath(), contactAvatar, AppCommonUtil.BitmapUtil.getDefaultCircleHead(groupLogoId), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setHeadView(nameString);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage == null) {
                            setHeadView(nameString);
                        } else {
                            logoName.setVisibility(View.GONE);
                            contactAvatar.setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }

            if (TextUtils.isEmpty(nameString)) {
                // With no name, the account minus its first three characters is shown, so such
                // accounts must be at least three characters long.
                contactNameText.setText(contactInfo.getAccount().substring(3));
            } else {
                contactNameText.setText(nameString);
            }
        }

        /**
         * Shows the group logo image with the name's head letters over it, in the logo's text
         * colour.
         */
        final void setHeadView(String nameString) {
            contactAvatar.setImageResource(GroupLogoUtil.getInstance().getLogoByLogoId(groupLogoId));
            logoName.setVisibility(View.VISIBLE);
            logoName.setText(GroupLogoUtil.getInstance().getHeadName(nameString));
            logoName.setTextColor(GroupLogoUtil.getInstance().getLogoTextColorByLogoId(groupLogoId));
        }

        /**
         * Looks the member up by freepp id in the background. On success the list entry at the
         * captured position is replaced and this row is redrawn. On fault the unknown-contact name
         * is written into the entry, so later rebinds keep showing it.
         */
        private void updateUserInfo(final int position) {

            asynTaskService(new BaseActivity.TaskListener() {
                Object searchResult;

                @Override
                public Object onBackground() {
                    VoipModule.getInstance().getModuleNeed().getFreeppContactByFreePPId(new ResultListener() {

                        @Override
                        public void success(Object obj) {
                            List<FreePpContactInfo> list = (List<FreePpContactInfo>) obj;
                            if (!list.isEmpty()) {
                                searchResult = list.get(0);
                            } else {
                                WarmingReportUtil.reportError(context, "searchByFreePp", "receive object is Empty, params : " + freePpId);
                            }
                        }

                        @Override
                        public void fault(Exception error) {
                        }
                    }, freePpId);
                    // Returns whatever the listener has stored in searchResult by this point, or
                    // null.
                    return searchResult;
                }

                @Override
                public void onSuccess(BaseTask taskState, Object object) {
                    if (object == null) {
                        WarmingReportUtil.reportError(context, "searchByFreePp", "object is null, search params : " + freePpId);
                    } else {
                        FreePpContactInfo reInfo = (FreePpContactInfo) object;
                        // Remove-then-insert at the same index keeps the list's size and the order
                        // of the other rows.
                        freePpContactInfoList.remove(position);
                        freePpContactInfoList.add(position, reInfo);
                        initContent(reInfo);
                    }
                }

                @Override
                public void onFault(BaseTask taskState, Exception error) {
                    LogUtil.e("get userInfo error", error);
                    contactNameText.setText(R.string.unknownContact);
                    freePpContactInfoList.get(position).setContactName(contactNameText.getText().toString());
                }
            });
        }

        /**
         * A member with no status entry keeps the row unchanged. State 2 shows and starts the
         * timer. State 3 greys out the status text and stops the timer, which stays visible if it
         * was shown.
         */
        public void checkStatue() {
            StatueType statueType = callStatueHashMap.get(freePpId);
            if (statueType != null) {
                contactStatue.setText(ResourceUtil.getString(context, statueType.reason));
                if (statueType.state == 2) {
                    contactStatueTime.setVisibility(View.VISIBLE);
                    contactStatueTime.start();

                } else if (statueType.state == 3) {
                    contactStatue.setEnabled(false);
                    contactStatueTime.stop();
                }
            }
        }
    }

    /**
     * A member's last state code and the name of its status string resource.
     */
    private class StatueType {
        int state;
        String reason;
    }

    /**
     * The missing-call action closes the screen. Meeting state broadcasts go to
     * onConferenceStateEvent. An incoming-call state of 4 closes the screen, and any other value
     * before hangup marks the call as connected.
     */
    private class MeetingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("IMSDKMissingCallAction".equals(action)) {
                finish();
            } else if ("imSdkMeetingCallStatue".equals(action)) {
                // Missing extras default to 0, a state that initRecord only stores and redraws.
                int type = intent.getIntExtra("current_statue", 0);
                int reason = intent.getIntExtra("current_reason_state", 0);
                // Overwritten by every meeting-state broadcast, so it holds the latest meeting id
                // received.
                conferenceId = intent.getStringExtra("meetingId");
                String calledFreePpId = intent.getStringExtra("callerFreePpId");
                onConferenceStateEvent(type, reason, calledFreePpId);
            } else if ("imSdkComingCallStatue".equals(action)) {
                int type = intent.getIntExtra("current_statue", 0);
                if (type == 4) {
                    BaseMediaMeetingActivity.this.finish();
                } else if (!hasHangup) {

                    // Every such broadcast resets the user's own start time, but the host record's
                    // start time is set only once. Both are skipped until createRecordInfo
                    // builds the records.
                    if (recordInfoHashMap != null) {
                        recordInfoHashMap.get(UserInformation.getUserInfo().getFreeppId()).getRecordStatue().setCallTime(System.currentTimeMillis());
                    }

                    // Any non-4 incoming-call state before hangup marks the call as connected,
                    // which affects both the hangup reason and whether the host record counts as
                    // answered.
                    connecting = true;
                    if (recordInfo != null && recordInfo.getRecordStatue().getCallTime() == 0) {
                        recordInfo.getRecordStatue().setCallTime(System.currentTimeMillis());
                    }
                }
            }
        }
    }
}
