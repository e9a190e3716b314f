/*
 * Lets the user pick home-tab cards and saves the choice, leaving out only resource indexes 12 and
 * 13. Because no index below 12 is dropped, the card of type t sits at list position t - 1 for
 * types 1 to 12. Both preselection and saving index the list that way directly instead of
 * searching. When online, the finish button rewrites the IndexCard table in kept-then-new order,
 * deletes detail rows for cards removed from the home tab, closes the page and asks the home tab
 * to refresh. Back only fixes up the show-card flag.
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
public class SelectIndexCardActivity_Old extends WOBaseActivity
{
    private ListView    mListView;
    private ImageView   finishBtn;

    private SelectCardAdapter mAdapter;

    /**
     * Selectable cards; for types 1 to 12, a card's list position equals its type minus one, which
     * initData and compareDataBeforeBack rely on.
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
        listDatas       = new ArrayList<IndexCardItem>();
        // The names, tips and icon arrays are read in parallel by index, so tips and icons must be
        // at least as long as names or the loop below throws.
        String[] cardNames = getResources().getStringArray(R.array.wo_page_index_card_type_name);
        String[] cardTips = getResources().getStringArray(R.array.wo_page_index_card_type_tips);
        TypedArray ar = getResources().obtainTypedArray(R.array.wo_page_index_card_type_icon);
        int len = ar.length(); //根据取得的数组类型，初始化一个有相同长度的int数组，用来装这些资源的ID
        int[] cardRes = new int[len];
        //遍历这个类型数组ar，拿出它的资源id给先前定义的int型数组ids
        for (int i = 0; i < len; i++)
        {
            // An entry that is not a resource reference yields 0 here.
            cardRes[i] = ar.getResourceId(i, 0);
        }
        //回收这个TypedArray，以便后面重用
        ar.recycle();

        // Type is resource index plus one; dropping only indexes 12 and 13 keeps types 1 to 12 at
        // positions 0 to 11, and any entry after index 13 follows from position 12 on.
        for (int i = 0; i < cardNames.length; i++)
        {
            // 暂时抛弃掉两个卡片
            if (i != 12 && i != 13)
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
        // preselection below reflects those defaults.
        if (!WOApplication.getInstance().getWoAppInfo().isShowCard())
        {
            FragmentTabOfIndex.getInstance().setDefaultCard();
        }

        // A type of 13 or above, other than 15, has no list position and is skipped.
        try
        {
            for (int i = 0; i < FragmentTabOfIndex.getInstance().data.size(); i++)
            {
                if(FragmentTabOfIndex.getInstance().data.get(i).getType() != 15
                        && FragmentTabOfIndex.getInstance().data.get(i).getType() < 13)
                {
                    // Relies on each type here being at least 1; an exception from any lookup
                    // stops the marking, but the page still opens.
                    listDatas.get(FragmentTabOfIndex.getInstance().data.get(i).getType() - 1).setSelected(true);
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
        mListView       = (ListView) findViewById(R.id.select_card_listview);
        finishBtn       = (ImageView) findViewById(R.id.index_card_selected_finish_iv);
        // The adapter renders listDatas directly, so flipping a flag and notifying is enough to
        // redraw.
        mAdapter = new SelectCardAdapter(this, listDatas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Selection changes stay in memory until the finish button saves them.
                listDatas.get(i).setSelected(!listDatas.get(i).isSelected());
                mAdapter.notifyDataSetChanged();
            }
        });

        finishBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Offline, only a toast is shown and nothing is saved; online, the choice is saved
                // and the page closes.
                if (!Util.isNetworkConnected(SelectIndexCardActivity_Old.this))
                {
                    Toast.makeText(SelectIndexCardActivity_Old.this,
                            SelectIndexCardActivity_Old.this.getString(R.string.not_connect_internet_tip), Toast.LENGTH_SHORT).show();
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
     * to refresh.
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
     * Same show-card fix-up as back for the back key, then returns super's result so default key
     * handling continues.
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
     * Rebuilds the saved layout: home cards still selected keep their order, newly selected ones
     * follow in list order, and positions run from 0 with no gaps. Example: home types [15, 2, 10,
     * 4], with 10 unselected and 7 newly selected, give 2 at 0, 4 at 1 and 7 at 2, and the
     * IndexCardGameItem rows are deleted. Home types of 13 and up, other than 15, are neither
     * saved again nor have their detail rows deleted.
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
            if(FragmentTabOfIndex.getInstance().data.get(index).getType() != 15
                    && FragmentTabOfIndex.getInstance().data.get(index).getType() < 13)
            {
                // Types without a list position are skipped by the check above.
                int curPos = FragmentTabOfIndex.getInstance().data.get(index).getType() - 1;
                if (listDatas.get(curPos).isSelected())
                {
                    IndexCard indexCard = new IndexCard();
                    indexCard.setType(FragmentTabOfIndex.getInstance().data.get(index).getType());
                    indexCard.setPosition(position);
                    indexCard.save();
                    tempList.add(indexCard);
                    position++;
                    // Clearing the flag stops the second loop from saving this card a second time.
                    listDatas.get(curPos).setSelected(false);
                }
                else
                {
                    // 从数据库列表中删除对应的详细内容
                    deleteDatasFromDB(FragmentTabOfIndex.getInstance().data.get(index).getType());
                }
            }
        }
        // Appends the cards still flagged, which are only the newly selected ones, continuing the
        // same position counter.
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

    private void getDataFromRemote()
    {
        if (!WOApplication.getInstance().getWoAppInfo().isShowCard())
        {
            WOApplication.getInstance().getWoAppInfo().setShowCard(true);
        }
        // finish() only schedules the close, so the refresh request below still runs when the home
        // tab instance exists.
        finish();
        if(FragmentTabOfIndex.getInstance() != null)
        {
            FragmentTabOfIndex.getInstance().setRefreshFromRemote();
        }
    }

    /**
     * Deletes the stored detail table for a card type leaving the home tab; types without a case
     * do nothing.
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
