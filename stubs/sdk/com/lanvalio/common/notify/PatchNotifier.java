// Stand-in for the hot-patch runtime's com.lanvalio.common.notify.PatchNotifier, called by
// com.lanvalio.update.LanvaLioManager before a patch changes. Nothing listens here.
package com.lanvalio.common.notify;

public class PatchNotifier {

    public static void notifyPatchChange() {
    }
}
