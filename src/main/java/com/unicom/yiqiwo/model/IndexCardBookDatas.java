/*
 * Carries a list of book entries as one index card, on top of whatever IndexCardItem provides.
 */
package com.unicom.yiqiwo.model;

import com.unicom.yiqiwo.model.db.model.IndexCardBookItem;
import com.unicom.yiqiwo.model.db.model.IndexCardItem;

import java.util.List;

public class IndexCardBookDatas extends IndexCardItem
{
	public List<IndexCardBookItem> getIndexCardBookItems() {
		return indexCardBookItems;
	}

	public void setIndexCardBookItems(
			List<IndexCardBookItem> indexCardBookItems) {
		this.indexCardBookItems = indexCardBookItems;
	}

	/**
	 * Starts null; the list is stored and returned by reference, never copied.
	 */
	private List<IndexCardBookItem> indexCardBookItems;
}
