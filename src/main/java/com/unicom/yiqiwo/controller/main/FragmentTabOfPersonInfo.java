/*
 * Shows the personal tab as one ListView whose rows sit in a single list: a user header row, one
 * row of three tiles, then one row per remaining configured plate, and sometimes plates cached in
 * the local database after those. Setup runs in onActivityCreated. It loads plate names, links and
 * icons from resources, builds the rows, attaches the adapter, and starts the user-info and
 * version requests. Network callbacks change row objects or the red-dot flags in place, then
 * notify the adapter. Other screens reach the live fragment through the static instance, which is
 * set only between onActivityCreated and onDestroy.
 */
package com.unicom.yiqiwo.controller.main;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.adapter.PersonPlateManageAdapter;
import com.unicom.yiqiwo.controller.start.LoginActivity;
import com.unicom.yiqiwo.model.PersonPlateDataBase;
import com.unicom.yiqiwo.model.PersonPlateDataCommon;
import com.unicom.yiqiwo.model.PersonPlateDataThreeItem;
import com.unicom.yiqiwo.model.db.model.PersonPlateData;
import com.unicom.yiqiwo.model.json.model.AppVersionInfo;
import com.unicom.yiqiwo.model.json.model.PersonPlateDataListRemote;
import com.unicom.yiqiwo.model.json.model.PersonPlateDataUserRemote;
import com.unicom.yiqiwo.network.HttpUtil;
import com.unicom.yiqiwo.network.ProgressBarHttpStringResponseHandler;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.EncodeAndDecodeUtil;
import com.unicom.yiqiwo.utils.Util;
import com.unicom.yiqiwo.utils.WOAppDownloadThread;
import com.unicom.yiqiwo.utils.WOLog;
import com.unicom.yiqiwo.widget.BlackBgLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.litepal.crud.DataSupport;

/**
 * 使用fragment+listview 实现我的模块
 * Fragment of plate of person.
 */
public class FragmentTabOfPersonInfo extends Fragment{

    /**
     * Set in onActivityCreated and cleared in onDestroy, so getInstance returns null outside that
     * window.
     */
    public static FragmentTabOfPersonInfo fragmentTabOfPersonInfo;

    private String TAG = "FragmentTabOfPersonInfo";

    private PersonPlateManageAdapter personPlateManageAdapter;
    /**
     * Row models in display order: index 0 is the user header, index 1 the three-tile row, and for
     * each i from 3 up, index i-1 holds names[i].
     */
    private List<PersonPlateDataBase> personPlateDatas;

    private ListView mListView;

    /**
     * Raised by setUpdateUserInfo and read by refresh; the user-info request lowers it again in
     * both its success and failure callbacks.
     */
    private boolean needUpdateUserInfo=false;
    /**
     * Makes the next initDatas append the database-cached plates; initDatas lowers it again, so
     * each raise adds the cached rows once.
     */
    private boolean isUseCacheDatas=false;

    //whether the fragment is currently hidden
    private boolean hidden;

    private View mFooterView;
    private TextView logoutView;

    /**
     * The same instance sits at index 0 of personPlateDatas, so setting its fields changes the
     * header row without rebuilding the list.
     */
    private PersonPlateDataUserRemote personPlateDataUserRemote;

    //资源地址
    private String[] names;
    /**
     * Parallel to names: initDatas reads urls[i] and iconRes[i] for every i below names.length, so
     * both arrays must be at least as long as names.
     */
    private String[] urls;
    private int[] iconRes;
    //控制小红点显示的标志
    boolean[] red = new boolean[14];

