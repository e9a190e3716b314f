/*
 * Stand-in for the IM module's HTTP server (IMSDKModule appSer, paths /openapi/...): keeps members (phone,
 * account, token, chat id, nickname, avatar) and answers trusted login (checked by its MD5 safe string), open,
 * lookups by chat id / account / phone, nickname and avatar updates and meeting room numbers; keeps the company
 * directory (companies, their named sub-groups and members, each company versioned on every change) and
 * answers latestVersion, getList and the team edits. Answers are JSON with "code" (1000 = ok) and "desc".
 */
package stub;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class OpenApiStub {

    /** One member of the IM service. */
    public static final class Member {
        public final String mobile, account;
        public String token, freeppid = "", nickname, avatar;

        Member(String mobile) {
            this.mobile = mobile;
            this.account = "wo" + mobile;
            this.nickname = mobile;
        }
    }

    /** A named sub-group of a company with its members (mobile -> name shown). */
    public static final class Dept {
        public final int gid;
        public final String name;
        public final LinkedHashMap<String, String> members = new LinkedHashMap<>();

        Dept(int gid, String name) {
            this.gid = gid;
            this.name = name;
        }
    }

    /** A company (team) of the directory. */
    public static final class Company {
        public final int gid;
        public final String owner, password;
        public String name, logo = "1", groupNumber = "";
        public int version = 1;
        public final List<Dept> depts = new ArrayList<>();

        Company(int gid, String name, String owner, String password) {
            this.gid = gid;
            this.name = name;
            this.owner = owner;
            this.password = password;
        }

        boolean has(String mobile) {
            for (Dept d : depts) if (d.members.containsKey(mobile)) return true;
            return false;
        }
    }

    public static final Map<String, Member> MEMBERS = new LinkedHashMap<>();
    public static final Map<Integer, Company> COMPANIES = new LinkedHashMap<>();
    public static final Map<String, byte[]> AVATARS = new LinkedHashMap<>();
    static final Map<String, String> ROOMS = new LinkedHashMap<>();
    /** How many directory downloads (getList) were answered. */
    public static int listCalls;
    private static int nextGid = 100;
    private static final byte[] DEFAULT_PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R',
            0, 0, 0, 1, 0, 0, 0, 1, 8, 0, 0, 0, 0, 0x3a, 0x7e, (byte) 0x9b, 0x55, 0, 0, 0, 10, 'I', 'D', 'A', 'T', 0x78,
            (byte) 0x9c, 0x63, 0x60, 0, 0, 0, 2, 0, 1, 0x48, (byte) 0xaf, (byte) 0xa4, 0x71, 0, 0, 0, 0, 'I', 'E', 'N', 'D',
            (byte) 0xae, 0x42, 0x60, (byte) 0x82};

    private OpenApiStub() {
    }

    public static synchronized void reset() {
        MEMBERS.clear();
        COMPANIES.clear();
        AVATARS.clear();
        ROOMS.clear();
    }

    public static void register(StubServer s) {
        s.route("/openapi/member/memberTrustLogin", r -> sync(() -> login(r)));
        s.route("/openapi/IM/openIM", r -> sync(() -> openIM(r)));
        s.route("/openapi/Member/registerSecond", r -> sync(() -> {
            Member m = byAccount(r.param("account"));
            if (m == null) return fail(2001, "用户不存在");
            m.nickname = r.param("nickname");
            return ok();
        }));
        s.route("/openapi/Member/updateAvatar", r -> sync(() -> {
            Member m = byAccount(r.param("account"));
            byte[] file = r.file("file");
            if (m == null || file == null) return fail(2001, "上传失败");
            AVATARS.put(m.account, file);
            m.avatar = "http://" + r.host + "/uploadfile/avatar/" + m.account + ".jpg";
            return ok();
        }));
        s.route("/uploadfile/avatar/", r -> sync(() -> {
            String name = r.path.substring("/uploadfile/avatar/".length()).replace(".jpg", "");
            byte[] data = AVATARS.get(name);
            return StubServer.Response.bytes(data != null ? data : DEFAULT_PNG, data != null ? "image/jpeg" : "image/png");
        }));
        s.route("/openapi/IM/mobileGetMemberInfo", r -> sync(() -> lookup(r.param("mobile"), 0)));
        s.route("/openapi/IM/freeppGetMemberInfo", r -> sync(() -> lookup(r.param("freeppid"), 1)));
        s.route("/openapi/IM/accountGetMemberInfo", r -> sync(() -> lookup(r.param("account"), 2)));
        s.route("/openapi/IM/getRoomNumber", r -> sync(() -> room(r.param("token"))));
        s.route("/openapi/EnterpriseContact/latestVersion", r -> sync(() -> latestVersion(r)));
        s.route("/openapi/EnterpriseContact/getList", r -> sync(() -> getList(r)));
        s.route("/openapi/EnterpriseContact/regGroup", r -> sync(() -> regGroup(r)));
        s.route("/openapi/EnterpriseContact/uploadGroupLogo", r -> sync(() -> edit(r, c -> c.logo = r.param("logo"))));
        s.route("/openapi/EnterpriseContact/setGroup", r -> sync(() -> edit(r, c -> c.name = r.param("ower"))));
        s.route("/openapi/EnterpriseContact/uploadGroupNmuber", r -> sync(() -> edit(r, c -> c.groupNumber = r.param("group_number"))));
        s.route("/openapi/EnterpriseContact/addUserForGroup", r -> sync(() -> edit(r, c -> members(c, r.param("groupuser"), true))));
        s.route("/openapi/EnterpriseContact/delUserForGroup", r -> sync(() -> edit(r, c -> members(c, r.param("groupuser"), false))));
        s.route("/openapi/EnterpriseContact/userLogoutGroup", r -> sync(() -> edit(r, c -> {
            for (Dept d : c.depts) if (String.valueOf(d.gid).equals(r.param("gid"))) d.members.remove(phone(r.param("mobile")));
        })));
    }

    private interface Call { StubServer.Response run() throws Exception; }

    private interface Edit { void apply(Company c) throws Exception; }

    private static StubServer.Response sync(Call call) throws Exception {
        synchronized (OpenApiStub.class) {
            return call.run();
        }
    }

    // ---------------------------------------------------------------- members

    /** The last 11 digits of a number ("+8613800000000" -> "13800000000"). */
    static String phone(String s) {
        if (s == null) return "";
        String d = s.replaceAll("\\D", "");
        return d.length() > 11 ? d.substring(d.length() - 11) : d;
    }

    /** The member of a phone, made on first use. */
    public static synchronized Member member(String mobile) {
        return MEMBERS.computeIfAbsent(phone(mobile), Member::new);
    }

    static Member byAccount(String account) {
        for (Member m : MEMBERS.values()) if (m.account.equals(account)) return m;
        return null;
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    private static StubServer.Response login(StubServer.Request r) throws Exception {
        String mobile = r.param("mobile"), ts = r.param("time_stamp"), rand = r.param("random_code"), safe = r.param("safe_str");
        if (mobile == null || ts == null || rand == null || safe == null
                || !md5(ts + mobile + rand).toUpperCase().substring(10, 16).equals(safe)) {
            return fail(2002, "校验失败");
        }
        if (phone(mobile).length() != 11) return fail(2003, "手机号码有误");
        Member m = member(mobile);
        m.token = UUID.randomUUID().toString().replace("-", "");
        JSONObject o = new JSONObject().put("code", 1000).put("desc", "成功").put("account", m.account).put("mobile", mobile)
                .put("token", m.token).put("freeppid", m.freeppid).put("nickname", m.nickname).put("avatar", avatar(m, r));
        return StubServer.Response.json(o.toString());
    }

    static String avatar(Member m, StubServer.Request r) {
        return m.avatar != null ? m.avatar : "http://" + r.host + "/uploadfile/avatar/default.png";
    }

    /** Binds the chat id the SDK gave an account to that account's member. */
    private static StubServer.Response openIM(StubServer.Request r) throws Exception {
        String freepp = r.param("freeppid");
        SdkStub.User u = freepp == null ? null : SdkStub.BY_FREEPP.get(freepp);
        Member m = u == null ? null : byAccount(u.account);
        if (m == null) return fail(2001, "用户不存在");
        m.freeppid = freepp;
        return ok();
    }

    /** kind 0: phones, 1: chat ids, 2: accounts (comma lists). */
    private static StubServer.Response lookup(String list, int kind) throws Exception {
        JSONArray out = new JSONArray();
        if (list != null) {
            for (String key : list.split(",")) {
                for (Member m : MEMBERS.values()) {
                    String v = kind == 0 ? m.mobile : kind == 1 ? m.freeppid : m.account;
                    if (!v.isEmpty() && v.equals(kind == 0 ? phone(key) : key.trim())) {
                        // a phone is answered as it was asked; the other lookups give the registered "+86" form
                        out.put(new JSONObject().put("mobile", kind == 0 ? key.trim() : "+86" + m.mobile).put("freeppid", m.freeppid).put("account", m.account)
                                .put("nickname", m.nickname).put("avatarUrl", m.avatar == null ? "" : m.avatar));
                    }
                }
            }
        }
        return StubServer.Response.json(new JSONObject().put("code", 1000).put("desc", "成功").put("memberList", out).toString());
    }

    private static StubServer.Response room(String token) throws Exception {
        Member owner = null;
        for (Member m : MEMBERS.values()) if (token != null && token.equals(m.token)) owner = m;
        if (owner == null) return fail(2004, "token无效");
        for (int id = 77700001; id <= 77701000; id++) {
            if (!ROOMS.containsKey(String.valueOf(id))) {
                ROOMS.put(String.valueOf(id), owner.mobile);
                return StubServer.Response.json(new JSONObject().put("code", 1000).put("desc", "成功").put("room_id", String.valueOf(id)).toString());
            }
        }
        return fail(9998, "系统繁忙");
    }

    // ---------------------------------------------------------------- directory

    static List<Company> companiesOf(String mobile) {
        List<Company> out = new ArrayList<>();
        for (Company c : COMPANIES.values()) if (c.owner.equals(mobile) || c.has(mobile)) out.add(c);
        return out;
    }

    private static StubServer.Response latestVersion(StubServer.Request r) throws Exception {
        List<Company> mine = companiesOf(phone(r.param("mobile")));
        if (mine.isEmpty()) return fail(3003, "没有所属公司");
        JSONArray v = new JSONArray();
        for (Company c : mine) v.put(new JSONObject().put("companyid", String.valueOf(c.gid)).put("version", String.valueOf(c.version)));
        return StubServer.Response.json(new JSONObject().put("code", 1000).put("desc", "成功").put("version", v).toString());
    }

    private static StubServer.Response getList(StubServer.Request r) throws Exception {
        listCalls++;
        JSONArray list = new JSONArray();
        for (Company c : companiesOf(phone(r.param("mobile")))) {
            JSONArray group = new JSONArray();
            group.put(entry(c.gid, c.name, c));
            for (Dept d : c.depts) {
                JSONArray users = new JSONArray();
                for (Map.Entry<String, String> e : d.members.entrySet()) {
                    Member m = MEMBERS.get(e.getKey());
                    users.put(new JSONObject().put("username", e.getValue()).put("avatar", m == null ? "" : avatar(m, r))
                            .put("position", "").put("email", "").put("mobile", e.getKey())
                            .put("freeppid", m == null ? "" : m.freeppid).put("telephone", "").put("runnumber", "").put("address", "")
                            .put("username_pinyin", pinyin(e.getValue())).put("is_supper", c.owner.equals(e.getKey()) ? 1 : 0));
                }
                group.put(entry(d.gid, d.name, c).put("userlist", users));
            }
            list.put(group);
        }
        return StubServer.Response.json(new JSONObject().put("code", 1000).put("desc", "成功").put("list", list).toString());
    }

    private static JSONObject entry(int gid, String name, Company c) throws Exception {
        JSONObject o = new JSONObject().put("gid", String.valueOf(gid)).put("name", name).put("logo_id", c.logo);
        if (!c.groupNumber.isEmpty()) o.put("group_number", c.groupNumber);
        return o;
    }

    static String pinyin(String name) {
        HanyuPinyinOutputFormat f = new HanyuPinyinOutputFormat();
        f.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        f.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char ch : name.toCharArray()) {
            String[] p = null;
            try {
                p = PinyinHelper.toHanyuPinyinStringArray(ch, f);
            } catch (Exception ignored) {
            }
            if (p != null && p.length > 0) sb.append(p[0]).append(' '); else sb.append(ch);
        }
        return sb.toString().trim();
    }

    /** A company owned by {@code owner} with one named group of (mobile, name) members. */
    public static synchronized Company company(String name, String owner, String group, String... mobileName) {
        Company c = new Company(nextGid++, name, owner, "123456");
        Dept d = new Dept(nextGid++, group);
        for (int i = 0; i < mobileName.length; i += 2) d.members.put(mobileName[i], mobileName[i + 1]);
        c.depts.add(d);
        COMPANIES.put(c.gid, c);
        return c;
    }

    private static StubServer.Response regGroup(StubServer.Request r) throws Exception {
        String name = r.param("ower");
        if (name == null || name.isEmpty()) return fail(2005, "名称为空");
        for (Company c : COMPANIES.values()) if (c.name.equals(name)) return fail(9999, "团队名称已存在");
        Company c = new Company(nextGid++, name, phone(r.param("mobile")), r.param("password"));
        COMPANIES.put(c.gid, c);
        return StubServer.Response.json(new JSONObject().put("code", 1000).put("desc", "成功").put("gid", c.gid).toString());
    }

    /** An edit of company "owerid" by one of its people; the company's directory version goes up. */
    private static StubServer.Response edit(StubServer.Request r, Edit edit) throws Exception {
        Company c;
        try {
            c = COMPANIES.get(Integer.parseInt(r.param("owerid")));
        } catch (NumberFormatException e) {
            c = null;
        }
        String mobile = phone(r.param("mobile"));
        if (c == null || !(c.owner.equals(mobile) || c.has(mobile))) return fail(3001, "没有权限");
        edit.apply(c);
        c.version++;
        return ok();
    }

    /** groupuser = [{"gid"|"groupname": ..., "member": [{"username", "mobile"}]}]: adds to or removes from those groups. */
    private static void members(Company c, String groupuser, boolean add) throws Exception {
        JSONArray groups = new JSONArray(groupuser);
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = groups.getJSONObject(i);
            Dept dept = null;
            for (Dept d : c.depts) {
                if (g.has("gid") ? String.valueOf(d.gid).equals(g.optString("gid")) : d.name.equals(g.optString("groupname"))) dept = d;
            }
            if (dept == null && add) {
                dept = new Dept(nextGid++, g.optString("groupname"));
                c.depts.add(dept);
            }
            if (dept == null) continue;
            JSONArray ms = g.getJSONArray("member");
            for (int j = 0; j < ms.length(); j++) {
                JSONObject m = ms.getJSONObject(j);
                String mobile = phone(m.optString("mobile"));
                if (add) dept.members.put(mobile, m.optString("username", mobile));
                else dept.members.remove(mobile);
            }
        }
    }

    static StubServer.Response ok() throws Exception {
        return StubServer.Response.json(new JSONObject().put("code", 1000).put("desc", "成功").toString());
    }

    static StubServer.Response fail(int code, String desc) throws Exception {
        return StubServer.Response.json(new JSONObject().put("code", code).put("desc", desc).toString());
    }
}
