/*
 * Builds the help-center list from the fifth sheet of the bundled roam_center.xls. A background
 * thread parses the rows into mHelpDatas, grouping by the first column. It then builds one section
 * per group on the UI thread. Each entry opens HelpContentActivity with its section name, question
 * and answer as extras. mContext doubles as an alive flag: onDestroy clears it, and the UI
 * callback stops when it is null.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.CanBackActivity;
import com.unicom.yiqiwo.bean.network.HelperCenter;
import com.unicom.yiqiwo.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

/**
 * 帮助中心
 */

public class HelpCenterActivity extends CanBackActivity {

    private final String TAG = HelpCenterActivity.class.getSimpleName();
    private Context mContext;

    @BindView(R.id.help_center_list_lin)
    LinearLayout mListLinearLayout;

    /**
     * Section name to that section's entries, filled by readExcel. A HashMap has no defined
     * iteration order, so section placement is fixed when the views are added.
     */
    private Map<String, List<HelperCenter>> mHelpDatas;
    /**
     * Parse state shared across the columns of one row: column 0 creates it, column 1 and column 2
     * fill it, and column 2 appends it.
     */
    private HelperCenter mTempData;
    private String mTempKey;

    @Override
    public void initData() {
        setTitle("帮助中心");
        // The sheet is read off the main thread; the views are built afterwards through
        // runOnUiThread.
        new LoadHelpDataThread().start();
    }

    @Override
    protected View onCreateContentView() {
        View v = View.inflate(this, R.layout.activity_help_center, null);
        ButterKnife.bind(this, v);
        mContext = this;
        // The map has to exist before initData starts the loader thread, which writes into it.
        mHelpDatas = new HashMap<>();
        return v;
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so a loader finishing late sees null and adds no views.
        mContext = null;
        super.onDestroy();
    }

    // 加载帮助中心数据
    private class LoadHelpDataThread extends Thread {
        @Override
        public void run() {
            // Runs on the worker thread and fills mHelpDatas before the UI runnable reads it.
            readExcel();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity was destroyed while parsing, so no views are built.
                    if (mContext == null) {
                        return;
                    }
                    for (Map.Entry<String, List<HelperCenter>> entry : mHelpDatas.entrySet()) {
                        View containerView = LayoutInflater.from(mContext).inflate(R.layout.list_item_roam_center_container, null);
                        TextView containerName = (TextView) containerView.findViewById(R.id.roam_center_helper_name_iv);
                        containerName.setText(entry.getKey());
                        // "常见问题" always goes first. Insertion at index 2 is capped at the number
                        // of sections already present.
                        if (entry.getKey().equals("常见问题")) {
                            mListLinearLayout.addView(containerView, 0);
                        } else if (entry.getKey().equals("网络运营商选择")) {
                            mListLinearLayout.addView(containerView, Math.min(2, mListLinearLayout.getChildCount()));
                        } else {
                            mListLinearLayout.addView(containerView);
                        }
                        LinearLayout listLinearLayout = (LinearLayout) containerView.findViewById(R.id.ll_container_item_roam);
                        for (int i = 0; i < entry.getValue().size(); i++) {
                            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_roam_center, null);
                            TextView textView = (TextView) view.findViewById(R.id.roam_center_helper_name_iv);
                            textView.setText(entry.getValue().get(i).getProblem());//问题名称
                            View divider = view.findViewById(R.id.roam_center_helper_divider_iv);
                            // The last entry in each section hides its divider; INVISIBLE keeps
                            // the row height the same as the others.
                            if (entry.getValue().size() - 1 == i) {
                                divider.setVisibility(View.INVISIBLE);
                            } else {
                                divider.setVisibility(View.VISIBLE);
                            }
                            listLinearLayout.addView(view);
                            // The type name becomes the next screen's title, the question its tips
                            // title and the description its content.
                            view.setOnClickListener(new HelpItemClickListener(
                                    entry.getValue().get(i).getTypeName(),
                                    entry.getValue().get(i).getProblem(),
                                    entry.getValue().get(i).getDescription()));
                        }
                    }
                }
            });
        }
    }

    /**
     * 读取常见问题文件
     */
    private void readExcel() {
        InputStream is = null;
        Workbook workbook = null;
        try {
            // 获取AssetManager管理器
            AssetManager assetManager = mContext.getAssets();
            // 通过AssetManager管理器打开roam_center.xls文件， 并创建一个Workbook对象
            is = assetManager.open("roam_center.xls");
            workbook = Workbook.getWorkbook(is);
            //读取第5个sheet中的内容
            Sheet sheet = workbook.getSheet(4);
            // 获取总行数
            int rows = sheet.getRows();
            // 获取总列数
            int cols = sheet.getColumns();
            LogUtils.debug(TAG, "表格行数：" + rows);
            LogUtils.debug(TAG, "表格列数：" + cols);

            // 逐行逐列读取
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    // 获取单元格对象，左上角坐标为(0,0)
                    Cell cell = sheet.getCell(j, i);
                    if (cell != null) {
                        String cellData = cell.getContents();
                        // Columns beyond index 2 are ignored.
                        switch (j) {
                            case 0:
                                if (!mHelpDatas.containsKey(cellData)) {
                                    mHelpDatas.put(cellData, new ArrayList<HelperCenter>());
                                }
                                mTempData = new HelperCenter();
                                mTempKey = cellData;
                                mTempData.setTypeName(cellData);
                                break;
                            case 1:
                                mTempData.setProblem(cellData);
                                break;
                            case 2:
                                mTempData.setDescription(cellData);
                                // The entry is added only when the description column is reached,
                                // so a row needs all three columns to appear.
                                if (mHelpDatas.get(mTempKey) != null) {
                                    mHelpDatas.get(mTempKey).add(mTempData);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (BiffException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭对象和文件输入流
            if (workbook != null) {
                workbook.close();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Ends this screen.
     */
    public void topBackClick(View v) {
        finish();
    }

    /**
     * Holds one entry's texts and forwards them as the "title", "tipsTitle" and "content" extras
     * that HelpContentActivity reads.
     */
    private class HelpItemClickListener implements View.OnClickListener {
        String title;
        String tipsTitle;
        String content;

        HelpItemClickListener(String title, String tipsTitle, String content) {
            this.title = title;
            this.content = content;
            this.tipsTitle = tipsTitle;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, HelpContentActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("tipsTitle", tipsTitle);
            intent.putExtra("content", content);
            mContext.startActivity(intent);
        }
    }

}
