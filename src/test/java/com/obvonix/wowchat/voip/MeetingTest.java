/*
 * A Robolectric test that starts a three-person meeting through VoipModule, waits until the
 * calling list screen shows both invited names, cancels, and checks the meeting record left in
 * ChatFrogDatabaseManager.
 */
package com.obvonix.wowchat.voip;

import android.app.Application;

import com.obvonix.wowchat.assemble.controller.activity.MainActivity;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.data.dao.ChatFrogDatabaseManager;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumberInfo;
import com.obvonix.wowchat.message.ImSession;
import com.obvonix.wowchat.voip.freepp.controller.activity.MeetingCallingListServerActivity;
import com.obvonix.wowchat.voip.freepp.data.info.VoipRecordInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import stub.VideoEngineJni;
import testing.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A meeting of three: the room number comes from the IM server, and hanging up leaves a meeting record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = VideoEngineJni.class)
public class MeetingTest {

    /**
     * Builds the contact VoipModule takes for a meeting member: the account is "wo" followed by
     * the mobile, and a single phone number carries both the mobile and the FreePP id.
     */
    static FreePpContactInfo member(String freepp, String mobile, String name) {
        FreePpContactInfo c = new FreePpContactInfo();
        c.setContactName(name);
        c.setAccount("wo" + mobile);
        PhoneNumberInfo n = new PhoneNumberInfo();
        n.setFreePpId(freepp);
        n.setPhoneNumber(mobile);
        c.setPhoneNumberInfo(n);
        return c;
    }

    /**
     * Returns the first stored record whose call type is a meeting, or null while there is none,
     * so it works as a waitFor condition.
     */
    static VoipRecordInfo meetingRecord() {
        for (VoipRecordInfo r : ChatFrogDatabaseManager.CallRecord.getAllFreeContactRecord()) {
            if (VoipRecordInfo.CallType.MEETING_TYPE.equals(r.getRecordStatue().getCallType())) return r;
        }
        return null;
    }

    @Test
    public void meetingOfThreeGetsARoomAndARecord() {
        Driver.reset();
        String b = ImSession.peer("13800000052", "乙");
        String c = ImSession.peer("13800000053", "丙");
        ImSession.login("13800000051");
        BaseActivity main = (BaseActivity) Driver.start(MainActivity.class);
        Driver.idle();
        // Only the two peers are passed in; the logged-in user is not in this list.
        VoipModule.getInstance().makeMeetingCall("", main, new ArrayList<>(Arrays.asList(
                member(b, "13800000052", "乙"), member(c, "13800000053", "丙"))));
        ImSession.waitFor(() -> Driver.current() instanceof MeetingCallingListServerActivity);
        assertEquals(MeetingCallingListServerActivity.class, Driver.current().getClass());
        // Names are matched in the screen's texts, so this waits until both contacts are listed.
        ImSession.waitFor(() -> Driver.texts().contains("乙") && Driver.texts().contains("丙"));
        Driver.idle(2000);
        Driver.click("imsdk_meetingCancel");
        ImSession.waitFor(() -> meetingRecord() != null);
        VoipRecordInfo record = meetingRecord();
        assertNotNull(record);
        // The record's meeting list holds three entries, one more than the members passed in.
        assertEquals(3, record.getMeetingRecordList().size());

    }
}
