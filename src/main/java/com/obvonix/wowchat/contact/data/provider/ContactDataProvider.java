/*
 * Keeps a local address book in one SQLiteDatabase: contacts, their phone numbers, FreePP
 * accounts, and contact groups with their members. The constructor creates the tables, and most
 * reads rebuild entity objects from a join chain. In that chain contact_info_table links to
 * phone_number_table by contactId, and phone_number_table links to freepp_account_table by
 * matchPhoneNumber = phoneNumber. Writers compute pinyin text and numeric keys at insert time, and
 * searchContactsByKey matches against those stored keys. Lookups by FreePP id try the contact join
 * first, then the free_pp_member table, then a listener-filled field. The list inserts for
 * accounts, phone numbers and contacts wrap their per-item inserts in one transaction.
 */
package com.obvonix.wowchat.contact.data.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.data.entity.FreePpAccountInfo;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumber;
import com.obvonix.wowchat.base.data.entity.PhoneNumberInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.PinYinUtil;
import com.obvonix.wowchat.contact.biz.CheckUserInfo;
import com.obvonix.wowchat.contact.data.entity.ContactGroupInfo;
import com.obvonix.wowchat.contact.data.entity.GroupInfo;
import com.obvonix.wowchat.contact.data.table.ContactGroupColumns;
import com.obvonix.wowchat.contact.data.table.ContactGroupMemberColumns;
import com.obvonix.wowchat.contact.data.table.ContactInfoColumns;
import com.obvonix.wowchat.contact.data.table.FreePpAccountColumns;
import com.obvonix.wowchat.contact.data.table.FreePpMemberColumns;
import com.obvonix.wowchat.contact.data.table.PhoneNumberColumns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.a.b.b.LogUtil;

public class ContactDataProvider {

    /**
     * Map keys that insertTempContact reads from each entry of its list; the fifth key, _AVATAR,
     * is declared just below.
     */
    public static final String _FREE_PP_ID = "freePpId";
    public static final String _NICKNAME = "nickname";
    public static final String _ACCOUNT = "account";
    public static final String _PHONE = "phone";

    public static final String _AVATAR = "avatar";
    /**
     * The database comes from the caller and is never opened or closed here, so its lifetime
     * belongs to whoever built this provider; every method runs directly on it.
     */
    private SQLiteDatabase mSqlDB = null;

    /**
     * Written by the result listener in checkFreePpInfo and read there as the last fallback. It
     * is cleared at the start of each call.
     */
    volatile FreePpContactInfo freePpContactInfoFromWeb;

    /**
     * Table creation runs inside the constructor, so an instance is ready for reads and writes as
     * soon as it exists.
     */
    public ContactDataProvider(SQLiteDatabase mSqlDB) {
        // Assigned before onCreate runs, because onCreate executes its statements on this field.
        this.mSqlDB = mSqlDB;
        // Whether building a second provider on the same database succeeds depends on the form of
        // the create statements held by the column classes.
        onCreate();
    }

    /**
     * Exposes the same database so callers can run their own statements or transactions on it
     * alongside this class.
     */
    public SQLiteDatabase getDatabase() {
        return mSqlDB;
    }

    /**
     * Runs six CREATE statements in a fixed order: contacts, phone numbers, FreePP accounts,
     * FreePP members, groups and group members.
     */
    private void onCreate() {
        // create the contact_info_table table.
        mSqlDB.execSQL(ContactInfoColumns.CREATE_TABLE_SQL);

        // create the phone_number_table table.
        mSqlDB.execSQL(PhoneNumberColumns.CREATE_TABLE_SQL);

        // create the freepp_account_table table.
        mSqlDB.execSQL(FreePpAccountColumns.CREATE_TABLE_SQL);

        // create the free pp member table.
        mSqlDB.execSQL(FreePpMemberColumns.SQL_TABLE_CREATE);

        // create the contact group table.
        mSqlDB.execSQL(ContactGroupColumns.SQL_TABLE_CREATE);

        // create the contact group member table.
        mSqlDB.execSQL(ContactGroupMemberColumns.SQL_TABLE_CREATE);
    }

