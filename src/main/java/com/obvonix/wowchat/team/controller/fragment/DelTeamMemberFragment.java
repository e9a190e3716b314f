/*
 * Shows the members of one team, taken from the launching intent, as a checkable alphabetic list
 * and deletes the ticked members. initData reads the extras and the user's normalized phone, and
 * refreshData fills dateList with every contact except the user. ContactView rows and item clicks
 * toggle each entry's selected flag, and the action button reads those flags back. After a
 * confirmation dialog it sends the members to DelTeamMemberBiz. On success the selected members
 * also leave the parent chat group through FreeppSDK, and the activity finishes with RESULT_OK;
 * when there is no group id or leaving fails, the group payload goes to CreateTeamGroupBiz
 * instead.
 */
package com.obvonix.wowchat.team.controller.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovex.freeppsdk.FreeppSDK;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.obvonix.wowchat.IMSDKModule;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseIndexListFragment;
import com.obvonix.wowchat.base.data.contact.CompanyContactInfo;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumberInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.GroupLogoUtil;
import com.obvonix.wowchat.base.util.WarmingReportUtil;
import com.obvonix.wowchat.base.view.CircleImageView;
import com.obvonix.wowchat.base.view.LSNavigationLine;
import com.obvonix.wowchat.team.biz.CompanyContactBSGetData;
import com.obvonix.wowchat.team.biz.CreateTeamGroupBiz;
import com.obvonix.wowchat.team.biz.DelTeamMemberBiz;
import com.obvonix.wowchat.team.controller.IMSDKTeamSettingActivity;
import com.obvonix.wowchat.team.entity.DepartmentInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.a.a.a.b.IntentUtils;
import org.a.b.b.LogUtil;
import org.a.b.b.StorageUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DelTeamMemberFragment extends BaseIndexListFragment {
	private LSNavigationLine listCallNavigation;
	/*** 本人电话号码 */
	String matchPhone;
	/**
	 * Taken from the intent extra "logoId"; it picks the default avatar shown while loading and
	 * the fallback logo drawable and text color for every row.
	 */
	String logoId;
	/**
	 * From the extra "teaminfo": its department id becomes the "gid" of the delete payload, its
	 * parent id is the branch id sent to both services, and its parent's group id names the chat
	 * group to leave.
	 */
	DepartmentInfo teamInfo;

	/**
	 * Raw contacts from the extra "contactinfolist"; only refreshData reads it, converting each
	 * entry into a FreePpContactInfo.
	 */
	private ArrayList<CompanyContactInfo> contactinfolist;

	/**
	 * No paging: the whole list comes from the intent, and pull-up is disabled in initComponent.
	 */
	@Override
	protected void addMore() {
	}

	/**
	 * Rebuilds the list from the contacts passed in the intent, leaving out the current user so
	 * they cannot select themselves. The comparison uses each contact's main number normalized.
	 */
	protected void refreshData() {
		// getString needs the fragment attached, so the dialog is only shown when isAdded is true.
		if (isAdded()) {
			showProgressDialog(getString(R.string.loadingTips));
		}
		// Cleared first so a repeated call rebuilds the list instead of appending duplicates.
		dateList.clear();

		for(CompanyContactInfo companyContactInfo:contactinfolist){
			// matchPhone was passed through mathPhoneNumber in initData, so both sides are
			// compared in the same normalized form.
			if(!matchPhone.equals(AppCommonUtil.MatchRule.mathPhoneNumber(companyContactInfo.getMainNumber()))) {
				FreePpContactInfo freePpContactInfo = new FreePpContactInfo();
				freePpContactInfo.setContactName(companyContactInfo.getDisplayName());
				PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo();
				phoneNumberInfo.setPhoneNumber(companyContactInfo.getMainNumber());
				// The FreePp id is carried over because rows use it for the VIP mark, and only
				// non-empty ids are removed from the chat group after deletion.
				phoneNumberInfo.setFreePpId(companyContactInfo.getFreePpId());
				freePpContactInfo.setPhoneNumberInfo(phoneNumberInfo);
				freePpContactInfo.setPinYinSpell(companyContactInfo.getPinYinSpell());
				dateList.add(freePpContactInfo);
			}
		}
		dismissProgressDialog();
	}

	@Override
	protected void initWidgetEvent() {

		super.initWidgetEvent();
		listCallNavigation.setBackButtonEvent(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		listCallNavigation.setActionButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked before reading the selection so that nothing is built or sent while
				// offline.
				if (!StorageUtil.isNetworkConnected(context)) {
					showToast(context.getResources().getString(R.string.net_work_interrupt));
					return;
				}
				// Selection lives only in each item's isSelected flag, set by item clicks or the
				// row checkbox.
				final List<FreePpContactInfo> selectedContacts = new ArrayList<>();
				for (FreePpContactInfo contactInfo : (java.util.List<FreePpContactInfo>) dateList) {
					if (contactInfo.isSelected()) {
						selectedContacts.add(contactInfo);
					}
				}
				if (selectedContacts.size() <= 0) {
					showToast(R.string.no_team_member);
					return;
				}

				new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.del_notice)).setMessage(context.getResources().getString(R.string.confirm_del))
						.setPositiveButton(context.getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

								// Two payloads are built from the same selection: arrayGidList for
								// the delete service, shaped [{gid, member:[{mobile}]}], and
								// groupnameList for the CreateTeamGroupBiz fallback, shaped
								// [{groupname, member:[{username, mobile}]}]. For example, two
								// ticked contacts give one gid entry whose member array holds two
								// mobile objects.
								JSONArray arrayGidList = new JSONArray();
								JSONObject jsonTemp;
								JSONArray jsonTempArray = new JSONArray();

								JSONArray groupnameList = new JSONArray();

								JSONObject jsonTempGroup;
								JSONArray jsonTempArrayGroup = new JSONArray();
								for (FreePpContactInfo contactInfo : selectedContacts) {
									jsonTemp = new JSONObject();
									jsonTempGroup = new JSONObject();
									try {
										jsonTemp.put("mobile", (AppCommonUtil.MatchRule.mathPhoneNumber(contactInfo.getPhoneNumberInfo().getPhoneNumber())));
										jsonTempArray.put(jsonTemp);

										jsonTempGroup.put("username", (contactInfo.getContactName()));
										jsonTempGroup.put("mobile", (AppCommonUtil.MatchRule.mathPhoneNumber(contactInfo.getPhoneNumberInfo().getPhoneNumber())));
										jsonTempArrayGroup.put(jsonTempGroup);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								JSONObject jsonTempGroupMember = new JSONObject();
								// The per-contact object variable is reused here for the single
								// outer group object.
								jsonTempGroup = new JSONObject();
								try {
									jsonTempGroupMember.put("gid", (new Integer(teamInfo.getDepartmentId()).intValue()));
									jsonTempGroupMember.put("member", (jsonTempArray));

									jsonTempGroup.put("groupname", (getString(R.string.defaultIndustryItemName)));
									jsonTempGroup.put("member", (jsonTempArrayGroup));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								arrayGidList.put(jsonTempGroupMember);

								groupnameList.put(jsonTempGroup);
								// The team's parent id is the branch id; the department id was
								// already placed in the payload as gid.
								delMemberInterface(matchPhone, new Integer(teamInfo.getParentId()), arrayGidList, groupnameList);
							}
						}).setNegativeButton(context.getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
		});

		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Flips the item's flag and calls refreshFinished; setContactInfo copies the flag
				// back into the checkbox when a row is bound.
				FreePpContactInfo info = (FreePpContactInfo) dateList.get(position);
				FreePpContactInfo item = (FreePpContactInfo) dateList.get(position);
				item.setIsSelected(!info.isSelected());
				refreshFinished();
			}
		});
	}

	/**
	 * Recycles convertView when possible. A letter header is shown only when the row's initial
	 * differs from the previous row's. For example, "li" then "liu" shows "L" once. previewStr
	 * starts as " ", which getAlpha never returns, so the first row always gets a header.
	 */
	protected View setAdapterView(final int position, View convertView, ViewGroup parent) {
		ContactView contactView;
		if (convertView == null) {
			contactView = new ContactView(context);
		} else {
			contactView = (ContactView) convertView;
		}
		contactView.setContactInfo(position);
		String currentStr = "";
		String previewStr = " ";
		if (position - 1 >= 0) {
			previewStr = getAlpha(((FreePpContactInfo) dateList.get(position - 1)).getPinYinSpell());
		}
		currentStr = getAlpha(((FreePpContactInfo) dateList.get(position)).getPinYinSpell());
		if (currentStr.equals(previewStr)) {
			contactView.alpha.setVisibility(View.GONE);
		} else {
			contactView.alpha.setVisibility(View.VISIBLE);
			contactView.alpha.setText(currentStr);
		}
		return contactView;
	}

	protected void initComponent(View mainView) {
		super.initComponent(mainView);
		listCallNavigation = (LSNavigationLine) mainView.findViewById(R.id.addTeamMemberNavigation);

		// The list comes entirely from the intent, so there is nothing to load by pulling in
		// either direction.
		pullToRefreshView.setEnablePullUp(false);//false 表示没有上拉刷新功能
		pullToRefreshView.setEnablePullDown(false);//false 表示下拉就不能刷新了
	}

	@Override
	protected void initData() {
		matchPhone = AppCommonUtil.UserInformation.getUserInfo().getPhoneNumber();
		// Normalized once here; refreshData compares against this value and it is passed as the
		// caller's phone to both services.
		matchPhone = AppCommonUtil.MatchRule.mathPhoneNumber(matchPhone);

		logoId = IntentUtils.getStringExtra(getActivity().getIntent(), "logoId");
		teamInfo = (DepartmentInfo) IntentUtils.getExtra(getActivity().getIntent(), "teaminfo", null);

		contactinfolist = (ArrayList<CompanyContactInfo>) IntentUtils.getExtra(getActivity().getIntent(), "contactinfolist", null);

		// Must run after the extras above are read, because refreshData uses both matchPhone and
		// contactinfolist.
		refreshData();
	}

	@Override
	public void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setMainView(R.layout.fragment_del_team_member);
	}

	/**
	 * A row view for one contact that keeps references to its child views, so a recycled row is
	 * rebound without another lookup.
	 */
	class ContactView extends LinearLayout {
		CheckBox contactCheckBox = null;
		private ImageView contactRecordVipMark = null;
		CircleImageView contactAvatar = null;
		TextView logoName = null;
		private TextView contactNumberText = null;
		private TextView contactNameText = null;
		public TextView alpha = null;
		private View contactRecordInnerLine = null;
		private View contactRecordLastLine = null;

		public ContactView(Context context) {
			super(context);
			initWidget();
		}

		private void initWidget() {
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			li.inflate(R.layout.imsdk_list_item_meeting_select, this);
			contactCheckBox = (CheckBox) findViewById(R.id.imsdk_contactCheck);
			contactAvatar = (CircleImageView) findViewById(R.id.imsdk_contactAvatar);
			logoName = (TextView) findViewById(R.id.imsdk_group_logo_text);
			contactRecordVipMark = (ImageView) findViewById(R.id.imsdk_contactRecordVipMark);
			contactNameText = (TextView) findViewById(R.id.imsdk_contactNameText);
			contactNumberText = (TextView) findViewById(R.id.imsdk_contactNumberText);
			alpha = (TextView) findViewById(R.id.imsdk_alpha);
			// Visible by default; setAdapterView hides the header or fills it for each position.
			alpha.setVisibility(View.VISIBLE);
			contactRecordLastLine = findViewById(R.id.imsdk_contactRecordLastLine);
			contactRecordInnerLine = findViewById(R.id.imsdk_contactRecordInnerLine);
		}

		/**
		 * Binds the entry at position: avatar or initials fallback, VIP mark, name, normalized
		 * number and checkbox state.
		 */
		public void setContactInfo(final int position) {
			final FreePpContactInfo freePpContactInfo = (FreePpContactInfo) dateList.get(position);
			final String avatarUrl = freePpContactInfo.getContactAvatarPath();
			imageLoader.displayImage(freePpContactInfo.getContactAvatarPath(), contactAvatar, AppCommonUtil.BitmapUtil.getDefaultCircleHead(logoId), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String s, View view) {
				}

				// On failure the team logo drawable is shown, with the contact's head name drawn
				// over it in the logo's text color.
				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
					contactAvatar.setImageResource(GroupLogoUtil.getInstance().getLogoByLogoId(logoId));
					logoName.setVisibility(View.VISIBLE);
					logoName.setText(GroupLogoUtil.getInstance().getHeadName(freePpContactInfo.getContactName()));
					logoName.setTextColor(GroupLogoUtil.getInstance().getLogoTextColorByLogoId(logoId));
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
					// The shared default avatar URL counts as no picture, so those contacts get
					// the same logo-and-initials fallback as a failed load.
					if (!TextUtils.isEmpty(avatarUrl) && avatarUrl.equals(IMSDKModule.DEFAULT_AVATAR_URL)) {
						loadedImage = null;
					}
					if (loadedImage == null) {
						contactAvatar.setImageResource(GroupLogoUtil.getInstance().getLogoByLogoId(logoId));
						logoName.setVisibility(View.VISIBLE);
						logoName.setText(GroupLogoUtil.getInstance().getHeadName(freePpContactInfo.getContactName()));
						logoName.setTextColor(GroupLogoUtil.getInstance().getLogoTextColorByLogoId(logoId));
						return;
					}
					// Hidden explicitly because a recycled row may still show initials from an
					// earlier contact.
					logoName.setVisibility(View.GONE);
					contactAvatar.setImageBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
				}
			});

			// An empty id or "0" means no FreePp account, so the mark is made INVISIBLE. Its space
			// is kept, so row layout stays aligned.
			if (TextUtils.isEmpty(freePpContactInfo.getPhoneNumberInfo().getFreePpId()) || "0".equals(freePpContactInfo.getPhoneNumberInfo().getFreePpId())) {
				contactRecordVipMark.setVisibility(View.INVISIBLE);
			} else {
				contactRecordVipMark.setVisibility(View.VISIBLE);
			}
			contactNameText.setText(freePpContactInfo.getContactName());
			String mathPhoneNumberInfo = AppCommonUtil.MatchRule.mathPhoneNumber(freePpContactInfo.getPhoneNumberInfo().getPhoneNumber());
			contactNumberText.setText(mathPhoneNumberInfo);

			contactCheckBox.setChecked(freePpContactInfo.isSelected());
			// Writes the checkbox's new state straight into the item at the captured position, so
			// the action button sees it without a list refresh.
			contactCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((FreePpContactInfo) dateList.get(position)).setIsSelected(contactCheckBox.isChecked());
				}
			});
		}
	}

	/** 取拼音首字母（大写）作为索引，非字母返回# */
	private String getAlpha(String str) {
		String sortKey;
		if (str == null) {
			sortKey = "#";
		} else if (str.trim().length() == 0) {
			sortKey = "#";
		} else {
			// Only the first character after trimming counts. For example, " zhang" gives "Z" and
			// "3abc" gives "#".
			char c = str.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(c + "").matches()) {
				sortKey = (c + "").toUpperCase();
			} else {
				sortKey = "#";
			}
		}
		return sortKey;
	}

	/**
	 * Posts the delete request, then chooses the next step from the response code. Only code 1000
	 * continues, and 3003, 9999 and transport faults are toasted and reported.
	 */
	final void delMemberInterface(final String matchPhone, final int branchId, JSONArray arrayGidList, final JSONArray memberGroup) {

		if (isAdded()) {
			showProgressDialog(getString(R.string.loading));
		}
		new DelTeamMemberBiz(context).delTeamMember(matchPhone, branchId, arrayGidList, new DelTeamMemberBiz.DelTeamMemberListener() {
			@Override
			public void success(Object o) {
				dismissProgressDialog();

				JSONObject jsonObject = (JSONObject) o;
				// Stays 0 if the response cannot be parsed, which lands in the default case. The
				// progress dialog is already dismissed there, and no toast is shown.
				int code = 0;
				try {
					code = jsonObject.getInt("code");
					String desc = jsonObject.getString("desc");
				} catch (JSONException e) {

					LogUtil.e("getTeamGroupCode error ", e);
				}
				switch (code) {
				case 1000:
					// The group id is also checked against the literal string "null", since either
					// form means the team has no chat group.
					if (!TextUtils.isEmpty(teamInfo.getDepartmentParent().getGroupId()) && !"null".equals(teamInfo.getDepartmentParent().getGroupId())) {
						// A set removes duplicate ids, and contacts without a FreePp id are
						// skipped. If none remain, there is nobody to remove from the chat, so
						// success is reported directly.
						HashSet<String> freeppTempIdList = new HashSet<String>();
						for (FreePpContactInfo contactInfo : (java.util.List<FreePpContactInfo>) dateList) {
							if (contactInfo.isSelected() && !TextUtils.isEmpty(contactInfo.getPhoneNumberInfo().getFreePpId())) {
								freeppTempIdList.add(contactInfo.getPhoneNumberInfo().getFreePpId());
							}
						}
						String[] freeppids = freeppTempIdList.toArray(new String[freeppTempIdList.size()]);
						if (freeppids.length > 0) {
							delMemberFromChatGroup(freeppids, memberGroup);
						} else {
							delSucess();
						}
					} else {
						// Without a group id the chat step is skipped; the event is reported and
						// the group payload goes to submitGroupInterface.
						WarmingReportUtil.reportError(context, "groupIdNull", "delTeamMember groupId is null," + "teamId:" + branchId);
						submitGroupInterface(matchPhone, new Integer(teamInfo.getParentId()), memberGroup);
					}

					break;
				case 3003:
					showToast(R.string.user_not_exist);
					WarmingReportUtil.reportError(context, "delTeamMemberError", "errorCode:3003," + "teamId:" + branchId);
					break;
				case 9999:
					showToast(R.string.system_error);
					WarmingReportUtil.reportError(context, "delTeamMemberError", "errorCode:9999," + "teamId:" + branchId);
					break;
				default:
					break;
				}

			}

			@Override
			public void fault(Exception e) {
				dismissProgressDialog();
				showToast(R.string.errorRegistError);
				WarmingReportUtil.reportError(context, "delTeamMemberError", "errorType:fault," + "teamId:" + branchId);
			}
		});

	}

	/**
	 * Sends the username/mobile group payload to CreateTeamGroupBiz. On code 1000 it shows the
	 * deletion-failure message and starts a contact data refresh. It does not finish the activity,
	 * so the user stays on this screen.
	 */
	final void submitGroupInterface(String matchPhone, int branchId, JSONArray memberGroup) {
		if (isAdded()) {
			showProgressDialog(getString(R.string.loading));
		}
		new CreateTeamGroupBiz(context).createTeamGroup(matchPhone, branchId, memberGroup, new CreateTeamGroupBiz.CreateTeamGroupListener() {

			@Override
			public void success(Object o) {
				dismissProgressDialog();

				JSONObject jsonObject = (JSONObject) o;
				int code = 0;
				try {
					code = jsonObject.getInt("code");
					String desc = jsonObject.getString("desc");
				} catch (JSONException e) {

					LogUtil.e("getTeamGroupCode error ", e);
				}
				switch (code) {
				case 1000:

					showToast(getString(R.string.del_failure));
					CompanyContactBSGetData.startGetData();
					break;
				case 3003:
					showToast(R.string.user_not_exist);

					break;
				case 9999:
					showToast(R.string.system_error);

					break;
				default:
					break;
				}
			}

			@Override
			public void fault(Exception e) {
				dismissProgressDialog();
				showToast(R.string.errorRegistError);

			}
		});
	}

	/**
	 * leaveGroupChat runs in doInBackground, off the main thread, and onPostExecute handles the
	 * result on the main thread. A result of 0 means success.
	 */
	final void delMemberFromChatGroup(final String[] freeppids, final JSONArray memberGroup) {
		new AsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				int resultCode = FreeppSDK.getInstance().leaveGroupChat(teamInfo.getDepartmentParent().getGroupId(), freeppids);
				return resultCode;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				dismissProgressDialog();
				int resultCode = result;
				LogUtil.d("add group member result is " + resultCode);
				if (resultCode == 0) {
					// The iterator's remove is used because removing from the list inside a
					// for-each would throw ConcurrentModificationException. The adapter is
					// notified afterwards so the removed rows disappear.
					Iterator<FreePpContactInfo> iterator = ((java.util.List<FreePpContactInfo>) dateList).iterator();
					while (iterator.hasNext()) {
						FreePpContactInfo next = iterator.next();
						if (next.isSelected()) {
							iterator.remove();
						}
					}
					adapter.notifyDataSetChanged();
					delSucess();
				} else {
					// A non-zero result is reported with the group id and ids, and the group
					// payload then goes through the same fallback as a missing group id.
					WarmingReportUtil.reportError(context, "delGroupMemberError", "groupId:" + teamInfo.getDepartmentParent().getGroupId() + "member:"
							+ Arrays.toString(freeppids));
					submitGroupInterface(matchPhone, new Integer(teamInfo.getParentId()), memberGroup);
				}

			}
		}.execute();
	}

	/**
	 * Returns RESULT_OK to the caller with "teamMemberFlag" set to "1", then closes this screen.
	 */
	final void delSucess() {
		showToast(R.string.had_del);

		Intent intent = new Intent(context, IMSDKTeamSettingActivity.class);
		intent.putExtra("teamMemberFlag", "1");
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}
}
