/*
 * Wraps the chat SDK setup for a host app as a lazily created singleton. init must run first: it
 * reads a JSON raw resource into static server and key settings, starts ChatApplication and sets
 * initSuccess, which login checks. login normalizes a phone number, posts a trust-login request,
 * stores the returned token and user info, binds the account with FreeppSDK, loads group chats and
 * reports back through the IMSDKModuleNeed callbacks. sendFreePpId registers a freshly bound id
 * when the server returned none. The other methods update the nickname or avatar over HTTP, clear
 * the account on logout and pass notification and media settings to the host or FreeppSDK.
 */
package com.obvonix.wowchat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.Group;
import com.obvonix.wowchat.assemble.ChatApplication;
import com.obvonix.wowchat.assemble.controller.activity.MainActivity;
import com.obvonix.wowchat.base.ResultListener;
import com.obvonix.wowchat.base.client.OKHttpClientManager;
import com.obvonix.wowchat.base.data.ChatConfig;
import com.obvonix.wowchat.base.data.dao.ChatFrogDatabaseManager;
import com.obvonix.wowchat.base.data.entity.UserInfoEntity;
import com.obvonix.wowchat.base.data.exception.LogonException;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.ContactUtil;
import com.obvonix.wowchat.base.util.GenerateUtil;
import com.obvonix.wowchat.base.util.WarmingReportUtil;
import com.obvonix.wowchat.message.MessageModule;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.Assert;

import org.a.b.b.BitmapFileUtil;
import org.a.b.b.LogUtil;
import org.a.b.b.ToastUtil;
import org.json.JSONObject;

public class IMSDKModule {
    /**
     * Set to true only in the login success callback; package-private so other classes in this
     * package can read it.
     */
    static boolean logonSuccess  = false;

    /**
     * Filled by init from the raw JSON config (appSer, imSer, imKey, appId, appKey, aysKey) and
     * exposed through the static getters; null until init has read them.
     */
    private static String ROOT_HOST_NAME;
    private static String FREEPP_HOST;
    private static String FREEPP_CODE;
    private static String APP_ID;
    private static String APP_KEY;
    private static String ANALYSIS_KEY;
    private static String LOGOUT = "logout";
    private static boolean isReset = false;
    private static boolean isLogout;

    private static IMSDKModule ourInstance = null;
    /**
     * Host callbacks given to init; login and the notification and icon methods call it directly,
     * so they need a finished init.
     */
    IMSDKModuleNeed imsdkModuleNeed;
    Context context;
    /**
     * Becomes true only after the config loaded and ChatApplication started; login refuses to run
     * while it is false.
     */
    private boolean initSuccess = false;
    private ChatApplication application;
    /**
     * Set to true when login had to register a newly bound FreeppSDK id with the server.
     */
    boolean isNewRegister;

    public static String DEFAULT_AVATAR_URL;
    String avatarPath = "";
    private String cachePath = "";
    private StringBuffer errorString = new StringBuffer();


    public static String getAnalysisKey(){
        return ANALYSIS_KEY;
    }

    /**
     * Creates the single instance on the first call; the constructor is private, so this is the
     * only way to get one.
     */
    public static IMSDKModule getInstance() {
        if(ourInstance == null) {
            ourInstance = new IMSDKModule();
        }
        return ourInstance;
    }

    private IMSDKModule() {
    }

