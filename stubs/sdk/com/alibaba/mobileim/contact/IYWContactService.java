// Stand-in for the IM SDK (com.alibaba.mobileim): the contact service of a kit.
// The contacts of an account are its seeded contacts and the accounts it chats with one-to-one.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.List;

public interface IYWContactService {

    /** Calls back onSuccess() once the cache holds the contacts. */
    void syncContacts(IWxCallback callback);

    List<IYWDBContact> getContactsFromCache();

    /** Calls back onSuccess(Map<String, IYWOnlineContact>) keyed by user id. */
    void syncContactsOnlineStatus(List<IYWContact> contacts, IWxCallback callback);
}
