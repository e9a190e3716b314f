/*
 * Base class for one chat message row that draws a message as either sent (right side) or received
 * (left side). The constructor runs the subclass's onCreateView, which chooses the layout through
 * setContentLayout, then inflates it, binds the shared widgets and registers a broadcast receiver.
 * setMessageInfo binds a MessageEntity, shows the time, wires the resend icon, and calls
 * reloadView, which picks the side by the sender's id and then runs initSendMessage or
 * initReceiveMessage. The session and group flag are static and shared by every row, so
 * setSessionType must be called before rows are bound.
 */
package com.obvonix.wowchat.message.view.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.ResultListener;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.message.MessageModule;
import com.obvonix.wowchat.message.data.entity.MessageEntity;
import com.obvonix.wowchat.message.data.entity.SessionEntity;
import com.obvonix.wowchat.message.view.TextAvatarView;

import java.util.ArrayList;

public abstract class ChatBaseMessageView extends LinearLayout {
	
	/**
	 * Static, so each new row overwrites it with its own context.
	 */
	protected static Context mContext;
	private int layoutRes; 
	protected MessageEntity messageEntity = null;
	protected TextView systemTime = null;
	protected ViewGroup messageItemLayout = null;
	protected TextAvatarView leftAvatar = null;
	protected TextAvatarView rightAvatar = null;
	protected ProgressBar sendingProgress = null;
	protected ImageView sendError = null;
	protected TextView sendStatue=null;
	protected TextView contactName=null;
	
	protected static boolean isGroupType = false;
	protected static SessionEntity sessionEntity; 
	protected ViewGroup leftContentLayout = null;
	protected ViewGroup rightContentLayout = null;
	protected boolean needMarkRead = true;
	protected boolean inClickAction = false;
	public static boolean inRecordVoice; 
	
