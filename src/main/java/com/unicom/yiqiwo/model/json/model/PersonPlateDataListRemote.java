/*
 * Top-level Gson target for the plate list reply: a success flag, a message, the array of
 * PersonPlateDataListItem entries and one PersonPlateDataRedInfo object of red-dot flags.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class PersonPlateDataListRemote {
    /**
     * Stays null when the reply has no "result" key, so iterating it needs a null check first.
     */
    @SerializedName("result")
    private PersonPlateDataListItem[] personPlateDataListItems;

    /**
     * A missing "status" key reads as false, the same as an explicit failure.
     */
    @SerializedName(value = "status")
    private boolean status;
    @SerializedName(value = "message")
    private String message;

    @SerializedName(value = "red_point")
    private PersonPlateDataRedInfo personPlateDataRedInfo;

    public PersonPlateDataListItem[] getPersonPlateDataListItems() {
        return personPlateDataListItems;
    }

    public void setPersonPlateDataListItems(PersonPlateDataListItem[] personPlateDataListItems) {
        this.personPlateDataListItems = personPlateDataListItems;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public PersonPlateDataRedInfo getPersonPlateDataRedInfo() {
        return personPlateDataRedInfo;
    }

    public void setPersonPlateDataRedInfo(PersonPlateDataRedInfo personPlateDataRedInfo) {
        this.personPlateDataRedInfo = personPlateDataRedInfo;
    }
}
