/*
 * Shows a waiting screen while a callback call to one number is placed. initData asks
 * CallBackManager to make the call, shows the user's own number, and looks up the callee on a
 * background task to show a name and rounded avatar, falling back to the raw number. A Handler and
 * Runnable pass control back and forth to step a three-button indicator every 333 ms, from
 * initComponent until onDestroyView. A failed call, like the back button, ends with the hosting
 * activity finishing.
 */
package com.obvonix.wowchat.voip.callback.controller.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.obvonix.wowchat.base.controller.BaseFragment;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.voip.VoipModule;
import com.obvonix.wowchat.voip.VoipModuleNeed;
import com.obvonix.wowchat.voip.callback.CallBackManager;

import org.a.a.a.c.BaseTask;
import org.a.b.a.ImageLoaderHolder;
import org.a.b.b.ResourceUtil;

public class CallBackSingleFragment extends BaseFragment {
    private TextView contactPhone;
    /**
     * Callee number, read by initData for both the call and the lookup, so setPhoneNumber has to
     * run before initData.
     */
    String phoneNumber;
    /**
     * Index of the checked indicator child, kept within 0 to 2 by the runnable.
     */
    int position = 0;
    /**
     * Built with no explicit Looper, so it delivers on the looper of the thread that constructs
     * the fragment. Each message re-posts the runnable 333 ms later, and the runnable sends
     * message 0 back, so the cycle runs until startLoop(-1).
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startLoop(333);
        }
    };
    // Advances the waiting indicator through its three positions.
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Position starts at 0 and is bumped before use, so the first tick checks child 1,
            // then 2, 0, 1 and so on.
            position++;
            if (position > 2) {
                position = 0;
            }
            ((RadioButton) indicator.getChildAt(position)).setChecked(true);
            // Returns control to the handler, which schedules the next tick.
            handler.sendEmptyMessage(0);
        }
    };
    ImageView contactAvatar;
    TextView contactName;
    RadioGroup indicator;
    private Button backButton;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setMainView(ResourceUtil.getLayoutId(context, "imsdk_fragment_callback_single_waiting"));
    }

    @Override
    protected void initComponent(View view) {
        contactAvatar = (ImageView) view.findViewById(ResourceUtil.getId(context, "imsdk_contact_head"));
        backButton = (Button) view.findViewById(ResourceUtil.getId(context, "imsdk_backButton"));
        contactName = (TextView) view.findViewById(ResourceUtil.getId(context, "imsdk_contactName"));
        contactPhone = (TextView) view.findViewById(ResourceUtil.getId(context, "imsdk_tel_number"));
        indicator = (RadioGroup) view.findViewById(ResourceUtil.getId(context, "imsdk_indicator"));
        // A zero delay shows the first step at once; later steps follow at 333 ms.
        startLoop(0);
    }

    @Override
    protected void initData() {
        CallBackManager.getManager().makeCallToOne(phoneNumber, new CallBackManager.CallbackResultListener() {

            @Override
            public void getResultSuccess() {
            }

            @Override
            public void getResultFault(Exception e) {
                // The exception message serves as a string resource name for the toast text.
                showToast(ResourceUtil.getString(context, e.getMessage()));
                // The null check covers the fragment being detached by the time the callback runs.
                setUIHandler(2000, new UIHandlerInterface() {
                    @Override
                    public void UIRunnable() {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
            }
        });
        // Drops the first three characters of the user's own number, so a 13-character number
        // shows its last 10; fewer than three characters would make substring throw.
        contactPhone.setText(AppCommonUtil.UserInformation.getUserInfo().getPhoneNumber().substring(3));
        asynTaskService(new TaskListener() {

            @Override
            public Object onBackground() {
                // A missing module dependency yields null, which onSuccess treats like an unknown
                // contact.
                VoipModuleNeed moduleNeed = VoipModule.getInstance().getModuleNeed();
                if (moduleNeed != null) {
                    return moduleNeed.getFreeppContactByFreePPAcount(phoneNumber);
                } else {
                    return null;
                }
            }

            @Override
            public void onSuccess(BaseTask task, Object result) {
                ContactInfo contactInfo = (ContactInfo) result;
                if (contactInfo != null) {
                    contactName.setText(contactInfo.getContactName());
                    // Only a completed, non-null bitmap is rounded and set; the other loading
                    // callbacks do nothing.
                    ImageLoaderHolder.getImageLoader().displayImage(contactInfo.getContactAvatarPath(),
                            contactAvatar, AppCommonUtil.BitmapUtil.defaultRoundHeadImage, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    if (loadedImage != null) {
                                        contactAvatar.setImageBitmap(AppCommonUtil
                                                .BitmapUtil.roundImage(loadedImage));
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                } else {
                    contactName.setText(phoneNumber);
                }
            }

            @Override
            public void onFault(BaseTask task, Exception e) {

            }
        });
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

    @Override
    public void onDestroyView() {
        // Both removals are needed: a queued message alone would re-post the runnable, and a
        // pending runnable alone would send a new message, either one touching views being torn
        // down.
        startLoop(-1);
        super.onDestroyView();
    }

    /**
     * -1 is the stop signal; any other delay, 0 included, schedules one tick that far ahead in
     * milliseconds.
     */
    final void startLoop(long delay) {
        if (delay == -1) {
            handler.removeCallbacks(runnable);
            handler.removeMessages(0);
        } else {
            handler.postDelayed(runnable, delay);
        }
    }
}
