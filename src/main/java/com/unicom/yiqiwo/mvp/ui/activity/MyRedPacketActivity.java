/*
 * Lists the red packets handed over in the launching intent's "datas" extra, using a linear
 * RecyclerView. The adapter starts empty and receives the list only when the extra holds a
 * non-empty list; otherwise the screen stays blank. Its structure mirrors the prize screen except
 * for the adapter and item layout.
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
import com.unicom.yiqiwo.mvp.ui.adapter.MyRedPacketAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyRedPacketActivity extends CanBackActivity {
    @BindView(R.id.rcv_my_red_packet_activity)
    RecyclerView rcvMyRedPacketActivity;

    @Override
    protected View onCreateContentView() {
        setTitle("我的红包");
        View view = View.inflate(this, R.layout.activity_my_red_packet, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        MyRedPacketAdapter adapter = new MyRedPacketAdapter(this, R.layout.view_item_rcv_my_red_packet, new ArrayList<>());
        CatchErrorLinearLayoutManager layoutManager = new CatchErrorLinearLayoutManager(this);
        rcvMyRedPacketActivity.setLayoutManager(layoutManager);
        rcvMyRedPacketActivity.setAdapter(adapter);
        Intent intent = getIntent();
        if (intent != null) {
            // The extra must be a Serializable List, or this cast throws; elements must suit
            // MyRedPacketAdapter.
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
