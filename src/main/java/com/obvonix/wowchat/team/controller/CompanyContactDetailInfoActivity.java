/*
 * Shows one company contact: a header built from the contact and logo, a list of labelled detail
 * rows, and message, call and video buttons. initData reads the extras and fills dateList with the
 * row labels. Each DetailItem then pairs a label with a value by index. A contact with a FreePp id
 * that is non-empty and not "0" is reached through TeamModule messaging and calls; other contacts
 * get SMS and the phone dialer, and the video button is hidden. For the current user's own entry
 * the whole action line is hidden. The inClick flag allows one button action until the screen
 * resumes.
 */
package com.obvonix.wowchat.team.controller;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseListActivity;
import com.obvonix.wowchat.base.data.contact.CompanyContactInfo;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumberInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.view.CompanyContactHeadView;
import com.obvonix.wowchat.team.TeamModule;

import java.util.Collections;

import org.a.a.a.b.IntentUtils;
import org.a.b.b.PhoneUtil;

/**
 * 联系人详细信息
 */
public class CompanyContactDetailInfoActivity extends BaseListActivity {

	/**
	 * These are the intent extra keys that initData reads.
	 */
	public static final String COMPANY_LOGO_ID = "companyNameLogoId";

	public static final String CONTACT_INFO = "companyContactInfo";

	public static final String COMPANY_NAME = "companyName";

	private LinearLayout companyContactActionLine;

	private Button messageButton;

	private Button callButton;

	private Button videoButton;

	private CompanyContactHeadView cch;

	private CompanyContactInfo contactInfo;

	private String mLogoId;

	/**
	 * The row labels; a row's index also picks its value in DetailItem.setItem.
	 */
	private String[] detailItem;

	private String companyName;

	private View actionSlash;

	/**
	 * This flag chooses between isVip and notVip and decides whether the video button shows.
	 */
	boolean isFreeppUser;

	@Override
	protected View setAdapterView(final int position, View convertView,
			ViewGroup parent) {
		DetailItem detailItem;
		if(convertView == null){
			detailItem = new DetailItem(context);
		}else{
			detailItem = (DetailItem)convertView;
		}
		// Only the index is bound, because labels and values are both looked up from fields of the
		// activity.
		detailItem.setItem(position);
		return detailItem;
	}

	@Override
	public void createView(Bundle savedInstanceState) {
		setContentView(R.layout.imsdk_layout_company_contact_info);
	}

	@Override
	protected void initComponent() {
		super.initComponent();
		messageButton = (Button)findViewById(R.id.imsdk_companyContactMessageButton);
		callButton = (Button)findViewById(R.id.imsdk_companyContactCallButton);
		videoButton = (Button)findViewById(R.id.imsdk_companyContactVideoButton);
		companyContactActionLine = (LinearLayout)findViewById(
				R.id.imsdk_companyContactActionLine);
		actionSlash = findViewById(R.id.imsdk_actionSlash);
		messageButton.setText(getString(R.string.imsdk_message));
		callButton.setText(getString(R.string.imsdk_free_Call));
		videoButton.setText(getString(R.string.imsdk_videoCall));
		pullToRefreshView.setEnablePullDown(false);
		pullToRefreshView.setEnablePullUp(false);

	}

	@Override
	public View getHeadView() {
		// The header is kept in a field because initData fills it with the contact and logo.
		cch =  new CompanyContactHeadView(context);
		return cch;
	}

	@Override
	protected void initData() {
		mLogoId = IntentUtils.getStringExtra(getIntent(), COMPANY_LOGO_ID);
		contactInfo = (CompanyContactInfo) IntentUtils.getExtra(getIntent(), CONTACT_INFO, null);
		companyName = (String) IntentUtils.getExtra(getIntent(), COMPANY_NAME, null);
		// For example, an id of "12345" sets the flag, while "" or "0" leave it false.
		if(!TextUtils.isEmpty(contactInfo.getFreePpId()) && !"0".equals(contactInfo.getFreePpId())) {
			isFreeppUser = true;
		}
		cch.setContactInfo(contactInfo, mLogoId);
		detailItem = this.getResources().getStringArray(R.array.companyContactItemList);
		// The number of rows equals the length of the label array. setItem fills values only for
		// indexes 0 to 3, so any further label shows an empty value.
		Collections.addAll(dateList, detailItem);
		refreshFinished();
		// Non-FreePp contacts get no video button.
		if(!isFreeppUser) videoButton.setVisibility(View.GONE);
	}

