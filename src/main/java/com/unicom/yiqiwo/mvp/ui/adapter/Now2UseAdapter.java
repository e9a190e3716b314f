/*
 * Shows a list of flow values in which at most one entry is drawn as selected. The selection is
 * held as a position in selectPosition. Clicks are only forwarded to the listener; the caller
 * decides the new selection and passes it back through setSelectPosition, which redraws every row.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.entity.Now2UseBean;

import java.util.List;

public class Now2UseAdapter extends SimpleRecyclerViewAdapter<Now2UseBean> {
    /**
     * -1 means no row is selected, since no adapter position is negative.
     */
    private int selectPosition = -1;
    private OnItemClickListener mOnItemClickListener = null;

    public Now2UseAdapter(Context context, int layoutId, List<Now2UseBean> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder helper, final Now2UseBean bean, final int position) {
        TextView textView = helper.getTextView(R.id.tv_item_adapter_now2use);
        if (bean != null) {
            // An empty or null flow value leaves the text view as it is.
            if (!TextUtils.isEmpty(bean.getFlowValue())) {
                textView.setText(bean.getFlowValue());
            }

        }
        // Set on both branches so a recycled view does not keep the selected state of the row it
        // showed before.
        if (selectPosition == position) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, bean, position);
                }
            }
        });

    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Redraws all rows because both the old and the new selected row change appearance.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Now2UseBean bean, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
