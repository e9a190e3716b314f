/*
 * Drives the point-exchange, gift, assets, statement, coupon and growth-center screens against the
 * stub server. The tests read and change the stub users' points and flow directly. Each test
 * resets the stub in setUp and logs out through MvpSession in tearDown. MvpSession also provides
 * login, text lookup, dialog clicks and refresh. Screens load over HTTP, so most steps idle 2000
 * ms before reading the screen. exchange100 picks the 100M tier, agrees to the terms, submits and
 * confirms, and leaves the result dialog open for the caller.
 */
package com.unicom.yiqiwo.mvp;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.mvp.ui.activity.CouponActivity;
import com.unicom.yiqiwo.mvp.ui.activity.ExchangeFlowActivity;
import com.unicom.yiqiwo.mvp.ui.activity.GrowCenterActivity;
import com.unicom.yiqiwo.mvp.ui.activity.IncomeExpensesActivity;
import com.unicom.yiqiwo.mvp.ui.activity.LargessFlowActivity;
import com.unicom.yiqiwo.mvp.ui.activity.MyAssetActivity;
import com.unicom.yiqiwo.mvp.ui.activity.SignActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.MvpScreensStub;
import stub.StubServer;
import testing.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Exchange points for flow, give flow, assets and statement, growth center. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng")
public class FlowAssetsTest {

    @Before
    public void setUp() {
        StubServer.start();
        MvpScreensStub.reset();
    }

    @After
    public void tearDown() {
        MvpSession.logout();
    }

    private static String text(String id) {
        return MvpSession.text(id);
    }

    private static void exchange100() {
        Driver.start(ExchangeFlowActivity.class);
        Driver.idle(2000);
        Driver.click("tv_exchange_100m");
        Driver.click("tv_ensure_flow_exchange");
        Driver.click("tv_sign_activity");
        // The confirm text counts the exchanges left this month; 2 is also what the count view
        // shows afterwards.
        assertEquals("确认兑换100M流量吗？兑换后本月还可兑换2次", text("tv_content_dialog"));
        MvpSession.click("tv_btn_dialog");
        Driver.idle(2000);
    }

    @Test
    public void exchangeLowersPointsAndRaisesFlow() {
        MvpScreensStub.User u = MvpSession.login("13000000001");
        exchange100();
        // Points drop to 0 and flow rises by the 100 exchanged, from 200 to 300.
        assertEquals(0, u.integal);
        assertEquals(300, u.flow);
        assertEquals("兑换成功", text("tv_title_dialog_flow"));
        MvpSession.click("tv_btn_dialog");
        // After the dialog closes, the screen shows 0M and 2 exchanges left, and the 50M tier is
        // disabled.
        assertEquals("0M", text("tv_remain_account"));
        assertEquals("2", text("tv_exchange_count_flow"));
        assertFalse(Driver.find("tv_exchange_50m").isEnabled());
    }

    @Test
    public void exchangeChecksRunInTheCodesOrderAndTheServerRefusesAnUncoveredTier() {
        MvpScreensStub.User u = MvpSession.login("13000000001");
        Driver.start(ExchangeFlowActivity.class);
        Driver.idle(2000);
        Driver.click("tv_sign_activity");
        // The app checks in order, with nothing sent: first whether a tier is chosen, then whether
        // the terms are agreed. Each check shows its own message.
        assertEquals("请选择要兑换的流量", text("tv_content_dialog"));
        MvpSession.click("tv_btn_dialog");
        Driver.click("tv_exchange_100m");
        Driver.click("tv_sign_activity");
        assertEquals("请先阅读并同意流量兑换条款", text("tv_content_dialog"));
        MvpSession.click("tv_btn_dialog");
        Driver.click("tv_ensure_flow_exchange");
        // The points are lowered after the page has loaded. The app's checks pass on the loaded
        // values, so only the server can refuse.
        u.integal = 500; // spent elsewhere after the page loaded
        Driver.click("tv_sign_activity");
        MvpSession.click("tv_btn_dialog");
        Driver.idle(2000);
        assertEquals("兑换失败", text("tv_title_dialog_flow"));
        assertEquals("兑换失败，请稍后再试", text("tv_content_dialog"));
        // On refusal nothing changes: points, flow and the statement stay as they were.
        assertEquals(500, u.integal);
        assertEquals(200, u.flow);
        assertTrue(u.statement().isEmpty());
    }

    @Test
    public void giftMovesFlowToAnotherNumber() {
        MvpScreensStub.User from = MvpSession.login("13000000001");
        MvpScreensStub.User to = MvpScreensStub.USERS.get("13000000002");
        Driver.start(LargessFlowActivity.class);
        Driver.idle(2000);
        // The user starts with 200M remaining and 5 gifts left.
        assertEquals("200M", text("tv_remain_account_largess"));
        assertEquals("5", text("tv_largess_count_flow"));
        Driver.type("et_num_largess_activity", "30");
        Driver.type("et_number_largess_activity", "13000000002");
        Driver.click("tv_btn_largess_activity");
        Driver.idle(2000);
        assertEquals("转赠成功", text("tv_title_dialog_flow"));
        // 30 moves from one user to the other: 200-30 = 170 and 200+30 = 230.
        assertEquals(170, from.flow);
        assertEquals(230, to.flow);
        MvpSession.click("tv_btn_dialog");
        assertEquals("170M", text("tv_remain_account_largess"));
        // Once the dialog is closed, the screen shows 170M and 4 gifts left.
        assertEquals("4", text("tv_largess_count_flow"));
    }

