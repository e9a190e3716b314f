/*
 * Carries a list of app entries as one index card, on top of whatever IndexCardItem provides.
 */
package com.unicom.yiqiwo.model;

import com.unicom.yiqiwo.model.db.model.IndexCardAppItem;
import com.unicom.yiqiwo.model.db.model.IndexCardItem;

import java.util.List;

/**
 * app自定义list对象
 * 
 *
 */
public class IndexCardAppDatas extends IndexCardItem {

	public List<IndexCardAppItem> getIndexCardAppItems() {
		return indexCardAppItems;
	}

	public void setIndexCardAppItems(List<IndexCardAppItem> indexCardAppItems) {
		this.indexCardAppItems = indexCardAppItems;
	}

	/**
	 * Starts null; the setter keeps the caller's own list, so later changes to that list show
	 * through the getter.
	 */
	private List<IndexCardAppItem> indexCardAppItems;

}
