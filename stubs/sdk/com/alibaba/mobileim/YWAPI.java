// Stand-in for the IM SDK (com.alibaba.mobileim): its entry point. Kits are kept per account
// and app key, as the SDK hands out one kit per account.
package com.alibaba.mobileim;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public final class YWAPI {

    static Application application;
    private static final YWSDKGlobalConfig globalConfig = new YWSDKGlobalConfig();
    private static final Map<String, YWIMKit> kits = new HashMap<String, YWIMKit>();

    private YWAPI() {
    }

    public static void init(Application app, String appKey) {
        // The app key is ignored here, unlike the SDK.
        application = app;
    }

    public static YWSDKGlobalConfig getYWSDKGlobalConfig() {
        return globalConfig;
    }

    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        String key = appKey + "/" + userId;
        YWIMKit kit = kits.get(key);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            kits.put(key, kit);
        }
        return kit;
    }
}
