/*
 * Lets the user reorder or delete the home page cards by dragging them in a DragSortListView,
 * keeping the position column of the stored IndexCard rows in step through LitePal's DataSupport.
 * The list comes from FragmentTabOfIndex's data with type 15 cards left out. The drop and remove
 * callbacks write the database first and only then change the adapter, and both call setNotReuse
 * on the index fragment's adapter. Any change sets hasMove, so leaving by the top back button or
 * the back key asks FragmentTabOfIndex to refresh.
 */
package com.unicom.yiqiwo.controller.main;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.unicom.wo.library.DragSortListView;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.adapter.IndexCardManageAdapter;
import com.unicom.yiqiwo.base.WOBaseActivity;
import com.unicom.yiqiwo.model.db.model.IndexCard;
import com.unicom.yiqiwo.utils.CrashHandler;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class IndexCardManageActivity extends WOBaseActivity {
    private final String TAG = IndexCardManageActivity.class.getSimpleName();
    private DragSortListView listView;
    private IndexCardManageAdapter adapter;
    private List<IndexCard> datas;
    private boolean hasBanner = false;
    /**
     * Set by any real drop or removal and never cleared; it is read only when leaving the screen.
     */
    private boolean hasMove = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_card_manage);
        initView();
    }

    @SuppressWarnings("unchecked")
    private void initView() {
        listView = (DragSortListView) findViewById(R.id.drag_sort_listview);
        listView.setDropListener(onDrop);
        listView.setRemoveListener(onRemove);

        // updateOrderToDB and deleteToDB index this list with the positions the list view reports,
        // so it must stay in the same order as the adapter's rows.
        datas = new ArrayList<IndexCard>();
		// 排除banner条
		for (int i = 0; i < FragmentTabOfIndex.getInstance().data.size(); i++) {
			// Cards of type 15 are skipped, so when one is present the indexes here are shifted
			// from those in FragmentTabOfIndex's data.
			if (FragmentTabOfIndex.getInstance().data.get(i).getType() == 15) {
				hasBanner = true;
			} else {
				datas.add(FragmentTabOfIndex.getInstance().data.get(i));
			}
		}

        adapter = new IndexCardManageAdapter(this, datas);
        listView.setAdapter(adapter);
        listView.setDragEnabled(true);
    }

    /**
     * Must run before the adapter reorders the list, because from and to index the list as it was
     * before the drag. A move of one step swaps the two stored positions. A longer move gives the
     * moved card the stored position of the card at to and shifts every card in between one step
     * toward the gap. For example, moving 1 to 4 gives card 1 the position of card 4 and takes one
     * off the positions of cards 2, 3 and 4.
     */
    private void updateOrderToDB(int from, int to) {
        try {
            // Adjacent move, e.g. from 2 to 3 with stored positions 5 and 6: card 2 gets 6 and
            // card 3 gets 5.
            if (Math.abs(from - to) == 1) {
                // Kept aside because card from's position is overwritten before card to takes it.
                int temp = datas.get(from).getPosition();

                ContentValues valuesFrom = new ContentValues();
                valuesFrom.put("position", datas.get(to).getPosition());
                DataSupport.update(IndexCard.class, valuesFrom, datas.get(from).getId());
                datas.get(from).setPosition(datas.get(to).getPosition());

                ContentValues valuesTo = new ContentValues();
                valuesTo.put("position", temp);
                DataSupport.update(IndexCard.class, valuesTo, datas.get(to).getId());
                datas.get(to).setPosition(temp);

            } else {
                // Card from is updated before the loop, because the loop changes card to's
                // position and the value read here must be the one from before the move.
                ContentValues valuesFrom = new ContentValues();
                valuesFrom.put("position", datas.get(to).getPosition());
                DataSupport.update(IndexCard.class, valuesFrom, datas.get(from).getId());
                datas.get(from).setPosition(datas.get(to).getPosition());
                if (from < to) {

                    for (int i = from + 1; i <= to; i++) {
                        ContentValues values = new ContentValues();
                        values.put("position", datas.get(i).getPosition() - 1);
                        DataSupport.update(IndexCard.class, values, datas.get(i).getId());
                        datas.get(i).setPosition(datas.get(i).getPosition() - 1);
                    }
                } else {
                    // Upward move, e.g. 4 to 1: card 4 takes card 1's position and cards 1, 2 and
                    // 3 each gain one.
                    for (int i = from - 1; i >= to; i--) {
                        ContentValues values = new ContentValues();
                        values.put("position", datas.get(i).getPosition() + 1);
                        DataSupport.update(IndexCard.class, values, datas.get(i).getId());
                        datas.get(i).setPosition(datas.get(i).getPosition() + 1);
                    }
                }
            }

        } catch (Exception e) {
            // The error is logged and the method returns normally, so the drop handler still
            // reorders the adapter and updates already written stay in place.
            CrashHandler.getInstance().saveCatchLog(TAG, e);
        }
    }

    /**
     * Deletes the row, then lowers the position by one for every card from index which to the end,
     * and only then removes the row from the adapter, since the loop reads datas by index. E.g.
     * with five cards, removing index 1 lowers cards 1 to 4; removing the last card, index 4,
     * shifts nothing.
     */
    private void deleteToDB(IndexCard targetItem, int which) {
        try {
            DataSupport.delete(IndexCard.class, targetItem.getId());
            if (which < (datas.size() - 1)) {
                for (int i = which; i < datas.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("position", datas.get(i).getPosition() - 1);
                    DataSupport.update(IndexCard.class, values, datas.get(i).getId());
                    datas.get(i).setPosition(datas.get(i).getPosition() - 1);
                }
            }
            adapter.remove(which);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCatchLog(TAG, e);
        }
    }

    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // A drag dropped back in place writes nothing and leaves hasMove unchanged.
            if (from != to) {
                if (!hasMove) {
                    hasMove = true;
                }

                // The item is taken before the list changes; removing it and inserting at to
                // leaves it at index to.
                IndexCard item = adapter.getItem(from);
                updateOrderToDB(from, to);
                adapter.remove(from);
                adapter.insert(item, to);
                FragmentTabOfIndex.getInstance().mAdapter.setNotReuse();
            }
        }
    };

    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            if (!hasMove) {
                hasMove = true;
            }

            final IndexCard targetItem = adapter.getItem(which);
            deleteToDB(targetItem, which);

            FragmentTabOfIndex.getInstance().mAdapter.setNotReuse();
        }
    };

    /**
     * The refresh runs only if something was moved or removed on this screen.
     */
    public void topBackClick(View v) {
        finish();
        if (hasMove) {
            FragmentTabOfIndex.getInstance().refresh();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasMove) {
                FragmentTabOfIndex.getInstance().refresh();
            }
        }
        // The back key refreshes the index first, then goes on to the superclass's normal key
        // handling.
        return super.onKeyDown(keyCode, event);
    }
}
