/*
 * View contract that adds access to the screen's BaseAdapter on top of BaseView.
 */
package com.unicom.yiqiwo.mvp.ui.view;

import com.unicom.yiqiwo.base.BaseView;
import com.unicom.yiqiwo.base.common.BaseAdapter;

/**
 * 演示页面的View层 (DemoFragment)
 */
public interface DemoView extends BaseView {
    BaseAdapter getAdapter();
}
