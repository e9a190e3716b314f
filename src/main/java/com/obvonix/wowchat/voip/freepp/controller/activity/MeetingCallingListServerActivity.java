/*
 * Conference call screen with a ringing panel and an in-call panel. For an incoming conference,
 * initReceiveEvent shows the ringing panel and loads the host's contact in the background. It then
 * draws the avatar, or a logo with initials as fallback, and the contact name. initCallOut binds
 * the base class's adapter to the participant list. Answering swaps the panels and calls
 * answerCall; the speaker, mute, cancel and reject controls call methods of
 * BaseMediaMeetingActivity.
 */
package com.obvonix.wowchat.voip.freepp.controller.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obvonix.wowchat.IMSDKModule;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.ResultListener;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.GroupLogoUtil;
import com.obvonix.wowchat.base.util.WarmingReportUtil;
import com.obvonix.wowchat.base.view.CircleImageView;
import com.obvonix.wowchat.voip.VoipModule;
import com.obvonix.wowchat.voip.freepp.controller.base.BaseMediaMeetingActivity;

import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;

import java.util.List;

public class MeetingCallingListServerActivity extends BaseMediaMeetingActivity {

    LinearLayout callStatusLayout = null;
    CheckBox muteCheckBox = null;
    CheckBox handsFreeCheckBox = null;
    private Button meetingCancel = null;

    LinearLayout ringingView = null;
    CircleImageView contactAvatar = null;
    TextView contactName = null;
    TextView logoName = null;

    private Button callAnswerButton = null;
    private Button callNegativeButton = null;

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.imsdk_layout_meeting_call_list);
    }

    @Override
    protected void initComponent() {
        contactAvatar = (CircleImageView) findViewById(R.id.imsdk_contactAvatar);
        contactName = (TextView) findViewById(R.id.imsdk_contactName);
        logoName = (TextView) findViewById(R.id.tv_group_logo_text);
        ringingView = (LinearLayout) findViewById(R.id.imsdk_ringingView);
        callStatusLayout = (LinearLayout) findViewById(R.id.imsdk_callStatusLayout);
        muteCheckBox = (CheckBox) findViewById(R.id.imsdk_muteCallCheckBox);
        handsFreeCheckBox = (CheckBox) findViewById(R.id.imsdk_handsFreeCheckBox);
        meetingCancel = (Button) findViewById(R.id.imsdk_meetingCancel);

        callAnswerButton = (Button) findViewById(R.id.imsdk_callAnswerButton);
        callNegativeButton = (Button) findViewById(R.id.imsdk_callNegativeButton);

        // Assigns the base class's meetingListView, which initCallOut binds to the adapter, so
        // initComponent must run before initCallOut.
        meetingListView = (ListView) findViewById(R.id.imsdk_meetingListView);
    }

    @Override
    protected void initReceiveEvent() {
        ringingView.setVisibility(View.VISIBLE);
        callStatusLayout.setVisibility(View.GONE);

        asynTaskService(new BaseActivity.TaskListener() {

            @Override
            public Object onBackground() {
                // A contact already known skips the lookup entirely.
                if (contactInfo != null) {
                    return contactInfo;
                }
                // On success, the listener stores the first match in contactInfo. An empty list is
                // reported and leaves contactInfo unchanged, and fault does nothing. The task
                // result is whatever contactInfo holds once this call returns.
                VoipModule.getInstance().getModuleNeed().getFreeppContactByFreePPAcount(new ResultListener() {
                    @Override
                    public void success(Object o) {
                        List<FreePpContactInfo> freePpContactInfoList = (List<FreePpContactInfo>) o;

                        if (!freePpContactInfoList.isEmpty()) {
                            contactInfo = freePpContactInfoList.get(0);
                        } else {
                            WarmingReportUtil.reportError(context, "searchByAccount", "receive list is empty , params =" + hostPhoneNumber);
                        }
                    }

                    @Override
                    public void fault(Exception e) {

                    }
                }, hostPhoneNumber);
                return contactInfo;
            }

            @Override
            public void onSuccess(BaseTask task, Object o) {
                // A null result leaves the avatar and name as the layout set them.
                if (o != null) {
                    final FreePpContactInfo contactInfo = (FreePpContactInfo) o;
                    final String logoId = VoipModule.getInstance().getLogoIdByFreePPId(contactInfo.getFreePpId());
                    String avatarPath = contactInfo.getContactAvatarPath();
                    // Only the default avatar URL skips loading and draws the logo at once. An
                    // empty path goes to the loader, and if that load fails it falls back through
                    // setHeadView.
                    if (TextUtils.isEmpty(avatarPath) || !avatarPath.equals(IMSDKModule.DEFAULT_AVATAR_URL)) {
                        // The default circle head for logoId shows while loading. A failure or a
                        // null bitmap switches to the logo with initials.
                        imageLoader.displayImage(contactInfo.getContactAvatarPath(), contactAvatar,
                                AppCommonUtil.BitmapUtil.getDefaultCircleHead(logoId),
                                new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        setHeadView(logoId, contactInfo);
                                    }


                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        if (loadedImage == null) {
                                            setHeadView(logoId, contactInfo);
                                        } else {
                                            // A real picture replaces the logo, so the initials
                                            // overlay is hidden.
                                            logoName.setVisibility(View.GONE);
                                            contactAvatar.setImageBitmap(loadedImage);
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                    }
                                }

                        );

                    } else {
                        setHeadView(logoId, contactInfo);
                    }
                    contactName.setText(contactInfo.getContactName());
                }
            }

            @Override
            public void onFault(BaseTask task, Exception e) {
                LogUtil.e("get contact info error ", e);
                // If the lookup fails, the host's phone number stands in for the contact name.
                contactName.setText(hostPhoneNumber);
            }
        });


    }

    /**
     * Draws the logo image for logoId and overlays the initials from the contact name in that
     * logo's text colour; setTextSize(float) uses sp units.
     */
    final void setHeadView(String logoId, FreePpContactInfo contactInfo) {
        contactAvatar.setImageResource(GroupLogoUtil.getInstance().getLogoByLogoId(logoId));
        logoName.setVisibility(View.VISIBLE);
        logoName.setText(GroupLogoUtil.getInstance().getHeadName(contactInfo.getContactName()));
        logoName.setTextColor(GroupLogoUtil.getInstance().getLogoTextColorByLogoId(logoId));
        logoName.setTextSize(20.0F);
    }

    @Override
    protected void initCallOut() {
        meetingListView.setAdapter(adapter);
    }

    @Override
    protected void initWidgetEvent() {
        // The base class's own listeners are wired first, and the ones below are added on top.
        super.initWidgetEvent();

        handsFreeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox has already toggled when onClick runs, so checked means the speaker
                // is on.
                setSpeakerphoneOn(handsFreeCheckBox.isChecked());
            }
        });

        muteCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                muteCall(muteCheckBox.isChecked());
            }
        });
        meetingCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hangUpCall();
            }
        });

        callNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejecting while ringing and cancelling during the call both end the call the
                // same way.
                hangUpCall();
            }
        });

        callAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panels swap before answerCall so that the in-call controls replace the
                // answer and reject buttons.
                ringingView.setVisibility(View.GONE);
                callStatusLayout.setVisibility(View.VISIBLE);
                answerCall();
            }
        });
    }
}
