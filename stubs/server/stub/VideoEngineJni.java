/*
 * Stand-in for the native library VideoEngineJni behind com.quarovex.freeppmobile.jni.FreePPJNI (the SDK's
 * IAX call engine: a media device). A Robolectric shadow: no audio or video; it hands out increasing
 * registration and call numbers, keeps the engines registered on the relay (the "rs" server) in memory,
 * connects a dialled leg to the engine registered under the dialled id, and reports the registration and
 * call events (onEvent type 0 and 1) the SDK's state machine waits for, from its own engine thread. A forwarded
 * dial ("/nortp/forward") to an id nobody registered joins the relay's conference room of that id: the relay
 * answers it and tells the room's members who joined or left ("LST" text events, type 2).
 */
package stub;

import com.quarovex.freeppmobile.jni.FreePPJNI;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(FreePPJNI.class)
public class VideoEngineJni {
    /** Engine activity codes of call-state events (LinkConst.ACTION_IAX_*). */
    static final int NEW_CALL = 1, ANSWER = 2, HANGUP = 3;

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    /** Engines registered on the relay, by FreePP id. */
    private static final Map<String, VideoEngineJni> RELAY = new ConcurrentHashMap<>();
    /** Events come back after a network round trip, never before the call that caused them returns. */
    private static final long ROUND_TRIP_MS = 50;
    private static final ScheduledExecutorService THREAD = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "VideoEngineJni");
        t.setDaemon(true);
        return t;
    });

    private volatile FreePPJNI.StatusListener listener;
    private final Map<Integer, String> registrations = new ConcurrentHashMap<>();
    /** Conference rooms on the relay: room id -> the members' legs. */
    private static final Map<String, Map<Leg, String>> ROOMS = new ConcurrentHashMap<>();
    /** This engine's call legs: call number -> the peer's leg, or the room leg. */
    private final Map<Integer, Leg> legs = new ConcurrentHashMap<>();

    private static final class Leg {
        final VideoEngineJni engine;
        final int callNo;
        final String room;

        Leg(VideoEngineJni engine, int callNo, String room) {
            this.engine = engine;
            this.callNo = callNo;
            this.room = room;
        }
    }

    /** Tells every other member of the room that {@code member} joined (st 2) or left (st 3). */
    private static void roomState(String room, Leg from, String member, int st) {
        Map<Leg, String> members = ROOMS.getOrDefault(room, new ConcurrentHashMap<>());
        for (Map.Entry<Leg, String> m : members.entrySet()) {
            if (m.getKey() == from) continue;
            m.getKey().engine.post(2, "LST {\"fi\":\"" + member + "\",\"st\":" + st + "}");
            if (st == 2) from.engine.post(2, "LST {\"fi\":\"" + m.getValue() + "\",\"st\":2}");
        }
    }

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    private void post(int type, String event) {
        THREAD.schedule(() -> {
            ReflectionHelpers.callStaticMethod(FreePPJNI.class, "setNativeThreadPriority");
            FreePPJNI.StatusListener l = listener;
            if (l != null) l.onEvent(type, event);
        }, ROUND_TRIP_MS, TimeUnit.MILLISECONDS);
    }

    private void callEvent(int callNo, int activity, String peer) {
        post(1, "{activity:" + activity + ",callNo:" + callNo + (peer == null ? "" : ",peername:" + peer) + "}");
    }

    @Implementation
    public boolean initialize(FreePPJNI.StatusListener statusListener, android.content.Context context, int aecm, int mmae) {
        listener = statusListener;
        return true;
    }

    /** Called as (freepp, freepp, password, "rs:port"). */
    @Implementation
    public int register(String server, String sip, String user, String password) {
        int id = NEXT_ID.getAndIncrement();
        registrations.put(id, server);
        RELAY.put(server, this);
        post(0, "{\"reply\":0,\"id\":" + id + "}");
        return id;
    }

    @Implementation
    public void unregister(int cookie) {
        String id = registrations.remove(cookie);
        if (id != null && !registrations.containsValue(id)) RELAY.remove(id, this);
    }

    /** Dials the engine registered under {@code callee} through the relay; it gets a new call with {@code cmd} as peer name. */
    @Implementation
    public int dail(String callee, String rs, String user, String cmd, String ext) {
        int callNo = NEXT_ID.getAndIncrement();
        VideoEngineJni target = RELAY.get(callee);
        if ((target == null || target.listener == null) && "/nortp/forward".equals(cmd)) {
            Leg mine = new Leg(this, callNo, callee);
            legs.put(callNo, mine);
            String member = user.split(":")[0];
            ROOMS.computeIfAbsent(callee, k -> new ConcurrentHashMap<>()).put(mine, member);
            callEvent(callNo, ANSWER, null);
            roomState(callee, mine, member, 2);
            return callNo;
        }
        if (target == null || target.listener == null) {
            callEvent(callNo, HANGUP, null);
            return callNo;
        }
        int peerNo = NEXT_ID.getAndIncrement();
        legs.put(callNo, new Leg(target, peerNo, null));
        target.legs.put(peerNo, new Leg(this, callNo, null));
        target.callEvent(peerNo, NEW_CALL, cmd);
        return callNo;
    }

    @Implementation
    public void answer(int cookie) {
        Leg peer = legs.get(cookie);
        callEvent(cookie, ANSWER, null);
        if (peer != null && peer.room == null) peer.engine.callEvent(peer.callNo, ANSWER, null);
    }

    @Implementation
    public void hangup(int cookie) {
        Leg peer = legs.remove(cookie);
        if (peer != null && peer.room != null) {
            Map<Leg, String> members = ROOMS.get(peer.room);
            String member = members == null ? null : members.remove(peer);
            if (member != null) roomState(peer.room, peer, member, 3);
        } else if (peer != null && peer.engine.legs.remove(peer.callNo) != null) {
            peer.engine.callEvent(peer.callNo, HANGUP, null);
        }
    }

    @Implementation
    public String getVersion() {
        return "VideoEngineJni stand-in 1.0";
    }

    @Implementation public void Select(int cookie) { }
    @Implementation public void mute(int cookie, int mute) { }
    @Implementation public void hold(int cookie, int hold) { }
    @Implementation public void sendDtmf(int cookie, String dtmf, int length) { }
    @Implementation public void setcallerid(String name, String number, String ext) { }
    @Implementation public void ChangeNetStatus(int state) { }
    @Implementation public void DisableModule(int state) { }
    @Implementation public int Conference(int cookie, int audioOnly) { return 0; }
    @Implementation public int ConferenceVideo(int cookie, int action) { return 0; }
    @Implementation public int ConferenceRegister(int cookie, String confNo) { return 0; }
    @Implementation public int ConferenceSub(int cookie, String cookieConf) { return 0; }
    @Implementation public int ConfigConferenceVideo(int cookie, int h, int w, int fps) { return 0; }
    @Implementation public int ConfigVideo(int cookie, int w, int h, int fps) { return 0; }
    @Implementation public int AddRemoteRenderer(int event, Object renderer) { return 0; }
    @Implementation public int StartVideo(int cookie, int type) { return 0; }
    @Implementation public int StopVideo(int cookie, int mode) { return 0; }
    @Implementation public int VideoLayout(int mode) { return 0; }
    @Implementation public int SendText(int cookie, String text, int length) { return 0; }
    @Implementation public int EnablePreview(boolean flag) { return 0; }
    @Implementation public int SetCamera(int cookie, int cameraId) { return 0; }
}
