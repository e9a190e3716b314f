/*
 * Runs the chat screen for one conversation, either one-to-one or group. It builds or loads a
 * SessionEntity from the launching intent, loads that session's stored messages on a background
 * task, and renders them with six row view types. Outgoing text, image, voice and file messages go
 * through MessageBiz and are appended to dateList at once. Incoming messages arrive through a
 * BroadcastReceiver that is registered before creation and unregistered in onDestroy. A group
 * session whose contact id still contains "temp" is created first through checkGroup, and the
 * message is sent only from that callback. On destroy, the edit box text is inserted, updated or
 * deleted as a stored draft message.
 */
package com.obvonix.wowchat.message.controller.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseListActivity;
import com.obvonix.wowchat.base.data.entity.FreePpContactInfo;
import com.obvonix.wowchat.base.util.ActionTipsManager;
import com.obvonix.wowchat.file.activity.FileSelectActivity;
import com.obvonix.wowchat.message.MessageModule;
import com.obvonix.wowchat.message.biz.MessageBiz;
import com.obvonix.wowchat.message.data.entity.MessageEntity;
import com.obvonix.wowchat.message.data.entity.SessionEntity;
import com.obvonix.wowchat.message.data.entity.SessionGroupContactEntity;
import com.obvonix.wowchat.message.view.EmojiGridView;
import com.obvonix.wowchat.message.view.VoiceProgressView;
import com.obvonix.wowchat.message.view.chat.ChatBaseMessageView;
import com.obvonix.wowchat.message.view.chat.ChatFileMessageView;
import com.obvonix.wowchat.message.view.chat.ChatImageMessageView;
import com.obvonix.wowchat.message.view.chat.ChatSessionRecordView;
import com.obvonix.wowchat.message.view.chat.ChatSystemMessageView;
import com.obvonix.wowchat.message.view.chat.ChatTextMessageView;
import com.obvonix.wowchat.message.view.chat.ChatVoiceMessageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.a.a.a.b.IntentUtils;
import org.a.b.b.LogUtil;
import org.a.b.b.PhotoIntentUtil;
import org.a.b.b.StorageUtil;

/**
 * Relies on BaseListActivity for listView, dateList, adapter, pullToRefreshView, refreshFinished
 * and navigationLine, which are not declared here; the overridden hooks fill and render them.
 */
public class SessionDetailActivity extends BaseListActivity {

    /**
     * Intent extra keys and mode values read by initData. MODE selects SESSION_MODE, GROUP_MODE or
     * FREE_PP_MODE, DATA carries the matching entity, and TEMP carries the session id for group
     * mode. UNREAD_CLEAN_ACTION is the action that updateUnread broadcasts.
     */
    public static final String MODE = "mode";
    public static final String SESSION_MODE = "session";
    public static final String TEMP = "temp";
    public static final String DATA = "data";
    public static final String GROUP_MODE = "group";
    public static final String FREE_PP_MODE = "freePp";
    public static final String UNREAD_CLEAN_ACTION = "unreadCleanAction";

    /**
     * Flags passed to MyAsyncTask: INIT clears dateList before adding the loaded page, while
     * REFRESH adds to what is already shown.
     */
    private static final String INIT = "init";
    private static final String REFRESH = "refresh";
    /**
     * Maximum text length; the counter shows TEXT_COUNT minus the trimmed text length, and the
     * editor-action handler rejects longer text.
     */
    private static final int TEXT_COUNT = 1000;
    /**
     * Static, so other code can read the open session and its visibility through getSessionId and
     * isOnshown. sessionId is rewritten after every send and group creation; isOnshown is true
     * between onResume and onPause.
     */
    static String sessionId = null;
    private static boolean isOnshown = false;
    /**
     * Size limit for sendFile: 1024 * 1024 * 4 = 4194304 bytes. maxFileSize is the same limit in
     * megabytes, passed only into the toast text.
     */
    private static final long maxFileSizeByte = 1024 * 1024 * 4;
    private static final int maxFileSize = 4;
    /**
     * Request code that onActivityResult uses to tell the file picker result apart from camera and
     * gallery results.
     */
    private static final int selectFileResult = 238;
    /**
     * View type ids must stay within 0..5, because getAdapterViewTypeCount returns 6.
     */
    private final int SYSTEM = 0;
    private final int TEXT = 1;
    private final int IMAGE = 2;
    private final int SOUND = 3;
    private final int FILE = 4;
    private final int CALL_RECORD = 5;
    private LinearLayout messageListLayout = null;//消息列表父布局
    TableLayout addLayout = null;
    Button sendButton = null;//发送按钮
    Button voiceButton = null;//语音按钮
    private Button imageButton = null;//添加图片
    private Button cameraButton = null;//相机按钮
    private Button onlineCallButton = null;//语音通话按钮
    private Button onlineVideoButton = null;//视频通话按钮
    private Button sessionSendFileButton = null;//添加文件
    VoiceProgressView voiceProgress = null;
    CheckBox editOrSoundChange = null;//键盘与语音切换
    CheckBox faceButton = null;//表情按钮
    CheckBox addButton = null;//更多按钮
    EditText messageEdit = null;//消息编辑框
    TextView sendMessageTextCount = null;//输入字数计数
    EmojiGridView emojiView = null;//表情布局
    private TableRow secondRow = null;//判斷是否顯示隱藏按鈕的列
    /**
     * The layout listener maintains isKeyboardShown. maxBottom is the largest layout bottom seen
     * so far, which is treated as the height without a keyboard.
     */
    boolean isKeyboardShown = false;
    int screenHeight;
    int maxBottom = 0;
    SessionEntity sessionEntity = null;//会话实体
    PhotoIntentUtil photoIntentUtil = null;
    /**
     * inRecord is true from the press that opens the recorder until the recorder reports finished,
     * fault or cancel. finishSoundRecord reads cancel to decide between sending the file and
     * deleting it.
     */
    boolean inRecord = false;
    boolean cancel = false;//是否取消录音
    /**
     * Wall-clock start of the current recording in milliseconds, used for the minimum-length
     * check.
     */
    private long time;
    private int screenWidth;
    /**
     * Set when a quit-group broadcast closes this screen; onDestroy then skips the session and
     * draft saving.
     */
    boolean isQuitGroup;

