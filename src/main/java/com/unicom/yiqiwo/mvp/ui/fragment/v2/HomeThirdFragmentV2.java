/*
 * Shows a member page with three lists: a horizontal strip of member cards, plus a goods list and
 * a member list that two tabs switch between. initView binds the views and installs adapters with
 * placeholder data. initData registers on the EventBus and creates a MemberPresenter, handing it
 * this fragment as its MemberView, through which it can reach the three adapters and setText.
 * showAddDialog lists followed entries from the presenter, and tapping one opens showMemberDialog,
 * whose button asks the presenter to join that enterprise. Logout and user-info events reload the
 * data.
 */
package com.unicom.yiqiwo.mvp.ui.fragment.v2;

import android.app.Dialog;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.event.LogoutEvent;
import com.unicom.yiqiwo.event.UpdateUserInfoEvent;
import com.unicom.yiqiwo.base.common.CatchErrorGridLayoutManager;
import com.unicom.yiqiwo.base.common.CatchErrorLinearLayoutManager;
import com.unicom.yiqiwo.base.common.WOBaseFragment;
import com.unicom.yiqiwo.bean.network.entity.MemberCardsBean;
import com.unicom.yiqiwo.bean.network.entity.WeiguanzhuBean;
import com.unicom.yiqiwo.mvp.presenter2.MemberPresenter;
import com.unicom.yiqiwo.mvp.ui.view.MemberView;
import com.unicom.yiqiwo.mvp.ui.adapter.GoodsListDialogAdapter;
import com.unicom.yiqiwo.mvp.ui.adapter.MemberAdapter;
import com.unicom.yiqiwo.mvp.ui.adapter.MemberCardAdapter;
import com.unicom.yiqiwo.mvp.ui.adapter.ThirdFragmentGoodsAdapter;
import com.unicom.yiqiwo.utils.CompoundDrawableUtils;
import com.unicom.yiqiwo.utils.DensityUtils;
import com.unicom.yiqiwo.utils.ImageLoader2;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.widget.CircleImageView;
import com.unicom.yiqiwo.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeThirdFragmentV2 extends WOBaseFragment<MemberPresenter> implements MemberView {
    @BindView(R.id.rcv_third_fragment_v2)
    RecyclerView rcvHead;
    @BindView(R.id.rcv_goods_third_frgament_v2)
    RecyclerView rcvGoods;
    @BindView(R.id.rcv_member_third_frgament_v2)
    RecyclerView rcvMember;
    @BindView(R.id.tv_title_logo_third_fragment_v2)
    TextView tvTitle;
    @BindView(R.id.tv_tab_hot_third_frgrament_v2)
    TextView tvTabHot;
    @BindView(R.id.tv_tab_menber_third_frgrament_v2)
    TextView tvTabMenber;
    @BindView(R.id.view_line_tab_hot)
    View viewLineTabHot;
    @BindView(R.id.view_line_tab_menber)
    View viewLineTabMenber;
    @BindView(R.id.civ_head_third_fragment_v2)
    CircleImageView civHead;
    @BindView(R.id.tv_name_third_fragment_v2)
    TextView tvName;
    @BindView(R.id.tv_number_third_fragment_v2)
    TextView tvNumber;
    @BindView(R.id.tv_card_third_fragment_v2)
    TextView tvCard;
    @BindView(R.id.tv_coupon_third_fragment_v2)
    TextView tvCoupon;
    @BindView(R.id.scrollview_third_fragment_v2)
    ObservableScrollView scrollviewThirdFragmentV2;
    @BindView(R.id.rl_head_toolbar_third_fragment_v2)
    RelativeLayout rlHeadToolbarThirdFragmentV2;
    private MemberCardAdapter adapter;
    private ThirdFragmentGoodsAdapter adapter1;
    private MemberAdapter adapter2;//会员列表

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_third_home_v2;
    }

    @Override
    protected void initView(View v) {
        // Binding must come first, because every later line in initView uses the @BindView fields,
        // which stay null until bind assigns them.
        ButterKnife.bind(this, v);
        CompoundDrawableUtils.setCompoundDrawable(getActivity(), tvTitle, R.drawable.ico_logo, 24, 24, 1111);
        // The card strip starts empty and scrolls horizontally. Unlike the two lists below, the
        // card adapter also receives this fragment.
        List<MemberCardsBean> memberCards = new ArrayList<>();
        CatchErrorLinearLayoutManager linearLayoutManager = new CatchErrorLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        adapter = new MemberCardAdapter(getActivity(), this, R.layout.view_item_adapter_member_card_thrid_fragment, memberCards);
        rcvHead.setLayoutManager(linearLayoutManager);
        rcvHead.setAdapter(adapter);
        CompoundDrawableUtils.setCompoundDrawable(getActivity(), tvTabMenber, R.drawable.menber, 18, 18, 1111);
        CompoundDrawableUtils.setCompoundDrawable(getActivity(), tvTabHot, R.drawable.hot, 18, 18, 1111);
        CatchErrorLinearLayoutManager linearLayoutManager1 = new CatchErrorLinearLayoutManager(getActivity());
        List<WeiguanzhuBean> weiguanzhuBeans = new ArrayList<>();
        // Each vertical list starts with one blank WeiguanzhuBean, so it shows a single row before
        // any data arrives.
        weiguanzhuBeans.add(new WeiguanzhuBean());
        adapter1 = new ThirdFragmentGoodsAdapter(getActivity(), R.layout.view_item_adapter_goods_frgament_third, weiguanzhuBeans);
        rcvGoods.setLayoutManager(linearLayoutManager1);
        rcvGoods.setAdapter(adapter1);
        CatchErrorLinearLayoutManager linearLayoutManager2 = new CatchErrorLinearLayoutManager(getActivity());
        List<WeiguanzhuBean> weiguanzhuBeans1 = new ArrayList<>();
        weiguanzhuBeans1.add(new WeiguanzhuBean());
        adapter2 = new MemberAdapter(getActivity(), R.layout.view_item_member_adapter, weiguanzhuBeans1);
        rcvMember.setLayoutManager(linearLayoutManager2);
        rcvMember.setAdapter(adapter2);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        // The presenter is created here, so it stays null until initData runs; the event handlers
        // below check for that. The bus registration above is undone in onDestroy.
        HttpRequestHelper<?> help = new HttpRequestHelper<>(getActivity(), "HomeThirdFragmentV2");
        presenter = new MemberPresenter(this, help);
        presenter.loadData();
    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.tv_tab_hot_third_frgrament_v2, R.id.tv_tab_menber_third_frgrament_v2, R.id.civ_head_third_fragment_v2})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_hot_third_frgrament_v2:
                // The tabs are exclusive. The chosen list becomes VISIBLE and the other GONE, so
                // the hidden list takes no space. The underlines switch between VISIBLE and
                // INVISIBLE, so the tab row keeps its layout.
                viewLineTabHot.setVisibility(View.VISIBLE);
                viewLineTabMenber.setVisibility(View.INVISIBLE);
                rcvGoods.setVisibility(View.VISIBLE);
                rcvMember.setVisibility(View.GONE);
                break;
            case R.id.tv_tab_menber_third_frgrament_v2:
                viewLineTabHot.setVisibility(View.INVISIBLE);
                viewLineTabMenber.setVisibility(View.VISIBLE);
                rcvGoods.setVisibility(View.GONE);
                rcvMember.setVisibility(View.VISIBLE);
                break;
            case R.id.civ_head_third_fragment_v2:
                // Tapping the avatar opens login only when no user is logged in; a tap while
                // logged in does nothing.
                if (!WOApplication.getInstance().getUserInfo().isLogined()) {
                    UiUtils.startLoginActivity(getActivity());
                }
                break;
        }
    }

    /**
     * Builds a full-screen dialog offering to join the bean's enterprise. With a null bean, the
     * logo and text keep their layout defaults, and the button, when the user is logged in, only
     * dismisses the dialog.
     */
    public void showMemberDialog(WeiguanzhuBean bean) {
        final Dialog dialog = new Dialog(getActivity(), R.style.goods_dialog);
        final View view = getActivity().getLayoutInflater().inflate(R.layout.view_goods_dialog, null);
        dialog.setContentView(view);
        if (bean != null) {
            ImageLoader2.loadImage(getActivity(), "http://media.example" + bean.getEnterpriseLogoaddress(), (ImageView) view.findViewById(R.id.iv_logo_dialog));
            ((TextView) view.findViewById(R.id.tv_content_dialog)).setText("您目前还不是一起沃·" + bean.getEnterpriseName() + "的联合会员，是否加入?");
        }
        view.findViewById(R.id.view_btn_right_top_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_bottom_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not logged in, the dialog stays open and shows a login toast.
                // When logged in, the join request is sent if there is a bean, and the dialog
                // closes at once without waiting for the result.
                if (WOApplication.getInstance().getUserInfo().isLogined()) {
                    if (bean != null) {
                        presenter.joinEnterprise(bean.getEnterpriseId());
                    }
                    dialog.dismiss();
                } else {
                    showToast("请登录后领取");
                }
            }
        });
        Window dialogWindow = dialog.getWindow();
        // Zero decor padding plus MATCH_PARENT on both sides makes the dialog cover the whole
        // window rather than the style's default size.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        // Activity.isDestroyed exists only from API 17, so older devices show the dialog
        // unconditionally. Newer ones skip showing it on a destroyed activity, where it would fail
        // for lack of a valid window.
        if (Build.VERSION.SDK_INT < 17) {
            dialog.show();
        } else {
            if (!getActivity().isDestroyed()) {
                dialog.show();
            }
        }
    }

    /**
     * Needs initData to have run, since it calls presenter directly. The followed entries are
     * shown in a two-column grid inside a full-screen dialog.
     */
    public void showAddDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.goods_dialog);
        final View view = getActivity().getLayoutInflater().inflate(R.layout.view_goods_list_dialog, null);
        dialog.setContentView(view);
        RecyclerView rcvGoodsDialog = view.findViewById(R.id.rcv_goods_dialog);
        CatchErrorGridLayoutManager gridLayoutManager = new CatchErrorGridLayoutManager(getActivity(), 2);
        gridLayoutManager.setAutoMeasureEnabled(true);
        List<WeiguanzhuBean> weiguanzhuBeans = presenter.getFollowList();
        // A null list is treated as empty. With no entries, the grid is shrunk to 60dp and gets no
        // layout manager or adapter, leaving a small blank area.
        if (weiguanzhuBeans == null) {
            weiguanzhuBeans = new ArrayList<>();
        }
        if (weiguanzhuBeans.size() == 0) {
            ViewGroup.LayoutParams layoutParams = rcvGoodsDialog.getLayoutParams();
            layoutParams.height = DensityUtils.dpToPx(getActivity(), 60.0F);
            rcvGoodsDialog.setLayoutParams(layoutParams);
        } else {
            GoodsListDialogAdapter adapter1 = new GoodsListDialogAdapter(getActivity(), R.layout.view_item_goods_list_dialog_adapter, weiguanzhuBeans);
            rcvGoodsDialog.setLayoutManager(gridLayoutManager);
            rcvGoodsDialog.setAdapter(adapter1);
            adapter1.setOnItemClickListener(new GoodsListDialogAdapter.DialogItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position, WeiguanzhuBean bean) {
                    showMemberDialog(bean);
                }
            });
        }
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.view_btn_right_top_dialog).setOnClickListener(new View.OnClickListener() {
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

    @Override
    public void setText(String count, String type, String num, String ongoing) {
        tvName.setText(count);
        tvNumber.setText(type);
        tvCard.setText(num);
        tvCoupon.setText(ongoing);
    }

    /**
     * These getters let the presenter, which sees only MemberView, reach the adapters. They return
     * null before initView.
     */
    @Override
    public ThirdFragmentGoodsAdapter getThirdFragmentGoodsAdapter() {
        return adapter1;
    }

    @Override
    public MemberAdapter getMemberAdapter() {
        return adapter2;
    }

    @Override
    public MemberCardAdapter getMemberCardAdapter() {
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initData. Without it, the bus would keep referencing this
        // fragment and calling its handlers after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both events are handled on the main thread and simply reload all data. The null check covers
     * a presenter not yet assigned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        if (null != presenter) {
            presenter.loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent event) {
        if (null != presenter) {
            presenter.loadData();
        }
    }
}
