/*
 * Shows a selectable list of contacts, indexed by letter, from which the user starts a multi-party
 * call. refreshData reads contacts on a background task into dateList. Its success handler
 * rebuilds alphaIndexer, pre-selects the contacts passed in the host activity's "contactList"
 * extra, and calls refreshFinished. Each row is a ContactView, and both the checkbox and a tap on
 * the row change the selected flag of the matching dateList entry. createMeeting reads those flags
 * to choose the kind of call. onResume and the "imSdkrefresh_ui" broadcast, registered in
 * createView and unregistered in onDestroy, both lead back to refreshData.
 */
package com.obvonix.wowchat.voip.freepp.controller.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.controller.BaseFragment;
import com.obvonix.wowchat.base.controller.BaseIndexListFragment;
import com.obvonix.wowchat.base.data.entity.ContactInfo;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumber;
import com.obvonix.wowchat.base.data.entity.PhoneNumberInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.view.LSNavigationLine;
import com.obvonix.wowchat.base.view.MyLetterListView;
import com.obvonix.wowchat.voip.VoipModule;
import com.obvonix.wowchat.voip.VoipModuleNeed;
import com.obvonix.wowchat.voip.callback.controller.CallingWaitActivity;
import com.obvonix.wowchat.voip.freepp.controller.activity.MeetingCallingListServerActivity;
import com.obvonix.wowchat.voip.freepp.data.info.VoipRecordInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.a.a.a.b.IntentUtils;
import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;

public class MeetingMainListFragment extends  BaseIndexListFragment  {
	/**
	 * Largest number of distinct FreePp ids sent to the server meeting screen; it is also put into
	 * the tip shown when a selection goes over it.
	 */
	private int maxMemberCount =120;



