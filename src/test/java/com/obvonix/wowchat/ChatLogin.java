package com.obvonix.wowchat;

import java.lang.reflect.Proxy;

import com.quarovex.freeppstreamsdk.impl.FreePPSDKContext;
import com.quarovex.freeppstreamsdk.impl.PushService;

import stub.StubServer;
import testing.Driver;

/** Logs a phone into the IM module as the app's chat tab does (init with the app's config, then login). */
public final class ChatLogin {
    private ChatLogin() {
    }

    /** Starts this sandbox's stub server and points the proxy setting at it (another sandbox may have moved it). */
    public static StubServer server() {
        forgetEarlierPush();
        StubServer s = StubServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        return s;
    }

    /**
     * Robolectric keeps the SDK's statics from test to test, so the push service may still hold an earlier test's
     * connection, whose receiver that test's Application registered: end it as the end of that process would.
     */
    public static void forgetEarlierPush() {
        if (FreePPSDKContext.getContext() == null) return;
        try {
            PushService.getInstance().disconnect();
        } catch (IllegalArgumentException registeredWithAnEarlierApplication) {
            // the connection counts as closed before the receiver is unregistered
        }
    }

    public static void login(String phone) {
        server();
        final Boolean[] result = new Boolean[1];
        IMSDKModuleNeed need = (IMSDKModuleNeed) Proxy.newProxyInstance(ChatLogin.class.getClassLoader(),
                new Class[]{IMSDKModuleNeed.class}, (proxy, method, args) -> {
                    if (method.getName().equals("loginResult")) result[0] = (Boolean) args[0];
                    if (method.getName().contains("NotificationIntentClass")) return com.obvonix.wowchat.assemble.controller.activity.MainActivity.class;
                    return method.getReturnType() == int.class ? 0 : null;
                });
        IMSDKModule.getInstance().init(Driver.app(), com.unicom.yiqiwo.R.raw.imsdk_config_pro, need);
        IMSDKModule.getInstance().login(phone);
        for (int i = 0; i < 150 && result[0] == null; i++) Driver.idle(200);
        if (!Boolean.TRUE.equals(result[0])) throw new AssertionError("chat login failed for " + phone);
    }

    public static void await(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) Driver.idle(200);
    }
}
