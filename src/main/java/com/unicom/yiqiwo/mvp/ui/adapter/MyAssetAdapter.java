/*
 * Draws an asset grid from parallel arrays indexed by position 0 to 7, giving each cell an icon,
 * label, button text, colors, unit suffix and target activity; the amounts come from the String
 * array passed in and replaced by setData. Position 7 is hidden, and its class entry serves only
 * the second button on cell 0. A button tap opens the matching activity, except cell 3, which
 * opens a web page carrying a token from MyAssetActivity's presenter. The row count comes from the
 * list given to the base adapter.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.mvp.ui.activity.CouponActivity;
import com.unicom.yiqiwo.mvp.ui.activity.ExchangeFlowActivity;
import com.unicom.yiqiwo.mvp.ui.activity.LargessFlowActivity;
import com.unicom.yiqiwo.mvp.ui.activity.MyAssetActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WoDouLotteryActivity;
import com.unicom.yiqiwo.utils.CompoundDrawableUtils;
import com.unicom.yiqiwo.utils.DensityUtils;

import java.util.List;

public class MyAssetAdapter extends SimpleRecyclerViewAdapter {

    private Context context;
    /**
     * Entry 7 is 0 because the last cell hides its title.
     */
    private int[] tvDrawableResIds={R.drawable.ico_wdzc_ll,R.drawable.ico_wdzc_wd,R.drawable.wobi,
            R.drawable.ico_wdzc_xyg, R.drawable.duanxin,R.drawable.ico_wdzc_yhq,R.drawable.tequan,0};
    private String[] tvLabels={"流量","沃豆","沃币","信用购","短信","优惠券","特权","特权"};
    private String[] tvBtnNames={"兑换","抽奖","兑换","购机","兑换","使用","查看","转赠"};
    private String[] tvStrokeColors={"#84c982","#ffb9ad","#989898","#82cff9","#989898","#ffb9ad","#989898","#d5a34a"};
    private String[] tvTextColors={"#1b9807","#fb634a","#ff871e","#2269d5","#2269d5","#fb634a","#d5a34a","#d5a34a"};
    private String[] tvTextColors2={"#1b9807","#fb634a","#989898","#2269d5","#989898","#fb634a","#989898","#d5a34a"};
    private String[] tvLastOne={"M","个","个","分","条","张","个","个"};

    /**
     * A null entry makes that button do nothing. Entry 7 is reached only through cell 0's second
     * button.
     */
    private Class[] classes={ExchangeFlowActivity.class, WoDouLotteryActivity.class,null,null,null,CouponActivity.class,null, LargessFlowActivity.class};
    /**
     * Amount strings per cell, separate from the list handed to the base class; each shown
     * position from 0 to 6 needs an entry.
     */
    private String[] data;

    private MyAssetActivity assetActivity;

    public MyAssetAdapter(Context context, MyAssetActivity assetActivity, int layoutResId, List data, String[] datas) {
        super(context, layoutResId, data);
        this.context=context;
        this.assetActivity = assetActivity;
        this.data=datas;
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, Object item, final int position) {
        final TextView titleTV=holder.getTextView(R.id.tv_title_item_adapter_my_asset);
        TextView btnTV=holder.getTextView(R.id.tv_btn_item_adapter_my_asset);
        TextView contentTV=holder.getTextView(R.id.tv_content_item_adapter_my_asset);
        TextView btnTV2 = holder.getTextView(R.id.tv_btn_item_adapter_my_asset_2);
        if (position!=7){
            titleTV.setVisibility(View.VISIBLE);
            btnTV.setVisibility(View.VISIBLE);
            contentTV.setVisibility(View.VISIBLE);
            // Only cell 0 shows the second button; every other cell hides it, which also resets
            // recycled views.
            if (position==0){
                btnTV.setGravity(Gravity.LEFT);
                btnTV2.setVisibility(View.VISIBLE);
                btnTV2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(classes[7]);
                    }
                });
            }else {
                btnTV.setGravity(Gravity.CENTER);
                btnTV2.setVisibility(View.GONE);
            }
            CompoundDrawableUtils.setCompoundDrawable(context,titleTV,tvDrawableResIds[position],20,20,1111);
            titleTV.setText(tvLabels[position]);
            // mutate gives this view its own drawable, so the stroke color does not spread to
            // other views that share the background. The background must be a GradientDrawable.
            GradientDrawable drawable= (GradientDrawable) btnTV.getBackground().mutate();
            drawable.setStroke(DensityUtils.dpToPx(context,1),Color.parseColor(tvStrokeColors[position]));
            btnTV.setTextColor(Color.parseColor(tvTextColors2[position]));
            btnTV.setText(tvBtnNames[position]);
            // Amount 300 with suffix M gives 300M, with the unit drawn small.
            contentTV.setText(getSpannableString(data[position]+tvLastOne[position]));
            contentTV.setTextColor(Color.parseColor(tvTextColors[position]));
            btnTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position==3){
                        // The context must be the MyAssetActivity, since it is cast to reach the
                        // presenter.
                        UiUtils.openWebView((FragmentActivity) context,"http://fq.shop.example?mobile="+ ((MyAssetActivity)context).presenter.getTrustBuyToken());
                    }else {
                        if (classes[position]!=null)
                        startActivity(classes[position]);
                    }
                }
            });
        }else {
            titleTV.setVisibility(View.INVISIBLE);
            btnTV.setVisibility(View.INVISIBLE);
            contentTV.setVisibility(View.INVISIBLE);
            btnTV2.setVisibility(View.GONE);
        }
    }

    private @NonNull
    SpannableString getSpannableString(String text){
    int length=text.length();
        SpannableString spannableString=new SpannableString(text);
        spannableString.setSpan(new AbsoluteSizeSpan(24,true),0,length-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12,true),length-1,length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    /**
     * The context must be an Activity, since it is cast to launch the intent.
     */
    public void startActivity(Class cls){
        Intent intent=new Intent(context,cls);
        ((Activity)context).startActivity(intent);
    }
    /**
     * Replaces the amounts and redraws every cell.
     */
    public void setData(String[] data){
        this.data=data;
notifyDataSetChanged();
    }
}
