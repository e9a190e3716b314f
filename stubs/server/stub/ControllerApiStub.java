/*
 * Stand-in for the older (controller) version's client API under /woclient/ and its statistics under /wocount/:
 * per-install user keys, users, SMS codes, account login, sessions, user info, sign status, launch ads, and the
 * statistics it is sent. Parameters arrive DES-encrypted with the install's user key (the protocol's encoding);
 * the key is found among the keys handed out. State stays in memory; ControllerPagesStub reads it through the
 * public helpers below.
 */
package stub;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ControllerApiStub {

    /** One account as this server keeps it. */
    public static final class User {
        public final String id;        // phone number, or the third-party sid
        public String password;
        public String nick;
        public String avatar = "";
        public int level = 1;
        public int exp = 20;
        public int expTotal = 100;
        public boolean distribute;
        public boolean share;
        public boolean hasSigned;
        public int continusDay;
        public int continusDay4Week;
        public int signMonthTotal;
        public float flowrate;

        User(String id, String password, String nick) {
            this.id = id;
            this.password = password;
            this.nick = nick;
        }
    }

    /** The client's fixed key for its key request (first 8 bytes of "17woclient"). */
    static final String CLIENT_KEY = "17woclient";
    public static final List<String> USER_KEYS = Collections.synchronizedList(new ArrayList<>());
    public static final Map<String, User> USERS = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Last SMS code sent to each number (what the user would read in the SMS). */
    public static final Map<String, String> SMS = Collections.synchronizedMap(new HashMap<>());
    /** jsessionid -> user id. */
    public static final Map<String, String> SESSIONS = Collections.synchronizedMap(new HashMap<>());
    /** Launch ads served by launch/activity: {imgUrl, pageUrl}. */
    public static final List<Map<String, String>> ADS = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> FUTURE_ADS = Collections.synchronizedList(new ArrayList<>());
    /** Statistics received: each entry holds "kind" and the fields sent. */
    public static final List<Map<String, String>> STATS = Collections.synchronizedList(new ArrayList<>());
    /** count id -> install record. */
    public static final Map<String, Map<String, String>> INSTALLS = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final Random RANDOM = new Random();

    static {
        reset();
    }

    /** Back to the first state: three known users (the first offered the free-flow gifts, the second signed in the last two
     * days, the third the last six), two launch ads (the user keys handed out stay valid). */
    public static synchronized void reset() {
        USERS.clear();
        SMS.clear();
        SESSIONS.clear();
        STATS.clear();
        INSTALLS.clear();
        ADS.clear();
        FUTURE_ADS.clear();
        User first = addUser("18612345678", "wo123456", "小沃");
        first.distribute = true; // a new user: the 100M gift, and 30M more after sharing
        first.share = true;
        User second = addUser("13912345678", "abc888", "沃友");
        second.continusDay = second.continusDay4Week = second.signMonthTotal = 2; // signed yesterday and the day before
        User third = addUser("13712345678", "abc777", "沃七");
        third.continusDay = third.continusDay4Week = third.signMonthTotal = 6; // six days in a row up to yesterday: today is day 7
        ADS.add(ad("http://203.0.113.10/woclient/ads/launch1.png", "http://wap.portal.example/activity/launch1"));
        ADS.add(ad("http://203.0.113.10/woclient/ads/launch2.png", "http://wap.portal.example/activity/launch2"));
        FUTURE_ADS.add(ad("http://203.0.113.10/woclient/ads/future1.png", "http://wap.portal.example/activity/future1"));
    }

    public static User addUser(String id, String password, String nick) {
        User u = new User(id, password, nick);
        USERS.put(id, u);
        return u;
    }

    private static Map<String, String> ad(String img, String page) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("imgUrl", img);
        m.put("pageUrl", page);
        return m;
    }

    public static void register(StubServer s) {
        s.route("/woclient/user/key", ControllerApiStub::userKey);
        s.route("/woclient/login/checkCode", ControllerApiStub::checkCode);
        s.route("/woclient/login/account", ControllerApiStub::accountLogin);
        s.route("/woclient/session/mobile", r -> session(r, "phone_number", false));
        s.route("/woclient/session/sid", r -> session(r, "sid", true));
        s.route("/woclient/user/info", ControllerApiStub::userInfo);
        s.route("/woclient/sign/status", ControllerApiStub::signStatus);
        s.route("/woclient/launch/activity", ControllerApiStub::launch);
        // Every ad image is built here as a 16x16 single-colour PNG, with the colour taken from
        // the hash of the request path. The service this imitates would send the stored ad
        // picture.
        s.route("/woclient/ads/", r -> StubServer.Response.bytes(png(r.path.hashCode()), "image/png"));
        s.route("/wocount/install", ControllerApiStub::install);
        s.route("/wocount/playStartTime", r -> {
            stat("playStartTime", r);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("status", "0");
            m.put("starttime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return StubServer.Response.json(m);
        });
        for (String kind : new String[]{"startApp", "login", "skipPage", "playEndTime", "indexCard"}) {
            s.route("/wocount/" + kind, r -> StubServer.Response.text(stat(kind, r) ? "0" : "1"));
        }
    }

    // ---- protocol helpers (also used by ControllerPagesStub) ----

    public static String encrypt(String value, String key) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts with one key; null when the key doesn't fit. */
    public static String decrypt(String value, String key) {
        if (value == null) return null;
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The user key a parameter was encrypted with, or null. */
    public static String keyOf(String value) {
        synchronized (USER_KEYS) {
            for (int i = USER_KEYS.size() - 1; i >= 0; i--) {
                String plain = decrypt(value, USER_KEYS.get(i));
                if (plain != null && !plain.contains("\ufffd")) return USER_KEYS.get(i);
            }
        }
        return null;
    }

    /** A request parameter decrypted with the install's user key, or null. */
    public static String param(StubServer.Request r, String name) {
        String v = r.param(name);
        String key = keyOf(v);
        return key == null ? null : decrypt(v, key);
    }

    /** The user of a session id, or null. */
    public static User sessionUser(String jsessionid) {
        String id = jsessionid == null ? null : SESSIONS.get(jsessionid);
        return id == null ? null : USERS.get(id);
    }

    /** The user a request's encrypted "jsessionid" belongs to, provided its encrypted "mobile" (if sent) matches. */
    public static User user(StubServer.Request r) {
        User u = sessionUser(param(r, "jsessionid"));
        String mobile = r.param("mobile") == null ? null : param(r, "mobile");
        if (u == null || (mobile != null && !mobile.isEmpty() && !mobile.equals(u.id))) return null;
        return u;
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = new byte[8];
        byte[] raw = (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(raw, 0, k, 0, Math.min(8, raw.length));
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "DES"));
        return c;
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$");
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String json(Object o) {
        return new com.google.gson.Gson().toJson(o);
    }

    // ---- routes ----

    private static StubServer.Response userKey(StubServer.Request r) {
        String plain = decrypt(r.param("u"), CLIENT_KEY);
        if (plain == null || !plain.startsWith(CLIENT_KEY)) return StubServer.Response.json(map("status", "1", "u", ""));
        String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        USER_KEYS.add(key);
        return StubServer.Response.json(map("status", "0", "u", key));
    }

    private static StubServer.Response checkCode(StubServer.Request r) {
        String key = keyOf(r.param("mobile"));
        String mobile = key == null ? null : decrypt(r.param("mobile"), key);
        if (!isPhone(mobile)) return StubServer.Response.json(map("status", "1", "message", "手机号码格式不正确", "code", ""));
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS.put(mobile, code);
        // The code is only printed to standard output and is never delivered by SMS. The response
        // below also carries the code itself, encrypted with the install's user key.
        System.out.println("[SMS to " + mobile + "] 一起沃登录验证码：" + code);
        if (!USERS.containsKey(mobile)) addUser(mobile, null, mobile);
        return StubServer.Response.json(map("status", "0", "message", "验证码已发送", "code", encrypt(code, key)));
    }

    private static StubServer.Response accountLogin(StubServer.Request r) {
        String type = param(r, "loginType");
        String mobile = param(r, "mobile");
        String password = param(r, "password");
        User u = mobile == null ? null : USERS.get(mobile);
        Map<String, Object> result;
        if (!"1".equals(type) || u == null || u.password == null || !u.password.equals(password)) {
            result = map("resultCode", "1", "resultMessage", "账号或密码错误");
        } else {
            result = map("resultCode", "0", "resultMessage", "登录成功");
        }
        return StubServer.Response.json(map("code", "00000000", "result", json(result)));
    }

    private static StubServer.Response session(StubServer.Request r, String name, boolean thirdParty) {
        String id = param(r, name);
        if (id == null || id.isEmpty()) return StubServer.Response.json(map("code", "10000001", "result", ""));
        User u = USERS.get(id);
        if (u == null && thirdParty) u = addUser(id, null, id.length() > 11 ? id.substring(id.length() - 11) : id);
        if (u == null) return StubServer.Response.json(map("code", "10000002", "result", ""));
        String jsessionid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        SESSIONS.put(jsessionid, u.id);
        return StubServer.Response.json(map("code", "00000000", "result", json(map("properties", json(map("jsessionid", jsessionid))))));
    }

    private static StubServer.Response userInfo(StubServer.Request r) {
        User u = user(r);
        if (u == null) return StubServer.Response.json(map("status", "1001", "message", "会话已失效"));
        return StubServer.Response.json(map("status", "0000", "userNick", u.nick, "userAvatar", u.avatar, "userLevel", u.level,
                "userEXP", u.exp, "userEXPTotal", u.expTotal, "isDistribute", u.distribute, "isShare", u.share));
    }

    private static StubServer.Response signStatus(StubServer.Request r) {
        User u = user(r);
        if (u == null) return StubServer.Response.json(map("status", "1", "message", "会话已失效"));
        return StubServer.Response.json(map("status", "0", "datas", map("hasSigned", u.hasSigned, "continusDay", u.continusDay,
                "signMonthTotal", u.signMonthTotal, "continusDay4Week", u.continusDay4Week, "flowrate", u.flowrate)));
    }

    private static StubServer.Response launch(StubServer.Request r) {
        synchronized (ADS) {
            return StubServer.Response.json(map("status", "0", "curData", new ArrayList<>(ADS), "futureData", new ArrayList<>(FUTURE_ADS)));
        }
    }

    private static boolean stat(String kind, StubServer.Request r) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("kind", kind);
        for (String f : new String[]{"opertype", "userid", "phonenumber", "phonenum", "loadtype", "loadversion", "installtype",
                "terminalid", "terminaltype", "operationos", "appkey", "key", "channeltype", "versionid", "usertype", "nettype",
                "pagetype", "cardtype", "statistime", "starttime"}) {
            if (r.param(f) != null) m.put(f, r.param(f));
        }
        STATS.add(m);
        String key = m.get("key");
        return key == null || INSTALLS.containsKey(key);
    }

    private static StubServer.Response install(StubServer.Request r) {
        stat("install", r);
        if ("update".equals(r.param("opertype"))) {
            Map<String, String> rec = INSTALLS.get(r.param("key"));
            if (rec == null) return StubServer.Response.text("").status(404);
            rec.put("userid", r.param("userid"));
            rec.put("phonenumber", r.param("phonenumber"));
            return StubServer.Response.text(r.param("key"));
        }
        String id = r.param("appkey") != null && INSTALLS.containsKey(r.param("appkey")) ? r.param("appkey")
                : String.valueOf(100000 + INSTALLS.size() + RANDOM.nextInt(900000));
        Map<String, String> rec = new LinkedHashMap<>();
        for (String f : new String[]{"userid", "phonenumber", "loadtype", "loadversion", "installtype", "terminalid", "terminaltype", "operationos"}) {
            rec.put(f, r.param(f));
        }
        INSTALLS.put(id, rec);
        return StubServer.Response.text(id);
    }

    /** A small solid PNG whose colour follows the seed. */
    static byte[] png(int seed) {
        try {
            java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
            for (int y = 0; y < 16; y++) {
                raw.write(0);
                for (int x = 0; x < 16; x++) {
                    raw.write(seed >> 16);
                    raw.write(seed >> 8);
                    raw.write(seed);
                }
            }
            java.io.ByteArrayOutputStream z = new java.io.ByteArrayOutputStream();
            try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
                d.write(raw.toByteArray());
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(out, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
