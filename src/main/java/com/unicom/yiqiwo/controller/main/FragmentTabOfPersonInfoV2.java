/*
 * Builds the personal tab as a list whose first entry is the user header, then one row grouping
 * the first three plates, then one row per remaining plate, with an optional logout footer. Plate
 * names, URLs and icons come from parallel resource arrays, and a red-badge flag per plate comes
 * from the red array. On start the header is filled from the application's stored user and then
 * refreshed from the server with DES-encrypted parameters. Any changed values are written back to
 * both the stored user and the header. Other code can reach the instance through the static
 * getInstance and call setUpdateUserInfo so the next resume or unhide fetches again.
 */
package com.unicom.yiqiwo.controller.main;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.adapter.PersonPlateManageAdapter;
import com.unicom.yiqiwo.controller.start.LoginActivity;
import com.unicom.yiqiwo.model.PersonPlateDataBase;
import com.unicom.yiqiwo.model.PersonPlateDataCommon;
import com.unicom.yiqiwo.model.PersonPlateDataThreeItem;
import com.unicom.yiqiwo.model.db.model.PersonPlateData;
import com.unicom.yiqiwo.model.json.model.PersonPlateDataListRemote;
import com.unicom.yiqiwo.model.json.model.PersonPlateDataUserRemote;
import com.unicom.yiqiwo.network.HttpUtil;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.EncodeAndDecodeUtil;
import com.unicom.yiqiwo.utils.Util;
import com.unicom.yiqiwo.utils.WOLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.litepal.crud.DataSupport;

public class FragmentTabOfPersonInfoV2 extends Fragment {

	private String TAG = FragmentTabOfPersonInfoV2.class.getSimpleName();

	private PersonPlateDataUserRemote personPlateDataUserRemote;

	private TextView logoutView;

	/**
	 * Parallel arrays filled in initView from resource arrays; initDatas reads index i of all
	 * three, so urls and iconRes must be at least as long as names.
	 */
	private String[] names;
	private String[] urls;
	private int[] iconRes;

	private ListView mListView;

	private PersonPlateManageAdapter personPlateManageAdapter;

	private List<PersonPlateDataBase> personPlateDatas;

	/**
	 * Set by setUpdateUserInfo and cleared when the user-info request finishes, whether it
	 * succeeds or fails; refresh only fetches while it is true.
	 */
	private boolean needUpdateUserInfo = false;
	/**
	 * One-shot flag: set after a plate fetch that carries badge info, consumed and reset by the
	 * next initDatas.
	 */
	private boolean isUseCacheDatas = false;

	/**
	 * Mirrors the last onHiddenChanged value and starts false, so the first onResume counts as
	 * visible.
	 */
	private boolean hidden;

	/**
	 * Static handle assigned in onActivityCreated; getInstance returns null before that.
	 */
	public static FragmentTabOfPersonInfoV2 fragmentTabOfPersonInfo;

	private View mFooterView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tab_personal, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fragmentTabOfPersonInfo = this;
		// Must run before initDatas, which reads names, urls and iconRes that initView fills.
		initView();
		personPlateDatas = new ArrayList<PersonPlateDataBase>();
		// The header starts with the values already stored for the user, so the list shows
		// something before the server replies.
		personPlateDataUserRemote = new PersonPlateDataUserRemote();
		personPlateDataUserRemote.setUserNick(WOApplication.getInstance()
				.getUser_2().getUserNickName());
		personPlateDataUserRemote.setUserLevel(WOApplication.getInstance()
				.getUser_2().getUserLevel());
		personPlateDataUserRemote.setUserAvatar(WOApplication.getInstance()
				.getUser_2().getUserAvatar());
		personPlateDataUserRemote.setUserEXP(WOApplication.getInstance()
				.getUser_2().getUserExp());
		personPlateDataUserRemote.setUserEXPTotal(WOApplication.getInstance()
				.getUser_2().getUserExpTotal());
		personPlateDatas.add(personPlateDataUserRemote);

		// 红圈初始化
		for (int i = 0; i < red.length; i++) {
			// Only slots 2 and 4 start with a badge; getPlateItemsFromRemote can later overwrite
			// slots 0 through 9.
			if (i == 2 || i == 4) {
				red[i] = true;
			} else {
				red[i] = false;
			}
		}

