// Stand-in for the IM SDK (com.alibaba.mobileim): a contact with its online status
// (0 online, 1 offline, as IYWOnlineContact).
package com.alibaba.mobileim.contact;

public interface IYWContactWithOnlineInfo extends IYWContact {

    int getOnlineStatus();
}
