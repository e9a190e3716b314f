/*
 * View contract for an income and expenses list held by IncomeExpensesAdapter inside a
 * PullToRefreshLayout; setLine hands the view a list of IncomeExpensesBean entries.
 */
package com.unicom.yiqiwo.mvp.ui.view;

import com.unicom.yiqiwo.base.BaseView;
import com.unicom.yiqiwo.bean.network.entity.IncomeExpensesBean;
import com.unicom.yiqiwo.mvp.ui.adapter.IncomeExpensesAdapter;
import com.unicom.yiqiwo.view.PullToRefreshLayout;

import java.util.List;

public interface IncomeView extends BaseView {
     void setLine(List<IncomeExpensesBean> list);
     PullToRefreshLayout getPullToRefreshLayout();
     IncomeExpensesAdapter getIncomeExpensedAdapter();
}