    /** get contact details */
    public ArrayList<ContactInfo> getAllContacts() {
        // Left-joins contacts to phones and accounts, with one row per contact and distinct phone string,
        // ordered by full pinyin.
        String sql = "select * ,count(DISTINCT phone) from (select a.contactId,a.contactName,a.contactAvatarPath,a.dataVersion,a.fullNamePinYin,a.shortNamePinYin," +
                "a.fullNameKey,a.shortNameKey," +
                "b.phone,b.matchPhoneNumber,c.freePpId,c.freePpAccount,c.freeppAvatarPath,c.nickName,c.nickNamePinYin,c.shortNickNamePinYin,c.nickNameKey,c.shortNickNamePinYin," +
                "c.freeppAvatarPath from contact_info_table a left join phone_number_table b on a.contactId=b.contactId left join freepp_account_table c on b.matchPhoneNumber=c.phoneNumber) " +
                "GROUP BY contactId, phone order by fullNamePinYin";
        // The count(DISTINCT phone) column produced by the grouping is never read below. Because
        // the joins are left joins, a contact with no phone still yields one row whose phone and
        // matchPhoneNumber are null.
        LogUtil.d("getAllContacts sql is " + sql);
        Cursor cursor = mSqlDB.rawQuery(sql, null);
        // The map merges the rows of one contact into a single ContactInfo, and the list keeps
        // first-seen order, which follows the pinyin ordering of the query.
        HashMap<String, ContactInfo> contacts = new HashMap<>();
        ArrayList<ContactInfo> list = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Each row becomes one PhoneNumber. Only the first row of a contact creates
                    // the ContactInfo itself.
                    ContactInfo contactInfo = null;
                    PhoneNumber phoneNumberInfo = new PhoneNumber();
                    String contactId = cursor.getString(cursor.getColumnIndex("contactId"));
                    String contactName = cursor.getString(cursor.getColumnIndex("contactName"));
                    String contactAvatarPath = cursor.getString(cursor.getColumnIndex("contactAvatarPath"));
                    String fullNamePinYin = cursor.getString(cursor.getColumnIndex("fullNamePinYin"));
                    String fullNameKey = cursor.getString(cursor.getColumnIndex("fullNameKey"));
                    String shortNameKey = cursor.getString(cursor.getColumnIndex("shortNameKey"));
                    String phoneNumber = cursor.getString(cursor.getColumnIndex("phone"));
                    String matchPhoneNumber = cursor.getString(cursor.getColumnIndex("matchPhoneNumber"));
                    int dataVersion = cursor.getInt(cursor.getColumnIndex("dataVersion"));
                    String freePpId = cursor.getString(cursor.getColumnIndex("freePpId"));
                    String freePpAccount = cursor.getString(cursor.getColumnIndex("freePpAccount"));
                    String nickName = cursor.getString(cursor.getColumnIndex("nickName"));
                    String freePpHeadPath = cursor.getString(cursor.getColumnIndex("freeppAvatarPath"));

                    phoneNumberInfo.setPhoneNumber(phoneNumber);
                    phoneNumberInfo.setMatchNumber(matchPhoneNumber);

                    // Only rows whose number matched an account get a FreePpAccountInfo. Its
                    // nickname and avatar prefer the address-book name and avatar, and fall back
                    // to the FreePP values only when those are empty.
                    if (!TextUtils.isEmpty(freePpId)) {
                        FreePpAccountInfo freeInfo = new FreePpAccountInfo();
                        freeInfo.setFreePpId(freePpId);
                        freeInfo.setAccount(freePpAccount);
                        freeInfo.setNickName(TextUtils.isEmpty(contactName) ? nickName : contactName);
                        freeInfo.setAvatarPath(TextUtils.isEmpty(contactAvatarPath) ? freePpHeadPath : contactAvatarPath);
                        phoneNumberInfo.setFreePpAccountInfo(freeInfo);
                    }

                    // Example: contact 7 with phones A and B yields two rows. Row A creates and
                    // stores the ContactInfo; row B finds 7 in the map and only appends its phone.
                    if (contacts.containsKey(contactId)) {
                        contactInfo = contacts.get(contactId);
                        contactInfo.addPhoneNumber(phoneNumberInfo);
                    } else {
                        contactInfo = new ContactInfo();
                        contactInfo.setContactId(contactId);
                        contactInfo.setContactName(contactName);
                        // The contact-level avatar comes from the first row's freeppAvatarPath
                        // column rather than contactAvatarPath, and later rows of the same contact
                        // do not change it.
                        contactInfo.setContactAvatarPath(freePpHeadPath);
                        contactInfo.setPinYin(fullNamePinYin);
                        contactInfo.setPinYinKey(fullNameKey);
                        contactInfo.setShortPinYinKey(shortNameKey);
                        contactInfo.setDataVersion(dataVersion);
                        contactInfo.addPhoneNumber(phoneNumberInfo);

                        contacts.put(contactId, contactInfo);
                        list.add(contactInfo);
                    }

                } while (cursor.moveToNext());
            }
            // The cursor is closed only after the loop has finished, so no row data is read after
            // close.
            cursor.close();
        }

        return list;
    }


    /**
     * Contacts that have a FreePP account, one entry per matched phone number.
     */
    public ArrayList<ContactInfo> getAllFreePpContactInfo() {
        LogUtil.d("getAllFreePpContactInfo start");
        String getAllFreePpMemberSql = "select c.contactId,c.contactName,c.contactAvatarPath,c.fullNamePinYin,c.fullNameKey,c.shortNameKey,p.phone," +
                "f.freeppAvatarPath,f.freePpId,f.freePpAccount," +
                "f.phoneNumber," +
                "f.nickName,f.freeppAvatarPath" +
                " from contact_info_table c,phone_number_table p,freepp_account_table f " +
                " where f.phoneNumber=p.matchPhoneNumber and p.contactId=c.contactId order by fullNamePinYin";
        LogUtil.d("getAllFreePpContactInfo sql " + getAllFreePpMemberSql);
        Cursor cursor = mSqlDB.rawQuery(getAllFreePpMemberSql, null);

        ArrayList<ContactInfo> list = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // 从联系人
                    ContactInfo entity = new ContactInfo();
                    // Every row produces its own ContactInfo with exactly one phone, because there
                    // is no merging here. A contact with two numbers that both match accounts
                    // therefore appears twice.
                    PhoneNumber numInfo = new PhoneNumber();
                    FreePpAccountInfo accountInfo = new FreePpAccountInfo();
                    String contactId = cursor.getString(cursor.getColumnIndex("contactId"));
                    String contactName = cursor.getString(cursor.getColumnIndex("contactName"));
                    // The avatar read here is freeppAvatarPath, so the entity avatar and the
                    // account avatar are the same value.
                    String contactAvatarPath = cursor.getString(cursor.getColumnIndex("freeppAvatarPath"));
                    String fullNamePinYin = cursor.getString(cursor.getColumnIndex("fullNamePinYin"));
                    String fullNameKey = cursor.getString(cursor.getColumnIndex("fullNameKey"));
                    String shortNameKey = cursor.getString(cursor.getColumnIndex("shortNameKey"));

                    // 从电话
                    String phone = cursor.getString(cursor.getColumnIndex("phone"));

                    // 从freepp 获取头像和昵称还有accoutnid
                    String freePpId = cursor.getString(cursor.getColumnIndex("freePpId"));
                    String freepp_account = cursor.getString(cursor.getColumnIndex("freePpAccount"));
                    String freepp_nickname = cursor.getString(cursor.getColumnIndex("nickName"));
                    String freepp_avatar = cursor.getString(cursor.getColumnIndex("freeppAvatarPath"));

                    entity.setContactId(contactId);
                    entity.setContactName(contactName);
                    entity.setContactAvatarPath(contactAvatarPath);
                    entity.setPinYin(fullNamePinYin);
                    entity.setPinYinKey(fullNameKey);
                    entity.setShortPinYinKey(shortNameKey);

                    // Only the raw phone string is set. The match number is not copied onto this
                    // PhoneNumber.
                    numInfo.setPhoneNumber(phone);

                    accountInfo.setFreePpId(freePpId);
                    accountInfo.setAccount(freepp_account);
                    accountInfo.setNickName(freepp_nickname);
                    accountInfo.setAvatarPath(freepp_avatar);


                    numInfo.setFreePpAccountInfo(accountInfo);

                    entity.addPhoneNumber(numInfo);
                    // Because the joins are inner joins, the list holds only contacts that have at
                    // least one number matched to an account, ordered by full pinyin.
                    list.add(entity);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        LogUtil.d("getAllFreePpContactInfo end");
        return list;
    }


    /**
     * 根据关键字查询联系人
     */
    public ArrayList<ContactInfo> searchContactsByKey(String key) {

        // allInfo holds one entry per joined row. noRepeatList is the ranked result that is
        // returned.
        ArrayList<ContactInfo> allInfo = new ArrayList<>();
        ArrayList<ContactInfo> noRepeatList = new ArrayList<>();
        // A row is kept when the key appears anywhere in the short key, the full key or the raw
        // phone. Because the key goes into a LIKE pattern, any % or _ it contains act as
        // wildcards.
        String sql = "select * from (select a.contactId,a.contactName,a.contactAvatarPath,a.dataVersion,a.fullNamePinYin,a.shortNamePinYin," +
                "a.fullNameKey,a.shortNameKey,a.fullNameKeyWithSpace," +
                "b.phone,b.matchPhoneNumber,c.freePpId,c.freePpAccount,c.freeppAvatarPath,c.nickName,c.nickNamePinYin,c.shortNickNamePinYin,c.nickNameKey,c.shortNickNamePinYin," +
                "c.freeppAvatarPath from contact_info_table a left join phone_number_table b on a.contactId=b.contactId left join freepp_account_table c on b.matchPhoneNumber=c.phoneNumber) d " +
                " WHERE d.shortNameKey like ? or d.fullNameKey like ? or d.phone like ? order by d.fullNamePinYin";
        LogUtil.d("searchContact sql is " + sql);
        // Wrapping the key in % on both sides turns the LIKE into a substring match.
        String likeKey = "%" + key + "%";
        Cursor cursor = mSqlDB.rawQuery(sql, new String[]{likeKey, likeKey, likeKey});

        LogUtil.d("searchContactsByKey cursor count " + cursor.getCount());

        if (cursor.moveToFirst()) {
            do {
                PhoneNumber numberInfo = new PhoneNumber();
                // A new ContactInfo is created for every row, so each entry carries exactly one
                // phone number, and one contact with several numbers can yield several entries.
                ContactInfo contactInfo = new ContactInfo();
                String contactId = cursor.getString(cursor.getColumnIndex("contactId"));
                String contactName = cursor.getString(cursor.getColumnIndex("contactName"));
                String contactAvatarPath = cursor.getString(cursor.getColumnIndex("contactAvatarPath"));
                String fullNamePinYin = cursor.getString(cursor.getColumnIndex("fullNamePinYin"));
                String fullNameKey = cursor.getString(cursor.getColumnIndex("fullNameKey"));
                String fullNameKeyWithSpace = cursor.getString(cursor.getColumnIndex("fullNameKeyWithSpace"));
                String shortNameKey = cursor.getString(cursor.getColumnIndex("shortNameKey"));

                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                // Contacts without a phone have a null phone from the left join. It is replaced by
                // an empty string so the later contains check can run, and that check never
                // matches a non-empty key.
                phone = phone == null ? "" : phone;
                String matchPhone = cursor.getString(cursor.getColumnIndex("matchPhoneNumber"));
                String freePpId = cursor.getString(cursor.getColumnIndex("freePpId"));
                String freePpAccount = cursor.getString(cursor.getColumnIndex("freePpAccount"));
                String nickName = cursor.getString(cursor.getColumnIndex("nickName"));
                String freePpHeadPath = cursor.getString(cursor.getColumnIndex("freeppAvatarPath"));

                numberInfo.setPhoneNumber(phone);
                numberInfo.setMatchNumber(matchPhone);

                if (!TextUtils.isEmpty(freePpId)) {
                    FreePpAccountInfo freeppAccInfo = new FreePpAccountInfo();
                    freeppAccInfo.setFreePpId(freePpId);
                    freeppAccInfo.setAccount(freePpAccount);
                    freeppAccInfo.setNickName(nickName);
                    freeppAccInfo.setAvatarPath(freePpHeadPath);
                    numberInfo.setFreePpAccountInfo(freeppAccInfo);
                }

                contactInfo.setContactId(contactId);
                contactInfo.setContactName(contactName);
                // As in getAllContacts, the displayed avatar is the FreePP avatar of this row,
                // which is null when the number has no account.
                contactInfo.setContactAvatarPath(freePpHeadPath);
                contactInfo.setPinYin(fullNamePinYin);
                contactInfo.setPinYinKey(fullNameKey);
                contactInfo.setPinYinKeyWithSpc(fullNameKeyWithSpace);
                contactInfo.setShortPinYinKey(shortNameKey);
                contactInfo.addPhoneNumber(numberInfo);

                allInfo.add(contactInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();


        // The set records contacts already ranked by a name match, so the phone pass below does
        // not add them a second time.
        Set<String> repeatNoRepeatSet = new HashSet<>();
        ArrayList<ContactInfo> containsList = new ArrayList<>();
        ArrayList<ContactInfo> repeatList = new ArrayList<>();
        ArrayList<ContactInfo> prefixList = new ArrayList<>();
        ArrayList<ContactInfo> phoneList = new ArrayList<>();
        // Each entry is ranked into one of four lists: exact key match, key as prefix, key
        // contained elsewhere, or a match only on the phone number. Entries that matched the SQL
        // but none of these rules are dropped.
        for (ContactInfo contactInfo : allInfo) {
            // 这里按照 shortPinyinKey 查询
            String shortKey = contactInfo.getShortPinYinKey();
            String allkey = contactInfo.getPinYinKey();
            // The short key holds one symbol per name character, so a position in shortKey is used
            // directly as a character position in the contact name.
            if (shortKey.contains(key)) {  // 如果包含关键词
                // Example: shortKey "946" and key "46" give start 1 and end 3, so name characters
                // 1 and 2 are wrapped in the red font tag.
                int start = shortKey.indexOf(key);
                int diff = key.length();
                int end = start + diff;
                String replace = contactInfo.getContactName().substring(start, end);
                // Pattern.quote and Matcher.quoteReplacement make any regex symbols in the name
                // literal. replaceFirst tags the first occurrence of that text, which can come
                // earlier in the name than start.
                contactInfo.setContactName(contactInfo.getContactName().replaceFirst(Pattern.quote(replace), "<font color=\"#ff1d00\">" + Matcher.quoteReplacement(replace) + "</font>"));
                // The bucket depends on how the key relates to the whole short key: equal, prefix,
                // or anywhere else.
                if (shortKey.equals(key)) {
                    repeatList.add(contactInfo);
                } else {
                    if (shortKey.startsWith(key)) {
                        prefixList.add(contactInfo);
                    } else {
                        containsList.add(contactInfo);
                    }
                }
                repeatNoRepeatSet.add(contactInfo.getContactId());
            } else { // 如果不包含关键词
                // 且当前 关键字 的长度大于1
                // 需要判断 当前关键词 是否是某些拼音开头的
                if (key.length() > 1 && allkey.contains(key)) {
                    // 取得全拼
                    String allpinyin = contactInfo.getPinYinKeyWithSpc();
                    // The spaced key holds one numeric token per pinyin syllable, so token i lines
                    // up with name character i. This is also why insertContact stores a spaced
                    // version of the key.
                    String[] pinedPinyins = allpinyin.split(" ");
                    int start = -1;
                    int end = -1;

                    // 先匹配所有,没有匹配到所有的取匹配头部分
                    for (int i = 0; i < pinedPinyins.length; i++) {
                        // Two ways to match: a token that equals the whole key marks one
                        // character; otherwise the first token that starts the key begins a run
                        // that extends over the following tokens.
                        String pinyin = pinedPinyins[i];

                        // This branch does not break out of the loop, so a later token that equals
                        // the key, or that starts it, can overwrite start and end.
                        if (key.equals(pinyin)) {
                            start = i;
                            end = i + 1;
                        } else if (key.startsWith(pinyin)) {
                            // The inner loop advances i itself, and the break after it ends the
                            // outer loop, so only the first token that starts the key opens a run.
                            start = i;
                            String tempkey = pinyin;
                            // end moves forward while the growing concatenation is still a prefix
                            // of the key. Example: tokens "94","4264" with key "944264" give end
                            // 2. With key "944", the concatenation "944264" overshoots, end stays
                            // -1, and the name is left unchanged.
                            for (i += 1; i < pinedPinyins.length; i++) {
                                String tPin = pinedPinyins[i];
                                tempkey += tPin;
                                if (key.startsWith(tempkey)) {
                                    end = i + 1;
                                }
                            }
                            break;
                        }
                    }
                    // Both bounds must be set. A key that starts a syllable but is never completed
                    // by whole syllables leaves end at -1, and the entry is neither highlighted
                    // nor ranked by name.
                    if (start != -1 && end != -1) {
                        String temp = contactInfo.getContactName().substring(start, end);
                        LogUtil.d("pinyin replace " + temp);
                        contactInfo.setContactName(contactInfo.getContactName().replaceFirst(Pattern.quote(temp), "<font color=\"#ff1d00\">" + Matcher.quoteReplacement(temp) + "</font>"));
                        // Ranking here uses the full key, in the same way the short key is used
                        // above.
                        if (allkey.equals(key)) {
                            repeatList.add(contactInfo);
                        } else {
                            if (allkey.startsWith(key)) {
                                prefixList.add(contactInfo);
                            } else {
                                containsList.add(contactInfo);
                            }
                        }
                        repeatNoRepeatSet.add(contactInfo.getContactId());
                    }
                }
            }

            List<PhoneNumber> phoneNums = contactInfo.getContactPhoneList();
            PhoneNumber numberInfo = phoneNums.get(0);
            if (numberInfo.getPhoneNumber().contains(key)) {
                // The phone text is highlighted whenever it contains the key, even for entries
                // already ranked by name; only the bucket is skipped for those.
                numberInfo.setPhoneNumber(numberInfo.getPhoneNumber().replaceFirst(Pattern.quote(key), "<font color=\"#ff1d00\">" + Matcher.quoteReplacement(key) + "</font>"));
                if (!repeatNoRepeatSet.contains(contactInfo.getContactId())) {
                    phoneList.add(contactInfo);
                }
            }
        }


        // The final order is exact matches, then prefixes, then other name matches, then
        // phone-only matches. Within each bucket, entries keep the pinyin order of the query.
        noRepeatList.addAll(repeatList);
        noRepeatList.addAll(prefixList);
        noRepeatList.addAll(containsList);
        noRepeatList.addAll(phoneList);

        return noRepeatList;
    }


    /**
     * Returns null rather than an empty list when no number matches an account. Grouping by phone
     * collapses rows that share the same phone string into one entry.
     */
    public ArrayList<FreePpContactInfo> getFreePpContact() {
        ArrayList<FreePpContactInfo> freePpInfos = null;
        String getAllFreePpInfoSql = "select c.contactId,c.contactName,c.contactAvatarPath," +
                "c.fullNamePinYin,p.matchPhoneNumber," +
                "p.phone," +
                "f.freePpId," +
                "f.freePpAccount," +
                "f.phoneNumber," +
                "f.nickName,f.freeppAvatarPath," +
                "count(DISTINCT phone)" +
                " from contact_info_table c,phone_number_table p,freepp_account_table f " +
                " where f.phoneNumber=p.matchPhoneNumber and p.contactId=c.contactId " +
                "GROUP BY phone order by fullNamePinYin";
        LogUtil.d("getAllFreePpContactInfo sql " + getAllFreePpInfoSql);
        Cursor cursor = mSqlDB.rawQuery(getAllFreePpInfoSql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The list is only created once at least one row exists, which is why the method
                // can return null.
                freePpInfos = new ArrayList<>();
                do {
                    FreePpContactInfo freePpInfo = new FreePpContactInfo();
                    PhoneNumberInfo numberInfo = new PhoneNumberInfo();
                    String contactId = cursor.getString(cursor.getColumnIndex("contactId"));
                    String contactName = cursor.getString(cursor.getColumnIndex("contactName"));
                    // The contact avatar is taken from the account's freeppAvatarPath column.
                    String contactAvatarPath = cursor.getString(cursor.getColumnIndex("freeppAvatarPath"));
                    String fullNamePinYin = cursor.getString(cursor.getColumnIndex("fullNamePinYin"));
                    String matchPhone = cursor.getString(cursor.getColumnIndex("matchPhoneNumber"));
                    String phone = cursor.getString(cursor.getColumnIndex("phone"));
                    String freePpId = cursor.getString(cursor.getColumnIndex("freePpId"));
                    String freePpAccount = cursor.getString(cursor.getColumnIndex("freePpAccount"));

                    freePpInfo.setFreePpId(freePpId);
                    freePpInfo.setAccount(freePpAccount);
                    freePpInfo.setContactId(contactId);
                    freePpInfo.setContactAvatarPath(contactAvatarPath);
                    freePpInfo.setPinYinSpell(fullNamePinYin);
                    freePpInfo.setContactName(contactName);
                    // The same FreePP id is stored on both the contact info and its phone info.
                    numberInfo.setFreePpId(freePpId);
                    numberInfo.setPhoneNumber(phone);
                    numberInfo.setMatchNumber(matchPhone);
                    freePpInfo.setPhoneNumberInfo(numberInfo);
                    freePpInfos.add(freePpInfo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        LogUtil.d("getAllFreePpContactInfo end");
        return freePpInfos;
    }


    /**
     * 根据联系人id获取联系人信息
     */
    public ContactInfo getContactInfoByContctId(String contactid) {
        // With a non-null cursor, info is created before any row is read. An unknown id therefore
        // returns a ContactInfo with no fields set rather than null.
        ContactInfo info = null;
        String sql = "select * from (select a.contactId,a.contactName,a.contactAvatarPath,a.dataVersion,a.fullNamePinYin,a.shortNamePinYin," +
                "a.fullNameKey,a.shortNameKey,a.dataVersion," +
                "b.phone,b.matchPhoneNumber,c.freePpId,c.freePpAccount,c.freeppAvatarPath,c.nickName,c.nickNamePinYin,c.shortNickNamePinYin,c.nickNameKey,c.shortNickNamePinYin," +
                "c.freeppAvatarPath from contact_info_table a left join phone_number_table b on a.contactId=b.contactId left join freepp_account_table c on b.matchPhoneNumber=c.phoneNumber) d WHERE d.contactId=?";
        // Every phone row of the contact comes back; unmatched phones and a contact without phones
        // still appear through the left joins.
        Cursor cursor = mSqlDB.rawQuery(sql, new String[]{contactid});
        if (cursor != null) {
            info = new ContactInfo();
            if (cursor.moveToFirst()) {
                do {
                    PhoneNumber phoneNumberInfo = new PhoneNumber();
                    String contactName = cursor.getString(cursor.getColumnIndex("contactName"));
                    String contactAvatarPath = cursor.getString(cursor.getColumnIndex("contactAvatarPath"));
                    String fullNamePinYin = cursor.getString(cursor.getColumnIndex("fullNamePinYin"));
                    String fullNameKey = cursor.getString(cursor.getColumnIndex("fullNameKey"));
                    String shortNameKey = cursor.getString(cursor.getColumnIndex("shortNameKey"));
                    String phoneNumber = cursor.getString(cursor.getColumnIndex("phone"));
                    String matchPhoneNumber = cursor.getString(cursor.getColumnIndex("matchPhoneNumber"));
                    int dataVersion = cursor.getInt(cursor.getColumnIndex("dataVersion"));
                    String freePpId = cursor.getString(cursor.getColumnIndex("freePpId"));
                    String freePpAccount = cursor.getString(cursor.getColumnIndex("freePpAccount"));
                    String nickName = cursor.getString(cursor.getColumnIndex("nickName"));
                    String freePpHeadPath = cursor.getString(cursor.getColumnIndex("freeppAvatarPath"));

                    phoneNumberInfo.setPhoneNumber(phoneNumber);
                    phoneNumberInfo.setMatchNumber(matchPhoneNumber);
                    if (!TextUtils.isEmpty(freePpId)) {
                        FreePpAccountInfo freePpAccInfo = new FreePpAccountInfo();
                        freePpAccInfo.setFreePpId(freePpId);
                        freePpAccInfo.setAccount(freePpAccount);
                        freePpAccInfo.setNickName(nickName);
                        freePpAccInfo.setAvatarPath(freePpHeadPath);
                        phoneNumberInfo.setFreePpAccountInfo(freePpAccInfo);
                    }

                    // All rows belong to the same contact, so the scalar fields are overwritten
                    // with the same values each time. Only the phone list grows, and the avatar
                    // ends up as the last row's freeppAvatarPath.
                    info.setContactId(contactid);
                    info.setContactName(contactName);
                    info.setContactAvatarPath(freePpHeadPath);
                    info.setPinYin(fullNamePinYin);
                    info.setPinYinKey(fullNameKey);
                    info.setShortPinYinKey(shortNameKey);
                    info.setDataVersion(dataVersion);
                    info.addPhoneNumber(phoneNumberInfo);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }


        return info;
    }

    /**
     * Collects the phoneNumber column of every stored account. Because a set is used, accounts
     * that share a number produce one entry.
     */
    public HashSet<String> getAllFreePpMobile() {
        HashSet<String> set = new HashSet<String>();
        Cursor cursor = mSqlDB.rawQuery("select phoneNumber from freepp_account_table", null);
        if (cursor.moveToFirst()) {
            do {
                String freePpMobile = cursor.getString(cursor.getColumnIndex("phoneNumber"));
                set.add(freePpMobile);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return set;
    }

    /**
     * Every stored account, as insertFreePpAccount wrote it.
     */
    public ArrayList<FreePpAccountInfo> getAllFreePpAccount() {
        ArrayList<FreePpAccountInfo> list = new ArrayList<FreePpAccountInfo>();
        Cursor cursor = mSqlDB.rawQuery("select phoneNumber,freePpAccount,freePpId,nickName,freeppAvatarPath from freepp_account_table", null);
        // A fresh cursor starts before the first row, so moveToNext alone steps through every row.
        // The numeric indexes follow the order of the select list.
        while (cursor.moveToNext()) {
            FreePpAccountInfo info = new FreePpAccountInfo();
            info.setPhoneNumber(cursor.getString(0));
            info.setAccount(cursor.getString(1));
            info.setFreePpId(cursor.getString(2));
            info.setNickName(cursor.getString(3));
            info.setAvatarPath(cursor.getString(4));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * Only the first matching row is used, and only its name and avatar are copied. The result is
     * null when nothing matches.
     */
    public ContactInfo getContactInfoByPhoneNumber(String phoneNumber) {
        ContactInfo contactInfo = null;
        String sql = "select * from (select a.contactId,a.contactName,a.contactAvatarPath,b.phone from contact_info_table a left join phone_number_table b on a.contactId=b.contactId " +
                "left join freepp_account_table c on b.matchPhoneNumber=c.phoneNumber) d " +
                "WHERE d.phone like ?";
        // A leading % only, so the match is on suffix: "12345" matches a stored phone "0012345",
        // but not "123456".
        Cursor cursor = mSqlDB.rawQuery(sql, new String[]{"%" + phoneNumber});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactInfo = new ContactInfo();
                String contactName = cursor.getString(cursor.getColumnIndex("contactName"));
                String contactAvatarPath = cursor.getString(cursor.getColumnIndex("contactAvatarPath"));
                contactInfo.setContactName(contactName);
                contactInfo.setContactAvatarPath(contactAvatarPath);
            }
            cursor.close();
        }
        return contactInfo;
    }

    /**
     * Removes all contact rows only. Phone numbers and accounts stay until their own delete
     * methods run.
     */
    public void deleAllContacts() {
        mSqlDB.delete("contact_info_table", null, null);
    }

    /**
     * Clears every stored number, which also breaks the account matches that go through
     * matchPhoneNumber.
     */
    public void deleAllPhoneNumber() {
        mSqlDB.delete("phone_number_table", null, null);
    }

    /**
     * Skips a null info or one with an empty FreePP id. An id that is already stored is also
     * skipped, so the first stored version of an account is kept and later data for the same id is
     * ignored.
     */
    public void insertFreePpAccount(FreePpAccountInfo freePpAccountInfo) {
        if (freePpAccountInfo == null || TextUtils.isEmpty(freePpAccountInfo.getFreePpId())) {
            return;
        }
        if (!this.hasFreeppInfo(freePpAccountInfo.getFreePpId())) {
            ContentValues cv = new ContentValues();
            cv.put("phoneNumber", freePpAccountInfo.getPhoneNumber());
            cv.put("freePpAccount", freePpAccountInfo.getAccount());
            cv.put("freePpId", freePpAccountInfo.getFreePpId());
            cv.put("nickName", freePpAccountInfo.getNickName());
            cv.put("freeppAvatarPath", freePpAccountInfo.getAvatarPath());
            // The pinyin and key columns are derived from the nickname at insert time.
            // Search-style matching reads these stored values and never recomputes them.
            cv.put("nickNamePinYin", PinYinUtil.getPingYin(freePpAccountInfo.getNickName()));
            cv.put("shortNickNamePinYin", PinYinUtil.getFirstSpell(freePpAccountInfo.getNickName()));

            String pinyin = PinYinUtil.getPingYin(freePpAccountInfo.getNickName()).toLowerCase();
            String fullKey = PinYinUtil.changePinyin2Num(pinyin);
            cv.put("nickNameKey", fullKey);

            cv.put("shortNickNameKey", PinYinUtil.changePinyin2Num(PinYinUtil.getFirstSpell(freePpAccountInfo.getNickName()).toLowerCase()));
            // insertOrThrow surfaces a constraint failure as an exception. When called through the
            // list overload, that exception ends the whole batch.
            mSqlDB.insertOrThrow("freepp_account_table", null, cv);
        }

    }

    /**
     * Checks whether any account row has this id. It is used by insertFreePpAccount to avoid
     * duplicate ids.
     */
    public boolean hasFreeppInfo(String freeppid) {
        boolean has;
        Cursor cursor = mSqlDB.rawQuery("select * from freepp_account_table where freePpId= ?", new String[]{freeppid});
        has = cursor != null && cursor.moveToFirst();
        cursor.close();
        return has;
    }

    /**
     * An empty list returns without opening a transaction.
     */
    public void insertFreePpAccount(ArrayList<FreePpAccountInfo> infos) {
        if (!infos.isEmpty()) {
            if (null == infos || infos.isEmpty()) {
                return;
            }
            // All inserts share one transaction. If any insert throws, the error is logged,
            // setTransactionSuccessful is never reached, and endTransaction rolls back every
            // insert of this batch. The exception does not reach the caller.
            mSqlDB.beginTransaction();
            try {
                for (FreePpAccountInfo freeppInfo : infos) {
                    this.insertFreePpAccount(freeppInfo);
                }
                mSqlDB.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("transaction error ", e.getMessage());
            } finally {
                mSqlDB.endTransaction();
            }
        }

    }

    /**
     * The match number is computed here from the raw phone by
     * AppCommonUtil.MatchRule.mathPhoneNumber. It is the column that every join compares with
     * freepp_account_table.phoneNumber.
     */
    public void insertPhoneNumber(PhoneNumber phone) throws Exception {
        ContentValues cv = new ContentValues();
        cv.put("contactId", phone.getContactId());
        cv.put("phone", phone.getPhoneNumber());
        cv.put("matchPhoneNumber", AppCommonUtil.MatchRule.mathPhoneNumber(phone.getPhoneNumber()));
        mSqlDB.insertOrThrow("phone_number_table", null, cv);
    }

    /**
     * Null or empty input returns at once. Otherwise the batch is all-or-nothing, like the account
     * batch, and a failure is logged rather than thrown, despite the throws clause.
     */
    public void insertPhoneNumber(ArrayList<PhoneNumber> phones) throws Exception {
        if (null == phones || phones.isEmpty()) {
            return;
        }
        mSqlDB.beginTransaction();
        try {
            for (PhoneNumber p : phones) {
                insertPhoneNumber(p);
            }
            mSqlDB.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("transaction error ", e.getMessage());
        } finally {
            mSqlDB.endTransaction();
        }
    }

    /**
     * Removes all accounts. After this, every contact join that needs an account finds nothing
     * until accounts are inserted again.
     */
    public void deleAllFreePpAccount() {
        mSqlDB.delete("freepp_account_table", null, null);
    }


    /**
     * Clears accounts, phone numbers and contacts together. The group tables and free_pp_member
     * are left untouched.
     */
    public void deleAllContact() {
        mSqlDB.delete("freepp_account_table", null, null);
        mSqlDB.delete("phone_number_table", null, null);
        mSqlDB.delete("contact_info_table", null, null);
    }


    /**
     * 根据 freePpId 获取联系人姓名，电话
     *
     * @param freePpIds
     */
    public List<FreePpContactInfo> getFreeppContactUserInfoList(String... freePpIds) {
        // Stays null when no ids are passed. Otherwise at least one entry per distinct id ends up
        // in the list.
        List<FreePpContactInfo> list = null;
        // A call with no arguments skips all lookups and returns null.
        if (freePpIds.length > 0) {
            Set<String> set = new HashSet<>();

            // The set removes duplicate ids and also tracks which ids are still unresolved; each
            // stage removes the ids it finds.
            Collections.addAll(set, freePpIds);
            list = new ArrayList<FreePpContactInfo>();
            // 本地获取
            String sql = "select * from (SELECT a.contactId,a.contactName,a.contactAvatarPath,b.phone,b.matchPhoneNumber,c.freePpId,c.freePpAccount,c.freeppAvatarPath " +
                    "from contact_info_table a,phone_number_table b,freepp_account_table c where a.contactId=b.contactId and b.matchPhoneNumber=c.phoneNumber and c.freePpId " +
                    "in (" + spellPlaceholders(set.size()) + ")) d group by d.matchPhoneNumber";
            LogUtil.d("getFreeppContactUserInfoList sql is:" + sql);
            // The set is never empty here, so the placeholder list always has at least one "?" and
            // its count equals the array length passed as arguments.
            Cursor cursor = mSqlDB.rawQuery(sql, set.toArray(new String[set.size()]));
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        FreePpContactInfo freePpContactInfo = new FreePpContactInfo();
                        String contactId = cursor.getString(cursor.getColumnIndex("contactId"));
                        String contactName = cursor.getString(cursor.getColumnIndex("contactName"));
                        String contactAvatarPath = cursor.getString(cursor.getColumnIndex("freeppAvatarPath"));
                        String matchPhone = cursor.getString(cursor.getColumnIndex("matchPhoneNumber"));
                        String phone = cursor.getString(cursor.getColumnIndex("phone"));
                        String freePpId = cursor.getString(cursor.getColumnIndex("freePpId"));
                        String freePpAccount = cursor.getString(cursor.getColumnIndex("freePpAccount"));
                        freePpContactInfo.setContactId(contactId);
                        freePpContactInfo.setAccount(freePpAccount);
                        freePpContactInfo.setFreePpId(freePpId);
                        freePpContactInfo.setContactName(contactName);
                        freePpContactInfo.setContactAvatarPath(contactAvatarPath);
                        PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo();
                        phoneNumberInfo.setFreePpId(freePpId);
                        phoneNumberInfo.setPhoneNumber(phone);
                        phoneNumberInfo.setMatchNumber(matchPhone);
                        freePpContactInfo.setPhoneNumberInfo(phoneNumberInfo);

                        // Removing the resolved id keeps the later stages from producing a second
                        // entry for it. An id matched through two numbers still adds two entries
                        // here, because grouping is by match number.
                        set.remove(freePpId);
                        list.add(freePpContactInfo);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            // 查询群成员
            String showToMember = spellSearchIdSentence(set);
            // The joined id string is used only to test whether any ids remain unresolved.
            if (!TextUtils.isEmpty(showToMember)) {
                // The placeholders and arguments are both built from the current set, so their
                // counts agree after the removals above.
                Cursor freeppCursor = mSqlDB.rawQuery("select * from free_pp_member where free_pp_id in (" + spellPlaceholders(set.size()) + ") ;",
                        set.toArray(new String[set.size()]));
                if (freeppCursor != null) {
                    if (freeppCursor.moveToFirst()) {
                        do {
                            String freepp_id = freeppCursor.getString(freeppCursor.getColumnIndex("free_pp_id"));
                            // Member rows take their name, account, bound mobile number and avatar
                            // from free_pp_member instead of the contact tables.
                            set.remove(freepp_id);
                            FreePpContactInfo ppContactInfo = new FreePpContactInfo();
                            ppContactInfo.setFreePpId(freepp_id);
                            ppContactInfo.setContactName(freeppCursor.getString(freeppCursor.getColumnIndex("nickname")));
                            ppContactInfo.setAccount(freeppCursor.getString(freeppCursor.getColumnIndex("account")));

                            PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo();
                            phoneNumberInfo.setFreePpId(freepp_id);
                            phoneNumberInfo.setMatchNumber(freeppCursor.getString(freeppCursor.getColumnIndex("bind_mobile")));

                            ppContactInfo.setContactAvatarPath(freeppCursor.getString(freeppCursor.getColumnIndex("avatar")));
                            ppContactInfo.setPhoneNumberInfo(phoneNumberInfo);
                            list.add(ppContactInfo);
                        } while (freeppCursor.moveToNext());
                    }
                    freeppCursor.close();
                }
            }

            // ids still unknown locally are returned as placeholders
            String checkNet = spellSearchIdSentence(set);
            // Example: ids {a, b, c}, where a matches a contact and b is a member row. Then c
            // alone is left and gets an entry whose name, account and match number are all "c".
            if (!TextUtils.isEmpty(checkNet)) {
                CheckUserInfo checkUserInfo = new CheckUserInfo();
                checkUserInfo.setFreePpId(checkNet);
                checkUserInfo.setDontSearch(true);
                checkUserInfo.setResultListener(null);
                // The remaining ids have no local data at all, so each placeholder is marked as
                // not selected.
                for (String s : set) {
                    FreePpContactInfo freePpContactInfo = new FreePpContactInfo();
                    freePpContactInfo.setSelected(false);
                    freePpContactInfo.setAccount(s);
                    freePpContactInfo.setContactName(s);
                    PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo();
                    phoneNumberInfo.setFreePpId(s);
                    phoneNumberInfo.setMatchNumber(s);
                    freePpContactInfo.setPhoneNumberInfo(phoneNumberInfo);
                    list.add(freePpContactInfo);
                }
            }

        }
        return list;
    }


    /**
     * Joins the ids with commas. Example: {"x","y"} first builds ",x,y", then deleting index 0
     * gives "x,y". An empty set returns "" before the delete, which would otherwise fail.
     */
    private String spellSearchIdSentence(Set<String> ids) {
        if (ids.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (String param : ids) {
            builder.append(",").append(param);
        }
        builder.deleteCharAt(0);

        return builder.toString();
    }

    /**
     * Builds a list of SQL parameter markers: a count of 3 gives "?,?,?", and 0 gives "".
     */
    private String spellPlaceholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append("?");
        }
        return builder.toString();
    }


    /**
     * 判断好友
     */
    public synchronized FreePpContactInfo checkFreePpInfo(String freePpId) {
        // Synchronized so that clearing, filling and reading freePpContactInfoFromWeb is not
        // interleaved between two calls on the same provider.
        FreePpContactInfo freePpContactInfo = null;
        // The field is cleared first so that a result left over from an earlier call can never be
        // returned.
        freePpContactInfoFromWeb = null;
        // The current user's own id is answered from AppCommonUtil without touching the database.
        if (AppCommonUtil.UserInformation.isCurrentUserFreePpId(freePpId)) {
            freePpContactInfo = AppCommonUtil.UserInformation.getCurrentUserFreeInfo();
        } else {
            // An empty id skips every lookup, so the result is the field cleared above, which is
            // null.
            if (!TextUtils.isEmpty(freePpId)) {
                // Inner joins: only an account whose number matches some contact's phone is found
                // here, and only the first such row is used.
                String sql = "SELECT a.contactId,a.contactName,b.phone," +
                        "b.matchPhoneNumber,c.freePpId," +
                        "c.freePpAccount,c.freeppAvatarPath from contact_info_table" +
                        " a,phone_number_table b,freepp_account_table c where a.contactId=b.contactId and b.matchPhoneNumber" +
                        "=c.phoneNumber and c.freePpId=?";
                LogUtil.d("checkFreePpInfo sql " + sql);
                Cursor cursor = mSqlDB.rawQuery(sql, new String[]{freePpId});
                // The avatar is taken from freeppAvatarPath, which is the same choice as in
                // getFreePpContactByAccount.
                if (cursor.moveToFirst()) {
                    freePpContactInfo = new FreePpContactInfo();
                    PhoneNumberInfo numberInfo = new PhoneNumberInfo();
                    String contactId = cursor.getString(cursor.getColumnIndex("contactId"));
                    String contactName = cursor.getString(cursor.getColumnIndex("contactName"));
                    String contactAvatarPath = cursor.getString(cursor.getColumnIndex("freeppAvatarPath"));
                    String matchPhone = cursor.getString(cursor.getColumnIndex("matchPhoneNumber"));
                    String phone = cursor.getString(cursor.getColumnIndex("phone"));
                    String freeppId = cursor.getString(cursor.getColumnIndex("freePpId"));
                    String freePpAccount = cursor.getString(cursor.getColumnIndex("freePpAccount"));
                    freePpContactInfo.setFreePpId(freeppId);
                    freePpContactInfo.setAccount(freePpAccount);
                    freePpContactInfo.setContactId(contactId);
                    freePpContactInfo.setContactAvatarPath(contactAvatarPath);
                    freePpContactInfo.setContactName(contactName);
                    numberInfo.setFreePpId(freeppId);
                    numberInfo.setPhoneNumber(phone);
                    numberInfo.setMatchNumber(matchPhone);
                    freePpContactInfo.setPhoneNumberInfo(numberInfo);
                }
                cursor.close();


                // The second stage runs only when no contact matched. It reads the same columns
                // from free_pp_member that getFreeppContactUserInfoList uses.
                if (null == freePpContactInfo) {
                    // The id is passed as a bound argument, not spliced into the SQL.
                    Cursor cursor2 = mSqlDB.rawQuery("select * from free_pp_member where free_pp_id=?;", new String[]{freePpId});
                    if (cursor2.moveToFirst()) {
                        freePpContactInfo = new FreePpContactInfo();
                        freePpContactInfo.setFreePpId(freePpId);
                        freePpContactInfo.setContactName(cursor2.getString(cursor2.getColumnIndex("nickname")));
                        freePpContactInfo.setAccount(cursor2.getString(cursor2.getColumnIndex("account")));

                        PhoneNumberInfo numberInfo1 = new PhoneNumberInfo();
                        numberInfo1.setFreePpId(freePpId);
                        numberInfo1.setMatchNumber(cursor2.getString(cursor2.getColumnIndex("bind_mobile")));

                        freePpContactInfo.setContactAvatarPath(cursor2.getString(cursor2.getColumnIndex("avatar")));
                        freePpContactInfo.setPhoneNumberInfo(numberInfo1);
                    }
                    cursor2.close();
                }


                // Third stage: the listener writes the first delivered info into the shared field,
                // and the fallback below reads that field.
                if (null == freePpContactInfo) {
                    // 如果没有好友信息，去从服务器端获取联系人信息
                    CheckUserInfo checkUserInfo = new CheckUserInfo();
                    LogUtil.d("check user freepp id = " + freePpId);
                    checkUserInfo.setFreePpId(freePpId);
                    checkUserInfo.setDontSearch(true);
                    // Only infos[0] is kept; a success callback with several infos ignores the
                    // rest.
                    checkUserInfo.setResultListener(new CheckUserInfo.ResultListener() {
                        @Override
                        public void success(FreePpContactInfo... infos) {
                            freePpContactInfoFromWeb = infos[0];
                        }

                        @Override
                        public void fault(Exception exception) {
                        }
                    });
                }
            }
            // The fallback returns whatever the listener stored in the field, which is null
            // unless a success callback has run during this call. An empty id skips every lookup and also ends up
            // here.
            if(null==freePpContactInfo){
                // This fallback is also reached when the database stages found nothing.
                freePpContactInfo=freePpContactInfoFromWeb;
            }
        }
        return freePpContactInfo;
    }


    /**
     * Computes all search columns from the contact name. The full pinyin is stored as text, its
     * space-free form is converted to fullNameKey, and its spaced form is converted to
     * fullNameKeyWithSpace, so the search can split it into one token per name character.
     */
    public void insertContact(ContactInfo contact) throws Exception {
        ContentValues cv = new ContentValues();
        cv.put("contactId", contact.getContactId());
        cv.put("contactName", contact.getContactName());
        cv.put("contactAvatarPath", contact.getContactAvatarPath());
        cv.put("dataVersion", contact.getDataVersion());
        String pinyin = PinYinUtil.getPingYin(contact.getContactName());
        cv.put("fullNamePinYin", pinyin);
        // The short pinyin is lowercased before it is stored, to match the lowercased keys.
        cv.put("shortNamePinYin", PinYinUtil.getFirstSpell(contact.getContactName()).toLowerCase());

        // Example: a pinyin "zhang san" gives spKey "zhangsan" before conversion, while spcKey
        // keeps the space between the syllables.
        String spKey = pinyin.replaceAll(" ", "").toLowerCase();
        String fullKey = PinYinUtil.changePinyin2Num(spKey);
        cv.put("fullNameKey", fullKey);

        String spcKey = PinYinUtil.changePinyin2Num(pinyin.trim().toLowerCase());
        cv.put("fullNameKeyWithSpace", spcKey);

        // The short key takes first spells from the lowercased, trimmed name. searchContactsByKey
        // treats its positions as name character positions.
        String shortKey = PinYinUtil.getFirstSpell(contact.getContactName().toLowerCase().trim());
        cv.put("shortNameKey", PinYinUtil.changePinyin2Num(shortKey));
        // Any constraint failure throws. In the list overload, that failure rolls back every
        // contact of the batch.
        mSqlDB.insertOrThrow("contact_info_table", null, cv);

    }

    /**
     * Null or empty input returns without a transaction. A failure is logged and rolls back every
     * contact of the batch.
     */
    public void insertContact(List<ContactInfo> contacts) throws Exception {
        if (null == contacts || contacts.isEmpty()) {
            return;
        }
        mSqlDB.beginTransaction();
        try {
            for (ContactInfo contact : contacts) {
                insertContact(contact);
            }
            mSqlDB.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("transaction error ", e);
        } finally {
            mSqlDB.endTransaction();
        }
    }


    /**
     * The WHERE on freePpAccount discards rows without an account, so only contacts with a matched
     * account are returned. Only the first matching row is used, and the result is null when none
     * match.
     */
    public ContactInfo getContactByAccount(String account) {
        ContactInfo contactInfo = null;
        Cursor cursor = mSqlDB.rawQuery("select * from (select a.contactId,a.contactName,a.contactAvatarPath,a.dataVersion,a.fullNamePinYin,a.shortNamePinYin," +
                "a.fullNameKey,a.shortNameKey,a.dataVersion," +
                "b.phone,b.matchPhoneNumber,c.freePpId,c.freePpAccount,c.freeppAvatarPath,c.nickName,c.nickNamePinYin,c.shortNickNamePinYin,c.nickNameKey,c.shortNickNamePinYin," +
                "c.freeppAvatarPath from contact_info_table a left join phone_number_table b on a.contactId=b.contactId left join freepp_account_table c on b.matchPhoneNumber=c.phoneNumber) d WHERE d.freePpAccount=?", new String[]{account});
        if (cursor.moveToFirst()) {
            contactInfo = new ContactInfo();
            PhoneNumber phoneNumberInfo = new PhoneNumber();
            String contactId = cursor.getString(cursor.getColumnIndex("contactId"));
            String contactName = cursor.getString(cursor.getColumnIndex("contactName"));
            String contactAvatarPath = cursor.getString(cursor.getColumnIndex("freeppAvatarPath"));
            String fullNamePinYin = cursor.getString(cursor.getColumnIndex("fullNamePinYin"));
            String phoneNumber = cursor.getString(cursor.getColumnIndex("phone"));
            String matchPhoneNumber = cursor.getString(cursor.getColumnIndex("matchPhoneNumber"));
            String freePpId = cursor.getString(cursor.getColumnIndex("freePpId"));
            String freePpAccount = cursor.getString(cursor.getColumnIndex("freePpAccount"));

            contactInfo.setContactId(contactId);
            contactInfo.setContactName(contactName);
            contactInfo.setContactAvatarPath(contactAvatarPath);
            contactInfo.setPinYin(fullNamePinYin);
            phoneNumberInfo.setPhoneNumber(phoneNumber);

            if (!TextUtils.isEmpty(freePpId)) {
                FreePpAccountInfo accountInfo = new FreePpAccountInfo();
                accountInfo.setFreePpId(freePpId);
                accountInfo.setAccount(freePpAccount);
                // The account's phone number is set to the stored match number, not the raw phone.
                accountInfo.setPhoneNumber(matchPhoneNumber);
                phoneNumberInfo.setFreePpAccountInfo(accountInfo);
            }
            contactInfo.addPhoneNumber(phoneNumberInfo);

        }
        cursor.close();

        return contactInfo;
    }


    /**
     * The parameter is compared with matchPhoneNumber using equality, so callers must pass the
     * number in the normalized form produced at insert time. Through the left joins, a contact
     * whose number has no account still matches and gets a null FreePP id.
     */
    public FreePpContactInfo getFreePpContactByPhoneNumber(String phoneNumber) {
        LogUtil.d("contactData phone = " + phoneNumber);
        String orimatchPhoneNumberSql = "select * from (select a.contactId,a.contactName,a.contactAvatarPath,a.dataVersion,a.fullNamePinYin,a.shortNamePinYin," +
                "a.fullNameKey,a.shortNameKey,a.dataVersion," +
                "b.phone,b.matchPhoneNumber,c.freePpId,c.freePpAccount,c.freeppAvatarPath,c.nickName,c.nickNamePinYin,c.shortNickNamePinYin,c.nickNameKey,c.shortNickNamePinYin," +
                "c.freeppAvatarPath from contact_info_table a left join phone_number_table b on a.contactId=b.contactId left join freepp_account_table c on b.matchPhoneNumber=c.phoneNumber) d WHERE d.matchPhoneNumber=?";
        LogUtil.d("getFreePpContactByPhoneNumber sql" + orimatchPhoneNumberSql);
        Cursor cursor = mSqlDB.rawQuery(orimatchPhoneNumberSql, new String[]{phoneNumber});

        FreePpContactInfo freePpContactInfo = null;
        if (cursor.moveToFirst()) {
            freePpContactInfo = new FreePpContactInfo();
            String contactId = cursor.getString(cursor.getColumnIndex("contactId"));
            String contactName = cursor.getString(cursor.getColumnIndex("contactName"));
            String contactAvatarPath = cursor.getString(cursor.getColumnIndex("freeppAvatarPath"));
            String fullNamePinYin = cursor.getString(cursor.getColumnIndex("fullNamePinYin"));
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            String matchPhoneNumber = cursor.getString(cursor.getColumnIndex("matchPhoneNumber"));
            String freePpId = cursor.getString(cursor.getColumnIndex("freePpId"));
            String freePpAccount = cursor.getString(cursor.getColumnIndex("freePpAccount"));
            freePpContactInfo.setContactId(contactId);
            freePpContactInfo.setContactName(contactName);
            freePpContactInfo.setFreePpId(freePpId);
            freePpContactInfo.setContactAvatarPath(contactAvatarPath);
            freePpContactInfo.setPinYinSpell(fullNamePinYin);
            freePpContactInfo.setAccount(freePpAccount);
            PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo();
            phoneNumberInfo.setFreePpId(freePpId);
            phoneNumberInfo.setPhoneNumber(phone);
            phoneNumberInfo.setMatchNumber(matchPhoneNumber);
            freePpContactInfo.setPhoneNumberInfo(phoneNumberInfo);
        }
        cursor.close();
        return freePpContactInfo;
    }

    /**
     * 根据用户账号获取好友信息
     */

    public FreePpContactInfo getFreePpContactByAccount(String account) {
        // The logged text repeats the query that runs below. The account value itself is sent as a
        // bound argument.
        LogUtil.d("getFreePpContactByAccount sql is " + "SELECT a.contactId,a.contactName,b.phone,b.matchPhoneNumber,c.freePpId,c.freePpAccount,c.freeppAvatarPath from contact_info_table a,phone_number_table b,freepp_account_table c" +
                " where a.contactId=b.contactId and b.matchPhoneNumber=c.phoneNumber and c.freePpAccount=?");
        Cursor cursor = mSqlDB.rawQuery("SELECT a.contactId,a.contactName,b.phone,b.matchPhoneNumber,c.freePpId,c.freePpAccount,c.freeppAvatarPath from contact_info_table a,phone_number_table b,freepp_account_table c" +
                " where a.contactId=b.contactId and b.matchPhoneNumber=c.phoneNumber and c.freePpAccount=?", new String[]{account});
        FreePpContactInfo freePpContactInfo = null;
        // Only the first row is used. If one account matches several contacts, which contact is
        // returned depends on the row order SQLite produces.
        if (cursor.moveToFirst()) {
            freePpContactInfo = new FreePpContactInfo();
            PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo();
            String contactId = cursor.getString(cursor.getColumnIndex("contactId"));
            String contactName = cursor.getString(cursor.getColumnIndex("contactName"));
            String contactAvatarPath = cursor.getString(cursor.getColumnIndex("freeppAvatarPath"));
            String matchPhoneNumber = cursor.getString(cursor.getColumnIndex("matchPhoneNumber"));
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            String freePpId = cursor.getString(cursor.getColumnIndex("freePpId"));
            String freePpAccount = cursor.getString(cursor.getColumnIndex("freePpAccount"));
            freePpContactInfo.setFreePpId(freePpId);
            freePpContactInfo.setAccount(freePpAccount);
            freePpContactInfo.setContactId(contactId);
            freePpContactInfo.setContactAvatarPath(contactAvatarPath);
            freePpContactInfo.setContactName(contactName);
            phoneNumberInfo.setFreePpId(freePpId);
            phoneNumberInfo.setPhoneNumber(phone);
            phoneNumberInfo.setMatchNumber(matchPhoneNumber);
            freePpContactInfo.setPhoneNumberInfo(phoneNumberInfo);
        }
        cursor.close();
        return freePpContactInfo;
    }

    /**
     * Same result as checkFreePpInfo, including its fallback stages and its lock.
     */
    public FreePpContactInfo getFreePpContactByFreePpId(String freePpId) {
        return this.checkFreePpInfo(freePpId);
    }




    /**
     * The list must be non-empty: with no ids, lastIndexOf returns -1 and deleteCharAt throws.
     */
    public Map<String,String> getContactNameByFreePpId(List<String> freePpIds){
        Map<String,String> map=new HashMap<String,String>();
        StringBuilder   builder=new StringBuilder();
        String[] args = new String[freePpIds.size()];
        args= freePpIds.toArray(args);
        // Every id is first mapped to itself, so ids without a matching contact come back with the
        // id as their name.
        for(String s:freePpIds) {
            map.put(s,s);
            builder.append("?,");
        }
        // Removes the trailing comma. Example: three ids give "?,?,?".
        builder.deleteCharAt(builder.lastIndexOf(","));
        String sql = "SELECT a.contactId,a.contactName,c.freePpId from contact_info_table a,phone_number_table b,freepp_account_table c" +
                " where a.contactId=b.contactId and b.matchPhoneNumber=c.phoneNumber and c.freePpId in (" + builder.toString() + ")";
        LogUtil.d("getContactNameByFreePpId sql is: "+sql);

        Cursor cursor = mSqlDB.rawQuery(sql, args);
        if (cursor.moveToFirst()) {
            do{
                String name=cursor.getString(cursor.getColumnIndex("contactName"));
                String freppid=cursor.getString(cursor.getColumnIndex("freePpId"));
                // Later rows overwrite earlier ones, so when one id matches several contacts, the
                // name of the last row wins.
                map.put(freppid,name);
            }while(cursor.moveToNext());
        }
        cursor.close();

        return map;
    }



    /**
     * Insert the default contact groups.
     */
    public void initDefaultContactGroup() {
        // Sort keys 1 to 4 set the order in which getAllContactGroupInfo returns these groups.
        List<GroupInfo> list = new ArrayList<>();
        GroupInfo friend = new GroupInfo();
        friend.setGroupName("朋友");
        friend.setSortKey(1);
        GroupInfo colleague = new GroupInfo();
        colleague.setGroupName("同事");
        colleague.setSortKey(2);
        GroupInfo classmate = new GroupInfo();
        classmate.setGroupName("同学");
        classmate.setSortKey(3);
        GroupInfo family = new GroupInfo();
        family.setGroupName("家庭");
        family.setSortKey(4);
        list.add(friend);
        list.add(colleague);
        list.add(classmate);
        list.add(family);

        // The groups are inserted one by one without a transaction. A failure is only logged, and
        // the groups inserted before it stay in place.
        try {
            insertContactGroupInfo(list);
        } catch (Exception e) {
            LogUtil.d("insert error " + e.toString());
        }
    }

    /**
     * Remove contact from the grouping.
     *
     * @param contactGroupIDInfo
     */
    public void deleteContactFromGroup(ContactGroupInfo contactGroupIDInfo) {
        // Removes one contact's membership in one group. The group row and the contact row are
        // left alone.
        mSqlDB.delete("contact_group_member", "group_id=? and " +
                        "contact_id=?",
                new String[]{String.valueOf(contactGroupIDInfo.getGroupId()), String.valueOf(contactGroupIDInfo.getContactId())});
    }

    public void removeGroupInfoByGroupID(int groupID) {
        // Clears every membership of the group; the group row itself is not removed.
        mSqlDB.delete("contact_group_member", "group_id=?", new String[]{String.valueOf(groupID)});
    }

    /**
     * Remove contact from the grouping.
     *
     * @param listGCIDInfo
     */
    public void deleteContactFromGroup(List<ContactGroupInfo> listGCIDInfo) {
        // Each pair is deleted on its own, with no transaction. A pair that is not stored simply
        // deletes nothing.
        for (ContactGroupInfo contactGroupIDInfo : listGCIDInfo) {
            mSqlDB.delete("contact_group_member", "group_id=? and " +
                            "contact_id=?",
                    new String[]{String.valueOf(contactGroupIDInfo.getGroupId()), String.valueOf(contactGroupIDInfo.getContactId())});
        }
    }

    /**
     * Query users who are not grouping.
     *
     * @param groupid
     */
    public ArrayList<ContactInfo> getOutGroupMembersById(int groupid) {
        // Selects contacts not linked to the group, then left-joins their phones and accounts. The
        // id is an int spliced in quotes, so only digits and a sign can reach the SQL text.
        String getOutGroupMemberSql = "SELECT d.contactId contactId,d.contactName contactName" +
                ",d.fullNamePinYin fullNamePinYin,d.contactAvatarPath contactAvatarPath,b." +
                "phone phoneNumber,b.matchPhoneNumber " +
                "matchPhoneNumber,c.freePpId freePpId,c." +
                "freePpAccount freePpAccount" +
                " from( select * from contact_info_table" +
                " where contactId" +
                " not in ( select contactId from contact_info_table," +
                "contact_group_member where contactId=contact_id" +
                " and group_id='" + groupid + "'))" +
                " d  left join phone_number_table b on d.contactId=b.contactId " +
                "left join freepp_account_table c on b.matchPhoneNumber=c.phoneNumber";
        LogUtil.d("get out member sql " + getOutGroupMemberSql);
        Cursor cursor = mSqlDB.rawQuery(getOutGroupMemberSql, null);
        ArrayList<ContactInfo> list = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // repeateCheck holds the contact ids already added, in the same order as list, so
                // its size minus one is the index of the most recently added contact.
                List<String> repeateCheck = new ArrayList<>();
                do {
                    PhoneNumber phoneNumberInfo = new PhoneNumber();
                    String contactId = cursor.getString(cursor.getColumnIndex("contactId"));
                    String contactName = cursor.getString(cursor.getColumnIndex("contactName"));
                    String contactAvatarPath = cursor.getString(cursor.getColumnIndex("contactAvatarPath"));
                    String pinyin = cursor.getString(cursor.getColumnIndex("fullNamePinYin"));
                    String phoneNumber = cursor.getString(cursor.getColumnIndex("phoneNumber"));
                    String matchPhoneNumber = cursor.getString(cursor.getColumnIndex("matchPhoneNumber"));
                    String freePpId = cursor.getString(cursor.getColumnIndex("freePpId"));
                    String freePpAccount = cursor.getString(cursor.getColumnIndex("freePpAccount"));

                    phoneNumberInfo.setPhoneNumber(phoneNumber);
                    phoneNumberInfo.setMatchNumber(matchPhoneNumber);
                    if (!TextUtils.isEmpty(freePpId)) {
                        FreePpAccountInfo freeppAccInfo = new FreePpAccountInfo();
                        freeppAccInfo.setFreePpId(freePpId);
                        freeppAccInfo.setAccount(freePpAccount);
                        phoneNumberInfo.setFreePpAccountInfo(freeppAccInfo);
                    }

                    // A repeated contactId is attached to the most recently added contact. This
                    // groups phones correctly as long as all rows of one contact arrive one after
                    // another.
                    if (null != repeateCheck && repeateCheck.contains(contactId)) {
                        // Example: rows 5/A, 5/B, 9/C produce contact 5 holding A and B, followed
                        // by contact 9 holding C.
                        list.get(repeateCheck.size() - 1).addPhoneNumber(phoneNumberInfo);
                    } else {
                        ContactInfo mContactInfo = new ContactInfo();
                        mContactInfo.setContactId(contactId);
                        mContactInfo.setContactName(contactName);
                        mContactInfo.setContactAvatarPath(contactAvatarPath);
                        mContactInfo.setPinYin(pinyin);
                        mContactInfo.addPhoneNumber(phoneNumberInfo);

                        repeateCheck.add(contactId);
                        list.add(mContactInfo);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return list;
    }


    //Query user grouping.
    public ArrayList<ContactInfo> getGroupMemberById(int groupId) {
        // The group id is spliced into the SQL in quotes, as in getOutGroupMembersById. The left
        // joins keep group members who have no phone or no account.
        String sql = "select * from (select a.contactId,a.contactName,a.contactAvatarPath,a.fullNamePinYin,b.phone,b.matchPhoneNumber,c.freePpId,c.freePpAccount,c.freeppAvatarPath,c.nickName,c.freeppAvatarPath " +
                "from contact_info_table a left join phone_number_table b on a.contactId=b.contactId left join freepp_account_table c on b.matchPhoneNumber=c.phoneNumber)" +
                " d,contact_group_member where d.contactId=contact_id and group_id='" + groupId + "'";
        LogUtil.d("get member sql " + sql);
        Cursor cursor = mSqlDB.rawQuery(sql, null);
        ArrayList<ContactInfo> list = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                List<String> repeateCheck = new ArrayList<>();
                do {
                    PhoneNumber phoneNumberInfo = new PhoneNumber();
                    String contactId = cursor.getString(cursor.getColumnIndex("contactId"));
                    String contactName = cursor.getString(cursor.getColumnIndex("contactName"));
                    String contactAvatarPath = cursor.getString(cursor.getColumnIndex("contactAvatarPath"));
                    String pinyin = cursor.getString(cursor.getColumnIndex("fullNamePinYin"));
                    String phoneNumber = cursor.getString(cursor.getColumnIndex("phone"));
                    String matchPhoneNumber = cursor.getString(cursor.getColumnIndex("matchPhoneNumber"));
                    String freePpId = cursor.getString(cursor.getColumnIndex("freePpId"));
                    String freePpAccount = cursor.getString(cursor.getColumnIndex("freePpAccount"));
                    String nickName = cursor.getString(cursor.getColumnIndex("nickName"));
                    String freePpHeadPath = cursor.getString(cursor.getColumnIndex("freeppAvatarPath"));

                    phoneNumberInfo.setPhoneNumber(phoneNumber);
                    phoneNumberInfo.setMatchNumber(matchPhoneNumber);
                    if (!TextUtils.isEmpty(freePpId)) {
                        FreePpAccountInfo freePpAccInfo = new FreePpAccountInfo();
                        freePpAccInfo.setFreePpId(freePpId);
                        freePpAccInfo.setAccount(freePpAccount);
                        freePpAccInfo.setNickName(nickName);
                        freePpAccInfo.setAvatarPath(freePpHeadPath);
                        phoneNumberInfo.setFreePpAccountInfo(freePpAccInfo);
                    }


                    // Uses the same rule as getOutGroupMembersById: a repeated contact id is added
                    // to the last contact created.
                    if (repeateCheck.contains(contactId)) {
                        list.get(repeateCheck.size() - 1).addPhoneNumber(phoneNumberInfo);
                    } else {
                        ContactInfo mContactInfo = new ContactInfo();
                        mContactInfo.setContactId(contactId);
                        mContactInfo.setContactName(contactName);
                        // The member's displayed avatar comes from the first row's FreePP avatar,
                        // not from contactAvatarPath.
                        mContactInfo.setContactAvatarPath(freePpHeadPath);
                        mContactInfo.setPinYin(pinyin);
                        mContactInfo.addPhoneNumber(phoneNumberInfo);

                        repeateCheck.add(contactId);
                        list.add(mContactInfo);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return list;
    }

    /**
     * Save the association between users and grouping.
     *
     * @param listGCIDInfo
     */
    public void insertContactToGroup(List<ContactGroupInfo> listGCIDInfo) throws Exception {
        // No transaction: an insert that fails throws, leaves the memberships already inserted in
        // place, and stops the remaining items.
        for (ContactGroupInfo contactGroupIDInfo : listGCIDInfo) {
            ContentValues cv = new ContentValues();
            cv.put("group_id", contactGroupIDInfo.getGroupId());
            // The contact id is stored as an Integer.
            cv.put("contact_id", Integer.valueOf(contactGroupIDInfo.getContactId()));
            cv.put("account", contactGroupIDInfo.getAccout());
            mSqlDB.insertOrThrow("contact_group_member", null, cv);
        }
    }

    /**
     * Stores a single membership; a constraint failure is thrown to the caller.
     */
    public void insertContactToGroup(ContactGroupInfo contactGroupIDInfo) throws Exception {
        ContentValues cv = new ContentValues();
        cv.put("group_id", contactGroupIDInfo.getGroupId());
        cv.put("contact_id", Integer.valueOf(contactGroupIDInfo.getContactId()));
        cv.put("account", contactGroupIDInfo.getAccout());
        mSqlDB.insertOrThrow("contact_group_member", null, cv);
    }

    /**
     * Insert a contact group.
     *
     * @param groupInfo
     */
    public long insertContactGroupInfo(GroupInfo groupInfo) throws Exception {
        ContentValues values = new ContentValues();
        values.put("group_name", groupInfo.getGroupName());
        values.put("sort_key", groupInfo.getSortKey());
        // Returns the row id that insertOrThrow reports for the new group.
        return mSqlDB.insertOrThrow("contact_group", null, values);
    }

    public void insertContactGroupInfo(List<GroupInfo> groupInfo) throws Exception {
        // No transaction: a failure throws after the earlier groups have been inserted, which is
        // what initDefaultContactGroup relies on when it logs the error.
        for (GroupInfo tempInfo : groupInfo) {
            ContentValues values = new ContentValues();
            values.put("group_name", tempInfo.getGroupName());
            values.put("sort_key", tempInfo.getSortKey());
            mSqlDB.insertOrThrow("contact_group", null, values);
        }
    }

    /**
     * Delete subscriber grouping.
     *
     * @param groupInfo
     */
    public void deleteContactGroupInfo(GroupInfo groupInfo) {
        // Removes only the group row. Its memberships stay in contact_group_member unless
        // removeGroupInfoByGroupID is also called.
        mSqlDB.delete("contact_group",
                "group_id = ? ",
                new String[]{String.valueOf(groupInfo.getGroupId())});
    }

    /**
     * A row is deleted only when both the id and the name match, so a group renamed since it was
     * loaded is left in place.
     */
    public void deleteGroupCatogry(List<GroupInfo> groupInfos) {
        for (GroupInfo groupInfo : groupInfos) {
            mSqlDB.delete("contact_group",
                    "group_id = ? and group_name =?",
                    new String[]{String.valueOf(groupInfo.getGroupId()), groupInfo.getGroupName()});
        }
    }

    /**
     * Update subscriber grouping.
     *
     * @param groupName
     * @param groupId
     */
    public void updateContactGroupName(int groupId, String groupName) {
        // Changes only the name. The sort order is untouched.
        ContentValues values = new ContentValues();
        values.put("group_name", groupName);
        mSqlDB.update("contact_group", values, "group_id=?",
                new String[]{String.valueOf(groupId)});
    }

    /**
     * Update subscriber grouping.
     *
     * @param groupInfoList
     */
    public void updateContactGroupName(List<GroupInfo> groupInfoList) {
        // Writes both the name and the sort key for each group, matched by id, one update at a
        // time.
        for (GroupInfo groupInfo : groupInfoList) {
            ContentValues values = new ContentValues();
            values.put("group_name", groupInfo.getGroupName());
            values.put("sort_key", groupInfo.getSortKey());
            mSqlDB.update("contact_group", values, "group_id=?",
                    new String[]{String.valueOf(groupInfo.getGroupId())});
        }
    }

    /**
     * Update subscriber grouping.
     *
     * @param groupName
     * @param sortKey
     */
    public void updateContactGroupSortKey(String groupName, int sortKey) {
        // Matches by name, so every group with this name gets the new sort key.
        ContentValues values = new ContentValues();
        values.put("sort_key", sortKey);
        mSqlDB.update("contact_group", values, "group_name=?",
                new String[]{String.valueOf(groupName)});
    }

    /**
     * Query user groups.
     */
    public ArrayList<GroupInfo> getAllContactGroupInfo() {
        // Ordered by sort_key ascending, which is the order set by initDefaultContactGroup and the
        // update methods.
        Cursor cursor = mSqlDB.query("contact_group",
                new String[]{"group_id", "group_name",
                        "sort_key"}, null, null, null,
                null, "sort_key asc");
        ArrayList<GroupInfo> list = new ArrayList<>();
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                do {
                    GroupInfo groupInfo = new GroupInfo();
                    int groupId = cursor.getInt(cursor.getColumnIndex("group_id"));
                    String groupName = cursor.getString(cursor.getColumnIndex("group_name"));
                    int sortKey = cursor.getInt(cursor.getColumnIndex("sort_key"));
                    groupInfo.setGroupId(groupId);
                    groupInfo.setGroupName(groupName);
                    groupInfo.setSortKey(sortKey);
                    list.add(groupInfo);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Removes every group row but no memberships, so any stored contact_group_member rows remain.
     */
    public void cleanContactGroupTable() {
        mSqlDB.delete("contact_group", null, null);
    }


    /**
     * Insert temporary contact information.
     */
    public void insertTempContact(final ArrayList<HashMap<String, String>> tempMap) throws Exception {
        // Runs on a new thread and returns at once, so the accounts may not be stored yet when the
        // caller continues. The inserts are not in a transaction and run alongside the caller's
        // own use of the database.
        new Thread() {
            public void run() {
                for (HashMap<String, String> contactMap : tempMap) {
                    FreePpAccountInfo accountInfo = new FreePpAccountInfo();
                    // A key missing from a map gives a null field. insertFreePpAccount skips
                    // entries with an empty id and any id that is already stored.
                    String freepp = contactMap.get(_FREE_PP_ID);
                    String number = contactMap.get(_PHONE);
                    String account = contactMap.get(_ACCOUNT);
                    String avatar = contactMap.get(_AVATAR);
                    String nickname = contactMap.get(_NICKNAME);

                    accountInfo.setFreePpId(freepp);
                    accountInfo.setPhoneNumber(number);
                    accountInfo.setAccount(account);
                    accountInfo.setAvatarPath(avatar);
                    accountInfo.setNickName(nickname);

                    insertFreePpAccount(accountInfo);
                }
            }
        }.start();

    }

}
