/*
 * Keeps app-level settings in memory and mirrors each change to a PreferenceStore named
 * "wo_app_info". The constructor loads every field once. Each setter writes the store first and
 * then the field, and every getter reads memory only. The two catalog lists are stored as
 * ";"-joined strings and parsed back into integer lists on load. getCountId and two of the String
 * setters treat the literal text "null" as empty.
 */
package com.unicom.yiqiwo.bean.sp;

import android.content.Context;

import com.unicom.yiqiwo.utils.PreferenceStore;

import java.util.ArrayList;

public class WOAppInfo {

    private String version;
    private int versionCode;

    private boolean isShowCard;
    private String refreshTime;
    private int indexBgId;
    private String countId;
    private int reloadTotal;
    private boolean isDownloadChuangfu;
    private boolean isDownloadWoBaiFu;
    private boolean isDownloadShouTing;

    private ArrayList<Integer> flowCatalogs;
    private ArrayList<Integer> lifeCatalogs;

    private String recordCardTime;
    private String indexCardIds;

    private PreferenceStore sharedPreferencesUtils;
    private boolean isUpdateInstallInfo;

    /**
     * Unlike UserInfo, these reads are not wrapped in a try block, so an exception from the store
     * or from a cast propagates out of the constructor.
     */
    public WOAppInfo(Context context) {
        sharedPreferencesUtils = new PreferenceStore(context, "wo_app_info");
        version = (String) sharedPreferencesUtils.get("version", "");
        versionCode = (int) sharedPreferencesUtils.get("version_code", 0);
        isShowCard = (boolean) sharedPreferencesUtils.get("is_show_card", false);
        refreshTime = (String) sharedPreferencesUtils.get("card_refresh_time", "");
        countId = (String) sharedPreferencesUtils.get("count_id", "");
        indexBgId = (int) sharedPreferencesUtils.get("index_bg", 0);
        reloadTotal = (int) sharedPreferencesUtils.get("reload_total", 0);

        // Both lists are always created, empty when the key is missing, so getFlowCatalogs and
        // getLifeCatalogs never return null after construction.
        String ctl = (String) sharedPreferencesUtils.get("flow_catalogs", "");
        strToIntArrayFlow(ctl);

        String ltl = (String) sharedPreferencesUtils.get("life_catalogs", "");
        strToIntArrayLife(ltl);

        isDownloadChuangfu = (boolean) sharedPreferencesUtils.get("is_download_chuangfu", false);
        isDownloadWoBaiFu = (boolean) sharedPreferencesUtils.get("is_download_wobaifu", false);
        isDownloadShouTing = (boolean) sharedPreferencesUtils.get("is_download_shouting", false);

        recordCardTime = (String) sharedPreferencesUtils.get("record_card_time", "");
        indexCardIds = (String) sharedPreferencesUtils.get("index_card_id", "");

        isUpdateInstallInfo = (boolean) sharedPreferencesUtils.get("is_update_install_info", false);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        // Null becomes "" so the store never receives a null version; the other String setters
        // here follow the same rule.
        if (version == null) {
            version = "";
        }
        sharedPreferencesUtils.put("version", version);
        this.version = version;
    }

    public boolean isShowCard() {
        return isShowCard;
    }

    public void setShowCard(boolean isShowCard) {
        sharedPreferencesUtils.put("is_show_card", isShowCard);
        this.isShowCard = isShowCard;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        if (refreshTime == null) {
            refreshTime = "";
        }
        sharedPreferencesUtils.put("card_refresh_time", refreshTime);
        this.refreshTime = refreshTime;
    }

    public int getIndexBgId() {
        return indexBgId;
    }

    public void setIndexBgId(int indexBgId) {
        sharedPreferencesUtils.put("index_bg", indexBgId);
        this.indexBgId = indexBgId;
    }

    public ArrayList<Integer> getFlowCatalogs() {
        return flowCatalogs;
    }

