/*
 * Runnable that carries the arguments of a scheduled update and hands them unchanged to
 * LanvaLioManager.applyUpdate on whatever thread runs it, so the blocking fetch and download stay
 * off the caller's thread.
 */
package com.lanvalio.update;

import android.content.Context;

import java.util.Map;

final class ApplyUpdateTask implements Runnable {
    ApplyUpdateTask(LanvaLioManager manager, Context context, String url,
                    Map params, String mainVersion) {
        owner = manager;
        this.context = context;
        this.url = url;
        this.map = params;
        this.mainVersion = mainVersion;
    }

    final Context context;
    final LanvaLioManager owner;

    final String url;
    final Map map;
    final String mainVersion;

    @Override
    public final void run() {
        owner.applyUpdate(context, url, map, mainVersion);
    }
}
