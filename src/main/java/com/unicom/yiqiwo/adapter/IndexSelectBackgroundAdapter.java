/*
 * Lists selectable background images from raw resources, each shown in a row scaled to the screen
 * width with a "use" or "in use" label taken from the item's selected flag. Tapping an image makes
 * it the app-wide index background: the previously selected item is looked up by resource id and
 * cleared, the new id is stored in the app info held by WOApplication, the main activity redraws
 * its background if it exists, and the hosting activity is finished. The context passed in must
 * therefore be an Activity.
 */
package com.unicom.yiqiwo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.controller.main.WOMainActivity;
import com.unicom.yiqiwo.model.IndexBackgroundData;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.DensityUtils;
import com.unicom.yiqiwo.utils.ScreenUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class IndexSelectBackgroundAdapter extends BaseAdapter {

    private Context mContext;
    private List<IndexBackgroundData> datas;

    public IndexSelectBackgroundAdapter(Context context, List<IndexBackgroundData> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Rows are recycled through the ViewHolder kept as the view's tag, so findViewById runs
        // only when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.activity_wo_skin_menu_item, null);

            holder.bgIv = (ImageView) convertView.findViewById(R.id.background_img_iv);
            holder.bgNameTv = (TextView) convertView.findViewById(R.id.background_name_tv);
            holder.bgSelectedStatusTv = (TextView) convertView
                    .findViewById(R.id.background_select_tv);
            holder.bottomLayout = (RelativeLayout) convertView
                    .findViewById(R.id.background_bottom_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置图片高度和宽度
        int screenWidth = ScreenUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 60.0F);
        // Width is the screen width minus 60dp and height is 16/9 of it: if 60dp comes to 180 px
        // on a 1080 px wide screen, the image is 900 wide and 900 * 16 / 9 = 1600 high.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bgIv.getLayoutParams();
        params.height = screenWidth * 16 / 9;
        params.width = screenWidth;

        // 设置信息
        InputStream is = null;
        try {
            is = mContext.getResources().openRawResource(datas.get(position).getImgRes());

            // Decodes the whole image rather than only its bounds, asking for a sample size of 3
            // to cut the memory the bitmap takes.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 3;

            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);

            holder.bgIv.setImageBitmap(bitmap);
        } catch (Exception e) {
            // A failed open or decode is only logged, and the row is still sized and labelled
            // below.
            CrashHandler.getInstance().saveCatchLog("background adapter", e);
        } finally {
            // The stream is closed whether decoding succeeded or not; an error while closing is
            // ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The new size is applied here, after decoding; the same params object was already changed
        // above.
        holder.bgIv.setLayoutParams(params);

        // The bottom bar gets the same width so it lines up under the image.
        params = (RelativeLayout.LayoutParams) holder.bottomLayout.getLayoutParams();
        params.width = screenWidth;
        holder.bottomLayout.setLayoutParams(params);

        if (datas.get(position).isSelected()) {
            holder.bgSelectedStatusTv.setText("已使用");
            holder.bgSelectedStatusTv.setTextColor(mContext.getResources().getColor(
                    R.color.text_gray_bg));
            holder.bgSelectedStatusTv.setBackgroundResource(R.drawable.index_bg_selected);
        } else {
            holder.bgSelectedStatusTv.setText("使用");
            holder.bgSelectedStatusTv.setTextColor(mContext.getResources().getColor(
                    R.color.common_white));
            holder.bgSelectedStatusTv.setBackgroundResource(R.drawable.index_bg_unselected);
        }

        holder.bgNameTv.setText(datas.get(position).getImgName());

        // A fresh listener per bind ties the click to this row's current position and its status
        // label, so a recycled row does not act on the item it showed before.
        holder.bgIv.setOnClickListener(new ImgOnClickListener(position, holder.bgSelectedStatusTv));

        return convertView;
    }

    private static class ViewHolder {
        ImageView bgIv;
        TextView bgNameTv;
        TextView bgSelectedStatusTv;
        RelativeLayout bottomLayout;
    }

    private class ImgOnClickListener implements View.OnClickListener {

        int position;
        TextView textView;

        ImgOnClickListener(int position, TextView view) {
            this.position = position;
            this.textView = view;
        }

        @Override
        public void onClick(View v) {
            // Tapping the background already stored as current does nothing; otherwise the old
            // entry is cleared before the stored id changes, because getLastBgId finds it by that
            // stored id.
            if (datas.get(position).getImgRes() == WOApplication.getInstance().getWoAppInfo()
                    .getIndexBgId()) {
                return;
            } else {
                // 取消已选状态的背景
                datas.get(getLastBgId(WOApplication.getInstance().getWoAppInfo().getIndexBgId()))
                        .setSelected(false);

                // 切换到当前选中状态
                WOApplication.getInstance().getWoAppInfo()
                        .setIndexBgId(datas.get(position).getImgRes());
                datas.get(position).setSelected(true);

                // The label is set directly because no data-set change is signalled before the
                // activity finishes.
                textView.setText("已使用");
                textView.setTextColor(mContext.getResources().getColor(R.color.text_gray_bg));
                textView.setBackgroundResource(R.drawable.index_bg_selected);

                // When no main activity instance exists, only the stored id and the selected flags
                // change.
                if (null != WOMainActivity.getInstance()) {
                    WOMainActivity.getInstance().setIndexLayoutBg(datas.get(position).getImgRes());
                }

                ((Activity) mContext).finish();
            }
        }
    }

    /**
     * Returns the index of the first item whose resource id equals id, or 0 when none matches, so
     * with no match the first item is the one deselected.
     */
    private int getLastBgId(int id) {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getImgRes() == id)
                return i;
        }

        return 0;
    }
}
