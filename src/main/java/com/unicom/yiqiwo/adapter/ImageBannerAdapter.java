/*
 * Feeds a ViewPager with banner pages over a run of fakeSize positions, each mapped back to a
 * banner by position modulo the banner count, so the same few banners repeat. finishUpdate keeps
 * the pager away from both ends by jumping without animation from the first position to mPageSize
 * and from the last to mPageSize - 1, which gives the endless-loop effect. Once registered as the
 * pager's page change listener, onPageSelected records the position and lights the matching dot in
 * the indicator array. Tapping a banner image opens CommonWebViewActivity with that banner's
 * trimmed page URL.
 */
package com.unicom.yiqiwo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.controller.main.CommonWebViewActivity;
import com.unicom.yiqiwo.model.IndexBannerItem;
import com.unicom.yiqiwo.utils.ImageUtils;

import java.util.List;

/**
 * 广告适配器，适用于ViewPager
 * 
 * */
public class ImageBannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    /*
     * 输入数据
     */
    private List<IndexBannerItem> mBanners;
    private ViewPager mViewPager;

    /**
     * 图片个数
     */
    private int mPageSize;
    /**
     * ViewPager页面数量
     */
    private int mFakeSize;
    /**
     * 小圆点数组
     */
    private ImageView[] mIndicators;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Last position reported by onPageSelected, or whatever setCurrentPosition stored; the adapter
     * only records it for callers.
     */
    private int mCurrentPos;

    /**
     * 构造方法
     * 
     * @param banners 广告数组
     * @param vpPagerView VIewPager容器
     * @param fakeSize ViewPager页面数量
     * @param indicators 小圆点数组
     */
    public ImageBannerAdapter(Context context, List<IndexBannerItem> banners, ViewPager vpPagerView,
            int fakeSize, ImageView[] indicators) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mBanners = banners;
        mViewPager = vpPagerView;
        // Every position is reduced modulo it; with no banners getCount is 0, so none is. The
        // indicator array needs at least this many entries.
        mPageSize = banners.size();
        mFakeSize = fakeSize;
        mIndicators = indicators;
    }

    @Override
    public int getCount() {
        return mPageSize == 0 ? 0 : mFakeSize;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // 原图片位置
        int _position = position % mPageSize;

        // 装imgview的容器
        View _imgContainer = mInflater.inflate(
                R.layout.index_card_list_item_layout_15_banner_ads, container, false);
        // The item layout is inflated with attachToRoot false and added to the container by hand
        // below; the returned root view is the key that isViewFromObject compares and destroyItem
        // removes.
        ImageView _img = (ImageView) _imgContainer.findViewById(R.id.index_ads_banner_iv);
        
        ProgressBar _progressBar = (ProgressBar) _imgContainer.findViewById(R.id.index_ads_banner_progressbar);
        
        // 加载广告图片
        if (mBanners.get(_position).getImageUrl() != null) {
        	// Runs only when the banner has an image URL, and the progress bar from the same item
        	// layout is handed to the loader along with the image view.
        	ImageUtils.loadImageView(mBanners.get(_position).getImageUrl(), _img, _progressBar);
        }

        // 设置点击
        MoreOnclickListener _clickListener = new MoreOnclickListener(mBanners.get(_position).getPageUrl());
        // A new listener per page captures that banner's page URL, so every repeated page of one
        // banner opens the same link.
        _img.setOnClickListener(_clickListener);

        // 装入容器
        container.addView(_imgContainer);
        return _imgContainer;
    }
    
    

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 切换到指定位置以实现无限循环
     * 
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        int _position = mViewPager.getCurrentItem();
        Log.d("image adapter", "finish update before, position=" + _position);
        // With 3 banners and 300 pages, reaching position 0 jumps to 3 and reaching 299 jumps to
        // 2; since 3 % 3 = 0 and 299 % 3 = 2, the same banner stays on screen. Any middle position
        // is left alone.
        if (_position == 0) {
            _position = this.mPageSize;
            // 切换到指定位置
            mViewPager.setCurrentItem(_position, false);
        } else if (_position == (this.mFakeSize - 1)) {
            _position = this.mPageSize - 1;
            // 切换到指定位置
            mViewPager.setCurrentItem(_position, false);
        }
        Log.d("image adapter", "finish update after, position=" + _position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * 实现动态添加选中的小圆点
     */
    @Override
    public void onPageSelected(int position) {
        mCurrentPos = position;
        setIndicator(position);
    }

    // 设置选中的tip的背景
    private void setIndicator(int position) {
        // Maps the pager position to a dot index, e.g. position 7 with 3 banners lights dot 1;
        // every non-null dot is reset to unchecked first, so only the selected one ends up
        // checked.
        int _selectItems = position % mPageSize;
        // 设置非选中
        // 对imageViews进行遍历
        for (ImageView _currentImg : mIndicators) {
            if (_currentImg != null) {
                _currentImg.setImageResource(R.drawable.indicator_unchecked);
            }
        }
        if (mIndicators[_selectItems] != null) {
            mIndicators[_selectItems].setImageResource(R.drawable.indicator_checked);
        }
    }

    private class MoreOnclickListener implements View.OnClickListener {
        String url;

        MoreOnclickListener(String url) {
            // The URL is trimmed once here so the empty check in onClick treats a whitespace-only
            // URL as empty.
            this.url = url == null ? null : url.trim();
        }

        @Override
        public void onClick(View arg0) {
            // A null or blank URL does nothing; otherwise the URL goes to the web view activity as
            // the "url" extra, started from the adapter's context.
            if (!TextUtils.isEmpty(url)) {
                Intent _intent = new Intent(mContext, CommonWebViewActivity.class);
                _intent.putExtra("url", url);
                mContext.startActivity(_intent);
            }
        }

    }

    public int getCurrentPosition() {
        return mCurrentPos;
    }
    
    public void setCurrentPosition(int pos) {
        this.mCurrentPos = pos;
    }
}