	private IntentFilter intentFilter = new IntentFilter();
	/**
	 * The "broadcastRembo" action unregisters this receiver from the context that delivered it;
	 * every other action goes to onBroadcastReceive, which subclasses may override.
	 */
	protected BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("broadcastRembo".equals(intent.getAction())) {
				context.unregisterReceiver(this);
			} else {
				onBroadcastReceive(intent);
			}
		}
	};
	protected Context context;
	
	/**
	 * Needs a non-null session; "group_type" marks a group, and any other value is treated as
	 * one-to-one.
	 */
	public static void setSessionType(SessionEntity session) {
		sessionEntity = session;
	    isGroupType = "group_type".equals(sessionEntity.getSessionType());    
	}

	/** 当前会话类型：1 单聊，2 群聊 */
	public static int getSessionType() {
		return isGroupType ? 2 : 1;
	}
	
	public ChatBaseMessageView(Context context) {
		super(context);
		this.context = context;
		ChatBaseMessageView.mContext = this.context;
		
		onCreateView();
		initWidget();
		registerReceiver();
	}
	
	/*
	 * 初始化布局
	 */
	private void initWidget() {
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutRes, this, true);
		initComponent();
		// The teardown action is always added before registration, so each view can later be
		// unregistered; the sending result keeps each row's status live.
		registerReceiver("broadcastRembo", "mscSendingMessageResult");
		context.registerReceiver(receiver, intentFilter);
	}
	
	protected void initComponent() {
		// Each lookup searches the inflated subclass layout; an id missing from that layout leaves
		// its field null.
		systemTime = (TextView)this.findViewById(R.id.systemTime);
		messageItemLayout = (ViewGroup)this.findViewById(R.id.messageItemLayout);
		leftContentLayout = (ViewGroup)this.findViewById(R.id.leftContentLayout);
		rightContentLayout = (ViewGroup)this.findViewById(R.id.rightContentLayout);
		messageItemLayout = (ViewGroup)this.findViewById(R.id.messageItemLayout);
		leftAvatar = (TextAvatarView)this.findViewById(R.id.messageLeftAvatar);
		rightAvatar = (TextAvatarView)this.findViewById(R.id.messageRightAvatar);
		sendError = (ImageView)this.findViewById(R.id.rightSendError);
		sendStatue = (TextView)this.findViewById(R.id.rightMessageSendStatue);
		contactName=(TextView)this.findViewById(R.id.contactName);
		sendingProgress = (ProgressBar)this.findViewById(R.id.rightProgressTips);
	}
	
	
	protected void setContentLayout(int resId) {
		layoutRes = resId;
	}
	
	/**
	 * Actions collect in this row's filter, which initWidget passes to context.registerReceiver.
	 */
	protected void registerReceiver(String... actions) {
		for(String action : actions) {
			intentFilter.addAction(action);
		}
	}
	
	protected void onBroadcastReceive(Intent intent) {
		// 发送结果与回执：只改这条消息的状态
		if ("mscSendingMessageResult".equals(intent.getAction()) && messageEntity.getMessageId().equals(intent.getStringExtra("messageId"))) {
			updateMessageStatue(intent.getStringExtra("messageStatue"));
		}
	}
	
	protected abstract void onCreateView();
	
	protected abstract void initSendMessage();
	
	protected abstract void initReceiveMessage();

	/**
	 * Uses the static group flag and session contact id, so the current session must match this
	 * message.
	 */
	protected void resendMessage() {
		MessageModule.getInstance().getMessageBiz()
			.resendMessage(messageEntity, isGroupType, sessionEntity.getSessionContactId());
	}
	
	/*
	 * 设置消息并加载布局
	 */
	public void setMessageInfo(MessageEntity message, boolean needShowSystemTime) {
		messageEntity = message;
		long messageTime = messageEntity.getMessageSendTime();
		if(needShowSystemTime) {
			systemTime.setVisibility(View.VISIBLE);
			systemTime.setText(AppCommonUtil.MatchRule.formatTimeString(messageTime));
		} else {
			systemTime.setVisibility(View.GONE);
		}
		// 点击发送失败图标重新发送
	    sendError.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resendMessage();
			}
		});
		reloadView();
	}
	protected boolean isSender;
	/**
	 * Also stores the result in isSender as a side effect.
	 */
	protected boolean isSendSide(String creatorFreePpId) {
		isSender = AppCommonUtil.UserInformation.isCurrentUserFreePpId(creatorFreePpId);
		return isSender;
	}
	/**
	 * All three indicators are hidden first, so at most one shows afterwards. Group rows show only
	 * progress or the error icon, while one-to-one rows show success, received or read text, or
	 * the error icon. Any other status leaves all three hidden. The status must be non-null.
	 */
	public void updateMessageStatue(String status) {
		messageEntity.setMessageStatue(status);
		sendError.setVisibility(View.GONE);
		sendingProgress.setVisibility(View.GONE);
		sendStatue.setVisibility(View.GONE);
		
		if(isGroupType) {
			if(status.equals("sending")) {
				sendingProgress.setVisibility(View.VISIBLE);
			} else if(status.equals("success")) {		
				
			} else if(status.equals("field")) {
				sendError.setVisibility(View.VISIBLE);
			}
		} else {
			if(status.equals("success")) {
				sendStatue.setVisibility(View.VISIBLE);
				sendStatue.setText(R.string.tipsMessageSendSuccess);	
			} else if(status.equals("received")) {
				sendStatue.setVisibility(View.VISIBLE);
				sendStatue.setText(R.string.tipsMessageRecevied);	
			} else if(status.equals("read")) {
				sendStatue.setVisibility(View.VISIBLE);
				sendStatue.setText(R.string.tipsMessageRead);	
			} else if(status.equals("field")) {
				sendError.setVisibility(View.VISIBLE);
			} 
		}
		// Messages whose id is "3", "4" or "5" never show the error icon or status text.
		if(messageEntity.getMessageId().equals("3") || messageEntity.getMessageId().equals("4") ||messageEntity.getMessageId().equals("5") ) {
			sendError.setVisibility(View.GONE);
			sendStatue.setVisibility(View.GONE);
		}
	
	}
	
	/*
	 * 加载控件
	 */
	public void reloadView() {
		// Everything is reset first so a reused row does not keep widgets from the side it showed
		// before.
		messageItemLayout.setVisibility(View.VISIBLE);
		leftContentLayout.setVisibility(View.GONE);
		rightContentLayout.setVisibility(View.GONE);
		rightAvatar.setVisibility(View.GONE);
		leftAvatar.setVisibility(View.GONE);
		
		if(isSendSide(messageEntity.getMessageCreatorId())) {
			rightAvatar.setVisibility(View.VISIBLE);
			rightContentLayout.setVisibility(View.VISIBLE);
			// The session contact id is passed only in group chats; one-to-one rows pass an empty
			// string.
			rightAvatar.loadAvatar(isGroupType ? sessionEntity.getSessionContactId() : "", 
			  messageEntity.getMessageCreatorId());
			// 消息状态为发送中或发送失败时，直接刷新状态
			 if (messageEntity.getMessageStatue().equals("sending")) {
				sendingProgress.setVisibility(View.VISIBLE);
				sendError.setVisibility(View.GONE);
				sendStatue.setVisibility(View.GONE);
			 } else if (messageEntity.getMessageStatue().equals("field")) {
				sendingProgress.setVisibility(View.GONE);
				sendError.setVisibility(View.VISIBLE);
				sendStatue.setVisibility(View.GONE);
			 } else {
				updateMessageStatue(messageEntity.getMessageStatue());
			 }
			 initSendMessage();
			 
		} else {
			leftAvatar.setVisibility(View.VISIBLE);
			leftContentLayout.setVisibility(View.VISIBLE);
			leftAvatar.loadAvatar(isGroupType ? sessionEntity.getSessionContactId() : "", messageEntity.getMessageCreatorId());
		
			if(!isGroupType) {
				contactName.setVisibility(View.GONE); 
				// Only one-to-one incoming rows are marked read here, and only when needMarkRead
				// is true.
				if (needMarkRead) {
	                markMessageRead();
	            }
			} else {
			// boundMessage keeps the entity the lookup was made for, so its creator info is saved
			// even if this row is rebound before the result arrives.
			final MessageEntity boundMessage = messageEntity;
			MessageModule.getInstance().getMessageModuleNeed().getFreeppContactInfoByFreeppId(new ResultListener() {				
				@Override
				public void success(Object result) {
					if(result != null) {
						@SuppressWarnings("unchecked")
						ArrayList<FreePpContactInfo> contactInfo = (ArrayList<FreePpContactInfo>) result;
						if(!contactInfo.isEmpty()) {
							FreePpContactInfo info = contactInfo.get(0);
							boundMessage.setCreatorInfo(info);
							// The row now shows a different message, so its name label is left
							// alone.
							if(boundMessage != messageEntity) {
								return;
							}
							contactName.setVisibility(View.VISIBLE);
							// Falls back to the account when the contact name is empty.
							if(!TextUtils.isEmpty(messageEntity.getCreatorInfo().getContactName())) {
								contactName.setText(messageEntity.getCreatorInfo().getContactName());
							} else {
								contactName.setText(messageEntity.getCreatorInfo().getAccount());
							}
						}
					}
				}

				@Override
				public void fault(Exception e) {
				}
				
			},messageEntity.getMessageCreatorId());
			}
			// This runs right after the lookup is requested, before the name arrives.
			initReceiveMessage();
		}
		
		
	}
	
	protected void markMessageRead() {
		// Only "show" and "unshown" move to "read": the entity is updated, the read is reported,
		// and it is stored. An already read message is not reported again when the row is rebound.
		if(messageEntity.getMessageReadStatue().equals("show")
				|| messageEntity.getMessageReadStatue().equals("unshown")) {
			messageEntity.setMessageReadStatue("read");
			MessageModule.getInstance().getMessageBiz()
				.reportMessageRead(messageEntity.getMessageCreatorId(), messageEntity.getMessageId());
			MessageModule.getInstance().getDataProvider()
				.updateMessageReadStatue(messageEntity.getMessageId(), "read");
		}
	}
}
