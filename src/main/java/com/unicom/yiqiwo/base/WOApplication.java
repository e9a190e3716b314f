/*
 * Application singleton that wires the app together at start-up. onCreate sets up logging, the
 * user, app-info and sign-status stores, and the database; it then requests a user key and
 * initializes the IM SDK and logs in. For a logged-in user it also starts a one-minute session
 * timer. The stores and JSESSIONID are static and shared with the rest of the app, and the getters
 * create the stores lazily. Network requests go through HttpHelper, each with a callback object
 * that receives this instance. The remaining methods report card and play-time statistics.
 */
package com.unicom.yiqiwo.base;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.e.a.a.am;
import com.g.a.b.d_2;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.model.data.store.PreferenceStore;
import com.unicom.yiqiwo.model.data.store.SignStatusStore;
import com.unicom.yiqiwo.model.data.store.UserInfoStore;
import com.unicom.yiqiwo.network.HttpHelper;
import com.unicom.yiqiwo.utils.AppUtils;
import com.unicom.yiqiwo.utils.CryptoUtils;
import com.unicom.yiqiwo.utils.ErrorLogger;
import com.unicom.yiqiwo.utils.ImageUtils;
import com.unicom.yiqiwo.utils.StorageUtils;
import com.obvonix.wowchat.IMSDKModule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.LitePalApplication;
import org.litepal.tablemanager.Connector;

public class WOApplication extends LitePalApplication {
    private final String logTag = "Application";
    private final int adsLimit = 25;
    private final int retryLimit = 5;
    /**
     * While this is true, getUserInfoFromRemote sends no request.
     */
    boolean userInfoLoaded = false;

    static UserInfoStore userInfo;
    static SignStatusStore signStatus;
    private static PreferenceStore appInfo;
    public static ArrayList<Map<String, String>> adsList;
    public static ArrayList<Map<String, String>> futureAdsList;
    private static WOApplication instance;
    private final int timeoutSeconds = 10;

    /**
     * Static session id shared by all requests; getSessionId maps null to "".
     */
    public static String JSESSIONID = "";

    private String logPath;

    public static boolean hasInitIMSdk = false;
    static int retryCount = 0;
    static int maxRetryCount = 5;

    private Timer sessionTimer;
    private TimerTask sessionTask;
    /**
     * One minute in milliseconds, used as the repeat period of the session task.
     */
    private static final int TIMER_PERIOD = 60*1000;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance() works for the steps below, for example isNewDay and the
        // counting methods that reach the stores through it.
        instance = this;
        // Both lists are replaced with empty ones on each onCreate.
        adsList = new ArrayList<>();
        futureAdsList = new ArrayList<>();
        d_2.a().a(ImageUtils.getImageLoaderConfig(getApplicationContext()));
        initLog();
        // Must run before initIMSDK and the isLogin check below, because both read the static
        // userInfo.
        initUserInfo();
        getWoAppInfo();
        getUserSignStatus();
        initDatabase();
        // Sends an asynchronous request for the user key; nothing here waits for the answer.
        getUserKey();
        initIMSDK();
        // The session timer starts only for a user who is already logged in.
        if (userInfo.isLogin())

