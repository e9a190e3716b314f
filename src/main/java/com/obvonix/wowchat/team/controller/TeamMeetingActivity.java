/*
 * Lets the user pick colleagues from a contact list passed in the intent and start a team meeting
 * call with the chosen ones. initData reads the user's normalized phone number, the contact list,
 * the group id and the logo id, then calls refreshData, which converts eligible contacts into
 * FreePpContactInfo entries in dateList. setAdapterView draws each entry through ContactView and
 * shows a letter header whenever the initial of the pinyin spelling changes from the row above.
 * Row taps and checkbox clicks store the selection on the entries themselves. The navigation
 * action button gathers the selected entries, checks their count, and passes them to the team
 * module's meeting call.
 */
package com.obvonix.wowchat.team.controller;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.obvonix.wowchat.IMSDKModule;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseIndexListActivity;
import com.obvonix.wowchat.base.data.contact.CompanyContactInfo;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumberInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.GroupLogoUtil;
import com.obvonix.wowchat.base.view.CircleImageView;
import com.obvonix.wowchat.base.view.LSNavigationLine;
import com.obvonix.wowchat.team.TeamModule;
import com.obvonix.wowchat.team.entity.DepartmentInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.a.a.a.b.IntentUtils;
import org.a.b.b.LogUtil;

public class TeamMeetingActivity extends BaseIndexListActivity {
	
	public static final String COMPANY_LOGO_ID = "companyLogoId";
	public static final String CONTACTINFOLIST = "contactinfolist";
	public static final String GROUP_ID = "groupId";
	private LSNavigationLine listCallNavigation;
	private ArrayList<CompanyContactInfo> contactinfolist;
	private DepartmentInfo teamInfo;
	private String matchPhone;
	private int default_meeting_num;
	String groupId, logoId;

	@Override
	protected void addMore() {
	}

	@Override
	protected void refreshData() {
		showProgressDialog(getString(R.string.loadingTips), false);
		// The list is rebuilt from scratch, so calling this again does not duplicate rows.
		dateList.clear();
		if (null != contactinfolist && contactinfolist.size() > 0) {
			for (final CompanyContactInfo info : contactinfolist) {
				// Skips the current user, comparing numbers after the same normalization initData
				// applies to matchPhone, so matchPhone must be set before this runs. Also skips
				// contacts whose FreePp id is empty or "0".
				if (!matchPhone.equals(AppCommonUtil.MatchRule.mathPhoneNumber(info.getMainNumber()))
						&& !TextUtils.isEmpty(info.getFreePpId())
						&& !"0".equals(info.getFreePpId())) {
					FreePpContactInfo cInfo = new FreePpContactInfo();
					cInfo.setContactName(info.getDisplayName());
					cInfo.setContactAvatarPath(info.getContactAvatarPath());
					PhoneNumberInfo pInfo = new PhoneNumberInfo();
					pInfo.setPhoneNumber(info.getMainNumber());
					pInfo.setFreePpId(info.getFreePpId());
					cInfo.setPhoneNumberInfo(pInfo);
					// The pinyin spelling is copied so setAdapterView can derive the section
					// letter for this row.
					cInfo.setPinYinSpell(info.getPinYinSpell());
					dateList.add(cInfo);
				}
			}
		}
		dismissProgressDialog();
	}

