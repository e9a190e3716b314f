/*
 * Row holder for DataItem lists. createView inflates view_item_lv_test and binds its image and
 * text views. bindItem fills them from the item, using its name both as the image source for
 * ImageLoader and as the displayed text. Constructor arguments go straight to BaseHolder, and the
 * context and item are also kept locally.
 */
package com.unicom.yiqiwo.mvp.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.model.bean.DataItem;
import com.unicom.yiqiwo.app.AppHelper;
import com.unicom.yiqiwo.base.common.BaseHolder;
import com.unicom.yiqiwo.base.common.BaseAdapter;
import com.unicom.yiqiwo.utils.ImageLoader;

public class TestHolder extends BaseHolder<DataItem> {


    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv)
    TextView tv;
    private Context context;
    private DataItem item;

    public TestHolder(Context context, ViewGroup parent, BaseAdapter adapter, int positon, DataItem item) {
        super(context, parent, adapter, positon, item);
        this.context = context;
        this.item = item;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        View view = View.inflate(context, R.layout.view_item_lv_test, null);
        // iv and tv can be used only after this bind, and bindItem relies on them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void bindItem(DataItem bean, int positon) {
        // DiskCacheStrategy.NONE tells Glide not to keep the loaded image on disk.
        ImageLoader.load(bean.getName(), AppHelper.context, iv, DiskCacheStrategy.NONE);
        tv.setText(bean.getName());
    }
}
