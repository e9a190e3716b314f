/*
 * Tests the free-flow gift page and the share board against flags on the stub user. setUp logs in
 * with both gifts open (distribute and share true), and taking or cancelling a gift clears its
 * flag on the stub. The board is the latest dialog Robolectric recorded; boardText and choose both
 * expect its content view's first child to be a list of TextViews, each labelled with a platform
 * name and a space. ShareActivity parses share links into the Umeng service's content for each
 * platform.
 */
package com.unicom.yiqiwo.controller.pages;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.controller.CtrlTestSupport;
import com.unicom.yiqiwo.controller.main.FlowProgramActivity;
import com.unicom.yiqiwo.controller.main.ShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.ControllerApiStub;
import testing.Driver;

import static com.unicom.yiqiwo.controller.CtrlTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: the free-flow gift (100M once, 30M after sharing) and the share board. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CtrlTestSupport.App.class)
public class FlowGiftShareTest {
    private ControllerApiStub.User user;

    @Before
    public void setUp() {
        user = PagesSupport.setUpLoggedIn(true);
    }

    @After
    public void tearDown() {
        CtrlTestSupport.tearDown();
    }

    private static String boardText() {
        // The test fails unless the latest dialog is showing; then each item's text is joined, one
        // per line.
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        StringBuilder sb = new StringBuilder();
        ViewGroup list = (ViewGroup) board.findViewById(android.R.id.content);
        list = (ViewGroup) list.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) sb.append(((TextView) list.getChildAt(i)).getText()).append('\n');
        return sb.toString();
    }

    private static void choose(String platform) {
        ViewGroup list = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Matching the name plus a space keeps a label from matching another that merely
            // begins with it; every match is clicked, then Driver.idle lets the result be handled.
            if (((TextView) item).getText().toString().startsWith(platform + " ")) item.performClick();
        }
        Driver.idle();
    }

    @Test
    public void theGiftIsObtainedOnceAndSharingGivesTheSecond() {
        Driver.start(FlowProgramActivity.class);
        assertEquals(View.VISIBLE, Driver.find("obtain_flow_btn").getVisibility());
        Driver.click("obtain_flow_btn");
        // The gift request answers asynchronously, so the toast is polled; after it, both the
        // stub's flag and the app's cached user info must show the first gift used.
        waitFor(() -> "100M流量已赠送".equals(CtrlTestSupport.toast()));
        assertFalse(user.distribute);
        assertFalse(WOApplication.getInstance().getUser_2().isDistribute());
        assertEquals(View.INVISIBLE, Driver.find("obtain_flow_btn").getVisibility()); // no second tap: the share button took its place

        // sharing through the board obtains the second gift
        Driver.click("share_flow_btn");
        assertTrue(Driver.current() instanceof ShareActivity);
        assertTrue(boardText().contains("一起沃客户端 签到送流量,抽苹果6s！"));
        // Choosing WEIXIN completes a share, after which the stub's share flag clears and the 30M
        // toast appears.
        choose("WEIXIN");
        waitFor(() -> !user.share);
        waitFor(() -> "30M流量已赠送".equals(CtrlTestSupport.toast()));
    }

    @Test
    public void decliningTheShareGiftAfterTheFirstCancelsItAndCloses() {
        Driver.start(FlowProgramActivity.class);
        Driver.click("obtain_flow_btn");
        waitFor(() -> "100M流量已赠送".equals(CtrlTestSupport.toast()));
        Driver.click("obtain_flow_cancel_btn");
        // Idling 2000 ms lets the cancel request finish and the page close.
        Driver.idle(2000);
        assertFalse(user.share); // the 30M share gift is cancelled, not the 100M one again
        assertFalse(Driver.current() instanceof FlowProgramActivity);
    }

    @Test
    public void aShareLinkIsParsedIntoTheBoard() {
        // The title, url, content and pic fields follow the share17wo scheme as percent-encoded
        // pairs; the assertions check their decoded values on the board and in the WEIXIN media.
        Driver.start(new Intent(Driver.app(), ShareActivity.class).putExtra("url",
                "share17wo://title=%E6%B2%83%E6%B5%81%E9%87%8F&url=http%3A%2F%2Fwap.portal.example%2Fa%3Fx%3D1&content=%E5%BF%AB%E6%9D%A5&pic=http%3A%2F%2Fimages.example%2Fp.png"));
        // Board items read as the platform name, two spaces, then the title.
        assertTrue(boardText().contains("QZONE  沃流量"));
        BaseShareContent wx = UMServiceFactory.getUMSocialService("com.umeng.share").getShareMedia(SHARE_MEDIA.WEIXIN);
        assertEquals("http://wap.portal.example/a?x=1", wx.getTargetUrl());
        assertEquals("快来", wx.getShareContent());
        assertEquals("http://images.example/p.png", wx.getShareImage().toUrl());
        // No item holds the QQ label followed by a space, so QQ is not offered on this board while
        // QZONE is.
        assertFalse(boardText().contains("QQ "));
    }
}
