/*
 * Base activity for a pull-to-refresh list. initComponent wires the refresh view, the list and the
 * empty-state button to one shared adapter. initWidgetEvent routes pull-down to refreshData,
 * pull-up to addMore, and a tap on the empty button back to refreshData. Subclasses fill dateList,
 * then call refreshFinished or addMoreFinished to redraw and end the spinner, or errorEmpty or
 * loadEmpty to swap the list for the button. The inner adapter forwards count, item, view type and
 * row view calls to overridable methods of the activity.
 */
package com.obvonix.wowchat.base.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.a.b.a.ImageLoaderHolder;

/**
 * @see 列表Activity,含下拉事件类
 */
public abstract class BaseListActivity extends BaseActivity {

	/** 刷新控件 */
	protected PullToRefreshView pullToRefreshView = null;

	/** 列表内容 */
	public ListView listView = null;

	/** 列表适配器 */
	public ListAdapter adapter = new ListAdapter();

	/** 数据集合 */
	public List dateList = null;

	/** 图片加载缓存器 */
	protected ImageLoader imageLoader = null;

	/** 加载失败或是暂无数据按钮 */
	Button emptyButton = null;

	/** 初始化控件句柄 */
	@Override
	protected void initComponent() {
		imageLoader=ImageLoaderHolder.getImageLoader();
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.imsdk_refreshView);
		listView = (ListView) findViewById(R.id.imsdk_listView);
		emptyButton = (Button) findViewById(R.id.imsdk_refreshButton);
		// dateList must stay non-null from here on, because the adapter's getCount reads its size
		// through getDateCount on every layout pass.
		dateList = new ArrayList();

		// Headers and footers are added before setAdapter, because ListView before Android 4.4
		// throws if addHeaderView or addFooterView follows setAdapter. getHeadView is called
		// twice, once for the check and once to add.
		if (getHeadView() != null) {
			listView.addHeaderView(getHeadView());
		}

		if (getFooterView() != null) {
			addFooterView();
		}
		listView.setAdapter(adapter);
	}

	/**
	 * 头样式
	 */
	public View getHeadView() {
		return null;
	}

	/**
	 * 尾样式
	 */
	public View getFooterView() {
		return null;
	}

	protected void addFooterView() {
		// Overridable so subclasses can change how the footer is attached; the default adds
		// whatever getFooterView returns at that moment.
		listView.addFooterView(getFooterView());
	}

	/** 初始化控件事件 */
	@Override
	protected void initWidgetEvent() {
		// 设置下拉刷新监听
		pullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						refreshData();
					}
				});

		// 设置上拉加载监听
		pullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						addMore();
					}
				});

		// 加载加载失败按钮事件
		emptyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reverses loadDataEmpty, hiding the button and showing the refresh view again
				// before the reload starts.
				emptyButton.setVisibility(View.GONE);
				pullToRefreshView.setVisibility(View.VISIBLE);
				refreshData();
			}
		});
	}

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
	 * @see 设置局部刷新
	 */
	protected void setMessageAdapter() {
	}

	/**
	 * @see 刷新结束
	 */
	public void refreshFinished() {
		// Runs inline with no posting, so it must be called on the UI thread after dateList has
		// been changed.
		adapter.notifyDataSetChanged();
		pullToRefreshView.onHeaderRefreshComplete();
	}

	/**
	 * @see 加载更多完成
	 */
	protected void addMoreFinished() {
		adapter.notifyDataSetChanged();
		pullToRefreshView.onFooterRefreshComplete();
	}

	/**
	 * @see 获得数据总数
	 * @return
	 */
	protected int getDateCount() {
		// Backs the adapter's getCount. An override must agree with getDateItem, since the
		// ListView asks for items 0 to count minus 1.
		return dateList.size();
	}

	/**
	 * @see 获得个体条目中的数据
	 * @param position
	 * @return
	 */
	protected Object getDateItem(int position) {
		return dateList.get(position);
	}

	/**
	 * @see 显示获取数据错误信息
	 */
	protected void errorEmpty() {
		loadDataEmpty(getString(R.string.load_error));
	}

	/**
	 * @see 无信息
	 */
	protected void loadEmpty() {
		loadDataEmpty(getString(R.string.load_empty));
	}

	/**
	 * @see 由于以某种原因未能获取到数据所作的操作
	 * @param emptyPromptInfo
	 */
	protected void loadDataEmpty(String emptyPromptInfo) {
		// The whole refresh view, list included, is hidden, so the button with the prompt text is
		// the only thing shown until it is tapped.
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
	 * @see 指定item条目位置为Layout
	 * @param position
	 * @return
	 */
	protected int getAdapterItemViewType(int position) {
		// Must return a value from 0 to getAdapterViewTypeCount() minus 1, because ListView uses
		// it to index its recycled views. With the defaults, every row is type 0.
		return 0;
	}

	/**
	 * @see item中Layout种类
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
			return getDateCount();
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
			return getDateItem(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions, so they are not stable across data changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return setAdapterView(position, convertView, parent);
		}
	}
}
