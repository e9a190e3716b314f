/*
 * Builds one contact list row from the imsdk_list_item_contact layout and binds it to the
 * ContactInfo the adapter holds at a position. The constructor inflates the layout into this view
 * and caches its child views in protected fields, so subclasses can change them after calling
 * setContactInfo. The header letter is taken from the item's pinyin and compared with the previous
 * item's, so each run of equal letters shows its header only on its first row. showAlertDialog
 * builds a dialog that the back key cannot cancel.
 */
package com.obvonix.wowchat.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.GroupLogoUtil;

/** A contact list row: avatar, name, chat mark, letter header; rows of another kind extend it. */
public class ContactBaseListItemView extends LinearLayout {
    protected CircleImageView contactAvatar;
    protected TextView contactNameText;
    protected ImageView contactMarkButton;
    protected Button inviteButton;
    protected View contactRecordLastLine;
    protected TextView logoName;
    protected TextView alpha;
    /**
     * Fixed at construction; when true, every row shows the invite button and keeps the chat mark
     * hidden, whatever the contact.
     */
    protected boolean showInviteBtn;
    protected ImageLoader imageLoader;

    public ContactBaseListItemView(Context context, boolean showInviteBtn) {
        super(context);
        this.showInviteBtn = showInviteBtn;
        this.imageLoader = org.a.b.a.ImageLoaderHolder.getImageLoader();
        LayoutInflater.from(context).inflate(R.layout.imsdk_list_item_contact, this);
        contactAvatar = (CircleImageView) findViewById(R.id.imsdk_contactAvatar);
        contactNameText = (TextView) findViewById(R.id.imsdk_contactNameText);
        contactMarkButton = (ImageView) findViewById(R.id.imsdk_contactMarkButton);
        inviteButton = (Button) findViewById(R.id.imsdk_inviteButton);
        logoName = (TextView) findViewById(R.id.tv_group_logo_text);
        contactRecordLastLine = findViewById(R.id.imsdk_contactRecordLastLine);
        alpha = (TextView) findViewById(R.id.imsdk_alpha);
    }

    /** Binds the ContactInfo at position; the letter header shows where the first letter changes. */
    public void setContactInfo(int position, BaseAdapter adapter) {
        ContactInfo info = (ContactInfo) adapter.getItem(position);
        contactNameText.setText(info.getContactName());
        logoName.setVisibility(VISIBLE);
        logoName.setText(GroupLogoUtil.getInstance().getHeadName(info.getContactName()));
        contactAvatar.setImageResource(GroupLogoUtil.getInstance().getLogoByLogoId(""));
        boolean chat = info.hasFreePpAccount();
        // A contact with a FreePP account shows the mark only while showInviteBtn is false; with
        // showInviteBtn true the mark stays hidden.
        contactMarkButton.setVisibility(chat && !showInviteBtn ? VISIBLE : GONE);
        inviteButton.setVisibility(showInviteBtn ? VISIBLE : GONE);
        String letter = AppCommonUtil.MatchRule.getStringAlpha(info.getPinYin());
        // Position 0 has no previous item and compares against a single space, so the first row
        // shows its header unless its letter is that space.
        String previous = position > 0 ? AppCommonUtil.MatchRule.getStringAlpha(((ContactInfo) adapter.getItem(position - 1)).getPinYin()) : " ";
        // If the previous row's letter is "A" and this one's is "A", the header is hidden; if this
        // one's is "B", it shows.
        alpha.setVisibility(letter.equals(previous) ? GONE : VISIBLE);
        alpha.setText(letter);
    }

    protected void showAlertDialog(String title, String message, String ok, String cancel,
                                   DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(ok, okListener).setNegativeButton(cancel, cancelListener).show();
    }
}
