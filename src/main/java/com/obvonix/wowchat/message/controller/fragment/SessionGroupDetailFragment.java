/*
 * Shows the members of one group chat and lets the user quit the group or open the add-members
 * screen. initData reads a SessionEntity from the hosting activity's intent and keeps its group
 * entity and session id. onResume then calls refreshData, which loads the members on a background
 * task and points the list at them. setAdapterView builds one MemberView row per member. Quitting
 * runs quitGroup on a new thread, which posts a result code to uiHandler so the cleanup, broadcast
 * and finish happen on the handler's thread.
 */
package com.obvonix.wowchat.message.controller.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovex.freeppsdk.FreeppSDK;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseFragment;
import com.obvonix.wowchat.base.controller.BaseListFragment;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.message.MessageModule;
import com.obvonix.wowchat.message.controller.activity.SessionGroupAddActivity;
import com.obvonix.wowchat.message.data.entity.SessionEntity;
import com.obvonix.wowchat.message.data.entity.SessionGroupContactEntity;

import java.util.List;

import org.a.a.a.b.IntentUtils;
import org.a.a.a.c.BaseTask;

public class SessionGroupDetailFragment extends BaseListFragment {

	/**
	 * Set in initData from the intent; refreshData replaces its member list and every row reads
	 * from it.
	 */
	SessionGroupContactEntity groupInfo;
	/**
	 * Intent extra key under which the hosting activity must pass a SessionEntity.
	 */
	public static final String GROUP_INFO = "groupInfo";
	private TextView groupText;
	/**
	 * Sent in the quit broadcast, and used to delete the local session after the SDK reports a
	 * successful leave.
	 */
	String sessionId;