	/**
	 * Reloads the list on any broadcast it receives; createView registers it only for
	 * "imSdkrefresh_ui".
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshData();
		}
	};
	@Override
	protected void refreshData()
	{
		// A broadcast or task can arrive after the fragment is detached, and getString then throws
		// IllegalStateException, so the method stops here.
		if (!MeetingMainListFragment.this.isAdded())
		{  //如果 fragment 已经不在activity中了，就别干事了
			return;
		}
		showProgressDialog(this.getString(R.string.imsdk_loadingTips));
		this.asynTaskService(new BaseFragment.TaskListener() {
			@Override
			public Object onBackground() {
				VoipModuleNeed moduleNeed = VoipModule.getInstance()
						.getModuleNeed();
				List<Object> fp = new ArrayList<Object>();
				// With callback enabled, one row is made for each phone number whose matched form
				// is non-empty and whose account is not the current user's, so a contact with two
				// such numbers gives two rows; a null moduleNeed leaves the list empty.
				if (AppCommonUtil.SecretInformation.getCallBackEnable()) {
					List<ContactInfo> list = new LinkedList<ContactInfo>();
					List<ContactInfo> temp = null;
					if (moduleNeed != null) {
						temp = moduleNeed.getAllContacts();
					} else {
						temp = list;
					}
					for (ContactInfo con : temp) {
						for (PhoneNumber num : con.getContactPhoneList()) {
							// The account check runs only when the matched number is non-empty,
							// because && stops at the first false test.
							if (!TextUtils.isEmpty(AppCommonUtil.MatchRule
									.mathPhoneNumber(num.getPhoneNumber()))
									&& !AppCommonUtil.UserInformation
											.isCurrentUserAccount(num
													.getFreePpAccountInfo()
													.getAccount())) {
								FreePpContactInfo freePpContactInfo = new FreePpContactInfo();
								freePpContactInfo.setAccount(num
										.getFreePpAccountInfo().getAccount());
								freePpContactInfo.setContactAvatarPath(con
										.getContactAvatarPath());
								freePpContactInfo.setPinYinSpell(con
										.getPinYin());
								freePpContactInfo.setContactName(con
										.getContactName());
								PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo();
								phoneNumberInfo.setFreePpId(num
										.getFreePpAccountInfo().getFreePpId());
								phoneNumberInfo.setPhoneNumber(num
										.getPhoneNumber());
								phoneNumberInfo.setMatchNumber(num
										.getMatchNumber());
								freePpContactInfo
										.setPhoneNumberInfo(phoneNumberInfo);
								fp.add(freePpContactInfo);
							}
						}
					}
				} else {
					// Without callback the FreePp list is copied as it is; a null moduleNeed
					// returns the empty list.
					if (moduleNeed != null) {
						fp = new ArrayList<Object>(moduleNeed.getAllFreePpInfo());
					}
				}
				return fp;
			}

			@Override
			public void onSuccess(BaseTask task, Object result) {
				// onBackground always returns a list, so dateList is replaced on every successful
				// load.
				if (result != null) {
					dateList.clear();
					dateList.addAll((ArrayList<Object>) result);
				}
				String lastAlpha = "";
				String currentAlpha = "";
				alphaIndexer.clear();
				// The first row of each run of one letter is keyed by the letter and later rows by
				// letter plus index, so they don't overwrite it; for "Anna","Alex","Bob" this
				// gives A→0, A1→1, B→2. If a letter comes back after another letter, its plain key
				// moves to the later position.
				for (int i = 0; i < dateList.size(); i++) {
					currentAlpha = getAlpha(((FreePpContactInfo) dateList
							.get(i)).getPinYinSpell());
					if (!currentAlpha.equals(lastAlpha)) {
						alphaIndexer.put(currentAlpha, i);
					} else {
						alphaIndexer.put(currentAlpha + i, i);
					}
					lastAlpha = currentAlpha;
				}


				// A row is pre-selected when its match number equals a passed record's contact
				// phone, so every row with that number is marked.
				if(getActivity()!=null&&getActivity().getIntent() != null){
					ArrayList<VoipRecordInfo> list = (ArrayList<VoipRecordInfo>) IntentUtils.getExtra(getActivity().getIntent(), "contactList", null);
					//把传入的联系人标记为已选中
					if (list != null && !list.isEmpty()) {
						for (VoipRecordInfo voipRecordInfo : list) {
							for (FreePpContactInfo o : (ArrayList<FreePpContactInfo>) (ArrayList) dateList) {
								FreePpContactInfo freePpContactInfo = o;
								if(freePpContactInfo.getPhoneNumberInfo().getMatchNumber().equals(voipRecordInfo.getContactPhone())){
									freePpContactInfo.setSelected(true);
								}
							}

						}
					}
				}

				// An empty result shows the no-member empty state in place of the list.
				if(dateList!=null&&dateList.isEmpty()){
					loadDataEmpty(context.getString(R.string.no_vip_member));
				}

				refreshFinished();
				dismissProgressDialog();
			}

			@Override
			public void onFault(BaseTask task, Exception fault) {
				dismissProgressDialog();
				refreshFinished();
				errorEmpty();
				LogUtil.e("get free pp list error", fault);
			}
		});
	}

	@Override
	protected void addMore() {
		//不需要加载更多
	}

	@Override
	protected void initWidgetEvent() {
        super.initWidgetEvent();
		 
		
		 
		this.navigationLine.setActionButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				createMeeting();
			}
		});
		this.navigationLine.setBackButtonEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// A tap on a row whose FreePp id is the user's own only shows a toast; any other tap flips
		// the selection and redraws the list.
		this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				FreePpContactInfo tempContact = (FreePpContactInfo)dateList.get(position);
				if (AppCommonUtil.UserInformation.getUserInfo().getFreeppId().equals(tempContact.getPhoneNumberInfo().getFreePpId())) {
					showToast(getString(R.string.imsdk_canntCallSelf));
				}else {
					((FreePpContactInfo)dateList.get(position)).setSelected(!tempContact.isSelected());
					refreshFinished();
				}
			}
		});
	}

	@Override
    protected void emptyEvent(View view) {
        // A tap on the empty or error view reads the contacts again before refreshing the list.
        reloadContact();
    }

	/**
	 * 重新加载通信录
	 */
	 
