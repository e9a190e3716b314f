/*
 * Callbacks the host app hands to ContactModule.initialize: the database the contact provider is
 * built on, plus opening a session, placing audio or video calls by phone, and resolving a logo id
 * from an ID.
 */
package com.obvonix.wowchat.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;

public interface ContactModuleNeed {
    /**
     * @return db description
     */
    SQLiteDatabase getSQLiteDatabase();

    void enterSessionListActivity(Context context, FreePpContactInfo freePpContactInfo);

    void makeAudioCallByPhone(String phoneNumber, BaseActivity activity);

    void makeVideoCallByPhone(String phoneNumber, BaseActivity activity);

    String getLogoIdByFreePPId(String freePPId);
}
