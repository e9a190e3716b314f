/*
 * Rebuilds the stored contact tables from the phone's address book. onExecute reads one
 * ContactInfo per contact from the Data table and gives each a pinyin spelling and digit keys. It
 * then reads every phone number and queues those that mathPhoneNumber accepts and that have no
 * stored account. The queued numbers go in one POST to mobileGetMemberInfo, and the accounts it
 * returns join the ones loaded at start. Two flags, pinyinSpellFinish and clientFinish, gate
 * finish(): only when both are true does SaveInfos replace the contact, phone number and account
 * tables.
 */
package com.obvonix.wowchat.contact.biz;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import com.obvonix.wowchat.base.client.OKHttpClientManager;
import com.obvonix.wowchat.base.data.ChatConfig;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.data.entity.FreePpAccountInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumber;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.PinYinUtil;
import com.obvonix.wowchat.contact.ContactModule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import org.a.a.a.c.ContextTask;
import org.a.b.b.LogUtil;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取系统联系人列表
 * 
 * 
 */
public class ContactBSGetList extends ContextTask {
	private ArrayList<ContactInfo> contactList = null;
	/**
	 * Set only after spellNameKey has saved; one of the two gates checked by finish().
	 */
	private boolean pinyinSpellFinish = false;
	ArrayList<PhoneNumber> phoneNumbersList;
	/**
	 * Set once the account lookup is over, whether it was skipped, answered or failed; the other
	 * gate in finish().
	 */
	boolean clientFinish = false;
	ArrayList<ContactInfo> contactInfoList = new ArrayList<ContactInfo>();
	ArrayList<FreePpAccountInfo> freePpAccountInfos = new ArrayList<FreePpAccountInfo>();
	/**
	 * Numbers whose accounts are already stored, loaded in onExecute; a number found here is left
	 * out of the lookup.
	 */
	private HashSet<String> freePpMobileSet = new HashSet<String>();
	/**
	 * Numbers to send to the server, in the form mathPhoneNumber returns; filled by
	 * getSysPhoneNumber and joined by setParam.
	 */
	ArrayList<String> unFreePpMobile = new ArrayList<String>();

	public ContactBSGetList(Context context) {
		super(context);
		LogUtil.d("contactBSGetList constructor");
	}

	@Override
	protected Object onExecute() throws Exception {
		LogUtil.d("get contact start here");
		contactList = new ArrayList<ContactInfo>();
		freePpMobileSet = ContactModule.getInstance().getDataProvider().getAllFreePpMobile();
		// The accounts of those numbers are not looked up again, so the saves, which empty the
		// account table, write them back along with the new ones.
		freePpAccountInfos = ContactModule.getInstance().getDataProvider().getAllFreePpAccount();
		// Order matters: getSysContactInfo sets pinyinSpellFinish, so when getSysPhoneNumber
		// reaches checkInfo, clientFinish is the only gate still open.
		getSysContactInfo();
		getSysPhoneNumber();
		LogUtil.d("get contact end here");
		// The result is read back from the store, so it reflects whichever saves have run by this
		// point, not the lists built here.
		return ContactModule.getInstance().getDataProvider().getAllContacts();
	}

