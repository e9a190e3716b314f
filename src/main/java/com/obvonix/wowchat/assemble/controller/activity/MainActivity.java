package com.obvonix.wowchat.assemble.controller.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.controller.BaseFragment;
import com.obvonix.wowchat.base.util.ActionTipsManager;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.view.RemindRadioButton;
import com.obvonix.wowchat.contact.controller.fragment.ContactSortListFragment;
import com.obvonix.wowchat.message.MessageModule;
import com.obvonix.wowchat.message.controller.fragment.SessionRecordFragment;
import com.obvonix.wowchat.voip.VoipModule;
import com.obvonix.wowchat.voip.freepp.controller.fragment.DialFragment;
import com.obvonix.wowchat.voip.freepp.controller.fragment.MeetingMainListFragment;

import org.a.b.b.LogUtil;
import org.a.b.b.PhoneUtil;

/**主页面
 * 使用到了四种类型的：
 * 1 contactFragment
 * 2 sessionFragment
 * 3 dialFragment
 * 4 meetingFragment
 */
public class MainActivity extends BaseActivity {

    private static final String MORE_TAG = "moreFragment";

    private static final String CONTACT_TAG = "contactFragment";

    private static final String SESSION_TAG = "sessionFragment";
  
    /**
     * The record button shows the fragment registered under this tag, which is the dial fragment.
     */
    private static final String RECORD_TAG = "recordListFragment";
    
    private static final String MEETING_TAG = "meetingFragment";
    
    public static boolean refreshContactSuccess = false;

    RadioButton meetingButton = null;

    RadioButton contactButton = null;

    RadioButton dialShowButton = null;

    RemindRadioButton sessionButton = null;

    private RadioButton dialButton = null;

    private Button callFreeNumber = null;

    private Button callBackNumber = null;

    private Button callNumberDelte = null;

    /**
     * Null until the first setContentFragment call.
     */
    private String currentFragment = null;

    /**
     * Mirrors the dial input, kept up to date by numberTextChanged.
     */
    String currentPhoneNumber = null;
    
    private boolean needShowDismiss;

    LinearLayout dialCallLayout = null;

    private SessionRecordFragment sessionFragment = null;

    private ContactSortListFragment contactFragment = null;

    DialFragment dialFragment = null;

