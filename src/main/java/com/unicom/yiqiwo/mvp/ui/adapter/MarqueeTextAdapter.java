/*
 * Feeds a marquee of purchase titles. It reports 100 rows and maps each position onto the real
 * list with a modulo, so a short list repeats.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.entity.CharacterBuyListBean;

import java.util.List;

public class MarqueeTextAdapter extends SimpleRecyclerViewAdapter<CharacterBuyListBean> {

    public MarqueeTextAdapter(Context context, int layoutResId, List<CharacterBuyListBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, CharacterBuyListBean item, int position) {
        if (datas.size()>0){
            // With 3 entries, position 4 shows entry 1.
            int j = position % datas.size();
            CharacterBuyListBean buyListBean = datas.get(j);
            if (buyListBean!=null){
                // An empty title leaves the recycled view showing the text it already had.
                if (!TextUtils.isEmpty(buyListBean.getBigTitle()))
                holder.setText(R.id.tv_marquee_adapter, buyListBean.getBigTitle());
            }
        }

    }

    @Override
    public int getItemCount() {
        return 100;
    }
}
