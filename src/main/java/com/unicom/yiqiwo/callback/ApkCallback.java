/*
 * Abstract callback whose onApkUrl forwards the URL unchanged to the subclass's onUrlLoaded.
 */
package com.unicom.yiqiwo.callback;

/**
 * 网页中点到安装包链接时的回调
 */
public abstract class ApkCallback {
    public abstract void onUrlLoaded(String url);

    public void onApkUrl(String url) {
        onUrlLoaded(url);
    }
}