        {
            initGetSessionTimer();
        }
    }

    private void initDatabase(){
        Connector.getDatabase();
    }

    public void initIMSDK() {
        // Clearing both flags lets the nickname and avatar be sent again after a new init.
        nickNameUpdated = false;
        avatarUpdated = false;
        try {
            // Any exception from init or login is logged and not rethrown, so application start-up
            // goes on.
            IMSDKModule.getInstance().init(this, R.raw.imsdk_config_pro, new InitCallback(this));
            loginIMSdk();
        } catch (Exception ex) {
            ErrorLogger.getInstance().log("app", ex);
        }
    }

    private void loginIMSdk() {
        if (!TextUtils.isEmpty(userInfo.getMobile())) {
            // 手机号只保留后11位
            if (userInfo.getMobile().length() > 11) {
                int position = userInfo.getMobile().trim().length() - 11;
                userInfo.setMobile(userInfo.getMobile().trim().substring(position));
            }
            IMSDKModule.getInstance().login(userInfo.getMobile());
        }
    }

    public static WOApplication getInstance() {
        return instance;
    }

    private void initLog() {
        try {
            if (StorageUtils.hasSdCard()) {

                // Logs go to the SD card when one is present, otherwise to the app's internal
                // files directory.
                logPath = StorageUtils.getSdCardPath("Log");
            } else {
                logPath = getFilesDir() + "/Log";
            }
            ErrorLogger.getInstance().init(logPath, getApplicationContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initUserInfo() {
        if (userInfo == null)
            userInfo = new UserInfoStore(this);
        // When no mobile number is stored but the user id passes the mobile-number check, the user
        // id is copied in as the mobile number.
        if ("".equals(userInfo.getMobile()) && AppUtils.isMobileNumber(userInfo.getUserId())) {
            userInfo.setMobile(userInfo.getUserId());
        }
    }

    public PreferenceStore getWoAppInfo() {
        if (appInfo == null)
            appInfo = new PreferenceStore(this);
        return appInfo;
    }

    public UserInfoStore getUser() {
        if (userInfo == null)
            initUserInfo();
        return userInfo;
    }

    public SignStatusStore getUserSignStatus() {
        if (signStatus == null)
            signStatus = new SignStatusStore();
        return signStatus;
    }

    public void initGetSessionTimer() {

        // A timer is scheduled only when the timer or the task is missing, so repeated calls while
        // both exist do nothing. The first run happens at once (delay 0), then once per
        // TIMER_PERIOD.
        if (sessionTimer ==  null || sessionTask == null) {

            if (sessionTimer == null)
                sessionTimer = new Timer();
            if (sessionTask == null)
                sessionTask = new SessionTimerTask(this);
            sessionTimer.schedule(sessionTask, 0, TIMER_PERIOD);
        }
    }

    public void stopTimer() {

        // Both the timer and the task are cancelled and set to null; a cancelled Timer cannot take
        // new tasks, so initGetSessionTimer must build fresh ones.
        if (sessionTimer != null) {
            sessionTimer.cancel();
            sessionTimer = null;
            sessionTask.cancel();
            sessionTask = null;
        }
    }

    public String getSessionId() {
        return JSESSIONID == null ? "" : JSESSIONID;
    }

    public void setSessionId(String sessionId) {
        JSESSIONID = sessionId;
    }

    public void getSessionFromRomate() {
        // Without a user key, this only requests the key, and no session request is made on this
        // call.
        if ("".equals(userInfo.getUserKey()))
            getUserKey();
        else {

            try {
                am params = new am();
                // Nothing is sent for a user who is not logged in.
                if (userInfo.isLogin()) {
                    String url = "";
                    // User types "2", "3" and "4" send the encrypted user id as "sid" to the sid
                    // URL. All other types send it as "phone_number" to the mobile URL.
                    if ("2".equals(userInfo.getUserType()) || "3".equals(userInfo.getUserType()) || "4".equals(userInfo.getUserType())) {
                        params.b("sid", CryptoUtils.encrypt(userInfo.getUserId(), userInfo.getUserKey()));
                        url = getString(R.string.wo_get_sessionid_sid_url);
                    } else {
                        params.b("phone_number", CryptoUtils.encrypt(userInfo.getUserId(), userInfo.getUserKey()));
                        url = getString(R.string.wo_get_sessionid_mobile_url);
                    }
                    HttpHelper.post(url, params, new SessionCallback(this));
                }
            } catch (Exception ex) {
                ErrorLogger.getInstance().log(logTag, ex);
            }
        }
    }

    public void getUserKey() {
        try {
            am params = new am();
            // The value is the constant joined with AppUtils.getDate(), encrypted with the
            // constant's first 8 characters as the key.
            params.a("u", CryptoUtils.encrypt("YOUR_CLIENT_KEY" + AppUtils.getDate(), "YOUR_CLIENT_KEY".substring(0, 8)));
            HttpHelper.post(getString(R.string.wo_user_url), params, new UserKeyCallback(this));
        } catch (Exception ex) {
            ErrorLogger.getInstance().log("app", ex);
        }
    }

    public void updateNickName(String nickName) {

        // The nickname is sent only when it is non-empty and the nickname flag is still false.
        if (nickName != null && !"".equals(nickName) && !nickNameUpdated) {
            IMSDKModule.getInstance().updateNickName(nickName, new NickNameCallback(this));
        }
    }

    /**
     * Reset to false by initIMSDK; while true, updateNickName and updateAvatar send nothing.
     */
    boolean nickNameUpdated;
    boolean avatarUpdated;

    public void updateAvatar(Bitmap bitmap) {

        if (bitmap != null && !avatarUpdated)
            IMSDKModule.getInstance().updateAvatar(bitmap, new AvatarCallback(this));
    }

    public void getUserInfoFromRemote() {

        if (!userInfoLoaded) {
            try {
                am params = new am();
                // The session id, the date and the mobile number are each encrypted with the user
                // key before sending.
                params.a("jsessionid", CryptoUtils.encrypt(getSessionId(), getInstance().getUser().getUserKey()));
                params.a("date", CryptoUtils.encrypt(AppUtils.getDate(), getInstance().getUser().getUserKey()));
                params.a("mobile", CryptoUtils.encrypt(getUser().getMobile(), getInstance().getUser().getUserKey()));

                HttpHelper.post(getString(R.string.wo_user_info), params, new UserInfoCallback(this));
            } catch (Exception ex) {
                ErrorLogger.getInstance().log(logTag, ex);
            }
        }
    }

    public void getSignStatus() {
        try {
            am params = new am();
            params.a("mobile", CryptoUtils.encrypt(getInstance().getUser().getMobile(), getInstance().getUser().getUserKey()));
            params.a("jsessionid", CryptoUtils.encrypt(getInstance().getSessionId(), getInstance().getUser().getUserKey()));
            HttpHelper.post(getString(R.string.wo_sign_get_status), params, new SignStatusCallback(this));
        } catch (Exception ex) {
            ErrorLogger.getInstance().log(logTag, ex);
        }
    }


    /**
     * woCountEndTime reports only while this is non-empty, and clears it after reading it.
     */
    String playStartTime;

    public void woCountStartTime() {

        HttpHelper.get(getString(R.string.count_play_start_time_url), new PlayStartCallback(this));
    }

    /**
     * Loads the avatar bitmap from a path on its own thread, then hands it to updateAvatar. An
     * empty or null path does nothing.
     */
    class AvatarLoaderThread extends Thread {

        String avatarPath;

        AvatarLoaderThread(String avatarPath) {
            this.avatarPath = avatarPath;
        }

        @Override
        public void run() {
            if (avatarPath != null && !"".equals(avatarPath))
                updateAvatar(ImageUtils.loadBitmap(avatarPath));
        }
    }

    /**
     * Returns false when no card type is stored, or when str is null or empty. When no statistic
     * time is stored yet, str is saved as that time and true is returned. Otherwise the two
     * "yyyy-MM-dd HH:mm:ss" times are compared by calendar day, so 23:59:59 and 00:00:01 on the
     * next day count as a new day although they are two seconds apart.
     */
    final boolean isNewDay(String str) {
        boolean isNewDay = false;
        Date currentDate;
        Date cardStartTime;
        if (!"".equals(getInstance().getWoAppInfo().getCardType())) {
            if ("".equals(getInstance().getWoAppInfo().getStatisticTime())) {
                getInstance().getWoAppInfo().setStatisticTime(str);
                isNewDay = true;
            } else if (str != null && !"".equals(str)) {
                try {
                    SimpleDateFormat format =
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    currentDate = format.parse(str.trim());
                    Calendar currentCalendar = Calendar.getInstance();
                    currentCalendar.setTime(currentDate);
                    cardStartTime = format.parse(getInstance().getWoAppInfo().getStatisticTime().trim());
                    Calendar uploadCalendar = Calendar.getInstance();
                    uploadCalendar.setTime(cardStartTime);
                    // Compares the year and the day of the year, so any different calendar day
                    // counts as a new day.
                    if (currentCalendar.get(Calendar.YEAR) != uploadCalendar.get(Calendar.YEAR)
                            || currentCalendar.get(Calendar.DAY_OF_YEAR) != uploadCalendar.get(Calendar.DAY_OF_YEAR))
                        isNewDay = true;
                } catch (Exception ex) {
                    // An unparsable time clears the stored time, and false is returned; the next
                    // call then stores its time and returns true.
                    getInstance().getWoAppInfo().setStatisticTime("");
                    ErrorLogger.getInstance().log(logTag, ex);
                }
            }
        }
        return isNewDay;
    }

    public void woCountCardInfo() {

        // Reports only when both the card type and the statistic time are set.
        if (!"".equals(getInstance().getWoAppInfo().getCardType()) && !"".equals(getInstance().getWoAppInfo().getStatisticTime())) {

            am params = new am();

            params.b("userid", getInstance().getUser().getUserId());
            params.b("phonenumber", getInstance().getUser().getMobile());
            params.b("cardtype", getInstance().getWoAppInfo().getCardType());
            params.b("channeltype", AppUtils.getChannel(this));
            params.b("versionid", AppUtils.getVersion(this));
            params.b("statistime", getInstance().getWoAppInfo().getStatisticTime());
            params.b("key", getInstance().getWoAppInfo().getKey());

            HttpHelper.post(getString(R.string.count_index_card_url), params, new CardCountCallback(this));
        }
    }

    public void woCountEndTime() {

        if (!TextUtils.isEmpty(playStartTime)) {

            am params = new am();
            params.b("userid", getInstance().getUser().getUserId());
            params.b("phonenumber", getInstance().getUser().getMobile());
            params.b("channeltype", AppUtils.getChannel(this));
            params.b("starttime", playStartTime);
            params.b("versionid", AppUtils.getVersion(this));
            params.b("key", getInstance().getWoAppInfo().getKey());
            // Cleared before posting, so a second call does not report the same start time again.
            playStartTime = "";
            HttpHelper.post(getString(R.string.count_play_end_time_url), params, new EndTimeCallback(this));
        }
    }

    int timerCount = 0;
    /**
     * Created when the instance is constructed, so it is tied to the thread that builds the
     * Application.
     */
    Handler handler = new MessageHandler(this);

}
