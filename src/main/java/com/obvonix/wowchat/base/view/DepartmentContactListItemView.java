/*
 * Binds one company contact row from an adapter item. It loads the avatar or falls back to a
 * generated logo, shows the name, picks between an invite link and an added mark, and shows a
 * letter header only where the first letter differs from the previous item's. The main number is
 * stored as the name view's tag, and tapping invite opens a confirmation dialog whose OK handler
 * sends an invitation SMS to that number. The isInAction flag is shared between the invite tap and
 * the dialog's handlers.
 */
package com.obvonix.wowchat.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obvonix.wowchat.IMSDKModule;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.data.contact.CompanyContactInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.GroupLogoUtil;

import org.a.b.b.PhoneUtil;

/**
 * 联系人列表的ListItemView
 */
public class DepartmentContactListItemView extends ContactBaseListItemView {
    /**
     * Looked up again on every bind and given a fresh click listener each time.
     */
    private TextView inviteView;
    /**
     * Selects the fallback logo image, its text color and the default circle head; it stays null
     * when the one-argument constructor is used.
     */
    private String mlogoId;

    Context context;
    /**
     * Stops a second invite dialog from opening. The OK and Cancel handlers and cancelling the
     * dialog clear it.
     */
    boolean isInAction;


    public DepartmentContactListItemView(Context context) {
        super(context,false);
        this.context=context;
    }

    public DepartmentContactListItemView(Context context, String mlogoId) {
        super(context,false);
        this.context=context;
        this.mlogoId=mlogoId;
    }

    /**
     * 填充数据
     *
     * @param postion
     */
    @Override
    public void setContactInfo(int postion, BaseAdapter baseAdapter) {


        final CompanyContactInfo info = (CompanyContactInfo) baseAdapter
                .getItem(postion);

        final String path = info.getContactAvatarPath();

        // Only a path equal to DEFAULT_AVATAR_URL skips the loader and draws the logo at once; an
        // empty or null path still goes through the loader and reaches the logo through its
        // callbacks.
        if (TextUtils.isEmpty(path) || !path.equals(IMSDKModule.DEFAULT_AVATAR_URL)) {

            //---------------------头像设置在这里--------------------------
            //设置头像
            imageLoader.displayImage(path, contactAvatar, AppCommonUtil.BitmapUtil.getDefaultCircleHead(mlogoId), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed download leaves no photo, so the generated logo replaces it.
                    setHeadView(info);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The loader reports an empty URI as completed with a null bitmap, which is
                    // how an empty path ends up at the logo.
                    if (loadedImage == null) {
                        setHeadView(info);
                    } else {
                        // A reused row may still show the initials from an earlier fallback, so
                        // they are hidden before the rounded copy of the loaded bitmap is set.
                        logoName.setVisibility(GONE);
                        contactAvatar.setImageBitmap(AppCommonUtil.BitmapUtil.roundCornerImage(loadedImage));
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            setHeadView(info);
        }

        //---------------------姓名设置在这里--------------------------
        //设置联系人名字
        contactNameText.setText(info.getDisplayName());
        // createInviteDialog reads this tag when OK is pressed, so the SMS goes to the number of
        // the contact bound to the row at that moment.
        contactNameText.setTag(info.getMainNumber());

        inviteView = (TextView) findViewById(R.id.invite_freepp_to_team);
        //根据是否已经注册的标识，判断是否显示邀请按钮还是显示已添加标记。
        if (TextUtils.isEmpty(info.getFreePpId()) || showInviteBtn || "0".equals(info.getFreePpId().trim())) { //显示邀请按钮
            contactMarkButton.setVisibility(GONE);
            inviteView.setVisibility(VISIBLE);
            inviteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createInviteDialog();
                }
            });
        } else {
            inviteView.setVisibility(GONE);
            //已添加
            contactMarkButton.setVisibility(VISIBLE);
        }

