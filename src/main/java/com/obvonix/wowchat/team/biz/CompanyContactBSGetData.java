/*
 * Syncs the enterprise contact directory from the server into the local company database.
 * startGetData posts a version request. Its handler compares the server's per-company versions
 * with the stored version string. When a reload is needed, getCompanyData runs setGetContactList,
 * which downloads the full list, wipes and refills the database, and records the user's department
 * ids. The outcome of the version check goes to one static listener shared by all callers.
 */
package com.obvonix.wowchat.team.biz;

import android.text.TextUtils;

import com.obvonix.wowchat.base.client.OKHttpClientManager;
import com.obvonix.wowchat.base.data.contact.CompanyContactInfo;
import com.obvonix.wowchat.base.data.dao.ChatFrogDatabaseManager;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.team.entity.DepartmentInfo;

import java.util.ArrayList;
import java.util.Map;

import org.a.b.b.LogUtil;
import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyContactBSGetData {
	/**
	 * Single instance used by startGetData, the only public entry point.
	 */
	private static CompanyContactBSGetData getData = new CompanyContactBSGetData();

	private Exception myException = null;

	private CompanyContactBSGetData() {
	}

	private void checkContactVersion() {
		OKHttpClientManager.HttpConnectionListener listener = new OKHttpClientManager.HttpConnectionListener() {

			@Override
			public void setParam(Map<String, String> param) throws Exception {
				param.put("mobile", AppCommonUtil.MatchRule.mathPhoneNumber(AppCommonUtil.UserInformation.getUserInfo()
						.getPhoneNumber()));
			}

			// flag becomes true when a reload is needed; versionBuff collects the server's
			// "companyid:version," pairs.
			boolean flag = false;
			StringBuilder versionBuff = null;
			String myCompanyVersion = null;

			@Override
			public Object receiveClientResult(String json) throws Exception {
				JSONObject result = new JSONObject(json);
				LogUtil.d("version result is " + result.toString());
				int code = result.getInt("code");
				// Any code other than 1000 fails. 3003 (no company) also clears the local directory
				// with the user's department ids, and stores "-1", which later blocks the reload on an
				// empty database.
				if (code != 1000) { // 失败
					if (code == 3003) {
						ChatFrogDatabaseManager.Company.resetData();
						AppCommonUtil.UserInformation.setDepartmentId(null);
						AppCommonUtil.UserInformation.storeCompanyContactVersion("-1");
					}

					throw new Exception(result.getString("desc"));
				}
				// The stored value has the same comma-joined "id:version" form as version1 below,
				// which is stored after a reload.
				myCompanyVersion = AppCommonUtil.UserInformation.getCompanyContactVersion();
				JSONArray jsonArray = result.getJSONArray("version");
				JSONObject companyJson;
				String version;
				versionBuff = new StringBuilder();
				for (int j = 0; j < jsonArray.length(); j++) {
					companyJson = jsonArray.getJSONObject(j);
					version = companyJson.getString("version");
					versionBuff.append(companyJson.getString("companyid"));
					versionBuff.append(":");
					versionBuff.append(version);
					versionBuff.append(",");
				}
				flag = false;
				LogUtil.d("flag:" + flag + "," + myCompanyVersion + ";" + versionBuff.toString());
				// Drops the trailing comma: server entries {12, 5} and {13, 3} give "12:5,13:3".
				String version1 = versionBuff.toString().substring(0, versionBuff.length() - 1);
				String[] companyInfos = version1.split(",");
				String[] myCompanys = null;
				// Per-company comparison runs only when the stored value contains a comma, meaning
				// two or more companies; a null, empty, single-company or "-1" value sets flag and
				// forces a full reload.
				if (myCompanyVersion != null && !"".equals(myCompanyVersion) && myCompanyVersion.indexOf(",") > 0) {
					myCompanys = myCompanyVersion.split(",");
					for (int i = 0; i < myCompanys.length; i++) {
						for (int p = 0; p < companyInfos.length; p++) {
							// The company id is the text before the first colon, the version the
							// text after the last colon.
							String tempCom1 = companyInfos[p].substring(0, companyInfos[p].indexOf(":"));
							String tempCom2 = myCompanys[i].substring(0, myCompanys[i].indexOf(":"));
							if (tempCom1.equals(tempCom2)) {
								String temp1 = companyInfos[p]
										.substring(companyInfos[p].lastIndexOf(":") + 1, companyInfos[p].length());
								String temp2 = myCompanys[i]
										.substring(myCompanys[i].lastIndexOf(":") + 1, myCompanys[i].length());
								// A "null" version on either side skips the pair; otherwise a
								// higher server number marks a reload, e.g. stored "12:4,13:3"
								// against server "12:5,13:3" gives 5 > 4. The break leaves only
								// the inner loop, and flag stays true.
								if (!"null".equals(temp1) && !"null".equals(temp2)) {

									if (Integer.parseInt(temp1) > Integer.parseInt(temp2)) {
										flag = true;
										break;
									}
								}
							}
						}
					}

				} else {
					flag = true;
				}
				// A different company count also forces a reload. listException is cleared first
				// so an error from an earlier run is not rethrown. The version is stored only if
				// getCompanyData returns without throwing, so a failed download is retried at the
				// next check.
				if (flag || ((myCompanys != null && companyInfos != null && companyInfos.length != myCompanys.length))) {
					listException = null;
					getCompanyData();
					AppCommonUtil.UserInformation.storeCompanyContactVersion(version1);
				} else {
					// Reached only when the stored value has a comma and no version rose: the
					// database is refilled only if it is empty, and the stored version is left as
					// is.
					if (!"-1".equals(myCompanyVersion)) {
						if (ChatFrogDatabaseManager.Company.isEmpty()) {
							getCompanyData();
						}
					}
				}
				return null;
			}

			@Override
			public void uploadUI(Object u) {
				// The static listener may be null, in which case the result is dropped.
				if (CompanyContactBSGetData.listener != null) {
					CompanyContactBSGetData.listener.getContactSuccess();
				}

			}

			@Override
			public void clientError(Exception e) {
				if (CompanyContactBSGetData.listener != null) {
					CompanyContactBSGetData.listener.getContactFault(e);
				}
				LogUtil.e("get contact date error", e);
			}

		};
		OKHttpClientManager.connectNetworkByPost("/openapi/EnterpriseContact/latestVersion", listener);
	}

	/**
	 * Set by the contact-list request's clientError and read right after its post call; shared
	 * through the singleton.
	 */
	Exception listException = null;

	/**
	 * Downloads the whole directory. Each outer "list" entry is a group of department objects:
	 * those with a "userlist" carry contacts, and a department without one becomes the group's
	 * parent id.
	 */
	private void setGetContactList() throws Exception {

		OKHttpClientManager.HttpConnectionListener listener = new OKHttpClientManager.HttpConnectionListener() {
			StringBuilder currentDepartment = null;

			@Override
			public Object receiveClientResult(String json) throws Exception {
				JSONObject result = new JSONObject(json);
				LogUtil.d("result is " + result.toString());
				int code = result.getInt("code");

				if (code != 1000) { // 失败
					throw new Exception(result.getString("desc"));
				}
				JSONArray arr = result.getJSONArray("list");
				LogUtil.d("companyjson:" + arr);
				JSONArray arr1;
				ArrayList<DepartmentInfo> departments = null;
				DepartmentInfo department = null;
				ArrayList<CompanyContactInfo> userLists = null;
				String departmentId = "";

				JSONObject userJson;
				JSONObject departmentJson;

				int l = arr.length();
				currentDepartment = new StringBuilder();
				// The database is cleared before parsing, so an exception midway leaves it partly
				// filled.
				ChatFrogDatabaseManager.Company.resetData();
				for (int i = 0; i < l; i++) {
					arr1 = arr.getJSONArray(i);
					departments = new ArrayList<DepartmentInfo>();
					userLists = new ArrayList<CompanyContactInfo>();
					// id of the last entry in this group that has no userlist
					String parentId = "";
					for (int j = 0; j < arr1.length(); j++) {
						departmentJson = arr1.getJSONObject(j);
						departmentId = departmentJson.getString("gid");
						department = new DepartmentInfo();
						department.setDepartmentId(departmentId);
						department.setDepartmentName(departmentJson.getString("name"));
						if (departmentJson.has("logo_id")) {
							department.setLogoId(departmentJson.getString("logo_id"));
							LogUtil.d("result logo_id = " + departmentJson.getString("logo_id"));
						}

						if (departmentJson.has("group_number")) {
							department.setGroupId(departmentJson.getString("group_number"));
							LogUtil.d("result group_number = " + departmentJson.optString("group_number"));
						}

						LogUtil.d("departmentjson:" + departmentId + "," + departmentJson.getString("name") + ","
								+ departmentJson.has("userlist"));

						departments.add(department);
						if (departmentJson.has("userlist")) {
							JSONArray list = departmentJson.getJSONArray("userlist");
							int length = list.length();
							CompanyContactInfo info = null;
							String mobile = null;
							for (int k = 0; k < length; k++) {
								userJson = list.getJSONObject(k);
								info = new CompanyContactInfo();

								info.setDisplayName(userJson.getString("username"));
								info.setContactAvatarPath(userJson.getString("avatar"));
								info.setDepartmentId(departmentId);
								// org.json's getString throws JSONException when a key is absent,
								// so a contact missing any of these fields aborts the whole sync.
								info.setPosition(userJson.getString("position"));
								info.setEmail(userJson.getString("email"));
								mobile = AppCommonUtil.MatchRule.mathPhoneNumber(userJson.getString("mobile"));
								if (!TextUtils.isEmpty(mobile)) {

									// Each department holding the current user's number appends
									// "id,", giving e.g. "5,9,", the trailing-comma form
									// CompanyContactBSGetCompanyAndDepartment strips; if no
									// contact matches, the stored value is not written here.
									if (AppCommonUtil.UserInformation.isCurrentUserNumber(mobile)) {
										currentDepartment.append(departmentId);
										currentDepartment.append(",");
										AppCommonUtil.UserInformation.setDepartmentId(currentDepartment.toString());
									}
								}
								info.setFreePpId(userJson.getString("freeppid"));
								info.setMainNumber(userJson.getString("mobile"));

								info.setCompanyTel(userJson.getString("telephone"));
								info.setExtensionTel(userJson.getString("runnumber"));

								info.setAddress(userJson.getString("address"));

								// fullKey is derived from the lowercased pinyin by
								// changePinyin2Num, and shortKey from both the pinyin and fullKey.
								String pinYinName = userJson.getString("username_pinyin").toLowerCase();

								info.setIssupper(userJson.getInt("is_supper"));
								info.setPinYinSpell(pinYinName);
								String fullKey = AppCommonUtil.ContactPinYin.changePinyin2Num(pinYinName);
								info.setFullKey(fullKey);
								info.setShortKey(AppCommonUtil.ContactPinYin.checkPinyinKey2Short(pinYinName, fullKey));

								userLists.add(info);
							}
						} else {
							parentId = departmentId;
						}
					}

					// The group's departments and contacts are inserted under the last
					// userlist-free department id in the group, or "" if there is none.
					ChatFrogDatabaseManager.Company.insertDepartmentInfo(departments, parentId);
					ChatFrogDatabaseManager.Company.insertContactInfoWithParm(userLists, parentId);
				}
				return null;
			}

			@Override
			public void uploadUI(Object u) {

			}

			@Override
			public void clientError(Exception e) {
				LogUtil.e("get contact list error", e);
				listException = e;

			}

			@Override
			public void setParam(Map<String, String> param) throws Exception {
				param.put("mobile", AppCommonUtil.MatchRule.mathPhoneNumber(AppCommonUtil.UserInformation.getUserInfo()
						.getPhoneNumber()));
			}

		};
		// Only an error that clientError records before this call returns is rethrown, passing it
		// up to getCompanyData's caller.
		OKHttpClientManager.connectNetworkByPost("/openapi/EnterpriseContact/getList", listener, true);
		if (listException != null) {
			throw listException;
		}
	}

	private void getMyInfoInCompany() throws Exception {

	}

	/**
	 * Package-private wrapper around setGetContactList.
	 */
	final void getCompanyData() throws Exception {
		setGetContactList();
	}

	public static void startGetData() {
		LogUtil.d("TeamList check startGetData");

		getData.checkContactVersion();
	}

	/**
	 * One listener for all callers; setListener replaces any earlier one.
	 */
	static GetContactListener listener;

	public static void setListener(GetContactListener listener1) {
		listener = listener1;
	}

	public interface GetContactListener {
		void getContactSuccess();

		void getContactFault(Exception e);
	}
}
