/*
 * Runs a two-level store screen: an outer pager whose page 0 is one goods grid shared by the
 * first, third and fourth top tabs, and whose page 1 is a flow section with its own inner pager
 * for a usage check page, a flow goods grid and a top-up page. initView inflates and wires every
 * page by hand, initListener attaches the listeners, and the FlowStorePresenter created in
 * initData loads data and writes it back through the ProductDetailView methods that fill adapters,
 * texts and dialogs. Login state read from WOApplication decides which pages open and which taps
 * go to the login screen. The picked product name and code are shared by both grids, a Handler
 * animates the usage ball, and an EventBus logout event resets the check page.
 */
package com.unicom.yiqiwo.mvp.ui.fragment.v2;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.event.LogoutEvent;
import com.unicom.yiqiwo.base.common.CatchErrorGridLayoutManager;
import com.unicom.yiqiwo.base.common.CatchErrorLinearLayoutManager;
import com.unicom.yiqiwo.base.common.WOBaseFragment;
import com.unicom.yiqiwo.bean.network.entity.CheckFlowBean;
import com.unicom.yiqiwo.bean.network.entity.Now2UseBean;
import com.unicom.yiqiwo.bean.network.entity.QNCHotSale;
import com.unicom.yiqiwo.mvp.presenter2.FlowStorePresenter;
import com.unicom.yiqiwo.mvp.ui.view.ProductDetailView;
import com.unicom.yiqiwo.mvp.ui.adapter.FlowListAdapter;
import com.unicom.yiqiwo.mvp.ui.adapter.GoodsGridAdapter;
import com.unicom.yiqiwo.mvp.ui.adapter.Now2UseAdapter;
import com.unicom.yiqiwo.mvp.ui.adapter.ViewPagerAdapter;
import com.unicom.yiqiwo.utils.CompoundDrawableUtils;
import com.unicom.yiqiwo.utils.PhoneUtils;
import com.unicom.yiqiwo.utils.LogUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.view.NoScrollViewPager;
import com.unicom.yiqiwo.view.PercentageBallView;

import java.util.ArrayList;
import java.util.List;

import me.codeboy.android.aligntextview.AlignTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Only the top bar and outer pager are bound by ButterKnife; all other view fields are looked up
 * from pages inflated in initView, so they stay null until that method has run.
 */
public class HomeSecondFragmentV2 extends WOBaseFragment<FlowStorePresenter> implements ProductDetailView {

    @BindView(R.id.tv_title_logo_second_fragment_v2)
    TextView tvTitle;
    @BindView(R.id.tv_hot_second_fragment_v2)
    TextView tvHot;
    @BindView(R.id.tv_flow_second_fragment_v2)
    TextView tvFlow;
    @BindView(R.id.tv_video_second_fragment_v2)
    TextView tvVideo;
    @BindView(R.id.tv_music_second_fragment_v2)
    TextView tvMusic;
    @BindView(R.id.vp_tab_content_second_fragment_v2)
    NoScrollViewPager vpTabContent;

    /**
     * Top-tab labels in tab order 0 to 3; selectTab indexes this array with selectPosition1.
     */
    private TextView[] tvTabs;
    private View commonView;
    private View flowContentLayout;
    private View checkFlowView;
    private View flowGoodsView;
    private View now2UseView;


