/*
 * Stand-in for the older (controller) version's server behind its home, sign-in, gift and "me" screens
 * (the woclient paths of values/ctrlp_strings.xml): home cards built for the card types asked for, a banner,
 * "next batch" lists that move on with each call, the daily sign-in with its day-3/day-7 draws and flow
 * awards, the one-time free-flow gifts, the client version and its APK. Users, sessions, user keys and the
 * sign-in counters are ControllerApiStub's (which answers sign/status and user/info from them); what only
 * these screens need (today's draw and flow award) is kept here per user id.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class ControllerPagesStub {
    private static final String BASE = "/woclient/";
    private static final String PAGE = "http://wap.portal.example/";
    private static final String IMG = "http://images.example/";

    /** Today's draw (award id) and flow award of each user id; cleared by newDay(). */
    public static final Map<String, String> DRAWS = new HashMap<>();
    public static final Map<String, String> FLOW_AWARDS = new HashMap<>();
    /** Paths of the APKs fetched. */
    public static final java.util.List<String> DOWNLOADS = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
    private static final Map<String, Integer> batches = new HashMap<>();
    private static final Random random = new Random();
    public static int versionNumber = 38;
    public static String versionName = "4.0.3";
    public static boolean banner = true;

    private ControllerPagesStub() {
    }

    public static synchronized void reset() {
        DRAWS.clear();
        FLOW_AWARDS.clear();
        DOWNLOADS.clear();
        batches.clear();
        banner = true;
        versionNumber = 38;
    }

    /** The next day comes: nobody has signed in yet today. */
    public static synchronized void newDay() {
        DRAWS.clear();
        FLOW_AWARDS.clear();
        for (ControllerApiStub.User u : ControllerApiStub.USERS.values()) u.hasSigned = false;
    }

    private static String p(StubServer.Request r, String name) {
        return ControllerApiStub.param(r, name);
    }

    public static void register(StubServer s) {
        s.route(BASE + "indexCard", r -> StubServer.Response.json(cards(p(r, "paramIds"), ControllerApiStub.user(r))));
        s.route(BASE + "indexBanner", r -> StubServer.Response.json(bannerJson()));
        s.route(BASE + "updateAppData", r -> StubServer.Response.json(new JSONObject().put("app_hotrecommend_datas", apps(next("app"))).toString()));
        s.route(BASE + "updateGameData", r -> StubServer.Response.json(new JSONObject().put("game_datas", games(next("game"))).toString()));
        s.route(BASE + "updateGoodsData", r -> StubServer.Response.json(new JSONObject().put("commodity_datas", goods(next("goods"))).toString()));
        s.route(BASE + "updateBooksData", r -> StubServer.Response.json(new JSONObject().put("book_datas", books(next("books"))).toString()));
        // These figures are the same fixed values on every call, whatever user or request is sent.
        s.route(BASE + "wobaifu", r -> StubServer.Response.bytes(finance().toString().getBytes("GBK"), "application/json;charset=GBK"));
        s.route(BASE + "sign/toSign", r -> StubServer.Response.json(sign(ControllerApiStub.user(r), p(r, "dayInt"), false)));
        s.route(BASE + "sign/playGame", r -> StubServer.Response.json(sign(ControllerApiStub.user(r), p(r, "dayInt"), true)));
        s.route(BASE + "sign/onlyGame", r -> StubServer.Response.json(onlyGame(ControllerApiStub.user(r))));
        s.route(BASE + "sign/obtainFlow", r -> StubServer.Response.json(obtainFlow(ControllerApiStub.user(r))));
        s.route(BASE + "flow/distribute", r -> StubServer.Response.json(distribute(ControllerApiStub.user(r), p(r, "distributeCount"))));
        s.route(BASE + "flow/cancelObtain", r -> {
            ControllerApiStub.User u = ControllerApiStub.USERS.get(r.param("mobile"));
            if (u == null) return StubServer.Response.text("1001");
            synchronized (ControllerPagesStub.class) {
                if ("100".equals(r.param("type"))) u.distribute = false;
                if ("30".equals(r.param("type"))) u.share = false;
            }
            return StubServer.Response.text("0000");
        });
        s.route(BASE + "appVersionInfo", r -> StubServer.Response.json(new JSONObject().put("status", "true")
                .put("versionNumber", versionNumber).put("versionName", versionName)
                .put("versionDesc", "1. 修复已知问题\n2. 优化签到体验")
                .put("versionUrl", "http://203.0.113.10" + BASE + "download/yiqiwo.apk").toString()));
        s.route(BASE + "download/", r -> {
            DOWNLOADS.add(r.path);
            return StubServer.Response.bytes(apk(r.path), "application/vnd.android.package-archive");
        });
    }

    // ---- home cards

    private static synchronized int next(String list) {
        int n = batches.getOrDefault(list, 0) + 1;
        batches.put(list, n);
        return n;
    }

    private static String cards(String paramIds, ControllerApiStub.User u) throws Exception {
        JSONObject o = new JSONObject();
        if (paramIds == null) {
            return o.put("status", "1").put("message", "参数错误").toString();
        }
        o.put("status", "0").put("message", "成功");
        for (String id : paramIds.split(";")) {
            switch (id.trim()) {
                case "1":
                    o.put("caifu_datas", new JSONObject().put("user_total_wobi", 120).put("user_total_flow", 512.5)
                            .put("user_total_wodou", 340 + (u == null ? 0 : 10 * u.signMonthTotal)).put("caifu_more_page_url", PAGE + "personal/userAssets"));
                    break;
                case "3":
                    o.put("flow_bonus_datas", new JSONObject().put("day_red_package_total", 2300).put("day_flow_total", 46000)
                            .put("hongbao_more_page_url", PAGE + "redPacket/FlowRedPacket"));
                    break;
                case "4":
                    o.put("flow_zuanshi_datas", new JSONObject().put("user_zuanshi_status", 1).put("user_month_used_flow", 300)
                            .put("zuanshi_more_page_url", PAGE + "zuanshi/index"));
                    break;
                case "5":
                case "6":
                    o.put("flow_service_datas", new JSONObject().put("flow_shop_page_url", PAGE + "flowStore/index")
                            .put("flow_charge_page_url", PAGE + "flowStore/charge").put("flow_give_page_url", PAGE + "flowDonation/give")
                            .put("flow_service_more_page_url", PAGE + "flowStore/more"));
                    o.put("flow_search_datas", new JSONObject().put("user_month_flow_total", 1024).put("user_used_flow_total", 300)
                            .put("flow_more_page_url", PAGE + "monthlyUsed/monthlyUsedPage"));
                    break;
                case "7":
                    o.put("huiyuanri_datas", new JSONObject().put("huiyuanri_more_page_url", PAGE + "vipday/index"));
                    break;
                case "8":
                    JSONArray news = new JSONArray(), types = new JSONArray();
                    for (int i = 1; i <= 4; i++) {
                        news.put(new JSONObject().put("news_title", "今日要闻 " + i).put("news_looked_total", String.valueOf(100 * i))
                                .put("news_content_url", PAGE + "news/" + i));
                        types.put(new JSONObject().put("news_type_name", new String[]{"社会", "娱乐", "体育", "科技"}[i - 1])
                                .put("news_type_url", PAGE + "news/column" + i));
                    }
                    o.put("news_datas", new JSONObject().put("banner_datas", new JSONObject().put("banner_img_url", IMG + "news.png")
                            .put("banner_title", "头条：一起沃新版上线").put("banner_content_url", PAGE + "news/0"))
                            .put("important_datas", news).put("news_type_datas", types).put("news_more_page_url", PAGE + "news/index"));
                    break;
                case "9":
                    o.put("app_hotrecommend_datas", apps(batches.getOrDefault("app", 0)));
                    break;
                case "10":
                    o.put("game_datas", games(batches.getOrDefault("game", 0)));
                    break;
                case "11":
                    o.put("commodity_datas", goods(batches.getOrDefault("goods", 0)));
                    break;
                case "12":
                    o.put("book_datas", books(batches.getOrDefault("books", 0)));
                    break;
                case "13":
                    o.put("story_datas", new JSONObject().put("story_name", "小兔子乖乖").put("story_author", "佚名")
                            .put("story_intro", "睡前故事").put("story_icon_url", IMG + "story.png")
                            .put("story_page_url", PAGE + "story/1").put("story_more_page_url", PAGE + "story/index"));
                    break;
                case "14":
                    JSONArray music = new JSONArray();
                    for (int i = 1; i <= 3; i++) {
                        music.put(new JSONObject().put("music_name", "热门歌曲 " + i).put("music_intro", "歌手 " + i)
                                .put("music_page_url", PAGE + "music/" + i).put("music_icon_url", IMG + "music" + i + ".png"));
                    }
                    o.put("music_datas", new JSONObject().put("music_data", music).put("music_more_page_url", PAGE + "music/index"));
                    break;
                default:
                    break;
            }
        }
        return o.toString();
    }

    private static JSONObject finance() throws Exception {
        return new JSONObject().put("RSP_URM_COUNT", "12800").put("RSP_TOTAL_VOL", "3600000").put("RSP_MY_TOTAL_VOL", "0")
                .put("RSP_AMT", "0").put("RSP_USR_STS", "0").put("RSP_FQB_FUND_NM", "沃百富").put("RSP_WK_RT", "3.85")
                .put("RSP_TEN_IN_CM", "1.02").put("RSP_BUYF_URL", PAGE + "wobaifu/buy").put("RSP_PRD_NM", "定期理财")
                .put("RSP_PRD_RAT", "4.50").put("RSP_BUYJF_URL", PAGE + "wobaifu/licai").put("RSP_PERD_TYP", "D").put("RSP_PERD_DAY", "90");
    }

    private static String bannerJson() throws Exception {
        JSONArray items = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            items.put(new JSONObject().put("imageUrl", IMG + "banner" + i + ".png").put("pageUrl", PAGE + "activity/" + i));
        }
        return new JSONObject().put("status", banner).put("items", items).toString();
    }

    /** Batch n of a list: three items, numbered on from the batch before. */
    private static JSONObject apps(int n) throws Exception {
        JSONArray a = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            int k = n * 3 + i;
            a.put(new JSONObject().put("app_name", "应用" + k).put("app_icon_url", IMG + "app" + k + ".png")
                    .put("app_download_num", (k * 1000) + "次下载").put("app_page_url", PAGE + "app/" + k));
        }
        return new JSONObject().put("app_data", a).put("app_more_page_url", PAGE + "app/index");
    }

    private static JSONObject games(int n) throws Exception {
        JSONArray a = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            int k = n * 3 + i;
            a.put(new JSONObject().put("game_name", "游戏" + k).put("game_icon_url", IMG + "game" + k + ".png")
                    .put("game_type_name", k % 2 == 0 ? "休闲" : "竞技").put("game_page_url", PAGE + "game/" + k));
        }
        return new JSONObject().put("game_data", a).put("game_more_page_url", PAGE + "Game.action");
    }

    private static JSONObject goods(int n) throws Exception {
        JSONArray a = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            int k = n * 3 + i;
            a.put(new JSONObject().put("commodity_name", "商品" + k).put("commodity_price", "¥" + (9 + k))
                    .put("commodity_icon_url", IMG + "good" + k + ".png").put("commodity_page_url", PAGE + "goods/" + k));
        }
        return new JSONObject().put("commodity_data", a).put("commodity_more_page_url", PAGE + "goods/index");
    }

    private static JSONObject books(int n) throws Exception {
        JSONArray a = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            int k = n * 2 + i;
            a.put(new JSONObject().put("book_name", "好书" + k).put("book_author", "作者" + k).put("book_intro", "简介" + k)
                    .put("book_icon_url", IMG + "book" + k + ".png").put("book_page_url", PAGE + "book/" + k));
        }
        return new JSONObject().put("book_data", a).put("book_more_page_url", PAGE + "book/index");
    }

    // ---- sign-in

    private static synchronized String sign(ControllerApiStub.User u, String dayInt, boolean game) throws Exception {
        JSONObject o = new JSONObject();
        if (u == null || dayInt == null) return o.put("status", "1").put("message", "登录信息无效，请重新登录").toString();
        if (u.hasSigned) return o.put("status", "3").put("message", "今天已经签到过了").toString();
        int day = Integer.parseInt(dayInt.trim());
        int expected = u.continusDay4Week % 7 + 1;
        if (day != expected || (day == 3 || day == 7) != game) {
            return o.put("status", "1").put("message", "今天应签到第" + expected + "天").toString();
        }
        u.hasSigned = true;
        u.continusDay++;
        u.continusDay4Week = expected;
        u.signMonthTotal++;
        o.put("status", "2").put("message", "签到成功");
        if (game) {
            String award = String.valueOf(day == 3 ? 569 + random.nextInt(2) : 575 + random.nextInt(4));
            DRAWS.put(u.id, award);
            o.put("signDrawData", new JSONObject().put("awardId", award));
        } else {
            String flow = String.valueOf(day < 4 ? 10 : day < 6 ? 20 : 30);
            FLOW_AWARDS.put(u.id, flow);
            o.put("signReceviFlowData", new JSONObject().put("applyAwardResult", new JSONArray().put(new JSONObject().put("awardValue", flow))));
        }
        return o.toString();
    }

    /** The draw of today's game day again (day 3: 569 = 3M, 570 = taking part; day 7: 575..578). */
    private static synchronized String onlyGame(ControllerApiStub.User u) throws Exception {
        JSONObject o = new JSONObject();
        String award = u == null ? null : DRAWS.get(u.id);
        if (award == null) return o.put("status", "1").put("message", "今天没有抽奖机会").toString();
        return o.put("status", "0").put("message", "成功").put("signDrawData", new JSONObject().put("awardId", award)).toString();
    }

    private static synchronized String obtainFlow(ControllerApiStub.User u) throws Exception {
        JSONObject o = new JSONObject();
        String flow = u == null ? null : FLOW_AWARDS.get(u.id);
        if (flow == null) return o.put("status", "1").put("message", "今天没有可领取的流量").toString();
        return o.put("status", "0").put("message", flow + "M流量已到账")
                .put("signReceviFlowData", new JSONObject().put("applyAwardResult", new JSONArray().put(new JSONObject().put("awardValue", flow)))).toString();
    }

    // ---- free-flow gifts: 100M once while the user may take it (distribute), 30M once after sharing (share)

    private static synchronized String distribute(ControllerApiStub.User u, String count) throws Exception {
        JSONObject o = new JSONObject();
        if (u == null || count == null) return o.put("status", "0001").put("message", "登录信息无效").toString();
        String n = count.trim();
        if ("100".equals(n) && u.distribute) {
            u.distribute = false;
        } else if ("30".equals(n) && u.share) {
            u.share = false;
        } else {
            return o.put("status", "0003").put("message", "您已领取过或不能领取" + n + "M流量").toString();
        }
        return o.put("status", "0000").put("message", n + "M流量已赠送").toString();
    }

    /**
     * The download is 64 KiB of pseudo-random bytes seeded by the path's hash, with only the first
     * two bytes set to the ZIP signature. It is not a valid archive, so it cannot be installed as
     * an APK.
     */
    private static byte[] apk(String path) {
        byte[] b = new byte[64 * 1024];
        new Random(path.hashCode()).nextBytes(b);
        b[0] = 'P';
        b[1] = 'K';
        return b;
    }
}