        /**
         * 设置字母顺序
         * 当前项与上一项的首字母相同时，
         * 可以隐藏掉alpha项
         */
        contactRecordLastLine.setVisibility(View.VISIBLE);
        // Row 0 has no predecessor and compares against a space, so it normally gets a header; for
        // first letters A, A, B the headers read A, hidden, B.
        String previousLetter = " ";
        if (postion - 1 >= 0) {
            CompanyContactInfo lastInfo = (CompanyContactInfo) baseAdapter.getItem(postion - 1);
            previousLetter = AppCommonUtil.MatchRule.getStringAlpha(lastInfo.getFirstKey());
        }
        String currentLetter = AppCommonUtil.MatchRule.getStringAlpha(info.getFirstKey());
        if (currentLetter.equals(previousLetter)) {
            alpha.setVisibility(View.GONE);
        } else {
            alpha.setVisibility(View.VISIBLE);
            alpha.setText(currentLetter);
        }
    }


    /**
     * Fallback avatar: the logo image and text color come from mlogoId, and the overlaid text
     * comes from GroupLogoUtil.getHeadName applied to the display name.
     */
    final void setHeadView(CompanyContactInfo info) {
        contactAvatar.setImageResource(GroupLogoUtil.getInstance().getLogoByLogoId(mlogoId));
        logoName.setVisibility(VISIBLE);
        logoName.setText(GroupLogoUtil.getInstance().getHeadName(info.getDisplayName()));
        logoName.setTextColor(GroupLogoUtil.getInstance().getLogoTextColorByLogoId(mlogoId));
    }

    /*
        邀请按钮的点击事件
     */
    final void createInviteDialog() {
        if (!isInAction) {
            isInAction = true;
            this.showAlertDialog(context.getString(R.string.imsdk_inviteContactTips)
                    , context.getString(R.string.imsdk_inviteContactMessage)
                    , context.getString(android.R.string.ok)
                    , context.getString(android.R.string.cancel)
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isInAction = false;
                            // The flag is cleared before sending, and the message is the fixed
                            // imsdk_inviteContactSMS string, the same for every contact.
                            PhoneUtil.sendSms(context
                                    , (String) contactNameText.getTag()
                                    , context.getString(R.string.imsdk_inviteContactSMS));
                        }

                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isInAction = false;
                            dialog.dismiss();
                        }
                    });
        }
    }


    /**
     * 显示Dialog
     *
     * @param title
     * @param message
     * @param positiveStr
     * @param negativeStr
     * @param positiveListener
     * @param negativeListener
     */
    public void showAlertDialog(String title, String message,
                                String positiveStr, String negativeStr,
                                DialogInterface.OnClickListener positiveListener,
                                DialogInterface.OnClickListener negativeListener) {
        // Passes no list items and no neutral button, so the dialog has only a title, a message,
        // OK and Cancel.
        showDialog(title, message, null,
                positiveStr, negativeStr, null, null,
                positiveListener,  null,negativeListener);
    }

    /**
     * Each part is added only when given: an empty title falls back to the system alert title,
     * list items need a non-empty array, and a button appears only when its text is non-empty.
     * Every button or list click calls the supplied listener, or dismisses the dialog when that
     * listener is null.
     */
    private void showDialog(String title, String message, String[] listStr,
                            String positiveStr, String negativeStr,
                            String neutralStr, DialogInterface.OnClickListener listListener,
                            DialogInterface.OnClickListener positiveListener,
                            DialogInterface.OnClickListener neutralListener,
                            DialogInterface.OnClickListener negativeListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if(TextUtils.isEmpty(title)){
            builder.setTitle(android.R.string.dialog_alert_title);
        }else {
            builder.setTitle(title);
        }
        if(null!=listStr&&0!=listStr.length){
            builder.setItems(listStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(null!=listListener){
                        listListener.onClick(dialog,which);
                    }else {
                        dialog.dismiss();
                    }
                }
            });
        }
        if(!TextUtils.isEmpty(message)){
            builder.setMessage(message);
        }
        if(!TextUtils.isEmpty(positiveStr)){
            builder.setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(null!=positiveListener){
                        positiveListener.onClick(dialog,which);
                    }else {
                        dialog.dismiss();
                    }
                }
            });
        }
        if(!TextUtils.isEmpty(neutralStr)){
            builder.setNeutralButton(neutralStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(null!=neutralListener){
                        neutralListener.onClick(dialog,which);
                    }else {
                        dialog.dismiss();
                    }
                }
            });
        }
        if(!TextUtils.isEmpty(negativeStr)){
            builder.setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(null!=negativeListener){
                        negativeListener.onClick(dialog,which);
                    }else {
                        dialog.dismiss();
                    }
                }
            });
        }
        // Pressing Back cancels without any button, so the flag must be cleared here; button
        // clicks do not fire this listener, which is why the OK and Cancel handlers clear it
        // themselves.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isInAction = false;
            }
        });
        // Shows the dialog with the context given to the constructor, which must be able to host a
        // dialog window, such as an Activity.
        builder.show();
    }

}
