/*
 * Stand-in for the IM/VoIP SDK's servers (com.quarovex): the root CS (/rootcs), the account server (/cs), the
 * message, group and call server (/freeppmobile), the push server (/pushservice) and the FPS push broker (an
 * in-process moquette MQTT broker on loopback). Accounts per (appkey, account) get a FreePP id and a session;
 * every user has a queue of pushed items with increasing serials (ack removes up to a serial), and each new
 * item is announced on MQTT topic "<freepp>/ipphone". Groups, attachments and call signalling live in memory.
 */
package stub;

import com.quarovex.freeppsdk.util.CsLoginAESUtil;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SdkStub {
    /** The fixed suffix the SDK cuts the decrypted password at. */
    static final String PW_MARKER = "927bd57a4e9a36680672e3dbfac05e14";
    static final String CS = "cs.freepp.local", MMS = "mms.freepp.local", PUSH = "push.freepp.local", RS = "rs.freepp.local";
    static final int RS_PORT = 4569;

    /** One SDK account. */
    public static final class User {
        public final String appKey, account, freepp;
        public String session, password, challenge;
        /** How many times the user's client has pulled its queue. */
        public volatile int pulls;
        /** Pushed items not yet acknowledged: serial -> "msg" line value. */
        final LinkedHashMap<Long, String> queue = new LinkedHashMap<>();

        User(String appKey, String account, String freepp) {
            this.appKey = appKey;
            this.account = account;
            this.freepp = freepp;
        }
    }

    static final class Group {
        final String id, owner;
        String name;
        final long created = System.currentTimeMillis() / 1000;
        final LinkedHashSet<String> members = new LinkedHashSet<>();

        Group(String id, String name, String owner) {
            this.id = id;
            this.name = name;
            this.owner = owner;
        }
    }

    static final Map<String, User> USERS = new ConcurrentHashMap<>();      // appkey/account -> user
    static final Map<String, User> BY_FREEPP = new ConcurrentHashMap<>();
    static final Map<String, Group> GROUPS = new ConcurrentHashMap<>();
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();     // message id -> attachment
    /** Call id -> whether the callee has fetched the NCL (is_callee_ring). */
    static final Map<String, Boolean> CALLS = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();
    private static long serial;
    private static int nextFreepp = 10001, nextGroup = 1;
    static Server broker;
    static int brokerPort;

    private SdkStub() {
    }

    public static synchronized void register(StubServer s) {
        startBroker();
        s.route("/rootcs/2.0/get_cs_address.php", r -> kv("cs", CS));
        s.route("/cs/2.0/app_check_account.php", SdkStub::checkAccount);
        s.route("/cs/2.0/app_bind_account.php", SdkStub::bindAccount);
        s.route("/cs/2.0/get_my_profile.php", r -> {
            User u = bySession(r.param("session"));
            return u == null ? kv("oper_result", "10003") : kv(profile(u, null));
        });
        s.route("/freeppmobile/2.0/send_mms.php", SdkStub::sendMms);
        s.route("/freeppmobile/2.0/send_mms_group.php", SdkStub::sendMmsGroup);
        s.route("/freeppmobile/2.0/get_mms.php", r -> {
            byte[] data = bySession(r.param("css")) == null ? null : FILES.get(r.param("id"));
            return data == null ? kv("oper_result", "1003") : StubServer.Response.bytes(data, "application/octet-stream");
        });
        s.route("/freeppmobile/2.0/create_mms_group.php", SdkStub::createGroup);
        s.route("/freeppmobile/2.0/join_mms_group.php", SdkStub::joinGroup);
        s.route("/freeppmobile/2.0/leave_mms_group.php", SdkStub::leaveGroup);
        s.route("/freeppmobile/2.0/get_mms_group_info.php", SdkStub::groupInfo);
        s.route("/freeppmobile/2.0/get_my_group.php", SdkStub::myGroups);
        s.route("/freeppmobile/2.0/find_callee.php", r -> {
            User u = bySession(r.param("css"));
            if (u == null) return kv("oper_result", "10003");
            return BY_FREEPP.containsKey(r.param("callee")) ? kv("rs_server", RS, "rs_port", String.valueOf(RS_PORT))
                    : kv("oper_result", "1012");
        });
        s.route("/freeppmobile/2.0/new_call.php", SdkStub::newCall);
        s.route("/freeppmobile/2.0/is_callee_ring.php", r -> {
            if (bySession(r.param("css")) == null) return kv("oper_result", "10003");
            boolean rang = Boolean.TRUE.equals(CALLS.get(r.param("call_id")));
            if (!rang) missed(r.param("call_id"));
            return kv("status", rang ? "1" : "0");
        });
        s.route("/freeppmobile/2.0/new_conference.php", SdkStub::newConference);
        s.route("/pushservice/2.0/push_message.php", SdkStub::pushMessage);
        s.route("/pushservice/2.0/get_message.php", r -> {
            User u = bySession(r.param("session"));
            if (u == null) return kv("oper_result", "10003");
            u.pulls++;
            StringBuilder sb = new StringBuilder("oper_result=0\n");
            for (String line : pending(u.freepp)) {
                sb.append("msg=").append(line).append('\n');
                markFetched(line);
            }
            return StubServer.Response.text(sb.toString());
        });
        s.route("/pushservice/2.0/ack_message.php", r -> {
            User u = bySession(r.param("session"));
            if (u == null) return kv("oper_result", "10003");
            long upTo = Long.parseLong(r.param("serial"));
            synchronized (SdkStub.class) {
                u.queue.keySet().removeIf(k -> k <= upTo);
                return kv("oper_result", u.queue.isEmpty() ? "0" : "10012");
            }
        });
    }

    private static void startBroker() {
        if (broker != null) return;
        try (ServerSocket probe = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            brokerPort = probe.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(brokerPort));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("immediate_buffer_flush", "true");
        p.setProperty("telemetry_enabled", "false");
        Server server = new Server();
        try {
            server.startServer(new MemoryConfig(p));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        broker = server;
    }

    // ---------------------------------------------------------------- answers

    static StubServer.Response kv(String... pairs) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
        return kv(m);
    }

    static StubServer.Response kv(Map<String, String> m) {
        StringBuilder sb = new StringBuilder();
        if (!m.containsKey("oper_result")) sb.append("oper_result=0\n");
        for (Map.Entry<String, String> e : m.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        return StubServer.Response.text(sb.toString());
    }

    static User bySession(String session) {
        if (session == null) return null;
        for (User u : BY_FREEPP.values()) if (session.equals(u.session)) return u;
        return null;
    }

    private static String random(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        return sb.toString();
    }

    // ---------------------------------------------------------------- accounts

    private static StubServer.Response checkAccount(StubServer.Request r) {
        String appKey = r.param("appkey"), account = r.param("account");
        if (appKey == null || appKey.isEmpty() || account == null || account.isEmpty()) return kv("oper_result", "1001");
        User u = user(appKey, account);
        u.challenge = random(16);
        return kv("challenge", u.challenge);
    }

    /** The account of (appkey, account), made on first use. */
    public static synchronized User user(String appKey, String account) {
        return USERS.computeIfAbsent(appKey + "/" + account, k -> {
            User u = new User(appKey, account, String.valueOf(nextFreepp++));
            BY_FREEPP.put(u.freepp, u);
            return u;
        });
    }

    private static StubServer.Response bindAccount(StubServer.Request r) {
        User u = USERS.get(r.param("appkey") + "/" + r.param("account"));
        if (u == null || u.challenge == null) return kv("oper_result", "1001");
        String password = CsLoginAESUtil.decryptDatas(u.challenge, r.param("pw"));
        if (password == null) return kv("oper_result", "1001");
        return kv(profile(bind(u, password), u.challenge));
    }

    /** Binds the account with the client's password: a new session (the old one ends). */
    public static synchronized User bind(User u, String password) {
        u.password = password;
        u.session = random(32);
        return u;
    }

    private static Map<String, String> profile(User u, String challenge) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("freepp", u.freepp);
        if (challenge != null) m.put("pw", CsLoginAESUtil.encryptDatas(challenge, u.password + PW_MARKER));
        m.put("session", u.session);
        m.put("cs_server", CS);
        m.put("fps_server", "127.0.0.1");
        m.put("fps_server_port", String.valueOf(brokerPort));
        m.put("mobile_api_server", MMS);
        m.put("mobile_api_server_port", "80");
        m.put("push_api_server", PUSH);
        m.put("push_api_server_port", "80");
        m.put("file_server", MMS);
        m.put("file_server_port", "80");
        m.put("rs_server", RS);
        m.put("rs_port", String.valueOf(RS_PORT));
        return m;
    }

    // ---------------------------------------------------------------- queues and push

    /** Queues one item for {@code freepp} and announces it on "<freepp>/ipphone". */
    public static void push(String freepp, JSONObject item) {
        User u = BY_FREEPP.get(freepp);
        if (u == null) return;
        String line;
        synchronized (SdkStub.class) {
            long n = ++serial;
            line = n + ",ipphone," + item;
            u.queue.put(n, line);
        }
        if (broker != null) {
            broker.internalPublish(MqttMessageBuilders.publish().topicName(freepp + "/ipphone").retained(false)
                    .qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.copiedBuffer(("msg=" + line).getBytes(StandardCharsets.UTF_8)))
                    .build(), "stub");
        }
    }

    /** The items waiting for {@code freepp} ("serial,ipphone,{json}"), oldest first. */
    public static synchronized List<String> pending(String freepp) {
        User u = BY_FREEPP.get(freepp);
        return u == null ? new ArrayList<>() : new ArrayList<>(u.queue.values());
    }

    /** Replaces a call's NCL that its callee has not fetched by a missed-call item (MLG); false if there is none. */
    static boolean missed(String callId) {
        for (User u : BY_FREEPP.values()) {
            JSONObject ncl = null;
            synchronized (SdkStub.class) {
                for (java.util.Iterator<String> it = u.queue.values().iterator(); it.hasNext(); ) {
                    String line = it.next();
                    try {
                        JSONObject o = new JSONObject(line.substring(line.indexOf('{')));
                        if ("NCL".equals(o.optString("type")) && callId.equals(o.optString("callid"))) {
                            it.remove();
                            ncl = o;
                            break;
                        }
                    } catch (Exception ignored) {
                        // not a JSON item
                    }
                }
            }
            if (ncl != null) {
                JSONObject mlg = new JSONObject();
                try {
                    for (String k : new String[] {"time", "srcm", "src", "callid", "calltype"}) mlg.put(k, ncl.opt(k));
                    mlg.put("type", "MLG");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                CALLS.remove(callId);
                push(u.freepp, mlg);
                return true;
            }
        }
        return false;
    }

    private static void markFetched(String line) {
        try {
            JSONObject o = new JSONObject(line.substring(line.indexOf('{')));
            if ("NCL".equals(o.optString("type"))) CALLS.replace(o.optString("callid"), Boolean.TRUE);
        } catch (Exception ignored) {
            // not a call item
        }
    }

    /** Message text as delivered for protocol version 2: URL-encoded after "%" -> "%25" (the SDK undoes both). */
    public static String encodeText(String text) {
        try {
            return URLEncoder.encode(text.replace("%", "%25"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- messages

    private static JSONObject messageItem(String type, User from, StubServer.Request r) throws Exception {
        JSONObject o = new JSONObject();
        o.put("type", type);
        o.put("id", r.param("id"));
        o.put("src", from.freepp);
        o.put("mime", r.param("mime"));
        o.put("text", encodeText(r.param("text") == null ? "" : r.param("text")));
        o.put("ver", "2");
        o.put("time", r.param("time") == null ? String.valueOf(System.currentTimeMillis() / 1000) : r.param("time"));
        if (r.param("filename") != null) o.put("filename", r.param("filename"));
        if (r.file("file") != null) FILES.put(r.param("id"), r.file("file"));
        return o;
    }

    private static StubServer.Response sendMms(StubServer.Request r) throws Exception {
        User from = bySession(r.param("css"));
        if (from == null) return kv("oper_result", "10003");
        String id = r.param("id");
        if (id == null || !id.startsWith(from.freepp)) return kv("oper_result", "1001");
        if (!BY_FREEPP.containsKey(r.param("freeppdst"))) return kv("oper_result", "1012");
        push(r.param("freeppdst"), messageItem("MMS", from, r));
        return kv("oper_result", "0");
    }

    private static StubServer.Response sendMmsGroup(StubServer.Request r) throws Exception {
        User from = bySession(r.param("css"));
        if (from == null) return kv("oper_result", "10003");
        Group g = GROUPS.get(String.valueOf(r.param("group")));
        if (g == null || !g.members.contains(from.freepp)) return kv("oper_result", "3001");
        JSONObject item = messageItem("MMG", from, r);
        item.put("group", g.id);
        item.put("mmsserver", MMS);
        for (String m : g.members) if (!m.equals(from.freepp)) push(m, item);
        return kv("oper_result", "0");
    }

    /** Receipts (MRV/MRD) and call signalling (RCK/RCL/...) go on to freeppdst. */
    private static StubServer.Response pushMessage(StubServer.Request r) throws Exception {
        User from = bySession(r.param("session"));
        if (from == null) return kv("oper_result", "10003");
        JSONObject msg = new JSONObject(r.param("msg"));
        if (!msg.has("src")) msg.put("src", from.freepp);
        if (!BY_FREEPP.containsKey(r.param("freeppdst"))) return kv("oper_result", "1012");
        // a call cancelled before the callee's client fetched it becomes a missed call (MLG)
        if ("RCL".equals(msg.optString("type")) && missed(msg.optString("callid"))) return kv("oper_result", "0");
        push(r.param("freeppdst"), msg);
        return kv("oper_result", "0");
    }

    // ---------------------------------------------------------------- groups

    private static String groupNameParam(StubServer.Request r) {
        return r.param("groupname") == null ? "" : r.param("groupname");
    }

    private static List<String> list(String commaList) {
        List<String> l = new ArrayList<>();
        if (commaList != null) for (String s : commaList.split(",")) if (!s.trim().isEmpty()) l.add(s.trim());
        return l;
    }

    private static JSONObject joinItem(Group g, String inviter, List<String> joined) throws Exception {
        JSONObject o = new JSONObject();
        o.put("type", "JMG");
        o.put("id", g.id);
        o.put("groupname", URLEncoder.encode(g.name, "UTF-8"));
        o.put("freeppinviter", inviter);
        o.put("freeppjoin", String.join(",", joined));
        o.put("mmsserver", MMS);
        o.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return o;
    }

    private static StubServer.Response createGroup(StubServer.Request r) throws Exception {
        User u = bySession(r.param("css"));
        if (u == null) return kv("oper_result", "10003");
        Group g;
        synchronized (SdkStub.class) {
            g = new Group(String.valueOf(nextGroup++ + 900000), groupNameParam(r), u.freepp);
        }
        g.members.add(u.freepp);
        for (String m : list(r.param("freeppmember"))) if (BY_FREEPP.containsKey(m)) g.members.add(m);
        GROUPS.put(g.id, g);
        JSONObject item = joinItem(g, u.freepp, new ArrayList<>(g.members));
        for (String m : g.members) if (!m.equals(u.freepp)) push(m, item);
        return kv("group", g.id);
    }

    private static StubServer.Response joinGroup(StubServer.Request r) throws Exception {
        User u = bySession(r.param("css"));
        if (u == null) return kv("oper_result", "10003");
        Group g = GROUPS.get(String.valueOf(r.param("group")));
        if (g == null || !g.members.contains(u.freepp)) return kv("oper_result", "3001");
        List<String> joined = new ArrayList<>();
        for (String m : list(r.param("freeppmember"))) if (BY_FREEPP.containsKey(m) && g.members.add(m)) joined.add(m);
        if (joined.isEmpty()) return kv("oper_result", "0");
        JSONObject item = joinItem(g, u.freepp, joined);
        for (String m : g.members) if (!m.equals(u.freepp)) push(m, item);
        return kv("oper_result", "0");
    }

    private static StubServer.Response leaveGroup(StubServer.Request r) throws Exception {
        User u = bySession(r.param("css"));
        if (u == null) return kv("oper_result", "10003");
        Group g = GROUPS.get(String.valueOf(r.param("group")));
        if (g == null || !g.members.contains(u.freepp)) return kv("oper_result", "3001");
        List<String> leaving = list(r.param("freeppmember"));
        if (leaving.isEmpty()) leaving.add(u.freepp);
        // one leaves by themselves; the owner may remove others
        if (!g.owner.equals(u.freepp) && !(leaving.size() == 1 && leaving.get(0).equals(u.freepp))) return kv("oper_result", "3002");
        List<String> told = new ArrayList<>(g.members);
        g.members.removeAll(leaving);
        JSONObject o = new JSONObject();
        o.put("type", "LMG");
        o.put("id", g.id);
        o.put("freeppleave", String.join(",", leaving));
        o.put("ltype", leaving.contains(u.freepp) ? 0 : 1);
        o.put("mmsserver", MMS);
        o.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        for (String m : told) if (!m.equals(u.freepp)) push(m, o);
        if (g.members.isEmpty()) GROUPS.remove(g.id);
        return kv("oper_result", "0");
    }

    private static StubServer.Response groupInfo(StubServer.Request r) throws Exception {
        User u = bySession(r.param("css"));
        if (u == null) return kv("oper_result", "10003");
        Group g = GROUPS.get(String.valueOf(r.param("group")));
        if (g == null) return kv("oper_result", "3001");
        return kv("create_time", String.valueOf(g.created), "groupname", URLEncoder.encode(g.name, "UTF-8"),
                "freeppowner", g.owner, "freeppmember", String.join(",", g.members));
    }

    private static StubServer.Response myGroups(StubServer.Request r) throws Exception {
        User u = bySession(r.param("css"));
        if (u == null) return kv("oper_result", "10003");
        JSONArray arr = new JSONArray();
        for (Group g : GROUPS.values()) {
            if (!g.members.contains(u.freepp)) continue;
            JSONObject o = new JSONObject();
            o.put("createtime", String.valueOf(g.created));
            o.put("mmsgroupid", g.id);
            o.put("groupname", URLEncoder.encode(g.name, "UTF-8"));
            o.put("owner", g.owner);
            o.put("attendee", new JSONArray(new ArrayList<>(g.members)));
            arr.put(o);
        }
        return kv("groups", new JSONObject().put("groups", arr).toString());
    }

    // ---------------------------------------------------------------- calls

    private static StubServer.Response newCall(StubServer.Request r) throws Exception {
        User caller = bySession(r.param("css"));
        if (caller == null) return kv("oper_result", "10003");
        User callee = BY_FREEPP.get(String.valueOf(r.param("callee")));
        if (callee == null) return kv("oper_result", "1012");
        JSONObject o = new JSONObject();
        o.put("type", "NCL");
        o.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        o.put("srcm", caller.account);
        o.put("src", caller.freepp);
        o.put("rs", r.param("callerrs"));
        o.put("callid", r.param("callid"));
        o.put("calltype", r.param("calltype"));
        CALLS.put(r.param("callid"), Boolean.FALSE);
        push(callee.freepp, o);
        return kv("status", "1");
    }

    /** A meeting in a room of the relay: each callee gets an NCL (from the room id) for its call id. */
    private static StubServer.Response newConference(StubServer.Request r) throws Exception {
        User caller = bySession(r.param("session"));
        if (caller == null) return StubServer.Response.json("{\"oper_result\":10003}");
        JSONArray in = new JSONArray(r.param("callee_info"));
        JSONArray out = new JSONArray();
        String rs = r.param("callerrs") == null ? RS + ":" + RS_PORT : r.param("callerrs");
        for (int i = 0; i < in.length(); i++) {
            JSONObject c = in.getJSONObject(i);
            User callee = BY_FREEPP.get(c.optString("frp"));
            out.put(new JSONObject().put("frp", c.optString("frp")).put("ols", callee == null || callee.session == null ? 0 : 1));
            if (callee == null) continue;
            JSONObject o = new JSONObject();
            o.put("type", "NCL");
            o.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            o.put("srcm", caller.account);
            o.put("src", r.param("conference_id"));
            o.put("rs", rs);
            o.put("callid", c.optString("cid"));
            o.put("calltype", r.param("calltype"));
            push(callee.freepp, o);
        }
        return StubServer.Response.json(new JSONObject().put("oper_result", 0).put("rs_server", RS).put("rs_port", String.valueOf(RS_PORT))
                .put("callee", out).toString());
    }
}
