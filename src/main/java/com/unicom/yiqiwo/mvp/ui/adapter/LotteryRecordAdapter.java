/*
 * Shows lottery winner records in a list that reports 200 rows and maps each row onto the real
 * records with a modulo, so the records repeat as the list scrolls. Row stripes alternate by
 * record index.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.entity.WoDouPrizeBean;

import java.util.List;

public class LotteryRecordAdapter extends SimpleRecyclerViewAdapter<WoDouPrizeBean> {
	public LotteryRecordAdapter(Context context, int layoutResId, List<WoDouPrizeBean> data) {
		super(context, layoutResId, data);
		// The caller's list becomes the backing list, so setData clears and refills that same
		// list.
		this.datas = data;
	}

	@Override
	protected void convert(BaseRecyclerViewHolder holder, WoDouPrizeBean item, int position) {
		if (datas.size() > 0) {
			// With 5 records, position 7 shows record 2.
			int j = position % datas.size();
			WoDouPrizeBean bean = datas.get(j);
			if (bean != null) {
				holder.setText(R.id.tv_item_rcv_lottery_left, bean.getMobile());
				holder.setText(R.id.tv_item_rcv_lottery_right, bean.getStatisDate());
				holder.setText(R.id.tv_item_rcv_lottery_center, bean.getNote());
			}
			// Parity comes from the record index, not the row, so with 5 records rows 4 and 5
			// (records 4 and 0) share a color.
			if (j % 2 == 1) {
				((RelativeLayout) (holder.getView(R.id.rl_bg_item_lottery))).setBackgroundResource(R.color.rcv_item_bg_1);
			} else {
				((RelativeLayout) (holder.getView(R.id.rl_bg_item_lottery))).setBackgroundResource(R.color.rcv_item_bg_2);
			}
		}
	}

	@Override
	public int getItemCount() {
		// The count is fixed whatever the data; with no records, convert leaves rows untouched.
		return 200;
	}

	public void setData(List<WoDouPrizeBean> woDouPrize) {
		datas.clear();
		datas.addAll(woDouPrize);
		notifyDataSetChanged();
	}
}
