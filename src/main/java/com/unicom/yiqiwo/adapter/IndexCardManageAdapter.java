/*
 * Shows a caller-supplied list of IndexCard objects as rows of an ArrayAdapter, each row carrying
 * a name and one fixed icon. Removal works on that same list. A row's name comes from the card's
 * item when it has one, otherwise from a string-array resource picked by the card's type.
 */
package com.unicom.yiqiwo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.model.db.model.IndexCard;

import java.util.List;

/**
 * 卡片管理列表适配器：直接增删传入的列表（拖动排序、滑动删除）。
 */
public class IndexCardManageAdapter extends ArrayAdapter<IndexCard> {

    /**
     * Loaded once in the constructor; entry type-1 is the fallback name for a card of that type.
     */
    private final String[] cardNames;

    public IndexCardManageAdapter(Context context, List<IndexCard> datas) {
        super(context, R.layout.index_card_manage_item, datas);
        cardNames = context.getResources().getStringArray(R.array.wo_page_index_card_type_name);
    }

    /**
     * 删除第 position 项
     */
    public void remove(int position) {
        // Removes by object through ArrayAdapter.remove(Object), so if an equal card sits earlier
        // in the list, that earlier one goes instead.
        remove(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a null convertView is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.index_card_manage_item, parent, false);
        }
        IndexCard card = getItem(position);
        String name = card.getIndexCardItem() != null ? card.getIndexCardItem().getCardName() : null;
        // Types start at 1, so type 3 reads cardNames[2]; a type of 0, a negative type or one past
        // the array length leaves name null and the text empty.
        if (name == null && card.getType() >= 1 && card.getType() <= cardNames.length) {
            name = cardNames[card.getType() - 1];
        }
        ((TextView) convertView.findViewById(R.id.index_card_manage_item_name)).setText(name);
        ((ImageView) convertView.findViewById(R.id.index_card_manage_item_icon)).setImageResource(R.drawable.ctrlp_card_icon);
        return convertView;
    }
}
