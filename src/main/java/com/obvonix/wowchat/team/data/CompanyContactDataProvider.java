/*
 * Keeps a local store of company contacts, departments and department logos in three SQL tables:
 * company_contact, company_department and group_logo. All reads and writes go through the
 * inherited mSqlDB handle. Read methods run a query, map each cursor row to a CompanyContactInfo
 * or DepartmentInfo, close the cursor and return a list, a single object, or a default when
 * nothing matches. Each batch insert runs in one transaction, so a failing row leaves the table
 * unchanged. Inserting departments queues a logo record for the root department and writes it to
 * group_logo only after the department batch commits; the logo lookups later join group_logo back
 * to contacts by department or company id.
 */
package com.obvonix.wowchat.team.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obvonix.wowchat.base.data.contact.CompanyContactInfo;
import com.obvonix.wowchat.base.data.dao.DataProvider;
import com.obvonix.wowchat.team.entity.DepartmentInfo;
import com.obvonix.wowchat.team.entity.GroupLogoSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.a.b.b.LogUtil;

/**
 * Singleton data-access class. Callers reach it only through getInstance, so every caller shares
 * the one inherited database handle.
 */
public class CompanyContactDataProvider extends DataProvider{

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns the
     * same object.
     */
    private static CompanyContactDataProvider instance = new CompanyContactDataProvider();

    private CompanyContactDataProvider() {

    }

    public static CompanyContactDataProvider getInstance() {
        return instance;
    }

    /**
     * Overwrites the row whose contact_id matches the contact's id with the contact's current
     * fields. The position and is_supper columns are not in the value set, so they keep whatever
     * the insert stored. If no row has that id, nothing is written and no row is added.
     */
    public void updateContact(CompanyContactInfo mCompanyContact) {
        ContentValues values  = new ContentValues();
        values.put("contact_id", mCompanyContact.getContactId());
        values.put("display_name", mCompanyContact.getDisplayName());
        values.put("display_name_pinyin", mCompanyContact.getDisplayNamePinyin());
        values.put("pinyin", mCompanyContact.getPinYinSpell());
        // Removes each pair of adjacent spaces, left to right: "a  b" becomes "ab", while "a   b"
        // (three spaces) becomes "a b". A null full key throws here, before the update runs.
        values.put("full_key", mCompanyContact.getFullKey().replaceAll("  ",""));
        values.put("short_key", mCompanyContact.getShortKey());
        values.put("avatar", mCompanyContact.getContactAvatarPath());
        values.put("main_number", mCompanyContact.getMainNumber());
        values.put("other_number", mCompanyContact.getOtherNumber());
        values.put("number_category", mCompanyContact.getNumberCategory());
        values.put("address", mCompanyContact.getAddress());
        values.put("email", mCompanyContact.getEmail());
        values.put("company_id", mCompanyContact.getCompanyId());
        values.put("account", mCompanyContact.getAccount());
        values.put("free_pp_id", mCompanyContact.getFreePpId());
        values.put("nick_name", mCompanyContact.getNickName());
        values.put("nick_name_key", mCompanyContact.getNickNameKey());
        values.put("department_id", mCompanyContact.getDepartmentId());
        values.put("company_tel", mCompanyContact.getCompanyTel());
        values.put("extension_tel", mCompanyContact.getExtensionTel());

        // The id is bound as a parameter rather than pasted into the where clause, so any
        // characters in it are matched literally.
        mSqlDB.update("company_contact",  values, "contact_id=?", new String[]{mCompanyContact.getContactId()});
    }

    /**
     * Rows come back in ascending order of the pinyin column, and resolveDate keeps that order in
     * the returned list.
     */
    public ArrayList<CompanyContactInfo> getDepartmentContactList(String departmentId) {
        Cursor mCursor = mSqlDB.rawQuery("select * from company_contact where department_id=? order by pinyin;", new String[]{String.valueOf(departmentId)});
        return resolveDate(mCursor);
    }

    public ArrayList<CompanyContactInfo> getCompanyContactList() {
        Cursor mCursor = mSqlDB.rawQuery("select * from company_contact;", null);
        return resolveDate(mCursor);
    }

