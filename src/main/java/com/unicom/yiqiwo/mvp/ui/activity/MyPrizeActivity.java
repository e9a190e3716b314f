/*
 * Lists the prizes handed over in the launching intent's "datas" extra, using a linear
 * RecyclerView. The adapter starts with an empty list and receives the data only when the extra
 * holds a non-empty list, so a missing or empty extra leaves the list blank. The layout and view
 * id are the same as the red packet screen's.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.CanBackActivity;
import com.unicom.yiqiwo.base.common.CatchErrorLinearLayoutManager;
import com.unicom.yiqiwo.mvp.ui.adapter.MyPrizeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyPrizeActivity extends CanBackActivity {
    @BindView(R.id.rcv_my_red_packet_activity)
    RecyclerView rcvMyRedPacketActivity;

    @Override
    protected View onCreateContentView() {
        setTitle("我的奖品");
        View view = View.inflate(this, R.layout.activity_my_red_packet, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        MyPrizeAdapter adapter = new MyPrizeAdapter(this, R.layout.view_item_rcv_my_prize, new ArrayList<>());
        CatchErrorLinearLayoutManager layoutManager = new CatchErrorLinearLayoutManager(this);
        rcvMyRedPacketActivity.setLayoutManager(layoutManager);
        rcvMyRedPacketActivity.setAdapter(adapter);
        Intent intent = getIntent();
        if (intent != null) {
            // The extra must be a Serializable List, or this cast throws; element types are not
            // checked here.
            List list = (List) intent.getSerializableExtra("datas");
            if (list != null && list.size() > 0) {
                adapter.setData(list);
            }
        }
    }

    @Override
    public void initListener() {

    }
}
