/*
 * Stand-in for the app-store server of com.velvotia.appstore (reached as appstore.velvotia.com through the proxy
 * properties): an app catalogue in memory answering list, group, search, detail, hot-word, ad, banner and upgrade
 * calls from it, serving each app's file (GET or POST, with HTTP ranges, at the pace the start sets), and keeping the
 * behaviour reports.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppStoreStub {

    public static final String BASE = "http://appstore.velvotia.com/zkas/";
    static final int PAGE_SIZE = 10;

    /** One app of the catalogue; labels are not sent. */
    public static final class App {
        public String id, pkg, name, sdesc, desc, vername, icon_url, file_url;
        public int vercode, type, downloads;
        public long size;
        transient int[] labels;
    }

    public static final Map<String, App> APPS = new LinkedHashMap<>();
    /** The Range header of the last file request, by app id ("" when none). */
    public static final Map<String, String> lastRange = new java.util.concurrent.ConcurrentHashMap<>();
    /** Each behaviour report as received. */
    public static final List<JsonObject> reports = new CopyOnWriteArrayList<>();

    static {
        add("1001", "com.tencent.mm", "微信", "聊天工具", 1002, 380_000, 9_800_000, 1300, "6.3.13", 6, 7);
        add("1002", "com.sina.weibo", "微博", "社交资讯", 1002, 310_000, 5_200_000, 3000, "6.2.0", 6);
        add("1003", "com.xitek.dosnap", "DoSnap", "摄影社区", 1003, 260_000, 120_000, 45, "2.1.0", 7);
        add("1004", "com.autonavi.minimap", "高德地图", "导航出行", 1003, 420_000, 3_100_000, 5120, "7.5.4", 7);
        add("1005", "com.happyelements.AndroidAnimal", "开心消消乐", "休闲游戏", 1001, 520_000, 7_700_000, 26, "1.38", 6);
        add("1006", "com.unicom.yiqiwo", "沃家", "联通沃家客户端", 1003, 300_000, 800_000, 2, "1.1", 7);
    }

    private static void add(String id, String pkg, String name, String sdesc, int type, long size, int downloads,
                            int vercode, String vername, int... labels) {
        App a = new App();
        a.id = id;
        a.pkg = pkg;
        a.name = name;
        a.sdesc = sdesc;
        a.desc = name + "：" + sdesc + "。";
        a.type = type;
        a.size = size;
        a.downloads = downloads;
        a.vercode = vercode;
        a.vername = vername;
        a.icon_url = BASE + "icon/" + id + ".png";
        a.file_url = BASE + "file/" + id + ".apk";
        a.labels = labels;
        APPS.put(id, a);
    }

    private AppStoreStub() {
    }

    /** Bytes a second at which files are sent (the start's setting, README); unset: at once. */
    public static final String PACE_PROPERTY = "stub.download.pace";

    /** While set, file downloads wait for it: a slow network, so that running downloads can be seen running. */
    public static volatile java.util.concurrent.CountDownLatch gate;

    /** The bytes of an app's file: deterministic, size bytes long. */
    public static byte[] fileOf(App a) {
        byte[] b = new byte[(int) a.size];
        long x = a.id.hashCode();
        for (int i = 0; i < b.length; i++) {
            x = x * 6364136223846793005L + 1442695040888963407L;
            b[i] = (byte) (x >>> 56);
        }
        b[0] = 'P';
        b[1] = 'K';
        return b;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        return o;
    }

    private static StubServer.Response error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return StubServer.Response.json(o.toString());
    }

    /** A page of apps: {"code":0,"apps":[...],"page":n,"end":bool}. */
    private static StubServer.Response list(List<App> apps, StubServer.Request r) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(r.param("page")));
        } catch (Exception ignored) {
        }
        int from = Math.min(apps.size(), (page - 1) * PAGE_SIZE), to = Math.min(apps.size(), from + PAGE_SIZE);
        JsonObject o = ok();
        o.add("apps", new com.google.gson.Gson().toJsonTree(apps.subList(from, to)));
        o.addProperty("page", page);
        o.addProperty("end", to >= apps.size());
        return StubServer.Response.json(o.toString());
    }

    private static synchronized List<App> apps() {
        return new ArrayList<>(APPS.values());
    }

    public static void register(StubServer s) {
        s.route("/zkas/random", r -> {
            List<App> all = apps();
            Collections.shuffle(all);
            return list(all, r);
        });
        s.route("/zkas/search", r -> {
            String kw = r.param("keyword") == null ? "" : r.param("keyword").trim().toLowerCase(Locale.ROOT);
            List<App> found = new ArrayList<>();
            for (App a : apps()) {
                if (!kw.isEmpty() && (a.name.toLowerCase(Locale.ROOT).contains(kw) || a.sdesc.contains(kw) || a.pkg.contains(kw))) {
                    found.add(a);
                }
            }
            return list(found, r);
        });
        s.route("/zkas/group", r -> {
            String type = String.valueOf(r.param("type"));
            int id = Integer.parseInt(r.param("id"));
            List<App> found = new ArrayList<>();
            for (App a : apps()) {
                boolean labelled = Arrays.stream(a.labels).anyMatch(l -> l == id);
                if ("type".equals(type) ? a.type == id : "rank".equals(type) || labelled) found.add(a);
            }
            if ("rank".equals(type)) found.sort((a, b) -> Integer.compare(b.downloads, a.downloads));
            return list(found, r);
        });
        s.route("/zkas/related", r -> {
            App app = APPS.get(r.param("id"));
            List<App> found = new ArrayList<>();
            for (App a : apps()) if (app != null && a != app && a.type == app.type) found.add(a);
            return list(found, r);
        });
        s.route("/zkas/detail", r -> {
            App app = APPS.get(r.param("id"));
            if (app == null) return error(404, "no app " + r.param("id"));
            JsonObject o = ok();
            o.add("app", new com.google.gson.Gson().toJsonTree(app));
            return StubServer.Response.json(o.toString());
        });
        s.route("/zkas/hotwords", r -> {
            List<App> all = apps();
            all.sort((a, b) -> Integer.compare(b.downloads, a.downloads));
            JsonArray words = new JsonArray();
            for (App a : all.subList(0, Math.min(5, all.size()))) words.add(a.name);
            JsonObject o = ok();
            o.add("words", words);
            return StubServer.Response.json(o.toString());
        });
        s.route("/zkas/upgrade", r -> {
            JsonArray reported = JsonParser.parseString(r.bodyText()).getAsJsonObject().getAsJsonArray("apps");
            JsonArray upgrades = new JsonArray();
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            for (JsonElement e : reported) {
                JsonObject p = e.getAsJsonObject();
                for (App a : apps()) {
                    if (a.pkg.equals(p.get("pkg").getAsString()) && a.vercode > p.get("vercode").getAsInt()) {
                        JsonObject u = new JsonObject();
                        u.addProperty("appId", a.id);
                        u.addProperty("title", a.name);
                        u.addProperty("version", a.vername);
                        u.addProperty("vercode", a.vercode);
                        u.addProperty("icon_url", a.icon_url);
                        u.addProperty("url", a.file_url);
                        u.addProperty("date", today);
                        u.addProperty("upgrade", "1");
                        u.addProperty("note", a.desc);
                        upgrades.add(u);
                    }
                }
            }
            JsonObject o = ok();
            o.add("upgrades", upgrades);
            return StubServer.Response.json(o.toString());
        });
        s.route("/zkas/ads", r -> {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            long now = System.currentTimeMillis();
            App first = apps().get(0);
            JsonObject w = new JsonObject();
            w.addProperty("imgurl", BASE + "icon/welcome.png");
            w.addProperty("title", first.name);
            w.addProperty("show_time_start", f.format(new Date(now - 86_400_000L)));
            w.addProperty("show_time_end", f.format(new Date(now + 86_400_000L)));
            w.addProperty("timeout", 3000);
            w.addProperty("event", 3);
            JsonObject data = new JsonObject();
            data.addProperty("type", "app");
            data.addProperty("type_id", first.id);
            w.add("event_data", data);
            JsonArray list = new JsonArray();
            list.add(w);
            JsonObject o = ok();
            o.add("welcomes", list);
            return StubServer.Response.json(o.toString());
        });
        s.route("/zkas/banners", r -> {
            JsonArray list = new JsonArray();
            for (App a : apps().subList(0, 2)) {
                JsonObject b = new JsonObject();
                b.addProperty("id", a.id);
                b.addProperty("title", a.name);
                b.addProperty("img_url", a.icon_url);
                b.addProperty("target", "app");
                b.addProperty("target_url", a.id);
                list.add(b);
            }
            JsonObject o = ok();
            o.add("banners", list);
            return StubServer.Response.json(o.toString());
        });
        s.route("/zkas/icon/", r -> StubServer.Response.bytes(PNG, "image/png"));
        s.route("/zkas/behavior", r -> {
            reports.add(JsonParser.parseString(r.bodyText()).getAsJsonObject());
            return StubServer.Response.json(ok().toString());
        });
        s.route("/zkas/file/", r -> {
            java.util.concurrent.CountDownLatch g = gate;
            if (g != null) g.await(20, java.util.concurrent.TimeUnit.SECONDS);
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            App app = APPS.get(name.replace(".apk", ""));
            if (app == null) return StubServer.Response.text("no file").status(404);
            byte[] data = fileOf(app);
            String range = r.header("Range");
            lastRange.put(app.id, range == null ? "" : range);
            int pace = Integer.getInteger(PACE_PROPERTY, 0);
            if (range == null || !range.startsWith("bytes=")) {
                return StubServer.Response.bytes(data, "application/vnd.android.package-archive").pace(pace);
            }
            String[] se = range.substring(6).split("-", -1);
            int start = Integer.parseInt(se[0].trim());
            int end = se.length > 1 && !se[1].trim().isEmpty() ? Math.min(data.length - 1, Integer.parseInt(se[1].trim())) : data.length - 1;
            if (start >= data.length || start > end) {
                return StubServer.Response.text("").status(416).header("Content-Range", "bytes */" + data.length);
            }
            return StubServer.Response.bytes(Arrays.copyOfRange(data, start, end + 1), "application/vnd.android.package-archive")
                    .status(206).header("Content-Range", "bytes " + start + "-" + end + "/" + data.length).pace(pace);
        });
    }

    /** An 8x8 orange PNG for icons and the splash image. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGN4ESKHFTEMLQkA/zdWgQik+TcAAAAASUVORK5CYII=");
}
