/*
 * Loads growth-center data for the logged-in user and fills a TaskView's two task lists and
 * summary fields. The encrypted user id is posted, and on a code 0 reply the day details and
 * mission details are each reduced to a fixed list of four entries keyed by channel id before they
 * replace the adapters' data. Account, today's growth and rank are then pushed to the view, and
 * the account value also starts the view's progress display.
 */
package com.unicom.yiqiwo.mvp.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.bean.network.data.GrowCenterData;
import com.unicom.yiqiwo.bean.network.entity.DayDetailsBean;
import com.unicom.yiqiwo.bean.network.entity.MissionDetailsBean;
import com.unicom.yiqiwo.bean.network.response.GrowCenterResponse;
import com.unicom.yiqiwo.mvp.parser.GrowCenterResponseParser;
import com.unicom.yiqiwo.mvp.ui.view.TaskView;
import com.unicom.yiqiwo.utils.CryptoUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GrowCenterPresenter extends BasePresenter<TaskView> {

    private HttpRequestHelper httpClient;

    public GrowCenterPresenter(TaskView taskView, HttpRequestHelper httpRequestHelper) {
        super(taskView);
        this.httpClient = httpRequestHelper;
    }

    public void loadGrowCenterData() {
        String userId = WOApplication.getInstance().getUserInfo().getUserId();
        // No logged-in user means a return before showProgress, so nothing is shown or sent.
        if (TextUtils.isEmpty(userId)) return;
        view.showProgress();
        String params[] = {"useridDES"};
        // These ids decide which day tasks and missions appear and in what order; they are final
        // so the anonymous callback can read them.
        final int[] channelIds = {100, 1200, 550, 800};
        final int[] missionIds = {101, 3001, 3002, 3003};

        try {
            String values[] = {URLEncoder.encode(CryptoUtils.encrypt(userId, "KEY_PLACEHOLDER_4"))};
            httpClient.postFormParams("http://203.0.113.10/wowap-interface/growCenter/data", params, values, new GrowCenterResponseParser() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((GrowCenterResponse) response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    view.hideProgress();
                }

                public void handleResponse(GrowCenterResponse response) {
                    if (null != response && response.getCode() == 0) {
                        GrowCenterData data = response.getData();
                        if (null != data) {
                            List<DayDetailsBean> dayDetails = data.getDayDetails();
                            // A null or empty list leaves the adapter's current items untouched
                            // instead of clearing them.
                            if (null != dayDetails && dayDetails.size() > 0) {
                                // Clears and refills the adapter's own list in place and then
                                // notifies, so the adapter keeps the same list object.
                                view.getUsualTaskAdapter().getDatas().clear();
                                view.getUsualTaskAdapter().getDatas().addAll(filterDayDetails(dayDetails, channelIds));
                                view.getUsualTaskAdapter().notifyDataSetChanged();
                            }
                            List<MissionDetailsBean> missionDetails = data.getMissionDetails();
                            if (null != missionDetails && missionDetails.size() > 0) {
                                view.getGrowTaskAdapter().getDatas().clear();
                                view.getGrowTaskAdapter().getDatas().addAll(filterMissionDetails(missionDetails,missionIds));
                                view.getGrowTaskAdapter().notifyDataSetChanged();
                            }
                            // Runs whenever data is non-null, even when both lists were empty or
                            // null.
                            view.setView(data.getAccount(), data.getTodayGrow(), data.getRank());
                            view.startProgress(data.getAccount());
                        }
                    }
                    view.hideProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            view.showToast("出错了!请稍后再试");
            view.hideProgress();
        }
    }

    // One placeholder per channel id, replaced by the server entry with the same channel id
    @NonNull
    final List<DayDetailsBean> filterDayDetails(List<DayDetailsBean> dayDetails, int[] channelIds) {
        // Builds exactly four placeholders from channelIds[0] to channelIds[3], so the array must
        // hold at least four ids or this throws ArrayIndexOutOfBoundsException.
        List<DayDetailsBean> tasks = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            DayDetailsBean dayDetailsBean = new DayDetailsBean();
            dayDetailsBean.setChannelId(channelIds[i]);
            tasks.add(dayDetailsBean);
        }
        // For ids {100, 1200, 550, 800} and server entries for 550 and 100, the result is [server
        // 100, placeholder 1200, server 550, placeholder 800]; entries with other ids are dropped,
        // and when several share an id the last one wins.
        for (int i = 0; i < tasks.size(); i++) {
            for (int j = 0; j < dayDetails.size(); j++) {
                if (tasks.get(i).getChannelId() == dayDetails.get(j).getChannelId()) {
                    tasks.remove(i);
                    tasks.add(i, dayDetails.get(j));
                }
            }
        }
        return tasks;
    }

    @NonNull
    final List<MissionDetailsBean> filterMissionDetails(List<MissionDetailsBean> missionDetails, int[] channelIds){
        List<MissionDetailsBean> missions = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            MissionDetailsBean missionDetailsBean = new MissionDetailsBean();
            missionDetailsBean.setChannelId(channelIds[i]);
            missions.add(missionDetailsBean);
        }
        for (int i = 0; i < missions.size(); i++) {
            for (int j = 0; j < missionDetails.size(); j++) {
                if (missions.get(i).getChannelId() == missionDetails.get(j).getChannelId()) {
                    missions.remove(i);
                    missions.add(i, missionDetails.get(j));
                }
            }
        }
        return missions;
    }
}
