/*
 * Custom LinearLayout that inflates a meeting callback item and, once given a phone number, shows
 * the matching contact's name and rounded avatar. setPhoneNumber runs the lookup as a BaseTask
 * whose success handler fills the views and whose fault handler logs the error and falls back to
 * the number itself. The view keeps no number of its own; each call starts a separate lookup.
 */
package com.obvonix.wowchat.voip.callback.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.voip.VoipModule;
import com.obvonix.wowchat.voip.VoipModuleNeed;

import org.a.a.a.c.BaseTask;
import org.a.b.a.ImageLoaderHolder;
import org.a.b.b.LogUtil;

public class CallBackMeetingView extends LinearLayout {
    ImageView avatarImage;
    TextView contactName;

    public CallBackMeetingView(Context context) {
        // Both shorter constructors chain into the three-argument one, so init runs exactly once
        // whichever is used.
        this(context, null);
    }

    public CallBackMeetingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CallBackMeetingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the item's children to this layout, which is
        // why findViewById on this view finds them right after.
        inflater.inflate(R.layout.imsdk_item_meeting_callback_view, this);
        avatarImage = (ImageView) findViewById(R.id.imsdk_callBackMeetingAvatar);
        contactName = (TextView) findViewById(R.id.imsdk_callBackMeetingName);
    }

    public void setPhoneNumber(final String phoneNumber) {

        BaseTask task = new BaseTask() {

            @Override
            protected Object onExecute() throws Exception {
                // Yields null when the module dependency is missing, which the success handler
                // treats like an unknown contact.
                VoipModuleNeed moduleNeed = VoipModule.getInstance().getModuleNeed();
                ContactInfo contactInfo = null;
                if (moduleNeed != null) {
                    contactInfo = moduleNeed.getContactInfoByPhoneNumber(phoneNumber);
                }
                return contactInfo;
            }
        };
        // Both handlers are attached before asyncExecute starts the task.
        task.setOnFaultHandler(new BaseTask.OnFaultHandler() {
            @Override
            public void onFault(BaseTask task, Exception e) {
                LogUtil.e("get contact by phone error", e);
                // On error the raw number stands in as the name and the avatar is left unchanged.
                contactName.setText(phoneNumber);
            }
        });
        task.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {
            @Override
            public void onSuccess(BaseTask task, Object result) {
                ContactInfo contactInfo = (ContactInfo) result;
                if (contactInfo != null) {
                    contactName.setText(contactInfo.getContactName());
                    // Only a completed, non-null bitmap is rounded and set; the other loading
                    // callbacks do nothing.
                    ImageLoaderHolder.getImageLoader().displayImage(contactInfo.getContactAvatarPath(),
                            avatarImage, AppCommonUtil.BitmapUtil.defaultRoundHeadImage, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    if (loadedImage != null) {
                                        avatarImage.setImageBitmap(AppCommonUtil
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
        });
        // Nothing keeps or cancels the task, so calling setPhoneNumber twice lets whichever lookup
        // finishes last set the views.
        task.asyncExecute();
    }
}