    public void init(Context context, int rawResId, IMSDKModuleNeed imsdkModuleNeed) {
        LogUtil.d("liaowa_sdk_version: 1.3.2.8");

        // assertNotNull with a null value always fails, so a null context or host callback throws
        // junit's AssertionFailedError out of init and initSuccess stays false.
        if (context == null) {
            Assert.assertNotNull("init imsdk error : context is null", null);
        } else if (imsdkModuleNeed == null) {
            Assert.assertNotNull("init imsdk error : IMSDKModuleNeed is null", null);
        } else {
            try {
                // Reads the whole raw resource as UTF-8 and joins the lines without separators;
                // the dropped newlines do not matter to the JSON parser.
                StringBuilder sb = new StringBuilder();
                InputStream in = context.getResources().openRawResource(rawResId);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                JSONObject app_config = new JSONObject(sb.toString());
                // optString returns an empty string for a missing key, so each value is stored
                // first and then checked in the order below; the first empty one names its key in
                // the exception.
                String appId = app_config.optString("appId");
                APP_ID = appId;
                String appKey = app_config.optString("appKey");
                APP_KEY = appKey;
                String sererName = app_config.optString("appSer");
                ROOT_HOST_NAME = sererName;
                String imSer = app_config.optString("imSer");
                FREEPP_HOST = imSer;
                String freeCode = app_config.optString("imKey");
                FREEPP_CODE = freeCode;
                String analysisKey = app_config.optString("aysKey");
                ANALYSIS_KEY = analysisKey;

                if (TextUtils.isEmpty(appId)) {
                    throw new Exception("there is no value for appId");
                } else if (TextUtils.isEmpty(appKey)) {
                    throw new Exception("there is no value for appKey");
                } else if (TextUtils.isEmpty(sererName)) {
                    throw new Exception("there is no value for appSer");
                } else if (TextUtils.isEmpty(imSer)) {
                    throw new Exception("there is no value for imSer");
                } else if (TextUtils.isEmpty(freeCode)) {
                    throw new Exception("there is no value for imKey");
                }else if (TextUtils.isEmpty(analysisKey)) {
                    throw new Exception("there is no value for aysKey");
                }
            } catch (Exception e) {
                // This assertion always throws, so a bad or incomplete config ends init here and
                // nothing after it is set.
                Assert.assertNotNull("init imsdk config error :" + e.getMessage(), null);
            }
            // Built from the appSer value followed by /uploadfile/avatar/default.png.
            DEFAULT_AVATAR_URL = ROOT_HOST_NAME + "/uploadfile/avatar/default.png";
            this.context = context;
            this.imsdkModuleNeed = imsdkModuleNeed;

            // ChatConfig is initialized before its cache path is read at the end of init.
            ChatConfig.initInstance(context);

            // ChatApplication is built from the host context, and its onCreate is called directly
            // here.
            application = new ChatApplication(context);
            application.onCreate();

            initSuccess = true;

            avatarPath = ChatConfig.getChatConfig().getCachePath();
            cachePath = avatarPath;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets MainActivity start from a non-activity context, such as an
     * application context.
     */
    public void enterChatActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    final String getRandomCode() {
        byte[] randomByte = new byte[10];
        {
            // collect 10 random alphanumeric ASCII bytes
            int i = 0;
            // Draws values 0–127 and keeps only those strictly between the bounds, that is digits
            // 1–8 and letters B–Y and b–y, until ten are kept; the loop has no other exit.
            for (byte b1 = (byte) (Math.random() * 128); i < 10; b1 = (byte) (Math.random()  * 128)) {
                if (('0' < b1 && b1 < '9') || ('A' < b1 && b1 < 'Z') || ('a' < b1 && b1 < 'z')) {
                    randomByte[i] = b1;
                    i++;
                }
            }
        }
        String randomCode = null;
        try {
            // Every kept byte is ASCII, so decoding gives a ten-character string; the catch would
            // leave the result null.
            randomCode = new String(randomByte, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        LogUtil.d("result == "+randomCode);
        return randomCode;
    }

    public void login(final String mobileNumber) {

        // Without a finished init, failure is reported at once; both null checks matter because a
        // failed init can leave context and the callbacks unset.
        if(!initSuccess){
            if (context != null)
                ToastUtil.show(context,"初始化数据失败",3000);
            if (imsdkModuleNeed != null)
                imsdkModuleNeed.loginResult(false);
            return;
        }

        // checkPhoneNumber returns either an 11-digit number or an empty string, so the test below
        // mainly rejects the empty case.
        final String phoneNumber = checkPhoneNumber(mobileNumber);

                LogUtil.d("login phoneNumber "+phoneNumber);
                if(!TextUtils.isEmpty(phoneNumber)&&phoneNumber.length()==11){

                    OKHttpClientManager.connectNetworkByPost("/openapi/member/memberTrustLogin", new OKHttpClientManager.HttpConnectionListener() {
                        @Override
                        public void setParam(Map<String, String> params) throws Exception {
                            // safe_str is the MD5 of timestamp, +86-prefixed mobile and random
                            // code joined in that order, upper-cased, keeping characters 10 to 15
                            // (six characters). For 13912345678 the hashed text is the millisecond
                            // time, then +8613912345678, then the ten random characters.
                            String timeStamp = "" + System.currentTimeMillis();
                            String mobile = "+86" + phoneNumber;
                            String randomCode = getRandomCode();
                            String safeStr = GenerateUtil.MD5Encode(timeStamp + mobile + randomCode).toUpperCase().substring(10, 16);

                            params.put("mobile", mobile);
                            params.put("time_stamp", timeStamp);
                            params.put("random_code", randomCode);
                            params.put("safe_str", safeStr);
                            LogUtil.d("logon result mobileNumber= " + mobile.toString());
                            LogUtil.d("logon result time_stamp= " + timeStamp.toString());
                            LogUtil.d("logon result random_code= " + randomCode.toString());
                            LogUtil.d("logon result safe_str= " + safeStr.toString());

                        }

                        @Override
                        public Object receiveClientResult(String str) throws Exception {
                            JSONObject obj = new JSONObject(str);
                            LogUtil.d("logon result desc =" + obj.getString("desc").toString());
                            int code = obj.getInt("code");

                            // A code of 9998 fails with the localized system-busy text; only code
                            // 1000 continues, and any other code fails with the server's desc.
                            if(code == 9998){
                                throw new LogonException(context.getResources().getString(R.string.sys_busy));
                            }
                            if(code == 9998 || code == 1000) {
                                // Logging in as a different account first resets the FreeppSDK
                                // account and deletes call records, companies, message data and
                                // stored user info, before the new account's data is stored.
                                boolean isLoginSameAccount = !AppCommonUtil.UserInformation.isDifferentWithCurrent(mobileNumber);
                                if(!isLoginSameAccount) {
                                    FreeppSDK.getInstance().resetCurrentAccount(true);
                                    ChatFrogDatabaseManager.CallRecord.deleteRecord();
                                    ChatFrogDatabaseManager.Company.deleteCompany();
                                    MessageModule.getInstance().cleanData();
                                    AppCommonUtil.UserInformation.clean();
                                }

                                String account = obj.getString("account");
                                String responseMobile = obj.getString("mobile");
                                String token = obj.getString("token");
                                String freepp = obj.getString("freeppid");
                                String nickname = obj.getString("nickname");
                                String avatar = obj.getString("avatar");

                                AppCommonUtil.SecretInformation.setToken(token);

                                //other part initialize
                                AppCommonUtil.UserInformation.setAccount(mobileNumber);
                                // The host fills the entity first, then the server values
                                // overwrite account, phone, freepp id, token, nickname and avatar.
                                final UserInfoEntity userInfoEntity = new UserInfoEntity();
                                imsdkModuleNeed.getLoginUserInfo(userInfoEntity);
                                userInfoEntity.setAccount(account);
                                userInfoEntity.setPhoneNumber(responseMobile);
                                userInfoEntity.setFreeppId(freepp);
                                userInfoEntity.setToken(token);
                                userInfoEntity.setNickName(nickname);
                                userInfoEntity.setAvatar(avatar);
                                AppCommonUtil.UserInformation.setUserInfo(userInfoEntity);
                                //free pp sdk initialize
                                String bind_freepp_id = FreeppSDK.getInstance().bindAppAccount(account, "", "");
                                LogUtil.d("http client result freepp is :" + freepp + ", account is " + account + ", bind freepp id is " + bind_freepp_id);
                                // An empty bound id or any nonzero FreeppSDK error code fails the
                                // login before anything is registered with the server.
                                if (TextUtils.isEmpty(bind_freepp_id) || FreeppSDK.getInstance().getLastErrorCode() != 0) {
                                    throw new LogonException("登录失败");
                                }
                                // An empty freeppid from the server means the account has no IM id
                                // yet. The bound id is then sent to the server; a non-null result
                                // from sendFreePpId fails the login, otherwise the user is marked
                                // as newly registered and reported.
                                if (TextUtils.isEmpty(freepp)) {
                                    Object sendObject = sendFreePpId(bind_freepp_id);
                                    if (sendObject != null)
                                        throw new LogonException("登录失败");
                                    else {
                                        isNewRegister = true;
                                        WarmingReportUtil.eventReport(context, responseMobile);
                                    }
                                }
                                // The locally bound id replaces the server's freeppid in the
                                // stored user info.
                                if (!TextUtils.isEmpty(bind_freepp_id)) {
                                    AppCommonUtil.UserInformation.getUserInfo().setFreeppId(bind_freepp_id);
                                }
                                // The group list is read from FreeppSDK after binding and handed
                                // to MessageModule.
                                List<Group> groups = FreeppSDK.getInstance().getGroupChatInfoList();
                                MessageModule.getInstance().initChatGroupInfo(groups);
                                LogUtil.d("error code is " + FreeppSDK.getInstance().getLastErrorCode());
                                LogUtil.d("logon account FreeppId = " + AppCommonUtil.UserInformation.getUserInfo().getFreeppId());
                                LogUtil.d("logon account PhoneNumber = " + responseMobile);

                                return userInfoEntity;
                            }else {
                                throw new LogonException(obj.getString("desc"));
                            }
                        }

                        @Override
                        public void uploadUI(Object object) {

                            if(object != null){
                                LogUtil.d(object.toString());
                            }
                            // The flag is set before the broadcast and the host callback, so code
                            // they trigger already sees it.
                            logonSuccess  = true;
                            // signed in: the address book is read and matched against the chat users
                            context.sendBroadcast(new Intent(ContactUtil.IMSDK_AUTH_DONE).setPackage(context.getPackageName()));
                            imsdkModuleNeed.loginResult(true);
                        }

                        @Override
                        public void clientError(Exception e) {
                            // The host only learns that login failed; the exception itself is just
                            // logged.
                            imsdkModuleNeed.loginResult(false);
                            LogUtil.e("login error",e);

                        }
                    });
                }else{
                    ToastUtil.show(context,"手机号码有误",3000);
                    imsdkModuleNeed.loginResult(false);
                }
    }



    /**
     * Shared by sendFreePpId and its listener: cleared before each request and set to the
     * exception by clientError.
     */
    Object objects = null;

    /**
     * Returns null when no error was recorded, or the exception the listener stored; the result
     * reflects the request only if connectNetworkByPost, called with the extra true flag, has
     * finished it by the time it returns.
     */
    final Object sendFreePpId(final String freePpId) {

        objects = null;
        OKHttpClientManager.connectNetworkByPost("/openapi/IM/openIM", new OKHttpClientManager.HttpConnectionListener() {
            @Override
            public void setParam(Map<String, String> params) throws Exception {
                LogUtil.d("free pp id " + freePpId);
                LogUtil.d("free pp sdk error " + FreeppSDK.getInstance().getLastErrorCode());
                // An empty id is rejected in setParam, so no freeppid parameter is ever added for
                // it.
                if (TextUtils.isEmpty(freePpId)) {
                    throw new Exception("get free pp id error ");
                }
                params.put("freeppid", freePpId);
            }

            @Override
            public Object receiveClientResult(String str) throws Exception {
                LogUtil.d("send freepp id result " + str);
                // Any response body counts as success; null is returned whatever it contains.
                return null;

            }

            @Override
            public void uploadUI(Object object) {
            }

            @Override
            public void clientError(Exception e) {
                objects = e;
            }
        }, true);
        return objects;
    }


    /**
     * The audio mode is passed straight to FreeppSDK under the key.audio.mode parameter, in both
     * directions.
     */
    public String getMediaMode(){
        return FreeppSDK.getInstance().getParameter("key.audio.mode");
    }

    public void setMediaMode(String modeparam){
        FreeppSDK.getInstance().setParameter("key.audio.mode", modeparam);
    }

    public IMSDKModuleNeed getImsdkModuleNeed() {
        return imsdkModuleNeed;
    }

    /**
     * Clears the FreeppSDK account, stored secrets and current user info; local records, messages
     * and logonSuccess are left as they are.
     */
    public void logout() {
        FreeppSDK.getInstance().resetCurrentAccount(true);
        AppCommonUtil.SecretInformation.cleanSecretInformation();
        AppCommonUtil.UserInformation.setUserInfo(null);
    }

    public int getNotificationLargeIcon(){
        // A host value of 0 means no icon, so the bundled notice_icon is used; otherwise the host
        // method is called a second time for the result.
        return imsdkModuleNeed.getNotificationLargeIcon()==0? R.drawable.notice_icon :imsdkModuleNeed.getNotificationLargeIcon();
    }

    public int getNotificationSmallIcon(){
        return imsdkModuleNeed.getNotificationSmallIcon()==0? R.drawable.notice_icon :imsdkModuleNeed.getNotificationSmallIcon();
    }

    public void syncUserAvatarToChatFrog(String avatar) {
    }

    public int getUnreadMessageCount(){
        return MessageModule.getInstance().getUnreadMessageCount();
    }

    public Class getMessageNotificationIntentClass(){
        return  imsdkModuleNeed.getMessageNotificationIntentClass();
    }

    public Class getCallNotificationIntentClass(){
        return imsdkModuleNeed.getCallNotificationIntentClass();
    }

    /**
     * Posts the new nickname together with the current freepp id and account, so it needs the user
     * info that login stored.
     */
    public void updateNickName(final String nickName, final ResultListener listener) {
        OKHttpClientManager.connectNetworkByPost("/openapi/Member/registerSecond", new OKHttpClientManager.HttpConnectionListener() {
            @Override
            public void setParam(Map<String, String> params) throws Exception {
                params.put("freepp_id", AppCommonUtil.UserInformation.getUserInfo().getFreeppId());
                params.put("account", AppCommonUtil.UserInformation.getUserInfo().getAccount());
                params.put("nickname", nickName);
            }

            @Override
            public Object receiveClientResult(String str) throws Exception {
                LogUtil.d("IMSDKModule receiveClientResult object = " + new JSONObject(str).toString());
                // Returns the response code as a string; uploadUI parses it, so a non-numeric code
                // throws NumberFormatException there.
                return new JSONObject(str).getString("code");
            }

            @Override
            public void uploadUI(Object object) {
                String statueObj = object.toString();
                int statue = Integer.parseInt(statueObj);
                LogUtil.d("IMSDKModule receiveClientResult statue = " + statue);
                switch (statue) {
                    // Only code 1000 updates the local nickname and reports success; every other
                    // code reports false.
                    case 1000:
                        updataUserInfo(nickName);
                        listener.success(true);
                        break;
                    default:
                        listener.success(false);
                        break;
                }
            }

            @Override
            public void clientError(Exception e) {
                LogUtil.e("verifycode failed", e);
                listener.fault(e);
            }
        });
    }

    static void updataUserInfo(String nickName){
        AppCommonUtil.UserInformation.getUserInfo().setNickName(nickName);
    }

    public void updateAvatar(Bitmap avatar,final ResultListener listener){
        File file = null;

        avatarPath = cachePath + "_avatar.jpg";
        try {
            BitmapFileUtil.save(avatar, avatarPath, Bitmap.CompressFormat.JPEG,100);
            file = new File(avatarPath);

        } catch (Exception e) {
            LogUtil.e("",e);
            listener.success(false);
            return;
        }
        // If saving did not throw but the bitmap is null, failure is reported and nothing is
        // uploaded.
        if(file == null || avatar == null){
            listener.success(false);
            return;
        }

        OKHttpClientManager.connectNetworkByPostWithFile("/openapi/Member/updateAvatar", file, new OKHttpClientManager.HttpConnectionListener() {
            @Override
            public void setParam(Map<String, String> params) throws Exception {
                params.put("account",AppCommonUtil.UserInformation.getUserInfo().getAccount());
            }

            @Override
            public Object receiveClientResult(String str) throws Exception {
                LogUtil.d("IMSDKModule modify avatar receive object = " + str);
                // optInt gives 0 for a missing or non-numeric code, which uploadUI treats as
                // failure.
                return new JSONObject(str).optInt("code", 0);
            }

            @Override
            public void uploadUI(Object object) {
                int statue = Integer.parseInt(object.toString());
                LogUtil.d("IMSDKModule modify avatar receive statue = " + statue);

                switch (statue) {
                    case 1000:
                        avatarPath = "file://"+avatarPath;
                        AppCommonUtil.UserInformation.getUserInfo().setAvatar(avatarPath);
                        listener.success(true);
                        break;
                    default:
                        listener.success(false);
                        break;
                }
            }

            @Override
            public void clientError(Exception e) {
                LogUtil.e("verifycode failed", e);
                listener.fault(e);
            }

        });
    }

    public static String getFreeppHost() {
        return FREEPP_HOST;
    }

    public static String getFreeppCode() {
        return FREEPP_CODE;
    }

    public static String getAppId() {
        return APP_ID;
    }

    public static String getAppKey() {
        return APP_KEY;
    }

    /**
     * Writes the text to external storage as
     * liaowa_sdk_log/<versionName>/ex_<yyyyMMdd_HH_mm_ss>.txt, creating the folders first. Two
     * calls in the same second use the same name, and the later one overwrites the earlier; on
     * failure the writer is closed and the error logged.
     */
    private void saveException(String log) {
        BufferedWriter wr = null;
        try {
            String vr = context.getString(R.string.versionName);
            String nowDate = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date(System.currentTimeMillis()));
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "liaowa_sdk_log/" + vr + "/ex_" + nowDate + ".txt");
            LogUtil.d("filePath = "+file.toString());
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            wr = new BufferedWriter(new FileWriter(file));
            wr.write(log, 0, log.length());
            wr.flush();
            wr.close();
        } catch (Exception e) {
            LogUtil.e("write file error",e);
            try {
                if(wr != null)
                    wr.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }


    }

    public boolean isNewRegister() {
        return isNewRegister;
    }

    public static String getRootHostName() {
        return ROOT_HOST_NAME;
    }


    /**
     * Keeps only ASCII digits, so spaces, dashes and a + prefix are dropped; null or fewer than 11
     * digits gives an empty string. Example: +86 139-1234-5678 becomes 8613912345678, and its last
     * 11 digits, 13912345678, are returned.
     */
    public static String checkPhoneNumber(String mobileCode) {
        String strData = "";
        if (mobileCode == null) return strData;
        else {
            StringBuffer buf = new StringBuffer();
            int i; char c;
            for (i = 0; i < mobileCode.toCharArray().length; i++) {
                c = mobileCode.toCharArray()[i];
                if (c >= '0' && c <= '9') buf.append(c);
            }
            strData = buf.toString().trim();
            if(strData.length() < 11)
                return "";
            // keep the last 11 digits and require a mainland mobile number
            i = strData.length();
            strData = strData.substring(i - 11, i);
            // The number must be a 1, then a digit 3–9, then nine more digits; any other 11 digits
            // give an empty string.
            Pattern pattern = Pattern.compile( "^1[3-9]\\d{9}$");
            Matcher matcher = pattern.matcher(strData);
            if(!matcher.matches()){
                return "";
            }
        }
        return strData;
    }
}
