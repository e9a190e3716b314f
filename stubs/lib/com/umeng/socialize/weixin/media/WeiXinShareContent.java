// Stand-in for the Umeng social SDK (old 4.x API, com.umeng.socialize), which no registry serves.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
    public WeiXinShareContent() {
        super(SHARE_MEDIA.WEIXIN);
    }
}
