/*
 * Server-relative request paths with no host or scheme, so callers must prepend a base address.
 * Each one is a service prefix ending in "/" followed by a script name. For example,
 * MEC_SEND_MESSAGE_URL resolves to "/pushservice/2.0/push_message.php". Because the constants are
 * joined at compile time, changing a prefix moves every path built from it but leaves path
 * literals untouched. The groups cover the push message service, account services, root lookups,
 * file upload and mobile messaging and calls.
 */
package com.quarovex.freeppstreamsdk.impl;

public interface HttpApi {
    // MEC API
    public static final String MEC_API_PATH                 = "/pushservice/2.0/";
    
    /**
     * Push service paths for sending single and multiple messages, fetching them and acknowledging
     * them, all under "/pushservice/2.0/".
     */
    public static final String MEC_SEND_MESSAGE_URL         = MEC_API_PATH + "push_message.php";
    public static final String MEC_SEND_MULTI_MESSAGE_URL   = MEC_API_PATH + "push_multi_message.php";
    public static final String MEC_GET_MESSAGE_URL          = MEC_API_PATH + "get_message.php";
    public static final String MEC_ACK_MESSAGE_URL          = MEC_API_PATH + "ack_message.php";
    
    // End MEC API
    
    // CS API
    public static final String CS_PATH                      = "/cs/2.0/";
    
    /**
     * Account service paths under "/cs/2.0/", covering login, registration, pincode and email
     * checks, passwords, profile and update checks.
     */
    public static final String CS_LOGIN_URL                 = CS_PATH + "login.php";
    public static final String CS_RESET_PASSWORD_URL        = CS_PATH + "reset_password.php";
    /**
     * These two paths spell out "/freeppmobile/2.0/" as literals instead of using MOBILE_API_PATH,
     * so changing that prefix does not change them.
     */
    public static final String MOBILE_UPDATE_PHOTO          = "/freeppmobile/2.0/update_avatar.php";
    public static final String MOBILE_UPDATE_NICKNAME          = "/freeppmobile/2.0/update_nickname.php";
    /**
     * Paths that map between an app account and a freepp id in either direction; the next two
     * check and bind an app account.
     */
    public static final String CS_GETFREEPP_FROM_APPACCOUNT = CS_PATH + "getfreepp_from_appaccount.php";
    public static final String CS_GETACCOUNT_FROM_FREEPP = CS_PATH + "getappaccount_from_freepp.php";
    public static final String CS_APP_CHECK_ACCOUNT = CS_PATH + "app_check_account.php";
    public static final String CS_APP_BIND_ACCOUNT = CS_PATH + "app_bind_account.php";
    public static final String CS_APPLY_EMAIL_URL = CS_PATH + "apply_email.php";
    public static final String CS_VALIDATE_EMAIL_URL = CS_PATH + "validate_email.php";
    public static final String CS_UPDATE_EMAIL_URL = CS_PATH + "update_email.php";
    public static final String CS_CHECK_PROFILE_URL = CS_PATH + "get_my_profile.php";
    /**
     * Registration and validation paths; note that CS_SMS_VAL_REG_URL points to
     * "register_noverify.php".
     */
    public static final String CS_SMS_VAL_REG_URL = CS_PATH + "register_noverify.php";
    public static final String CS_VOICE_VAL_REG_URL = CS_PATH + "get_voice_pincode.php";
    public static final String CS_VALIDATE_URL              = CS_PATH + "sms_validate.php";
    public static final String CS_NO_VAL_REG_URL                 = CS_PATH + "register_direct.php";
    public static final String CS_VALIDATE_PINCODE_URL                 = CS_PATH + "validate_pincode.php";
    public static final String CS_REGISTER_ACCOUNT_URL                 = CS_PATH + "register_account.php";
    public static final String CS_LOGIN_ACCOUNT_URL  = CS_PATH + "login_account.php";
    public static final String CS_FORGET_PASSWORD_URL  = CS_PATH + "forget_password.php";
    public static final String CS_CHANGE_PASSWORD_URL  = CS_PATH + "change_password.php";
    public static final String CS_CHECK_ACCOUNT_URL  = CS_PATH + "check_account.php";
    public static final String CS_CHECK_UPGRADE_URL  = CS_PATH + "check_update.php";
    // End CS API
    
