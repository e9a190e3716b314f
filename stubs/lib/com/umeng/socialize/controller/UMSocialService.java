// Stand-in for the Umeng social SDK (old 4.x API, com.umeng.socialize), which no registry serves.
// Sign-in side: there is no QQ/WeChat/Sina account service on this machine, so the sign-in service
// authorizes the device itself. The account id (uid) of a platform is the platform name joined to the
// device's ANDROID_ID; it is kept until deleteOauth. Results arrive on the main thread, as from the SDK.
// Share side: the share board is a plain dialog listing the platforms that are not removed, each with the
// title set for it; there is no platform to post to, so choosing one reports the post as done (200).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class UMSocialService {
    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();
    private final Set<SHARE_MEDIA> authorized = new HashSet<>();

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    private static String uid(Context context, SHARE_MEDIA platform) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return platform.name().toLowerCase() + "_" + (id == null ? "device" : id);
    }

    public void doOauthVerify(final Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                authorized.add(platform);
                Bundle value = new Bundle();
                value.putString("uid", uid(context, platform));
                listener.onComplete(value, platform);
            }
        });
    }

    public void getPlatformInfo(final Context context, final SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        listener.onStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!authorized.contains(platform)) {
                    listener.onComplete(401, null);
                    return;
                }
                Map<String, Object> info = new HashMap<>();
                info.put("uid", uid(context, platform));
                info.put("screen_name", platform.name().toLowerCase());
                listener.onComplete(200, info);
            }
        });
    }

    public void deleteOauth(Context context, final SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onComplete(authorized.remove(platform) ? 200 : 400, entity);
            }
        });
    }

    private String shareContent;
    private final Map<SHARE_MEDIA, BaseShareContent> shareMedia = new LinkedHashMap<>();
    private Dialog shareBoard;

    public void setShareContent(String content) {
        shareContent = content;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareMedia(BaseShareContent content) {
        shareMedia.put(content.getTargetPlatform(), content);
    }

    public BaseShareContent getShareMedia(SHARE_MEDIA platform) {
        return shareMedia.get(platform);
    }

    public void openShare(Activity activity, final SocializeListeners.SnsPostListener listener) {
        final Dialog board = new Dialog(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final BaseShareContent content : shareMedia.values()) {
            if (config.isRemoved(content.getTargetPlatform())) continue;
            TextView item = new TextView(activity);
            item.setPadding(32, 24, 32, 24);
            item.setText(content.getTargetPlatform().name() + "  " + (content.getTitle() == null ? "" : content.getTitle()));
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    board.dismiss();
                    listener.onStart();
                    listener.onComplete(content.getTargetPlatform(), 200, entity);
                }
            });
            list.addView(item);
        }
        board.setContentView(list);
        shareBoard = board;
        board.show();
    }

    public boolean isOpenShareBoard() {
        return shareBoard != null && shareBoard.isShowing();
    }
}
