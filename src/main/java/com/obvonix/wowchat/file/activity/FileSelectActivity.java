/*
 * Lets the user browse external storage one directory at a time, tick non-empty files, and return
 * their absolute paths to the caller. initData picks a starting directory, preferring the path
 * that onDestroy saved in preferences. refreshData then lists that directory's non-hidden entries
 * into dateList, and setAdapterView binds each entry to a recycled FileItem row. Tapping a
 * directory row makes it currentFile and lists it again, while back steps up to the parent until
 * the storage root is reached. Ticks are kept in markMap by absolute path, so they survive
 * navigation, and the send button gathers the true entries into the result intent.
 */
package com.obvonix.wowchat.file.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.controller.BaseListActivity;
import com.obvonix.wowchat.base.util.AppCommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.a.a.a.b.IntentUtils;
import org.a.b.b.StorageUtil;

public class FileSelectActivity extends BaseListActivity {

    /**
     * Extra key for the ArrayList of selected absolute paths that is put into the result intent.
     */
    public static final String FILE_PATH = "FILE_PATH";
    /**
     * Serves both as the SharedPreferences file name and as the key of the last browsed path
     * inside that file.
     */
    private static final String PATH_KEY = "pathKey";
    /**
     * The directory currently shown. It stays null when no SD card was mounted, which is why
     * backEvent and onDestroy check it.
     */
    File currentFile;

    /**
     * The external storage root, where backEvent stops climbing.
     */
    private String rootFilePath;
    /**
     * Selection state per absolute path. Entries are never removed, so an unticked file keeps a
     * false value, and only true entries are sent.
     */
    HashMap<String, Boolean> markMap = new HashMap<>();
    private Button sendFileButton;

    @Override
    protected void refreshData() {
        // The listing runs on the calling thread, between showing and dismissing the progress
        // dialog.
        showProgressDialog(getString(R.string.loading), false);

        dateList.clear();
        final File[] files = currentFile.listFiles();
        // listFiles() returns null for unreadable directories
        if (files != null) {
            for (File file : files) {
                // Names starting with a dot are skipped. The rest keep the order listFiles
                // returns, with no sorting.
                if (!file.getName().startsWith(".")) {
                    dateList.add(file);
                }
            }
        }

        refreshFinished();
        dismissProgressDialog();
    }

    @Override
    protected void addMore() {
        //no-ops, all files are listed at once
    }

