/*
 * Fragment version of the pull-to-refresh list. initComponent finds the refresh view, list and
 * empty button inside the inflated layoutView and attaches one shared adapter over dateList.
 * initWidgetEvent routes pull-down to refreshData and pull-up to addMore. A tap on the empty
 * button restores the list and calls emptyEvent instead of reloading. After changing dateList,
 * subclasses call refreshFinished or addMoreFinished, which hand the redraw to setUIHandler with
 * no delay.
 */
package com.obvonix.wowchat.base.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment extends BaseFragment {
	/** 刷新控件 */
	public PullToRefreshView pullToRefreshView = null;

	/** 列表内容 */
	protected ListView listView = null;

	/** 列表适配器 */
	public ListAdapter adapter = new ListAdapter();

	/** 数据集合 */
	public List dateList = null;

	/** 加载失败或是暂无数据按钮 */
	protected Button emptyButton = null;

	/** 初始化控件句柄 */
	@Override
	protected void initComponent(View layoutView) {
		pullToRefreshView = (PullToRefreshView) layoutView
				.findViewById(R.id.imsdk_refreshView);
		listView = (ListView) layoutView.findViewById(R.id.imsdk_listView);
		emptyButton = (Button) layoutView.findViewById(R.id.imsdk_refreshButton);
		dateList = new ArrayList();
		// The header is added before setAdapter because older ListView releases reject
		// addHeaderView once an adapter is set. There is no footer hook in this class.
		if (getHeadView() != null)
			listView.addHeaderView(getHeadView());
		listView.setAdapter(adapter);
	}

	/**
	 * 头样式
	 */
	public View getHeadView() {
		return null;
	}

	/** 初始化控件事件 */
	@Override
	protected void initWidgetEvent() {
		// 设置下拉刷新监听
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				refreshData();
			}
		});

		// 设置上拉加载监听
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				addMore();
			}
		});
		
		// 加载加载失败按钮事件
		emptyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				emptyButton.setVisibility(View.GONE);
				pullToRefreshView.setVisibility(View.VISIBLE);
				emptyEvent(v);
			}
		});
	}
	
	/**
	 * Empty by default, so unless a subclass overrides it, a tap on the empty button only swaps
	 * the views back and loads nothing.
	 */
	protected void emptyEvent(View view){}

	/**
	 * @see 刷新数据
	 */
	protected abstract void refreshData();

	/**
	 * @see 加载更多
	 */
	protected abstract void addMore();

	/**
	 * @see 设置消息个体
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	protected abstract View setAdapterView(int position, View convertView,
			ViewGroup parent);
	
	/** 
	 * @see 刷新结束
	 */
	public void refreshFinished() {
		// The work goes through setUIHandler with a 0 ms delay instead of running inline.
		// requestLayout before notifyDataSetChanged asks the list to remeasure for the new rows
		// before the refresh header closes.
		setUIHandler(0L, new UIHandlerInterface() {
			@Override
			public void UIRunnable() {
				listView.requestLayout();
				adapter.notifyDataSetChanged();
				pullToRefreshView.onHeaderRefreshComplete();
			}
		});
	}

	/** 
	 * @see 加载更多完成
	 */
	protected void addMoreFinished() {
		setUIHandler(0L, new UIHandlerInterface() {
			@Override
			public void UIRunnable() {
				listView.requestLayout();
				adapter.notifyDataSetChanged();
				pullToRefreshView.onFooterRefreshComplete();				
			}
		});
	}

	/**
	 * @see 显示获取数据错误信息
	 */
	public void errorEmpty() {
		loadDataEmpty(getString(R.string.imsdk_load_error));
	}

	/**
	 * @see 无信息
	 */
	protected void loadEmpty() {
		loadDataEmpty(getString(R.string.imsdk_load_empty));
	}

	/**
	 * @see 由于以某种原因未能获取到数据所作的操作
	 * @param emptyPromptInfo
	 */
	public void loadDataEmpty(String emptyPromptInfo) {
		// Hides the refresh view, list included, leaving the prompt button as the only visible
		// element until its click handler shows the list again.
		pullToRefreshView.setVisibility(View.GONE);
		emptyButton.setVisibility(View.VISIBLE);
		emptyButton.setText(emptyPromptInfo);
	}

	/**
	 * @see 设置item的条目点击事件
	 * @param clickListener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
		listView.setOnItemClickListener(clickListener);
	}
	
	/**
	 * @see 指定item条目位置为layout
	 * @param position
	 * @return
	 */
	protected int getAdapterItemViewType(int position) {
		// Overrides must stay within 0 to getAdapterViewTypeCount() minus 1, since ListView
		// indexes its recycled views by this value.
		return 0;
	}
	
	/**
	 * @see item中layout种类
	 * @return
	 */
	protected int getAdapterViewTypeCount() {
		return 1;
	}
	
	/** 内部Adapter类 */
	public class ListAdapter extends BaseAdapter {
		/** 内部Adapter类构造器 */
		protected ListAdapter() {
			super();
		}

		@Override
		public int getCount() {
			// Reads dateList directly instead of through an overridable count method, so dateList
			// must be non-null from initComponent onward. getItem serves positions 0 to size minus
			// 1.
			return dateList.size();
		}

		@Override
		public int getItemViewType(int position) {
			return getAdapterItemViewType(position);
		}
		
		@Override
		public int getViewTypeCount() {
			return getAdapterViewTypeCount();
		}
		
		@Override
		public Object getItem(int position) {
			return dateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return setAdapterView(position, convertView, parent);
		}
	}
}
