/*
 * Holds integer result codes as constants and provides isNetworkError, which sorts a code into
 * network failure or not. A few codes are local values (0, -1, -404, -9999), and the rest match
 * the oper_result values that ReqResponse reads. Many names share one value, so a code read back
 * matches several names, and only one of those names can be a case label in any given switch.
 */
package com.quarovex.freeppsdk.http;

public class OpCode {

	/**
	 * OK and SUCCESS are both 0, so either name matches the same result code.
	 */
	public static final int OK = 0;

	public static final int SDCARD_ERROR = -1;

	/**
	 * ReqResponse.getResultCode returns this code when oper_result is missing, or when it or the
	 * JSON string cannot be parsed.
	 */
	public static final int SERVER_ERROR = -404;

	/**
	 * isNetworkError treats this code as a network error, and CLIENT_PROTOCOL_ERROR as well.
	 */
	public static final int IO_ERROR = -9999;

	/**
	 * Unlike the negative local codes, this one is positive, and isNetworkError does not treat it
	 * as a network error.
	 */
	public static final int HTTP_RESOLVING_ERROR = 9997;

	/**
	 * Same value as OK.
	 */
	public static final int SUCCESS = 0;

	public static final int ADD_CONTACT_ERR = 2007;

	public static final int CONTACT_ERR = 2005;

	public static final int DEL_CONTACT_ERR = 2008;

	public static final int EDIT_CONTACT_ERR = 2013;
	
	// 未知原因
	public static final int SERVER_BUSY = 1000;

	// 发送短信异常
	public static final int API_ERR_SEND_SMS_FAILED = 1001;

	// 非法手机号
	public static final int API_ERR_INVALID_FREEPP = 1031;

	// 非法手机号
	public static final int INVALID_FREEPP = 300002;

	// 会话非法
	public static final int ILLEGAL_SESSION = 1011;

	// 会话非法
	public static final int INVALID_SESSION = 1011;

	// 参数错误
	public static final int PARAM_ERR = 1007;

	public static final int FILE_TOO_LARGE = 2014;

	// 创建群组异常
	public static final int CREATE_GROUP_ERROR = 5004;

	/**
	 * Shares 1002 with API_ERR_SEND_PINCODE_EXCEED. The values 1003, 1004 and 1005 likewise each
	 * have two names in this class.
	 */
	public static final int PINCODE_OVERCOUNT = 1002;

	// 核对验证码超次数
	public static final int VALIDATION_OVERCOUNT = 1003;

	// 验证码不存在
	public static final int VALIDATION_PINCODE_NOT_EXIST = 1004;

	// 验证码不正确
	public static final int VALIDATION_PINCODE_ERROR = 1005;

	// 无效激活码
	public static final int API_ERR_INVALID_ACTIVATE_CODE = 1006;

	// 请求参数缺失
	public static final int API_ERR_MISSED_PARAMATER = 1007;

	// 非法手机号
	public static final int ILLEGAL_NUMBER = 1008;

	// 非法国家码
	public static final int API_ERR_INVALID_COUNTRY_CODE = 1009;

	/**
	 * Same value as ILLEGAL_NUMBER, 1008; PARAM_ERR and API_ERR_MISSED_PARAMATER likewise share
	 * 1007.
	 */
	public static final int API_ERR_INVALID_MOBILE_NUMBER = 1008;

	// 非法会话
	public static final int API_ERR_INVALID_CS_SESSION = 1011;

	/**
	 * 300001 is separate from the three session names that share 1011. The 3000xx and 39999x codes
	 * form their own range, and 300002 is also INVALID_FREEPP.
	 */
	public static final int CS_ILLEGAL_SESSION = 300001;

	// CS登录手机号非法
	public static final int CS_INVALID_FREEPP = 300002;

	// CS登录密码错误
	public static final int CS_INVALID_PWD = 300003;

	// CS服务异常
	public static final int CS_SYSTEM_ERR = 399999;

	// CS参数校验失败
	public static final int CS_PARAM_ERR = 399998;

	// CS登录失败
	public static final int CS_LOGIN_FAIL = 300004;

	// 客户端IP地址非法
	public static final int API_ERR_CLIENT_IP_ERROR = 5020;

	// 未安装用户潜兔安装
	public static final int API_ERR_UNINSTALL_FREEPP_MOBILE = 1012;
	
	public static final int API_ERR_SET_PROFILE_FAIL = 1013;
	
	public static final int NCL_SEND_ERR = 4001;

	// 不支持彩信
	public static final int MMS_SEND_ERR = 3001;
	
	//非法彩信文件
	public static final int ILLEGAL_MMS_FILE = 3002;
	
	//非法语音服务支持
	public static final int ILLEGAL_SERVICE_SUPPORT = 3003;
	
	//被叫方无音频能力
	public static final int API_ERR_CALLEE_NO_AUDIO = 3004;
	
	//SYSTEM_ERROR
	public static final int SYSTEM_ERR = 9999;
	
	//客户端协议错误
	public static final int CLIENT_PROTOCOL_ERROR = 9998;
	
	public static final int FILE_SEND_ERR = 2010;
	
	public static final int ILLEGAL_VMS_FILE = 2012;
	
	public static final int API_ERR_CHECK_PINCODE_ERROR = 1005;

	public static final int API_ERR_CHECK_PINCODE_TIMEOUT = 1015;
	
	public static final int API_ERR_ALLOCATE_NUMBER_ERROR = 1010;

	public static final int API_ERR_CHALLENGE = 1020;

	public static final int API_ERR_RINGFILE_FORMAT = 1021;

	public static final int API_ERR_NOTICEFILE_FORMAT = 1022;

