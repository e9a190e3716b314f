/*
 * Builds a paged emoji picker. Emoji names from a string array resource are split into grid pages
 * of twenty, and each page ends with a delete key. The pages sit in a ViewPager, and each page
 * change moves a dot indicator. Taps on a cell reach the registered EmojiSelectListener either as
 * an added emoji name or as a removal. Pages, adapters and the dot count are all fixed once in
 * init during construction.
 */
package com.obvonix.wowchat.message.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvonix.wowchat.R;

import java.util.ArrayList;

import org.a.b.b.ResourceUtil;

/**
 * 名称：EmojiGridView
 * 描述：表情通道
 *
 */
public class EmojiGridView extends LinearLayout {

    /**
     * 表情布局
     */
    private ViewPager gridViewPager;
    /**
     * 表情图片的字符串id
     */
    private String[] emojiRes;
    /**
     * 翻页指示器
     */
    LSIndicatorPointView pageIndicatorPoint;

    /**
     * 添加表情的回调
     */
    EmojiSelectListener emojiSelectListener = null;

    /**
     * Delegates to the two-argument constructor, so init runs on both paths.
     */
    public EmojiGridView(Context context) {
        this(context, null);
    }

    public EmojiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化表情
     */
    private void init(){
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_emoji_grid, this);
        pageIndicatorPoint = (LSIndicatorPointView) findViewById(R.id.pageIndicatorPoint);
        gridViewPager = (ViewPager) findViewById(R.id.gridViewPager);

        emojiRes = getContext().getResources().getStringArray(R.array.emojiResArray);
        // The page count always adds one extra page. 45 names give 45/20+1 = 3 pages, but exactly
        // 40 names also give 3, which leaves the last page with no entries; such empty pages are
        // skipped below.
        int girdViewSize = ((emojiRes.length/20)+1);

        // The indicator count matches the number of non-empty pages that are kept.
        pageIndicatorPoint.setSize((emojiRes.length+19)/20);

        ArrayList<GridView> pageViews = new ArrayList<GridView>();
        for (int i = 0; i < girdViewSize; i++) {
            final GridView gridView = (GridView) LayoutInflater.from(getContext()).inflate(R.layout.widget_emoji_grid_view, null);
            ArrayList<String> gridViewSource = new ArrayList<String>();
            // Every page except the last takes a full slice of twenty starting at i*20. The last
            // page takes what remains from i*20 to the end, which is zero to nineteen names.
            if(i != girdViewSize -1 ){
                for (int j = 0; j < 20; j++) {
                    gridViewSource.add(emojiRes[i*20+j]);
                }
            }else if(i == girdViewSize -1 ){
                for (int j = i*20 ; j < emojiRes.length; j++) {
                    gridViewSource.add(emojiRes[j]);
                }
            }
            // A partial last page is padded with empty strings up to twenty, so the delete key
            // lands at index 20. With 5 names, 15 blanks are added.
            if(!gridViewSource.isEmpty() && gridViewSource.size()<20 ){
                int surplus =  20 - gridViewSource.size();
                for(int k = 0 ; k < surplus ; k ++){
                    gridViewSource.add("");
                }
            }
            // Only non-empty pages get the delete key and an adapter and join the pager. When
            // there are no emojis at all, the pager gets no pages.
            if(!gridViewSource.isEmpty()) {
                gridViewSource.add("emojie_face_delete");
                gridView.setAdapter(new GridAdapter(gridViewSource));
                pageViews.add(gridView);
            }
        }
        gridViewPager.setAdapter(new ViewPagerAdapter(pageViews));

        // The indicator has one dot per kept page, so the selected page index is passed straight
        // through as the dot index.
        gridViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                pageIndicatorPoint.setSelector(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 当自身可见性发生改变时候，自动跳回表情页
     * @param visibility
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The reset does not depend on the visibility value, so both hiding and showing the view
        // send the pager back to page 0.
        gridViewPager.setCurrentItem(0);//让页面重置到第一页
    }

    /**
     * 表情的适配器
     */
    class GridAdapter extends BaseAdapter {

        /**
         * Holds one page's cells: emoji names, blank padding strings, and the delete-key name at
         * index 20.
         */
        ArrayList<String> emojiList = null ;

        public GridAdapter(ArrayList<String> datas){
            emojiList = datas ;
        }

        @Override
        public int getCount() {
            return emojiList.size();
        }

        @Override
        public Object getItem(int position) {

            return emojiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView image ;
            if(convertView == null){
                // A recycled cell is reused as it is. Its image and click listener are reset below
                // on every call, so a reused cell never keeps another position's content.
                image = (ImageView)LayoutInflater.from(getContext()).inflate(R.layout.widget_emoji_image,null);
            }else{
                image = (ImageView)convertView;
            }
            // A non-empty name is turned into a drawable id through ResourceUtil.getDrawableId.
            // Blank padding cells show emoji_clear instead.
            if(!TextUtils.isEmpty(emojiList.get(position))){
                image.setImageResource(ResourceUtil.getDrawableId(getContext(), emojiList.get(position)));
            }else{
                image.setImageResource(R.drawable.emoji_clear);
            }


            // Blank cells and a missing listener are ignored. The position is captured at bind
            // time, so each tap reports the cell it was bound to.
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 第21格（下标20）为删除键
                    if(emojiSelectListener != null && !TextUtils.isEmpty(emojiList.get(position))){
                        if(position == 20){
                            emojiSelectListener.removeFace();
                        }else{
                            emojiSelectListener.addFace(emojiList.get(position));
                        }

                    }
                }
            });
            return image;
        }
    }

    /**
     * 表情返回接口
     */
    public interface EmojiSelectListener{
        void removeFace();
        /**
         * Receives the name string taken from the array resource, not an image.
         */
        void addFace(String emoji);
    }
    /**
     * The field is read on every tap. A listener set after construction therefore still gets taps,
     * and setting null turns them off.
     */
    public void setEmojiSelectListener(EmojiSelectListener emojiSelectListener) {
        this.emojiSelectListener = emojiSelectListener;
    }
    /**
     * 表情适配器
     *
     */
    private class ViewPagerAdapter extends PagerAdapter {
        /**
         * Pages are built once in init and kept here. The pager adds and removes these same
         * GridView instances rather than creating new ones.
         */
        private ArrayList<GridView> gridViewsList = null;

        public ViewPagerAdapter(ArrayList<GridView> gridViewsList) {
            this.gridViewsList = gridViewsList;
        }

        @Override
        public int getCount() {
            return gridViewsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((gridViewsList.get(position)));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(gridViewsList.get(position));
            return gridViewsList.get(position);
        }

    }
}
