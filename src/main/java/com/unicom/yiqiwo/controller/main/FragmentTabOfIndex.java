/*
 * Shows the home tab as a swipeable list of cards whose order and content are cached in LitePal
 * tables and refreshed from remote services. On start, getBannerAds optionally adds an advertising
 * card, then initData rebuilds the shared `data` list from the IndexCard table plus each card
 * type's own content table. The handler then runs refreshDataFromRemote, which posts encrypted
 * parameters, writes every returned section into its table and calls refresh to redraw. `data` is
 * the same list object the adapter holds, so it is changed in place and then handed to reloadData.
 * The static mInstance lets other screens call refresh, setDefaultCard or the update methods while
 * this fragment exists.
 */
package com.unicom.yiqiwo.controller.main;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.adapter.IndexCardSwipeAdapter;
import com.unicom.yiqiwo.model.IndexBannerDatas;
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
import com.unicom.yiqiwo.model.db.model.IndexCardItem;
import com.unicom.yiqiwo.model.db.model.IndexCardJewel;
import com.unicom.yiqiwo.model.db.model.IndexCardMoneyManage;
import com.unicom.yiqiwo.model.db.model.IndexCardMusicItem;
import com.unicom.yiqiwo.model.db.model.IndexCardNewsItem;
import com.unicom.yiqiwo.model.db.model.IndexCardNewsSortItem;
import com.unicom.yiqiwo.model.db.model.IndexCardPacket;
import com.unicom.yiqiwo.model.db.model.IndexCardStory;
import com.unicom.yiqiwo.model.db.model.IndexCardVipDay;
import com.unicom.yiqiwo.model.db.model.IndexCardWealth;
import com.unicom.yiqiwo.model.json.model.IndexCardDatas;
import com.unicom.yiqiwo.model.json.model.WobaifuDatas;
import com.unicom.yiqiwo.network.HttpUtil;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.EncodeAndDecodeUtil;
import com.unicom.yiqiwo.utils.Util;
import com.unicom.yiqiwo.utils.WOLog;
import com.unicom.yiqiwo.widget.PullToZoomListView;
import com.unicom.yiqiwo.widget.PullToZoomSwipeListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class FragmentTabOfIndex extends Fragment implements View.OnClickListener {

    private final String TAG = "FragmentTabOfIndex";
    /**
     * 刷新数据消息
     */
    private final int REFRESH_DATAS = 2;
    /**
     * 显示流量计划页面消息
     */
    private final int SHOW_FLOW_PROGRAM = 3;
    /**
     * 显示错误提示消息
     */
    private final int SHOW_ERROR_TOAST = 4;
    /**
     * 更新理财数据消息
     */
    private final int UPDATE_WOBAIFU_DATA = 5;
    /**
     * 单例引用
     */
    public static FragmentTabOfIndex mInstance;
    /**
     * AdapterView对象
     */
    private PullToZoomSwipeListView mListView;
    /**
     * 更多Item区域视图
     */
    private LinearLayout hideItemLayout;
    /**
     * Arrow icon for the header's more button; onClick swaps it between the down and up drawables
     * together with isOpenTopItem, so the two must be changed as a pair.
     */
    private ImageView moreItemImg;
    /**
     * AdapterView的Adapter
     */
    public IndexCardSwipeAdapter mAdapter;
    /**
     * AdapterView的数据源
     */
    public List<IndexCard> data = new ArrayList<>();
    /**
     * 顶部更多Item是否展开
     */
    private boolean isOpenTopItem = false;
    /**
     * 是否首次初始化
     */
    private boolean isInit = true;

    /**
     * 底部管理卡片和添加卡片按钮
     */
    private LinearLayout manageCardBtn;
    /**
     * Footer button; onClick routes it to the same branch as topAddCardBtn, so both open
     * SelectIndexCardActivity.
     */
    private LinearLayout addCardBtn;
    /**
     * 更多item入口View
     */
    private LinearLayout moreItemBtn;
    /**
     * Header shortcut buttons; initView registers each with this fragment, and onClick maps each
     * view id to a native screen or a web page opened through pageSkip.
     */
    private LinearLayout qiandaoItemBtn;
    private LinearLayout caifuItemBtn;
    private LinearLayout wotvBtn;
    private LinearLayout renwuItemBtn;
    private LinearLayout hongbaoItemBtn;
    private LinearLayout bookItemBtn;
    private LinearLayout musicItemBtn;
    private LinearLayout yyyBtn;
    /**
     * Header add button, handled by the same onClick branch as the footer addCardBtn.
     */
    private LinearLayout topAddCardBtn;
    /**
     * 刷新
     */
    private LinearLayout topRefreshBtn;
    /**
     * Refresh status text; it is written by the pull-zoom listener, the refresh button, every exit
     * path of refreshDataFromRemote and the SHOW_ERROR_TOAST message.
     */
    private TextView topRefreshTv;
    /**
     * Refresh icon; startProgressAnimation spins it when the refresh button is pressed, and
     * endProgressAnimation stops it on each success, failure or early return of
     * refreshDataFromRemote.
     */
    private ImageView topRefreshImg;

    /**
     * 搜索框
     */
    private EditText searchEt;
    /**
     * Search button; it opens the search result screen with the trimmed text of searchEt, the same
     * call the keyboard search action makes.
     */
    private RelativeLayout searchBtn;
    /**
     * Skin button that opens SkinSelectedActivity.
     */
    private ImageView huanfuImg;
    /**
     * Opens the download management screen and hides mAppRedView when it is showing.
     */
    private View appManageBtn;
    /**
     * Unread-count badge filled by setAppRedView; it only changes while hidden, so clicking
     * appManageBtn is what lets a new count appear.
     */
    private TextView mAppRedView;

    /**
     * 跳转页面地址
     */
    private String pageUrl;
    /**
     * Footer holding the manage and add card buttons; it is inflated with a null parent and added
     * to the list once in initView.
     */
    private View mFooterView;

    /**
     * 是否正在刷新
     */
    private boolean isRefreshing = false;
    /**
     * 广告Banner卡片
     */
    private IndexCard adsIndexCard;
    /**
     * 是否有Banner条
     */
    private boolean hasAdsBanner = false;
    /**
     * 正在移除或移动的卡片视图
     */
    private View deleteView;
    /**
     * 隐藏的webview
     */
    private WebView mHideWebView;
    /**
     * Page address for the hidden web view: the intent extra "indexUrl" when present, otherwise
     * built from the session id in initView; hideLoadIndexPage loads it only when it is non-empty.
     */
    private String mHideUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it; initView later finds views through
        // getActivity().findViewById, which works once this layout is in the activity's hierarchy
        // by onActivityCreated.
        return inflater.inflate(R.layout.fragment_tab_index, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mInstance is set before anything else so that other screens reached during setup can
        // already call getInstance; initView must precede initListener because the listeners
        // attach to mAdapter created in initView.
        mInstance = this;
        initView();
        initListener();
        // Offline, the failure text and a toast are shown and refresh builds the list from cached
        // rows only, with no banner and no request; online, getBannerAds builds the list in its
        // callbacks and then posts REFRESH_DATAS.
        if (!Util.isNetworkConnected(getActivity())) {
            topRefreshTv.setText("刷新失败");
            Toast.makeText(getActivity(), getString(R.string.not_connect_internet_tip), Toast.LENGTH_SHORT).show();
            refresh();
        } else {
            // 获取Banner广告
            getBannerAds();
        }
    }

    /**
     * 获取单例对象
     *
     * @return FragmentTabOfIndex
     */
    public static FragmentTabOfIndex getInstance() {
        // Returns the fragment recorded in onActivityCreated; it is null before that call and
        // after onDestroy, so callers must check for null.
        return mInstance;
    }

    /**
     * 初始化数据源
     */
    private synchronized void initData() {
        // getActivity and its resources are only usable while attached; when detached, `data` is
        // left as it was. Rows come back sorted by their stored position, lowest first.
        if (isAdded()) {
            List<IndexCard> tempData = DataSupport.order("position asc").find(IndexCard.class);
            // Card names are indexed by type minus one, so type 8 takes cardNames[7]; a type
            // beyond the array throws, which the catch below turns into an empty list.
            String[] cardNames = getActivity().getResources().getStringArray(R.array.wo_page_index_card_type_name);
            try {
                // An empty IndexCard table means first use: getDefaultCard creates and saves the
                // defaults, so the next load finds stored rows.
                if (tempData == null || tempData.size() == 0) {
                    tempData = getDefaultCard();
                } else {
                    for (int i = 0; i < tempData.size(); i++) {
                        // Only type and position are read from IndexCard rows; each card's content
                        // is fetched again from its own table by type on every rebuild, so content
                        // saved by a refresh appears here.
                        IndexCardItem indexCardItem = getCardItemByTypeFromDB(tempData.get(i).getType());
                        indexCardItem.setCardType(tempData.get(i).getType());
                        indexCardItem.setCardName(cardNames[tempData.get(i).getType() - 1]);
                        tempData.get(i).setIndexCardItem(indexCardItem);
                    }
                }
            } catch (Exception e) {
                CrashHandler.getInstance().saveCatchLog(TAG, e);
                // Any failure while attaching content drops the whole list rather than showing a
                // partial one; the banner can still be added below.
                tempData = new ArrayList<>();
            }
            // The banner card is never stored; it is put at index 0 on each rebuild while
            // hasAdsBanner is set, which is why deleteIndexListViewItem and deletePatternToTop
            // treat index 0 as the banner in that case.
            if (hasAdsBanner && adsIndexCard != null) {
                tempData.add(0, adsIndexCard);
            }
            // The contents are replaced in place instead of assigning a new list because the
            // adapter was built with this same list object in initView.
            if (data != null) {
                data.clear();
                data.addAll(tempData);
            }

            // When no card order has been stored yet (empty string), the current order from
            // getCardIds is stored, banner type 15 included if present, and woCountCardInfo is
            // called.
            if ("".equals(WOApplication.getInstance().getWoAppInfo().getIndexCardIds())) {
                WOApplication.getInstance().getWoAppInfo().setIndexCardIds(getCardIds());
                WOApplication.getInstance().woCountCardInfo();
            }
        }
    }

    /**
     * 创建并保存默认卡片
     */
    private List<IndexCard> getDefaultCard() {
        // Loops over indexes 0 to 10 but skips 6, so ten cards are created; each index maps to a
        // fixed type, for example index 1 gives type 6 named cardNames[5].
        List<IndexCard> tempData = new ArrayList<>();
        String[] cardNames = getActivity().getResources().getStringArray(R.array.wo_page_index_card_type_name);
        for (int i = 0; i < 11; i++) {
            if (i != 6) {
                IndexCard indexCard = new IndexCard();
                IndexCardItem indexCardItem = null;
                switch (i) {
                    case 0:
                        indexCardItem = getCardItemByTypeFromDB(1);
                        indexCardItem.setCardType(1);
                        indexCardItem.setCardName(cardNames[0]);
                        indexCard.setType(1);
                        break;
                    case 1:
                        indexCardItem = getCardItemByTypeFromDB(6);
                        indexCardItem.setCardType(6);
                        indexCardItem.setCardName(cardNames[5]);
                        indexCard.setType(6);
                        break;
                    case 2:
                        indexCardItem = getCardItemByTypeFromDB(3);
                        indexCardItem.setCardType(3);
                        indexCardItem.setCardName(cardNames[2]);
                        indexCard.setType(3);
                        break;
                    case 3:
                        indexCardItem = getCardItemByTypeFromDB(4);
                        indexCardItem.setCardType(4);
                        indexCardItem.setCardName(cardNames[3]);
                        indexCard.setType(4);
                        break;
                    case 4:
                        indexCardItem = getCardItemByTypeFromDB(8);
                        indexCardItem.setCardType(8);
                        indexCardItem.setCardName(cardNames[7]);
                        indexCard.setType(8);
                        break;
                    case 5:
                        indexCardItem = getCardItemByTypeFromDB(12);
                        indexCardItem.setCardType(12);
                        indexCardItem.setCardName(cardNames[11]);
                        indexCard.setType(12);
                        break;
                    case 6:
                        indexCardItem = getCardItemByTypeFromDB(11);
                        indexCardItem.setCardType(11);
                        indexCardItem.setCardName(cardNames[10]);
                        indexCard.setType(11);
                        break;
                    case 7:
                        indexCardItem = getCardItemByTypeFromDB(2);
                        indexCardItem.setCardType(2);
                        indexCardItem.setCardName(cardNames[1]);
                        indexCard.setType(2);
                        break;
                    case 8:
                        indexCardItem = getCardItemByTypeFromDB(9);
                        indexCardItem.setCardType(9);
                        indexCardItem.setCardName(cardNames[8]);
                        indexCard.setType(9);
                        break;
                    case 9:
                        indexCardItem = getCardItemByTypeFromDB(10);
                        indexCardItem.setCardType(10);
                        indexCardItem.setCardName(cardNames[9]);
                        indexCard.setType(10);
                        break;
                    case 10:
                        indexCardItem = getCardItemByTypeFromDB(7);
                        indexCardItem.setCardType(7);
                        indexCardItem.setCardName(cardNames[6]);
                        indexCard.setType(7);
                        break;
                }
                // Position is the loop index, so the saved positions are 0 to 5 and 7 to 10; save
                // writes the IndexCard row at once, while the content item stays attached in
                // memory only.
                indexCard.setIndexCardItem(indexCardItem);
                indexCard.setPosition(i);
                indexCard.save();
                tempData.add(indexCard);
            }
        }
        return tempData;
    }

    /**
     * 将数据源重置为默认卡片
     */
    public void setDefaultCard() {
        // Replaces the list contents with freshly created defaults; getDefaultCard saves new rows
        // but nothing here deletes existing IndexCard rows, so a caller resetting the cards must
        // clear that table itself.
        if (data == null) {
            data = new ArrayList<>();
        } else if (data.size() > 0) {
            data.clear();
        }
        data.addAll(getDefaultCard());
    }

    /**
     * 从数据库获取数据
     */
    private IndexCardItem getCardItemByTypeFromDB(int type) {
        IndexCardItem indexCardItem;
        // Types 1 to 7 and 13 keep one record per table and take the newest via findLast; types 8
        // to 12 and 14 wrap every row of their table in a container object; any other type, such
        // as banner type 15, gets a plain IndexCardItem.
        switch (type) {
            case 1:
                indexCardItem = DataSupport.findLast(IndexCardWealth.class);
                break;
            case 2:
                indexCardItem = DataSupport.findLast(IndexCardMoneyManage.class);
                break;
            case 3:
                indexCardItem = DataSupport.findLast(IndexCardPacket.class);
                break;
            case 4:
                indexCardItem = DataSupport.findLast(IndexCardJewel.class);
                break;
            case 5:
                indexCardItem = DataSupport.findLast(IndexCardFlowServe.class);
                break;
            case 6:
                indexCardItem = DataSupport.findLast(IndexCardFlowSearch.class);
                break;
            case 7:
                indexCardItem = DataSupport.findLast(IndexCardVipDay.class);
                break;
            case 8:
                // News needs two tables: news items (banner rows with newsType 0 and list rows
                // with newsType 1, as the refresh saves them) and news sort items.
                List<IndexCardNewsItem> indexCardNewsItems = DataSupport.findAll(IndexCardNewsItem.class);
                List<IndexCardNewsSortItem> indexCardNewsSortItems = DataSupport.findAll(IndexCardNewsSortItem.class);
                indexCardItem = new IndexCardNewsDatas();
                if (indexCardNewsItems != null) {
                    ((IndexCardNewsDatas) indexCardItem).setIndexCardNewsItems(indexCardNewsItems);
                }
                if (indexCardNewsSortItems != null) {
                    ((IndexCardNewsDatas) indexCardItem).setIndexCardNewsSortItems(indexCardNewsSortItems);
                }
                break;
            case 9:
                List<IndexCardAppItem> indexCardAppItems = DataSupport.findAll(IndexCardAppItem.class);
                indexCardItem = new IndexCardAppDatas();
                if (indexCardAppItems != null) {
                    ((IndexCardAppDatas) indexCardItem).setIndexCardAppItems(indexCardAppItems);
                }
                break;
            case 10:
                List<IndexCardGameItem> indexCardGameItems = DataSupport.findAll(IndexCardGameItem.class);
                indexCardItem = new IndexCardGameDatas();
                if (indexCardGameItems != null) {
                    ((IndexCardGameDatas) indexCardItem).setIndexCardGameItems(indexCardGameItems);
                }
                break;
            case 11:
                List<IndexCardGoodItem> indexCardGoodItems = DataSupport.findAll(IndexCardGoodItem.class);
                indexCardItem = new IndexCardGoodDatas();
                if (indexCardGoodItems != null) {
                    ((IndexCardGoodDatas) indexCardItem).setIndexCardGoodItems(indexCardGoodItems);
                }
                break;
            case 12:
                List<IndexCardBookItem> indexCardBookItems = DataSupport.findAll(IndexCardBookItem.class);
                indexCardItem = new IndexCardBookDatas();
                if (indexCardBookItems != null) {
                    ((IndexCardBookDatas) indexCardItem).setIndexCardBookItems(indexCardBookItems);
                }
                break;
            case 13:
                indexCardItem = DataSupport.findLast(IndexCardStory.class);
                break;
            case 14:
                List<IndexCardMusicItem> indexCardMusicItems = DataSupport.findAll(IndexCardMusicItem.class);
                indexCardItem = new IndexCardMusicDatas();
                if (indexCardMusicItems != null) {
                    ((IndexCardMusicDatas) indexCardItem).setIndexCardMusicItems(indexCardMusicItems);
                }
                break;
            default:
                indexCardItem = new IndexCardItem();
                break;
        }

        // An empty single-record table makes findLast return null, so callers always receive an
        // object they can call setCardType and setCardName on.
        if (indexCardItem == null) {
            indexCardItem = new IndexCardItem();
        }
        return indexCardItem;
    }

    /**
     * 从远端刷新数据
     */
    private void refreshDataFromRemote() {
        // A remote refresh needs a logged-in user and a non-empty session id; otherwise the else
        // branch shows status text and asks the application for a new session.
        if (WOApplication.getInstance().getUser_2().isLogined() &&
                !"".equals(WOApplication.getInstance().getSessionId())) {
            // isRefreshing stays true until a callback or an error path clears it, and the handler
            // skips REFRESH_DATAS while it is set, so only one request runs at a time through that
            // path.
            isRefreshing = true;
            try {
                // Every parameter value is DES-encrypted with the user's key before being put into
                // the request.
                RequestParams requestParams = new RequestParams();
                requestParams.put("jsessionid", EncodeAndDecodeUtil.encryptDES(WOApplication.getInstance().getSessionId(),
                        WOApplication.getInstance().getUser_2().getUserKey()));
                requestParams.put("phonenumber", EncodeAndDecodeUtil.encryptDES(WOApplication.getInstance().getUser_2().getUserPhone(),
                        WOApplication.getInstance().getUser_2().getUserKey()));
                requestParams.put("userid", EncodeAndDecodeUtil.encryptDES(WOApplication.getInstance().getUser_2().getLoginId(),
                        WOApplication.getInstance().getUser_2().getUserKey()));
                requestParams.put("date", EncodeAndDecodeUtil.encryptDES(Util.getCurrentTime(),
                        WOApplication.getInstance().getUser_2().getUserKey()));
                requestParams.put("platform", EncodeAndDecodeUtil.encryptDES("android",
                        WOApplication.getInstance().getUser_2().getUserKey()));
                // Builds paramIds from card types joined by ';', leaving out banner type 15 and
                // finance type 2, which starts its own fetch instead; for types [15, 1, 2, 6] this
                // yields "1;6" and starts getLicaiDataFromRemote.
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < data.size(); i++) {
                    // 广告卡片不参与请求，理财卡片单独请求
                    if (data.get(i).getType() != 15) {
                        if (data.get(i).getType() == 2) {

                            getLicaiDataFromRemote();
                        } else {
                            String temp;
                            // The separator is left off only for the element at the last index of
                            // `data`.
                            if (i == data.size() - 1) {
                                temp = "" + data.get(i).getType();
                            } else {
                                temp = data.get(i).getType() + ";";
                            }
                            if (!TextUtils.isEmpty(temp)) {
                                stringBuffer.append(temp);
                            }
                        }
                    }
                }

                // When no card needs the combined request, for example only a banner and a finance
                // card, the refresh ends here as a success without posting anything.
                if (TextUtils.isEmpty(stringBuffer.toString())) {
                    isRefreshing = false;
                    endProgressAnimation(topRefreshImg);
                    topRefreshTv.setText("刷新成功");
                    return;
                } else {
                    requestParams.put("paramIds", EncodeAndDecodeUtil.encryptDES(stringBuffer.toString(),
                            WOApplication.getInstance().getUser_2().getUserKey()));
                }
                // 发送请求
                HttpUtil.post(getString(R.string.wo_index_card_url),
                        requestParams, new TextHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                // The spinner and flag are cleared before parsing, so a response
                                // that fails to parse still leaves refresh available again.
                                endProgressAnimation(topRefreshImg);
                                topRefreshTv.setText("刚刚刷新");
                                isRefreshing = false;
                                try {
                                    Gson gson = new Gson();
                                    IndexCardDatas indexCardDatas = gson.fromJson(responseString, IndexCardDatas.class);
                                    // Each section present in the response replaces its table by
                                    // deleteAll followed by save; an absent section leaves the
                                    // cached rows untouched, so that card keeps showing its last
                                    // data.
                                    if (indexCardDatas != null) {
                                        if (indexCardDatas.getDatasWealth() != null) {
                                            DataSupport.deleteAll(IndexCardWealth.class);
                                            IndexCardWealth indexCardWealth = new IndexCardWealth();
                                            // The totals are cast to long before storing.
                                            indexCardWealth.setUserFlow((long) indexCardDatas.getDatasWealth().getUserTotalFlow());
                                            indexCardWealth.setUserWoBi((long) indexCardDatas.getDatasWealth().getUserTotalWobi());
                                            indexCardWealth.setUserWoDou((long) indexCardDatas.getDatasWealth().getUserTotalWoDou());
                                            indexCardWealth.setDetailUrl(indexCardDatas.getDatasWealth().getWealthMoreUrl());
                                            indexCardWealth.save();
                                        }

                                        if (indexCardDatas.getDatasFinance() != null) {
                                            DataSupport.deleteAll(IndexCardMoneyManage.class);
                                            IndexCardMoneyManage indexCardMoneyManage = new IndexCardMoneyManage();
                                            indexCardMoneyManage.setRspName(indexCardDatas.getDatasFinance().getRspName());
                                            indexCardMoneyManage.setRspLoadUrl(indexCardDatas.getDatasFinance().getRspLoadUrl());
                                            indexCardMoneyManage.setPrdName(indexCardDatas.getDatasFinance().getPrdName());
                                            indexCardMoneyManage.setPrdTime(indexCardDatas.getDatasFinance().getPerdDay() + indexCardDatas.getDatasFinance().getPerdTyp());
                                            indexCardMoneyManage.setPrdLoadUrl(indexCardDatas.getDatasFinance().getPrdLoadUrl());
                                            indexCardMoneyManage.setUserStatus(indexCardDatas.getDatasFinance().getUserSts());
                                            // Numeric strings are parsed with new Float and empty
                                            // ones become 0; a parse failure skips the remaining
                                            // fields of this block, yet the record is still saved
                                            // below with the fields set so far.
                                            try {
                                                if (!TextUtils.isEmpty(indexCardDatas.getDatasFinance().getPlatformTotal())) {
                                                    indexCardMoneyManage.setPlatformUserTotal(new Float(indexCardDatas.getDatasFinance().getPlatformTotal()));
                                                } else {
                                                    indexCardMoneyManage.setPlatformUserTotal(0.0f);
                                                }
                                                if (!TextUtils.isEmpty(indexCardDatas.getDatasFinance().getVolTotal())) {
                                                    indexCardMoneyManage.setVolTotal(new Float(indexCardDatas.getDatasFinance().getVolTotal()));
                                                } else {
                                                    indexCardMoneyManage.setVolTotal(0.0f);
                                                }
                                                if (!TextUtils.isEmpty(indexCardDatas.getDatasFinance().getTequanCorpus())) {
                                                    indexCardMoneyManage.setTequanCorpus(new Float(indexCardDatas.getDatasFinance().getTequanCorpus()));
                                                } else {
                                                    indexCardMoneyManage.setTequanCorpus(0.0f);
                                                }
                                                if (!TextUtils.isEmpty(indexCardDatas.getDatasFinance().getUserTotalVol())) {
                                                    indexCardMoneyManage.setUserIncomeTotal(new Float(indexCardDatas.getDatasFinance().getUserTotalVol()));
                                                } else {
                                                    indexCardMoneyManage.setUserIncomeTotal(0.0f);
                                                }
                                                if (!TextUtils.isEmpty(indexCardDatas.getDatasFinance().getRspTenIncomeCm())) {
                                                    indexCardMoneyManage.setRspTenIncomeCm(new Float(indexCardDatas.getDatasFinance().getRspTenIncomeCm()));
                                                } else {
                                                    indexCardMoneyManage.setRspTenIncomeCm(0.0f);
                                                }
                                                if (!TextUtils.isEmpty(indexCardDatas.getDatasFinance().getRspWeekRt())) {
                                                    indexCardMoneyManage.setRspWeekRt(new Float(indexCardDatas.getDatasFinance().getRspWeekRt()));
                                                } else {
                                                    indexCardMoneyManage.setRspWeekRt(0.0f);
                                                }
                                                if (!TextUtils.isEmpty(indexCardDatas.getDatasFinance().getPrdRat())) {
                                                    indexCardMoneyManage.setPrdRat(new Float(indexCardDatas.getDatasFinance().getPrdRat()));
                                                } else {
                                                    indexCardMoneyManage.setPrdRat(0.0f);
                                                }
                                                if (!TextUtils.isEmpty(indexCardDatas.getDatasFinance().getFinanceMoreUrl())) {
                                                    indexCardMoneyManage.setDetailUrl(indexCardDatas.getDatasFinance().getFinanceMoreUrl());
                                                } else {
                                                    indexCardMoneyManage.setDetailUrl("");
                                                }
                                            } catch (Exception e) {
                                                CrashHandler.getInstance().saveCatchLog(TAG, e);
                                            }
                                            indexCardMoneyManage.save();
                                        }
                                        if (indexCardDatas.getDatasBonus() != null) {
                                            DataSupport.deleteAll(IndexCardPacket.class);
                                            IndexCardPacket indexCardPacket = new IndexCardPacket();
                                            indexCardPacket.setObtainFlowNum(indexCardDatas.getDatasBonus().getFlowTotal());
                                            indexCardPacket.setObtainPackketNum(indexCardDatas.getDatasBonus().getBonusTotal());
                                            indexCardPacket.setDetailUrl(indexCardDatas.getDatasBonus().getHongbaoMoreUrl());
                                            indexCardPacket.save();
                                        }
                                        if (indexCardDatas.getDatasJewel() != null) {
                                            DataSupport.deleteAll(IndexCardJewel.class);
                                            IndexCardJewel indexCardJewel = new IndexCardJewel();
                                            indexCardJewel.setStatus(indexCardDatas.getDatasJewel().getJewelStatus());
                                            indexCardJewel.setUsedFlow(indexCardDatas.getDatasJewel().getJewelUsedFlow());
                                            indexCardJewel.setDetailUrl(indexCardDatas.getDatasJewel().getJewelMoreUrl());
                                            indexCardJewel.save();
                                        }
                                        if (indexCardDatas.getDatasFlowServe() != null) {
                                            DataSupport.deleteAll(IndexCardFlowServe.class);
                                            IndexCardFlowServe indexCardFlowServe = new IndexCardFlowServe();
                                            indexCardFlowServe.setFlowStoreUrl(indexCardDatas.getDatasFlowServe().getFlowShopUrl());
                                            indexCardFlowServe.setFlowRechargeUrl(indexCardDatas.getDatasFlowServe().getFlowChargeUrl());
                                            indexCardFlowServe.setFlowDonationUrl(indexCardDatas.getDatasFlowServe().getFlowGiveUrl());
                                            indexCardFlowServe.setDetailUrl(indexCardDatas.getDatasFlowServe().getServerMoreUrl());
                                            indexCardFlowServe.save();
                                        }
                                        if (indexCardDatas.getDatasFlowSearch() != null) {
                                            DataSupport.deleteAll(IndexCardFlowSearch.class);
                                            IndexCardFlowSearch indexCardFlowSearch = new IndexCardFlowSearch();
                                            indexCardFlowSearch.setUserFlowTotal(indexCardDatas.getDatasFlowSearch().getUserMonthFlowTotal());
                                            indexCardFlowSearch.setUserFlowUsed(indexCardDatas.getDatasFlowSearch().getUserUsedFlowTotal());
                                            indexCardFlowSearch.setDetailUrl(indexCardDatas.getDatasFlowSearch().getSearchMoreUrl());
                                            indexCardFlowSearch.save();
                                        }
                                        if (indexCardDatas.getDatasVipDay() != null) {
                                            DataSupport.deleteAll(IndexCardVipDay.class);
                                            IndexCardVipDay indexCardVipDay = new IndexCardVipDay();
                                            indexCardVipDay.setDetailUrl(indexCardDatas.getDatasVipDay().getVipDayUrl());
                                            indexCardVipDay.save();
                                        }
                                        if (indexCardDatas.getDatasNews() != null) {
                                            // When a news banner is present, the item table is
                                            // cleared and the banner saved with newsType 0; list
                                            // items are saved with newsType 1.
                                            if (indexCardDatas.getDatasNews().getDatasNewsBanner() != null) {
                                                DataSupport.deleteAll(IndexCardNewsItem.class);
                                                IndexCardNewsItem indexCardNewsItem = new IndexCardNewsItem();
                                                indexCardNewsItem.setNewsImgUrl(indexCardDatas.getDatasNews().getDatasNewsBanner().getBannerImgUrl());
                                                indexCardNewsItem.setNewsTitle(indexCardDatas.getDatasNews().getDatasNewsBanner().getBannerTitle());
                                                indexCardNewsItem.setNewsContentUrl(indexCardDatas.getDatasNews().getDatasNewsBanner().getBannerContentUrl());
                                                indexCardNewsItem.setNewsType(0);
                                                indexCardNewsItem.save();
                                            }
                                            if (indexCardDatas.getDatasNews().getDataNewsItem() != null) {
                                                // Old items are cleared here only when a non-empty
                                                // list arrives without a banner; with a banner the
                                                // table was already cleared above, so banner and
                                                // items end up stored together.
                                                if (indexCardDatas.getDatasNews().getDataNewsItem().length > 0
                                                        && indexCardDatas.getDatasNews().getDatasNewsBanner() == null) {
                                                    DataSupport.deleteAll(IndexCardNewsItem.class);
                                                }
                                                for (int i = 0; i < indexCardDatas.getDatasNews().getDataNewsItem().length; i++) {
                                                    IndexCardNewsItem indexCardNewsItem = new IndexCardNewsItem();
                                                    indexCardNewsItem.setNewsTitle(indexCardDatas.getDatasNews().getDataNewsItem()[i].getNewsTitle());
                                                    indexCardNewsItem.setNewsContentUrl(indexCardDatas.getDatasNews().getDataNewsItem()[i].getNewsContentUrl());
                                                    indexCardNewsItem.setNewsLookedUserNum(indexCardDatas.getDatasNews().getDataNewsItem()[i].getNewsLookedTotal());
                                                    indexCardNewsItem.setNewsType(1);
                                                    indexCardNewsItem.save();
                                                }
                                            }
                                            if (indexCardDatas.getDatasNews().getDataNewsTypeItem() != null) {
                                                // Sort items are replaced only when at least one
                                                // arrives; each saved item carries the shared "more"
                                                // address of the news section.
                                                if (indexCardDatas.getDatasNews().getDataNewsTypeItem().length > 0) {
                                                    DataSupport.deleteAll(IndexCardNewsSortItem.class);
                                                }
                                                for (int i = 0; i < indexCardDatas.getDatasNews().getDataNewsTypeItem().length; i++) {
                                                    IndexCardNewsSortItem indexCardNewsSortItem = new IndexCardNewsSortItem();
                                                    indexCardNewsSortItem.setNewsSortName(indexCardDatas.getDatasNews().getDataNewsTypeItem()[i].getNewsTypeName());
                                                    indexCardNewsSortItem.setNewsSortUrl(indexCardDatas.getDatasNews().getDataNewsTypeItem()[i].getNewsTypeUrl());
                                                    indexCardNewsSortItem.setDetailUrl(indexCardDatas.getDatasNews().getNewsMoreUrl());
                                                    indexCardNewsSortItem.save();
                                                }
                                            }
                                        }
                                        if (indexCardDatas.getDatasApps() != null && indexCardDatas.getDatasApps().getDatasAppsItems() != null) {
                                            // The table is cleared only for a non-empty array, so
                                            // an empty array from the server keeps the cached
                                            // apps.
                                            if (indexCardDatas.getDatasApps().getDatasAppsItems() != null
                                                    && indexCardDatas.getDatasApps().getDatasAppsItems().length > 0) {
                                                DataSupport.deleteAll(IndexCardAppItem.class);
                                            }
                                            for (int i = 0; i < indexCardDatas.getDatasApps().getDatasAppsItems().length; i++) {
                                                IndexCardAppItem indexCardAppItem = new IndexCardAppItem();
                                                indexCardAppItem.setAppName(indexCardDatas.getDatasApps().getDatasAppsItems()[i].getAppTitle());
                                                indexCardAppItem.setAppIconUrl(indexCardDatas.getDatasApps().getDatasAppsItems()[i].getAppIconUrl());
                                                indexCardAppItem.setAppIntro(indexCardDatas.getDatasApps().getDatasAppsItems()[i].getAppIntro());
                                                indexCardAppItem.setAppIntroUrl(indexCardDatas.getDatasApps().getDatasAppsItems()[i].getAppInfoUrl());
                                                indexCardAppItem.setDetailUrl(indexCardDatas.getDatasApps().getAppMoreUrl());
                                                indexCardAppItem.save();
                                            }
                                        }
                                        if (indexCardDatas.getDatasGame() != null && indexCardDatas.getDatasGame().getDatasGameItem() != null) {
                                            if (indexCardDatas.getDatasGame().getDatasGameItem().length > 0) {
                                                DataSupport.deleteAll(IndexCardGameItem.class);
                                            }
                                            for (int i = 0; i < indexCardDatas.getDatasGame().getDatasGameItem().length; i++) {
                                                IndexCardGameItem indexCardGameItem = new IndexCardGameItem();
                                                indexCardGameItem.setGameName(indexCardDatas.getDatasGame().getDatasGameItem()[i].getGameTitle());
                                                indexCardGameItem.setGameIconUrl(indexCardDatas.getDatasGame().getDatasGameItem()[i].getGameIconUrl());
                                                indexCardGameItem.setGameIntro(indexCardDatas.getDatasGame().getDatasGameItem()[i].getGameIntro());
                                                indexCardGameItem.setGameIntroUrl(indexCardDatas.getDatasGame().getDatasGameItem()[i].getGameInfoUrl());
                                                indexCardGameItem.setDetailUrl(indexCardDatas.getDatasGame().getGameMoreUrl());
                                                indexCardGameItem.save();
                                            }
                                        }
                                        if (indexCardDatas.getDatasBook() != null && indexCardDatas.getDatasBook().getDatasBookItem() != null) {
                                            if (indexCardDatas.getDatasBook().getDatasBookItem().length > 0) {
                                                DataSupport.deleteAll(IndexCardBookItem.class);
                                            }
                                            for (int i = 0; i < indexCardDatas.getDatasBook().getDatasBookItem().length; i++) {
                                                IndexCardBookItem indexCardBookItem = new IndexCardBookItem();
                                                indexCardBookItem.setBookName(indexCardDatas.getDatasBook().getDatasBookItem()[i].getBookName());
                                                indexCardBookItem.setBookAuthor(indexCardDatas.getDatasBook().getDatasBookItem()[i].getBookAuthor());
                                                indexCardBookItem.setBookIntro(indexCardDatas.getDatasBook().getDatasBookItem()[i].getBookIntro());
                                                indexCardBookItem.setBookIconUrl(indexCardDatas.getDatasBook().getDatasBookItem()[i].getBookIconUrl());
                                                indexCardBookItem.setBookIntroUrl(indexCardDatas.getDatasBook().getDatasBookItem()[i].getBookInfoUrl());
                                                indexCardBookItem.setDetailUrl(indexCardDatas.getDatasBook().getBookMoreUrl());
                                                indexCardBookItem.save();
                                            }
                                        }
                                        if (indexCardDatas.getDatasGood() != null && indexCardDatas.getDatasGood().getDatasGoodItem() != null) {
                                            if (indexCardDatas.getDatasGood().getDatasGoodItem().length > 0) {
                                                DataSupport.deleteAll(IndexCardGoodItem.class);
                                            }
                                            for (int i = 0; i < indexCardDatas.getDatasGood().getDatasGoodItem().length; i++) {
                                                IndexCardGoodItem indexCardGoodItem = new IndexCardGoodItem();
                                                indexCardGoodItem.setGoodName(indexCardDatas.getDatasGood().getDatasGoodItem()[i].getGoodName());
                                                // The good's price is stored in the intro field,
                                                // which is what the card shows for it.
                                                indexCardGoodItem.setGoodIntro(indexCardDatas.getDatasGood().getDatasGoodItem()[i].getGoodPrice());
                                                indexCardGoodItem.setGoodIconUrl(indexCardDatas.getDatasGood().getDatasGoodItem()[i].getGoodIconUrl());
                                                indexCardGoodItem.setGoodIntroUrl(indexCardDatas.getDatasGood().getDatasGoodItem()[i].getGoodInfoUrl());
                                                indexCardGoodItem.setDetailUrl(indexCardDatas.getDatasGood().getGoodMoreUrl());
                                                indexCardGoodItem.save();
                                            }
                                        }
                                        if (indexCardDatas.getDatasStory() != null) {
                                            DataSupport.deleteAll(IndexCardStory.class);
                                            IndexCardStory indexCardStory = new IndexCardStory();
                                            indexCardStory.setStoryName(indexCardDatas.getDatasStory().getStoryName());
                                            indexCardStory.setStoryAuthor(indexCardDatas.getDatasStory().getStoryAuthor());
                                            indexCardStory.setStoryIntro(indexCardDatas.getDatasStory().getStoryIntro());
                                            indexCardStory.setStoryIconUrl(indexCardDatas.getDatasStory().getStoryIconUrl());
                                            indexCardStory.setStoryIntroUrl(indexCardDatas.getDatasStory().getStoryInfoUrl());
                                            indexCardStory.setDetailUrl(indexCardDatas.getDatasStory().getStoryMoreUrl());
                                            indexCardStory.save();
                                        }
                                        if (indexCardDatas.getDatasMusic() != null && indexCardDatas.getDatasMusic().getDatasMusicItems() != null) {
                                            if (indexCardDatas.getDatasMusic().getDatasMusicItems().length > 0) {
                                                DataSupport.deleteAll(IndexCardMusicItem.class);
                                            }
                                            for (int i = 0; i < indexCardDatas.getDatasMusic().getDatasMusicItems().length; i++) {
                                                IndexCardMusicItem indexCardMusicItem = new IndexCardMusicItem();
                                                indexCardMusicItem.setMusicName(indexCardDatas.getDatasMusic().getDatasMusicItems()[i].getMusicTitle());
                                                indexCardMusicItem.setMusicIntro(indexCardDatas.getDatasMusic().getDatasMusicItems()[i].getMusicIntro());
                                                indexCardMusicItem.setMusicIntroUrl(indexCardDatas.getDatasMusic().getDatasMusicItems()[i].getMusicInfoUrl());
                                                indexCardMusicItem.setMusicIconUrl(indexCardDatas.getDatasMusic().getDatasMusicItems()[i].getMusicIconUrl());
                                                indexCardMusicItem.setDetailUrl(indexCardDatas.getDatasMusic().getMusicMoreUrl());
                                                indexCardMusicItem.save();
                                            }
                                        }
                                        // refresh runs only after every section is saved,
                                        // rebuilding the list from the tables so all new rows
                                        // appear together.
                                        refresh();
                                    } else {
                                        // A null parse result changes nothing; the raw response is
                                        // logged instead.
                                        CrashHandler.getInstance().saveCatchLog(TAG, responseString);
                                    }
                                } catch (Exception e) {
                                    CrashHandler.getInstance().saveCatchLog(TAG, e);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                // Failure is reported through the handler, whose SHOW_ERROR_TOAST
                                // case sets the failure text and shows a toast.
                                isRefreshing = false;
                                endProgressAnimation(topRefreshImg);
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(SHOW_ERROR_TOAST);
                                }
                            }
                        });
            } catch (Exception e) {
                // Errors while preparing the request, such as during encryption, end the refresh
                // locally with the failure text and no request sent.
                isRefreshing = false;
                endProgressAnimation(topRefreshImg);
                this.topRefreshTv.setText("刷新失败");
                CrashHandler.getInstance().saveCatchLog(TAG, e);
            }
        } else {
            // The status text says whether the user is not logged in or only lacks a session, then
            // getSessionFromRomate is called.
            isRefreshing = false;
            endProgressAnimation(topRefreshImg);
            if (WOApplication.getInstance().getUser_2().isLogined()) {
                this.topRefreshTv.setText("获取失败");
            } else {
                this.topRefreshTv.setText("请先登录");
            }
            WOApplication.getInstance().getSessionFromRomate();
        }
    }

    /**
     * 获取卡片顺序
     */
    public String getCardIds() {
        // Joins card types with ';' and no trailing separator, so types [15, 1, 6] give "15;1;6"
        // and an empty list gives ""; initData and onDestroy store this as the card order.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < data.size(); i++) {
            if (i == (data.size() - 1)) {
                stringBuffer.append(data.get(i).getType());
            } else {
                stringBuffer.append(data.get(i).getType()).append(";");
            }
        }

        return stringBuffer.toString();
    }

    private void analysisLicaiData(String result) {
        // Parses the finance response and replaces the single IndexCardMoneyManage record; the
        // detail address comes from a string resource, not from the response. Empty input or any
        // exception falls back to setDefaultWoBaiFu.
        try {
            if (!TextUtils.isEmpty(result)) {
                Gson gson = new Gson();
                WobaifuDatas wobaifuDatas = gson.fromJson(result, WobaifuDatas.class);
                if (wobaifuDatas != null) {
                    DataSupport.deleteAll(IndexCardMoneyManage.class);
                    IndexCardMoneyManage indexCardMoneyManage = new IndexCardMoneyManage();
                    indexCardMoneyManage.setRspName(wobaifuDatas.getRspName());
                    indexCardMoneyManage.setRspLoadUrl(wobaifuDatas.getRspLoadUrl());
                    indexCardMoneyManage.setPrdName(wobaifuDatas.getPrdName());
                    indexCardMoneyManage.setPrdTime(wobaifuDatas.getPerdDay() + wobaifuDatas.getPerdTyp());
                    indexCardMoneyManage.setPrdLoadUrl(wobaifuDatas.getPrdLoadUrl());
                    indexCardMoneyManage.setUserStatus(wobaifuDatas.getUserSts());
                    // As in the combined refresh, a failed Float parse stops the remaining field
                    // assignments but the record is still saved with what was set.
                    try {
                        if (!TextUtils.isEmpty(wobaifuDatas.getPlatformTotal())) {
                            indexCardMoneyManage.setPlatformUserTotal(new Float(wobaifuDatas.getPlatformTotal()));
                        } else {
                            indexCardMoneyManage.setPlatformUserTotal(0.0f);
                        }
                        if (!TextUtils.isEmpty(wobaifuDatas.getVolTotal())) {
                            indexCardMoneyManage.setVolTotal(new Float(wobaifuDatas.getVolTotal()));
                        } else {
                            indexCardMoneyManage.setVolTotal(0.0f);
                        }
                        if (!TextUtils.isEmpty(wobaifuDatas.getTequanCorpus())) {
                            indexCardMoneyManage.setTequanCorpus(new Float(wobaifuDatas.getTequanCorpus()));
                        } else {
                            indexCardMoneyManage.setTequanCorpus(0.0f);
                        }
                        if (!TextUtils.isEmpty(wobaifuDatas.getUserTotalVol())) {
                            indexCardMoneyManage.setUserIncomeTotal(new Float(wobaifuDatas.getUserTotalVol()));
                        } else {
                            indexCardMoneyManage.setUserIncomeTotal(0.0f);
                        }
                        if (!TextUtils.isEmpty(wobaifuDatas.getRspTenIncomeCm())) {
                            indexCardMoneyManage.setRspTenIncomeCm(new Float(wobaifuDatas.getRspTenIncomeCm()));
                        } else {
                            indexCardMoneyManage.setRspTenIncomeCm(0.0f);
                        }
                        if (!TextUtils.isEmpty(wobaifuDatas.getRspWeekRt())) {
                            indexCardMoneyManage.setRspWeekRt(new Float(wobaifuDatas.getRspWeekRt()));
                        } else {
                            indexCardMoneyManage.setRspWeekRt(0.0f);
                        }
                        if (!TextUtils.isEmpty(wobaifuDatas.getPrdRat())) {
                            indexCardMoneyManage.setPrdRat(new Float(wobaifuDatas.getPrdRat()));
                        } else {
                            indexCardMoneyManage.setPrdRat(0.0f);
                        }
                        indexCardMoneyManage.setDetailUrl(getString(R.string.wo_index_wobaifu_more_url));
                    } catch (Exception e) {
                        CrashHandler.getInstance().saveCatchLog(TAG, e);
                    }
                    indexCardMoneyManage.save();
                    // refresh redraws the list so the finance card shows the saved record.
                    refresh();
                }
            } else {
                setDefaultWoBaiFu();
            }
        } catch (Exception e) {
            setDefaultWoBaiFu();
            CrashHandler.getInstance().saveCatchLog(TAG, e);
        }
    }

    boolean isUpdateLicai = false;

    private void getLicaiDataFromRemote() {
        // isUpdateLicai is set before the thread starts and is cleared only when the handler
        // receives an empty result, so once a non-empty result arrives later calls do nothing for
        // this instance.
        if (!isUpdateLicai) {
            isUpdateLicai = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The address is a string resource followed by the login id encrypted with
                        // a fixed key; sendRequestByGetForGBK blocks, which is why it runs on this
                        // separate thread.
                        String url = getString(R.string.wo_wobaifu_url)
                                + EncodeAndDecodeUtil.encryptDES(WOApplication.getInstance().getUser_2().getLoginId(),
                                "DES_KEY_PLACEHOLDER");
                        String result = HttpUtil.sendRequestByGetForGBK(url);
                        // The result goes back to the main thread through UPDATE_WOBAIFU_DATA
                        // because analysisLicaiData writes the database and reloads the adapter;
                        // an exception here sends no message, so isUpdateLicai stays true.
                        Message message = mHandler.obtainMessage();
                        message.what = UPDATE_WOBAIFU_DATA;
                        message.obj = result;
                        mHandler.sendMessage(message);
                    } catch (Exception e) {
                        CrashHandler.getInstance().saveCatchLog(TAG, e);
                    }
                }
            }).start();
        }
    }

    private void setDefaultWoBaiFu() {
        // Only an empty table receives the fixed fallback record; an existing record, even an old
        // one, is kept as it is, and refresh runs only when the fallback was saved.
        IndexCardMoneyManage indexCardMoneyManage = DataSupport.findLast(IndexCardMoneyManage.class);
        if (indexCardMoneyManage == null) {
            IndexCardMoneyManage defaultMoneyManage = new IndexCardMoneyManage();
            defaultMoneyManage.setUserStatus("0");
            defaultMoneyManage.setPlatformUserTotal(252f);
            defaultMoneyManage.setVolTotal(26.63f);
            defaultMoneyManage.setRspWeekRt(3.2f);
            defaultMoneyManage.setTequanCorpus(0.00f);
            defaultMoneyManage.setUserIncomeTotal(0.00f);
            defaultMoneyManage.setRspTenIncomeCm(1.4f);
            defaultMoneyManage.setPrdRat(8.5f);
            defaultMoneyManage.setRspName("富钱包");
            defaultMoneyManage.setPrdName("玖富半季宝");
            defaultMoneyManage.setPrdTime("45天");
            defaultMoneyManage.setDetailUrl(getString(R.string.wo_index_wobaifu_more_url));
            defaultMoneyManage.save();
            refresh();
        }
    }

    /**
     * 在隐藏的WebView中加载页面url
     */
    private void hideLoadIndexPage() {
        // A null or empty address loads nothing; JavaScript is disabled, and the client loads each
        // followed link in the same hidden view and returns true so no other app handles it.
        if (mHideUrl != null
                && !"".equals(mHideUrl)) {
            mHideWebView.loadUrl(mHideUrl);
            mHideWebView.getSettings().setJavaScriptEnabled(false);
            mHideWebView.setWebViewClient(new WebViewClient() {
                /**
                 * 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
                 */
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

            });
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Views are looked up through the activity, so the fragment layout must already be
        // attached when this runs from onActivityCreated.
        mListView = (PullToZoomSwipeListView) getActivity().findViewById(R.id.listview);
        mHideWebView = (WebView) getActivity().findViewById(R.id.index_hide_webview);
        // The intent extra takes priority; only when it is empty and a session id exists is the
        // address built from the page resource with the session id appended.
        mHideUrl = getActivity().getIntent().getStringExtra("indexUrl");
        if (TextUtils.isEmpty(mHideUrl)
                && !TextUtils.isEmpty(WOApplication.getInstance().getSessionId())) {
            mHideUrl = Util.getAPPClientUrl(getString(R.string.wo_page_url)) + "&jsessionid=" +
                    WOApplication.getInstance().getSessionId();
        }
        hideLoadIndexPage();


        // The footer is inflated without a parent and attached with addFooterView, so the manage
        // and add buttons scroll after the last card.
        mFooterView = LayoutInflater.from(getActivity())
                .inflate(R.layout.index_card_list_item_add,
                        null);
        manageCardBtn = (LinearLayout) mFooterView.findViewById(R.id.index_footer_manage_card_btn);
        addCardBtn = (LinearLayout) mFooterView.findViewById(R.id.index_footer_add_card_btn);
        manageCardBtn.setOnClickListener(this);
        addCardBtn.setOnClickListener(this);
        mListView.addFooterView(mFooterView);

        // The header controls live in the list's header view, not in the fragment layout;
        // hideItemLayout is later passed to smoothUpdateHeadViewShow to expand the extra
        // shortcuts.
        hideItemLayout = (LinearLayout) mListView.getHeaderView().findViewById(R.id.index_top_more_item_layout);
        moreItemImg = (ImageView) mListView.getHeaderView().findViewById(R.id.index_top_more_item_img);
        moreItemBtn = (LinearLayout) mListView.getHeaderView().findViewById(R.id.index_top_more_item_btn);
        qiandaoItemBtn = (LinearLayout) mListView.getHeaderView().findViewById(R.id.index_top_item_qiandao_btn);
        caifuItemBtn = (LinearLayout) mListView.getHeaderView().findViewById(R.id.index_top_item_caifu_btn);
        renwuItemBtn = (LinearLayout) mListView.getHeaderView().findViewById(R.id.index_top_item_renwu_btn);
        hongbaoItemBtn = (LinearLayout) mListView.getHeaderView().findViewById(R.id.index_top_item_hongbao_btn);
        bookItemBtn = (LinearLayout) mListView.getHeaderView().findViewById(R.id.index_top_item_book_btn);
        musicItemBtn = (LinearLayout) mListView.getHeaderView().findViewById(R.id.index_top_item_music_btn);
        wotvBtn = (LinearLayout) mListView.getHeaderView().findViewById(R.id.index_top_item_wotv_btn);
        yyyBtn = (LinearLayout) mListView.getHeaderView().findViewById(R.id.index_top_item_yyy_btn);
        topAddCardBtn = (LinearLayout) mListView.getHeaderView().findViewById(R.id.index_top_item_add_btn);
        topRefreshBtn = (LinearLayout) mListView.getHeaderView().findViewById(R.id.index_top_item_refresh_btn);
        topRefreshTv = (TextView) mListView.getHeaderView().findViewById(R.id.index_top_item_refresh_tv);
        topRefreshImg = (ImageView) mListView.getHeaderView().findViewById(R.id.index_top_item_refresh_iv);
        searchEt = (EditText) mListView.getHeaderView().findViewById(R.id.index_top_item_search_et);
        searchBtn = (RelativeLayout) mListView.getHeaderView().findViewById(R.id.index_top_search_btn);
        huanfuImg = (ImageView) mListView.getHeaderView().findViewById(R.id.index_top_item_huanfu);
        mAppRedView = (TextView) mListView.getHeaderView().findViewById(R.id.index_app_info_unread_msg_red_view);
        appManageBtn = mListView.getHeaderView().findViewById(R.id.index_top_layout_right_rel);

        moreItemBtn.setOnClickListener(this);
        qiandaoItemBtn.setOnClickListener(this);
        caifuItemBtn.setOnClickListener(this);
        renwuItemBtn.setOnClickListener(this);
        hongbaoItemBtn.setOnClickListener(this);
        bookItemBtn.setOnClickListener(this);
        musicItemBtn.setOnClickListener(this);
        topAddCardBtn.setOnClickListener(this);
        topRefreshBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        huanfuImg.setOnClickListener(this);
        appManageBtn.setOnClickListener(this);
        wotvBtn.setOnClickListener(this);
        yyyBtn.setOnClickListener(this);
        // The adapter receives the same `data` object that initData fills in place, along with the
        // list's right view width.
        mAdapter = new IndexCardSwipeAdapter(getActivity(), data, mListView.getRightViewWidth());
        mListView.setAdapter(mAdapter);

        // Calls into the main activity singleton, so WOMainActivity must already exist when this
        // fragment is set up.
        WOMainActivity.getInstance().initAppStoreManageListener();
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        // Starting a pull only changes the prompt text; the data refresh itself is started from
        // the refresh button.
        mListView.setOnPullZoomListener(new PullToZoomListView.OnPullZoomListener() {
            @Override
            public void onPullZoomStart() {
                topRefreshTv.setText("点击刷新");
            }

            @Override
            public void onPullZoomEnd() {
            }
        });
        // Tapping the swipe-revealed action of a row deletes the card at that adapter position.
        mAdapter.setOnRightItemClickListener(new IndexCardSwipeAdapter.onRightItemClickListener() {
                                                 @Override
                                                 public void onRightItemClick(View v, int position) {
                                                     deleteIndexListViewItem(position);
                                                 }
                                             }
        );

        // 设置搜索输入框监听事件
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled: the keyboard is hidden if active
                // and the search screen opens with the trimmed text; returning true consumes the
                // action, any other action returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 收起键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // 打开搜索页面
                    WOApplication.getInstance().getAppStoreWrapper().startSearchResultActivity(getActivity(), searchEt.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 置顶卡片
     */
    public void setIndexListViewTtemToTop(final int position) {
        // Position 0 is left alone. A new IndexCard is built with the same id, type and content
        // but position 0, to be inserted after the collapse animation while the original entry is
        // removed.
        if (position != 0) {
            mAdapter.cancelTimmer(true);
            IndexCard indexCard = new IndexCard();
            indexCard.setId(data.get(position).getId());
            indexCard.setPosition(0);
            indexCard.setIndexCardItem(data.get(position).getIndexCardItem());
            indexCard.setType(data.get(position).getType());

            // The child index is shifted by the first visible position and by one more for the
            // header row, so it points at the on-screen row of this card.
            int firstPosition = mListView.getFirstVisiblePosition();
            deleteView = mListView.getChildAt(position - firstPosition + 1);
            deletePatternToTop(position, indexCard);
        }
    }

    /**
     * 更新卡片顺序
     *
     * @param from 源
     * @param to   另一个
     */
    private void updateOrderToDB(int from, int to) {
        try {
            // Adjacent cards just swap their stored positions, in the database and in memory.
            if (Math.abs(from - to) == 1) {
                int temp = data.get(from).getPosition();
                ContentValues valuesFrom = new ContentValues();
                valuesFrom.put("position", data.get(to).getPosition());
                DataSupport.update(IndexCard.class, valuesFrom, data.get(from).getId());
                data.get(from).setPosition(data.get(to).getPosition());

                ContentValues valuesTo = new ContentValues();
                valuesTo.put("position", temp);
                DataSupport.update(IndexCard.class, valuesTo, data.get(to).getId());
                data.get(to).setPosition(temp);
            } else {
                // Otherwise the moved card takes `to` as its position and the cards between shift
                // by one; with positions 0, 1, 2, 3 at indexes 0 to 3, from=3 and to=0 give the
                // moved card 0 and the cards at indexes 2, 1, 0 become 3, 2, 1.
                ContentValues valuesFrom = new ContentValues();
                valuesFrom.put("position", to);
                data.get(from).setPosition(to);
                DataSupport.update(IndexCard.class, valuesFrom, data.get(from).getId());
                if (from < to) {
                    for (int i = from + 1; i <= to; i++) {
                        ContentValues values = new ContentValues();
                        values.put("position", data.get(i).getPosition() - 1);
                        DataSupport.update(IndexCard.class, values, data.get(i).getId());
                        data.get(i).setPosition(data.get(i).getPosition() - 1);
                    }
                } else {
                    for (int i = from - 1; i >= to; i--) {
                        ContentValues values = new ContentValues();
                        values.put("position", data.get(i).getPosition() + 1);
                        DataSupport.update(IndexCard.class, values, data.get(i).getId());
                        data.get(i).setPosition(data.get(i).getPosition() + 1);
                    }
                }
            }
        } catch (Exception e) {
            // Each update is written separately, so an exception partway keeps the updates already
            // made.
            CrashHandler.getInstance().saveCatchLog(TAG, e);
        }
    }

    /**
     * 删除卡片
     */
    public void deleteIndexListViewItem(int position) {
        // The adapter timer is cancelled and any swiped-open row closed before the list changes
        // under them.
        mAdapter.cancelTimmer(true);
        mListView.hideRightItem();

        boolean needDeleteDB = true;
        // With a banner, index 0 is the banner, which has no database row; clearing hasAdsBanner
        // keeps initData from adding it back until getBannerAds sets it again.
        if (hasAdsBanner && position == 0) {
            hasAdsBanner = false;
            needDeleteDB = false;
        }
        if (needDeleteDB) {
            try {
                // The row is deleted by id; unless it is the last element, each card from this
                // index to the end then has its stored position lowered by one.
                DataSupport.delete(IndexCard.class, data.get(position).getId());
                if (position < data.size() - 1) {
                    for (int i = position; i < data.size(); i++) {
                        ContentValues values = new ContentValues();
                        values.put("position", data.get(i).getPosition() - 1);
                        DataSupport.update(IndexCard.class, values, data.get(i).getId());
                        data.get(i).setPosition(data.get(i).getPosition() - 1);
                    }
                }
            } catch (Exception e) {
                CrashHandler.getInstance().saveCatchLog(TAG, e);
            }
        }
        // The row view is found for the collapse animation; the card leaves `data` only when that
        // animation ends.
        int firstPosition = mListView.getFirstVisiblePosition();
        deleteView = mListView.getChildAt(position - firstPosition + 1);
        deletePattern(position);
    }

    /**
     * 折叠动画结束后从列表移除卡片
     */
    private void deletePattern(final int position) {
        Animation.AnimationListener listener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal from `data` is deferred to the end of the 300 ms collapse so the row
                // does not vanish before it has folded away.
                data.remove(position);
                mAdapter.setNotReuse();
                mAdapter.reloadData(data);
                // For positions above 1, the list is scrolled to the row before the removed one so
                // the view stays near where the user was.
                if (position > 1) {
                    mListView.setSelection(position - 1);
                }
                WOLog.i(TAG, "成功移除item：" + position);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        collapse(listener);
    }

    /**
     * 折叠动画结束后将卡片移到顶部
     */
    private void deletePatternToTop(final int position, final IndexCard indexCard) {
        Animation.AnimationListener listener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Positions are rewritten before the move, while `data` still holds the card at
                // its old index, because updateOrderToDB reads cards by list index.
                updateOrderToDB(position, 0);
                data.remove(position);
                // The moved card goes behind the banner when one exists, so the banner keeps index
                // 0.
                if (hasAdsBanner) {
                    data.add(1, indexCard);
                } else {
                    data.add(0, indexCard);
                }
                mAdapter.setNotReuse();
                mAdapter.reloadData(data);
                if (position > 1) {
                    mListView.setSelection(position - 1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        collapse(listener);
    }

    /**
     * 将待移除视图的高度以动画折叠到0
     */
    private void collapse(Animation.AnimationListener listener) {
        // The row height shrinks linearly over 300 ms; with an original height of 200 px,
        // interpolatedTime 0.25 sets 150 px, and on the last frame the view is made GONE instead
        // of set to 0.
        final int originHeight = deleteView.getMeasuredHeight();
        Log.i(TAG, "originHeight：" + originHeight);
        Animation animation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    deleteView.setVisibility(View.GONE);
                } else {
                    deleteView.getLayoutParams().height = originHeight - (int) (originHeight * interpolatedTime);
                    deleteView.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the animation framework that the view's bounds change
                // during the animation, not just its drawing.
                return true;
            }
        };
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        animation.setDuration(300);
        deleteView.startAnimation(animation);
    }

    /**
     * 开始进度动画效果
     *
     * @param animateView 需要添加动画的view
     * @param fromDegree  起始的角度
     * @param toDegree    结束的角度
     */
    private void startProgressAnimation(View animateView, float fromDegree, float toDegree) {
        // 设置动画效果
        RotateAnimation cwAnimation = new RotateAnimation(fromDegree, toDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 当前View停在终止位置
        cwAnimation.setFillAfter(true);
        // 设置动画播放时间
        cwAnimation.setDuration(1000);
        // The rotation turns around the view's center once per 1000 ms and restarts up to
        // Integer.MAX_VALUE times, so it keeps spinning until endProgressAnimation clears it.
        cwAnimation.setRepeatMode(Animation.RESTART);
        cwAnimation.setRepeatCount(Integer.MAX_VALUE);

        animateView.startAnimation(cwAnimation);
    }

    /**
     * 消除动画效果
     *
     * @param animateView 需要停止动画的view
     */
    private void endProgressAnimation(View animateView) {
        // 清除动画
        animateView.clearAnimation();
    }

    @Override
    public void onClick(View v) {
        // Each clickable view is routed by id; the shortcut cases store the target in pageUrl and
        // open it through pageSkip.
        switch (v.getId()) {
            case R.id.index_top_item_huanfu:
                Intent intent = new Intent(getActivity(), SkinSelectedActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.index_top_layout_right_rel:
                // 打开app下载管理页面
                if (mAppRedView.getVisibility() != View.GONE) {
                    mAppRedView.setVisibility(View.GONE);
                }
                Intent downloadIntent = new Intent(WOApplication.getInstance().getAppStoreWrapper().getDownloadActivityIntentAction());
                getActivity().startActivity(downloadIntent);
                break;
            case R.id.index_top_search_btn:
                // 打开搜索页面,跳转到搜索界面
                WOApplication.getInstance().getAppStoreWrapper().startSearchResultActivity(getActivity(), searchEt.getText().toString().trim());
                break;
            case R.id.index_top_item_qiandao_btn:
                // Sign-in opens the native SignInActivity when the application's sign status
                // allows native sign-in, otherwise the sign-in web page.
                if (WOApplication.getInstance().getUserSignStatus().isUseNativeSign()) {
                    Intent signIntent = new Intent(getActivity(), SignInActivity.class);
                    getActivity().startActivity(signIntent);
                } else {
                    pageUrl = getString(R.string.wo_page_qinadao);
                    pageSkip(pageUrl);
                }
                break;
            case R.id.index_top_item_caifu_btn:
                pageUrl = getString(R.string.wo_page_my_caifu);
                pageSkip(pageUrl);
                break;
            case R.id.index_top_item_wotv_btn:
                pageUrl = Util.getAPPClientUrl(getString(R.string.wo_hot_video));
                pageSkip(pageUrl);
                break;
            case R.id.index_top_item_renwu_btn:
                pageUrl = getString(R.string.wo_page_renwu);
                pageSkip(pageUrl);
                break;
            case R.id.index_top_item_yyy_btn:
                try {
                    // The phone number is encrypted with a fixed key and URL-encoded as UTF-8
                    // before being appended; if that fails, the stack trace is printed and nothing
                    // opens.
                    pageUrl = getString(R.string.wo_yiyiyao_url) + URLEncoder.encode(EncodeAndDecodeUtil.encryptDES(WOApplication.getInstance().getUser_2().getUserPhone(), "DES_KEY_PLACEHOLDER"), "UTF-8");
                    pageSkip(pageUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.index_top_item_hongbao_btn:
                pageUrl = getString(R.string.wo_page_flow_category_url8);
                pageSkip(pageUrl);
                break;
            case R.id.index_top_more_item_btn:
                // Toggles the extra header shortcuts, keeping the arrow icon, the header state and
                // isOpenTopItem together.
                if (!isOpenTopItem) {
                    moreItemImg.setBackgroundResource(R.drawable.icon_top_nav_more_down);
                    mListView.smoothUpdateHeadViewShow(hideItemLayout);
                    isOpenTopItem = true;
                } else {
                    moreItemImg.setBackgroundResource(R.drawable.icon_top_nav_more_up);
                    mListView.smoothUpdateHeadViewHide();
                    isOpenTopItem = false;
                }
                break;
            case R.id.index_top_item_book_btn:
                pageUrl = getString(R.string.wo_page_book);
                pageSkip(pageUrl);
                break;
            case R.id.index_top_item_music_btn:
                pageUrl = getString(R.string.wo_page_music);
                pageSkip(pageUrl);
                break;
            // The spinner and text are set before posting REFRESH_DATAS; if a refresh is already
            // running the handler skips the new one, and the running request's callback stops the
            // spinner.
            case R.id.index_top_item_refresh_btn:
                // 开始刷新动画
                startProgressAnimation(topRefreshImg, 0, 360);
                // 刷新数据
                topRefreshTv.setText("正在刷新");
                mHandler.sendEmptyMessage(REFRESH_DATAS);
                break;
            case R.id.index_top_item_add_btn:
            case R.id.index_footer_add_card_btn:
                getActivity().startActivity(new Intent(getActivity(), SelectIndexCardActivity.class));
                break;
            case R.id.index_footer_manage_card_btn:
                getActivity().startActivity(new Intent(getActivity(), IndexCardManageActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 跳转页面
     *
     * @param url 跳转的地址
     */
    private void pageSkip(String url) {
        // The address is passed as the "url" extra to CommonWebViewActivity, which this fragment
        // starts through its activity.
        Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
        intent.putExtra("url", url);
        getActivity().startActivity(intent);
    }


    public void getBannerAds() {
        try {
            // Both callbacks call initData and then post REFRESH_DATAS, so the list is built with
            // or without the banner before any remote refresh starts; 3000 is passed as the last
            // argument of HttpUtil.get.
            HttpUtil.get(getString(R.string.wo_index_banner),
                    new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            Gson gson = new Gson();
                            IndexBannerDatas adsIndexCardItem = null;
                            try {
                                // A body that fails to parse leaves the item null, so no banner is
                                // created.
                                adsIndexCardItem = gson.fromJson(responseString, IndexBannerDatas.class);
                            } catch (JsonParseException e) {
                                CrashHandler.getInstance().saveCatchLog(TAG, e);
                            }
                            if (adsIndexCardItem != null) {
                                // The banner is used only when its status is true; it gets type 15
                                // and position -1 and is never saved. With status false,
                                // hasAdsBanner keeps its previous value.
                                if (adsIndexCardItem.isStatus()) {
                                    adsIndexCard = new IndexCard();
                                    adsIndexCard.setPosition(-1);
                                    adsIndexCard.setType(15);
                                    adsIndexCardItem.setCardType(15);
                                    adsIndexCard.setIndexCardItem(adsIndexCardItem);
                                    hasAdsBanner = true;
                                }
                            }
                            initData();
                            mHandler.sendEmptyMessage(REFRESH_DATAS);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            CrashHandler.getInstance().saveCatchLog("app", throwable.toString());
                            // On failure the banner flag is cleared, so initData builds the list
                            // without it.
                            hasAdsBanner = false;
                            initData();
                            mHandler.sendEmptyMessage(REFRESH_DATAS);
                        }
                    }, 3000);
        } catch (Exception e) {
            // An exception before the request still posts a refresh, but without calling initData
            // first.
            mHandler.sendEmptyMessage(REFRESH_DATAS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While visible, the flow program screen opens after 1000 ms when the app info allows
        // cards and the user is a distributor or sharer; isInit is cleared on the first visible
        // resume.
        if (!hidden) {
            if (WOApplication.getInstance().getWoAppInfo().isShowCard()
                    && (WOApplication.getInstance().getUser_2().isDistribute()
                    || WOApplication.getInstance().getUser_2().isShare())) {
                mHandler.sendEmptyMessageDelayed(SHOW_FLOW_PROGRAM, 1000);
            }
            if (isInit) {
                isInit = false;
            }
        }
    }

    private boolean hidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is stored for onResume. On becoming visible after initialisation, the same flow
        // program check runs; the first visible change while isInit is still set only clears it.
        this.hidden = hidden;
        if (!hidden) {
            if (!isInit) {
                if (WOApplication.getInstance().getWoAppInfo().isShowCard()
                        && (WOApplication.getInstance().getUser_2().isDistribute()
                        || WOApplication.getInstance().getUser_2().isShare())) {
                    mHandler.sendEmptyMessageDelayed(SHOW_FLOW_PROGRAM, 1000);
                }
            } else {
                isInit = false;
            }
        }
    }

    /**
     * 初始化自定义Handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Runs on the main thread, since the handler is created as a field while the
                // fragment is built; exceptions are printed so a bad message does not crash the
                // screen.
                switch (msg.what) {
                    case REFRESH_DATAS:
                        // REFRESH_DATAS is dropped while isRefreshing is set.
                        if (!isRefreshing) {
                            refreshDataFromRemote();
                        }
                        break;
                    case SHOW_FLOW_PROGRAM:
                        Intent intent = new Intent(getActivity(), FlowProgramActivity.class);
                        getActivity().startActivity(intent);
                        break;
                    case SHOW_ERROR_TOAST:
                        topRefreshTv.setText("刷新失败");
                        Toast.makeText(getActivity(), getActivity()
                                .getString(R.string.connect_error_tips), Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case UPDATE_WOBAIFU_DATA:
                        // An empty finance result resets isUpdateLicai so a later refresh can
                        // fetch again; a non-empty one goes to analysisLicaiData.
                        if (TextUtils.isEmpty((String) msg.obj)) {
                            isUpdateLicai = false;
                        } else {
                            analysisLicaiData((String) msg.obj);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void refresh() {
        // initData must run first because reloadData receives the same list that initData fills.
        initData();
        mAdapter.reloadData(data);
    }

    public void setRefreshFromRemote() {
        // Unlike REFRESH_DATAS, this calls refreshDataFromRemote directly, without the handler's
        // isRefreshing check.
        initData();
        mAdapter.reloadData(data);
        refreshDataFromRemote();
    }

    public void updateAppDatas(final View v) {
        try {
            // The view v is made clickable again in both callbacks, so the caller can keep it
            // disabled during the request. Only the current time, encrypted with the user key, is
            // posted.
            Toast.makeText(getActivity(), "正在刷新", Toast.LENGTH_SHORT).show();
            RequestParams requestParams = new RequestParams();
            requestParams.put("date", EncodeAndDecodeUtil.encryptDES(Util.getCurrentTime(),
                    WOApplication.getInstance().getUser_2().getUserKey()));
            HttpUtil.post(getString(R.string.wo_update_app_data),
                    requestParams, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            v.setClickable(true);
                            WOLog.e(TAG, "start throwable:" + throwable.getMessage());
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            v.setClickable(true);
                            try {
                                JSONObject responseObject = new JSONObject(responseString);
                                if (responseObject != null) {
                                    // The data object arrives as a string under
                                    // "app_hotrecommend_datas" and is parsed again; a missing key
                                    // throws JSONException, which is printed and changes nothing.
                                    JSONObject datasObject = new JSONObject(responseObject.getString("app_hotrecommend_datas"));
                                    if (datasObject != null) {
                                        JSONArray jsonArray = datasObject.getJSONArray("app_data");
                                        // The app table is replaced only when the array has items;
                                        // if a later item lacks a key, getString throws after
                                        // deleteAll, leaving only the items saved so far.
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            DataSupport.deleteAll(IndexCardAppItem.class);
                                            JSONObject item;
                                            IndexCardAppItem indexCardAppItem;
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                item = jsonArray.getJSONObject(i);
                                                indexCardAppItem = new IndexCardAppItem();
                                                indexCardAppItem.setAppName(item.getString("app_name"));
                                                indexCardAppItem.setAppIconUrl(item.getString("app_icon_url"));
                                                // The download count is stored in the intro field
                                                // that the app card shows.
                                                indexCardAppItem.setAppIntro(item.getString("app_download_num"));
                                                indexCardAppItem.setAppIntroUrl(item.getString("app_page_url"));
                                                indexCardAppItem.setDetailUrl(datasObject.getString("app_more_page_url"));
                                                indexCardAppItem.save();
                                            }
                                            refresh();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );
        } catch (Exception e) {
            WOLog.e(TAG, "start throwable:" + e.getMessage());
        }

    }

    public void updateGameDatas(final View v) {
        try {
            Toast.makeText(getActivity(), "正在刷新", Toast.LENGTH_SHORT).show();
            RequestParams requestParams = new RequestParams();
            // The platform value is posted as plain text here, not encrypted.
            requestParams.put("platform", "android");
            HttpUtil.post(getString(R.string.wo_update_game_data),
                    requestParams, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            v.setClickable(true);
                            WOLog.e(TAG, "start throwable:" + throwable.getMessage());
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            v.setClickable(true);
                            try {
                                JSONObject responseObject = new JSONObject(responseString);
                                if (responseObject != null) {
                                    JSONObject datasObject = new JSONObject(responseObject.getString("game_datas"));
                                    if (datasObject != null) {
                                        JSONArray jsonArray = datasObject.getJSONArray("game_data");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            DataSupport.deleteAll(IndexCardGameItem.class);
                                            JSONObject item;
                                            IndexCardGameItem indexCardGameItem;
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                item = jsonArray.getJSONObject(i);
                                                indexCardGameItem = new IndexCardGameItem();
                                                indexCardGameItem.setGameName(item.getString("game_name"));
                                                indexCardGameItem.setGameIconUrl(item.getString("game_icon_url"));
                                                // The game's type name is stored as its intro text.
                                                indexCardGameItem.setGameIntro(item.getString("game_type_name"));
                                                indexCardGameItem.setGameIntroUrl(item.getString("game_page_url"));
                                                indexCardGameItem.setDetailUrl(datasObject.getString("game_more_page_url"));
                                                indexCardGameItem.save();
                                            }
                                            refresh();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );
        } catch (Exception e) {
            WOLog.e(TAG, "start throwable:" + e.getMessage());
        }

    }

    public void updateGoodsDatas(final View v) {
        try {
            Toast.makeText(getActivity(), "正在刷新", Toast.LENGTH_SHORT).show();
            RequestParams requestParams = new RequestParams();
            // The goods request posts no parameters; the reply is handled like the app update.
            HttpUtil.post(getString(R.string.wo_update_goods_data),
                    requestParams, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            v.setClickable(true);
                            WOLog.e(TAG, "start throwable:" + throwable.getMessage());
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            v.setClickable(true);
                            try {
                                JSONObject responseObject = new JSONObject(responseString);
                                if (responseObject != null) {
                                    JSONObject datasObject = new JSONObject(responseObject.getString("commodity_datas"));
                                    if (datasObject != null) {
                                        JSONArray jsonArray = datasObject.getJSONArray("commodity_data");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            DataSupport.deleteAll(IndexCardGoodItem.class);
                                            JSONObject item;
                                            IndexCardGoodItem indexCardGoodItem;
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                item = jsonArray.getJSONObject(i);
                                                indexCardGoodItem = new IndexCardGoodItem();
                                                indexCardGoodItem.setGoodName(item.getString("commodity_name"));
                                                // The commodity price goes into the intro field, as
                                                // in the combined refresh.
                                                indexCardGoodItem.setGoodIntro(item.getString("commodity_price"));
                                                indexCardGoodItem.setGoodIconUrl(item.getString("commodity_icon_url"));
                                                indexCardGoodItem.setGoodIntroUrl(item.getString("commodity_page_url"));
                                                indexCardGoodItem.setDetailUrl(datasObject.getString("commodity_more_page_url"));
                                                indexCardGoodItem.save();
                                            }
                                            refresh();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );
        } catch (Exception e) {
            WOLog.e(TAG, "start throwable:" + e.getMessage());
        }

    }

    public void updateBookDatas(final View v) {
        try {
            Toast.makeText(getActivity(), "正在刷新", Toast.LENGTH_SHORT).show();
            RequestParams requestParams = new RequestParams();
            // The book request posts no parameters; the reply under "book_datas" replaces the book
            // table when it has items.
            HttpUtil.post(getString(R.string.wo_update_books_data),
                    requestParams, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            v.setClickable(true);
                            WOLog.e(TAG, "start throwable:" + throwable.getMessage());
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            v.setClickable(true);
                            try {
                                JSONObject responseObject = new JSONObject(responseString);
                                if (responseObject != null) {
                                    JSONObject datasObject = new JSONObject(responseObject.getString("book_datas"));
                                    if (datasObject != null) {
                                        JSONArray jsonArray = datasObject.getJSONArray("book_data");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            DataSupport.deleteAll(IndexCardBookItem.class);
                                            JSONObject item;
                                            IndexCardBookItem indexCardBookItem;
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                item = jsonArray.getJSONObject(i);
                                                indexCardBookItem = new IndexCardBookItem();
                                                indexCardBookItem.setBookName(item.getString("book_name"));
                                                indexCardBookItem.setBookAuthor(item.getString("book_author"));
                                                indexCardBookItem.setBookIntro(item.getString("book_intro"));
                                                indexCardBookItem.setBookIconUrl(item.getString("book_icon_url"));
                                                indexCardBookItem.setBookIntroUrl(item.getString("book_page_url"));
                                                indexCardBookItem.setDetailUrl(datasObject.getString("book_more_page_url"));
                                                indexCardBookItem.save();
                                            }
                                            refresh();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );
        } catch (Exception e) {
            WOLog.e(TAG, "start throwable:" + e.getMessage());
        }

    }

    public void setAppRedView(int size) {
        // The count is written only while the badge is hidden; once shown, later calls leave it
        // unchanged until appManageBtn hides it again.
        if (mAppRedView != null
                && mAppRedView.getVisibility() == View.GONE) {
            mAppRedView.setVisibility(View.VISIBLE);
            mAppRedView.setText("" + size);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter timer is cancelled with false here, whereas the delete and move paths pass
        // true; mInstance is cleared so getInstance no longer returns this fragment, and the
        // current card order is stored.
        mAdapter.cancelTimmer(false);
        mInstance = null;
        WOApplication.getInstance().getWoAppInfo().setIndexCardIds(getCardIds());
    }
}
