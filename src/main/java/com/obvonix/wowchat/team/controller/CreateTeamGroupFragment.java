/*
 * Lets the user split a team's contacts into named groups and submit them as JSON. initData reads
 * the user's number, seeds the default group and starts refreshData, which loads contacts in the
 * background into dateList (without the user's own number) and builds the letter index. The group
 * grid, row clicks and the "me" row all edit groupMap, the map from group name to members, for
 * whichever tab in mGroupNameLists is checked; grid clicks also lock contacts held by other
 * groups. submitGroupData turns groupMap into JSON for CreateTeamGroupBiz, with mProgressHandler
 * driving the progress dialog, and Receiver drops a group when a "del_team_item" broadcast
 * arrives.
 */
package com.obvonix.wowchat.team.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseFragment;
import com.obvonix.wowchat.base.controller.BaseIndexListFragment;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.data.entity.PhoneNumberInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil.BitmapUtil;
import com.obvonix.wowchat.base.util.AppCommonUtil.MatchRule;
import com.obvonix.wowchat.base.util.AppCommonUtil.UserInformation;
import com.obvonix.wowchat.base.view.LSNavigationLine;
import com.obvonix.wowchat.team.TeamModule;
import com.obvonix.wowchat.team.adapter.CreateTeamAdapter;
import com.obvonix.wowchat.team.biz.CreateTeamGroupBiz;
import com.obvonix.wowchat.team.entity.LittleTeamInfo;
import com.obvonix.wowchat.team.entity.TeamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.a.a.a.b.IntentUtils;
import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateTeamGroupFragment extends BaseIndexListFragment {
	
	/**
	 * Group tabs shown in the grid, in order. Index 0 is the default group added by initTeamView,
	 * and the tab flagged as checked is the target of every membership change.
	 */
	public List<LittleTeamInfo> mGroupNameLists = new ArrayList<LittleTeamInfo>();
	LinearLayout meLinearLayout;
	TextView mePhoneNumber;
	CheckBox contactCheck;
	String mTeamName = "";
	/**
	 * Group name to member list, kept in insertion order so the submitted JSON lists groups in the
	 * order they were created. Lists are matched against dateList and mMeContact by identity (==),
	 * not by equals.
	 */
	Map<String, List<FreePpContactInfo>> groupMap = new LinkedHashMap<String, List<FreePpContactInfo>>();
	private HashMap<String, HashSet<FreePpContactInfo>> teamMap = new LinkedHashMap<String, HashSet<FreePpContactInfo>>();
	/**
	 * The user's normalized phone number, sent as the local phone with the submission.
	 */
	String matchPhone;
	/**
	 * The user's own contact entry. It appears in group lists but never in dateList, so the
	 * separate "me" row and contactCheck stand in for its checkbox.
	 */
	FreePpContactInfo mMeContact = null;
	int teamId;
	private LSNavigationLine listCallNavigation;
	private View mTeamView;
	private GridView mTeamGridView;
	private Button mBtnAddTeam;
	private Receiver receiver = new Receiver();
	private IntentFilter intentFilter = new IntentFilter();
	EditText mEditTeamName;
	CreateTeamAdapter mGroupNameAdapter;
	/**
	 * Message codes posted by mProgressRunnable and handled by mProgressHandler.
	 */
	private final int INCREASE = 1;
	private final int PROGRESS_END = 2;
	private final int PROGRESS_GOON = 3;
	/**
	 * Total member count over all groups, recounted by submitGroupData. At 20 or more,
	 * submitGroupInterface uses the stepped horizontal progress dialog instead of the plain
	 * loading dialog.
	 */
	int groupSize = 0;
	/**
	 * Cleared before each request and set by both the success and the fault callback.
	 * mProgressRunnable keeps ticking only while it is false.
	 */
	boolean isSuccess = false;
	/**
	 * The nickname read when the "me" entry is created. At submit time it replaces the "me" label,
	 * or the phone number is used when it is empty.
	 */
	String mTempMyNickName = "";
	/**
	 * Created by initProgress. It stays null when the plain loading dialog was used, which is why
	 * the callbacks check mProgressDialog for null before dismissing.
	 */
	Runnable mProgressRunnable = null;
	ProgressDialog mProgressDialog = null;
	/**
	 * INCREASE steps the bar by 100 / (2 * (groupSize / 20)) in integer math. With 45 members that
	 * is 100 / 4 = 25 per tick, so the bar is full after four 500 ms ticks.
	 */
	final Handler mProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == INCREASE) {
				// With groupSize 20 the step is 100 / 2 = 50; with 60 it is 100 / 6 = 16.
				if (groupSize >= 20) {
					int jumpGroup = groupSize / 20;
					int num = jumpGroup * 2;
					int increase = 100 / num;
					mProgressDialog.incrementProgressBy(increase);
				} else {
					mProgressHandler.removeCallbacks(mProgressRunnable);
					mProgressDialog.dismiss();
					showProgressDialog(
							getString(R.string.loading), false);
				}
				// A zero total stops ticking and closes the horizontal dialog.
				if (groupSize == 0) {
					mProgressHandler.removeCallbacks(mProgressRunnable);
					mProgressDialog.dismiss();
				}
			}
			// Sent once isSuccess is true: fills the bar, then closes it.
			if (msg.what == PROGRESS_END) {
				mProgressHandler.removeCallbacks(mProgressRunnable);
				mProgressDialog.setProgress(100);
				mProgressDialog.dismiss();
			}
			// Sent when the bar is full but no reply has come yet. Ticking stops and the plain
			// loading dialog is shown while the request goes on.
			if (msg.what == PROGRESS_GOON) {
				mProgressHandler.removeCallbacks(mProgressRunnable);
				showProgressDialog(getString(R.string.loading),
						false);
			}
		}
	};

	/**
	 * Registers Receiver for "del_team_item". onDestroy unregisters it, so these two calls must
	 * stay paired.
	 */
	@Override
	public void createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setMainView(R.layout.fragment_create_team_group);
		intentFilter.addAction("del_team_item");
		context.registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(receiver);
	}

	/**
	 * Seeds the default group as the checked tab, builds the grid and wires the add button.
	 */
	private void initTeamView() {
		LittleTeamInfo defaultTeam = new LittleTeamInfo();
		defaultTeam
				.setTeamName(context
						.getResources()
						.getString(
								R.string.defaultIndustryItemName));
		// The default tab starts checked, so early member changes go to the default group.
		defaultTeam.setIsChecked(true);
		mGroupNameLists.add(defaultTeam);
		initGridView();
		mGroupNameAdapter = new CreateTeamAdapter(context,
				mGroupNameLists);
		mTeamGridView.setAdapter(mGroupNameAdapter);
		mBtnAddTeam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The limit of 6 counts the default group, so at most five named groups can be
				// added.
				if (mGroupNameLists.size() >= 6) {
					showToast(getString(
							R.string.max_team_group));
				} else {
					initDialog();
				}
			}
		});
	}

	/**
	 * Sizes the grid so all tabs sit in one horizontal row. It re-finds the add button and grid
	 * from mTeamView each time, and is called again after every new group.
	 */
	public void initGridView() {

		GradientDrawable btnShape = new GradientDrawable();
		btnShape.setShape(GradientDrawable.RECTANGLE);
		btnShape.setStroke(1, context.getResources().getColor(
				R.color.tc_gray));
		btnShape.setColor(Color.WHITE);
		// Width is groupCount * 104 dp converted to pixels. For example, 3 groups at density 2.0
		// give 3 * 104 * 2 = 624 px, with 200 px columns.
		int length = mGroupNameLists.size();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		float density = dm.density;
		int gridViewWidth = (int) (length * (100 + 4) * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridViewWidth, LinearLayout.LayoutParams.FILL_PARENT);
		mBtnAddTeam = (Button) mTeamView.findViewById(R.id.btn_add);
		mBtnAddTeam.setBackgroundDrawable(btnShape);
		mTeamGridView = (GridView) mTeamView.findViewById(R.id.grid_team);
		mTeamGridView.setLayoutParams(params);
		int item_width = (int) (100 * density);
		mTeamGridView.setColumnWidth(item_width);
		mTeamGridView.setHorizontalSpacing(2);
		mTeamGridView.setStretchMode(GridView.NO_STRETCH);
		// A colour of 0 is fully transparent, so grid taps show no selection highlight.
		mTeamGridView.setSelector(new ColorDrawable(0));
		// One column per group keeps every tab on a single row.
		mTeamGridView.setNumColumns(mGroupNameLists.size());
	}

	/**
	 * Shows the name dialog for a new group. The positive button is built with a null listener and
	 * given its real one after show().
	 */
	public void initDialog() {
		LayoutInflater inflater = getActivity()
				.getLayoutInflater();
		// The dialog view is inflated against the R.id.dialog view found in the fragment's root.
		View layout = inflater.inflate(R.layout.team_name_edit,
				(ViewGroup) mTeamView.findViewById(R.id.dialog));
		mEditTeamName = (EditText) layout.findViewById(R.id.etname);
		mEditTeamName.getText().toString().trim();
		final AlertDialog teamNameDialog = new AlertDialog.Builder(context)
				.setTitle(
						context.getResources().getString(
								R.string.createIndustryItemName))
				.setView(layout)
				.setCancelable(false)
				.setPositiveButton(
						context.getResources().getString(
								R.string.dialog_confirm), null)
				.setNegativeButton(
						context.getResources().getString(
								R.string.dialog_cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
		// Replace the positive button's listener so an empty name keeps the dialog open
		Button Ok = teamNameDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		Ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A whitespace-only name counts as empty and keeps the dialog open, as does a name
				// that a group already uses.
				if ("".equals(mEditTeamName.getText().toString()
						.trim())) {
					showToast(getResources().getString(
							R.string.input_group_name));
				} else if (groupMap.containsKey(mEditTeamName.getText()
						.toString().trim())) {
					showToast(getResources().getString(
							R.string.tipsGroupNameExist));
				} else {
					// Only a trimmed name that is not empty and not already a key in groupMap
					// reaches this point.
					mTeamName = mEditTeamName.getText().toString()
							.trim();
					LittleTeamInfo bean = new LittleTeamInfo(
							mTeamName, false);
					mGroupNameLists.add(bean);
					// initGridView must run before the adapter refresh so the column count and
					// width already include the new tab.
					initGridView();
					mGroupNameAdapter.notifyDataSetChanged();
					// Names already used are rejected above, so each new group gets its own
					// empty list.
					groupMap.put(mTeamName,
							new ArrayList<FreePpContactInfo>());
					teamNameDialog.dismiss();
				}
			}
		});
	}

	@Override
	protected void addMore() {

	}

	/**
	 * Loads contacts off the UI thread, then fills dateList and the letter index on success.
	 */
	@Override
	protected void refreshData() {
		showProgressDialog(getString(R.string.loadingTips));
		// onBackground returns the one-number-per-person contact list from the database, and
		// onSuccess casts it back to an ArrayList.
		asynTaskService(new BaseFragment.TaskListener() {

			@Override
			public Object onBackground() {
				return TeamModule.getInstance()
						.getTeamModuleNeed()
						.getContactOnePersonOneNumberGetFromDB();
			}

			@Override
			public void onSuccess(BaseTask taskResult, Object obj) {
				// Every number is passed through MatchRule.mathPhoneNumber before comparing, so
				// differently formatted copies of the user's number are still recognised.
				String myMatchPhoneNumber = MatchRule
						.mathPhoneNumber(UserInformation
								.getUserInfo().getPhoneNumber());
				// A contact whose number differs from the user's goes into dateList when its
				// normalized number is not empty. Each such contact also shows the "me" row with
				// its box checked.
				for (FreePpContactInfo contactInfo : (ArrayList<FreePpContactInfo>) obj) {
					if (!MatchRule
							.mathPhoneNumber(
									contactInfo.getPhoneNumberInfo()
											.getPhoneNumber())
							.equals(myMatchPhoneNumber)) {
						if (contactInfo.getPhoneNumberInfo()
								.getPhoneNumber() != null) {
							LogUtil.d("contact info name = "
									+ contactInfo.getContactName()
									+ ", phone = "
									+ contactInfo
											.getPhoneNumberInfo()
											.getPhoneNumber());
							String matchPhoneNumber = MatchRule
									.mathPhoneNumber(contactInfo
											.getPhoneNumberInfo()
											.getPhoneNumber());
							// Contacts whose number normalizes to an empty string are left out of
							// the list.
							if (!"".equals(matchPhoneNumber)) {
								mePhoneNumber
										.setText(myMatchPhoneNumber);
								meLinearLayout
										.setVisibility(View.VISIBLE);
								contactCheck.setChecked(true);
								dateList.add(contactInfo);
							}
						}
						continue;
					}
					// The user's own entry becomes mMeContact, labelled "me", and is added already
					// selected to the default group in place of any earlier "me" entry.
					groupMap.get(
							mGroupNameLists.get(0).getTeamName())
							.remove(mMeContact);
					mMeContact = contactInfo;
					mMeContact.setContactName(context
							.getString(R.string.me));
					mMeContact.setIsSelected(true);
					mTempMyNickName = UserInformation
							.getUserInfo().getNickName();
					groupMap.get(
							mGroupNameLists.get(0).getTeamName())
							.add(mMeContact);
					LogUtil.d("team nickname ="
							+ mTempMyNickName);
				}
				// Builds alphaIndexer from the letter groups in list order.
				String momentAlpha = "";
				String previousAlpha = "";
				for (int i = 0; i < dateList.size(); i++) {
					momentAlpha = getAlpha(((FreePpContactInfo) dateList.get(i))
							.getPinYinSpell());
					if (!momentAlpha.equals(previousAlpha)) {
						// The first row of a run of one letter is stored under the bare letter.
						// Later rows in the run are stored under the letter plus their index, so
						// keys stay unique: "Adam", "Amy", "Bob" give A→0, A1→1, B→2.
						alphaIndexer.put(momentAlpha, i);
					} else {
						alphaIndexer.put(momentAlpha + i, i);
					}
					previousAlpha = momentAlpha;
				}
				// Redraws the list only after dateList and the index are both complete.
				refreshFinished();
				dismissProgressDialog();
			}

			@Override
			public void onFault(BaseTask arg0,
					Exception arg1) {
				dismissProgressDialog();
				LogUtil.e("get free pp list error", arg1);
			}
		});
	}

	@Override
	protected void initWidgetEvent() {
		super.initWidgetEvent();
		// The back button asks for confirmation, then finishes the activity with RESULT_OK.
		listCallNavigation.setBackButtonEvent(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
						.setTitle(
								context.getResources().getString(
										R.string.back_create))
						.setMessage(
								context.getResources().getString(
										R.string.back_create_group))
						.setPositiveButton(
								context.getResources().getString(
										R.string.dialog_confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
										getActivity().setResult(
												Activity.RESULT_OK);
										getActivity().finish();
									}
								})
						.setNegativeButton(
								context.getResources().getString(
										R.string.dialog_cancel),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
			}
		});
		// The action button submits. If the "me" box is unchecked, it first asks whether to go on
		// without the user.
		listCallNavigation
				.setActionButtonClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Confirming this dialog puts mMeContact back into the default group's
						// list anyway, so the submission still carries the user.
						if (!contactCheck.isChecked()) {
							new AlertDialog.Builder(context)
									.setTitle(
											context.getResources()
													.getString(
															R.string.createIndustryItemName))
									.setMessage(
											context.getResources()
													.getString(
															R.string.group_no_assign_me))
									.setPositiveButton(
											context.getResources()
													.getString(
															R.string.dialog_confirm),
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// The "me" label is swapped for the nickname, or for
													// the raw phone number when the nickname is empty,
													// so the server receives a real name.
													if ("".equals(mTempMyNickName)) {
														mMeContact
																.setContactName(UserInformation
																		.getUserInfo()
																		.getPhoneNumber());
													} else {
														mMeContact
																.setContactName(mTempMyNickName);
													}
													// Adds the user to the default group whatever tab is
													// checked.
													groupMap.get(
															mGroupNameLists.get(
																	0)
																	.getTeamName())
															.add(mMeContact);
													submitGroupData();
												}
											})
									.setNegativeButton(
											context.getResources()
													.getString(
															R.string.dialog_cancel),
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											}).show();
						} else {
							// With the box checked, the user is submitted in whichever group list
							// already holds mMeContact.
							if ("".equals(mTempMyNickName)) {
								mMeContact.setContactName(UserInformation
										.getUserInfo().getPhoneNumber());
							} else {
								mMeContact
										.setContactName(mTempMyNickName);
							}
							submitGroupData();
						}
					}
				});
		// Tapping the "me" row toggles contactCheck by hand, then applies the same membership
		// change as a direct checkbox tap.
		meLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The enable flag is cleared by grid clicks when the user belongs to a group other
				// than the checked one, so the user cannot be moved from here.
				if (mMeContact.isEnableChecked()) {
					// The outer loop visits each group name, and the inner loop finds the checked
					// tab with that name, so only the checked group's list gains or loses
					// mMeContact.
					contactCheck.setChecked(!contactCheck.isChecked());
					for (String key : groupMap.keySet()) {
						for (LittleTeamInfo bean : mGroupNameLists) {
							if (bean.isChecked()) {
								String teamName = bean.getTeamName();
								if (key.equals(teamName)) {
									if (contactCheck.isChecked()) {
										groupMap.get(key)
												.add(mMeContact);
										mMeContact.setIsSelected(true);
									} else {
										groupMap.get(key)
												.remove(mMeContact);
										mMeContact.setIsSelected(false);
									}
									groupMap.put(teamName,
											groupMap
													.get(key));
									break;
								}
							}
						}
					}
				} else {
					showToast(
							context.getResources().getString(
									R.string.has_been_allocation));
				}
			}
		});
		// A CheckBox has already flipped its own state when onClick runs, so this listener reads
		// isChecked without toggling it.
		contactCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mMeContact.isEnableChecked()) {
					for (String key : groupMap.keySet()) {
						for (LittleTeamInfo bean : mGroupNameLists) {
							if (bean.isChecked()) {
								String teamName = bean.getTeamName();
								if (key.equals(teamName)) {
									if (contactCheck.isChecked()) {
										groupMap.get(key)
												.add(mMeContact);
										mMeContact.setIsSelected(true);
									} else {
										groupMap.get(key)
												.remove(mMeContact);
										mMeContact.setIsSelected(false);
									}
									groupMap.put(teamName,
											groupMap
													.get(key));
									break;
								}
							}
						}
					}
				} else {
					showToast(
							context.getResources().getString(
									R.string.has_been_allocation));
				}
			}
		});
		// A row tap toggles that contact's membership in the checked group.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				FreePpContactInfo contactInfo = (FreePpContactInfo) dateList
						.get(position);
				// Contacts locked by another group only produce a toast and are not changed.
				if (contactInfo.isEnableChecked()) {
					if (!contactInfo.isSelected()) {
						for (LittleTeamInfo bean : mGroupNameLists) {
							if (bean.isChecked()) {
								String teamName = bean
										.getTeamName();
								// The 50-member cap is checked only when adding. A group already
								// holding 50 refuses a new member, while removing is never
								// blocked.
								if (groupMap.get(teamName).size() >= 50) {
									showToast(getString(R.string.max_team_group_member));
									return;
								}
							}
						}
						((FreePpContactInfo) dateList.get(position)).setIsSelected(true);
					} else {
						((FreePpContactInfo) dateList.get(position)).setIsSelected(false);
					}
					// Writes the new isSelected state into the checked group's list: add when
					// selected, remove otherwise.
					for (String key : groupMap.keySet()) {
						for (LittleTeamInfo bean : mGroupNameLists) {
							if (bean.isChecked()) {
								String teamName = bean
										.getTeamName();
								if (key.equals(teamName)) {
									if (contactInfo.isSelected()) {
										groupMap.get(key).add(
												contactInfo);
									} else {
										groupMap.get(key)
												.remove(contactInfo);
									}
									groupMap.put(teamName,
											groupMap
													.get(key));
									break;
								}
							}
						}
					}
					// Redraws rows so their checkboxes follow the new isSelected values.
					refreshFinished();
				} else {
					showToast(contactInfo.getContactName()
							+ context.getResources().getString(
									R.string.has_been_allocation));
				}
			}
		});
		// Tapping a tab makes it the only checked group. Its members become editable, and members
		// of every other group are locked.
		mTeamGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Exactly one tab is checked after this loop, which the membership
						// listeners depend on.
						mGroupNameLists.get(position)
								.setIsChecked(true);
						for (int i = 0; i < mGroupNameLists
								.size(); i++) {
							if (i != position) {
								mGroupNameLists.get(i)
										.setIsChecked(false);
							}
						}
						// isSelected is left as it is here. A contact held by another group keeps
						// its selection, and setAdapterView simply hides its box.
						for (int i = 0; i < mGroupNameLists
								.size(); i++) {
							ArrayList<FreePpContactInfo> teamList = (ArrayList<FreePpContactInfo>) groupMap
									.get(mGroupNameLists.get(i)
											.getTeamName());
							if (i == position) {
								if (teamList != null
										&& !teamList.isEmpty()) {
									for (int j = 0; j < teamList
											.size(); j++) {
										// When the user is in the chosen group, the "me" checkbox
										// is shown and checked again.
										if (teamList.get(j) == mMeContact) {
											mMeContact
													.setEnableChecked(true);
											contactCheck
													.setVisibility(View.VISIBLE);
											contactCheck
													.setChecked(true);
										}
										// Group entries are matched to dateList rows by identity,
										// so this costs groups × members × contacts comparisons
										// per tap.
										for (int k = 0; k < dateList
												.size(); k++) {
											if (dateList
													.get(k) == teamList
													.get(j)) {
												((FreePpContactInfo) dateList.get(k))
														.setEnableChecked(true);
											}
										}
									}
								}
							} else {
								// When the user is in another group, the "me" checkbox is hidden
								// and the user is locked.
								if (teamList != null
										&& !teamList.isEmpty()) {
									for (int j = 0; j < teamList
											.size(); j++) {
										if (teamList.get(j) == mMeContact) {
											mMeContact
													.setEnableChecked(false);
											contactCheck
													.setVisibility(View.INVISIBLE);
										}
										for (int k = 0; k < dateList
												.size(); k++) {
											if (dateList
													.get(k) == teamList
													.get(j)) {
												((FreePpContactInfo) dateList.get(k))
														.setEnableChecked(false);
											}
										}
									}
								}
							}
						}
						mGroupNameAdapter.notifyDataSetChanged();
						refreshFinished();
					}
				});
	}

	/**
	 * Counts members, warns about empty groups, and builds the request array. Its shape is
	 * [{"groupname": name, "member": [{"username": name, "mobile": normalized number}]}].
	 */
	final void submitGroupData() {
		// Collects the names of empty groups, each followed by a comma.
		StringBuilder sb = new StringBuilder();
		for (String name : groupMap.keySet()) {
			if (groupMap.get(name).size() == 0) {
				sb.append(name).append(",");
			}
		}
		// groupSize is recounted here from the current member totals on every call.
		groupSize = 0;
		// Members are counted before any dialog, so submitGroupInterface sees the current total.
		for (String name : groupMap.keySet()) {
			List<FreePpContactInfo> contactInfos = groupMap.get(name);
			if (contactInfos != null && !contactInfos.isEmpty()) {
				groupSize += contactInfos.size();
			}
		}
		// If any group is empty, the user must confirm before anything is sent.
		if (!sb.toString().isEmpty()) {
			// Drops the trailing comma: "Sales,Ops," becomes "Sales,Ops".
			final String str = sb.toString().substring(0,
					sb.toString().length() - 1);
			new AlertDialog.Builder(context)
					.setTitle(
							context.getResources().getString(
									R.string.post_groupinfo))
					.setMessage(
							str + getString(R.string.submit_groupinfo))
					.setPositiveButton(
							context.getResources().getString(
									R.string.dialog_confirm),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// Empty groups are left out of the JSON. With "Default"
									// holding two members and "Sales" none, the array holds only
									// the "Default" object.
									JSONArray array = new JSONArray();
									for (Map.Entry<String, List<FreePpContactInfo>> entry : groupMap
											.entrySet()) {
										String strGroupName = entry
												.getKey();
										List<FreePpContactInfo> list = entry
												.getValue();
										// A member whose fields fail to serialize is skipped and
										// logged, and the rest of the group is still sent.
										if (list.size() > 0) {
											JSONArray arrayMem = new JSONArray();
											for (FreePpContactInfo contactInfo : list) {
												JSONObject memberObj = new JSONObject();
												try {
													memberObj.put(
															"username",
															contactInfo
																	.getContactName());
													memberObj.put(
															"mobile",
															MatchRule
																	.mathPhoneNumber(contactInfo
																			.getPhoneNumberInfo()
																			.getPhoneNumber()));
													arrayMem.put(memberObj);
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
											JSONObject obj = new JSONObject();
											try {
												obj.put(
														"groupname",
														strGroupName);
												obj.put(
														"member",
														arrayMem);
											} catch (JSONException e) {
												e.printStackTrace();
											}
											array.put(obj);
										}
									}
									// Sends the user's normalized number and the team id taken
									// from the launching intent.
									submitGroupInterface(
											matchPhone,
											teamId,
											array);
								}
							})
					.setNegativeButton(
							context.getResources().getString(
									R.string.dialog_cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
		} else {
			// No group is empty here, so the array is built and sent without asking.
			JSONArray array = new JSONArray();
			for (Map.Entry<String, List<FreePpContactInfo>> entry : groupMap
					.entrySet()) {
				String strGroupName = entry.getKey();
				List<FreePpContactInfo> list = entry.getValue();
				if (list.size() > 0) {
					JSONArray arrayMem = new JSONArray();
					for (FreePpContactInfo contactInfo : list) {
						JSONObject memberObj = new JSONObject();
						try {
							memberObj
									.put("username",
											contactInfo
													.getContactName());
							memberObj
									.put("mobile",
											MatchRule
													.mathPhoneNumber(contactInfo
															.getPhoneNumberInfo()
															.getPhoneNumber()));
							arrayMem.put(memberObj);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					JSONObject obj = new JSONObject();
					try {
						obj.put("groupname", strGroupName);
						obj.put("member", arrayMem);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					array.put(obj);
				}
			}
			submitGroupInterface(matchPhone, teamId, array);
		}
	}

	/**
	 * Keeps the root view in mTeamView for later lookups by initGridView and initDialog. It then
	 * turns off pull-to-refresh in both directions.
	 */
	@Override
	protected void initComponent(View view) {
		super.initComponent(view);
		mTeamView = view;
		listCallNavigation = (LSNavigationLine) view
				.findViewById(R.id.createTeamGroupNavigation);
		meLinearLayout = (LinearLayout) view
				.findViewById(R.id.imsdk_me_rootLayout);
		mePhoneNumber = (TextView) view
				.findViewById(R.id.imsdk_me_contactNumberText);
		contactCheck = (CheckBox) view.findViewById(R.id.imsdk_me_contactCheck);
		pullToRefreshView.setEnablePullUp(false);
		pullToRefreshView.setEnablePullDown(false);
		// initTeamView runs last because initGridView looks up views through mTeamView.
		initTeamView();
	}

	/**
	 * Binds a recycled or new ContactView. A letter header appears only on the first row of each
	 * initial letter.
	 */
	@Override
	protected View setAdapterView(final int position, View convertView,
			ViewGroup parent) {
		ContactView contactInfoView = null;
		if (convertView == null) {
			contactInfoView = new ContactView(this.context);
		} else {
			contactInfoView = (ContactView) convertView;
		}
		contactInfoView.setContactInfo(position);
		String previousAlpha;
		// Row 0 compares against " ", which getAlpha never returns, so the first row always shows
		// its header.
		if (position - 1 >= 0) {
			previousAlpha = getAlpha(((FreePpContactInfo) dateList.get(position - 1))
					.getPinYinSpell());
		} else {
			previousAlpha = " ";
		}
		String momentAlpha = getAlpha(((FreePpContactInfo) dateList.get(position)).getPinYinSpell());
		// Rows whose initial matches the row above hide the header, so "Adam" then "Amy" shows "A"
		// only once.
		if (momentAlpha.equals(previousAlpha)) {
			contactInfoView.alpha.setVisibility(View.GONE);
		} else {
			contactInfoView.alpha.setVisibility(View.VISIBLE);
			contactInfoView.alpha.setText(momentAlpha);
		}
		return contactInfoView;
	}

	/**
	 * Prepares state before the first load. The default group is put into groupMap here under the
	 * same string initTeamView uses for tab 0.
	 */
	@Override
	protected void initData() {
		matchPhone = UserInformation.getUserInfo().getPhoneNumber();
		matchPhone = MatchRule.mathPhoneNumber(matchPhone);
		groupMap.put(getString(R.string.defaultIndustryItemName),
				new ArrayList<FreePpContactInfo>());
		// The "teaminfo" extra is dereferenced directly, so the launching intent must carry a
		// TeamInfo.
		TeamInfo teamInfo = (TeamInfo) IntentUtils.getExtra(getActivity()
				.getIntent(), "teaminfo", null);
		String strTeamName = teamInfo.getTeamName();
		teamId = teamInfo.getTeamId();
		listCallNavigation.setTitle(strTeamName);
		// refreshData only starts the background load. initMeContact below runs before that load
		// finishes, and onSuccess later swaps the placeholder out for the loaded entry.
		refreshData();
		if (mMeContact == null) {
			initMeContact();
		}
	}

	/**
	 * Returns the upper-cased first letter after trimming, or "#" for null, blank, or a text that
	 * starts with anything other than an ASCII letter.
	 */
	final String getAlpha(String str) {
		String alpha = "#";
		if (str == null) {
			return alpha;
		}
		if (str.trim().length() == 0) {
			return alpha;
		}
		// For example, "  bob" yields 'b' and so "B", while "3com" yields "#".
		char c = str.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			alpha = (c + "").toUpperCase();
		}
		return alpha;
	}

	/**
	 * Shows the right progress UI and sends the groups. Both callbacks close whichever dialog is
	 * open.
	 */
	final void submitGroupInterface(String localphone, int teamId,
			JSONArray array) {
		isSuccess = false;
		// Only large submissions, of 20 or more members, get the stepped bar and its repeating
		// runnable.
		if (groupSize >= 20) {
			initProgress(getString(R.string.post_groupinfo));
		} else {
			showProgressDialog(getString(R.string.loading), false);
		}
		new CreateTeamGroupBiz(this.context).createTeamGroup(localphone,
				teamId, array, new CreateTeamGroupBiz.CreateTeamGroupListener() {

					@Override
					public void success(Object data) {
						dismissProgressDialog();
						if (mProgressDialog != null) {
							mProgressHandler.removeCallbacks(mProgressRunnable);
							mProgressDialog.dismiss();
						}
						isSuccess = true;
						JSONObject jsonObject = (JSONObject) data;
						// If the reply has no "code", it stays 0 and reaches the default case,
						// which shows nothing.
						int code = 0;
						try {
							code = jsonObject.getInt("code");
							jsonObject.getString("desc");
						} catch (JSONException e) {
							LogUtil.e("getTeamGroupCode error ", e);
						}
						// 1000 means success and finishes with RESULT_OK. 3003 and 9999 show their
						// messages, and any other code is ignored.
						switch (code) {
						case 1000:
							showToast(R.string.create_group_success);
							getActivity().setResult(
									Activity.RESULT_OK);
							getActivity().finish();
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
						// Setting isSuccess on failure too makes the progress runnable stop at its
						// next tick.
						isSuccess = true;
						dismissProgressDialog();
						if (mProgressDialog != null) {
							mProgressHandler.removeCallbacks(mProgressRunnable);
							mProgressDialog.dismiss();
						}
						showToast(R.string.errorRegistError);
					}
				});
	}

	/**
	 * Handles a group deletion announced by broadcast, with the group name in the "key" extra.
	 */
	class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("del_team_item")) {
				String key = intent.getStringExtra("key");
				List<FreePpContactInfo> contactInfos = groupMap.get(key);
				if (contactInfos != null && !contactInfos.isEmpty()) {
					// Members of the removed group are unlocked and unselected. The "me" row is
					// reset if the user was among them.
					for (FreePpContactInfo contactInfo : contactInfos) {
						contactInfo.setEnableChecked(true);
						contactInfo.setIsSelected(false);
						if (contactInfo == mMeContact) {
							mMeContact.setEnableChecked(true);
							mMeContact.setIsSelected(false);
							contactCheck.setVisibility(View.VISIBLE);
							contactCheck.setChecked(false);
						}
					}
				}
				// Falls back to the default tab and re-enables its members, checking the "me" box
				// again if the user is in it.
				mGroupNameLists.get(0).setIsChecked(true);
				List<FreePpContactInfo> teamList = groupMap
						.get(mGroupNameLists.get(0).getTeamName());
				if (teamList != null && !teamList.isEmpty()) {
					for (int j = 0; j < teamList.size(); j++) {
						if (teamList.get(j) == mMeContact) {
							mMeContact.setEnableChecked(true);
							mMeContact.setIsSelected(true);
							contactCheck.setVisibility(View.VISIBLE);
							contactCheck.setChecked(true);
						}
						for (int k = 0; k < dateList.size(); k++) {
							if (dateList.get(k) == teamList.get(j)) {
								((FreePpContactInfo) dateList.get(k)).setEnableChecked(true);
							}
						}
					}
				}
				mGroupNameAdapter.notifyDataSetChanged();
				refreshFinished();
				// The group is removed only after its members have been freed, since the loops
				// above read its list.
				if (groupMap.containsKey(key)) {
					groupMap.remove(key);
				}
			}
		}
	}

	/**
	 * Builds the placeholder "me" contact and puts it, selected, into the default group. It relies
	 * on initData having added that group's key to groupMap.
	 */
	private void initMeContact() {
		String phoneNumber = MatchRule.mathPhoneNumber(UserInformation
				.getUserInfo().getPhoneNumber());
		PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo();
		phoneNumberInfo.setPhoneNumber(phoneNumber);
		mMeContact = new FreePpContactInfo();
		mMeContact.setPhoneNumberInfo(phoneNumberInfo);
		mMeContact.setIsSelected(true);
		mMeContact.setContactName(context.getString(R.string.me));
		mTempMyNickName = UserInformation.getUserInfo().getNickName();
		groupMap.get(mGroupNameLists.get(0).getTeamName()).add(mMeContact);
	}

	/**
	 * One list row: checkbox, avatar, VIP mark, name, number, letter header and divider lines.
	 */
	class ContactView extends LinearLayout {
		private CheckBox contactCheckBox = null;
		private ImageView contactRecordVipMark = null;
		ImageView contactAvatar = null;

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
			LayoutInflater inflater = (LayoutInflater) CreateTeamGroupFragment.this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			// The avatar loads through Universal Image Loader, with a default head image. A null
			// bitmap falls back to the default drawable, and a loaded one gets round corners.
			FreePpContactInfo bean = (FreePpContactInfo) dateList.get(position);
			imageLoader.displayImage(bean.getContactAvatarPath(),
					contactAvatar, BitmapUtil.defaultHeadImage,
					new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

						@Override
						public void onLoadingStarted(
								String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(
								String imageUri, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(
								String imageUri, View view,
								Bitmap loadedImage) {
							if (loadedImage == null) {
								contactAvatar
										.setImageResource(R.drawable.imsdk_default_head_135);
							} else {
								contactAvatar
										.setImageBitmap(BitmapUtil
												.roundCornerImage(loadedImage));
							}
						}

						@Override
						public void onLoadingCancelled(
								String imageUri, View view) {

						}
					});
			// The VIP mark shows only for contacts with a non-empty FreePp id.
			if (!TextUtils.isEmpty(bean.getPhoneNumberInfo().getFreePpId())) {
				contactRecordVipMark.setVisibility(View.VISIBLE);
			} else {
				contactRecordVipMark.setVisibility(View.INVISIBLE);
			}
			contactNameText.setText(bean.getContactName());
			String phoneNumber = MatchRule.mathPhoneNumber(bean
					.getPhoneNumberInfo().getPhoneNumber());
			contactNumberText.setText(phoneNumber);
			// A locked contact keeps its checked state but has its box hidden and made
			// unclickable.
			contactCheckBox.setChecked(bean.isSelected());
			if (!bean.isEnableChecked()) {
				contactCheckBox.setVisibility(View.INVISIBLE);
				contactCheckBox.setClickable(false);
			} else {
				contactCheckBox.setVisibility(View.VISIBLE);
				contactCheckBox.setClickable(true);
				contactCheckBox.setChecked(bean.isSelected());
			}
			// A direct checkbox tap follows the same rules as a row tap: the lock check, the
			// 50-member cap when adding, and a write to the checked group.
			contactCheckBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FreePpContactInfo contactInfo = (FreePpContactInfo) dateList
							.get(position);
					if (contactInfo.isEnableChecked()) {
						if (!contactInfo.isSelected()) {
							for (LittleTeamInfo bean : mGroupNameLists) {
								if (bean.isChecked()) {
									String teamName = bean
											.getTeamName();
									if (groupMap.get(teamName)
											.size() >= 50) {
										showToast(getString(R.string.max_team_group_member));
										return;
									}
								}
							}
							((FreePpContactInfo) dateList.get(position)).setIsSelected(
									true);
						} else {
							((FreePpContactInfo) dateList.get(position)).setIsSelected(
									false);
						}
						for (String key : groupMap.keySet()) {
							for (LittleTeamInfo bean : mGroupNameLists) {
								if (bean.isChecked()) {
									String teamName = bean
											.getTeamName();
									if (key.equals(teamName)) {
										if (contactInfo
												.isSelected()) {
											groupMap.get(key)
													.add(contactInfo);
										} else {
											groupMap.get(key)
													.remove(contactInfo);
										}
										groupMap.put(
												teamName,
												groupMap.get(key));
										break;
									}
								}
							}
						}
					} else {
						showToast(contactInfo.getContactName()
								+ context.getResources()
										.getString(
												R.string.has_been_allocation));
					}
				}
			});
			// Every row but the last shows the inner divider, and the last row shows the closing
			// line instead.
			if (position != dateList.size() - 1) {
				contactRecordInnerLine.setVisibility(View.VISIBLE);
				contactRecordLastLine.setVisibility(View.GONE);
			} else {
				contactRecordInnerLine.setVisibility(View.GONE);
				contactRecordLastLine.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Opens the horizontal progress dialog and starts the 500 ms ticker that feeds
	 * mProgressHandler.
	 */
	private void initProgress(String msg) {
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle(msg);
		mProgressDialog.setProgress(0);
		mProgressDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
		mProgressDialog.show();
		// Each tick asks for a step while the request is pending, and asks for PROGRESS_GOON once
		// the bar is full. After isSuccess is set, it sends PROGRESS_END and stops reposting.
		mProgressRunnable = new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog.getProgress() >= 100 && !isSuccess) {
					mProgressHandler.sendEmptyMessage(PROGRESS_GOON);
				}
				if (!isSuccess) {
					mProgressHandler.sendEmptyMessage(INCREASE);
					mProgressHandler.postDelayed(this, 500);
				} else {
					mProgressHandler.sendEmptyMessage(PROGRESS_END);
				}
			}
		};
		// The runnable is first posted 500 ms after the dialog opens and reposts itself every
		// 500 ms until the request returns.
		mProgressHandler.postDelayed(mProgressRunnable, 500);
	}
}
