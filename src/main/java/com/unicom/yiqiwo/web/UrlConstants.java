/*
 * Holds fixed URLs for the app's service calls and web pages, plus a preferences file name and a
 * database name. The entries fall into endpoints that share the API_BASE_URL prefix and page
 * addresses on the portal, mall and other hosts. WoWebViewClient compares loaded pages against
 * WAP_BASE_URL, LOGIN_INDEX_URL, PERSONAL_EXIT_URL and GZ_LOGOUT_URL and reads SP_USER_INFO_NAME,
 * so those values steer its home, login and logout handling. Entries that end in an open query
 * parameter are complete only after a value is appended.
 */
package com.unicom.yiqiwo.web;

public class UrlConstants
{
	/**
	 * Each endpoint repeats the API_BASE_URL text literally instead of building on it, so changing
	 * API_BASE_URL moves none of them.
	 */
	public static final String SIGN_NUM_URL = "http://203.0.113.10/wowap-interface/signin/signNum";
	/**
	 * The WAP-host page for this path; FLOW_RED_PACKET_API_URL holds the same path on the
	 * interface host.
	 */
	public static final String FLOW_RED_PACKET_URL = "http://wap.portal.example/redPacket/FlowRedPacket";

	/**
	 * Holds the same string as PRODUCT_LIST_ALT_URL, so an equality check against either matches
	 * the other.
	 */
	public static final String PRODUCT_LIST_URL = "http://www.productcenter.example/client/product_list.html?app=wo";

	/**
	 * Ends in "param=", so callers must append the parameter value before loading.
	 */
	public static final String FLOW_MANAGE_PAGE_URL = "http://wap.portal.example/flowManage/flowManagePage?&pagetype=android&param=";
	public static final String MONTHLY_USED_PAGE_URL = "http://wap.portal.example/monthlyUsed/monthlyUsedPage?&pagetype=android&param=";

	public static final String FLOW_EXCHANGE_URL = "http://203.0.113.10/wowap-interface/simple/flowExchange";

	/*** 兑换流量 */
	public static final String EXCHANGE_FLOW_URL = "http://203.0.113.10/wowap-interface/simple/exchangeFlow";

	public static final String FLOW_DONATION_DATA_URL = "http://203.0.113.10/wowap-interface/flowDonation/data";

	public static final String FLOW_DONATION_GIVE_URL = "http://203.0.113.10/wowap-interface/flowDonation/give";

	public static final String SIGN_DRAW_URL = "http://203.0.113.10/wowap-interface/signDraw/draw";

	/* 查询是否已经领取过 */
	public static final String SIGN_DRAWED_URL = "http://203.0.113.10/wowap-interface/signDraw/isDrawed";

	public static final String GET_USER_URL = "http://203.0.113.10/wowap-interface/userInfo/getUser";

	public static final String USER_INFO_URL = "http://203.0.113.10/wowap-interface/userInfo/infomation";

	public static final String DISCOUNT_DATA_URL = "http://203.0.113.10/wowap-interface/discount/data";

	/**
	 * MALL_INDEX_ALT_URL below holds the identical string.
	 */
	public static final String MALL_INDEX_URL = "http://mall.devicemall.example/mobile/index.php?m=default&c=index&a=index&u=0";
	public static final String MALL_INDEX_ALT_URL = "http://mall.devicemall.example/mobile/index.php?m=default&c=index&a=index&u=0";

    public static final String UHUIBAO_URL = "http://h5.uhuibao.com/?channel=carrier&from=portal&m=YOUR_CHANNEL_KEY#/";

	public static final String GD_MALL_URL="https://shop.carrier-gd.example";
	public static final String GD_10018_MOBILE_URL="http://www.carrier-services.example/mu/mobile";
    public static final String TUANDAI_REGISTER_URL = "https://hd.tuandai.com/UserRegister/phone/Register20170207_cg/index.aspx?tdfrom=YOUR_CHANNEL_ID";

	public static final String LLSD_MONTHLY_USED_URL = "http://llsd.portal.example/wohut/monthlyUsed/monthlyUsedPage";



	/**
	 * Identical in value to MALL_ROOT_URL.
	 */
	public static final String MALL_BASE_URL = "http://mall.portal.example";

	public static final String MALL_ROOT_URL = "http://mall.portal.example";

    public static final String UHUIBAO_SHOP_URL = "http://h5.uhuibao.com/?channel=carrier#/shop/38";


	/**
	 * Names the preferences file whose "user_info" entry WoWebViewClient blanks on logout. The
	 * field is not final, so reassigning it changes the file that every later reader and the
	 * logout step use.
	 */
	public static String SP_USER_INFO_NAME = "sp_userinfo";// 用户登录的文件名

	public static final String OPEN_RED_PACKET_URL = "http://203.0.113.10/wowap-interface/redPacket/openRedPacket";

