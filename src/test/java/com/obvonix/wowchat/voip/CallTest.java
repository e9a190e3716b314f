/*
 * Robolectric tests of voice and video calls made through the app, each ending with a check of the
 * record stored in ChatFrogDatabaseManager. Outgoing calls start from the dial pad or from
 * VoipModule, and the incoming one from a call notice pushed through SdkStub. Each test polls with
 * ImSession.waitFor until the expected screen, record or notification appears. Tests that wait out
 * an unanswered call shorten the SDK's call_timeout first and set it back to 45 at the end.
 */
package com.obvonix.wowchat.voip;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.obvonix.wowchat.assemble.controller.activity.MainActivity;
import com.obvonix.wowchat.base.data.dao.ChatFrogDatabaseManager;
import com.obvonix.wowchat.message.ImSession;
import com.obvonix.wowchat.voip.freepp.controller.activity.TalkingActivity;
import com.obvonix.wowchat.voip.freepp.controller.activity.VideoActivity;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.voip.freepp.controller.base.BaseMediaActivity;
import com.obvonix.wowchat.voip.freepp.data.info.CallHangupReason;
import com.obvonix.wowchat.voip.freepp.data.info.VoipRecordInfo;
import com.quarovex.freeppsdk.FreeppSDK;

import com.obvonix.wowchat.base.util.AppCommonUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import stub.OpenApiStub;
import stub.SdkStub;
import stub.VideoEngineJni;
import testing.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calls out and in: a call answered by the called party (its app in a second JVM) is recorded on both sides with its
 * duration; a free call to a user who is not online ends unanswered; a missed incoming call is recorded and notified.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = VideoEngineJni.class)
public class CallTest {

    /**
     * Returns the first record, in the database's order, whose FreePP id equals freepp, or null
     * when there is none yet, so it works as a waitFor condition.
     */
    static VoipRecordInfo lastRecord(String freepp) {
        for (VoipRecordInfo r : ChatFrogDatabaseManager.CallRecord.getAllFreeContactRecord()) {
            if (freepp.equals(r.getFreePpId())) return r;
        }
        return null;
    }

    @Test
    public void callToAnOfflineUserEndsUnansweredAndIsRecorded() {
        Driver.reset();
        String b = ImSession.peer("13800000042", "乙");
        ImSession.login("13800000041");
        // ring for 3 s instead of the SDK's 45 s before giving up on the callee
        FreeppSDK.getInstance().setParameter("call_timeout", "3");
        Driver.start(MainActivity.class);
        Driver.idle();
        // Each digit clicks the key of that name, so '4' clicks imsdk_dial4, and the eleven clicks
        // type the callee's number.
        for (char d : "13800000042".toCharArray()) Driver.click("imsdk_dial" + d);
        Driver.click("imsdk_callFreeNumber");
        ImSession.waitFor(() -> Driver.current() instanceof TalkingActivity);
        assertEquals(TalkingActivity.class, Driver.current().getClass());
        ImSession.waitFor(() -> lastRecord(b) != null);
        VoipRecordInfo record = lastRecord(b);
        assertNotNull(record);
        assertEquals(VoipRecordInfo.CallType.AUDIO_TYPE, record.getRecordStatue().getCallType());
        assertEquals(VoipRecordInfo.CallStatue.UNANSWERED, record.getRecordStatue().getStatueType());
        assertEquals(CallHangupReason.imsdk_hangup_offline, record.getRecordStatue().getHangupReason());
        // the call screen closes itself
        ImSession.waitFor(() -> !BaseMediaActivity.isShown());
        assertFalse(BaseMediaActivity.isShown());
        // Puts back the SDK's usual ringing time for the tests that follow.
        FreeppSDK.getInstance().setParameter("call_timeout", "45");
    }

