// Stand-in for the Umeng social SDK (old 4.x API, com.umeng.socialize), which no registry serves.
// The entity (descriptor) a social service acts for.
package com.umeng.socialize.bean;

public class SocializeEntity {
    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
