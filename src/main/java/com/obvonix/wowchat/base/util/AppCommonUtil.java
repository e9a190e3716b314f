/*
 * Keeps module-wide state in the private "imsdk_common" SharedPreferences file and groups the
 * helpers into nested static classes. initInstance must run first: until then, get() returns its
 * default and put() silently drops writes. UserInformation caches the signed-in UserInfoEntity in
 * memory, loads it lazily from JSON, and stores account, department and contact-version strings
 * beside it. SecretInformation holds the token, a generated device uuid and a callback flag.
 * MatchRule formats sizes, call lengths and times and builds letter indexes, while ContactPinYin
 * and BitmapUtil delegate to PinYinUtil, GroupLogoUtil and image-loader options.
 */
package com.obvonix.wowchat.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obvonix.wowchat.IMSDKModule;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.data.contact.CompanyContactInfo;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumberInfo;
import com.obvonix.wowchat.base.data.entity.UserInfoEntity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/** The module's shared state (signed-in user, secrets) and its number, time and avatar rules. */
public class AppCommonUtil {
    /**
     * Stays null until initInstance runs, and every accessor below checks for that.
     */
    private static SharedPreferences prefs;

    public static void initInstance(Context context) {
        // Uses the application context, so this static reference does not keep the passed Activity
        // or Service alive.
        prefs = context.getApplicationContext().getSharedPreferences("imsdk_common", Context.MODE_PRIVATE);
    }

    static String get(String key, String def) { return prefs == null ? def : prefs.getString(key, def); }

    static void put(String key, String value) {
        if (prefs == null) return;
        // A null value removes the key, so a later get() returns the caller's default again.
        // commit() writes synchronously on the calling thread.
        if (value == null) prefs.edit().remove(key).commit(); else prefs.edit().putString(key, value).commit();
    }

    public static class UserInformation {
        /**
         * A null here means either that no user is stored or that the stored one has not been
         * loaded yet.
         */
        private static UserInfoEntity userInfo;

        public static synchronized UserInfoEntity getUserInfo() {
            // Loads once and then serves from memory. While no JSON is stored, or before
            // initInstance, the value stays null and the preference is read again on the next
            // call.
            if (userInfo == null) {
                String json = get("userInfo", null);
                if (json != null) userInfo = new Gson().fromJson(json, UserInfoEntity.class);
            }
            return userInfo;
        }

        public static synchronized void setUserInfo(UserInfoEntity info) {
            // The cache and the stored JSON change together, and null clears both.
            userInfo = info;
            put("userInfo", info == null ? null : new Gson().toJson(info));
        }

        /**
         * Stored under its own key, apart from the account inside userInfo. It reads "" when unset
         * or after clean().
         */
        public static String getAccount() { return get("account", ""); }

        public static void setAccount(String account) { put("account", account); }

        public static String getToken() { return SecretInformation.getToken(); }

        /**
         * Builds a new FreePpContactInfo from the stored user on every call, or returns null with
         * no user. The name comes from nickName, the avatar from avatar, and the match number is
         * derived from the phone number.
         */
        public static FreePpContactInfo getCurrentUserFreeInfo() {
            UserInfoEntity user = getUserInfo();
            if (user == null) return null;
            FreePpContactInfo info = new FreePpContactInfo();
            info.setAccount(user.getAccount());
            info.setFreePpId(user.getFreeppId());
            info.setContactName(user.getNickName());
            info.setContactAvatarPath(user.getAvatar());
            PhoneNumberInfo number = new PhoneNumberInfo();
            number.setFreePpId(user.getFreeppId());
            number.setPhoneNumber(user.getPhoneNumber());
            number.setMatchNumber(MatchRule.mathPhoneNumber(user.getPhoneNumber()));
            info.setPhoneNumberInfo(number);
            return info;
        }

        public static boolean isCurrentUserAccount(String account) {
            UserInfoEntity user = getUserInfo();
            return user != null && account != null && account.equals(user.getAccount());
        }

        public static boolean isCurrentUserFreePpId(String freePpId) {
            UserInfoEntity user = getUserInfo();
            return user != null && freePpId != null && freePpId.equals(user.getFreeppId());
        }

