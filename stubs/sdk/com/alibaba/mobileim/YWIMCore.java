// Stand-in for the IM SDK (com.alibaba.mobileim): the core of a kit: login and logout of its
// account (callbacks later on the main thread), connection listeners (added and removed), contact service.
// Logging an account in disconnects, with code -3, any other kit logged in to it.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.login.IYWConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class YWIMCore {

    final String userId;
    private final String appKey;
    private final IYWContactService contactService;
    private final List<IYWConnectionListener> listeners = new ArrayList<IYWConnectionListener>();

    YWIMCore(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
        this.contactService = new IMContactService(userId);
    }

    public void login(String password, final IWxCallback callback) {
        IMStore.post(new Runnable() {
            public void run() {
                // Any password passes in this stub, which fails only on a null or empty user id;
                // the SDK checks the login with its server.
                if (userId == null || userId.length() == 0) {
                    callback.onError(1, "no user id");
                    return;
                }
                List<YWIMCore> kicked = new ArrayList<YWIMCore>();
                synchronized (IMStore.class) {
                    for (YWIMCore core : IMStore.loggedIn) {
                        if (core != YWIMCore.this && core.userId.equals(userId)) {
                            kicked.add(core);
                        }
                    }
                    IMStore.loggedIn.removeAll(kicked);
                    if (!IMStore.loggedIn.contains(YWIMCore.this)) {
                        IMStore.loggedIn.add(YWIMCore.this);
                    }
                }
                for (YWIMCore core : kicked) {
                    for (IYWConnectionListener listener : new ArrayList<IYWConnectionListener>(core.listeners)) {
                        listener.onDisconnect(-3, "logged in elsewhere");
                    }
                }
                callback.onSuccess();
            }
        });
    }

    public void logout() {
        synchronized (IMStore.class) {
            IMStore.loggedIn.remove(this);
        }
    }

    public void addConnectionListener(IYWConnectionListener listener) {
        listeners.add(listener);
    }

    public void removeConnectionListener(IYWConnectionListener listener) {
        listeners.remove(listener);
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    public long getServerTime() {
        // This gives the device clock, not the server's time that the SDK returns.
        return System.currentTimeMillis();
    }

    public String getAppKey() {
        return appKey;
    }
}
