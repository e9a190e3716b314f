/*
 * Robolectric tests of the contact features after a chat login. syncedBook loads a two-entry
 * address book and waits until the module's contact list settles, and named picks a contact by
 * name. run executes a module BaseTask and waits for its answer. The tests cover the sync result,
 * the contact screens, phone lookups, local groups and the module's own main screen.
 */
package com.obvonix.wowchat.contact;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.ListView;

import com.obvonix.wowchat.ChatLogin;
import com.obvonix.wowchat.IMSDKModule;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.assemble.controller.activity.MainActivity;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.util.ContactUtil;
import com.obvonix.wowchat.contact.biz.AddContactToGroupBS;
import com.obvonix.wowchat.contact.biz.AddGroupBS;
import com.obvonix.wowchat.contact.biz.EditeGroupBS;
import com.obvonix.wowchat.contact.biz.GetGroupMembersBS;
import com.obvonix.wowchat.contact.controller.activity.ContactActivity;
import com.obvonix.wowchat.contact.controller.activity.ContactDetailActivity;
import com.obvonix.wowchat.contact.controller.activity.ManageGroupActivity;
import com.obvonix.wowchat.contact.data.entity.ContactGroupInfo;
import com.obvonix.wowchat.contact.data.entity.GroupInfo;
import com.obvonix.wowchat.voip.VoipModule;

import org.a.a.a.c.BaseTask;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import stub.OpenApiStub;
import stub.VideoEngineJni;
import testing.AddressBook;
import testing.Driver;

