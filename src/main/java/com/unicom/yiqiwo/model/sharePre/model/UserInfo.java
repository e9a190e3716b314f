/*
 * Keeps the current user's account state in memory and mirrors each change to a preference store
 * named wo_user_info. The constructor loads all fields once, decoding the login id, login type,
 * user key and phone through EncodeAndDecodeUtil, so getters never read the store again. Setters
 * normalise their argument where needed, write it to the store, then update the field. logout
 * calls the setters in sequence to return both the object and the store to visitor values. Storage
 * errors in most setters are logged through CrashHandler instead of being thrown.
 */
package com.unicom.yiqiwo.model.sharePre.model;

import android.content.Context;

import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.EncodeAndDecodeUtil;
import com.unicom.yiqiwo.utils.PreferenceStore;
import com.unicom.yiqiwo.utils.Util;

public class UserInfo {

	/**
	 * Backs every read and write in this class; created once in the constructor.
	 */
	private PreferenceStore sharedPreferencesUtils;

	// 登陆ID，如果是游客，默认是wo_visitor
	private String loginId;

	// 登陆类型：0：游客登录
	private String loginType;

	// 登陆状态，true是已经登录，false是未登录
	private boolean isLogined;

	// 用户标志
	private String userKey;

	// 是否是发放红包的用户
	private boolean isDistribute;

	// 是否是享受抽奖的用户
	private boolean isShare;

	// 用户手机号
	private String userPhone;
	// 用户昵称
	private String userNickName;

	// 用户头像
	private String userAvatar;

	// 用户等级
	private int userLevel;

	// 用户经验值
	private int userExp;

	// 用户经验值总数
	private int userExpTotal;

	public UserInfo(Context context) {
		sharedPreferencesUtils = new PreferenceStore(context,
				"wo_user_info");

		// One try covers every read. A failed decode, or a stored value whose type doesn't match
		// its cast, jumps to the catch. Fields read before the failure keep their values and later
		// ones stay at Java defaults (null, false, 0).
		try {
			loginId = EncodeAndDecodeUtil
					.aesDecodeContent((String) sharedPreferencesUtils.get(
							"login_id", ""));
			// An empty decoded id means nothing was stored, so the user is treated as wo_visitor;
			// login type likewise falls back to "0".
			if ("".equals(loginId)) {
				loginId = "wo_visitor";
			}
			loginType = EncodeAndDecodeUtil
					.aesDecodeContent((String) sharedPreferencesUtils.get(
							"login_type", ""));
			if ("".equals(loginType)) {
				loginType = "0";
			}
			userKey = EncodeAndDecodeUtil
					.aesDecodeContent((String) sharedPreferencesUtils.get(
							"login_user_key", ""));
			isLogined = (Boolean) sharedPreferencesUtils.get(
					"login_status", false);
			isDistribute = (Boolean) sharedPreferencesUtils.get(
					"user_distribute", false);
			isShare = (Boolean) sharedPreferencesUtils.get(
					"user_share", false);
			userPhone = EncodeAndDecodeUtil
					.aesDecodeContent((String)sharedPreferencesUtils.get(
							"user_device_id", ""));
			// The decoded phone is the default nickname: with phone "12345" stored and no
			// user_nickname key, userNickName becomes "12345".
			userNickName = (String) sharedPreferencesUtils.get(
					"user_nickname", userPhone);
			userAvatar = (String) sharedPreferencesUtils.get(
					"user_avatar", "");
			userLevel = (Integer) sharedPreferencesUtils.get(
					"user_level", 0);
			userExp = (Integer) sharedPreferencesUtils.get(
					"user_exp", 0);
			userExpTotal = (Integer) sharedPreferencesUtils.get(
					"user_total", 0);
		} catch (Exception e) {
			// Only login id, type and status are reset to visitor values here; userKey, phone and
			// the rest keep whatever was assigned before the exception.
			loginId = "wo_visitor";
			loginType = "0";
			isLogined = false;
			CrashHandler.getInstance().saveCatchLog(
					"user", e);
		}

	}

	// 获取登录ID
	public String getLoginId() {
		// Null is turned into "" and stored back into the field, so later calls also see "".
		if (loginId == null) {
			loginId = "";
		}
		return loginId;
	}

	// 记录登陆ID
	public void setLoginId(String loginId) {
		if (loginId == null) {
			loginId = "";
		}
		// The field is updated even when encoding or writing fails, so memory and store can differ
		// until the next successful write.
		try {
			sharedPreferencesUtils.put("login_id",
					EncodeAndDecodeUtil.aesEncodeToHexStr(loginId));
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(
					"user", e);
		}
		this.loginId = loginId;
	}

	// 获取登录类型
	public String getLoginType() {
		return loginType;
	}

	// 记录登陆类型
	public void setLoginType(String loginType) {
		if (loginType == null) {
			loginType = "";
		}
		try {
			sharedPreferencesUtils.put("login_type",
					EncodeAndDecodeUtil.aesEncodeToHexStr(loginType));
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(
					"user", e);
		}
		this.loginType = loginType;
	}

