/*
 * Base fragment that inflates its layout once and keeps the root view when the fragment's view is
 * recreated. The first onCreateView inflates the layout, then runs initView, initData and
 * initListener; later calls detach the kept root from its old parent and return it again. Resume,
 * pause and destroy are forwarded to the presenter when one is set. Toasts go through a shared
 * utility, and the progress callbacks do nothing.
 */
package com.unicom.yiqiwo.base.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.base.BaseView;

/**
 * 描述: Fragment基类
 */
public abstract class WOBaseFragment<T extends LifecyclePresenter> extends Fragment implements View.OnClickListener, BaseView {

    /**
     * Survives onDestroyView, so it is non-null on every onCreateView after the first.
     */
    public View mRoot;
    protected T presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mRoot == null) {
            // Inflated without a parent, so the view stays unattached until the fragment manager
            // adds it to the container.
            mRoot = inflater.inflate(getLayoutResId(), null);
            initView(mRoot);
            initData();
            initListener();
        } else {
            // A view can have only one parent, so the kept root must leave its old container
            // before it is returned for reattachment.
            unbindWidthParent(mRoot);
        }
        return mRoot;
    }


    /**
     * 获取到fragment的根View
     *
     * @return 显示区域的根View
     */
    public View getFragmentRootView() {
        return mRoot;
    }


    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * 移除父容器
     *
     * @param view 要从父容器中移除的View
     */
    public void unbindWidthParent(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }


    @Override
    public void onClick(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here lets the next onCreateView reuse mRoot without a parent conflict.
        ViewGroup parent = (ViewGroup) mRoot.getParent();
        if (parent != null) {
            parent.removeView(mRoot);
        }
    }


    @Override
    public void showToast(String text) {
        UiUtils.showToast(text);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }


    public abstract int getLayoutResId();
}
