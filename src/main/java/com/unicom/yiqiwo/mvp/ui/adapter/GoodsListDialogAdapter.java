/*
 * Lists enterprises in a dialog with a round logo and name, forwarding row taps to an optional
 * listener. Only entries with a name are tappable; the rest are shown blank.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.entity.WeiguanzhuBean;
import com.unicom.yiqiwo.utils.ImageLoader2;
import com.unicom.yiqiwo.widget.CircleImageView;

import java.util.List;

public class GoodsListDialogAdapter extends SimpleRecyclerViewAdapter<WeiguanzhuBean> {
    private Context context;
    /**
     * Optional; while null, row taps do nothing.
     */
    private DialogItemClickListener mOnItemClickListener = null;

    public GoodsListDialogAdapter(Context context, int layoutId, List<WeiguanzhuBean> data) {
        super(context, layoutId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseRecyclerViewHolder viewHolder, final WeiguanzhuBean bean, final int position) {
        final View layout_ll = viewHolder.getView(R.id.ll_goods_list_dialog);
        TextView textView_label = viewHolder.getTextView(R.id.tv_label_item_goods_list_dialog);
        TextView textView_join = viewHolder.getTextView(R.id.tv_join_item_goods_list_dialog);
        CircleImageView imageView_head = (CircleImageView) viewHolder.getView(R.id.civ_head_goods_list_dialog);

        // The enterprise name decides whether the row is active: with a name, the logo loads and
        // taps go to the listener; without one, the listener, logo and label are cleared so a
        // reused row holds nothing of its last item.
        if (!TextUtils.isEmpty(bean.getEnterpriseName())) {
            layout_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // Passes layout_ll with the position and entry; it is the same view the
                        // listener is attached to.
                        mOnItemClickListener.onItemClick(layout_ll, position, bean);
                    }
                }
            });

            ImageLoader2.load(context, "http://wap.portal.example" + bean.getEnterpriseLogoaddress(), imageView_head);
            textView_label.setText(bean.getEnterpriseName());
        } else {
            layout_ll.setOnClickListener(null);
            imageView_head.setImageDrawable(null);
            textView_label.setText("");
        }


    }

    public interface DialogItemClickListener {
        void onItemClick(View view, int position, WeiguanzhuBean bean);
    }

    public void setOnItemClickListener(DialogItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
