/*
 * Lifecycle callbacks that the base activity and fragment forward to their presenter.
 */
package com.unicom.yiqiwo.base.common;

/**
 * 描述: 生命周期接口
 */

public interface LifecyclePresenter {

    void resume();


    void pause();


    void destroy();
}