	@Override
	protected void initWidgetEvent() {
		super.initWidgetEvent();
		listCallNavigation.setBackButtonEvent(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listCallNavigation
				.setActionButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						List<FreePpContactInfo> list = new ArrayList<FreePpContactInfo>();
						// Selection lives on the entries in dateList, so the selected contacts are
						// found by scanning every entry.
						for (FreePpContactInfo info : (java.util.List<FreePpContactInfo>) dateList) {
							if (info.isSelected()) {
								list.add(info);
							}
						}
						// Accepts 1 to 120 selected contacts: an empty selection shows one toast
						// and 121 or more shows another, and neither starts a call.
						if (list.size() <= 0) {
							showToast(R.string.no_team_member);
							return;
						} else if (list.size() > 120) {
							showToast(R.string.max_team_member_num);
							return;
						}
						LogUtil.d("TeammettingActivity groupId is " + groupId);

						TeamModule.getInstance().getTeamModuleNeed()
								.makeTeamMeetingCall(TeamMeetingActivity.this,
										groupId, logoId, list);
					}
				});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Flips the stored flag on the tapped entry, and refreshFinished then runs so the
				// change can be redrawn; the checkbox reflects the flag whenever setContactInfo
				// binds that row.
				FreePpContactInfo info = (FreePpContactInfo) dateList.get(position);
				((FreePpContactInfo) dateList.get(position)).setIsSelected(!info.isSelected());
				refreshFinished();
			}
		});
	}

	@Override
	protected void initComponent() {
		super.initComponent();
		listCallNavigation = (LSNavigationLine) this
				.findViewById(R.id.teamMeatingNavigation);
		// Pulling in either direction is turned off, because all data comes from the intent and
		// addMore does nothing.
		pullToRefreshView.setEnablePullUp(false);
		pullToRefreshView.setEnablePullDown(false);

	}

	@Override
	protected View setAdapterView(final int position, View convertView,
			ViewGroup parent) {
		// A recycled row is reused by casting it to ContactView, so every field must be reset in
		// setContactInfo.
		final ContactView rtn = (convertView == null) ? new ContactView(context)
				: (ContactView) convertView;
		rtn.setContactInfo(position);

		String alpha = "";
		// The first row is compared with " ", a value getAlpha never returns, so it always shows
		// its header. For later rows, a previous entry "zhang" and a current entry "zhao" both
		// give "Z", so the header is hidden; a current entry "li" after "zhang" gives "L", so the
		// header is shown.
		if (position - 1 >= 0) {
			alpha = getAlpha(((FreePpContactInfo) dateList.get(position - 1)).getPinYinSpell());
		} else {
			alpha = " ";
		}
		String mAlpha = getAlpha(((FreePpContactInfo) dateList.get(position)).getPinYinSpell());
		if (mAlpha.equals(alpha)) {
			rtn.alpha.setVisibility(View.GONE);
		} else {
			rtn.alpha.setVisibility(View.VISIBLE);
			rtn.alpha.setText(mAlpha);
		}
		return rtn;
	}

	class ContactView extends LinearLayout {
		CheckBox contactCheckBox = null;
		private ImageView contactRecordVipMark = null;
		CircleImageView contactAvatar = null;
		TextView logoName = null;
		private TextView contactNumberText = null;
		private TextView contactNameText = null;
		// 展示字母
		public TextView alpha = null;
		private View contactRecordInnerLine = null;
		private View contactRecordLastLine = null;

		public ContactView(Context context) {
			super(context);
			initWidget();
		}

		private void initWidget() {
			LayoutInflater inflater = (LayoutInflater) TeamMeetingActivity.this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.imsdk_list_item_meeting_select, this);

			contactCheckBox = (CheckBox) findViewById(R.id.imsdk_contactCheck);
			contactAvatar = (CircleImageView) findViewById(R.id.imsdk_contactAvatar);
			logoName = (TextView) findViewById(R.id.imsdk_group_logo_text);
			contactRecordVipMark = (ImageView) findViewById(R.id.imsdk_contactRecordVipMark);
			contactNameText = (TextView) findViewById(R.id.imsdk_contactNameText);
			contactNumberText = (TextView) findViewById(R.id.imsdk_contactNumberText);
			alpha = (TextView) findViewById(R.id.imsdk_alpha);
			alpha.setVisibility(View.VISIBLE);
			contactRecordLastLine = findViewById(R.id.imsdk_contactRecordLastLine);
			contactRecordInnerLine = findViewById(R.id.imsdk_contactRecordInnerLine);
		}

		public void setContactInfo(final int i) {
			// The index is captured by the checkbox listener below, so the click updates the same
			// entry this row was bound to.
			final FreePpContactInfo info = (FreePpContactInfo) dateList.get(i);
			default_meeting_num++;
			final String contactAvatarPath = info.getContactAvatarPath();
			// Loads the avatar with a default circle head chosen by logoId. The listener then
			// decides between the loaded bitmap and a colored logo with the contact's head name on
			// top.
			imageLoader.displayImage(info.getContactAvatarPath(),
							contactAvatar,
							AppCommonUtil.BitmapUtil
									.getDefaultCircleHead(logoId),
							new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {

								}

								@Override
								public void onLoadingFailed(String arg0,
										View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {
									// On failure, the logo image for logoId is shown with the head
									// name text drawn over it in the logo's text color.
									contactAvatar
											.setImageResource(GroupLogoUtil
													.getInstance()
													.getLogoByLogoId(logoId));
									logoName.setVisibility(View.VISIBLE);
									logoName.setText(GroupLogoUtil
											.getInstance().getHeadName(
													info.getContactName()));
									logoName.setTextColor(GroupLogoUtil
											.getInstance()
											.getLogoTextColorByLogoId(logoId));
								}

								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap bitmap) {
									// A path equal to the default avatar URL counts as having no
									// picture, so the initials logo is shown instead of the
									// downloaded default image.
									if (!TextUtils.isEmpty(contactAvatarPath)
											&& contactAvatarPath
													.equals(IMSDKModule.DEFAULT_AVATAR_URL)) {
										bitmap = null;
									}
									if (bitmap == null) {
										contactAvatar
												.setImageResource(GroupLogoUtil
														.getInstance()
														.getLogoByLogoId(logoId));
										logoName.setVisibility(View.VISIBLE);
										logoName.setText(GroupLogoUtil
												.getInstance().getHeadName(
														info.getContactName()));
										logoName.setTextColor(GroupLogoUtil
												.getInstance()
												.getLogoTextColorByLogoId(
														logoId));

									} else {
										// The initials text is hidden explicitly because a reused
										// row may still show it from an earlier contact.
										logoName.setVisibility(View.GONE);
										contactAvatar.setImageBitmap(bitmap);
									}

								}

								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {

								}
							});

			// INVISIBLE rather than GONE keeps the mark's space, so names line up whether or not
			// the mark is present.
			if (!TextUtils.isEmpty(info.getPhoneNumberInfo().getFreePpId())) {
				contactRecordVipMark.setVisibility(View.VISIBLE);
			} else {
				contactRecordVipMark.setVisibility(View.INVISIBLE);
			}
			contactNameText.setText(info.getContactName());
			String phone = AppCommonUtil.MatchRule.mathPhoneNumber(info
					.getPhoneNumberInfo().getPhoneNumber());
			contactNumberText.setText(phone);

			// The checkbox state is restored from the entry before the listener is attached, so a
			// reused row never shows the previous contact's state.
			contactCheckBox.setChecked(info.isSelected());
			// A click writes the checkbox's new state back to entry i, keeping it consistent with
			// row taps, which toggle the same flag.
			contactCheckBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					((FreePpContactInfo) dateList.get(i)).setIsSelected(contactCheckBox.isChecked());
				}
			});
		}
	}

	@Override
	public void createView(Bundle savedInstanceState) {
		this.setContentView(R.layout.fragment_team_meeting);
	}

	@Override
	protected void initData() {
		// The user's own number is normalized with the same rule refreshData uses, so the user can
		// be recognized and left out of the list.
		matchPhone = AppCommonUtil.UserInformation.getUserInfo()
				.getPhoneNumber();
		matchPhone = AppCommonUtil.MatchRule.mathPhoneNumber(matchPhone);
		contactinfolist = (ArrayList<CompanyContactInfo>) IntentUtils.getExtra(getIntent(),
				CONTACTINFOLIST, null);
		groupId = IntentUtils.getStringExtra(getIntent(),
				GROUP_ID);
		logoId = IntentUtils.getStringExtra(getIntent(), COMPANY_LOGO_ID);
		LogUtil.d("team meeting logoId = " + logoId);
		// refreshData runs only after the intent fields are read, because it depends on matchPhone
		// and contactinfolist.
		refreshData();
	}

	/**
	 * Returns the upper-cased first non-blank character when it is an ASCII letter, and "#"
	 * otherwise. For example, " li" gives "L", "3x" gives "#", and null or blank input gives "#".
	 */
	private String getAlpha(String str) {
		if (str == null) {
			return "#";
		}
		if (str.trim().length() == 0) {
			return "#";
		}
		char c = str.trim().substring(0, 1).charAt(0);
		// The pattern is compiled on every call, and this method runs twice for each row that is
		// drawn.
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}
}
