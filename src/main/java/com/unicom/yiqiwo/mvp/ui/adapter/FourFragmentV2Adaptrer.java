/*
 * Binds home-tab function entries as image tiles: each tile loads its logo from a fixed base
 * address plus the entry's path and, on tap, opens the entry's address in the web view. Taps cast
 * the context to FragmentActivity, so the adapter must be built with one.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.entity.CharacterBuyListBean;
import com.unicom.yiqiwo.utils.ImageLoader2;

import java.util.List;

/**
 * 首页--四个页签--功能列表
 */

public class FourFragmentV2Adaptrer extends SimpleRecyclerViewAdapter<CharacterBuyListBean> {
    private Context context;

    public FourFragmentV2Adaptrer(Context context, int layoutId, List<CharacterBuyListBean> data) {
        super(context, layoutId, data);
        this.context = context;

    }


    @Override
    protected void convert(BaseRecyclerViewHolder holder, final CharacterBuyListBean bean, int position) {

        // A null entry skips both the image load and the tap handler.
        if (bean != null) {
            ImageLoader2.load(context, "http://wap.portal.example" + bean.getLogUrl(), holder.getImageView(R.id.iv_item_adapter_four_fragment_v2));
            holder.getView(R.id.ll_item_adapter_four_fragment_v2).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UiUtils.openWebView((FragmentActivity) context, bean.getHttpUrl());


                }
            });

        }

    }





}
