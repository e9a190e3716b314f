/*
 * Robolectric tests of the team directory against OpenApiStub. Each test seeds stub companies and
 * members and logs in through ChatLogin. It then either calls a biz class directly through call,
 * which blocks until that class's listener answers, or drives the team screens with Driver.
 * Results are checked in the stub's company records, its download counter, the local database or
 * the screen text. sync runs one directory download and waits for either listener outcome.
 */
package com.obvonix.wowchat.team;

import android.app.Activity;
import android.content.Intent;

import com.obvonix.wowchat.ChatLogin;
import com.obvonix.wowchat.base.data.dao.ChatFrogDatabaseManager;
import com.obvonix.wowchat.team.biz.CompanyContactBSGetData;
import com.obvonix.wowchat.team.biz.CreateTeamBiz;
import com.obvonix.wowchat.team.biz.CreateTeamGroupBiz;
import com.obvonix.wowchat.team.biz.DelTeamMemberBiz;
import com.obvonix.wowchat.team.biz.ExitTeamBiz;
import com.obvonix.wowchat.team.controller.ChooseMemberToTeamAcitivity;
import com.obvonix.wowchat.team.controller.CompanyContactDetailInfoActivity;
import com.obvonix.wowchat.team.controller.DepartmentActivity;
import com.obvonix.wowchat.team.controller.ModifyGroupInfoActivity;
import com.obvonix.wowchat.team.controller.TeamListActivity;
import com.obvonix.wowchat.team.entity.DepartmentInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import stub.OpenApiStub;
import stub.VideoEngineJni;
import testing.Driver;

