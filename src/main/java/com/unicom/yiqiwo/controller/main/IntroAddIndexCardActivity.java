/*
 * First-run card picker: builds a grid of card kinds from three parallel resource arrays, with the
 * first three kinds preselected. The finish button replaces every stored IndexCard row with the
 * selected kinds in grid order, turns on the show-card flag and opens WOMainActivity with the page
 * URL. All keys are swallowed, so the finish button is the only way forward.
 */
package com.unicom.yiqiwo.controller.main;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.adapter.IntroSelectCardAdapter;
import com.unicom.yiqiwo.base.WOBaseActivity;
import com.unicom.yiqiwo.model.db.model.IndexCard;
import com.unicom.yiqiwo.model.db.model.IndexCardItem;
import com.unicom.yiqiwo.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class IntroAddIndexCardActivity extends WOBaseActivity {

    private TextView mFinishBtn;
    private GridView mGridView;
    private List<IndexCardItem> mListDatas;
    private IntroSelectCardAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_add_index_card);
        initData();
        initView();
    }

    private void initData() {
        mListDatas = new ArrayList<IndexCardItem>();
        String[] cardNames = getResources().getStringArray(R.array.wo_page_index_card_type_name);
        String[] cardTips = getResources().getStringArray(R.array.wo_page_index_card_type_tips);
        TypedArray ar = getResources().obtainTypedArray(R.array.wo_page_index_intro_card_type_icon);
        int len = ar.length();
        int[] cardRes = new int[len];
        for (int i = 0; i < len; i++) {
            cardRes[i] = ar.getResourceId(i, 0);
        }
        // The TypedArray must not be read after recycle, which is why the ids are copied into
        // cardRes first.
        ar.recycle();

        int cardType;
        // Names, tips and icons are read with the same index, so the three arrays must share one
        // order, and tips and icons must be at least as long as names.
        for (int i = 0; i < cardNames.length; i++) {
            // Card types are one-based: index 0 is type 1, and the skipped indexes 7, 12 and 13
            // are types 8, 13 and 14.
            cardType = i + 1;
            //这几种卡片直接略去
            if (i != 7 && i != 12 && i != 13) {
                IndexCardItem indexCardItem = new IndexCardItem();
                indexCardItem.setCardName(cardNames[i]);
                indexCardItem.setCardTips(cardTips[i]);
                indexCardItem.setCardIconRes(cardRes[i]);
                indexCardItem.setCardType(cardType);

                if (i == 0 || i == 1 || i == 2) {
                    //默认选中前三种卡片
                    indexCardItem.setSelected(true);
                }
                mListDatas.add(indexCardItem);
            }
        }
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.intro_selected_gridview);
        mFinishBtn = (TextView) findViewById(R.id.intro_finish_btn);

        mAdapter = new IntroSelectCardAdapter(IntroAddIndexCardActivity.this, mListDatas);
        mGridView.setAdapter(mAdapter);

        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compareDataBeforeBack();
            }
        });

    }

    /**
     * 保存选中的卡片并进入主页
     */
    private void compareDataBeforeBack() {
        // Deleting every row first makes the selection replace any earlier cards. Positions count
        // only selected cards, so picks at indexes 0, 2 and 5 get positions 0, 1 and 2.
        DataSupport.deleteAll(IndexCard.class);
        int position = 0;
        for (int i = 0; i < mListDatas.size(); i++) {
            if (mListDatas.get(i).isSelected()) {
                IndexCard indexCard = new IndexCard();
                indexCard.setType(mListDatas.get(i).getCardType());
                indexCard.setPosition(position);
                indexCard.save();
                position++;
            }
        }

        if (!WOApplication.getInstance().getWoAppInfo().isShowCard()) {
            WOApplication.getInstance().getWoAppInfo().setShowCard(true);
        }

        String url;
        // The session id is added as a jsessionid parameter only when it is non-empty.
        if (!"".equals(WOApplication.getInstance().getSessionId())) {
            url = Util.getAPPClientUrl(getString(R.string.wo_page_url)) + "&jsessionid="
                    + WOApplication.getInstance().getSessionId();
        } else {
            url = Util.getAPPClientUrl(getString(R.string.wo_page_url));
        }


        Intent intent = new Intent(this, WOMainActivity.class);
        intent.putExtra("indexUrl", url);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, the back key included.
        return true;
    }
}