/** J4-J7 and the module's own start: address book, contacts, contact card, local groups, lookups. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoEngineJni.class)
public class ContactsTest {

    @After
    public void tearDown() {
        Driver.reset();
    }

    /** The address book holds 张三 (a chat user the server knows) and 李四 (not one); login syncs it. */
    static List<ContactInfo> syncedBook(String me) {
        // Only the first entry's number is registered with the server, as chat id 20001, so after
        // sync exactly one of the two contacts must have an account.
        OpenApiStub.member("13911110001").freeppid = "20001";
        // The first number is stored with spaces, so the sync check passes only if it matches the
        // server's number despite them.
        AddressBook.put("张三", "139 1111 0001", "李四", "13911110002");
        ChatLogin.login(me);
        // login announces IMSDKAuthDone, which reads the book; the module's own reload does the same where an
        // earlier test of this sandbox left the module bound to that test's Application
        ContactUtil.getInstance().loadContactInfo();
        // Counts as synced when both contacts are present and at least one has an account; either
        // list order is accepted.
        java.util.function.BooleanSupplier synced = () -> {
            List<ContactInfo> now = ContactModule.getInstance().getAllContacts();
            return now.size() == 2 && (now.get(0).hasFreePpAccount() || now.get(1).hasFreePpAccount());
        };
        // reads may overlap (and the observer's 5-s debounce adds one): wait until the book stays synced
        ChatLogin.await(synced);
        // The 6000 ms wait covers the observer's 5-second debounce, and the second await catches a
        // later reload that changed the list for a while.
        Driver.idle(6000);
        ChatLogin.await(synced);
        return ContactModule.getInstance().getAllContacts();
    }

    static ContactInfo named(List<ContactInfo> list, String name) {
        // Returns the first contact with exactly that name, and fails the test when none has it.
        for (ContactInfo c : list) if (name.equals(c.getContactName())) return c;
        throw new AssertionError("no contact " + name);
    }

    @Test
    public void addressBookSyncFindsChatUsers() {
        List<ContactInfo> book = syncedBook("13900000011");
        assertEquals(2, book.size());
        assertTrue(named(book, "张三").hasFreePpAccount());
        assertFalse(named(book, "李四").hasFreePpAccount());

        // The default list must show both contacts. On failure the message also reports the
        // adapter count and view sizes, which helps with a list that shows nothing.
        Activity a = Driver.start(ContactActivity.class);
        String all = Driver.texts();
        ListView lv = (ListView) a.findViewById(R.id.imsdk_listView);
        assertTrue(all + lv.getAdapter().getCount() + "/" + lv.getHeight() + "/" + lv.getChildCount() + "/" + a.getWindow().getDecorView().getHeight(), all.contains("张三") && all.contains("李四"));
        // In VIP_MODE the list must hold the registered contact and not the unregistered one.
        Driver.start(new Intent(Driver.app(), ContactActivity.class).putExtra(ContactActivity.MODE, ContactActivity.VIP_MODE));
        String chat = Driver.texts();
        assertTrue(chat, chat.contains("张三") && !chat.contains("李四"));
    }

    /** A synced contact's number names it, as the call-back meeting view shows a dialled number. */
    @Test
    public void aSecondSyncKeepsTheChatUsersAlreadyKnown() {
        // With a single registered contact, the first await waits for it to gain an account. Each
        // of the two later reloads must, after 6000 ms, leave that account in place.
        OpenApiStub.member("13911110004").freeppid = "20004";
        AddressBook.put("赵六", "13911110004");
        ChatLogin.login("13900000017");
        ContactUtil.getInstance().loadContactInfo();
        ChatLogin.await(() -> {
            List<ContactInfo> now = ContactModule.getInstance().getAllContacts();
            return now.size() == 1 && now.get(0).hasFreePpAccount();
        });
        // the next syncs (a changed address book, an edited contact) do not look the known number up again
        for (int i = 0; i < 2; i++) {
            ContactUtil.getInstance().loadContactInfo();
            Driver.idle(6000);
            assertTrue(named(ContactModule.getInstance().getAllContacts(), "赵六").hasFreePpAccount());
        }
    }

    @Test
    public void syncedContactIsFoundByPhone() {
        syncedBook("13900000016");
        // The lookup goes through VoipModule's module-need interface and must find the
        // unregistered contact by its plain number.
        ContactInfo found = VoipModule.getInstance().getModuleNeed().getContactInfoByPhoneNumber("13911110002");
        assertEquals("李四", found.getContactName());
    }

    @Test
    public void contactCardOpens() {
        syncedBook("13900000012");
        Driver.start(ContactActivity.class);
        Driver.click("李四");
        assertTrue(Driver.current() instanceof ContactDetailActivity);
        String card = Driver.texts();
        // 李四 has no chat account: the card offers the SMS invite
        assertTrue(card, card.contains("imsdk_contactName: 李四") && card.contains("imsdk_inviteButton"));
    }

    @Test
    public void localGroupIsCreatedFilledAndRenamed() {
        ContactInfo zhang = named(syncedBook("13900000013"), "张三");
        // Creates the group, adds the registered contact by its id parsed as an int, and renames
        // the group, each task finishing before the next starts.
        GroupInfo group = (GroupInfo) run(new AddGroupBS(Driver.app(), "同学", 9));
        ContactGroupInfo member = new ContactGroupInfo();
        member.setGroupId(group.getGroupId());
        member.setContactId(Integer.parseInt(zhang.getContactId()));
        run(new AddContactToGroupBS(Driver.app(), member));
        run(new EditeGroupBS(Driver.app(), group.getGroupId(), "老同学"));

        List<?> members = (List<?>) run(new GetGroupMembersBS(Driver.app(), group.getGroupId()));
        // The members task answers a list whose first element is the member list, and that list
        // must hold exactly the one contact added.
        List<?> in = (List<?>) members.get(0);
        assertEquals(1, in.size());
        assertEquals("张三", ((ContactInfo) in.get(0)).getContactName());
        List<String> names = new java.util.ArrayList<>();
        for (Object g : (List<?>) run(new com.obvonix.wowchat.contact.biz.GetAllGroupBS(Driver.app()))) names.add(((GroupInfo) g).getGroupName());
        // The rename must replace the old name rather than add a second group.
        assertTrue(names.toString(), names.contains("老同学") && !names.contains("同学"));
        Driver.start(ManageGroupActivity.class);
        // The manage screen must also list a group this test never created.
        assertTrue(Driver.texts().contains("ligiGroupTitle: 家人"));
    }

    @Test
    public void lookupByPhoneFindsTheServersUser() {
        OpenApiStub.Member wang = OpenApiStub.member("13911110003");
        wang.freeppid = "20003";
        wang.nickname = "王五";
        ChatLogin.login("13900000014");
        // This number is known only to the server, not the address book, so the answer's chat id,
        // nickname and account must come from the server's member record.
        FreePpContactInfo found = ContactModule.getInstance().getFreePpContactByPhone("13911110003");
        assertNotNull(found);
        assertEquals("20003", found.getFreePpId());
        assertEquals("王五", found.getContactName());
        assertEquals(wang.account, found.getAccount());
        // a number neither stored nor known to the server finds no one, not the previous lookup's user
        assertNull(ContactModule.getInstance().getFreePpContactByPhone("13800000000"));
    }

    @Test
    public void modulesOwnStartShowsItsTabs() {
        ChatLogin.login("13900000015");
        // enterChatActivity must open the module's MainActivity, which must hold a fragment under
        // each of the four tags and show the tab labels.
        IMSDKModule.getInstance().enterChatActivity(Driver.app());
        Driver.idle();
        Activity main = Driver.current();
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        for (String tag : new String[]{"recordListFragment", "sessionFragment", "meetingFragment", "contactFragment"}) {
            Fragment f = main.getFragmentManager().findFragmentByTag(tag);
            assertNotNull(tag, f);
        }
        String texts = Driver.texts();
        assertTrue(texts, texts.contains("联系人") && texts.contains("消息"));
    }

    /** Runs a module task as its screens do and waits for the answer. */
    static Object run(BaseTask task) {
        // out[0] holds the value, with null turned into "" so that a null result still ends the
        // wait; out[1] holds the exception.
        final Object[] out = new Object[2];
        task.setOnSuccessHandler((t, v) -> out[0] = v == null ? "" : v);
        task.setOnFaultHandler((t, e) -> out[1] = e);
        task.asyncExecute();
        // await checks up to 150 times with Driver.idle(200) between checks. If neither handler
        // has fired by then, null is returned.
        ChatLogin.await(() -> out[0] != null || out[1] != null);
        // A fault fails the test with the task's exception as the cause.
        if (out[1] != null) throw new AssertionError((Exception) out[1]);
        return out[0];
    }
}
