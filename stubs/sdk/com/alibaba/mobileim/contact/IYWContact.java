// Stand-in for the IM SDK (com.alibaba.mobileim): a contact as the app builds and reads it.
package com.alibaba.mobileim.contact;

public interface IYWContact {

    String getUserId();

    String getShowName();

    String getAvatarPath();

    String getAppKey();
}
