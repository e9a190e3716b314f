/*
 * Binds a nine-cell lottery grid. Cell 4 is the draw button and the other eight show prizes from
 * parallel title and icon arrays. The constructor asks the server whether the user has already
 * drawn. That answer, the day count pushed in through setCenterDay and the isLotterying flag
 * together decide how the center cell looks and whether it is enabled. A click starts the host
 * activity's animation, waits two seconds on a background thread and posts the draw request; a
 * prize result goes to the activity's stopLottery, while an error or refusal cancels the animation
 * and clears isLotterying.
 */
package com.unicom.yiqiwo.mvp.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.common.BaseRecyclerViewHolder;
import com.unicom.yiqiwo.base.common.SimpleRecyclerViewAdapter;
import com.unicom.yiqiwo.bean.network.data.LotteryData;
import com.unicom.yiqiwo.bean.network.response.IsDrawedResponse;
import com.unicom.yiqiwo.bean.network.response.LotteryResponse;
import com.unicom.yiqiwo.mvp.parser.IsDrawedResponseParser;
import com.unicom.yiqiwo.mvp.parser.LotteryResponseParser;
import com.unicom.yiqiwo.mvp.ui.activity.SignActivity;
import com.unicom.yiqiwo.utils.CompoundDrawableUtils;
import com.unicom.yiqiwo.utils.CryptoUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.utils.TrafficPlanUtils;

import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;

public class LotteryGridAdapter extends SimpleRecyclerViewAdapter {
	/**
	 * Prize labels indexed by grid position; entry 4 is never shown because the center cell builds
	 * its own countdown text.
	 */
	private String[] titles = {"17个沃豆", "170个沃豆", "300个沃豆", "300M流量", "还差0天","17M流量","170M流量","30M流量","20M流量",};
	/**
	 * Prize icons in the same order as titles; entry 4 is skipped by convert as well.
	 */
	private int[] gbs={R.drawable.qiandao_17dou,R.drawable.qiandao_170dou,R.drawable.qiandao_300dou,R.drawable.qiandao_10m,R.drawable.btn_lottery_selector,R.drawable.qiandao_17m,R.drawable.qiandao_170m,R.drawable.qiandao_30,R.drawable.qiandao_20m};
	/**
	 * Set by a center-cell click and cleared within this class only by the error path. While it is
	 * set, further clicks are ignored and the center cell is drawn in its spinning state.
	 */
	public boolean isLotterying=false;
    private HttpRequestHelper httpUtils;
    private SignActivity activity;
    private int selectedPosition;

    /**
     * Days counted so far, as pushed by setCenterDay; lotteryDayLimit minus this gives the days
     * left before the draw opens.
     */
    private int day=0;
    /**
     * Example: day 12 leaves 5 days and the center cell shows that count. Day 17 or more leaves
     * zero, which enables the button if the user has not drawn yet.
     */
    private int lotteryDayLimit=17;
    /**
     * The first bind of the countdown state shows blank text; every later bind shows the remaining
     * days.
     */
    private boolean isInit=false;
    /**
     * Filled from the server by isDrawed() and left unchanged if that request fails.
     */
    public boolean isDrawed=false;
    /**
     * The context must be a SignActivity, since it is cast here and later drives the lottery
     * animation. The drawn-status request starts at once, so isDrawed may change after the first
     * binding.
     */
    public LotteryGridAdapter(Context context, int layoutResId, List<String> data,HttpRequestHelper httpUtils) {
        super(context, layoutResId, data);
        this.activity= (SignActivity) context;
        this.httpUtils=httpUtils;
        isDrawed();
    }

