/*
 * Contract the host app implements to give the voice-call module what it needs: notification class
 * and icons, a SQLite database, contact and call-record lookups, and a place to report call
 * results. VoipModule keeps the implementation passed to initialize and forwards its logo and
 * notification-class requests to it.
 */
package com.obvonix.wowchat.voip;

import android.database.sqlite.SQLiteDatabase;

import com.obvonix.wowchat.base.ResultListener;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.voip.freepp.data.info.VoipRecordInfo;

import java.util.List;

public interface VoipModuleNeed {

    Class getCallNotificationIntentClass();

    int getNotificationSmallIcon();

    int getNotificationLargeIcon();

    String getLogoIdByFreePPId(String freePPId);

    String getLogoIdByGroupNumber(String groupNumber);

    SQLiteDatabase getSQLiteDatabase();

    FreePpContactInfo getFreeppContactByFreePPPhoneNumber(String phoneNumber);

    /**
     * Synchronous lookup; the overload below takes a ResultListener and returns nothing, so the
     * result must come back through that listener.
     */
    FreePpContactInfo getFreeppContactByFreePPAcount(String accountNumber);

    void getFreeppContactByFreePPAcount(ResultListener resultListener, String account);

    void getFreeppContactByFreePPId(ResultListener resultListener, String freeppId);

    List<FreePpContactInfo> getAllFreePpInfo();

    List<VoipRecordInfo> getAllFreeContactRecord();

    /**
     * Receives one finished call's record; the parameter is a VoipRecordInfo, despite its name.
     */
    void callResult(final VoipRecordInfo date);

    /**
     * 重新加载所有联系人
     */
    List<ContactInfo> reloadAllContactInfo();

    /**
     * getAllContacts returns a list, while reloadAllContactInfo above is the method documented to
     * reload every contact.
     */
    List<ContactInfo> getAllContacts();

    ContactInfo getContactInfoByPhoneNumber(String content);

    List<ContactInfo> searchContactByKey(String key);
}
