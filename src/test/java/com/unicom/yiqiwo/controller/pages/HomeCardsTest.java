/*
 * Checks the home card list that FragmentTabOfIndex builds from the stub's answers. Each test
 * starts the main screen, waits until the cards are stored in LitePal, then reads the fragment's
 * data list directly and calls its public methods for the next batch, pinning and deleting. The
 * list's first entry is type 15, the banner, and it stays first when cards move.
 */
package com.unicom.yiqiwo.controller.pages;

import android.widget.ListView;

import com.unicom.yiqiwo.controller.CtrlTestSupport;
import com.unicom.yiqiwo.controller.main.FragmentTabOfIndex;
import com.unicom.yiqiwo.controller.main.WOMainActivity;
import com.unicom.yiqiwo.model.IndexBannerDatas;
import com.unicom.yiqiwo.model.db.model.IndexCard;
import com.unicom.yiqiwo.model.db.model.IndexCardAppItem;
import com.unicom.yiqiwo.model.db.model.IndexCardWealth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import testing.Driver;

import static com.unicom.yiqiwo.controller.CtrlTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the home card dashboard (cards and banner from the server, next batch, pin and delete). */
@RunWith(RobolectricTestRunner.class)
@Config(application = CtrlTestSupport.App.class, qualifiers = "w400dp-h3000dp")
public class HomeCardsTest {

    @Before
    public void setUp() {
        PagesSupport.setUpLoggedIn();
    }

    @After
    public void tearDown() {
        CtrlTestSupport.tearDown();
    }

    private static List<IndexCard> cards() {
        return FragmentTabOfIndex.getInstance().data;
    }

    @Test
    public void theHomeTabListsTheServersCardsAndBannerAndNextBatches() {
        Driver.start(WOMainActivity.class);
        // Three app rows mean the first batch of apps is saved, so nothing is read before the
        // server answered.
        waitFor(() -> DataSupport.findLast(IndexCardWealth.class) != null && DataSupport.findAll(IndexCardAppItem.class).size() == 3);
        Driver.idle(500);
        assertEquals(15, cards().get(0).getType());
        // The banner entry carries IndexBannerDatas with three items.
        assertEquals(3, ((IndexBannerDatas) cards().get(0).getIndexCardItem()).getItems().length);
        ListView list = (ListView) Driver.find("listview");
        // The adapter counts two rows more than data, for the header and the footer.
        assertEquals(cards().size(), list.getAdapter().getCount() - 2); // header and footer
        assertEquals("应用1", DataSupport.findAll(IndexCardAppItem.class).get(0).getAppName());

        // "next batch" of the app card asks the server for the following apps
        FragmentTabOfIndex.getInstance().updateAppDatas(list);
        // The first saved app name changes from 应用1 to 应用4, so the next batch starts after the
        // three apps already shown.
        waitFor(() -> "应用4".equals(DataSupport.findAll(IndexCardAppItem.class).get(0).getAppName()));
    }

    @Test
    public void aCardIsPinnedToTheTopAndDeleted() {
        Driver.start(WOMainActivity.class);
        waitFor(() -> DataSupport.findLast(IndexCardWealth.class) != null);
        Driver.idle(500);
        int n = cards().size();
        int third = cards().get(2).getType();
        // Index 2 is the third entry counting the banner; pinning it puts it at index 1, under the
        // banner, and at position 0 in the database.
        FragmentTabOfIndex.getInstance().setIndexListViewTtemToTop(2);
        Driver.idle(2000);
        assertEquals(15, cards().get(0).getType()); // the banner stays first
        assertEquals(third, cards().get(1).getType());
        assertEquals(third, DataSupport.order("position asc").find(IndexCard.class).get(0).getType());

        int gone = cards().get(1).getType();
        // Deleting index 1, the card just pinned, must shorten the list by one and remove its type
        // from every stored row.
        FragmentTabOfIndex.getInstance().deleteIndexListViewItem(1);
        Driver.idle(2000);
        assertEquals(n - 1, cards().size());
        for (IndexCard c : DataSupport.findAll(IndexCard.class)) assertTrue(c.getType() != gone);
    }
}
