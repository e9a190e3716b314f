package com.obvonix.wowchat.message;

import android.app.Application;
import android.content.Intent;

import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumberInfo;
import com.obvonix.wowchat.message.controller.activity.SessionDetailActivity;
import com.obvonix.wowchat.message.controller.activity.SessionGroupDetailActivity;
import com.obvonix.wowchat.message.controller.fragment.SessionGroupDetailFragment;
import com.obvonix.wowchat.message.data.entity.SessionEntity;
import com.obvonix.wowchat.message.data.entity.SessionGroupContactEntity;
import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.Group;

import org.a.a.a.b.a_2;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import stub.SdkStub;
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
        ImSession.login("13800000021");
    }

    static FreePpContactInfo member(String freepp, String name) {
        FreePpContactInfo c = new FreePpContactInfo();
        c.setContactName(name);
        PhoneNumberInfo n = new PhoneNumberInfo();
        n.setFreePpId(freepp);
        c.setPhoneNumberInfo(n);
        return c;
    }

    @Test
    public void temporaryGroupIsCreatedOnFirstMessageAndAMemberQuits() {
        String b = ImSession.peer("13800000022", "乙");
        String c = ImSession.peer("13800000023", "丙");
        SessionGroupContactEntity group = new SessionGroupContactEntity();
        group.setGroupId("temp1");
        group.setGroupName("三人组");
        group.addGroupMember(member(b, "乙"));
        group.addGroupMember(member(c, "丙"));
        group.setGroupMemberSet(new java.util.HashSet<>(java.util.Arrays.asList(b, c)));
        // as the member selection does: a local session for the temporary group, then its chat
        String sessionId = MessageModule.getInstance().getDataProvider().createNewGroupSession(group);
        Intent intent = new Intent(Driver.app(), SessionDetailActivity.class);
        a_2.a(intent, SessionDetailActivity.MODE, SessionDetailActivity.GROUP_MODE);
        a_2.a(intent, SessionDetailActivity.TEMP, sessionId);
        a_2.a(intent, SessionDetailActivity.DATA, group);
        Driver.start(intent);
        Driver.idle(2000);
        Driver.type("messageEdit", "大家好");
        Driver.click("sendButton");
        ImSession.waitFor(() -> !group.getGroupId().contains("temp"));
        Driver.idle();
        String groupId = group.getGroupId();
        assertFalse(groupId.contains("temp"));
        Group info = FreeppSDK.getInstance().getGroupChatInfo(groupId);
        assertEquals(3, info.getMemberList().size());
        String text = SdkStub.encodeText("大家好");
        ImSession.waitFor(() -> SdkStub.pending(b).toString().contains(text) && SdkStub.pending(c).toString().contains(text));
        assertTrue(SdkStub.pending(b).toString().contains(text));
        assertTrue(SdkStub.pending(c).toString().contains(text));

        // the session's detail screen: quit the group, which also closes the chat
        SessionEntity session = MessageModule.getInstance().getDataProvider().getSessionInfoByGroupId(groupId);
        session.setGroupContactInfo(group);
        Intent detail = new Intent(Driver.app(), SessionGroupDetailActivity.class);
        a_2.a(detail, SessionGroupDetailFragment.GROUP_INFO, session);
        Driver.start(detail);
        Driver.idle();
        Driver.click("quitGroup");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ImSession.waitFor(() -> FreeppSDK.getInstance().getGroupChatInfo(groupId).getMemberList().size() != 3);
        assertEquals(2, FreeppSDK.getInstance().getGroupChatInfo(groupId).getMemberList().size());
    }
}
