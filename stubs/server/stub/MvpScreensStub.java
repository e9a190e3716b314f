/*
 * Stand-in for the current version's account and reward API (wowap-interface: login, SMS codes, password reset,
 * nickname, sign-in and its draw, red packets, points lottery, flow exchange and gifts, statement, growth center,
 * older app-interface banners). Keeps each user's balances and records in memory and computes every answer from them.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Routes registered on a StubServer answer from shared static state: the USERS map keyed by mobile
 * number, the SMS codes, and the global packet and prize lists. The static initializer calls
 * reset() once, which rebuilds that state with five fixed accounts. Handlers find the caller by
 * DES-decrypting a request parameter into a user id for byId, then change that user's balances and
 * add a statement line through line(). The uses map counts exchanges and gifts per month and draws
 * per day. Most handlers hold the class lock while they work, and replies go out through code() or
 * status().
 */
public final class MvpScreensStub {

    /** One user's account as this part of the server keeps it. */
    public static final class User {
        public final long userId;
        public final String mobile;
        public String password;
        public String name;
        public int rank = 3;
        public int integal = 1000;
        public int flow = 200;
        public int grow = 50;
        public boolean otherProvince;
        final Set<LocalDate> signs = new TreeSet<>();
        LocalDate signDrawn;
        final List<Map<String, Object>> statement = new ArrayList<>();
        final List<Map<String, Object>> redPackets = new ArrayList<>();
        final List<Map<String, Object>> prizes = new ArrayList<>();
        final Map<String, Integer> uses = new HashMap<>(); // "exchange:2026-12", "gift:2026-12", "draw:2026-12-17"
        final Map<Integer, LocalDate> missions = new TreeMap<>(); // growth missions done: channel id -> day

        User(long userId, String mobile, String password, String name) {
            this.userId = userId;
            this.mobile = mobile;
            this.password = password;
            this.name = name;
        }

        public Set<LocalDate> signs() {
            return signs;
        }

        public List<Map<String, Object>> prizes() {
            return prizes;
        }

        public List<Map<String, Object>> statement() {
            return statement;
        }

        public Map<String, Object> lastLine() {
            return statement.isEmpty() ? null : statement.get(statement.size() - 1);
        }
    }

    public static final Map<String, User> USERS = new LinkedHashMap<>();
    /** Last SMS code sent to each number (a test reads it as the user would read the SMS). */
    public static final Map<String, String> SMS = new HashMap<>();
    static final List<Map<String, Object>> ALL_PACKETS = new ArrayList<>();
    static final List<Map<String, Object>> ALL_PRIZES = new ArrayList<>();
    static final Random RANDOM = new Random();
    static final int EXCHANGES_PER_MONTH = 3, GIFTS_PER_MONTH = 5, DRAWS_PER_DAY = 3, DRAW_PRICE = 50, SIGN_DRAW_DAYS = 17;
    static final int[] TIERS = {50, 100, 200, 300, 500};

    private MvpScreensStub() {
    }

    public static synchronized User addUser(long userId, String mobile, String password, String name) {
        User u = new User(userId, mobile, password, name);
        u.missions.put(101, LocalDate.now()); // the account is opened on a verified mobile
        USERS.put(mobile, u);
        return u;
    }

    static {
        reset();
    }

    /** Back to the users the server starts with, with no records. */
    public static synchronized void reset() {
        USERS.clear();
        SMS.clear();
        ALL_PACKETS.clear();
        ALL_PRIZES.clear();
        addUser(10001, "13000000001", "123456", "沃用户");
        addUser(10002, "13000000002", "654321", "");
        addUser(10003, "18500000003", "123456", "外省用户").otherProvince = true;
        addUser(10004, "18612345678", "wo123456", "小沃");
        addUser(10005, "13912345678", "abc888", "沃友");
    }

    public static synchronized User byId(String id) {
        for (User u : USERS.values()) if (String.valueOf(u.userId).equals(id)) return u;
        return null;
    }

