/*
 * Reuses the base contact row without the invite button, hides its chat mark after each bind, and
 * shows a checkbox whose state is set only by setTagMark.
 */
package com.obvonix.wowchat.base.view;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.contact.controller.fragment.ManageGroupMembersFragment;

/** A contact row in group member management: checked on the members list, unchecked on the others. */
public class ContactGroupManageItemView extends ContactBaseListItemView {
    private final CheckBox check;

    public ContactGroupManageItemView(Context context) {
        super(context, false);
        check = (CheckBox) findViewById(R.id.imsdk_contactCheck);
    }

    @Override
    public void setContactInfo(int position, BaseAdapter adapter) {
        super.setContactInfo(position, adapter);
        contactMarkButton.setVisibility(GONE);
    }

    /**
     * Checked only when tag equals the fragment's members-list tag; the box is made unclickable so
     * taps do not change it.
     */
    public void setTagMark(String tag) {
        check.setVisibility(VISIBLE);
        check.setClickable(false);
        check.setChecked(ManageGroupMembersFragment.intGroupMembersListTag.equals(tag));
    }
}
