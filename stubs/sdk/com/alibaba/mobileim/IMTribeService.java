// Stand-in for the IM SDK (com.alibaba.mobileim): the group service of a kit, over IMStore.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.tribe.IYWTribeService;

final class IMTribeService implements IYWTribeService {

    private final String userId;

    IMTribeService(String userId) {
        this.userId = userId;
    }

    public void getAllTribes(final IWxCallback callback) {
        IMStore.post(new Runnable() {
            public void run() {
                // This stub never calls onError, though the SDK's server request can fail.
                callback.onSuccess(IMStore.tribesOf(userId));
            }
        });
    }

    public void getMembers(final IWxCallback callback, final long tribeId) {
        IMStore.post(new Runnable() {
            public void run() {
                callback.onSuccess(IMStore.membersOf(tribeId));
            }
        });
    }
}
