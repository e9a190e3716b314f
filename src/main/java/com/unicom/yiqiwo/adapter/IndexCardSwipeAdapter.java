/*
 * Binds a list of home-screen cards to swipeable list rows, picking one of sixteen layouts from
 * each card's type and filling it from the card's attached data object. getView inflates a row and
 * caches its child views in a ViewHolder, then a second switch on the data object's own card type
 * sets texts, images and click handlers; most taps open CommonWebViewActivity with a URL through
 * MoreOnclickListener. Each row has a right-hand area of fixed width whose button reports to the
 * registered onRightItemClickListener, and one shared PopupWindow offers actions that the main
 * activity's index fragment performs on the row stored in curPosition. For the banner card,
 * initBanner attaches an ImageBannerAdapter to the row's ViewPager and starts a Timer that
 * advances it every ten seconds unless the user is touching it; cancelTimmer stops that timer and
 * decides whether the next bind rebuilds the banner.
 */
package com.unicom.yiqiwo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.controller.main.CommonWebViewActivity;
import com.unicom.yiqiwo.controller.main.FragmentTabOfIndex;
import com.unicom.yiqiwo.controller.main.WOMainActivity;
import com.unicom.yiqiwo.model.IndexBannerDatas;
import com.unicom.yiqiwo.model.IndexBannerItem;
import com.unicom.yiqiwo.model.IndexCardAppDatas;
import com.unicom.yiqiwo.model.IndexCardBookDatas;
import com.unicom.yiqiwo.model.IndexCardGameDatas;
import com.unicom.yiqiwo.model.IndexCardGoodDatas;
import com.unicom.yiqiwo.model.IndexCardMusicDatas;
import com.unicom.yiqiwo.model.IndexCardNewsDatas;
import com.unicom.yiqiwo.model.db.model.IndexCard;
import com.unicom.yiqiwo.model.db.model.IndexCardAppItem;
import com.unicom.yiqiwo.model.db.model.IndexCardBookItem;
import com.unicom.yiqiwo.model.db.model.IndexCardFlowSearch;
import com.unicom.yiqiwo.model.db.model.IndexCardFlowServe;
import com.unicom.yiqiwo.model.db.model.IndexCardGameItem;
import com.unicom.yiqiwo.model.db.model.IndexCardGoodItem;
import com.unicom.yiqiwo.model.db.model.IndexCardJewel;
import com.unicom.yiqiwo.model.db.model.IndexCardMoneyManage;
import com.unicom.yiqiwo.model.db.model.IndexCardMusicItem;
import com.unicom.yiqiwo.model.db.model.IndexCardNewsItem;
import com.unicom.yiqiwo.model.db.model.IndexCardNewsSortItem;
import com.unicom.yiqiwo.model.db.model.IndexCardPacket;
import com.unicom.yiqiwo.model.db.model.IndexCardStory;
import com.unicom.yiqiwo.model.db.model.IndexCardVipDay;
import com.unicom.yiqiwo.model.db.model.IndexCardWealth;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.DensityUtils;
import com.unicom.yiqiwo.utils.ImageUtils;
import com.unicom.yiqiwo.utils.ScreenUtils;
import com.unicom.yiqiwo.utils.Util;
import com.unicom.yiqiwo.widget.HorizontalProgressBarWithImage;
import com.unicom.yiqiwo.widget.NumTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A ListView adapter whose rows are laid out by card type, with one shared popup menu and one
 * banner timer held as adapter-wide state rather than per row.
 */
public class IndexCardSwipeAdapter extends BaseAdapter {
    private Context mContext = null;
    /**
     * The caller's list is kept by reference, not copied, so getCount, getItem and getView all
     * read whatever that list holds at call time; it must be non-null because getCount calls
     * size() on it directly.
     */
    private List<IndexCard> data;
    private LayoutInflater inflater;

    /**
     * Only one banner adapter exists at a time; each rebuild in initBanner replaces it, and the
     * timer task reads it through this field, so it always advances the most recently built banner
     * adapter.
     */
    private ImageBannerAdapter mImageBannerAdapter;


    /**
     * Pixel width given to each row's right-hand area in getView; 0 leaves that area with no width
     * at all.
     */
    private int mRightWidth = 0;

    // 是否复用
    private boolean isReuse = true;
    // 右侧按钮点击事件
    private onRightItemClickListener mListener = null;

    // 用户是否触摸轮播条
    private boolean mIsUserTouched = false;
    // 轮播条计时器及计时器任务
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Set true by initBanner before the timer is created and back to false by cancelTimmer; while
     * true, initBanner skips rebuilding the banner unless isListUpdate is also true.
     */
    private boolean isTimerStart = false;

    // 广告数据是否已更新
    private boolean isListUpdate = false;

    // 三个菜单
    private PopupWindow popupWindow;

    /**
     * Buttons inside the shared popup menu; their handlers act on curPosition, not on a position
     * captured when they were wired.
     */
    private TextView setTopBtn, deleteBtn, shareBtn;

    /**
     * Row index of the popup most recently opened, written by PopupWindowClickListener just before
     * the popup shows and read by the set-top and delete handlers.
     */
    private int curPosition;

    /**
     * Page count handed to ImageBannerAdapter and used by BannerThread to spot the last page; the
     * timer's wrap uses the literal 100, which matches this value.
     */
    private final int FAKE_BANNER_SIZE = 100;

    /**
     * Inflated with no parent once in the constructor; the popup takes its inner menu_popup_layout
     * as content, so the three buttons found here are the ones the user sees.
     */
    private View menuLayout;

    /**
     * The inflater must be created before menuLayout is inflated, and menuLayout must exist before
     * initPopupWindow runs, because that method looks up the buttons inside it.
     */
    public IndexCardSwipeAdapter(Context context, List<IndexCard> data, int rightWidth) {
        super();

        mContext = context;
        this.data = data;
        this.mRightWidth = rightWidth;
        inflater = LayoutInflater.from(context);
        menuLayout = inflater.inflate(R.layout.index_card_item_right_popupwindow, null);
        initPopupWindow();
    }

