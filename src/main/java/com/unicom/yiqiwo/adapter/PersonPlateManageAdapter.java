/*
 * Renders a personal-center list whose rows take one of four layouts chosen only by position: a
 * user header at 0, a three-button row at 1, and single-entry rows after that. getView inflates a
 * row and caches its widgets in a ViewHolder the first time, then binds the matching model type
 * (remote user, three-item or common) and attaches click listeners on every call. Every entry
 * click ends in setSkipPage, which turns the entry's url string into a web page, an activity
 * launch or a call on FragmentTabOfPersonInfo. Red-dot flags live in the model objects, so
 * clearing one on click also keeps it hidden when the row is rebound.
 */
package com.unicom.yiqiwo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.mvp.ui.activity.AboutActivity;
import com.unicom.yiqiwo.controller.main.CommonWebViewActivity;
import com.unicom.yiqiwo.controller.main.FragmentTabOfPersonInfo;
import com.unicom.yiqiwo.controller.main.UserMessageActivity;
import com.unicom.yiqiwo.controller.start.LoginActivity;
import com.unicom.yiqiwo.model.PersonPlateDataBase;
import com.unicom.yiqiwo.model.PersonPlateDataCommon;
import com.unicom.yiqiwo.model.PersonPlateDataThreeItem;
import com.unicom.yiqiwo.model.json.model.PersonPlateDataUserRemote;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.ImageUtils;
import com.unicom.yiqiwo.utils.Util;
import com.unicom.yiqiwo.widget.CircleImageView;
import com.unicom.yiqiwo.widget.HorizontalProgressBarWithImage;

import java.util.List;

public class PersonPlateManageAdapter extends BaseAdapter {

	private final String TAG = PersonPlateManageAdapter.class.getSimpleName();
	/**
	 * Backing rows, kept by reference from the caller; row count and content are read from it on
	 * every call, so the caller must notify the adapter after changing it.
	 */
	List<PersonPlateDataBase> datas;
	/**
	 * Used both to inflate rows and to start activities; the login click casts it to Activity, so
	 * it is expected to be one.
	 */
	private Context mContext;

	private LayoutInflater inflater;

