/*
 * Holds app-wide settings and flags in memory, backed by a preference store named wo_app_info. The
 * constructor reads every value once, and getters afterwards return only the cached fields. The
 * two catalog lists are rebuilt from semicolon-separated strings by strToIntArrayFlow and
 * strToIntArrayLife, and their setters join the list back into that same format. Each setter
 * writes its value to the store first and then updates the field. Neither reads nor writes are
 * wrapped in exception handling, so a wrong-typed stored value makes construction throw.
 */
package com.unicom.yiqiwo.model.sharePre.model;

import android.content.Context;

import com.unicom.yiqiwo.utils.PreferenceStore;

import java.util.ArrayList;

public class WOAppInfo {

	private PreferenceStore sharedPreferencesUtils;

	// 客户端版本号
	private String version;
	// 客户端VersionCode
	private int versionCode;
	// 是否显示会话卡
	private boolean isShowCard;
	// 会话卡刷新的时间
	private String refreshTime;

	//记录积换卡id
	private String indexCardIds;
	
	//首页背景图ID
	private int indexBgId;
	
	//流量排序目录
	private ArrayList<Integer> flowCatalogs;
	//生活排序目录
	private ArrayList<Integer> lifeCatalogs;
	
	//统计ID
	private String countId;
	//重新加载次数
	private int reloadTotal;
	
	//是否下载了Chuangfu
	private boolean isDownloadChuangfu;
	//是否下载了WoBaiFu
	private boolean isDownloadWoBaiFu;
	//是否下载了ShouTing
	private boolean isDownloadShouTing;
	
	//记录积换卡更新的时间
	private String recordCardTime;
	
	//是否更新了安装信息
	private boolean isUpdateInstallInfo;
	
	public WOAppInfo(Context context) {
		sharedPreferencesUtils = new PreferenceStore(context,
				"wo_app_info");
		version = (String) sharedPreferencesUtils.get(
				"version", "");
		versionCode = (Integer) sharedPreferencesUtils.get(
				"version_code", 0);
		isShowCard = (Boolean) sharedPreferencesUtils.get(
				"is_show_card", false);
		refreshTime = (String) sharedPreferencesUtils.get(
				"card_refresh_time", "");
		
		countId = (String) sharedPreferencesUtils.get(
				"count_id","");
		indexBgId = (Integer) sharedPreferencesUtils.get(
				"index_bg",0);

		reloadTotal = (Integer) sharedPreferencesUtils.get(
				"reload_total",0);
		
		// Both list fields are always assigned here, even for an empty stored string, so
		// getFlowCatalogs and getLifeCatalogs return a list, empty when nothing was stored.
		strToIntArrayFlow((String) sharedPreferencesUtils.get(
				"flow_catalogs",""));
		strToIntArrayLife((String) sharedPreferencesUtils.get(
				"life_catalogs",""));
		
		isDownloadChuangfu = (Boolean) sharedPreferencesUtils.get(
				"is_download_chuangfu", false);
		isDownloadWoBaiFu = (Boolean) sharedPreferencesUtils.get(
				"is_download_wobaifu", false);
		isDownloadShouTing = (Boolean) sharedPreferencesUtils.get(
				"is_download_shouting", false);
		
		recordCardTime = (String) sharedPreferencesUtils.get(
				"record_card_time","");

		indexCardIds = (String) sharedPreferencesUtils.get(
				"index_card_id","");
		
		isUpdateInstallInfo = (Boolean) sharedPreferencesUtils.get(
				"is_update_install_info", false);
	}

	// 获得当前的版本号
	public String getVersion() {
		return version;
	}

	// 设置当前的版本号
	public void setVersion(String version) {
		if (version == null) {
			version = "";
		}
		// The value is written to the store before the field is set, so if put throws, the cached
		// value stays as it was.
		sharedPreferencesUtils.put("version", version);
		this.version = version;
	}

	// 判断是否显示会话卡
	public boolean isShowCard() {
		return isShowCard;
	}

	// 设置是否显示会话卡
	public void setShowCard(boolean isShowCard) {
		sharedPreferencesUtils.put("is_show_card",
				isShowCard);
		this.isShowCard = isShowCard;
	}

	// 得到会话卡刷新的时间和日期
	public String getRefreshTime() {
		return refreshTime;
	}

	// 记录会话卡刷新的时间和日期
	public void setRefreshTime(String refreshTime) {
		if (refreshTime == null) {
			refreshTime = "";
		}
		sharedPreferencesUtils.put("card_refresh_time",
				refreshTime);
		this.refreshTime = refreshTime;
	}
	
	
	//获得首页背景图ID
	public int getIndexBgId() {
		
		return indexBgId;
	}
	
	//记录首页背景图ID
	public void setIndexBgId(int indexBgId) {

		sharedPreferencesUtils.put("index_bg",
				indexBgId);
		this.indexBgId = indexBgId;
	}
	
	//获得流量排序目录
	public ArrayList<Integer> getFlowCatalogs() {

		return flowCatalogs;
	}
	
	//记录流量排序目录，以分号分隔保存
	public void setFlowCatalogs(ArrayList<Integer> catalogs) {
		
		// Entries are joined with ";" and no trailing separator: [3, 1, 2] becomes "3;1;2", [5]
		// becomes "5", and an empty list becomes "", which strToIntArrayFlow reads back as an
		// empty list.
		StringBuffer temp = new StringBuffer();
		for(int i =0;i<catalogs.size();i++){
			
			if(i==catalogs.size()-1){
				temp.append(catalogs.get(i));
			}else{
				temp.append(String.valueOf(catalogs.get(i))+";");
			}
		}
		
		sharedPreferencesUtils.put("flow_catalogs",
				temp.toString());
		// The caller's list itself is kept, so changing it afterwards alters what getFlowCatalogs
		// returns without updating the stored string.
		this.flowCatalogs = catalogs;
	}
	
