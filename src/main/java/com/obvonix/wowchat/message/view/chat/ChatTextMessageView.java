/*
 * Renders a plain text chat message. initSendMessage and initReceiveMessage put the bound
 * message's content unchanged into the right or left content view of the text item layout.
 */
package com.obvonix.wowchat.message.view.chat;

import android.content.Context;
import android.widget.TextView;

import com.obvonix.wowchat.R;

/**
 * 文本消息view
 * 
 */
public class ChatTextMessageView extends ChatBaseMessageView {

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	public ChatTextMessageView(Context context) {
		super(context);
	}

	@Override
	protected void onCreateView() {
		super.setContentLayout(R.layout.list_item_message_text);
	}
	
	@Override
	protected void initComponent() {
		super.initComponent();
		
	}

	@Override
	protected void initSendMessage() {
		setMessageContent((TextView) findViewById(R.id.rightMessageContent));
	}

	@Override
	protected void initReceiveMessage() {
		setMessageContent((TextView) findViewById(R.id.leftMessageContent));
	}

	protected void setMessageContent(TextView textView) {
		// Content is set as-is, with no icon, span or colour change, unlike the call-record item.
		textView.setText(messageEntity.getMessageContent());
	}
}
