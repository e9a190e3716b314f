/*
 * One personal-plate entry stored through LitePal via DataSupport. It holds a name, an address, a
 * server icon link, a local icon int, a red-dot flag and a server description.
 * PersonPlateDataCommon holds one of these, and PersonPlateDataThreeItem holds an array of them.
 */
package com.unicom.yiqiwo.model.db.model;

import org.litepal.crud.DataSupport;

/**
 * 个人板块数据对象
 * 
 * 
 */
public class PersonPlateData extends DataSupport {

	public String getPlateName() {
		return plateName;
	}

	public void setPlateName(String plateName) {
		this.plateName = plateName;
	}

	public String getPlateUrl() {
		return plateUrl;
	}

	public void setPlateUrl(String plateUrl) {
		this.plateUrl = plateUrl;
	}

	public String getPlateIconUrl() {
		return plateIconUrl;
	}

	public void setPlateIconUrl(String plateIconUrl) {
		this.plateIconUrl = plateIconUrl;
	}

	/**
	 * localIconRes defaults to 0 when no local icon is set. The field is public, so code can read
	 * or write it directly without this getter.
	 */
	public int getLocalIconRes() {

		return localIconRes;
	}

	public void setLocalIconRes(int localIconRes) {
		this.localIconRes = localIconRes;
	}

	/**
	 * Reads false until setNeedRedRound(true) is called; the setter's name drops the "is" that the
	 * field name has.
	 */
	public boolean isNeedRedRound() {
		return isNeedRedRound;
	}

	public void setNeedRedRound(boolean isNeedRedRound) {
		this.isNeedRedRound = isNeedRedRound;
	}

	/**
	 * plateDesc is public too, so this getter and direct field access always see the same value.
	 */
	public String getPlateDesc() {
		return plateDesc;
	}

	public void setPlateDesc(String plateDesc) {
		this.plateDesc = plateDesc;
	}

	// 名称
	private String plateName;

	// 接口地址
	private String plateUrl;

	// 服务器端图片
	private String plateIconUrl;

	// 本地图片
	public int localIconRes;

	// 是否需要小红点
	private boolean isNeedRedRound;

	// 服务器端描述
	public String plateDesc;

}
