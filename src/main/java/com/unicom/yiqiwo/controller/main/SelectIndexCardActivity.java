/*
 * Lets the user choose which cards appear on the home tab and saves that choice. The card list is
 * built from three parallel resource arrays, with each card's type set to its array index plus one
 * and four indexes left out. It is then preselected from the types currently in
 * FragmentTabOfIndex's data. Taps toggle selection in memory only. When the network is up, the
 * finish button rewrites the IndexCard table so kept cards hold their old order and new ones
 * follow, deletes detail rows of dropped cards, then closes and asks the home tab to refresh.
 * Leaving by back turns the show-card flag on and asks for a refresh only when that flag was off.
 */
package com.unicom.yiqiwo.controller.main;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.adapter.SelectCardAdapter;
import com.unicom.yiqiwo.base.WOBaseActivity;
import com.unicom.yiqiwo.model.db.model.IndexCard;
import com.unicom.yiqiwo.model.db.model.IndexCardAppItem;
import com.unicom.yiqiwo.model.db.model.IndexCardFlowSearch;
import com.unicom.yiqiwo.model.db.model.IndexCardGameItem;
import com.unicom.yiqiwo.model.db.model.IndexCardGoodItem;
import com.unicom.yiqiwo.model.db.model.IndexCardItem;
import com.unicom.yiqiwo.model.db.model.IndexCardMoneyManage;
import com.unicom.yiqiwo.model.db.model.IndexCardWealth;
import com.unicom.yiqiwo.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * description: 首页卡片选择页面
 */
public class SelectIndexCardActivity extends WOBaseActivity
{
    private ListView    mListView;
    private ImageView   finishBtn;

    private SelectCardAdapter mAdapter;

    /**
     * Selectable cards in display order; the adapter is given this same list, and a card's
     * position is not its type minus one, because dropped types leave gaps (see positionOfType).
     */
    private List<IndexCardItem> listDatas;

