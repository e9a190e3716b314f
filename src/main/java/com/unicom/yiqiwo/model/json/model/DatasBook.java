/*
 * Wraps the book section: Gson fills an array of DatasBookItem entries from book_data and a URL
 * string from book_more_page_url.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class DatasBook {
    @SerializedName("book_data")
    private DatasBookItem[] datasBookItem;

    @SerializedName("book_more_page_url")
    private String bookMoreUrl;

    /**
     * Hands back the stored array, not a copy, and it is null when book_data was absent.
     */
    public DatasBookItem[] getDatasBookItem() {
        return datasBookItem;
    }

    public void setDatasBookItem(DatasBookItem[] datasBookItem) {
        this.datasBookItem = datasBookItem;
    }

    public String getBookMoreUrl() {
        return bookMoreUrl;
    }

    public void setBookMoreUrl(String bookMoreUrl) {
        this.bookMoreUrl = bookMoreUrl;
    }
}
