/*
 * Loads contacts through GetAllFreePpContactFromDB on a background task and shows them as a list
 * with a letter header on each group and a side letter bar for jumping. initData creates the list,
 * index map, handler and overlay runnable, then getDateFromDB runs the query. Each success stores
 * the result in contactList, and loadData copies it into the base class's dateList and rebuilds
 * alphaIndexer. setAdapterView binds rows through ContactView. Tapping a row opens
 * ContactDetailActivity with request code backFromDetail, and returning from it rebuilds the list
 * from the cached contactList.
 */
package com.obvonix.wowchat.contact.controller.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.obvonix.wowchat.IMSDKModule;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.SupportV4.BaseListV4Fragment;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumber;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.ContactUtil;
import com.obvonix.wowchat.base.util.GroupLogoUtil;
import com.obvonix.wowchat.base.view.CircleImageView;
import com.obvonix.wowchat.base.view.MyLetterListView;
import com.obvonix.wowchat.contact.ContactModule;
import com.obvonix.wowchat.contact.biz.GetAllFreePpContactFromDB;
import com.obvonix.wowchat.contact.controller.activity.ContactDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.a.a.a.b.IntentUtils;
import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;

public class ContactVipFragment extends BaseListV4Fragment {
	/**
	 * Maps a section letter to the first row of its group. Later rows in the same group get a key
	 * of the letter plus their index, so they never replace the first entry. For example, pinyins
	 * "Alice", "Amy", "Bob" give A→0, A1→1, B→2.
	 */
	HashMap<String, Integer> alphaIndexer;
	/**
	 * Overwritten by every row bind, so it holds the logo id of the row bound most recently.
	 */
	String logoId;

