/*
 * LitePal model for one book entry, holding six strings: name, author, intro text, icon URL, intro
 * URL and detail URL. Each field starts null and maps to a column of the same name once the object
 * is saved through DataSupport.
 */
package com.unicom.yiqiwo.model.db.model;

import org.litepal.crud.DataSupport;

/**
 * 首页书籍卡片项
 */
public class IndexCardBookItem extends DataSupport {
    private String bookName;
    private String bookAuthor;
    private String bookIntro;
    private String bookIconUrl;
    /**
     * bookIntroUrl and detailUrl are two separate addresses; setting one leaves the other
     * untouched.
     */
    private String bookIntroUrl;
    private String detailUrl;

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookIntro() {
        return bookIntro;
    }

    public void setBookIntro(String bookIntro) {
        this.bookIntro = bookIntro;
    }

    public String getBookIconUrl() {
        return bookIconUrl;
    }

    public void setBookIconUrl(String bookIconUrl) {
        this.bookIconUrl = bookIconUrl;
    }

    public String getBookIntroUrl() {
        return bookIntroUrl;
    }

    public void setBookIntroUrl(String bookIntroUrl) {
        this.bookIntroUrl = bookIntroUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

}
