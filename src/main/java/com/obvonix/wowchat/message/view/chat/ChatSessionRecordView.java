/*
 * Renders a call-record chat item: an icon chosen by record type and by who created the record,
 * then a space and the record's content. Tapping either bubble redials the session contact when
 * the content reads as an unconnected or cancelled call. The parent class supplies the bound
 * message and session entities, the context and both bubble layouts. initSendMessage and
 * initReceiveMessage hand the right or left content view to setMessageContent.
 */
package com.obvonix.wowchat.message.view.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseActivity;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.Util;
import com.obvonix.wowchat.base.view.VertialImageSpan;
import com.obvonix.wowchat.message.MessageModule;

/**
 * 会话记录view
 * 
 */
public class ChatSessionRecordView extends ChatBaseMessageView {

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	public ChatSessionRecordView(Context context) {
		super(context);
	}

	@Override
	protected void onCreateView() {
		// The layout must contain both rightMessageContent and leftMessageContent, since the two
		// init methods look them up by id.
		super.setContentLayout(R.layout.list_item_message_record);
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
		Drawable messageTypeDrawable = null;
		// Id "3" selects audio icons and "4" video icons. Any other id falls to the meeting icons,
		// which have no red variant. The white icon is used when the current user created the
		// record. Red is used when another user's record equals the unconnected-call string.
		// Otherwise the icon is black.
		if (messageEntity.getMessageId().equals("3")) {
			if (messageEntity.getMessageCreatorId().equals(AppCommonUtil.UserInformation.getUserInfo().getFreeppId()))
				messageTypeDrawable = context.getResources().getDrawable(R.drawable.audio_type_white);
			else if (messageEntity.getMessageContent().equals(context.getString(R.string.imsdk_call_status_unconnected)))
				messageTypeDrawable = context.getResources().getDrawable(R.drawable.audio_type_red);
			else
				messageTypeDrawable = context.getResources().getDrawable(R.drawable.audio_type_black);
		} else if (messageEntity.getMessageId().equals("4")) {
			if (messageEntity.getMessageCreatorId().equals(AppCommonUtil.UserInformation.getUserInfo().getFreeppId()))
				messageTypeDrawable = context.getResources().getDrawable(R.drawable.video_type_white);
			else if (messageEntity.getMessageContent().equals(context.getString(R.string.imsdk_call_status_unconnected)))
				messageTypeDrawable = context.getResources().getDrawable(R.drawable.video_type_red);
			else
				messageTypeDrawable = context.getResources().getDrawable(R.drawable.video_type_black);
		} else {
			if (messageEntity.getMessageCreatorId().equals(AppCommonUtil.UserInformation.getUserInfo().getFreeppId()))
				messageTypeDrawable = context.getResources().getDrawable(R.drawable.metting_type_white);
			else
				messageTypeDrawable = context.getResources().getDrawable(R.drawable.metting_type_black);
		}

		// Only records created by others get a colour set; the current user's own text keeps
		// whatever colour the layout gives it.
		if (!messageEntity.getMessageCreatorId().equals(AppCommonUtil.UserInformation.getUserInfo().getFreeppId()))
			if (messageEntity.getMessageContent().equals(context.getString(R.string.imsdk_call_status_unconnected)))
				textView.setTextColor(Color.RED);
			else
				textView.setTextColor(Color.BLACK);

		VertialImageSpan messageTypeSpan = new VertialImageSpan(messageTypeDrawable);
		// Converts 18 dp to pixels, rounded to nearest: at density 2.0 this is 18*2+0.5 = 36.5,
		// truncated to 36.
		int iconSize = (int) (18 * context.getResources().getDisplayMetrics().density + 0.5f);
		messageTypeSpan.getDrawable().setBounds(0, 0, iconSize, iconSize);
		// All four characters are covered by the image span, so only the icon is drawn before the
		// appended content.
		SpannableString messageTypeSpanable = new SpannableString("asdf");
		messageTypeSpanable.setSpan(messageTypeSpan, 0, 4, 512);
		textView.setText(messageTypeSpanable);
		textView.append(" " + messageEntity.getMessageContent());

		// A tap redials only for unconnected or cancelled content. Type "3" starts an audio call
		// and "4" a video call; other types do nothing. The context is cast to BaseActivity, so
		// this view must be built with one.
		leftContentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (messageEntity.getMessageContent().equals(context.getString(R.string.imsdk_call_status_unconnected)) || messageEntity.getMessageContent().equals(context.getString(R.string.imsdk_call_status_cancel))) {
					if (messageEntity.getMessageId().equals("3")) {
						MessageModule.getInstance().getMessageModuleNeed().makeAudioCallByFreePpId((BaseActivity) context, sessionEntity.getSessionContactId());
					} else if (messageEntity.getMessageId().equals("4")) {
						MessageModule.getInstance().getMessageModuleNeed().makeVideoCallByFreePpId((BaseActivity) context, sessionEntity.getSessionContactId());
					}
				}
			}
		});
		// Same redial rule as the left bubble, so a tap acts whichever side is displayed.
		rightContentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (messageEntity.getMessageContent().equals(context.getString(R.string.imsdk_call_status_unconnected)) || messageEntity.getMessageContent().equals(context.getString(R.string.imsdk_call_status_cancel))) {
					if (messageEntity.getMessageId().equals("3")) {
						MessageModule.getInstance().getMessageModuleNeed().makeAudioCallByFreePpId((BaseActivity) context, sessionEntity.getSessionContactId());
					} else if (messageEntity.getMessageId().equals("4")) {
						MessageModule.getInstance().getMessageModuleNeed().makeVideoCallByFreePpId((BaseActivity) context, sessionEntity.getSessionContactId());
					}
				}
			}
		});
	}
}
