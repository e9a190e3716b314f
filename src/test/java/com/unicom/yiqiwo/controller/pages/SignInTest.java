/*
 * Tests the daily sign-in against the stub user in ControllerApiStub and the draws in
 * ControllerPagesStub. Each test sets the user's streak on the stub, refreshes the app's cached
 * sign status until it matches, opens SignInActivity and taps a day. Day 1 leads to the success
 * page, day 3 to the egg game and day 7 to the wheel, each showing the award the stub drew for
 * this phone.
 */
package com.unicom.yiqiwo.controller.pages;

import android.view.View;
import android.widget.ImageView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.controller.CtrlTestSupport;
import com.unicom.yiqiwo.controller.main.SignEggGameActivity;
import com.unicom.yiqiwo.controller.main.SignInActivity;
import com.unicom.yiqiwo.controller.main.SignLuckyGameActivity;
import com.unicom.yiqiwo.controller.main.SignSuccessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.ControllerApiStub;
import stub.ControllerPagesStub;
import testing.Driver;

import static com.unicom.yiqiwo.controller.CtrlTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the daily sign-in, its day-3 and day-7 games and the success page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CtrlTestSupport.App.class)
public class SignInTest {
    private ControllerApiStub.User user;

    @Before
    public void setUp() {
        user = PagesSupport.setUpLoggedIn();
    }

    @After
    public void tearDown() {
        CtrlTestSupport.tearDown();
    }

    /** The app's cached sign-in status, read again from the server. */
    private void refreshSignStatus() {
        WOApplication.getInstance().getSignStatus();
        // Both the streak and the signed flag the app cached must equal the stub user's before the
        // next page is opened, so it starts from fresh data.
        waitFor(() -> WOApplication.getInstance().getUserSignStatus().getContinusDayForWeek() == user.continusDay4Week
                && WOApplication.getInstance().getUserSignStatus().isHasSigned() == user.hasSigned);
    }

    @Test
    public void signingTodayMarksTheDayAndASecondSignInIsRefused() {
        refreshSignStatus();
        Driver.start(SignInActivity.class); // a page opened before the sign-in, left under the next one
        Driver.start(SignInActivity.class);
        // Waiting until the day is clickable keeps the tap from landing before it can be signed.
        waitFor(() -> Driver.find("sign_day_1").isClickable());
        Driver.click("sign_day_1");
        waitFor(SignSuccessActivity.class);
        // The stub recorded the sign-in: signed today with a streak of 1.
        assertTrue(user.hasSigned);
        assertEquals(1, user.continusDay4Week);
        assertTrue(Driver.texts().contains("您已获得10M流量"));

        Driver.back();
        waitFor(SignInActivity.class);
        assertEquals(View.VISIBLE, Driver.find("sign_flag_1").getVisibility());
        assertTrue(Driver.texts().contains("您本月连续签到1天"));

        // signing again on the page opened before: the stub answers "already signed", the page offers to fetch the flow again
        Driver.back();
        // The older page still holds its status from before the sign-in, so day 1 is still
        // clickable there; its success page gets isShowBtn true, and the month total stays at 1.
        Driver.click("sign_day_1");
        waitFor(SignSuccessActivity.class);
        assertTrue(Driver.current().getIntent().getBooleanExtra("isShowBtn", false));
        assertEquals(1, user.signMonthTotal);
        Driver.click("sign_success_repeat_obtain_flow_tv");
        // Either the arrival toast or a 10M text on the page is accepted.
        waitFor(() -> "10M流量已到账".equals(CtrlTestSupport.toast()) || Driver.texts().contains("10M"));
    }

    @Test
    public void dayThreeEggAndDaySevenWheelShowTheStubsDraw() {
        // A streak of 2 makes day 3 the next to sign.
        user.continusDay4Week = 2;
        refreshSignStatus();
        Driver.start(SignInActivity.class);
        waitFor(() -> Driver.find("sign_day_3").isClickable());
        Driver.click("sign_day_3");
        waitFor(SignEggGameActivity.class);
        String draw = ControllerPagesStub.DRAWS.get(PagesSupport.PHONE);
        // The egg page's award id must equal the stub's draw written in decimal; the default of 0
        // would not match.
        assertEquals(draw, String.valueOf(Driver.current().getIntent().getIntExtra("awardId", 0)));
        Driver.click("sign_egg_grame_layout");
        Driver.idle(3000);
        ImageView award = (ImageView) Driver.find("sign_egg_game_award_iv");
        // Draw 569 shows the 3M award image; any other draw shows the join image.
        int expected = "569".equals(draw) ? R.drawable.sign_egg_award_3m : R.drawable.sign_egg_award_join;
        assertEquals(expected, shadowOf(award.getDrawable()).getCreatedFromResId());
        Driver.click("sign_egg_game_layout");

        // day 7 on a later day: the wheel stops on the stub's draw and hands its name back
        ControllerPagesStub.newDay();
        // With the stub on a new day and a streak of 6, day 7 is next; Driver.reset drops the
        // day-3 pages before the status is refreshed.
        user.continusDay4Week = 6;
        Driver.reset();
        refreshSignStatus();
        Driver.start(SignInActivity.class);
        waitFor(() -> Driver.find("sign_day_7").isClickable());
        Driver.click("sign_day_7");
        waitFor(SignLuckyGameActivity.class);
        String wheel = ControllerPagesStub.DRAWS.get(PagesSupport.PHONE);
        Driver.click("lucky_game_start_iv");
        waitFor(SignSuccessActivity.class);
        // 575..578 stop on 20M, 30M, 6 wodou, 10M
        String name = new String[]{"20M流量", "30M流量", "6沃豆", "10M流量"}[Integer.parseInt(wheel) - 575];
        assertEquals(name, Driver.current().getIntent().getStringExtra("awardValue"));
    }
}