    public static void register(StubServer s) {
        // login and account
        s.route("/wowap-interface/login/loginPageAction", MvpScreensStub::login);
        s.route("/wowap-interface/login/sendMessageAction", r -> sms(r.param("mobile"), "successful"));
        s.route("/wowap-interface/login/sendMessage", r -> sms(r.param("mobile"), "success"));
        s.route("/wowap-interface/personal/resetPwd", MvpScreensStub::resetPwd);
        s.route("/wowap-interface/personal/editUserName", r -> {
            User u = byId(des(r.param("useridDES"), "KEY_PLACEHOLDER_1"));
            String name = r.param("newUserName");
            if (u == null || name == null || name.trim().isEmpty()) return code(1, "修改失败", null);
            synchronized (MvpScreensStub.class) {
                u.name = name.trim();
            }
            return code(0, "修改成功", null);
        });
        // sign-in and the sign-in draw
        s.route("/wowap-interface/signin/sign", r -> sign(user(r, "DES_KEY4")));
        s.route("/wowap-interface/signin/signNum", r -> signNum(user(r, "DES_KEY4")));
        s.route("/wowap-interface/signDraw/draw", r -> signDraw(user(r, "KEY_HERE")));
        s.route("/wowap-interface/signDraw/isDrawed", r -> {
            User u = user(r, "KEY_HERE");
            return u == null ? code(1, "用户不存在", null) : code(0, null, drawnThisMonth(u));
        });
        // red packets
        s.route("/wowap-interface/redPacket/FlowRedPacket", r -> {
            synchronized (MvpScreensStub.class) {
                int n = ALL_PACKETS.size();
                return code(0, null, new ArrayList<>(ALL_PACKETS.subList(Math.max(0, n - 5), n)));
            }
        });
        s.route("/wowap-interface/redPacket/openRedPacket", r -> openRedPacket(user(r, "KEY_PLACEHOLDER_2")));
        s.route("/wowap-interface/redPacket/getRedPacketRecord", r -> {
            User u = user(r, "KEY_PLACEHOLDER_2");
            return u == null ? code(1, "用户不存在", null) : code(0, null, u.redPackets);
        });
        // points lottery
        s.route("/wowap-interface/integalPrize/viewData", r -> lotteryInfo(user(r, "DES_KEY5")));
        s.route("/wowap-interface/integalPrize/draw", r -> lotteryDraw(user(r, "DES_KEY5")));
        s.route("/wowap-interface/integalPrize/drawRecord", r -> {
            User u = user(r, "DES_KEY5");
            return u == null ? code(1, "用户不存在", null) : code(0, null, u.prizes);
        });
        // flow exchange and gifts
        s.route("/wowap-interface/simple/flowExchange", r -> exchangeInfo(byId(des(r.param("userIdDES"), "KEY_PLACEHOLDER_3"))));
        s.route("/wowap-interface/simple/exchangeFlow", r -> exchange(json(des(r.param("p"), "KEY_PLACEHOLDER_3"))));
        s.route("/wowap-interface/flowDonation/data", r -> giftInfo(user(r, "DES_KEY1")));
        s.route("/wowap-interface/flowDonation/give", r -> give(json(des(r.param("p"), "DES_KEY1"))));
        // assets, statement, growth
        s.route("/wowap-interface/character/trustbuy", r -> {
            User u = byId(des(r.param("userIdDES"), "DES_KEY2"));
            if (u == null) return status("failed", "请先登录", null);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("u", Base64.getUrlEncoder().withoutPadding().encodeToString((u.mobile + ":" + u.userId).getBytes(StandardCharsets.UTF_8)));
            return status("success", null, d);
        });
        s.route("/wowap-interface/userAccount/accountDetail", MvpScreensStub::statement);
        s.route("/wowap-interface/growCenter/data", r -> grow(user(r, "KEY_PLACEHOLDER_4")));
        // older shell: banners and the discount page
        s.route("/app-interface/banner/data", r -> banners(r.param("page")));
        s.route("/wowap-interface/banner/data", r -> banners(r.param("page")));
        s.route("/wowap-interface/discount/data", r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            for (String k : new String[]{"wojihui", "pinzhigou", "chujingtong", "tiantiantouzi", "xinghuiqu"}) {
                List<Map<String, Object>> l = new ArrayList<>();
                for (int i = 1; i <= 3; i++) l.add(map("imgUrl", "http://203.0.113.10/wowap-interface/img/" + k + i + ".png", "columnJumpUrl", "http://wap.portal.example/" + k + "/" + i));
                d.put(k, l);
            }
            return StubServer.Response.json(d);
        });
        s.route("/wowap-interface/img/", r -> StubServer.Response.bytes(PNG, "image/png"));
        // APK links on the portal pages (web containers hand them to the download service)
        s.route("/wowap-interface/download/", r -> StubServer.Response.bytes(apk(r.path), "application/vnd.android.package-archive"));
    }

    // ---- login and account ----

    static synchronized StubServer.Response login(StubServer.Request r) {
        String type = r.param("logintype"), mobile = r.param("mobile");
        User u = mobile == null ? null : USERS.get(mobile);
        Map<String, Object> data = new LinkedHashMap<>();
        if (u == null) return status("failed", "用户不存在", data);
        boolean ok = "mobilelogin".equals(type)
                ? r.param("checkcode") != null && r.param("checkcode").equals(SMS.get(mobile))
                : u.password.equals(r.param("password"));
        if (!ok) return status("failed", "mobilelogin".equals(type) ? "验证码错误" : "用户名或密码错误", data);
        if ("mobilelogin".equals(type)) SMS.remove(mobile);
        data.put("sessionId", "S" + u.userId + "-" + Long.toHexString(RANDOM.nextLong()));
        if (u.otherProvince) return status("failed", "非本省用户", data);
        data.put("userId", String.valueOf(u.userId));
        return status("successful", "登录成功", data);
    }

    static synchronized StubServer.Response sms(String mobile, String ok) {
        if (mobile == null || !USERS.containsKey(mobile)) return status("failed", "用户不存在", new LinkedHashMap<>());
        SMS.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
        System.out.println("[SMS to " + mobile + "] 一起沃验证码：" + SMS.get(mobile));
        return status(ok, "发送成功", new LinkedHashMap<>());
    }

    static synchronized StubServer.Response resetPwd(StubServer.Request r) {
        String mobile = des(r.param("mobile"), "DES_KEY3");
        User u = mobile == null ? null : USERS.get(mobile);
        String code = r.param("smsCode"), pwd = r.param("password");
        if (u == null) return code(1, "用户不存在", null);
        if (code == null || !code.equals(SMS.get(mobile))) return code(1, "验证码错误", null);
        if (pwd == null || pwd.length() < 6) return code(1, "密码至少6位", null);
        u.password = pwd;
        SMS.remove(mobile);
        return code(0, "修改成功", null);
    }

    // ---- sign-in ----

    static synchronized StubServer.Response sign(User u) {
        if (u == null) return code(1, "用户不存在", null);
        LocalDate today = LocalDate.now();
        if (u.signs.contains(today)) return code(1, "今天已经签到过了", null);
        u.signs.add(today);
        int reward = 10;
        u.integal += reward;
        u.grow += 1;
        line(u, "add", "签到", "integal", reward);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("continuousNum", continuous(u));
        d.put("notes", "每日签到");
        d.put("rewardId", 1);
        d.put("rewardNum", reward);
        d.put("rewardType", 1);
        d.put("sentiment", "签到成功，获得" + reward + "个沃豆");
        return code(0, "签到成功", d);
    }

    static synchronized StubServer.Response signNum(User u) {
        if (u == null) return code(1, "用户不存在", null);
        LocalDate today = LocalDate.now();
        List<Integer> days = new ArrayList<>();
        for (LocalDate d : u.signs) if (d.getYear() == today.getYear() && d.getMonth() == today.getMonth()) days.add(d.getDayOfMonth());
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("continuousNum", continuous(u));
        d.put("signined", u.signs.contains(today));
        d.put("flow", u.flow);
        d.put("integral", u.integal);
        d.put("dayOfMonth", days.size());
        d.put("now", today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth());
        d.put("dayList", days);
        return code(0, null, d);
    }

    static int continuous(User u) {
        LocalDate d = LocalDate.now();
        if (!u.signs.contains(d)) d = d.minusDays(1);
        int n = 0;
        while (u.signs.contains(d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    static boolean drawnThisMonth(User u) {
        LocalDate t = LocalDate.now();
        return u.signDrawn != null && u.signDrawn.getYear() == t.getYear() && u.signDrawn.getMonth() == t.getMonth();
    }

    /** Prize ids 1..8 of the sign-in draw: amounts and kinds. */
    static final int[] SIGN_PRIZE_NUM = {0, 17, 170, 300, 17, 20, 30, 170, 300};

    static synchronized StubServer.Response signDraw(User u) {
        if (u == null) return code(1, "用户不存在", null);
        LocalDate t = LocalDate.now();
        long signed = u.signs.stream().filter(d -> d.getYear() == t.getYear() && d.getMonth() == t.getMonth()).count();
        if (signed < SIGN_DRAW_DAYS) return code(2, "本月签到满" + SIGN_DRAW_DAYS + "天才能抽奖", null);
        if (drawnThisMonth(u)) return code(1, "本月已经抽过奖了", null);
        u.signDrawn = t;
        int id = 1 + RANDOM.nextInt(8);
        boolean points = id <= 3;
        int num = SIGN_PRIZE_NUM[id];
        if (points) u.integal += num; else u.flow += num;
        line(u, "add", "签到抽奖", points ? "integal" : "flow", num);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("prizeId", id);
        d.put("num", num);
        d.put("type", points ? "个沃豆" : "M流量");
        return code(0, null, d);
    }

    // ---- red packets ----

    static synchronized StubServer.Response openRedPacket(User u) {
        if (u == null) return code(1, "用户不存在", null);
        String today = LocalDate.now().toString();
        for (Map<String, Object> p : u.redPackets) if (String.valueOf(p.get("time")).startsWith(today)) return code(1, "今天已经抢过红包了", null);
        int total = 1 + RANDOM.nextInt(10);
        String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        u.flow += total;
        line(u, "add", "天天抢红包", "flow", total);
        u.redPackets.add(map("time", time, "total", String.valueOf(total)));
        ALL_PACKETS.add(map("mobile", u.mobile, "time", time, "total", String.valueOf(total)));
        return code(0, "恭喜您抢到" + total + "M流量", null);
    }

    // ---- points lottery ----

    static int used(User u, String key) {
        Integer n = u.uses.get(key);
        return n == null ? 0 : n;
    }

    static StubServer.Response lotteryInfo(User u) {
        synchronized (MvpScreensStub.class) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("integalAccount", u == null ? 0 : u.integal);
            d.put("count", u == null ? 0 : Math.max(0, DRAWS_PER_DAY - used(u, "draw:" + LocalDate.now())));
            d.put("price", String.valueOf(DRAW_PRICE));
            int n = ALL_PRIZES.size();
            d.put("parizeRecords", new ArrayList<>(ALL_PRIZES.subList(Math.max(0, n - 10), n)));
            return code(0, null, d);
        }
    }

    /** Cases 1..6 of the wheel: 170 points, draw again, 170M, 17 points, nothing, 17M. */
    static final String[] WHEEL = {"", "170个沃豆", "再抽一次", "170M流量", "17个沃豆", "谢谢参与", "17M流量"};

    static synchronized StubServer.Response lotteryDraw(User u) {
        if (u == null) return code(1, "用户不存在", null);
        String day = "draw:" + LocalDate.now();
        if (u.integal < DRAW_PRICE) return code(1, "您剩余的沃豆数量不足，无法抽奖", null);
        if (used(u, day) >= DRAWS_PER_DAY) return code(2, "您今天的抽奖次数已用完", null);
        int id = 1 + RANDOM.nextInt(6);
        u.integal -= DRAW_PRICE;
        line(u, "sub", "沃豆抽奖", "integal", DRAW_PRICE);
        if (id != 2) u.uses.put(day, used(u, day) + 1);
        if (id == 1 || id == 4) {
            u.integal += id == 1 ? 170 : 17;
            line(u, "add", "沃豆抽奖", "integal", id == 1 ? 170 : 17);
        } else if (id == 3 || id == 6) {
            u.flow += id == 3 ? 170 : 17;
            line(u, "add", "沃豆抽奖", "flow", id == 3 ? 170 : 17);
        }
        LocalDateTime now = LocalDateTime.now();
        Map<String, Object> rec = map("ctimeStr", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "mobile", u.mobile,
                "note", WHEEL[id], "prizeId", id, "statisDate", now.toLocalDate().toString(), "userid", String.valueOf(u.userId),
                "winning", id == 5 ? 0 : 1);
        u.prizes.add(rec);
        ALL_PRIZES.add(rec);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("prizeId", id);
        return code(0, null, d);
    }

    // ---- flow exchange and gifts ----

    static StubServer.Response exchangeInfo(User u) {
        if (u == null) return status("failed", "请先登录", null);
        synchronized (MvpScreensStub.class) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("mobile", u.mobile);
            d.put("flowtotal", u.integal / 10);
            d.put("rank", u.rank);
            d.put("exchangeTime", Math.max(0, EXCHANGES_PER_MONTH - used(u, "exchange:" + month())));
            return status("success", null, d);
        }
    }

    static int maxTier(int rank) {
        return rank == 1 ? 100 : rank == 2 ? 200 : rank == 3 || rank == 4 ? 300 : rank == 5 ? 500 : 0;
    }

    static synchronized StubServer.Response exchange(JsonObject p) {
        User u = p == null || !p.has("userId") ? null : byId(p.get("userId").getAsString());
        if (u == null) return status("failed", "请先登录", null);
        String sel = p.has("selectId") ? p.get("selectId").getAsString() : "";
        int i = sel.startsWith("flow") ? Integer.parseInt("0" + sel.substring(4)) - 1 : -1;
        if (i < 0 || i >= TIERS.length) return status("failed", "请选择兑换的流量", null);
        int mb = TIERS[i], cost = mb * 10;
        String key = "exchange:" + month();
        if (used(u, key) >= EXCHANGES_PER_MONTH) return status("failed", "本月兑换次数已用完", null);
        if (mb > maxTier(u.rank)) return status("failed", "会员等级不足", null);
        if (u.integal < cost) return status("failed", "沃豆不足", null);
        u.integal -= cost;
        u.flow += mb;
        u.uses.put(key, used(u, key) + 1);
        line(u, "sub", "流量兑换", "integal", cost);
        line(u, "add", "流量兑换", "flow", mb);
        return status("success", "兑换成功", null);
    }

    static StubServer.Response giftInfo(User u) {
        if (u == null) return code(1, "用户不存在", null);
        synchronized (MvpScreensStub.class) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("flow", u.flow);
            d.put("count", Math.max(0, GIFTS_PER_MONTH - used(u, "gift:" + month())));
            d.put("rule", "1.每月最多可转赠" + GIFTS_PER_MONTH + "次\\n2.只能转赠给本网手机号码\\n3.转赠的流量当月有效");
            return code(0, null, d);
        }
    }

    static synchronized StubServer.Response give(JsonObject p) {
        User from = p == null || !p.has("from") ? null : USERS.get(p.get("from").getAsString());
        User to = p == null || !p.has("to") ? null : USERS.get(p.get("to").getAsString());
        int count = p == null || !p.has("count") ? 0 : p.get("count").getAsInt();
        String key = "gift:" + month();
        if (from == null) return code(1, "请先登录", false);
        if (to == null) return code(1, "对方号码不是本网用户", false);
        if (to == from) return code(1, "不能转赠给自己", false);
        if (count <= 0) return code(1, "转赠数量有误", false);
        if (used(from, key) >= GIFTS_PER_MONTH) return code(1, "本月转赠次数已用完", false);
        if (count > from.flow) return code(1, "剩余流量不足", false);
        from.flow -= count;
        to.flow += count;
        from.uses.put(key, used(from, key) + 1);
        line(from, "sub", "转赠给" + to.mobile, "flow", count);
        line(to, "add", "来自" + from.mobile, "flow", count);
        return code(0, "转赠成功", true);
    }

    // ---- statement and growth ----

    static final int PAGE = 10;

    static synchronized StubServer.Response statement(StubServer.Request r) {
        User u = byId(des(r.param("useridDES"), "KEY_PLACEHOLDER_5"));
        if (u == null) return code(1, "用户不存在", null);
        String type = r.param("type");
        int page = Math.max(1, Integer.parseInt(r.param("page") == null ? "1" : r.param("page")));
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = u.statement.size() - 1; i >= 0; i--) {
            Map<String, Object> l = u.statement.get(i);
            if (type == null || "all".equals(type) || type.equals(l.get("account"))) all.add(l);
        }
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return code(0, null, new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE))));
    }

    static synchronized StubServer.Response grow(User u) {
        if (u == null) return code(1, "用户不存在", null);
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> day = new ArrayList<>();
        day.add(task(u, 100, 1, "今日登录"));
        if (u.signs.contains(today)) day.add(task(u, 1200, 1, "今日签到"));
        for (Map<String, Object> p : u.redPackets) if (String.valueOf(p.get("time")).startsWith(today.toString())) {
            day.add(task(u, 550, 1, "今日红包"));
            break;
        }
        if (used(u, "draw:" + today) > 0) day.add(task(u, 800, 1, "每日首次抽奖"));
        int todayGrow = 0;
        for (Map<String, Object> t : day) todayGrow += (Integer) t.get("growValue");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("account", u.grow);
        d.put("rank", u.rank);
        d.put("todayGrow", todayGrow);
        d.put("dayDetails", day);
        List<Map<String, Object>> missions = new ArrayList<>();
        for (Map.Entry<Integer, LocalDate> m : u.missions.entrySet()) {
            missions.add(task(u, m.getKey(), 10, m.getKey() == 101 ? "验证手机号码" : "首次测评信用购分数", m.getValue()));
        }
        d.put("missionDetails", missions);
        return code(0, null, d);
    }

    static Map<String, Object> task(User u, int channelId, int value, String desc) {
        return task(u, channelId, value, desc, LocalDate.now());
    }

    static Map<String, Object> task(User u, int channelId, int value, String desc, LocalDate t) {
        return map("channelId", channelId, "ctime", map("year", t.getYear(), "month", t.getMonthValue(), "date", t.getDayOfMonth()),
                "desc", desc, "growValue", value, "ruid", channelId, "statisDate", t.toString(), "usage", 1, "userId", u.userId);
    }

    static StubServer.Response banners(String page) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            l.add(map("appJumpUrl", "http://wap.portal.example/banner/" + i, "bannerId", i, "imgIndex", i,
                    "imgPage", page == null ? "" : page, "imgUrl", "http://203.0.113.10/wowap-interface/img/banner" + i + ".png"));
        }
        return code(0, null, l);
    }

    // ---- helpers ----

    /** A small zip named after the requested file (the bytes a device would save as the APK). */
    static byte[] apk(String path) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + path.substring(path.lastIndexOf('/') + 1) + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    static String month() {
        LocalDate t = LocalDate.now();
        return t.getYear() + "-" + t.getMonthValue();
    }

    static void line(User u, String type, String channel, String account, int value) {
        u.statement.add(map("type", type, "statisDate", LocalDate.now().toString(), "channel", channel, "account", account, "value", String.valueOf(value)));
    }

    static User user(StubServer.Request r, String key) {
        return byId(des(r.param("useridDES"), key));
    }

    /** The app's DES text cipher (ECB, PKCS5, the key's first 8 bytes, Base64), reversed; the value may arrive URL-encoded once more. */
    public static String des(String value, String key) {
        if (value == null || value.isEmpty()) return null;
        try {
            if (value.indexOf('%') >= 0) value = URLDecoder.decode(value, "UTF-8");
            byte[] k = new byte[8];
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(raw, 0, k, 0, Math.min(8, raw.length));
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DES"));
            return new String(c.doFinal(Base64.getDecoder().decode(value.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static JsonObject json(String s) {
        try {
            return s == null ? null : new Gson().fromJson(s, JsonObject.class);
        } catch (Exception e) {
            return null;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static StubServer.Response code(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("status", code == 0 ? "success" : "failed");
        if (msg != null) {
            m.put("msg", msg);
            m.put("descri", msg);
        }
        if (data != null) m.put("data", data);
        return StubServer.Response.json(m);
    }

    static StubServer.Response status(String status, String descri, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "success".equals(status) || "successful".equals(status) ? 0 : 1);
        m.put("status", status);
        if (descri != null) m.put("descri", descri);
        if (data != null) m.put("data", data);
        return StubServer.Response.json(m);
    }

    /** A 2x2 grey PNG for banner and card images. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAADklEQVR4nGOYBwYMEAoAM+YHadAjRh8AAAAASUVORK5CYII=");
}
