/*
 * Robolectric tests of group chat. startGroup creates a local session for a temporary group with
 * two registered peers, opens its chat and sends a first message, then waits until the module
 * replaces the temporary id on the same entity. The tests then push a group item from a member,
 * check both peers' queues and the SDK's member list, and quit through the group detail screen.
 * One test answers the quit through a stub HTTP route that holds its reply until the screen has
 * been destroyed.
 */
package com.obvonix.wowchat.message;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumberInfo;
import com.obvonix.wowchat.message.controller.activity.SessionDetailActivity;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.message.controller.activity.SessionGroupDetailActivity;
import com.obvonix.wowchat.message.controller.activity.SessionRecordActivity;
import com.obvonix.wowchat.message.controller.fragment.SessionGroupDetailFragment;
import com.obvonix.wowchat.message.data.entity.SessionEntity;
import com.obvonix.wowchat.message.data.entity.SessionGroupContactEntity;
import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.Group;
import com.quarovex.freeppsdk.MimeType;

import org.a.a.a.b.IntentUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;

import stub.SdkStub;
import stub.StubServer;
import stub.VideoEngineJni;
import testing.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A temporary group of three: created on the first message, which reaches both members; then one quits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = VideoEngineJni.class)
public class GroupChatTest {

    @Before
    public void setUp() {
        Driver.reset();
    }

    /**
     * Builds a contact that has only a name and a freepp id, with no phone number, unlike the
     * one-to-one helper.
     */
    static FreePpContactInfo member(String freepp, String name) {
        FreePpContactInfo c = new FreePpContactInfo();
        c.setContactName(name);
        PhoneNumberInfo n = new PhoneNumberInfo();
        n.setFreePpId(freepp);
        c.setPhoneNumberInfo(n);
        return c;
    }

    /** Opens A's chat with a new temporary group of b and c and sends its first message, which creates the group. */
    static SessionGroupContactEntity startGroup(String b, String c) {
        SessionGroupContactEntity group = new SessionGroupContactEntity();
        // The id contains "temp"; the wait at the end polls this same object, so it ends only when
        // the module sets a new id on it.
        group.setGroupId("temp1");
        group.setGroupName("三人组");
        group.addGroupMember(member(b, "乙"));
        group.addGroupMember(member(c, "丙"));
        // The member set holds the freepp ids alongside the contact list added above.
        group.setGroupMemberSet(new java.util.HashSet<>(java.util.Arrays.asList(b, c)));
        // as the member selection does: a local session for the temporary group, then its chat
        String sessionId = MessageModule.getInstance().getDataProvider().createNewGroupSession(group);
        Intent intent = new Intent(Driver.app(), SessionDetailActivity.class);
        IntentUtils.putExtra(intent, SessionDetailActivity.MODE, SessionDetailActivity.GROUP_MODE);
        IntentUtils.putExtra(intent, SessionDetailActivity.TEMP, sessionId);
        IntentUtils.putExtra(intent, SessionDetailActivity.DATA, group);
        Driver.start(intent);
        Driver.idle(2000);
        Driver.type("messageEdit", "大家好");
        Driver.click("sendButton");
        // This waits up to 30 s; if the id is never replaced, the group is returned still
        // temporary and the callers' asserts fail.
        ImSession.waitFor(() -> !group.getGroupId().contains("temp"));
        Driver.idle();
        return group;
    }

    @Test
    public void aMembersMessageShowsWhileTheGroupChatIsOpen() throws Exception {
        ImSession.login("13800000026");
        String b = ImSession.peer("13800000024", "乙");
        String groupId = startGroup(b, ImSession.peer("13800000025", "丙")).getGroupId();
        // The MMG item is the MMS shape plus the group id and an mmsserver field, sent from member
        // b to this user.
        JSONObject item = new JSONObject().put("type", "MMG").put("id", b + "-g1").put("group", groupId).put("src", b)
                .put("mime", MimeType.TEXT_PLAIN.toString()).put("text", SdkStub.encodeText("收到")).put("ver", "2")
                .put("time", String.valueOf(System.currentTimeMillis() / 1000)).put("mmsserver", "mms.freepp.local");
        SdkStub.push(AppCommonUtil.UserInformation.getUserInfo().getFreeppId(), item);
        // The chat opened by startGroup is still the current screen, so the text must appear there
        // without reopening it.
        ImSession.waitFor(() -> Driver.texts().contains("收到"));
        assertTrue(Driver.texts().contains("收到"));
    }