    /**
     * Builds the single popup shared by every row and wires its buttons once; which row they act
     * on is decided at click time through curPosition.
     */
    private void initPopupWindow() {
        setTopBtn = (TextView) menuLayout.findViewById(R.id.index_right_popupwindow_set_top_btn);
        deleteBtn = (TextView) menuLayout.findViewById(R.id.index_right_popupwindow_delete_btn);
        shareBtn = (TextView) menuLayout.findViewById(R.id.index_right_popupwindow_share_btn);

        LinearLayout popupLayout = (LinearLayout) menuLayout.findViewById(R.id.menu_popup_layout);

        // WRAP_CONTENT in both directions lets the popup size itself to the menu layout; its width
        // is then used by nothing else, as showPopUp positions it from the anchor button's size.
        popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a touch outside the popup, or the back key,
        // dismiss it instead of passing through to the list.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // On older platform versions a PopupWindow only dismisses on outside touch or back when it
        // has a background, so an empty BitmapDrawable is supplied for that purpose.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Each button dismisses the popup first so the menu is gone before the fragment reorders
        // or removes list rows.
        setTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Reaches the index fragment through the main activity's static instance;
                // curPosition is the row whose popup button was tapped last.
                WOMainActivity.getInstance().fragmentTabOfIndex.setIndexListViewTtemToTop(curPosition);
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Deletion is performed by the fragment, which owns the card list; this adapter
                // only passes the row index along.
                WOMainActivity.getInstance().fragmentTabOfIndex.deleteIndexListViewItem(curPosition);

            }
        });

        // The share button only closes the popup; no share action is started from here.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Re-renders from the current list, for use after the caller has changed the list in place.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new list reference and re-renders; later changes to the old list no longer reach
     * the adapter.
     */
    public void reloadData(List<IndexCard> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Ids are positions, so they change when rows are moved or removed and do not identify a card.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * getView chooses its layout through the same viewTypeOfCard mapping, so a recycled view
     * offered for a position always has the layout that position needs.
     */
    @Override
    public int getItemViewType(int type) {
        // The argument is a list position; the card type at that position is mapped below.
        return viewTypeOfCard(data.get(type).getType());
    }

    private int viewTypeOfCard(int type) {
        // Card types 0 to 15 pass through and
        // anything else becomes 0, the default layout. Every value returned must stay below
        // getViewTypeCount().
        if (type >= 16 || type < 0) {
            return 0;//默认类型
        }
        return type;
    }

    /**
     * Must be larger than every value viewTypeOfCard can return; with returns 0 to 15, any count
     * of 16 or more satisfies the list view, and 17 leaves one spare.
     */
    @Override
    public int getViewTypeCount() {
        return 17;//+1类型
    }

    /**
     * Types 1 to 15 each get their own layout; 0 and any other value fall to the default layout,
     * matching viewTypeOfCard's mapping.
     */
    private View createViewByType(int type) {
        if (type == 1) {
            return inflater.inflate(R.layout.index_card_list_item_layout_1_caifu, null);
        } else if (type == 2) {
            return inflater.inflate(R.layout.index_card_list_item_layout_2_licai, null);
        } else if (type == 3) {
            return inflater.inflate(R.layout.index_card_list_item_layout_3_hongbao, null);
        } else if (type == 4) {
            return inflater.inflate(R.layout.index_card_list_item_layout_4_zuanshi, null);
        } else if (type == 5) {
            return inflater.inflate(R.layout.index_card_list_item_layout_5_liuliangfuwu, null);
        } else if (type == 6) {
            return inflater.inflate(R.layout.index_card_list_item_layout_6_liuliangchaxun, null);
        } else if (type == 7) {
            return inflater.inflate(R.layout.index_card_list_item_layout_7_huiyuanri, null);
        } else if (type == 8) {
            return inflater.inflate(R.layout.index_card_list_item_layout_8_toutiaozixun, null);
        } else if (type == 9) {
            return inflater.inflate(R.layout.index_card_list_item_layout_9_yingyongretui, null);
        } else if (type == 10) {
            return inflater.inflate(R.layout.index_card_list_item_layout_10_youxiwobao, null);
        } else if (type == 11) {
            return inflater.inflate(R.layout.index_card_list_item_layout_11_youxuan, null);
        } else if (type == 12) {
            return inflater.inflate(R.layout.index_card_list_item_layout_12_jingzhiyuedu, null);
        } else if (type == 13) {
            return inflater.inflate(R.layout.index_card_list_item_layout_13_baobeigushi, null);
        } else if (type == 14) {
            return inflater.inflate(R.layout.index_card_list_item_layout_14_zaixiantingge, null);
        } else if (type == 15) {
            return inflater.inflate(R.layout.index_card_list_item_layout_15_banner_viewpager, null);
        } else {
            return inflater.inflate(R.layout.index_card_list_item_layout_default, null);
        }
    }

    /**
     * 设置不复用
     */
    public void setNotReuse() {
        // A one-way switch: once false, getView inflates a fresh row on every call and never tags
        // it, and nothing here turns reuse back on.
        if (isReuse) {
            isReuse = false;

        }
    }

    /**
     * Builds or recycles a row, then fills it; view lookups and layout sizing happen only when a
     * row is inflated, while data, click handlers and right-area sizing are redone on every call.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // msg and position are captured by click handlers created below; handlers made only at
        // inflation keep the values from that first bind.
        final IndexCard msg = data.get(position);
        // A fresh row is built when there is nothing to recycle or reuse is off; otherwise the
        // cached holder from the tag is used.
        if (null == convertView || !isReuse) {
            viewHolder = new ViewHolder();

            // Passing the type through viewTypeOfCard means an unknown type such as 20 gets the
            // default layout, the same choice getItemViewType reported for recycling.
            convertView = createViewByType(viewTypeOfCard(msg.getType()));

            viewHolder.item_left = convertView.findViewById(R.id.item_left);
            viewHolder.item_right = convertView.findViewById(R.id.item_right);
            viewHolder.item_right_delete_btn = (TextView) convertView.findViewById(R.id.item_right_txt);
            // The banner layout (type 15) has no popup or more button, so those holder fields stay
            // null for it; the popup wiring near the end skips type 15 for the same reason.
            if (msg.getType() != 15) {
                viewHolder.item_right_popup_btn = (LinearLayout) convertView.findViewById(R.id.index_listview_item_top_right_popup_btn);
                viewHolder.item_right_bottom_more_btn = convertView.findViewById(R.id.index_card_list_item_more_info_btn);
            } else {
                viewHolder.bannerViewPager = (ViewPager) convertView.findViewById(R.id.index_ads_banner_viewpager);
                viewHolder.bannerCloseIv = (ImageView) convertView.findViewById(R.id.index_ads_banner_close_btn);
                ViewGroup mGpIndicators = (ViewGroup) convertView.findViewById(R.id.index_ads_indicator_viewgroup);
                // Indicators are only built when the banner data carries an item array; otherwise
                // bannerIndicators stays null and is handed to the banner adapter as such.
                if (data.get(position).getIndexCardItem() != null && data.get(position).getIndexCardItem() instanceof IndexBannerDatas
                        && ((IndexBannerDatas) data.get(position).getIndexCardItem()).getItems() != null) {
                    int imageSize = ((IndexBannerDatas) data.get(position).getIndexCardItem()).getItems().length;
                    // One indicator image per banner item, created only when the row is inflated;
                    // a later bind with a different number of items keeps this first set.
                    viewHolder.bannerIndicators = new ImageView[imageSize];
                    for (int i = 0; i < imageSize; i++) {
                        // 用于添加到viewgroup中的imageview
                        ImageView indicator = new ImageView(mContext);
                        // Each indicator is a 12 dp square, converted to pixels for the current
                        // screen density before being added to the indicator group.
                        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 12),
                                DensityUtils.dp2px(mContext, 12));
                        indicator.setLayoutParams(imgParams);
                        viewHolder.bannerIndicators[i] = indicator;
                        mGpIndicators.addView(viewHolder.bannerIndicators[i]);
                    }
                }
            }

            // Looks up only the views the chosen layout contains; every other holder field stays
            // null, so the fill switch below must only touch fields for the same type.
            switch (msg.getType()) {
                case 1:
                    viewHolder.userFlowTv = (NumTextView) convertView.findViewById(R.id.index_card_1_caifu_flow_tv);
                    viewHolder.userWoBiTv = (NumTextView) convertView.findViewById(R.id.index_card_1_caifu_wobi_tv);
                    viewHolder.userWoDouTv = (NumTextView) convertView.findViewById(R.id.index_card_1_caifu_wodou_tv);
                    viewHolder.userFlowUnitTv = (TextView) convertView.findViewById(R.id.index_card_1_caifu_flow_unit_tv);
                    viewHolder.userWobiUnitTv = (TextView) convertView.findViewById(R.id.index_card_1_caifu_wobi_unit_tv);
                    viewHolder.userWodouUnitTv = (TextView) convertView.findViewById(R.id.index_card_1_caifu_wodou_unit_tv);
                    viewHolder.userFlowLayout = convertView.findViewById(R.id.index_card_caifu_flow_layout);
                    viewHolder.userWobiLayout = convertView.findViewById(R.id.index_card_caifu_wobi_layout);
                    viewHolder.userWodouLayout = convertView.findViewById(R.id.index_card_caifu_wodou_layout);
                    break;
                case 2:
                    viewHolder.licaiPaltformLayout = convertView.findViewById(R.id.index_card_2_paltform_data_layout);
                    viewHolder.licaiUserLayout = convertView.findViewById(R.id.index_card_2_user_data_layout);

                    viewHolder.licaiPaltformTv = (NumTextView) convertView.findViewById(R.id.index_card_2_licai_title_total_paltform_user);
                    viewHolder.licaiPaltformVolTv = (NumTextView) convertView.findViewById(R.id.index_card_2_licai_title_user_vol_total);

                    viewHolder.licaiUserTotalTv = (NumTextView) convertView.findViewById(R.id.index_card_2_licai_title_zongzichan);
                    viewHolder.licaiUserVolTv = (NumTextView) convertView.findViewById(R.id.index_card_2_licai_title_benjing);
                    viewHolder.licaiWeekNianhuaTv = (NumTextView) convertView.findViewById(R.id.index_card_2_licai_week_nianhua);
                    viewHolder.licaiWanFenIncomeTv = (NumTextView) convertView.findViewById(R.id.index_card_2_licai_wanfenshouyi);
                    viewHolder.licaiDingqiTv = (NumTextView) convertView.findViewById(R.id.index_card_2_licai_dingqi_nianhua);
                    viewHolder.licaiLeftProgramTv = (TextView) convertView.findViewById(R.id.index_card_licai_txt1);
                    viewHolder.licaiRightProgramTv = (TextView) convertView.findViewById(R.id.index_card_licai_txt2);
                    viewHolder.licaiRightProgramTimeTv = (TextView) convertView.findViewById(R.id.index_card_licai_txt3);
                    viewHolder.licaiLeftLayout = convertView.findViewById(R.id.index_card_licai_left_pro_layout);
                    viewHolder.licaiRightLayout = convertView.findViewById(R.id.index_card_licai_right_pro_layout);


                    break;
                case 3:
                    viewHolder.hongbaoUserTotalTv = (NumTextView) convertView.findViewById(R.id.index_card_3_hongbao_user_total);
                    viewHolder.hongbaoFlowTotalTv = (NumTextView) convertView.findViewById(R.id.index_card_3_hongbao_flow_total);
                    viewHolder.hongbaoIv = (ImageView) convertView.findViewById(R.id.index_card_3_hongbao_iv);
                    viewHolder.hongbaolayout = convertView.findViewById(R.id.index_card_hongbao_txt_layout);

                    break;
                case 4:
                    viewHolder.zuanshiGreenIv = (ImageView) convertView.findViewById(R.id.index_card_4_zuanshi_lvzuan_iv);
                    viewHolder.zuanshiRedIv = (ImageView) convertView.findViewById(R.id.index_card_4_zuanshi_hongzuan_iv);
                    viewHolder.zuanshiYellowIv = (ImageView) convertView.findViewById(R.id.index_card_4_zuanshi_huangzuan_iv);


                    break;
                case 5:
                    viewHolder.flowStoreBtn = convertView.findViewById(R.id.index_card_5_liuliangfuwu_store);
                    viewHolder.flowChargeBtn = convertView.findViewById(R.id.index_card_5_liuliangfuwu_chongzhi);
                    viewHolder.flowGiveBtn = convertView.findViewById(R.id.index_card_5_liuliangfuwu_zhuanzeng);

                    break;
                case 6:
                    viewHolder.usreFlowInfoTv = (TextView) convertView.findViewById(R.id.index_card_6_liuliangchaxun_detail);
                    viewHolder.userFlowInfoProgressBar = (HorizontalProgressBarWithImage) convertView.findViewById(R.id.index_card_6_liuliangchaxun_progress);
                    viewHolder.flowSearchBtn = convertView.findViewById(R.id.index_card_6_flow_search_layout);

                    viewHolder.flowStoreBtn = convertView.findViewById(R.id.index_card_5_liuliangfuwu_store);
                    viewHolder.flowChargeBtn = convertView.findViewById(R.id.index_card_5_liuliangfuwu_chongzhi);
                    viewHolder.flowGiveBtn = convertView.findViewById(R.id.index_card_5_liuliangfuwu_zhuanzeng);
                    viewHolder.flowDuiHuanBtn = convertView.findViewById(R.id.index_card_5_liuliangfuwu_duihuan);


                    break;
                case 7:
                    viewHolder.vipDayView = convertView.findViewById(R.id.index_card_7_huiyuanri_layout);
                    break;

                case 8:
                    viewHolder.newsBannerIv = (ImageView) convertView.findViewById(R.id.index_card_8_info_banner_iv);
                    viewHolder.newsBannerTv = (TextView) convertView.findViewById(R.id.index_card_8_info_banner_tv);

                    viewHolder.newsDateTv1 = (TextView) convertView.findViewById(R.id.index_card_8_info_import_tv1);
                    viewHolder.newsDateTv2 = (TextView) convertView.findViewById(R.id.index_card_8_info_import_tv2);
                    viewHolder.newsDateTv3 = (TextView) convertView.findViewById(R.id.index_card_8_info_import_tv3);
                    viewHolder.newsDateTv4 = (TextView) convertView.findViewById(R.id.index_card_8_info_import_tv4);
                    viewHolder.newsNumberTv1 = (TextView) convertView.findViewById(R.id.index_card_8_info_user_num_tv1);
                    viewHolder.newsNumberTv2 = (TextView) convertView.findViewById(R.id.index_card_8_info_user_num_tv2);
                    viewHolder.newsNumberTv3 = (TextView) convertView.findViewById(R.id.index_card_8_info_user_num_tv3);
                    viewHolder.newsNumberTv4 = (TextView) convertView.findViewById(R.id.index_card_8_info_user_num_tv4);
                    viewHolder.sortLayout1 = (LinearLayout) convertView.findViewById(R.id.index_card_8_sort_layout1);
                    viewHolder.sortLayout2 = (LinearLayout) convertView.findViewById(R.id.index_card_8_sort_layout2);
                    viewHolder.sortLayout3 = (LinearLayout) convertView.findViewById(R.id.index_card_8_sort_layout3);
                    viewHolder.sortLayout4 = (LinearLayout) convertView.findViewById(R.id.index_card_8_sort_layout4);
                    viewHolder.sortNameTv1 = (TextView) convertView.findViewById(R.id.index_card_8_sort_name1);
                    viewHolder.sortNameTv2 = (TextView) convertView.findViewById(R.id.index_card_8_sort_name2);
                    viewHolder.sortNameTv3 = (TextView) convertView.findViewById(R.id.index_card_8_sort_name3);
                    viewHolder.sortNameTv4 = (TextView) convertView.findViewById(R.id.index_card_8_sort_name4);

                    viewHolder.newsLayout1 = convertView.findViewById(R.id.index_card_8_news_item_layout1);
                    viewHolder.newsLayout2 = convertView.findViewById(R.id.index_card_8_news_item_layout2);
                    viewHolder.newsLayout3 = convertView.findViewById(R.id.index_card_8_news_item_layout3);
                    viewHolder.newsLayout4 = convertView.findViewById(R.id.index_card_8_news_item_layout4);
                    break;
                case 9:
                    viewHolder.appIcon1 = (ImageView) convertView.findViewById(R.id.index_card_9_app_icon1);
                    viewHolder.appIcon2 = (ImageView) convertView.findViewById(R.id.index_card_9_app_icon2);
                    viewHolder.appIcon3 = (ImageView) convertView.findViewById(R.id.index_card_9_app_icon3);


                    // All three icons share one LayoutParams object, so they get the same size; on
                    // a 1080 px wide screen each icon is 1080 / 6 = 180 px square.
                    RelativeLayout.LayoutParams appIconParams = (RelativeLayout.LayoutParams) viewHolder.appIcon1.getLayoutParams();
                    int appIconSize = ScreenUtils.getScreenWidth(mContext) * 1 / 6;

                    appIconParams.height = appIconSize;
                    appIconParams.width = appIconSize;
                    viewHolder.appIcon1.setLayoutParams(appIconParams);
                    viewHolder.appIcon2.setLayoutParams(appIconParams);
                    viewHolder.appIcon3.setLayoutParams(appIconParams);


                    viewHolder.appName1 = (TextView) convertView.findViewById(R.id.index_card_9_app_name1);
                    viewHolder.appName2 = (TextView) convertView.findViewById(R.id.index_card_9_app_name2);
                    viewHolder.appName3 = (TextView) convertView.findViewById(R.id.index_card_9_app_name3);

                    viewHolder.appTips1 = (TextView) convertView.findViewById(R.id.index_card_9_app_tips1);
                    viewHolder.appTips2 = (TextView) convertView.findViewById(R.id.index_card_9_app_tips2);
                    viewHolder.appTips3 = (TextView) convertView.findViewById(R.id.index_card_9_app_tips3);

                    // The tip strip is as wide as an icon and a quarter as tall; with 180 px icons
                    // it is 45 px tall with a 135 px top margin, so it ends 180 px down, level
                    // with the icon's height.
                    RelativeLayout.LayoutParams appTipsParams = (RelativeLayout.LayoutParams) viewHolder.appTips1.getLayoutParams();
                    appTipsParams.width = appIconSize;
                    appTipsParams.height = appIconSize / 4;
                    appTipsParams.setMargins(0, appIconSize * 3 / 4, 0, 0);
                    viewHolder.appTips1.setLayoutParams(appTipsParams);
                    viewHolder.appTips2.setLayoutParams(appTipsParams);
                    viewHolder.appTips3.setLayoutParams(appTipsParams);


                    viewHolder.appLayout1 = convertView.findViewById(R.id.index_card_9_app_layout1);
                    viewHolder.appLayout2 = convertView.findViewById(R.id.index_card_9_app_layout2);
                    viewHolder.appLayout3 = convertView.findViewById(R.id.index_card_9_app_layout3);
                    viewHolder.appNextDataBtn = convertView.findViewById(R.id.index_card_9_app_next_datas);
                    break;
                case 10:
                case 11:
                case 14:
                    viewHolder.commonIcon1 = (ImageView) convertView.findViewById(R.id.index_card_common_three_item_icon1);
                    viewHolder.commonIcon2 = (ImageView) convertView.findViewById(R.id.index_card_common_three_item_icon2);
                    viewHolder.commonIcon3 = (ImageView) convertView.findViewById(R.id.index_card_common_three_item_icon3);

                    // Same one-sixth sizing as the app card; because the three types share this
                    // branch, the game, goods and music cards all get square icons of that size.
                    LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) viewHolder.commonIcon1.getLayoutParams();
                    int iconSize = ScreenUtils.getScreenWidth(mContext) * 1 / 6;

                    iconParams.height = iconSize;
                    iconParams.width = iconSize;
                    viewHolder.commonIcon1.setLayoutParams(iconParams);
                    viewHolder.commonIcon2.setLayoutParams(iconParams);
                    viewHolder.commonIcon3.setLayoutParams(iconParams);

                    viewHolder.commonName1 = (TextView) convertView.findViewById(R.id.index_card_common_three_item__name1);
                    viewHolder.commonName2 = (TextView) convertView.findViewById(R.id.index_card_common_three_item__name2);
                    viewHolder.commonName3 = (TextView) convertView.findViewById(R.id.index_card_common_three_item__name3);

                    viewHolder.commonTips1 = (TextView) convertView.findViewById(R.id.index_card_common_three_item_tips1);
                    viewHolder.commonTips2 = (TextView) convertView.findViewById(R.id.index_card_common_three_item_tips2);
                    viewHolder.commonTips3 = (TextView) convertView.findViewById(R.id.index_card_common_three_item_tips3);

                    viewHolder.commonLayout1 = convertView.findViewById(R.id.index_card_common_three_item_layout1);
                    viewHolder.commonLayout2 = convertView.findViewById(R.id.index_card_common_three_item_layout2);
                    viewHolder.commonLayout3 = convertView.findViewById(R.id.index_card_common_three_item_layout3);

                    viewHolder.commonNextDataLayout = convertView.findViewById(R.id.index_card_next_datas);

                    // Types 10, 11 and 14 have separate layouts and view types, so this one-time
                    // setting sticks to the right card: type 10 shows one-line names with tips
                    // hidden, the others two lines with tips.
                    if (msg.getType() == 10) {
                        viewHolder.commonName1.setMaxLines(1);
                        viewHolder.commonName2.setMaxLines(1);
                        viewHolder.commonName3.setMaxLines(1);

                        viewHolder.commonTips1.setVisibility(View.GONE);
                        viewHolder.commonTips2.setVisibility(View.GONE);
                        viewHolder.commonTips3.setVisibility(View.GONE);
                    } else {
                        viewHolder.commonName1.setMaxLines(2);
                        viewHolder.commonName2.setMaxLines(2);
                        viewHolder.commonName3.setMaxLines(2);
                        viewHolder.commonTips1.setVisibility(View.VISIBLE);
                        viewHolder.commonTips2.setVisibility(View.VISIBLE);
                        viewHolder.commonTips3.setVisibility(View.VISIBLE);
                    }
                    // Names longer than their line limit are cut with an ellipsis at the end.
                    viewHolder.commonName1.setEllipsize(TextUtils.TruncateAt.END);
                    viewHolder.commonName2.setEllipsize(TextUtils.TruncateAt.END);
                    viewHolder.commonName3.setEllipsize(TextUtils.TruncateAt.END);


                    break;
                case 12:
                    viewHolder.bookIcon1 = (ImageView) convertView.findViewById(R.id.index_card_12_book_icon1);
                    viewHolder.bookIcon2 = (ImageView) convertView.findViewById(R.id.index_card_12_book_icon2);

                    // Book covers are a fifth of the screen wide with a 49:65 aspect; at 1080 px
                    // that is 216 px wide and 216 * 65 / 49 = 286 px tall after integer division.
                    LinearLayout.LayoutParams jingzhiIconParams = (LinearLayout.LayoutParams) viewHolder.bookIcon1.getLayoutParams();
                    int jingzhiIconSize = ScreenUtils.getScreenWidth(mContext) / 5;
                    int jingzhiIconHeightSize = jingzhiIconSize * 65 / 49;
                    jingzhiIconParams.width = jingzhiIconSize;
                    jingzhiIconParams.height = jingzhiIconHeightSize;
                    viewHolder.bookIcon1.setLayoutParams(jingzhiIconParams);
                    viewHolder.bookIcon2.setLayoutParams(jingzhiIconParams);

                    viewHolder.bookName1 = (TextView) convertView.findViewById(R.id.index_card_12_book_name1);
                    viewHolder.bookName2 = (TextView) convertView.findViewById(R.id.index_card_12_book_name2);
                    viewHolder.bookAuthor1 = (TextView) convertView.findViewById(R.id.index_card_12_book_author1);
                    viewHolder.bookAuthor2 = (TextView) convertView.findViewById(R.id.index_card_12_book_author2);
                    viewHolder.bookIntro1 = (TextView) convertView.findViewById(R.id.index_card_12_book_intro1);
                    viewHolder.bookIntro2 = (TextView) convertView.findViewById(R.id.index_card_12_book_intro2);
                    viewHolder.bookLayout1 = convertView.findViewById(R.id.index_card_12_book_layout1);
                    viewHolder.bookLayout2 = convertView.findViewById(R.id.index_card_12_book_layout2);
                    viewHolder.commonNextDataLayout = convertView.findViewById(R.id.index_card_next_datas);
                    break;
                case 13:
                    viewHolder.historyLayout = convertView.findViewById(R.id.index_card_13_history_layout);
                    viewHolder.historyIcon = (ImageView) convertView.findViewById(R.id.index_card_13_history_icon);
                    // The story picture is half the screen wide with a 19:12 aspect; at 1080 px
                    // that is 540 px wide and 540 * 12 / 19 = 341 px tall.
                    LinearLayout.LayoutParams storyIconParams = (LinearLayout.LayoutParams) viewHolder.historyIcon.getLayoutParams();
                    int storyIconSize = ScreenUtils.getScreenWidth(mContext) / 2;
                    int storyIconHeightSize = storyIconSize * 12 / 19;
                    storyIconParams.width = storyIconSize;
                    storyIconParams.height = storyIconHeightSize;
                    viewHolder.historyIcon.setLayoutParams(storyIconParams);
                    viewHolder.historyName = (TextView) convertView.findViewById(R.id.index_card_13_history_name);
                    viewHolder.historyAuthor = (TextView) convertView.findViewById(R.id.index_card_13_history_author);
                    viewHolder.historyIntro = (TextView) convertView.findViewById(R.id.index_card_13_history_intro);
                    break;


                case 15:
                    // This close handler is only set when the row is inflated, so on a recycled
                    // banner row it still reports the position of the first bind.
                    viewHolder.bannerCloseIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the close through the same right-item callback as the delete
                            // button, then stops the banner timer without asking for a rebuild on
                            // the next bind.
                            if (null != mListener && viewTypeOfCard(msg.getType()) != 0) {
                                mListener.onRightItemClick(v, position);
                                cancelTimmer(false);
                            }
                        }
                    });
                    break;

                default:
                    break;

            }
            // Only tagged while reuse is on; with reuse off every call inflates anew, so an
            // untagged row is never read back in the else branch.
            if (isReuse) {
                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception while filling, such as a cast to the wrong data class or a null field, is
        // logged through CrashHandler and the row keeps whatever it showed before; the right-area
        // setup after the try still runs.
        try {
            //填充数据
            if (data.get(position).getIndexCardItem() != null) {
                // Dispatches on the data object's own card type, while the layout and holder
                // fields came from msg.getType(); each branch also checks the object's class
                // before casting.
                switch (data.get(position).getIndexCardItem().getCardType()) {

                    case 1:
                        // The three totals are read once here; the branches below only choose how
                        // they are displayed.
                        if (data.get(position).getIndexCardItem() instanceof IndexCardWealth) {
                            long flowTotal = ((IndexCardWealth) (data.get(position).getIndexCardItem())).getUserFlow();
                            long wobiTotal = ((IndexCardWealth) (data.get(position).getIndexCardItem())).getUserWoBi();
                            long wodouTotal = ((IndexCardWealth) (data.get(position).getIndexCardItem())).getUserWoDou();
                            // Flow at or under 1024 is shown as a whole number with unit M; above
                            // that it is divided by 1024, so 2048 shows 2.0 with unit G and 1024
                            // stays 1024 M.
                            if (flowTotal <= 1024) {
                                viewHolder.userFlowTv.setLongText(flowTotal);
                                viewHolder.userFlowUnitTv.setText("M");
                            } else {
                                viewHolder.userFlowTv.setFloatText(flowTotal / 1024f);
                                viewHolder.userFlowUnitTv.setText("G");
                            }
                            // Counts under 1000 show as whole numbers; from 1000 up they are
                            // divided by 1000, so 1500 shows 1.5 with the thousands unit and 999
                            // stays 999.
                            if (wobiTotal < 1000) {
                                viewHolder.userWoBiTv.setLongText(wobiTotal);
                                viewHolder.userWobiUnitTv.setText("个");
                            } else {
                                viewHolder.userWoBiTv.setFloatText(wobiTotal / 1000f);
                                viewHolder.userWobiUnitTv.setText("千个");
                            }
                            if (wodouTotal < 1000) {
                                viewHolder.userWoDouTv.setLongText(wodouTotal);
                                viewHolder.userWodouUnitTv.setText("个");
                            } else {
                                viewHolder.userWoDouTv.setFloatText(wodouTotal / 1000f);
                                viewHolder.userWodouUnitTv.setText("千个");
                            }

                            // The more button uses the card's detail URL, while the three tiles
                            // always open fixed URLs from string resources, whatever the card data
                            // holds.
                            viewHolder.item_right_bottom_more_btn.setOnClickListener(new MoreOnclickListener(((IndexCardWealth) (data.get(position).getIndexCardItem())).getDetailUrl()));
                            viewHolder.userFlowLayout.setOnClickListener(new MoreOnclickListener(mContext.getString(R.string.wo_index_caifu_default_flow_url)));
                            viewHolder.userWobiLayout.setOnClickListener(new MoreOnclickListener(mContext.getString(R.string.wo_index_caifu_default_wobi_url)));
                            viewHolder.userWodouLayout.setOnClickListener(new MoreOnclickListener(mContext.getString(R.string.wo_index_caifu_default_wodou_url)));

                        }

                        break;

                    case 2:
                        if (data.get(position).getIndexCardItem() instanceof IndexCardMoneyManage) {
                            // A user status of "0" shows the platform totals panel; any other
                            // value, including null, shows the user's own panel. Both panels are
                            // filled below either way.
                            if ("0".equals(((IndexCardMoneyManage) data.get(position).getIndexCardItem()).getUserStatus())) {
                                viewHolder.licaiPaltformLayout.setVisibility(View.VISIBLE);
                                viewHolder.licaiUserLayout.setVisibility(View.GONE);

                            } else {
                                viewHolder.licaiPaltformLayout.setVisibility(View.GONE);
                                viewHolder.licaiUserLayout.setVisibility(View.VISIBLE);

                            }

                            // All seven figures are written on every bind, so switching between
                            // the two panels never shows stale numbers.
                            viewHolder.licaiPaltformTv.setFloatText(((IndexCardMoneyManage) data.get(position).getIndexCardItem()).getPlatformUserTotal());
                            viewHolder.licaiPaltformVolTv.setFloatText(((IndexCardMoneyManage) data.get(position).getIndexCardItem()).getVolTotal());

                            viewHolder.licaiUserTotalTv.setFloatText(((IndexCardMoneyManage) data.get(position).getIndexCardItem()).getUserIncomeTotal());
                            viewHolder.licaiUserVolTv.setFloatText(((IndexCardMoneyManage) data.get(position).getIndexCardItem()).getTequanCorpus());
                            viewHolder.licaiWeekNianhuaTv.setFloatText(((IndexCardMoneyManage) data.get(position).getIndexCardItem()).getRspWeekRt());
                            viewHolder.licaiWanFenIncomeTv.setFloatText(((IndexCardMoneyManage) data.get(position).getIndexCardItem()).getRspTenIncomeCm());
                            viewHolder.licaiDingqiTv.setFloatText(((IndexCardMoneyManage) data.get(position).getIndexCardItem()).getPrdRat());
                            viewHolder.licaiLeftProgramTv.setText(((IndexCardMoneyManage) data.get(position).getIndexCardItem()).getRspName());
                            viewHolder.licaiRightProgramTv.setText(((IndexCardMoneyManage) data.get(position).getIndexCardItem()).getPrdName());
                            // The term text is a fixed label followed by getPrdTime(); a null term
                            // appends as the text "null".
                            viewHolder.licaiRightProgramTimeTv.setText(new StringBuilder().append("时长:").append(((IndexCardMoneyManage) data.get(position).getIndexCardItem()).getPrdTime()).toString());
                            // Product links are attached only when non-empty; with an empty URL a
                            // recycled row keeps the listener from its earlier card.
                            if (!TextUtils.isEmpty(((IndexCardMoneyManage) data.get(position).getIndexCardItem()).getRspLoadUrl())) {
                                viewHolder.licaiLeftLayout.setOnClickListener(new MoreOnclickListener(((IndexCardMoneyManage) data.get(position).getIndexCardItem()).getRspLoadUrl()));
                            }
                            if (!TextUtils.isEmpty(((IndexCardMoneyManage) data.get(position).getIndexCardItem()).getPrdLoadUrl())) {
                                viewHolder.licaiRightLayout.setOnClickListener(new MoreOnclickListener(((IndexCardMoneyManage) data.get(position).getIndexCardItem()).getPrdLoadUrl()));
                            }
                            // Falls back to a fixed resource URL when the card has no detail URL,
                            // so the more button always opens something.
                            if (!TextUtils.isEmpty(((IndexCardMoneyManage) data.get(position).getIndexCardItem()).getDetailUrl())) {
                                viewHolder.item_right_bottom_more_btn.setOnClickListener(new MoreOnclickListener(((IndexCardMoneyManage) data.get(position).getIndexCardItem()).getDetailUrl()));
                            } else {
                                viewHolder.item_right_bottom_more_btn.setOnClickListener(new MoreOnclickListener(mContext.getString(R.string.wo_index_wobaifu_more_url)));
                            }
                        }


                        break;

                    case 3:
                        if (data.get(position).getIndexCardItem() instanceof IndexCardPacket) {
                            viewHolder.hongbaoUserTotalTv.setLongText(((IndexCardPacket) data.get(position).getIndexCardItem()).getObtainPackketNum());
                            viewHolder.hongbaoFlowTotalTv.setLongText(((IndexCardPacket) data.get(position).getIndexCardItem()).getObtainFlowNum());
                            viewHolder.item_right_bottom_more_btn.setOnClickListener(new MoreOnclickListener(((IndexCardPacket) data.get(position).getIndexCardItem()).getDetailUrl()));
                            // Setting the resource on every bind gives the ImageView an animation
                            // drawable, which is cast and started only if it is not already
                            // running.
                            viewHolder.hongbaoIv.setImageResource(R.drawable.hongbao_anim);
                            AnimationDrawable hongbaoingAnim = (AnimationDrawable) viewHolder.hongbaoIv.getDrawable();
                            if (!hongbaoingAnim.isRunning()) {
                                hongbaoingAnim.start();
                            }
                            viewHolder.hongbaolayout.setOnClickListener(new MoreOnclickListener(((IndexCardPacket) data.get(position).getIndexCardItem()).getDetailUrl()));

                        }
                        break;
                    case 4:
                        if (data.get(position).getIndexCardItem() instanceof IndexCardJewel) {
                            // All three images get their animations started the same way, and
                            // below all three plus the more button open the same detail URL.
                            viewHolder.zuanshiGreenIv.setImageResource(R.drawable.lvzhuan_anim);

                            AnimationDrawable lvzuanloadingAnim = (AnimationDrawable) viewHolder.zuanshiGreenIv.getDrawable();
                            if (!lvzuanloadingAnim.isRunning()) {
                                lvzuanloadingAnim.start();
                            }
                            viewHolder.zuanshiRedIv.setImageResource(R.drawable.hongzhuan_anim);
                            AnimationDrawable hongzuanloadingAnim = (AnimationDrawable) viewHolder.zuanshiRedIv.getDrawable();
                            if (!hongzuanloadingAnim.isRunning()) {
                                hongzuanloadingAnim.start();
                            }
                            viewHolder.zuanshiYellowIv.setImageResource(R.drawable.huangzhuan_anim);
                            AnimationDrawable huangzuanloadingAnim = (AnimationDrawable) viewHolder.zuanshiYellowIv.getDrawable();
                            if (!huangzuanloadingAnim.isRunning()) {
                                huangzuanloadingAnim.start();
                            }

                            viewHolder.zuanshiGreenIv.setOnClickListener(new MoreOnclickListener(((IndexCardJewel) data.get(position).getIndexCardItem()).getDetailUrl()));
                            viewHolder.zuanshiRedIv.setOnClickListener(new MoreOnclickListener(((IndexCardJewel) data.get(position).getIndexCardItem()).getDetailUrl()));
                            viewHolder.zuanshiYellowIv.setOnClickListener(new MoreOnclickListener(((IndexCardJewel) data.get(position).getIndexCardItem()).getDetailUrl()));
                            viewHolder.item_right_bottom_more_btn.setOnClickListener(new MoreOnclickListener(((IndexCardJewel) data.get(position).getIndexCardItem()).getDetailUrl()));
                        }
                        break;
                    case 5:
                        // The three service buttons use URLs from the card data here, whereas the
                        // flow-search card (type 6) wires the same-named buttons to fixed resource
                        // URLs.
                        if (data.get(position).getIndexCardItem() instanceof IndexCardFlowServe) {
                            viewHolder.flowStoreBtn.setOnClickListener(new MoreOnclickListener(((IndexCardFlowServe) data.get(position).getIndexCardItem()).getFlowStoreUrl()));
                            viewHolder.flowChargeBtn.setOnClickListener(new MoreOnclickListener(((IndexCardFlowServe) data.get(position).getIndexCardItem()).getFlowRechargeUrl()));
                            viewHolder.flowGiveBtn.setOnClickListener(new MoreOnclickListener(((IndexCardFlowServe) data.get(position).getIndexCardItem()).getFlowDonationUrl()));
                            viewHolder.item_right_bottom_more_btn.setOnClickListener(new MoreOnclickListener(((IndexCardFlowServe) data.get(position).getIndexCardItem()).getDetailUrl()));
                        }
                        break;

                    case 6:
                        if (data.get(position).getIndexCardItem() instanceof IndexCardFlowSearch) {
                            //填充数据
                            viewHolder.usreFlowInfoTv.setText(new StringBuilder().append("共").append(Util.getFloatToString(((IndexCardFlowSearch) data.get(position).getIndexCardItem()).getUserFlowTotal()))
                                    .append("M  已用").append(Util.getFloatToString(((IndexCardFlowSearch) data.get(position).getIndexCardItem()).getUserFlowUsed()))
                                    .append("M").toString());

                            // Total and used are cast to int for the progress bar, dropping any
                            // fraction; a total of 500.7 and use of 120.2 give max 500 and
                            // progress 120.
                            viewHolder.userFlowInfoProgressBar.setMax((int) ((IndexCardFlowSearch) data.get(position).getIndexCardItem()).getUserFlowTotal());
                            viewHolder.userFlowInfoProgressBar.setProgress((int) ((IndexCardFlowSearch) data.get(position).getIndexCardItem()).getUserFlowUsed());
                            viewHolder.item_right_bottom_more_btn.setOnClickListener(new MoreOnclickListener(((IndexCardFlowSearch) data.get(position).getIndexCardItem()).getDetailUrl()));
                            // Every button on this card opens a fixed URL from resources; only the
                            // more button uses the card's detail URL.
                            viewHolder.flowSearchBtn.setOnClickListener(new MoreOnclickListener(mContext.getString(R.string.wo_index_flow_default_search_url)));
                            viewHolder.flowStoreBtn.setOnClickListener(new MoreOnclickListener(mContext.getString(R.string.wo_index_flow_default_store_url)));
                            viewHolder.flowChargeBtn.setOnClickListener(new MoreOnclickListener(mContext.getString(R.string.wo_index_flow_default_chongzhi_url)));
                            viewHolder.flowDuiHuanBtn.setOnClickListener(new MoreOnclickListener(mContext.getString(R.string.wo_index_flow_default_duihuan_url)));
                            viewHolder.flowGiveBtn.setOnClickListener(new MoreOnclickListener(mContext.getString(R.string.wo_index_flow_default_zhuanzeng_url)));



                        }
                        break;
                    case 7:
                        if (data.get(position).getIndexCardItem() instanceof IndexCardVipDay) {
                            viewHolder.vipDayView.setOnClickListener(new MoreOnclickListener(((IndexCardVipDay) data.get(position).getIndexCardItem()).getDetailUrl()));
                            viewHolder.item_right_bottom_more_btn.setOnClickListener(new MoreOnclickListener(((IndexCardVipDay) data.get(position).getIndexCardItem()).getDetailUrl()));
                        }
                        break;

                    case 8:
                        if (data.get(position).getIndexCardItem() instanceof IndexCardNewsDatas) {
                            // News items fill the banner and up to four text rows in list order;
                            // an empty list leaves all of them as they were.
                            if (((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsItems().size() > 0) {
                                // Counts text rows filled so far, so it advances only for items
                                // that pass the non-empty checks below and skipped items leave no
                                // gap.
                                int newsLayoutNum = 0;
                                for (int i = 0; i < ((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsItems().size(); i++) {
                                    // The first item of news type 0 fills the banner and ends the
                                    // loop; for example, items typed 1, 1, 0, 1 fill rows one and
                                    // two, then the banner, and the fourth item is never read.
                                    if (((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsItems().get(i).getNewsType() == 0) {
                                        if (!TextUtils.isEmpty(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsItems().get(i).getNewsImgUrl())) {
                                            ImageUtils.loadImageView(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsItems().get(i).getNewsImgUrl(), viewHolder.newsBannerIv);
                                        }
                                        if (!TextUtils.isEmpty(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsItems().get(i).getNewsContentUrl())) {
                                            viewHolder.newsBannerIv.setOnClickListener(new MoreOnclickListener(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsItems().get(i).getNewsContentUrl()));
                                        }
                                        if (!TextUtils.isEmpty(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsItems().get(i).getNewsTitle())) {
                                            viewHolder.newsBannerTv.setText(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsItems().get(i).getNewsTitle());
                                        }
                                        // This break leaves the for loop, not just the if, so
                                        // nothing after the first banner item is shown.
                                        break;
                                    } else {
                                        // A row item is used only if its title, viewer count and
                                        // content URL are all non-empty; items missing any of them
                                        // are skipped without using up a row.
                                        if (!TextUtils.isEmpty(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsItems().get(i).getNewsTitle())
                                                && !TextUtils.isEmpty(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsItems().get(i).getNewsLookedUserNum())
                                                && !TextUtils.isEmpty(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsItems().get(i).getNewsContentUrl())) {
                                            // Titles go through Html.fromHtml, so markup in them
                                            // is rendered rather than shown as text.
                                            CharSequence newsImportTxt = Html.fromHtml(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsItems().get(i).getNewsTitle());
                                            String newsNumberTxt = String.valueOf(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsItems().get(i).getNewsLookedUserNum()) + "在看";
                                            String newsContentUrl = ((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsItems().get(i).getNewsContentUrl();
                                            // Rows are filled by count, not by list index, so the
                                            // second usable item lands in row two even if unusable
                                            // items lie between.
                                            if (newsLayoutNum == 0) {
                                                viewHolder.newsDateTv1.setText(newsImportTxt);
                                                viewHolder.newsNumberTv1.setText(newsNumberTxt);
                                                viewHolder.newsLayout1.setOnClickListener(new MoreOnclickListener(newsContentUrl));

                                            } else if (newsLayoutNum == 1) {
                                                viewHolder.newsDateTv2.setText(newsImportTxt);
                                                viewHolder.newsNumberTv2.setText(newsNumberTxt);
                                                viewHolder.newsLayout2.setOnClickListener(new MoreOnclickListener(newsContentUrl));
                                            } else if (newsLayoutNum == 2) {
                                                viewHolder.newsDateTv3.setText(newsImportTxt);
                                                viewHolder.newsNumberTv3.setText(newsNumberTxt);
                                                viewHolder.newsLayout3.setOnClickListener(new MoreOnclickListener(newsContentUrl));
                                            } else {
                                                // Once four rows are filled, the next usable item
                                                // breaks out of the loop, which also means a later
                                                // banner item is no longer looked for.
                                                if (newsLayoutNum != 3) {
                                                    break;
                                                }
                                                viewHolder.newsDateTv4.setText(newsImportTxt);
                                                viewHolder.newsNumberTv4.setText(newsNumberTxt);
                                                viewHolder.newsLayout4.setOnClickListener(new MoreOnclickListener(newsContentUrl));
                                            }
                                            // Only reached after a row was actually filled.
                                            newsLayoutNum++;
                                        }
                                    }

                                }
                            }
                            // Indices 0 to 3 are read here, each only when the list holds it.
                            // Columns without an entry keep what they showed before.
                            if (((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsSortItems().size() > 0) {
                                int sortSize = ((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsSortItems().size();
                                if (!TextUtils.isEmpty(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsSortItems().get(0).getNewsSortUrl())) {
                                    viewHolder.sortLayout1.setOnClickListener(new MoreOnclickListener(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsSortItems().get(0).getNewsSortUrl()));
                                }
                                if (sortSize > 1 && !TextUtils.isEmpty(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsSortItems().get(1).getNewsSortUrl())) {
                                    viewHolder.sortLayout2.setOnClickListener(new MoreOnclickListener(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsSortItems().get(1).getNewsSortUrl()));
                                }
                                if (sortSize > 2 && !TextUtils.isEmpty(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsSortItems().get(2).getNewsSortUrl())) {
                                    viewHolder.sortLayout3.setOnClickListener(new MoreOnclickListener(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsSortItems().get(2).getNewsSortUrl()));
                                }
                                if (sortSize > 3 && !TextUtils.isEmpty(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsSortItems().get(3).getNewsSortUrl())) {
                                    viewHolder.sortLayout4.setOnClickListener(new MoreOnclickListener(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsSortItems().get(3).getNewsSortUrl()));
                                }
                                if (!TextUtils.isEmpty(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsSortItems().get(0).getNewsSortName())) {
                                    viewHolder.sortNameTv1.setText(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsSortItems().get(0).getNewsSortName());
                                }
                                if (sortSize > 1 && !TextUtils.isEmpty(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsSortItems().get(1).getNewsSortName())) {
                                    viewHolder.sortNameTv2.setText(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsSortItems().get(1).getNewsSortName());
                                }
                                if (sortSize > 2 && !TextUtils.isEmpty(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsSortItems().get(2).getNewsSortName())) {
                                    viewHolder.sortNameTv3.setText(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsSortItems().get(2).getNewsSortName());
                                }
                                if (sortSize > 3 && !TextUtils.isEmpty(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsSortItems().get(3).getNewsSortName())) {
                                    viewHolder.sortNameTv4.setText(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsSortItems().get(3).getNewsSortName());
                                }
                                // The more button takes its detail URL from the first column entry
                                // only.
                                if (!TextUtils.isEmpty(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsSortItems().get(0).getDetailUrl())) {
                                    viewHolder.item_right_bottom_more_btn.setOnClickListener(new MoreOnclickListener(((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsSortItems().get(0).getDetailUrl()));
                                }

                            }
                            // With fewer than two column entries all four columns and the more
                            // button switch to fixed resource URLs, replacing any listener set
                            // just above; with exactly one entry its name still shows, but its
                            // link is overridden.
                            if (((IndexCardNewsDatas) data.get(position).getIndexCardItem()).getIndexCardNewsSortItems().size() < 2) {
                                viewHolder.sortLayout1.setOnClickListener(new MoreOnclickListener(mContext.getString(R.string.wo_index_news_column_default_url1)));
                                viewHolder.sortLayout2.setOnClickListener(new MoreOnclickListener(mContext.getString(R.string.wo_index_news_column_default_url2)));
                                viewHolder.sortLayout3.setOnClickListener(new MoreOnclickListener(mContext.getString(R.string.wo_index_news_column_default_url3)));
                                viewHolder.sortLayout4.setOnClickListener(new MoreOnclickListener(mContext.getString(R.string.wo_index_news_column_default_url4)));
                                viewHolder.item_right_bottom_more_btn.setOnClickListener(new MoreOnclickListener(mContext.getString(R.string.wo_index_news_more_url)));
                            }
                        }
                        break;

                    case 9:
                        if (data.get(position).getIndexCardItem() instanceof IndexCardAppDatas) {

                            // Counts filled slots; it stops at three via the break in the third
                            // branch.
                            int appViewHolderNum = 0;
                            // Items fill slots one to three in order; a list shorter than three
                            // leaves the remaining slots with their earlier content.
                            for (int i = 0; i < ((IndexCardAppDatas) data.get(position).getIndexCardItem()).getIndexCardAppItems().size(); i++) {
                                if (appViewHolderNum == 0) {
                                    viewHolder.appLayout1.setOnClickListener(new MoreOnclickListener(((IndexCardAppDatas) data.get(position).getIndexCardItem()).getIndexCardAppItems().get(i).getAppIntroUrl()));
                                    ImageUtils.loadImageView(((IndexCardAppDatas) data.get(position).getIndexCardItem()).getIndexCardAppItems().get(i).getAppIconUrl(), viewHolder.appIcon1);
                                    viewHolder.appName1.setText(((IndexCardAppDatas) data.get(position).getIndexCardItem()).getIndexCardAppItems().get(i).getAppName());
                                    viewHolder.appTips1.setText(new StringBuilder().append(((IndexCardAppDatas) data.get(position).getIndexCardItem()).getIndexCardAppItems().get(i).getAppIntro()).append("人安装").toString());
                                    // Only the first app item sets the more button's detail URL.
                                    viewHolder.item_right_bottom_more_btn.setOnClickListener(new MoreOnclickListener(((IndexCardAppDatas) data.get(position).getIndexCardItem()).getIndexCardAppItems().get(i).getDetailUrl()));
                                    appViewHolderNum++;
                                } else if (appViewHolderNum == 1) {
                                    viewHolder.appLayout2.setOnClickListener(new MoreOnclickListener(((IndexCardAppDatas) data.get(position).getIndexCardItem()).getIndexCardAppItems().get(i).getAppIntroUrl()));
                                    ImageUtils.loadImageView(((IndexCardAppDatas) data.get(position).getIndexCardItem()).getIndexCardAppItems().get(i).getAppIconUrl(), viewHolder.appIcon2);
                                    viewHolder.appName2.setText(((IndexCardAppDatas) data.get(position).getIndexCardItem()).getIndexCardAppItems().get(i).getAppName());
                                    viewHolder.appTips2.setText(new StringBuilder().append(((IndexCardAppDatas) data.get(position).getIndexCardItem()).getIndexCardAppItems().get(i).getAppIntro()).append("人安装").toString());
                                    appViewHolderNum++;
                                } else if (appViewHolderNum == 2) {
                                    viewHolder.appLayout3.setOnClickListener(new MoreOnclickListener(((IndexCardAppDatas) data.get(position).getIndexCardItem()).getIndexCardAppItems().get(i).getAppIntroUrl()));
                                    ImageUtils.loadImageView(((IndexCardAppDatas) data.get(position).getIndexCardItem()).getIndexCardAppItems().get(i).getAppIconUrl(), viewHolder.appIcon3);
                                    viewHolder.appName3.setText(((IndexCardAppDatas) data.get(position).getIndexCardItem()).getIndexCardAppItems().get(i).getAppName());
                                    viewHolder.appTips3.setText(new StringBuilder().append(((IndexCardAppDatas) data.get(position).getIndexCardItem()).getIndexCardAppItems().get(i).getAppIntro()).append("人安装").toString());
                                    // After the third slot is filled the loop ends, so items past
                                    // index 2 are ignored.
                                    break;
                                }

                            }
                            // The next-data button is rewired on every bind and hands its own view
                            // to the fragment, which decides what refresh to run.
                            viewHolder.appNextDataBtn.setOnClickListener(new NextAppOnclickListener(viewHolder.appNextDataBtn));

                        }
                        break;

                    case 10:
                    case 11:
                    case 14:
                        // All three icons are reset to a placeholder first, so slots with no item
                        // show it instead of an earlier row's icon; names and tips are not reset.
                        viewHolder.commonIcon1.setImageResource(R.drawable.icon_kapian_dongtai);
                        viewHolder.commonIcon2.setImageResource(R.drawable.icon_kapian_dongtai);
                        viewHolder.commonIcon3.setImageResource(R.drawable.icon_kapian_dongtai);
                        // These branches repeat the null check already made before the switch, and
                        // each also checks the data class before casting; a type 14 card gets no
                        // next-data handler.
                        if (data.get(position).getIndexCardItem().getCardType() == 10) {
                            if ((data.get(position).getIndexCardItem() != null) && (data.get(position).getIndexCardItem() instanceof IndexCardGameDatas)) {


                                // The loop index doubles as the slot number: index 0 fills slot
                                // one and sets the more button, 1 fills slot two, 2 fills slot
                                // three and ends the loop.
                                for (int i = 0; i < ((IndexCardGameDatas) data.get(position).getIndexCardItem()).getIndexCardGameItems().size(); i++) {
                                    if (i == 0) {
                                        viewHolder.commonLayout1.setOnClickListener(new MoreOnclickListener(((IndexCardGameDatas) data.get(position).getIndexCardItem()).getIndexCardGameItems().get(i).getGameIntroUrl()));
                                        ImageUtils.loadImageView(((IndexCardGameDatas) data.get(position).getIndexCardItem()).getIndexCardGameItems().get(i).getGameIconUrl(), viewHolder.commonIcon1);
                                        viewHolder.commonName1.setText(((IndexCardGameDatas) data.get(position).getIndexCardItem()).getIndexCardGameItems().get(i).getGameName());
                                        viewHolder.commonTips1.setText(((IndexCardGameDatas) data.get(position).getIndexCardItem()).getIndexCardGameItems().get(i).getGameIntro());
                                        viewHolder.item_right_bottom_more_btn.setOnClickListener(new MoreOnclickListener(((IndexCardGameDatas) data.get(position).getIndexCardItem()).getIndexCardGameItems().get(i).getDetailUrl()));


                                    } else if (i == 1) {
                                        viewHolder.commonLayout2.setOnClickListener(new MoreOnclickListener(((IndexCardGameDatas) data.get(position).getIndexCardItem()).getIndexCardGameItems().get(i).getGameIntroUrl()));
                                        ImageUtils.loadImageView(((IndexCardGameDatas) data.get(position).getIndexCardItem()).getIndexCardGameItems().get(i).getGameIconUrl(), viewHolder.commonIcon2);
                                        viewHolder.commonName2.setText(((IndexCardGameDatas) data.get(position).getIndexCardItem()).getIndexCardGameItems().get(i).getGameName());
                                        viewHolder.commonTips2.setText(((IndexCardGameDatas) data.get(position).getIndexCardItem()).getIndexCardGameItems().get(i).getGameIntro());
                                    } else if (i == 2) {
                                        viewHolder.commonLayout3.setOnClickListener(new MoreOnclickListener(((IndexCardGameDatas) data.get(position).getIndexCardItem()).getIndexCardGameItems().get(i).getGameIntroUrl()));
                                        ImageUtils.loadImageView(((IndexCardGameDatas) data.get(position).getIndexCardItem()).getIndexCardGameItems().get(i).getGameIconUrl(), viewHolder.commonIcon3);
                                        viewHolder.commonName3.setText(((IndexCardGameDatas) data.get(position).getIndexCardItem()).getIndexCardGameItems().get(i).getGameName());
                                        viewHolder.commonTips3.setText(((IndexCardGameDatas) data.get(position).getIndexCardItem()).getIndexCardGameItems().get(i).getGameIntro());
                                        break;
                                    }
                                }


                            }
                            // Set after the class check, so the next-data handler is wired even
                            // when the data object is not game data.
                            viewHolder.commonNextDataLayout.setOnClickListener(new NextGameOnclickListener(viewHolder.commonNextDataLayout));

                        } else if (data.get(position).getIndexCardItem().getCardType() == 11) {
                            if ((data.get(position).getIndexCardItem() != null) && (data.get(position).getIndexCardItem() instanceof IndexCardGoodDatas)) {


                                for (int i = 0; i < ((IndexCardGoodDatas) data.get(position).getIndexCardItem()).getIndexCardGoodItems().size(); i++) {
                                    if (i == 0) {
                                        viewHolder.commonLayout1.setOnClickListener(new MoreOnclickListener(((IndexCardGoodDatas) data.get(position).getIndexCardItem()).getIndexCardGoodItems().get(i).getGoodIntroUrl()));
                                        ImageUtils.loadImageView(((IndexCardGoodDatas) data.get(position).getIndexCardItem()).getIndexCardGoodItems().get(i).getGoodIconUrl(), viewHolder.commonIcon1);
                                        viewHolder.commonName1.setText(((IndexCardGoodDatas) data.get(position).getIndexCardItem()).getIndexCardGoodItems().get(i).getGoodName());
                                        viewHolder.commonTips1.setText(((IndexCardGoodDatas) data.get(position).getIndexCardItem()).getIndexCardGoodItems().get(i).getGoodIntro());
                                        viewHolder.item_right_bottom_more_btn.setOnClickListener(new MoreOnclickListener(((IndexCardGoodDatas) data.get(position).getIndexCardItem()).getIndexCardGoodItems().get(i).getDetailUrl()));


                                    } else if (i == 1) {
                                        viewHolder.commonLayout2.setOnClickListener(new MoreOnclickListener(((IndexCardGoodDatas) data.get(position).getIndexCardItem()).getIndexCardGoodItems().get(i).getGoodIntroUrl()));
                                        ImageUtils.loadImageView(((IndexCardGoodDatas) data.get(position).getIndexCardItem()).getIndexCardGoodItems().get(i).getGoodIconUrl(), viewHolder.commonIcon2);
                                        viewHolder.commonName2.setText(((IndexCardGoodDatas) data.get(position).getIndexCardItem()).getIndexCardGoodItems().get(i).getGoodName());
                                        viewHolder.commonTips2.setText(((IndexCardGoodDatas) data.get(position).getIndexCardItem()).getIndexCardGoodItems().get(i).getGoodIntro());
                                    } else if (i == 2) {
                                        viewHolder.commonLayout3.setOnClickListener(new MoreOnclickListener(((IndexCardGoodDatas) data.get(position).getIndexCardItem()).getIndexCardGoodItems().get(i).getGoodIntroUrl()));
                                        ImageUtils.loadImageView(((IndexCardGoodDatas) data.get(position).getIndexCardItem()).getIndexCardGoodItems().get(i).getGoodIconUrl(), viewHolder.commonIcon3);
                                        viewHolder.commonName3.setText(((IndexCardGoodDatas) data.get(position).getIndexCardItem()).getIndexCardGoodItems().get(i).getGoodName());
                                        viewHolder.commonTips3.setText(((IndexCardGoodDatas) data.get(position).getIndexCardItem()).getIndexCardGoodItems().get(i).getGoodIntro());
                                        break;
                                    }
                                }


                            }
                            // Same as the game card, but the click asks the fragment to refresh
                            // goods data.
                            viewHolder.commonNextDataLayout.setOnClickListener(new NextGoodsOnclickListener(viewHolder.commonNextDataLayout));
                        } else if (data.get(position).getIndexCardItem().getCardType() == 14) {
                            // Music items fill the three slots like the game and goods cards; only
                            // the first sets the more button.
                            if ((data.get(position).getIndexCardItem() != null) && (data.get(position).getIndexCardItem() instanceof IndexCardMusicDatas)) {


                                for (int i = 0; i < ((IndexCardMusicDatas) data.get(position).getIndexCardItem()).getIndexCardMusicItems().size(); i++) {
                                    if (i == 0) {
                                        viewHolder.commonLayout1.setOnClickListener(new MoreOnclickListener(((IndexCardMusicDatas) data.get(position).getIndexCardItem()).getIndexCardMusicItems().get(i).getMusicIntroUrl()));
                                        ImageUtils.loadImageView(((IndexCardMusicDatas) data.get(position).getIndexCardItem()).getIndexCardMusicItems().get(i).getMusicIconUrl(), viewHolder.commonIcon1);
                                        viewHolder.commonName1.setText(((IndexCardMusicDatas) data.get(position).getIndexCardItem()).getIndexCardMusicItems().get(i).getMusicName());
                                        viewHolder.commonTips1.setText(((IndexCardMusicDatas) data.get(position).getIndexCardItem()).getIndexCardMusicItems().get(i).getMusicIntro());
                                        viewHolder.item_right_bottom_more_btn.setOnClickListener(new MoreOnclickListener(((IndexCardMusicDatas) data.get(position).getIndexCardItem()).getIndexCardMusicItems().get(i).getDetailUrl()));


                                    } else if (i == 1) {
                                        viewHolder.commonLayout2.setOnClickListener(new MoreOnclickListener(((IndexCardMusicDatas) data.get(position).getIndexCardItem()).getIndexCardMusicItems().get(i).getMusicIntroUrl()));
                                        ImageUtils.loadImageView(((IndexCardMusicDatas) data.get(position).getIndexCardItem()).getIndexCardMusicItems().get(i).getMusicIconUrl(), viewHolder.commonIcon2);
                                        viewHolder.commonName2.setText(((IndexCardMusicDatas) data.get(position).getIndexCardItem()).getIndexCardMusicItems().get(i).getMusicName());
                                        viewHolder.commonTips2.setText(((IndexCardMusicDatas) data.get(position).getIndexCardItem()).getIndexCardMusicItems().get(i).getMusicIntro());
                                    } else if (i == 2) {
                                        viewHolder.commonLayout3.setOnClickListener(new MoreOnclickListener(((IndexCardMusicDatas) data.get(position).getIndexCardItem()).getIndexCardMusicItems().get(i).getMusicIntroUrl()));
                                        ImageUtils.loadImageView(((IndexCardMusicDatas) data.get(position).getIndexCardItem()).getIndexCardMusicItems().get(i).getMusicIconUrl(), viewHolder.commonIcon3);
                                        viewHolder.commonName3.setText(((IndexCardMusicDatas) data.get(position).getIndexCardItem()).getIndexCardMusicItems().get(i).getMusicName());
                                        viewHolder.commonTips3.setText(((IndexCardMusicDatas) data.get(position).getIndexCardItem()).getIndexCardMusicItems().get(i).getMusicIntro());
                                        break;
                                    }
                                }


                            }

                        }

                        break;
                    case 12:
                        // Books fill two slots; the more button uses the first book's detail URL.
                        if ((data.get(position).getIndexCardItem() != null) && (data.get(position).getIndexCardItem() instanceof IndexCardBookDatas)) {


                            // Index 0 fills slot one, index 1 fills slot two and ends the loop; a
                            // one-book list leaves slot two as it was.
                            for (int i = 0; i < ((IndexCardBookDatas) data.get(position).getIndexCardItem()).getIndexCardBookItems().size(); i++) {
                                if (i == 0) {
                                    viewHolder.bookLayout1.setOnClickListener(new MoreOnclickListener(((IndexCardBookDatas) data.get(position).getIndexCardItem()).getIndexCardBookItems().get(i).getBookIntroUrl()));
                                    ImageUtils.loadImageView(((IndexCardBookDatas) data.get(position).getIndexCardItem()).getIndexCardBookItems().get(i).getBookIconUrl(), viewHolder.bookIcon1);
                                    viewHolder.bookName1.setText(((IndexCardBookDatas) data.get(position).getIndexCardItem()).getIndexCardBookItems().get(i).getBookName());
                                    viewHolder.bookAuthor1.setText(((IndexCardBookDatas) data.get(position).getIndexCardItem()).getIndexCardBookItems().get(i).getBookAuthor());
                                    viewHolder.bookIntro1.setText(((IndexCardBookDatas) data.get(position).getIndexCardItem()).getIndexCardBookItems().get(i).getBookIntro());
                                    viewHolder.item_right_bottom_more_btn.setOnClickListener(new MoreOnclickListener(((IndexCardBookDatas) data.get(position).getIndexCardItem()).getIndexCardBookItems().get(i).getDetailUrl()));

                                } else if (i == 1) {
                                    viewHolder.bookLayout2.setOnClickListener(new MoreOnclickListener(((IndexCardBookDatas) data.get(position).getIndexCardItem()).getIndexCardBookItems().get(i).getBookIntroUrl()));
                                    ImageUtils.loadImageView(((IndexCardBookDatas) data.get(position).getIndexCardItem()).getIndexCardBookItems().get(i).getBookIconUrl(), viewHolder.bookIcon2);
                                    viewHolder.bookName2.setText(((IndexCardBookDatas) data.get(position).getIndexCardItem()).getIndexCardBookItems().get(i).getBookName());
                                    viewHolder.bookAuthor2.setText(((IndexCardBookDatas) data.get(position).getIndexCardItem()).getIndexCardBookItems().get(i).getBookAuthor());
                                    viewHolder.bookIntro2.setText(((IndexCardBookDatas) data.get(position).getIndexCardItem()).getIndexCardBookItems().get(i).getBookIntro());
                                    break;
                                }
                            }
                            // Wired inside the class check here, so it is skipped when the data is
                            // not book data.
                            viewHolder.commonNextDataLayout.setOnClickListener(new NextBookOnclickListener(viewHolder.commonNextDataLayout));


                        }

                        break;
                    case 13:
                        if ((data.get(position).getIndexCardItem() != null) && (data.get(position).getIndexCardItem() instanceof IndexCardStory)) {

                            // The whole story area and the more button open the same detail URL.
                            viewHolder.historyLayout.setOnClickListener(new MoreOnclickListener(((IndexCardStory) data.get(position).getIndexCardItem()).getDetailUrl()));
                            viewHolder.item_right_bottom_more_btn.setOnClickListener(new MoreOnclickListener(((IndexCardStory) data.get(position).getIndexCardItem()).getDetailUrl()));
                            ImageUtils.loadImageView(((IndexCardStory) data.get(position).getIndexCardItem()).getStoryIconUrl(), viewHolder.historyIcon);
                            viewHolder.historyName.setText(((IndexCardStory) data.get(position).getIndexCardItem()).getStoryName());
                            viewHolder.historyAuthor.setText(((IndexCardStory) data.get(position).getIndexCardItem()).getStoryAuthor());
                            viewHolder.historyIntro.setText(((IndexCardStory) data.get(position).getIndexCardItem()).getStoryIntro());

                        }
                        break;

                    case 15:
                        if ((null != data.get(position).getIndexCardItem())
                                && data.get(position).getIndexCardItem() instanceof IndexBannerDatas) {



                            // Copies only the image and page URLs of each banner entry into new
                            // IndexBannerItem objects; a null item array yields an empty list.
                            List<IndexBannerItem> mBanners = new ArrayList<>();
                            if (((IndexBannerDatas) data.get(position).getIndexCardItem()).getItems() != null) {
                                for (int j = 0; j < ((IndexBannerDatas) data.get(position).getIndexCardItem()).getItems().length; j++) {
                                    IndexBannerItem item = new IndexBannerItem();
                                    item.setImageUrl(((IndexBannerDatas) data.get(position).getIndexCardItem()).getItems()[j].getImageUrl());
                                    item.setPageUrl(((IndexBannerDatas) data.get(position).getIndexCardItem()).getItems()[j].getPageUrl());
                                    mBanners.add(item);
                                }
                            }
                            // Passes the indicators built when the row was inflated; initBanner
                            // may ignore this call if a banner timer is already running.
                            initBanner(viewHolder.bannerViewPager, mBanners, viewHolder.bannerIndicators);

                        }
                        break;
                    default:
                        break;

                }
            }
        } catch (Exception e) {
            // The tag differs from the one used by initBanner, so the two failure sources can be
            // told apart in the saved logs.
            CrashHandler.getInstance().saveCatchLog("IndexCardSwipeAdapter", e);
        }


        // Redone on every bind, so a recycled row always gets the full-width left part and the
        // current right width.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        viewHolder.item_left.setLayoutParams(params1);

        // The right part gets a fixed pixel width next to the full-width left part, which is the
        // area revealed when the row is swiped.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(mRightWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);//这里是右部要设置的区域的宽度
        viewHolder.item_right.setLayoutParams(params2);
        // Rewired on every bind, so unlike the banner close handler it always reports the row's
        // current position.
        viewHolder.item_right_delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows whose type maps to 0, the default layout, never report a right-item click.
                if (null != mListener && viewTypeOfCard(msg.getType()) != 0) {
                    mListener.onRightItemClick(v, position);

                }
            }
        });
        // Type 15 has no popup button, so item_right_popup_btn would be null here.
        if (msg.getType() != 15) {
            viewHolder.item_right_popup_btn.setOnClickListener(new PopupWindowClickListener(viewHolder.item_right_popup_btn, position));
        }


        return convertView;

    }

    /**
     * Called with the tapped view and row position from both the right-area button and the banner
     * close button.
     */
    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }

    /**
     * A null listener is allowed; both click handlers check for null before calling it.
     */
    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Holds the views of every card type side by side; only the fields of the type a row was
     * inflated with are set, the rest stay null.
     */
    private static class ViewHolder {
        View item_left;
        View item_right;
        TextView item_right_delete_btn;
        LinearLayout item_right_popup_btn;
        /**
         * Null for banner rows, whose layout has no more button; the fill switch sets its listener
         * for the other card types.
         */
        View item_right_bottom_more_btn;


        //财富指数
        View userFlowLayout, userWobiLayout, userWodouLayout;
        NumTextView userFlowTv, userWoBiTv, userWoDouTv;
        TextView userFlowUnitTv, userWobiUnitTv, userWodouUnitTv;

        //理财管家
        View licaiPaltformLayout, licaiUserLayout;
        NumTextView licaiPaltformTv, licaiPaltformVolTv, licaiUserTotalTv, licaiUserVolTv
                , licaiWeekNianhuaTv, licaiWanFenIncomeTv, licaiDingqiTv;
        TextView licaiLeftProgramTv, licaiRightProgramTv, licaiRightProgramTimeTv;
        View licaiLeftLayout, licaiRightLayout;

        //红包
        NumTextView hongbaoUserTotalTv, hongbaoFlowTotalTv;
        ImageView hongbaoIv;
        View hongbaolayout;

        //钻石
        ImageView zuanshiGreenIv, zuanshiRedIv, zuanshiYellowIv;


        //流量服务
        View flowStoreBtn, flowChargeBtn, flowGiveBtn, flowDuiHuanBtn;
        TextView usreFlowInfoTv;
        HorizontalProgressBarWithImage userFlowInfoProgressBar;
        View flowSearchBtn;

        //会员日
        View vipDayView;

        //资讯
        TextView newsBannerTv, newsDateTv1, newsDateTv2, newsDateTv3, newsDateTv4,
                newsNumberTv1, newsNumberTv2, newsNumberTv3, newsNumberTv4,
                sortNameTv1, sortNameTv2, sortNameTv3, sortNameTv4;
        LinearLayout sortLayout1, sortLayout2, sortLayout3, sortLayout4;
        View newsLayout1, newsLayout2, newsLayout3, newsLayout4;
        ImageView newsBannerIv;


        //应用
        TextView appName1, appName2, appName3, appTips1, appTips2, appTips3;
        ImageView appIcon1, appIcon2, appIcon3;
        View appNextDataBtn;
        View appLayout1, appLayout2, appLayout3;


        /**
         * One indicator image per banner item at inflation time; null when the banner data had no
         * item array.
         */
        ImageView[] bannerIndicators;


        //游戏
        View commonLayout1, commonLayout2, commonLayout3, commonNextDataLayout;
        TextView commonName1, commonName2, commonName3, commonTips1, commonTips2, commonTips3;
        ImageView commonIcon1, commonIcon2, commonIcon3;
        ViewPager bannerViewPager;
        ImageView bannerCloseIv;

        //精致阅读
        TextView bookName1, bookAuthor1, bookName2, bookAuthor2, bookIntro1, bookIntro2;
        ImageView bookIcon1, bookIcon2;
        View bookLayout1, bookLayout2;//图书精选布局

        //宝贝故事
        View historyLayout;
        ImageView historyIcon;
        TextView historyName, historyAuthor, historyIntro;


    }

    /**
     * Captures the row position and popup anchor at bind time; getView creates a new one on every
     * bind, so the position stays current.
     */
    private class PopupWindowClickListener implements View.OnClickListener {
        int position;
        View rootView;

        PopupWindowClickListener(View rootView, int pos) {
            this.rootView = rootView;
            this.position = pos;
        }

        @Override
        public void onClick(View v) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // The shared position is written before showing, so the popup's buttons act on this
            // row even if another row opened it before.
            curPosition = position;
            showPopUp(rootView);
        }
    }

    /**
     * Places the popup relative to the anchor's screen position; for a 60 by 40 button at (900,
     * 400) it shows at x = 900 - 120 = 780, y = 400 + 40 = 440, below and to the left.
     */
    private void showPopUp(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x - v.getWidth() * 2, y + v.getHeight());
        // Applies the placement just made to the already shown window.
        popupWindow.update();
    }

    /**
     * Opens CommonWebViewActivity with the trimmed URL in the "url" extra; the URL is fixed when
     * the listener is built, so rebinding creates a new listener.
     */
    private class MoreOnclickListener implements View.OnClickListener {
        String url = "";

        MoreOnclickListener(String url) {
            // A null URL throws here; since every construction happens inside getView's try block,
            // that is logged there and the view keeps its previous listener.
            this.url = url.trim();
        }

        @Override
        public void onClick(View v) {
            // Started from mContext, which is the context passed to the constructor.
            Intent intent = new Intent(mContext, CommonWebViewActivity.class);
            intent.putExtra("url", this.url);
            mContext.startActivity(intent);
        }
    }

    /**
     * Hands the tapped view to the fragment's app update; the view is kept so the fragment gets
     * the button itself, whichever view is reported to onClick.
     */
    private class NextAppOnclickListener implements View.OnClickListener {
        View view;

        public NextAppOnclickListener(View view) {
            this.view = view;
            // getView passes this view straight to setOnClickListener, which on the platform marks
            // a non-clickable view clickable again, so the view still takes taps after binding.
            view.setClickable(false);
        }

        @Override
        public void onClick(View v) {
            // The fragment is reached through its static instance; this adapter does not change
            // its own data here.
            FragmentTabOfIndex.getInstance().updateAppDatas(view);
        }
    }

    /**
     * Same pattern as the app listener, asking the fragment to refresh game data.
     */
    private class NextGameOnclickListener implements View.OnClickListener {
        View view;

        public NextGameOnclickListener(View view) {
            this.view = view;
            view.setClickable(false);
        }

        @Override
        public void onClick(View v) {

            FragmentTabOfIndex.getInstance().updateGameDatas(view);
        }
    }

    /**
     * Same pattern, asking the fragment to refresh goods data.
     */
    private class NextGoodsOnclickListener implements View.OnClickListener {
        View view;

        public NextGoodsOnclickListener(View view) {
            this.view = view;
            view.setClickable(false);
        }

        @Override
        public void onClick(View v) {
            //重新刷新上方数据
            FragmentTabOfIndex.getInstance().updateGoodsDatas(view);
        }
    }

    /**
     * Same pattern, asking the fragment to refresh book data.
     */
    private class NextBookOnclickListener implements View.OnClickListener {
        View view;

        public NextBookOnclickListener(View view) {
            this.view = view;
            view.setClickable(false);
        }

        @Override
        public void onClick(View v) {
            //重新刷新上方数据
            FragmentTabOfIndex.getInstance().updateBookDatas(view);
        }
    }


    /**
     * Builds the banner adapter and starts the auto-advance timer at most once until cancelTimmer
     * runs, or on every call while isListUpdate is true.
     */
    private void initBanner(final ViewPager mViewPager, List<IndexBannerItem> mBanners, ImageView[] mIndicators) {
        // Skips the whole setup when the timer is already running and no update was requested, so
        // scrolling the banner row back into view does not reset its page.
        if (!isTimerStart || isListUpdate) {

            // The adapter gets the fake page count and indicators, and is also installed below as
            // the page-change listener so it can follow swipes.
            mImageBannerAdapter = new ImageBannerAdapter(mContext, mBanners, mViewPager, FAKE_BANNER_SIZE, mIndicators);
            mViewPager.setAdapter(mImageBannerAdapter);
            mViewPager.setOnPageChangeListener(mImageBannerAdapter);

            // 记录用户是否正在触摸轮播条，触摸时暂停自动轮播
            mViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Down and move mark the banner as touched, up and cancel clear it; the timer
                    // task reads this flag before advancing.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            mIsUserTouched = true;
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            mIsUserTouched = false;
                    }
                    // Returning false leaves the event to the ViewPager, so swiping still works
                    // while the flag is tracked.
                    return false;
                }
            });
            // Marked started before creating the timer, so the flag is already true even if
            // creation fails and the catch below runs.
            isTimerStart = true;
            try {
                // Existing timer and task are kept, so a rebuild while the timer runs only swaps
                // the adapter and installs no second task.
                if (null == mTimer) {
                    mTimer = new Timer();
                }

                // The task captures the pager and banner list of the call that created it, but
                // reads mImageBannerAdapter through the field each time.
                if (null == mTimerTask) {
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // While the user touches the banner the task does nothing that tick,
                            // so the next advance comes up to ten seconds after release.
                            if (!mIsUserTouched) {
                                // Runs on the timer's thread and wraps after 99: a position of 98
                                // becomes 99, and 99 becomes 0; the pager itself is moved on the
                                // UI thread by BannerThread.
                                mImageBannerAdapter.setCurrentPosition((mImageBannerAdapter.getCurrentPosition() + 1) % 100);
                                ((Activity) mContext).runOnUiThread(new BannerThread(mViewPager, mBanners));
                            }
                        }
                    };

                    // First tick after ten seconds, then every ten seconds, on the Timer's
                    // background thread.
                    mTimer.schedule(mTimerTask, 10 * 1000, 10 * 1000);
                }
            } catch (Exception e) {
                // Failures while creating or scheduling the timer are only logged; isTimerStart
                // stays true, so later calls skip setup until cancelTimmer.
                CrashHandler.getInstance().saveCatchLog("index adapter", e);
            }


        }
    }

    /**
     * Stops auto-advance and records whether the next banner bind must rebuild; the banner close
     * handler passes false, so closing stops the timer without forcing a rebuild.
     */
    public void cancelTimmer(boolean isUpdate) {
        // Stored even when no timer runs, so a call before the first banner bind still affects how
        // initBanner behaves.
        isListUpdate = isUpdate;
        // Only a started timer is cancelled, which also makes repeated calls harmless.
        if (isTimerStart) {
            isTimerStart = false;
            // Both references are cleared after cancelling, so initBanner creates a fresh timer
            // and task instead of rescheduling the cancelled ones.
            mTimer.cancel();
            mTimer = null;
            mTimerTask = null;
        }
    }

    /**
     * Used only as a Runnable passed to runOnUiThread, so its run method executes on the UI
     * thread.
     */
    private class BannerThread extends Thread {
        ViewPager mViewPager;
        List<IndexBannerItem> mBanners;

        BannerThread(ViewPager pager, List<IndexBannerItem> banners) {
            this.mViewPager = pager;
            this.mBanners = banners;
        }

        @Override
        public void run() {
            // With fewer than two banners the page is never moved, though the timer keeps changing
            // the adapter's position.
            if (mBanners.size() >= 2) {
                // The last fake page jumps back without animation to page mBanners.size() - 1;
                // with 3 banners, position 98 advancing to 99 sets page 2 instantly.
                if (mImageBannerAdapter.getCurrentPosition() == FAKE_BANNER_SIZE - 1) {
                    mViewPager.setCurrentItem(mBanners.size() - 1, false);
                } else {
                    // Every other position is shown with the normal animated page change, for
                    // example position 5 animates to page 5.
                    mViewPager.setCurrentItem(mImageBannerAdapter.getCurrentPosition());
                }
            }
        }
    }


}
