package com.obvonix.wowchat.message.controller.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseListFragment;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.message.MessageModule;
import com.obvonix.wowchat.message.controller.activity.SessionDetailActivity;
import com.obvonix.wowchat.message.data.entity.MessageEntity;
import com.obvonix.wowchat.message.data.entity.SessionEntity;
import com.obvonix.wowchat.message.dataprovider.MessageDataProvider;
import com.obvonix.wowchat.message.view.TextAvatarView;

import java.util.ArrayList;

import org.a.a.a.b.IntentUtils;
import org.a.a.a.c.BaseTask;
import org.a.b.b.LogUtil;

/**
 * 会话列表（也称 SessionRecordListFragment）：每个会话一行，显示头像、名称、最新消息、时间与未读数。
 */
public class SessionRecordFragment extends BaseListFragment {

    private static boolean isOnshown = false;

    /** 会话列表正在显示时不弹出新消息通知 */
    public static boolean isOnshown() {
        return isOnshown;
    }

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            refreshData();
        }
    };

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setMainView(R.layout.imsdk_fragment_session_record);
    }

    @Override
    protected void initComponent(View mainView) {
        super.initComponent(mainView);
        pullToRefreshView.setEnablePullUp(false);
        navigationLine.setTitle(getString(R.string.imsdk_sessionTitle));
        IntentFilter filter = new IntentFilter();
        filter.addAction("mrcReceiveNewMessage");
        filter.addAction("mscSendingMessageResult");
        filter.addAction("mscDraftMessageChange");
        filter.addAction("mscCallRecordFinish");
        filter.addAction("quitGroupAction");
        filter.addAction(SessionDetailActivity.UNREAD_CLEAN_ACTION);
        context.registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void initData() {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SessionEntity sessionEntity = (SessionEntity) dateList.get(position);
                Intent intent = new Intent(context, SessionDetailActivity.class);
                IntentUtils.putExtra(intent, SessionDetailActivity.MODE, SessionDetailActivity.SESSION_MODE);
                IntentUtils.putExtra(intent, SessionDetailActivity.DATA, sessionEntity);
                startActivity(intent);
            }
        });
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        isOnshown = !isHidden();
        refreshData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isOnshown = !hidden && isResumed();
        if (!hidden) {
            refreshData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnshown = false;
    }

    @Override
    public void onDestroy() {
        context.unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    protected void refreshData() {
        // 会话及其最新一条消息按 message_record 统计（SessionListPersistence），名称在后台补全
        MessageModule.getInstance().getDataProvider().getSessionListList(context, new MessageDataProvider.ResultListener() {
            @Override
            public void onSuccess(final Object result) {
                asynTaskService(new TaskListener() {
                    @Override
                    public Object onBackground() {
                        for (SessionEntity session : (ArrayList<SessionEntity>) result) {
                            String contactId = session.getSessionContactId();
                            if (TextUtils.isEmpty(contactId)) {
                                continue;
                            }
                            if (SessionEntity.SessionType.GROUP_TYPE.equals(session.getSessionType())) {
                                session.setGroupContactInfo(MessageModule.getInstance().getDataProvider().getGroupInfo(contactId));
                            } else {
                                FreePpContactInfo info = MessageModule.getInstance().getMessageModuleNeed()
                                        .getFreeppContactInfoByFreeppId(contactId);
                                if (info != null) {
                                    session.setFreePpContactInfo(info);
                                }
                            }
                        }
                        return result;
                    }

                    @Override
                    public void onSuccess(BaseTask task, Object o) {
                        dateList.clear();
                        dateList.addAll((ArrayList<SessionEntity>) o);
                        refreshFinished();
                    }

                    @Override
                    public void onFault(BaseTask task, Exception e) {
                        LogUtil.e("load session names error", e);
                    }
                });
            }

            @Override
            public void onFault(Exception e) {
                LogUtil.e("load session list error", e);
                refreshFinished();
            }
        });
    }

    @Override
    protected void addMore() {
    }

    @Override
    protected View setAdapterView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.imsdk_list_item_session, parent, false);
        }
        SessionEntity sessionEntity = (SessionEntity) dateList.get(position);
        boolean isGroup = SessionEntity.SessionType.GROUP_TYPE.equals(sessionEntity.getSessionType());
        String name = isGroup && sessionEntity.getGroupContactInfo() != null
                ? sessionEntity.getGroupContactInfo().getGroupName() : sessionEntity.getSessionName();
        if (TextUtils.isEmpty(name)) {
            name = sessionEntity.getSessionContactId();
        }
        ((TextView) view.findViewById(R.id.imsdk_sessionName)).setText(name);
        ((TextAvatarView) view.findViewById(R.id.imsdk_sessionAvatar))
                .loadAvatarSession(sessionEntity.getSessionContactId(), isGroup ? 1 : 0, name);
        MessageEntity last = sessionEntity.getLastMessageEntity();
        TextView content = (TextView) view.findViewById(R.id.imsdk_sessionContent);
        TextView time = (TextView) view.findViewById(R.id.imsdk_sessionTime);
        if (last == null) {
            content.setText("");
            time.setText("");
        } else {
            String text = last.getMessageContent();
            content.setText("draft".equals(last.getMessageType()) ? getString(R.string.imsdk_draft, text) : text);
            time.setText(DateFormat.format("MM-dd HH:mm", last.getMessageSendTime() * 1000L));
        }
        TextView unread = (TextView) view.findViewById(R.id.imsdk_sessionUnread);
        int count = sessionEntity.getUnreadMessageCount();
        unread.setText(String.valueOf(count));
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        return view;
    }
}
