/*
 * Sets up the app process when it starts: the image loader, the crash logger, user and app info
 * held in static fields, and the LitePal database. It also asks the server for a user key. For a
 * logged-in user it starts a one-minute timer that refreshes the session id and, once a session
 * arrives, pulls the user profile and sign status into the shared UserInfo and UserSignStatus
 * objects. The same timer watches whether the app is in the background, so it can post a play end
 * time that pairs with the start time fetched by woCountStartTime. It also uploads home-card
 * statistics and lazily creates the app store wrapper.
 */
package com.unicom.yiqiwo;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.btxs.eversec.redpapersdk.RedPaperService;
import com.google.gson.Gson;
import com.velvotia.appstore.AppStoreWrapper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.yiqiwo.model.json.model.PersonPlateDataUserRemote;
import com.unicom.yiqiwo.model.json.model.SignStatus;
import com.unicom.yiqiwo.model.json.model.WOUser;
import com.unicom.yiqiwo.model.sharePre.model.UserInfo;
import com.unicom.yiqiwo.model.sharePre.model.UserSignStatus;
import com.unicom.yiqiwo.model.sharePre.model.WOAppInfo;
import com.unicom.yiqiwo.network.HttpUtil;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.EncodeAndDecodeUtil;
import com.unicom.yiqiwo.utils.ImageUtils;
import com.unicom.yiqiwo.utils.StorageManageUtils;
import com.unicom.yiqiwo.utils.Util;
import com.unicom.yiqiwo.utils.WOLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;
import org.litepal.LitePalApplication;
import org.litepal.tablemanager.Connector;

/**
 * Most state lives in static fields, so any code that calls getInstance() or getUser_2() sees the
 * same user, session and sign objects as the network callbacks here.
 */
public class WOApplication extends LitePalApplication {
    /**
     * Timer period in milliseconds, so each timer tick is one minute.
     */
    private static final int PERIOD = 60000;
    /**
     * Assigned in onCreate, so getInstance() returns null if it is called before that.
     */
    private static WOApplication mContext;
    /**
     * Session id shared across the app; it starts empty and is replaced only through setSessionId
     * after a successful session request.
     */
    public static String JSESSIONID = "";
    private static UserInfo mInfo;
    private static UserSignStatus mSignStatus;
    private static WOAppInfo woAppInfo;
    private final String TAG = "Application";

    //广告
    public static ArrayList<Map<String, String>> adsList;
    /**
     * Both ad lists are replaced with new empty lists in every onCreate.
     */
    public static ArrayList<Map<String, String>> futureAdsList;
    public static boolean hasInitIMSdk = false;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Ticks left before the next session request; it is static and is not reset by stopTimer, so a
     * restarted timer carries on from the remaining count.
     */
    private static int countDown = 0;
    /**
     * Ticks the app may stay in the background before the play end time is posted; -1 means it has
     * already been posted for this background stretch.
     */
    private static int stopCountDown = 5;

    /**
     * With countDown reset to 25 after each request, the ticks run 0 (request), 25 down to 0, then
     * request again, so a session is fetched every 26 ticks, about every 26 minutes.
     */
    private final int COUNT_DOWN = 25;
    private final int STOP_COUNT_DOWN = 5;

    /**
     * Play start time returned by the server; woCountCardInfo reads it and woCountEndTime clears
     * it after use.
     */
    private String startTime;//播放开始时间


    /**
     * The order matters: mInfo must exist before isLogined() is read, and mSignStatus must exist
     * before any getSignStatus callback writes into it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        adsList = new ArrayList<>();
        futureAdsList = new ArrayList<>();

        // Set up before any screen loads images through ImageLoader.getInstance().
        ImageLoader.getInstance().init(
                ImageUtils.initImageLoader(getApplicationContext()));
        // Set up early so that the saveCatchLog calls in the steps below have a handler to write
        // to.
        initCrashHandler();


        getUserInfo();
        getWoAppInfo();
        getUserSignStatus();
        initDatabase();
        // The key request is asynchronous, so the timer's first tick can run before the key
        // arrives; getSessionFromRomate then asks for the key again and skips that round.
        getUserKey();
        // Only logged-in users get the periodic session refresh; getSessionFromRomate itself also
        // sends nothing unless the user is logged in.
        if (mInfo.isLogined()) {
            initGetSessionTimer();
        }

        // Creates the wrapper now so it picks up a phone number that is already stored.
        getAppStoreWrapper();
    }


    /**
     * Opening the LitePal database through Connector makes LitePal create or upgrade its tables
     * before any model code runs.
     */
    private void initDatabase(){
        Connector.getDatabase();
    }

