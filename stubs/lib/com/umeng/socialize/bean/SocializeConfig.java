// Stand-in for the Umeng social SDK (old 4.x API, com.umeng.socialize), which no registry serves.
// Holds the SSO handlers that were added, found again by their activity request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.LinkedHashMap;
import java.util.Map;

public class SocializeConfig {
    private static final SocializeConfig GLOBAL = new SocializeConfig();
    private final Map<Integer, UMSsoHandler> handlers = new LinkedHashMap<>();
    private final java.util.Set<SHARE_MEDIA> removed = java.util.EnumSet.noneOf(SHARE_MEDIA.class);

    public static SocializeConfig getSocializeConfig() {
        return GLOBAL;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        handlers.put(handler.getRequestCode(), handler);
        if (this != GLOBAL) GLOBAL.setSsoHandler(handler);
    }

    /** Takes platforms off the share board. */
    public void removePlatform(SHARE_MEDIA... platforms) {
        removed.addAll(java.util.Arrays.asList(platforms));
    }

    public boolean isRemoved(SHARE_MEDIA platform) {
        return removed.contains(platform);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        UMSsoHandler h = handlers.get(requestCode);
        return h != null || this == GLOBAL ? h : GLOBAL.getSsoHandler(requestCode);
    }
}
