// Stand-in for the Umeng social SDK (old 4.x API, com.umeng.socialize), which no registry serves.
// One social service per descriptor.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
    private static final Map<String, UMSocialService> SERVICES = new HashMap<>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService s = SERVICES.get(descriptor);
        if (s == null) {
            s = new UMSocialService(descriptor);
            SERVICES.put(descriptor, s);
        }
        return s;
    }
}
