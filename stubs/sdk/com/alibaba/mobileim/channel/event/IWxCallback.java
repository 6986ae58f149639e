// Stand-in for the IM SDK (com.alibaba.mobileim): the callback of its asynchronous calls.
// The stand-in delivers every callback later on the main thread.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {

    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int code, String info);
}