    public static WOApplication getInstance() {
        return mContext;
    }

    /**
     * 初始化CrashHandler
     */
    private void initCrashHandler() {
        // Any failure here is only printed, so a problem with the log folder does not stop the app
        // from starting.
        try {
            CrashHandler.getInstance().init(
                    StorageManageUtils.getFileFolder("Log"),
                    this.getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the shared UserInfo once; later calls only do the phone backfill.
     */
    private void getUserInfo() {
        if (mInfo == null) {
            mInfo = new UserInfo(this);
        }
        // When no phone is stored but the login id passes Util.isPhone, the login id is copied in
        // as the phone, so requests that send getUserPhone() still have a number.
        if ("".equals(mInfo.getUserPhone()) && Util.isPhone(mInfo.getLoginId())) {
            mInfo.setUserPhone(mInfo.getLoginId());
        }
    }

    /**
     * Lazily creates the shared WOAppInfo and returns the same object on every call.
     */
    public WOAppInfo getWoAppInfo() {
        if (woAppInfo == null) {
            woAppInfo = new WOAppInfo(this);

        }
        return woAppInfo;
    }

    /**
     * Lazy accessor for the shared UserInfo; it is built on demand if onCreate has not run yet.
     */
    public UserInfo getUser_2() {
        if (mInfo == null) {
            getUserInfo();
        }
        return mInfo;
    }

    /**
     * The same object is returned every time, so callbacks that write mSignStatus directly update
     * what callers already hold.
     */
    public UserSignStatus getUserSignStatus() {
        if (mSignStatus == null) {
            mSignStatus = new UserSignStatus();
        }
        return mSignStatus;
    }


    /**
     * Starts the repeating session and background-watch task on a java.util.Timer thread.
     */
    public void initGetSessionTimer() {
        // If both the timer and the task already exist, the task is taken to be scheduled and
        // nothing is done, so repeated calls do not stack extra tasks.
        if (mTimer == null || mTimerTask == null) {
            if (mTimer == null) {
                mTimer = new Timer();
            }
            if (mTimerTask == null) {

                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The request is posted to mHandler instead of being made here, so it
                        // starts on the handler's thread rather than on the timer thread.
                        if (countDown == 0) {
                            countDown = COUNT_DOWN;
                            mHandler.sendEmptyMessage(GET_SESSION);
                        } else {
                            countDown--;
                            WOLog.i(TAG, "woapp:session倒计时：" + countDown);
                        }

                        //判断是否在后台
                        if (Util.isBackground(getApplicationContext())) {
                            WOLog.i(TAG, "统计 关闭倒计时:" + stopCountDown);
                            // Each background tick counts down from 5: ticks one to five take it
                            // to 0, and on the sixth tick woCountEndTime runs once and the value
                            // is parked at -1.
                            if (stopCountDown == 0) {
                                // Setting -1 before the call, together with the >= 0 check below,
                                // stops further background ticks from posting the end time again.
                                stopCountDown = -1;

                                WOLog.i(TAG, "统计时长关闭");
                                //上传播放结束时间
                                woCountEndTime();
                            }
                            if (stopCountDown >= 0) {
                                stopCountDown--;
                            }
                        } else {
                            // Any tick in the foreground re-arms the count, so the background wait
                            // starts over after each return.
                            stopCountDown = STOP_COUNT_DOWN;
                        }


                    }
                };
            }
            // A delay of 0 makes the first tick, and with countDown at 0 the first session
            // request, happen at once.
            mTimer.schedule(mTimerTask, 0, PERIOD);
        }
    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so both are nulled to let
     * initGetSessionTimer build fresh ones.
     */
    public void stopTimer(){
        if(null!=mTimer){
            mTimer.cancel();
            mTimer = null;
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Message code that the timer sends to mHandler to start a session request.
     */
    private final int GET_SESSION = 10;

    /**
     * Created when the application object is constructed, so it is bound to that thread's looper,
     * which for an Application is the main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_SESSION:
                    WOLog.i(TAG, "woapp:开始获取session");
                    getSessionFromRomate();
                    break;
            }
        }
    };


    /**
     * Callers always get a string, empty when no session is set.
     */
    public String getSessionId() {
        if (JSESSIONID == null) {
            return "";
        }
        return JSESSIONID;
    }

    public void setSessionId(String newSession) {
        JSESSIONID = newSession;
    }

    /**
     * Needs a user key, since every parameter is DES-encrypted with it; without one this round
     * only asks for a key and ends.
     */
    public void getSessionFromRomate() {
        if ("".equals(mInfo.getUserKey())) {
            getUserKey();
            WOLog.i(TAG, "result jsessionid:" + "error request");
            return;
        }
        try {
            RequestParams params = new RequestParams();
            String url;
            // When the user is not logged in no request is made at all.
            if (mInfo.isLogined()) {
                // Login types "2", "3" and "4" send the encrypted login id as "sid" to one URL;
                // every other type sends it as "phone_number" to another.
                if ("2".equals(mInfo.getLoginType())
                        || "3".equals(mInfo.getLoginType())
                        || "4".equals(mInfo.getLoginType())
                        ) {
                    params.add("sid", EncodeAndDecodeUtil.encryptDES(mInfo.getLoginId(), mInfo.getUserKey()));
                    url = getString(R.string.wo_get_sessionid_sid_url);
                } else {
                    params.add("phone_number", EncodeAndDecodeUtil.encryptDES(mInfo.getLoginId(), mInfo.getUserKey()));
                    url = getString(R.string.wo_get_sessionid_mobile_url);
                }
                HttpUtil.post(url, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // Only this response code is handled; any other code leaves the
                            // session and getNum unchanged without a retry.
                            if ("00000000".equals(response.getString("code"))) {
                                JSONObject result = new JSONObject(response.getString("result"));
                                if (result != null && !"".equals(result)) {
                                    JSONObject properties = new JSONObject(result.getString("properties"));
                                    if (properties != null && !"".equals(properties)) {
                                        String jSessionID = properties.getString("jsessionid");
                                        // A blank id or the literal string "null" counts as a
                                        // failed result and goes into the retry branch.
                                        if (!"".equals(jSessionID) && !"null".equals(jSessionID)) {
                                            setSessionId(jSessionID);
                                            // A valid session resets the retry count and then
                                            // starts the profile and sign status requests that
                                            // depend on it.
                                            getNum = 0;
                                            WOLog.i(TAG, "result jsessionid:" + getSessionId());
                                            getUserInfoFromRemote();
                                            getSignStatus();
                                        }else{
                                            WOLog.i(TAG, "result jsessionid:" + "error request");
                                            // Up to two immediate retries: getNum goes 0 to 1 to 2
                                            // across the retries, a third bad result resets it to
                                            // 0, so at most three requests are made per round.
                                            if(getNum<2){
                                                getNum++;
                                                getSessionFromRomate();
                                            }else{
                                                getNum = 0;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            WOLog.i(TAG, "result jsessionid:" + "error request");
                            CrashHandler.getInstance().saveCatchLog(TAG, e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        WOLog.i(TAG, "result jsessionid:" + "error request");
                        // Transport failures are only logged and not retried; the next try comes
                        // when the timer count reaches zero again.
                        CrashHandler.getInstance().saveCatchLog(TAG, throwable.toString());
                    }
                });
            }
        } catch (Exception e) {
            CrashHandler.getInstance().saveCatchLog(TAG, e);
        }
    }

    /**
     * Retry counter shared across the recursive getSessionFromRomate calls for one refresh round.
     */
    private int getNum = 0;


    /**
     * Fetches the per-user DES key that getSessionFromRomate, getUserInfoFromRemote and
     * getSignStatus use to encrypt their parameters.
     */
    public void getUserKey() {
        try {
            String defaultKey = "17woclient";
            RequestParams params = new RequestParams();
            String uRaw = defaultKey + Util.getCurrentTime();
            // The request token is the fixed default key plus the current time, DES-encrypted with
            // the first 8 characters of that same key, the length a DES key needs.
            String u = EncodeAndDecodeUtil.encryptDES(uRaw, defaultKey.substring(0, 8));
            params.put("u", u);
            HttpUtil.post(getString(R.string.wo_user_url), params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, String s) {
                    Gson gson = new Gson();
                    WOUser woUser = gson.fromJson(s, WOUser.class);
                    // The key is stored only on this status and only when it differs from the
                    // stored one, so an unchanged key causes no write.
                    if ("0".equals(woUser.getStatus())) {
                        if (!mInfo.getUserKey().equals(woUser.getU())) {
                            mInfo.setUserKey(woUser.getU());
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    CrashHandler.getInstance().saveCatchLog("app", throwable.toString());
                }
            });
        } catch (Exception e) {
            CrashHandler.getInstance().saveCatchLog("app", e);
        }
    }

    /**
     * Set after the first successful profile update, so the profile is fetched at most once per
     * process; a failed request leaves it false so a later session success tries again.
     */
    private boolean hasUpdateUserInfo = false;

    /**
     * Runs after a new session is stored; the session id, current time and phone are each
     * encrypted with the user key.
     */
    public void getUserInfoFromRemote() {
        if (!hasUpdateUserInfo) {
            try {
                RequestParams params = new RequestParams();
                params.put("jsessionid", EncodeAndDecodeUtil.encryptDES(this.getSessionId(), WOApplication.getInstance().getUser_2().getUserKey()));
                params.put("date", EncodeAndDecodeUtil.encryptDES(Util.getCurrentTime(), WOApplication.getInstance().getUser_2().getUserKey()));
                params.put("mobile", EncodeAndDecodeUtil.encryptDES(getUser_2().getUserPhone(), WOApplication.getInstance().getUser_2().getUserKey()));
                HttpUtil.post(getString(R.string.wo_user_info), params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int status, Header[] headers, String s, Throwable throwable) {
                        WOLog.e(TAG, "result:" + throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(int status, Header[] headers, String s) {
                        WOLog.i(TAG, "result" + s);
                        Gson gson = new Gson();
                        PersonPlateDataUserRemote data = gson.fromJson(s, PersonPlateDataUserRemote.class);
                        // Every field is written only when the server value differs from the
                        // stored one, so unchanged values are not rewritten.
                        if (data != null && "0000".equals(data.getStatus())) {
                            if (!mInfo.getUserNickName().equals(data.getUserNick())) {
                                mInfo.setUserNickName(data.getUserNick());
                            }
                            if (!mInfo.getUserAvatar().equals(data.getUserAvatar())) {
                                mInfo.setUserAvatar(data.getUserAvatar());
                            }
                            if (mInfo.getUserLevel()!=data.getUserLevel()) {
                                mInfo.setUserLevel(data.getUserLevel());
                            }
                            if (mInfo.getUserExp()!=data.getUserEXP()) {
                                mInfo.setUserExp(data.getUserEXP());
                            }
                            if (mInfo.getUserExpTotal()!=data.getUserEXPTotal()) {
                                mInfo.setUserExpTotal(data.getUserEXPTotal());
                            }
                            // This condition is true exactly when the two flags differ; the share
                            // check below works the same way.
                            if((data.isDistribute() && !mInfo.isDistribute()) || (!data.isDistribute() && mInfo.isDistribute())){
                                mInfo.setDistribute(data.isDistribute());
                            }
                            if((data.isShare() && !mInfo.isShare()) || (!data.isShare() && mInfo.isShare())){
                                mInfo.setShare(data.isShare());
                            }
                            hasUpdateUserInfo = true;
                        }
                    }
                });
            } catch (Exception e) {
                CrashHandler.getInstance().saveCatchLog(TAG, e);
            }
        }

    }

    /**
     * Reads today's sign-in state for the current phone and session into the shared mSignStatus.
     */
    public void getSignStatus() {
        try {
            RequestParams params = new RequestParams();
            params.put("mobile", EncodeAndDecodeUtil.encryptDES(WOApplication.getInstance().getUser_2().getUserPhone(), WOApplication.getInstance().getUser_2().getUserKey()));
            params.put("jsessionid", EncodeAndDecodeUtil.encryptDES(WOApplication.getInstance().getSessionId(), WOApplication.getInstance().getUser_2().getUserKey()));
            HttpUtil.post(getString(R.string.wo_sign_get_status), params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int status, Header[] headers, String s, Throwable throwable) {
                    WOLog.e(TAG, "result:" + throwable.getMessage());
                }

                @Override
                public void onSuccess(int status, Header[] headers, String s) {
                    Gson gson = new Gson();
                    SignStatus signStatus = gson.fromJson(s, SignStatus.class);
                    if (signStatus != null) {
                        // Status "0" with data copies the sign details and marks native signing;
                        // "1" and "2" mark it non-native; any other status changes nothing, not
                        // even the update flag.
                        if ("0".equals(signStatus.getStatus())) {
                            if (signStatus.getDatas() != null) {

                                mSignStatus.setIsUseNativeSign(true);
                                mSignStatus.setHasSigned(signStatus.getDatas().isHasSigned());
                                mSignStatus.setContinusDayForWeek(signStatus.getDatas().getContinusDay4Week());
                                mSignStatus.setFlowrate(signStatus.getDatas().getFlowrate());
                                mSignStatus.setSignMonthTotal(signStatus.getDatas().getSignMonthTotal());
                                mSignStatus.setIsUpdateSignStatus(true);
                            }
                        } else if ("2".equals(signStatus.getStatus())) {
                            mSignStatus.setIsUseNativeSign(false);
                            mSignStatus.setIsUpdateSignStatus(true);
                        } else if ("1".equals(signStatus.getStatus())) {
                            mSignStatus.setIsUseNativeSign(false);
                            mSignStatus.setIsUpdateSignStatus(true);
                        }
                    }
                }
            });
        } catch (Exception e) {
            CrashHandler.getInstance().saveCatchLog(TAG, e);
        }
    }

    /**
     * 统计播放时间 get开始时间
     */
    public void woCountStartTime() {

        // Asks for the play start time; the value is kept in startTime for woCountEndTime and
        // woCountCardInfo.
        try {
            HttpUtil.get(getString(R.string.count_play_start_time_url), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    WOLog.i("login", "count start success exit");
                    try {
                        // getString throws if the key is missing, and the catch below only logs
                        // it, so startTime keeps its old value.
                        String status = response.getString("status");
                        if (status
                                != null && !"".equals(status)) {
                            startTime = response.getString("starttime");
                            WOLog.i("login", "count start time success:" + startTime);


                            // The card upload runs only on the first record or when a new calendar
                            // day has begun.
                            if (isNeedUpdateCardIdsToRemote(startTime)) {
                                woCountCardInfo();
                            }
                        }
                    } catch (Exception e) {
                        CrashHandler.getInstance().saveCatchLog(TAG, e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    WOLog.i("login", "count start time fail");
                }
            });
        } catch (Exception e) {
            CrashHandler.getInstance().saveCatchLog(TAG, e);
        }

    }

    /**
     * 是否需要更新首页卡片数据的id和更新时间
     */
    private boolean isNeedUpdateCardIdsToRemote(String jsonTime) {
        // Decides whether the home card statistics should be sent for the time given in jsonTime.
        boolean isNeed = false;
        // Without stored card ids nothing is sent and false is returned.
        if (!"".equals(WOApplication.getInstance().getWoAppInfo().getIndexCardIds())) { //有卡片id
            // On the first record the new time becomes the record time and an upload is requested
            // at once, so that upload reports this same time.
            if ("".equals(WOApplication.getInstance().getWoAppInfo().getRecordCardTime())) {
                WOApplication.getInstance().getWoAppInfo().setRecordCardTime(jsonTime);
                isNeed = true;
            } else {
                if (jsonTime != null && !"".equals(jsonTime)) {
                    Date date1;
                    try {
                        // Both times are parsed with the same pattern in the device's default time
                        // zone, so they compare on equal terms.
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        date1 = format1.parse(jsonTime.trim());
                        Calendar c1 = Calendar.getInstance();
                        c1.setTime(date1);
                        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date2 = format2.parse(WOApplication.getInstance().getWoAppInfo().getRecordCardTime().trim());
                        Calendar c2 = Calendar.getInstance();
                        c2.setTime(date2);
                        int day1 = c1.get(Calendar.DAY_OF_YEAR);
                        int day2 = c2.get(Calendar.DAY_OF_YEAR);
                        // Compares the calendar date only: day 40 and day 41 of one year give
                        // true, the same day at two different hours gives false, and the same day
                        // number in different years gives true.
                        if (day1 != day2 || c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR)) {
                            isNeed = true;
                        }
                    } catch (Exception e) {
                        // An unparsable time clears the record, so the next call takes the
                        // first-record branch and starts over.
                        WOApplication.getInstance().getWoAppInfo().setRecordCardTime("");
                        CrashHandler.getInstance().saveCatchLog(TAG, e);
                    }
                }
            }
        }
        return isNeed;
    }

    /**
     * Sends the stored card ids along with the stored record time; both must be non-empty or
     * nothing is sent.
     */
    public void woCountCardInfo() {
        if (!"".equals(WOApplication.getInstance().getWoAppInfo().getIndexCardIds()) && //如果存在卡片id
                !"".equals(WOApplication.getInstance().getWoAppInfo().getRecordCardTime())) {
            try {
                RequestParams params = new RequestParams();
                params.add("userid", WOApplication.getInstance().getUser_2().getLoginId());
                params.add("phonenumber", WOApplication.getInstance().getUser_2().getUserPhone());
                params.add("cardtype", WOApplication.getInstance().getWoAppInfo().getIndexCardIds());
                params.add("channeltype", Util.getChannelInfo(this));
                params.add("versionid", Util.getAppVersionInfo(this));
                // statistime is the previously recorded time; only after a successful post is it
                // moved forward to the current startTime.
                params.add("statistime", WOApplication.getInstance().getWoAppInfo().getRecordCardTime());
                params.add("key", WOApplication.getInstance().getWoAppInfo().getCountId());
                HttpUtil.post(getString(R.string.count_index_card_url), params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        // A failed post leaves the record time unchanged, so the next check on a
                        // new day sends it again.
                        if (startTime != null && !"".equals(startTime)) {
                            WOApplication.getInstance().getWoAppInfo().setRecordCardTime(startTime);
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                    }
                });
            } catch (Exception e) {
                CrashHandler.getInstance().saveCatchLog(TAG, e);
            }
        }
    }

    /**
     * 统计播放时间 end
     */
    public void woCountEndTime() {
        // Runs only if a start time was fetched and has not yet been reported.
        if (!TextUtils.isEmpty(startTime)) {
            try {
                RequestParams params = new RequestParams();
                params.add("userid", WOApplication.getInstance().getUser_2().getLoginId());
                params.add("phonenumber", WOApplication.getInstance().getUser_2().getUserPhone());
                params.add("channeltype", Util.getChannelInfo(this));
                params.add("starttime", startTime);
                params.add("versionid", Util.getAppVersionInfo(this));
                params.add("key", WOApplication.getInstance().getWoAppInfo().getCountId());
                // startTime is cleared before the request is sent, so repeated calls post the end
                // time at most once per start time, and the value is not restored if the post
                // fails.
                startTime = "";
                HttpUtil.post(getString(R.string.count_play_end_time_url), params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private RedPaperService.ServiceRedStateCallBack callBack;

    private void initRedPager() {
        callBack = new RedPaperService.ServiceRedStateCallBack() {
            @Override
            public void startOpenHongBao() {
                WOLog.e("zzr", "准备开始抢红包前的操作例如：解锁锁屏，屏幕亮屏");
            }
        };

        RedPaperService.setListener(callBack);
    }

    private static AppStoreWrapper wrapper;

    /**
     * get the app store sdk instance
     */
    public AppStoreWrapper getAppStoreWrapper() {
        // Created once per process; a phone number is attached only if one is already stored at
        // that point.
        if (wrapper == null) {
            wrapper = new AppStoreWrapper(this);
            // An empty phone leaves the wrapper without a user id until setAppStoreWrapperUserInfo
            // is called.
            if (!TextUtils.isEmpty(getUser_2().getUserPhone())) {
                wrapper.setUserId(getUser_2().getUserPhone());
            }
        }
        return wrapper;
    }

    /**
     * Sets the current phone number on the wrapper and creates the wrapper first if needed; with
     * no phone stored it does nothing.
     */
    public void setAppStoreWrapperUserInfo() {
        if (!TextUtils.isEmpty(getUser_2().getUserPhone())) {
            getAppStoreWrapper().setUserId(getUser_2().getUserPhone());
        }
    }
}
