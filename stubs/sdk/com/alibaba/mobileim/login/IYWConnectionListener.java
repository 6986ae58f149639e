// Stand-in for the IM SDK (com.alibaba.mobileim): listener of a kit's connection.
// code -3 in onDisconnect: the same account logged in on another kit (another device).
package com.alibaba.mobileim.login;

public interface IYWConnectionListener {

    void onDisconnect(int code, String info);

    void onReConnected();

    void onReConnecting();
}
