package com.unicom.yiqiwo.controller.pages;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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
@Config(application = CtrlTestSupport.App.class)
public class CustomiseHomeTest {

    @Before
    public void setUp() {
        PagesSupport.setUpLoggedIn();
        Driver.start(WOMainActivity.class);
        waitFor(() -> DataSupport.findLast(IndexCardWealth.class) != null);
        Driver.idle(500);
    }

    @After
    public void tearDown() {
        CtrlTestSupport.tearDown();
    }

    private static List<Integer> storedTypes() {
        List<Integer> t = new ArrayList<>();
        for (IndexCard c : DataSupport.order("position asc").find(IndexCard.class)) t.add(c.getType());
        return t;
    }

    private static List<Integer> shownTypes() {
        List<Integer> t = new ArrayList<>();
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
        assertEquals(Arrays.asList(1, 6, 3, 4, 8, 12, 2, 9, 10, 7), storedTypes());
        Driver.start(SelectIndexCardActivity.class);
        ListView list = (ListView) Driver.find("select_card_listview");
        // the list offers types 1 2 3 4 6 7 8 9 10 12: drop 12 (reading), 3 (packets) stays
        list.performItemClick(null, 9, 9);
        Driver.click("index_card_selected_finish_iv");
        waitFor(WOMainActivity.class);
        assertEquals(Arrays.asList(1, 6, 3, 4, 8, 2, 9, 10, 7), storedTypes());
        assertEquals(storedTypes(), shownTypes());
        restart();
        assertEquals(Arrays.asList(1, 6, 3, 4, 8, 2, 9, 10, 7), shownTypes());
    }

    private static void drag(ListView list, int from, int to) {
        View a = list.getChildAt(from - list.getFirstVisiblePosition());
        View b = list.getChildAt(to - list.getFirstVisiblePosition());
        float x = a.getWidth() / 2f, y0 = a.getTop() + a.getHeight() / 2f, y1 = b.getTop() + b.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (y0 + y1) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y1, 0));
        Driver.idle();
    }

    /** The order rule: a move of one step swaps two cards; a longer move shifts the cards between by one. */
    @Test
    public void reorderingCardsFollowsTheOrderRuleAndSurvivesARestart() {
        Driver.start(IndexCardManageActivity.class);
        ListView list = (ListView) Driver.find("drag_sort_listview");
        drag(list, 0, 1);
        assertEquals(Arrays.asList(6, 1, 3, 4, 8, 12, 2, 9, 10, 7), storedTypes());
        drag(list, 0, 3);
        assertEquals(Arrays.asList(1, 3, 4, 6, 8, 12, 2, 9, 10, 7), storedTypes());
        drag(list, 3, 1);
        assertEquals(Arrays.asList(1, 6, 3, 4, 8, 12, 2, 9, 10, 7), storedTypes());
        ((IndexCardManageActivity) Driver.current()).topBackClick(null);
        restart();
        assertEquals(storedTypes(), shownTypes());
    }

    @Test
    public void theChosenSkinBecomesTheHomeBackground() {
        ImageView bg = (ImageView) Driver.find("index_bg_iv");
        Object before = bg.getDrawable();
        Driver.start(SkinSelectedActivity.class);
        ListView list = (ListView) Driver.find("index_bg_listview");
        list.getAdapter().getView(1, null, list).findViewById(R.id.background_img_iv).performClick();
        Driver.idle();
        assertEquals(R.drawable.ctrlp_index_bg_2, WOApplication.getInstance().getWoAppInfo().getIndexBgId());
        assertFalse(Driver.current() instanceof SkinSelectedActivity);
        assertTrue(bg.getDrawable() != before);
    }
}