    @Test
    public void giftErrorsShowTheCodesAndTheServersMessages() {
        MvpScreensStub.User from = MvpSession.login("13000000001");
        Driver.start(LargessFlowActivity.class);
        Driver.idle(2000);
        Driver.type("et_num_largess_activity", "30");
        Driver.click("tv_btn_largess_activity");
        // The app first checks for an empty number, then for an amount above the remaining flow
        // (300 > 200). The unknown number 13100000009 passes both checks and reaches the server,
        // whose message is shown.
        assertEquals("转赠数量和手机号码不能为空", text("tv_content_dialog"));
        MvpSession.click("tv_btn_dialog");
        Driver.type("et_num_largess_activity", "300");
        Driver.type("et_number_largess_activity", "13000000002");
        Driver.click("tv_btn_largess_activity");
        assertEquals("转赠数量超过剩余流量", text("tv_content_dialog"));
        MvpSession.click("tv_btn_dialog");
        Driver.type("et_num_largess_activity", "30");
        Driver.type("et_number_largess_activity", "13100000009");
        Driver.click("tv_btn_largess_activity");
        Driver.idle(2000);
        // The refused gift leaves the sender's flow at 200.
        assertEquals("对方号码不是本网用户", text("tv_content_dialog"));
        assertEquals(200, from.flow);
    }

    @Test
    public void assetsShowBalancesAndTheStatementListsExchangeAndGift() {
        MvpScreensStub.User u = MvpSession.login("13000000001");
        exchange100();
        MvpSession.click("tv_btn_dialog");
        Driver.start(LargessFlowActivity.class);
        Driver.idle(2000);
        Driver.type("et_num_largess_activity", "30");
        Driver.type("et_number_largess_activity", "13000000002");
        Driver.click("tv_btn_largess_activity");
        Driver.idle(2000);
        MvpSession.click("tv_btn_dialog");
        MvpSession.refresh(u);
        Driver.start(MyAssetActivity.class);
        Driver.idle(2000);
        String texts = Driver.texts();
        // 270M is 200, plus 100 from the exchange, minus the 30 given.
        assertTrue(texts, texts.contains("tv_content_item_adapter_my_asset: 270M"));
        Driver.click("btn_right_toolbar");
        assertEquals(IncomeExpensesActivity.class, Driver.current().getClass());
        Driver.idle(2000);
        texts = Driver.texts();
        // The statement lists the 30M gift, the 100M exchange and the 沃豆1000个 entry. The 沃豆 filter
        // keeps only that entry and drops the flow lines.
        assertTrue(texts, texts.contains("流量30M"));
        assertTrue(texts, texts.contains("流量100M"));
        assertTrue(texts, texts.contains("沃豆1000个"));
        Driver.click("tv_wodou_income_expensed_activity");
        Driver.idle(2000);
        texts = Driver.texts();
        assertTrue(texts, texts.contains("沃豆1000个"));
        assertFalse(texts, texts.contains("流量30M"));
    }

    @Test
    public void couponScreenSwitchesTabs() {
        Driver.start(CouponActivity.class);
        Driver.click("tv_tab_coupon_activity_2");
        assertTrue(Driver.find("tv_tab_coupon_activity_2").isSelected());
        assertFalse(Driver.find("tv_tab_coupon_activity_1").isSelected());
    }

    @Test
    public void growthCenterTasksOpenTheirScreens() {
        MvpSession.login("13000000001");
        Driver.start(GrowCenterActivity.class);
        Driver.idle(2000);
        RecyclerView tasks = (RecyclerView) Driver.find("rcv_usual_task_grow_center_activity");
        assertEquals(4, tasks.getAdapter().getItemCount());
        // getChildAt(1) is the second laid-out row, the sign-in task showing 去签到.
        Button sign = (Button) tasks.getChildAt(1).findViewById(R.id.btn_item_adapter_grow_center);
        assertEquals("去签到", sign.getText().toString());
        sign.performClick();
        Driver.idle();
        assertEquals(SignActivity.class, Driver.current().getClass());
        Driver.scroll(false);
        Driver.click("tv_sign_activity");
        Driver.idle(2000);
        MvpSession.click("tv_btn_dialog");
        // Back returns to the growth center. The list is looked up again before its sign task is
        // read as 已完成.
        Driver.back();
        Driver.idle(2000);
        tasks = (RecyclerView) Driver.find("rcv_usual_task_grow_center_activity");
        assertEquals("已完成", ((Button) tasks.getChildAt(1).findViewById(R.id.btn_item_adapter_grow_center)).getText().toString());
    }
}
