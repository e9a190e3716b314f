/*
 * Resolves a batch of freepp ids or accounts into FreePpContactInfo records and reports them to a
 * ResultListener. The current user is answered from in-memory user info. Other ids go through
 * local SQLite tables and then a server endpoint. freeppIdSet holds the ids still unresolved and
 * shrinks at each stage; freeppInfoMap collects the results. Both fields are never cleared, so a
 * reused instance carries earlier results forward. Call setResultListener before a search, because
 * local-only results are delivered synchronously from inside the search call.
 */
package com.obvonix.wowchat.assemble.biz;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obvonix.wowchat.base.ResultListener;
import com.obvonix.wowchat.base.client.OKHttpClientManager;
import com.obvonix.wowchat.base.data.dao.ChatFrogDb;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumberInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.contact.ContactModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.a.b.b.LogUtil;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFreeppUserInfo {
	private static final String PHONE = "mobile";
	private static final String FREE_PP = "freeppid";
	private static final String ACCOUNT = "account";
	private SQLiteDatabase db;
	/**
	 * Ids still unresolved; each local stage removes what it matched, and whatever is left is sent
	 * to the server.
	 */
	private HashSet<String> freeppIdSet = new HashSet<String>();
	/**
	 * Results keyed by freepp id, except the current user's entry, which is keyed by the id or
	 * account that matched; containsKey checks against it skip rows already resolved.
	 */
	HashMap<String, FreePpContactInfo> freeppInfoMap = new HashMap<String, FreePpContactInfo>();
	ResultListener resultListener = null;
	/**
	 * Form field name for the server request, set by whichever search method ran last, either
	 * "freeppid" or "account".
	 */
	String paramsKey ;

	/**
	 * 通过freeppId数组，获取联系人信息
	 * 
	 * @param args
	 *            freepp id
	 */
	public void searchContactInfoByFreeppId(String... args) {
		// Collecting into a set collapses duplicate ids, so each one is queried once.
		Collections.addAll(freeppIdSet, args);
		paramsKey = FREE_PP;
		db = ChatFrogDb.getInstance().getSqlDateBase();
		FreePpContactInfo currUserInfo = AppCommonUtil.UserInformation.getCurrentUserFreeInfo();
		String currUserId = AppCommonUtil.UserInformation.getUserInfo().getFreeppId();
		// The current user is resolved without any query and removed, so no later stage looks it
		// up.
		if (freeppIdSet.contains(currUserId)) {
			freeppIdSet.remove(currUserId);
			freeppInfoMap.put(currUserId, currUserInfo);
		}

		// The contact stage runs first, and the team stage sees only the ids the contact stage
		// left unresolved.
		searchFreeppInContact(hashToString(freeppIdSet));
		if (freeppIdSet.size() > 0) {
			searchFreeppInTeam(hashToString(freeppIdSet));
		} else {
			LogUtil.d("search freePpIds finished in contact");
		}
		// Leftover ids go to the server, whose callbacks deliver the result; returnDate runs here
		// only when both local stages resolved everything.
		if (freeppIdSet.size() > 0) {
			searchInServer(hashToStringNoSingle(freeppIdSet), "/openapi/IM/freeppGetMemberInfo");
		} else {
			LogUtil.d("search freePpIds finished in team");
			returnDate();
		}

	}

	/**
	 * Builds the body of an SQL IN list: each id is quoted, embedded single quotes are doubled,
	 * then the leading space and trailing comma are cut. For {234, 3455}, the buffer " '234',
	 * '3455'," becomes "'234','3455'". The final space removal also strips spaces inside ids.
	 */
	private String hashToString(HashSet<String> senArgs) {
		// '234','3455'
		if (senArgs.isEmpty()) {
			return "";
		}
		StringBuffer idStBf = new StringBuffer();
		for (String senArg : senArgs) {

			// A quote inside an id is doubled, so o'k becomes 'o''k' in the list.
			idStBf.append(" '" + String.valueOf(senArg).replace("'", "''") + "',");
		}
		return idStBf.toString().substring(1, idStBf.length() - 1).replace(" ", "");
	}

	/**
	 * Relies on HashSet.toString: "[234, 3455]" loses its brackets and spaces to give "234,3455",
	 * in the set's iteration order rather than the input order.
	 */
	private String hashToStringNoSingle(HashSet<String> senArgs) {
		// "234,3455"
		String senArgsStr = String.valueOf(senArgs);
		return senArgsStr.substring(1, senArgsStr.length() - 1).replace(" ", "");
	}

	/**
	 * Looks ids up in company_contact, using the main number as both the phone and the match
	 * number.
	 */
	private void searchFreeppInTeam(String params) {

		LogUtil.d("search freePpInfo sql param= " + params.toString());
		String sql = "SELECT DISTINCT a.free_pp_id ,a.display_name ,a.main_number ,a.avatar ,a.pinyin "
				+ "FROM company_contact a " + "WHERE free_pp_id IN (" + params + ");";
		LogUtil.d("search freePpInfo sql = " + sql);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String freePpId = cursor.getString(cursor.getColumnIndex("free_pp_id"));
				// Skips ids already resolved; this also keeps only the first row when one id has
				// several rows.
				if (freeppInfoMap.containsKey(freePpId)) {
					continue;
				}
				String name = cursor.getString(cursor.getColumnIndex("display_name"));
				String phone = cursor.getString(cursor.getColumnIndex("main_number"));
				String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
				String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
				FreePpContactInfo mInfo = new FreePpContactInfo();

				mInfo.setFreePpId(freePpId);
				mInfo.setContactName(name);
				mInfo.setContactAvatarPath(avatar);
				mInfo.setPinYinSpell(pinyin);
				PhoneNumberInfo pInfo = new PhoneNumberInfo();
				pInfo.setPhoneNumber(phone);
				pInfo.setMatchNumber(phone);
				pInfo.setFreePpId(freePpId);
				mInfo.setPhoneNumberInfo(pInfo);

				// Removing the id keeps it out of the server request.
				freeppIdSet.remove(freePpId);
				freeppInfoMap.put(freePpId, mInfo);

			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Joins freepp accounts to local contacts through the matched phone number. Only accounts
	 * whose number maps to a contact with a non-null contactName come back.
	 */
	private void searchFreeppInContact(String params) {
		String sql = "SELECT a.phoneNumber , a.freePpId ,a.freePpAccount , a.nickName ,a.nickNamePinYin , a.freeppAvatarPath , c.contactName , c.fullNamePinYin FROM freepp_account_table a LEFT JOIN phone_number_table b ON a.phoneNumber = b.matchPhoneNumber LEFT JOIN contact_info_table c ON b.contactId = c.contactId WHERE a.freePpId"
				+ " IN (" + params + ") and c.contactName not null ;";
		LogUtil.d("search freePpInfo sql = " + sql);
		Cursor cursor = db.rawQuery(sql, null);
		try {
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String freePpId = cursor.getString(cursor.getColumnIndex("freePpId"));
				if (freeppInfoMap.containsKey(freePpId)) {
					continue;
				}
				String freePpName = cursor.getString(cursor.getColumnIndex("nickName"));
				String freePpName_pinyin = cursor.getString(cursor.getColumnIndex("nickNamePinYin"));
				String freePpName_avatar = cursor.getString(cursor.getColumnIndex("freeppAvatarPath"));
				String phone = cursor.getString(cursor.getColumnIndex("phoneNumber"));
				String name = cursor.getString(cursor.getColumnIndex("contactName"));
				String pinyin = cursor.getString(cursor.getColumnIndex("fullNamePinYin"));
				String avatar = cursor.getString(cursor.getColumnIndex("freeppAvatarPath"));
				FreePpContactInfo mInfo = new FreePpContactInfo();

				mInfo.setFreePpId(freePpId);
				// Name precedence is contact name, then freepp nickname, then phone. For example,
				// an empty contact name with nickname "Bo" yields "Bo"; the later check overrides
				// both whenever a contact name exists.
				if (TextUtils.isEmpty(name) && TextUtils.isEmpty(freePpName)) {// 名字都为null显示电话号码
					mInfo.setContactName(phone);
				}
				if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(freePpName)) {// 显示昵称
					mInfo.setContactName(freePpName);
				}
				if (!TextUtils.isEmpty(name)) {
					mInfo.setContactName(name);
				}

				mInfo.setContactAvatarPath(avatar);
				// Pinyin is set only when present, so an empty value leaves the entity's default.
				if (!TextUtils.isEmpty(pinyin)) {
					mInfo.setPinYinSpell(pinyin);
				}
				PhoneNumberInfo pInfo = new PhoneNumberInfo();
				pInfo.setPhoneNumber(phone);
				pInfo.setMatchNumber(phone);
				pInfo.setFreePpId(freePpId);
				mInfo.setPhoneNumberInfo(pInfo);

				freeppIdSet.remove(freePpId);
				freeppInfoMap.put(freePpId, mInfo);

			} while (cursor.moveToNext());
		}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Posts the comma-joined ids under paramsKey. receiveClientResult parses the reply into
	 * freeppInfoMap, uploadUI then hands everything collected to the listener, and clientError
	 * forwards failures.
	 */
	private void searchInServer(final String param, final String url) {
		LogUtil.d("search freepp param url = " + url);
		OKHttpClientManager.connectNetworkByPost(url, new OKHttpClientManager.HttpConnectionListener() {
			@Override
			public void setParam(Map<String, String> params) throws Exception {
				params.put(paramsKey, param);
				LogUtil.d("search freepp param key = " + paramsKey + " ,param =" + param);
			}

			@Override
			public Object receiveClientResult(String resultJson) throws Exception {
				LogUtil.d("setResultListener receiveClientResult" + resultJson);
				ArrayList<HashMap<String, String>> list = null;
				FreePpContactInfo info = null;

				JSONObject objectInfo = new JSONObject(resultJson);
				// Only code 1000 is handled as success; any other code throws with the server's
				// desc text.
				if (objectInfo.getInt("code") == 1000) {
					JSONArray jsonArray = objectInfo.getJSONArray("memberList");
					// An empty memberList is treated as a failure rather than as "no matches".
					if (jsonArray.length() == 0) {
						throw new Exception("data is null");
					}

					list = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						info = new FreePpContactInfo();
						JSONObject mJsonObject = jsonArray.getJSONObject(i);
						// getString throws if any of these keys is missing, so one malformed
						// member aborts the whole parse.
						String freePpId = mJsonObject.getString(FREE_PP);
						String account = mJsonObject.getString(ACCOUNT);
						String mobile = mJsonObject.getString(PHONE);
						String nickname = mJsonObject.getString("nickname");
						String avatarUrl = mJsonObject.getString("avatarUrl");

						// Members without a freepp id are skipped, but they still leave info
						// pointing at a fresh entity with no phone info.
						if (TextUtils.isEmpty(freePpId)) {
							continue;
						}
						info.setAccount(account);
						info.setFreePpId(freePpId);
						info.setContactName(nickname);
						info.setContactAvatarPath(avatarUrl);
						PhoneNumberInfo pInfo = new PhoneNumberInfo();
						pInfo.setFreePpId(freePpId);
						// The display phone drops the first three characters of mobile while the
						// match number keeps it whole; a mobile shorter than three characters
						// throws here.
						pInfo.setPhoneNumber(mobile.substring(3));
						pInfo.setMatchNumber(mobile);
						info.setPhoneNumberInfo(pInfo);
						freeppInfoMap.put(freePpId, info);

						// Each member is also stored as a plain map so it can be inserted as a
						// temporary contact.
						HashMap<String, String> tempFreepp = new HashMap<String, String>();
						tempFreepp.put("account", account);
						tempFreepp.put("freePpId", freePpId);
						tempFreepp.put("phone", mobile);
						tempFreepp.put("nickname", nickname);
						tempFreepp.put("avatar", avatarUrl);

						list.add(tempFreepp);

					}
					if (!list.isEmpty()) {
						ContactModule.getInstance().getDataProvider().insertTempContact(list);
					}
				} else {
					throw new Exception(objectInfo.getString("desc").toString());
				}
				// info is the entity built for the last member. If that member was skipped, it is
				// filled as "未知用户" keyed by the whole comma-joined param string.
				if (info.getPhoneNumberInfo() == null) {
					info.setAccount(param);
					info.setFreePpId(param);
					info.setContactName("未知用户");
					PhoneNumberInfo pInfo = new PhoneNumberInfo();
					pInfo.setFreePpId(param);
					pInfo.setPhoneNumber(param);
					pInfo.setMatchNumber(param);
					info.setPhoneNumberInfo(pInfo);
					freeppInfoMap.put(param, info);
				}
				return null;
			}

			@Override
			public void uploadUI(Object result) {
				if (resultListener != null) {

					// Delivers every collected entry, local and server, and has no empty-list
					// check, unlike returnDate.
					ArrayList<FreePpContactInfo> list = new ArrayList<>(freeppInfoMap.values());
					resultListener.success(list);

				}

			}

			@Override
			public void clientError(Exception e) {
				LogUtil.e("get user info error is ", e);
				if (resultListener != null) {
					resultListener.fault(e);
				}

			}
		}, true);

	}

	/**
	 * 通过账号数组，获取联系人信息
	 * 
	 * @param args
	 *            账号
	 */
	public void searchContactInfoByAcccount(String... args) {
		// Same flow keyed by account: current user, then the contact table, then straight to the
		// server; no team lookup runs on this path.
		Collections.addAll(freeppIdSet, args);
		paramsKey = ACCOUNT;
		db = ChatFrogDb.getInstance().getSqlDateBase();

		FreePpContactInfo currUserInfo = AppCommonUtil.UserInformation.getCurrentUserFreeInfo();
		// The current user is matched by account here, so the map entry is keyed by the account
		// string.
		String currUserId = AppCommonUtil.UserInformation.getUserInfo().getAccount();
		if (freeppIdSet.contains(currUserId)) {
			freeppIdSet.remove(currUserId);
			freeppInfoMap.put(currUserId, currUserInfo);
		}
		searchAccountInContact(hashToString(freeppIdSet));
		if (freeppIdSet.size() > 0) {
			searchInServer(hashToStringNoSingle(freeppIdSet), "/openapi/IM/accountGetMemberInfo");

		} else {
			returnDate();
		}
	}

	/**
	 * Same join as the freepp-id contact lookup but filtered by freePpAccount, and the contact
	 * name is used as is, with no nickname or phone fallback.
	 */
	private void searchAccountInContact(String params) {

		String sql = "SELECT a.phoneNumber , a.freePpId ,a.freePpAccount , a.nickName ,a.nickNamePinYin , a.freeppAvatarPath , c.contactName , c.fullNamePinYin "
				+ "FROM freepp_account_table a "
				+ "LEFT JOIN phone_number_table b ON a.phoneNumber=b.matchPhoneNumber "
				+ "LEFT JOIN contact_info_table c ON b.contactId=c.contactId " + "WHERE a.freePpAccount IN (" + params
				+ ") and contactName not null ;";
		LogUtil.d("search freePpInfo sql = " + sql);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String freePpId = cursor.getString(cursor.getColumnIndex("freePpId"));
				if (freeppInfoMap.containsKey(freePpId)) {
					continue;
				}
				String freePpName = cursor.getString(cursor.getColumnIndex("nickName"));
				String freePpName_pinyin = cursor.getString(cursor.getColumnIndex("nickNamePinYin"));
				String freePpName_avatar = cursor.getString(cursor.getColumnIndex("freeppAvatarPath"));
				String phone = cursor.getString(cursor.getColumnIndex("phoneNumber"));
				String name = cursor.getString(cursor.getColumnIndex("contactName"));
				String pinyin = cursor.getString(cursor.getColumnIndex("fullNamePinYin"));
				String avatar = cursor.getString(cursor.getColumnIndex("freeppAvatarPath"));
				FreePpContactInfo mInfo = new FreePpContactInfo();
				mInfo.setFreePpId(freePpId);
				mInfo.setContactName(name);
				mInfo.setContactAvatarPath(avatar);
				mInfo.setPinYinSpell(pinyin);
				PhoneNumberInfo pInfo = new PhoneNumberInfo();
				pInfo.setPhoneNumber(phone);
				pInfo.setMatchNumber(phone);
				pInfo.setFreePpId(freePpId);
				mInfo.setPhoneNumberInfo(pInfo);

				// The set holds accounts, so the row's account is removed even though the map is
				// keyed by freepp id.
				freeppIdSet.remove(cursor.getString(cursor.getColumnIndex("freePpAccount")));
				freeppInfoMap.put(freePpId, mInfo);

			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Team lookup filtered by the account column; results are removed from the set by freepp id.
	 */
	private void searchAccountInTeam(String params) {

		LogUtil.d("search freePpInfo sql param= " + params.toString());
		String sql = "SELECT DISTINCT a.free_pp_id ,a.display_name ,a.main_number ,a.avatar ,a.pinyin "
				+ "FROM company_contact a " + "WHERE account IN (" + params + ");";
		LogUtil.d("search freePpInfo sql = " + sql);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String freePpId = cursor.getString(cursor.getColumnIndex("free_pp_id"));
				if (freeppInfoMap.containsKey(freePpId)) {
					continue;
				}
				String name = cursor.getString(cursor.getColumnIndex("display_name"));
				String phone = cursor.getString(cursor.getColumnIndex("main_number"));
				String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
				String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
				FreePpContactInfo mInfo = new FreePpContactInfo();

				mInfo.setFreePpId(freePpId);
				mInfo.setContactName(name);
				mInfo.setContactAvatarPath(avatar);
				mInfo.setPinYinSpell(pinyin);
				PhoneNumberInfo pInfo = new PhoneNumberInfo();
				pInfo.setPhoneNumber(phone);
				pInfo.setMatchNumber(phone);
				pInfo.setFreePpId(freePpId);
				mInfo.setPhoneNumberInfo(pInfo);

				freeppIdSet.remove(freePpId);
				freeppInfoMap.put(freePpId, mInfo);

			} while (cursor.moveToNext());
			cursor.close();
		}
	}

	/**
	 * set data acquisition interface
	 * 
	 * @param resultListener
	 *            data acquisition interface
	 */
	public void setResultListener(ResultListener resultListener) {
		// Without a listener, results are only logged or dropped.
		this.resultListener = resultListener;
	}

	/**
	 * Reports the collected values, or a fault when nothing resolved. For example, calling
	 * searchContactInfoByFreeppId with no ids leaves both the set and the map empty, which ends
	 * here as a fault.
	 */
	private void returnDate() {
		if (resultListener != null) {
			ArrayList<FreePpContactInfo> list = new ArrayList<>(freeppInfoMap.values());
			if (list.isEmpty()) {
				resultListener.fault(new Exception("can't search these freeppId"));
			} else {
				resultListener.success(list);
			}

		} else {
			LogUtil.d("do not need return info");
		}
	}
}