	//获得生活排序目录
	public ArrayList<Integer> getLifeCatalogs() {

		return lifeCatalogs;
	}
	
	//记录生活排序目录，以分号分隔保存
	public void setLifeCatalogs(ArrayList<Integer> catalogs) {
		
		// Same string format as setFlowCatalogs, under the life_catalogs key.
		StringBuffer temp = new StringBuffer();
		for(int i =0;i<catalogs.size();i++){
			
			if(i==catalogs.size()-1){
				temp.append(catalogs.get(i));
			}else{
				temp.append(String.valueOf(catalogs.get(i))+";");
			}
		}
		
		sharedPreferencesUtils.put("life_catalogs",
				temp.toString());
		this.lifeCatalogs = catalogs;
	}
	
	
	private void strToIntArrayFlow(String source){
		
		// The list is replaced before the empty check, so null or "" yields a fresh empty list.
		flowCatalogs = new ArrayList<Integer>();
		if(source==null||"".equals(source)){
			return;
		}
		
		
		// Each piece is parsed on its own, and one that is not an integer is skipped with a
		// printed stack trace: "3;x;2" gives [3, 2], and so does "3;;2". String.split drops
		// trailing empty pieces, so "3;2;" also gives [3, 2].
		String[] temp = source.split(";");
		for(int i = 0;i<temp.length;i++){
			try{
				flowCatalogs.add(new Integer(temp[i]));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private void strToIntArrayLife(String source){
		
		// Mirrors strToIntArrayFlow for the life catalog list.
		lifeCatalogs = new ArrayList<Integer>();
		if(source==null||"".equals(source)){
			return;
		}
		
		
		String[] temp = source.split(";");
		for(int i = 0;i<temp.length;i++){
			try{
				lifeCatalogs.add(new Integer(temp[i]));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	//获取重新加载的次数
	public int getReloadTotal() {
		return reloadTotal;
	}
	//记录重新加载的次数
	public void setReloadTotal(int reloadTotal) {
		// No range check: any int, including a negative one, is stored as given.
		sharedPreferencesUtils.put(
				"reload_total",reloadTotal);
		this.reloadTotal = reloadTotal;
	}
	
	//获取统计ID
	public String getCountId() {
		
		// The literal text "null" is returned as "" and cached that way; the stored value is left
		// unchanged.
		if("null".equals(countId)){
			countId = "";
		}
		
		return countId;
	}
	
	//记录统计ID
	public void setCountId(String countId) {
		
		// Only null is replaced here; a "null" string is stored as is and turned into "" later by
		// getCountId.
		if(countId==null){
			countId = "";
		}
		sharedPreferencesUtils.put(
				"count_id", countId);
		
		this.countId = countId;
	}
	
	//获取是否下载了Chuangfu
	public boolean isDownloadChuangfu() {
		return isDownloadChuangfu;
	}
	//记录是否下载了Chuangfu
	public void setDownloadChuangfu(boolean isDownloadChuangfu) {
		
		sharedPreferencesUtils.put(
				"is_download_chuangfu", isDownloadChuangfu);
		this.isDownloadChuangfu = isDownloadChuangfu;
	}

	//获取是否下载了WoBaiFu
	public boolean isDownloadWoBaiFu() {
		return isDownloadWoBaiFu;
	}
	//记录是否下载了WoBaiFu
	public void setDownloadWoBaiFu(boolean isDownloadWoBaiFu) {
		
		sharedPreferencesUtils.put(
				"is_download_wobaifu", isDownloadWoBaiFu);
		this.isDownloadWoBaiFu = isDownloadWoBaiFu;
	}

	//获取是否下载了ShouTing
	public boolean isDownloadShouTing() {
		return isDownloadShouTing;
	}
	//记录是否下载了ShouTing
	public void setDownloadShouTing(boolean isDownloadShouTing) {
		
		sharedPreferencesUtils.put(
				"is_download_shouting", isDownloadShouTing);
		this.isDownloadShouTing = isDownloadShouTing;
	}
	
	public int getVersionCode() {
		return versionCode;
	}
	
	public void setVersionCode(int versionCode) {
		sharedPreferencesUtils.put(
				"version_code", versionCode);
		this.versionCode = versionCode;
	}

	public String getRecordCardTime() {
		return recordCardTime;
	}

	public void setRecordCardTime(String recordCardTime) {
		
		// Both null and the text "null" are stored as "", so setRecordCardTime("null") writes "".
		if(recordCardTime ==null||"null".equals(recordCardTime)){
			recordCardTime = "";
		}
		sharedPreferencesUtils.put(
				"record_card_time", recordCardTime);
		this.recordCardTime = recordCardTime;
	}

	public String getIndexCardIds() {
		return indexCardIds;
	}

	public void setIndexCardIds(String indexCardIds) {
		
		// Same null handling as setRecordCardTime, under the index_card_id key.
		if(indexCardIds ==null||"null".equals(indexCardIds)){
			indexCardIds = "";
		}
		sharedPreferencesUtils.put(
				"index_card_id", indexCardIds);
		this.indexCardIds = indexCardIds;
	}
	
	public boolean isUpdateInstallInfo() {
		return isUpdateInstallInfo;
	}

	public void setUpdateInstallInfo(boolean isUpdateInstallInfo) {
		
		sharedPreferencesUtils.put(
				"is_update_install_info", isUpdateInstallInfo);
		this.isUpdateInstallInfo = isUpdateInstallInfo;
	}
	
}
