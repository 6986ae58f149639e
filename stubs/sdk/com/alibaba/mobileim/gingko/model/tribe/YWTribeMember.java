// Stand-in for the IM SDK (com.alibaba.mobileim): a member of a group.
package com.alibaba.mobileim.gingko.model.tribe;

public interface YWTribeMember {

    String getUserId();

    String getTribeNick();

    String getAppKey();

    /** One of the YWTribeRole types. */
    int getTribeRole();
}
