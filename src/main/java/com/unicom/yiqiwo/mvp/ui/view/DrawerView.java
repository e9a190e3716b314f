/*
 * View contract for a drawer that shows the user's name, VIP label and avatar above a grid,
 * supplies the grid's icon resources, item names and button names, and can show an update dialog
 * for VersionInfoData.
 */
package com.unicom.yiqiwo.mvp.ui.view;

import android.widget.TextView;

import com.unicom.yiqiwo.base.BaseView;
import com.unicom.yiqiwo.bean.network.data.VersionInfoData;
import com.unicom.yiqiwo.mvp.ui.adapter.DrawerLayoutGridAdapter;
import com.unicom.yiqiwo.widget.CircleImageView;

public interface DrawerView extends BaseView {
    TextView getTextViewOfVIP();

    TextView getTextViewOfName();

    CircleImageView getCircleImageView();

    DrawerLayoutGridAdapter getAdapter();

    void showUpdateDialog(VersionInfoData versionInfoData);

    int[] getResIds();

    String[] getItemNames();

    String[] getItemBtnsName();


}
