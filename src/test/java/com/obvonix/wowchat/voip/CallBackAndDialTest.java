/*
 * Robolectric tests of the callback waiting screen and the dial pad, run against stubs. ImSession
 * logs a user in and seeds data, Driver starts activities and clicks or reads views by id name,
 * and CallBackStub records each callback request and holds free minutes per user.
 */
package com.obvonix.wowchat.voip;

import android.app.Application;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obvonix.wowchat.message.ImSession;
import com.obvonix.wowchat.voip.callback.controller.CallingWaitActivity;

import org.a.a.a.b.IntentUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.CallBackStub;
import stub.VideoEngineJni;
import testing.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Callback call waiting screen and the dial pad with its call history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = VideoEngineJni.class)
public class CallBackAndDialTest {

    @Before
    public void setUp() {
        Driver.reset();
    }

    @Test
    public void callbackCallIsPlacedFromTheWaitingScreen() {
        ImSession.login("13800000031");
        // Counting from the list's current size keeps the checks below true whatever tasks earlier
        // tests left in CallBackStub.
        int before = CallBackStub.tasks.size();
        Intent intent = new Intent(Driver.app(), CallingWaitActivity.class);
        IntentUtils.putExtra(intent, VoipModule.CALLER_MOBILE, "13800000002");
        Driver.start(intent);
        Driver.idle(1000);
        assertEquals(CallingWaitActivity.class, Driver.current().getClass());
        assertEquals(before + 1, CallBackStub.tasks.size());
        // The new task sits at index before, the first slot past the old entries. Its caller must
        // be the logged-in user, and its first member the number passed in the intent.
        CallBackStub.Task task = CallBackStub.tasks.get(before);
        assertEquals("13800000031", task.caller);
        assertEquals("13800000002", task.members.get(0));
    }

    @Test
    public void callbackWithoutFreeMinutesIsRefusedAndTheScreenCloses() {
        ImSession.login("13800000033");
        // With zero free minutes for this user, the callback is refused: the screen shows the
        // expected toast and finishes without adding a task.
        CallBackStub.freeMinutes.put("13800000033", 0);
        int before = CallBackStub.tasks.size();
        Intent intent = new Intent(Driver.app(), CallingWaitActivity.class);
        IntentUtils.putExtra(intent, VoipModule.CALLER_MOBILE, "13800000002");
        Activity waiting = Driver.start(intent);
        ImSession.waitFor(waiting::isFinishing);
        assertEquals("回拨余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(waiting.isFinishing());
        assertEquals(before, CallBackStub.tasks.size());
    }

    @Test
    public void dialPadListsHistoryAndEditsTheNumber() throws Exception {
        ImSession.login("13800000032");
        ImSession.storeCallOut("13800000003", 65);

        Driver.start(com.obvonix.wowchat.assemble.controller.activity.MainActivity.class);
        ImSession.waitFor(() -> Driver.texts().contains("13800000003"));
        assertTrue(Driver.texts(), Driver.texts().contains("13800000003"));
        // Each key appends its digit, so 1, 3 and 8 give "138". The delete key then drops the last
        // digit, leaving "13".
        Driver.click("imsdk_dial1");
        Driver.click("imsdk_dial3");
        Driver.click("imsdk_dial8");
        assertEquals("138", ((TextView) Driver.find("imsdk_dialPhoneNumber")).getText().toString());
        Driver.click("imsdk_dialNumberDelete");
        assertEquals("13", ((TextView) Driver.find("imsdk_dialPhoneNumber")).getText().toString());
    }
}