    /**
     * Returns every contact whose free_pp_id matches any of the given ids. Duplicates are dropped
     * before binding, so ("a", "b", "a") yields two placeholders, "?, ?", and two arguments.
     * Result order is whatever the database returns, since the query has no ORDER BY.
     */
    public ArrayList<CompanyContactInfo> searchFreePpContactByFreePpIds(String... strings){
        HashSet<String> mParam = new HashSet<>();
        Collections.addAll(mParam, strings);
        // one bound placeholder per distinct id
        String[] args = new String[mParam.size()];
        StringBuilder str = new StringBuilder();
        int index = 0;
        // HashSet iteration order decides which id fills which placeholder. For an IN list that
        // order has no effect on which rows match.
        for (String param : mParam) {
            str.append(index == 0 ? "?" : ", ?");
            args[index++] = String.valueOf(param);
        }
        Cursor mCursor = mSqlDB.rawQuery("select * from company_contact where free_pp_id in ("+ str +");", args);
        return resolveDate(mCursor);
    }

    /**
     * Selects the contacts whose company_id equals the department_id of any department with the
     * given group_number. insertContactInfoWithParm stores the passed department id in company_id,
     * so contacts inserted that way are found through that department's group number.
     */
    public ArrayList<CompanyContactInfo> getCompanyContactListByGroupId(String groupId) {
        String sql = "select c.* from (select a.* from company_department a where a.group_number =?) b,company_contact c where b.department_id=c.company_id";
        Cursor mCursor = mSqlDB.rawQuery(sql, new String[]{String.valueOf(groupId)});
        return resolveDate(mCursor);
    }