    /**
     * The voice button refuses touches while this is true; sendText resets it to false.
     */
    boolean isSending = false;

    /**
     * Holds the draft loaded in initData. onDestroy compares the final edit text against it to
     * choose between insert, update and delete.
     */
    String draft = "";

    @Override
    protected void beforeCreateActivity() {
        // Every action registered here is handled in messageReceiver. Message actions carry a
        // MessageEntity extra; the others are checked before that extra is read.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("mrcReceiveTextMessage");
        intentFilter.addAction("mrcReceiveSystemMessage");
        intentFilter.addAction("mrcReceiveImageMessage");
        intentFilter.addAction("mrcReceiveVoiceMessage");
        intentFilter.addAction("mrcReceiveFileMessage");
        intentFilter.addAction("quitGroupAction");
        intentFilter.addAction("broadcastRembo");
        intentFilter.addAction("mscCallRecordFinish");
        intentFilter.addAction("refresh_voice_message");
        intentFilter.addAction("mscSendingMessageResult");
        registerReceiver(messageReceiver, intentFilter);
    }

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.imsdk_layout_message_list);
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        voiceProgress = (VoiceProgressView) findViewById(R.id.imsdk_voiceProgress);
        messageListLayout = (LinearLayout) findViewById(R.id.messageListLayout);
        addLayout = (TableLayout) findViewById(R.id.addLayout);
        editOrSoundChange = (CheckBox) findViewById(R.id.editOrSoundChange);
        faceButton = (CheckBox) findViewById(R.id.faceButton);
        addButton = (CheckBox) findViewById(R.id.addButton);
        sessionSendFileButton = (Button) findViewById(R.id.sessionSendFile);
        onlineCallButton = (Button) findViewById(R.id.onlineCallButton);
        onlineVideoButton = (Button) findViewById(R.id.onlineVideoButton);
        imageButton = (Button) findViewById(R.id.imageButton);
        cameraButton = (Button) findViewById(R.id.cameraButton);
        voiceButton = (Button) findViewById(R.id.voiceButton);
        sendButton = (Button) findViewById(R.id.sendButton);
        messageEdit = (EditText) findViewById(R.id.messageEdit);
        sendMessageTextCount = (TextView) findViewById(R.id.sendMessageTextCount);
        emojiView = (EmojiGridView) findViewById(R.id.emojiView);
        secondRow = (TableRow) findViewById(R.id.secondRow);
        // Pull-up is disabled because addMore does nothing; older history comes only through
        // refreshData.
        pullToRefreshView.setEnablePullUp(false);
        // The counter starts at the full 1000 characters, before any text exists.
        sendMessageTextCount.setText(getString(R.string.uiMessageTextCount,
                TEXT_COUNT));
    }

    @Override
    protected void initData() {
        LogUtil.d("adapter session initData");
        Intent intent = getIntent();
        String mode = IntentUtils.getStringExtra(intent, MODE);
        Object object = IntentUtils.getExtra(intent, DATA, null);
        // Without a DATA extra there is no session to show, so the screen reports an error and
        // closes.
        if (object == null) {
            showToast(R.string.system_error);
            finish();
        } else {
            if (FREE_PP_MODE.equals(mode)) {
                FreePpContactInfo freePpContactInfo = (FreePpContactInfo) object;
                // Reuses a stored session for this contact id if one exists. Otherwise it makes a
                // new one_type session keyed by that id. The contact info is set in both cases so
                // the entity carries the info passed in.
                sessionEntity = MessageModule.getInstance().getDataProvider()
                        .getSessionInfoByFreePpId(freePpContactInfo.getPhoneNumberInfo().getFreePpId());
                if (sessionEntity == null) {
                    //no session exist
                    sessionEntity = new SessionEntity();
                    sessionEntity.setFreePpContactInfo(freePpContactInfo);
                    sessionEntity.setSessionType("one_type");
                    sessionEntity.setSessionContactId(freePpContactInfo.getPhoneNumberInfo().getFreePpId());
                }
                sessionEntity.setFreePpContactInfo(freePpContactInfo);
            } else if (GROUP_MODE.equals(mode)) {
                // Group mode always builds a fresh group_type entity: the session id comes from
                // the TEMP extra and the contact id from the group id. If that id contains "temp",
                // checkNeedCreateGroup later treats the group as not yet created.
                SessionGroupContactEntity sessionGroupContactEntity = (SessionGroupContactEntity) object;
                String temp = IntentUtils.getStringExtra(intent, TEMP);
                sessionEntity = new SessionEntity();
                sessionEntity.setSessionId(temp);
                sessionEntity.setSessionType("group_type");
                sessionEntity.setSessionContactId(sessionGroupContactEntity.getGroupId());
                sessionEntity.setGroupContactInfo(sessionGroupContactEntity);
            } else if (SESSION_MODE.equals(mode)) {
                sessionEntity = (SessionEntity) object;
                LogUtil.d("sessionId is " + sessionEntity.getSessionId());
            }
            // Group sessions hide the second button row, the video and file buttons, and relabel
            // the call button as a meeting; one-to-one sessions restore all of them.
            if (sessionEntity.getSessionType().equals("group_type")) {
                navigationLine.setTitle(sessionEntity.getGroupContactInfo().getGroupName());
                onlineCallButton.setText(R.string.meeting);
                secondRow.setVisibility(View.GONE);
                onlineVideoButton.setVisibility(View.INVISIBLE);
                sessionSendFileButton.setVisibility(View.INVISIBLE);
            } else {
                secondRow.setVisibility(View.VISIBLE);
                navigationLine.setTitle(sessionEntity.getSessionName());
                sessionSendFileButton.setVisibility(View.VISIBLE);
                onlineCallButton.setVisibility(View.VISIBLE);
                onlineVideoButton.setVisibility(View.VISIBLE);
            }

            sessionId = sessionEntity.getSessionId();

            // A stored draft is put back into the edit box with the cursor at its end. The send
            // button replaces the add button, just as checkMessageEdit would do for non-empty
            // text.
            draft = MessageModule.getInstance().getDataProvider().getDraftMessageBySessionId(sessionId);

            if (!TextUtils.isEmpty(draft)) {
                messageEdit.setText(draft);
                messageEdit.setSelection(draft.length());
                sendButton.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
            }
            // The initial load passes time 0, so onPostExecute scrolls to the newest message after
            // replacing the list.
            getMessageList(0, INIT);
            // Voice files for this conversation are cached under the base directory at
            // /chat/<sessionContactId>, set as a static path on VoiceProgressView.
            VoiceProgressView.setCachePath(StorageUtil.getBaseDir(context) + "/chat/"
                    + sessionEntity.getSessionContactId());
            photoIntentUtil = new PhotoIntentUtil(this);
            ChatBaseMessageView.setSessionType(sessionEntity);
        }
    }

    @Override
    protected void initWidgetEvent() {
        super.initWidgetEvent();
        // Finished recordings go to finishSoundRecord. A fault or cancel only clears inRecord, so
        // the next press can open the recorder again.
        voiceProgress.setVoiceRecordListener(new VoiceProgressView.VoiceRecordListener() {

            @Override
            public void recordStop() {

            }

            @Override
            public void recordPrepare() {

            }

            @Override
            public void recordFinished(String filePath) {
                finishSoundRecord(filePath);
            }

            @Override
            public void recordFault() {
                inRecord = false;
            }

            @Override
            public void recordCancel() {
                inRecord = false;
            }
        });

        /**
         * 软键盘点击隐藏
         */
        messageListLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Treats the largest bottom seen as the keyboard-free height. Example:
                // screenHeight 1920 gives a threshold of 640. A first layout with bottom 1800 sets
                // maxBottom to 1800. A keyboard then shrinking the view to 1100 (below 1800, and
                // changed) marks it shown. A return to 1800 marks it hidden.
                if (bottom > screenHeight / 3) {
                    if (maxBottom < bottom) {
                        maxBottom = bottom;
                    }
                    // The keyboard shrinks the window: shown below the full height, hidden at it.
                    if (maxBottom > bottom && bottom != oldBottom) {
                        // When the keyboard appears, the add and emoji panels close and the list
                        // jumps to the end, so the keyboard and panels never stack.
                        isKeyboardShown = true;
                        scrollListBottom();
                        addLayout.setVisibility(View.GONE);
                        faceButton.setChecked(false);
                        addButton.setChecked(false);
                        checkMessageEdit();
                    } else if (maxBottom == bottom) {
                        isKeyboardShown = false;
                    }
                }
            }
        });

        /**
         * 编辑切换键盘与语音
         */
        editOrSoundChange.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked means voice mode: the hold-to-talk button replaces the edit box, and the
                // keyboard, panels, send button and counter are all put away.
                if (editOrSoundChange.isChecked()) {
                    voiceButton.setVisibility(View.VISIBLE);
                    messageEdit.setVisibility(View.INVISIBLE);
                    if (isKeyboardShown) {
                        hideKeyboard();
                    }
                    addLayout.setVisibility(View.GONE);
                    faceButton.setChecked(false);
                    addButton.setChecked(false);
                    sendButton.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                    sendMessageTextCount.setVisibility(View.GONE);
                } else {
                    voiceButton.setVisibility(View.INVISIBLE);
                    messageEdit.setVisibility(View.VISIBLE);
                    // Back in text mode, checkMessageEdit re-derives the send/add button and
                    // counter state from the text that was kept in the box.
                    checkMessageEdit();
                }
            }
        });

        /**
         * 发送消息
         */
        sendButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sending goes through checkAndSendText only while the counter is hidden;
                // checkMessageEdit decides when the counter is visible.
                if (sendMessageTextCount.isShown()) {
                    showToast(R.string.uiMessageTextCountLimit);
                } else {
                    checkAndSendText();
                }
            }
        });

        /**
         * 显示键盘
         */
        messageEdit.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The background is chosen from the keyboard state before showKeyboard changes it.
                if (isKeyboardShown) {
                    messageListLayout.setBackgroundResource(
                            R.color.imsdk_chat_bg_color);
                } else {
                    messageListLayout.setBackgroundResource(
                            R.drawable.imsdk_layout_default_bg);
                }
                showKeyboard();
                addLayout.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);
                faceButton.setChecked(false);
                addButton.setChecked(false);
                // Returns false so the EditText still handles the touch itself, for example to
                // place the cursor.
                return false;
            }
        });

        messageEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        /**
         * 键盘回车键
         */
        messageEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Handles both the IME send action and a hardware Enter key. Trimmed text that is
                // empty or longer than 1000 characters is refused with a toast. Returning true
                // consumes the event either way, so Enter never inserts a newline.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String messageInfo = v.getText().toString().trim();
                    if (TextUtils.isEmpty(messageInfo)) {
                        showToast(R.string.messageCantEmpty);
                        return true;
                    } else if (messageInfo.length() > 1000) {
                        showToast(R.string.uiMessageTextCountLimit);
                        return true;
                    }
                    checkAndSendText();
                    return true;
                }
                return false;
            }
        });

        /**
         * 文件，位置，表情等布局显示隐藏
         */
        addButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the emoji panel is checked, tapping add unchecks both buttons instead of
                // opening the add panel.
                if (faceButton.isChecked()) {
                    faceButton.setChecked(false);
                    addButton.setChecked(false);
                } else {
                    messageEdit.requestFocus();
                    if (!addButton.isChecked()) {
                        addLayout.setVisibility(View.GONE);
                    } else {
                        addLayout.setVisibility(View.VISIBLE);
                        if (addButton.isChecked()) {
                            hideKeyboard();
                        }
                    }
                }
                emojiView.setVisibility(View.GONE);
            }
        });

        /**
         * 表情布局显示隐藏
         */
        faceButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (faceButton.isChecked()) {
                    emojiView.setVisibility(View.VISIBLE);
                    hideKeyboard();
                } else {
                    emojiView.setVisibility(View.GONE);
                }
                addLayout.setVisibility(View.GONE);
                addButton.setChecked(false);
            }
        });

        /**
         * 选中的表情写入输入框，删除键删去一个
         */
        emojiView.setEmojiSelectListener(new EmojiGridView.EmojiSelectListener() {

            @Override
            public void removeFace() {
                // Sends a DEL key press, so the EditText itself removes whatever sits before the
                // cursor, including a two-char emoji.
                messageEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }

            @Override
            public void addFace(String emoji) {
                // The emoji name holds a hex code point after "emoji_". For example, "emoji_1f600"
                // parses to 0x1F600, and Character.toChars turns it into a surrogate pair inserted
                // at the cursor.
                messageEdit.getText().insert(messageEdit.getSelectionStart(),
                        new String(Character.toChars(Integer.parseInt(emoji.replace("emoji_", ""), 16))));
            }
        });

        /**
         * 消息界面点击隐藏表情和文件位置布局
         */
        listView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the message list closes the keyboard and both panels. Returning false
                // lets the list still scroll.
                if (isKeyboardShown) {
                    hideKeyboard();
                }
                addLayout.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);
                faceButton.setChecked(false);
                addButton.setChecked(false);
                return false;
            }
        });

        onlineVideoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The call helpers receive the session contact id, which is the contact's id in
                // one-to-one sessions.
                MessageModule.getInstance().getMessageModuleNeed().makeVideoCallByFreePpId(
                        SessionDetailActivity.this, sessionEntity.getSessionContactId());
            }
        });

        /**
         * 语音通话
         */
        onlineCallButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Calls require a network connection. For groups, checkGroup runs first so a
                // temporary group exists, and its real id is stored before the meeting call.
                if (StorageUtil.isNetworkConnected(context)) {
                    if (sessionEntity.getSessionType().equals("group_type")) {
                        checkGroup(new MessageBiz.CreateGroupListener() {

                            @Override
                            public void finishCreateGroup(String groupId,
                                                          String sessionId) {
                                groupCheckResult(groupId, sessionId);
                                checkResult();
                            }
                        });
                    } else {
                        checkResult();
                    }
                } else {
                    showToast(R.string.meetingNetworkError);
                }
            }

            // Picks a team meeting for groups and an audio call otherwise, always passing the
            // current contact id.
            private void checkResult() {
                if (sessionEntity.getSessionType().equals("group_type")) {
                    MessageModule.getInstance().getMessageModuleNeed().makeTeamMeetingCall(
                            SessionDetailActivity.this, sessionEntity.getSessionContactId());
                } else {
                    MessageModule.getInstance().getMessageModuleNeed().makeAudioCallByFreePpId(
                            SessionDetailActivity.this, sessionEntity.getSessionContactId());
                }
            }
        });

        /**
         * 添加图片
         */
        imageButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The gallery and camera results come back through onActivityResult with request
                // codes other than selectFileResult.
                photoIntentUtil.pickFromGallery();
            }
        });

        /**
         * 发送文件
         */
        sessionSendFileButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picked files come back as a FILE_PATH list, which getFileResult reads.
                startActivityForResult(
                        new Intent(context, FileSelectActivity.class),
                        selectFileResult);
            }
        });

        /**
         * 相机
         */
        cameraButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                photoIntentUtil.takePhoto();
            }
        });

        /**
         * 检查文本编辑框字数，更改发送按钮
         */
        messageEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every edit, so the button swap and counter always track the current
                // text.
                checkMessageEdit();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /**
         * 按着说话监听
         */
        voiceButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                float y = event.getY();
                // Any touch is refused while a send is flagged as in progress.
                if (isSending) {
                    showToast(R.string.soundClickTooFast);
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Recording needs external storage reported as MEDIA_MOUNTED; otherwise
                        // the touch is consumed with a notice. The inRecord check keeps a repeated
                        // down event from reopening the recorder.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            voiceButton.setText(R.string.soundRecording);
                            if (!inRecord) {
                                inRecord = true;
                                time = System.currentTimeMillis();
                                voiceProgress.show();
                            }
                        } else {
                            showToast(R.string.noSDNotice);
                            return true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        voiceButton.setText(R.string.soundRecord);
                        // Dismissing the recorder ends the recording; the file then arrives
                        // through recordFinished.
                        if (inRecord) {
                            voiceProgress.dismiss();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (inRecord) {
                            voiceProgress.dismiss();
                            // A cancelled gesture while recording is consumed after closing the
                            // recorder.
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // y is relative to the button, so it goes negative above it. Dragging more
                        // than CANCLE_Y above the button flags the recording for cancel, and
                        // moving back clears the flag.
                        if (y < -VoiceProgressView.CANCLE_Y) {
                            voiceProgress.setOnCancel(true);
                        } else {
                            voiceProgress.setOnCancel(false);
                        }
                        break;
                    default:
                        break;
                }
                // Other events return false, so the touch is not consumed here.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screen size is refreshed on every resume because the layout listener's one-third
        // threshold depends on screenHeight.
        final int[] rect = StorageUtil.getScreenSize(context);
        screenWidth = rect[0];
        screenHeight = rect[1];
        // Clears any recording state left over from before the pause, so the voice button works
        // again.
        inRecord = false;
        isOnshown = true;
    }

    public static boolean isOnshown() {
        return isOnshown;
    }

    public static String getSessionId() {
        return sessionId;
    }

    @Override
    protected void addMore() {

    }

    @Override
    protected void refreshData() {
        // dateList is sorted by ascending send time, so index 0 is the oldest loaded message. Its
        // time is passed to the loader as the point to page from. An empty list has nothing to
        // page from and just ends the refresh.
        if (dateList.isEmpty()) {
            refreshFinished();
        } else {
            getMessageList(((MessageEntity) dateList.get(0)).getMessageSendTime(), REFRESH);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnshown = false;
    }

    @Override
    protected int getAdapterItemViewType(int position) {
        MessageEntity messageEntity = (MessageEntity) dateList.get(position);
        // Maps the message type string to a view id. Any type not listed, call records included,
        // falls through to CALL_RECORD.
        return "system".equals(messageEntity.getMessageType()) ? SYSTEM
                : "text".equals(messageEntity.getMessageType()) ? TEXT
                : "image".equals(messageEntity.getMessageType()) ? IMAGE
                : "sound".equals(messageEntity.getMessageType()) ? SOUND
                : "file".equals(messageEntity.getMessageType()) ? FILE
                : CALL_RECORD;
    }

    @Override
    protected int getAdapterViewTypeCount() {
        return 6;
    }

    @Override
    protected View setAdapterView(int position, View convertView,
                                  ViewGroup parent) {
        MessageEntity messageEntity = (MessageEntity) dateList.get(position);
        boolean showTime = checkNeedShowTime(position);
        View view = convertView;
        // ListView only hands back a convertView of the same view type, so each cast below matches
        // the view that was created for that type.
        switch (adapter.getItemViewType(position)) {
            case SYSTEM:
                if (view == null) {
                    view = new ChatSystemMessageView(context);
                }
                ((ChatSystemMessageView) view).systemMessage(messageEntity, showTime);
                break;
            case TEXT:
                if (view == null) {
                    view = new ChatTextMessageView(context);
                }
                ((ChatTextMessageView) view).setMessageInfo(messageEntity, showTime);
                break;
            case IMAGE:
                if (view == null) {
                    view = new ChatImageMessageView(context);
                }
                ((ChatImageMessageView) view).setMessageInfo(messageEntity, showTime);
                break;
            case SOUND:
                if (view == null) {
                    view = new ChatVoiceMessageView(context);
                }
                ((ChatVoiceMessageView) view).setMessageInfo(messageEntity, showTime);
                break;

            case FILE:
                if (view == null) {
                    view = new ChatFileMessageView(context);
                }
                ((ChatFileMessageView) view).setMessageInfo(messageEntity, showTime);
                break;
            case CALL_RECORD:
                if (view == null) {
                    view = new ChatSessionRecordView(context);
                }
                ((ChatSessionRecordView) view).setMessageInfo(messageEntity, showTime);
                break;
        }
        return view;
    }

    private boolean checkNeedShowTime(int position) {
        boolean showTime = true;
        // The first row always shows its time. A later row shows it only when it was sent more
        // than 60 units (the units of getMessageSendTime) after the row above. Example: 1000 then
        // 1075 is a gap of 75, so the time is shown; 1000 then 1030 is not.
        if (position == 0) {
            showTime = true;
        } else {
            MessageEntity temp1 = (MessageEntity) dateList.get(position);
            MessageEntity temp2 = (MessageEntity) dateList.get(position - 1);
            long s = temp1.getMessageSendTime() - temp2.getMessageSendTime();
            if (s > 60) {
                showTime = true;
            } else {
                showTime = false;
            }
        }
        return showTime;
    }

    final void getMessageList(long time, String flag) {
        // Runs on THREAD_POOL_EXECUTOR rather than the serial default. The time goes to the
        // constructor for the scroll decision and as the parameter for the query.
        new MyAsyncTask(time, flag).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, time);
    }

    final void updateUnread() {
        // 改变未读消息
        MessageModule.getInstance().getDataProvider().updateMessageReadStatueToShow(sessionEntity.getSessionId());
        // After the data provider marks this session's messages as read, UNREAD_CLEAN_ACTION is
        // broadcast with the session id through ActionTipsManager.
        Intent unreadCleanIntent = new Intent(UNREAD_CLEAN_ACTION);
        unreadCleanIntent.putExtra("sessionId", sessionEntity.getSessionId());
        ActionTipsManager.getInstance().sendBroadCast(unreadCleanIntent);
    }

    final void checkMessageEdit() {
        // Counts trimmed text, so spaces alone keep the add button. Example: "hello" gives 5, and
        // on a second line the counter shows 1000 - 5 = 995.
        int textCount = messageEdit.getText().toString()
                .trim().length();
        if (textCount > 0) {
            sendButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
        } else {
            sendButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        }
        if (messageEdit.getLineCount() > 1 && textCount > 0) {
            sendMessageTextCount.setVisibility(View.VISIBLE);
        } else {
            sendMessageTextCount.setVisibility(View.GONE);
        }
        sendMessageTextCount
                .setText(getString(R.string.uiMessageTextCount,
                        TEXT_COUNT - textCount));
    }

    final void scrollListBottom() {
        // ALWAYS_SCROLL keeps the list pinned to its end as items are added by changeMessageList.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setSelection(listView.getBottom());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code other than selectFileResult is assumed to be a camera or gallery
        // request and goes to photoIntentUtil.
        if (requestCode != selectFileResult) {
            // 拍照，相册
            getImageResult(requestCode, resultCode, data);
        } else {
            // 发送文件
            if (resultCode == Activity.RESULT_OK) {
                getFileResult(resultCode, data);
            }
        }
    }

    /**
     * 仅仅判断是否需要创建群，来发送消息
     */
    final void checkAndSendText() {
        // Only a group that still needs creating waits for checkGroup; every other session sends
        // at once.
        if (checkNeedCreateGroup()) {
            checkGroup(new MessageBiz.CreateGroupListener() {
                @Override
                public void finishCreateGroup(String contactId, String sessionId) {
                    groupCheckResult(contactId, sessionId);
                    sendText();
                }
            });
        } else {
            sendText();
        }
    }

    final void sendText() {
        // Clears the edit box, which fires checkMessageEdit and resets the buttons. The entity
        // returned by sendTextMessage is appended at once. The static sessionId is then re-read,
        // since sending can change the entity's id.
        String textMessage = messageEdit.getText().toString()
                .trim();
        if (!TextUtils.isEmpty(textMessage)) {
            messageEdit.setText("");
            changeMessageList(MessageModule.getInstance().getMessageBiz().sendTextMessage(sessionEntity, textMessage));
            sessionId = sessionEntity.getSessionId();
            isSending = false;
        }
    }

    private void getImageResult(int requestCode, int resultCode, Intent data) {
        // Successful photos are sent through checkAndImage; failures are ignored.
        photoIntentUtil.onActivityResult(requestCode, resultCode, data, false, new PhotoIntentUtil.TakePhotoCallBack() {
            @Override
            public void onSuccess(final File file, Bitmap bitmap) {
                checkAndImage(file);
            }

            @Override
            public void onFail() {

            }
        });
    }

    final void checkAndImage(final File file) {
        // Same pattern as checkAndSendText: a temporary group is created first and the image is
        // sent from the callback, after the new ids are stored.
        if (isGroupType()) {
            checkGroup(new MessageBiz.CreateGroupListener() {
                @Override
                public void finishCreateGroup(String groupId, String sessionId) {
                    groupCheckResult(groupId, sessionId);
                    changeMessageList(MessageModule.getInstance().getMessageBiz().sendImageMessage(sessionEntity, file));
                    SessionDetailActivity.sessionId = sessionEntity.getSessionId();
                }
            });
        } else {
            changeMessageList(MessageModule.getInstance().getMessageBiz().sendImageMessage(sessionEntity, file));
            sessionId = sessionEntity.getSessionId();
        }
    }

    /**
     * Synchronized against changeMessageList. A recording under 1300 ms is refused; for example,
     * 1000 ms after the press gives only a toast. A cancelled recording's file is deleted.
     * inRecord is cleared on every path, including an empty path.
     */
    final synchronized void finishSoundRecord(String locationPath) {
        if (!TextUtils.isEmpty(locationPath)) {
            if (!cancel) {
                if (System.currentTimeMillis() - time < 1300) {
                    showToast(R.string.soundTooShort);
                } else {

                    checkAndSendSound(locationPath);
                }
            } else {
                File file = new File(locationPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        inRecord = false;
    }

    private void checkAndSendSound(final String locationPath) {
        // Mirrors checkAndImage for voice files, including re-reading sessionId after the send.
        if (isGroupType()) {
            checkGroup(new MessageBiz.CreateGroupListener() {
                @Override
                public void finishCreateGroup(String groupId, String sessionId) {
                    groupCheckResult(groupId, sessionId);
                    changeMessageList(MessageModule.getInstance().getMessageBiz().sendVoiceMessage(sessionEntity, locationPath));
                    SessionDetailActivity.sessionId = sessionEntity.getSessionId();
                }
            });
        } else {
            changeMessageList(MessageModule.getInstance().getMessageBiz().sendVoiceMessage(sessionEntity, locationPath));
            sessionId = sessionEntity.getSessionId();
        }
    }

    private void getFileResult(int resultCode, Intent data) {
        // Each path in the FILE_PATH list is checked and sent on its own, so one bad file does not
        // stop the rest.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> filePathList = (ArrayList<String>) IntentUtils.getExtra(
                    data, "FILE_PATH", null);
            if (filePathList != null && !filePathList.isEmpty()) {
                for (String string : filePathList) {
                    sendFile(string);
                }
            }
        }
    }

    private void sendFile(String filePath) {
        File file = new File(filePath);
        // Order of checks: missing file, then over 4194304 bytes, then zero length; each shows a
        // toast with the file name and skips that file.
        if (!file.exists()) {
            showToast(getString(R.string.tipsSendFileNotExists, file.getName()));
        } else if (file.length() > maxFileSizeByte) {
            showToast(getString(R.string.tipsSendFileSizeTooLarge,
                    file.getName(), maxFileSize));
        } else if (file.length() < 1) {
            showToast(getString(R.string.tipsEmptyFileNotice, file.getName()));
        } else {
            changeMessageList(MessageModule.getInstance().getMessageBiz().sendFileMessage(sessionEntity, filePath));
            sessionId = sessionEntity.getSessionId();
        }
    }

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the screen is closing are dropped.
            if (SessionDetailActivity.this.isFinishing()) {
                finish();
                return;
            }
            String action = intent.getAction();

            // Closes only when a group session's id equals the broadcast's sessionId extra.
            // isQuitGroup makes onDestroy skip saving the session and draft.
            if ("quitGroupAction".equals(action)) {
                if (sessionEntity.getSessionType().equals("group_type")) {
                    if (sessionEntity.getSessionId() != null && sessionEntity.getSessionId().equals(intent.getStringExtra("sessionId"))) {
                        isQuitGroup = true;
                        finish();
                        return;
                    }
                }
            } else if ("refresh_voice_message".equals(action)) {
                // Reloads the whole list from time 0 only when ChatBaseMessageView reports session
                // type 1.
                if (ChatBaseMessageView.getSessionType() == 1) {
                    getMessageList(0, INIT);
                }
                return;
            }

            MessageEntity messageEntity = (MessageEntity) IntentUtils.getExtra(intent, MessageBiz.MESSAGE, null);
            // 发送结果与回执（mscSendingMessageResult）不带消息实体，由各消息行按消息 id 更新状态
            if (messageEntity == null) {
                return;
            }

            // One-to-one sessions accept only messages whose creator is the contact; groups accept
            // only messages with this session's id.
            if (sessionEntity.getSessionType().equals("one_type")) {
                if (!sessionEntity.getSessionContactId().equals(messageEntity.getMessageCreatorId())) {
                    return;
                }
            } else {
                if (!sessionEntity.getSessionId().equals(messageEntity.getMessageSessionId())) {
                    return;
                }
            }
            if (SessionDetailActivity.this.isFinishing()) {
                if ("broadcastRembo".equals(action)) {
                    finish();
                }
                return;
            }
            // A broadcastRembo that carries a message for this session closes the screen.
            if ("broadcastRembo".equals(action)) {
                finish();
                return;
            }

            // Keeps the entity's last message time in step with the newest received message before
            // it is shown.
            sessionEntity.setLastMessageTime(messageEntity.getMessageSendTime());
            changeMessageList(messageEntity);
        }
    };

    final synchronized void changeMessageList(MessageEntity messageEntity) {
        // Appends without sorting, so callers must pass messages newer than those already listed.
        dateList.add(messageEntity);
        scrollListBottom();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected boolean backEvent() {
        // Reports to the base class whether a voice recording is in progress when back is pressed.
        return inRecord;
    }

    /**
     * 是否为尚未创建的临时群
     */
    private boolean isGroupType() {
        return checkNeedCreateGroup();
    }

    /**
     * 临时组创建
     */
    private boolean checkNeedCreateGroup() {
        // A temporary group is a group_type session whose contact id contains "temp".
        return "group_type".equals(sessionEntity.getSessionType())
                && sessionEntity.getSessionContactId().contains(TEMP);
    }

    private void checkGroup(MessageBiz.CreateGroupListener listener) {
        // Creates the temporary group through MessageBiz, which later calls the listener. An
        // existing session calls the listener at once with its current contact and session ids, so
        // callers handle both cases the same way.
        if (checkNeedCreateGroup()) {
            MessageModule.getInstance().getMessageBiz().createGroup(sessionEntity.getGroupContactInfo(), sessionId, listener);
        } else {
            listener.finishCreateGroup(sessionEntity.getSessionContactId(), sessionEntity.getSessionId());
        }
    }

    final void groupCheckResult(String contactId, String sessionId) {
        // Stores the ids from group creation in the static field, the entity and its group info,
        // so later sends and calls use the real group.
        SessionDetailActivity.sessionId = sessionId;
        sessionEntity.setSessionId(sessionId);
        sessionEntity.setSessionContactId(contactId);
        sessionEntity.getGroupContactInfo().setGroupId(contactId);
    }

    final void showKeyboard() {
        // toggleSoftInput flips the keyboard state, so both helpers first check isKeyboardShown;
        // otherwise a show request could close an open keyboard.
        if (!isKeyboardShown) {
            changeKeyBoard();
        }
    }

    final void hideKeyboard() {
        if (isKeyboardShown) {
            changeKeyBoard();
        }
    }

    final void changeKeyBoard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Loads one page of messages for the current session off the main thread and merges it into
     * dateList on the main thread.
     */
    public class MyAsyncTask extends AsyncTask<Long, Void, ArrayList<MessageEntity>> {
        private Long timeLong;
        private String flag;

        public MyAsyncTask(Long timeLong, String flag) {
            this.timeLong = timeLong;
            this.flag = flag;
        }

        @Override
        protected ArrayList<MessageEntity> doInBackground(Long... params) {
            ArrayList<MessageEntity> messageList = null;
            try {
                // Exceptions are only printed. A null result leaves dateList untouched but still
                // ends the refresh.
                messageList = MessageModule.getInstance().getDataProvider().getGroupMessageList(sessionEntity.getSessionId(), params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return messageList;
        }

        @Override
        protected void onPostExecute(ArrayList<MessageEntity> result) {
            if (result != null) {
                if (INIT.equals(flag)) {
                    // INIT replaces the list; REFRESH adds the page to it, and the sort below puts
                    // the page in place.
                    dateList.clear();
                }
                // 草稿不显示在消息列表中
                Iterator<MessageEntity> iterator = result.iterator();
                // Removed from the loaded page before merging, so a stored draft never shows up as
                // a message row.
                while (iterator.hasNext()) {
                    MessageEntity m = iterator.next();
                    if (m.getMessageType().equals("draft")) {
                        iterator.remove();
                    }
                }
                dateList.addAll(result);
                // Sorts by ascending send time through a long difference cast to int. Example:
                // times 300 and 120 give 180, so the message at 120 comes first.
                Collections.sort(dateList, new Comparator<MessageEntity>() {
                    @Override
                    public int compare(MessageEntity lhs, MessageEntity rhs) {
                        return (int) (Long.valueOf(lhs.getMessageSendTime()) - Long.valueOf(rhs.getMessageSendTime()));
                    }
                });
                updateUnread();
            }
            // Only the initial load, with time 0, jumps to the newest message; paging keeps the
            // current position.
            if (timeLong == 0) {
                scrollListBottom();
            }
            refreshFinished();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered first, so no broadcast reaches the receiver while the screen is being torn
        // down.
        unregisterReceiver(messageReceiver);

        LogUtil.d("onDestroy messageEdittext " + messageEdit.getText());

        // Unless the screen closed because the group was quit, the session row is ensured in the
        // data provider, and its returned id is used for the draft calls below.
        if(!isQuitGroup && sessionEntity != null) {
            String sessionId = null;
            if (sessionEntity.getSessionType().equals("one_type")) {
                sessionId = MessageModule.getInstance().getDataProvider().checkAndInsertOneMessage(sessionEntity.getSessionContactId(), "2");
            } else {
                sessionId = MessageModule.getInstance().getDataProvider().checkAndInsertGroupMessage(sessionEntity.getGroupContactInfo().getGroupId(), "2", sessionEntity.getGroupContactInfo());
            }

            LogUtil.d("sessionId is " + sessionId);

            // Only a changed text touches storage. With an existing draft, non-empty text updates
            // it and empty text deletes it. Without one, a new "draft" type message is inserted,
            // stamped in seconds since the epoch and marked read and successful.
            if (!draft.equals(messageEdit.getText().toString())) {
                if (!TextUtils.isEmpty(draft)) {
                    if (!TextUtils.isEmpty(messageEdit.getText().toString())) {
                        MessageModule.getInstance().getDataProvider().updateDraftMessage(sessionId, messageEdit.getText().toString());
                    } else {
                        MessageModule.getInstance().getDataProvider().deleteDraftMessage(sessionId);
                    }
                } else {
                    MessageEntity messageEntity = new MessageEntity();
                    messageEntity.setMessageCreatorId(sessionEntity.getSessionContactId());
                    messageEntity.setMessageSessionId(sessionId);
                    messageEntity.setMessageSendTime(System.currentTimeMillis() / 1000L);
                    messageEntity.setMessageContent(messageEdit.getText().toString());
                    messageEntity.setMessageType("draft");
                    messageEntity.setMessageId("2");
                    messageEntity.setMessageReadStatue("read");
                    messageEntity.setMessageStatue("success");
                    try {
                        MessageModule.getInstance().getDataProvider().insertMessageInfo(messageEntity);
                    } catch (Exception e) {
                        LogUtil.e("insert message error", e);
                        e.printStackTrace();
                    }
                }
                // mscDraftMessageChange is sent only when the draft changed.
                Intent intent = new Intent("mscDraftMessageChange");
                ActionTipsManager.getInstance().sendBroadCast(intent);
            }
        }

        // broadcastRembo is sent on every destroy, and any voice message still playing is stopped.
        Intent intent = new Intent("broadcastRembo");
        sendBroadcast(intent);
        ChatVoiceMessageView.stop();
    }
}