	/**
	 * Created without a Looper argument, so it binds to the thread that builds the fragment. what
	 * 0 means the quit succeeded: drop the temp group, tell listeners and close. Any other value
	 * shows an error toast. It goes through context, which stays set after the user has left the
	 * screen, when getActivity() is already null.
	 */
	Handler uiHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// Runs for both success paths of quitGroup, including temp ids that never reached
				// the SDK.
				MessageModule.getInstance().getDataProvider().deleteTempGroup(groupInfo.getGroupId());
				Intent intent = new Intent("quitGroupAction");
				// setPackage limits delivery to receivers inside this app's package.
				intent.setPackage(context.getPackageName());
				intent.putExtra("sessionId", sessionId);
				context.sendBroadcast(intent);
				((Activity) context).finish();
			} else {
				showToast(R.string.quitGroupError);
			}
		}
	};

	@Override
	public void createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setMainView(R.layout.fragment_group_detail);
	}

	/**
	 * Left empty; initComponent turns pulling up off.
	 */
	@Override
	protected void addMore() {
	}

	@Override
	protected void refreshData() {
		asynTaskService(new BaseFragment.TaskListener() {

			@Override
			public Object onBackground() {
				// Runs off the UI thread; the list it returns arrives in onSuccess as result.
				List<FreePpContactInfo> list = MessageModule.getInstance().getDataProvider().getSessionGroupMemberList(groupInfo.getGroupId());
				return list;
			}

			@Override
			public void onSuccess(BaseTask task, Object result) {
				// The loaded list goes onto groupInfo, and dateList is read back from it, so the
				// rows and the add screen use what the entity returns.
				groupInfo.setGroupMembers((List<FreePpContactInfo>) result);
				dateList = groupInfo.getGroupMembers();
				adapter.notifyDataSetChanged();
			}

			// Failures are ignored, so the list keeps its previous content.
			@Override
			public void onFault(BaseTask task, Exception e) {
			}
		});
	}

	@Override
	protected void initComponent(View layout) {
		super.initComponent(layout);
		// With both pull directions off, the list reloads only through onResume.
		pullToRefreshView.setEnablePullDown(false);
		pullToRefreshView.setEnablePullUp(false);
		quitButton = (Button) layout.findViewById(R.id.quitGroup);
		groupText = (TextView) layout.findViewById(R.id.groupName);
	}
	
	@Override
	protected View setAdapterView(int position, View convertView, ViewGroup parent) {
		MemberView memberView = null;
		// A non-null convertView is cast straight to MemberView, so every row this adapter returns
		// must be one.
		if (convertView == null) {
			memberView = new MemberView(context);
		} else {
			memberView = (MemberView) convertView;
		}
		memberView.setContactInfo(groupInfo.getGroupMembers().get(position));
		return memberView;
	}

	class MemberView extends LinearLayout {

		private TextView recordName = null;
		private TextView recordPhoneNumber = null;
		ImageView recordAvatar = null;

		public MemberView(Context context) {
			super(context);
			initWidget();
		}

		private void initWidget() {
			// Uses the fragment's context for the inflater, not the one passed to this view.
			LayoutInflater inflater = (LayoutInflater) SessionGroupDetailFragment.this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates with this LinearLayout as parent, so the children are attached before the
			// findViewById lookups below.
			inflater.inflate(R.layout.list_item_group_member, this);
			recordName = (TextView) findViewById(R.id.recordName);
			recordPhoneNumber = (TextView) findViewById(R.id.recordPhoneNumber);
			recordAvatar = (ImageView) findViewById(R.id.recordAvatar);
		}

		public void setContactInfo(FreePpContactInfo contactInfo) {
			recordName.setText(contactInfo.getContactName());
			recordPhoneNumber.setText(contactInfo.getPhoneNumberInfo().getMatchNumber());
			// The avatar path is loaded with defaultHeadImage as the display setting; the listener
			// below post-processes the finished bitmap.
			imageLoader.displayImage(contactInfo.getContactAvatarPath(), recordAvatar, AppCommonUtil.BitmapUtil.defaultHeadImage, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// A null bitmap falls back to the bundled default head. Any other bitmap is
					// shown with rounded corners.
					if (loadedImage == null) {
						recordAvatar.setImageResource(R.drawable.imsdk_default_head_135);
					} else {
						recordAvatar.setImageBitmap(AppCommonUtil.BitmapUtil.roundCornerImage(loadedImage));
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}

	private Button quitButton;

	@Override
	protected void initData() {
		// Falls back to null when the GROUP_INFO extra is absent.
		SessionEntity sessionEntity = (SessionEntity) IntentUtils.getExtra(getActivity().getIntent(), GROUP_INFO, null);
		// Without the entity there is no group to show, so the user gets a system error toast and
		// the activity closes.
		if (sessionEntity == null) {
			showToast(R.string.system_error);
			getActivity().finish();
		} else {
			groupInfo = sessionEntity.getGroupContactInfo();
			sessionId = sessionEntity.getSessionId();
			groupText.setText(groupInfo.getGroupName());
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads members on every resume, so coming back from the add screen shows the current
		// list.
		refreshData();
	}

	@Override
	protected void initWidgetEvent() {
		super.initWidgetEvent();
		quitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// quitGroup runs only from the positive button; the negative button is given no
				// listener.
				showAlertDialog(null, getString(R.string.exitGroupMessage), getString(android.R.string.ok), getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						quitGroup();
					}
				}, null);
			}
		});
		navigationLine.setBackButtonEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		navigationLine.setActionButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SessionGroupAddActivity.class);
				// Hands over the current member list, and the whole group entity under the key
				// "groupName".
				IntentUtils.putExtra(intent, "member", dateList);
				IntentUtils.putExtra(intent, "groupName", groupInfo);
				startActivity(intent);
			}
		});
	}

	/**
	 * Does the quit on a new thread and reports to uiHandler: what 0 for success, 1 for failure.
	 */
	final void quitGroup() {
		new Thread() {
			public void run() {// 退出组
				android.os.Message msg = uiHandler.obtainMessage();
				// Group ids containing "temp" skip the SDK and count as success at once; uiHandler
				// then deletes the temp group locally.
				if (groupInfo.getGroupId().contains("temp")) {
					msg.what = 0;
				} else if (FreeppSDK.getInstance().leaveGroupChat(groupInfo.getGroupId(), new String[] { AppCommonUtil.UserInformation.getUserInfo().getFreeppId() }) == 0) {
					// Reached only when leaveGroupChat returned 0. It was given the group id and
					// an array holding just the current user's id. The local membership and
					// session are removed before success is reported.
					MessageModule.getInstance().getDataProvider().deletePersonFromGroup(groupInfo.getGroupId());
					MessageModule.getInstance().getDataProvider().deleteSessionBySessionId(sessionId);
					msg.what = 0;
				} else {
					msg.what = 1;
					// Logs the SDK's last error code; the user only sees the generic quit error
					// toast.
					Log.d("CHAT_LOG", "exit group error code is " + FreeppSDK.getInstance().getLastErrorCode());
				}
				// Sent on every path, so the handler receives exactly one result per quit attempt.
				uiHandler.sendMessage(msg);
			}
		}.start();
	}

}