    @Test
    public void callAnsweredByTheCalleeIsRecordedOnBothSidesWithItsDuration() throws Exception {
        Driver.reset();
        String b = ImSession.peer("13800000048", "己");
        ImSession.login("13800000047");
        // The caller's own FreePP id goes to the callee process, which looks up its record of this
        // call by it.
        String me = AppCommonUtil.UserInformation.getUserInfo().getFreeppId();
        File log = File.createTempFile("callee", ".log");
        log.deleteOnExit();
        // Runs CalleeSide's test in a separate JVM that uses this JVM's stub server and call relay
        // ports, with all its output in log.
        Process callee = CalleeSide.start("13800000048", me, log);
        try {
            // B's app in its own JVM is online once its push client has pulled its queue
            SdkStub.User bUser = SdkStub.user("wowchat-imkey", OpenApiStub.member("13800000048").account);
            // Waits up to 180000 ms for B's first pull, but stops early if the callee process has
            // died, so a crashed callee fails with its log tail as the message.
            ImSession.waitFor(() -> bUser.pulls > 0 || !callee.isAlive(), 180000);
            assertTrue(tail(log), bUser.pulls > 0);
            Driver.start(MainActivity.class);
            Driver.idle();
            for (char d : "13800000048".toCharArray()) Driver.click("imsdk_dial" + d);
            Driver.click("imsdk_callFreeNumber");
            ImSession.waitFor(() -> Driver.current() instanceof TalkingActivity);
            // B answers: both talk
            String talking = Driver.app().getString(com.obvonix.wowchat.R.string.imsdk_audioConnecting);
            // linkStatus reads the link-status view of the current screen in this JVM, so this
            // checks that the caller's side shows the talking text.
            ImSession.waitFor(() -> talking.equals(CalleeSide.linkStatus()));
            assertEquals(tail(log), talking, CalleeSide.linkStatus());
            // they talk for 2 s
            ImSession.waitFor(() -> false, 2000);
            Driver.click("imsdk_finishBtn");
            ImSession.waitFor(() -> lastRecord(b) != null);
            VoipRecordInfo record = lastRecord(b);
            assertNotNull(record);
            assertEquals(VoipRecordInfo.CallStatue.CALL_OUT, record.getRecordStatue().getStatueType());
            // The recorded call time must cover at least those 2000 ms of talk.
            assertTrue(String.valueOf(record.getRecordStatue().getCallTime()), record.getRecordStatue().getCallTime() >= 2000);
            // B's side saw the call end and recorded it
            assertTrue(tail(log), callee.waitFor(60, TimeUnit.SECONDS));
            assertEquals(tail(log), 0, callee.exitValue());
        } finally {
            // Kills the callee in every case, so no JVM outlives the test.
            callee.destroyForcibly();
        }
    }

    /** The end of the called party's output, for a failure message. */
    static String tail(File log) throws java.io.IOException {
        // Reads the whole log as UTF-8 and keeps at most its last 6000 characters. A
        // 10000-character log is cut from index 4000, while a 2500-character one comes back whole
        // because Math.max clamps the start to 0.
        String s = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        return s.substring(Math.max(0, s.length() - 6000));
    }

    @Test
    public void videoCallToAnOfflineUserEndsUnanswered() {
        Driver.reset();
        String b = ImSession.peer("13800000046", "戊");
        ImSession.login("13800000045");
        FreeppSDK.getInstance().setParameter("call_timeout", "3");
        BaseActivity main = (BaseActivity) Driver.start(MainActivity.class);
        Driver.idle();
        VoipModule.getInstance().videoCallByFreePpId(b, main);
        ImSession.waitFor(() -> Driver.current() instanceof VideoActivity);
        assertEquals(VideoActivity.class, Driver.current().getClass());
        ImSession.waitFor(() -> lastRecord(b) != null);
        VoipRecordInfo record = lastRecord(b);
        assertNotNull(record);
        assertEquals(VoipRecordInfo.CallType.VIDEO_TYPE, record.getRecordStatue().getCallType());
        assertEquals(VoipRecordInfo.CallStatue.UNANSWERED, record.getRecordStatue().getStatueType());
        ImSession.waitFor(() -> !BaseMediaActivity.isShown());
        FreeppSDK.getInstance().setParameter("call_timeout", "45");
    }

    @Test
    public void missedIncomingCallIsRecordedAndNotified() throws Exception {
        Driver.reset();
        String b = ImSession.peer("13800000044", "丁");
        ImSession.login("13800000043");
        String me = AppCommonUtil.UserInformation.getUserInfo().getFreeppId();
        Driver.start(MainActivity.class);
        Driver.idle();
        // Push times are in seconds, so the millisecond clock is divided by 1000.
        long now = System.currentTimeMillis() / 1000L;
        // A call notice as B's client would send it: the call id joins B's id and the time, and
        // srcm is B's mobile prefixed with "wo".
        JSONObject ncl = new JSONObject().put("type", "NCL").put("time", String.valueOf(now)).put("srcm", "wo13800000044")
                .put("src", b).put("rs", "rs.freepp.local:4569").put("callid", b + "-" + now + "-01").put("calltype", "1");
        // Set before the push, so the incoming call stops ringing after 3 s rather than 45.
        FreeppSDK.getInstance().setParameter("call_timeout", "3");
        SdkStub.push(me, ncl);
        ImSession.waitFor(() -> Driver.current() instanceof TalkingActivity);
        assertEquals(TalkingActivity.class, Driver.current().getClass());
        assertEquals(android.view.View.VISIBLE, Driver.find("imsdk_ringingView").getVisibility());
        // nobody answers: after the ringing time the call is a missed one
        NotificationManager nm = (NotificationManager) Driver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The missed call must both raise the notification with id 0xff and write a record.
        ImSession.waitFor(() -> shadowOf(nm).getNotification(0xff) != null && lastRecord(b) != null);
        assertNotNull(shadowOf(nm).getNotification(0xff));
        VoipRecordInfo record = lastRecord(b);
        assertNotNull(record);
        assertEquals(VoipRecordInfo.CallStatue.MISSING, record.getRecordStatue().getStatueType());
        FreeppSDK.getInstance().setParameter("call_timeout", "45");
    }
}
