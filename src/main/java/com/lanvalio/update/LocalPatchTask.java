/*
 * Runnable that runs LanvaLioManager.startLocalLanvaLio off the main thread; the field named path
 * receives the main version from loadLocalPatchAsync.
 */
package com.lanvalio.update;

import android.content.Context;

final class LocalPatchTask implements Runnable {
    LocalPatchTask(LanvaLioManager manager, Context context, String mainVersion) {
        owner = manager;
        this.context = context;
        path = mainVersion;
    }

    final Context context;
    final LanvaLioManager owner;
    final String path;

    @Override
    public final void run() {
        LanvaLioManager.startLocalLanvaLio(context, path);
    }
}