    //新版本信息
    private AppVersionInfo appVersionInfo;
    private AppVersionInfoDialog appVersionInfoDialog;
    private AlertView mMessageAlertView;
    /**
     * True once a version response with status "true" has arrived; lets showVersionInfoView reuse
     * appVersionInfo instead of asking again.
     */
    private boolean isObtainRemoteVersionInfo=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tab_personal,container,false);
    }

    //只执行一次
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Published before anything else, so getInstance already works while the rest of setup
        // runs.
        fragmentTabOfPersonInfo=this;
        // initView must run first: initDatas reads the names, urls and iconRes it fills, and the
        // adapter is attached to the mListView it finds.
        initView();
        personPlateDatas = new ArrayList<PersonPlateDataBase>();
        //初始化个人信息模块
        personPlateDataUserRemote = new PersonPlateDataUserRemote();
        // The header starts from the locally stored user, so it shows data before the remote
        // refresh answers.
        personPlateDataUserRemote.setUserNick(WOApplication.getInstance().getUser_2().getUserNickName());
        personPlateDataUserRemote.setUserLevel(WOApplication.getInstance().getUser_2().getUserLevel());
        personPlateDataUserRemote.setUserAvatar(WOApplication.getInstance().getUser_2().getUserAvatar());
        personPlateDataUserRemote.setUserEXP(WOApplication.getInstance().getUser_2().getUserExp());
        personPlateDataUserRemote.setUserEXPTotal(WOApplication.getInstance().getUser_2().getUserExpTotal());
        // This add does not last: initDatas clears the list and re-adds this same header object at
        // index 0.
        personPlateDatas.add(personPlateDataUserRemote);

        // Only red[3] starts true. It belongs to names[3], the first single-plate row at list
        // index 2; the other dots stay off until remote data sets them.
        for (int i=0;i<red.length;i++){
            if(i==3){
                red[i]=true;
            }else {
                red[i]=false;
            }
        }

        initDatas();
        personPlateManageAdapter = new PersonPlateManageAdapter(getActivity(),personPlateDatas);
        mListView.setAdapter(personPlateManageAdapter);
        // Called once the adapter exists, because both request callbacks notify it.
        initStart();
    }

    private void initStart(){
        personPlateManageAdapter.notifyDataSetChanged();
        updateUserDatasFromRemote();
        getVersionInfoFromRemote();
    }

    public static FragmentTabOfPersonInfo getInstance(){
        return fragmentTabOfPersonInfo;
    }

    //设置是否刷新用户信息的标志
    public void setUpdateUserInfo(){
        needUpdateUserInfo=true;
    }

    private void initView(){
        // Looks the list up through the activity's view tree, which by onActivityCreated includes
        // this fragment's inflated layout.
        mListView = (ListView)getActivity().findViewById(R.id.wo_user_data_listview);
        names = getActivity().getResources().getStringArray(R.array.wo_page_person_plate_names);
        urls = getActivity().getResources().getStringArray(R.array.wo_page_person_plate_urls);
        // Resource ids are copied into iconRes so the TypedArray can be recycled right after; an
        // entry that is not a resource yields 0.
        TypedArray array = getActivity().getResources().obtainTypedArray(R.array.wo_page_person_plate_icon_res);
        int len = array.length();
        iconRes = new int[len];
        for(int i=0;i<len;i++){
            iconRes[i]=array.getResourceId(i,0);
        }
        array.recycle();
        //有效的user 才显示表 退出按钮
        if(WOApplication.getInstance().getUser_2().isLogined()){
            mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.person_plate_footer_view,null);
            logoutView = (TextView)mFooterView.findViewById(R.id.person_footer_view_logout_tv);
            logoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the user out, opens the login screen, then closes the main activity so
                    // going back does not return to this tab.
                    WOApplication.getInstance().getUser_2().logout();
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    getActivity().startActivity(intent);
                    WOMainActivity.getInstance().finishActivity();
                }
            });
            mListView.addFooterView(mFooterView);
        }
        //获取Dialog 但是不设置内容
        appVersionInfoDialog = AppVersionInfoDialog.createDialog(getActivity());
        //提示下载消息的alertview
        mMessageAlertView = new AlertView("温馨提示",
                "使用联系人功能需要下载聊蛙APP",
                "取消", new String[]{"下载"}, null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
            //点击事件
            @Override
            public void onItemClick(Object o, int position) {
                // Position -1 is handled as the cancel button and only dismisses; any other
                // position is the single download button.
                if(position==-1){
                    if(mMessageAlertView.isShowing()){
                        mMessageAlertView.dismiss();
                    }
                }else {
                    // The download button hands a fixed link to downloadApp.
                    downloadApp("http://shouji.360tpcdn.com/160118/d8d17a3cfb296fe9238f369df756a87e/com.obvonix.wowchat_5.apk");
                }
            }
        });
    }


    private void initDatas(){
        // Clearing first lets initDatas be called again: each call yields header, tiles, plates,
        // then the optional cache, with no duplicates.
        if(personPlateDatas.size()>0){
            personPlateDatas.clear();
        }

        personPlateDatas.add(personPlateDataUserRemote);
        //构造item为3个磁贴的数据对象
        PersonPlateDataThreeItem personPlateDataThreeItem = new PersonPlateDataThreeItem();
        PersonPlateData[] onceTreeItemDatas = new PersonPlateData[3];
        // The first three names always fill the one tile row, so names needs at least three
        // entries.
        for (int i = 0; i < 3; i++) {
            onceTreeItemDatas[i] = new PersonPlateData();
            onceTreeItemDatas[i].setNeedRedRound(red[i]);
            onceTreeItemDatas[i].setPlateName(names[i]);
            onceTreeItemDatas[i].setPlateUrl(urls[i]);
            onceTreeItemDatas[i].setLocalIconRes(iconRes[i]);
        }
        personPlateDataThreeItem.setPersonPlateDatas(onceTreeItemDatas);
        personPlateDatas.add(personPlateDataThreeItem);

        // i also indexes red, which has 14 slots, so names can hold at most 14 entries here.
        for (int i = 3; i < names.length; i++) {
            PersonPlateDataCommon personPlateDataCommon = new PersonPlateDataCommon();
            PersonPlateData personPlateData = new PersonPlateData();
            personPlateData.setNeedRedRound(red[i]);
            personPlateData.setPlateName(names[i]);
            personPlateData.setPlateUrl(urls[i]);
            personPlateData.setLocalIconRes(iconRes[i]);
            // names[7], shown at list index 6, always gets this fixed description text.
            if(i==7){
                personPlateData.setPlateDesc("沃派专享");
            }
            personPlateDataCommon.setPersonPlateData(personPlateData);
            personPlateDatas.add(personPlateDataCommon);
        }
        if(isUseCacheDatas){
            // Cached rows are appended after the resource plates, so fixed positions such as
            // PLATE_ID2 still point at the same plate.
            List<PersonPlateData> cacheDatas = DataSupport.findAll(PersonPlateData.class);
            if(cacheDatas!=null){
                for(int i=0;i<cacheDatas.size();i++){
                    PersonPlateDataCommon personPlateDataCommon = new PersonPlateDataCommon();
                    personPlateDataCommon.setPersonPlateData(cacheDatas.get(i));
                    personPlateDatas.add(personPlateDataCommon);
                }
            }
            isUseCacheDatas=false;
        }
    }

    private void updateUserDatasFromRemote(){
        try{
            RequestParams requestParams = new RequestParams();
            // Session id, current time and phone number are each DES-encrypted with the user's key
            // before sending.
            requestParams.put("jsessionid", EncodeAndDecodeUtil.encryptDES(WOApplication.getInstance().getSessionId(),
                    WOApplication.getInstance().getUser_2().getUserKey()));
            requestParams.put("date", EncodeAndDecodeUtil.encryptDES(Util.getCurrentTime(),
                    WOApplication.getInstance().getUser_2().getUserKey()));
            requestParams.put("mobile", EncodeAndDecodeUtil.encryptDES( WOApplication.getInstance().getUser_2().getUserPhone(),
                    WOApplication.getInstance().getUser_2().getUserKey()));
            HttpUtil.post(getString(R.string.wo_user_info),requestParams, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Lowered on failure too, so a failed request is not retried on the next
                    // resume unless setUpdateUserInfo is called again.
                    needUpdateUserInfo=false;
                    WOLog.e(TAG,"start s:" + responseString);
                    WOLog.e(TAG,"start throwable:" + throwable.getMessage());
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    WOLog.i("result","result:"+responseString);
                    needUpdateUserInfo=false;
                    Gson gson = new Gson();
                    PersonPlateDataUserRemote tempPPDUR = gson.fromJson(responseString,PersonPlateDataUserRemote.class);
                    // "0000" is the only status treated as success; any other status, or a body
                    // that parses to null, leaves everything unchanged.
                    if(tempPPDUR!=null&&"0000".equals(tempPPDUR.getStatus())){
                        // The distribute and share flags are copied to the app user separately
                        // from the header fields, and only when they differ.
                        if(WOApplication.getInstance().getUser_2().isDistribute()!=tempPPDUR.isDistribute()){
                            WOApplication.getInstance().getUser_2().setDistribute(tempPPDUR.isDistribute());
                        }
                        if(WOApplication.getInstance().getUser_2().isShare()!=tempPPDUR.isShare()){
                            WOApplication.getInstance().getUser_2().setShare(tempPPDUR.isShare());
                        }
                        // Any one difference copies all five fields to both the app user and the
                        // header. For example, if only EXP moves from 40 to 55, nick, level,
                        // avatar and total are rewritten with equal values, then one notify
                        // follows.
                        if(isNeedUpdateInfo(tempPPDUR)){
                            WOApplication.getInstance().getUser_2().setUserNickName(tempPPDUR.getUserNick());
                            personPlateDataUserRemote.setUserNick(tempPPDUR.getUserNick());
                            WOApplication.getInstance().getUser_2().setUserLevel(tempPPDUR.getUserLevel());
                            personPlateDataUserRemote.setUserLevel(tempPPDUR.getUserLevel());
                            WOApplication.getInstance().getUser_2().setUserAvatar(tempPPDUR.getUserAvatar());
                            personPlateDataUserRemote.setUserAvatar(tempPPDUR.getUserAvatar());
                            WOApplication.getInstance().getUser_2().setUserExpTotal(tempPPDUR.getUserEXPTotal());
                            personPlateDataUserRemote.setUserEXPTotal(tempPPDUR.getUserEXPTotal());
                            WOApplication.getInstance().getUser_2().setUserExp(tempPPDUR.getUserEXP());
                            personPlateDataUserRemote.setUserEXP(tempPPDUR.getUserEXP());
                            //更新adapter
                            personPlateManageAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }catch (Exception e){
            // Failures while building the request, such as encryption errors, are only printed,
            // and needUpdateUserInfo stays raised.
            e.printStackTrace();
        }
    }

    private boolean isNeedUpdateInfo(PersonPlateDataUserRemote tempPPDUR){
        // The local nickname and avatar must be non-null because equals is called on them; a null
        // remote value counts as a change.
        return ((!WOApplication.getInstance().getUser_2().getUserNickName().equals(tempPPDUR.getUserNick()))||
                (!WOApplication.getInstance().getUser_2().getUserAvatar().equals(tempPPDUR.getUserAvatar()))||
                (WOApplication.getInstance().getUser_2().getUserLevel()!=tempPPDUR.getUserLevel())||
                (WOApplication.getInstance().getUser_2().getUserExp()!=tempPPDUR.getUserEXP())||
                (WOApplication.getInstance().getUser_2().getUserExpTotal()!=tempPPDUR.getUserEXPTotal()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // hidden stays false until onHiddenChanged reports otherwise, so a tab switched by show
        // and hide refreshes only while it is visible.
        if(!hidden){
            //每次呈现当页面的时候 刷新数据
            refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored so that onResume can skip refreshing while another tab covers this one.
        this.hidden=hidden;
        if(!hidden){
            //每次呈现当页面的时候 刷新数据
            refresh();
        }
    }

    private void reloadData(){
        // New row objects are built, so the adapter must be told even though it holds the same
        // list instance.
        initDatas();
        personPlateManageAdapter.notifyDataSetChanged();
    }

    private void refresh(){
        //刷新用户信息
        if(needUpdateUserInfo){
            updateUserDatasFromRemote();
        }
    }

    private final int PLATE_ID1=7;
    /**
     * A list index, not a names index: position 11 holds names[12], so the casts at get(PLATE_ID2)
     * need at least 13 names and a single-plate row there.
     */
    private final int PLATE_ID2=11;

    /**
     * Replaces the cached plates with the server's list, updates the red-dot flags, and rebuilds
     * every row.
     */
    private void getPlateItemsFromRemote(){
        try{
            RequestParams requestParams = new RequestParams();
            requestParams.put("date",EncodeAndDecodeUtil.encryptDES(Util.getCurrentTime(),WOApplication.getInstance().getUser_2().getUserKey()));
            HttpUtil.post(getString(R.string.wo_plate_item_url),requestParams,new TextHttpResponseHandler(){

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    WOLog.e(TAG,"resultdata:"+throwable.getMessage());
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Gson gson = new Gson();
                    PersonPlateDataListRemote personPlateDataListRemote = gson.fromJson(responseString,PersonPlateDataListRemote.class);
                    if(personPlateDataListRemote!=null&&personPlateDataListRemote.getStatus()){
                        //初始化缓存的数据 存储全部
                        if(personPlateDataListRemote.getPersonPlateDataListItems().length>0){
                            DataSupport.deleteAll(PersonPlateData.class);
                        }
                        for(int i=0;i<personPlateDataListRemote.getPersonPlateDataListItems().length;i++){
                            // Each remote item becomes a new database row, so the cache mirrors
                            // the server list in its order.
                            PersonPlateData personPlateData = new PersonPlateData();//先删除再重建
                            personPlateData.setPlateName(personPlateDataListRemote.getPersonPlateDataListItems()[i].getPlateName());
                            personPlateData.setPlateUrl(personPlateDataListRemote.getPersonPlateDataListItems()[i].getPlateUrl());
                            personPlateData.setPlateIconUrl(personPlateDataListRemote.getPersonPlateDataListItems()[i].getPlateIconUrl());
                            personPlateData.setNeedRedRound(personPlateDataListRemote.getPersonPlateDataListItems()[i].isNeedRedRound());
                            personPlateData.save();
                        }
                        // Slots 0 to 9 match names indexes: red[0..2] drive the tiles and
                        // red[3..9] the first seven single-plate rows; slots 10 to 13 keep their
                        // values.
                        if(personPlateDataListRemote.getPersonPlateDataRedInfo()!=null){
                            red[0]=personPlateDataListRemote.getPersonPlateDataRedInfo().isHuiyuanri();
                            red[1]=personPlateDataListRemote.getPersonPlateDataRedInfo().isMessage();
                            red[2]=personPlateDataListRemote.getPersonPlateDataRedInfo().isTask();
                            red[3]=personPlateDataListRemote.getPersonPlateDataRedInfo().isAccount();
                            red[4]=personPlateDataListRemote.getPersonPlateDataRedInfo().isTequan();
                            red[5]=personPlateDataListRemote.getPersonPlateDataRedInfo().isQianbao();
                            red[6]=personPlateDataListRemote.getPersonPlateDataRedInfo().isYouhui();
                            red[7]=personPlateDataListRemote.getPersonPlateDataRedInfo().isShoucang();
                            red[8]=personPlateDataListRemote.getPersonPlateDataRedInfo().isSet();
                            red[9]=personPlateDataListRemote.getPersonPlateDataRedInfo().isView();
                            // Cached rows are shown only when red info came back; otherwise
                            // reloadData rebuilds without them.
                            isUseCacheDatas=true;
                        }
                        // Rebuilding creates new row objects, so text set earlier on them, such as
                        // the version note at PLATE_ID2, is gone until set again.
                        reloadData();//刷新人卡模块下的所有数据
                    }
                }
            });
        }catch (Exception e){
            CrashHandler.getInstance().saveCatchLog(TAG,e);
        }

    }

    private void getVersionInfoFromRemote(){
        try{
            RequestParams requestParams = new RequestParams();
            // Sent with no parameters; the empty failure callback leaves isObtainRemoteVersionInfo
            // false, so a later showVersionInfoView asks again.
            HttpUtil.post(getString(R.string.wo_app_version_info),requestParams, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Gson gson = new Gson();
                    appVersionInfo = gson.fromJson(responseString,AppVersionInfo.class);

                    // Status is compared as the string "true", unlike the "0000" check of the
                    // user-info reply.
                    if(appVersionInfo!=null&&"true".equals(appVersionInfo.getStatus())){

                        //获取版本信息后 显示版本文案
                        if(appVersionInfo.getVersionNumber()>Util.getAppVersionNumber(getActivity())){
                            ((PersonPlateDataCommon)personPlateDatas.get(PLATE_ID2)).getPersonPlateData().setPlateDesc("发现有新版本");
                            personPlateManageAdapter.notifyDataSetChanged();
                        }else {
                            ((PersonPlateDataCommon)personPlateDatas.get(PLATE_ID2)).getPersonPlateData().setPlateDesc("已是最新版本");
                            personPlateManageAdapter.notifyDataSetChanged();
                        }
                        isObtainRemoteVersionInfo=true;
                    }
                }
            });
        }catch (Exception e){
            CrashHandler.getInstance().saveCatchLog(TAG,e);
        }
    }

    /**
     * 检查软件更新
     */
    public void showVersionInfoView(){
        try {
            // Reuses the startup result when it arrived; otherwise it fetches again, showing a
            // loading dialog, and opens the page from the callback.
            if(isObtainRemoteVersionInfo&& appVersionInfo !=null){
                showVersionInfoPage();
            }else {
                ProgressBarHttpStringResponseHandler progressBarHttpStringResponseHandler = new ProgressBarHttpStringResponseHandler(getActivity()){
                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        // Both overrides call super first so the base handler's own handling of
                        // each outcome still runs.
                        super.onFailure(i, headers, s, throwable);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        super.onSuccess(i, headers, s);
                        Gson gson = new Gson();
                        appVersionInfo = gson.fromJson(s,AppVersionInfo.class);
                        if(appVersionInfo!=null&&"true".equals(appVersionInfo.getStatus())){
                            //获取版本信息后 显示版本文案
                            if(appVersionInfo.getVersionNumber()>Util.getAppVersionNumber(getActivity())){
                                ((PersonPlateDataCommon)personPlateDatas.get(PLATE_ID2)).getPersonPlateData().setPlateDesc("发现有新版本");
                                personPlateManageAdapter.notifyDataSetChanged();
                            }else {
                                ((PersonPlateDataCommon)personPlateDatas.get(PLATE_ID2)).getPersonPlateData().setPlateDesc("已是最新版本");
                                personPlateManageAdapter.notifyDataSetChanged();
                            }
                            // The version page is opened only after a successful parse, so a
                            // failed or rejected reply shows nothing beyond the base handler's
                            // behaviour.
                            showVersionInfoPage();
                            isObtainRemoteVersionInfo=true;
                        }
                    }
                };
                // The loading dialog is attached before the post, so the handler has it when the
                // request starts.
                progressBarHttpStringResponseHandler.setDialog(BlackBgLoadingDialog.createDialog(getActivity()),true);
                RequestParams requestParams = new RequestParams();
                HttpUtil.post(getString(R.string.wo_app_version_info),requestParams, progressBarHttpStringResponseHandler);
            }
        }catch (Exception e){
            CrashHandler.getInstance().saveCatchLog(TAG,e);
        }
    }


    private void showVersionInfoPage(){
        // For an equal or lower remote number the dialog gets false and nulls for name,
        // description and link.
        if(appVersionInfo.getVersionNumber()>Util.getAppVersionNumber(getActivity())){
            appVersionInfoDialog.setVersionInfo(true, appVersionInfo.getVersionName(), appVersionInfo.getVersionDesc(), appVersionInfo.getVersionUrl());
        }else {
            appVersionInfoDialog.setVersionInfo(false,null, null, null);
        }
        // The guard keeps a second call from showing the dialog again while it is already open.
        if(!appVersionInfoDialog.isShowing()){
            appVersionInfoDialog.show();
        }
    }

    /**
     * 显示下载聊蛙APP的提示框
     */
    public void showMessageDialog(){
        // Same guard as for the version dialog: repeated calls do not show the alert twice.
        if (!mMessageAlertView.isShowing()){
            mMessageAlertView.show();
        }
    }

    /**
     * 下载聊蛙应用
     * @param url
     */
    public void downloadApp(String url){
        // The toast comes first; the download itself is handed to WOAppDownloadThread with the
        // activity and the link.
        Toast.makeText(getActivity(),getActivity().getString(R.string.downloading_app_tips),Toast.LENGTH_SHORT).show();
        WOAppDownloadThread woAppDownloadThread = new WOAppDownloadThread(getActivity(),url);
        woAppDownloadThread.startDownload();
    }

    @Override
    public void onDestroy() {
        // Cleared before super so getInstance stops returning a fragment that is being destroyed.
        fragmentTabOfPersonInfo=null;
        super.onDestroy();
    }
}
