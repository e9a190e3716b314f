/*
 * Binds a grid of images. Each cell loads its picture from a fixed host plus the item's image
 * path, takes a fixed height given in dp, and opens the item's jump URL in WOWebViewActivity when
 * tapped. The context must be a WoMainActivityV2 because the click handler casts it.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.data.ThirdFragmentListData;
import com.unicom.yiqiwo.mvp.ui.activity.WOWebViewActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WoMainActivityV2;
import com.unicom.yiqiwo.utils.DensityUtils;
import com.unicom.yiqiwo.utils.ImageLoader2;

import java.util.List;

public class ThirdFragmentGridAdapter extends SimpleRecyclerViewAdapter<ThirdFragmentListData> {
    private Context context;
    /**
     * Image height in dp, converted to pixels on each bind.
     */
    private int ivHeight;

    public ThirdFragmentGridAdapter(Context context, int layoutId, List<ThirdFragmentListData> list,int ivHeight) {
        super(context, layoutId, list);
        this.context = context;
        this.ivHeight = ivHeight;
    }

    @Override
    protected void convert(BaseRecyclerViewHolder helper, final ThirdFragmentListData item, int position) {
        ImageView iv1 = helper.getImageView(R.id.iv_1);
        // Every ".." in the image path is removed before the path is appended to the host.
        ImageLoader2.load(context, "http://wap.shop.example" + item.getImgUrl().replace("..", ""), iv1);
        ViewGroup.LayoutParams layoutParams = iv1.getLayoutParams();
        // Changes the existing layout params in place and then sets them back so the view applies
        // the new height.
        layoutParams.height = DensityUtils.dip2px(context, ivHeight);

        iv1.setLayoutParams(layoutParams);

        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WoMainActivityV2 activity = (WoMainActivityV2) context;
                Intent intent = new Intent(activity, WOWebViewActivity.class);
                // The page URL is passed under the extra key "url".
                intent.putExtra("url", item.getColumnJumpUrl());
                activity.startActivity(intent);
            }
        });
    }
}
