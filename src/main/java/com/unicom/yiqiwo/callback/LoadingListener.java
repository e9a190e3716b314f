package com.unicom.yiqiwo.callback;

/**
 * 网页加载监听
 */
public interface LoadingListener {
}
