/*
 * Runnable that update starts from the main thread. It tries the stored local package first and
 * asks the owner to schedule a network update only when that reports false.
 */
package com.lanvalio.update;

import android.content.Context;

import java.util.Map;

final class UpdateFallbackTask implements Runnable {
    final Context context;
    final LanvaLioManager owner;
    /**
     * localPath receives the main version from update; map is always null.
     */
    final String localPath;

    final String url;
    final Map map;

    UpdateFallbackTask(LanvaLioManager manager, Context context, String localPath,
                       String url) {
        this.owner = manager;
        this.context = context;
        this.localPath = localPath;
        this.url = url;
        this.map = null;

    }

    @Override
    public final void run() {
        if (!LanvaLioManager.startLocalLanvaLio(context, localPath))
            owner.scheduleUpdate(context, url, map, localPath);
    }
}