	private void reloadContact(){
		showProgressDialog(this.getString(R.string.loading));
		this.asynTaskService(new BaseFragment.TaskListener() { 
			@Override
			public Object onBackground() {
				//重新读取联系人
				return VoipModule.getInstance().getModuleNeed().reloadAllContactInfo();
			}
			@Override
			public void onSuccess(BaseTask task, Object result) {
				 refreshData(); 
				 dismissProgressDialog();
			}
			@Override
			public void onFault(BaseTask task, Exception exception) {
				LogUtil.e("reload all contact fault ", exception);
				dismissProgressDialog();
			}
		});
	}
	
	 
	@Override
	protected void initComponent(View view) {
        super.initComponent(view);


		 
		this.navigationLine = (LSNavigationLine) view
				.findViewById(R.id.imsdk_navigationLine);
		this.letterListView = (MyLetterListView) view
				.findViewById(R.id.imsdk_myLetter);
		this.myLetterOverLay = (TextView) view
				.findViewById(R.id.imsdk_myLayoutOverLay);
        // Both pull gestures are off because addMore does nothing and reloading comes from
        // onResume and the broadcast.
        this.pullToRefreshView.setEnablePullUp(false);
        this.pullToRefreshView.setEnablePullDown(false);
		this.navigationLine.setBackButtonVisibility(View.GONE);
		navigationLine.setTitle(getString(R.string.imsdk_meetingTitle));
	}

	@Override
	protected View setAdapterView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as a ContactView. Its letter header shows only when its letter
        // differs from the previous row's, and getAlpha never returns " ", so the first row always
        // shows one; rows "amy","Ben","bob" give headers A, B and none.
        ContactView contact;
		if (convertView == null)
		{
			contact = new ContactView(context);
		}else{
			contact = (ContactView) convertView;
		}
		contact.setContactInfo(position); 
		  
        String currentAlpha = " ";
        String nextAlpha = " ";
        nextAlpha = getAlpha(((FreePpContactInfo) dateList.get(position))
                .getPinYinSpell());
        if (position - 1 >= 0) {
            currentAlpha = getAlpha(((FreePpContactInfo) dateList
                    .get(position - 1)).getPinYinSpell());
        } else {
            currentAlpha = " ";
        }

        if (nextAlpha.equals(currentAlpha)) {
            contact.alpha.setVisibility(View.GONE);
        } else {
            contact.alpha.setVisibility(View.VISIBLE);
            contact.alpha.setText(nextAlpha);
        }
		