    /**
     * Position 4 gets the draw button and every other position a prize cell. The center cell's
     * states are checked in this order: spinning, open and not drawn, open and already drawn, then
     * countdown.
     */
    @Override
    protected void convert(BaseRecyclerViewHolder viewHolder, Object item, int position) {
	   TextView tv= viewHolder.getTextView(R.id.tv_item_grid_lottery);
        if (position==4){
            if (!isDrawed&&lotteryDayLimit-day<=0){
                tv.setEnabled(true);
            }else {
                tv.setEnabled(false);
            }
            tv.setCompoundDrawables(null,null,null,null);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guard so that repeated taps during a spin send only one draw request.
                    if(!isLotterying){
                        activity.startLottery();
                        isLotterying=true;
                        // The two-second pause lets the animation run before the result request
                        // goes out; the request is then issued from this background thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    getLotteryResultFromNet();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            });
            // The spinning state is checked first so that it overrides the drawn and countdown
            // states.
            if (isLotterying){
                tv.setBackgroundResource(R.drawable.btn_lottery_selector);
                tv.setSelected(true);
                tv.setText("");
                tv.setCompoundDrawables(null,null,null,null);
            }else if (lotteryDayLimit-day<=0&&!isDrawed){
                tv.setBackgroundResource(R.drawable.btn_lottery_selector);
                tv.setSelected(false);
                tv.setText("");
            }else if (lotteryDayLimit-day<=0&& isDrawed){
                tv.setBackgroundResource(R.drawable.qiandao_btn_yichoujiang);
                tv.setSelected(false);
                tv.setText("");
                tv.setEnabled(false);
            }else {
                tv.setBackgroundResource(R.drawable.qiandao_btn_choujiang_normal);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setTextColor(activity.getResources().getColor(R.color.red_lottery));
                if (!isInit){
                    tv.setText("");
                    isInit=true;
                }else {
                    // With limit 17 and day 12 the text carries 5.
                    tv.setText("还差"+(lotteryDayLimit-day)+"天");
                }
            }
        }else {
            tv.setBackgroundResource(R.drawable.tv_lottery_bg_selector);
            CompoundDrawableUtils.setCompoundDrawable(context, tv, gbs[position],30,30,3333);
            tv.setText(titles[position]);
            tv.setTextColor(activity.getResources().getColor(R.color.text_gray_color));
            // selectedPosition starts at 0, so cell 0 is highlighted until setSelected is called.
            if (selectedPosition== position) {
                tv.setSelected(true);
            } else {
                tv.setSelected(false);
            }
            tv.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Stores the day count and redraws every cell, so the center button re-evaluates its countdown
     * and enabled state.
     */
    public void setCenterDay(int day){
        this.day=day;
        notifyDataSetChanged();
    }
    public void setSelected(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Encrypts the user id, URL-encodes it and posts it as the form field useridDES to the draw
     * endpoint. Does nothing when the application holds no user data; any exception while building
     * the request is printed and swallowed.
     */
    public void getLotteryResultFromNet(){
        try {
            String[]params=new String[]{"useridDES"};
            if (WOApplication.getInstance().getUserData()!=null){
            //userid指用户的userid
            String value=WOApplication.getInstance().getUserData().getUserInfo().getUserId()+"";
            //加密key
            String key = "KEY_HERE";
            //加密userid
            String des = CryptoUtils.encrypt(value, key);
            //url中的参数应该是urlencoded
            String encoded = URLEncoder.encode(des);
            String[]values=new String[]{encoded};
            //发起请求
            httpUtils.postFormParams("http://203.0.113.10/wowap-interface/signDraw/draw", params,values, new LotteryResponseParser() {
                @Override
                public void onResponse(Object r) {
                    LotteryResponse response= (LotteryResponse) r;
                    handleLotteryResponse(response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    // Stops the animation, releases the click guard and redraws so the center cell
                    // leaves its spinning state.
                    activity.cancelLottery();
                    isLotterying=false;
                    notifyDataSetChanged();
                }
                public void handleLotteryResponse(LotteryResponse response){
                    if (response!=null){
                        int code=response.getCode();
                        // Code 0 is success. The prize id is mapped to a wheel index by
                        // TrafficPlanUtils, and the label is the count followed directly by the
                        // type string.
                        if (code==0){
                            LotteryData data=response.getData();
                            int prizeId=data.getPrizeId();
                            int num=data.getNum();
                            String type=data.getType();
                            activity.stopLottery(TrafficPlanUtils.toTrafficIndex(prizeId),num+type);
                            return;
                        }
                    }
                    // No prize comes (the draw was refused): the wheel stops as on a network error.
                    onError(null, null);
                }
            });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks the server whether this user has already drawn, sending the same encrypted user id
     * field as the draw request. On success it stores the answer and redraws the grid.
     */
    public void isDrawed() {
        try {
            String[]params=new String[]{"useridDES"};
            if (WOApplication.getInstance().getUserData()!=null){
                //userid指用户的userid
                String value=WOApplication.getInstance().getUserData().getUserInfo().getUserId()+"";
                //加密key
                String key = "KEY_HERE";
                //加密userid
                String des = CryptoUtils.encrypt(value, key);
                //url中的参数应该是urlencoded
                String encoded = URLEncoder.encode(des);
                String[]values=new String[]{encoded};
                //发起请求
                httpUtils.postFormParams("http://203.0.113.10/wowap-interface/signDraw/isDrawed", params,values, new IsDrawedResponseParser() {
                    @Override
                    public void onResponse(Object r) {
                        IsDrawedResponse response= (IsDrawedResponse) r;
                        handleIsDrawedResponse(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                    public void handleIsDrawedResponse(IsDrawedResponse response){
                        if (response!=null){
                            int code=response.getCode();
                            // A non-zero code leaves isDrawed unchanged.
                            if (code==0){
                                isDrawed=response.getData();
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
