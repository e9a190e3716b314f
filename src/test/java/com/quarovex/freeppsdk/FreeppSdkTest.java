/*
 * Robolectric tests of FreeppSDK against a stub server, covering account binding, one-to-one and
 * group messages, attachments, receipts, calls and conferences. The methods run in name order and
 * share static state. The first @Before run initializes the SDK, binds Alice, and binds Bob and
 * Carol in the stub, while later runs only clear the event list. The SDK reports through LISTENER,
 * which copies every callback into EVENTS. await polls that list, awaitItem polls a user's stub
 * queue, and post acts as another user's client over HTTP; for calls, Bob gets his own FreePPJNI
 * engine, polled by awaitEngine.
 */
package com.quarovex.freeppsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quarovex.freeppmobile.jni.FreePPJNI;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.SdkStub;
import stub.StubServer;
import stub.VideoEngineJni;

/**
 * Alice runs the SDK (FreeppSDK.getInstance(), one per process); Bob and Carol are other users of the stub
 * server, acting through its HTTP API and, for calls, an engine of their own on the same relay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = VideoEngineJni.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FreeppSdkTest {
    /**
     * One app key serves both the SDK's initialize and the stub's user lookups, so the two sides
     * see the same accounts.
     */
    static final String APP_KEY = "sdk-test-key";
    /**
     * Every access in this class locks on the list, so callbacks added from other threads and the
     * tests' scans do not overlap.
     */
    static final List<Object[]> EVENTS = new ArrayList<>();
    /**
     * Alice's FreePP id is null only before the first setup, and that null is what makes the
     * one-time part of bindAlice run once.
     */
    static String alice;
    static SdkStub.User bob, carol;

    /** Records every SDK event as {name, args...}. */
    static final EventListener LISTENER = (EventListener) java.lang.reflect.Proxy.newProxyInstance(
            EventListener.class.getClassLoader(), new Class<?>[] {EventListener.class}, (p, m, args) -> {
                // An event is the method name followed by its arguments, so onSendMessageEvent(id,
                // 0) becomes {"onSendMessageEvent", id, 0} and tests read e[1], e[2] and so on. A
                // call without arguments arrives with args null and gives a one-slot array.
                Object[] e = new Object[1 + (args == null ? 0 : args.length)];
                e[0] = m.getName();
                if (args != null) System.arraycopy(args, 0, e, 1, args.length);
                synchronized (EVENTS) {
                    EVENTS.add(e);
                }
                return null;
            });

    @Before
    public void bindAlice() throws InterruptedException {
        // Runs before each test; the SDK setup below runs only while alice is still null.
        StubServer.start();
        FreeppSDK sdk = FreeppSDK.getInstance();
        if (alice == null) {
            Application app = RuntimeEnvironment.getApplication();
            assertTrue(sdk.initialize(app, APP_KEY, LISTENER));
            sdk.setParameter("rootcs", "rootcs.freepp.local");
            alice = sdk.bindAppAccount("alice", "13800000001", "Alice");
            assertNotNull("bind failed: " + sdk.getLastErrorCode(), alice);
            // Bob's password here is the one his engine later registers and dials with.
            bob = SdkStub.bind(SdkStub.user(APP_KEY, "bob"), "bobpw");
            carol = SdkStub.bind(SdkStub.user(APP_KEY, "carol"), "carolpw");
            // the push client connects, subscribes and pulls once in the background
            SdkStub.User a = SdkStub.user(APP_KEY, "alice");
            // Polls up to 500 times at 20 ms, about 10 s, for the push client's first pull, which
            // the tests that receive pushes for Alice rely on.
            for (int i = 0; i < 500 && a.pulls == 0; i++) Thread.sleep(20);
            assertTrue("push client never pulled", a.pulls > 0);
        }
        synchronized (EVENTS) {
            // Cleared before each test, so await only sees events raised from this point on.
            EVENTS.clear();
        }
    }

    /** Waits (idling the main looper) for an event named {@code name} that matches. */
    static Object[] await(String name, Predicate<Object[]> match) throws InterruptedException {
        // Up to 500 rounds. Each round idles the main looper so posted SDK callbacks run, scans
        // all events so far in arrival order, returns the first with this name that matches, and
        // otherwise sleeps 20 ms. The name is checked before the predicate, so a predicate may
        // cast that event's arguments, and on timeout the message lists every recorded event.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (EVENTS) {
                for (Object[] e : EVENTS) {
                    if (e[0].equals(name) && match.test(e)) return e;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + name + " event; got " + names());
    }

    static String names() {
        StringBuilder sb = new StringBuilder();
        synchronized (EVENTS) {
            for (Object[] e : EVENTS) sb.append(Arrays.toString(e)).append('\n');
        }
        return sb.toString();
    }

    /** Waits for an item of {@code type} in the stub queue of {@code freepp}. */
    static JSONObject awaitItem(String freepp, String type, Predicate<JSONObject> match) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each pending line is parsed from its first '{' onward, dropping whatever comes
            // before it. The first item of the given type that matches is returned, polling as
            // await does.
            for (String line : SdkStub.pending(freepp)) {
                JSONObject o = new JSONObject(line.substring(line.indexOf('{')));
                if (type.equals(o.optString("type")) && match.test(o)) return o;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type + " for " + freepp + ": " + SdkStub.pending(freepp));
    }

    /** A POST to the stub as another user's client makes it (multipart when a file is given); returns the body. */
    static String post(String host, String path, byte[] file, String... kv) throws Exception {
        // setDoOutput makes the request a POST.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + path).openConnection();
        c.setDoOutput(true);
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        if (file == null) {
            // kv alternates names and values and must have even length. Without a file it becomes
            // a URL-encoded form, so "css", "s1", "id", "a b" gives css=s1&id=a+b.
            for (int i = 0; i < kv.length; i += 2) {
                body.write(((i == 0 ? "" : "&") + kv[i] + "=" + URLEncoder.encode(kv[i + 1], "UTF-8")).getBytes("UTF-8"));
            }
        } else {
            // With a file, each pair becomes a multipart part on the boundary XyZ, the bytes
            // follow in a part named file with filename f, and --XyZ-- closes the body.
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
            for (int i = 0; i < kv.length; i += 2) {
                body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\"\r\n\r\n" + kv[i + 1] + "\r\n").getBytes("UTF-8"));
            }
            body.write("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"f\"\r\n\r\n".getBytes("UTF-8"));
            body.write(file);
            body.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toByteArray());
        }
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole response one token, and an empty body gives "".
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    /** First, while the SDK's receivers belong to this test's Application (the SDK keeps the first one). */
    @Test
    public void a0_logOutAndInAgain() throws Exception {
        FreeppSDK sdk = FreeppSDK.getInstance();
        SdkStub.User a = SdkStub.user(APP_KEY, "alice");
        // The stub session is kept to tell whether a later bind signed in anew.
        String session = a.session;
        // keeping local data: the stored profile is used again, without a new sign-in
        sdk.resetCurrentAccount(false);
        assertEquals(alice, sdk.bindAppAccount("alice", "13800000001", "Alice"));
        // An unchanged session shows that the second bind reused the stored profile.
        assertEquals(session, a.session);

        // deleting local data: nothing can be sent until the account is bound again
        sdk.resetCurrentAccount(true);
        assertNull(sdk.sendMessage(bob.freepp, "text/plain", "x", null, null));
        // After a fresh sign-in, this waits until the push client has pulled again before a
        // message goes out.
        int pulls = a.pulls;
        assertEquals(alice, sdk.bindAppAccount("alice", "13800000001", "Alice"));
        assertTrue(!session.equals(a.session));
        for (int i = 0; i < 500 && a.pulls == pulls; i++) Thread.sleep(20);
        String id = sdk.sendMessage(bob.freepp, "text/plain", "again", null, null);
        // Send events carry the message id in e[1] and a result code in e[2], and the test
        // requires code 0.
        await("onSendMessageEvent", e -> id.equals(e[1]) && Integer.valueOf(0).equals(e[2]));
    }

    @Test
    public void a_textMessagesBothWays() throws Exception {
        FreeppSDK sdk = FreeppSDK.getInstance();
        // The text mixes non-ASCII, a bare percent, & and + with a literal %25, each a case for
        // the encoding checked below.
        String text = "你好 50% off & a+b=c %25";
        String id = sdk.sendMessage(bob.freepp, MimeType.TEXT_PLAIN.toString(), text, null, null);
        assertTrue(id.startsWith(alice));
        await("onSendMessageEvent", e -> id.equals(e[1]) && Integer.valueOf(0).equals(e[2]));
        JSONObject sent = awaitItem(bob.freepp, "MMS", o -> id.equals(o.optString("id")) && alice.equals(o.optString("src")));
        // version 2 text: URL-encoded after "%" -> "%25"
        assertEquals("2", sent.getString("ver"));
        // Undoing the version 2 encoding: "50%" is sent as "50%25", URL-encoded to "50%2525",
        // decoded to "50%25" and replaced back to "50%". A literal "%25" travels as "%2525" and
        // ends as "%25", since replace works left to right without overlap.
        assertEquals(text, java.net.URLDecoder.decode(sent.getString("text"), "UTF-8").replace("%25", "%"));

        // Bob's client sends to Alice through the stub's HTTP API, and the time given here must
        // come back as the message's create time.
        String reply = post("mms.freepp.local", "/freeppmobile/2.0/send_mms.php", null, "css", bob.session, "id", bob.freepp + "-1-01",
                "freeppdst", alice, "mime", "text/plain", "ver", "2", "time", "1700000000000", "text", text);
        assertTrue(reply, reply.contains("oper_result=0"));
        Object[] got = await("onReceiveMessageEvent", e -> e[1] instanceof OneToOneMessage);
        OneToOneMessage m = (OneToOneMessage) got[1];
        assertEquals(bob.freepp, m.getSender());
        assertEquals(MimeType.TEXT_PLAIN, m.getMimeType());
        assertEquals(text, m.getTextContent());
        assertEquals(1700000000000L, m.getCreateTime());
        // pulled and acknowledged: nothing left for Alice
        for (int i = 0; i < 100 && !SdkStub.pending(alice).isEmpty(); i++) Thread.sleep(20);
        assertTrue(SdkStub.pending(alice).isEmpty());
    }

    @Test
    public void b_attachmentUploadAndDownload() throws Exception {
        FreeppSDK sdk = FreeppSDK.getInstance();
        Application app = RuntimeEnvironment.getApplication();
        File image = new File(app.getCacheDir(), "photo.jpg");
        byte[] bytes = new byte[20000];
        // 20000 bytes cycling through every byte value, so a truncated or reordered download fails
        // the array comparison at the end.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        Files.write(image.toPath(), bytes);
        String id = sdk.sendMessage(bob.freepp, MimeType.IMAGE_JPG.toString(), null, image.getPath(), null);
        await("onSendMessageEvent", e -> id.equals(e[1]) && Integer.valueOf(0).equals(e[2]));
        JSONObject item = awaitItem(bob.freepp, "MMS", o -> id.equals(o.optString("id")));
        assertEquals("image/jpeg", item.getString("mime"));
        assertEquals("photo.jpg", item.getString("filename"));

        // a missing file is refused before anything is sent
        assertNull(sdk.sendMessage(bob.freepp, MimeType.APPLICATION_OCTET_STREAM.toString(), null, "/no/such/file", null));
        assertEquals(-22, sdk.getLastErrorCode());

        // Bob forwards the picture back: Alice downloads it
        String fwd = bob.freepp + "-2-02";
        // Bob's copy carries the same bytes as a multipart file part, under a new id and the name
        // doc.bin.
        String reply = post("mms.freepp.local", "/freeppmobile/2.0/send_mms.php", bytes, "css", bob.session, "id", fwd,
                "freeppdst", alice, "mime", "application/octet-stream", "ver", "2", "time", "1700000000001", "text", "",
                "filename", "doc.bin");
        assertTrue(reply, reply.contains("oper_result=0"));
        OneToOneMessage m = (OneToOneMessage) await("onReceiveMessageEvent",
                e -> e[1] instanceof OneToOneMessage && fwd.equals(((OneToOneMessage) e[1]).getMessageId()))[1];
        assertEquals(MimeType.APPLICATION_OCTET_STREAM, m.getMimeType());
        assertEquals("doc.bin", m.getFilename());
        File target = new File(app.getCacheDir(), "down/doc.bin");
        // The call returns 0 at once, and completion arrives later as a download event and a
        // progress event at 100.
        assertEquals(0, sdk.downloadMessageAttachment(fwd, 0, target.getPath()));
        await("onDownloadMessageAttachmentEvent", e -> fwd.equals(e[1]) && Integer.valueOf(0).equals(e[2]));
        await("onDownloadMessageAttachmentProgressEvent", e -> fwd.equals(e[1]) && Integer.valueOf(100).equals(e[2]));
        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void c_receiptsGoToTheSender() throws Exception {
        FreeppSDK sdk = FreeppSDK.getInstance();
        String msgId = bob.freepp + "-3-03";
        // Status 2 puts an MRD item for the message into Bob's queue, while status 3 for the same
        // message returns -11.
        assertEquals(0, sdk.reportMessageStatus(bob.freepp, msgId, 2));
        awaitItem(bob.freepp, "MRD", o -> msgId.equals(o.optString("id")));
        assertEquals(-11, sdk.reportMessageStatus(bob.freepp, msgId, 3));

        // Bob's client reports Alice's message received
        String reply = post("push.freepp.local", "/pushservice/2.0/push_message.php", null, "session", bob.session, "freeppdst", alice,
                "msg", "{\"type\":\"MRV\",\"id\":\"" + alice + "-9-09\",\"time\":\"1700000000\"}", "type", "MRV");
        assertTrue(reply, reply.contains("oper_result=0"));
        MessageOfReciver r = (MessageOfReciver) await("onReceiveMessageEvent", e -> e[1] instanceof MessageOfReciver)[1];
        assertEquals(alice + "-9-09", r.getMessageId());
    }

    @Test
    public void d_groupOfThree() throws Exception {
        FreeppSDK sdk = FreeppSDK.getInstance();
        // The group name mixes & and non-ASCII text and must come back unchanged from
        // getGroupChatInfo.
        String group = sdk.createGroupChat("周末 & 聚会", new String[] {bob.freepp, carol.freepp});
        assertNotNull(group);
        // Both invitees get a JMG item for the new group, and Carol's names Alice as inviter.
        JSONObject join = awaitItem(carol.freepp, "JMG", o -> group.equals(o.optString("id")));
        assertEquals(alice, join.getString("freeppinviter"));
        awaitItem(bob.freepp, "JMG", o -> group.equals(o.optString("id")));

        String id = sdk.sendGroupMessage(group, "text/plain", "大家好", null, null);
        await("onSendMessageEvent", e -> id.equals(e[1]) && Integer.valueOf(0).equals(e[2]));
        for (SdkStub.User u : new SdkStub.User[] {bob, carol}) {
            // Each member's MMG carries the group id along with the message id.
            JSONObject mmg = awaitItem(u.freepp, "MMG", o -> id.equals(o.optString("id")));
            assertEquals(group, mmg.getString("group"));
        }

        post("mms.freepp.local", "/freeppmobile/2.0/send_mms_group.php", null, "group", group, "css", carol.session,
                "id", carol.freepp + "-1-01", "mime", "text/plain", "ver", "2", "time", "1700000000002", "text", "收到");
        GroupMessage gm = (GroupMessage) await("onReceiveMessageEvent", e -> e[1] instanceof GroupMessage)[1];
        assertEquals("收到", gm.getTextContent());
        assertEquals(carol.freepp, gm.getSender());

        post("mms.freepp.local", "/freeppmobile/2.0/leave_mms_group.php", null, "css", bob.session, "freeppmember", bob.freepp,
                "group", group);
        LeaveGroupMessage lm = (LeaveGroupMessage) await("onReceiveMessageEvent", e -> e[1] instanceof LeaveGroupMessage)[1];
        assertEquals(group, lm.getGroupId());

        Group info = sdk.getGroupChatInfo(group);
        assertEquals("周末 & 聚会", info.getGroupName());
        // After Bob leaves, only Alice and Carol remain; comparing as sets ignores order.
        assertEquals(new HashSet<>(Arrays.asList(alice, carol.freepp)), info.getMemberList());
        boolean listed = false;
        for (Group g : sdk.getGroupChatInfoList()) listed |= group.equals(g.getGroupId());
        assertTrue(listed);
        // a group the SDK does not know is refused before sending
        assertNull(sdk.sendGroupMessage("no-such-group", "text/plain", "x", null, null));
    }

    /** Bob's engine on the relay; its call events land in {@code events}. */
    static FreePPJNI bobEngine(List<String> events) {
        // Bob's own engine, apart from the SDK's, registered with the relay address the NCL items
        // name. Each event is stored as its type, a space and its JSON.
        FreePPJNI engine = new FreePPJNI();
        engine.initialize(new FreePPJNI.StatusListener() {
            @Override
            public void onEvent(int type, String json) {
                synchronized (events) {
                    events.add(type + " " + json);
                }
            }

            @Override
            public void onNetQInfoEvent(int cookie, String json) {
            }
        }, null, 0, 0);
        engine.register(bob.freepp, bob.freepp, "bobpw", "rs.freepp.local:4569");
        return engine;
    }

    static String awaitEngine(List<String> events, String part) throws InterruptedException {
        // Polls like await for the first engine event that contains part as plain text.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (events) {
                for (String e : events) if (e.contains(part)) return e;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("engine got no " + part + ": " + events);
    }

    static int callNo(String event) {
        // The greedy .* makes the regex take the last callNo in the event, so "1
        // {activity:1,callNo:7}" gives 7. An event without callNo comes back unchanged from
        // replaceAll, and parseInt then throws.
        return Integer.parseInt(event.replaceAll(".*callNo:(\\d+).*", "$1"));
    }

    @Test
    public void e_outgoingCallAnsweredThenHungUp() throws Exception {
        FreeppSDK sdk = FreeppSDK.getInstance();
        List<String> bobEvents = new ArrayList<>();
        FreePPJNI engine = bobEngine(bobEvents);
        // The returned call id is the key the NCL item, the state events and hangupCall all share.
        String callId = sdk.makeCall(bob.freepp, 1);
        assertNotNull(callId);
        JSONObject ncl = awaitItem(bob.freepp, "NCL", o -> callId.equals(o.optString("callid")));
        assertEquals(alice, ncl.getString("src"));
        await("onCallStateEvent", e -> callId.equals(e[1]) && Integer.valueOf(1).equals(e[2]));

        // Bob answers: his client dials Alice through the relay named in the NCL
        int bobNo = engine.dail(alice, ncl.getString("rs"), bob.freepp + ":bobpw", "[mobile@" + callId + "]" + alice, "");
        await("onCallStateEvent", e -> callId.equals(e[1]) && Integer.valueOf(2).equals(e[2]));
        awaitEngine(bobEvents, "activity:2,callNo:" + bobNo);

        // Alice's hangup reaches Bob's engine as activity 3 on the same call number.
        assertEquals(0, sdk.hangupCall(callId));
        awaitEngine(bobEvents, "activity:3,callNo:" + bobNo);
        // calling oneself is refused
        assertNull(sdk.makeCall(alice, 1));
    }

    @Test
    public void f_incomingCallAnsweredThenPeerHangsUp() throws Exception {
        FreeppSDK sdk = FreeppSDK.getInstance();
        List<String> bobEvents = new ArrayList<>();
        FreePPJNI engine = bobEngine(bobEvents);
        String callId = bob.freepp + "-1700000000-42";
        // Acts as Bob's client starting a call to Alice through his relay with calltype 1, and the
        // reply must carry status=1.
        String reply = post("mms.freepp.local", "/freeppmobile/2.0/new_call.php", null, "css", bob.session, "calleemobile", "",
                "callee", alice, "callerrs", "rs.freepp.local:4569", "callid", callId, "calltype", "1");
        assertTrue(reply, reply.contains("status=1"));
        // The receive event gives the caller in e[2] and the call type in e[5], which must match
        // the posted calltype.
        Object[] in = await("onReceiveCallEvent", e -> callId.equals(e[1]));
        assertEquals(bob.freepp, in[2]);
        assertEquals(1, in[5]);

        // Answering makes Alice's side dial Bob. His engine sees a new call (activity 1) tagged
        // with the call id followed by Bob's id, the mirror of Bob's dial in the outgoing test.
        assertEquals(0, sdk.answerCall(callId));
        String newCall = awaitEngine(bobEvents, "activity:1,");
        assertTrue(newCall, newCall.contains("[mobile@" + callId + "]" + bob.freepp));
        // Bob's engine answers by the number parsed from that event, bringing Alice to state 2,
        // and his hangup then brings her to state 4.
        engine.answer(callNo(newCall));
        await("onCallStateEvent", e -> callId.equals(e[1]) && Integer.valueOf(2).equals(e[2]));

        engine.hangup(callNo(newCall));
        await("onCallStateEvent", e -> callId.equals(e[1]) && Integer.valueOf(4).equals(e[2]));
    }

    @Test
    public void g_meetingInARelayRoom() throws Exception {
        FreeppSDK sdk = FreeppSDK.getInstance();
        String room = "80001";
        List<String> bobEvents = new ArrayList<>();
        FreePPJNI engine = bobEngine(bobEvents);
        // joinConference returns the room number. The member list includes Alice, the names array
        // runs parallel to it, and type 5 reappears as each NCL's calltype.
        assertEquals(room, sdk.joinConference(new String[] {bob.freepp, carol.freepp, alice}, 5, room,
                new String[] {"bob", "carol", "alice"}, ""));
        // Conference events give the room in e[1], a member in e[3] and that member's state in
        // e[4]; this waits for Alice herself to reach state 2.
        await("onConferenceStateEvent", e -> room.equals(e[1]) && alice.equals(e[3]) && Integer.valueOf(2).equals(e[4]));
        JSONObject ncl = awaitItem(carol.freepp, "NCL", o -> room.equals(o.optString("src")));
        assertEquals("5", ncl.getString("calltype"));
        ncl = awaitItem(bob.freepp, "NCL", o -> room.equals(o.optString("src")));

        // Bob's client answers: it joins the room through the relay, and Alice hears of it
        int bobNo = engine.dail(room, ncl.getString("rs"), bob.freepp + ":bobpw", "/nortp/forward", "");
        awaitEngine(bobEvents, "activity:2,callNo:" + bobNo);
        await("onConferenceStateEvent", e -> bob.freepp.equals(e[3]) && Integer.valueOf(2).equals(e[4]));
        awaitEngine(bobEvents, "LST {\"fi\":\"" + alice + "\",\"st\":2}");

        // Alice leaving reaches Bob's engine as an LST with st 3, after which Bob hangs up his own
        // leg.
        assertEquals(0, sdk.hangupConference(room));
        awaitEngine(bobEvents, "LST {\"fi\":\"" + alice + "\",\"st\":3}");
        engine.hangup(bobNo);
    }

    @Test
    public void h_unansweredCallEndsWithTheCalleeState() throws Exception {
        FreeppSDK sdk = FreeppSDK.getInstance();
        // A 1 s ring timeout keeps both unanswered calls short, and finally puts back 45 even when
        // an assertion fails.
        sdk.setParameter("call_timeout", "1");
        try {
            // Carol's client never fetches the NCL: she is offline (reason 1)
            String offline = sdk.makeCall(carol.freepp, 1);
            awaitItem(carol.freepp, "NCL", o -> offline.equals(o.optString("callid")));
            // The end event carries state 4 and, in e[3], reason 1 for the call Carol never
            // fetched.
            await("onCallStateEvent", e -> offline.equals(e[1]) && Integer.valueOf(4).equals(e[2]) && Integer.valueOf(1).equals(e[3]));
            // what waits for her now is a missed call
            JSONObject mlg = awaitItem(carol.freepp, "MLG", o -> offline.equals(o.optString("callid")));
            assertEquals(alice, mlg.getString("src"));
            for (String line : SdkStub.pending(carol.freepp)) assertTrue(line, !line.contains("\"NCL\"") || !line.contains(offline));

            // Carol's client fetches it but nobody answers (reason 4)
            String unanswered = sdk.makeCall(carol.freepp, 1);
            awaitItem(carol.freepp, "NCL", o -> unanswered.equals(o.optString("callid")));
            // Fetching Carol's queue as her client would takes the NCL, so this call ends with
            // reason 4 instead.
            assertTrue(post("push.freepp.local", "/pushservice/2.0/get_message.php", null, "session", carol.session,
                    "srcappname", "ipphone").contains(unanswered));
            await("onCallStateEvent", e -> unanswered.equals(e[1]) && Integer.valueOf(4).equals(e[2]) && Integer.valueOf(4).equals(e[3]));
        } finally {
            sdk.setParameter("call_timeout", "45");
        }
    }
}
