/*
 * Stand-in for the SDK's call relay (the "rs" server that find_callee and the NCL name, rs.freepp.local:4569): one
 * loopback TCP server that every VideoEngineJni stand-in of this machine connects to, in this JVM or in a second
 * app's JVM (a call's other party). It keeps the engines registered under their FreePP ids, connects a dialled leg
 * to the engine registered under the dialled id, passes answer and hangup on to the other leg, and keeps the
 * conference rooms that a forwarded dial ("/nortp/forward") to an id nobody registered joins: it answers those and
 * tells the room's members who joined or left ("LST" text events, type 2). No audio or video.
 *
 * One line a request, tab-separated, answered by "= <number>": REG server, UNREG id, DIAL callee user cmd,
 * ANS callNo, HUP callNo. Events go to the engine as "EV <type> <event>" lines.
 */
package stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class CallRelay {
    /** The relay's port, for the engines of this JVM and of a second app's JVM. */
    public static final String PORT_PROPERTY = "stub.rs.port";
    /** Engine activity codes of call-state events (LinkConst.ACTION_IAX_*). */
    static final int NEW_CALL = 1, ANSWER = 2, HANGUP = 3;
    /** Events come back after a network round trip, never before the request that caused them is answered. */
    private static final long ROUND_TRIP_MS = 50;
    private static final ScheduledExecutorService THREAD = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "rs-events"));

    private static int nextId = 1;
    /** Engines registered on the relay, by FreePP id. */
    private static final Map<String, Engine> RELAY = new HashMap<>();
    /** Conference rooms: room id -> the members' legs. */
    private static final Map<String, Map<Leg, String>> ROOMS = new HashMap<>();

    private CallRelay() {
    }

    /** One connected engine. */
    private static final class Engine {
        final PrintWriter out;
        final Map<Integer, String> registrations = new HashMap<>();
        /** Call number -> the peer's leg, or the room leg. */
        final Map<Integer, Leg> legs = new HashMap<>();

        Engine(Socket socket) throws IOException {
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
        }

        void post(int type, String event) {
            THREAD.schedule(() -> out.println("EV\t" + type + "\t" + event), ROUND_TRIP_MS, TimeUnit.MILLISECONDS);
        }

        void callEvent(int callNo, int activity, String peer) {
            post(1, "{activity:" + activity + ",callNo:" + callNo + (peer == null ? "" : ",peername:" + peer) + "}");
        }
    }

    private static final class Leg {
        final Engine engine;
        final int callNo;
        final String room;

        Leg(Engine engine, int callNo, String room) {
            this.engine = engine;
            this.callNo = callNo;
            this.room = room;
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /** The relay's port: the one a first JVM gave this one, or that of a relay started here now. */
    public static synchronized int port() {
        Integer shared = Integer.getInteger(PORT_PROPERTY);
        if (shared != null) return shared;
        ServerSocket server;
        try {
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        daemon(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    daemon(() -> serve(s), "rs-engine").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "rs-accept").start();
        System.setProperty(PORT_PROPERTY, String.valueOf(server.getLocalPort()));
        return server.getLocalPort();
    }

    private static void serve(Socket socket) {
        Engine engine = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            engine = new Engine(socket);
            for (String line; (line = in.readLine()) != null; ) {
                String[] w = line.split("\t", -1);
                int answer;
                synchronized (CallRelay.class) {
                    answer = request(engine, w);
                }
                engine.out.println("= " + answer);
            }
        } catch (IOException e) {
            // the engine's JVM went away
        } finally {
            if (engine != null) {
                synchronized (CallRelay.class) {
                    for (Integer id : new java.util.ArrayList<>(engine.registrations.keySet())) unregister(engine, id);
                }
            }
        }
    }

    private static int request(Engine engine, String[] w) {
        switch (w[0]) {
            case "REG": {
                int id = nextId++;
                engine.registrations.put(id, w[1]);
                RELAY.put(w[1], engine);
                engine.post(0, "{\"reply\":0,\"id\":" + id + "}");
                return id;
            }
            case "UNREG":
                unregister(engine, Integer.parseInt(w[1]));
                return 0;
            case "DIAL":
                return dial(engine, w[1], w[2], w[3]);
            case "ANS": {
                int callNo = Integer.parseInt(w[1]);
                Leg peer = engine.legs.get(callNo);
                engine.callEvent(callNo, ANSWER, null);
                if (peer != null && peer.room == null) peer.engine.callEvent(peer.callNo, ANSWER, null);
                return 0;
            }
            case "HUP":
                hangup(engine, Integer.parseInt(w[1]));
                return 0;
            default:
                return -1;
        }
    }

    private static void unregister(Engine engine, int id) {
        String freepp = engine.registrations.remove(id);
        if (freepp != null && !engine.registrations.containsValue(freepp)) RELAY.remove(freepp, engine);
    }

    /** Dials the engine registered under {@code callee}; it gets a new call with {@code cmd} as peer name. */
    private static int dial(Engine engine, String callee, String user, String cmd) {
        int callNo = nextId++;
        Engine target = RELAY.get(callee);
        if (target == null && "/nortp/forward".equals(cmd)) {
            Leg mine = new Leg(engine, callNo, callee);
            engine.legs.put(callNo, mine);
            String member = user.split(":")[0];
            ROOMS.computeIfAbsent(callee, k -> new HashMap<>()).put(mine, member);
            engine.callEvent(callNo, ANSWER, null);
            roomState(callee, mine, member, 2);
            return callNo;
        }
        if (target == null) {
            engine.callEvent(callNo, HANGUP, null);
            return callNo;
        }
        int peerNo = nextId++;
        engine.legs.put(callNo, new Leg(target, peerNo, null));
        target.legs.put(peerNo, new Leg(engine, callNo, null));
        target.callEvent(peerNo, NEW_CALL, cmd);
        return callNo;
    }

    private static void hangup(Engine engine, int callNo) {
        Leg peer = engine.legs.remove(callNo);
        if (peer != null && peer.room != null) {
            Map<Leg, String> members = ROOMS.get(peer.room);
            String member = members == null ? null : members.remove(peer);
            if (member != null) roomState(peer.room, peer, member, 3);
        } else if (peer != null && peer.engine.legs.remove(peer.callNo) != null) {
            peer.engine.callEvent(peer.callNo, HANGUP, null);
        }
    }

    /** Tells every other member of the room that {@code member} joined (st 2) or left (st 3). */
    private static void roomState(String room, Leg from, String member, int st) {
        Map<Leg, String> members = ROOMS.getOrDefault(room, new HashMap<>());
        for (Map.Entry<Leg, String> m : members.entrySet()) {
            if (m.getKey() == from) continue;
            m.getKey().engine.post(2, "LST {\"fi\":\"" + member + "\",\"st\":" + st + "}");
            if (st == 2) from.engine.post(2, "LST {\"fi\":\"" + m.getValue() + "\",\"st\":2}");
        }
    }
}
