/*
 * View contract for a task page with two adapters, usual and grow tasks; setView updates one row
 * by position with its status and prize count, and startProgress sets the progress bar.
 */
package com.unicom.yiqiwo.mvp.ui.view;

import com.unicom.yiqiwo.base.BaseView;
import com.unicom.yiqiwo.mvp.ui.adapter.GrowTaskAdapter;
import com.unicom.yiqiwo.mvp.ui.adapter.UsualTaskAdapter;

public interface TaskView extends BaseView {
    //点击每日必完成的条目后更新，完成度和得到的萌值
    void setView(int rowPosition, int taskStatus, int prizeCount);

    //传入进度条进度
    void startProgress(int longProgress);

    UsualTaskAdapter getUsualTaskAdapter();

    GrowTaskAdapter getGrowTaskAdapter();
}