		return contact;
	}

	@Override
	protected void initData() {
	}


	/**
	 * 联系人列表 item 视图
	 */
	class ContactView extends LinearLayout {
		/** 选择标志 */
		CheckBox contactCheckBox = null;
		/** VIP 标志 */
		private ImageView contactRecordVipMark = null;
		/** 联系人头像 */
		ImageView contactAvatar = null;
		/** 联系电话号码 */
		private TextView contactNumberText = null;
		/** 联系人姓名 */
		private TextView contactNameText = null;
		/** 字母索引 */
		public TextView alpha = null;
		/** 位于联系人之间的分割小线 */
		private View contactRecordInnerLine = null;
		/** 最后一个联系人的分隔大线 */
		private View contactRecordLastLine = null;
		/**
		 * Inflates the row layout into this view itself and caches its child views.
		 */
		public ContactView(Context context) {
			super(context);
			initWidget();
		}
	
		private void initWidget()
		{
			LayoutInflater inflater = (LayoutInflater) 
					context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.imsdk_list_item_meeting_select, this);
			
			contactCheckBox = (CheckBox) findViewById(R.id.imsdk_contactCheck);
			contactAvatar = (ImageView) findViewById(R.id.imsdk_contactAvatar);
			contactRecordVipMark = (ImageView) findViewById(R.id.imsdk_contactRecordVipMark);
			contactNameText = (TextView) findViewById(R.id.imsdk_contactNameText);
			contactNumberText = (TextView) findViewById(R.id.imsdk_contactNumberText);
			 
            alpha = (TextView) findViewById(R.id.imsdk_alpha);
            // Starts visible; setAdapterView sets the header's visibility again on every bind.
            alpha.setVisibility(View.VISIBLE);
			contactRecordLastLine = findViewById(R.id.imsdk_contactRecordLastLine);
			contactRecordInnerLine = findViewById(R.id.imsdk_contactRecordInnerLine);
		}
		
		/**
		 * Binds the row to dateList[position]. The avatar is loaded with a default head image, and
		 * a finished load shows a rounded copy, or the default drawable when the bitmap is null.
		 */
		public void setContactInfo(final int position)
		{
			final FreePpContactInfo info = (FreePpContactInfo)dateList.get(position);
			 
			  
			imageLoader.displayImage(info.getContactAvatarPath(), contactAvatar,
					AppCommonUtil.BitmapUtil.defaultHeadImage, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (loadedImage == null) {
								contactAvatar
										.setImageResource(R.drawable.imsdk_default_head_135);
							} else {
								contactAvatar
								.setImageBitmap(AppCommonUtil.BitmapUtil.roundCornerImage(loadedImage));

							}
						}
						

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
			// INVISIBLE, unlike GONE, keeps the mark's space, so names line up whether or not the
			// contact has a FreePp id.
			if (!TextUtils.isEmpty(info.getPhoneNumberInfo()
					.getFreePpId())) {
				contactRecordVipMark.setVisibility(View.VISIBLE);
			}else {
				contactRecordVipMark.setVisibility(View.INVISIBLE);
			}
			contactNameText.setText(info.getContactName());
			contactNumberText.setText(info.getPhoneNumberInfo().getPhoneNumber());
			contactCheckBox.setChecked(info.isSelected());
			// The listener is replaced on every bind, so a recycled row writes its checked state
			// into the entry it shows now and not the one it showed before.
			contactCheckBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((FreePpContactInfo)dateList.get(position)).setSelected(contactCheckBox.isChecked());
				}
			});
			// Only the last row shows the large separator; every other row shows the inner line.
			if (position != dateList.size() -1) {
				contactRecordInnerLine.setVisibility(View.VISIBLE);
				contactRecordLastLine.setVisibility(View.GONE);
			}else {
				contactRecordInnerLine.setVisibility(View.GONE);
				contactRecordLastLine.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * create view of fragment
	 */
	@Override
	public void createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 
		this.setMainView(R.layout.imsdk_fragment_meeting_list_call);
		//监听刷新通信录事件
		IntentFilter filter = new IntentFilter();
		filter.addAction("imSdkrefresh_ui");
		// Registered on context here and unregistered in onDestroy; the two calls must stay
		// paired.
		context.registerReceiver(receiver, filter);
	}
	
	
	 
	final void createMeeting() { 
		// Selected rows are copied so that merging names below does not change the names shown in
		// the list; the PhoneNumberInfo object is still shared with the list row.
		ArrayList<FreePpContactInfo> temp = new ArrayList<FreePpContactInfo>();
		ArrayList<String> selectNumberList = new ArrayList<String>();
		boolean callBack = false;
		for (Object obj : dateList) {
			if (obj instanceof FreePpContactInfo) {
				FreePpContactInfo contact = (FreePpContactInfo)obj;
				if (contact.isSelected()) {
					FreePpContactInfo tempContact = new FreePpContactInfo();
					tempContact.setAccount(contact.getAccount());
					tempContact.setContactName(contact.getContactName());
					tempContact.setContactId(contact.getContactId());
					tempContact.setContactAvatarPath(contact.getContactAvatarPath());
					tempContact.setPhoneNumberInfo(contact.getPhoneNumberInfo());
					temp.add(tempContact);
					selectNumberList.add(contact.getPhoneNumberInfo().getPhoneNumber());
					// One selected contact without a FreePp id sends the whole selection down the
					// callback path.
					if(TextUtils.isEmpty(tempContact.getPhoneNumberInfo().getFreePpId())){
						callBack = true;
					}
				}
			}
		}
		if(callBack){
			//如果返回true,就执行创建免费电话回拔电话
			if(selectNumberList.size()<=5){
				StringBuffer sb = new StringBuffer();
				for(String num:selectNumberList){
					sb.append(num).append(",");
				}
				sb.deleteCharAt(sb.toString().length() - 1);
				Intent intent = new Intent(context,CallingWaitActivity.class);
				IntentUtils.putExtra(intent, "callerMobile", sb.toString());
				context.startActivity(intent);
			}else{
				String message = getString(R.string.imsdk_meetingCallBackTips, "5");
				showToast(message);
			}
			return;
		}

		// No selection at all shows a tip, and no call is started.
		if (temp.isEmpty()) {
			//未选择参会人
			String message1 = this.getString(R.string.imsdk_tips);
			String message2 = this.getString(R.string.imsdk_meetingEmptyContact);
			this.showTipDialog(message1, message2);
		} else {
			//创建 FreePpId 与联系人的集合。
			HashMap<String, FreePpContactInfo> map = new HashMap<>();
			// Entries that share a FreePp id are merged into the first one, whose name gains each
			// new name. The i-- keeps the index on the element that moved into the removed slot:
			// for [A(id1), B(id1), C(id2)], B is merged as "A,B" and removed, and C is visited
			// next. contains works on substrings, so "Ann" is not added after "Anna".
			for (int i = 0; i < temp.size(); i++) {
				FreePpContactInfo tempContactInfo = temp.get(i);
				String freePpId = tempContactInfo.getPhoneNumberInfo().getFreePpId();
				FreePpContactInfo value = map.get(freePpId);
				if (value == null) {
					//如果集合中不包含该ID。就添加到集合中。
					map.put(freePpId, tempContactInfo);
				}else {
					//如果集合中包含该ID，就将这个ID名称添加到ID所对应的姓名列表中。
					if(!value.getContactName().contains(tempContactInfo.getContactName())){
						value.setContactName(value.getContactName()+","+tempContactInfo.getContactName());
					}
					// 去除已经合并过名字的ContactInfo
					temp.remove(tempContactInfo);
					// for循环中的idx的值在此处减一
					i--;
				}
			}
			// The count after merging is the number of distinct ids. One asks for confirmation and
			// then makes a normal audio call, 2 to maxMemberCount opens the server meeting screen
			// in mode 254, and more shows the limit tip.
			if (temp.size() == 1) {
				//只有一个参会人的情况
				final FreePpContactInfo info = temp.get(0);

				this.showAlertDialog(null,
						this.getString(R.string.imsdk_meetingOnlyOneContact),
						this.getString(android.R.string.ok),
						this.getString(android.R.string.cancel),
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						VoipModule.getInstance().audioCallByPhone(info.getPhoneNumberInfo().getPhoneNumber(), (BaseActivity)getActivity());
					}
				},
						null); 
			} else if (temp.size() >= 2 && temp.size() <=maxMemberCount) {
				Intent intent = new Intent(context, MeetingCallingListServerActivity.class); 
				intent.putExtra("mode", 254);
				IntentUtils.putExtra(intent, "contactList", temp);
				this.startActivity(intent); 
			} else if (temp.size() >maxMemberCount) {
				//超过最大参会人的情况
				this.showTipDialog(
						getString(R.string.imsdk_tips),
						getString(R.string.tipsMeetingCallMax,maxMemberCount));
			}
		}
	}
	

	/**
	 * 取侧边栏的字母索引，非字母开头返回 #
	 */
	final String getAlpha(String str) {
		// Null or blank input gives "#". A first non-space ASCII letter gives that letter in upper
		// case, so " bob" gives "B", and any other first character gives "#".
		String sortKey;
		if (str == null) {
			sortKey = "#";
		} else {
			if (str.trim().length() == 0) {
				sortKey = "#";
			} else {
				char c = str.trim().substring(0, 1).charAt(0);
				Pattern pattern = Pattern.compile("^[A-Za-z]+$");
				if (pattern.matcher(c + "").matches()) {
					sortKey = (c + "").toUpperCase();
				} else {
					sortKey = "#";
				}
			}
		}
		return sortKey;
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Contacts are read again every time the fragment resumes, and the success handler then
		// rebuilds the list.
		reloadContact();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in createView so the context keeps no reference to this
		// fragment.
		context.unregisterReceiver(receiver);
	}
	
	
}
