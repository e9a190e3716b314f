/*
 * Lets the user pick contacts to add to a team's group, then registers that group on the server
 * and with the chat SDK. Once the team passed in the intent is read, contacts are loaded from the
 * local database in the background. The current user is then put into the selection and posted
 * alone to the addUserForGroup endpoint, and hadPostMe records whether that succeeded. Tapping a
 * row or its checkbox toggles entries in namePhoneMap (phone to name) and freeppIdSet (chat ids),
 * which together hold the selection. The action button posts the selected members to the same
 * endpoint; on code 1000 a group chat is created through FreeppSDK and its number is uploaded,
 * after which the screen finishes.
 */
package com.obvonix.wowchat.team.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovex.freeppsdk.FreeppSDK;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.client.OKHttpClientManager;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.controller.BaseIndexListActivity;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.team.TeamModule;
import com.obvonix.wowchat.team.entity.TeamInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.a.a.a.b.IntentUtils;
import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;
import org.json.JSONArray;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 选择成员  然后创建群
 */
public class ChooseMemberToTeamAcitivity extends BaseIndexListActivity {
	
	/**
	 * Selected members keyed by the contact's raw phone number, with the display name as value.
	 * The current user is added on load and removed again once the default post returns 1000; each
	 * key is sent, after mathPhoneNumber, as a member's mobile.
	 */
	HashMap<String, String> namePhoneMap = new HashMap<String, String>();//添加群成员
	
	/**
	 * FreePP ids of the selection, passed to createGroupChat. The current user's id is added on
	 * load and no code here removes it, so it stays among the chat members; contacts with an empty
	 * id are never added.
	 */
	HashSet<String> freeppIdSet = new HashSet<String>();// 创建群的时候，需要这个id

	/**
	 * True only after the default post of the current user got code 1000; decides the back
	 * dialog's message and whether leaving returns RESULT_OK.
	 */
	boolean hadPostMe;
	
	TeamInfo teamInfo;

	/**
	 * Intent extra key under which the caller passes the TeamInfo read in initData.
	 */
	public static final String TEAMINFO = "teaminfo";

	@Override
	public void createView(Bundle savedInstanceState) {
		setContentView(R.layout.choose_to_team_member_layout);
	}

