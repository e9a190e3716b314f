/*
 * Builds the list of contacts that have accounts, choosing its source by a setting. When
 * getCallBackEnable is true, it walks every stored contact and makes one FreePpContactInfo for
 * each phone number that passes mathPhoneNumber and does not belong to the current user. Otherwise
 * it returns ContactModule's getAllFreePpInfo list as it is.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.Context;
import android.text.TextUtils;

import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumber;
import com.obvonix.wowchat.base.data.entity.PhoneNumberInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.contact.ContactModule;

import java.util.ArrayList;
import java.util.List;

import org.a.a.a.c.ContextTask;

/**
 * 取数据库联系人信息
 * 
 */
public class FreePpContactBSGetFromDB extends ContextTask {

    public FreePpContactBSGetFromDB(Context context) {
        super(context);
    }

    @Override
    protected Object onExecute() throws Exception {
        List<FreePpContactInfo> freePpContactInfos = new ArrayList<FreePpContactInfo>();
        // In this branch a contact with two matching numbers yields two entries, each with the
        // same name, avatar and pinyin but its own PhoneNumberInfo.
        if (AppCommonUtil.SecretInformation.getCallBackEnable()){
            List<ContactInfo> contactInfos = ContactModule.getInstance().getDataProvider().getAllContacts();
            for(ContactInfo contactInfo : contactInfos){
                for (PhoneNumber phoneNumber : contactInfo.getContactPhoneList()){
                    // getFreePpAccountInfo() is called for every number that passes the match, so
                    // each such number must carry an account object here.
                    if (!TextUtils.isEmpty(AppCommonUtil.MatchRule.mathPhoneNumber(phoneNumber.getPhoneNumber()))
                            && !AppCommonUtil.UserInformation.isCurrentUserAccount(phoneNumber.getFreePpAccountInfo().getAccount())){
                        FreePpContactInfo freePpContactInfo = new FreePpContactInfo();
                        freePpContactInfo.setAccount(phoneNumber.getFreePpAccountInfo().getAccount());
                        freePpContactInfo.setContactAvatarPath(contactInfo.getContactAvatarPath());
                        freePpContactInfo.setPinYinSpell(contactInfo.getPinYin());
                        freePpContactInfo.setContactName(contactInfo.getContactName());
                        PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo();
                        phoneNumberInfo.setFreePpId(phoneNumber.getFreePpAccountInfo().getFreePpId());
                        phoneNumberInfo.setPhoneNumber(phoneNumber.getPhoneNumber());
                        phoneNumberInfo.setMatchNumber(phoneNumber.getMatchNumber());
                        freePpContactInfo.setPhoneNumberInfo(phoneNumberInfo);
                        freePpContactInfos.add(freePpContactInfo);
                    }
                }
            }
        }else {
            // In this branch the list from ContactModule replaces the empty one built above.
            freePpContactInfos = ContactModule.getInstance().getAllFreePpInfo();
        }
        return freePpContactInfos;
    }

}
