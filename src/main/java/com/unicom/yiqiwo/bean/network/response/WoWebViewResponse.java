/*
 * Plain holder for a launch-page activity with start, end, url and image Strings. It has no
 * BaseResponse parent and does no parsing, so the start and end bounds stay text, and a caller
 * that compares them with a time must convert them first.
 */
package com.unicom.yiqiwo.bean.network.response;

/**
 * 启动页活动 {start,end,url,image}
 */
public class WoWebViewResponse {
    private String start;
    private String end;
    private String url;
    private String image;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
