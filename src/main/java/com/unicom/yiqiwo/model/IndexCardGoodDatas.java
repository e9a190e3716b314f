/*
 * Carries a list of IndexCardGoodItem entries as one index card, on top of whatever IndexCardItem
 * provides.
 */
package com.unicom.yiqiwo.model;

import com.unicom.yiqiwo.model.db.model.IndexCardGoodItem;
import com.unicom.yiqiwo.model.db.model.IndexCardItem;

import java.util.List;

public class IndexCardGoodDatas extends IndexCardItem
{
	public List<IndexCardGoodItem> getIndexCardGoodItems() {
		return indexCardGoodItems;
	}

	public void setIndexCardGoodItems(
			List<IndexCardGoodItem> indexCardGoodItems) {
		this.indexCardGoodItems = indexCardGoodItems;
	}

	/**
	 * Starts null; the list is stored and returned by reference, never copied.
	 */
	private List<IndexCardGoodItem> indexCardGoodItems;
}
