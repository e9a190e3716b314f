/*
 * Shows the device's contacts as an alphabetically indexed list. initData loads them in the
 * background through GetAllContactListBS. On success, the list is either replaced by an
 * empty-state prompt or copied into dateList by loadData, which also builds the alphabet index. A
 * receiver registered in initComponent reloads the list whenever the "imSdkrefresh_ui" broadcast
 * arrives. Tapping a row opens ContactDetailActivity for that contact.
 */
package com.obvonix.wowchat.contact.controller.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseIndexListFragment;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.ContactUtil;
import com.obvonix.wowchat.base.view.ContactListItemView;
import com.obvonix.wowchat.contact.biz.GetAllContactListBS;
import com.obvonix.wowchat.contact.controller.activity.ContactDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.a.a.a.b.IntentUtils;
import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;

/**
 * 联系人页面表示（MainActivity 的联系人标签，ContactFragment 的原生 Fragment 版）
 * 
 * 
 */
public class ContactSortListFragment extends BaseIndexListFragment {

	// 从ContactDetailActivity回来的 reuqestCode
	static int backFromDetail = 17;

	/**
	 * Holds the last loaded contacts. getDateFromDB replaces this reference with the task's
	 * result, while refreshData clears it and refills the same list object.
	 */
	ArrayList<ContactInfo> contactList;

	private AsyncTask<List, Integer, String> task;

	private RefreshReceiver refreshReceiver;

	private LinearLayout menuLayout;

	@Override
	protected void initComponent(View view) {
		super.initComponent(view);
		menuLayout = ((LinearLayout) view.findViewById(R.id.imsdk_menu));
		// Both pull directions are off because the whole list arrives in one load, which is also
		// why addMore does nothing.
		pullToRefreshView.setEnablePullUp(false);
		pullToRefreshView.setEnablePullDown(false);

		// The receiver is registered against the activity here and unregistered in onDestroy, so
		// it lives for the whole fragment, not just its view.
		refreshReceiver = new RefreshReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("imSdkrefresh_ui");
		getActivity().registerReceiver(refreshReceiver, intentFilter);
	}

	@Override
	protected void initData() {
		contactList = new ArrayList<ContactInfo>();
		getDateFromDB();
	}

	@Override
	protected void initWidgetEvent() {
		super.initWidgetEvent();
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,
						ContactDetailActivity.class);
				// The contact is taken from dateList, the list the adapter shows, so the clicked
				// position indexes the same rows. The position also goes along as an extra, and
				// request code backFromDetail (17) marks the result as coming from the detail
				// screen.
				IntentUtils.putExtra(intent, ContactDetailActivity.CONTACT_INFO,
						dateList.get(position));
				intent.putExtra("position", position);
				startActivityForResult(intent, backFromDetail);
			}
		});
	}

	@Override
	public void createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setMainView(R.layout.imsdk_fragmet_contact_list);
	}

	protected void refreshData() {
		showProgressDialog(getString(R.string.imsdk_refreshingContact));
		GetAllContactListBS contactBSSearch = new GetAllContactListBS(context);
		contactBSSearch.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(BaseTask request, Object result) {
				// Refilling in place keeps contactList as the same object, unlike getDateFromDB,
				// which swaps the reference.
				contactList.clear();
				contactList.addAll((ArrayList<ContactInfo>) result);
				dismissProgressDialog();
				// An empty refresh shows the insert-contact prompt, as getDateFromDB does.
				if (contactList.isEmpty()) {
					loadDataEmpty(getString(R.string.imsdk_insert_contact_message));
				} else {
					loadData();
				}
			}
		});
		contactBSSearch.setOnFaultHandler(new BaseTask.OnFaultHandler() {
			@Override
			public void onFault(BaseTask request, Exception e) {
				dismissProgressDialog();
				LogUtil.e("getContactError", e);
			}
		});
		contactBSSearch.asyncExecute();
	}

	private void getDateFromDB() {
		showProgressDialog(getString(R.string.imsdk_loading));

		GetAllContactListBS contactBSSearch = new GetAllContactListBS(context);
		contactBSSearch.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(BaseTask request, Object result) {
				// The result is used as it stands; the check below treats a null result the same
				// as an empty list.
				contactList = (ArrayList<ContactInfo>) result;
				if (contactList == null || contactList.isEmpty()) {
					loadDataEmpty(getString(R.string.imsdk_insert_contact_message));
				} else {
					loadData();
				}
				// The dialog is dismissed only after the list or the prompt has been set up, and
				// the fault handler dismisses it too, so it is closed on both outcomes.
				dismissProgressDialog();
			}
		});
		contactBSSearch.setOnFaultHandler(new BaseTask.OnFaultHandler() {

			@Override
			public void onFault(BaseTask request, Exception e) {
				dismissProgressDialog();
			}
		});
		contactBSSearch.asyncExecute();
	}

	@Override
	protected View setAdapterView(int position, View convertView,
			ViewGroup parent) {
		ContactListItemView contactListItemView;
		// A recycled row is reused as a ContactListItemView, so every row view passed in must come
		// from this method.
		if (convertView == null) {
			contactListItemView = new ContactListItemView(context);
		} else {
			contactListItemView = (ContactListItemView) convertView;
		}

		// The row gets its position and the adapter, not a contact, and reads its data from the
		// adapter itself.
		contactListItemView.setContactInfo(position, adapter);

		return contactListItemView;
	}

	final void loadData() {
		// On an empty or null list, nothing changes: dateList keeps its earlier rows, so callers
		// show the empty prompt themselves.
		if (contactList != null && !contactList.isEmpty()) {
			dateList.clear();
			dateList.addAll(contactList);
			// The index is computed from contactList, the same list just copied into dateList, so
			// its keys follow that order.
			alphaIndexer = AppCommonUtil.MatchRule
					.matchContactInfoListKey(contactList);
			refreshFinished();
		}
	}

	@Override
	protected void addMore() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The null check covers the case where onDestroy runs before initComponent has registered
		// the receiver.
		if (refreshReceiver != null) {
			context.unregisterReceiver(refreshReceiver);
		}
	}

	private void addContact() {
		Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.setType("vnd.android.cursor.dir/person");
		intent.setType("vnd.android.cursor.dir/contact");
		intent.setType("vnd.android.cursor.dir/raw_contact");
		startActivity(intent);
	}

	private void backupsContact() {
	}

	private void renewContact() {
	}

	private void deleteContacts(ArrayList<ContactInfo> contactInfoList,
			int deletePosition) {
	}

	/**
	 * リフレッシュ用
	 */
	private class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d("refreshReceiver");
			// コンタクトの変化に自身の処理をする
			ContactUtil.getInstance().startContactChangeListener();
			if (intent.getAction().equals("imSdkrefresh_ui")) {
				getDateFromDB();
			}
		}
	}
}
