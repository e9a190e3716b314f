/*
 * Holds two lists for a news index card: news entries and IndexCardNewsSortItem channel entries.
 * Each list is set and read on its own, and nothing ties the two lists together or matches up
 * their lengths.
 */
package com.unicom.yiqiwo.model;

import com.unicom.yiqiwo.model.db.model.IndexCardItem;
import com.unicom.yiqiwo.model.db.model.IndexCardNewsItem;
import com.unicom.yiqiwo.model.db.model.IndexCardNewsSortItem;

import java.util.List;

public class IndexCardNewsDatas extends IndexCardItem
{
	public List<IndexCardNewsItem> getIndexCardNewsItems() {
		return indexCardNewsItems;
	}

	public void setIndexCardNewsItems(
			List<IndexCardNewsItem> indexCardNewsItems) {
		this.indexCardNewsItems = indexCardNewsItems;
	}

	public List<IndexCardNewsSortItem> getIndexCardNewsSortItems() {
		return indexCardNewsSortItems;
	}

	public void setIndexCardNewsSortItems(
			List<IndexCardNewsSortItem> indexCardNewsSortItems) {
		this.indexCardNewsSortItems = indexCardNewsSortItems;
	}

	/**
	 * Both lists start null, and each setter keeps the caller's list reference rather than a copy.
	 */
	private List<IndexCardNewsItem> indexCardNewsItems;
	
	private List<IndexCardNewsSortItem> indexCardNewsSortItems;
	
	

	
	
}
