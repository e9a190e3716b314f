/*
 * Checks home-page customisation against what LitePal stores. Each test starts from a logged-in
 * main screen whose cards have loaded, changes cards or skin through their activities, then
 * compares the saved order from storedTypes with what the home fragment shows from shownTypes.
 * restart builds a new main screen, so the shown list must come back from the database. The tall
 * screen qualifier gives the list room for its rows.
 */
package com.unicom.yiqiwo.controller.pages;

import android.widget.ImageView;
import android.widget.ListView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.controller.CtrlTestSupport;
import com.unicom.yiqiwo.controller.main.FragmentTabOfIndex;
import com.unicom.yiqiwo.controller.main.IndexCardManageActivity;
import com.unicom.yiqiwo.controller.main.SelectIndexCardActivity;
import com.unicom.yiqiwo.controller.main.SkinSelectedActivity;
import com.unicom.yiqiwo.controller.main.WOMainActivity;
import com.unicom.yiqiwo.model.db.model.IndexCard;
import com.unicom.yiqiwo.model.db.model.IndexCardWealth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testing.Driver;

import static com.unicom.yiqiwo.controller.CtrlTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: customising the home page (card types, order, skin), kept in the database across a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CtrlTestSupport.App.class, qualifiers = "w400dp-h3000dp")
public class CustomiseHomeTest {

    @Before
    public void setUp() {
        PagesSupport.setUpLoggedIn();
        Driver.start(WOMainActivity.class);
        // The wealth card row shows the server's cards were stored; idling 500 ms more lets the
        // list be drawn before tests read it.
        waitFor(() -> DataSupport.findLast(IndexCardWealth.class) != null);
        Driver.idle(500);
    }

    @After
    public void tearDown() {
        CtrlTestSupport.tearDown();
    }

    private static List<Integer> storedTypes() {
        List<Integer> t = new ArrayList<>();
        // Ordering by the position column gives the saved order rather than row order.
        for (IndexCard c : DataSupport.order("position asc").find(IndexCard.class)) t.add(c.getType());
        return t;
    }

    private static List<Integer> shownTypes() {
        List<Integer> t = new ArrayList<>();
        // Type 15, the banner that heads the shown list, is skipped because the stored cards do
        // not include it, so the two lists compare directly.
        for (IndexCard c : FragmentTabOfIndex.getInstance().data) if (c.getType() != 15) t.add(c.getType());
        return t;
    }

    /** The home screen as after a restart: a new main screen reads the cards back from the database. */
    private static void restart() {
        Driver.reset();
        Driver.start(WOMainActivity.class);
        Driver.idle(500);
    }

    @Test
    public void choosingCardTypesChangesTheListAndSurvivesARestart() {
        // The order after login; the later assertions are differences from it.
        assertEquals(Arrays.asList(1, 6, 3, 4, 8, 12, 2, 9, 10, 7), storedTypes());
        Driver.start(SelectIndexCardActivity.class);
        // the list offers types 1 2 3 4 6 7 8 9 10 12: drop 12 (reading), 3 (packets) stays
        Driver.click("精致阅读");
        Driver.click("index_card_selected_finish_iv");
        waitFor(WOMainActivity.class);
        // Removing type 12 closes the gap: 2, 9, 10 and 7 move up one and the rest keep their
        // order.
        assertEquals(Arrays.asList(1, 6, 3, 4, 8, 2, 9, 10, 7), storedTypes());
        assertEquals(storedTypes(), shownTypes());
        restart();
        assertEquals(Arrays.asList(1, 6, 3, 4, 8, 2, 9, 10, 7), shownTypes());
    }

    /** The order rule: a move of one step swaps two cards; a longer move shifts the cards between by one. */
    @Test
    public void reorderingCardsFollowsTheOrderRuleAndSurvivesARestart() {
        Driver.start(IndexCardManageActivity.class);
        ListView list = (ListView) Driver.find("drag_sort_listview");
        // A one-step move from row 0 to row 1 swaps 1 and 6.
        Driver.drag(list.getChildAt(0), list.getChildAt(1));
        assertEquals(Arrays.asList(6, 1, 3, 4, 8, 12, 2, 9, 10, 7), storedTypes());
        // Moving 6 from row 0 to row 3 shifts 1, 3 and 4 up by one and puts 6 after 4.
        Driver.drag(list.getChildAt(0), list.getChildAt(3));
        assertEquals(Arrays.asList(1, 3, 4, 6, 8, 12, 2, 9, 10, 7), storedTypes());
        // Moving 6 from row 3 back to row 1 shifts 3 and 4 down by one, giving the starting order
        // again.
        Driver.drag(list.getChildAt(3), list.getChildAt(1));
        assertEquals(Arrays.asList(1, 6, 3, 4, 8, 12, 2, 9, 10, 7), storedTypes());
        Driver.click("返回");
        restart();
        assertEquals(storedTypes(), shownTypes());
    }

    @Test
    public void theChosenSkinBecomesTheHomeBackground() {
        ImageView bg = (ImageView) Driver.find("index_bg_iv");
        Object before = bg.getDrawable();
        Driver.start(SkinSelectedActivity.class);
        // The click at index 2 must store ctrlp_index_bg_2 and close the skin page; the home image
        // view is the one read before, so a different drawable on it shows the background was
        // reloaded.
        Driver.click("background_img_iv", 2);
        assertEquals(R.drawable.ctrlp_index_bg_2, WOApplication.getInstance().getWoAppInfo().getIndexBgId());
        assertFalse(Driver.current() instanceof SkinSelectedActivity);
        assertTrue(bg.getDrawable() != before);
    }
}
