/*
 * Shows one contact's details by giving the ContactInfo extra and the list position it was opened
 * from to a ContactInfoFragment, then placing that fragment as the main content.
 */
package com.obvonix.wowchat.contact.controller.activity;

import com.obvonix.wowchat.base.controller.BaseOnlyFragmentActivity;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.contact.controller.fragment.ContactInfoFragment;

import org.a.a.a.b.IntentUtils;

/**
 * 联系人详细信息界面
 * 
 */
public class ContactDetailActivity extends BaseOnlyFragmentActivity {

	public static final String CONTACT_INFO = "contactInfo";
	public static final String COMPANY_LOGO_ID = "companyLogoId";
	private ContactInfoFragment contactInfoFragment = null;

	@Override
	protected void initFragment() {
		// The fragment is created only when the field is null and is reused if initFragment runs
		// again.
		if (contactInfoFragment == null) {
			contactInfoFragment = new ContactInfoFragment();
		}
		ContactInfo contactInfo = (ContactInfo) IntentUtils.getExtra(getIntent(), CONTACT_INFO, null);

		// 选中项索引
		int postion = getIntent().getIntExtra("position", 0);

		if (contactInfo == null)
			finish(); // you can't show the detail of a empty contact info
		contactInfoFragment.setContactInfo(contactInfo, postion);

		replaceMainFragment(contactInfoFragment);
	}
}