    private boolean     isSelectAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_index_card);
        initData();
        initView();
    }

    private void initData()
    {
        listDatas = new ArrayList<IndexCardItem>();
        // The names, tips and icon arrays are read in parallel: entry i of each describes the same
        // card, so tips and icons must be at least as long as names or the loop below throws.
        String[] cardNames = getResources().getStringArray(R.array.wo_page_index_card_type_name);
        String[] cardTips = getResources().getStringArray(R.array.wo_page_index_card_type_tips);
        TypedArray ar = getResources().obtainTypedArray(R.array.wo_page_index_card_type_icon);
        int len = ar.length(); // 根据取得的数组类型，初始化一个有相同长度的int数组，用来装这些资源的ID
        int[] cardRes = new int[len]; // 遍历这个类型数组ar，拿出它的资源id给先前定义的int型数组ids
        for (int i = 0; i < len; i++)
        {
            // An entry that is not a resource reference yields 0 here.
            cardRes[i] = ar.getResourceId(i, 0);
        }
        // 回收这个TypedArray，以便后面重用
        ar.recycle();

        // A card's type stays resource index plus one even when earlier indexes are dropped, so
        // types 5, 11, 13 and 14 never appear and later cards shift up; for example, type 6 sits
        // at list position 4.
        for (int i = 0; i < cardNames.length; i++)
        {
            // 暂时抛弃掉四个卡片
            if (i != 4 && i != 10 && i != 12 && i != 13)
            {
                IndexCardItem indexCardItem = new IndexCardItem();
                indexCardItem.setCardName(cardNames[i]);
                indexCardItem.setCardTips(cardTips[i]);
                indexCardItem.setCardIconRes(cardRes[i]);
                indexCardItem.setCardType(i + 1);
                listDatas.add(indexCardItem);
            }
        }

        // With card display off, the home tab is first reset to its default cards, so the
        // preselection below starts from those defaults.
        if (!WOApplication.getInstance().getWoAppInfo().isShowCard())
        {
            FragmentTabOfIndex.getInstance().setDefaultCard();
        }

        // Marks every list card whose type is already on the home tab; type 15 and home types with
        // no list position (positionOfType gives -1) are ignored. An exception stops marking the
        // remaining cards, but the page still opens.
        try
        {
            for (int i = 0; i < FragmentTabOfIndex.getInstance().data.size(); i++)
            {
                if (FragmentTabOfIndex.getInstance().data.get(i).getType() != 15)
                {
                    int pos = positionOfType(FragmentTabOfIndex.getInstance().data.get(i).getType());
                    if (pos >= 0)
                    {
                        listDatas.get(pos).setSelected(true);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initView()
    {
        mListView = (ListView) findViewById(R.id.select_card_listview);
        finishBtn = (ImageView) findViewById(R.id.index_card_selected_finish_iv);
        // The adapter renders listDatas directly, so flipping an item's flag and notifying is
        // enough to redraw it.
        mAdapter = new SelectCardAdapter(this, listDatas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Selection changes stay in memory; nothing is written until the finish button
                // runs compareDataBeforeBack.
                listDatas.get(i).setSelected(!listDatas.get(i).isSelected());
                mAdapter.notifyDataSetChanged();
            }
        });

        finishBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Without a connection a toast is shown and the selection stays unsaved on screen;
                // otherwise it is saved and the page closes.
                if (!Util.isNetworkConnected(SelectIndexCardActivity.this))
                {
                    Toast.makeText(SelectIndexCardActivity.this,
                            SelectIndexCardActivity.this.getString(R.string.not_connect_internet_tip),
                            Toast.LENGTH_SHORT).show();
                }
                else
                {
                    compareDataBeforeBack();
                }
            }
        });
    }

    /**
     * Closes without saving; if card display was off, it is switched on and the home tab is asked
     * to refresh, the same as onKeyDown does for the back key.
     */
    public void back(View view)
    {
        if (!WOApplication.getInstance().getWoAppInfo().isShowCard())
        {
            WOApplication.getInstance().getWoAppInfo().setShowCard(true);
            FragmentTabOfIndex.getInstance().setRefreshFromRemote();
        }
        finish();
    }

    /**
     * Applies the same show-card fix-up as back, then returns super's result so the default key
     * handling still runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (!WOApplication.getInstance().getWoAppInfo().isShowCard())
            {
                WOApplication.getInstance().getWoAppInfo().setShowCard(true);
                FragmentTabOfIndex.getInstance().setRefreshFromRemote();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rewrites the saved layout from scratch. The first loop walks the home tab's cards in order
     * and keeps those still selected, clearing each kept card's flag so the second loop does not
     * add it again. The second loop appends the other selected cards in list order, with positions
     * counting from 0 and no gaps. Example: home types [15, 1, 6, 9], with 6 unselected and 3
     * newly selected, give 1 at 0, 9 at 1 and 3 at 2, and the IndexCardFlowSearch rows are
     * deleted.
     */
    private void compareDataBeforeBack()
    {
        // 先把IndexCard类型的数据表删除
        DataSupport.deleteAll(IndexCard.class);

        // 每次都重新添加进去
        int position = 0;
        List<IndexCard> tempList = new ArrayList<>();
        for (int index = 0; index < FragmentTabOfIndex.getInstance().data.size(); index++)
        {
            // 跳过广告第一张
            if (FragmentTabOfIndex.getInstance().data.get(index).getType() != 15)
            {
                int curPos = positionOfType(FragmentTabOfIndex.getInstance().data.get(index).getType());
                // A home type with no list position, such as 11, takes the else branch, so it is
                // not saved again and its detail rows are deleted.
                if (curPos >= 0 && listDatas.get(curPos).isSelected())
                {
                    IndexCard indexCard = new IndexCard();
                    indexCard.setType(FragmentTabOfIndex.getInstance().data.get(index).getType());
                    indexCard.setPosition(position);
                    indexCard.save();
                    tempList.add(indexCard);
                    position++;
                    listDatas.get(curPos).setSelected(false);
                }
                else
                {
                    // 从数据库列表中删除对应的详细内容
                    deleteDatasFromDB(FragmentTabOfIndex.getInstance().data.get(index).getType());
                }
            }
        }
        for (int i = 0; i < listDatas.size(); i++)
        {
            if (listDatas.get(i).isSelected())
            {
                IndexCard indexCard = new IndexCard();
                indexCard.setType(listDatas.get(i).getCardType());
                indexCard.setPosition(position);
                indexCard.save();
                tempList.add(indexCard);
                position++;
            }
        }
        // 清掉重用机制的数据
        FragmentTabOfIndex.getInstance().mAdapter.setNotReuse();

        // 请求远程数据
        getDataFromRemote();
    }

    /**
     * finish() only schedules the close, so the refresh request after it still runs; the null
     * check skips the refresh when no home tab instance exists.
     */
    private void getDataFromRemote()
    {
        if (!WOApplication.getInstance().getWoAppInfo().isShowCard())
        {
            WOApplication.getInstance().getWoAppInfo().setShowCard(true);
        }
        finish();
        if (FragmentTabOfIndex.getInstance() != null)
        {
            FragmentTabOfIndex.getInstance().setRefreshFromRemote();
        }
    }

    /**
     * 卡片类型在选择列表中的位置（部分类型不在列表中），没有时为 -1
     */
    private int positionOfType(int type)
    {
        // Linear search, first match wins; for example, type 12 returns 9 because indexes 4 and 10
        // were dropped before it.
        for (int i = 0; i < listDatas.size(); i++)
        {
            if (listDatas.get(i).getCardType() == type)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Deletes the stored detail table for a card type that leaves the home tab; types without a
     * case, such as 3, do nothing.
     */
    private void deleteDatasFromDB(int type)
    {
        switch (type)
        {
            case 1:
                DataSupport.deleteAll(IndexCardWealth.class);
                break;
            case 2:
                DataSupport.deleteAll(IndexCardMoneyManage.class);
                break;
            case 6:
                DataSupport.deleteAll(IndexCardFlowSearch.class);
                break;
            case 9:
                DataSupport.deleteAll(IndexCardAppItem.class);
                break;
            case 10:
                DataSupport.deleteAll(IndexCardGameItem.class);
                break;
            case 11:
                DataSupport.deleteAll(IndexCardGoodItem.class);
                break;
            default:
                break;
        }
    }
}
