/*
 * Robolectric tests that drive the one-to-one chat screens after an IM login made through
 * ImSession. Each test registers peers with the SDK stub and opens SessionDetailActivity through
 * openChat. It then acts by typing and clicking through Driver, and checks three places:
 * message_record rows counted by rows, the stub's pending queue for the peer, and the text on
 * screen. pushText injects incoming messages by queueing a JSON item on the stub for the receiving
 * user. Work the module finishes asynchronously is awaited with ImSession.waitFor before each
 * assertion.
 */
package com.obvonix.wowchat.message;

import android.app.Application;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumberInfo;
import com.obvonix.wowchat.message.controller.activity.SessionDetailActivity;
import com.obvonix.wowchat.message.controller.activity.SessionRecordActivity;
import com.quarovex.freeppsdk.MimeType;
import com.quarovex.freeppsdk.OneToOneMessage;

import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.file.activity.FileSelectActivity;

import org.a.a.a.b.IntentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.SdkStub;
import stub.VideoEngineJni;
import testing.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Conversation list, one-to-one chat and receiving, through the module as the app logs it in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = VideoEngineJni.class)
public class ChatTest {

    @Before
    public void setUp() {
        Driver.reset();
    }

    /**
     * Builds a contact whose only phone entry carries the given freepp id and a fixed number. It
     * then starts the chat in FREE_PP_MODE with that contact as DATA. Driver.idle lets the screen
     * finish starting before callers look up its views. The activity is returned so tests can call
     * it directly, as the file test does with onActivityResult.
     */
    static Activity openChat(String freeppId, String name) {
        FreePpContactInfo contact = new FreePpContactInfo();
        contact.setContactName(name);
        PhoneNumberInfo number = new PhoneNumberInfo();
        number.setFreePpId(freeppId);
        number.setPhoneNumber("13800000002");
        contact.setPhoneNumberInfo(number);
        Intent intent = new Intent(Driver.app(), SessionDetailActivity.class);
        IntentUtils.putExtra(intent, SessionDetailActivity.MODE, SessionDetailActivity.FREE_PP_MODE);
        IntentUtils.putExtra(intent, SessionDetailActivity.DATA, contact);
        Activity activity = Driver.start(intent);
        Driver.idle();
        return activity;
    }

    /**
     * Counts the message_record rows of one message_type straight from the module's database,
     * without going through the UI. Most tests compare the count with one taken before acting, so
     * rows left by earlier work don't affect them. The cursor is closed before the count is
     * returned.
     */
    static int rows(String type) {
        Cursor c = MessageModule.getInstance().getDataProvider().getDatabase()
                .rawQuery("select _id from message_record where message_type = ?", new String[]{type});
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void moreAndEmojiPanelsOpenOnOneTapAndCloseOnTheNext() {
        ImSession.login("13800000030");
        openChat("peer-3", "周八");
        // The first tap on addButton shows addLayout and the second hides it again and leaves the
        // checkbox unchecked; faceButton then shows the emoji view.
        Driver.click("addButton");
        assertEquals(View.VISIBLE, Driver.find("addLayout").getVisibility());
        Driver.click("addButton");
        assertEquals(View.GONE, Driver.find("addLayout").getVisibility());
        assertFalse(((CheckBox) Driver.find("addButton")).isChecked());
        Driver.click("faceButton");
        assertEquals(View.VISIBLE, Driver.find("emojiView").getVisibility());
    }

    @Test
    public void emptyTextIsNotSent() {
        ImSession.login("13800000011");
        openChat("peer-1", "李四");
        int before = rows("text");
        EditText edit = (EditText) Driver.find("messageEdit");
        // Spaces only: the send path must treat this as empty, show the toast and add no text row.
        edit.setText("   ");
        // This sends through the keyboard's send action rather than sendButton, so the
        // editor-action path is the one covered.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Driver.idle();
        assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, rows("text"));
    }

    @Test
    public void sentTextReachesThePeerAndItsSessionShowsInTheList() {
        ImSession.login("13800000012");
        // peer registers the other user with the SDK stub and returns its chat id. That id is both
        // the freepp id passed to openChat and the key of that user's pending queue.
        String peer = ImSession.peer("13800000013", "李四");
        openChat(peer, "李四");
        int before = rows("text");
        Driver.type("messageEdit", "你好");
        Driver.click("sendButton");
        Driver.idle();
        assertEquals(before + 1, rows("text"));
        assertTrue(Driver.texts().contains("你好"));
        // The upload finishes after the click returns, so this polls until the peer's queue holds
        // the encoded text. The assert that follows turns a timeout into a plain failure.
        ImSession.waitFor(() -> SdkStub.pending(peer).toString().contains(SdkStub.encodeText("你好")));
        assertTrue(SdkStub.pending(peer).toString().contains(SdkStub.encodeText("你好")));
        // The chat is left before the session list opens, so the list is built after the send.
        Driver.back();
        Driver.start(SessionRecordActivity.class);
        ImSession.waitFor(() -> Driver.texts().contains("你好"));
        assertTrue(Driver.texts().contains("你好"));
    }

