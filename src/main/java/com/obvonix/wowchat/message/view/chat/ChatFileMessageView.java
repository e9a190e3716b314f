/*
 * Renders a file attachment inside a chat message row, using the right-hand views for files this
 * user sends and the left-hand views for files received. The base view calls initSendMessage or
 * initReceiveMessage, which read the message entity's file path and status strings to choose which
 * progress bar, status text and click action are shown. Progress broadcasts registered in
 * initComponent arrive in onBroadcastReceive, are filtered by message id, and are routed by
 * isSender to setUploadProgress or setDownloadProgress. Tapping a finished file hands its path to
 * the system opener, while tapping an undownloaded or failed one starts a download through the
 * message module.
 */
package com.obvonix.wowchat.message.view.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.util.AppCommonUtil;
import com.obvonix.wowchat.base.util.FileUtil;
import com.obvonix.wowchat.message.MessageModule;

import org.a.b.b.LogUtil;
import org.a.b.b.ToastUtil;

import java.io.File;

public class ChatFileMessageView extends ChatBaseMessageView {

    /**
     * The init methods look these views up by id, and the progress and status updaters look them
     * up again, so the updaters do not depend on the fields already being set.
     */
    protected ImageView leftDownloadStop = null;
    protected ImageView rightUploadStop = null;
    protected TextView leftFileSize = null;
    protected TextView rightFileSize = null;
    protected TextView leftFileStatue = null;
    protected TextView rightFileStatue = null;
    protected TextView leftFileName = null;
    protected TextView rightFileName = null;
    protected ProgressBar rightFileUploadProgress = null;
    protected ProgressBar leftFileDownloadProgress = null;

    public ChatFileMessageView(Context context) {
        super(context);

    }

    @Override
    protected void onCreateView() {
        setContentLayout(R.layout.list_item_message_file);
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        // 注册广播接收
        registerReceiver("mudcMessageFileUploadProgress",
                "mudcMessageFileDownloadProgress");
    }