        /**
         * Both numbers pass through mathPhoneNumber before comparing. An empty match returns
         * false, so two numbers that hold no recognizable number never count as the user's.
         */
        public static boolean isCurrentUserNumber(String number) {
            UserInfoEntity user = getUserInfo();
            String match = MatchRule.mathPhoneNumber(number);
            return user != null && !TextUtils.isEmpty(match) && match.equals(MatchRule.mathPhoneNumber(user.getPhoneNumber()));
        }

        /** True when mobile is not the account that last logged in. */
        public static boolean isDifferentWithCurrent(String mobile) {
            // getAccount() reads "" when unset, so any non-empty mobile counts as different until
            // an account is stored.
            return !TextUtils.equals(getAccount(), mobile);
        }

        /**
         * A user belongs to a company exactly when a non-empty department id is stored.
         */
        public static boolean isPersonHasCompany() { return !TextUtils.isEmpty(getDepartmentId()); }

        public static String getDepartmentId() { return get("departmentId", ""); }

        public static void setDepartmentId(String ids) { put("departmentId", ids); }

        /**
         * Reads "-1" when never stored and again after clean().
         */
        public static String getCompanyContactVersion() { return get("companyContactVersion", "-1"); }

        public static void storeCompanyContactVersion(String version) { put("companyContactVersion", version); }

        public static void setNotifyInfo(String info) { put("notifyInfo", info); }

        /**
         * Clears only user-profile state. The token stays until cleanSecretInformation, and the
         * uuid is never cleared here.
         */
        public static synchronized void clean() {
            userInfo = null;
            put("userInfo", null);
            put("account", null);
            put("departmentId", null);
            put("companyContactVersion", null);
            put("notifyInfo", null);
        }
    }

    public static class SecretInformation {
        public static void setToken(String token) { put("token", token); }

        /**
         * Package-private, so code outside this package reads the token through
         * UserInformation.getToken.
         */
        static String getToken() { return get("token", ""); }

        /**
         * Generated once as 32 hex characters (a random UUID with its four hyphens removed) and
         * then persisted. Before initInstance, put() drops the value, so each call returns a fresh
         * one.
         */
        public static String getUUID() {
            String uuid = get("uuid", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString().replace("-", "");
                put("uuid", uuid);
            }
            return uuid;
        }

        /**
         * Reads false before initInstance, or when the key was never written.
         */
        public static boolean getCallBackEnable() { return prefs != null && prefs.getBoolean("callBackEnable", false); }

        /**
         * Only the token is removed; the uuid survives.
         */
        public static void cleanSecretInformation() { put("token", null); }
    }

    public static class MatchRule {
        /** The 11-digit mainland mobile number in a dialled string, or "" when it holds none. */
        public static String mathPhoneNumber(String number) { return IMSDKModule.checkPhoneNumber(number); }

        public static String fileSize(File file) {
            // A null file counts as 0 bytes, giving "0B". Then 1536 gives "1.50KB" and 1048576
            // gives "1.00MB". The decimal separator follows the default locale.
            long size = file == null ? 0 : file.length();
            DecimalFormat df = new DecimalFormat("0.00");
            if (size < 1024) return size + "B";
            if (size < 1024 * 1024) return df.format(size / 1024.0) + "KB";
            return df.format(size / 1024.0 / 1024.0) + "MB";
        }

        /** Call length, kept in milliseconds by the call screens, as mm:ss (h:mm:ss from an hour). */
        public static String formatCallTime(long millis) {
            // Drops the leftover milliseconds. For example, 3725000 gives 3725 s, so h=1, mi=2,
            // s=5 and "1:02:05", while 65000 gives "01:05".
            long seconds = millis / 1000;
            long h = seconds / 3600, mi = seconds % 3600 / 60, s = seconds % 60;
            return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, mi, s) : String.format(Locale.US, "%02d:%02d", mi, s);
        }

