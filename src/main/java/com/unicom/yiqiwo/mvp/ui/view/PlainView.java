/*
 * Empty view contract: any BaseView implementation satisfies it with no extra methods.
 */
package com.unicom.yiqiwo.mvp.ui.view;

import com.unicom.yiqiwo.base.BaseView;

public interface PlainView extends BaseView {
}
