/*
 * View contract whose getContext returns a BaseListAdapter, not an Android Context.
 */
package com.unicom.yiqiwo.mvp.ui.view;

import com.unicom.yiqiwo.base.BaseView;
import com.unicom.yiqiwo.base.common.BaseListAdapter;

public interface ActivityContextView extends BaseView {
    BaseListAdapter getContext();
}