	public PersonPlateManageAdapter(Context contx,
			List<PersonPlateDataBase> datas) {
		mContext = contx;
		this.datas = datas;
		inflater = LayoutInflater.from(contx);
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
		// The row id is just the position.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is type 1 and position 1 is type 2; later rows are type 4 when (position - 4)
		// is a multiple of 3, e.g. 4, 7, 10, and type 3 otherwise, e.g. 2 ((-2) % 3 = -2), 3, 5,
		// 6, 8.
		if (position == 0) {
			return 1;
		} else if (position == 1) {
			return 2;
		} else {
			if ((position - 4) % 3 == 0) {
				// 包含leftside
				return 4;
			} else {
				return 3;
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		// Type values must stay below this count for view recycling; five slots cover 0 to 4,
		// while getItemViewType only returns 1 to 4.
		return 5;
	}

	/**
	 * Inflates with a null parent, so the list sizes the row itself; an unknown type falls back to
	 * the same side layout as type 4.
	 */
	private View createViewByType(int type) {
		View view = null;
		switch (type) {
		case 1:
			view = inflater.inflate(R.layout.person_plate_top_user_info, null);
			break;
		case 2:
			view = inflater.inflate(R.layout.person_plate_three_item, null);
			break;
		case 3:
			view = inflater.inflate(R.layout.person_plate_common_not_side, null);
			break;
		case 4:
			view = inflater.inflate(R.layout.person_plate_common_side, null);
			break;
		default:
			view = inflater.inflate(R.layout.person_plate_common_side, null);
			break;
		}
		return view;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The list hands back only views created for the same view type, so a recycled
		// convertView's holder already has the fields this position needs.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = createViewByType(getItemViewType(position));

			// Only the fields of this layout are looked up; the others in the holder stay null for
			// this row.
			switch (getItemViewType(position)) {
			case 1:

				viewHolder.userIconIv = (CircleImageView) convertView
						.findViewById(R.id.person_plate_login_user_icon_iv);
				viewHolder.userGradeProgressbar = (HorizontalProgressBarWithImage) convertView
						.findViewById(R.id.person_plate_login_user_grade_progressbar);
				viewHolder.loginTv = (TextView) convertView
						.findViewById(R.id.person_plate_unlogin_user_login_tv);
				viewHolder.registerTv = (TextView) convertView
						.findViewById(R.id.person_plate_unlogin_user_register_tv);
				viewHolder.userNickNameTv = (TextView) convertView
						.findViewById(R.id.person_plate_login_user_name_tv);
				viewHolder.userGradeIv = (ImageView) convertView
						.findViewById(R.id.person_plate_login_user_grade_iv);
				viewHolder.loginLayout = convertView
						.findViewById(R.id.person_plate_login_layout);
				viewHolder.unLoginLayout = convertView
						.findViewById(R.id.person_plate_unlogin_layout);
				viewHolder.gradeTipsTv = (TextView) convertView
						.findViewById(R.id.person_plate_login_user_grade_progressbar_tips);
				viewHolder.paddingView = convertView
						.findViewById(R.id.person_plate_login_user_grade_padding);

				break;
			case 2:
				viewHolder.itemLayout1 = convertView
						.findViewById(R.id.person_plate_three_item1_btn);
				viewHolder.itemLayout2 = convertView
						.findViewById(R.id.person_plate_three_item2_btn);
				viewHolder.itemLayout3 = convertView
						.findViewById(R.id.person_plate_three_item3_btn);
				viewHolder.iconIv1 = (ImageView) convertView
						.findViewById(R.id.person_plate_three_item1_icon_iv);
				viewHolder.iconIv2 = (ImageView) convertView
						.findViewById(R.id.person_plate_three_item2_icon_iv);
				viewHolder.iconIv3 = (ImageView) convertView
						.findViewById(R.id.person_plate_three_item3_icon_iv);
				viewHolder.nameTv1 = (TextView) convertView
						.findViewById(R.id.person_plate_three_item1_name_tv);
				viewHolder.nameTv2 = (TextView) convertView
						.findViewById(R.id.person_plate_three_item2_name_tv);
				viewHolder.nameTv3 = (TextView) convertView
						.findViewById(R.id.person_plate_three_item3_name_tv);
				viewHolder.redView1 = (ImageView) convertView
						.findViewById(R.id.person_plate_three_item1_red_view);
				viewHolder.redView2 = (ImageView) convertView
						.findViewById(R.id.person_plate_three_item2_red_view);
				viewHolder.redView3 = (ImageView) convertView
						.findViewById(R.id.person_plate_three_item3_red_view);
				break;
			case 3:
				viewHolder.itemLayout = convertView
						.findViewById(R.id.person_plate_common_not_side_layout);
				viewHolder.iconIv = (ImageView) convertView
						.findViewById(R.id.person_plate_common_not_side_icon_iv);
				viewHolder.nameTv = (TextView) convertView
						.findViewById(R.id.person_plate_common_not_side_name_tv);
				viewHolder.redView = (ImageView) convertView
						.findViewById(R.id.person_plate_common_not_side_red_view);
				viewHolder.descTv = (TextView) convertView
						.findViewById(R.id.person_plate_common_not_side_desc_tv);
				break;
			case 4:
				viewHolder.itemLayout = convertView
						.findViewById(R.id.person_plate_common_side_layout);
				viewHolder.iconIv = (ImageView) convertView
						.findViewById(R.id.person_plate_common_side_icon_iv);
				viewHolder.nameTv = (TextView) convertView
						.findViewById(R.id.person_plate_common_side_name_tv);
				viewHolder.redView = (ImageView) convertView
						.findViewById(R.id.person_plate_common_side_red_view);
				viewHolder.descTv = (TextView) convertView
						.findViewById(R.id.person_plate_common_side_desc_tv);
				break;

			default:
				break;
			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Binding runs for new and recycled rows alike, so every visibility and listener is set
		// again here.
		switch (getItemViewType(position)) {
		// Header row: bound only when the item is a PersonPlateDataUserRemote, otherwise the view
		// is returned as it was.
		case 1:
			// 用户名，头像，用户等级
			if (datas.get(position) instanceof PersonPlateDataUserRemote) {
				final PersonPlateDataUserRemote data = (PersonPlateDataUserRemote) datas
						.get(position);

				// Login state comes from the application's user, not from the row data, so the
				// same row object switches between the logged-in and login/register layouts.
				if (WOApplication.getInstance().getUser_2().isLogined()) {
					viewHolder.loginLayout.setVisibility(View.VISIBLE);
					viewHolder.unLoginLayout.setVisibility(View.GONE);
					viewHolder.paddingView.setVisibility(View.VISIBLE);
					viewHolder.userGradeProgressbar.setVisibility(View.VISIBLE);
					viewHolder.gradeTipsTv.setVisibility(View.VISIBLE);

					viewHolder.userNickNameTv.setText(data.getUserNick());

					if (!TextUtils.isEmpty(data.getUserAvatar())
							&& data.getUserAvatar().startsWith("http")) {
						// 头像
						ImageUtils.loadImageView(data.getUserAvatar(),
								viewHolder.userIconIv);
					} else {
						// An avatar that is empty or does not start with http falls back to the
						// bundled user icon.
						viewHolder.userIconIv
								.setImageResource(R.drawable.icon_person_plate_user);
					}

					// Levels 1 to 5 pick their own badge; any other value, e.g. 0 or 6, shows the
					// level-1 badge.
					switch (data.getUserLevel()) {
					case 1:
						viewHolder.userGradeIv
								.setImageResource(R.drawable.icon_person_plate_user_grade);
						break;
					case 2:
						viewHolder.userGradeIv
								.setImageResource(R.drawable.icon_person_plate_user_grade2);
						break;
					case 3:
						viewHolder.userGradeIv
								.setImageResource(R.drawable.icon_person_plate_user_grade3);
						break;
					case 4:
						viewHolder.userGradeIv
								.setImageResource(R.drawable.icon_person_plate_user_grade4);
						break;
					case 5:
						viewHolder.userGradeIv
								.setImageResource(R.drawable.icon_person_plate_user_grade5);
						break;
					default:
						viewHolder.userGradeIv
								.setImageResource(R.drawable.icon_person_plate_user_grade);
						break;
					}
					viewHolder.userGradeProgressbar.setMax(data
							.getUserEXPTotal());
					viewHolder.userGradeProgressbar.setRollProgress(data
							.getUserEXP());

				} else {
					// Logged out: the progress bar and tips become INVISIBLE rather than GONE, so
					// they keep their space while the login block and padding collapse.
					viewHolder.loginLayout.setVisibility(View.GONE);
					viewHolder.paddingView.setVisibility(View.GONE);
					viewHolder.unLoginLayout.setVisibility(View.VISIBLE);
					viewHolder.userIconIv
							.setImageResource(R.drawable.icon_person_plate_user);
					viewHolder.userGradeProgressbar.setVisibility(View.INVISIBLE);
					viewHolder.gradeTipsTv.setVisibility(View.INVISIBLE);
				}

				// The avatar is clickable only when logged in; the null listener clears one left
				// from an earlier bind of this recycled view.
				if (WOApplication.getInstance().getUser_2().isLogined()) {
					viewHolder.userIconIv
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Opens the user-info page through its string-resource key and
									// asks the fragment to refresh the user info.
									setSkipPage(
											mContext.getString(R.string.wo_page_user_info),
											null);
									FragmentTabOfPersonInfo.getInstance()
											.setUpdateUserInfo();
								}
							});
				} else {
					viewHolder.userIconIv.setOnClickListener(null);
				}

				viewHolder.registerTv
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								setSkipPage(
										mContext.getString(R.string.wo_page_register),
										null);
							}
						});
				// Opening login also finishes the hosting activity.
				viewHolder.loginTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, LoginActivity.class);
						mContext.startActivity(intent);
						((Activity) mContext).finish();
					}
				});
			}
			break;
		case 2:
			// Any exception while binding the three entries, such as an array with fewer than
			// three elements, is logged through CrashHandler and leaves the row with whatever was
			// bound before it.
			try {
				// 三栏
				if (datas.get(position) instanceof PersonPlateDataThreeItem) {
					// The row always reads entries 0, 1 and 2 of the item's array, one per button.
					final PersonPlateDataThreeItem data = (PersonPlateDataThreeItem) datas
							.get(position);
					// Final copy of the holder so the click listeners can hide the dots on this
					// row's views.
					final ViewHolder holder = viewHolder;

					// 是否需要显示红色圆点儿
					if (data.getPersonPlateDatas()[0].isNeedRedRound()) {
						viewHolder.redView1.setVisibility(View.VISIBLE);
					} else {
						viewHolder.redView1.setVisibility(View.GONE);
					}
					if (data.getPersonPlateDatas()[1].isNeedRedRound()) {
						viewHolder.redView2.setVisibility(View.VISIBLE);
					} else {
						viewHolder.redView2.setVisibility(View.GONE);
					}
					if (data.getPersonPlateDatas()[2].isNeedRedRound()) {
						viewHolder.redView3.setVisibility(View.VISIBLE);
					} else {
						viewHolder.redView3.setVisibility(View.GONE);
					}

					// A click clears the model flag as well as the dot, so a later rebind keeps it
					// hidden, then navigates with that entry's url and name.
					viewHolder.itemLayout1
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 去掉红点儿
									if (data.getPersonPlateDatas()[0]
											.isNeedRedRound()) {
										holder.redView1
												.setVisibility(View.GONE);
										data.getPersonPlateDatas()[0]
												.setNeedRedRound(false);
									}
									setSkipPage(data.getPersonPlateDatas()[0]
											.getPlateUrl(),
											data.getPersonPlateDatas()[0]
													.getPlateName());
								}
							});
					viewHolder.itemLayout2
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 去掉红点儿
									if (data.getPersonPlateDatas()[1]
											.isNeedRedRound()) {
										holder.redView2
												.setVisibility(View.GONE);
										data.getPersonPlateDatas()[1]
												.setNeedRedRound(false);
									}
									setSkipPage(data.getPersonPlateDatas()[1]
											.getPlateUrl(),
											data.getPersonPlateDatas()[1]
													.getPlateName());
								}
							});
					viewHolder.itemLayout3
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 去掉红点儿
									if (data.getPersonPlateDatas()[2]
											.isNeedRedRound()) {
										holder.redView3
												.setVisibility(View.GONE);
										data.getPersonPlateDatas()[2]
												.setNeedRedRound(false);
									}
									setSkipPage(data.getPersonPlateDatas()[2]
											.getPlateUrl(),
											data.getPersonPlateDatas()[2]
													.getPlateName());
								}
							});

					viewHolder.nameTv1.setText(data.getPersonPlateDatas()[0]
							.getPlateName());
					viewHolder.nameTv2.setText(data.getPersonPlateDatas()[1]
							.getPlateName());
					viewHolder.nameTv3.setText(data.getPersonPlateDatas()[2]
							.getPlateName());
					// A null or empty icon URL uses the entry's local drawable; otherwise the URL
					// is loaded into the view.
					if (data.getPersonPlateDatas()[0].getPlateIconUrl() == null
							|| "".equals(data.getPersonPlateDatas()[0]
									.getPlateIconUrl())) {
						viewHolder.iconIv1.setImageResource(data
								.getPersonPlateDatas()[0].getLocalIconRes());
					} else {
						ImageUtils.loadImageView(data.getPersonPlateDatas()[0]
								.getPlateIconUrl(), viewHolder.iconIv1);
					}

					if (data.getPersonPlateDatas()[1].getPlateIconUrl() == null
							|| "".equals(data.getPersonPlateDatas()[1]
									.getPlateIconUrl())) {
						viewHolder.iconIv2.setImageResource(data
								.getPersonPlateDatas()[1].getLocalIconRes());
					} else {
						ImageUtils.loadImageView(data.getPersonPlateDatas()[1]
								.getPlateIconUrl(), viewHolder.iconIv2);
					}
					if (data.getPersonPlateDatas()[2].getPlateIconUrl() == null
							|| "".equals(data.getPersonPlateDatas()[2]
									.getPlateIconUrl())) {
						viewHolder.iconIv3.setImageResource(data
								.getPersonPlateDatas()[2].getLocalIconRes());
					} else {
						ImageUtils.loadImageView(data.getPersonPlateDatas()[2]
								.getPlateIconUrl(), viewHolder.iconIv3);
					}
				}
			} catch (Exception e) {
				(CrashHandler.getInstance()).saveCatchLog(TAG, e);
			}
			break;
		// Both single-entry layouts bind the same way; only the inflated layout differs.
		case 3:
		case 4:
			if (datas.get(position) instanceof PersonPlateDataCommon) {
				final PersonPlateDataCommon data = (PersonPlateDataCommon) datas
						.get(position);
				// 是否需要显示红色圆点儿
				if (data.getPersonPlateData().isNeedRedRound()) {
					viewHolder.redView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.redView.setVisibility(View.GONE);
				}
				// 是否有其它展示内容
				if (!TextUtils.isEmpty(data.getPersonPlateData().getPlateDesc())) {
					viewHolder.descTv.setVisibility(View.VISIBLE);
					viewHolder.descTv.setText(data.getPersonPlateData()
							.getPlateDesc());
				} else {
					viewHolder.descTv.setVisibility(View.GONE);
				}
				viewHolder.nameTv.setText(data.getPersonPlateData()
						.getPlateName());
				if (data.getPersonPlateData().getPlateIconUrl() == null
						|| "".equals(data.getPersonPlateData()
								.getPlateIconUrl())) {
					// With no icon URL, a local resource id of zero or less, e.g. 0 when none was
					// set, falls back to login_logo.
					int iconRes = data.getPersonPlateData().getLocalIconRes();
					if (iconRes <= 0) {
						viewHolder.iconIv
								.setImageResource(R.drawable.login_logo);
					} else {
						viewHolder.iconIv.setImageResource(data
								.getPersonPlateData().getLocalIconRes());
					}
				} else {
					ImageUtils.loadImageView(data.getPersonPlateData()
							.getPlateIconUrl(), viewHolder.iconIv);
				}

				// A new listener is built on every bind with this position's url, name and dot
				// view, so a recycled row never keeps the previous row's target.
				viewHolder.itemLayout
						.setOnClickListener(new MyCommonItemOnClickListener(
								data.getPersonPlateData().getPlateUrl(),
								viewHolder.redView, position, data
										.getPersonPlateData().getPlateName()));
			}
			break;

		default:
			break;
		}

		return convertView;
	}

	/**
	 * Keeps a snapshot of url and name but looks the model up again from datas at click time to
	 * clear its red-dot flag; that cast expects the position to still hold a
	 * PersonPlateDataCommon.
	 */
	private class MyCommonItemOnClickListener implements View.OnClickListener {

		String url;
		ImageView redView;
		int position;
		String name;

		MyCommonItemOnClickListener(String url, ImageView redView,
				int position, String name) {
			this.url = url;
			this.redView = redView;
			this.position = position;
			this.name = name;
		}

		@Override
		public void onClick(View v) {
			// The red-dot flag is cleared only when a dot view was passed in; navigation happens
			// either way.
			if (redView != null) {
				// 去掉红点儿
				PersonPlateDataCommon data = (PersonPlateDataCommon) datas
						.get(position);
				if (data.getPersonPlateData().isNeedRedRound()) {
					redView.setVisibility(View.GONE);
					data.getPersonPlateData().setNeedRedRound(false);
				}
			}

			setSkipPage(url, name);
		}

	}

	/**
	 * A null url does nothing; a url starting with http opens CommonWebViewActivity with it as the
	 * url extra; other values are compared with four fixed keys and anything unmatched does
	 * nothing.
	 */
	private void setSkipPage(String url, String name) {
		if (url != null) {
			if (url.startsWith("http")) {
				// 页面跳转
				Intent intent = new Intent(mContext, CommonWebViewActivity.class);
				intent.putExtra("url", url);
				mContext.startActivity(intent);
			} else {
				// This key opens UserMessageActivity, passing the entry name along.
				if ("\u6d88\u606f".equals(url)) {
					// 消息界面跳转
					Intent intent = new Intent(mContext,
							UserMessageActivity.class);
					intent.putExtra("name", name);
					mContext.startActivity(intent);
				} else {
					if ("\u8054\u7cfb".equals(url)) {
						// 联系
						Intent appIntent = Util.isAPPInstalled(mContext, "com.obvonix.wowchat") ? Util.getAPPIntent(mContext,"com.obvonix.wowchat") : null;
						if (appIntent != null) {
							mContext.startActivity(appIntent);
						} else {
							FragmentTabOfPersonInfo.getInstance()
									.showMessageDialog();
						}
					} else {
						if ("\u68c0\u67e5".equals(url)) {
							// This key asks the fragment to show version info, only when a
							// fragment instance exists.
							if (FragmentTabOfPersonInfo.getInstance() != null) {
								FragmentTabOfPersonInfo.getInstance()
										.showVersionInfoView();
							}
						} else {
							// This key opens AboutActivity.
							if ("\u7528\u6237\u534f\u8bae".equals(url)) {
								// 用户协议
								Intent intent = new Intent(mContext,
										AboutActivity.class);
								mContext.startActivity(intent);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * One holder type serves all four layouts; each row fills only the group of fields for its own
	 * type.
	 */
	class ViewHolder {
		// 用户信息
		CircleImageView userIconIv;
		ImageView userGradeIv;
		TextView userNickNameTv;
		TextView loginTv;
		TextView registerTv;
		View paddingView;
		View loginLayout;
		View unLoginLayout;
		HorizontalProgressBarWithImage userGradeProgressbar;
		TextView gradeTipsTv;

		// 一行三个的共用控件
		View itemLayout1;
		View itemLayout2;
		View itemLayout3;
		ImageView iconIv1;
		ImageView iconIv2;
		ImageView iconIv3;
		TextView nameTv1;
		TextView nameTv2;
		TextView nameTv3;
		ImageView redView1;
		ImageView redView2;
		ImageView redView3;

		// 一行单个的共用控件
		View itemLayout;
		ImageView iconIv;
		TextView nameTv;
		ImageView redView;
		TextView descTv;
	}
}
