/*
 * Carries a list of game entries as one index card, on top of whatever IndexCardItem provides.
 */
package com.unicom.yiqiwo.model;

import com.unicom.yiqiwo.model.db.model.IndexCardGameItem;
import com.unicom.yiqiwo.model.db.model.IndexCardItem;

import java.util.List;

public class IndexCardGameDatas extends IndexCardItem
{

	public List<IndexCardGameItem> getIndexCardGameItems() {
		return indexCardGameItems;
	}

	public void setIndexCardGameItems(List<IndexCardGameItem> indexCardGameItems) {
		this.indexCardGameItems = indexCardGameItems;
	}

	/**
	 * Starts null; the list is stored and returned by reference, never copied.
	 */
	private List<IndexCardGameItem> indexCardGameItems;
}
