/*
 * Wraps the "applyAwardResult" JSON array as SignAwardType items; the array is null when the key
 * is absent, and there is no other state.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class SignReceviFlowData {
    @SerializedName(value = "applyAwardResult")
    private SignAwardType[] applyAwardResult;

    public SignAwardType[] getApplyAwardResult() {
        return applyAwardResult;
    }

    public void setApplyAwardResult(SignAwardType[] applyAwardResult) {
        this.applyAwardResult = applyAwardResult;
    }
}
