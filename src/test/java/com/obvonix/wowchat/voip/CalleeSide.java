package com.obvonix.wowchat.voip;

import android.app.Application;
import android.widget.TextView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.assemble.controller.activity.MainActivity;
import com.obvonix.wowchat.message.ImSession;
import com.obvonix.wowchat.voip.freepp.controller.activity.TalkingActivity;
import com.obvonix.wowchat.voip.freepp.controller.base.BaseMediaActivity;
import com.obvonix.wowchat.voip.freepp.data.info.VoipRecordInfo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;

import stub.CallRelay;
import stub.StubServer;
import stub.VideoEngineJni;
import testing.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The called party of CallTest's answered call: its own app in a JVM of its own (one IM SDK a JVM), on the first
 * JVM's servers and call relay. It logs in, answers the incoming call, talks until the caller hangs up, and checks
 * its record. Not a test of its own (surefire does not pick it up): CallTest starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = VideoEngineJni.class)
public class CalleeSide {

    /** Starts this side for the user {@code mobile}, called by {@code caller}; its output goes to {@code log}. */
    static Process start(String mobile, String caller, File log) throws IOException {
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Xmx2g",
                "--add-opens", "java.base/java.io=ALL-UNNAMED", "-Drobolectric.usePreinstrumentedJars=false",
                "-D" + StubServer.SHARED_PORT_PROPERTY + "=" + System.getProperty("http.proxyPort"),
                "-D" + CallRelay.PORT_PROPERTY + "=" + CallRelay.port(),
                "-Dcallee.mobile=" + mobile, "-Dcallee.caller=" + caller,
                "-cp", classPath, JUnitCore.class.getName(), CalleeSide.class.getName())
                .redirectErrorStream(true).redirectOutput(log).start();
    }

    static String linkStatus() {
        return ((TextView) Driver.find("imsdk_linkStatusTextView")).getText().toString();
    }

    @Test
    public void answersTheCallAndIsHungUpOn() {
        Driver.reset();
        ImSession.login(System.getProperty("callee.mobile"));
        String caller = System.getProperty("callee.caller");
        Driver.start(MainActivity.class);
        Driver.idle();
        ImSession.waitFor(() -> Driver.current() instanceof TalkingActivity);
        assertEquals(TalkingActivity.class, Driver.current().getClass());
        assertEquals(android.view.View.VISIBLE, Driver.find("imsdk_ringingView").getVisibility());
        Driver.click("imsdk_callAnswerButton");
        String talking = Driver.app().getString(R.string.imsdk_audioConnecting);
        ImSession.waitFor(() -> talking.equals(linkStatus()));
        assertEquals(talking, linkStatus());
        // the caller hangs up: the screen closes and the call is recorded as answered, with its duration
        ImSession.waitFor(() -> !BaseMediaActivity.isShown() && CallTest.lastRecord(caller) != null);
        VoipRecordInfo record = CallTest.lastRecord(caller);
        assertNotNull(record);
        assertEquals(VoipRecordInfo.CallStatue.ANSWER, record.getRecordStatue().getStatueType());
        assertTrue(String.valueOf(record.getRecordStatue().getCallTime()), record.getRecordStatue().getCallTime() >= 1000);
    }
}
