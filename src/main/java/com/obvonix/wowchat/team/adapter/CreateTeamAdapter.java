/*
 * Shows team names in a grid and lets the user delete the checked team. getView builds each cell
 * from the list the caller passed in. A checked entry gets a bordered background, blue text and a
 * visible delete icon. Tapping that icon broadcasts the team name within the app, removes the
 * entry from that same list and redraws the grid. The last remaining team cannot be deleted.
 */
package com.obvonix.wowchat.team.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.team.entity.LittleTeamInfo;

import java.util.List;

public class CreateTeamAdapter extends BaseAdapter {
	List<LittleTeamInfo> list;
	Context mContext;

	private LayoutInflater mInflater;
	/**
	 * Reset to -1 after each deletion.
	 */
	int mCurrentPosion = -1;

	public CreateTeamAdapter(Context context, List<LittleTeamInfo> list) {
		this.list = list;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int p, View v, ViewGroup parent) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setStroke(1, mContext.getResources().getColor(R.color.btn_team_border));
		gradientDrawable.setColor(mContext.getResources().getColor(R.color.btn_team_background));

		View convertView = mInflater.inflate(R.layout.item_team_grid, null);

		TextView btnTeam = (TextView) convertView.findViewById(R.id.btn_team);
		ImageView imgDel = (ImageView) convertView.findViewById(R.id.img_del);
		btnTeam.setText(list.get(p).getTeamName());
		imgDel.setVisibility(View.INVISIBLE);
		if (list.get(p).isChecked()) {
			imgDel.setVisibility(View.VISIBLE);
			btnTeam.setTextColor(mContext.getResources().getColor(R.color.btn_team_text_blue));
			btnTeam.setBackgroundDrawable(gradientDrawable);
		} else {
			imgDel.setVisibility(View.INVISIBLE);
			btnTeam.setTextColor(0xFF888888);
			btnTeam.setBackgroundColor(mContext.getResources().getColor(R.color.btn_team_text_gray));
		}
		imgDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Deletion needs at least two entries; with exactly one left, only the toast is
				// shown and the list is untouched.
				if (getCount() != 1) {
					// The broadcast is sent before remove(p), so list.get(p) still names the team
					// being deleted.
					delMapList(list.get(p).getTeamName());
					list.remove(p);
					mCurrentPosion = -1;
					notifyDataSetChanged();
				} else {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.toastAtLeastHasOneTeam),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		return convertView;
	}
	/**
	 * Sends the "del_team_item" action with the team name under "key"; setPackage limits delivery
	 * to receivers in this app's own package.
	 */
	public void delMapList(String key) {
		Intent intent = new Intent();
		intent.setAction("del_team_item");
		intent.putExtra("key", key);
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}
}
