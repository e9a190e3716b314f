// Stand-in for youth banner 1.4.x (com.youth.banner, not served by any registry): click callback, 1-based position.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
