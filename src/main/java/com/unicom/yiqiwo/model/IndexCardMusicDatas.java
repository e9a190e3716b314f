/*
 * Carries a list of music entries as one index card, on top of whatever IndexCardItem provides.
 */
package com.unicom.yiqiwo.model;

import com.unicom.yiqiwo.model.db.model.IndexCardItem;
import com.unicom.yiqiwo.model.db.model.IndexCardMusicItem;

import java.util.List;

public class IndexCardMusicDatas extends IndexCardItem
{

	public List<IndexCardMusicItem> getIndexCardMusicItems() {
		return indexCardMusicItems;
	}

	public void setIndexCardMusicItems(
			List<IndexCardMusicItem> indexCardMusicItems) {
		this.indexCardMusicItems = indexCardMusicItems;
	}

	/**
	 * Starts null; the list is stored and returned by reference, never copied.
	 */
	private List<IndexCardMusicItem> indexCardMusicItems;
}
