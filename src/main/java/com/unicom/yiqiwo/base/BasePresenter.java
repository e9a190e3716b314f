/*
 * Base presenter that keeps one view reference and gives empty resume, pause and destroy hooks for
 * subclasses to override as needed.
 */
package com.unicom.yiqiwo.base;

import com.unicom.yiqiwo.base.common.LifecyclePresenter;

/**
 * mvp的Presenter基类; view, mvpView, mView 都是同一个View
 */
public class BasePresenter<V extends BaseView> implements LifecyclePresenter {
    protected V view;
    protected V mvpView;
    protected V mView;

    public BasePresenter(V view) {
        this.view = view;
        this.mvpView = view;
        this.mView = view;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
    }
}