    /**
     * Never returns null: a null or empty cursor gives an empty list. The cursor is closed here,
     * so callers must not touch it afterwards.
     */
    private ArrayList<CompanyContactInfo> resolveDate(Cursor mCursor) {
        ArrayList<CompanyContactInfo> mGetList = new ArrayList<CompanyContactInfo>();
        if (mCursor!=null&&mCursor.moveToFirst()){
            do {
                mGetList.add(createCompanyContactInfo(mCursor));
            } while (mCursor.moveToNext());
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return mGetList;
    }

    /**
     * Reads the columns by name from the cursor's current row without moving it; the caller
     * positions the cursor. Unlike updateContact, this also fills position and is_supper.
     */
    private CompanyContactInfo createCompanyContactInfo(
            Cursor mCursor) {

            CompanyContactInfo info = new CompanyContactInfo();
            info.setContactId(mCursor.getString(mCursor.getColumnIndex("contact_id")));
            info.setDisplayName(mCursor.getString(mCursor.getColumnIndex("display_name")));
            info.setDisplayNamePinyin(mCursor.getString(mCursor.getColumnIndex("display_name_pinyin")));
            info.setPinYinSpell(mCursor.getString(mCursor.getColumnIndex("pinyin")));
            info.setFullKey(mCursor.getString(mCursor.getColumnIndex("full_key")));
            info.setShortKey(mCursor.getString(mCursor.getColumnIndex("short_key")));

            info.setContactAvatarPath(mCursor.getString(mCursor.getColumnIndex("avatar")));
            info.setMainNumber(mCursor.getString(mCursor.getColumnIndex("main_number")));
            info.setOtherNumber(mCursor.getString(mCursor.getColumnIndex("other_number")));
            info.setNumberCategory(mCursor.getString(mCursor.getColumnIndex("number_category")));
            info.setAddress(mCursor.getString(mCursor.getColumnIndex("address")));
            info.setPosition(mCursor.getString(mCursor.getColumnIndex("position")));
            info.setEmail(mCursor.getString(mCursor.getColumnIndex("email")));
            info.setCompanyId(mCursor.getString(mCursor.getColumnIndex("company_id")));
            info.setAccount(mCursor.getString(mCursor.getColumnIndex("account")));
            info.setFreePpId(mCursor.getString(mCursor.getColumnIndex("free_pp_id")));
            info.setNickName(mCursor.getString(mCursor.getColumnIndex("nick_name")));
            info.setNickNameKey(mCursor.getString(mCursor.getColumnIndex("nick_name_key")));
            info.setDepartmentId(mCursor.getString(mCursor.getColumnIndex("department_id")));
            info.setCompanyTel(mCursor.getString(mCursor.getColumnIndex("company_tel")));
            info.setExtensionTel(mCursor.getString(mCursor.getColumnIndex("extension_tel")));
            // is_supper is read as an int. getFreePpIdByDepartMentID treats the value 1 as the
            // marker for the contact it picks.
            info.setIssupper(mCursor.getInt(mCursor.getColumnIndex("is_supper")));
            return info;
    }

    /**
     * Returns the first contact with that id, or null when none matches. Any further rows are
     * still mapped by resolveDate and then discarded.
     */
    public CompanyContactInfo getCompanyContactInfo(
            String contactId) {
        Cursor mCursor = mSqlDB.rawQuery("select * from company_contact where contact_id =?", new String[]{String.valueOf(contactId)});
        ArrayList<CompanyContactInfo> mGetList = resolveDate(mCursor);
        return mGetList.isEmpty() ? null:mGetList.get(0);
    }

    /**
     * Same shape as getCompanyContactInfo but keyed on free_pp_id: the first matching contact, or
     * null.
     */
    public CompanyContactInfo getCompanyContactInfoByFreeppid(String freeppid) {
        Cursor mCursor = mSqlDB.rawQuery("select * from company_contact where free_pp_id =?", new String[]{String.valueOf(freeppid)});
        ArrayList<CompanyContactInfo> mGetList = resolveDate(mCursor);
        return mGetList.isEmpty() ? null:mGetList.get(0);
    }

    /**
     * Inserts every contact in one transaction. It stores depId in company_id in place of the
     * contact's own company id, and it also writes position and is_supper. Either all rows commit
     * or, on the first failure, none do, and the exception reaches the caller.
     */
    public void insertContactInfoWithParm(ArrayList<CompanyContactInfo> mListContactInfo,String depId) throws Exception{

        // 开始事务
        mSqlDB.beginTransaction();
        try {
            for (CompanyContactInfo mContactInfo : mListContactInfo) {
                ContentValues value = new ContentValues();
                value.put("contact_id", mContactInfo.getContactId());
                value.put("display_name", mContactInfo.getDisplayName());
                value.put("display_name_pinyin", mContactInfo.getDisplayNamePinyin());
                value.put("pinyin", mContactInfo.getPinYinSpell());
                value.put("full_key", mContactInfo.getFullKey().replaceAll("  ",""));
                value.put("short_key", mContactInfo.getShortKey());
                value.put("avatar", mContactInfo.getContactAvatarPath());
                value.put("main_number", mContactInfo.getMainNumber());
                value.put("other_number", mContactInfo.getOtherNumber());
                value.put("number_category", mContactInfo.getNumberCategory());
                value.put("position", mContactInfo.getPosition());
                value.put("address", mContactInfo.getAddress());
                value.put("email", mContactInfo.getEmail());
                // getLogoIdByFreePPId later joins group_logo.group_id to this column. So a contact
                // inserted with the root department id finds the logo that insertCompanyDepartment
                // records under that id.
                value.put("company_id", depId);
                value.put("account", mContactInfo.getAccount());
                value.put("free_pp_id", mContactInfo.getFreePpId());
                value.put("nick_name", mContactInfo.getNickName());
                value.put("nick_name_key", mContactInfo.getNickNameKey());
                value.put("department_id", mContactInfo.getDepartmentId());
                value.put("company_tel", mContactInfo.getCompanyTel());
                value.put("extension_tel", mContactInfo.getExtensionTel());
                value.put("is_supper", mContactInfo.getIssupper());

                // insertOrThrow makes a failing row raise, which skips setTransactionSuccessful so
                // the whole batch rolls back. The error is logged and passed on to the caller.
                mSqlDB.insertOrThrow("company_contact", null, value);
            }
            mSqlDB.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("transaction error ", e);
            // Rethrowing after logging lets the caller see the failure. The finally block still
            // ends the transaction, which rolls back because it was never marked successful.
            throw e;
        } finally {
            mSqlDB.endTransaction();
        }
    }

    /**
     * Same transactional batch insert as insertContactInfoWithParm, but company_id comes from each
     * contact and is_supper is not written.
     */
    public void insertContactInfo(ArrayList<CompanyContactInfo> mListContactInfo) throws Exception{

        // 开始事务
        mSqlDB.beginTransaction();
        try {
            for (CompanyContactInfo mContactInfo : mListContactInfo) {
                ContentValues value = new ContentValues();
                value.put("contact_id", mContactInfo.getContactId());
                value.put("display_name", mContactInfo.getDisplayName());
                value.put("display_name_pinyin", mContactInfo.getDisplayNamePinyin());
                value.put("pinyin", mContactInfo.getPinYinSpell());
                value.put("full_key", mContactInfo.getFullKey().replaceAll("  ",""));
                value.put("short_key", mContactInfo.getShortKey());
                value.put("avatar", mContactInfo.getContactAvatarPath());
                value.put("main_number", mContactInfo.getMainNumber());
                value.put("other_number", mContactInfo.getOtherNumber());
                value.put("number_category", mContactInfo.getNumberCategory());
                value.put("position", mContactInfo.getPosition());
                value.put("address", mContactInfo.getAddress());
                value.put("email", mContactInfo.getEmail());
                value.put("company_id", mContactInfo.getCompanyId());
                value.put("account", mContactInfo.getAccount());
                value.put("free_pp_id", mContactInfo.getFreePpId());
                value.put("nick_name", mContactInfo.getNickName());
                value.put("nick_name_key", mContactInfo.getNickNameKey());
                value.put("department_id", mContactInfo.getDepartmentId());
                value.put("company_tel", mContactInfo.getCompanyTel());
                value.put("extension_tel", mContactInfo.getExtensionTel());

                // As in insertContactInfoWithParm, a failing row throws, the transaction is never
                // marked successful, and the whole batch rolls back.
                mSqlDB.insertOrThrow("company_contact", null, value);
            }
            mSqlDB.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e("transaction error ", e);
            throw e;
        } finally {
            mSqlDB.endTransaction();
        }
    }

    /**
     * Returns the departments whose group_number is one of the given values, with id, name, parent
     * id and group number filled. Distinct values are bound as in searchFreePpContactByFreePpIds:
     * ("g1", "g1", "g2") binds two arguments.
     */
    public List<DepartmentInfo> getDepartmentInfoByGroupId(String... strings){
        List<DepartmentInfo> infoList = new ArrayList<>();
        HashSet<String> mParam = new HashSet<>();
        Collections.addAll(mParam, strings);
        // one bound placeholder per distinct group number
        String[] args = new String[mParam.size()];
        StringBuilder placeholders = new StringBuilder();
        int index = 0;
        for (String param : mParam) {
            placeholders.append(index == 0 ? "?" : ", ?");
            args[index++] = String.valueOf(param);
        }
        String sqlString = "select * from company_department WHERE group_number in (" + placeholders + ")";
        // Only the SQL with its placeholders is logged, not the bound group numbers.
        LogUtil.d("sqlString = " + sqlString);
        Cursor mCursor = mSqlDB.rawQuery(sqlString, args);

        if (mCursor != null && mCursor.moveToFirst()){
            do {
                DepartmentInfo info = new DepartmentInfo();
                info.setDepartmentId(mCursor.getString(mCursor.getColumnIndex("department_id")));
                info.setDepartmentName(mCursor.getString(mCursor.getColumnIndex("department_name")));
                info.setParentId(mCursor.getString(mCursor.getColumnIndex("department_parent_id")));
                info.setGroupId(mCursor.getString(mCursor.getColumnIndex("group_number")));
                infoList.add(info);
            }while (mCursor.moveToNext());
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return infoList;
    }

    /**
     * Lists every department with id, name and parent id. Unlike getDepartmentInfoByGroupId, it
     * leaves the group id unset.
     */
    public ArrayList<DepartmentInfo> getDepartmentInfoList(){
        ArrayList<DepartmentInfo> mInfoList = new ArrayList<>();
        Cursor mCursor = mSqlDB.rawQuery("select * from company_department", null);
        if (mCursor != null && mCursor.moveToFirst()){
            do {
                String icon = mCursor.getString(mCursor.getColumnIndex("department_id"));
                DepartmentInfo info = new DepartmentInfo();
                info.setDepartmentId(icon);
                info.setDepartmentName(mCursor.getString(mCursor.getColumnIndex("department_name")));
                info.setParentId(mCursor.getString(mCursor.getColumnIndex("department_parent_id")));
                mInfoList.add(info);
            }while (mCursor.moveToNext());
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return mInfoList;
    }

    /**
     * Runs two lookups: first the department itself, then the department named by its parent id.
     * When several rows share the id, the last row read wins.
     */
    public DepartmentInfo getDepartmentInfoById(String departmentId){
        Cursor mCursor = mSqlDB.rawQuery("select * from company_department WHERE department_id=?;", new String[]{departmentId});
        DepartmentInfo info = null;
        String parentId = "";
        if (mCursor != null && mCursor.moveToFirst()){
            do {
                info = new DepartmentInfo();
                info.setDepartmentId(mCursor.getString(mCursor.getColumnIndex("department_id")));
                info.setDepartmentName(mCursor.getString(mCursor.getColumnIndex("department_name")));
                parentId = mCursor.getString(mCursor.getColumnIndex("department_parent_id"));
                info.setParentId(parentId);
                // This parent object carries only the department's own group_number. It stays in
                // place when no parent row is found, so callers still get a group number through
                // it.
                DepartmentInfo parentInfo = new DepartmentInfo();
                parentInfo.setGroupId(mCursor.getString(mCursor.getColumnIndex("group_number")));
                info.setDepartmentParent(parentInfo);
            }while (mCursor.moveToNext());
        }
        if (mCursor != null) {
            mCursor.close();
        }
        // parentId holds the value read from the last matching row. If a parent row exists, it
        // replaces the earlier parent object with the parent's id, name and group number.
        Cursor pCursor = mSqlDB.rawQuery("select * from company_department WHERE department_id=?;", new String[]{parentId});
        if (pCursor != null && pCursor.moveToFirst()){
            do {
                DepartmentInfo pInfo = new DepartmentInfo();
                pInfo.setDepartmentId(pCursor.getString(pCursor.getColumnIndex("department_id")));
                pInfo.setDepartmentName(pCursor.getString(pCursor.getColumnIndex("department_name")));
                pInfo.setGroupId(pCursor.getString(pCursor.getColumnIndex("group_number")));
                info.setDepartmentParent(pInfo);
            }while (pCursor.moveToNext());
        }
        if (pCursor != null) {
            pCursor.close();
        }
        return info;
    }

    /**
     * Returns direct children only, with id and name; the hierarchy is not walked further. Gives
     * an empty list when there are none.
     */
    public ArrayList<DepartmentInfo> getDepartmentInfoByParentId(String parentId){
        ArrayList<DepartmentInfo> mInfoList = new ArrayList<>();
        Cursor mCursor = mSqlDB.rawQuery("select * from company_department WHERE department_parent_id=?;", new String[]{parentId});
        if (mCursor != null && mCursor.moveToFirst()){
            do {
                DepartmentInfo info = new DepartmentInfo();
                info.setDepartmentId(mCursor.getString(mCursor.getColumnIndex("department_id")));
                info.setDepartmentName(mCursor.getString(mCursor.getColumnIndex("department_name")));
                mInfoList.add(info);
            }while (mCursor.moveToNext());
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return mInfoList;
    }

    /**
     * If several departments share the name, the last row the cursor returns wins; returns null
     * when none matches.
     */
    public DepartmentInfo getDepartmentInfoByName(String departmentName){
        Cursor mCursor = mSqlDB.rawQuery("select * from company_department WHERE department_name=?;", new String[]{departmentName});
        DepartmentInfo info = null;
        if (mCursor != null && mCursor.moveToFirst()){
            do {
                info = new DepartmentInfo();
                info.setDepartmentId(mCursor.getString(mCursor.getColumnIndex("department_id")));
                info.setDepartmentName(mCursor.getString(mCursor.getColumnIndex("department_name")));
                info.setParentId(mCursor.getString(mCursor.getColumnIndex("department_parent_id")));
            }while (mCursor.moveToNext());
        }
        if (mCursor != null) {
            mCursor.close();
        }

        return info;
    }

    /**
     * Inserts the departments under parentId in one transaction. The department whose id equals
     * parentId is the root: it gets an empty parent id and keeps its logo id, and a
     * GroupLogoSession is queued for it. Every other department gets parentId as its parent. For
     * [D1, D2, D3] with parentId "D1", D1 is stored as root, D2 and D3 point to D1, and one logo
     * session is queued.
     */
    public void insertCompanyDepartment(ArrayList<DepartmentInfo> mListDepartmentInfo, String parentId) throws Exception {
        // 开始事务
        final ArrayList<GroupLogoSession> mListParam = new ArrayList<>();
        mSqlDB.beginTransaction();
        try {
            for (DepartmentInfo mDepartmentInfo : mListDepartmentInfo) {
                ContentValues value = new ContentValues();
                value.put("department_id", mDepartmentInfo.getDepartmentId());

                if (TextUtils.equals(mDepartmentInfo.getDepartmentId(), parentId)){
                    value.put("department_parent_id", "");
                    value.put("logo_id", mDepartmentInfo.getLogoId());



                    GroupLogoSession session = new GroupLogoSession();
                    session.setDepartMentId(mDepartmentInfo.getDepartmentId());
                    session.setGroupNumber(mDepartmentInfo.getGroupId());
                    session.setLogoId(mDepartmentInfo.getLogoId());
                    session.setLogoUrl(mDepartmentInfo.getDepartmentLogo());
                    mListParam.add(session);
                }else {
                    value.put("department_parent_id", parentId);
                }
                // group_number is put only when non-empty, so a null or empty group id leaves the
                // column out of the insert.
                if(!TextUtils.isEmpty(mDepartmentInfo.getGroupId())) {
                    value.put("group_number", mDepartmentInfo.getGroupId());
                }
                value.put("department_name", mDepartmentInfo.getDepartmentName());

                mSqlDB.insertOrThrow("company_department", null, value);

            }
            mSqlDB.setTransactionSuccessful();
        } catch (Exception  e) {
            LogUtil.e("transaction error ", e);
            // Clearing the sessions keeps group_logo in step with company_department. When any
            // insert throws, the department transaction rolls back, no logo rows are written for
            // it, and the caller gets the exception.
            mListParam.clear();
            throw e;
        } finally {
            mSqlDB.endTransaction();
        }

        // Logo rows are written in a separate transaction after the department batch commits. A
        // failure there leaves the departments stored.
        if (!mListParam.isEmpty()){
            insertGroupLogoInfo(mListParam);
        }
    }

    /**
     * Inserts logo rows with the department id in group_id, plus group number, logo id and logo
     * URL, all in one transaction. A failing row rolls the batch back; the error is logged but not
     * thrown, so the method returns normally either way.
     */
    public void insertGroupLogoInfo(ArrayList<GroupLogoSession> mList){
        mSqlDB.beginTransaction();
        try {
            for (GroupLogoSession session : mList) {
                ContentValues value = new ContentValues();
                value.put("group_id", session.getDepartMentId());
                value.put("group_number", session.getGroupNumber());
                value.put("logo_id", session.getLogoId());
                value.put("logo_url", session.getLogoUrl());

                mSqlDB.insertOrThrow("group_logo", null, value);

            }
            mSqlDB.setTransactionSuccessful();
        } catch (Exception  e) {
            LogUtil.e("transaction error ", e);
        } finally {
            mSqlDB.endTransaction();
        }
    }

    /**
     * Joins each contact with that free_pp_id to the group_logo row whose group_id equals the
     * contact's company_id, and takes logo_id from the first row. Returns an empty string when
     * nothing matches.
     */
    public String getLogoIdByFreePPId(String freeppId){
        LogUtil.d("freeppId = " + freeppId);
        String icon = "";
        Cursor mCursor = mSqlDB.rawQuery("select * from company_contact c ,group_logo g WHERE g.group_id = c.company_id and c.free_pp_id=?;", new String[]{freeppId});
        if (mCursor != null && mCursor.moveToFirst()){
            icon = mCursor.getString(mCursor.getColumnIndex("logo_id"));
        }
        if (mCursor != null) {
            mCursor.close();
        }
        LogUtil.d("freeppId get logoId = " + icon);
        return icon;
    }

    /**
     * Returns the first logo id stored for that group number as text, or an empty string when none
     * is found.
     */
    public String getLogoIdByGroupNumber(String groupNumber){
        Cursor mCursor = mSqlDB.rawQuery("select * from group_logo WHERE group_number=?;", new String[]{groupNumber});
        String icon = "";
        if (mCursor != null && mCursor.moveToFirst()){
            icon = mCursor.getString(mCursor.getColumnIndex("logo_id"));
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return icon;
    }

    /**
     * Looks up by the department id that insertGroupLogoInfo stored in group_id; returns an empty
     * string when none is found.
     */
    public String getLogoIdByDepartMentId(String departMentId){
        Cursor mCursor = mSqlDB.rawQuery("select * from group_logo WHERE group_id=?;", new String[]{departMentId});
        String icon = "";
        if (mCursor != null && mCursor.moveToFirst()){
            icon = mCursor.getString(mCursor.getColumnIndex("logo_id"));
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return icon;
    }

    /**
     * Picks the free_pp_id of the first contact in the department whose is_supper is 1. Returns an
     * empty string when the department has no such contact.
     */
    public String getFreePpIdByDepartMentID(String departMentId){
        Cursor mCursor = mSqlDB.rawQuery("select * from company_contact WHERE is_supper = 1 and department_id=?;", new String[]{departMentId});
        String freePpId = "";
        if (mCursor != null && mCursor.moveToFirst()){
            freePpId = mCursor.getString(mCursor.getColumnIndex("free_pp_id"));
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return freePpId;
    }

    /**
     * Renames the department in company_department only; group_logo has no name column to keep in
     * step.
     */
    public void updateNameByDepartMentId(String departMentId, String name){
        ContentValues mValues = new ContentValues();
        mValues.put("department_name", name);
        mSqlDB.update("company_department", mValues, "department_id=?", new String[]{departMentId});
    }

    /**
     * Writes the new logo id to the department row and then to its group_logo row, so logo lookups
     * through either table return the same id. A department with no group_logo row changes in
     * company_department only.
     */
    public void updateLogoIdByDepartMentId(String departMentId, String logoId) {
        ContentValues mValues = new ContentValues();
        mValues.put("logo_id", logoId);
        mSqlDB.update("company_department", mValues, "department_id=?", new String[]{departMentId});
        updateGroupLogoByDepartMentId(departMentId, logoId);
    }

    public void updateGroupLogoByDepartMentId(String departMentId, String logoId){
        ContentValues mValues = new ContentValues();
        mValues.put("logo_id", logoId);
        mSqlDB.update("group_logo", mValues, "group_id=?", new String[]{departMentId});
    }

    /**
     * Returns true when either table has no rows, not only when both are empty: 5 contacts and 0
     * departments gives true. Each query loads the full table into a cursor just to count it.
     */
    public boolean isEmpty(){
        Cursor mCursor1 = mSqlDB.rawQuery("select * from company_contact;", null);
        Cursor mCursor2 = mSqlDB.rawQuery("select * from company_department;", null);
        boolean isContactEmpty = mCursor1.getCount() <= 0;
        boolean isDepartmentEmpty = mCursor2.getCount() <= 0;
        mCursor1.close();
        mCursor2.close();
        return isContactEmpty || isDepartmentEmpty;
    }

    /**
     * Deletes every row of all three tables, after which isEmpty returns true.
     */
    public void cleanData(){
        mSqlDB.delete("company_contact", null, null);
        mSqlDB.delete("company_department", null, null);
        mSqlDB.delete("group_logo", null, null);
    }

    /**
     * Returns the logo id as an int from the first distinct value for that group number, or 0 when
     * none is found. getLogoIdByGroupNumber returns the same column as text instead.
     */
    public int getGroupLogoIdByGroupNumber(String groupNumber){
        int id = 0;
        Cursor mCursor = mSqlDB.rawQuery("select DISTINCT logo_id from group_logo where group_number=?;", new String[]{String.valueOf(groupNumber)});
        if (mCursor != null && mCursor.moveToFirst()){
            id = mCursor.getInt(mCursor.getColumnIndex("logo_id"));
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return id;
    }

    public int getGroupLogoIdByFreeppId(String freeppId){
        int id = 0;
        // This join matches group_logo.group_id to the contact's department_id.
        // getLogoIdByFreePPId matches it to company_id instead, so the two reach the logo through
        // different columns.
        Cursor mCursor = mSqlDB.rawQuery("select DISTINCT a.logo_id from group_logo a left join company_contact b on a.group_id=b.department_id where b.free_pp_id=?;", new String[]{String.valueOf(freeppId)});
        if (mCursor != null && mCursor.moveToFirst()){
            id = mCursor.getInt(mCursor.getColumnIndex("logo_id"));
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return id;
    }

}
