/*
 * Builds a contact card header in code: a square frame holding a CircleImageView with a centred
 * TextView over it, followed by name and position rows. setContactInfo shows the group logo with
 * the name's head letters first. When a real avatar path exists, it then loads that path through
 * the image loader. A successful load hides the letters, and a failed load restores the logo.
 */
package com.obvonix.wowchat.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obvonix.wowchat.IMSDKModule;
import com.obvonix.wowchat.base.data.contact.CompanyContactInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.GroupLogoUtil;

/** Header of a company contact's card: avatar (or the logo with the name's head letters), name, position. */
public class CompanyContactHeadView extends LinearLayout {
    private final CircleImageView avatar;
    private final TextView logoName, name, position;

    public CompanyContactHeadView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp converted to pixels is used as the padding. The avatar frame is four times that,
        // so 64 dp.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        FrameLayout frame = new FrameLayout(context);
        int size = pad * 4;
        avatar = new CircleImageView(context);
        frame.addView(avatar, new FrameLayout.LayoutParams(size, size));
        logoName = new TextView(context);
        logoName.setGravity(Gravity.CENTER);
        // The letters overlay the avatar at the same size, so they cover it until a loaded image
        // hides them.
        frame.addView(logoName, new FrameLayout.LayoutParams(size, size));
        addView(frame, new LayoutParams(size, size));
        name = new TextView(context);
        name.setTextSize(18);
        addView(name);
        position = new TextView(context);
        addView(position);
    }

    public void setContactInfo(final CompanyContactInfo info, final String logoId) {
        name.setText(info.getDisplayName());
        position.setText(info.getPosition());
        // The logo is set before any load starts, so the card already shows the logo while loading
        // and when there is no avatar.
        showLogo(info, logoId);
        String path = info.getContactAvatarPath();
        if (!TextUtils.isEmpty(path) && !path.equals(IMSDKModule.DEFAULT_AVATAR_URL)) {
            // Its placeholders are the same group logo, so the loading and failure images match
            // the logo that showLogo sets.
            org.a.b.a.ImageLoaderHolder.getImageLoader().displayImage(path, avatar, AppCommonUtil.BitmapUtil.getDefaultCircleHead(logoId),
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String uri, View view, Bitmap image) {
                            // A null image leaves the letters visible over the logo.
                            if (image != null) logoName.setVisibility(GONE);
                        }

                        @Override
                        public void onLoadingFailed(String uri, View view, FailReason reason) { showLogo(info, logoId); }
                    });
        }
    }

    private void showLogo(CompanyContactInfo info, String logoId) {
        avatar.setImageResource(GroupLogoUtil.getInstance().getLogoByLogoId(logoId));
        logoName.setVisibility(VISIBLE);
        logoName.setText(GroupLogoUtil.getInstance().getHeadName(info.getDisplayName()));
        logoName.setTextColor(GroupLogoUtil.getInstance().getLogoTextColorByLogoId(logoId));
    }
}
