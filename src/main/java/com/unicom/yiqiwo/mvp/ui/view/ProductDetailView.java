/*
 * View contract for a product detail page: two goods grid adapters, HTML detail text for each kind
 * of goods, a list of Now2UseBean entries, a usage button with its dialog text and an enabled
 * flag, a flow check result as styled text, a tips dialog, a satisfaction rating, and adapters for
 * the flow red packet list and the flash-sale grid.
 */
package com.unicom.yiqiwo.mvp.ui.view;

import android.text.SpannableString;

import com.unicom.yiqiwo.base.BaseView;
import com.unicom.yiqiwo.bean.network.entity.Now2UseBean;
import com.unicom.yiqiwo.mvp.ui.adapter.FlowListAdapter;
import com.unicom.yiqiwo.mvp.ui.adapter.GoodsGridAdapter;
import com.unicom.yiqiwo.mvp.ui.adapter.Now2UseAdapter;

import java.util.List;

public interface ProductDetailView extends BaseView {

    /**
     * 下面两个函数、中做商品详情的显示与隐藏 html 文字解析
     */
    void setFlowGoodsDetailText(String text);
    void setGoodsDetailText(String text);

    /**
     * 返回当前页面的商品的（流量/话费）的Adapater
     */
    GoodsGridAdapter getFlowGoodsGridAdapter();
    GoodsGridAdapter getGoodsGridAdapter();

    /**
     * 设置商品详情列表
     */
    void setProductDetail(List<Now2UseBean> productDetailList);


    /**
     *
     * @param useMethod --》显示按钮的文字
     * @param useMethodDetail ---》显示对话框的内容
     */
    void setUseStatus(String useMethod,String useMethodDetail,boolean canUse);

    /**
     * 显示结果
     */
    void setCheckFlowResult(SpannableString ss);

    /**
     * 对话框的显示
     */
    void showTipsDialog(String title,String content);

    /**
     * 显示用户满意度
     */
    void star(float usermark);

    /**
     * 流量红包 listView
     */
    FlowListAdapter getFlowListAdapter();

    /**
     * 秒杀 gridview
     */
    Now2UseAdapter getNow2UseAdapter();
}