	/**
	 * Reloads through getDateFromDB, with its progress dialog, when it receives the
	 * "imSdkrefresh_ui" action.
	 */
	private class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d("refreshReceiver");
			String action = intent.getAction();
			if (action.equals("imSdkrefresh_ui")) {
				getDateFromDB();
			}
		}
	}

	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult.
	 */
	static int backFromDetail = 17;
	private ContactReceiver refreshDataReceiver;

	/**
	 * Last query result; loadData copies it into dateList, so dateList is only rebuilt from here.
	 */
	ArrayList<ContactInfo> contactList;

	TextView myLetterOverLay;

	private MyLetterListView letterListView;

	private AsyncTask<List, Integer, String> task;

	private LinearLayout menuLayout;

	Handler handler;
	/**
	 * A Runnable posted on handler, not a thread; it hides the letter overlay.
	 */
	OverlayThread overlayThread;

	@Override
	protected void initComponent(View layout) {
		super.initComponent(layout);
		letterListView = (MyLetterListView) layout.findViewById(R.id.imsdk_myLetter);
		myLetterOverLay = (TextView) layout.findViewById(R.id.imsdk_myLayoutOverLay);
		menuLayout = (LinearLayout) layout.findViewById(R.id.imsdk_menu);
		// Both pull directions are off, so the list changes only through the loaders below;
		// addMore stays empty.
		pullToRefreshView.setEnablePullUp(false);
		pullToRefreshView.setEnablePullDown(false);
	}

	@Override
	protected void initData() {
		contactList = new ArrayList<ContactInfo>();
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		// The list, map and handler must exist before this call, because the load callbacks and
		// the letter listener use them.
		getDateFromDB();
	}

	@Override
	protected void initWidgetEvent() {
		super.initWidgetEvent();
		// 设置快速滚动
		letterListView.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String str) {
				// A letter with no rows has no key and is ignored. Rows whose name does not start
				// with a Latin letter are grouped under "#".
				if (alphaIndexer.get(str) != null) {
					int position = alphaIndexer.get(str);
					listView.setSelectionFromTop(position, 0);
					myLetterOverLay.setText(str);
					myLetterOverLay.setVisibility(View.VISIBLE);
					// Dropping the pending hide keeps a single hide scheduled, so the overlay
					// stays up while the finger keeps moving.
					handler.removeCallbacks(overlayThread);
					// 延迟600毫秒后执行，让overlay为不可见
					handler.postDelayed(overlayThread, 600);
				}

			}
		});
		navigationLine.setBackButtonEvent(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// The action button is given a listener that does nothing.
		navigationLine.setActionButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ContactDetailActivity.class);
				IntentUtils.putExtra(intent, "contactInfo", (ContactInfo) dateList.get(position));
				// Requires each contact to have at least one phone number; the first number's
				// FreePP id selects the company logo id sent to the detail screen.
				PhoneNumber number = ((ContactInfo) dateList.get(position)).getContactPhoneList().get(0);
				IntentUtils.putExtra(intent, "companyLogoId", ContactModule.getInstance().getLogoIdByFreePPId(number.getFreePpAccountInfo().getFreePpId()));
				intent.putExtra("position", position);
				startActivityForResult(intent, backFromDetail);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rebuilds from the cached contactList without running a new query.
		if (backFromDetail == requestCode) {
			loadData();
		}
	}

	@Override
	public void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setMainView(R.layout.imsdk_fragmet_contact_vip_list);
	}

	@Override
	protected void refreshData() {
		// Runs when the empty view is tapped. Unlike getDateFromDB, it refills the same
		// contactList object, and on failure it only logs, so the screen keeps whatever it showed
		// before.
		showProgressDialog(getString(R.string.imsdk_refreshingContact));
		GetAllFreePpContactFromDB getAllContact = new GetAllFreePpContactFromDB(context);
		getAllContact.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {

			@Override
			public void onSuccess(BaseTask controller, Object responseData) {
				// Refills the existing list in place. An empty result shows the insert-contact
				// prompt, as getDateFromDB does.
				contactList.clear();
				contactList.addAll((ArrayList<ContactInfo>) responseData);
				dismissProgressDialog();
				if (contactList.isEmpty()) {
					loadDataEmpty(getString(R.string.imsdk_insert_contact_message));
				} else {
					loadData();
				}
			}
		});
		getAllContact.setOnFaultHandler(new BaseTask.OnFaultHandler() {

			@Override
			public void onFault(BaseTask controller, Exception exception) {
				dismissProgressDialog();
				LogUtil.e("getContactError", exception);
			}
		});
		getAllContact.asyncExecute();
	}

	private void getDateFromDB() {
		LogUtil.d("Init Fragment vip data");
		// Replaces contactList with the returned list. A null or empty result shows the
		// insert-contact prompt, and a failure shows the error view through errorEmpty.
		showProgressDialog(getString(R.string.imsdk_loading));
		GetAllFreePpContactFromDB getAllContact = new GetAllFreePpContactFromDB(context);
		getAllContact.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {
			@Override
			public void onSuccess(BaseTask controller, Object responseData) {
				if (responseData != null) {
					contactList = (ArrayList<ContactInfo>) responseData;
					if (contactList == null || contactList.isEmpty()) {
						loadDataEmpty(getString(R.string.imsdk_insert_contact_message));
					} else {
						loadData();
					}
					dismissProgressDialog();
				} else {
					loadDataEmpty(getString(R.string.imsdk_insert_contact_message));
					dismissProgressDialog();
				}
			}
		});
		getAllContact.setOnFaultHandler(new BaseTask.OnFaultHandler() {

			@Override
			public void onFault(BaseTask controller, Exception exception) {
				dismissProgressDialog();
				LogUtil.e("getContactError", exception);
				errorEmpty();
			}
		});
		getAllContact.asyncExecute();
	}

	@Override
	protected void emptyEvent(View v) {
		// Tapping the empty or error view retries the load.
		super.emptyEvent(v);
		refreshData();
	}

	@Override
	protected View setAdapterView(int position, View convertView, ViewGroup parent) {
		ContactView view = null;
		// Recycled rows are reused as ContactView, so every visible field must be reset in
		// setContactInfo and below.
		if (convertView == null) {
			view = new ContactView(context, false);
		} else {
			view = (ContactView) convertView;
		}
		view.setContactInfo(position);
		// getAlpha only returns "#" or an upper-case letter, never a space, so the first row
		// always shows its header.
		String prePinYin = " ";
		if (position - 1 >= 0) {
			prePinYin = getAlpha(((ContactInfo) dateList.get(position - 1)).getPinYin());
		}
		String text = getAlpha(((ContactInfo) dateList.get(position)).getPinYin());
		// A header appears only where the letter changes. For example, "amy", "Bob", "bill" give
		// A, B and then no header, because getAlpha upper-cases "b".
		if (text.equals(prePinYin)) {
			view.alpha.setVisibility(View.GONE);
		} else {
			view.alpha.setVisibility(View.VISIBLE);
			view.alpha.setText(text);
		}
		return view;
	}

	@Override
	protected void addMore() {

	}

	/**
	 * load data
	 */
	final void loadData() {
		// A null or empty list leaves dateList unchanged; every caller shows the empty prompt
		// itself in that case.
		if (contactList != null && !contactList.isEmpty()) {
			dateList.clear();
			alphaIndexer.clear();
			dateList.addAll(contactList);
			// Starting from "" ensures that index 0 always gets a plain letter key.
			String prePinYin = "";
			int size = contactList.size();
			for (int index = 0; index < size; index++) {
				String currentStr = getAlpha(contactList.get(index).getPinYin());
				if (!currentStr.equals(prePinYin)) {
					alphaIndexer.put(currentStr, index);
				} else {
					// The suffixed key cannot collide with a plain letter key, because it always
					// ends in digits.
					alphaIndexer.put(currentStr + index, index);
				}
				prePinYin = currentStr;
			}
			// Called only after both dateList and alphaIndexer have been rebuilt.
			refreshFinished();
		}
	}

	// 取顯示編碼
	private String getAlpha(String str) {
		// Null or blank input falls into "#", the same as any non-letter start.
		if (str == null) {
			return "#";
		}

		if (str.trim().length() == 0) {
			return "#";
		}

		// Takes the first character after trimming, so " zoe" gives 'z'.
		char c = str.trim().substring(0, 1).charAt(0);
		// 正则表达式判断首个字是否是英文
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		// Only ASCII letters match. For example, "zoe" gives "Z", while "1a" or a Han character
		// gives "#".
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}

	class OverlayThread implements Runnable {

		@Override
		public void run() {
			myLetterOverLay.setVisibility(View.GONE);
		}

	}

	/**
	 * List row that inflates imsdk_list_item_contact into itself. Its alpha view is the section
	 * header that setAdapterView shows or hides.
	 */
	class ContactView extends LinearLayout {
		CircleImageView contactAvatar = null;
		private TextView contactNameText = null;
		private ImageView contactMarkButton = null;
		public TextView alpha = null;
		private Button inviteButton = null;
		private View contactRecordInnerLine = null;
		private View contactRecordLastLine = null;
		private Context context = null;
		private boolean showInviteBtn = false;
		TextView logoName;

		public ContactView(final Context context, boolean showInviteBtn) {
			super(context);
			this.context = context;
			this.showInviteBtn = showInviteBtn;
			initWidget();
		}

		private void initWidget() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.imsdk_list_item_contact, this);

			contactAvatar = (CircleImageView) findViewById(R.id.imsdk_contactAvatar);
			contactNameText = (TextView) findViewById(R.id.imsdk_contactNameText);
			contactMarkButton = (ImageView) findViewById(R.id.imsdk_contactMarkButton);
			inviteButton = (Button) findViewById(R.id.imsdk_inviteButton);
			logoName = (TextView) findViewById(R.id.tv_group_logo_text);
			contactRecordLastLine = findViewById(R.id.imsdk_contactRecordLastLine);
			contactRecordInnerLine = findViewById(R.id.imsdk_contactRecordInnerLine);
			// When showInviteBtn is true, the invite button takes the place of the mark icon.
			if (showInviteBtn) {
				inviteButton.setVisibility(View.VISIBLE);
				contactMarkButton.setVisibility(View.GONE);
			}
			alpha = (TextView) this.findViewById(R.id.imsdk_alpha);
			// Visible by default; setAdapterView decides per row whether the header is shown.
			alpha.setVisibility(View.VISIBLE);

		}

		public void setContactInfo(int position) {
			final ContactInfo info = (ContactInfo) dateList.get(position);
			// Like the click handler, this needs at least one phone number on the contact.
			PhoneNumber number = info.getContactPhoneList().get(0);
			// logoId is a fragment field, so it holds the value from the most recently bound row.
			// The image listeners below use this row's own rowLogoId.
			final String rowLogoId = ContactModule.getInstance().getLogoIdByFreePPId(number.getFreePpAccountInfo().getFreePpId());
			logoId = rowLogoId;
			final String contactAvatarPath = info.getContactAvatarPath();
			// The circle head for logoId is shown while the image loads.
			imageLoader.displayImage(info.getContactAvatarPath(), contactAvatar,
					AppCommonUtil.BitmapUtil.getDefaultCircleHead(logoId),
					new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							// On failure the row shows the logo picked by its own rowLogoId, with
							// the name's initials drawn over it.
							contactAvatar.setImageResource(GroupLogoUtil.getInstance().getLogoByLogoId(rowLogoId));
							logoName.setVisibility(View.VISIBLE);
							logoName.setText(GroupLogoUtil.getInstance().getHeadName(info.getContactName()));
							logoName.setTextColor(GroupLogoUtil.getInstance().getLogoTextColorByLogoId(rowLogoId));

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// The default avatar URL counts as having no image, so the logo and
							// initials are shown instead of the downloaded default picture.
							if (!TextUtils.isEmpty(contactAvatarPath)
									&& contactAvatarPath.equals(IMSDKModule.DEFAULT_AVATAR_URL)) {
								loadedImage = null;
							}
							if (loadedImage == null) {
								contactAvatar.setImageResource(GroupLogoUtil.getInstance().getLogoByLogoId(rowLogoId));
								logoName.setVisibility(View.VISIBLE);
								logoName.setText(GroupLogoUtil.getInstance().getHeadName(info.getContactName()));
								logoName.setTextColor(GroupLogoUtil.getInstance().getLogoTextColorByLogoId(rowLogoId));
							} else {
								// The initials are hidden again because a recycled row may still
								// show them from an earlier contact.
								logoName.setVisibility(View.GONE);
								contactAvatar.setImageBitmap(loadedImage);
							}
							LogUtil.d("vip contactInfo loadedImage = " + loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
			contactNameText.setText(info.getContactName());
			// Shown on every bind, because initWidget hides it in invite mode.
			contactMarkButton.setVisibility(View.VISIBLE);
		}

		public void setInviteBtnClickListener(OnClickListener mOnClickListener) {
			inviteButton.setOnClickListener(mOnClickListener);
		}

		public void setInviteButtonText(String text) {
			inviteButton.setText(text);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void addContact() {
		// Each setType call replaces the previous type, so the intent only carries the raw_contact
		// directory type.
		Intent starMain = new Intent(Intent.ACTION_INSERT);
		starMain.setType("vnd.android.cursor.dir/person");
		starMain.setType("vnd.android.cursor.dir/contact");
		starMain.setType("vnd.android.cursor.dir/raw_contact");
		startActivity(starMain);
	}

	/**
	 * Restarts the contact change listener on every broadcast, then reloads silently through
	 * refreshDataFromDB when the action is "imSdkrefresh_ui".
	 */
	private class ContactReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d("refreshReceiver");
			ContactUtil.getInstance().startContactChangeListener();
			String action = intent.getAction();
			if (action.equals("imSdkrefresh_ui")) {
				refreshDataFromDB();
			}
		}
	}

	/**
	 * Loads without opening a progress dialog but dismisses one when it finishes, so it also
	 * closes a dialog opened by another load. A failure leaves the current list as it is.
	 */
	public void refreshDataFromDB() {
		GetAllFreePpContactFromDB getAllContact = new GetAllFreePpContactFromDB(context);
		getAllContact.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {
			@Override
			public void onSuccess(BaseTask controller, Object responseData) {
				contactList = (ArrayList<ContactInfo>) responseData;
				LogUtil.d("contactList size = " + (contactList == null ? 0 : contactList.size()));
				if (contactList == null || contactList.isEmpty()) {
					loadDataEmpty(getString(R.string.imsdk_insert_contact_message));
				} else {
					loadData();
				}
				dismissProgressDialog();
			}
		});
		getAllContact.setOnFaultHandler(new BaseTask.OnFaultHandler() {

			@Override
			public void onFault(BaseTask controller, Exception exception) {
				dismissProgressDialog();
			}
		});
		getAllContact.asyncExecute();
	}

}