    private MeetingMainListFragment meetingCallListFragment = null;

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.layout_main);
    }

    @Override
    protected void initComponent() {
    	meetingButton = (RadioButton) findViewById(R.id.meetingButton);
        contactButton = (RadioButton) findViewById(R.id.contactButton);
        sessionButton = (RemindRadioButton) findViewById(R.id.messageButton);
        dialShowButton = (RadioButton) findViewById(R.id.dialShowButton);
        dialButton = (RadioButton) findViewById(R.id.recordButton);
        callNumberDelte = (Button) findViewById(R.id.imsdk_dialNumberDelete);
        callFreeNumber = (Button) findViewById(R.id.imsdk_callFreeNumber);
        callBackNumber = (Button) findViewById(R.id.imsdk_callBackNumber);
        dialCallLayout = (LinearLayout) findViewById(R.id.dialCallLayout);
        callNumberDelte.setText(ActionTipsManager.insertImgAndText(context, "imsdk_dial_backspace_button", ""));
        initFragment();
    }

    @Override
    protected void initData() {
    	String action = getIntent().getAction();
        // The call action opens the session tab. The message action opens the record tab and sets
        // needShowDismiss. Any other launch opens the record tab.
        if ("IMSDKTurnToMainActivityActionCall"
                .equals(action))
        {
            setContentFragment(SESSION_TAG);

        }
        else if ("IMSDKTurnToMainActivityActionMessage"
                .equals(action))
        {
            needShowDismiss = true;
            setContentFragment(RECORD_TAG);
        }
        else
        {
        	setContentFragment(RECORD_TAG);
        }
        // Registered here and unregistered in onDestroy. The two calls must stay paired so the
        // receiver does not outlive the activity.
        contactSuccessRecerver = new RefreshContactSuccessRecerver();
        IntentFilter refreshContactSuccessFilter = new IntentFilter();
        refreshContactSuccessFilter
                .addAction("contactRefreshSuccess");
        refreshContactSuccessFilter
                .addAction("mrcReceiveNewMessage");
        refreshContactSuccessFilter.addAction("quitGroupAction");
        refreshContactSuccessFilter.addAction("mscSendingMessageResult");
        registerReceiver(contactSuccessRecerver,
                refreshContactSuccessFilter);
    }

    @Override
    protected void initWidgetEvent() {
    	
    	//会议
    	meetingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setContentFragment(MEETING_TAG);
            }
        });
    	
    	//历史记录
    	dialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setContentFragment(RECORD_TAG);
            }
        });
    	
        //联系人列表
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setContentFragment(CONTACT_TAG);
            }
        });

        //会话
        sessionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setContentFragment(SESSION_TAG);
            }
        });

        //拨号
        dialShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialFragment.dismissDialLayout();
            }
        });

        //删除
        callNumberDelte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialFragment != null)
                {
                    dialFragment.dialDeleteNumber();
                }
            }
        });
        //删除
        callNumberDelte.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (dialFragment != null)
                {
                    dialFragment.clearDialNumber();
                }
                // Returning true consumes the long press, so the single-digit delete click does
                // not also fire after the number is cleared.
                return true;
            }
        });

        //自由呼叫
        callFreeNumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callChat();
            }
        });

        //回拨
        callBackNumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VoipModule.getInstance().makeCallUseCallback(context,
                        currentPhoneNumber);
            }
        });
    }

    /**
     * 初始化几个核心的fragment
     */
    private void initFragment() {
        // All four fragments are looked up by tag in the fragment manager, so they must already be
        // added when this runs. The dial fragment is stored under RECORD_TAG, not under a dial
        // tag. Every lookup must find its fragment: dialFragment is used directly below, and all
        // four are passed to hide() on every tab switch.
        dialFragment = (DialFragment) getFragmentManager().findFragmentByTag(
                RECORD_TAG
                );
        sessionFragment = (SessionRecordFragment) getFragmentManager()
                .findFragmentByTag(SESSION_TAG);
        meetingCallListFragment = (MeetingMainListFragment) getFragmentManager()
                .findFragmentByTag(MEETING_TAG);
        contactFragment = (ContactSortListFragment) getFragmentManager()
                .findFragmentByTag(CONTACT_TAG);

       //拨号界面布局发生变化监听类
        DialFragment.InputLayoutChangeListener inputLayoutChangelistener = new DialFragment.InputLayoutChangeListener()
        {

            @Override
            public void numberTextChanged(String phoneNumber) {
                currentPhoneNumber = phoneNumber;
                if (TextUtils.isEmpty(phoneNumber))
                {
                    dialCallLayout.setVisibility(View.GONE);
                    sessionButton.setVisibility(View.VISIBLE);
                    meetingButton.setVisibility(View.VISIBLE);
                    contactButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    dialCallLayout.setVisibility(View.VISIBLE);
                    sessionButton.setVisibility(View.GONE);
                    meetingButton.setVisibility(View.GONE);
                    contactButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void layoutChanged(boolean shown) {
                dialShowButton.setSelected(shown);
                // The call layout appears only when a number is entered and the dial pad is
                // hidden. In every other case the tab buttons come back. The selected state of
                // dialShowButton follows the pad.
                if (!TextUtils.isEmpty(currentPhoneNumber) && !shown)
                {
                    dialCallLayout.setVisibility(View.VISIBLE);
                    sessionButton.setVisibility(View.GONE);
                    meetingButton.setVisibility(View.GONE);
                    contactButton.setVisibility(View.GONE);
                }
                else
                {
                    dialCallLayout.setVisibility(View.GONE);
                    sessionButton.setVisibility(View.VISIBLE);
                    meetingButton.setVisibility(View.VISIBLE);
                    contactButton.setVisibility(View.VISIBLE);
                }
            }
        };
        dialFragment.setLayoutChangeListener(inputLayoutChangelistener);
    }

    /**
     * 设置当前显示的内容fragment
     * 
     * @param fragment 要显示的fragment的TAG
     */
    final void setContentFragment(String fragment) {
        // Choosing the tab that is already shown does nothing. currentFragment starts as null, so
        // the first call always switches. The tag must be non-null and one of the four tags
        // handled below.
        if (!fragment.equals(currentFragment))
        {
            // Everything is hidden first and the target is shown in a second transaction, so
            // exactly one fragment is visible after a switch.
            hideAllFragment();
            currentFragment = fragment;
            // Default for every tab: the record button is visible and the dial toggle is hidden.
            // Only RECORD_TAG swaps them.
            dialButton.setVisibility(View.VISIBLE);
            dialShowButton.setVisibility(View.GONE);
            BaseFragment destinyFragment = null;
            if (CONTACT_TAG.equals(currentFragment))
            {
                destinyFragment = contactFragment;
            }
            else if (RECORD_TAG.equals(currentFragment))
            {
            	dialButton.setVisibility(View.GONE);
            	dialShowButton.setVisibility(View.VISIBLE);
                destinyFragment = dialFragment;
            }
            else if (MEETING_TAG.equals(currentFragment))
            {
                destinyFragment = meetingCallListFragment;
            }
            else if (SESSION_TAG.equals(currentFragment))
            {
                destinyFragment = sessionFragment;
                // Session can be chosen from the launching intent rather than by a click, so the
                // radio button is checked here to keep the tab bar in step.
                if (!sessionButton.isChecked())
                {
                    sessionButton.setChecked(true);
                }
            }
            getFragmentManager().beginTransaction().show(destinyFragment)
                    .commit();
        }
    }

    /**
     * 隐藏好所有的fragment
     */
    private void hideAllFragment() {
        getFragmentManager().beginTransaction().hide(dialFragment)
                .hide(meetingCallListFragment).hide(sessionFragment)
                .hide(contactFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread badge is refreshed on every return, since between new-message broadcasts
        // nothing else updates it.
        sessionButton.setmRemindText(String.valueOf(MessageModule.getInstance().getUnreadMessageCount()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results reach the activity and are forwarded to the dial, contact and session fragments,
        // but not to the meeting list. Each of these fragments receives every result, so each must
        // ignore request codes it did not start.
        if (dialFragment != null)
        {
            dialFragment.onActivityResult(requestCode, resultCode, intent);
        }
        if (contactFragment != null)
        {
            contactFragment.onActivityResult(requestCode, resultCode, intent);
        }
        if (sessionFragment != null)
        {
            sessionFragment.onActivityResult(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void callTelephone(View view) {
        // Starting ACTION_CALL can fail, for example without the call permission. Any Throwable
        // falls back to PhoneUtil.dial with the same number.
        try
        {
            Uri uri = Uri.parse("tel:" + currentPhoneNumber);
            Intent it = new Intent(Intent.ACTION_CALL, uri);
            startActivity(it);
        }
        catch (Throwable e)
        {
            PhoneUtil.dial(context, currentPhoneNumber);
        }
    }

    class RefreshContactSuccessRecerver extends BroadcastReceiver {

        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            // Any of the four registered actions sets the static flag, not only
            // contactRefreshSuccess, and nothing here resets it. Only a new-message broadcast
            // refreshes the unread badge.
            LogUtil.d("RefreshContactSuccessRecerver ");
            refreshContactSuccess = true;
            if (intent.getAction().equals(
                    "mrcReceiveNewMessage"))
            {
                sessionButton.setmRemindText(String.valueOf(MessageModule.getInstance()
                        .getUnreadMessageCount()));
            }
        }
    }

    private RefreshContactSuccessRecerver contactSuccessRecerver;

    final void callChat() {
        // An empty match result means the input is not a phone number: any progress dialog is
        // closed and an error toast is shown. The match only gates the call; the typed
        // currentPhoneNumber is passed on as it is.
        if (TextUtils.isEmpty(AppCommonUtil.MatchRule.mathPhoneNumber(currentPhoneNumber)))
        {
            dismissProgressDialog();
            showToast(getString(R.string.errorPhoneNumber));
        }
        else
        {
            VoipModule.getInstance().audioCallByPhone(currentPhoneNumber,
                    (BaseActivity) context);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(contactSuccessRecerver);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