	/**
	 * File name for the app's local database.
	 */
	public static final String DATABASE_NAME = "yiqiwo.db";

	/** 可信购机URL */
	public static final String TRUST_BUY_URL = "http://203.0.113.10/wowap-interface/character/trustbuy?userIdDES=";
	/** 可信购机退出的URL */
	public static final String TRUST_BUY_LOGOUT_URL = "http://203.0.113.10/wowap-interface/character/trustbuyloginout";
	// 分期购
	public static final String CREDIT_PURCHASE_URL = "http://wap.portal.example/creditPurchase/view";

	/**
	 * Ends in an open parameter; LOGIN_FROM_17WO_URL is the same page without the query.
	 */
	public static final String LOGIN_FROM_17WO_TIME_URL = "http://life.portal.example/loginFromPortal.html?mobileAndTime=";

	/*** 分期购机 */
	public static final String FQ_MOBILE_URL = "http://fq.portal.example?mobile=";

	/**
	 * An interface endpoint, unlike FLOW_RED_PACKET_URL, which addresses a WAP page.
	 */
	public static final String RED_PACKET_RECORD_URL = "http://203.0.113.10/wowap-interface/redPacket/getRedPacketRecord";

	public static final String FLOW_RED_PACKET_API_URL = "http://203.0.113.10/wowap-interface/redPacket/FlowRedPacket";

	/** 获奖记录的URL */
	public static final String INTEGRAL_PRIZE_RECORD_URL = "http://203.0.113.10/wowap-interface/integalPrize/drawRecord";

	/** 积分抽奖的URL */
	public static final String INTEGRAL_PRIZE_DATA_URL = "http://203.0.113.10/wowap-interface/integalPrize/viewData";

	/** 点击抽奖的URL */
	public static final String INTEGRAL_PRIZE_DRAW_URL = "http://203.0.113.10/wowap-interface/integalPrize/draw";

	public static final String SERVICE_ONLINE_URL = "http://inf.carrier.example/serviceOnline/mobileServiceOnline/index.do";

	/**
	 * Ends in an open parameter, so a value must be appended before the request is made.
	 */
	public static final String ACCOUNT_DETAIL_URL = "http://203.0.113.10/wowap-interface/userAccount/accountDetail?useridDES=";

	/**
	 * 成长中心的URL
	 */
	public static final String GROW_CENTER_DATA_URL = "http://203.0.113.10/wowap-interface/growCenter/data";

	/**
	 * 修改昵称的url地址
	 */
	public static final String EDIT_USER_NAME_URL = "http://203.0.113.10/wowap-interface/personal/editUserName";

	/**
	 * 重置密码的url地址
	 */
	public static final String RESET_PWD_API_URL = "http://203.0.113.10/wowap-interface/personal/resetPwd";

	public static final String ACTIVITY_MSG_URL = "http://203.0.113.10/wowap-interface/activity/msg";

    public static final String FLOW_HOT_SALE_URL = "http://203.0.113.10/wowap-interface/flowstore/flowHotSale";

	public static final String FLOWSTORE_PAGE_URL = "http://203.0.113.10/wowap-interface/flowstore/flowstoreActionPage";

	/**
	 * Ends in "mobile=" and is incomplete until a number is appended.
	 */
	public static final String FLOWSTORE_QUERY_URL = "http://203.0.113.10/wowap-interface/flowstore/flowstoreActionQuery?mobile=";

	public static final String FLOWSTORE_AJAX_URL = "http://203.0.113.10/wowap-interface/flowstore/flowstoreActionAjax";

	public static final String FLOWADD_AJAX_URL = "http://203.0.113.10/wowap-interface/flowadd/flowaddActionAjax";

	/**
	 * Ends in "phone=" and is incomplete until a number is appended.
	 */
	public static final String FLOWADD_PRODUCT_BY_PHONE_URL = "http://203.0.113.10/wowap-interface/flowadd/getProductByPhone?phone=";

	public static final String FLOW_ORDER_URL = "http://203.0.113.10/wowap-interface/flowadd//flowOrder?value=";
	/**
	 * Ends in "u=" and needs a value appended.
	 */
	public static final String FLOWSTORE_ORDER_URL = "http://203.0.113.10/wowap-interface/flowstore/flowstoreActionOrder?u=";

	/*** 企业总数据 */
	public static final String ENTERPRISE_DATA_URL = "http://203.0.113.10/wowap-interface/enterprise/data?useridDES=";
	/**
	 * Unlike ENTERPRISE_DATA_URL above, this endpoint takes no appended query value.
	 */
	public static final String ENTERPRISE_BECOME_MEMBER_URL = "http://203.0.113.10/wowap-interface/enterprise/becomeMember";

