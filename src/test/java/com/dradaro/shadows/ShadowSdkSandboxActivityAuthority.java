package com.dradaro.shadows;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric lacks the framework call that LocalActivityManager.startActivity reaches on SDK 35 (the
 * ActivityGroup tab pages): ActivityThread asks whether the intent is an SDK sandbox activity with a null
 * context. No intent of this app is one. Tests that open such screens use
 * {@code @Config(shadows = ShadowSdkSandboxActivityAuthority.class)}.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // False for every intent sends each start down the ordinary activity path and ignores the
        // null context.
        return false;
    }
}