    /** B sends A a text through the SDK's servers (the stub queues it and announces it on MQTT). */
    static void pushText(String from, String to, String id, String text) throws Exception {
        // Builds the item the stub delivers: type MMS, the message id, the sender, a plain-text
        // mime, the text encoded the way SdkStub encodes it, version 2, and the time. Passing the
        // same id twice lets a test check how duplicates are handled.
        JSONObject item = new JSONObject();
        item.put("type", "MMS");
        item.put("id", id);
        item.put("src", from);
        item.put("mime", MimeType.TEXT_PLAIN.toString());
        item.put("text", SdkStub.encodeText(text));
        item.put("ver", "2");
        // The time is in whole seconds, for example 1700000000123 ms becomes "1700000000", the
        // same unit the app is checked to send.
        item.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        SdkStub.push(to, item);
    }

    @Test
    public void receivedMessageCountsAsUnreadAndRaisesTheMissedMessageNotification() throws Exception {
        ImSession.login("13800000014");
        NotificationManager nm = (NotificationManager) Driver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification with id 254 may exist before the push; otherwise the later non-null
        // check would prove nothing.
        assertNull(shadowOf(nm).getNotification(254));
        // This is the baseline: it must rise by one after the push and return to this value once
        // the chat is opened.
        int unread = MessageModule.getInstance().getUnreadMessageCount();
        String me = AppCommonUtil.UserInformation.getUserInfo().getFreeppId();
        String peer = ImSession.peer("13800000015", "王五");
        pushText(peer, me, peer + "-1", "在吗");
        ImSession.waitFor(() -> shadowOf(nm).getNotification(254) != null);
        assertEquals(unread + 1, MessageModule.getInstance().getUnreadMessageCount());
        assertNotNull(shadowOf(nm).getNotification(254));
        // the same message again is dropped
        int texts = rows("text");
        // This reuses the id of the pushed message and calls onReceiveMessage directly; the text
        // row count must stay the same, so a repeated id is expected to add nothing.
        MessageModule.getInstance().onReceiveMessage(new OneToOneMessage(MimeType.TEXT_PLAIN, peer, peer + "-1",
                "在吗", System.currentTimeMillis(), null));
        assertEquals(texts, rows("text"));
        // opening that conversation shows it and marks it read
        openChat(peer, "王五");
        ImSession.waitFor(() -> Driver.texts().contains("在吗"));
        assertTrue(Driver.texts().contains("在吗"));
        // Opening the conversation marks its message read, so the count falls back to the
        // baseline.
        assertEquals(unread, MessageModule.getInstance().getUnreadMessageCount());
    }