	// 得到用户的登录状态
	public boolean isLogined() {
		return isLogined;
	}

	// 设置用户的登录状态,true就是已登录
	public void setLogined(boolean isLogined) {
		// No try/catch here, unlike the string setters: an exception from put propagates and the
		// field is not updated.
		sharedPreferencesUtils.put("login_status",
				isLogined);
		this.isLogined = isLogined;
	}

	// 退出登录
	public void logout() {
		// An exception from any step, including the uncaught ones in setLogined, setDistribute or
		// setShare, skips the remaining steps and is logged. Level is reset to 1, not the
		// constructor's default of 0.
		try {
			setLoginId("wo_visitor");
			setLoginType("0");
			setLogined(false);
			setDistribute(false);
			setShare(false);
			setUserPhone("");
			setUserNickName("");
			setUserAvatar("");
			setUserExp(0);
			setUserExpTotal(0);
			setUserLevel(1);
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(
					"user", e);
		}
	}

	// 获取UserKey
	public String getUserKey() {
		return userKey;
	}

	// 记录UserKey，空值不写入存储
	public void setUserKey(String userKey) {
		if (userKey == null) {
			userKey = "";
		}
		try {
			// Empty keys are never written, so a previously stored key survives: after
			// setUserKey("") the getter returns "", but a new UserInfo reloads the old key.
			if(!"".equals(userKey))
			sharedPreferencesUtils.put("login_user_key",
					EncodeAndDecodeUtil.aesEncodeToHexStr(userKey));
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(
					"user", e);
		}
		this.userKey = userKey;
	}

	// 获取用户手机号码
	public String getUserPhone() {
		return userPhone;
	}

	// 记录用户手机号码
	public void setUserPhone(String userPhone) {
		// A phone that Util.isNumberStr rejects is stored as "", the same as null.
		if (userPhone == null || !Util.isNumberStr(userPhone)) {
			userPhone = "";
		}
		try {
			sharedPreferencesUtils.put("user_device_id",
					EncodeAndDecodeUtil.aesEncodeToHexStr(userPhone));
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(
					"user", e);
		}
		this.userPhone = userPhone;
	}

	// 获取用户昵称
	public String getUserNickName() {
		return userNickName;
	}

	// 记录用户昵称
	public void setUserNickName(String userNickName) {
		if (userNickName == null) {
			userNickName = "";
		}
		try {
			// Nickname and avatar are written as plain strings, without the encoding used for id,
			// type, key and phone.
			sharedPreferencesUtils.put("user_nickname",
					userNickName);
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(
					"user", e);
		}
		this.userNickName = userNickName;
	}

	// 获取用户头像
	public String getUserAvatar() {
		return userAvatar;
	}

	// 记录用户头像
	public void setUserAvatar(String userAvatar) {
		if (userAvatar == null) {
			userAvatar = "";
		}
		try {
			sharedPreferencesUtils.put("user_avatar",
					userAvatar);
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(
					"user", e);
		}
		this.userAvatar = userAvatar;
	}

	// 获取用户等级
	public int getUserLevel() {
		return userLevel;
	}

	// 记录用户等级
	public void setUserLevel(int userLevel) {
		// Negative values are clamped to 0, so setUserLevel(-3) stores and keeps 0; the exp and
		// total setters do the same.
		if (userLevel < 0) {
			userLevel = 0;
		}
		try {
			sharedPreferencesUtils.put("user_level",
					userLevel);
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(
					"user", e);
		}
		this.userLevel = userLevel;
	}

	// 获取用户经验值
	public int getUserExp() {
		return userExp;
	}

	// 记录用户经验值
	public void setUserExp(int userExp) {
		if (userExp < 0) {
			userExp = 0;
		}
		try {
			sharedPreferencesUtils
					.put("user_exp", userExp);
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(
					"user", e);
		}
		this.userExp = userExp;
	}

	// 获取用户经验值总数
	public int getUserExpTotal() {
		return userExpTotal;
	}

	// 记录用户经验值总数
	public void setUserExpTotal(int userExpTotal) {
		if (userExpTotal < 0) {
			userExpTotal = 0;
		}
		try {
			sharedPreferencesUtils.put("user_total",
					userExpTotal);
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(
					"user", e);
		}
		this.userExpTotal = userExpTotal;
	}

	// 判断是不是红包用户
	public boolean isDistribute() {
		return isDistribute;
	}

	// 设置是否是红包用户
	public void setDistribute(boolean isDistribute) {
		sharedPreferencesUtils.put("user_distribute",
				isDistribute);
		this.isDistribute = isDistribute;
	}

	// 判断是不是享受抽奖的用户
	public boolean isShare() {
		return isShare;
	}

	// 设置是否是享受抽奖的用户
	public void setShare(boolean isShare) {
		sharedPreferencesUtils.put("user_share", isShare);
		this.isShare = isShare;
	}

}