        /** A time in seconds (or ms) as today's HH:mm, or a date for other days. */
        public static String formatTimeString(long time) {
            // Values below 100000000000 are taken as seconds and scaled to milliseconds, so a
            // millisecond time that small would be misread as seconds.
            long ms = time < 100000000000L ? time * 1000 : time;
            Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
            then.setTimeInMillis(ms);
            // A different year shows the full date, the same year but a different day shows
            // month-day and time, and the same day shows only the time. The comparison is by
            // calendar fields, so a future time follows the same rules.
            String pattern = now.get(Calendar.YEAR) != then.get(Calendar.YEAR) ? "yyyy-MM-dd HH:mm"
                    : now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR) ? "MM-dd HH:mm" : "HH:mm";
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
        }

        /** Upper-case first letter, or "#" when it is not a letter. */
        public static String getStringAlpha(String str) {
            if (str == null || str.trim().length() == 0) return "#";
            char c = str.trim().charAt(0);
            // Only ASCII letters count. A Chinese first character gives "#", so callers pass a
            // pinyin form: "zhang san" gives "Z" and "123" gives "#".
            return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') ? String.valueOf(c).toUpperCase() : "#";
        }

        /** Letter -> first position of that letter in the list (sorted by pinyin). */
        public static HashMap<String, Integer> matchContactInfoListKey(ArrayList<ContactInfo> list) {
            // Records only the first index of each letter, so the map is correct only if the list
            // is grouped by letter. For example, [an, bo, bai] gives A to 0 and B to 1.
            HashMap<String, Integer> index = new HashMap<String, Integer>();
            for (int i = 0; i < list.size(); i++) {
                String letter = getStringAlpha(list.get(i).getPinYin());
                if (!index.containsKey(letter)) index.put(letter, i);
            }
            return index;
        }

        /**
         * Works like matchContactInfoListKey, but takes each item's letter from getFirstKey.
         */
        public static HashMap<String, Integer> matchDepartmentContactInfoKey(List<CompanyContactInfo> list) {
            HashMap<String, Integer> index = new HashMap<String, Integer>();
            for (int i = 0; i < list.size(); i++) {
                String letter = getStringAlpha(list.get(i).getFirstKey());
                if (!index.containsKey(letter)) index.put(letter, i);
            }
            return index;
        }
    }

    public static class ContactPinYin {
        /** Pinyin letters as phone-keypad digits (abc=2 ... wxyz=9); other characters kept. */
        public static String changePinyin2Num(String pinyin) { return PinYinUtil.changePinyin2Num(pinyin); }

        /** The keypad digits of the first letter of each space-separated syllable. */
        public static String checkPinyinKey2Short(String pinyin, String fullKey) {
            // Takes the first letter of each whitespace-separated syllable, lower-cases the
            // letters and maps them to keypad digits. For example, "Zhang San" gives "zs" and then
            // "97". A null input gives "".
            if (pinyin == null) return "";
            StringBuilder sb = new StringBuilder();
            for (String part : pinyin.trim().split("\\s+")) if (part.length() > 0) sb.append(part.charAt(0));
            return changePinyin2Num(sb.toString().toLowerCase());
        }
    }

    public static class BitmapUtil {
        /**
         * Shared by all callers. The default head image covers loading, empty-URI and failure, and
         * results are cached in memory and on disk.
         */
        public static DisplayImageOptions defaultHeadImage = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.imsdk_default_head_135).showImageForEmptyUri(R.drawable.imsdk_default_head_135)
                .showImageOnFail(R.drawable.imsdk_default_head_135).cacheInMemory(true).cacheOnDisk(true).build();
        /**
         * Same as defaultHeadImage, but the displayer rounds corners with radius 360.
         */
        public static DisplayImageOptions defaultRoundHeadImage = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.imsdk_default_head_135).showImageForEmptyUri(R.drawable.imsdk_default_head_135)
                .showImageOnFail(R.drawable.imsdk_default_head_135).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(360)).build();

        /** Options whose placeholder is the group logo numbered logoId. */
        public static DisplayImageOptions getDefaultCircleHead(String logoId) {
            // Builds new options on each call, using the group logo for logoId as all three
            // placeholders, so a loading or failed avatar looks like the logo.
            int res = GroupLogoUtil.getInstance().getLogoByLogoId(logoId);
            return new DisplayImageOptions.Builder().showImageOnLoading(res).showImageForEmptyUri(res).showImageOnFail(res)
                    .cacheInMemory(true).cacheOnDisk(true).build();
        }

        public static Bitmap roundCornerImage(Bitmap bitmap) {
            // This nested class shadows the package's top-level BitmapUtil, so the fully qualified
            // name is required. It passes half the bitmap's width and dereferences the bitmap, so
            // null is not accepted.
            return com.obvonix.wowchat.base.util.BitmapUtil.roundCornerImage(bitmap.getWidth() / 2, bitmap);
        }

        public static Bitmap roundImage(Bitmap bitmap) { return com.obvonix.wowchat.base.util.BitmapUtil.roundImage(bitmap); }
    }
}