/** J12/J13: the company directory syncs and is browsed; teams are created, edited, left. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoEngineJni.class)
public class TeamTest {

    @After
    public void tearDown() {
        Driver.reset();
    }

    /**
     * Either callback sets the flag, so a failed sync also ends the wait and tests judge the
     * outcome afterwards. The listener is set before startGetData so it is in place when the
     * result comes back. The one-element array lets the anonymous listener set a flag that the
     * await lambda reads.
     */
    static void sync() {
        final boolean[] done = new boolean[1];
        CompanyContactBSGetData.setListener(new CompanyContactBSGetData.GetContactListener() {
            @Override public void getContactSuccess() { done[0] = true; }
            @Override public void getContactFault(Exception e) { done[0] = true; }
        });
        CompanyContactBSGetData.startGetData();
        ChatLogin.await(() -> done[0]);
    }

    @Test
    public void directorySyncsAndIsBrowsed() {
        String me = "13900000021";
        OpenApiStub.member("13911120001").freeppid = "20101";
        OpenApiStub.company("沃创科技", me, "研发部", me, "小明", "13911120001", "张工", "13911120002", "李工");
        ChatLogin.login(me);

        Driver.start(TeamListActivity.class);
        ChatLogin.await(() -> Driver.texts().contains("沃创科技"));
        Driver.click("沃创科技");
        // a team with one group opens that group's people right away
        if (!(Driver.current() instanceof DepartmentActivity)) Driver.click("研发部");
        // By this point, with or without the extra click, the department screen must be showing.
        assertTrue(Driver.current() instanceof DepartmentActivity);
        String people = Driver.texts();
        assertTrue(people, people.contains("张工") && people.contains("李工"));
        Driver.click("张工");
        assertTrue(Driver.current() instanceof CompanyContactDetailInfoActivity);
        assertTrue(Driver.texts().contains("张工"));
    }

    /** Two companies: an unchanged version downloads nothing; a changed one downloads again. */
    @Test
    public void directoryDownloadsOnlyWhenAVersionChanged() {
        String me = "13900000022";
        OpenApiStub.Company a = OpenApiStub.company("一号团队", me, "默认分组", me, "我");
        OpenApiStub.company("二号团队", "13911120009", "默认分组", me, "我");
        ChatLogin.login(me);
        sync();
        // This is the download count after the first sync; a second sync with no version change
        // must leave it unchanged.
        int downloads = OpenApiStub.listCalls;
        sync();
        assertEquals("same versions: no download", downloads, OpenApiStub.listCalls);
        a.name = "一号团队改";
        // Renaming the company and raising its version must make the third sync download exactly
        // once more and store the new name locally under the company's gid.
        a.version++;
        sync();
        assertEquals(downloads + 1, OpenApiStub.listCalls);
        assertEquals("一号团队改", ChatFrogDatabaseManager.Company.getDepartmentInfoById(String.valueOf(a.gid)).getDepartmentName());
    }

    /**
     * Runs one asynchronous biz call. start receives a two-slot array that its listener fills,
     * slot 0 with the result or slot 1 with the exception. The call waits until either slot is set
     * and rethrows a fault as an AssertionError. A success with a null result would leave both
     * slots empty, which is why the listeners below map null to "".
     */
    static Object call(java.util.function.Consumer<Object[]> start) {
        final Object[] out = new Object[2];
        start.accept(out);
        ChatLogin.await(() -> out[0] != null || out[1] != null);
        if (out[1] != null) throw new AssertionError((Exception) out[1]);
        return out[0];
    }

    /**
     * Builds [{key: value, member: [...]}] from alternating mobile and name arguments, e.g.
     * group("gid", 5, "m1", "n1") gives [{"gid":5,"member":[{"mobile":"m1","username":"n1"}]}].
     * With no pairs the member array is empty; an odd count reads past the end and throws.
     */
    static JSONArray group(String key, Object value, String... mobileName) throws Exception {
        JSONArray members = new JSONArray();
        for (int i = 0; i < mobileName.length; i += 2)
            members.put(new JSONObject().put("mobile", mobileName[i]).put("username", mobileName[i + 1]));
        return new JSONArray().put(new JSONObject().put(key, value).put("member", members));
    }

    @Test
    public void teamIsCreatedRenamedAndItsMembersChange() throws Exception {
        String me = "13900000023";
        ChatLogin.login(me);
        call(out -> new CreateTeamBiz(Driver.app()).createTeam(me, "123456", "新团队", "", "全国",
                new CreateTeamBiz.CreateTeamListener() {
                    @Override public void success(Object o) { out[0] = o; }
                    @Override public void fault(Exception e) { out[1] = e; }
                }));
        OpenApiStub.Company team = null;
        // The stub assigns the gid, so the new team is found by its name; if no name matched, team
        // would be null and the next line would throw.
        for (OpenApiStub.Company c : OpenApiStub.COMPANIES.values()) if (c.name.equals("新团队")) team = c;
        // gid is copied into a final local for the lambdas below.
        final int gid = team.gid;
        // Three members, this user among them, in a group named 默认分组.
        JSONArray two = group("groupname", "默认分组", me, "我", "13911130001", "甲", "13911130002", "乙");
        call(out -> new CreateTeamGroupBiz(Driver.app()).createTeamGroup(me, gid, two, listener(out)));
        assertEquals(3, team.depts.get(0).members.size());

        // renamed on the team's name screen
        Intent rename = new Intent(Driver.app(), ModifyGroupInfoActivity.class);
        // The screen is told to edit the name, and is given the current name and the company id as
        // a string.
        org.a.a.a.b.IntentUtils.putExtra(rename, ModifyGroupInfoActivity.SETTING, "name");
        org.a.a.a.b.IntentUtils.putExtra(rename, "companyName", "新团队");
        org.a.a.a.b.IntentUtils.putExtra(rename, "companyId", String.valueOf(gid));
        Driver.start(rename);
        Driver.type("etv_group_name", "好团队");
        // Submitting must rename the company on the stub, which is polled until the new name
        // shows.
        Driver.click("imsdk_rightAction");
        ChatLogin.await(() -> "好团队".equals(OpenApiStub.COMPANIES.get(gid).name));
        assertEquals("好团队", team.name);

        int dept = team.depts.get(0).gid;
        // Adds one member by group name, then removes one by the group's gid, then has a third
        // member leave through exitTeam.
        call(out -> new CreateTeamGroupBiz(Driver.app()).createTeamGroup(me, gid, group0("默认分组", "13911130003", "丙"), listener(out)));
        call(out -> new DelTeamMemberBiz(Driver.app()).delTeamMember(me, gid, group1(dept, "13911130001", "甲"), new DelTeamMemberBiz.DelTeamMemberListener() {
            @Override public void success(Object o) { out[0] = o; }
            @Override public void fault(Exception e) { out[1] = e; }
        }));
        call(out -> new ExitTeamBiz(Driver.app()).exitTeam("13911130002", gid, dept, new ExitTeamBiz.ExitTeamListener() {
            @Override public void success(Object o) { out[0] = o; }
            @Override public void fault(Exception e) { out[1] = e; }
        }));
        // Compared as an ordered list, so the order of the stub's member keys matters: this user
        // first, then the member added later.
        assertEquals(java.util.Arrays.asList(me, "13911130003"), new java.util.ArrayList<>(team.depts.get(0).members.keySet()));

        sync();
        // After a sync, the local directory must list the team under its new name.
        List<DepartmentInfo> mine = TeamModule.getInstance().getDepartmentInfo();
        assertFalse(mine.isEmpty());
        assertEquals("好团队", mine.get(0).getDepartmentName());
    }

    /** J14: the team's chat group is made in the SDK; a message sent from the team's page reaches the other member. */
    @Test
    public void teamChatMessageReachesTheMembers() {
        String me = "13900000024";
        // The other member gets an SDK account, and the directory is given its freepp id, so the
        // team chat has someone to deliver to.
        String other = stub.SdkStub.user("wowchat-imkey", OpenApiStub.member("13911140001").account).freepp;
        OpenApiStub.member("13911140001").freeppid = other;
        OpenApiStub.Company team = OpenApiStub.company("聊天团队", me, "默认分组", me, "我", "13911140001", "同事");
        ChatLogin.login(me);
        String mine = com.obvonix.wowchat.base.util.AppCommonUtil.UserInformation.getUserInfo().getFreeppId();
        // Uploads the team's chat group with both freepp ids; success must leave a group number on
        // the stub's team record.
        call(out -> new com.obvonix.wowchat.team.biz.UploadChatGroupNumberBiz(Driver.app()).uploadChatGroupNumber(me,
                String.valueOf(team.gid), new String[]{mine, other},
                new com.obvonix.wowchat.team.biz.UploadChatGroupNumberBiz.UploadChatGroupNumberListener() {
                    @Override public void success(Object o) { out[0] = o == null ? "" : o; }
                    @Override public void fault(Exception e) { out[1] = e; }
                }));
        assertFalse(team.groupNumber.isEmpty());

        Driver.start(TeamListActivity.class);
        ChatLogin.await(() -> Driver.texts().contains("聊天团队"));
        Driver.click("聊天团队");
        // Starts the team chat from the team's page; sending must queue a message for the other
        // member.
        Driver.click("imsdk_start_team_message");
        Driver.type("messageEdit", "大家好");
        Driver.click("sendButton");
        ChatLogin.await(() -> !stub.SdkStub.pending(other).isEmpty());
        assertFalse(stub.SdkStub.pending(other).isEmpty());
    }

    /** J13 through its screens: 创建, a name and a logo, 提交, members picked, 完成: the team holds them. */
    @Test
    public void teamIsCreatedWithMembersPickedOnItsScreens() {
        String me = "13900000025";
        OpenApiStub.member("13911150001").freeppid = "20151";
        OpenApiStub.member("13911150002").freeppid = "20152";
        // Two address book contacts are added whose numbers already have directory freepp ids; the
        // wait below makes sure both are loaded before the picker opens.
        testing.AddressBook.put("甲", "13911150001", "乙", "13911150002");
        ChatLogin.login(me);
        com.obvonix.wowchat.base.util.ContactUtil.getInstance().loadContactInfo();
        ChatLogin.await(() -> com.obvonix.wowchat.contact.ContactModule.getInstance().getAllContacts().size() == 2);

        Driver.start(TeamListActivity.class);
        Driver.click("createTeam");
        Driver.type("etv_group_name", "选人团队");
        // img_skin picks the logo; the right action then submits and must lead to the member
        // picker.
        Driver.click("img_skin");
        Driver.click("imsdk_rightAction");
        // The wait also requires the last contact to be listed, so both clicks below find their
        // rows.
        ChatLogin.await(() -> Driver.current() instanceof ChooseMemberToTeamAcitivity && Driver.texts().contains("乙"));
        Driver.click("甲");
        Driver.click("乙");
        Driver.click("imsdk_rightAction");
        ChatLogin.await(() -> Driver.current() instanceof TeamListActivity && Driver.texts().contains("选人团队"));

        OpenApiStub.Company team = null;
        for (OpenApiStub.Company c : OpenApiStub.COMPANIES.values()) if (c.name.equals("选人团队")) team = c;
        // The created team's members, in order, must be the creator followed by the two picked
        // contacts.
        assertEquals(java.util.Arrays.asList(me, "13911150001", "13911150002"), new java.util.ArrayList<>(team.depts.get(0).members.keySet()));
        assertTrue(Driver.texts(), Driver.texts().contains("imsdk_teamNameText: 选人团队"));
    }

    /** The member who leaves the only team (the directory then answers 3003) no longer has it listed. */
    @Test
    public void memberWhoLeavesTheLastTeamNoLongerSeesIt() {
        String me = "13900000026";
        OpenApiStub.company("别了团队", "13911160001", "默认分组", "13911160001", "甲", me, "我");
        ChatLogin.login(me);
        // The list screen is kept so the wait below can check that exiting returns to this same
        // instance.
        Activity teams = Driver.start(TeamListActivity.class);
        ChatLogin.await(() -> Driver.texts().contains("别了团队"));
        Driver.click("别了团队");
        Driver.click("imsdk_rightAction");
        Driver.click("exitTeam");
        ChatLogin.await(() -> Driver.current() == teams);
        sync();
        // Syncing after the exit must leave the local directory empty.
        assertTrue(TeamModule.getInstance().getDepartmentInfo().isEmpty());
    }

    /** 添加成员 on a group that the directory holds with no members opens the picker; the contact picked joins it. */
    @Test
    public void memberIsAddedToAnEmptyGroup() throws Exception {
        String me = "13900000027";
        testing.AddressBook.put("丁", "13911170001");
        OpenApiStub.Company team = OpenApiStub.company("空组团队", me, "研发部", me, "我");
        // A group number is set on the team record before the test runs.
        team.groupNumber = "77000001";
        ChatLogin.login(me);
        // No name pairs, so the new group's member array is empty.
        JSONArray none = group("groupname", "默认分组");
        // The stub team starts with one department, so this empty group becomes depts.get(1), the
        // group the picked contact is checked in.
        call(out -> new CreateTeamGroupBiz(Driver.app()).createTeamGroup(me, team.gid, none, listener(out)));
        com.obvonix.wowchat.base.util.ContactUtil.getInstance().loadContactInfo();
        ChatLogin.await(() -> com.obvonix.wowchat.contact.ContactModule.getInstance().getAllContacts().size() == 1);

        Driver.start(TeamListActivity.class);
        ChatLogin.await(() -> Driver.texts().contains("空组团队"));
        Driver.click("空组团队");
        Driver.click("默认分组");
        // The empty group's page must show the no-members text before 添加成员 is tapped.
        assertTrue(Driver.texts(), Driver.texts().contains("暂无团队成员"));
        Driver.click("添加成员");
        ChatLogin.await(() -> Driver.texts().contains("丁"));
        Driver.click("丁");
        Driver.click("imsdk_rightAction");
        ChatLogin.await(() -> team.depts.get(1).members.containsKey("13911170001"));
        assertEquals("添加成员成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Both wrappers turn the checked JSON exception into a RuntimeException, so group can be
     * called inside the call lambdas.
     */
    static JSONArray group0(String name, String mobile, String user) {
        try { return group("groupname", name, mobile, user); } catch (Exception e) { throw new RuntimeException(e); }
    }

    static JSONArray group1(int gid, String mobile, String user) {
        try { return group("gid", gid, mobile, user); } catch (Exception e) { throw new RuntimeException(e); }
    }

    /**
     * A null success result is stored as "", so call's wait still ends when the result is empty.
     */
    static CreateTeamGroupBiz.CreateTeamGroupListener listener(Object[] out) {
        return new CreateTeamGroupBiz.CreateTeamGroupListener() {
            @Override public void success(Object o) { out[0] = o == null ? "" : o; }
            @Override public void fault(Exception e) { out[1] = e; }
        };
    }
}
