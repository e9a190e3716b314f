/*
 * Base fragment for a pull-to-refresh list whose rows come from dateList. initComponent binds the
 * refresh view, list and empty button, then attaches ListAdapter, which reads dateList and asks
 * the subclass for each row through setAdapterView. Pulling down calls refreshData and pulling up
 * calls addMore. After changing dateList, a subclass calls refreshFinished or addMoreFinished to
 * redraw and end the matching animation. loadDataEmpty swaps the refresh view for a message
 * button, and tapping that button brings the list back and calls emptyEvent.
 */
package com.obvonix.wowchat.base.controller.SupportV4;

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

/**
 * 
 * listView的Fragment
 *
 */
public abstract class BaseListV4Fragment extends BaseV4Fragment {
    public PullToRefreshView pullToRefreshView = null;

    public ListView listView = null;

    /**
     * Built with the fragment but reads dateList, which stays null until initComponent, so the
     * adapter must not be queried before then.
     */
    public ListAdapter adapter = new ListAdapter();

    public List dateList = null;

    protected Button emptyButton = null;

    @Override
    protected void initComponent(View contentView) {
        pullToRefreshView = (PullToRefreshView) contentView.findViewById(R.id.imsdk_refreshView);
        listView = (ListView) contentView.findViewById(R.id.imsdk_listView);
        emptyButton = (Button) contentView.findViewById(R.id.imsdk_refreshButton);
        dateList = new ArrayList();

        // The header is added before setAdapter, which ListView requires on older platform
        // versions. getHeadView is called twice, so an override must return the same View both
        // times. With a header, item-click positions are one higher than dateList indexes.
        if (getHeadView() != null) listView.addHeaderView(getHeadView());
        listView.setAdapter(adapter);
    }
    
    /**
     * 获取头部View
     * @return
     */
    public View getHeadView() {
        return null;
    }

    @Override
    protected void initWidgetEvent() {
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                refreshData();
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                addMore();
            }
        });
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyButton.setVisibility(View.GONE);
                pullToRefreshView.setVisibility(View.VISIBLE);
                emptyEvent(v);
            }
        });

    }

    // 刷新数据时调用
    protected abstract void refreshData();

    // 添加更多时使用
    protected abstract void addMore();

    /**
     * Posts with zero delay through setUIHandler: relayout, redraw from dateList, then end the
     * header refresh animation.
     */
    public void refreshFinished() {
        setUIHandler(0, new UIHandlerInterface() {

            @Override
            public void UIRunnable() {
                listView.requestLayout();
                adapter.notifyDataSetChanged();
                pullToRefreshView.onHeaderRefreshComplete();
            }
        });
    }

    protected void addMoreFinished() {
        setUIHandler(0, new UIHandlerInterface() {

            @Override
            public void UIRunnable() {
                listView.requestLayout();
                adapter.notifyDataSetChanged();
                pullToRefreshView.onFooterRefreshComplete();
            }
        });
    }

    protected void emptyEvent(View v) {
    };

    protected void errorEmpty() {
        loadDataEmpty(getString(R.string.imsdk_load_error));
    }

    protected void loadEmpty() {
        loadDataEmpty(getString(R.string.imsdk_load_empty));
    }

    /**
     * Hides the whole refresh view, not only the list, so pull gestures are unavailable until the
     * button is tapped.
     */
    public void loadDataEmpty(String text) {
        pullToRefreshView.setVisibility(View.GONE);
        emptyButton.setVisibility(View.VISIBLE);
        emptyButton.setText(text);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public class ListAdapter extends BaseAdapter {
        protected ListAdapter() {
        }

        @Override
        public int getCount() {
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
            // Ids are just positions, so they are not stable across changes to dateList.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return setAdapterView(position, convertView, parent);
        }
    }

    /**
     * Builds the row for dateList entry position; convertView is a recycled row of the same view
     * type, or null.
     */
    protected abstract View setAdapterView(int position, View convertView, ViewGroup parent);

    /**
     * Returned types must lie from 0 to getAdapterViewTypeCount minus 1, so override both
     * together.
     */
    protected int getAdapterItemViewType(int position) {
        return 0;
    }

    protected int getAdapterViewTypeCount() {
        return 1;
    }
}
