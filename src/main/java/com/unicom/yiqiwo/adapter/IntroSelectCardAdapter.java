/*
 * Shows cards in a grid with a name, an icon and a check mark that reflects each item's selected
 * flag. Tapping a card's layout flips that flag on the item in the list passed to the constructor
 * and shows or hides the mark at once, so any number of cards can be selected and whoever holds
 * that list sees the result.
 */
package com.unicom.yiqiwo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.model.db.model.IndexCardItem;

import java.util.List;

public class IntroSelectCardAdapter extends BaseAdapter {

    private List<IndexCardItem> datas;
    private Context context;

    public IntroSelectCardAdapter(Context context, List<IndexCardItem> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Recycled cells reuse the ViewHolder stored as their tag; new ones are inflated without a
        // parent.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.select_card_item_with_circle, null);

            holder.cardName = (TextView) convertView.findViewById(R.id.intro_gridview_item_name);
            holder.cardTypeIv = (ImageView) convertView.findViewById(R.id.intro_gridview_item_icon);
            holder.cardTypeSelectedIv = (ImageView) convertView.findViewById(R.id.intro_gridview_item_selected_icon);
            holder.layout = convertView.findViewById(R.id.intro_gridview_item_selected_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置信息
        holder.cardName.setText(datas.get(position).getCardName());// 设置卡片名称
        holder.cardTypeIv.setBackgroundResource(datas.get(position).getCardIconRes());

        // The listener is rebuilt on every bind so a recycled cell toggles the item at its current
        // position, and the mark's visibility is then set from the flag so a reused cell does not
        // keep the previous item's state.
        holder.layout.setOnClickListener(new ItemCardSelectListener(position, holder.cardTypeSelectedIv));
        if (datas.get(position).isSelected()) {
            holder.cardTypeSelectedIv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so the cell's layout does not
            // shift when toggled.
            holder.cardTypeSelectedIv.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private static class ViewHolder {
        /**
         * 卡片名称
         */
        TextView cardName;
        /**
         * 卡片icon
         */
        ImageView cardTypeIv;

        /**
         * 选中正选图标
         */
        ImageView cardTypeSelectedIv;

        View layout;
    }

    /**
     * gridView点击监听
     */
    private class ItemCardSelectListener implements View.OnClickListener {
        int position;
        ImageView selectedIcon;

        ItemCardSelectListener(int position, ImageView selectedIcon) {
            this.position = position;
            this.selectedIcon = selectedIcon;
        }

        @Override
        public void onClick(View v) {
            // Only this item's flag and this cell's icon change; no notifyDataSetChanged is called
            // because the icon is updated directly below.
            datas.get(position).setSelected(!datas.get(position).isSelected());

            if (datas.get(position).isSelected()) {
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                selectedIcon.setVisibility(View.INVISIBLE);
            }
        }

    }
}