    /**
     * The list must not be null, because size() is called first. Items are joined with ";" and no
     * trailing separator, e.g. [3, 7, 12] becomes "3;7;12", and an empty list becomes "", which
     * reloads as an empty list. The field keeps the caller's list object, so later changes to that
     * list show in getFlowCatalogs but are not written to the store.
     */
    public void setFlowCatalogs(ArrayList<Integer> flowCatalogs) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < flowCatalogs.size(); i++) {
            if (i == flowCatalogs.size()-1) {
                sb.append(flowCatalogs.get(i));
            } else {
                sb.append(flowCatalogs.get(i) + ";");
            }
        }
        sharedPreferencesUtils.put("flow_catalogs", sb.toString());
        this.flowCatalogs = flowCatalogs;
    }

    public ArrayList<Integer> getLifeCatalogs() {
        return lifeCatalogs;
    }

    /**
     * Uses the same encoding as setFlowCatalogs, under the life_catalogs key.
     */
    public void setLifeCatalogs(ArrayList<Integer> lifeCatalogs) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lifeCatalogs.size(); i++) {
            if (i == lifeCatalogs.size() -1 ) {
                sb.append(lifeCatalogs.get(i));
            } else {
                sb.append(lifeCatalogs.get(i) + ";");
            }
        }
        sharedPreferencesUtils.put("life_catalogs", sb.toString());
        this.lifeCatalogs = lifeCatalogs;
    }

    /**
     * Splits on ";" and adds each part as an Integer; a part that is not a whole number is skipped
     * after its stack trace is printed. For example "3;;7" splits into "3", "", "7" and yields [3,
     * 7], and "3;x" yields [3].
     */
    private void strToIntArrayFlow(String str) {
        flowCatalogs = new ArrayList<>();
        if (str == null || "".equals(str)) {
            return;
        }
        String[] arr = str.split(";");
        for (int i = 0; i < arr.length; i++) {
            try {
                flowCatalogs.add(new Integer(arr[i]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the same way as strToIntArrayFlow, filling lifeCatalogs instead.
     */
    private void strToIntArrayLife(String str) {
        lifeCatalogs = new ArrayList<>();
        if (str == null || "".equals(str)) {
            return;
        }
        String[] arr = str.split(";");
        for (int i = 0; i < arr.length; i++) {
            try {
                lifeCatalogs.add(new Integer(arr[i]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getReloadTotal() {
        return reloadTotal;
    }

    public void setReloadTotal(int reloadTotal) {
        sharedPreferencesUtils.put("reload_total", reloadTotal);
        this.reloadTotal = reloadTotal;
    }

    public String getCountId() {
        // The literal text "null" becomes "" and is cached here, but the store still holds "null".
        // setCountId maps only a real null to "" and saves the text "null" as given.
        if ("null".equals(countId)) {
            countId = "";
        }
        return countId;
    }

    public void setCountId(String countId) {
        if (countId == null) {
            countId = "";
        }
        sharedPreferencesUtils.put("count_id", countId);
        this.countId = countId;
    }

    public boolean isDownloadChuangfu() {
        return isDownloadChuangfu;
    }

    public void setDownloadChuangfu(boolean downloadChuangfu) {
        sharedPreferencesUtils.put("is_download_chuangfu", downloadChuangfu);
        isDownloadChuangfu = downloadChuangfu;
    }

    public boolean isDownloadWoBaiFu() {
        return isDownloadWoBaiFu;
    }

    public void setDownloadWoBaiFu(boolean downloadWoBaiFu) {
        sharedPreferencesUtils.put("is_download_wobaifu", downloadWoBaiFu);
        isDownloadWoBaiFu = downloadWoBaiFu;
    }

    public boolean isDownloadShouTing() {
        return isDownloadShouTing;
    }

    public void setDownloadShouTing(boolean downloadShouTing) {
        sharedPreferencesUtils.put("is_download_shouting", downloadShouTing);
        isDownloadShouTing = downloadShouTing;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        sharedPreferencesUtils.put("version_code", versionCode);
        this.versionCode = versionCode;
    }

    public String getRecordCardTime() {
        return recordCardTime;
    }

    public void setRecordCardTime(String recordCardTime) {
        // Both null and the text "null" are saved as "", so this value never reads back as "null";
        // setIndexCardIds applies the same rule.
        if (recordCardTime == null || "null".equals(recordCardTime)) {
            recordCardTime = "";
        }
        sharedPreferencesUtils.put("record_card_time", recordCardTime);
        this.recordCardTime = recordCardTime;
    }

    public String getIndexCardIds() {
        return indexCardIds;
    }

    public void setIndexCardIds(String indexCardIds) {
        if (indexCardIds == null || "null".equals(indexCardIds)) {
            indexCardIds = "";
        }
        sharedPreferencesUtils.put("index_card_id", indexCardIds);
        this.indexCardIds = indexCardIds;
    }

    public boolean isUpdateInstallInfo() {
        return isUpdateInstallInfo;
    }

    public void setUpdateInstallInfo(boolean updateInstallInfo) {
        sharedPreferencesUtils.put("is_update_install_info", updateInstallInfo);
        this.isUpdateInstallInfo = updateInstallInfo;
    }
}
