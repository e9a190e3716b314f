/*
 * Stand-in for the current version's main-screen API (wowap-interface and app-interface): the launch campaign, user
 * info and visit log, the service-desk feed, the app version and its APK, the flow store, the credit-purchase card
 * and the membership (enterprise) data. Users are MvpScreensStub's; everything else is kept here in memory and each
 * answer is computed from it. A user the server does not know gets what the code shows logged-out users.
 */
package stub;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stub.MvpScreensStub.map;

public final class AppApiStub {
    static final String FMT = "yyyy-MM-dd HH:mm:ss";

    /** The launch campaign: shown while now lies in [start, end]. */
    public static String campaignStart, campaignEnd, campaignUrl, campaignImage;
    /** The newest app version offered for download. */
    public static String versionId, versionName, versionDesc;
    public static byte[] apk;
    /** The service-desk feed, newest first. */
    public static final List<Map<String, Object>> FEED = new ArrayList<>();
    /** Mobiles whose visits were logged, in order. */
    public static final List<String> VISITS = new ArrayList<>();
    /** Each user's joined enterprises (by enterpriseId). */
    public static final Map<Long, Set<String>> MEMBERS = new LinkedHashMap<>();
    public static final List<Map<String, Object>> ENTERPRISES = new ArrayList<>();
    /** Each mobile's remaining flow per package (MB). */
    public static final Map<String, Map<String, int[]>> FLOW = new LinkedHashMap<>();
    public static final List<Map<String, Object>> ORDERS = new ArrayList<>();

    private AppApiStub() {
    }

    static {
        reset();
    }

    public static synchronized void reset() {
        long now = System.currentTimeMillis();
        setCampaign(new Date(now - 86400000L), new Date(now + 7 * 86400000L));
        campaignUrl = "http://wap.portal.example/activity/newyear.html";
        campaignImage = "http://203.0.113.10/wowap-interface/img/campaign.png";
        versionId = System.getProperty("stub.version", "1"); // the start offers a newer one with -Dstub.version=2
        versionName = versionId + ".0";
        versionDesc = "1".equals(versionId) ? "当前已是最新版本" : "新版本";
        apk = "PK-yiqiwo-apk".getBytes();
        FEED.clear();
        VISITS.clear();
        MEMBERS.clear();
        ENTERPRISES.clear();
        FLOW.clear();
        ORDERS.clear();
        addCard(1, "沃资讯", "隐藏的卡片", "extend2 为 0 的卡片不显示", "http://wap.portal.example/hidden.html", null).put("extend2", "0");
        addCard(2, "沃签到", "签到赢流量", "连续签到7天送100M", null, "com.unicom.yiqiwo.mvp.ui.activity.SignActivity");
        addCard(3, "沃生活", "流量红包天天领", "每天登录领取流量红包", "http://wap.portal.example/redpacket.html", null);
        enterprise("E01", "沃音乐");
        enterprise("E02", "沃阅读");
        enterprise("E03", "沃视频");
    }

    public static void setCampaign(Date start, Date end) {
        SimpleDateFormat f = new SimpleDateFormat(FMT, Locale.CHINA);
        campaignStart = f.format(start);
        campaignEnd = f.format(end);
    }

    public static synchronized void setVersion(String id, String name, String desc) {
        versionId = id;
        versionName = name;
        versionDesc = desc;
    }

    /** Adds a feed card with the next stick number. */
    public static synchronized Map<String, Object> addCard(long stick, String from, String title, String text, String url, String nativeClass) {
        Calendar c = Calendar.getInstance();
        Map<String, Object> card = map("id", stick, "stickNumber", stick, "messMainId", (int) stick, "messDefaultId", (int) stick,
                "messDefaultName", from, "messDefaultTitle", title, "messDefaultText", text, "messDefaultType", 1,
                "buttonDefaultCnt", 1, "buttonDefaultName1", "查看", "buttonDefaultType1", 1,
                "buttonDefaultUrl1", url, "buttonDefaultUrl1Android", nativeClass, "extend2", "1",
                "infomationMessageMain", map("messLogo", "/img/logo" + stick + ".png", "messMainId", (int) stick,
                        "messMainName", from, "messProfiles", title, "status", 5),
                "messDefaultTime", map("month", c.get(Calendar.MONTH), "date", c.get(Calendar.DAY_OF_MONTH),
                        "hours", c.get(Calendar.HOUR_OF_DAY), "minutes", c.get(Calendar.MINUTE)));
        FEED.add(0, card);
        return card;
    }