    /** The SDK sends the time in seconds, as the module keeps it; a reply in that form shows today's time in the list. */
    @Test
    public void sentTimeIsInSecondsAndAReplyShowsTodaysTime() throws Exception {
        ImSession.login("13800000031");
        String me = AppCommonUtil.UserInformation.getUserInfo().getFreeppId();
        String peer = ImSession.peer("13800000032", "吴九");
        openChat(peer, "吴九");
        Driver.type("messageEdit", "几点到");
        Driver.click("sendButton");
        ImSession.waitFor(() -> !SdkStub.pending(peer).isEmpty());
        // The time field of the first JSON queued for the peer must be within 60 of now in
        // seconds. A millisecond value would be about a thousand times larger and fail this check.
        long time = firstSent(peer).getLong("time");
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - time) < 60);
        // After waiting one second, the reply's whole-second time falls after the sent message's
        // time.
        Thread.sleep(1000);
        pushText(peer, me, peer + "-1", "八点");
        Driver.back();
        Driver.start(SessionRecordActivity.class);
        ImSession.waitFor(() -> Driver.texts().contains("八点"));
        // The list row shows the reply as the session content and today's month-day as its time. A
        // seconds value read as milliseconds, such as 1700000000 ms, would fall about 20 days
        // after the epoch, in January 1970, and fail the match.
        assertTrue(Driver.texts().contains("imsdk_sessionContent: 八点\nimsdk_sessionTime: "
                + DateFormat.format("MM-dd", System.currentTimeMillis())));
    }

    /** The first message the SDK's server holds for the peer, as the JSON the app sent. */
    private static JSONObject firstSent(String peer) throws Exception {
        // A pending entry has some text before its JSON, so parsing starts at the first '{'.
        // get(0) throws on an empty queue, which is why callers wait for the queue to fill first.
        String sent = SdkStub.pending(peer).get(0);
        return new JSONObject(sent.substring(sent.indexOf('{')));
    }

    /** The peer reads a sent text (its receipt comes through the SDK's server): the open chat shows 已读. */
    @Test
    public void readReceiptShowsInTheOpenChat() throws Exception {
        ImSession.login("13800000033");
        String me = AppCommonUtil.UserInformation.getUserInfo().getFreeppId();
        String peer = ImSession.peer("13800000034", "郑十");
        openChat(peer, "郑十");
        Driver.type("messageEdit", "看到了吗");
        Driver.click("sendButton");
        // The wait for the sent status makes sure the message has gone out before its id is read
        // from the queue.
        ImSession.waitFor(() -> Driver.texts().contains("已发送"));
        String id = firstSent(peer).getString("id");
        // An MRD item with the sent message's id is pushed to this user as the peer's read
        // receipt; its time is in seconds, like the other items.
        SdkStub.push(me, new JSONObject().put("type", "MRD").put("id", id).put("time", System.currentTimeMillis() / 1000));
        ImSession.waitFor(() -> Driver.texts().contains("已读"));
        // Passing the screen text as the message makes a failure print everything on screen.
        assertTrue(Driver.texts(), Driver.texts().contains("rightMessageSendStatue: 已读"));
    }

    @Test
    public void fileChosenInTheFilePickerIsSentAsAnAttachment() throws Exception {
        ImSession.login("13800000016");
        String peer = ImSession.peer("13800000017", "赵六");
        SessionDetailActivity chat = (SessionDetailActivity) openChat(peer, "赵六");
        // The file gets a non-ASCII name and UTF-8 content in the app's cache directory, so it has
        // a real path to hand over.
        File file = new File(Driver.app().getCacheDir(), "报告.txt");
        java.nio.file.Files.write(file.toPath(), "季度报告".getBytes("UTF-8"));
        int before = rows("file");
        // what the file picker (FileSelectActivity) hands back
        Intent picked = new Intent();
        // FILE_PATH carries an ArrayList of absolute paths, here holding a single path.
        IntentUtils.putExtra(picked, FileSelectActivity.FILE_PATH, new ArrayList<>(Arrays.asList(file.getAbsolutePath())));
        // Calls onActivityResult directly with request code 238 and RESULT_OK instead of starting
        // the picker.
        chat.onActivityResult(238, Activity.RESULT_OK, picked);
        // A .txt file is still expected to go out with an octet-stream mime, and to add one file
        // row.
        ImSession.waitFor(() -> SdkStub.pending(peer).toString().contains("octet-stream"));
        assertEquals(before + 1, rows("file"));
        assertTrue(SdkStub.pending(peer).toString().contains("octet-stream"));
    }

    @Test
    public void unsentTextIsKeptAsADraftAndShownAgain() {
        ImSession.login("13800000018");
        String peer = ImSession.peer("13800000019", "孙七");
        openChat(peer, "孙七");
        Driver.type("messageEdit", "明天见");
        // Leaving with typed but unsent text is expected to save it as a draft, which the list
        // shows with the [草稿] prefix.
        Driver.back();
        Driver.start(SessionRecordActivity.class);
        ImSession.waitFor(() -> Driver.texts().contains("[草稿]明天见"));
        assertTrue(Driver.texts().contains("[草稿]明天见"));
        openChat(peer, "孙七");
        // Reopening the same peer's chat must put the draft back in the edit box.
        assertEquals("明天见", ((EditText) Driver.find("messageEdit")).getText().toString());
    }

    /** Changing a draft rewrites only the draft: the sent text stays one text message. */
    @Test
    public void changingTheDraftLeavesTheSentMessagesAlone() {
        ImSession.login("13800000035");
        String peer = ImSession.peer("13800000036", "钱一");
        openChat(peer, "钱一");
        int texts = rows("text");
        // One text is sent here; the draft is then saved twice, once after typing a and once after
        // reopening and typing b.
        Driver.type("messageEdit", "你好");
        Driver.click("sendButton");
        Driver.type("messageEdit", "a");
        Driver.back();
        openChat(peer, "钱一");
        Driver.type("messageEdit", "b");
        Driver.back();
        // Both draft saves must leave the sent text as a single text row and keep exactly one
        // draft row; an insert per save would give two.
        assertEquals(texts + 1, rows("text"));
        assertEquals(1, rows("draft"));
    }
}
