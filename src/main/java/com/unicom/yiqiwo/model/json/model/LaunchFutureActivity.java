/*
 * Holds one element of the "futureData" array of LaunchActivityPort: an image URL and a page URL,
 * kept as plain strings with no checking, and null when the JSON omits them.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class LaunchFutureActivity {
    @SerializedName(value = "imgUrl")
    private String futureImgUrl;
    @SerializedName(value = "pageUrl")
    private String futurePageUrl;

    public String getFutureImgUrl() {
        return futureImgUrl;
    }

    public void setFutureImgUrl(String futureImgUrl) {
        this.futureImgUrl = futureImgUrl;
    }

    public String getFuturePageUrl() {
        return futurePageUrl;
    }

    public void setFuturePageUrl(String futurePageUrl) {
        this.futurePageUrl = futurePageUrl;
    }
}
