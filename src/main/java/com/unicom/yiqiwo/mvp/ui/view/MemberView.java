/*
 * View contract filled by MemberPresenter: its bindData clears and refills all three adapters,
 * calls notifyDataSetChanged on each, then sets the header text.
 */
package com.unicom.yiqiwo.mvp.ui.view;

import com.unicom.yiqiwo.base.BaseView;
import com.unicom.yiqiwo.mvp.ui.adapter.MemberAdapter;
import com.unicom.yiqiwo.mvp.ui.adapter.MemberCardAdapter;
import com.unicom.yiqiwo.mvp.ui.adapter.ThirdFragmentGoodsAdapter;

public interface MemberView extends BaseView {
    /**
     * MemberPresenter passes the user name, the mobile, then two strings each made of a label, a
     * tab and a count.
     */
    void setText(String memberName, String memberTel, String memberLeaniance, String memberLeaniance2);

    MemberAdapter getMemberAdapter();

    MemberCardAdapter getMemberCardAdapter();

    ThirdFragmentGoodsAdapter getThirdFragmentGoodsAdapter();
}
