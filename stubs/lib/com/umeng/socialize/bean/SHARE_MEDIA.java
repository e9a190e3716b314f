// Stand-in for the Umeng social SDK (old 4.x API, com.umeng.socialize), which no registry serves.
// The platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, SINA, WEIXIN, TENCENT, QZONE, WEIXIN_CIRCLE
}
