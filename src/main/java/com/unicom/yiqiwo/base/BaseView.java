/*
 * Contract each MVP view implements so presenters can show progress and messages.
 */
package com.unicom.yiqiwo.base;

/**
 * mvp的View基类
 */
public interface BaseView {
    void showProgress();

    void hideProgress();

    void showToast(String text);
}
