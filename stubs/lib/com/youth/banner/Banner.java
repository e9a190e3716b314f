// Stand-in for youth banner 1.4.x (com.youth.banner, not served by any registry): a ViewPager of images that
// turns every delayTime ms when auto-play is on; clicks report the 1-based image position.
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerClickListener listener;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private final Runnable turn = new Runnable() {
        public void run() {
            if (images.size() > 1 && autoPlay) {
                // The modulo jumps from the last image back to the first, while the library's
                // pager loops seamlessly.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The style is ignored and no indicator or title is drawn, unlike the library, which draws the
     * chosen one.
     */
    public Banner setBannerStyle(int style) { return this; }

    /**
     * Ignored, since no indicator exists to place.
     */
    public Banner setIndicatorGravity(int gravity) { return this; }

    public Banner setImageLoader(ImageLoader imageLoader) { this.imageLoader = imageLoader; return this; }

    public Banner setImages(List<?> list) {
        images.clear();
        images.addAll(list);
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            pager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception ignored) {
        }
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; return this; }

    public Banner setDelayTime(int delayTime) { this.delayTime = delayTime; return this; }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) { this.listener = listener; return this; }

    public Banner start() {
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return images.size(); }

            public boolean isViewFromObject(View view, Object object) { return view == object; }

            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView iv = imageLoader.createImageView(getContext());
                imageLoader.displayImage(getContext(), images.get(position), iv);
                iv.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) { if (listener != null) listener.OnBannerClick(position + 1); }
                });
                container.addView(iv);
                return iv;
            }

            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        removeCallbacks(turn);
        if (autoPlay) postDelayed(turn, delayTime);
        return this;
    }
}