	@Override
	protected void refreshData() {
		showProgressDialog(getString(R.string.loadingTips), false);
		asynTaskService(new BaseActivity.TaskListener() {
			@Override
			public Object onBackground() {
				return TeamModule.getInstance().getTeamModuleNeed().getContactOnePersonOneNumberGetFromDB();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(BaseTask task, Object doBackground) {
				List<FreePpContactInfo> localContactList = (List<FreePpContactInfo>) doBackground;
				if (localContactList != null) {
					for (FreePpContactInfo freePpContactInfo : localContactList) {
						//获取所有联系人,并且过滤掉自己
						String phoneNumber = AppCommonUtil.MatchRule.mathPhoneNumber(freePpContactInfo.getPhoneNumberInfo().getPhoneNumber());
						// A contact whose number yields an empty match is dropped, and so is the
						// current user's own entry, so neither shows up in the list.
						if(!TextUtils.isEmpty(phoneNumber)){
							if(!AppCommonUtil.UserInformation.isCurrentUserFreePpId(freePpContactInfo.getPhoneNumberInfo().getFreePpId())){
								dateList.add(freePpContactInfo);
							}
						}
					}
				}
				// The current user is seeded into both selection holders before the default post
				// below, which reads namePhoneMap.
				namePhoneMap.put(AppCommonUtil.UserInformation.getUserInfo().getPhoneNumber(),
						AppCommonUtil.UserInformation.getUserInfo().getNickName());
				freeppIdSet.add(AppCommonUtil.UserInformation.getUserInfo().getFreeppId());
				// Builds alphaIndexer: the first row of each letter is stored under the letter
				// itself, and each later row under the letter plus its index. For letters A, A, B
				// the keys are A→0, A1→1, B→2, so a lookup by letter lands on the first row of
				// that section.
				String alpha = "";
				for (int i = 0; i < dateList.size(); i++) {
					String currentAlpha = getAlpha(((FreePpContactInfo) dateList.get(i)).getPinYinSpell());
					if (!currentAlpha.equals(alpha)) {
						alphaIndexer.put(currentAlpha, i);
					} else {
						alphaIndexer.put(currentAlpha + i, i);
					}
					alpha = currentAlpha;
				}
				refreshFinished();
				dismissProgressDialog();
				// Runs after the list is built, so namePhoneMap holds just the current user when
				// the default post builds its member array.
				submitGroupDefaultTeam();
			}

			@Override
			public void onFault(BaseTask task, Exception e) {
				// On failure the list stays empty and no default post is made.
				dismissProgressDialog();
				LogUtil.e("get free pp list error",e);
			}
		});
	}

	@Override
	protected void addMore() {

	}

	@Override
	protected void initWidgetEvent() {
		super.initWidgetEvent();
		// The toolbar back button and the hardware back key (see onKeyDown) both go through the
		// same confirmation dialog.
		navigationLine.setBackButtonEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBackTips();
			}
		});
		navigationLine.setActionButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitGroupData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selection is keyed by phone number, so contacts sharing a name keep their own
				// checked state and map entry.
				FreePpContactInfo contactInfo = (FreePpContactInfo) dateList.get(position);
				String freePpId = contactInfo.getPhoneNumberInfo().getFreePpId();
				String phone = contactInfo.getPhoneNumberInfo().getPhoneNumber();
				// Whether the phone key is present decides the toggle; the FreePP id follows it
				// only when non-empty. notifyDataSetChanged rebinds the rows so the checkbox shows
				// the new state.
				if (!namePhoneMap.containsKey(phone)) {// 选中
					if(!TextUtils.isEmpty(freePpId)){
						freeppIdSet.add(freePpId);
					}
					namePhoneMap.put(phone, contactInfo.getContactName());
				} else {
					if(!TextUtils.isEmpty(freePpId)){
						freeppIdSet.remove(freePpId);
					}
					namePhoneMap.remove(phone);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Entry point for the action button; it only forwards to submitGroupInterface.
	 */
	final void submitGroupData() {
		submitGroupInterface();
	}

	/**
	 * Second step, after the member post returned 1000. setParam creates the SDK group chat from
	 * every id in freeppIdSet, with the team id as its first argument. It sends the returned id as
	 * group_number, with the user's mobile and the team id as owerid. Both callbacks set RESULT_OK
	 * and finish, whatever the upload's outcome.
	 */
	final void saveGroupNumberToServer() {
		OKHttpClientManager.connectNetworkByPost("/openapi/EnterpriseContact/uploadGroupNmuber", new OKHttpClientManager.HttpConnectionListener() {
			@Override
			public void setParam(Map<String, String> params) throws Exception {
				String[] freeppIds = new String[freeppIdSet.size()];
				freeppIdSet.toArray(freeppIds);
				String groupId = FreeppSDK.getInstance().createGroupChat(teamInfo.getTeamId() + "", freeppIds);
				LogUtil.d("create group id member is "+freeppIdSet+"  error is "+ FreeppSDK.getInstance().getLastErrorCode());
				params.put("mobile", AppCommonUtil.UserInformation.getUserInfo().getPhoneNumber());
				params.put("owerid", teamInfo.getTeamId() + "");
				params.put("group_number", groupId);
			}
			@Override
			public Object receiveClientResult(String entityStr) throws Exception {
				// The response is only parsed; uploadUI ignores its content.
				JSONObject uploadGroupNumber = new JSONObject(entityStr);
				return uploadGroupNumber;
			}
			@Override
			public void uploadUI(Object obj) {
				setResult(Activity.RESULT_OK);
				finish();
			}
			@Override
			public void clientError(Exception exception) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}

	@Override
	protected void initComponent() {
		super.initComponent();
		// Pulling is turned off in both directions; the whole contact list arrives in one
		// refreshData call.
		pullToRefreshView.setEnablePullUp(false);
		pullToRefreshView.setEnablePullDown(false);
	}

	@Override
	protected View setAdapterView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a non-null convertView is reused as a ContactView and rebound to this
		// position.
		ContactView view = null;
		if (convertView == null) {
			view = new ContactView(context);
		} else {
			view = (ContactView) convertView;
		}
		view.setContactInfo(position);
		// A section header shows only when the row's letter differs from the previous row's. Row 0
		// is compared with a single space, which getAlpha never returns (it gives one uppercase
		// letter or #), so the first row always shows its header.
		String preAlpha = " ";
		if ((position - 1) >= 0) {
			preAlpha = getAlpha(((FreePpContactInfo) dateList.get(position - 1)).getPinYinSpell());
		}
		String currentAlpha = getAlpha(((FreePpContactInfo) dateList.get(position)).getPinYinSpell());
		if (currentAlpha.equals(preAlpha)) {
			view.alpha.setVisibility(View.GONE);
		} else {
			view.alpha.setVisibility(View.VISIBLE);
			view.alpha.setText(currentAlpha);
		}
		return view;
	}

	@Override
	protected void initData() {
		// Defaults to null when the extra is absent, and the next line dereferences it, so callers
		// must supply TEAMINFO.
		teamInfo = (TeamInfo)IntentUtils.getExtra(getIntent(), TEAMINFO, null);
		String teamName = teamInfo.getTeamName();
		navigationLine.setTitle(teamName);
		// Loading starts only once teamInfo is set, because the default post after loading reads
		// its team id.
		refreshData();
	}

	/**
	 * One list row: inflates the selection item layout into itself and binds the contact at a
	 * given position, including its checkbox wiring.
	 */
	class ContactView extends LinearLayout {

		CheckBox contactCheckBox;
		private ImageView contactRecordVipMark;
		ImageView contactAvatar;
		private TextView contactNumberText;
		private TextView contactNameText;
		public TextView alpha;
		private View contactRecordInnerLine;
		private View contactRecordLastLine;

		public ContactView(Context context) {
			super(context);
			contactCheckBox = null;
			contactRecordVipMark = null;
			contactAvatar = null;
			contactNumberText = null;
			contactNameText = null;
			alpha = null;
			contactRecordInnerLine = null;
			contactRecordLastLine = null;
			initWidget();
		}

		private void initWidget() {
			// Inflates with this as root, so the layout's views become children of the row and the
			// findViewById calls below search them.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.imsdk_list_item_meeting_select, this);
			contactCheckBox = (CheckBox) findViewById(R.id.imsdk_contactCheck);
			contactAvatar = (ImageView) findViewById(R.id.imsdk_contactAvatar);
			contactRecordVipMark = (ImageView) findViewById(R.id.imsdk_contactRecordVipMark);
			contactNameText = (TextView) findViewById(R.id.imsdk_contactNameText);
			contactNumberText = (TextView) findViewById(R.id.imsdk_contactNumberText);
			alpha = (TextView) findViewById(R.id.imsdk_alpha);
			alpha.setVisibility(View.VISIBLE);
			contactRecordLastLine = findViewById(R.id.imsdk_contactRecordLastLine);
			contactRecordInnerLine = findViewById(R.id.imsdk_contactRecordInnerLine);
		}

		public void setContactInfo(final int position) {
			final FreePpContactInfo info = (FreePpContactInfo) dateList.get(position);
			final String contactName = info.getContactName();
			// The default head image covers the time until loading completes. A completed load
			// with a null bitmap falls back to the default drawable; otherwise the bitmap is shown
			// with rounded corners.
			imageLoader.displayImage(info.getContactAvatarPath(),
					contactAvatar, AppCommonUtil.BitmapUtil.defaultHeadImage, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String arg0, View arg1) {

				}

				@Override
				public void onLoadingFailed(String arg0, View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {

				}

				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
					if (loadedImage == null) {
						contactAvatar.setImageResource(R.drawable.imsdk_default_head_135);
					} else {
						contactAvatar.setImageBitmap(AppCommonUtil.BitmapUtil.roundCornerImage(loadedImage));
					}
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {

				}
			});
			//判断是否是FreePP用户
			if (!TextUtils.isEmpty(info.getPhoneNumberInfo().getFreePpId())) {
				// INVISIBLE rather than GONE keeps the mark's space, so the rows line up either
				// way.
				contactRecordVipMark.setVisibility(View.VISIBLE);
			} else {
				contactRecordVipMark.setVisibility(View.INVISIBLE);
			}
			contactNameText.setText(contactName);
			// The displayed number is the matched form, while the check state and the map key
			// below use the raw number.
			String phoneNumber = AppCommonUtil.MatchRule.mathPhoneNumber(info.getPhoneNumberInfo().getPhoneNumber());
			contactNumberText.setText(phoneNumber);
			// checked setting
			contactCheckBox.setChecked(namePhoneMap.containsKey(info.getPhoneNumberInfo().getPhoneNumber()));
			// A click has already flipped the checkbox, so isChecked gives the new state, and the
			// holders are updated without a list refresh. A new listener is set on each bind so
			// that it refers to the row's current contact.
			contactCheckBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String freePpId = info.getPhoneNumberInfo().getFreePpId();
					
					if (contactCheckBox.isChecked()) {
						if(!TextUtils.isEmpty(freePpId)){
							freeppIdSet.add(freePpId);
						}
						namePhoneMap.put(info.getPhoneNumberInfo().getPhoneNumber(), contactName);
					} else {
						if(!TextUtils.isEmpty(freePpId)){
							freeppIdSet.remove(freePpId);
						}
						namePhoneMap.remove(info.getPhoneNumberInfo().getPhoneNumber());
					}
				}
			});
			// Every row shows the last-line divider and hides the inner one.
			contactRecordInnerLine.setVisibility(View.GONE);
			contactRecordLastLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the section letter for a pinyin spelling: # for null or blank. Otherwise it takes
	 * the first character after trimming, uppercased if it is an ASCII letter and # if not. For
	 * example, zhang gives Z and 1abc gives #.
	 */
	final String getAlpha(String char_) {
		String result = "";
		if (null == char_) {
			result = "#";
		} else if (char_.trim().length() == 0) {
			result = "#";
		} else {
			char char_temp = char_.trim().substring(0, 1).charAt(0);
			Pattern reg_temp = Pattern.compile("^[A-Za-z]+$");
			Matcher matcher = reg_temp.matcher(char_temp + "");
			if (matcher.matches()) {
				result = (char_temp + "").toUpperCase();
			} else {
				result = "#";
			}
		}
		return result;
	}

	/**
	 * Posts the selection as one group named by defaultIndustryItemName. groupuser is a JSON array
	 * holding that group, whose member array has one username/mobile object per namePhoneMap
	 * entry. If the default post did not get 1000, the current user is still in the map and is
	 * sent again here.
	 */
	private void submitGroupInterface() {
		OKHttpClientManager.connectNetworkByPost("/openapi/EnterpriseContact/addUserForGroup",
				new OKHttpClientManager.HttpConnectionListener() {
					@Override
					public void setParam(Map<String, String> params) throws Exception {
						//传递数据到服务器
						JSONArray counts = new JSONArray();
						JSONObject group = new JSONObject();
						group.put("groupname", getString(R.string.defaultIndustryItemName));
						JSONArray member = new JSONArray();
						LogUtil.d("chooseMember group size = " + namePhoneMap.size());
						Iterator<String> iterator = namePhoneMap.keySet().iterator();
						while (iterator.hasNext()) {
							String key = iterator.next();
							JSONObject item = new JSONObject();
							item.put("username", namePhoneMap.get(key));
							item.put("mobile", AppCommonUtil.MatchRule.mathPhoneNumber(key));
							member.put(item);
						}
						group.put("member", member);
						counts.put(group);
						params.put("mobile", AppCommonUtil.UserInformation.getUserInfo().getPhoneNumber());
						params.put("owerid", teamInfo.getTeamId() + "");
						params.put("groupuser", counts.toString());
					}
		
					@Override
					public Object receiveClientResult(String entityStr) throws Exception {
						JSONObject obj = new JSONObject(entityStr);
						LogUtil.d("createTeamGroup object  = " + entityStr);
						// Only the integer code is passed on; getInt throws when code is absent or
						// not a number.
						return obj.getInt("code");
					}
					@Override
					public void uploadUI(Object code) {
						if (code != null) {
							int groupCode = (Integer) code;
							// 1000 moves on to creating the chat group and uploading its number,
							// and 3003 and 9999 have their own messages. Any other code gives a
							// generic failure toast. The screen stays open on every path except
							// 1000, and a null code does nothing.
							switch (groupCode) {
							case 1000:
								saveGroupNumberToServer();
								break;
							case 3003:
								showToast(R.string.user_not_exist);
								break;
							case 9999:
								showToast(R.string.system_error);
								break;
							default:
								showToast(R.string.create_group_faild);
								break;
							}
						}
					}
					
					@Override
					public void clientError(Exception exception) {
						// Network or parse failures are only logged; no message is shown and the
						// screen stays open.
						LogUtil.e("create group error ",exception);
					}
				});
	}
	
	/**
	 * Sends the same request as submitGroupInterface. It runs on load, when namePhoneMap holds
	 * only the current user, so it registers that user in the team's default group. The outcome is
	 * recorded in hadPostMe instead of being shown.
	 */
	final void submitGroupDefaultTeam() {
		showProgressDialog("加载中...", false);
		OKHttpClientManager.connectNetworkByPost("/openapi/EnterpriseContact/addUserForGroup",
				new OKHttpClientManager.HttpConnectionListener() {
					@Override
					public void setParam(Map<String, String> params) throws Exception {
						//传递数据到服务器
						JSONArray counts = new JSONArray();
						JSONObject group = new JSONObject();
						group.put("groupname", getString(R.string.defaultIndustryItemName));
						JSONArray member = new JSONArray();
						LogUtil.d("chooseMember default size = " + namePhoneMap.size());
						Iterator<String> iterator = namePhoneMap.keySet().iterator();
						while (iterator.hasNext()) {
							String key = iterator.next();
							JSONObject item = new JSONObject();
							item.put("username", namePhoneMap.get(key));
							item.put("mobile", AppCommonUtil.MatchRule.mathPhoneNumber(key));
							member.put(item);
						}
						group.put("member", member);
						counts.put(group);
						params.put("mobile", AppCommonUtil.UserInformation.getUserInfo().getPhoneNumber());
						params.put("owerid", teamInfo.getTeamId() + "");
						params.put("groupuser", counts.toString());
					}
		
					@Override
					public Object receiveClientResult(String entityStr) throws Exception {
						JSONObject obj = new JSONObject(entityStr);
						LogUtil.d("createTeamGroup object  = " + entityStr);
						int code = obj.getInt("code");
						if(code == 1000){
							// 自己已提交，从待提交成员中移除
							namePhoneMap.remove(AppCommonUtil.UserInformation.getUserInfo().getPhoneNumber());
							hadPostMe = true;
						}
						// Returns null because uploadUI only closes the progress dialog; success
						// is recorded through hadPostMe.
						return null;
					}
					@Override
					public void uploadUI(Object obj) {
						dismissProgressDialog();
					}
					
					@Override
					public void clientError(Exception exception) {
						dismissProgressDialog();
						LogUtil.e("create group error ",exception);
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the activity does not finish before the dialog is
		// answered.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showBackTips();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void showBackTips() {
		// The message and the result code both follow hadPostMe: after a successful default post,
		// confirming returns RESULT_OK, otherwise RESULT_CANCELED.
		String back_message = hadPostMe? context.getResources().getString(R.string.back_create_group):context.getResources().getString(R.string.back_create_group_failure);
		new AlertDialog.Builder(context)
		.setTitle(context.getResources().getString(R.string.back_create))
		.setMessage(back_message)
		.setPositiveButton(context.getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(hadPostMe){
							setResult(Activity.RESULT_OK);
						}else{
							setResult(Activity.RESULT_CANCELED);
						}
						finish();
					}
				})
		.setNegativeButton(context.getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog and keeps the user on this screen.
						dialog.dismiss();
					}
				})
		.show();
	}

}
