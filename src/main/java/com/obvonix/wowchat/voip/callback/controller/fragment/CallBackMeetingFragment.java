/*
 * Shows the waiting screen for a call-back to several numbers. It starts the call through
 * CallBackManager, lists up to five called numbers along with the user's own, and animates a
 * three-button indicator until the view is destroyed. setPhoneNumbers must be called before
 * initData runs. A failed request shows an error toast and closes the activity two seconds later;
 * a successful one leaves the screen as it is.
 */
package com.obvonix.wowchat.voip.callback.controller.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obvonix.wowchat.base.controller.BaseFragment;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.voip.callback.CallBackManager;
import com.obvonix.wowchat.voip.callback.view.CallBackMeetingView;

import org.a.b.b.ResourceUtil;

/**
 * 回拨会议中页面
 */
public class CallBackMeetingFragment extends BaseFragment {
    private Button backButton;
    private TextView contactPhone;
    private CallBackMeetingView meetingView01;
    private CallBackMeetingView meetingView02;
    private CallBackMeetingView meetingView03;
    private CallBackMeetingView meetingView04;
    private CallBackMeetingView meetingView05;
    /**
     * Needs at least three RadioButton children, because the animation checks indices 0 to 2.
     */
    RadioGroup indicator;
    /**
     * 存放要拨打的号码
     */
    private String[] phoneNumbers;

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setMainView(ResourceUtil.getLayoutId(context, "imsdk_fragment_callback_meeting_waiting"));
    }

    @Override
    protected void initComponent(View mainView) {
        backButton = (Button) mainView.findViewById(ResourceUtil.getId(context, "imsdk_backButton"));
        contactPhone = (TextView) mainView.findViewById(ResourceUtil.getId(context, "imsdk_tel_number"));
        indicator = (RadioGroup) mainView.findViewById(ResourceUtil.getId(context, "imsdk_indicator"));
        meetingView01 = (CallBackMeetingView) mainView.findViewById(ResourceUtil.getId(context, "imsdk_callbackView1"));
        meetingView02 = (CallBackMeetingView) mainView.findViewById(ResourceUtil.getId(context, "imsdk_callbackView2"));
        meetingView03 = (CallBackMeetingView) mainView.findViewById(ResourceUtil.getId(context, "imsdk_callbackView3"));
        meetingView04 = (CallBackMeetingView) mainView.findViewById(ResourceUtil.getId(context, "imsdk_callbackView4"));
        meetingView05 = (CallBackMeetingView) mainView.findViewById(ResourceUtil.getId(context, "imsdk_callbackView5"));

        // A delay of 0 posts the first tick at once. The loop then keeps itself going until
        // onDestroyView clears the handler.
        startLoop(0);
    }

    @Override
    protected void initData() {
        CallBackManager.getManager().makeCallToMore(phoneNumbers, new CallBackManager.CallbackResultListener() {
            @Override
            public void getResultSuccess() {

            }

            @Override
            public void getResultFault(Exception e) {
                // The exception message is used as a string-resource name, matching the names
                // CallBackManager puts into its errors.
                showToast(ResourceUtil.getString(context, e.getMessage()));
                // After 2000 ms the activity is finished, but only if the fragment is still
                // attached to it.
                setUIHandler(2000, new UIHandlerInterface() {
                    @Override
                    public void UIRunnable() {
                        if (getActivity() != null) getActivity().finish();
                    }
                });
            }
        });

        //设置本地手机号码
        contactPhone.setText(AppCommonUtil.UserInformation.getUserInfo().getPhoneNumber().substring(3));
        //设置被呼叫列表
        switch (phoneNumbers.length) {
            // Views beyond the count of numbers are hidden. A length outside 2 to 5 matches no
            // case, so every view keeps its layout state and no numbers are filled in.
            case 5:
                meetingView01.setPhoneNumber(phoneNumbers[0]);
                meetingView02.setPhoneNumber(phoneNumbers[1]);
                meetingView03.setPhoneNumber(phoneNumbers[2]);
                meetingView04.setPhoneNumber(phoneNumbers[3]);
                meetingView05.setPhoneNumber(phoneNumbers[4]);
                break;
            case 4:
                meetingView01.setPhoneNumber(phoneNumbers[0]);
                meetingView02.setPhoneNumber(phoneNumbers[1]);
                meetingView03.setPhoneNumber(phoneNumbers[2]);
                meetingView04.setPhoneNumber(phoneNumbers[3]);
                meetingView05.setVisibility(View.GONE);
                break;
            case 3:
                meetingView01.setPhoneNumber(phoneNumbers[0]);
                meetingView02.setPhoneNumber(phoneNumbers[1]);
                meetingView03.setPhoneNumber(phoneNumbers[2]);
                meetingView04.setVisibility(View.GONE);
                meetingView05.setVisibility(View.GONE);
                break;
            case 2:
                meetingView01.setPhoneNumber(phoneNumbers[0]);
                meetingView02.setPhoneNumber(phoneNumbers[1]);
                meetingView03.setVisibility(View.GONE);
                meetingView04.setVisibility(View.GONE);
                meetingView05.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    protected void initWidgetEvent() {
        super.initWidgetEvent();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * -1 removes a pending tick; any other value schedules one after that many milliseconds.
     */
    final void startLoop(final long delay) {
        if (delay == -1) {
            handler.removeCallbacks(runnable);
        } else {
            handler.postDelayed(runnable, delay);
        }

    }

    int position = 0;

    /**
     * Bound to the looper of the thread that creates the fragment. Each message schedules the next
     * tick 333 ms later, so run and handleMessage alternate at about three ticks a second.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            startLoop(333);
        }
    };

    // 依次选中指示器中的下一个按钮，形成等待动画
    private Runnable runnable = new Runnable() {
        public void run() {
            // position cycles 1, 2, 0, 1 and onward; because it starts at 0, the first tick checks
            // button 1.
            position++;
            if (position > 2) position = 0;
            RadioButton toBeCheckedButton = (RadioButton) indicator.getChildAt(position);
            toBeCheckedButton.setChecked(true);
            handler.sendEmptyMessage(0);
        }
    };

    public void setPhoneNumbers(String[] phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending runnable and message, which stops the loop before the
        // views it touches are gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