    @Override
    protected View setAdapterView(int position, View convertView, ViewGroup parent) {
        FileItem fileItem;
        // Rows are recycled, but setFile resets clickable and replaces both click listeners, so a
        // reused row carries nothing over from its previous file.
        if (convertView == null) {
            fileItem = new FileItem(context);
        } else {
            fileItem = (FileItem) convertView;
        }

        final File file = (File) dateList.get(position);
        fileItem.setFile(file);

        return fileItem;
    }

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.layout_file_select);
    }

    @Override
    protected void initData() {
        // Without a mounted card, currentFile and rootFilePath stay null and only the empty-state
        // message is shown.
        if (StorageUtil.isSdCardMounted()) {
            //SDCard is enable
            rootFilePath = Environment.getExternalStorageDirectory().getPath();
            // A saved path that no longer exists falls back to the root. For example, a deleted
            // folder that was last open makes the screen start at the storage root.
            final SharedPreferences settings = getSharedPreferences(PATH_KEY, MODE_PRIVATE);
            String lastPath = settings.getString(PATH_KEY, "");
            if (TextUtils.isEmpty(lastPath)) {
                lastPath = rootFilePath;
                currentFile = new File(lastPath);
            } else {
                currentFile = new File(lastPath);
                if (!currentFile.exists()) {
                    currentFile = new File(rootFilePath);
                }
            }
            refreshData();
        } else {
            //NO SDCard is enable
            loadDataEmpty(getString(R.string.tipsNoSDCard));
        }
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        sendFileButton = (Button) findViewById(R.id.sendFileButton);
    }

    @Override
    protected void initWidgetEvent() {
        super.initWidgetEvent();
        // Paths follow HashMap iteration order, not the order in which they were ticked. With
        // nothing ticked, an empty list is still returned with RESULT_OK.
        sendFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                final ArrayList<String> fileList = new ArrayList<String>();
                for (String key : markMap.keySet()) {
                    if (markMap.get(key)) {
                        fileList.add(key);
                    }
                }

                final Intent resultIntent = new Intent();
                IntentUtils.putExtra(resultIntent, FILE_PATH, fileList);
                setResult(RESULT_OK, resultIntent);
                finish();
            }

        });

        // Both pull gestures are turned off because refreshData loads the whole directory at once.
        pullToRefreshView.setEnablePullDown(false);
        pullToRefreshView.setEnablePullUp(false);
    }

    @Override
    protected boolean backEvent() {
        // Returning true consumes back while above the root. At the root, or with no card, false
        // lets the default back handling run.
        if (currentFile != null && !currentFile.getAbsolutePath().equals(rootFilePath)) {
            currentFile = currentFile.getParentFile();
            refreshData();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing is saved when no card was mounted, so the previously stored path is kept for
        // next time.
        if (currentFile == null) {
            return;
        }
        final SharedPreferences settings = getSharedPreferences(PATH_KEY, MODE_PRIVATE);
        final String currentPath = currentFile.getAbsolutePath();
        // The next initData reads this path to reopen the same directory.
        settings.edit().putString(PATH_KEY, currentPath).apply();
    }

    /**
     * Row view for one file or directory. As an inner class, it reads and writes the activity's
     * markMap and currentFile directly.
     */
    class FileItem extends LinearLayout {
        private ImageView fileIcon;
        private TextView fileName;
        private TextView fileSize;
        CheckBox fileMark;
        private ImageView nextIcon;

        public FileItem(Context context) {
            super(context);
            init();
        }

        private void init() {
            FileSelectActivity.this.getLayoutInflater().inflate(R.layout.list_item_file_select, this, true);

            fileIcon = (ImageView) findViewById(R.id.fileIcon);
            nextIcon = (ImageView) findViewById(R.id.fileNext);
            fileName = (TextView) findViewById(R.id.fileName);
            fileSize = (TextView) findViewById(R.id.fileSize);
            fileMark = (CheckBox) findViewById(R.id.fileMark);
        }

        /**
         * False for zero-length files, so that tapping the row shows a notice instead of toggling
         * the mark.
         */
        boolean clickable = true;

        public void setFile(final File file) {
            clickable = true;

            if (file.isDirectory()) {
                nextIcon.setVisibility(View.VISIBLE);
                fileMark.setVisibility(View.GONE);
                fileSize.setVisibility(View.GONE);
                fileIcon.setImageResource(R.drawable.file_directory_select_icon);
            } else {
                fileIcon.setImageResource(R.drawable.file_select_icon);
                nextIcon.setVisibility(View.GONE);
                fileMark.setVisibility(View.VISIBLE);
                fileSize.setVisibility(View.VISIBLE);
                // Restores the tick from markMap, so a re-listed or recycled row shows the earlier
                // choice. A missing key counts as unticked.
                final boolean isMark = markMap.containsKey(file.getAbsolutePath()) ? markMap.get(file.getAbsolutePath()) : false;

                // Zero-byte files cannot be selected: their checkbox is hidden, and tapping the
                // row only shows a notice.
                if (file.length() < 1) {
                    clickable = false;
                    fileMark.setVisibility(View.GONE);
                } else {
                    fileMark.setVisibility(View.VISIBLE);
                }

                fileSize.setText(AppCommonUtil.MatchRule.fileSize(file));
                fileMark.setChecked(isMark);
            }

            fileName.setText(file.getName());

            // The checkbox has already toggled itself when this listener runs, so its new state is
            // stored as it is.
            fileMark.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean isChecked = fileMark.isChecked();
                    markMap.put(file.getAbsolutePath(), isChecked);
                }
            });

            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!clickable) {
                        showToast(getString(R.string.tipsEmptyFileNotice, file.getName()));
                        return;
                    }

                    if (file.isDirectory()) {
                        currentFile = file;
                        refreshData();
                    } else {
                        // Tapping the row body toggles the mark by hand. For example, an unticked
                        // file is stored as true in markMap, and its box is then checked to match.
                        boolean isChecked = !fileMark.isChecked();

                        markMap.put(file.getAbsolutePath(), isChecked);
                        fileMark.setChecked(isChecked);
                    }
                }
            });
        }
    }
}
