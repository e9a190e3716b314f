/*
 * Backs a grid of catalog tiles whose selection state lives in each CatalogsData and is mirrored
 * into the flow or life catalog id list held by WOApplication's app info. getView styles each tile
 * from three sources in order: a fixed selected style for the first three positions, then the
 * item's selected flag, then a match against the title from setCurCatalogsTitle, which overrides
 * both. Each tile gets a click listener that toggles the flag, restyles the tile in place and adds
 * or removes the catalog id in the global list that isFlow picks.
 */
package com.unicom.yiqiwo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.model.CatalogsData;

import java.util.List;

public class SelectTopNavAdapter extends BaseAdapter {

	private Context mContext;
	private List<CatalogsData> datas;
	private boolean isFlow;//标识是否是流量专区
	/**
	 * Compared with each item's nav name in getView; while it is null no tile matches, since
	 * equals(null) is false.
	 */
	private String curCatalogTitle;

	public SelectTopNavAdapter(Context context, List<CatalogsData> catalogsData, boolean isFlow){
		this.mContext = context;
		this.datas = catalogsData;
		this.isFlow = isFlow;
	}


	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.top_catalogs_item_layout, null);
			holder.navNameTv = (TextView)view.findViewById(R.id.top_catalogs_name_tv);
			holder.catalogsLayout = (RelativeLayout)view.findViewById(R.id.top_catalogs_layout);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
        // 初始加载管理可见分类
        if (position < 3) {
            // Positions 0 to 2 always get the blue selected style whatever their flag says;
            // onClick returns early for them as well, so these tiles cannot be toggled off.
            holder.catalogsLayout.setBackgroundResource(R.drawable.catalogs_seleceted_blue);
            holder.navNameTv.setTextColor(mContext.getResources().getColor(
                    R.color.common_blue));
        } else if (datas.get(position).isSelected()){
            holder.catalogsLayout.setBackgroundResource(R.drawable.catalogs_seleceted_blue);
            holder.navNameTv.setTextColor(mContext.getResources().getColor(
                    R.color.common_blue));
        } else {
            holder.catalogsLayout.setBackgroundResource(R.drawable.catalogs_unseleceted_bg);
            holder.navNameTv.setTextColor(mContext.getResources().getColor(
                    R.color.text_gray_bg));
        }

		// Runs after the selection styling so that the current catalog's tile wins, with the
		// filled background and white text.
		if(datas.get(position).getNavName().equals(curCatalogTitle)){
			holder.catalogsLayout.setBackgroundResource(R.drawable.catalogs_seleceted_bg);
			holder.navNameTv.setTextColor(mContext.getResources().getColor(
					R.color.common_white));
		}
		
		// Two-line labels split after the second character, e.g. a four-character name ABCD shows
		// as AB over CD at 20sp. In flow mode only names containing 高清 are split and others stay
		// on one line at 23sp. substring(0, 2) needs names of at least two characters.
		if(isFlow){
			if(datas.get(position).getNavName().contains("高清")){
				holder.navNameTv.setText(datas.get(position).getNavName().substring(0, 2)+"\n"+datas.get(position).getNavName().substring(2));
				holder.navNameTv.setTextSize(20f);
			}else{
				holder.navNameTv.setText(datas.get(position).getNavName());
				holder.navNameTv.setTextSize(23f);
			}
		}else{
			holder.navNameTv.setText(datas.get(position).getNavName().substring(0, 2)+"\n"+datas.get(position).getNavName().substring(2));
			holder.navNameTv.setTextSize(20f);
		}
		
		// A fresh listener per bind captures this position and this row's views, so a recycled row
		// toggles the item it now shows.
		holder.catalogsLayout.setOnClickListener(new MyOnClickListener(position,holder.catalogsLayout,holder.navNameTv));
		return view;
	}

	/**
	 * Only stores the title; the highlight shows when rows are next bound through getView.
	 */
	public void setCurCatalogsTitle(String title) {
		this.curCatalogTitle = title;
	}
	
	
	private static class ViewHolder{
		RelativeLayout catalogsLayout;
		TextView navNameTv;
	}

	/**
	 * 分类点击监听事件（可以选择与取消）
	 *
	 */
	private class MyOnClickListener implements View.OnClickListener{

		int position;
		TextView textView;
		RelativeLayout layout;

		MyOnClickListener(int position,RelativeLayout layout,TextView textView){
			this.position = position;
			this.textView = textView;
			this.layout = layout;
		}

		@Override
		public void onClick(View view) {
			if (position < 3) {
			    return;
            }
			// 更改“选中”为“取消”；
			if(datas.get(position).isSelected()){
				// Restyles just this tile's views without rebinding, so a white current-catalog
				// highlight on it is replaced by the plain style until the row is bound again.
				layout.setBackgroundResource(R.drawable.catalogs_unseleceted_bg);
				textView.setTextColor(mContext.getResources().getColor(
						R.color.text_gray_bg));
				datas.get(position).setSelected(false);
				if(isFlow){
					// Scans the app info's flow catalog list for this item's id, removes the
					// match, then hands the same list back to setFlowCatalogs so the app info
					// stores it again.
					for (int i = 0; i < WOApplication.getInstance().getWoAppInfo().getFlowCatalogs().size(); i++) {
						if(WOApplication.getInstance().getWoAppInfo().getFlowCatalogs().get(i) == datas.get(position).getCatalogsId()){
							WOApplication.getInstance().getWoAppInfo().getFlowCatalogs().remove(WOApplication.getInstance().getWoAppInfo().getFlowCatalogs().get(i));
							WOApplication.getInstance().getWoAppInfo().setFlowCatalogs(WOApplication.getInstance().getWoAppInfo().getFlowCatalogs());
						}
					}
				}else{
					// Same removal as the flow branch, applied to the life catalog list.
					for (int j = 0; j < WOApplication.getInstance().getWoAppInfo().getLifeCatalogs().size(); j++) {
						if(WOApplication.getInstance().getWoAppInfo().getLifeCatalogs().get(j) == datas.get(position).getCatalogsId()){
							WOApplication.getInstance().getWoAppInfo().getLifeCatalogs().remove(WOApplication.getInstance().getWoAppInfo().getLifeCatalogs().get(j));
							WOApplication.getInstance().getWoAppInfo().setLifeCatalogs(WOApplication.getInstance().getWoAppInfo().getLifeCatalogs());
						}
					}
				}
			}else{
				// 更改 “取消”为“选中”；
				layout.setBackgroundResource(R.drawable.catalogs_seleceted_blue);
				textView.setTextColor(mContext.getResources().getColor(R.color.common_blue));
				datas.get(position).setSelected(true);
				if(isFlow){
					// Appends the id with no duplicate check; it relies on the selected flag
					// having been false, meaning the id was not yet added.
					WOApplication.getInstance().getWoAppInfo().getFlowCatalogs().add(datas.get(position).getCatalogsId());
					WOApplication.getInstance().getWoAppInfo().setFlowCatalogs(WOApplication.getInstance().getWoAppInfo().getFlowCatalogs());
				}else{
					WOApplication.getInstance().getWoAppInfo().getLifeCatalogs().add(datas.get(position).getCatalogsId());
					WOApplication.getInstance().getWoAppInfo().setLifeCatalogs(WOApplication.getInstance().getWoAppInfo().getLifeCatalogs());
				}
			}
		}

	}
	
	public boolean isFlow() {
		return isFlow;
	}

	/**
	 * Affects label formatting on the next bind, and at once changes which global list existing
	 * click listeners update, since they read this field when clicked.
	 */
	public void setIsFlow(boolean isFlow) {
		this.isFlow = isFlow;
	}
}
