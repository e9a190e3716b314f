/*
 * Process-wide entry point for contact data. initialize builds a ContactDataProvider over the
 * host's database and, on first run, seeds the default groups on a background thread; after that,
 * most methods delegate straight to that provider. The three user lookups by phone, account or ID
 * go through CheckUserInfo, whose listener writes into one shared field that the method then
 * returns. dataProvider and contactModuleNeed stay null until initialize succeeds, so initialize
 * must run before any call that touches them.
 */
package com.obvonix.wowchat.contact;

import android.content.Context;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.data.entity.FreePpAccountInfo;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumber;
import com.obvonix.wowchat.base.data.entity.PhoneNumberInfo;
import com.obvonix.wowchat.contact.biz.CheckUserInfo;
import com.obvonix.wowchat.contact.data.entity.GroupInfo;
import com.obvonix.wowchat.contact.data.provider.ContactDataProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.a.b.b.FirstRunUtil;
import org.a.b.b.LogUtil;

public class ContactModule {

    /**
     * Stays null when initialize is never called or gets a null argument, and the delegating
     * methods dereference it without a check.
     */
    private ContactDataProvider dataProvider = null;
    private static ContactModule instance = new ContactModule();
    private ContactModuleNeed contactModuleNeed = null;
    Context context;
    /**
     * Shared result slot for the three CheckUserInfo lookups. Each lookup resets it to null before
     * registering its listener, so it only ever holds the latest lookup's result.
     */
    FreePpContactInfo searchFreePpContactInfo;

    private ContactModule() {
    }

    public static ContactModule getInstance() {
        return instance;
    }

    /**
     * On a null argument it only logs and returns, leaving any earlier state as it was. Otherwise
     * the provider is created before initGroupInfo, so the seeding thread can reach it through
     * getInstance().
     */
    public void initialize(Context context, ContactModuleNeed need) {

        if (context == null || need == null) {
            LogUtil.e("ContactModuleNeed init error", new Exception("ContactModuleNeed must not null"));
        } else {
            this.context = context;
            this.contactModuleNeed = need;
            dataProvider = new ContactDataProvider(need.getSQLiteDatabase());
            initGroupInfo();
        }
    }

    public ContactDataProvider getDataProvider() {
        return dataProvider;
    }

    public ContactModuleNeed getContactModuleNeed() {
        return contactModuleNeed;
    }

    public List<ContactInfo> getAllContacts() {
        return dataProvider.getAllContacts();
    }

    /**
     * Flattens contacts to one entry per phone number: a contact with three numbers yields three
     * entries that share its name, avatar and pinyin, and a contact with no numbers yields none.
     * Only numbers linked to an account carry an ID and a match number; the rest hold just the raw
     * number.
     */
    public List<FreePpContactInfo> getContactOnePersonOneNumberGetFromDB() {
        List<FreePpContactInfo> list = new ArrayList<>();
        List<ContactInfo> allContactInfo = ContactModule.getInstance().getDataProvider().getAllContacts();
        for (ContactInfo contactInfo : allContactInfo) {
            for (PhoneNumber phoneNumber : contactInfo.getContactPhoneList()) {
                FreePpContactInfo freePpContact = new FreePpContactInfo();
                if (phoneNumber.getFreePpAccountInfo() != null) {
                    FreePpAccountInfo freePpAccountInfo = phoneNumber.getFreePpAccountInfo();
                    PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo();
                    phoneNumberInfo.setFreePpId(freePpAccountInfo.getFreePpId());
                    phoneNumberInfo.setPhoneNumber(phoneNumber.getPhoneNumber());
                    phoneNumberInfo.setMatchNumber(phoneNumber.getMatchNumber());
                    freePpContact.setPhoneNumberInfo(phoneNumberInfo);
                } else {
                    PhoneNumberInfo phoneNumberInfoContact = new PhoneNumberInfo();
                    phoneNumberInfoContact.setPhoneNumber(phoneNumber.getPhoneNumber());
                    freePpContact.setPhoneNumberInfo(phoneNumberInfoContact);
                }
                freePpContact.setContactAvatarPath(contactInfo.getContactAvatarPath());
                freePpContact.setPinYinSpell(contactInfo.getPinYin());
                freePpContact.setContactName(contactInfo.getContactName());
                list.add(freePpContact);
            }
        }
        return list;
    }

    public List<FreePpContactInfo> getAllFreePpInfo() {
        return dataProvider.getFreePpContact();
    }

    public List<ContactInfo> searchContactByKey(String key) {
        return dataProvider.searchContactsByKey(key);
    }