    // ROOT API
    public static final String ROOT_PATH                    = "/rootcs/2.0/";
    
    /**
     * Root service paths under "/rootcs/2.0/", used to get the account service address, get
     * notices and upload debug data.
     */
    public static final String ROOT_GET_CS_ADDR_URL         = ROOT_PATH + "get_cs_address.php";
    public static final String ROOT_GET_NOTICE_URL          = ROOT_PATH + "get_pms.php";
    public static final String ROOT_UPLOAD_DEBUG_URL        = ROOT_PATH + "updb.php";
    // End ROOT API
    
    // File upload API
    public static final String AMAZON_UPLOAD_SERVER_PATH    = "/fileservice/upload.php";
    // End file upload API
    
    // Mobile API
    public static final String MOBILE_API_PATH                  = "/freeppmobile/2.0/";
    
    /**
     * Mobile paths under "/freeppmobile/2.0/" for calls, message groups, contacts, stickers and
     * profiles.
     */
    public static final String MOBILE_DIAL_URL              = MOBILE_API_PATH + "new_call.php";
    public static final String MOBILE_CREATE_CONV_URL       = MOBILE_API_PATH + "create_mms_group.php";
    public static final String MOBILE_SEND_MMS_URL          = MOBILE_API_PATH + "send_mms.php";
    public static final String MOBILE_SEND_MMG_URL          = MOBILE_API_PATH + "send_mms_group.php";
    public static final String MOBILE_GET_CONV_INFO_URL     = MOBILE_API_PATH + "get_mms_group_info.php";
    public static final String MOBILE_GET_SERVICE_INFO_URL     = MOBILE_API_PATH + "get_service_number_info.php";
    public static final String MOBILE_UPDATE_CONTACT_URL    = MOBILE_API_PATH + "uppb.php";
    public static final String MOBILE_LEAVE_CONV_URL        = MOBILE_API_PATH + "leave_mms_group.php";
    public static final String MOBILE_JOIN_TO_CONV_URL      = MOBILE_API_PATH + "join_mms_group.php";
    public static final String MOBILE_CALL_LOG_URL          = MOBILE_API_PATH + "call_log.php";
    public static final String MOBILE_CHECK_CALLEE_RING_URL = MOBILE_API_PATH + "is_callee_ring.php";
    public static final String MOBILE_DELETE_CONTACT_URL    = MOBILE_API_PATH + "delcp.php";
    public static final String MOBILE_REPORT_URL            = MOBILE_API_PATH + "mobile_report.php";
    public static final String MOBILE_FIND_CALLEE_URL       = MOBILE_API_PATH + "find_callee.php";
    public static final String MOBILE_PREPARE_CLL           = MOBILE_API_PATH + "prepare_call.php";
    /**
     * The attachment and thumbnail constants both resolve to "/freeppmobile/2.0/get_mms.php".
     */
    public static final String MOBILE_DOWNLOAD_ATTACHMENT_URL       = MOBILE_API_PATH + "get_mms.php";
    public static final String MOBILE_DOWNLOAD_THUMBNAIL_URL       = MOBILE_API_PATH + "get_mms.php";
    public static final String MOBILE_CONFERENCE_URL = MOBILE_API_PATH + "new_conference.php";
    public static final String MOBILE_DOWNLOAD_STICKER_URL = MOBILE_API_PATH + "get_sticker.php";
    public static final String MOBILE_DOWNLOAD_STKPKG_URL = MOBILE_API_PATH + "get_sticker_pkg.php";
    public static final String MOBILE_GET_STKPKG_INFO_URL = MOBILE_API_PATH + "get_stickerpkg_info.php";
    /**
     * Full contact sync uses "uppbzip.php", while MOBILE_UPDATE_CONTACT_URL uses "uppb.php".
     */
    public static final String MOBILE_SYNC_ALL_CONTACT_URL = MOBILE_API_PATH + "uppbzip.php";
    public static final String MOBILE_LOAD_VCARD_URL = MOBILE_API_PATH + "get_user_profile.php";
    public static final String MOBILE_GET_MY_GROUP = MOBILE_API_PATH + "get_my_group.php";
    // End MOBILE API
}
