/*
 * View contract for a screen with a scrolling marquee and a rank section; setDate supplies the
 * CharacterBuyListBean entries, setView the CharacterRankBean, and startMarquee begins scrolling
 * through MarqueeTextAdapter.
 */
package com.unicom.yiqiwo.mvp.ui.view;

import com.unicom.yiqiwo.base.BaseView;
import com.unicom.yiqiwo.bean.network.entity.CharacterBuyListBean;
import com.unicom.yiqiwo.bean.network.entity.CharacterRankBean;
import com.unicom.yiqiwo.mvp.ui.adapter.FourFragmentV2Adaptrer;
import com.unicom.yiqiwo.mvp.ui.adapter.MarqueeTextAdapter;

import java.util.List;

public interface MarqueeView extends BaseView {

    void setDate(List<CharacterBuyListBean> buyListBeen);

    void setView(CharacterRankBean characterRankBean);

    MarqueeTextAdapter getMarqueeTextAdapter();

    FourFragmentV2Adaptrer getFourFragmentV2Adaptrer();

    void startMarquee();
}