    /**
     * Looks the user up locally first, otherwise over http; returns the last result
     * stored by the listener.
     *
     * @param phoneNumber
     */
    public FreePpContactInfo getFreePpContactByPhone(String phoneNumber) {
        CheckUserInfo info = new CheckUserInfo();
        info.setPhoneNumber(phoneNumber);
        // Cleared first so that a result left by an earlier lookup is not returned when this one
        // finds nothing.
        searchFreePpContactInfo = null;
        info.setResultListener(new CheckUserInfo.ResultListener() {

            @Override
            public void success(final FreePpContactInfo... obj) {
                FreePpContactInfo info = obj[0];
                searchFreePpContactInfo = info;
            }

            @Override
            public void fault(Exception result) {
                searchFreePpContactInfo = null;
            }
        });
        // Holds a result only if the listener already ran inside setResultListener, as it does on
        // a local database hit; if not, the null written above is returned.
        return searchFreePpContactInfo;
    }

    /**
     * Local database lookup only; CheckUserInfo calls it before any server request and treats null
     * as a miss.
     */
    public FreePpContactInfo isNumberIdInList(String phoneNumber) {
        return dataProvider.getFreePpContactByPhoneNumber(phoneNumber);
    }

    /**
     * A call with one String argument resolves to the single-ID overload below, so this varargs
     * version is reached with zero, two or more IDs or an explicit array, and it queries only the
     * local provider.
     */
    public List<FreePpContactInfo> getFreePpContactByFreePpId(String... params) {
        return dataProvider.getFreeppContactUserInfoList(params);
    }

    /**
     * Same flow as the phone lookup, keyed by account; the account is passed unchanged, while the
     * phone lookup normalizes its number inside CheckUserInfo.
     */
    public FreePpContactInfo getFreePpContactByAccount(String account) {
        CheckUserInfo info = new CheckUserInfo();
        info.setAccount(account);
        searchFreePpContactInfo = null;
        info.setResultListener(new CheckUserInfo.ResultListener() {

            @Override
            public void success(final FreePpContactInfo... obj) {
                FreePpContactInfo info = obj[0];
                searchFreePpContactInfo = info;
            }

            @Override
            public void fault(Exception result) {
                searchFreePpContactInfo = null;
            }
        });
        return searchFreePpContactInfo;
    }

    public FreePpContactInfo isAccountInList(String account) {
        return dataProvider.getFreePpContactByAccount(account);
    }

    /**
     * Looks the user up locally first, otherwise over http; returns the last result
     * stored by the listener.
     *
     * @param freePpId
     */
    public FreePpContactInfo getFreePpContactByFreePpId(String freePpId) {
        // Same flow again, keyed by ID; a local hit returns the stored contact, otherwise the
        // result depends on whether the server callback has run yet.
        CheckUserInfo info = new CheckUserInfo();
        info.setFreePpId(freePpId);
        searchFreePpContactInfo = null;
        info.setResultListener(new CheckUserInfo.ResultListener() {

            @Override
            public void success(final FreePpContactInfo... obj) {
                FreePpContactInfo info = obj[0];
                searchFreePpContactInfo = info;
            }

            @Override
            public void fault(Exception result) {
                searchFreePpContactInfo = null;
            }
        });
        return searchFreePpContactInfo;
    }

    public FreePpContactInfo isFreeppIdInList(String freePpId) {
        return dataProvider.getFreePpContactByFreePpId(freePpId);
    }

    public Map<String, String> getContactNameByFreePpId(List<String> list) {
        return dataProvider.getContactNameByFreePpId(list);
    }

    /**
     * Reads the default group names from a string-array resource. The work runs on a new thread,
     * so initialize returns before the insert finishes.
     */
    private void initGroupInfo() {
        // Group seeding runs only when FirstRunUtil.isFirstRun(context, true) returns true.
        if (FirstRunUtil.isFirstRun(context, true)) {
            new Thread() {
                public void run() {
                    String[] list = context.getResources().getStringArray(R.array.imsdk_contactGroupDefault);
                    List<GroupInfo> groupInfos = new ArrayList<GroupInfo>();
                    for (int i = 0; i < list.length; i++) {
                        GroupInfo gpInfo = new GroupInfo();
                        // The sort key is the array index, so the third name gets sort key 2 and
                        // the groups keep the resource order.
                        gpInfo.setSortKey(i);
                        gpInfo.setGroupName(list[i]);
                        groupInfos.add(gpInfo);
                    }
                    // Insert failures are caught here and passed to LogUtil.e, so they never escape the
                    // background thread.
                    try {
                        ContactModule.getInstance().getDataProvider().insertContactGroupInfo(groupInfos);
                    } catch (Exception e) {
                        LogUtil.e("insert group error", e);
                    }
                }
            }.start();
        }
    }

    public List<ContactInfo> reloadAllContactInfo() {
        return null;
    }

    /**
     * Delegates to the host callback; contactModuleNeed is null until initialize succeeds.
     */
    public String getLogoIdByFreePPId(String freePPId) {
        return contactModuleNeed.getLogoIdByFreePPId(freePPId);
    }


}