	@Override
	protected void addMore() {}

	@Override
	protected void refreshData() {}

	@Override
	protected void initWidgetEvent() {
		super.initWidgetEvent();

		// This reads contactInfo and isFreeppUser, so initData must have run first. For the user's
		// own entry no listeners are attached at all.
		if(AppCommonUtil.UserInformation
				.isCurrentUserFreePpId(contactInfo.getFreePpId())) {

			companyContactActionLine.setVisibility(View.GONE);
		}

		else {
			if(!isFreeppUser) {
				videoButton.setVisibility(View.GONE);
				// The slash separator goes with the video button so no stray divider remains.
				actionSlash.setVisibility(View.GONE);
			}
			callButton.setOnClickListener(buttonOnclick);
			messageButton.setOnClickListener(buttonOnclick);
			videoButton.setOnClickListener(buttonOnclick);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Without this reset the first tap would lock the buttons for good after returning from
		// the launched screen.
		inClick= false;
	}
	/**
	 * button点击程序
	 * inClick 防抖，
	 */
	private View.OnClickListener buttonOnclick 
	= new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Taps after the first are ignored until onResume clears the flag.
			if(!inClick) {
				inClick = true;
				if(isFreeppUser) {
					isVip(v.getId());
				}
				else {
					notVip(v.getId());
				}
			}
		}

	};
	boolean inClick;
	/**
	 * Non-FreePp contacts use the device's SMS and dialer with the main number.
	 */
	final void notVip(int id) {
		if(id == R.id.imsdk_companyContactMessageButton) {
			PhoneUtil.sendSms(context, contactInfo.getMainNumber(), "");
		}
		else if(id == R.id.imsdk_companyContactCallButton) {
			PhoneUtil.dial(context, contactInfo.getMainNumber());
		}
		else if(id == R.id.imsdk_companyContactVideoButton) {

		}
	}
	
	final void isVip(int id) {
		if(id == R.id.imsdk_companyContactMessageButton) {
			// The message target carries the account plus a PhoneNumberInfo pairing the main
			// number with the FreePp id.
			FreePpContactInfo freePpContactInfo = FreePpContactInfo.buildWithCompanyContactInfo(contactInfo);
			freePpContactInfo.setAccount(contactInfo.getAccount());
			PhoneNumberInfo numberInfo = new PhoneNumberInfo();
			numberInfo.setPhoneNumber(contactInfo.getMainNumber());
			numberInfo.setFreePpId(contactInfo.getFreePpId());
			freePpContactInfo.setPhoneNumberInfo(numberInfo);
			TeamModule.getInstance().getTeamModuleNeed()
			.sendMessageToPerson(this, freePpContactInfo);
		}
		else if(id == R.id.imsdk_companyContactCallButton) {
			// Both audio and video calls use the main number, not the FreePp id.
			TeamModule.getInstance().getTeamModuleNeed()
			.makeAudioCallByPhone(contactInfo.getMainNumber(), this);
		}
		else if(id == R.id.imsdk_companyContactVideoButton) {
			TeamModule.getInstance().getTeamModuleNeed()
			.makeVideoCallByPhone(contactInfo.getMainNumber(), this);
		}
	}

	private class DetailItem extends LinearLayout {

		private TextView ccdiContent;

		private TextView ccdiTitle;

		public DetailItem(Context context) {
			super(context);
			init();
		}

		private void init() {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.imsdk_list_ccdi_item, this);
			ccdiContent = (TextView) findViewById(R.id.imsdk_ccdiContent);
			ccdiTitle = (TextView) findViewById(R.id.imsdk_ccdiTitle);
		}

		/**
		 * The index maps as follows: 0 is the company name, 1 the main number, 2 the extension and
		 * 3 the email.
		 */
		public void setItem(int index) {
			ccdiTitle.setText(detailItem[index]);
			String value = "";
			switch(index) {
			case 0:
				value = companyName;
				break;
			case 1:
				value = contactInfo.getMainNumber();
				break;
			case 2:
				// A stored literal "null" shows as an empty value, so an email of "null" displays
				// as "".
				if(!("null".equals(contactInfo.getExtensionTel()))) 
					value = contactInfo.getExtensionTel();
				break;
			case 3:
				if(!("null".equals(contactInfo.getEmail()))) 
					value = contactInfo.getEmail();
				break;
			}
			ccdiContent.setText(value);
		}
	}

}