	/**
	 * Same value as PINCODE_OVERCOUNT.
	 */
	public static final int API_ERR_SEND_PINCODE_EXCEED = 1002;

	public static final int API_ERR_CHECK_PINCODE_EXCEED = 1003;

	public static final int API_ERR_PINCODE_NOT_EXIST = 1004;

	public static final int API_ERR_PS_SENDER_ERROR = 10010;

	public static final int API_ERR_USER_NOT_EXISTS = 10011;

	public static final int API_ERR_UNREGISTER_PUSH_SERVICE = 1017;

	public static final int API_ERR_PROHIBIT_FREEPP_MOBILE = 1019;

	public static final int API_ERR_NOT_FOUND_UPADTE = 1014;

	public static final int API_ERR_EMAIL_EXIST = 1016;

	public static final int API_BATCH_HAD_DISABLE = 10013;

	/**
	 * This code and API_ERR_ALOWIPS are both 10009, which differs from API_ERR_CLIENT_IP_ERROR at
	 * 5020.
	 */
	public static final int API_PUSHSERVICE_ERR_CLIENT_IP_ERROR = 10009;

	public static final int API_ERR_ALOWIPS = 10009;

	public static final int API_REGISTERED_FREEPP = 1030;

	public static final int API_ILLEGAL_EMAIL = 1033;

	/**
	 * Same value as API_ERR_PROHIBIT_FREEPP_MOBILE, 1019.
	 */
	public static final int BANNED_USER =  1019;

	/**
	 * Same value as API_ERR_UNINSTALL_FREEPP_MOBILE, 1012.
	 */
	public static final int UNFREEPP_USER = 1012;

	public static final int API_ERR_MD5_ERROR = 1034;

	public static final int API_ERR_NON_BOX_EQUIPMENT = 1101;

	public static final int API_ERR_ALREADY_FREEPP_MOBILE = 1102;

	public static final int API_ERR_ALREADY_BOX_BIND = 1103;

	public static final int API_ERR_NOT_APPLY_BOX_BIND = 1104;

	public static final int API_ERR_NOT_BOX_BIND = 1105;

	public static final int API_ERR_ENTERPRISE_USER = 1037;	

	public static final int API_IMG_TOO_LARGE = 1032;

	/**
	 * Shares 1033 with API_ILLEGAL_EMAIL, so the code alone cannot tell the two apart.
	 */
	public static final int AUDIO_NOT_MOD = 1033;

	/**
	 * Same value as API_IMG_TOO_LARGE, 1032, and separate from FILE_TOO_LARGE at 2014.
	 */
	public static final int AVATAR_IMG_TOO_LARGE = 1032;
	
	/**
	 * PERMISSION_ERROR and MESSAGE_SEND_ERROR are both 5012.
	 */
	public static final int PERMISSION_ERROR = 5012;

	public static final int GROUP_NOT_EXIST_ERROR = 5010;
	
	public static final int API_ERR_BOX_VERSION_ERROR = 1035;

	public static final int API_ERR_BOX_SEND_MESSAGE_LOGIN = 1036;
	
	public static final int API_ERR_PS_INVALID_FREEPP = 10000;

	public static final int API_ERR_PS_SESSION_ERROR = 10003;

	public static final int API_ERR_PS_MESSAGE_SEND_ERROR = 10004;

	public static final int API_ERR_PS_SESSION_DEL_ERROR = 10005;
	
	public static final int API_ERR_PS_MESSAGE_GET_ERROR = 10006;
	
	public static final int API_ERR_PS_MESSAGE_ACK_ERROR = 10007;

	public static final int API_ERR_PS_MESSAGE_SEND_PART_ERROR = 10008;

	public static final int API_ERR_PS_MESSAGE_ACK_HAVE_MESSAGE = 10012;

	public static final int API_ERR_PS_ERR_PARAM = 19999;

	public static final int API_ERR_PS_ERR_SYSTEM = 19998;

	public static final int API_HADVALIDATE_EMAIL = 1052;

	public static final int API_UNCTEATE_EMAIL = 1051;

	public static final int API_ERR_COMPARE_OLDPASSWORD = 1050;

	public static final int SERVER_MAINTAIN = 22000;
	
	public static final int MEMBER_PART_NOT_EXIST= 5001;
	
	public static final int GROUPUSERS_MAXIMUM_LIMIT = 5002;
	
	public static final int GROUP_MAX_LIMIT = 5003;
	
	public static final int NOT_GROUP_USER= 5011;
	
	/**
	 * Same value as GROUP_NOT_EXIST_ERROR, 5010.
	 */
	public static final int GROUPNUM_NOT_EXIST = 5010;
	
	public static final int MESSAGE_SEND_ERROR = 5012;

	public static final int JOIN_GROUP_ERROR = 5013;

	/**
	 * Same value as API_ERR_CLIENT_IP_ERROR, 5020.
	 */
	public static final int PROHIBIT_KICKING = 5020;
	
	/**
	 * Same value as API_ERR_PS_MESSAGE_ACK_HAVE_MESSAGE, 10012.
	 */
	public static final int MORE_MESSAGE = 10012;
	
	public static final int SERVICE_NUMBER_NOT_EXISTS = 5030;

	/**
	 * Only IO_ERROR (-9999) and CLIENT_PROTOCOL_ERROR (9998) return true. For example, SYSTEM_ERR
	 * (9999) and HTTP_RESOLVING_ERROR (9997) both return false.
	 */
	public static boolean isNetworkError(int code){
		boolean error = false;
		switch (code) {
		case OpCode.IO_ERROR:
		case OpCode.CLIENT_PROTOCOL_ERROR:
			error = true;
			break;

		default:
			break;
		}
		return error;
	}
}
