/*
 * Lists member cards followed by an add button. The last position shows an add icon that opens the
 * fragment's add dialog, and every earlier position shows a card's name, point value, coupon count
 * and logo.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.entity.MemberCardsBean;
import com.unicom.yiqiwo.mvp.ui.fragment.v2.HomeThirdFragmentV2;
import com.unicom.yiqiwo.utils.ImageLoader2;

import java.util.List;

public class MemberCardAdapter extends SimpleRecyclerViewAdapter<MemberCardsBean> {

    private HomeThirdFragmentV2 fragmentV2;

    public MemberCardAdapter(Context context, HomeThirdFragmentV2 fragmentV2, int layoutResId, List<MemberCardsBean> data) {
        super(context, layoutResId, data);
        this.fragmentV2 = fragmentV2;
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, MemberCardsBean item, int position) {
        ImageView iv=holder.getImageView(R.id.iv_add_item_adapter_card_member);
        View view=holder.getView(R.id.ll_content_item_adapter_card_member);
        // The last list entry is a placeholder whose fields are never read. With 3 entries,
        // positions 0 and 1 show cards and position 2 shows the add icon.
        if (position == datas.size() - 1) {
            iv.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            // Both branches set visibility on both views, because a recycled view may arrive
            // configured by the other branch.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragmentV2.showAddDialog();
                }
            });
        } else {
            iv.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_label_item_adapter_card_member, item.getCardName());
            holder.setText(R.id.tv_woxin_item_adapter_card_member, "沃信点  " + item.getValue());
            holder.setText(R.id.tv_coupon_item_adapter_card_member, "代金券  " + item.getCouponCount());
            // The logo path is relative and is appended to a fixed host prefix.
            ImageLoader2.loadImage(context,"http://wap.shop.example"+item.getLogoUrl(),holder.getImageView(R.id.civ_head_item_adapter_card_member));
        }
    }
}