    @Test
    public void temporaryGroupIsCreatedOnFirstMessageAndQuittingItKeepsTheOtherConversations() throws Exception {
        ImSession.login("13800000021");
        String b = ImSession.peer("13800000022", "乙");
        String c = ImSession.peer("13800000023", "丙");
        // A one-to-one message from b arrives first, so the final list can show that quitting the
        // group leaves that conversation in place.
        ChatTest.pushText(b, AppCommonUtil.UserInformation.getUserInfo().getFreeppId(), b + "-1", "单聊");
        SessionGroupContactEntity group = startGroup(b, c);
        String groupId = group.getGroupId();
        assertFalse(groupId.contains("temp"));
        Group info = FreeppSDK.getInstance().getGroupChatInfo(groupId);
        // Three members: this user plus the two peers.
        assertEquals(3, info.getMemberList().size());
        String text = SdkStub.encodeText("大家好");
        // The first message must be queued for both peers, not just one.
        ImSession.waitFor(() -> SdkStub.pending(b).toString().contains(text) && SdkStub.pending(c).toString().contains(text));
        assertTrue(SdkStub.pending(b).toString().contains(text));
        assertTrue(SdkStub.pending(c).toString().contains(text));

        // the session's detail screen: quit the group, which also closes the chat
        SessionEntity session = MessageModule.getInstance().getDataProvider().getSessionInfoByGroupId(groupId);
        session.setGroupContactInfo(group);
        Intent detail = new Intent(Driver.app(), SessionGroupDetailActivity.class);
        IntentUtils.putExtra(detail, SessionGroupDetailFragment.GROUP_INFO, session);
        Driver.start(detail);
        Driver.idle();
        Driver.click("quitGroup");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends on any change in the count; the assert then requires exactly 2.
        ImSession.waitFor(() -> FreeppSDK.getInstance().getGroupChatInfo(groupId).getMemberList().size() != 3);
        assertEquals(2, FreeppSDK.getInstance().getGroupChatInfo(groupId).getMemberList().size());
        Driver.start(SessionRecordActivity.class);
        ImSession.waitFor(() -> Driver.texts().contains("单聊"));
        assertTrue(Driver.texts().contains("单聊"));
        // The group's first message must be gone from the list, so quitting removes the group
        // session.
        assertFalse(Driver.texts().contains("大家好"));
    }

    @Test
    public void aQuitRefusedAfterTheUserLeftTheDetailScreenIsStillReported() {
        ImSession.login("13800000027");
        SessionGroupContactEntity group = startGroup(ImSession.peer("13800000028", "乙"), ImSession.peer("13800000029", "丙"));
        String groupId = group.getGroupId();
        SessionEntity session = MessageModule.getInstance().getDataProvider().getSessionInfoByGroupId(groupId);
        session.setGroupContactInfo(group);
        Intent detail = new Intent(Driver.app(), SessionGroupDetailActivity.class);
        IntentUtils.putExtra(detail, SessionGroupDetailFragment.GROUP_INFO, session);
        Activity screen = Driver.start(detail);
        // The latch opens when the detail screen is destroyed and lets the route below reply.
        java.util.concurrent.CountDownLatch left = new java.util.concurrent.CountDownLatch(1);
        // Only onActivityDestroyed does anything; the other callbacks are empty because the
        // interface requires them.
        screen.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { left.countDown(); }
        });
        // the server refuses the quit, and answers only once the user has left the screen
        StubServer server = StubServer.start();
        server.route("/freeppmobile/2.0/leave_mms_group.php", r -> {
            left.await(5, java.util.concurrent.TimeUnit.SECONDS);
            return StubServer.Response.text("oper_result=3001\n");
        });
        try {
            Driver.click("quitGroup");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Running the main looper lets the confirmed quit send its request before the screen
            // is left.
            ShadowLooper.idleMainLooper();
            // Going back destroys the screen and opens the latch, which lets the server send its
            // refusal.
            Driver.back();
            // The failure toast must still appear even though the screen that started the quit no
            // longer exists.
            ImSession.waitFor(() -> "退出群组失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // This runs whether or not the wait succeeded.
            SdkStub.register(server);
        }
        assertTrue(screen.isDestroyed());
        // Because the quit was refused, the group keeps all 3 members.
        assertEquals(3, FreeppSDK.getInstance().getGroupChatInfo(groupId).getMemberList().size());
    }
}
