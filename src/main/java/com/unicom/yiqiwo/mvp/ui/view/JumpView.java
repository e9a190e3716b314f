/*
 * View contract for a jump page that shows an image, then loads a web URL or opens an activity.
 */
package com.unicom.yiqiwo.mvp.ui.view;

import com.unicom.yiqiwo.base.BaseView;

public interface JumpView extends BaseView {
    void setImage(String picUrl);
    boolean isJumpToWeb();
    void loadUrl(String landingPageUrl);
    void jumpToActivity();
}