    private final int FLOW_CONTENT_LAYOUT = 5;
    private TextView tvCheckFlow;
    private TextView tvMonthFlow;
    private TextView tvTodayFlow;
    private TextView tvNowFlow;
    private TextView tvGlobalFlow;
    /**
     * Five flow-section items indexed 0 to 4 by selectFlowItem; built in setFlowCheckView from the
     * views initFlowLayout found.
     */
    private TextView[] tvFLowItems;
    private NoScrollViewPager vpFlowContent;
    private PercentageBallView pbvSecondFragmentV2;
    private TextView tvNumber;
    private TextView tvRank;
    private TextView tvResultCheck;
    private TextView tvUsed;
    private TextView tvCanUse;
    private View viewBg;
    private LinearLayout linearLayout;
    private TextView tvFlowList;
    private View viewBgCheckBottom;
    private AlignTextView tvContent;
    private TextView tvBuyBtn;
    private TextView tvBtnNow;
    private TextView tvBtnNext;
    private AlignTextView tvContent1;
    private TextView tvBuyBtnFlow;
    private LinearLayout llFlowSelectView;
    private LinearLayout llUseStatus;
    private RecyclerView rcvGoods;
    private RecyclerView rcvFlowGoods;
    /**
     * Serves outer page 0 for three different tabs; each tab only changes what the presenter loads
     * into it.
     */
    private GoodsGridAdapter goodsAdapter;
    /**
     * Separate adapter for the flow goods page, although both grids inflate the same item layout.
     */
    private GoodsGridAdapter flowGoodsAdapter;
    private FlowListAdapter flowListAdapter;
    private EditText etPhone;
    private RecyclerView recyclerView;
    private Now2UseAdapter now2UseAdapter;
    private RelativeLayout rlProvince;
    private RelativeLayout rlContry;
    private TextView tvPriceProvince;
    private TextView tvContentProvince;
    private TextView tvBtnProvince;
    private TextView tvPriceContry;
    private TextView tvContentContry;
    private TextView tvBtnContry;
    private TextView tvBtnTips;
    private TextView tvRecord;
    /**
     * The only message code the handler reacts to; star queues one every 20 ms while the ball
     * animates.
     */
    private static final int UPDATE_PROGRESS = 12;
    // 每收到一次消息，进度球前进 0.01
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    // Draws the value before adding the step, so the frames show 0, 0.01, 0.02 and
                    // so on.
                    pbvSecondFragmentV2.setProgress(progress);
                    progress += 0.01f;
                    break;
            }
        }
    };
    /**
     * Flow value of the last tapped top-up item, sent unchanged as the value parameter of the
     * order page; it stays empty until an item is tapped while a phone is entered.
     */
    private String value = "";
    /**
     * Name and code of the item last tapped in either grid; the buy button reads them, and every
     * top-tab tap plus the month, today and global taps reset both to empty so a pick on one page
     * cannot be ordered from another.
     */
    private String product = "";
    private String productCode = "";
    /**
     * Current ball value; star resets it to 0 and only handleMessage advances it.
     */
    private float progress = 0;
    /**
     * Outer pages: 0 is the shared goods grid, 1 the flow section.
     */
    private List<View> viewTabList = new ArrayList<>();
    /**
     * Inner pages: 0 usage check, 1 flow goods grid, 2 top-up page.
     */
    private List<View> viewFlowContentList = new ArrayList<>();

    /**
     * Starts at 1 to match tvFlow being selected in initView, so the first tab change deselects
     * the right label.
     */
    private int selectPosition1 = 1;
    /**
     * Starts at 1 to match tvMonthFlow being selected in setFlowCheckView.
     */
    private int selectPosition2 = 1;
    /**
     * Products last given to setProductDetail; entry 0 backs the first row and its order button,
     * entry 1 the second.
     */
    private List<Now2UseBean> list;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_second_home_v2;
    }

    /**
     * Order matters: initFlowLayout must run before setFlowCheckView, which copies the five item
     * views into tvFLowItems and selects one, and vpFlowContent must be found before its adapter
     * is set below. The starting inner page follows login state, so a logged-in user lands on the
     * flow goods page and a guest on the check page.
     */
    @Override
    protected void initView(View rootView) {
        ButterKnife.bind(this, rootView);
        CompoundDrawableUtils.setCompoundDrawable(getActivity(), tvTitle, R.drawable.ico_logo, 24, 24, 1111);
        CompoundDrawableUtils.setCompoundDrawable(getActivity(), tvHot, R.drawable.tab_dot_selector, 3, 3, 4444);
        CompoundDrawableUtils.setCompoundDrawable(getActivity(), tvFlow, R.drawable.tab_dot_selector, 3, 3, 4444);
        CompoundDrawableUtils.setCompoundDrawable(getActivity(), tvVideo, R.drawable.tab_dot_selector, 3, 3, 4444);
        CompoundDrawableUtils.setCompoundDrawable(getActivity(), tvMusic, R.drawable.tab_dot_selector, 3, 3, 4444);
        tvTabs = new TextView[]{tvHot, tvFlow, tvVideo, tvMusic};
        // Agrees with selectPosition1 starting at 1.
        tvFlow.setSelected(true);

        commonView = View.inflate(getActivity(), R.layout.layout_common_item_second_fragment_v2, null);
        setHotSalePage();

        flowContentLayout = View.inflate(getActivity(), R.layout.layout_flow_second_fragment_v2, null);
        initFlowLayout();
        vpFlowContent = (NoScrollViewPager) flowContentLayout.findViewById(R.id.vp_flow_content_tab);


        checkFlowView = View.inflate(getActivity(), R.layout.layout_check_flow, null);
        setFlowCheckView();
        flowGoodsView = View.inflate(getActivity(), R.layout.layout_common_item_second_fragment_v2, null);
        setFlowGoodsPage();
        now2UseView = View.inflate(getActivity(), R.layout.layout_now_to_use, null);
        setNow2UsePage();

        viewFlowContentList.add(checkFlowView);
        viewFlowContentList.add(flowGoodsView);
        viewFlowContentList.add(now2UseView);

        viewTabList.add(commonView);
        viewTabList.add(flowContentLayout);
        ViewPagerAdapter tabAdapter = new ViewPagerAdapter(viewTabList);
        vpTabContent.setAdapter(tabAdapter);
        // Opens on the flow section, matching the selected tvFlow label.
        vpTabContent.setCurrentItem(1);

        ViewPagerAdapter flowAdapter = new ViewPagerAdapter(viewFlowContentList);
        vpFlowContent.setAdapter(flowAdapter);
        if (WOApplication.getInstance().getUserInfo().isLogined()) {
            vpFlowContent.setCurrentItem(1, false);
            tvResultCheck.setText("点击查询流量");
            // 1 is already the start index, so this call changes nothing; only the guest branch
            // moves the highlight.
            selectFlowItem(1);
        } else {
            vpFlowContent.setCurrentItem(0, false);
            tvResultCheck.setText("点击登陆查询");
            selectFlowItem(0);
        }
        // Shows the now/later selector on the flow goods page; the today and global items hide it
        // again.
        llFlowSelectView.setVisibility(View.VISIBLE);
    }


    /**
     * Binds the top-up page: a three-column grid of flow values, the phone field with its icon,
     * and two product rows whose visibility setProductDetail controls.
     */
    private void setNow2UsePage() {
        etPhone = (EditText) now2UseView.findViewById(R.id.et_phone_second_fragment_v2);
        recyclerView = (RecyclerView) now2UseView.findViewById(R.id.rcv_now2use_goods_second_frgament_v2);
        CatchErrorGridLayoutManager gridLayoutManager = new CatchErrorGridLayoutManager(getActivity(), 3);
        now2UseAdapter = new Now2UseAdapter(getActivity(), R.layout.view_item_now2use_adapter, new ArrayList<>());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(now2UseAdapter);

        CompoundDrawableUtils.setCompoundDrawable(getActivity(), etPhone, R.drawable.ico_qnc_jsy_ico, 27, 27, 2222);

        rlProvince = (RelativeLayout) now2UseView.findViewById(R.id.rl_province);
        rlContry = (RelativeLayout) now2UseView.findViewById(R.id.rl_contry);

        tvPriceProvince = (TextView) now2UseView.findViewById(R.id.tv_price_now_province);
        tvContentProvince = (TextView) now2UseView.findViewById(R.id.tv_content_province);
        tvBtnProvince = (TextView) now2UseView.findViewById(R.id.tv_btn_province);

        tvPriceContry = (TextView) now2UseView.findViewById(R.id.tv_price_now_contry);
        tvContentContry = (TextView) now2UseView.findViewById(R.id.tv_content_contry);
        tvBtnContry = (TextView) now2UseView.findViewById(R.id.tv_btn_contry);

        tvBtnTips = (TextView) now2UseView.findViewById(R.id.tv_tips_now2use);
        tvRecord = (TextView) now2UseView.findViewById(R.id.tv_record_now2use);

    }

    private void setFlowCheckView() {
        viewBg = checkFlowView.findViewById(R.id.view_bg_second_frgament_v2);
        linearLayout = (LinearLayout) checkFlowView.findViewById(R.id.ll_flow_check_right_top);
        tvResultCheck = (TextView) checkFlowView.findViewById(R.id.tv_result_second_fragment_v2);
        tvFLowItems = new TextView[]{tvCheckFlow, tvMonthFlow, tvTodayFlow, tvNowFlow, tvGlobalFlow};
        tvMonthFlow.setSelected(true);
        llUseStatus = (LinearLayout) checkFlowView.findViewById(R.id.ll_flow_use_status);
        tvUsed = (TextView) checkFlowView.findViewById(R.id.tv_flow_use_status);
        tvCanUse = (TextView) checkFlowView.findViewById(R.id.tv_flow_can_use_status);
        tvFlowList = (TextView) checkFlowView.findViewById(R.id.tv_flow_list_check_flow);
        viewBgCheckBottom = checkFlowView.findViewById(R.id.view_bg_check_flow);
        // Starts at zero usage; this runs before the login check below because setUseStatus forces
        // the user info and status rows visible, and the check must be able to hide them again for
        // guests.
        setUseStatus("已用流量\n0M", "本月可用\n0M", false);

        tvNumber = (TextView) checkFlowView.findViewById(R.id.tv_number_second_fragment_v2);
        tvRank = (TextView) checkFlowView.findViewById(R.id.tv_rank_second_fragment_v2);

        if (WOApplication.getInstance().getUserInfo().isLogined()) {
            viewBg.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            llUseStatus.setVisibility(View.VISIBLE);
            // Login alone does not mean user data is present, so number and rank are filled only
            // when it exists.
            if (WOApplication.getInstance().getUserData() != null) {
                tvNumber.setText(WOApplication.getInstance().getUserData().getUserInfo().getMobile());
                tvRank.setText(String.valueOf("V" + WOApplication.getInstance().getUserData().getRank()));
            }
        } else {
            viewBg.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            llUseStatus.setVisibility(View.GONE);
            tvResultCheck.setText("点击登录查询");
        }

        pbvSecondFragmentV2 = (PercentageBallView) checkFlowView.findViewById(R.id.pbv_second_fragment_v2);
        RecyclerView rcvFlowList = (RecyclerView) checkFlowView.findViewById(R.id.rcv_flow_list_check_flow);
        List<CheckFlowBean> datas = new ArrayList<>();
        // Starts empty; it is handed out through getFlowListAdapter and emptied again on logout.
        flowListAdapter = new FlowListAdapter(getActivity(), R.layout.view_item_adapter_flow_list, datas);
        CatchErrorLinearLayoutManager catchErrorLinearLayoutManager = new CatchErrorLinearLayoutManager(getActivity());
        rcvFlowList.setLayoutManager(catchErrorLinearLayoutManager);
        rcvFlowList.setAdapter(flowListAdapter);
    }


    /**
     * Looks up the five flow items in the section layout and gives each its state selector icon,
     * so setSelected switches the icon.
     */
    private void initFlowLayout() {
        tvCheckFlow = (TextView) flowContentLayout.findViewById(R.id.tv_check_flow_second_fragment_v2);
        tvMonthFlow = (TextView) flowContentLayout.findViewById(R.id.tv_month_flow_second_fragment_v2);
        tvTodayFlow = (TextView) flowContentLayout.findViewById(R.id.tv_today_flow_second_fragment_v2);
        tvNowFlow = (TextView) flowContentLayout.findViewById(R.id.tv_now_flow_second_fragment_v2);
        tvGlobalFlow = (TextView) flowContentLayout.findViewById(R.id.tv_global_flow_second_fragment_v2);
        CompoundDrawableUtils.setCompoundDrawable(getActivity(), tvCheckFlow, R.drawable.item_chcek_flow_selector, 36, 36, 3333);
        CompoundDrawableUtils.setCompoundDrawable(getActivity(), tvMonthFlow, R.drawable.item_month_flow_selector, 36, 36, 3333);
        CompoundDrawableUtils.setCompoundDrawable(getActivity(), tvTodayFlow, R.drawable.item_today_flow_selector, 36, 36, 3333);
        CompoundDrawableUtils.setCompoundDrawable(getActivity(), tvNowFlow, R.drawable.item_now_flow_selector, 36, 36, 3333);
        CompoundDrawableUtils.setCompoundDrawable(getActivity(), tvGlobalFlow, R.drawable.item_global_flow_selector, 36, 36, 3333);
    }


    /**
     * Registers for logout events, then creates the presenter; the first load asks for level 1
     * flow goods, which matches the default month item and the selected now button.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);

        HttpRequestHelper helper = new HttpRequestHelper<>(getActivity(), "HomeSecondFragmentV2");
        presenter = new FlowStorePresenter(this, helper);
        presenter.loadFlowGoodsByLevel(String.valueOf(1));
    }

    /**
     * Needs initView to have run, since it reads the item array, the buttons and the three
     * adapters built there. Each plain view routes to this fragment's onClick, which switches on
     * the view id.
     */
    @Override
    protected void initListener() {
        for (int i = 0; i < tvFLowItems.length; i++) {
            tvFLowItems[i].setOnClickListener(this);
        }
        tvBtnNow.setOnClickListener(this);
        tvBtnNext.setOnClickListener(this);
        pbvSecondFragmentV2.setOnClickListener(this);
        tvBtnProvince.setOnClickListener(this);
        tvBtnContry.setOnClickListener(this);
        tvBuyBtn.setOnClickListener(this);
        tvRecord.setOnClickListener(this);
        tvBtnTips.setOnClickListener(this);
        // Shares its id with tvBuyBtn because both pages inflate the same layout, so both buttons
        // reach the same buy case in onClick.
        tvBuyBtnFlow.setOnClickListener(this);

        // Highlights the tapped cell and shows the tip of the presenter's goods entry at the same
        // position, so the presenter's list and the adapter must stay in the same order; name and
        // code come from the tapped item itself.
        goodsAdapter.setOnItemClickListener(new GoodsGridAdapter.GridItemClickListener() {
            @Override
            public void onItemClick(View view, int position, QNCHotSale qncHotSale) {
                goodsAdapter.setSelectPosition(position);

                List<QNCHotSale> list = presenter.getGoods();
                if (list != null && list.size() > 0) {
                    tvContent.setText(Html.fromHtml(list.get(position).getOrderTip()));
                    product = qncHotSale.getProductName();
                    productCode = qncHotSale.getProductCode();
                }
            }
        });
        // Same handling for the flow grid, reading the presenter's flow goods list and writing the
        // flow page's detail text.
        flowGoodsAdapter.setOnItemClickListener(new GoodsGridAdapter.GridItemClickListener() {
            @Override
            public void onItemClick(View view, int position, QNCHotSale qncHotSale) {
                flowGoodsAdapter.setSelectPosition(position);
                List<QNCHotSale> list = presenter.getFlowGoods();
                if (list != null && list.size() > 0) {
                    tvContent1.setText(Html.fromHtml(list.get(position).getOrderTip()));
                    product = qncHotSale.getProductName();
                    productCode = qncHotSale.getProductCode();
                }
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (PhoneUtils.isValidPhone(String.valueOf(charSequence))) {
                    presenter.queryNow2Use(String.valueOf(charSequence));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        now2UseAdapter.setOnItemClickListener(new Now2UseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Now2UseBean now2UseBean, int position) {
                now2UseAdapter.setSelectPosition(position);
                String phone = etPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    presenter.loadProductByPhone(phone, now2UseBean.getFlowValue());
                    value = now2UseBean.getFlowValue();
                }
            }
        });

    }

    /**
     * Dropping all handler messages and callbacks ends a running ball animation, whose runnable
     * would otherwise keep reposting itself; the unregister pairs with the register in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the four top tabs are bound here; every other case is reached through
     * setOnClickListener(this) in initListener.
     */
    @OnClick({R.id.tv_hot_second_fragment_v2, R.id.tv_flow_second_fragment_v2,
            R.id.tv_video_second_fragment_v2, R.id.tv_music_second_fragment_v2})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 第一个Tab 热销
            case R.id.tv_hot_second_fragment_v2:
                // The first, third and fourth tabs all show page 0 and differ only in what the
                // presenter loads into goodsAdapter.
                selectTab(0);
                vpTabContent.setCurrentItem(0, false);
                presenter.loadHotSales();
                product = "";
                productCode = "";
                break;
            case R.id.tv_flow_second_fragment_v2:
                product = "";
                productCode = "";
                selectTab(1);
                vpTabContent.setCurrentItem(1, false);
                break;
            case R.id.tv_video_second_fragment_v2:
                product = "";
                productCode = "";
                // Guests are sent to login and the tab highlight stays where it was.
                if (WOApplication.getInstance().getUserInfo().isLogined()) {
                    selectTab(2);
                    vpTabContent.setCurrentItem(0, false);
                    // Level 2 here and level 3 for the next tab, both loaded into the page 0 grid.
                    presenter.loadGoodsByLevel(String.valueOf(2));
                } else {
                    UiUtils.startLoginActivity(getActivity());
                }
                break;
            case R.id.tv_music_second_fragment_v2:
                if (WOApplication.getInstance().getUserInfo().isLogined()) {
                    selectTab(3);
                    vpTabContent.setCurrentItem(0, false);
                    presenter.loadGoodsByLevel(String.valueOf(3));
                } else {
                    UiUtils.startLoginActivity(getActivity());
                }
                product = "";
                productCode = "";
                break;
            case R.id.pbv_second_fragment_v2:
                // 查询流量
                if (WOApplication.getInstance().getUserInfo().isLogined()) {
                    presenter.queryFlowRemain();
                } else {
                    UiUtils.startLoginActivity(getActivity());
                }
                break;
            // 即可使用的商品
            case R.id.tv_now_use_common_second_fragment_v2:
                // Now and later are exclusive; the now list loads by level 1, the later list by
                // use time 1.
                tvBtnNow.setSelected(true);
                tvBtnNext.setSelected(false);
                presenter.loadFlowGoodsByLevel(String.valueOf(1));
                break;
            // 预约使用的商品
            case R.id.tv_next_use_common_second_fragment_v2:
                tvBtnNow.setSelected(false);
                tvBtnNext.setSelected(true);
                presenter.loadFlowGoodsByUseTime(String.valueOf(1));
                break;
            // 立即订购商品
            case R.id.tv_btn_buy_commom_item:
                // Checks run in order: a product must be picked, then user data must exist; only
                // then does the confirm dialog open, and the order is placed from that dialog.
                if (TextUtils.isEmpty(product)) {
                    showTipsDialog("温馨提示", "请选择要订购的商品");
                } else if (WOApplication.getInstance().getUserData() == null) {
                    showTipsDialog("温馨提示", "请登录后订购商品");
                } else {
                    showBuyDialog("是否确认订购?", "您(" + WOApplication.getInstance().getUserData().getUserInfo().getMobile() + ")将订购" + product);
                    LogUtils.log("productCode", productCode);
                }
                break;

            /****************************流量卡Tab*****************************/

            case R.id.tv_check_flow_second_fragment_v2:
                // The check page opens without login; the ball tap asks for login instead.
                selectFlowItem(0);
                vpFlowContent.setCurrentItem(0, false);
                break;
            case R.id.tv_month_flow_second_fragment_v2:
                if (!WOApplication.getInstance().getUserInfo().isLogined()) {
                    UiUtils.startLoginActivity(getActivity());
                } else {
                    product = "";
                    productCode = "";
                    // Month, today and global share the flow goods page and differ in level 1, 2
                    // and 4; only month shows the now/later selector.
                    selectFlowItem(1);
                    vpFlowContent.setCurrentItem(1, false);
                    llFlowSelectView.setVisibility(View.VISIBLE);
                    presenter.loadFlowGoodsByLevel(String.valueOf(1));
                }
                break;
            case R.id.tv_today_flow_second_fragment_v2:
                if (!WOApplication.getInstance().getUserInfo().isLogined()) {
                    UiUtils.startLoginActivity(getActivity());
                } else {
                    product = "";
                    productCode = "";
                    selectFlowItem(2);
                    vpFlowContent.setCurrentItem(1, false);
                    llFlowSelectView.setVisibility(View.GONE);
                    presenter.loadFlowGoodsByLevel(String.valueOf(2));
                }
                break;
            case R.id.tv_now_flow_second_fragment_v2:
                if (!WOApplication.getInstance().getUserInfo().isLogined()) {
                    UiUtils.startLoginActivity(getActivity());
                } else {
                    selectFlowItem(3);
                    vpFlowContent.setCurrentItem(2, false);
                    // An empty field is filled with the account number and queried; a typed number
                    // is queried only if valid.
                    String phone = etPhone.getText().toString().trim();
                    if (WOApplication.getInstance().getUserInfo().isLogined() && TextUtils.isEmpty(phone)) {
                        String mobile = WOApplication.getInstance().getUserData().getUserInfo().getMobile();
                        etPhone.setText(mobile);
                        presenter.queryNow2Use(mobile);
                    } else {
                        if (PhoneUtils.isValidPhone(String.valueOf(phone))) {
                            presenter.queryNow2Use(String.valueOf(phone));
                        }
                    }
                }
                break;
            case R.id.tv_global_flow_second_fragment_v2:
                if (!WOApplication.getInstance().getUserInfo().isLogined()) {
                    UiUtils.startLoginActivity(getActivity());
                } else {
                    product = "";
                    productCode = "";
                    selectFlowItem(4);
                    vpFlowContent.setCurrentItem(1, false);
                    llFlowSelectView.setVisibility(View.GONE);
                    presenter.loadFlowGoodsByLevel(String.valueOf(4));
                }
                break;
            //随时用之省内流量充值
            case R.id.tv_btn_province:
                // Reads entry 0 of list, which backs the first row: a province equal to the
                // nationwide label picks orderType national, any other non-empty one picks
                // province, and an empty or missing list opens nothing.
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || !PhoneUtils.isValidPhone(phone)) {
                    showToast("号码错误");
                    return;
                }
                if (list != null && list.size() > 0) {
                    String province = list.get(0).getProvince();
                    if (!TextUtils.isEmpty(province)) {
                        if (province.equals("全国")) {
                            UiUtils.openWebView(getActivity(), "http://203.0.113.10/wowap-interface/flowadd//flowOrder?value=" + value + "&phone=" + phone + "&orderType=" + "national");
                        } else {
                            UiUtils.openWebView(getActivity(), "http://203.0.113.10/wowap-interface/flowadd//flowOrder?value=" + value + "&phone=" + phone + "&orderType=" + "province");
                        }
                    }
                }
                break;
            //随时用之流量充值
            case R.id.tv_btn_contry:
                // Same as the first row but reads entry 1; setProductDetail shows the second row
                // only for a two-entry list.
                String phone2 = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone2) || !PhoneUtils.isValidPhone(phone2)) {
                    showToast("号码错误");
                    return;
                }
                if (list != null && list.size() > 0) {
                    String province = list.get(1).getProvince();
                    if (!TextUtils.isEmpty(province)) {
                        if (province.equals("全国")) {
                            UiUtils.openWebView(getActivity(), "http://203.0.113.10/wowap-interface/flowadd//flowOrder?value=" + value + "&phone=" + phone2 + "&orderType=" + "national");
                        } else {
                            UiUtils.openWebView(getActivity(), "http://203.0.113.10/wowap-interface/flowadd//flowOrder?value=" + value + "&phone=" + phone2 + "&orderType=" + "province");
                        }
                    }
                }
                break;
            // Both tips show fixed text and call no presenter method.
            case R.id.tv_tips_now2use:
                showTipsDialog("充值说明", "流量充值同种面额最多可充值5次，当一种流量包充值次数达到限制时，可选择其他面额流量包进行充值。流量月包自开通之日起立即生效，次月失效。如有疑问请联系我们。\n"
                        + "客 服：李明\n" +
                        "QQ：10000001\n" +
                        "Mobile：13800000001\n" +
                        "e-mail：service@mail.example\n" +
                        "商务合作：陈华\n" +
                        "QQ：10000002\n" +
                        "Mobile：13800000002\n" +
                        "e-mail： business@mail.example\n" +
                        "更多流量优惠信息请关注、官方微信公众号：示例公众号");
                break;
            case R.id.tv_record_now2use:
                showTipsDialog("客服电话", "客 服：李明\n" +
                        "QQ：10000001\n" +
                        "Mobile：13800000001\n" +
                        "e-mail：service@mail.example\n" +
                        "商务合作：陈华\n" +
                        "QQ：10000002\n" +
                        "Mobile：13800000002\n" +
                        "e-mail： business@mail.example\n" +
                        "更多流量优惠信息请关注、官方微信公众号：示例公众号");
                break;
        }
    }

    /**
     * The null guard builds the recycler and adapter once, while the lookups after it run on every
     * call. The now/later selector is hidden on this page; tvContent and tvBuyBtn are what the hot
     * grid click and setGoodsDetailText write to.
     */
    private void setHotSalePage() {
        if (rcvGoods == null) {
            rcvGoods = (RecyclerView) commonView.findViewById(R.id.rcv_common_second_fragment_v2);
            CatchErrorGridLayoutManager manager = new CatchErrorGridLayoutManager(getActivity(), 2);
            goodsAdapter = new GoodsGridAdapter(getActivity(), R.layout.view_item_goods_second_frgamnt_v2, new ArrayList<>());
            rcvGoods.setLayoutManager(manager);
            rcvGoods.setAdapter(goodsAdapter);
        }
        View viewById = commonView.findViewById(R.id.ll_buy_use_common_second_fragment_v2);
        viewById.setVisibility(View.GONE);
        tvContent = (AlignTextView) commonView.findViewById(R.id.tv_detail_content_item_common);
        tvBuyBtn = (TextView) commonView.findViewById(R.id.tv_btn_buy_commom_item);
        TextView tvTitle = (TextView) commonView.findViewById(R.id.tv_detail_title_item_common);
        CompoundDrawableUtils.setCompoundDrawable(getActivity(), tvTitle, R.drawable.img_qnc_byy_xin, 12, 12, 1111);
    }

    /**
     * Inflated from the same layout as the goods page, so the same ids resolve to this page's own
     * views; here the now/later selector stays, and now starts selected to match the level 1 load
     * in initData.
     */
    private void setFlowGoodsPage() {
        if (rcvFlowGoods == null) {
            rcvFlowGoods = (RecyclerView) flowGoodsView.findViewById(R.id.rcv_common_second_fragment_v2);
            CatchErrorGridLayoutManager manager = new CatchErrorGridLayoutManager(getActivity(), 2);
            flowGoodsAdapter = new GoodsGridAdapter(getActivity(), R.layout.view_item_goods_second_frgamnt_v2, new ArrayList<>());
            rcvFlowGoods.setLayoutManager(manager);
            rcvFlowGoods.setAdapter(flowGoodsAdapter);
        }
        tvBtnNow = (TextView) flowGoodsView.findViewById(R.id.tv_now_use_common_second_fragment_v2);
        tvBtnNow.setSelected(true);
        tvBtnNext = (TextView) flowGoodsView.findViewById(R.id.tv_next_use_common_second_fragment_v2);
        tvBuyBtnFlow = (TextView) flowGoodsView.findViewById(R.id.tv_btn_buy_commom_item);
        llFlowSelectView = (LinearLayout) flowGoodsView.findViewById(R.id.ll_buy_use_common_second_fragment_v2);
        tvContent1 = (AlignTextView) flowGoodsView.findViewById(R.id.tv_detail_content_item_common);

        CompoundDrawableUtils.setCompoundDrawable(getActivity(), tvBtnNow, R.drawable.btn_use_selector, 14, 14, 1111);
        CompoundDrawableUtils.setCompoundDrawable(getActivity(), tvBtnNext, R.drawable.btn_use_selector, 14, 14, 1111);

        TextView tvTitle = (TextView) flowGoodsView.findViewById(R.id.tv_detail_title_item_common);
        CompoundDrawableUtils.setCompoundDrawable(getActivity(), tvTitle, R.drawable.img_qnc_byy_xin, 12, 12, 1111);
    }

    /**
     * Moves the highlight from the old index to the new one; tapping the current tab changes
     * nothing. Indexes must lie in 0 to 3.
     */
    private void selectTab(int selectPosition) {
        if (selectPosition1 != selectPosition) {
            tvTabs[selectPosition1].setSelected(false);
            selectPosition1 = selectPosition;
            tvTabs[selectPosition1].setSelected(true);
        }
    }

    /**
     * Same scheme for the five flow items, indexes 0 to 4; the parameter shadows the field, hence
     * the this qualifier.
     */
    public void selectFlowItem(int selectPosition2) {
        if (this.selectPosition2 != selectPosition2) {
            tvFLowItems[this.selectPosition2].setSelected(false);
            this.selectPosition2 = selectPosition2;
            tvFLowItems[this.selectPosition2].setSelected(true);
        }
    }

    /**
     * Returns the inner pager set in initView; null before that.
     */
    public NoScrollViewPager getVpFlowContent() {
        return vpFlowContent;
    }

    /**
     * The adapter getters satisfy ProductDetailView and hand out the adapters built in initView.
     */
    @Override
    public GoodsGridAdapter getGoodsGridAdapter() {
        return goodsAdapter;
    }

    @Override
    public GoodsGridAdapter getFlowGoodsGridAdapter() {
        return flowGoodsAdapter;
    }

    @Override
    public Now2UseAdapter getNow2UseAdapter() {
        return now2UseAdapter;
    }

    @Override
    public FlowListAdapter getFlowListAdapter() {
        return flowListAdapter;
    }

    /**
     * Parsed as HTML, the same way the grid clicks set this text.
     */
    @Override
    public void setGoodsDetailText(String str) {
        tvContent.setText(Html.fromHtml(str));
    }

    @Override
    public void setFlowGoodsDetailText(String str) {
        tvContent1.setText(Html.fromHtml(str));
    }

    /**
     * A null or empty result leaves the previous text, such as the login or query hint.
     */
    @Override
    public void setCheckFlowResult(SpannableString string) {
        if (!TextUtils.isEmpty(string)) {
            tvResultCheck.setText(string);
        }
    }

    /**
     * isOpen swaps the bottom background and shows the flow list label. Whatever the login state,
     * it makes the status row and user info visible, filling number and rank from user data when
     * that info was hidden, so user data is expected to exist then.
     */
    @Override
    public void setUseStatus(String tvUsedStr, String tvCanUseStr, boolean isOpen) {
        if (isOpen) {
            viewBgCheckBottom.setBackgroundResource(R.drawable.qnc_cll_bg3);
            tvFlowList.setVisibility(View.VISIBLE);
        } else {
            viewBgCheckBottom.setBackgroundResource(R.drawable.qnc_cll_bg6);
            tvFlowList.setVisibility(View.GONE);
        }

        if (llUseStatus.getVisibility() == View.GONE) {
            llUseStatus.setVisibility(View.VISIBLE);
        }
        if (linearLayout.getVisibility() == View.GONE) {
            linearLayout.setVisibility(View.VISIBLE);
            tvNumber.setText(WOApplication.getInstance().getUserData().getUserInfo().getMobile());
            tvRank.setText(String.valueOf("V" + WOApplication.getInstance().getUserData().getRank()));
            viewBg.setVisibility(View.GONE);
        }
        // Each string needs at least four characters, because getString sizes the first four small
        // and the rest large.
        tvUsed.setText(getString(tvUsedStr));
        tvCanUse.setText(getString(tvCanUseStr));
    }

    /**
     * Restarts the ball animation: pending ticks are dropped, progress goes back to 0, and a
     * runnable reposts itself every 20 ms, queuing one UPDATE_PROGRESS message per run until
     * progress exceeds target. For target 0.5 the ball shows 0, 0.01 up to about 0.5, roughly 51
     * ticks or one second; target 0 gives one frame and a negative target none.
     */
    @Override
    public void star(float target) {
        handler.removeCallbacksAndMessages(null);
        progress = 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 结束条件
                if (progress > target) {
                    return;
                }
                handler.sendEmptyMessage(UPDATE_PROGRESS);
                handler.postDelayed(this, 20);
            }
        }, 20);
    }

    /**
     * list must not be null. Zero entries hide both rows, one fills only the first, two fill both,
     * and longer lists leave the rows as they were; price 10, for example, shows as 10元. The list
     * is kept for the order buttons.
     */
    @Override
    public void setProductDetail(List<Now2UseBean> list) {
        this.list = list;
        int size = list.size();
        if (size == 0) {
            rlProvince.setVisibility(View.GONE);
            rlContry.setVisibility(View.GONE);
        } else if (size == 1) {
            rlProvince.setVisibility(View.VISIBLE);
            tvPriceProvince.setText(String.valueOf(list.get(0).getPrice() + "元"));
            tvContentProvince.setText(String.valueOf(list.get(0).getUseRange() + "通用," + list.get(0).getFlowVaildTime() + "有效"));
            rlContry.setVisibility(View.GONE);
        } else if (size == 2) {
            rlProvince.setVisibility(View.VISIBLE);
            rlContry.setVisibility(View.VISIBLE);

            tvPriceProvince.setText(String.valueOf(list.get(0).getPrice() + "元"));
            tvContentProvince.setText(String.valueOf(list.get(0).getUseRange() + "通用," + list.get(0).getFlowVaildTime() + "有效"));

            tvPriceContry.setText(String.valueOf(list.get(1).getPrice() + "元"));
            tvContentContry.setText(String.valueOf(list.get(1).getUseRange() + "通用," + list.get(1).getFlowVaildTime() + "有效"));
        }
    }

    /**
     * Example: 已用流量\n0M has 7 characters; indexes 0 to 3 get 13 dp and 4 to 6 get 24 dp, so the
     * label is small and the break plus amount large. Shorter than four characters makes setSpan
     * throw.
     */
    @NonNull
    private SpannableString getString(String pName) {
        SpannableString spanString = new SpannableString(pName);
        int len = pName.length();
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(13, true);
        AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(24, true);
        spanString.setSpan(span, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(span1, 4, len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spanString;
    }

    /**
     * Builds a two-button dialog; confirm dismisses and submits productCode when it is non-empty,
     * cancel only dismisses. The dialog is created before the listeners so both can dismiss it.
     */
    public void showBuyDialog(String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.view_dialog_flow_bug, null);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title_dialog_flow);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content_dialog);
        tvTitle.setText(title);
        tvContent.setText(content);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialogView.findViewById(R.id.tv_btn_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!TextUtils.isEmpty(productCode)) {
                    presenter.submitOrder(productCode);
                }
            }
        });
        dialogView.findViewById(R.id.tv_btn_cancel_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Activity.isDestroyed exists only from API 17, so older versions show without the check,
        // while newer ones skip showing on a destroyed activity.
        if (Build.VERSION.SDK_INT < 17) {
            dialog.show();
        } else {
            if (!getActivity().isDestroyed()) {
                dialog.show();
            }
        }
    }

    /**
     * One-button variant with its own layout; the button only dismisses.
     */
    @Override
    public void showTipsDialog(String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.view_dialog_flow, null);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title_dialog_flow);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content_dialog);
        tvTitle.setText(title);
        tvContent.setText(content);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialogView.findViewById(R.id.tv_btn_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (Build.VERSION.SDK_INT < 17) {
            dialog.show();
        } else {
            if (!getActivity().isDestroyed()) {
                dialog.show();
            }
        }
    }

    /**
     * Delivered on the main thread, so it can touch views directly. Returns the flow section to
     * the check page with guest visuals, empties the usage list and moves the highlight to the
     * check item; the outer tab and other pages are left as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        vpFlowContent.setCurrentItem(0, false);
        tvResultCheck.setText("点击登陆查询");
        viewBg.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.GONE);
        llUseStatus.setVisibility(View.GONE);
        flowListAdapter.getDatas().clear();
        flowListAdapter.notifyDataSetChanged();
        selectFlowItem(0);
    }
}
