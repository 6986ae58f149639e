// Stand-in for the IM SDK (com.alibaba.mobileim): the online status of a contact,
// 0 while the account is logged in on a kit, 1 otherwise.
package com.alibaba.mobileim.contact;

public interface IYWOnlineContact {

    int getOnlineStatus();
}
