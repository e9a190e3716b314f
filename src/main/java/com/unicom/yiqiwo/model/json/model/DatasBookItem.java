/*
 * Describes one book decoded by Gson: icon URL, name, intro, a page URL and author, all Strings
 * mapped from the keys in the annotations. The accessors do no checking, so any field can be null
 * when its key is absent.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class DatasBookItem {

    @SerializedName("book_icon_url")
    private String bookIconUrl;

    @SerializedName("book_name")
    private String bookName;

    @SerializedName("book_intro")
    private String bookIntro;

    /**
     * The JSON key is book_page_url while the field and accessors say BookInfoUrl; renaming the
     * field is harmless, but changing the annotation string breaks decoding.
     */
    @SerializedName("book_page_url")
    private String bookInfoUrl;

    @SerializedName("book_author")
    private String bookAuthor;

    public String getBookIconUrl() {
        return bookIconUrl;
    }

    public void setBookIconUrl(String bookIconUrl) {
        this.bookIconUrl = bookIconUrl;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookIntro() {
        return bookIntro;
    }

    public void setBookIntro(String bookIntro) {
        this.bookIntro = bookIntro;
    }

    public String getBookInfoUrl() {
        return bookInfoUrl;
    }

    public void setBookInfoUrl(String bookInfoUrl) {
        this.bookInfoUrl = bookInfoUrl;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }
}
