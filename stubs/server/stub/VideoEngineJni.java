/*
 * Stand-in for the native library VideoEngineJni behind com.quarovex.freeppmobile.jni.FreePPJNI (the SDK's
 * IAX call engine: a media device). A Robolectric shadow: no audio or video; it registers, dials, answers and
 * hangs up through the stand-in call relay (CallRelay, the "rs" server, shared by every engine of this machine,
 * in this JVM or another), and reports the registration, call and conference events (onEvent type 0, 1 and 2)
 * that the relay sends back, from its own engine thread, as the native library does.
 */
package stub;

import com.quarovex.freeppmobile.jni.FreePPJNI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(FreePPJNI.class)
public class VideoEngineJni {
    private volatile FreePPJNI.StatusListener listener;
    private PrintWriter out;
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
    /** The engine thread: events reach the listener here, in the order the relay sent them. */
    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "VideoEngineJni");
        t.setDaemon(true);
        return t;
    });

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    /** Sends one request to the relay and returns its answer; like a native call, an interrupt does not stop it. */
    private synchronized int request(String... words) {
        try {
            if (out == null) connect();
        } catch (IOException e) {
            throw new IllegalStateException("call relay: " + e, e);
        }
        out.println(String.join("\t", words));
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return Integer.parseInt(answers.take().substring(2));
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) Thread.currentThread().interrupt();
        }
    }

    private void connect() throws IOException {
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), CallRelay.port());
        out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.startsWith("EV\t")) {
                        answers.add(line);
                        continue;
                    }
                    String[] ev = line.split("\t", 3);
                    thread.execute(() -> {
                        ReflectionHelpers.callStaticMethod(FreePPJNI.class, "setNativeThreadPriority");
                        FreePPJNI.StatusListener l = listener;
                        if (l != null) l.onEvent(Integer.parseInt(ev[1]), ev[2]);
                    });
                }
            } catch (IOException e) {
                // the relay went away with its JVM
            }
        }, "VideoEngineJni-relay");
        reader.setDaemon(true);
        reader.start();
    }

    @Implementation
    public boolean initialize(FreePPJNI.StatusListener statusListener, android.content.Context context, int aecm, int mmae) {
        listener = statusListener;
        return true;
    }

    /** Called as (freepp, freepp, password, "rs:port"). */
    @Implementation
    public int register(String server, String sip, String user, String password) {
        return request("REG", server);
    }

    @Implementation
    public void unregister(int cookie) {
        request("UNREG", String.valueOf(cookie));
    }

    /** Dials the engine registered under {@code callee} through the relay; it gets a new call with {@code cmd} as peer name. */
    @Implementation
    public int dail(String callee, String rs, String user, String cmd, String ext) {
        return request("DIAL", callee, user, cmd);
    }

    @Implementation
    public void answer(int cookie) {
        request("ANS", String.valueOf(cookie));
    }

    @Implementation
    public void hangup(int cookie) {
        request("HUP", String.valueOf(cookie));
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