    @Override
    protected void initSendMessage() {
        rightFileSize = (TextView) findViewById(R.id.rightFileSize);
        rightFileStatue = (TextView) findViewById(R.id.rightFileStatue);
        rightFileName = (TextView) findViewById(R.id.rightFileName);
        rightUploadStop = (ImageView) findViewById(R.id.rightStopUploadFile);
        rightFileUploadProgress = (ProgressBar) findViewById(R.id.rightFileUploadProgress);

        // The stored file name is treated as a full path: only its last segment is displayed, and
        // the size text is read from the file at that path.
        File ifile = new File(messageEntity.getMessageFileName());
        rightFileName.setText(ifile.getName());
        rightFileSize.setText(AppCommonUtil.MatchRule.fileSize(ifile));
        // The sender status picks one of three layouts. "sending" shows only the progress bar,
        // "field" shows the uiSessionSendFileField text, and every other value shows the success
        // text. The stop icon is hidden in all three.
        if (messageEntity.getMessageStatue().equals("sending")) {
            rightFileUploadProgress.setVisibility(View.VISIBLE);
            rightUploadStop.setVisibility(View.GONE);
            rightFileStatue.setVisibility(View.GONE);
        } else if (messageEntity.getMessageStatue().equals("field")) {
            rightFileUploadProgress.setVisibility(View.GONE);
            rightUploadStop.setVisibility(View.GONE);
            rightFileStatue.setVisibility(View.VISIBLE);
            rightFileStatue.setText(getContext().getString(
                    R.string.uiSessionSendFileField));
        } else {
            rightFileUploadProgress.setVisibility(View.GONE);
            rightUploadStop.setVisibility(View.GONE);
            rightFileStatue.setVisibility(View.VISIBLE);
            rightFileStatue.setText(getContext().getString(
                    R.string.uiSessionSendFileSuccess));
        }

        rightContentLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The shared inClickAction flag is raised around the synchronous open call, so a
                // click arriving while it is set is ignored; it is cleared right after.
                if (!inClickAction) {
                    inClickAction = true;
                    openFile();
                    inClickAction = false;
                }
            }
        });
    }

    @Override
    protected void initReceiveMessage() {

        leftDownloadStop = (ImageView) findViewById(R.id.leftStopDownloadFile);
        leftFileSize = (TextView) findViewById(R.id.leftFileSize);
        leftFileStatue = (TextView) findViewById(R.id.leftFileStatue);
        leftFileName = (TextView) findViewById(R.id.leftFileName);
        leftFileDownloadProgress = (ProgressBar) findViewById(R.id.leftFileDownloadProgress);

        File file = new File(messageEntity.getMessageFileName());
        leftFileName.setText(file.getName());
        leftFileSize.setText(AppCommonUtil.MatchRule.fileSize(file));
        // These are defaults that the branches below may override: the size is visible, and
        // tapping does nothing until a branch installs a listener.
        leftFileSize.setVisibility(View.VISIBLE);
        leftContentLayout.setOnClickListener(null);
        // The receiver layout follows the file status, compared with the constant first so that a
        // null status falls through to the last branch.
        if ("downloading".equals(messageEntity.getMessageFileStatue())) {
            leftFileDownloadProgress.setVisibility(View.VISIBLE);
            leftDownloadStop.setVisibility(View.GONE);
            leftFileStatue.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the size view's space in the row while the progress
            // bar shows.
            leftFileSize.setVisibility(View.INVISIBLE);
        } else if ("dotDownload".equals(messageEntity.getMessageFileStatue())) {
            leftFileDownloadProgress.setVisibility(View.GONE);
            leftDownloadStop.setVisibility(View.GONE);
            leftFileStatue.setVisibility(View.VISIBLE);
            leftFileStatue.setText(R.string.uiMessageFileNotDownload);
            leftFileSize.setVisibility(View.INVISIBLE);
            // A tap marks the entity "downloading" before asking the message module to download
            // it. If that call throws, the status becomes "downloadFault" and a toast is shown.
            // The views are not redrawn here; progress broadcasts drive setDownloadProgress.
            leftContentLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!inClickAction) {
                        inClickAction = true;
                        // 下载
                        try {
                            messageEntity.setMessageFileStatue("downloading");
                            MessageModule
                                    .getInstance()
                                    .getMessageBiz()
                                    .downloadFileAttachment(messageEntity);
                        } catch (Exception e) {
                            LogUtil.e("download file error ", e);
                            ToastUtil.show(getContext(),
                                    getContext().getString(
                                            R.string.tipsFileDownloadFault),
                                    Toast.LENGTH_SHORT);
                            messageEntity.setMessageFileStatue("downloadFault");
                        }

                        inClickAction = false;
                    }
                }
            });
        } else if ("downloadFault".equals(messageEntity.getMessageFileStatue())) {
            leftFileDownloadProgress.setVisibility(View.GONE);
            leftDownloadStop.setVisibility(View.GONE);
            leftFileStatue.setVisibility(View.VISIBLE);
            leftFileStatue.setText(R.string.uiMessageFileFault);
            // This is the same download request as in the not-downloaded branch, but its failure
            // path shows the toast without logging.
            leftContentLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!inClickAction) {
                        inClickAction = true;
                        // 下载
                        try {
                            messageEntity.setMessageFileStatue("downloading");
                            MessageModule
                                    .getInstance()
                                    .getMessageBiz()
                                    .downloadFileAttachment(messageEntity);
                        } catch (Exception e) {
                            ToastUtil.show(getContext(),
                                    getContext().getString(
                                            R.string.tipsFileDownloadFault),
                                    Toast.LENGTH_SHORT);
                            messageEntity.setMessageFileStatue("downloadFault");
                        }
                        inClickAction = false;
                    }
                }
            });
        } else if ("didDownload".equals(messageEntity.getMessageFileStatue())) {
            leftFileDownloadProgress.setVisibility(View.GONE);
            leftDownloadStop.setVisibility(View.GONE);
            leftFileStatue.setVisibility(View.VISIBLE);
            leftFileStatue.setText(getContext().getString(
                    R.string.uiMessageFileFinish));
            leftContentLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!inClickAction) {
                        inClickAction = true;
                        openFile();
                        inClickAction = false;
                    }
                }
            });

        } else {
            // Any other status, including null, shows a fixed error text, while the progress bar
            // and stop icon keep whatever visibility the layout gave them.
            leftFileStatue.setVisibility(View.VISIBLE);
            leftFileStatue.setText("-------文件状态错误------");
        }
    }

    /**
     * Passes the stored path and this view's context to the system file opener; sent files and
     * completed downloads both use it.
     */
    protected void openFile() {
        FileUtil.openFileBySystem(messageEntity.getMessageFileName(), context);
    }

    /**
     * The side is chosen by isSender, not by which broadcast action arrived.
     */
    private void updateMessageFileProgress(int progress) {
        if (isSender) {
            setUploadProgress(progress);
        } else {
            setDownloadProgress(progress);
        }
    }

    @Override
    protected void onBroadcastReceive(Intent intent) {
        super.onBroadcastReceive(intent);

        String action = intent.getAction();
        if ("mudcMessageFileUploadProgress".equals(action)
                || "mudcMessageFileDownloadProgress".equals(action)) {

            // Only broadcasts whose messageId extra equals this row's message are applied, and a
            // missing progress extra counts as 0.
            if (intent.getStringExtra("messageId")
                    .equals(messageEntity.getMessageId())) {

                int progress = intent.getIntExtra("progress", 0);
                // 设置进度
                updateMessageFileProgress(progress);
            }
        }
    }

    @Override
    public void updateMessageStatue(String statue) {
        super.updateMessageStatue(statue);

        // Only the "field" status changes this view's own widgets; other statuses are left to the
        // base class.
        if (statue.equals("field")) {
            rightFileUploadProgress = (ProgressBar) findViewById(R.id.rightFileUploadProgress);
            rightFileUploadProgress.setVisibility(View.GONE);
            rightFileStatue = (TextView) findViewById(R.id.rightFileStatue);
            rightFileStatue.setVisibility(View.VISIBLE);
            rightFileStatue.setText(R.string.uiSessionSendFileField);
        }
    }

    protected void setUploadProgress(int progress) {
        rightFileUploadProgress = (ProgressBar) findViewById(R.id.rightFileUploadProgress);
        rightFileUploadProgress.setProgress(progress);
        // Only an exact 100 finishes the upload by hiding the bar and showing the success text; 99
        // leaves the bar in place.
        if (progress == 100) {
            rightFileUploadProgress.setVisibility(View.GONE);
            rightFileStatue = (TextView) findViewById(R.id.rightFileStatue);
            rightFileStatue.setVisibility(View.VISIBLE);
            rightFileStatue.setText(R.string.uiSessionSendFileSuccess);
        }
    }

    protected void setDownloadProgress(int progress) {
        leftFileDownloadProgress = (ProgressBar) findViewById(R.id.leftFileDownloadProgress);
        // Every progress update forces the bar visible, hides the status text and removes the tap
        // action, so the row does nothing when tapped while a download runs.
        leftFileStatue = (TextView) findViewById(R.id.leftFileStatue);
        leftFileDownloadProgress.setVisibility(View.VISIBLE);
        leftFileStatue.setVisibility(View.GONE);
        leftFileDownloadProgress.setProgress(progress);
        leftContentLayout.setOnClickListener(null);
        if (progress == 100) {

            // At exactly 100, the finished layout is applied after a 1000 ms delay on a Handler
            // bound to the calling thread's looper. The size is read from the file again at that
            // point, so it reflects the downloaded file.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    leftFileSize = (TextView) findViewById(R.id.leftFileSize);
                    File file = new File(messageEntity.getMessageFileName());

                    leftFileSize.setVisibility(View.VISIBLE);
                    leftFileSize.setText(AppCommonUtil.MatchRule.fileSize(file));

                    leftFileDownloadProgress.setVisibility(View.GONE);
                    leftFileStatue.setVisibility(View.VISIBLE);
                    leftFileStatue.setText(R.string.uiMessageFileFinish);
                    // The flag is cleared before the open-file listener is installed, so the first
                    // tap on the finished file is not ignored.
                    inClickAction = false;
                    leftContentLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!inClickAction) {
                                inClickAction = true;
                                openFile();
                                inClickAction = false;
                            }
                        }
                    });
                }
            }, 1000);
        }
    }
}
