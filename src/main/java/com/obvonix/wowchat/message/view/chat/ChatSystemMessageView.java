/*
 * Shows a system line in a chat, with an optional time label. Its text is built from contact names
 * fetched for the comma-separated ids held in the message content. systemMessage binds the message
 * and starts loadInfo on a new thread. loadInfo runs a BaseTask whose success handler formats a
 * leave or invitation sentence and hides the spinner. mMessageEntity is the state shared between
 * the binding call and these background handlers.
 */
package com.obvonix.wowchat.message.view.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.ResultListener;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.message.MessageModule;
import com.obvonix.wowchat.message.data.entity.MessageEntity;

import java.util.List;

import org.a.a.a.c.BaseTask;

/**
 * 系统消息view
 * 
 */
public class ChatSystemMessageView extends LinearLayout {

	/** 显示时间的文本框 */
	private TextView mTimeText = null;
	/** 系统消息文本框 **/
	TextView systemText = null;
	/** 读取对方信息提示 */
	ProgressBar loadingProgress = null;
	/**
	 * The currently bound message, replaced on each systemMessage call and compared by both task
	 * handlers against the entity they captured.
	 */
	MessageEntity mMessageEntity = null;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	public ChatSystemMessageView(Context context) {
		super(context);
		// Inflating here means the child views exist before systemMessage is first called.
		onCreateView();
	}

	protected void onCreateView() {
		((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_message_system, this, true);
		loadComponent();
	}

	private void loadComponent() {
		mTimeText = (TextView) findViewById(R.id.systemTime);
		systemText = (TextView) findViewById(R.id.systemMessage);
		loadingProgress = (ProgressBar) findViewById(R.id.loadingProgress);
	}

	/**
	 * Shows the spinner and starts loading names on a new thread. The spinner is hidden on
	 * fault.
	 */
	public void systemMessage(MessageEntity messageEntity, boolean showTime) {
		mMessageEntity = messageEntity;
		loadingProgress.setVisibility(VISIBLE);
		if (showTime) {
			mTimeText.setVisibility(VISIBLE);
			mTimeText.setText(AppCommonUtil.MatchRule.formatTimeString(messageEntity.getMessageSendTime()));
		} else {
			mTimeText.setVisibility(GONE);
		}
		new Thread() {
			public void run() {
				loadInfo();
			}
		}.start();

	}

	final void loadInfo() {
		// Captured once so the handlers can detect rebinding. Content "" still splits into one
		// empty id, so ids[0] exists.
		final MessageEntity entity = mMessageEntity;
		final String[] ids = entity.getMessageContent().split(",");
		final String invertorId = ids[0];
		// 通过这些id获取信息
		BaseTask task = new BaseTask() {
			Object o;
			Exception err;

			// Returns whatever the listener has stored by the time the lookup call returns. A
			// fault recorded by then is rethrown, so the fault handler runs instead of the success
			// handler.
			@Override
			protected Object onExecute() throws Exception {
				// 回调结果写入o
				MessageModule.getInstance().getMessageModuleNeed().getFreeppContactInfoByFreeppIds(new ResultListener() {

					@Override
					public void success(Object object) {
						o = object;
					}

					@Override
					public void fault(Exception exception) {
						err = exception;
					}
				}, ids);
				if (err != null) {
					throw err;
				}
				return o;
			}
		};
		task.setOnSuccessHandler(new BaseTask.OnSuccessHandler() {

			public void onSuccess(BaseTask task, Object o) {
				if (entity != mMessageEntity) {
					return;
				}
				String res = "";
				@SuppressWarnings("unchecked")
				List<FreePpContactInfo> informations = (List<FreePpContactInfo>) o;
				// A result for an entity that is no longer bound is ignored above. A null or
				// empty list leaves the text empty.
				if ("0".equals(mMessageEntity.getMessageId())) {
					// 离开
					String hadQuit = getResources().getString(R.string.had_quit);
					StringBuffer sb = new StringBuffer();
					if (informations != null && informations.size() > 0) {
						for (FreePpContactInfo info : informations) {
							sb.append(",").append(info.getContactName());
						}
						// Every name adds a leading comma, so deleting the first character yields
						// a comma-separated list. For example, names A and B give "A,B" followed
						// by the had_quit string.
						if (sb.length() > 0) {
							sb.deleteCharAt(0);
							res = sb.toString() + hadQuit;
						}
					}
				} else if ("1".equals(mMessageEntity.getMessageId())) {
					// 邀请
					String invitation = getResources().getString(R.string.tip_invitation);
					StringBuilder sbLeft = new StringBuilder();
					String beInvaded = null;
					if (informations != null && informations.size() > 0) {
						FreePpContactInfo freePpContactInfo;
						for (int i = 0; i < informations.size(); i++) {
							freePpContactInfo = informations.get(i);
							// The contact matching the first id is placed before the invitation
							// text, and all others form the invited list. For example, ids "7,8,9"
							// named A, B, C give A, then tip_invitation, then "B,C", then
							// tip_join. If only the inviter is found, res stays empty.
							if (invertorId.equals(freePpContactInfo.getFreePpId())) {
								invitation = freePpContactInfo.getContactName() + invitation;
							} else {
								sbLeft.append(",").append(freePpContactInfo.getContactName());
							}
						}
						if (sbLeft.length() > 0) {
							sbLeft.deleteCharAt(0);
							beInvaded = sbLeft.toString();
							res = invitation + beInvaded + getResources().getString(R.string.tip_join);
						}
					}
				}
				// Runs for every message id, so ids other than "0" and "1" clear the text to
				// empty.
				systemText.setText(res);
				loadingProgress.setVisibility(GONE);
			}
		});
		task.setOnFaultHandler(new BaseTask.OnFaultHandler() {

			@Override
			public void onFault(BaseTask task, Exception e) {
				if (entity == mMessageEntity) {
					loadingProgress.setVisibility(GONE);
				}
			}
		});
		task.asyncExecute();
	}

}
