/*
 * Binds followed-member rows, each showing an enterprise logo in a circular view, an activity ad
 * picture and the enterprise name.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.entity.WeiguanzhuBean;
import com.unicom.yiqiwo.utils.ImageLoader2;
import com.unicom.yiqiwo.widget.CircleImageView;

import java.util.List;

public class MemberAdapter extends SimpleRecyclerViewAdapter<WeiguanzhuBean> {

	private Context context;
	public MemberAdapter(Context context, int layoutResId, List<WeiguanzhuBean> data) {
		super(context, layoutResId, data);
		this.context=context;

	}

	@Override
	protected void convert(BaseRecyclerViewHolder holder, WeiguanzhuBean item, int position) {
		CircleImageView civ = (CircleImageView) holder.getView(R.id.civ_head_member_adapter);
		// Both image paths from the bean are relative and are appended to fixed host prefixes,
		// with a different prefix for the logo and for the ad picture.
		ImageLoader2.loadImage(context,"http://wap.shop.example"+item.getEnterpriseLogoaddress(),civ);
		ImageLoader2.loadImage(context,"http://203.0.113.10/wowap-interface"+item.getActivityAdPictureUrl(),holder.getImageView(R.id.iv_pic_item_adapter));
		holder.setText(R.id.tv_label_item_member_adapter,item.getEnterpriseName());
	}
}