	// 登录接口
	public static final String LOGIN_FROM_17WO_URL = "http://life.portal.example/loginFromPortal.html";
	/**
	 * The bare host that FQ_MOBILE_URL extends with a "?mobile=" query, with no path in between.
	 */
	public static final String FQ_URL = "http://fq.portal.example";

	/**
	 * The same string as PRODUCT_LIST_URL.
	 */
	public static final String PRODUCT_LIST_ALT_URL = "http://www.productcenter.example/client/product_list.html?app=wo";

	public static final String WOTV_URL = "http://tv.portal.example";

	public static final String USER_CENTER_ABOUT_URL = "http://wap.portal.example/userCenter/about";

	/**
	 * WoWebViewClient matches this by exact equality, so a trailing slash or any query string
	 * keeps a page from counting as the home page.
	 */
	public static final String WAP_BASE_URL = "http://wap.portal.example";

	/**
	 * Matched exactly in WoWebViewClient, which posts a home-page event and marks the user logged
	 * in, at most once in any three-second window.
	 */
	public static final String LOGIN_INDEX_URL = "http://wap.portal.example/login/indexpage";

	/**
	 * The interface root that the endpoint constants above repeat in full.
	 */
	public static final String API_BASE_URL = "http://203.0.113.10/wowap-interface";


	/**
	 * Contains "/wowaplogin/login", the substring WoWebViewClient looks for when it decides to
	 * post a login event.
	 */
	public static final String LOGIN_URL = "http://wap.portal.example/wowaplogin/login";

	public static final String LOGIN_PAGE_ACTION_URL = "http://203.0.113.10/wowap-interface/login/loginPageAction";

	public static final String SEND_MESSAGE_ACTION_URL = "http://203.0.113.10/wowap-interface/login/sendMessageAction";

	/**
	 * Ends in "mobile=", so a phone number must be appended.
	 */
	public static final String SEND_MESSAGE_URL = "http://203.0.113.10/wowap-interface/login/sendMessage?mobile=";

	/**
	 * Ends in "jsessionid=", so a session value must be appended.
	 */
	public static final String GZ_TALEBASE_URL = "http://gz.portal.example/Index.action?c=talebase&jsessionid=";

	public static final String ACCOUNT_MANAGER_URL = "http://wap.portal.example/personal/accountManager2";

	/**
	 * WoWebViewClient logs the user out when a page load finishes at exactly this URL.
	 */
	public static final String GZ_LOGOUT_URL = "http://gz.portal.example/Index.action?logout=true";

	/**
	 * Exact match in WoWebViewClient also logs the user out, clearing cookies and the stored user
	 * info.
	 */
	public static final String PERSONAL_EXIT_URL = "http://wap.portal.example/personal/exit";

	public static final String PERSONAL_INFO_URL = "http://wap.portal.example/personal/personalinfo2";

	public static final String VERSION_ANDROID_URL = "http://203.0.113.10/wowap-interface/version/android";

	public static final String VISIT_LOG_URL = "http://203.0.113.10/wowap-interface/visit/visitlog";

	/**
	 * Holds the same string as MONTHLY_USED_PAGE_URL.
	 */
	public static final String MONTHLY_USED_PAGE_WAP_URL = "http://wap.portal.example/monthlyUsed/monthlyUsedPage?&pagetype=android&param=";

	/**
	 * 新首页banner
	 * */
	public static final String BANNER_PAGE_DATA_URL = "http://203.0.113.10/wowap-interface/banner/data?page=%E9%A6%96%E9%A1%B5";
	/**
	 * Unlike the constant above, whose page value is percent-encoded, this one carries its page
	 * value as raw non-ASCII characters.
	 */
	public static final String BANNER_PAGE_DATA_ALT_URL = "http://203.0.113.10/wowap-interface/banner/data?page=一号通";

	//快速注册的URL
	public static final String REGISTER_URL = "http://wap.portal.example/wowaplogin/register";
	//找回密码的URL
	public static final String RESET_PWD_VIEW_URL = "http://wap.portal.example/personal/resetPwdView";

	public static final String FLOW_EXCHANGE_WAP_URL = "http://wap.portal.example/simple/flowExchange";

	/**
	 * Lives on a second interface host under a different path root, so API_BASE_URL does not cover
	 * it.
	 */
	public static final String CHARACTER_LIFE_URL = "http://203.0.113.20/wohut/character/characterlife";

	public static final String INTEGRAL_PRIZE_VIEW_URL = "http://wap.portal.example/integalPrize/prizeView";

	/**
	 * Has an empty segment before "&pagetype", so any added parameter must be joined with "&".
	 */
	public static final String USER_COUPONS_URL = "http://wap.portal.example/coupons/common/userCoupons?&pagetype=android";

	/**
	 * WAP版本的"我的资产"
	 */
	public static final String USER_ASSETS_URL = "http://wap.portal.example/personal/userAssets";

	public static final String SIGN_URL = "http://203.0.113.10/wowap-interface/signin/sign";

}