		// initDatas clears the list and adds the header again, so the header added above appears
		// once, at position 0.
		initDatas();

		personPlateManageAdapter = new PersonPlateManageAdapter(getActivity(),
				personPlateDatas);

		mListView.setAdapter(personPlateManageAdapter);

		// 开始刷新数据
		initStart();
	}

	private void initStart() {
		personPlateManageAdapter.notifyDataSetChanged();
		// 从服务端获取用户信息
		updateUserDatasFromRemote();
	}

	public static FragmentTabOfPersonInfoV2 getInstance() {
		return fragmentTabOfPersonInfo;
	}

	public void setUpdateUserInfo() {
		needUpdateUserInfo = true;
	}

	private void initView() {

		// Views are found through the activity, which works here because onActivityCreated runs
		// after this fragment's layout is attached.
		mListView = (ListView) getActivity().findViewById(
				R.id.wo_user_data_listview);
		names = getActivity().getResources().getStringArray(
				R.array.wo_page_person_plate_names);
		urls = getActivity().getResources().getStringArray(
				R.array.wo_page_person_plate_urls);

		// Resource ids are copied out of the TypedArray, with 0 for an entry that has none, and
		// the array is recycled right after.
		TypedArray ar = getResources().obtainTypedArray(
				R.array.wo_page_person_plate_icon_res);

		int len = ar.length();

		iconRes = new int[len];

		for (int i = 0; i < len; i++) {
			iconRes[i] = ar.getResourceId(i, 0);
		}
		ar.recycle();

		// The logout footer is added only if the user is logged in when the view is set up; a
		// later login state change does not add or remove it.
		if (WOApplication.getInstance().getUser_2().isLogined()) {

			mFooterView = LayoutInflater.from(getActivity()).inflate(
					R.layout.person_plate_footer_view, null);
			logoutView = (TextView) mFooterView
					.findViewById(R.id.person_footer_view_logout_tv);

			logoutView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clears the login state first, then opens the login screen and closes the
					// main activity through its static instance.
					WOApplication.getInstance().getUser_2().logout();
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					getActivity().startActivity(intent);
					WOMainActivity.getInstance().finishActivity();
				}
			});

			mListView.addFooterView(mFooterView);
		}

	}

	/**
	 * One badge flag per plate index; with 11 slots, names may hold at most 11 entries or
	 * initDatas indexes past the end.
	 */
	boolean[] red = new boolean[11];

	private void initDatas() {
		// Rebuilds from scratch; for example 8 names give the header, one three-plate row for
		// indices 0 to 2 and five single rows for 3 to 7, so 7 entries.
		if (personPlateDatas.size() > 0) {
			personPlateDatas.clear();
		}
		personPlateDatas.add(personPlateDataUserRemote);

		PersonPlateDataThreeItem personPlateDataThreeItem = new PersonPlateDataThreeItem();

		PersonPlateData[] threeItemPlateDatas = new PersonPlateData[3];

		// Needs names, urls and iconRes to hold at least three entries each.
		for (int i = 0; i < 3; i++) {
			threeItemPlateDatas[i] = new PersonPlateData();
			threeItemPlateDatas[i].setNeedRedRound(red[i]);
			threeItemPlateDatas[i].setPlateName(names[i]);
			threeItemPlateDatas[i].setPlateUrl(urls[i]);
			threeItemPlateDatas[i].setLocalIconRes(iconRes[i]);
		}

		personPlateDataThreeItem.setPersonPlateDatas(threeItemPlateDatas);
		personPlateDatas.add(personPlateDataThreeItem);

		for (int i = 3; i < names.length; i++) {
			PersonPlateDataCommon personPlateDataCommon = new PersonPlateDataCommon();
			PersonPlateData personPlateData = new PersonPlateData();
			personPlateData.setNeedRedRound(red[i]);
			personPlateData.setPlateName(names[i]);
			personPlateData.setPlateUrl(urls[i]);
			personPlateData.setLocalIconRes(iconRes[i]);
			personPlateDataCommon.setPersonPlateData(personPlateData);
			personPlateDatas.add(personPlateDataCommon);
		}
		// Cached plates from the LitePal table are appended after the resource plates, then the
		// flag is reset so later rebuilds omit them until another plate fetch sets it.
		if (isUseCacheDatas) {
			List<PersonPlateData> cacheDatas = DataSupport
					.findAll(PersonPlateData.class);
			if (cacheDatas != null) {
				for (int i = 0; i < cacheDatas.size(); i++) {
					PersonPlateDataCommon personPlateDataCommon = new PersonPlateDataCommon();
					personPlateDataCommon.setPersonPlateData(cacheDatas.get(i));
					personPlateDatas.add(personPlateDataCommon);
				}
			}
			isUseCacheDatas = false;
		}
	}

	private void updateUserDatasFromRemote() {
		try {
			RequestParams requestParams = new RequestParams();

			// Session id, current time and phone are each DES-encrypted with the user's key before
			// sending.
			requestParams.put("jsessionid", EncodeAndDecodeUtil
					.encryptDES(WOApplication.getInstance().getSessionId(),
							WOApplication.getInstance().getUser_2().getUserKey()));
			requestParams
					.put("date", EncodeAndDecodeUtil.encryptDES(
							Util.getCurrentTime(), WOApplication.getInstance()
									.getUser_2().getUserKey()));
			requestParams.put("mobile", EncodeAndDecodeUtil.encryptDES(
					WOApplication.getInstance().getUser_2().getUserPhone(),
					WOApplication.getInstance().getUser_2().getUserKey()));

			HttpUtil.post(getString(R.string.wo_user_info), requestParams,
					new TextHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {

							// Cleared on failure too, so a failed fetch is not retried until
							// setUpdateUserInfo is called again.
							needUpdateUserInfo = false;
							WOLog.e(TAG, "start s:" + responseString);
							WOLog.e(TAG, "start throwable:" + throwable.getMessage());

						}

						@Override
						public void onSuccess(int status, Header[] headers,
								String s) {
							WOLog.i("result", "result:" + s);
							needUpdateUserInfo = false;
							Gson gson = new Gson();

							PersonPlateDataUserRemote data = gson.fromJson(
									s, PersonPlateDataUserRemote.class);

							// A null body parses to null; anything but status "0000" leaves all
							// stored values unchanged.
							if (data == null
									|| !"0000".equals(data.getStatus())) {
								return;
							}
							// The distribute and share flags are synced even when isNeedUpdateInfo
							// finds no profile change.
							if (WOApplication.getInstance().getUser_2()
									.isDistribute() != data.isDistribute()) {
								WOApplication.getInstance().getUser_2()
										.setDistribute(data.isDistribute());
							}
							if (WOApplication.getInstance().getUser_2()
									.isShare() != data.isShare()) {
								WOApplication.getInstance().getUser_2()
										.setShare(data.isShare());
							}

							// Each field is written to both the application's user and the header
							// item, then the list is redrawn so the header shows the new values.
							if (isNeedUpdateInfo(data)) {
								WOApplication.getInstance().getUser_2()
										.setUserNickName(data.getUserNick());
								personPlateDataUserRemote.setUserNick(data
										.getUserNick());
								WOApplication.getInstance().getUser_2()
										.setUserLevel(data.getUserLevel());
								personPlateDataUserRemote.setUserLevel(data
										.getUserLevel());
								WOApplication.getInstance().getUser_2()
										.setUserAvatar(data.getUserAvatar());
								personPlateDataUserRemote.setUserAvatar(data
										.getUserAvatar());
								WOApplication.getInstance().getUser_2()
										.setUserExpTotal(data.getUserEXPTotal());
								personPlateDataUserRemote
										.setUserEXPTotal(data.getUserEXPTotal());
								WOApplication.getInstance().getUser_2()
										.setUserExp(data.getUserEXP());
								personPlateDataUserRemote.setUserEXP(data
										.getUserEXP());
								personPlateManageAdapter.notifyDataSetChanged();
							}
						}

					});

		} catch (Exception e) {
			// An exception here means no request was sent and needUpdateUserInfo keeps its value.
			e.printStackTrace();
		}

	}

	/**
	 * True if any of nickname, avatar, level, experience or total experience differs; strings are
	 * compared by content, numbers with !=.
	 */
	private boolean isNeedUpdateInfo(PersonPlateDataUserRemote data) {
		if (!WOApplication.getInstance().getUser_2().getUserNickName()
				.equals(data.getUserNick())
				|| !WOApplication.getInstance().getUser_2().getUserAvatar()
						.equals(data.getUserAvatar())
				|| WOApplication.getInstance().getUser_2().getUserLevel() != data
						.getUserLevel()
				|| WOApplication.getInstance().getUser_2().getUserExp() != data
						.getUserEXP()
				|| WOApplication.getInstance().getUser_2().getUserExpTotal() != data
						.getUserEXPTotal()) {
			return true;
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a visible tab refetches, and refresh does so only when needUpdateUserInfo is set.
		if (!hidden)
			refresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if (!hidden)
			refresh();
	}

	private void reloadData() {
		// Rebuilds the list in place; the adapter holds the same list object, so notifying it is
		// enough.
		initDatas();
		personPlateManageAdapter.notifyDataSetChanged();
	}

	private void refresh() {
		if (needUpdateUserInfo)
			updateUserDatasFromRemote();
	}

	/**
	 * Fetches the plate list with an encrypted timestamp, replaces the LitePal cache and badge
	 * flags, and rebuilds the list.
	 */
	private void getPlateItemsFromRemote() {
		try {
			RequestParams requestParams = new RequestParams();

			requestParams.put("date", EncodeAndDecodeUtil
					.encryptDES(Util.getCurrentTime(), WOApplication
							.getInstance().getUser_2().getUserKey()));

			HttpUtil.post(getString(R.string.wo_plate_item_url), requestParams,
					new TextHttpResponseHandler() {
						@Override
						public void onFailure(int status, Header[] headers,
								String s, Throwable throwable) {
							WOLog.e(TAG, "resultdata:" + throwable.getMessage());

						}

						@Override
						public void onSuccess(int status, Header[] headers,
								String s) {
							Gson gson = new Gson();
							PersonPlateDataListRemote personPlateDataListRemote = gson
									.fromJson(s,
											PersonPlateDataListRemote.class);
							if (personPlateDataListRemote != null
									&& personPlateDataListRemote.getStatus()) {

								// The old cache is deleted only when the response has at least one
								// item, so an empty list keeps the previous cache.
								if (personPlateDataListRemote
										.getPersonPlateDataListItems().length > 0)
									DataSupport.deleteAll(PersonPlateData.class);
								for (int i = 0; i < personPlateDataListRemote
										.getPersonPlateDataListItems().length; i++) {
									PersonPlateData personPlateData = new PersonPlateData();
									personPlateData
											.setPlateName(personPlateDataListRemote
													.getPersonPlateDataListItems()[i]
													.getPlateName());
									personPlateData
											.setPlateUrl(personPlateDataListRemote
													.getPersonPlateDataListItems()[i]
													.getPlateUrl());
									personPlateData
											.setPlateIconUrl(personPlateDataListRemote
													.getPersonPlateDataListItems()[i]
													.getPlateIconUrl());
									personPlateData
											.setNeedRedRound(personPlateDataListRemote
													.getPersonPlateDataListItems()[i]
													.isNeedRedRound());
									personPlateData.save();
								}
								if (personPlateDataListRemote
										.getPersonPlateDataRedInfo() != null) {
									// Badge flags map to slots 0 through 9 in this order; slot 10
									// keeps its existing value.
									red[0] = personPlateDataListRemote
											.getPersonPlateDataRedInfo()
											.isHuiyuanri();
									red[1] = personPlateDataListRemote
											.getPersonPlateDataRedInfo()
											.isMessage();
									red[2] = personPlateDataListRemote
											.getPersonPlateDataRedInfo()
											.isTask();
									red[3] = personPlateDataListRemote
											.getPersonPlateDataRedInfo()
											.isAccount();
									red[4] = personPlateDataListRemote
											.getPersonPlateDataRedInfo()
											.isTequan();
									red[5] = personPlateDataListRemote
											.getPersonPlateDataRedInfo()
											.isQianbao();
									red[6] = personPlateDataListRemote
											.getPersonPlateDataRedInfo()
											.isYouhui();
									red[7] = personPlateDataListRemote
											.getPersonPlateDataRedInfo()
											.isShoucang();
									red[8] = personPlateDataListRemote
											.getPersonPlateDataRedInfo()
											.isSet();
									red[9] = personPlateDataListRemote
											.getPersonPlateDataRedInfo()
											.isView();
									isUseCacheDatas = true;
								}
								// Runs whenever the status is true, even with no badge info, in
								// which case cached plates are not appended.
								reloadData();
							}
						}

					});

		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog(TAG, e);
		}
	}
}
