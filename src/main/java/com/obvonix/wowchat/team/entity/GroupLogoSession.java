/*
 * Mutable holder for a department id, a group number, a logo id and a logo URL, with plain getters
 * and setters and no checks.
 */
package com.obvonix.wowchat.team.entity;

public class GroupLogoSession {

    private String departMentId;
    private String groupNumber;
    private String LogoId;
    private String LogoUrl;

    public String getDepartMentId() {
        return departMentId;
    }

    public void setDepartMentId(String departMentId) {
        this.departMentId = departMentId;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public String getLogoId() {
        return LogoId;
    }

    /**
     * The parameter name differs from the capitalized field LogoId, so the assignment needs no
     * this qualifier.
     */
    public void setLogoId(String logoId) {
        LogoId = logoId;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }
}
