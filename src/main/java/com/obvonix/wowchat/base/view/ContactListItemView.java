/*
 * A contact list row that fixes the base constructor's second argument to false.
 */
package com.obvonix.wowchat.base.view;

import android.content.Context;

/**
 * 联系人列表的ListItemView
 */
public class ContactListItemView extends ContactBaseListItemView {

    public ContactListItemView(Context context) {
        super(context,false);
    }

}
