/*
 * Binds the micro-follow goods list. Each row only gets a click handler that shows a toast saying
 * the activity has not started yet. The context given to the constructor must be a
 * WoMainActivityV2, because the click handler casts it to that type to show the toast.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;
import android.view.View;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.entity.WeiguanzhuBean;
import com.unicom.yiqiwo.mvp.ui.activity.WoMainActivityV2;

import java.util.List;

/**
 * 微关注
 */

public class ThirdFragmentGoodsAdapter extends SimpleRecyclerViewAdapter<WeiguanzhuBean> {
    private Context context;

    public ThirdFragmentGoodsAdapter(Context context, int layoutId, List<WeiguanzhuBean> list) {
        super(context, layoutId, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseRecyclerViewHolder helper, WeiguanzhuBean item, int position) {
        // The data item is not used, so every row behaves the same.
        View relativeLayout = helper.getView(R.id.rl_item_adapter_goods);

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WoMainActivityV2) context).showToast("活动暂未开始，请耐心等待");
            }
        });
    }
}
