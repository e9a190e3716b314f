/*
 * Lists IndexCardItem entries as rows with a title, tips text, icon and checkbox, and writes each
 * checkbox change straight back into that item's selected flag. Because the checkbox is set from
 * isSelected on every bind, the list itself holds the selection and the caller reads it back from
 * the same items.
 */
package com.unicom.yiqiwo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.model.db.model.IndexCardItem;

import java.util.List;

public class SelectCardAdapter extends BaseAdapter {

    private Context context;
    private List<IndexCardItem> datas;

    public SelectCardAdapter(Context context, List<IndexCardItem> datas) {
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
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.select_card_item_with_checkbox, null);
            viewHolder.cardTitle = (TextView) convertView.findViewById(R.id.select_card_title);
            viewHolder.cardCheckBox = (CheckBox) convertView.findViewById(R.id.select_card_checkbox);
            viewHolder.cardTypeIv = (ImageView) convertView.findViewById(R.id.select_card_icon);
            viewHolder.cardTips = (TextView) convertView.findViewById(R.id.select_card_tips);
            viewHolder.cardDownTv = (TextView) convertView.findViewById(R.id.select_card_title_down_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.cardTitle.setText(datas.get(pos).getCardName());
        viewHolder.cardTips.setText(datas.get(pos).getCardTips());
        // The icon is applied as the view's background, not its image.
        viewHolder.cardTypeIv.setBackgroundResource(datas.get(pos).getCardIconRes());

        viewHolder.cardCheckBox.setClickable(true);
        // The extra text view is always hidden in this list.
        viewHolder.cardDownTv.setVisibility(View.GONE);
        // The listener is replaced before setChecked below, so the state applied during binding is
        // written to this position's item rather than to the item a recycled row last showed;
        // writing back the same value changes nothing.
        viewHolder.cardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				datas.get(pos).setSelected(isChecked);
			}
		});
        
        if(datas.get(pos).isSelected()){
        	viewHolder.cardCheckBox.setChecked(true);
        }else{
        	viewHolder.cardCheckBox.setChecked(false);
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView cardTitle;
        CheckBox cardCheckBox;
        TextView cardTips;
        ImageView cardTypeIv;
        TextView cardDownTv;
    }
}
