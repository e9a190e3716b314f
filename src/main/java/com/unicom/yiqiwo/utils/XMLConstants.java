/*
 * Holds the string names of two stored XML files and the keys written inside them. The
 * XML_APP_INFO group covers app-level state such as versions, refresh times, counters and download
 * flags. The XML_LOGIN_INFO group covers the logged-in user's id, level, nickname, avatar, login
 * type and status. Callers pair a file-name constant with the matching key constants when reading
 * or writing values.
 */
package com.unicom.yiqiwo.utils;

/**
 * xml常量
 */
public class XMLConstants {

	// 记录App信息的xml文件
	public static final String XML_APP_INFO = "wo_app_info";
	// App的版本号
	public static final String XML_APP_INFO_VERSION = "version";
	// App的版本号(Code)
	public static final String XML_APP_INFO_VERSION_CODE = "version_code";
	// 首页列表刷新时间
	public static final String XML_APP_INFO_CARD_REFRESH_TIME = "card_refresh_time";
	// 大流量页面 热点区域点击次数的记录
	public final static String XML_APP_INFO_COUNT_ID = "count_id";
	// 落地页首页卡片显示的log计数
	public static final String XML_APP_INFO_RECORD_CARD_TIME = "record_card_time";
	/**
	 * Data is saved under each constant's string value, not its name. Renaming a constant is
	 * harmless, but changing its value leaves data saved under the old key unread.
	 */
	public final static String XML_APP_INFO_FLOW_CATALOGS = "flow_catalogs";
	// 是否显示列表页book队列
	public static final String XML_APP_INFO_IS_SHOW_CARD_LIST = "is_show_card";
	// 记录有时间阈值的卡片以判断是否触发
	public static final String XML_APP_INFO_INDEX_CARD_ID = "index_card_id";
	// 当前背景
	public static final String XML_APP_INFO_INDEX_BG = "index_bg";
	// 重登录次数
	public static final String XML_APP_INFO_RELOAD_TOTAL = "reload_total";
	/**
	 * A catalog key that sits in the app-info file alongside flow_catalogs.
	 */
	public static final String XML_APP_INFO_LIFE_CATALOGS = "life_catalogs";
	// 更新安装过App后上报信息
	public static final String XML_APP_INFO_UPDATE_INSTALL_INFO = "is_update_install_info";
	// 下载APP
	public static final String XML_APP_INFO_DOWNLOAD_SHOUTING = "is_download_shouting";
	/**
	 * Follows the same "is_download_" pattern as the key above, with one flag per app.
	 */
	public static final String XML_APP_INFO_DOWNLOAD_CHUANGFU = "is_download_chuangfu";
	/**
	 * A further per-app download flag in the same app-info file, named with the same prefix.
	 */
	public static final String XML_APP_INFO_DOWNLOAD_WOBAIFU = "is_download_wobaifu";

	// 记录用户登录信息的xml文件
	public static final String XML_LOGIN_INFO = "wo_user_info";
	// 记录用户登录IM账户
	public static final String XML_LOGIN_INFO_LOGIN_USER_KEY = "login_user_key";
	// 记录用户IM账户的手机号
	public static final String XML_LOGIN_INFO_LOGIN_USER_PHONE_NUMBER = "user_device_id";
	// 记录用户登录uid
	public static final String XML_LOGIN_INFO_LOGIN_ID = "login_id";
	// 记录用户等级
	public static final String XML_LOGIN_INFO_USER_LEVEL = "user_level";
	// 记录用户经验
	public static final String XML_LOGIN_INFO_USER_EXP = "user_exp";
	// 记录用户经验一致性
	public static final String XML_LOGIN_INFO_USER_EXP_TOTAL = "user_total";
	// 记录用户昵称
	public static final String XML_LOGIN_INFO_USER_NICK = "user_nickname";
	// 记录用户头像
	public static final String XML_LOGIN_INFO_USER_AVATAR = "user_avatar";
	// 记录用户登录时候的方式：沃号码或者微博账号
	public static final String XML_LOGIN_INFO_LOGIN_TYPE = "login_type";
	// 记录用户在登录前有没有下发过，false代表没下发
	public static final String XML_LOGIN_INFO_USER_DISTRIBUTE = "user_distribute";
	// 用户是否已下发分享
	public static final String XML_LOGIN_INFO_USER_SHARE = "user_share";
	// 记录用户登录状态，只记录是否登录
	public static final String XML_LOGIN_INFO_LOGIN_STATUS = "login_status";
	
}
