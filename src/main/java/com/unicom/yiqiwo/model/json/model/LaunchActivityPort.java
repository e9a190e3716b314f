/*
 * Gson target for a launch-activity reply: a status string plus two arrays, one read from
 * "curData" and one from "futureData", each element parsed by its own class. Gson fills the fields
 * by reflection, so the setters are not needed for parsing. An absent key leaves its array null.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class LaunchActivityPort {
    @SerializedName(value = "status")
    private String status;
    @SerializedName(value = "curData")
    private LaunchActivity[] launchActivities;
    @SerializedName(value = "futureData")
    private LaunchFutureActivity[]launchFutureActivities;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LaunchActivity[] getLaunchActivities() {
        return launchActivities;
    }

    public void setLaunchActivities(LaunchActivity[] launchActivities) {
        this.launchActivities = launchActivities;
    }

    public LaunchFutureActivity[] getLaunchFutureActivities() {
        return launchFutureActivities;
    }

    public void setLaunchFutureActivities(LaunchFutureActivity[] launchFutureActivities) {
        this.launchFutureActivities = launchFutureActivities;
    }
}