    static void enterprise(String id, String name) {
        ENTERPRISES.add(map("enterpriseId", id, "enterpriseName", name, "enterpriseLogoaddress", "/img/" + id + ".png",
                "activityAdPictureUrl", "/img/ad" + id + ".png"));
    }

    static MvpScreensStub.User userById(String id) {
        return id == null ? null : MvpScreensStub.byId(id.trim());
    }

    static Map<String, Object> userData(MvpScreensStub.User u) {
        return map("rank", u.rank,
                "userAccount", map("coin", 12.5, "coupon", 3, "flow", u.flow, "grow", u.grow, "integal", u.integal,
                        "score", 80, "shorts", 0, "userId", u.userId),
                "userInfo", map("userId", u.userId, "userName", u.name, "mobile", u.mobile, "userLogo", ""));
    }

    /** The logged-out answer, spaced as the client's parser looks for it. */
    static StubServer.Response loggedOut() {
        return StubServer.Response.text("{\"code\": 1, \"msg\": \"用户未登录\"}");
    }

    static String md5(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static Map<String, int[]> flowOf(String mobile) {
        Map<String, int[]> f = FLOW.get(mobile);
        if (f == null) {
            f = new LinkedHashMap<>();
            f.put("国内流量", new int[]{1024, 300});
            f.put("省内流量", new int[]{2048, 512});
            FLOW.put(mobile, f);
        }
        return f;
    }

    public static void register(StubServer s) {
        s.route("/wowap-interface/activity/msg", r -> StubServer.Response.json(
                map("start", campaignStart, "end", campaignEnd, "url", campaignUrl, "image", campaignImage)));
        s.route("/app-interface/userInfo/getUser", r -> {
            synchronized (AppApiStub.class) {
                MvpScreensStub.User u = userById(r.param("userid"));
                return u == null ? loggedOut() : MvpScreensStub.code(0, null, userData(u));
            }
        });
        s.route("/app-interface/userInfo/infomation", r -> {
            synchronized (AppApiStub.class) {
                return MvpScreensStub.code(0, null, map("default", new ArrayList<>(FEED)));
            }
        });
        s.route("/app-interface/visit/visitlog", r -> {
            synchronized (AppApiStub.class) {
                String mobile = r.param("mobile");
                if (mobile == null || !MvpScreensStub.USERS.containsKey(mobile)) return MvpScreensStub.status("failed", "用户不存在", null);
                VISITS.add(mobile);
                return MvpScreensStub.status("success", null, null);
            }
        });
        s.route("/app-interface/version/android", r -> {
            synchronized (AppApiStub.class) {
                return MvpScreensStub.code(0, null, map("versionId", versionId, "versionName", versionName, "versionDesc", versionDesc,
                        "downloadUrl", "http://203.0.113.1/app-interface/version/download/yiqiwo.apk",
                        "apkSize", (long) apk.length, "md5", md5(apk)));
            }
        });
        s.route("/app-interface/version/download/", r -> StubServer.Response.bytes(apk, "application/vnd.android.package-archive"));
        // flow store (全能充)
        s.route("/wowap-interface/flowstore/flowHotSale", r -> MvpScreensStub.status("success", null, map("list", goods("0", null, null))));
        s.route("/wowap-interface/flowstore/flowstoreActionPage", r -> {
            if (!MvpScreensStub.USERS.containsKey(r.param("mobile"))) return MvpScreensStub.status("failed", "非联通用户", null);
            return MvpScreensStub.status("success", null, map("list", goods(r.param("level1"), null, null)));
        });
        s.route("/wowap-interface/flowstore/flowstoreActionAjax", r -> {
            if (!MvpScreensStub.USERS.containsKey(r.param("mobile"))) return MvpScreensStub.status("failed", "非联通用户", null);
            return MvpScreensStub.status("success", null, map("list", goods(r.param("level1"), r.param("level2"), r.param("usetime"))));
        });
        s.route("/wowap-interface/flowstore/flowstoreActionQuery", r -> {
            synchronized (AppApiStub.class) {
                String mobile = r.param("mobile");
                if (!MvpScreensStub.USERS.containsKey(mobile)) return MvpScreensStub.status("failed", "暂无该号码的流量信息", null);
                List<Map<String, Object>> result = new ArrayList<>();
                for (Map.Entry<String, int[]> e : flowOf(mobile).entrySet()) {
                    int total = e.getValue()[0], used = e.getValue()[1];
                    result.add(map("name", e.getKey(), "total", total + ".00", "used", String.valueOf(used), "remain", (total - used) + ".00"));
                }
                return MvpScreensStub.status("success", null, map("result", result));
            }
        });
        s.route("/wowap-interface/flowstore/flowstoreActionOrder", r -> {
            synchronized (AppApiStub.class) {
                String plain = MvpScreensStub.des(r.param("u"), "CHANGEME");
                String[] p = plain == null ? new String[0] : plain.split("&");
                Map<String, Object> good = p.length == 3 ? good(p[1]) : null;
                MvpScreensStub.User u = p.length == 3 ? userById(p[2]) : null;
                if (u == null || !u.mobile.equals(p[0])) return MvpScreensStub.status("failed", "用户信息有误", null);
                if (good == null) return MvpScreensStub.status("failed", "产品不存在", null);
                ORDERS.add(map("mobile", u.mobile, "productId", good.get("productId")));
                int[] f = flowOf(u.mobile).computeIfAbsent((String) good.get("productName"), k -> new int[2]);
                f[0] += Integer.parseInt((String) good.get("flowTotal"));
                return MvpScreensStub.status("success", "受理成功", null);
            }
        });
        s.route("/wowap-interface/flowadd/flowaddActionAjax", r -> {
            String phone = r.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) return MvpScreensStub.status("failed", "请输入正确的手机号码", null);
            return MvpScreensStub.status("success", null, map("list", packs(phone, null)));
        });
        s.route("/wowap-interface/flowadd/getProductByPhone", r -> {
            String phone = r.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) return MvpScreensStub.status("failed", "请输入正确的手机号码", null);
            return MvpScreensStub.status("success", null, map("list", packs(phone, r.param("value"))));
        });
        // credit purchase (信用购)
        s.route("/app-interface/character/trustbuy", r -> {
            synchronized (AppApiStub.class) {
                MvpScreensStub.User u = userById(MvpScreensStub.des(r.param("userIdDES"), "YOUR_USER_ID_KEY"));
                if (u == null) return MvpScreensStub.status("failed", "用户未登录", null);
                u.missions.putIfAbsent(3003, java.time.LocalDate.now()); // the first credit score
                return MvpScreensStub.status("success", null, map("u", "T" + Long.toHexString(u.userId * 7919L),
                        "mobileAndTime", u.mobile + "," + new SimpleDateFormat("yyyyMM", Locale.CHINA).format(new Date()),
                        "characterRank", map("privilegeLevel", String.valueOf(u.rank), "rpPnt", 0.5 + u.rank / 20.0, "rpSeq", 1000 - u.rank * 100,
                                "rpValue", 500 + u.rank * 50, "serialNumber", u.mobile, "statisMonth", new SimpleDateFormat("yyyyMM", Locale.CHINA).format(new Date())),
                        "characterBuyList", buyList()));
            }
        });
        s.route("/app-interface/character/trustbuyloginout", r -> MvpScreensStub.status("success", null, map("characterBuyList", buyList())));
        // membership (一号通)
        s.route("/wowap-interface/enterprise/data", r -> {
            synchronized (AppApiStub.class) {
                MvpScreensStub.User u = userById(MvpScreensStub.des(r.param("useridDES"), "YOUR_DES_KEY"));
                Set<String> mine = u == null ? new LinkedHashSet<>() : MEMBERS.computeIfAbsent(u.userId, k -> new LinkedHashSet<>());
                List<Map<String, Object>> followed = new ArrayList<>(), others = new ArrayList<>(), cards = new ArrayList<>();
                for (Map<String, Object> e : ENTERPRISES) {
                    if (mine.contains(e.get("enterpriseId"))) {
                        followed.add(e);
                        cards.add(map("cardName", e.get("enterpriseName") + "联名卡", "value", "沃信", "couponCount", "2", "logoUrl", e.get("enterpriseLogoaddress")));
                    } else {
                        others.add(e);
                    }
                }
                return MvpScreensStub.code(0, null, map("mobile", u == null ? "" : u.mobile, "userName", u == null ? "" : u.name,
                        "userCoupons", 2 * followed.size(), "myPrivilegeData", map("yiguanzhu", followed, "weiguanzhu", others, "memberCards", cards)));
            }
        });
        s.route("/wowap-interface/enterprise/becomeMember", r -> {
            synchronized (AppApiStub.class) {
                MvpScreensStub.User u = userById(MvpScreensStub.des(r.param("useridDES"), "YOUR_DES_KEY"));
                String id = r.param("enterpriseId");
                if (u == null) return MvpScreensStub.code(1, "请先登录", null);
                boolean known = false;
                for (Map<String, Object> e : ENTERPRISES) known |= e.get("enterpriseId").equals(id);
                if (!known) return MvpScreensStub.code(1, "企业不存在", null);
                if (!MEMBERS.computeIfAbsent(u.userId, k -> new LinkedHashSet<>()).add(id)) return MvpScreensStub.code(1, "您已是该企业会员", null);
                return MvpScreensStub.code(0, "加入成功", null);
            }
        });
    }

    static final String[][] GOODS = {
            // productId, name, level1, level2, usetime, flowTotal(MB), price
            {"P100", "热销100M", "0", "1", "1", "100", "10"}, {"P500", "热销500M", "0", "1", "1", "500", "30"},
            {"F200", "流量包200M", "1", "1", "1", "200", "15"}, {"F1G", "流量包1G", "1", "2", "1", "1024", "50"},
            {"F3D", "三日包300M", "1", "1", "2", "300", "8"}, {"V20", "视频专享20元", "2", "1", "1", "2048", "20"},
            {"M10", "音乐专享10元", "3", "1", "1", "1024", "10"}};

    static List<Map<String, Object>> goods(String level1, String level2, String usetime) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] g : GOODS) {
            if (level1 != null && !level1.equals(g[2])) continue;
            if (level2 != null && !level2.equals(g[3])) continue;
            if (usetime != null && !usetime.equals(g[4])) continue;
            out.add(good(g));
        }
        return out;
    }

    static Map<String, Object> good(String[] g) {
        return map("productId", g[0], "productName", g[1], "productCode", g[0], "level", g[2], "useTime", g[4], "flowTotal", g[5],
                "productPrice", g[6], "realProductPrice", Integer.parseInt(g[6]), "orderTip", g[1] + "，" + g[6] + "元，当月有效", "isHotSale", "0".equals(g[2]) ? "1" : "0");
    }

    static Map<String, Object> good(String productId) {
        for (String[] g : GOODS) if (g[0].equals(productId)) return good(g);
        return null;
    }

    static List<Map<String, Object>> packs(String phone, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        String[][] p = {{"100M", "5", "省内"}, {"100M", "10", "全国"}, {"500M", "20", "省内"}, {"500M", "30", "全国"}};
        for (String[] x : p) {
            if (value == null ? !"省内".equals(x[2]) : !value.equals(x[0])) continue; // no value: each value once
            out.add(map("flowValue", x[0], "orderTip", x[2] + x[0] + "即时生效", "province", x[2], "price", x[1], "useRange", x[2], "flowVaildTime", "当日"));
        }
        return out;
    }

    static List<Map<String, Object>> buyList() {
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(map("bigTitle", "分期购手机", "smallTitle", "0首付", "httpUrl", "http://fq.shop-portal.example/phone", "logUrl", "/img/fq1.png", "sequenceNum", 1, "type", 2));
        out.add(map("bigTitle", "信用租机", "smallTitle", "免押金", "httpUrl", "http://fq.shop-portal.example/rent", "logUrl", "/img/fq2.png", "sequenceNum", 2, "type", 2));
        out.add(map("bigTitle", "用户138****0001 刚刚分期购买了手机", "httpUrl", "", "logUrl", "", "sequenceNum", 3, "type", 3));
        return out;
    }
}