	/**
	 * 获取系统联系人信息
	 * 
	 */
	private void getSysContactInfo() {
		HashSet<String> idTemp = new HashSet<String>();
		contactInfoList = new ArrayList<ContactInfo>();
		ContentResolver contentResolver = context.getContentResolver();
		String[] cols = { Data.CONTACT_ID, Data.DISPLAY_NAME, Data.PHOTO_URI, "version" };
		// The Data table has one row per data item, so a contact can appear on several rows; rows
		// come sorted by SORT_KEY_PRIMARY, which sets the order of contactInfoList.
		Cursor cursor = contentResolver.query(Data.CONTENT_URI, cols, null, null, Data.SORT_KEY_PRIMARY);
		try {
		if (cursor.moveToFirst()) {
			do {
				String id = cursor.getString(cursor.getColumnIndex(Data.CONTACT_ID));
				// Keeps only the first row seen for each contact ID, so the list holds one entry
				// per contact.
				if (idTemp.contains(id)){
					continue;
				}
				ContactInfo contactInfo = new ContactInfo();
				String mName = cursor.getString(cursor.getColumnIndex(Data.DISPLAY_NAME));
				String PhotoUrl = cursor.getString(cursor.getColumnIndex(Data.PHOTO_URI));
				int dataVersion = cursor.getInt(cursor.getColumnIndex("version"));
				contactInfo.setContactId(id);
				// Spaces are stripped, so "Ann Lee" is stored as "AnnLee"; a null name becomes the
				// empty string, so the pinyin calls never get null.
				contactInfo.setContactName(mName == null ? "" : mName.replaceAll(" ", ""));
				contactInfo.setContactAvatarPath(PhotoUrl);
				contactInfo.setDataVersion(dataVersion);
				idTemp.add(id);
				contactInfoList.add(contactInfo);
			} while (cursor.moveToNext());
		}
		} finally {
			cursor.close();
		}
		// Shared copy of the list; UpdateContatInfoBS writes it back to the contacts table.
		ChatConfig.contactList = contactInfoList;
		// An exception from the pinyin step is only printed, which leaves pinyinSpellFinish false,
		// so finish() never saves for this run.
		try {
			spellNameKey(contactInfoList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取联系人手机号
	 * 
	 */
	private void getSysPhoneNumber() {
		phoneNumbersList = new ArrayList<PhoneNumber>();
		ContentResolver contentResolver = context.getContentResolver();
		String[] cols = { Phone.CONTACT_ID, Phone.NUMBER };
		Cursor cursor = contentResolver.query(Phone.CONTENT_URI, cols, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				PhoneNumber phoneNumber = new PhoneNumber();
				String id = cursor.getString(cursor.getColumnIndex(Phone.CONTACT_ID));
				String pn = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
				phoneNumber.setContactId(id);
				phoneNumber.setPhoneNumber(pn);
				// Empty numbers are not stored, but every number, empty or not, is still passed to
				// mathPhoneNumber below.
				if (!TextUtils.isEmpty(pn)) {
					phoneNumbersList.add(phoneNumber);
				}
				// The raw number is checked against freePpMobileSet, but the matched form is what
				// gets queued; when mathPhoneNumber returns empty text the number is not looked
				// up.
				if (!TextUtils.isEmpty(AppCommonUtil.MatchRule.mathPhoneNumber(pn)) && !freePpMobileSet.contains(pn)) {
					unFreePpMobile.add(AppCommonUtil.MatchRule.mathPhoneNumber(pn));
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		// Runs after every number is read, so the lookup sees the whole queue.
		checkInfo();
	}

	/**
	 * 保存名字拼音
	 * 
	 * @param contactInfos
	 * @throws Exception
	 */
	private void spellNameKey(ArrayList<ContactInfo> contactInfos) throws Exception {
		for (ContactInfo contactInfo : contactInfos) {
			String originalKey = PinYinUtil.getPingYin(contactInfo.getContactName());
			String shortKey = PinYinUtil.getFirstSpell(contactInfo.getContactName());
			String pinyinKey = AppCommonUtil.ContactPinYin.changePinyin2Num(originalKey.toLowerCase());
			String shortPinyinKey = AppCommonUtil.ContactPinYin.changePinyin2Num(shortKey.toLowerCase());
			contactInfo.setPinYin(originalKey);
			contactInfo.setPinYinKey(pinyinKey);
			contactInfo.setShortPinYinKey(shortPinyinKey);
		}
		// This save runs before getSysPhoneNumber has filled phoneNumbersList; the full save comes
		// later from finish().
		contactList = contactInfos;
		SaveInfos();
		pinyinSpellFinish = true;
		// On this path clientFinish is still false, so this call does not save.
		finish();
	}

	private void checkInfo() {
		// With nothing to look up, no request is sent and finish() saves at once.
		if (unFreePpMobile.isEmpty()) {
			clientFinish =true;
			finish();
		} else {
			OKHttpClientManager.connectNetworkByPost("/openapi/IM/mobileGetMemberInfo", new OKHttpClientManager.HttpConnectionListener() {
				@Override
				public void setParam(Map<String, String> params) throws Exception {
					StringBuilder stringBuilder = new StringBuilder();
					for (String mobile : unFreePpMobile) {
						stringBuilder.append(",").append(mobile);
					}
					// The loop puts a comma before each number and this drops the leading one:
					// 12345 and 67890 become "12345,67890". The queue is never empty in this
					// branch, so there is always a first character to remove.
					stringBuilder.deleteCharAt(0);
					params.put("mobile", stringBuilder.toString());
				}

				@Override
				public Object receiveClientResult(String data) throws Exception {
					LogUtil.d("contact info is " + data);
					JSONObject jsonObject;
					jsonObject = new JSONObject(data);
					// Only code 1000 adds accounts. Any other code still marks the lookup done,
					// so the final save runs without new accounts.
					switch (jsonObject.optInt("code")) {
					case 1000:
						// getString throws when a member lacks any of these keys, and that leaves
						// this method before it sets clientFinish.
						JSONArray jsonArray = jsonObject.getJSONArray("memberList");
						String mobile, freeppid, account, nickName, avatarUrl;
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							mobile = object.getString("mobile");
							freeppid = object.getString("freeppid");
							account = object.getString("account");
							nickName = object.getString("nickname");
							avatarUrl = object.getString("avatarUrl");
							// Members with an empty freeppid are skipped and get no account row.
							if (!TextUtils.isEmpty(freeppid)) {
								FreePpAccountInfo freePpAccountInfo = new FreePpAccountInfo();
								freePpAccountInfo.setFreePpId(freeppid);
								freePpAccountInfo.setPhoneNumber(mobile);
								freePpAccountInfo.setAccount(account);
								freePpAccountInfo.setNickName(nickName);
								freePpAccountInfo.setAvatarPath(avatarUrl);
								freePpAccountInfos.add(freePpAccountInfo);
							}
						}
						clientFinish =true;
						finish();
						break;
					default:
						clientFinish =true;
						finish();
						break;
					}
					return true;
				}

				@Override
				public void uploadUI(Object obj) {
				}

				@Override
				public void clientError(Exception ex) {
					// A failed request still ends the lookup, so the save runs with only the
					// accounts loaded at start; ifGetInfoSuccess records the failure.
					clientFinish =true;
					finish();
					LogUtil.e("regist error ", ex);
					ChatConfig.ifGetInfoSuccess = false;
				}
			}, true);
		}
	}

	final void finish(){
		// Called from spellNameKey, checkInfo and the callbacks; it saves only once both steps are
		// done, whichever finishes last.
		if (pinyinSpellFinish && clientFinish) {
			SaveInfos();
		}
	}

	/**
	 * Each table is emptied and then refilled. An exception is caught and handed to LogUtil.e, not
	 * passed back to onExecute.
	 */
	private void SaveInfos() {
		try {
			ContactModule.getInstance().getDataProvider().deleAllContacts();
			ContactModule.getInstance().getDataProvider().deleAllPhoneNumber();
			ContactModule.getInstance().getDataProvider().deleAllFreePpAccount();
			// All three deletes run before any insert, so if an insert throws, the tables after it
			// stay empty until the next run.
			ContactModule.getInstance().getDataProvider().insertContact(contactInfoList);
			ContactModule.getInstance().getDataProvider().insertPhoneNumber(phoneNumbersList);
			ContactModule.getInstance().getDataProvider().insertFreePpAccount(freePpAccountInfos);
		} catch (Exception e) {
			LogUtil.e("save contact info error", e);
		}
	}
}
