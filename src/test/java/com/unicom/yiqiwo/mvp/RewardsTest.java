/*
 * Checks the reward screens against the server's per-user records: daily sign-in, the sign-in grid
 * draw, the daily red packet and the points lottery. Each test seeds a login with
 * MvpSession.login, then compares what the screen shows with the same record the server changed.
 * These records are signs(), integal, flow, statement(), lastLine() and prizes(). Draw amounts
 * come from the server, so tests read its record first and derive the expected text from it.
 * Thread.sleep and waitFor give real time to requests started from sleeping threads before
 * Robolectric's clock is advanced.
 */
package com.unicom.yiqiwo.mvp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.mvp.ui.activity.EveryDayRedPacketsActivity;
import com.unicom.yiqiwo.mvp.ui.activity.MyPrizeActivity;
import com.unicom.yiqiwo.mvp.ui.activity.MyRedPacketActivity;
import com.unicom.yiqiwo.mvp.ui.activity.SignActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WoDouLotteryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.Map;

import stub.MvpScreensStub;
import stub.StubServer;
import testing.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Daily sign-in and its draw, daily red packet, points lottery. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng")
public class RewardsTest {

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

    @Test
    public void signInMarksTodayOnceAndTheSecondIsRefused() {
        MvpScreensStub.User u = MvpSession.login("13000000001");
        Driver.start(SignActivity.class);
        Driver.idle(2000);
        assertEquals("未签到", text("tv_sign_activity"));
        // A loose check: the signed-days text is formatted around the count, so only the digit is
        // looked for.
        assertTrue(text("tv_had_signed_days").contains("0"));
        int points = u.integal;
        Driver.scroll(false);
        Driver.click("tv_sign_activity");
        Driver.idle(2000);
        assertTrue(u.signs().contains(LocalDate.now()));
        // The reward text is in a dialog; MvpSession.text finds tv_content_dialog there because it
        // searches showing dialogs before the screen.
        assertEquals("签到成功，获得10个沃豆", text("tv_content_dialog"));
        assertTrue(text("tv_had_signed_days").contains("1"));
        assertEquals("已签到", text("tv_sign_activity"));
        assertFalse(Driver.find("tv_sign_activity").isEnabled());
        // the button is disabled; a click that still reaches it gets the server's refusal
        Driver.find("tv_sign_activity").performClick();
        Driver.idle(2000);
        assertEquals(1, u.signs().size());
        // Exactly ten points were added once; the refused second click added neither a date nor
        // points.
        assertEquals(points + 10, u.integal);
        assertEquals("已签到", text("tv_sign_activity"));
    }

    @Test
    public void signDrawLandsOnThePrizeTheServerReturned() throws InterruptedException {
        MvpScreensStub.User u = MvpSession.login("13000000002");
        // Marks days 1 to 17 of the current month as signed, each a valid date in any month, so
        // the centre cell of the grid is enabled.
        for (int d = 1; d <= 17; d++) u.signs().add(LocalDate.now().withDayOfMonth(d));
        Driver.start(SignActivity.class);
        Driver.idle(2000);
        RecyclerView grid = (RecyclerView) Driver.find("rcv_grid_lottery");
        // Child 4 is the centre cell that starts the draw; selectedPrize skips it when looking for
        // the prize cell.
        View center = grid.getChildAt(4).findViewById(R.id.tv_item_grid_lottery);
        assertTrue(center.isEnabled());
        center.performClick();
        // Waits until the server writes the draw to the statement, then idles ten seconds so the
        // wheel stops on its cell.
        MvpSession.waitFor(() -> u.lastLine() != null, 10000);
        Driver.idle(10000);
        Map<String, Object> line = u.lastLine();
        assertEquals("签到抽奖", line.get("channel"));
        // The expected prize text is built from the server's line. For example, value 20 with
        // account integal gives "20个沃豆", and any other account gives "20M流量".
        String prize = line.get("value") + ("integal".equals(line.get("account")) ? "个沃豆" : "M流量");
        assertEquals("恭喜您获得" + prize, text("tv_content_dialog"));
        assertEquals(prize, selectedPrize(grid));
        // one draw a month: a second draw gets nothing from the server
        MvpSession.click("tv_btn_dialog");
        Driver.idle(2000);
        center = grid.getChildAt(4).findViewById(R.id.tv_item_grid_lottery);
        int lines = u.statement().size();
        center.performClick();
        // Real sleep, since the draw request starts from a thread that waits first; an unchanged
        // statement size shows the second draw earned nothing.
        Thread.sleep(2500);
        Driver.idle(2000);
        assertEquals(lines, u.statement().size());
    }

