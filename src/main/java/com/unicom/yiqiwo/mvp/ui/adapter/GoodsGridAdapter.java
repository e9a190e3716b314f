/*
 * Shows hot-sale products as a grid of images built from an address template keyed by product id,
 * highlights one selected cell and reports taps to an optional listener. The owner sets the
 * highlight through setSelectPosition; the adapter does not change it on tap, so the listener
 * decides which cell becomes selected.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.entity.QNCHotSale;
import com.unicom.yiqiwo.utils.ImageLoader2;

import java.util.List;

public class GoodsGridAdapter extends SimpleRecyclerViewAdapter<QNCHotSale> {
    private Context context;
    /**
     * The *** segment is replaced with each product id to form that product's image address.
     */
    private String url = "http://wap.portal.example/resources/flowStore/images/charge/packages/***.jpg";
    /**
     * -1 matches no row, so nothing is highlighted until setSelectPosition is called.
     */
    private int selectPosition = -1;
    private GridItemClickListener mOnItemClickListener = null;

    public GoodsGridAdapter(Context context, int layoutId, List<QNCHotSale> data) {
        super(context, layoutId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, final QNCHotSale bean, final int position) {
        ImageView imageView = holder.getImageView(R.id.iv_item_goods_second_fragment_v2);

        // Without a product id the image and click listener are cleared, so a recycled cell keeps
        // nothing from its earlier item.
        if (!TextUtils.isEmpty(bean.getProductId())) {

            ImageLoader2.load(context, url.replace("***", bean.getProductId()), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, position, bean);
                    }
                }
            });

        } else {
            imageView.setImageDrawable(null);
            imageView.setOnClickListener(null);
        }
        // The selected state drives the image's state-based look; it is set in both branches since
        // views are reused.
        if (position == selectPosition) {
            imageView.setSelected(true);
        } else {
            imageView.setSelected(false);
        }

    }

    /**
     * Rebinds every cell so the old highlight clears and the new one shows.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public interface GridItemClickListener {
        void onItemClick(View view, int position, QNCHotSale bean);
    }

    public void setOnItemClickListener(GridItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
