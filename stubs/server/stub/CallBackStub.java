/*
 * Stand-in for the callback-call server (voip/callback/CallBackManager, base .../qhql/): places a callback
 * meeting (OpenMeetingRequest) for the calling number and its members, keeps the tasks and the free minutes
 * per phone, and answers QueryFreeTime. The sign is MD5(time + key), checked with the app's key.
 */
package stub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CallBackStub {
    /** The app's CALL_BACK_KEY (CallBackManager). */
    static final String KEY = "CALL_BACK_KEY_PLACEHOLDER";
    static final int FREE_MINUTES = 100;

    /** One placed callback: who asked and whom the server rings. */
    public static final class Task {
        public final String taskId, caller, sid;
        public final List<String> members;

        Task(String taskId, String caller, String sid, List<String> members) {
            this.taskId = taskId;
            this.caller = caller;
            this.sid = sid;
            this.members = members;
        }
    }

    public static final List<Task> tasks = new ArrayList<>();
    public static final Map<String, Integer> freeMinutes = new ConcurrentHashMap<>();

    private CallBackStub() {
    }

    public static void register(StubServer s) {
        s.route("/qhql/OpenMeetingRequest", CallBackStub::openMeeting);
        s.route("/qhql/QueryFreeTime", CallBackStub::queryFreeTime);
    }

    static boolean signed(StubServer.Request r) throws Exception {
        String time = r.param("time"), sign = r.param("sign");
        return time != null && sign != null && sign.equals(md5(time + KEY));
    }

    static StubServer.Response openMeeting(StubServer.Request r) throws Exception {
        if (!signed(r)) return StubServer.Response.json("{\"result\":1,\"desc\":\"sign error\"}");
        String caller = r.param("calling_id"), members = r.param("members");
        if (caller == null || members == null || members.isEmpty())
            return StubServer.Response.json("{\"result\":2,\"desc\":\"missing number\"}");
        if (minutes(caller) <= 0) return StubServer.Response.json("{\"result\":1001,\"desc\":\"no free time\"}");
        List<String> list = new ArrayList<>();
        for (String m : members.split("\\*")) if (!m.isEmpty()) list.add(m);
        synchronized (tasks) {
            Task t = new Task("T" + (tasks.size() + 1), caller, r.param("sid"), list);
            tasks.add(t);
            return StubServer.Response.json("{\"result\":0,\"task_id\":\"" + t.taskId + "\"}");
        }
    }

    static StubServer.Response queryFreeTime(StubServer.Request r) throws Exception {
        if (!signed(r)) return StubServer.Response.json("{\"result\":1,\"desc\":\"sign error\"}");
        String phone = r.param("phone_number");
        return StubServer.Response.json("{\"result\":0,\"free_time\":\"" + minutes(phone) + "\",\"desc\":\"\"}");
    }

    static int minutes(String phone) {
        String p = phone == null ? "" : phone.length() > 11 ? phone.substring(phone.length() - 11) : phone;
        return freeMinutes.computeIfAbsent(p, k -> FREE_MINUTES);
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