    /**
     * Returns the text of the last selected non-centre cell, or null if none is selected. Only
     * laid-out children are read.
     */
    private static String selectedPrize(RecyclerView grid) {
        String selected = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = (TextView) grid.getChildAt(i).findViewById(R.id.tv_item_grid_lottery);
            if (i != 4 && cell.isSelected()) selected = cell.getText().toString();
        }
        return selected;
    }

    @Test
    public void aRefusedSignDrawStopsTheWheel() throws InterruptedException {
        MvpScreensStub.User u = MvpSession.login("13000000002");
        for (int d = 1; d <= 17; d++) u.signs().add(LocalDate.now().withDayOfMonth(d));
        Driver.start(SignActivity.class);
        Driver.idle(2000);
        RecyclerView grid = (RecyclerView) Driver.find("rcv_grid_lottery");
        // the month turns while the screen is open: the server no longer counts those days and refuses
        u.signs().clear();
        grid.getChildAt(4).findViewById(R.id.tv_item_grid_lottery).performClick();
        Thread.sleep(2500);
        Driver.idle(2000);
        // Reads the highlighted cell, waits a second and reads again; if the refusal had not
        // stopped the wheel, the highlight would have moved.
        String stoppedAt = selectedPrize(grid);
        Driver.idle(1000);
        assertEquals(stoppedAt, selectedPrize(grid));
    }

    @Test
    public void redPacketOpensOnceAndIsListed() {
        MvpScreensStub.User u = MvpSession.login("13000000001");
        int flow = u.flow;
        Driver.start(EveryDayRedPacketsActivity.class);
        Driver.click("btn_open_red_packet_activity");
        Driver.idle(2000);
        int got = u.flow - flow;
        // The gain in u.flow is the amount granted, between 1 and 10. For example, 7 gives
        // "恭喜您抢到7M流量" here and "+7M" in the list.
        assertTrue(got >= 1 && got <= 10);
        assertEquals("恭喜您抢到" + got + "M流量", text("tv_result_red_packet"));
        // A direct click reaches the button even if it is disabled; flow staying at flow + got
        // shows the second open added nothing.
        Driver.find("btn_open_red_packet_activity").performClick();
        Driver.idle(2000);
        assertEquals(flow + got, u.flow);
        Driver.click("tv_my_red_packet_activity");
        assertEquals(MyRedPacketActivity.class, Driver.current().getClass());
        assertEquals("+" + got + "M", text("tv_count_item_my_red_packet"));
    }

    @Test
    public void lotteryDrawSpendsPointsAndListsThePrize() {
        MvpScreensStub.User u = MvpSession.login("13000000001");
        Driver.start(WoDouLotteryActivity.class);
        Driver.idle(2000);
        assertEquals("您拥有:" + u.integal + "个沃豆", text("tv_have_count_wodou"));
        assertEquals("剩余抽奖次数:3", text("tv_remain_count_wodou"));
        int before = u.integal;
        Driver.scroll(false);
        Driver.click("iv_btn_start_lottery");
        // Polls for up to ten real seconds until the server records a prize.
        MvpSession.waitFor(() -> !u.prizes().isEmpty(), 10000);
        assertEquals(1, u.prizes().size());
        int id = ((Number) u.prizes().get(0).get("prizeId")).intValue();
        // One draw costs 50 points. Prize id 1 returns 170, id 4 returns 17, and any other id
        // returns none: for example, 200 − 50 + 17 = 167.
        int won = id == 1 ? 170 : id == 4 ? 17 : 0;
        assertEquals(before - 50 + won, u.integal);
        assertEquals("您拥有:" + u.integal + "个沃豆", text("tv_have_count_wodou"));
        Driver.click("tv_btn_my_prize");
        assertEquals(MyPrizeActivity.class, Driver.current().getClass());
        assertEquals(u.prizes().get(0).get("note"), text("tv_title_item_my_prize"));
    }

    @Test
    public void lotteryRefusesWithoutEnoughPoints() {
        MvpScreensStub.User u = MvpSession.login("13000000002");
        // Below the 50 points one draw costs.
        u.integal = 40;
        Driver.start(WoDouLotteryActivity.class);
        Driver.idle(2000);
        Driver.scroll(false);
        Driver.click("iv_btn_start_lottery");
        Driver.idle(3000);
        assertNotNull(Driver.find("tv_content_dialog"));
        assertEquals("您剩余的沃豆数量不足，无法抽奖", text("tv_content_dialog"));
        // No prize and unchanged points show nothing was charged.
        assertEquals(0, u.prizes().size());
        assertEquals(40, u.integal);
    }
}
