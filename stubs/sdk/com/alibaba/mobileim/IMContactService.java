// Stand-in for the IM SDK (com.alibaba.mobileim): the contact service of a kit, over IMStore.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.contact.IYWOnlineContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class IMContactService implements IYWContactService {

    private final String userId;

    IMContactService(String userId) {
        this.userId = userId;
    }

    public void syncContacts(final IWxCallback callback) {
        IMStore.post(new Runnable() {
            public void run() {
                // Nothing is fetched in this stub. The callback always succeeds on the main
                // thread, and the cache is read straight from IMStore; the SDK syncs contacts with
                // its server.
                callback.onSuccess();
            }
        });
    }

    public List<IYWDBContact> getContactsFromCache() {
        List<IYWDBContact> list = new ArrayList<IYWDBContact>();
        for (final String id : IMStore.contactsOf(userId)) {
            list.add(new IYWDBContact() {
                public String getUserId() {
                    return id;
                }

                public String getShowName() {
                    return IMStore.nameOf(id);
                }
            });
        }
        return list;
    }

    public void syncContactsOnlineStatus(final List<IYWContact> contacts, final IWxCallback callback) {
        IMStore.post(new Runnable() {
            public void run() {
                Map<String, IYWOnlineContact> map = new HashMap<String, IYWOnlineContact>();
                for (IYWContact contact : contacts) {
                    final int status = IMStore.isOnline(contact.getUserId()) ? 0 : 1;
                    map.put(contact.getUserId(), new IYWOnlineContact() {
                        public int getOnlineStatus() {
                            return status;
                        }
                    });
                }
                callback.onSuccess(map);
            }
        });
    }
}
